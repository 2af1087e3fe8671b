/*
 * Feeds a RecyclerView list of NewsItem rows with a load-more footer taken from LoadMoreAdapter.
 * Each row's newsType picks its view binder. setItems puts a DateItem at the head of the list, and
 * setBanners inserts a BannerItem at a given index and keeps the banner list for the banner and
 * daily-header binders. getItemBinder maps each type number to a delegate. The HomeData passed to
 * setFeedData or setHomeData is kept for getTopItems.
 */
package app.clipboard;

import com.evrovan.translator.R;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.ui.BaseListAdapter;
import app.ui.ItemViewBinder;
import ui.list.decor.LoadMoreAdapter;
import app.ui.EmptyViewAdapter;
import ui.list.decor.LoadingProvider;
import app.website.manage.WebsiteData;
import app.feed.model.HomeData;
import app.feed.model.HotActivity;

import com.evrovan.translator.feed.data.bean.BannerItem;
import com.evrovan.translator.feed.data.bean.DateItem;
import com.evrovan.translator.feed.data.bean.NewsItem;

import java.util.List;

public class FeedAdapter extends LoadMoreAdapter<NewsItem> {

    /**
     * onFeedLoad has an empty default, so implementers only need onCameraClick and the item click
     * callback.
     */
    public interface OnFeedLoadListener<T> extends BaseListAdapter.OnItemClickListener<T>{
        default void onFeedLoad() {
        }

        void onCameraClick();
    }

    public interface OnMoreClickListener{
        void onMoreClick();
    }

    private OnFeedLoadListener<NewsItem> clickListener;
    private View.OnClickListener itemClickListener;
    private OnMoreClickListener moreListener;

    public FeedAdapter(Context context, OnFeedLoadListener<NewsItem> onFeedLoadListener, View.OnClickListener onClickListener) {
        this.context = context;
        this.clickListener = onFeedLoadListener;
        this.itemClickListener = onClickListener;
    }

    private Context context;

    private List<HotActivity> banners;

    private List<WebsiteData> quickLinks;

    private HomeData feedData;

    public void setFeedData(HomeData feedData) {
        this.feedData = feedData;
    }

    public HomeData getFeedData() {
        return feedData;
    }

    public void setHomeData(HomeData homeData) {
        setFeedData(homeData);
    }

    public HomeData getHomeData() {
        return getFeedData();
    }

    /**
     * Span of the loading row once the list has items.
     */
    public int loadingSpan = 1;

    /**
     * true shows the "no more" footer, false hides the footer.
     */
    public void setNoMore(boolean noMore) {
        setLoadState(noMore ? STATE_NO_MORE : STATE_HIDDEN);
    }

    /**
     * The pinned top articles of the current home data, or null before any data arrived.
     */
    public List<NewsItem> getTopItems() {
        return feedData != null ? feedData.getTopNews() : null;
    }

    public void addItems(List<NewsItem> list) {
        appendAll(list);
    }

    /**
     * Inserts at the index and redraws the whole list. The index must lie between 0 and the
     * current size, or addAll throws IndexOutOfBoundsException.
     */
    public void insertItems(int index, List<NewsItem> list) {
        items.addAll(index, list);
        notifyDataSetChanged();
    }

    /**
     * Stores the banners and inserts one BannerItem placeholder at the index. Calling it again
     * adds another placeholder rather than replacing the first.
     */
    public void setBanners(int index, List<HotActivity> banners) {
        this.banners = banners;
        items.add(index, new BannerItem());
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<NewsItem> items) {
        // A null list is ignored, so the current rows stay. Otherwise the date row goes to
        // position 0 after the base class stores the items, which moves the first news item to
        // position 1.
        if (items == null) return;
        super.setItems(items);
        this.items.add(0, new DateItem());
    }

    public List<HotActivity> getBanners() {
        return banners;
    }

    @Override
    public LoadingProvider createLoadingProvider() {
        // When the list is empty, the loading row gets a span of 2. Once items exist it uses
        // loadingSpan instead.
        if (items.size() <= 0){
            return new LoadingAdapter(2, itemClickListener);
        }else {
            return new LoadingAdapter(loadingSpan, itemClickListener);
        }
    }

    @Nullable
    @Override
    public ItemViewBinder getItemBinder(int viewType) {
        // Each call builds a new delegate. Types 0, 7 and 8 all use NewsAdapter, and any type
        // outside 0..9 returns null.
        ItemViewBinder delegate = null;
        switch (viewType){
            case 0:
                delegate = new NewsAdapter(context, clickListener);
                break;
            case 1:
                // When getItemCount returns 2, type 1 shows the empty-view layout instead of the
                // hot header.
                if (getItemCount() == 2) {
                    delegate = new EmptyViewAdapter();
                } else {
                    delegate = new DateHeaderDelegate(R.string.feed_header_hot);
                }
                break;
            case 2:
                delegate = new QuickLinkDelegate(context, quickLinks, moreListener);
                break;
            case 3:
                delegate = new BannerAdapter(context, banners);
                break;
            case 4:
                delegate = new DateHeaderDelegate(R.string.feed_header_daily);
                break;
            case 5:
                delegate = new EmptySpaceDelegate(context);
                break;
            case 6:
                delegate = new DateHeaderDelegate(R.string.feed_header_more);
                break;
            case 7:
                delegate = new NewsAdapter(context, clickListener);
                break;
            case 8:
                delegate = new NewsAdapter(context, clickListener);
                break;
            case 9:
                delegate = new DateAdapter();
                break;
            default:
        }
        return delegate;
    }

    @Override
    public int getItemType(int position) {
        // The row type is the newsType of the item at that position. Placeholders such as DateItem
        // and BannerItem choose their binder through the value they return.
        return items.get(position).getNewsType();
    }

}
