/*
 * Drives the source/target language header of a translation screen: two tappable language labels,
 * a middle swap button, and a VerticalDrawerLayout that holds the language list. Label taps move a
 * small state machine, stored in the swap button's tag, through operateLanguageWindow. That method
 * either opens the drawer through initDrawer or points the open list at the other side through
 * updatePopupWindow. Picks from the list arrive in onLanClick, which writes to the LanguageStore
 * obtained from LanManager, handles a pick that makes both sides equal, and refreshes the labels
 * through updateLanguageTextView, which reports to the outer SelectorCallback via mInnerCallback.
 * A swap tap animates bitmap copies of both labels as WindowManager overlays and restores the real
 * views when the animation ends, while a download observer is tied to the drawer being open and
 * attached.
 */
package com.evrovan.translator.language;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.VerticalDrawerLayout;
import com.evrovan.translator.R;
import com.evrovan.translator.language.view.LanLayout;

import app.language.picker.LanguageAdapter;
import app.language.picker.LanguageInfo;
import app.language.picker.LanguageStore;
import app.language.picker.LanguageSupport;
import download.DownloadManager;
import download.LanLayoutDownloadObserver;
import app.offline.OfflinePackageLoader;
import app.translate.report2.TextTranslateReporter;
import app.util4.CpuUtils;
import app.util2.ScreenUtils;

/**
 * One instance is both the click listener for the two label containers and the swap button, and
 * the item listener of the language list, so header taps and list picks share the same state.
 */
public class LanguageSelectorManager implements View.OnClickListener, LanguageAdapter.OnLanClickListener {
    private ImageView mCopyLeftImage;
    private ImageView mCopyRightImage;
    private ImageView mIvSwitch;

    private ViewGroup mFlLeftLanLayout;
    private ViewGroup mFlRightLanLayout;

    private TextView mTvFromLan;
    private TextView mTvToLan;

    private View mFromDivider;
    private View mToDivider;

    private ImageView mIvFromLanArrow;
    private ImageView mIvToLanArrow;

    /**
     * The caller's drawer listener; the listener installed in initDrawer forwards every drawer
     * event to it after doing its own work.
     */
    private DrawerLayout.DrawerListener drawerListener;

    /**
     * Cached result of mController.hasRecent(); refreshed by updateExchangeView when not in
     * original mode and by onLanClick, and read by the swap click to choose between animating and
     * showing a toast.
     */
    private boolean mCanSwitchLanguage;
    /**
     * Which side the open list edits: true for the source label, false for the target. It is set
     * by initDrawer and updatePopupWindow, and onLanClick reads it to choose between setCurrent
     * and addRecent.
     */
    private boolean mIsLanChooseLeft;
    /**
     * When true, label and swap clicks return right after their report or callback step, so no
     * list opens and no swap runs.
     */
    private boolean mIsForbiddenClickSwitch = false;

    /**
     * Both this and mDownloadObserver are created in initDrawer, so they stay null until the
     * drawer is first opened; that is why the attach listener and updateLanguageList check them.
     */
    private LanLayout mLanLayout;
    private DownloadManager.DownloadObserver mDownloadObserver;

    private SelectorCallback mOutCallback;
    /**
     * Per-type language store that holds the current (source) language, the selected (target)
     * language and the recent list; every label, list and swap decision reads it.
     */
    private LanguageStore mController;
    private WindowManager mWindowManager;
    private Activity mActivity;
    /**
     * mLastLanInfo and mSelectLanguageAuto track a pick that made both sides equal. The pick is
     * kept so that closing the drawer or tapping a label can replay it through onLanClick, and
     * with the flag set the replay takes the auto-detect branch.
     */
    private LanguageInfo mLastLanInfo;
    private boolean mSelectLanguageAuto;
    private VerticalDrawerLayout mDrawerLayout;
    /**
     * The drawer_tran_setting container; taps on it close the selector only after
     * setClickEmptyToClose has been called.
     */
    private final View mListContainerView;

    /**
     * When non-null, taps on either label go to this callback and the built-in drawer is skipped
     * entirely.
     */
    private ShowLanguageListCallback mShowLanguageListCallback;

