package com.taltevel.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files: whole-file read and write by path, and files in the app's private folder.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(String path, String charset) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Replaces the file's text; false when it cannot be written. */
    public static boolean writeFile(String path, String content, String charset) {
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(content.getBytes(charset));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /** Replaces the text of the named file in the folder (made when missing), as UTF-8. */
    public static boolean writeFile(File dir, String name, String content) {
        return writeFile(new File(dir, name).getPath(), content, "UTF-8");
    }

    /** True when the app's private folder holds a file of that name. */
    public static boolean exists(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    /** Size in bytes of the app's private file of that name (0 when missing). */
    public static long getFileSize(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).length();
    }

    /** Appends a line to the file: the text and the extra part, separated by a tab. */
    public static boolean writeLog(File file, String text, String extra) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(text + (extra != null ? "\t" + extra : "") + "\n");
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(writer);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
