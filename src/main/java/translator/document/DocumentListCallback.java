/*
 * Receives a document list; null means no list was available.
 */
package translator.document;

import app.docs.finder.FileNameInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface DocumentListCallback {
    void onResult(@Nullable List<FileNameInfo> result);
}