    public interface ShowLanguageListCallback{
        void onClickFromLan();
        void onClickToLan();
        String getFromLan();
        String getToLan();
    }
    /**
     * Same as the five-argument constructor, then hands label taps to showLanguageListCallback.
     * Its getFromLan and getToLan are never called by this class.
     */
    public LanguageSelectorManager(int type, View view, Activity activity,
                                   DrawerLayout.DrawerListener listener,
                                   SelectorCallback callback,ShowLanguageListCallback showLanguageListCallback){
        this(type,view,activity,listener,callback);
        mShowLanguageListCallback = showLanguageListCallback;
    }
    public LanguageSelectorManager(int type, View view, Activity activity,
                                   DrawerLayout.DrawerListener listener,
                                   SelectorCallback callback) {

        // All views come from the passed root, so the layout must contain these ids; type chooses
        // which store LanManager returns.
        mIvSwitch = view.findViewById(R.id.iv_switch);
        mFlLeftLanLayout = view.findViewById(R.id.fl_left_lan_layout);
        mFlLeftLanLayout.setOnClickListener(this);
        mFlRightLanLayout = view.findViewById(R.id.fl_right_lan_layout);
        mFlRightLanLayout.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
        mTvFromLan = view.findViewById(R.id.tv_from_lan);
        mTvToLan = view.findViewById(R.id.tv_to_lan);
        mFromDivider = view.findViewById(R.id.from_divider);
        mToDivider = view.findViewById(R.id.to_divider);
        mIvFromLanArrow = view.findViewById(R.id.iv_from_lan_arrow);
        mIvToLanArrow = view.findViewById(R.id.iv_to_lan_arrow);
        mDrawerLayout = view.findViewById(R.id.drawer_layout);
        // The layout may have no drawer, which is why every drawer use in this class first checks
        // for null.
        if (mDrawerLayout != null) {
            mDrawerLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Re-registers on re-attach only if the drawer is still open, matching the
                    // register-on-open rule of the listener set in initDrawer.
                    if (mDownloadObserver != null && mDrawerLayout.isDrawerOpen()) {
                        DownloadManager.getInstance().registerObserver(mDownloadObserver);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detaching always unregisters, so the download manager stops calling into a
                    // list that is off screen.
                    if (mDownloadObserver != null) {
                        DownloadManager.getInstance().unregisterObserver(mDownloadObserver);
                    }
                }
            });
        }
        mListContainerView  = view.findViewById(R.id.drawer_tran_setting);

        mActivity = activity;
        mWindowManager = mActivity.getWindowManager();
        mOutCallback = callback;
        mController = LanManager.LanManagerCompanion.getInstance().getManager(type);
        // mOutCallback is already assigned at this point, so the first text set in
        // updateLanguageTextView fires onFromLanChanged, onToLanChanged and onLanguageNamesChanged
        // on the outer callback. needCallback is false, so the types callback does not fire.
        updateExchangeView(mController.isOriginal());
        updateLanguageTextView(false);

        // Stored last; it is only read once initDrawer installs the drawer listener.
        drawerListener = listener;
    }

    //更新当前语言左侧复制的view的位置
    private void updateLeftCopyPosition(final int[] srcLocation, ValueAnimator valueAnimator) {
        // The overlay is set to null when the animation ends, so any late animation frame becomes
        // a no-op.
        if (mCopyLeftImage == null) {
            return;
        }
        // Skips updateViewLayout once the activity is finishing or destroyed.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        int translateValue = (Integer) valueAnimator.getAnimatedValue();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mCopyLeftImage.getLayoutParams();
        // The overlay moves right from its start x: with a start of 40 and a delta of 300, x goes
        // from 40 to 340 over the animation.
        params.x = srcLocation[0] + translateValue;
        mWindowManager.updateViewLayout(mCopyLeftImage, params);
    }

    //更新目标语言复制的view的位置
    private void updateRightCopyPosition(final int[] srcLocation, ValueAnimator valueAnimator) {
        if (mCopyRightImage == null) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        int translateValue = (Integer) valueAnimator.getAnimatedValue();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mCopyRightImage.getLayoutParams();
        // The mirror of the left copy: it subtracts the animated value, so this copy moves left
        // from its start x.
        params.x = srcLocation[0] - translateValue;
        mWindowManager.updateViewLayout(mCopyRightImage, params);
    }

    /**
     * Runs when the list closes. If the last pick left both sides equal, onLanClick is called
     * again with the same info; both of its branches then clear mSelectLanguageAuto, so a second
     * call here does nothing.
     */
    private void checkSameLanProblem() {
        if (mSelectLanguageAuto && mLastLanInfo != null) {
            onLanClick(mLastLanInfo, mLastLanInfo.getPosition());

        }
    }

    //复制语言layout bitmap 绘制到window
    private ImageView createCopyImageView(int x, int y, Bitmap bitmap) {
        // The overlay is neither focusable nor touchable, so it never takes input from the screen
        // below. Top-left gravity makes x and y absolute window offsets, matching the positions
        // that switchLanguageAnimator measures.
        WindowManager.LayoutParams imageLayoutParams = new WindowManager.LayoutParams();
        imageLayoutParams.format = PixelFormat.TRANSLUCENT;
        imageLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        imageLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        imageLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        imageLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        imageLayoutParams.x = x;
        imageLayoutParams.y = y;
        imageLayoutParams.alpha = 1.0f;

        ImageView imageView = new ImageView(mActivity);
        imageView.setImageBitmap(bitmap);
        // Adds a window to the activity's WindowManager; startSwitchAnimation removes both
        // overlays when the animation ends.
        mWindowManager.addView(imageView, imageLayoutParams);
        return imageView;
    }
    /**
     * Target of the method reference in setClickEmptyToClose.
     */
    private void onListContainerClick(View v) {
        closeLanguageSelector();
    }

    private void startSwitchAnimation(int leftDelta, final int[] left, int rightDelta, final int[] right) {

        // Two int animators run from 0 to their deltas together for 400 ms; every frame moves one
        // overlay by the current value.
        ValueAnimator startAnimationL = ValueAnimator.ofInt(0, leftDelta);
        startAnimationL.addUpdateListener(animation -> updateLeftCopyPosition(left, animation));

        ValueAnimator startAnimationR = ValueAnimator.ofInt(0, rightDelta);
        startAnimationR.addUpdateListener(animation -> updateRightCopyPosition(right, animation));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(startAnimationL, startAnimationR);
        animatorSet.setDuration(400);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The real containers are hidden while the animation runs, so only the moving
                // copies show.
                mFlLeftLanLayout.setVisibility(View.GONE);
                mFlRightLanLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The whole cleanup is skipped once the activity is destroyed.
                if (!mActivity.isDestroyed()){
                    mController.isDirty();
                    if (mLanLayout != null) {
                        mLanLayout.notifyDataChange();
                    }
                    // The labels are read back from the store only now, after the copies have
                    // reached their end positions.
                    updateLanguageTextView(false);
                    mFlLeftLanLayout.setVisibility(View.VISIBLE);
                    mFlRightLanLayout.setVisibility(View.VISIBLE);
                    // The overlays are removed and their fields set to null, which also makes the
                    // update*CopyPosition methods return early.
                    mWindowManager.removeView(mCopyLeftImage);
                    mWindowManager.removeView(mCopyRightImage);
                    mCopyLeftImage = null;
                    mCopyRightImage = null;
                    // Re-enables the three controls that switchLanguageAnimator disabled at the
                    // start.
                    mIvSwitch.setEnabled(true);
                    mFlLeftLanLayout.setEnabled(true);
                    mFlRightLanLayout.setEnabled(true);
                }

            }
        });
        animatorSet.start();
    }

    /**
     * Report type for TextTranslateReporter: 2 while the drawer is open, otherwise 1, including
     * when there is no drawer.
     */
    private int getTypeFromDrawerIsOpen(){
        if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * The first-open path, reached from state 0. It builds the list, installs the drawer listener
     * and opens the drawer.
     */
    private void initDrawer(boolean chooseLeftLan) {
        View textOfflineView = mActivity.findViewById(R.id.offline_help_info);
        // The offline help text shows only on a 64-bit CPU, the same check onPageResume uses
        // before refreshing offline packages.
        if (CpuUtils.is64BitCpu()) {
            textOfflineView.setVisibility(View.VISIBLE);
        } else {
            textOfflineView.setVisibility(View.GONE);
        }

        // A new listener is installed on every call, and it wraps the caller's drawerListener so
        // the caller still receives each event.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // mDownloadObserver is created further down in this method, before the drawer
                // opens, so it is set by the time this callback runs.
                DownloadManager.getInstance().registerObserver(mDownloadObserver);
                if (drawerListener != null)
                    drawerListener.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                DownloadManager.getInstance().unregisterObserver(mDownloadObserver);
                // On close, the header goes back to the state 0 look: both titles in the normal
                // color, no dividers, down arrows, and tag 0, so the next label tap goes through
                // initDrawer again.
                updateExchangeView(mController.isOriginal());
                mTvFromLan.setTextColor(mActivity.getResources().getColor(R.color.text_title_color));
                mTvToLan.setTextColor(mActivity.getResources().getColor(R.color.text_title_color));
                mFromDivider.setVisibility(View.GONE);
                mToDivider.setVisibility(View.GONE);
                mIvFromLanArrow.setImageResource(R.drawable.icon_arrow_down);
                mIvToLanArrow.setImageResource(R.drawable.icon_arrow_down);
                mIvSwitch.setTag(0);
                // A same-language pick left open when the drawer closes is resolved here.
                checkSameLanProblem();
                if (drawerListener != null)
                    drawerListener.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (drawerListener != null)
                    drawerListener.onDrawerStateChanged(newState);
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                if (drawerListener != null)
                    drawerListener.onDrawerSlide(drawerView, slideOffset);
            }

        });


        // The list is looked up in the activity, not in the root passed to the constructor, and it
        // gets a fresh download observer on each open.
        mLanLayout = mActivity.findViewById(R.id.lanLayout);
        mDownloadObserver = new LanLayoutDownloadObserver(mLanLayout);
        mIsLanChooseLeft = chooseLeftLan;
        // The source side uses the recent list, the language types and getCallback with true. The
        // target side uses the recent items, the language names and getListener with false.
        // updatePopupWindow repeats this split.
        if (chooseLeftLan) {
            mLanLayout.updateData(mController.getRecentList(),
                    mController.getLanguageTypes(), this,
                    mController.getCallback(), true);
        } else {
            mLanLayout.updateData(mController.getRecentItems(), mController.getLanguageNames(),
                    this, mController.getListener(), false);
        }
        mDrawerLayout.invalidate();
        // onPageResume(true) refreshes the offline package state, the labels, the list and the
        // swap button before the drawer opens.
        onPageResume(true);
        mDrawerLayout.openDrawerView();
    }

    // state: 0 = no side selected, 1 = source language list open, 2 = target language list open
    private void operateLanguageWindow(int currentState, int nextState) {
        switch (nextState) {
            // Closing the drawer triggers onDrawerClosed, which resets the header visuals and the
            // tag.
            case 0:
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                }
                break;
            case 2:
                // Tapping the side whose list is already open closes the list.
                if (currentState == nextState) {
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                        mDrawerLayout.closeDrawer();
                    }
                } else {
                    // While a list is open the swap button is disabled, the edited side's title
                    // takes the highlight color, and its arrow uses the state-list drawable.
                    mIvSwitch.setEnabled(false);
                    mIvSwitch.setImageResource(R.drawable.icon_arrow_disable);
                    mTvFromLan.setTextColor(mActivity.getResources().getColor(R.color.text_title_color));
                    mTvToLan.setTextColor(mActivity.getResources().getColor(R.color.content_text_color1));
                    mIvFromLanArrow.setImageResource(R.drawable.icon_arrow_down);
                    mIvToLanArrow.setImageResource(R.drawable.icon_arrow_down_state_list);
                    mIvSwitch.setTag(2);
                    // From state 0 the drawer still has to be opened. From the other state the
                    // drawer is already open, so only the underline slides and the list reloads
                    // for this side.
                    if (currentState == 0) {
                        mFromDivider.setVisibility(View.GONE);
                        mToDivider.setVisibility(View.VISIBLE);
                        initDrawer(false);
                    } else {
                        startUnderlineAnimation(false);
                        updatePopupWindow(false);
                    }
                }
                break;
            case 1:
                // The mirror of case 2, for the source side.
                if (currentState == nextState) {
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                        mDrawerLayout.closeDrawer();
                    }
                } else {
                    mIvSwitch.setEnabled(false);
                    mIvSwitch.setImageResource(R.drawable.icon_arrow_disable);
                    mTvFromLan.setTextColor(mActivity.getResources().getColor(R.color.content_text_color1));
                    mTvToLan.setTextColor(mActivity.getResources().getColor(R.color.text_title_color));
                    mIvFromLanArrow.setImageResource(R.drawable.icon_arrow_down_state_list);
                    mIvToLanArrow.setImageResource(R.drawable.icon_arrow_down);
                    mIvSwitch.setTag(1);
                    if (currentState == 0) {
                        mFromDivider.setVisibility(View.VISIBLE);
                        mToDivider.setVisibility(View.GONE);
                        initDrawer(true);
                    } else {
                        startUnderlineAnimation(true);
                        updatePopupWindow(true);
                    }
                }
                break;
            default:
                break;
        }
        // The labels are refreshed on every transition, including plain closes.
        updateLanguageTextView(false);
    }

    private void showSameLanToast(boolean isRight, String content) {
        // The toast text is built from string resources: a prefix, the from or to word chosen by
        // isRight, a joining word, and then content.
        StringBuilder toastString = new StringBuilder();
        toastString.append(mActivity.getString(R.string.try_switch_or_choose))
                .append(isRight ? mActivity.getString(R.string.from)
                        : mActivity.getString(R.string.to))
                .append(mActivity.getString(R.string.is_same_with))
                .append(content);
        STToastUtils.show(mActivity, toastString.toString());
    }

    private void startUnderlineAnimation(final boolean leftChange) {
        // Uses the containers' left edges in parent coordinates. With the left container at 0 and
        // the right at 500, leftChange true moves the target divider by -500, onto the source
        // label.
        int leftlocation = mFlLeftLanLayout.getLeft();
        int rightlocation = mFlRightLanLayout.getLeft();
        TranslateAnimation animation;
        if (leftChange) {
            //动画开始的位置x为0
            animation = new TranslateAnimation(0, leftlocation - rightlocation, 0, 0);
        } else {
            animation = new TranslateAnimation(0, rightlocation - leftlocation, 0, 0);
        }
        animation.setDuration(200);
        animation.setRepeatCount(0);//动画的重复次数
        animation.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the moved divider in place until the end listener swaps the visibility
        // and clears the animation.
        animation.setFillAfter(true);//设置为true，动画转化结束后被应用
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the divider on the newly edited side is shown, the other is hidden,
                // and its leftover translation is cleared.
                if (leftChange) {
                    mFromDivider.setVisibility(View.VISIBLE);
                    mToDivider.setVisibility(View.GONE);
                    mToDivider.clearAnimation();
                } else {
                    mToDivider.setVisibility(View.VISIBLE);
                    mFromDivider.setVisibility(View.GONE);
                    mFromDivider.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The divider that is currently visible is the one that slides toward the newly chosen
        // side.
        if (leftChange) {
            mToDivider.startAnimation(animation);
        } else {
            mFromDivider.startAnimation(animation);
        }
    }

    private void switchLanguageAnimator() {

        // All three controls are disabled to stop a second swap or list tap until the animation
        // end handler enables them again.
        mIvSwitch.setEnabled(false);
        mFlLeftLanLayout.setEnabled(false);
        mFlRightLanLayout.setEnabled(false);

        // Window positions place the overlays, while getLeft and getRight, in parent coordinates,
        // give the distances to travel.
        int[] left = new int[2];
        mFlLeftLanLayout.getLocationInWindow(left);
        int[] right = new int[2];
        mFlRightLanLayout.getLocationInWindow(right);

        int preLeftLeft = mFlLeftLanLayout.getLeft();
        int preLeftRight = mFlLeftLanLayout.getRight();
        int preRightLeft = mFlRightLanLayout.getLeft();
        int preRightRight = mFlRightLanLayout.getRight();

        // Each container is snapshotted from its drawing cache; createBitmap copies the cache
        // before it is destroyed.
        mFlLeftLanLayout.setDrawingCacheEnabled(true);
        Bitmap leftBitmap = Bitmap.createBitmap(mFlLeftLanLayout.getDrawingCache());
        mFlLeftLanLayout.destroyDrawingCache();
        mFlRightLanLayout.setDrawingCacheEnabled(true);
        Bitmap rightBitmap = Bitmap.createBitmap(mFlRightLanLayout.getDrawingCache());
        mFlRightLanLayout.destroyDrawingCache();

        // The status bar height is subtracted from the window y before the overlays are placed.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mActivity);
        mCopyLeftImage = createCopyImageView(left[0], left[1] - statusBarHeight, leftBitmap);
        mCopyRightImage = createCopyImageView(right[0], right[1] - statusBarHeight, rightBitmap);

        // The left copy travels the gap between the left edges, and the right copy travels the gap
        // between the right edges. With left [20,220] and right [300,560], the left copy moves
        // +280 to start at 300, and the right copy moves −340 so its right edge lands at 220.
        int finalRightDelta = preRightRight - preLeftRight;
        int finalLeftDelta = preRightLeft - preLeftLeft;
        // The start is posted to the overlay's queue, so it runs on a later pass after addView.
        mCopyRightImage.post(() -> startSwitchAnimation(finalLeftDelta, left, finalRightDelta, right));
    }

    /**
     * Original mode always disables the swap button and leaves mCanSwitchLanguage unchanged.
     * Otherwise the button is enabled only when the store has recent entries.
     */
    private void updateExchangeView(boolean isOriginal) {
        if (isOriginal) {
            mIvSwitch.setEnabled(false);
            mIvSwitch.setImageResource(R.drawable.icon_arrow_disable);
        } else {
            mCanSwitchLanguage = mController.hasRecent();
            if (mCanSwitchLanguage) {
                mIvSwitch.setEnabled(true);
                mIvSwitch.setImageResource(R.drawable.exchange_state_list);
            } else {
                mIvSwitch.setEnabled(false);
                mIvSwitch.setImageResource(R.drawable.icon_arrow_disable);
            }
        }
    }

    /**
     * Text is compared first, so the from and to change callbacks fire only on a real change. The
     * names callback fires on every call, and the types callback only when needCallback is true,
     * which is the case on the pick paths.
     */
    private void updateLanguageTextView(boolean needCallback) {
        String currentLanguage = mController.getCurrent().getLan();
        String selectedLanguage = mController.getSelected().getLan();
        if (!mTvFromLan.getText().toString().equals(currentLanguage)) {
            mTvFromLan.setText(currentLanguage);
            mInnerCallback.onFromLanChanged();
        }
        if (!mTvToLan.getText().toString().equals(selectedLanguage)) {
            mTvToLan.setText(selectedLanguage);
            mInnerCallback.onToLanChanged();
        }
        mInnerCallback.onLanguageNamesChanged(currentLanguage, selectedLanguage);
        if (needCallback) {
            mInnerCallback.onLanguageTypesChanged(mController.getCurrent().getLanType(), mController.getSelected().getLanType());
        }
    }

    /**
     * Does nothing unless the drawer is open; it only swaps which side the open list edits.
     */
    private void updatePopupWindow(boolean chooseLeftLan) {
        if (mDrawerLayout == null || !mDrawerLayout.isDrawerOpen()) {
            return;
        }
        mIsLanChooseLeft = chooseLeftLan;
        if (chooseLeftLan) {
            mLanLayout.updateData(mController.getRecentList(), mController.getLanguageTypes(), this, mController.getCallback(), true);
        } else {
            mLanLayout.updateData(mController.getRecentItems(), mController.getLanguageNames(), this, mController.getListener(), false);
        }
    }

    public void closeLanguageSelector() {
        // Returns early with no drawer, a closed drawer, or a finishing or destroyed activity.
        if (mDrawerLayout == null || !mDrawerLayout.isDrawerOpen()) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mDrawerLayout.closeDrawer();
        // The replay clears mSelectLanguageAuto, so when onDrawerClosed calls checkSameLanProblem
        // again it does nothing.
        checkSameLanProblem();
    }

    /**
     * The left side always maps to the store's current language and the right side to its selected
     * language.
     */
    public String getLeftLanguageName() {
        return mController.getCurrent().getLan();
    }

    public String getLeftLanguageType() {
        return mController.getCurrent().getLanType();
    }

    public String getRightLanguageName() {
        return mController.getSelected().getLan();
    }

    public String getRightLanguageType() {
        return mController.getSelected().getLanType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_left_lan_layout:
                // An external list handler takes over completely; nothing is reported and no
                // drawer state changes.
                if(mShowLanguageListCallback != null){
                    mShowLanguageListCallback.onClickFromLan();
                    return;
                }
                TextTranslateReporter.Companion.getInstance().reportSourceLangClick(getTypeFromDrawerIsOpen());

                if(mIsForbiddenClickSwitch) {
                    return;
                }
                // While a same-language pick is pending, tapping either label replays it instead
                // of opening a list.
                if (mSelectLanguageAuto) {
                    onLanClick(mLastLanInfo, mLastLanInfo.getPosition());
                } else {
                    // With exactly two recent entries, a label tap acts as a swap. The recursive
                    // call goes through the swap case, so it also reports a middle-switch click.
                    if (mController.getRecentList().size() == 2) {
                        onClick(mIvSwitch);
                    } else {
                        // The tag is null before the first transition and counts as 0. For the
                        // left label, state 0 goes to 1, 1 goes to 0 (close), and 2 goes to 1.
                        int theState = (int) (mIvSwitch.getTag() == null ? 0 : mIvSwitch.getTag());
                        switch (theState) {
                            case 0:
                                operateLanguageWindow(0, 1);
                                break;
                            case 1:
                                operateLanguageWindow(1, 0);
                                break;
                            case 2:
                                operateLanguageWindow(2, 1);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case R.id.iv_switch:
                TextTranslateReporter.Companion.getInstance().reportMiddleSwitchClick(getTypeFromDrawerIsOpen());

                // Forwarded before the forbidden check, so the outer callback sees swap taps even
                // when the swap is blocked.
                mInnerCallback.onSwitchClicked();

                if(mIsForbiddenClickSwitch) {
                    return;
                }
                if (mCanSwitchLanguage) {
                    switchLanguageAnimator();
                } else {
                    // When no swap is possible, original mode shows a resource toast; otherwise
                    // the toast text is built from the two current language names.
                    if (mController.isOriginal()) {
                        STToastUtils.show(mActivity, R.string.forbidden_from_original);
                        return;
                    }
                    String currenLanString = mController.getCurrent().getLan();
                    String selectedLanString = mController.getSelected().getLan();
                    String toastText = "暂不支持从" + selectedLanString + "翻译成" + currenLanString;
                    STToastUtils.show(mActivity, toastText);
                }
                break;
            case R.id.fl_right_lan_layout:
                if(mShowLanguageListCallback != null){
                    mShowLanguageListCallback.onClickToLan();
                    return;
                }
                TextTranslateReporter.Companion.getInstance().reportTargetLangClick(getTypeFromDrawerIsOpen());

                if(mIsForbiddenClickSwitch) {
                    return;
                }
                if (mSelectLanguageAuto) {
                    onLanClick(mLastLanInfo, mLastLanInfo.getPosition());
                } else {
                    if (mController.getRecentList().size() == 2) {
                        onClick(mIvSwitch);
                    } else {
                        // For the right label, state 0 goes to 2, 1 goes to 2, and 2 goes to 0
                        // (close).
                        int theState = (int) (mIvSwitch.getTag() == null ? 0 : mIvSwitch.getTag());
                        switch (theState) {
                            case 0:
                                operateLanguageWindow(0, 2);
                                break;
                            case 1:
                                operateLanguageWindow(1, 2);
                                break;
                            case 2:
                                operateLanguageWindow(2, 0);
                                break;
                            default:
                                break;
                        }
                    }
                }
            // The right-label case has no break of its own and falls through here, where the only
            // action is break.
            default:
                break;

        }
    }

    @Override
    public void onLanClick(LanguageInfo info, int position) {
        // Kept so that checkSameLanProblem or a label tap can replay this pick.
        mLastLanInfo = info;
        final String newFromLanguage, newToLanguage;

        // A source-side pick replaces the current language; a target-side pick goes through
        // addRecent, and both sides are then read back from the store.
        if (mIsLanChooseLeft) {
            mController.setCurrent(info);
            newFromLanguage = mController.getCurrent().getLan();
            newToLanguage = mController.getSelected().getLan();
            if (newFromLanguage != null && newFromLanguage.equals(newToLanguage)) {
                // First collision: the flag is set and the list moves to the other side (1 to 2)
                // with the drawer still open, so a different language can be picked there.
                if (!mSelectLanguageAuto) {
                    mSelectLanguageAuto = true;
                    operateLanguageWindow(1, 2);
                } else {
                    // Second collision: the flag is cleared, auto-detect is set (true on this
                    // side, false on the target side), and the toast suggests English if the pick
                    // is zh-CHS and zh-CHS otherwise. The drawer then closes and the language
                    // types are pushed.
                    mSelectLanguageAuto = false;
                    mController.setAutoDetect(true);
                    mLanLayout.notifyDataChange();
                    showSameLanToast(false, info.getLanType().equals("zh-CHS") ?
                            LanguageSupport.getFullName("en") : LanguageSupport.getFullName("zh-CHS"));
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                        mDrawerLayout.closeDrawer();
                    }
                    updateLanguageTextView(true);
                }
            } else {
                // No collision: the drawer closes and the new names and types go to the outer
                // callback.
                mSelectLanguageAuto = false;
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                }
                updateLanguageTextView(true);
            }
        } else {
            mController.addRecent(info);
            newFromLanguage = mController.getCurrent().getLan();
            newToLanguage = mController.getSelected().getLan();
            if (newFromLanguage != null && newFromLanguage.equals(newToLanguage)) {
                if (!mSelectLanguageAuto) {
                    mSelectLanguageAuto = true;
                    operateLanguageWindow(2, 1);
                } else {
                    mSelectLanguageAuto = false;
                    mController.setAutoDetect(false);
                    mLanLayout.notifyDataChange();
                    showSameLanToast(true, info.getLanType().equals("zh-CHS") ?
                            LanguageSupport.getFullName("en") : LanguageSupport.getFullName("zh-CHS"));
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                        mDrawerLayout.closeDrawer();
                    }
                    updateLanguageTextView(true);
                }
            } else {
                mSelectLanguageAuto = false;
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                }
                updateLanguageTextView(true);
            }
        }
        // With no recent entries this passes true, which disables the button. Otherwise it passes
        // false, which re-checks hasRecent and enables the button.
        mCanSwitchLanguage = mController.hasRecent();
        updateExchangeView(!mCanSwitchLanguage);
    }

    public void onPageResume(boolean switchToPage) {
        // The offline refresh runs only on a 64-bit CPU. Any exception is printed and swallowed,
        // so the label, list and button refresh still run.
        try {
            if (CpuUtils.is64BitCpu()) {
                OfflinePackageLoader.getInstance().refreshPackageStates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateLanguageTextView(false);
        updateLanguageList(switchToPage);
        updateExchangeView(mController.isOriginal());
    }

    public void saveData() {
        mController.saveData();
    }

    public void setClickEmptyToClose() {
        // Until this is called, tapping the empty list container does nothing.
        mListContainerView.setOnClickListener(this::onListContainerClick);
    }

    public void setSelectorCallback(SelectorCallback callback) {
        mOutCallback = callback;
    }


    /**
     * false dims the swap button, the titles and the arrows to 0.2 alpha and disables all three
     * controls; the dividers are left alone. updateExchangeView and the swap animation end can
     * re-enable the swap button later.
     */
    public void setTitleClickable(boolean b) {
        float alpha = b ? 1.0f : 0.2f;
        mIvSwitch.setEnabled(b);
        mFlRightLanLayout.setEnabled(b);
        mFlLeftLanLayout.setEnabled(b);
        mIvSwitch.setAlpha(alpha);
        mTvFromLan.setAlpha(alpha);
        mTvToLan.setAlpha(alpha);
        mIvFromLanArrow.setAlpha(alpha);
        mIvToLanArrow.setAlpha(alpha);
    }

    public void startSelectFromLan() {
        // Behaves exactly like tapping the source label, including the external handler and the
        // reporting.
        onClick(mFlLeftLanLayout);
    }

    public void updateLanguageList(boolean switchToPage) {
        if (mDrawerLayout == null) {
            return;
        }
        // The list is refreshed only when switching to the page or while the drawer is open, and
        // never before initDrawer has created it.
        if (switchToPage || mDrawerLayout.isDrawerOpen()) {

            if (mLanLayout != null) {
                mLanLayout.notifyDataChange();
            }
        }
    }

    public interface SelectorCallback {
        void onSwitchClicked();
        void onToLanChanged();
        void onFromLanChanged();
        void onLanguageNamesChanged(String fromLanName, String toLanName);
        void onLanguageTypesChanged(String fromType, String toType);
    }

    /**
     * Each method returns when mOutCallback is null, so setSelectorCallback(null) is allowed and
     * events before a callback is set are dropped.
     */
    private SelectorCallback mInnerCallback = new SelectorCallback() {

        @Override
        public void onSwitchClicked() {
            if (mOutCallback == null){
                return;
            }
            mOutCallback.onSwitchClicked();
        }

        @Override
        public void onToLanChanged() {
            if (mOutCallback == null) {
                return;
            }
            mOutCallback.onToLanChanged();
        }

        @Override
        public void onFromLanChanged() {
            if (mOutCallback == null) {
                return;
            }
            mOutCallback.onFromLanChanged();
        }

        @Override
        public void onLanguageNamesChanged(String fromLanName, String toLantName) {
            if (mOutCallback == null) {
                return;
            }
            mOutCallback.onLanguageNamesChanged(fromLanName, toLantName);
        }

        @Override
        public void onLanguageTypesChanged(String fromType, String toType) {
            if (mOutCallback == null) {
                return;
            }
            mOutCallback.onLanguageTypesChanged(fromType, toType);
        }
    };
}
