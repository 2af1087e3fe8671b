/*
 * Drives a news detail screen. loadFromIntent fills the article fields and a NewsItem from the
 * launching Intent; after that the view calls start, the like, collect and share actions, and
 * finally destroy. The like and collect toggles send the flipped flag through TranslateApi, then
 * change the local flag and counts, and for collect the local store, only after the server
 * answers. Share actions record an analytics event and then go through prepareShare, which fetches
 * or substitutes a cover image once, caches its bytes and hands them to share for the chosen
 * channel. Most methods dereference newsItem, so they rely on loadFromIntent having set it.
 */
package app.news.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.translator.feed.data.bean.NewsItem;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.collect.data.bean.CollectItem;
import app.login.ShareHelper;
import app.login2.LoginSogouManager;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import com.evrovan.translator.app.stat.SogouMTA;
import app.ui.BasePresenter;
import app.ui.BitmapUtils;
import app.ui.ImageBytes;
import app.ui.ImageLoader;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import translate.collect.db.CollectDao;

import java.util.ArrayList;

public class NewsPresenter implements BasePresenter {
    /**
     * Supplies the Activity context, the share listener and all UI feedback, and every network
     * callback writes back through it.
     */
    private NewsDetailView view;
    private String feedLink = "";
    private String notiTitle = "";
    private String shareText = "";
    private String coverImg = "";
    private String notiSubTitle = "";
    private long startTime = 0;
    /**
     * Guards the Glide callbacks so that only the first of onResourceReady or onLoadFailed shares.
     * loadFromIntent resets it.
     */
    private boolean loaded = false;
    /**
     * Once true, prepareShare reuses imageBytes instead of loading the cover again.
     */
    private boolean imageLoaded = false;
    /**
     * Stays null until setCounts is called. While it is null, the toggles skip the count changes,
     * and collect also skips the local store update.
     */
    private NewsJson.CountInfo counts;
    private int likeFlag;
    /**
     * A value of 1 selects the text-only share objects built from shareText. The constructor and
     * loadFromIntent reset it to 0.
     */
    private int shareType;
    private int collectFlag;
    /**
     * Highest value seen by updateMaxProgress, reported once in destroy.
     */
    private int maxProgress = 0;
    private String feedId = "";
    private String columnName = "";
    private NewsItem newsItem;
    private int feedType;
    /**
     * JPEG bytes of the cover, or the default logo bytes, passed to the WeChat share builders.
     */
    private byte[] imageBytes;

    /**
     * Each user action and lifecycle step is forwarded here with feedId, the title and fields of
     * newsItem.
     */
    private NewsDetailEventListener tracker;

    public NewsPresenter(NewsDetailView view) {
        this.view = view;
        tracker = new NewsDetailReporter();
        shareType = 0;
    }

    /**
     * Maps the article fields stored by CollectDao, with the column name placed in the summary
     * slot.
     */
    private CollectItem buildCollectItem(NewsItem news) {
        CollectItem item = new CollectItem();
        item.setArticleId(news.getFeedId());
        item.setSummary(news.getColumn_name());
        item.setTitle(news.getTitle());
        item.setCover(news.getCover_img());
        item.setUrl(news.getLink());
        return item;
    }


    /**
     * Keeps a running maximum, so values arriving as 40, 80, 60 leave 80.
     */
    public void updateMaxProgress(int value) {
        if (maxProgress < value) {
            maxProgress = value;
        }
    }


    public void reportPageView() {
        tracker.reportReturnUser();
    }

