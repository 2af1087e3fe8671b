/*
 * View side driven by the presenter: type keys, a loading indicator, or an empty state.
 */
package translator.document;

import app.ui.BaseView;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface DocumentView extends BaseView<DocumentPresenter> {
    void showTypes(@NotNull Set<String> types);

    void showLoading(boolean isLoading);

    void showEmptyDocument();
}
