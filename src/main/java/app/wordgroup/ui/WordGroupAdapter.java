/*
 * Paged list adapter for WordGroupBean items that renders every row with a WordGroupItemBinder and
 * supplies a LoadingAdapter built with 4 as its loading provider.
 */
package app.wordgroup.ui;

import com.evrovan.translator.texttranslate.data.bean.WordGroupBean;

import app.ui.ItemViewBinder;
import ui.list.decor.LoadingProvider;
import ui.list.decor.LoadMoreAdapter;
import app.clipboard.LoadingAdapter;

import org.jetbrains.annotations.NotNull;

public final class WordGroupAdapter extends LoadMoreAdapter<WordGroupBean> {
    @NotNull
    @Override
    public LoadingProvider createLoadingProvider() {
        return new LoadingAdapter(4);
    }

    @NotNull
    @Override
    public ItemViewBinder<?, ?> getItemBinder(int viewType) {
        // A new binder instance is returned on each call, whatever the view type.
        return new WordGroupItemBinder();
    }

    @Override
    public int getItemType(int position) {
        // One view type (0), whatever the position.
        return 0;
    }
}
