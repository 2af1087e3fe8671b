/*
 * Presenter contract that adds per-type document loading with a result callback, and stop, to
 * BasePresenter.
 */
package translator.document;

import app.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DocumentPresenter extends BasePresenter {
    void loadDocuments(@NotNull String suffixType, @NotNull String source, @Nullable DocumentListCallback callback);

    void stop();
}
