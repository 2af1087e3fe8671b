package com.taltevel.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files: whole-file read and write by path, files in the app's private folder, checks,
 * recursive delete, and copying a picked document (content Uri) into a folder.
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

    /** True when the path names an existing regular file. */
    public static boolean isExistingFile(String path) {
        return path != null && new File(path).isFile();
    }

    /** True when the folder is missing or holds nothing. */
    public static boolean isDirectoryEmpty(String path) {
        if (path == null) {
            return true;
        }
        String[] names = new File(path).list();
        return names == null || names.length == 0;
    }

    /** Deletes the file or the folder with everything in it; true when nothing is left. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * The file path behind the Uri: a file Uri gives its own path; a content Uri is copied into the
     * folder under its display name and the copy's path is returned. Null when it cannot be read.
     */
    public static String getFilePathFromUri(Context context, Uri uri, String folder) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = queryDisplayName(context, uri);
        if (name == null) {
            name = "document_" + System.currentTimeMillis();
        }
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    private static String queryDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return new File(cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            // no name: the caller makes one
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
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
