/*
 * Binds a feed row of up to four website shortcuts plus a "more" button. The list given at
 * construction decides which slots show: slot n is visible only when the list holds at least n
 * entries. Each visible slot gets an icon, a title and a hot or new badge. Tapping a slot opens
 * WebPageTranslateActivity for that site and records it as last accessed in WebsiteManager. The
 * first slot checks that record on each bind to switch into a recent-visit style. A tap on "more"
 * goes to the OnMoreClickListener when one was given.
 */
package app.clipboard;

import com.evrovan.translator.R;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageLoader;
import app.ui.ItemViewBinder;
import app.website.manage.WebsiteData;
import app.website.manage.WebsiteManager;

import com.evrovan.translator.webpagetranslate.WebPageTranslateActivity;

import java.util.List;

public class QuickLinkDelegate implements ItemViewBinder<FeedAdapter, QuickLinkDelegate.QuickLinkViewHolder> {

    //Data
    private Context context;
    /**
     * The delegate keeps the caller's list and reads it on every bind and click. At tap time the
     * list must still hold an entry for each visible slot, or get throws
     * IndexOutOfBoundsException.
     */
    private List<WebsiteData> quickLinks;
    private FeedAdapter.OnMoreClickListener moreListener;

    public QuickLinkDelegate(Context context, List<WebsiteData> quickLinks, FeedAdapter.OnMoreClickListener moreClickListener) {
        this.context = context;
        this.quickLinks = quickLinks;
        this.moreListener = moreClickListener;
    }

    /**
     * Opens the page translator with the site's url, name and icon url. It then marks the site as
     * last accessed, so the first slot shows the recent-visit style on its next bind.
     */
    private void openFirstLink(View v) {
        WebsiteData data = quickLinks.get(0);
        WebPageTranslateActivity.Companion.start(context, data.getWebsiteUrl(), data.getWebsiteName(), data.getIconUrl());
        WebsiteManager.Companion.getInstance().setLastAccessed(data);
    }

    /**
     * Does the same as openFirstLink for the entry at index 1.
     */
    private void openSecondLink(View v) {
        WebsiteData data = quickLinks.get(1);
        WebPageTranslateActivity.Companion.start(context, data.getWebsiteUrl(), data.getWebsiteName(), data.getIconUrl());
        WebsiteManager.Companion.getInstance().setLastAccessed(data);
    }

    /**
     * Does the same as openFirstLink for the entry at index 2.
     */
    private void openThirdLink(View v) {
        WebsiteData data = quickLinks.get(2);
        WebPageTranslateActivity.Companion.start(context, data.getWebsiteUrl(), data.getWebsiteName(), data.getIconUrl());
        WebsiteManager.Companion.getInstance().setLastAccessed(data);
    }

    /**
     * Does the same as openFirstLink for the entry at index 3.
     */
    private void openFourthLink(View v) {
        WebsiteData data = quickLinks.get(3);
        WebPageTranslateActivity.Companion.start(context, data.getWebsiteUrl(), data.getWebsiteName(), data.getIconUrl());
        WebsiteManager.Companion.getInstance().setLastAccessed(data);
    }

    /**
     * Does nothing when no listener was passed to the constructor.
     */
    private void onMoreClicked(View view) {
        if (moreListener != null) {
            moreListener.onMoreClick();
        }
    }

