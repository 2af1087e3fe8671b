package app.feed;

import android.content.Intent;

/**
 * Puts a feed article's extras on the intent that opens its detail page, under the keys the
 * detail page reads back (app.news.detail.NewsPresenter.loadFromIntent).
 */
public final class JumpExtras {
    public static final String FEED_ID = "feed_id";
    public static final String FEED_LINK = "feed_link";
    public static final String COVER_IMG = "cover_img";
    public static final String NOTI_TITLE = "noti_title";
    public static final String NOTI_SUB_TITLE = "noti_sub_title";
    public static final String NOTI_COLUMN = "noti_column";
    public static final String FEED_TYPE = "feed_type";

    private JumpExtras() {
    }

    /**
     * An article opened from a list: id, link, cover, title and column (the column may carry
     * more after a "|").
     */
    public static Intent putExtras(Intent intent, String feedId, String link, String coverImg,
                                   String title, String column) {
        intent.putExtra(FEED_ID, feedId);
        intent.putExtra(FEED_LINK, link);
        intent.putExtra(COVER_IMG, coverImg);
        intent.putExtra(NOTI_TITLE, title);
        intent.putExtra(NOTI_COLUMN, column);
        return intent;
    }

    /**
     * An article opened from a push: also its subtitle and its type (0 a picture article, other
     * values a video).
     */
    public static Intent putExtras(Intent intent, String feedId, String link, String coverImg,
                                   String title, String subTitle, String column, int feedType) {
        putExtras(intent, feedId, link, coverImg, title, column);
        intent.putExtra(NOTI_SUB_TITLE, subTitle);
        intent.putExtra(FEED_TYPE, feedType);
        return intent;
    }

    public static Intent putFeedExtras(Intent intent, String feedId, String link, String coverImg,
                                       String title, String column) {
        return putExtras(intent, feedId, link, coverImg, title, column);
    }

    public static Intent attach(Intent intent, String feedId, String link, String coverImg,
                                String title, String column) {
        return putExtras(intent, feedId, link, coverImg, title, column);
    }
}
