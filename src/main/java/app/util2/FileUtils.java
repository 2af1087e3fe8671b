package app.util2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File checks, recursive delete, and copying a picked document (content Uri) into a folder.
 */
public final class FileUtils {

    private FileUtils() {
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
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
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
}
