/*
 * Toggles whether a translation history entry is collected, syncs the change through the word sync
 * manager, and updates an icon or CollectView when the sync reports back. All three toggle methods
 * share one shape: when logged in, they flip the flag on the history object at once and roll it
 * back on failure; otherwise they open the login screen and retry themselves once user info
 * arrives. After a successful collect, a temporary tip linking to the word book is shown. The tip
 * view and its dismiss task are instance state shared by every showTip call, so one controller
 * shows at most one tip at a time.
 */
package collect.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.login2.LoginSogouManager;
import app.login2.UserInfo;
import app.translate.report2.TextTranslateReporter;
import app.util2.ThreadUtils;
import app.wordbook.WordBookDataManager;
import app.wordbook.sync.WordSyncManager;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.customview.CollectView;
import com.evrovan.translator.R;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.wordbook.bean.WordItem;
import com.evrovan.translator.wordbookv2.WordBookActivity;

/**
 * 收藏中间层，处理收藏相关逻辑
 */
public class CollectController {

    /**
     * Lets toggleCollectWithCallback callers learn whether the sync finished or failed; the icon
     * has already been updated by then.
     */
    public static interface ToggleCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Inflated lazily by the first showTip call and reused afterwards; dismissTask and dismissTip
     * act on whatever view this holds.
     */
    public View tipView = null;
    /**
     * Posted with a 3000 ms delay by showTip so the tip removes itself.
     */
    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissTip(tipView);
        }
    };

    /**
     * Detaches the view from its parent if it is attached, then cancels any pending dismissTask so
     * an old timer cannot remove a re-added tip. Exceptions are printed and swallowed.
     */
    public void dismissTip(View view) {
        try {
            if (view != null && view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            ThreadUtils.removeCallbacks(dismissTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param container    提示所添加到的父布局
     * @param fromLanguage 翻译来源语言
     * @param toLanguage   翻译目标语
     */
    public void showTip(final ViewGroup container,
                               final Context context,
                               final String fromLanguage,
                               final String toLanguage, final String originalText) {
        try {
            if (tipView == null) {
                tipView = LayoutInflater.from(context).inflate(R.layout.layout_collect_tips, null, false);
            }
            // The reused view must be detached first, because adding a view that already has a
            // parent throws. This also cancels the previous timer, so the 3-second countdown
            // restarts.
            dismissTip(tipView);
            TextTranslateReporter.Companion.getInstance().reportRefineTranslate(fromLanguage, toLanguage, 3);
            // The listener is replaced on every call so it captures the current languages and
            // original text.
            tipView.findViewById(R.id.goWordBook).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTip(tipView);
                    TextTranslateReporter.Companion.getInstance().reportRefineOriginal(fromLanguage, toLanguage, 3, originalText);
                    try {
                        WordBookActivity.Companion.start(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(tipView, params);
            // The tip is dismissed after 3000 ms unless the user taps it or another showTip call
            // resets the timer first.
            ThreadUtils.postDelayed(dismissTask, 3000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * collectImg and uncollectImg are the image resources for the collected and uncollected
     * states; from is passed unchanged to syncWordItem.
     */
    public void toggleCollect(final Context context,
                              final int collectImg,
                              final int uncollectImg,
                              final WordHistory history,
                              final ImageView icon,
                              final int from) {
        if (LoginSogouManager.getInstance().isWeixinLogin()){
            // collected is the target state, the opposite of the current one.
            boolean collected=!history.isCollect();
            // Only collecting is limited. If either text exceeds 200 characters (for example, a
            // 201-character original), a toast is shown and nothing changes, while uncollecting is
            // never blocked.
            if (collected&&(history.originalText.length()>200||history.translatedText.length()>200)){
                STToastUtils.showTextRes(context, R.string.p07_collect_too_long);
                return;
            }
            // The history flag is flipped before the sync so it already holds the target state,
            // while the icon waits for the result.
            history.setCollect(collected);
            WordSyncManager.instance.syncWordItem(collected, new WordItem(history), true, from, new WordBookDataManager.SyncListener() {
                @Override
                public void onFinish() {
                    icon.setImageResource(collected ? collectImg : uncollectImg);
                    if (collected) {
                        // The cast assumes context is an Activity; the tip is added over the whole
                        // window through its decor view.
                        showTip((ViewGroup) ((Activity)context).getWindow().getDecorView(), context, history.getTransFromLanguage(), history.getTransToLanguage(),history.getOriginalText());
                    }
                }

                @Override
                public void onFailure() {
                    // Rolls back the change: a failed collect restores the uncollected flag and
                    // uncollectImg, and a failed uncollect restores the collected flag and
                    // collectImg.
                    history.setCollect(!collected);
                    icon.setImageResource(collected ? uncollectImg : collectImg);
                }
            });

        }else {
            // When not logged in, the login screen opens and a one-shot listener is registered to
            // retry the toggle.
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(context, 1);
            LoginSogouManager.UserInfoListener resultListener = new LoginSogouManager.UserInfoListener() {
                @Override
                public void onUserInfoReceived(UserInfo userInfo) {
                    // The retry re-reads the login state, so if login still has not taken effect
                    // it opens the login screen again. The listener removes itself on either
                    // outcome.
                    toggleCollect(context, collectImg, uncollectImg, history, icon, from);
                    LoginSogouManager.getInstance().removeResultListener(this);
                }

                @Override
                public void onFail(int i, String s) {
                    LoginSogouManager.getInstance().removeResultListener(this);
                }
            };
            LoginSogouManager.getInstance().addResultListener(resultListener);
        }
    }

    /**
     * Same flow as toggleCollect, plus an optional callback that is told the sync outcome after
     * the icon is updated.
     */
    public void toggleCollectWithCallback(final Context context,
                              final int collectImg,
                              final int uncollectImg,
                              final WordHistory history,
                              final ImageView icon,
                              final int from,
                              final ToggleCallback callback) {
        if (LoginSogouManager.getInstance().isWeixinLogin()){
            boolean collected=!history.isCollect();
            if (collected && (history.originalText.length() > 200 || history.translatedText.length() > 200)){
                STToastUtils.showTextRes(context, R.string.p07_collect_too_long);
                return;
            }
            history.setCollect(collected);
            WordSyncManager.instance.syncWordItem(collected, new WordItem(history), true, from, new WordBookDataManager.SyncListener() {
                @Override
                public void onFinish() {
                    icon.setImageResource(collected ? collectImg : uncollectImg);
                    // The callback runs before the tip is shown, so a failing Activity cast
                    // afterwards cannot skip it.
                    if (callback != null) callback.onSuccess();
                    if (collected) {
                        showTip((ViewGroup) ((Activity)context).getWindow().getDecorView(), context, history.getTransFromLanguage(), history.getTransToLanguage(),history.getOriginalText());
                    }
                }

                @Override
                public void onFailure() {
                    history.setCollect(!collected);
                    icon.setImageResource(collected ? uncollectImg : collectImg);
                    if (callback != null) callback.onFailure();
                }
            });

        }else {

            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(context, 1);
            LoginSogouManager.UserInfoListener resultListener = new LoginSogouManager.UserInfoListener() {
                @Override
                public void onUserInfoReceived(UserInfo userInfo) {
                    // The retry passes the same callback, so it is notified of the sync started
                    // after login.
                    toggleCollectWithCallback(context, collectImg, uncollectImg, history, icon, from, callback);
                    LoginSogouManager.getInstance().removeResultListener(this);
                }

                @Override
                public void onFail(int i, String s) {
                    LoginSogouManager.getInstance().removeResultListener(this);
                }
            };
            LoginSogouManager.getInstance().addResultListener(resultListener);
        }
    }

    /**
     * Variant for a CollectView, which draws its own collected look; the same login and
     * 200-character rules apply.
     */
    public void toggleCollectView(final Context context,
                              final WordHistory history,
                              final CollectView collectView,
                              final int from) {
        if (LoginSogouManager.getInstance().isWeixinLogin()){
            final boolean collected=!history.isCollect();
            if (collected && (history.originalText.length() > 200 || history.translatedText.length() > 200)){
                STToastUtils.showTextRes(context, R.string.p07_collect_too_long);
                return;
            }
            history.setCollect(collected);
            WordSyncManager.instance.syncWordItem(collected, new WordItem(history), true, from, new WordBookDataManager.SyncListener() {
                @Override
                public void onFinish() {
                    if (collected) {
                        // A successful collect plays the view's animation instead of setting it
                        // directly, while a successful uncollect sets it to not collected.
                        collectView.playAnim();
                        showTip((ViewGroup) ((Activity)context).getWindow().getDecorView(), context, history.getTransFromLanguage(), history.getTransToLanguage(),history.getOriginalText());
                    }else{
                        collectView.setCollected(false);
                    }
                }

                @Override
                public void onFailure() {
                    history.setCollect(!collected);
                    // Restores the view to its state before the toggle, matching the reverted
                    // history flag.
                    collectView.setCollected(!collected);
                }
            });

        }else {
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(context, 1);
            LoginSogouManager.UserInfoListener resultListener = new LoginSogouManager.UserInfoListener() {
                @Override
                public void onUserInfoReceived(UserInfo userInfo) {
                    toggleCollectView(context, history, collectView, from);
                    LoginSogouManager.getInstance().removeResultListener(this);
                }

                @Override
                public void onFail(int i, String s) {
                    LoginSogouManager.getInstance().removeResultListener(this);
                }
            };
            LoginSogouManager.getInstance().addResultListener(resultListener);
        }
    }

}
