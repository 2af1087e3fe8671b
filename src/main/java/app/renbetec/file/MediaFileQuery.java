/*
 * Looks up documents through the MediaStore files table by MIME type, newest modified first, and
 * wraps each row whose path still exists on disk in a FileItem.
 */
package app.renbetec.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaFileQuery {
    public static final String[] PROJECTION = {"title", "_data", "mime_type", "_size", "date_modified"};

    public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");

    // Joins one "(mime_type=='...')" clause per type with OR.
    public final String buildMimeSelection(String... mimeTypes) {
        StringBuilder selectionSb = new StringBuilder();
        for (String mimeType : mimeTypes) {
            selectionSb.append("(mime_type=='").append(mimeType).append("') OR ");
        }
        // Cutting after the last ")" drops the trailing " OR ": for "application/pdf" and
        // "text/plain" it yields "(mime_type=='application/pdf') OR (mime_type=='text/plain')".
        return selectionSb.substring(0, selectionSb.lastIndexOf(")") + 1);
    }

    public List<FileItem> queryDocuments(Context context, String... mimeTypes) {
        Cursor query = null;
        try {
            query = context.getContentResolver().query(CONTENT_URI, PROJECTION, buildMimeSelection(mimeTypes), null, "date_modified DESC");
            if (query != null) {
                List<FileItem> fileItems = new ArrayList<>();
                int INDEX_TITLE = query.getColumnIndex("title");
                int INDEX_DATA = query.getColumnIndex("_data");
                int INDEX_MIME_TYPE = query.getColumnIndex("mime_type");
                int INDEX_DATE_MODIFIED = query.getColumnIndex("date_modified");
                int INDEX_SIZE = query.getColumnIndex("_size");
                while (query.moveToNext()) {
                    File file = new File(query.getString(INDEX_DATA));
                    // Rows whose _data path no longer exists are dropped, so the list can be
                    // shorter than the cursor.
                    if (file.exists()) {
                        fileItems.add(new FileItem(file));
                    }
                }
                return fileItems;
            }
            // A null cursor yields an empty list.
            return Collections.emptyList();
        } finally {
            // The cursor is closed on every path, including when query or reading throws.
            if (query != null) {
                query.close();
            }
        }
    }
}