    public void reportClick() {
        tracker.reportBottomShareClick(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
    }

    public void reportStay() {
        tracker.reportShareButtonClick(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
    }


    /**
     * A shareType of 1 builds text-only objects from shareText. Any other value builds link
     * objects from feedLink, notiTitle and notiSubTitle. Channel 1 and channel 3 differ only in
     * the boolean passed to the WeChat builders. The WeChat variants take the image bytes, while
     * QQ and Weibo take the coverImg URL. An unknown channel leaves shareObject null, and it is
     * still handed to share.
     */
    private void share(int supportShare, byte[] bytes) {
        BaseShareObject shareObject = null;
        if (shareType == 1) {
            switch (supportShare) {
                case 1:
                    shareObject = ShareHelper.createWeChatTextShare(false, shareText, bytes);
                    break;
                case 2:
                    shareObject = ShareHelper.createQQImageTextNoSummaryShare(view.getViewAct(), feedLink, shareText, coverImg);
                    break;
                case 3:
                    shareObject = ShareHelper.createWeChatTextShare(true, shareText, bytes);
                    break;
                case 4:
                    shareObject = ShareHelper.createWeiboTextOnlyShare(view.getViewAct(), shareText);
                    break;
                default:
                    break;
            }
            ShareHelper.share(view.getViewAct(), supportShare, shareObject, view.getShareListener());
        } else {
            switch (supportShare) {
                case 1:
                    shareObject = ShareHelper.createWeChatWebpageShare(false, feedLink, notiTitle, notiSubTitle, bytes);
                    break;
                case 2:
                    shareObject = ShareHelper.createQQImageTextShare(view.getViewAct(), feedLink, notiTitle, notiSubTitle, coverImg);
                    break;
                case 3:
                    shareObject = ShareHelper.createWeChatWebpageShare(true, feedLink, notiTitle, notiSubTitle, bytes);
                    break;
                case 4:
                    shareObject = ShareHelper.createWeiboTextShare(view.getViewAct(), feedLink, notiTitle, notiSubTitle, coverImg);
                    break;
                default:
                    break;
            }
            ShareHelper.share(view.getViewAct(), supportShare, shareObject, view.getShareListener());
        }
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public NewsJson.CountInfo getCounts() {
        return counts;
    }

    public String getFeedId() {
        return feedId;
    }

    public int getLikeFlag() {
        return likeFlag;
    }

    public int getShareType() {
        return shareType;
    }


    public String getShareText() {
        return shareText;
    }

    public void reportCollectTap() {
        tracker.reportDetailEvent(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(),
                newsItem.getPosition(), newsItem.isToday());
    }


    /**
     * Passes the raw response text to the view, and only logs errors.
     */
    public void loadKeyWords(String feedId) {
        TranslateApi.fetchFeedDetail(feedId, "0", new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull String data, NetworkRequest where) {
                Logger2.logDebugWithTag("NewsPresenter", data);
                view.showKeyWords(data);
            }

            @Override
            public void onError(NetworkError e, NetworkRequest request) {
                Logger2.logDebugWithTag("NewsPresenter", e.toString());
            }
        });
    }

    public void setCollectFlag2(int i) {
        this.collectFlag = i;
    }

    public void setCounts(NewsJson.CountInfo newsResponse) {
        this.counts = newsResponse;

    }

    public void setLikeFlag(int i) {
        this.likeFlag = i;
    }

    /**
     * Without extras only shareType changes, so earlier fields and a possibly null newsItem
     * remain.
     */
    public void loadFromIntent(Intent intent) {
        shareType = 0;
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            feedLink = bundle.getString("feed_link", "");
            notiTitle = bundle.getString("noti_title", "");
            coverImg = bundle.getString("cover_img", "");
            // A list launch prefixes the subtitle with two line breaks, while any other launch
            // gets a single space when the subtitle is missing.
            if (bundle.getBoolean("noti_list")) {
                notiSubTitle = "\n\n" + bundle.getString("noti_sub_title", "");
            } else {
                notiSubTitle = bundle.getString("noti_sub_title", " ");
            }
            // These reads have no default, so a missing string key gives null and a missing int
            // key gives 0.
            feedId = bundle.getString("feed_id");
            likeFlag = bundle.getInt("like_flag");
            feedType = bundle.getInt("feed_type");
            collectFlag = bundle.getInt("collect_flag");
            columnName = bundle.getString("noti_column");
            String fromMessage = "setLocalData: from:" + columnName;
            newsItem = bundle.getParcelable("feed");
            SogouMTA.trackCustomEvent(feedId);
            // Builds a fallback NewsItem so the tracker calls have a type and column. feedType 0
            // maps to the single-image literal and any other value to the other type literal, with
            // position -1.
            if (newsItem == null) {
                newsItem = new NewsItem();
                newsItem.setColumn_name(columnName);
                newsItem.setCover_img(coverImg);
                newsItem.setFeedId(feedId);
                newsItem.setLink(feedLink);
                newsItem.setTitle(notiTitle);
                newsItem.setType(feedType == 0 ? "单图" : "视频");
                newsItem.setToday(true);
                newsItem.setPosition(-1);
            }
            tracker.reportPageEnter(bundle.getString("feed_id"), notiTitle, newsItem.getType(), newsItem.getColumn_name());
            // Resets the image state so that the next share loads this article's cover instead of
            // reusing earlier bytes.
            loaded = false;
            imageLoaded = false;
        }
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Records a QQ share event and starts sharing on channel 2.
     */
    public void collectNews() {
        tracker.reportQqShare(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
        prepareShare(2);
    }

    /**
     * Records a WeChat share event, then shares on channel 3 when friendMoment is true and on
     * channel 1 otherwise.
     */
    public void likeNews(boolean friendMoment) {
        if (friendMoment) {
            tracker.reportWechatFriendShare(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
        } else {
            tracker.reportWechatShare(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
        }
        prepareShare(friendMoment ? 3 : 1);
    }

    /**
     * Records a Weibo share event and shares on channel 4.
     */
    public void shareNews() {
        tracker.onWeiboShare(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
        prepareShare(4);
    }

    /**
     * The analytics event fires before the network and login checks, so it is recorded even when
     * no request is sent.
     */
    public void toggleCollect() {
        if (collectFlag > 0) {
            tracker.onCancelCollectClick(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
        } else {
            tracker.onCollectClick(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
        }
        if (NetworkUtils.isNetworkConnected(view.getViewAct())) {
            if (LoginSogouManager.getInstance().isWeixinLogin()) {
                ArrayList<NewsItem> coll = new ArrayList<>();
                if (newsItem != null) {
                    // The item carries the target state: a current flag of 1 sends status 0, and 0
                    // sends 1.
                    newsItem.setCollectFlag(collectFlag > 0 ? 0 : 1);
                    coll.add(newsItem);
                } else {
                    newsItem = new NewsItem();
                    newsItem.setCollectFlag(collectFlag > 0 ? 0 : 1);
                    newsItem.setColumn_name(columnName);
                    newsItem.setCover_img(coverImg);
                    newsItem.setFeedId(feedId);
                    newsItem.setLink(feedLink);
                    newsItem.setTitle(notiTitle);
                    newsItem.setType(feedType == 0 ? "单图" : "视频");
                    newsItem.setToday(true);
                    newsItem.setPosition(-1);
                    coll.add(newsItem);
                }
                // Wraps this single item in a collections array tagged with the current union id.
                String jsonData = NewsJson.toCollectJson(coll);
                Log.e("NewsPresenter", "updateCollectStatus: jsonData:" + jsonData);
                TranslateApi.fetchCollectionList(jsonData, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull String data, NetworkRequest request) {
                        CollectItem collectItem = buildCollectItem(newsItem);
                        // The flag flips only after the server accepts the change, so a failed
                        // request leaves the state as it was.
                        collectFlag = collectFlag > 0 ? 0 : 1;
                        // While counts is null, neither the counter nor CollectDao is updated,
                        // though the flag still flips and the animation still plays.
                        if (counts != null) {
                            if (collectFlag > 0) {
                                counts.collectNums++;
                                CollectDao.Companion.getInstance().saveItem(collectItem, true);
                            } else {
                                counts.collectNums--;
                                CollectDao.Companion.getInstance().removeItem(collectItem);
                            }
                        }
                        view.showCollectAnim();
                    }

                    @Override
                    public void onError(NetworkError e, NetworkRequest request) {
                        // Nothing is flipped on error, so a retry starts from the same state.
                        view.showError("收藏操作失败");
                    }
                }, 16);
            } else {
                view.showUnLoginView();
            }
        } else {
            STToastUtils.showToast(view.getViewAct(), "网络异常，请检查网络设置");
        }
    }

    /**
     * Works like toggleCollect but needs no login. The request sends the inverse of likeFlag, so a
     * current value of 1 sends 0.
     */
    public void toggleLike() {
        if (likeFlag > 0) {
            tracker.onCancelLikeClick(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
        } else {
            tracker.onLikeClick(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
        }

        if (NetworkUtils.isNetworkConnected(view.getViewAct())) {
            TranslateApi.postFeedLike(feedId, likeFlag > 0 ? 0 : 1, new ResponseCallback<String>() {
                @Override
                public void onSuccess(@NonNull String data, NetworkRequest where) {
                    String message = "updateFavouriteStatus feedId = " + feedId + " onSuccess: " + data;
                    // Flips only on success. Going from 0 to 1 also raises likeNums by one when
                    // counts is set.
                    likeFlag = likeFlag > 0 ? 0 : 1;
                    if (counts != null) {
                        if (likeFlag > 0) {
                            counts.likeNums++;
                        } else {
                            counts.likeNums--;
                        }
                    }
                    view.showFavouriteAnim();
                }

                @Override
                public void onError(NetworkError e, NetworkRequest request) {
                    Log.e("NewsPresenter", "onError: ");
                    view.showError("点赞操作失败");
                }
            }, 15);
        } else {
            STToastUtils.showToast(view.getViewAct(), "网络异常，请检查网络设置");
        }
    }

    /**
     * The first share for an article either substitutes the default logo or loads coverImg through
     * ImageLoader, and later shares reuse imageBytes. Loading is asynchronous, so a second tap
     * before the callback arrives starts another load, and the loaded guard drops that load's
     * callback.
     */
    public void prepareShare(final int shareMode) {
        if (!imageLoaded) {
            // Without a usable cover image the default logo is shared right away
            if (!StringUtils.isImageFileName(coverImg) && !coverImg.equals("http://cdn.example/app/logo/120.png")) {
                coverImg = "http://cdn.example/app/logo/120.png";
                imageBytes = ImageBytes.defaultImageBytes();
                share(shareMode, imageBytes);
                imageLoaded = true;
            } else {
                // Reached for image file names and for the logo URL itself. If loading fails, the
                // default bytes are used instead.
                ImageLoader.getInstance().loadBitmap(view.getViewAct(), coverImg, new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Only the first callback after loadFromIntent shares. imageLoaded then
                        // makes later taps skip loading.
                        if (!loaded) {
                            loaded = true;
                            imageBytes = BitmapUtils.bitmapToJpegBytes(resource);
                            share(shareMode, imageBytes);
                            imageLoaded = true;
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable error) {
                        if (!loaded) {
                            // On failure the logo URL replaces coverImg, so QQ and Weibo shares
                            // point at the logo while WeChat gets the default bytes.
                            coverImg = "http://cdn.example/app/logo/120.png";
                            loaded = true;
                            imageBytes = ImageBytes.defaultImageBytes();
                            share(shareMode, imageBytes);
                            imageLoaded = true;
                        }
                        super.onLoadFailed(error);
                    }
                });
            }
        } else {
            share(shareMode, imageBytes);
        }
    }

    /**
     * Reports stay duration from the time that start recorded, along with the deepest progress
     * seen. If start never ran, startTime is still 0.
     */
    @Override
    public void destroy() {
        tracker.reportStayDuration(startTime, feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(),
                newsItem.getPosition(), newsItem.isToday());
        tracker.reportAction(maxProgress, feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(),
                newsItem.getPosition(), newsItem.isToday());
    }

    /**
     * Stamps the start time that destroy later uses for the stay duration.
     */
    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        tracker.onBrowse(feedId, notiTitle, newsItem.getType(), newsItem.getColumn_name(), newsItem.getPosition(), newsItem.isToday());
    }
}
