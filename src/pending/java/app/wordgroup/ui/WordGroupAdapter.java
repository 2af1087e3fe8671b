package app.wordgroup.ui;

import com.evrovan.translator.texttranslate.data.bean.WordGroupBean;

import app.ui.ItemViewBinder;
import app.core.common.list.adapter.HeaderAdapter;
import ui.list.decor.LoadMoreAdapter;
import app.clipboard.LoadingAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * A load-more list of word groups in which every view type uses the same item binder.
 */
public final class WordGroupAdapter extends LoadMoreAdapter<WordGroupBean> {
    @NotNull
    @Override
    public HeaderAdapter<?, ?> createHeaderAdapter() {
        return new LoadingAdapter(4);
    }

    @NotNull
    @Override
    public ItemViewBinder<?, ?> getItemBinder(int viewType) {
        return new WordGroupItemBinder();
    }

    @Override
    public int getHeaderCount(int position) {
        // Reports no header rows, whatever the position.
        return 0;
    }
}
