/*
 * Binds news rows in the home feed and reports their clicks. bindViewHolder takes the NewsItem at
 * the row's position from the FeedAdapter and fills in the title, counts, column name and cover.
 * The cover placeholder and video icon depend on the item's type text. On click, onItemClick finds
 * the item in the feed's recommend or review section and reports it with its 1-based index in that
 * section. It also writes that index and a today flag onto the item, then calls the external
 * listener. The divider is hidden for the last item of the recommend section.
 */
package app.clipboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.feed.data.bean.NewsItem;

import app.news.detail.NewsDetailReporter;
import app.feed.model.HomeData;
import app.feed.model.NewsSections;
import app.feed.model.NewsWrapper;
import app.ui.BaseListAdapter;
import app.ui.ImageLoader;
import app.ui.ItemViewBinder;

import java.util.List;

public class NewsAdapter implements ItemViewBinder<FeedAdapter, NewsAdapter.NewsViewHolder> {

    public BaseListAdapter.OnItemClickListener<NewsItem> listener;
    public Context context;
    /**
     * One reporter is created per binder and is used for every click it handles.
     */
    public NewsDetailReporter reporter;

    public NewsAdapter(Context context, BaseListAdapter.OnItemClickListener<NewsItem> listener) {
        this.context = context;
        this.listener = listener;
        reporter = new NewsDetailReporter();
    }

    /**
     * Example: an item third in the recommend list is reported with index 3 and true, and gets
     * position 3 and today = true. If the item also appears in the review list, that later match
     * overwrites both values. contains and indexOf compare with NewsItem.equals.
     */
    private void onItemClick(FeedAdapter adapter, NewsItem item, int position, View view) {

        HomeData homeData = adapter.getFeedData();
        if (homeData != null) {
            NewsSections newsSections = homeData.getSections();
            if (newsSections != null) {
                NewsWrapper recommendWrapper = newsSections.getRecommend();
                if (recommendWrapper != null) {
                    if (recommendWrapper.getItems().contains(item)) {
                        reporter.reportCommonEvent(
                                item.getFeedId(),
                                item.getTitle(),
                                item.getType(),
                                item.getColumn_name(),
                                recommendWrapper.getItems().indexOf(item) + 1,
                                true
                        );

                        item.setPosition(recommendWrapper.getItems().indexOf(item) + 1);
                        item.setToday(true);
                    }
                }

                NewsWrapper reviewWrapper = newsSections.getReview();
                if (reviewWrapper != null) {
                    if (reviewWrapper.getItems().contains(item)) {
                        reporter.reportCommonEvent(
                                item.getFeedId(),
                                item.getTitle(),
                                item.getType(),
                                item.getColumn_name(),
                                reviewWrapper.getItems().indexOf(item) + 1,
                                false
                        );

                        item.setPosition(reviewWrapper.getItems().indexOf(item) + 1);
                        item.setToday(false);
                    }
                }
            }
        }

        // The listener runs after position and today have been written to the item, so it sees the
        // section-based values.
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }

    @Override
    public NewsViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void bindViewHolder(FeedAdapter adapter, NewsViewHolder holder, int position, List<Object> payloads) {
        // The FeedAdapter must route only NewsItem rows here; any other item type fails this cast.
        NewsItem item = (NewsItem) adapter.getItems().get(position);

        if (item == null) {
            return;
        }
        holder.titleView.setText(item.getTitle());
        holder.likeNumView.setText(String.format("%d", item.getLikeNum()));
        holder.readNumView.setText(String.format("%d", item.getReadnum()));
        // The lambda captures this bind's position, so a row that moves without being rebound
        // passes its old position.
        holder.itemView.setOnClickListener((view) -> onItemClick(adapter, item, position, view));
        holder.columnView.setVisibility(View.VISIBLE);
        holder.columnView.setText(item.getColumn_name());
        // The type text is compared ignoring case. The video type shows the play icon and a video
        // placeholder, and every other type uses the default image loading.
        if (item.getType().equalsIgnoreCase("单图")) {
            holder.videoIcon.setVisibility(View.GONE);
            ImageLoader.getInstance().loadImageDefault(context, holder.coverImage, item.getCover_img());
        } else if (item.getType().equalsIgnoreCase("视频")) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImageWithPlaceholder(context, holder.coverImage, item.getCover_img(), R.drawable.video_placeholder);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
            ImageLoader.getInstance().loadImageDefault(context, holder.coverImage, item.getCover_img());
        }
        // The divider is reset to visible on each bind because holders are reused, then hidden
        // below only where needed.
        holder.divider.setVisibility(View.VISIBLE);

        HomeData homeData = adapter.getFeedData();
        if (homeData != null) {
            NewsSections newsSections = homeData.getSections();
            if (newsSections != null) {
                NewsWrapper recommondWrapper = newsSections.getRecommend();
                if (recommondWrapper != null) {
                    // With a recommend list of 5, index 4 matches size - 1 and the divider is
                    // hidden; INVISIBLE keeps its space. If the recommend list is empty, indexOf
                    // gives -1, which equals 0 - 1, so every row hides its divider.
                    if (recommondWrapper.getItems().indexOf(item) == recommondWrapper.getItems().size() - 1) {
                        holder.divider.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView coverImage;
        public TextView columnView;
        public ImageView videoIcon;
        public TextView readNumView;
        public TextView likeNumView;
        public View divider;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_title);
            coverImage = itemView.findViewById(R.id.news_cover);
            columnView = itemView.findViewById(R.id.news_column);
            videoIcon = itemView.findViewById(R.id.news_type);
            readNumView = itemView.findViewById(R.id.news_read_num);
            likeNumView = itemView.findViewById(R.id.news_like_num);
            divider = itemView.findViewById(R.id.divider);
        }
    }

}
