/*
 * Queries the platform media store for external files of the given MIME types, newest first, and
 * returns those whose paths still exist on disk as FileNameInfo entries. buildMimeSelection turns
 * the MIME list into the query's selection clause, and queryFiles runs the query and walks the
 * cursor.
 */
package app.docs.finder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaFileQuery {
    /**
     * Content URI of the external volume in MediaStore.Files.
     */
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    public static final String[] PROJECTION = new String[]{
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
    };

    /**
     * Joins one equality test per type with OR, then cuts after the last closing parenthesis to
     * drop the trailing OR. Example: application/pdf and text/plain give
     * (mime_type=='application/pdf') OR (mime_type=='text/plain'). With no types, lastIndexOf
     * returns -1 and the result is an empty string.
     */
    public final String buildMimeSelection(String... mimeTypes) {
        StringBuilder builder = new StringBuilder();
        for (String mimeType : mimeTypes) {
            builder.append("(");
            builder.append(MediaStore.Files.FileColumns.MIME_TYPE);
            builder.append("=='");
            builder.append(mimeType);
            builder.append("') OR ");
        }
        return builder.substring(0, builder.lastIndexOf(")") + 1);
    }

    public List<FileNameInfo> queryFiles(Context context, String... mimeTypes) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    FILES_URI,
                    PROJECTION,
                    buildMimeSelection(mimeTypes),
                    null,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            // A null cursor gives an empty list.
            if (cursor == null) {
                return Collections.emptyList();
            }
            List<FileNameInfo> files = new ArrayList<>();
            int nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int mimeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int dateIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            while (cursor.moveToNext()) {
                // Only the data column is read; rows whose file no longer exists are dropped.
                File file = new File(cursor.getString(pathIndex));
                if (file.exists()) {
                    FileNameInfo fileInfo = new FileNameInfo(file);
                    files.add(fileInfo);
                }
            }
            return files;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
