/*
 * Reads a whole file into memory, or overwrites a file with a byte array. IOExceptions become null
 * or false, with a log line. Streams are closed in finally on every path, and errors while closing
 * are ignored.
 */
package com.evrovan.plus.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file reads and writes for the event caches.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies at most 8192 bytes per read until read returns -1, so a 20000-byte file takes
            // at least three reads.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.e(TAG, "error read file " + file.getAbsolutePath(), e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Replaces the file's content; false when it cannot be written. */
    public static boolean save(File file, byte[] data) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            // Missing parent directories are created first. If they cannot be made, opening the
            // file below throws and save returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file, so the old content is replaced, not
            // appended to.
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "error save file " + file.getAbsolutePath(), e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
