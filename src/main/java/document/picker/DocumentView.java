/*
 * Screen contract of the document picker: it shows type groups, a loading state, or an empty
 * state.
 */
package document.picker;

import app.ui.BaseView;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface DocumentView extends BaseView<DocumentPresenter> {
    void showTypes(@NotNull Set<String> data);

    void showLoading();

    void showEmptyDocument();
}
