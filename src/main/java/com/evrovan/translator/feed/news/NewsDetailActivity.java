/*
 * Shows one news article in a web view, with like, collect and share controls and a strip of
 * keyword word cards under the article. onInitCompleted reads the feed link, takes the feed id
 * from it, appends a uid query parameter and loads the page. It also wires the scroll, key and
 * text-selection callbacks and creates the NewsPresenter, which holds counts, flags and share
 * state and does the network work. Page JavaScript calls into the inner JsBridge, which posts each
 * request to the UI thread. Like and collect results come back through showFavouriteAnim and
 * showCollectAnim, and keywords come back through showKeyWords.
 */
package com.evrovan.translator.feed.news;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseWebViewActivity;
import com.evrovan.baseui.widgets.BottomDialog;
import com.evrovan.baseui.widgets.webview.CustomWebView;
import com.evrovan.baseui.widgets.webview.WebScrollView;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.ShareManagerFactory;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.feed.view.FeedWordCard;
import com.evrovan.translator.login.SogouLoginEntryActivity;

import app.login.ShareHelper;
import app.ui.BasePresenter;
import app.util2.ClipboardUtils;
import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;
import app.util2.ViewUtils;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.login2.LoginSogouManager;
import app.translate.select.ClickWordPopupController;
import app.news.detail.NewsDetailView;
import app.news.detail.NewsJson;
import app.news.detail.NewsPresenter;
import app.report.feed.WordCardReporter;
import app.display.SystemUtils;
import app.dict.offline.bean.OfflineDictBean;
import app.dict.offline.db.DictDao;
import app.selection.popup.SelectionInfo;
import app.selection.popup.SelectionManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseWebViewActivity implements NewsDetailView, View.OnClickListener {
    /**
     * Persistent preference flag: once set, later collect toasts use the short text instead of the
     * longer hint.
     */
    private static final String PREF_KEY_COLLECT_ANALYTICS = "article_collection";

    private ImageView mCollectImageView;
    private ImageView mFavouriteImageView;
    private NewsPresenter mPresenter;
    private RelativeLayout mNaviView;
    private TextView mTitle;
    private LinearLayout mBottomLayout;
    private LinearLayout mFavouriteLayout;
    private TextView mFavouriteView;
    private LinearLayout mCollectLayout;
    private TextView mCollectView;
    private BottomDialog mDialog;
    /**
     * Pending action: 0 for none, 1 for like, 2 for collect. It is set on click so
     * onActivityResult can replay the toggle, and reset to 0 once the matching animation has
     * shown.
     */
    private int mWhichOperate;
    private WebScrollView webviewScroll;
    private View shareLayout;
    private ClickWordPopupController mPopWindowFactory;
    private View separator;
    private View container;
    private LinearLayout mCardContainer;
    private TextView mWordTitle;
    private String mFeedId;
    /**
     * Makes the keyword module exposure report at most once per activity instance, however many
     * scroll events follow.
     */
    private boolean mHasReportShownModel = false;
    /**
     * True when the page was opened from a banner with a notification title. The title is cleared
     * and showTopBar does not reveal the bottom like/collect bar.
     */
    private boolean mFromBanner = false;

    private void copySelectedText(String text) {
        ClipboardUtils.copyTextWithLabel(this,text,"feed");
    }

    /**
     * Reports the percentage of the page read so far, measured to the bottom edge of the visible
     * web view. For example, t=500, a measured height of 1000 and a web view height of 3000 give
     * (1500/3000)*100 = 50. The presenter keeps the maximum. With a height of 0 the float division
     * gives infinity, and the cast turns that into Integer.MAX_VALUE.
     */
    private void reportScrollPercent(int l,int t,int oldl,int oldt,float webviewheight) {
        int index = (int) ((t + mWebView.getMeasuredHeight()) / webviewheight * 100.0F);
        mPresenter.updateMaxProgress(index);
    }

    /**
     * Handles the two custom selection actions registered in onInitCompleted, copy and share, and
     * ignores any other label. Both UI steps go through runOnUiThread, so they run on the UI
     * thread whichever thread delivers the callback.
     */
    private void onWebActionSelected(String action,String text) {
        if (action.equals("复制")) {
            runOnUiThread(() -> copySelectedText(text));
        } else if (action.equals("分享")) {
            if (TextUtils.isEmpty(text)) {
                Log.e(TAG, "share's select text null");
            } else {
                // Empty text is only logged and the old share text is kept. The dialog still opens
                // in text mode, and an empty text then stops the QQ branch of onClick with a
                // toast.
                mPresenter.setShareText(text);
            }
            // Share type 1 marks a selected-text share. onClick checks it only for the QQ target.
            mPresenter.setShareType(1);
            runOnUiThread(() -> showDialog());
        }
    }

    /**
     * Sends plain text with an explicit component in another app's package instead of using a
     * chooser. Any exception, such as ActivityNotFoundException when that app is missing, ends in
     * a failure toast.
     */
    private void shareQQTxtMsgThroughIntent(Context context, String text) {
        try {

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "分享");
            i.putExtra(Intent.EXTRA_TEXT, text);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            i.setComponent(cn);
            startActivity(i);
        } catch (Exception e) {
            STToastUtils.showTextToast(this, "分享失败");
        }
    }

    /**
     * Asks the server (request code 17) whether the current user has collected this feed, then
     * sets the collect icon and presenter flag. On success, on JSON failure and on network error
     * the bottom bar is shown. Any other exception only prints its stack trace and leaves the bar
     * as it was.
     */
    private void showCollectStatus() {
        TranslateApi.postFeedComment(mPresenter.getFeedId(), LoginSogouManager.getInstance().getUnionId(),
                17, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull String body, NetworkRequest request) {
                        try {
                            JSONObject job = new JSONObject(body);
                            int status = job.optInt("status");
                            // Status 1 means collected. Any other value, including a missing field
                            // (optInt returns 0), shows the not-collected icon.
                            if (status == 1) {
                                mCollectImageView.setImageResource(R.drawable.selected);
                                mPresenter.setCollectFlag2(1);
                            } else {
                                mCollectImageView.setImageResource(R.drawable.flag_not);
                                mPresenter.setCollectFlag2(0);
                            }
                            showBottomFavouriteLayout();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showBottomFavouriteLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(NetworkError error, NetworkRequest request) {
                        showBottomFavouriteLayout();
                    }
                });

    }

    /**
     * Builds the share dialog on first use and reuses it afterwards. All four targets route back
     * to onClick. A stay report is sent each time this is called, even when the dialog is already
     * showing.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new BottomDialog(this, R.style.DialogTheme);
            View v = LayoutInflater.from(this).inflate(R.layout.layout_share_news, null);
            mDialog.setContentView(v);
            View qq = v.findViewById(R.id.news_share_qq);
            View weicoSession = v.findViewById(R.id.news_share_wechat_session);
            View weibo = v.findViewById(R.id.news_share_weibo);
            View weicoTimeline = v.findViewById(R.id.news_share_wechat_timeline);
            qq.setOnClickListener(this);
            weicoSession.setOnClickListener(this);
            weicoTimeline.setOnClickListener(this);
            weibo.setOnClickListener(this);
        }
        if(!mDialog.isShowing()){
            mDialog.show();
        }
        mPresenter.reportStay();
    }


    /**
     * Closes the dialog first, then checks the network and that the target app is present before
     * asking the presenter to act. isTimeline picks between the timeline target and the session
     * target.
     */
    private void showWX(boolean isTimeline) {
        dismissDialog();
        if (NetworkUtils.isNetworkConnected(this)) {
            if (!SystemUtils.isWeChatAvailable(this)) {
                STToastUtils.showResToast(this, R.string.permission_fail);
                return;
            }
            mPresenter.likeNews(isTimeline);
        } else {
            STToastUtils.showResToast(this, R.string.net_err);
        }
    }

    /**
     * Same order of checks as showWX: dismiss, network check, then a check that the target app is
     * present, then the presenter call.
     */
    private void showWeibo() {
        dismissDialog();
        if (NetworkUtils.isNetworkConnected(this)) {
            if (!SystemUtils.isWeiboAvailable(this)) {
                STToastUtils.showResToast(this, R.string.permission_fail_weibo);
                return;
            }
            mPresenter.shareNews();
        } else {
            STToastUtils.showResToast(this, R.string.net_err);
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.feed_angency_layout;
    }

    @Override
    public Activity getViewAct() {
        return this;
    }

    @Override
    public int getCancelTag() {
        return 16;
    }

    @Override
    public BasePresenter getBasePresenter() {
        return mPresenter;
    }

    /**
     * Bails out with a toast and finish() when there are no extras. With an empty feed_link it
     * returns before any view is bound or the presenter is created.
     */
    @Override
    public void onInitCompleted(Bundle savedInstanceState) {
        if (getIntent() == null || getIntent().getExtras() == null) {
            STToastUtils.showTextToastWithDuration(this, "初始化失败", 500);
            finish();
            return;
        }
        String url = getIntent().getExtras().getString("feed_link");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The feed id is the last path segment, without any fragment
        int tmp = url.lastIndexOf("/");
        // For example, "…/news/123#top" gives lastIndexOf("/") before "123" and index at "#", so
        // the id is "123". Without "#" everything after the last slash is taken.
        int index = url.indexOf("#");
        if (index == -1) {
            mFeedId = url.substring(tmp + 1);
        } else {
            mFeedId = url.substring(tmp + 1, index);
        }
        // Picks "&" or "?" so the uid is added as an extra parameter or as the first query
        // parameter.
        if (url.contains("?")) {
            url += "&uid=" + SystemUtils.getImei(SogouApplication.Companion.getAppContext());
        } else {
            url += "?uid=" + SystemUtils.getImei(SogouApplication.Companion.getAppContext());
        }
        container = findViewById(R.id.container);
        mNaviView = (RelativeLayout) findViewById(R.id.navi_layout);
        mTitle = (TextView) findViewById(R.id.title);
        separator = findViewById(R.id.separator);
        shareLayout = findViewById(R.id.new_share_layout);

        shareLayout.findViewById(R.id.news_share_weibo).setOnClickListener(this);
        shareLayout.findViewById(R.id.news_share_wechat_session).setOnClickListener(this);
        shareLayout.findViewById(R.id.news_share_qq).setOnClickListener(this);
        shareLayout.findViewById(R.id.news_share_wechat_timeline).setOnClickListener(this);
        webviewScroll = (WebScrollView) findViewById(R.id.webview_scroll);
        String noti_from = getIntent().getExtras().getString("feed_from", "");
        // Banner mode needs both a non-empty noti_title and feed_from equal to "banner".
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("noti_title")) && !TextUtils.isEmpty(noti_from) && noti_from.equals("banner")) {
            mFromBanner = true;
            mTitle.setText("");
        }
        findViewById(R.id.share_icon).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        JsBridge bridge = new JsBridge();
        mWebView.addJavascriptInterface(bridge, "JSInvoker");
        mWebView.loadUrl(url);
        // The callback's last argument is the web view's content height, which reportScrollPercent
        // uses as the divisor.
        mWebView.setOnScrollChangeListener((CustomWebView.ScrollChangeCallback) (l, t, oldl, oldt, h) -> reportScrollPercent(l, t, oldl, oldt, h));
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed on both down and up. Reporting and finishing happen
                // only on ACTION_UP, so they run once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        mPresenter.reportPageView();
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
        // Runs after layout, when the container has a real height. The web view is sized to fill
        // the container inside the outer scroll view, and only then is the share strip below it
        // revealed.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                    params.height = container.getHeight();
                    mWebView.setLayoutParams(params);
                    shareLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.setOnOverScrollListener(new CustomWebView.OverScrollCallback() {
            @Override
            public void onOverScroll(CustomWebView view, boolean reachesBottom) {
                // Tells the outer scroll view whether the web view has reached its bottom, so the
                // outer view can take over scrolling toward the cards below.
                webviewScroll.setIsWebViewOnBottom(reachesBottom);
            }
        });
        webviewScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Each outer scroll updates whether the content below the article is on screen,
                // reports module exposure once, and reports each visible word card once through
                // its reported flag.
                webviewScroll.setIsRecLayoutShow(ViewUtils.isViewVisible(mCardContainer) || ViewUtils.isViewVisible(shareLayout));
                if (ViewUtils.isViewVisible(mCardContainer) && !mHasReportShownModel) {
                    WordCardReporter.getInstance().moduleExposure(mFeedId);
                    mHasReportShownModel = true;
                }
                int count = mCardContainer.getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        // The cast assumes that showKeyWords only adds FeedWordCard children to
                        // the container.
                        FeedWordCard feedWordCard = (FeedWordCard) mCardContainer.getChildAt(i);
                        if (feedWordCard != null && !feedWordCard.getReported() &&ViewUtils.isViewVisible(feedWordCard)&&feedWordCard.getMBean()!=null){
                            WordCardReporter.getInstance().cardExposure(mFeedId, feedWordCard.getMBean().queryWord);
                            feedWordCard.setReported(true);
                        }
                    }
                }
            }
        });
        // The presenter is created after loadUrl. Web callbacks that use it arrive asynchronously,
        // after this method has returned.
        mPresenter = new NewsPresenter(this);
        mPresenter.loadFromIntent(getIntent());
        mPopWindowFactory = new ClickWordPopupController();
        // Replaces the system selection menu with the two custom actions below. They are delivered
        // through the listener set at the end of this block.
        mWebView.setNeedSystemMenu(false);

        List<String> actions = new ArrayList<>();
        actions.add("复制");
        actions.add("分享");
        mWebView.setActionList(actions);
        mWebView.linkJSInterface();
        mWebView.setActionSelectListener((action, text) -> onWebActionSelected(action, text));

        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mFavouriteLayout = findViewById(R.id.favourite_layout);
        mFavouriteLayout.setOnClickListener(this);
        mFavouriteView = findViewById(R.id.tv_favourite);
        mFavouriteImageView = findViewById(R.id.iv_favourite);
        mCollectLayout = findViewById(R.id.collect_layout);
        mCollectLayout.setOnClickListener(this);
        mCollectView = findViewById(R.id.tv_collect);
        mCollectImageView = findViewById(R.id.iv_collect);
        mCardContainer = findViewById(R.id.card_container);
        mWordTitle = findViewById(R.id.tv_word_title);
        mPresenter.start();

    }

    /**
     * Shows the bottom bar with like and collect counts from the presenter, or zeros when no
     * counts have arrived yet.
     */
    public void showBottomFavouriteLayout() {
        mBottomLayout.setVisibility(View.VISIBLE);
        if (mPresenter.getCounts() == null) {
            mFavouriteView.setText("0人喜欢");
            mCollectView.setText("0人收藏");
        } else {
            mFavouriteView.setText(mPresenter.getCounts().likeNums + "人喜欢");
            mCollectView.setText(mPresenter.getCounts().collectNums + "人收藏");
        }

    }

    public void hideBottomFavouriteLayout() {
        mBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Called after a like toggle. It refreshes the count, plays the animated drawable or resets
     * the icon depending on the like flag, and clears the pending action. A failing cast of the
     * drawable is caught and only printed.
     */
    @Override
    public void showFavouriteAnim() {
        if (mPresenter.getCounts() != null) {
            mFavouriteView.setText(mPresenter.getCounts().likeNums + "人喜欢");
        }
        try {
            if (mPresenter.getLikeFlag() > 0) {
                mFavouriteImageView.setImageResource(R.drawable.img_favourite);
                AnimationDrawable aniamtor = (AnimationDrawable) mFavouriteImageView.getDrawable();
                aniamtor.start();
                STToastUtils.showTextToast(this, "已喜欢");
            } else {
                mFavouriteImageView.setImageResource(R.drawable.not_follow_icon);
                STToastUtils.showTextToast(this, "已取消喜欢");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWhichOperate = 0;
    }

    @Override
    public void showCollectAnim() {
        if (mPresenter.getCounts() != null) {
            mCollectView.setText(mPresenter.getCounts().collectNums + "人收藏");
        }
        // When the flag is positive and the image view is null, nothing happens except the count
        // update and the reset of mWhichOperate.
        if (mPresenter.getCollectFlag() > 0) {
            if (mCollectImageView != null) {
                mCollectImageView.setImageResource(R.drawable.bottom_select);
                AnimationDrawable aniamtor = (AnimationDrawable) mCollectImageView.getDrawable();
                aniamtor.start();
                // The longer hint toast appears only on the first collect ever, because the
                // preference is then set to true for good.
                if (PreferenceManager.getInstance().getBoolean(PREF_KEY_COLLECT_ANALYTICS, false)) {
                    STToastUtils.showTextToast(this, "收藏成功");
                } else {
                    STToastUtils.showTextToast(this, "收藏成功，可在收藏夹里查看");
                    PreferenceManager.getInstance().putBoolean(PREF_KEY_COLLECT_ANALYTICS, true);
                }
            }
        } else {
            mCollectImageView.setImageResource(R.drawable.flag_not);
            STToastUtils.showTextToast(this, "已取消收藏");
        }
        mWhichOperate = 0;
    }

    @Override
    public void showError(String msg) {
        STToastUtils.showErrorToast(getViewAct(), msg);
    }

    @Override
    public IResponseUIListener getShareListener() {
        return mShareResultListener;
    }

    @Override
    public void onClick(View v) {
        // Share targets and the like/collect toggles go to the presenter. The like and collect
        // branches first record mWhichOperate so a returning activity result can retry them.
        switch (v.getId()) {
            case R.id.news_share_qq: {
                // In text mode (type 1) the selected text is sent straight to QQ. Type 0, set by
                // the share icon, shares the article through showQQ.
                if (mPresenter.getShareType() == 1) {
                    dismissDialog();
                    String text = mPresenter.getShareText();
                    if (TextUtils.isEmpty(text)) {
                        STToastUtils.showTextToast(this, "分享内容不能为空");
                        return;
                    }
                    shareQQTxtMsgThroughIntent(this, text);
                } else {
                    showQQ();
                    mPresenter.reportClick();
                }

                break;
            }
            case R.id.news_share_wechat_session: {
                showWX(false);
                mPresenter.reportClick();
                break;
            }
            case R.id.news_share_wechat_timeline: {
                showWX(true);
                mPresenter.reportClick();
                break;
            }
            case R.id.news_share_weibo: {
                showWeibo();
                mPresenter.reportClick();
                break;
            }
            case R.id.favourite_layout: {
                mWhichOperate = 1;
                mPresenter.toggleLike();
                break;
            }
            case R.id.collect_layout: {
                mWhichOperate = 2;
                mPresenter.toggleCollect();
                break;
            }
            case R.id.share_icon: {
                mPresenter.setShareType(0);
                showDialog();
                break;
            }
            case R.id.iv_back: {
                mPresenter.reportPageView();
                finish();
                break;
            }
            default:
                break;
        }

    }

    /**
     * A result code of 1000 replays the pending like or collect toggle recorded before the other
     * activity was opened. Every result is also handed to the share manager so share callbacks
     * reach mShareResultListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            if (mWhichOperate == 1) {
                mPresenter.toggleLike();
            } else if (mWhichOperate == 2) {
                mPresenter.toggleCollect();
            }
        }
        ShareManagerFactory.onActivityResultData(requestCode, resultCode, data, mShareResultListener);
    }

    /**
     * Receives share outcomes from ShareManagerFactory and shows a short failure toast or a longer
     * success toast.
     */
    private IResponseUIListener mShareResultListener = new IResponseUIListener() {

        @Override
        public void onFail(int i, String s) {
            STToastUtils.showResToastWithDuration(NewsDetailActivity.this, R.string.share_failed, 400);
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            STToastUtils.showResToastWithDuration(NewsDetailActivity.this, R.string.share_success, 1200);
        }
    };

    @Override
    public void showUnLoginView() {
        // Opens the login entry with 1 as its second argument.
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(this, 1);
    }

    /**
     * Refreshes the collect state of each visible word card when the user returns, for example
     * from a word detail page. It returns early if the views were never bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mCardContainer==null){
            return;
        }
        int count = mCardContainer.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                FeedWordCard feedWordCard = (FeedWordCard) mCardContainer.getChildAt(i);
                if (feedWordCard != null&&ViewUtils.isViewVisible(feedWordCard)) {
                    String word = feedWordCard.getOriginalWord();
                    if (!TextUtils.isEmpty(word)) {
                        feedWordCard.checkCollectState(word);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Hides any open text-selection action menu so it does not remain when the page comes
            // back.
            mWebView.dismissAction();
        }
    }

    /**
     * Safe to call before the dialog exists. It dismisses only a dialog that is currently showing.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean onBackKeyDown() {
        // The presenter can be null when onInitCompleted returned early, so the page-view report
        // is guarded here.
        if (mPresenter != null) {
            mPresenter.reportPageView();
        }
        finish();
        return super.onBackKeyDown();
    }

    /**
     * Drops the image drawables (including the running animations), tears down the share manager
     * and dismisses the dialog before super. The popup controller's database is closed afterwards.
     */
    @Override
    public void onDestroy() {
        if (mCollectImageView != null) {
            mCollectImageView.setImageDrawable(null);
            mCollectImageView = null;
        }
        if (mFavouriteImageView != null) {
            mFavouriteImageView.setImageDrawable(null);
            mFavouriteImageView = null;
        }
        ShareHelper.destroyShareManager();
        dismissDialog();
        super.onDestroy();
        if(mPopWindowFactory!=null){
            mPopWindowFactory.closeDatabase();
        }
        mFeedId = "";
    }

    @Override
    public boolean needOpenActivityDurationTrack() {
        return true;
    }

    /**
     * Repeats the id extraction and uid appending of onInitCompleted for the new link, without its
     * null and empty checks. Keywords are requested right away, in addition to any request made by
     * onPageFinished.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getExtras().getString("feed_link");
        int tmp = url.lastIndexOf("/");
        int index = url.indexOf("#");
        if (index == -1) {
            mFeedId = url.substring(tmp + 1);
        } else {
            mFeedId = url.substring(tmp + 1, index);
        }
        if (url.contains("?")) {
            url += "&uid=" + SystemUtils.getImei(SogouApplication.Companion.getAppContext());
        } else {
            url += "?uid=" + SystemUtils.getImei(SogouApplication.Companion.getAppContext());
        }
        mWebView.loadUrl(url);
        mPresenter.loadFromIntent(intent);
        mPresenter.loadKeyWords(mFeedId);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        mPresenter.reportCollectTap();
    }

    /**
     * Keywords load only when the web view has no back history, that is, for the first page. Pages
     * reached by following links do not reload them. The outer view is scrolled to the top in
     * either case.
     */
    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (!mWebView.canGoBack()) {
            mPresenter.loadKeyWords(mFeedId);
        }
        webviewScroll.scrollTo(0, 0);
    }

    /**
     * The list must contain at least one ";" or the whole keyword section is hidden. For example,
     * "apple" hides it, "apple;" yields one card, and "apple;pear" yields two. Cards are rebuilt
     * from scratch, and each card's reported flag restarts at false.
     */
    @Override
    public void showKeyWords(String keywords) {
        if (TextUtils.isEmpty(keywords) || keywords.indexOf(";") == -1) {
            mWordTitle.setVisibility(View.GONE);
            mCardContainer.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            return;
        }
        String[] words = keywords.split(";");
        // For ";" alone, split returns an empty array. Visibility is left unchanged, and the
        // container is emptied with no cards added.
        if (words.length > 0) {
            mWordTitle.setVisibility(View.VISIBLE);
            mCardContainer.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        }
        mCardContainer.removeAllViews();
        for (String word : words) {
            // Each word is looked up in the offline dictionary, and the card is built from that
            // bean and the word.
            OfflineDictBean bean = DictDao.queryEnglishWord(word);
            FeedWordCard feedWordCard = new FeedWordCard(this);
            feedWordCard.initData(bean, word);
            feedWordCard.setReported(false);
            mCardContainer.addView(feedWordCard);
            feedWordCard.setClickCallback(new FeedWordCard.ClickCallback() {
                @Override
                public void onFirstHornPlay(@NotNull String word) {
                    WordCardReporter.getInstance().clickBritishPronounce(mFeedId,word);
                }

                @Override
                public void onCollect(@NotNull String word) {
                    WordCardReporter.getInstance().clickCollect(mFeedId,word);
                }

                @Override
                public void onCancelCollect(@NotNull String word) {
                    WordCardReporter.getInstance().cancelCollect(mFeedId,word);
                }

                @Override
                public void onDetailClick(@NotNull String word) {
                    WordCardReporter.getInstance().enterDetailPage(mFeedId,word);
                }

                @Override
                public void onSecondHornPlay(@NotNull String word) {
                    WordCardReporter.getInstance().clickAmericanPronounce(mFeedId,word);
                }
            });
        }
    }

    /**
     * Same sequence as showWX: dismiss, network check, a SystemUtils permission check, then the
     * presenter call.
     */
    public void showQQ() {
        dismissDialog();
        if (NetworkUtils.isNetworkConnected(this)) {
            if (!SystemUtils.isAutoStartAllowed(this)) {
                STToastUtils.showResToast(this, R.string.permission_fail_qq);
                return;
            }
            mPresenter.collectNews();
        } else {
            STToastUtils.showResToast(this, R.string.net_err);
        }
    }

    /**
     * Exposed to page scripts as "JSInvoker". Bridge methods are not called on the UI thread, so
     * each one posts its work to mWebView before touching views or the presenter.
     */
    public class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public void showTopBar() {
            mWebView.post(() -> showNaviAndBottomBar());
        }

        @JavascriptInterface
        public void hideTopBar() {
            mWebView.post(() -> hideBottomBar());
        }

        @JavascriptInterface
        public void getFeedCollectData(String data) {
            mWebView.post(() -> handleCollectData(data));
        }

        private void showNaviAndBottomBar() {
            mNaviView.setVisibility(View.VISIBLE);
            if (!mFromBanner) {
                showBottomFavouriteLayout();
            }

        }

        private void hideBottomBar() {
            hideBottomFavouriteLayout();
        }

        /**
         * Parses like/collect counts sent by the page. A null parse or status 1 is ignored.
         * Otherwise the counts and like flag are stored, and the collect state is fetched over the
         * network, which then shows the bottom bar.
         */
        private void handleCollectData(String data) {
            NewsJson.CountInfo countInfo = NewsJson.parseCountInfo(data);
            if (countInfo != null) {
                if (countInfo.status == 1) {
                    return;
                }
                try {
                    mPresenter.setCounts(countInfo);
                    if (countInfo.likeFlag > 0) {
                        mFavouriteImageView.setImageResource(R.drawable.img_is_favourite);
                        mPresenter.setLikeFlag(1);
                    } else {
                        mFavouriteImageView.setImageResource(R.drawable.not_follow_icon);
                        mPresenter.setLikeFlag(0);
                    }
                    showCollectStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Overload with a boxed flag and no coordinates. It does nothing.
         */
        @JavascriptInterface
        public void toggleWordTooltip(Boolean flag, String data) {

        }

        /**
         * Converts the page's dp rectangle to pixels and moves it into screen space. For example,
         * at density 2 with y=100, a scroll offset of 300 and the 50dp shift, y1 = 200 - 300 + 100
         * = 0. The popup itself is created on the UI thread.
         */
        @JavascriptInterface
        public void toggleWordTooltip(boolean flag, String data, float x, float y, float width, float height) {
            float sy = webviewScroll.getScrollY();
            Context context = NewsDetailActivity.this;
            float x1 = SystemUtils.dpToPx(context, x);
            // Shift by the scroll offset and a fixed 50dp
            float y1 = SystemUtils.dpToPx(context, y) - sy + SystemUtils.dpToPx(context, 50.0f);
            float width1 = SystemUtils.dpToPx(context, width);
            float height1 = SystemUtils.dpToPx(context, height);
            mWebView.post(() -> showWordTooltip(x1, y1, width1, height1, data, context));
        }

        private void showWordTooltip(float x, float y, float width, float height, String data, Context context) {
            RectF rectF = new RectF(x, y, x + width, y + height);
            // Records the word as the current selection, English to Simplified Chinese, before the
            // popup is built for the same language pair.
            SelectionManager.getInstance().setSelection(new SelectionInfo(false, 0, 0, 0, 0, data, "en", "zh-CHS"));
            mPopWindowFactory.createPopup("en", "zh-CHS", true, context, width, height, rectF, data, mWebView);
        }


        @JavascriptInterface
        public void shareQQSession() {
            mWebView.post(() -> shareQqAction());
        }

        /**
         * Each share action posted from the page counts a click and then runs the same path as the
         * native share buttons.
         */
        private void shareQqAction() {
            mPresenter.reportClick();
            showQQ();
        }

        @JavascriptInterface
        public void shareWXSession() {
            mWebView.post(() -> shareWeChatSessionAction());
        }

        @JavascriptInterface
        public void shareWXTimeline() {
            mWebView.post(() -> shareWeChatTimelineAction());
        }

        @JavascriptInterface
        public void shareWeibo() {
            mWebView.post(() -> shareWeiboAction());
        }

        private void shareWeChatSessionAction() {
            mPresenter.reportClick();
            showWX(false);
        }

        private void shareWeChatTimelineAction() {
            mPresenter.reportClick();
            showWX(true);
        }

        private void shareWeiboAction() {
            mPresenter.reportClick();
            showWeibo();
        }
    }

}
