package app.feed;

import android.content.Context;
import android.view.View;

import com.evrovan.translator.feed.data.bean.NewsItem;
import com.evrovan.translator.feed.view.FeedRender;

import app.clipboard.LoadingAdapter;
import app.ui.ItemViewBinder;
import ui.list.decor.LoadMoreAdapter;
import ui.list.decor.LoadingProvider;

/**
 * The paged feed list (FeedListActivity): every item is an article card drawn by FeedRender, and
 * the footer shows the load state; tapping the footer runs retryListener.
 */
public class FeedAdapter extends LoadMoreAdapter<NewsItem> {
    private final Context context;
    private final View.OnClickListener retryListener;

    public FeedAdapter(Context context, View.OnClickListener retryListener) {
        this.context = context;
        this.retryListener = retryListener;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public ItemViewBinder getItemBinder(int viewType) {
        return new FeedRender(context);
    }

    @Override
    public LoadingProvider createLoadingProvider() {
        return new LoadingAdapter(1, retryListener);
    }
}
