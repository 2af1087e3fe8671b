/*
 * Binds the home feed's banner row from a list of HotActivity entries. bindViewHolder collects
 * each entry's image address; two or more images go to the auto-playing Banner carousel, and
 * exactly one goes to a plain ImageView. Page selection and clicks are reported through
 * ActivityReporter as 1-based positions. A click opens NewsDetailActivity for the entry at the
 * same index, so the image list and the items list must stay in the same order. The context field
 * is used both for starting activities and for checking EntryActivity's resume state.
 */
package app.clipboard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovan.translator.R;
import com.evrovan.translator.feed.news.NewsDetailActivity;
import com.evrovan.translator.home.EntryActivity;
import com.youth.banner.Banner;

import app.report4.ActivityReporter;
import app.feed.model.HotActivity;
import app.ui.ImageLoader;
import app.ui.ItemViewBinder;
import ocr.translate.Logger2;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter implements ItemViewBinder<FeedAdapter, BannerAdapter.BannerViewHolder> {

    public Context context;
    public List<HotActivity> items;

    public BannerAdapter(Context context, List<HotActivity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public BannerViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void bindViewHolder(FeedAdapter adapter, BannerViewHolder holder, int position, List<Object> payloads) {
        // With no items the holder is left as it is, so a recycled holder keeps whatever it showed
        // before.
        if (items == null || items.size() == 0) {
            return;
        }
        // Image addresses are copied in item order, so carousel index i always maps back to
        // items.get(i) in onBannerClick.
        final List<String> list = new ArrayList<>(items.size());
        for (HotActivity news : items) {
            list.add(news.getImg());
        }

        // The carousel is used only for two or more images. With exactly one, the else branch
        // shows the static image instead.
        if (list.size() > 1) {
            holder.singleImage.setVisibility(View.GONE);
            holder.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    Logger2.logDebugWithTag("Banner", "onPageScrolled:"+position);
                }

                @Override
                public void onPageSelected(int position) {
                    //注意position从0开始 需要加1
                    Logger2.logDebugWithTag("Banner", "selected:"+position);
                    // Contexts other than EntryActivity count as resumed, so for them every page
                    // selection is reported.
                    boolean isResume = true;
                    if (context instanceof EntryActivity) {
                        isResume = ((EntryActivity) context).isResume;
                    }
                    if (isResume) {
                        // Exposure is counted only while the entry screen is resumed, so auto-play
                        // behind another screen does not add exposures. Index 0 is reported as 1.
                        ActivityReporter.companion.getInstance().reportExposureCount(position + 1);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            holder.banner.setIndicatorGravity(7);
            // The images are drawn by BannerImageLoader. Clicks pass the carousel index to
            // onBannerClick.
            holder.banner.setImageLoader(new BannerImageLoader())
                    .setBannerStyle(1)
                    .setImages(list)
                    .isAutoPlay(true)
                    .setDelayTime(3000)
                    .setOnBannerListener(index -> onBannerClick(index))
                    .start();
        } else {
            holder.banner.setVisibility(View.GONE);
            holder.singleImage.setVisibility(View.VISIBLE);
            // list.get(0) is safe here because the empty case returned earlier and this branch
            // handles only a single image.
            ImageLoader.getInstance().loadImageWithPlaceholder(context, holder.singleImage, list.get(0), R.drawable.banner_default);
            // The single image is reported as exposed once per bind, at position 1, with no resume
            // check.
            ActivityReporter.companion.getInstance().reportExposureCount(1);

            holder.singleImage.setOnClickListener(v -> onFirstBannerClick(v));
        }

    }

    /**
     * Reports the click as position + 1, then opens the detail page for that item. With a 0-based
     * index of 2, the click is reported as 3 and items.get(2) is opened.
     */
    private void onBannerClick(int position) {

        Logger2.logDebugWithTag("Banner", "clicked:" + position);
        ActivityReporter.companion.getInstance().reportClickCount(position + 1);

        // This reads the current items list when the click happens, not when the row was bound.
        HotActivity news = items.get(position);
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("feed_link", news.getUrl());
        intent.putExtra("noti_title", news.getTitle());
        intent.putExtra("feed_from", "banner");
        context.startActivity(intent);
    }

    /**
     * Single-image counterpart of onBannerClick. It always uses the first item and reports
     * position 1, and it sends the same three extras the detail page reads.
     */
    private void onFirstBannerClick(View v) {
        HotActivity news = items.get(0);
        ActivityReporter.companion.getInstance().reportClickCount(1);
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("feed_link", news.getUrl());
        intent.putExtra("noti_title", news.getTitle());
        intent.putExtra("feed_from", "banner");
        context.startActivity(intent);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public Banner banner;
        public ImageView singleImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            singleImage = itemView.findViewById(R.id.single_image);
        }
    }

}