    @Override
    public QuickLinkViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entry_website, parent, false);
        return new QuickLinkViewHolder(view);
    }

    @Override
    public void bindViewHolder(FeedAdapter adapter, QuickLinkViewHolder holder, int position, List<Object> payloads) {
        // Slot 1 needs at least one entry. With an empty list all four slots are made invisible
        // but keep their space, and only the "more" button stays active.
        if (quickLinks.size() >= 1) {
            holder.itemLayout1.setVisibility(View.VISIBLE);
            // An empty icon url falls back to the entry's bundled resource id. Otherwise
            // ImageLoader loads the url, and the cast means context must be an Activity or binding
            // throws ClassCastException.
            if (TextUtils.isEmpty(quickLinks.get(0).getIconUrl())) {
                holder.icon1.setImageResource(quickLinks.get(0).getResourceId());
            } else {
                ImageLoader.getInstance().loadImage((Activity) context, holder.icon1, quickLinks.get(0).getIconUrl());
            }
            // Once any site has been recorded as last accessed, slot 1 switches to the recent
            // style: a different background, no badge, and a fixed label in place of the site
            // name. Its icon and click target still come from entry 0.
            if (WebsiteManager.Companion.getInstance().getLastAccessed() != null) {
                holder.linkLayout1.setBackgroundResource(R.drawable.website_recent_bg);
                holder.badge1.setVisibility(View.INVISIBLE);
                holder.title1.setText("\u6700\u8fd1\u8bbf\u95ee");
            } else {
                holder.title1.setText(quickLinks.get(0).getWebsiteName());
                holder.linkLayout1.setBackgroundResource(R.drawable.website_normal_bg);
                // labelState 1 shows the hot badge and 2 the new badge. Any other value hides the
                // badge but keeps its space.
                if (quickLinks.get(0).getLabelState() == 1) {
                    holder.badge1.setVisibility(View.VISIBLE);
                    holder.badge1.setImageResource(R.drawable.website_hot);
                } else if (quickLinks.get(0).getLabelState() == 2) {
                    holder.badge1.setVisibility(View.VISIBLE);
                    holder.badge1.setImageResource(R.drawable.website_new);
                } else {
                    holder.badge1.setVisibility(View.INVISIBLE);
                }
            }
            // The click handler reads the list again at tap time, so it opens whatever entry 0 is
            // then.
            holder.linkLayout1.setOnClickListener(v -> {
                openFirstLink(v);
            });
        } else {
            holder.itemLayout1.setVisibility(View.INVISIBLE);
        }
        // Slots 2 to 4 repeat the slot 1 steps without the recent-visit branch. Each takes its
        // icon, title, click handler and badge from the entry at index 1, 2 or 3.
        if (quickLinks.size() >= 2) {
            holder.itemLayout2.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(quickLinks.get(1).getIconUrl())) {
                holder.icon2.setImageResource(quickLinks.get(1).getResourceId());
            } else {
                ImageLoader.getInstance().loadImage((Activity) context, holder.icon2, quickLinks.get(1).getIconUrl());
            }
            holder.title2.setText(quickLinks.get(1).getWebsiteName());
            holder.linkLayout2.setOnClickListener(v -> {
                openSecondLink(v);
            });
            if (quickLinks.get(1).getLabelState() == 1) {
                holder.badge2.setVisibility(View.VISIBLE);
                holder.badge2.setImageResource(R.drawable.website_hot);
            } else if (quickLinks.get(1).getLabelState() == 2) {
                holder.badge2.setVisibility(View.VISIBLE);
                holder.badge2.setImageResource(R.drawable.website_new);
            } else {
                holder.badge2.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemLayout2.setVisibility(View.INVISIBLE);
        }
        if (quickLinks.size() >= 3) {
            holder.itemLayout3.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(quickLinks.get(2).getIconUrl())) {
                holder.icon3.setImageResource(quickLinks.get(2).getResourceId());
            } else {
                ImageLoader.getInstance().loadImage((Activity) context, holder.icon3, quickLinks.get(2).getIconUrl());
            }
            holder.title3.setText(quickLinks.get(2).getWebsiteName());
            holder.linkLayout3.setOnClickListener(v -> {
                openThirdLink(v);
            });
            if (quickLinks.get(2).getLabelState() == 1) {
                holder.badge3.setVisibility(View.VISIBLE);
                holder.badge3.setImageResource(R.drawable.website_hot);
            } else if (quickLinks.get(2).getLabelState() == 2) {
                holder.badge3.setVisibility(View.VISIBLE);
                holder.badge3.setImageResource(R.drawable.website_new);
            } else {
                holder.badge3.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemLayout3.setVisibility(View.INVISIBLE);
        }
        // The fourth slot is the last one. Entries past index 3 are never shown, and the "more"
        // button is the only way the row points beyond them.
        if (quickLinks.size() >= 4) {
            holder.itemLayout4.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(quickLinks.get(3).getIconUrl())) {
                holder.icon4.setImageResource(quickLinks.get(3).getResourceId());
            } else {
                ImageLoader.getInstance().loadImage((Activity) context, holder.icon4, quickLinks.get(3).getIconUrl());
            }
            holder.title4.setText(quickLinks.get(3).getWebsiteName());
            holder.linkLayout4.setOnClickListener(v -> {
                openFourthLink(v);
            });
            if (quickLinks.get(3).getLabelState() == 1) {
                holder.badge4.setVisibility(View.VISIBLE);
                holder.badge4.setImageResource(R.drawable.website_hot);
            } else if (quickLinks.get(3).getLabelState() == 2) {
                holder.badge4.setVisibility(View.VISIBLE);
                holder.badge4.setImageResource(R.drawable.website_new);
            } else {
                holder.badge4.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemLayout4.setVisibility(View.INVISIBLE);
        }
        // The "more" handler is set on every bind, whatever the list size.
        holder.moreLayout.setOnClickListener(v -> {
            onMoreClicked(v);
        });
    }

    /**
     * Caches the views of the four slots and the "more" button. Each view is found once by id when
     * the row is inflated.
     */
    public static class QuickLinkViewHolder extends RecyclerView.ViewHolder {
        //View
        RelativeLayout linkLayout1;
        RelativeLayout linkLayout2;
        RelativeLayout linkLayout3;
        RelativeLayout linkLayout4;
        RelativeLayout moreLayout;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        ImageView icon4;
        ImageView badge1;
        ImageView badge2;
        ImageView badge3;
        ImageView badge4;
        RelativeLayout itemLayout1;
        RelativeLayout itemLayout2;
        RelativeLayout itemLayout3;
        RelativeLayout itemLayout4;
        TextView title1;
        TextView title2;
        TextView title3;
        TextView title4;

        public QuickLinkViewHolder(View itemView) {
            super(itemView);
            linkLayout1 = (RelativeLayout) itemView.findViewById(R.id.website_link_1);
            linkLayout2 = (RelativeLayout) itemView.findViewById(R.id.website_link_2);
            linkLayout3 = (RelativeLayout) itemView.findViewById(R.id.website_link_3);
            linkLayout4 = (RelativeLayout) itemView.findViewById(R.id.website_link_4);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.website_link_more);
            itemLayout1 = (RelativeLayout) itemView.findViewById(R.id.website_item_1);
            itemLayout2 = (RelativeLayout) itemView.findViewById(R.id.website_item_2);
            itemLayout3 = (RelativeLayout) itemView.findViewById(R.id.website_item_3);
            itemLayout4 = (RelativeLayout) itemView.findViewById(R.id.website_item_4);
            RelativeLayout moreItemLayout = (RelativeLayout) itemView.findViewById(R.id.website_item_more);
            icon1 = (ImageView) itemView.findViewById(R.id.website_icon_1);
            icon2 = (ImageView) itemView.findViewById(R.id.website_icon_2);
            icon3 = (ImageView) itemView.findViewById(R.id.website_icon_3);
            icon4 = (ImageView) itemView.findViewById(R.id.website_icon_4);
            badge1 = (ImageView) itemView.findViewById(R.id.website_badge_1);
            badge2 = (ImageView) itemView.findViewById(R.id.website_badge_2);
            badge3 = (ImageView) itemView.findViewById(R.id.website_badge_3);
            badge4 = (ImageView) itemView.findViewById(R.id.website_badge_4);
            title1 = (TextView) itemView.findViewById(R.id.website_title_1);
            title2 = (TextView) itemView.findViewById(R.id.website_title_2);
            title3 = (TextView) itemView.findViewById(R.id.website_title_3);
            title4 = (TextView) itemView.findViewById(R.id.website_title_4);
        }
    }

}
