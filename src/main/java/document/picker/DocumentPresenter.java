/*
 * Presenter contract for the document picker: it looks up cached documents by group key and
 * detaches from the finder's callbacks.
 */
package document.picker;

import app.renbetec.file.FileItem;
import app.ui.BasePresenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DocumentPresenter extends BasePresenter {

    @Nullable
    List<FileItem> getDocumentsByType(@NotNull String suffixType);

    void unregister();
}
