/*
 * Runs the camera screen's language bar: it shows the source (from) and target (to) language
 * names, opens and closes a sliding language list, swaps the pair, and reports changes to the host
 * through LanguageCallback. Language state lives in the LanguageStore fetched in the constructor;
 * the two TextViews mirror it, and getFromLanguage/getToLanguage read it back, or fixed values
 * while the activity is in menu mode. init must run before the other methods, because it stores
 * the activity and callback and binds every view. Tapping a side opens the list (enterLanChoose,
 * showLanClickBg, changeLanBarStatus, then the slide-in), a pick comes back through onLanClick,
 * and exitLanChoose slides the list out and resets the bar. The onShow* hooks carry language pairs
 * between the take, erase and show picture screens through the public special* fields.
 */
package com.evrovan.translator.cameratranslate.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.cameratranslate.fragment.ErasePicFragment;
import com.evrovan.translator.cameratranslate.fragment.ShowPicFragment;
import com.evrovan.translator.cameratranslate.takepic.TakePicFragment;
import com.evrovan.translator.cameratranslate.view.CustomTitleLayout;
import com.evrovan.translator.language.LanManager;
import com.evrovan.translator.language.view.LanLayout;
import com.evrovan.translator.utils.NoDoubleClickedListener;

import ocr.translate.Logger2;
import app.language.picker.LanguageInfo;
import app.language.picker.LanguageAdapter;
import app.language.picker.LanguageStore;
import app.language.picker.LanguageSupport;
import app.report.photo.PhotoTranslateReporter;
import camera.translate.ui.CameraFragmentController;
import download.DownloadManager;
import download.LanLayoutDownloadObserver;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Registered as the click listener of the back, switch and dim-background views, and passed to
 * LanLayout.updateData as the item listener, so picks from the list arrive at onLanClick.
 */
public class CameraLanguageManager implements View.OnClickListener, LanguageAdapter.OnLanClickListener {
    private static final String TAG = "Language";
    private CameraActivity activity;
    private View mToDivider;
    private TextView mTvFromLan;
    private ImageView mIvFromLanArrow;
    private TextView mTvToLan;
    private View mIvRight;
    private ImageView mIvToLanArrow;
    private ViewGroup mLlLanClickLayout;
    private LanLayout mLanLayout;
    private View mFromDivider;
    private ImageView mIvSwitch;
    private CustomTitleLayout mTitleLayout;
    /**
     * True while the language list is open. enterLanChoose sets it before posting the slide-in, so
     * a tap on the other side while the list is open only re-targets the list instead of animating
     * again.
     */
    private boolean mIsEnterLanChoose = false;
    private ImageView mIvClose;
    private Animator mLanWindowAnimator;
    /**
     * Side the open list edits, true for the from language; written by showLanClickBg and read by
     * onLanClick to choose between setCurrent and addRecent.
     */
    private boolean mIsLanChooseLeft;
    /**
     * Kept by changeSwitcherState; false while the from type is "auto", which makes onClick ignore
     * the switch button.
     */
    private boolean mCanSwitchLanguage = true;
    /**
     * Set when a pick makes both sides equal: the list then flips to the other side, and the next
     * side tap or background tap replays a pick instead of toggling. A completed onLanClick resets
     * it to false.
     */
    private boolean mIsSelectSameLanBefore; // 上次是否选了相同语言
    /**
     * Last pick applied by onLanClick, seeded with the stored target in initData; the side taps
     * and the back key replay it so the list closes through the normal pick path.
     */
    private LanguageInfo mLastLanInfo;
    private ViewGroup mFlLeftLanLayout;
    private ViewGroup mFlRightLanLayout;
    /**
     * Cached measured height of the list, used as the off-screen translationY; for a height of 600
     * px the list slides between -600 and 0. While it is 0 it is read again on each animation.
     */
    private float mLanLayoutHeight = 0;
    private DownloadManager.DownloadObserver mDownloadObserver;

    private ViewGroup mRlLanBar;
    private LanguageStore mController;

    /**
     * 拍照翻译的上次选择语言
     */
    private String mLanguageBeforeForceConvert;

    /**
     * Pair captured when the list slides in; onBackKeyDown compares the current pair with it to
     * close without replaying a pick when nothing changed.
     */
    private String enterFromLang;
    private String enterToLang;
    /**
     * Hand-off state between picture screens, written by the onShow* hooks: the flag is set when
     * the erase screen opens over the show screen, and each pair holds the languages in force when
     * a given screen was left.
     */
    public boolean isSpecialChangType = false;
    public String  specialTakeLanguageFrom = "";
    public String  specialTakeLanguageTo   = "";
    public String  specialEraseLanguageFrom = "";
    public String  specialEraseLanguageTo   = "";
    public String  specialShowPicFrom = "";
    public String  specialShowPicTo   = "";

    /**
     * onBefore*Change fire before the store is updated, onLanguagesChanged after a completed pick
     * or a swap, onLanguagesSet only from setLanguage, and canForceConvert gates the rejection in
     * onLanClick of re-picking the target that setToLanguage replaced.
     */
    public interface LanguageCallback{
        void onLanChooseStart();
        void onLanChooseExited();
        void onBeforeFromLanChange();
        void onBeforeToLanChange();
        void onLanguagesChanged(String from, String to);
        void onLanguagesSet(String from, String to);
        void onLanguagesSwitched(String from, String to);
        void onViewClicked(View v);
        boolean canForceConvert();
    }
    private LanguageCallback callback;
    /**
     * Only fetches the store; views, activity and callback stay null until init fills them.
     */
    public CameraLanguageManager() {
        mController = LanManager.LanManagerCompanion.getInstance().getManager(3);
    }


    /**
     * The activity must be stored before initView and initData, which find views and read
     * resources through it; views must be bound before initData writes the labels.
     */
    public void init(CameraActivity activity, @NonNull LanguageCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initView(activity);
        initData();
    }

    private Resources getResources(){
        return activity.getResources();
    }
    private String getString(int resId){
        return activity.getString(resId);
    }
    /**
     * Shows the stored pair (current is from, selected is to) and seeds mLastLanInfo with the
     * target, so an early replay has a value.
     */
    private void initData() {
        changeLansUI(mController.getCurrent().getLan(), mController.getSelected().getLan());
        mLastLanInfo = mController.getSelected();
    }

    private void initView(CameraActivity activity) {
        mIvClose = activity.findViewById(R.id.iv_close);
        mRlLanBar = activity.findViewById(R.id.rl_land_bar);
        activity.findViewById(R.id.iv_lan_back).setOnClickListener(this);
        mIvFromLanArrow = activity.findViewById(R.id.iv_from_lan_arrow);
        mIvToLanArrow = activity.findViewById(R.id.iv_to_lan_arrow);
        mLlLanClickLayout = activity.findViewById(R.id.ll_lan_click_layout);
        mLlLanClickLayout.setOnClickListener(this);
        activity.findViewById(R.id.ll_lan_click_layout).setOnClickListener(this);

        mLanLayout = activity.findViewById(R.id.lan_layout);
        mDownloadObserver = new LanLayoutDownloadObserver(mLanLayout);

        mTvFromLan = activity.findViewById(R.id.tv_from_lan);
        mTvToLan = activity.findViewById(R.id.tv_to_lan);

        mToDivider = activity.findViewById(R.id.to_divider);
        mFromDivider = activity.findViewById(R.id.from_divider);

        mIvRight = activity.findViewById(R.id.btn_right);

        mIvSwitch = activity.findViewById(R.id.iv_switch);
        mIvSwitch.setOnClickListener(this);

        mFlLeftLanLayout = activity.findViewById(R.id.fl_lan_left_layout);
        // Each side container's tag holds a Boolean meaning this side's list is open, with null
        // treated as false. Tapping the open side closes the list; tapping the closed side opens
        // it for that side.
        mFlLeftLanLayout.setOnClickListener(new NoDoubleClickedListener(){
            @Override
            public void onNoDoubleClick(@NotNull View v) {
                // With a same-language conflict pending, re-applying the last pick runs
                // onLanClick's completion path, which resolves the clash and closes the list.
                if (mIsSelectSameLanBefore) {
                    onLanClick(mLastLanInfo, mLastLanInfo.getPosition());
                    return;
                }
                if(mFlLeftLanLayout.getTag() == null){
                    mFlLeftLanLayout.setTag(false);
                }
                if(mFlRightLanLayout.getTag() == null){
                    mFlRightLanLayout.setTag(false);
                }
                if((Boolean)mFlLeftLanLayout.getTag()){
                    mFlRightLanLayout.setTag(false);
                    exitLanChoose();
                }else{
                    boolean isOtherIsChoose = false;
                    if((Boolean)mFlRightLanLayout.getTag()){
                        // The other side was open: slide the underline across and pass isSwitch
                        // true, so changeLanBarStatus leaves the dividers to the animation's end
                        // listener.
                        startUnderlineAnimation(true);
                        isOtherIsChoose = true;
                    }
                    mFlRightLanLayout.setTag(false);
                    mFlLeftLanLayout.setTag(true);
                    enterLanChoose(true,isOtherIsChoose);
                }

            }
        } );

        mFlRightLanLayout = activity.findViewById(R.id.fl_lan_right_layout);
        // Mirror of the left handler, with the sides and the underline direction swapped.
        mFlRightLanLayout.setOnClickListener(new NoDoubleClickedListener() {
            @Override
            public void onNoDoubleClick(@NotNull View v) {
                if (mIsSelectSameLanBefore) {
                    onLanClick(mLastLanInfo, mLastLanInfo.getPosition());
                    return;
                }
                if(mFlLeftLanLayout.getTag() == null){
                    mFlLeftLanLayout.setTag(false);
                }
                if(mFlRightLanLayout.getTag() == null){
                    mFlRightLanLayout.setTag(false);
                }
                if((Boolean)mFlRightLanLayout.getTag()){
                    mFlLeftLanLayout.setTag(false);
                    exitLanChoose();
                }else{
                    boolean isOtherIsChoose = false;
                    if((Boolean)mFlLeftLanLayout.getTag()){
                        isOtherIsChoose = true;
                        startUnderlineAnimation(false);
                    }
                    mFlLeftLanLayout.setTag(false);
                    mFlRightLanLayout.setTag(true);
                    enterLanChoose(false,isOtherIsChoose);
                }
            }
        });
        mTitleLayout = activity.findViewById(R.id.title_layout);
    }


    /**
     * Does nothing in menu mode. The store result is read as [from, to]; the list is refreshed
     * before the null check, so it updates even when either code has no match. A full match
     * repaints the bar and reports the pair via onLanguagesSet.
     */
    public void setLanguage(String from, String to) {
        if (activity.isMenu()) return;
        List<LanguageInfo> languages = mController.findLanguages(from, to);
        if (mLanLayout != null) {
            mLanLayout.notifyDataChange();
        }
        if (languages.get(0) == null || languages.get(1) == null) return;
        changeLansUI(languages.get(0).getLan(), languages.get(1).getLan());
        callback.onLanguagesSet(getFromLanguage(), getToLanguage());
    }

    /**
     * 设置右边（目标）语言，并记录强制转换前的目标语言
     */
    public void setToLanguage(String languageType) {
        // Records the target being replaced, so that onLanClick can refuse a later pick of it; the
        // new target is saved with false, the flag this class passes for the target side (true is
        // used for from in onCameraSampleSuccess).
        mLanguageBeforeForceConvert = mController.getSelected().getLanType();
        mController.saveChoice(languageType, false);
        String lanName = LanguageSupport.getFullName(languageType);
        // The label changes only when a full name exists for the code; otherwise the old text
        // stays while the store already holds the new target.
        if (!TextUtils.isEmpty(lanName)) {
            mTvToLan.setText(lanName);
        }

        if (mLanLayout != null) {
            mLanLayout.notifyDataChange();
        }
    }

    public void setLanguageBarVisible(boolean visible) {
        mRlLanBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Persists the store, detaches the download observer that enterLanChoose registers, and
     * cancels a running slide.
     */
    public void onDestroy() {
        mController.saveData();
        DownloadManager.getInstance().unregisterObserver(mDownloadObserver);
        if (mLanWindowAnimator != null) {
            mLanWindowAnimator.cancel();
        }
    }



    /**
     * Returns true (key consumed) whenever the list is open. If the pair is unchanged since the
     * slide-in, it just closes. Otherwise, unless a conflict is pending, it replays the last pick
     * so onLanClick closes and reports. With a conflict pending, the press is consumed and the
     * list stays open.
     */
    public boolean onBackKeyDown() {
        if (mIsEnterLanChoose) {
            if(enterFromLang != null && enterToLang != null && enterFromLang.equals(getFromLanguage()) && enterToLang.equals(getToLanguage())) {
                Logger2.logDebugWithTag(TAG, "language is same not change");
                exitLanChoose();
                return true;
            }
            if (!mIsSelectSameLanBefore) {
                if (mLastLanInfo != null) {
                    onLanClick(mLastLanInfo, mLastLanInfo.getPosition());
                }
            }
            return true;
        }
        return false;
    }

    public boolean onImageBackPress(){
        return onBackKeyDown();
    }

    /**
     * Clears both side tags so the next side tap opens again. The slide-out runs only if the list
     * was open, but onLanChooseExited fires on each call.
     */
    public void exitLanChoose() {
        DownloadManager.getInstance().unregisterObserver(mDownloadObserver);
        mFlRightLanLayout.setTag( false);
        mFlLeftLanLayout.setTag( false);
        if (mIsEnterLanChoose) {
            mIsEnterLanChoose = false;
            showLanWindowAnimation(false);
        }
        callback.onLanChooseExited();
    }

    private void startLanWindowAnimation() {
        showLanWindowAnimation(mIsEnterLanChoose);
    }

    /**
     * Returns early while a slide is running. Opening records the entry pair and calls
     * onLanChooseStart at once; closing resets the bar only when the animation ends, after the
     * list has left the screen.
     */
    private void showLanWindowAnimation(boolean isOpen) {
        if (mLanLayoutHeight == 0) {
            mLanLayoutHeight = mLanLayout.getMeasuredHeight();
        }
        if (mLanWindowAnimator != null && mLanWindowAnimator.isRunning()) {
            return;
        }

        // 展开
        if (isOpen) {
            // Slides from fully above (-height) to 0; as it starts, the title layout is allowed to
            // draw into its top padding while the list covers it.
            mLanWindowAnimator = ValueAnimator.ofFloat(-mLanLayoutHeight, 0);
            ((ValueAnimator) mLanWindowAnimator).addUpdateListener(this::slideLanLayoutIn);
            mLanWindowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mTitleLayout.setAllowDrawPaddingTopArea(true);
                }
            });
            enterFromLang = getFromLanguage();
            enterToLang = getToLanguage();
            callback.onLanChooseStart();
        } else {
            mLanWindowAnimator = ValueAnimator.ofFloat(0, -mLanLayoutHeight);
            mLanWindowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hide the tap-catching background and restore the idle bar only once the list
                    // is out of view.
                    mLlLanClickLayout.setVisibility(View.GONE);
                    changeLanBarStatus(false, false,false);
                    mTitleLayout.setAllowDrawPaddingTopArea(false);
                }
            });
            ((ValueAnimator) mLanWindowAnimator).addUpdateListener(this::slideLanLayoutOut);
        }
        mLanWindowAnimator.setDuration(300);
        mLanWindowAnimator.start();

    }

    /**
     * The translation is set before the visibility change, so the list first appears already
     * offset rather than at its resting position.
     */
    private void slideLanLayoutIn(ValueAnimator animator) {
        float va = (float) animator.getAnimatedValue();
        mLanLayout.setTranslationY(va);
        if (mLanLayout.getVisibility() != View.VISIBLE) {
            mLanLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list stays visible after closing; it is only moved to -height.
     */
    private void slideLanLayoutOut(ValueAnimator animator) {
        float va = (float) animator.getAnimatedValue();
        mLanLayout.setTranslationY(va);
    }

    public int getLanguageBarBottom() {
        return mRlLanBar.getBottom();
    }

    /**
     * The message joins a fixed same-language text, the word for the from or to side, the word for
     * language, and tip, a full language name chosen by the caller.
     */
    private void showSameLanToast(boolean fromSame, String tip) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.camera_lan_tip_same))
                .append(getString(fromSame ? R.string.from_language : R.string.to_language))
                .append(getString(R.string.language))
                .append(tip);
        STToastUtils.show(activity, sb.toString());
    }

    /**
     * Moves the visible divider toward the other side by the gap between the containers' left
     * edges. With left at 0 and right at 300, choosing left moves the to-divider by -300;
     * otherwise the from-divider moves by +300. fillAfter holds it there until the end listener
     * swaps the visibilities and clears the animation.
     */
    private void startUnderlineAnimation(boolean isLeftChoose) {
        int leftWidth = mFlLeftLanLayout.getLeft();
        int rightWidth = mFlRightLanLayout.getLeft();
        TranslateAnimation animation;
        if(isLeftChoose){
            animation = new TranslateAnimation(0, leftWidth - rightWidth, 0, 0);
        }else{
            animation = new TranslateAnimation(0, rightWidth - leftWidth, 0, 0);
        }
        animation.setDuration(200);
        animation.setRepeatCount(0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isLeftChoose){
                    mFromDivider.setVisibility(View.VISIBLE);
                    mToDivider.setVisibility(View.GONE);
                    mToDivider.clearAnimation();
                }else{
                    mToDivider.setVisibility(View.VISIBLE);
                    mFromDivider.setVisibility(View.GONE);
                    mFromDivider.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (isLeftChoose) {
            mToDivider.startAnimation(animation);
        } else {
            mFromDivider.startAnimation(animation);
        }
    }

    /**
     * Applies a pick to the side the list was opened for. If the pick makes both names equal and
     * no conflict was pending, the list stays open, flips to the other side and sets the conflict
     * flag. If a conflict was already pending and they are still equal, it closes, lets the store
     * resolve through setAutoDetect, shows a toast and refreshes the opposite label.
     */
    @Override
    public void onLanClick(LanguageInfo languageInfo, int position) {
        if (mIsLanChooseLeft) {
            callback.onBeforeFromLanChange();
            mController.setCurrent(languageInfo);
            // Choosing the "auto" type as source is reported as auto-detect usage.
            if (languageInfo.getLanType().equals("auto")) {//如果用户选择了自动检测则记录日志
                PhotoTranslateReporter.Companion.getInstance().reportAutoDetectUsage();
            }
            mTvFromLan.setText(languageInfo.getLan());
            String fromLan = mController.getCurrent().getLan();
            String toLan = mController.getSelected().getLan();
            // Example: from set to English while the target is English sets the flag, moves the
            // underline right and re-opens the list for the target; this path skips mLastLanInfo
            // and onLanguagesChanged.
            if (fromLan.equals(toLan) && !mIsSelectSameLanBefore) {
                mIsSelectSameLanBefore = true;
                startUnderlineAnimation(false);
                enterLanChoose(false,true);
                return;
            }
            boolean needNotify = false;
            exitLanChoose();
            if (fromLan.equals(toLan)) {
                // The store resolves the clash; the target label is then read back from it under
                // needNotify.
                mController.setAutoDetect(true);
                needNotify = true;
                showSameLanToast(false, languageInfo.getLanType().equals("zh-CHS") ? LanguageSupport.getFullName("en") : LanguageSupport.getFullName("zh-CHS"));
            }
            changeSwitcherState();
            if (needNotify) {
                mLanLayout.notifyDataChange();
                mTvToLan.setText(mController.getSelected().getLan());
            }
        } else {
            if (!TextUtils.isEmpty(mLanguageBeforeForceConvert) && mController.getCurrent().getLanType().equals("auto")
                    && languageInfo.getLanType().equals(mLanguageBeforeForceConvert) && callback.canForceConvert()) {
                // 目标语言被强制转换后又选回了转换前的语言：弹toast并保持当前目标语言
                String lan = LanguageSupport.getFullName(mLanguageBeforeForceConvert);
                exitLanChoose();
                // Saving the present target again leaves the store as it was; the list is
                // refreshed, and mLastLanInfo and the callbacks are skipped because no language
                // changed.
                mController.saveChoice(mController.getSelected().getLanType(), false);
                mLanLayout.notifyDataChange();
                STToastUtils.show(activity, "图片检测为" + lan + ",目标语言不可与检测的语种一致");
                return;
            }
            callback.onBeforeToLanChange();
            // The comparison below reads the target back from the store after addRecent.
            mController.addRecent(languageInfo);
            mTvToLan.setText(languageInfo.getLan());
            String fromLan = mController.getCurrent().getLan();
            String toLan = mController.getSelected().getLan();
            if (fromLan.equals(toLan) && !mIsSelectSameLanBefore) {
                mIsSelectSameLanBefore = true;
                startUnderlineAnimation(true);
                enterLanChoose(true,true);
                return;
            }
            boolean needNotify = false;
            exitLanChoose();
            if (fromLan.equals(toLan)) {
                mController.setAutoDetect(false);
                needNotify = true;
                showSameLanToast(true, languageInfo.getLanType().equals("zh-CHS") ? LanguageSupport.getFullName("en") : LanguageSupport.getFullName("zh-CHS"));
            }
            changeSwitcherState();
            if (needNotify) {
                mLanLayout.notifyDataChange();
                mTvFromLan.setText(mController.getCurrent().getLan());
            }
        }
        // Reached only after the list was closed: remember the pick for replay, clear the
        // conflict, and report the new pair.
        mLastLanInfo = languageInfo;
        mIsSelectSameLanBefore = false;
        callback.onLanguagesChanged(getFromLanguage(), getToLanguage());
    }

    /**
     * In menu mode both getters report the fixed en to zh-CHS pair, whatever the store holds.
     */
    public String getFromLanguage() {
        return activity.isMenu() ? "en" : mController.getCurrent().getLanType();
    }

    public String getToLanguage() {
        return activity.isMenu() ? "zh-CHS" : mController.getSelected().getLanType();
    }

    public boolean isEnterLangChoose() {
        return mIsEnterLanChoose;
    }

    /**
     * Choose mode disables the switch and right buttons and highlights the open side; isSwitch
     * skips the dividers, which startUnderlineAnimation sets. Idle mode restores arrows and
     * colours, hides both dividers and re-evaluates the switch, which may disable it again when
     * from is auto.
     */
    private void changeLanBarStatus(boolean isEnterChooseStatus, boolean isLeftChoose, boolean isSwitch) {
        if (isEnterChooseStatus) {
            mIvClose.setImageResource(R.drawable.camera_dismiss);
            mIvSwitch.setImageResource(R.drawable.camera_lan_switch_invalid);
            mIvSwitch.setEnabled(false);
            mIvRight.setEnabled(false);
            if (isLeftChoose) {
                //选择左边语言：from高亮，显示from下划线
                mIvToLanArrow.setImageResource(R.drawable.camera_lan_arrow_up);
                mIvFromLanArrow.setImageResource(R.drawable.camera_lan_arrow_down);
                mTvFromLan.setTextColor(getResources().getColor(R.color.text_choose_lan));
                mTvToLan.setTextColor(getResources().getColor(R.color.text_unfocus_lan));
                if(isSwitch){
                    return;
                }
                mToDivider.setVisibility(View.GONE);
                mFromDivider.setVisibility(View.VISIBLE);
            } else {
                mIvFromLanArrow.setImageResource(R.drawable.camera_lan_arrow_up);
                mIvToLanArrow.setImageResource(R.drawable.camera_lan_arrow_down);
                mTvToLan.setTextColor(getResources().getColor(R.color.text_choose_lan));
                mTvFromLan.setTextColor(getResources().getColor(R.color.text_unfocus_lan));
                if(isSwitch){
                    return;
                }
                mToDivider.setVisibility(View.VISIBLE);
                mFromDivider.setVisibility(View.GONE);
            }
        } else {
            mIvClose.setImageResource(R.drawable.icon_action_back_yuan);
            mIvFromLanArrow.setImageResource(R.drawable.arrow_right);
            mIvToLanArrow.setImageResource(R.drawable.arrow_right);
            mTvToLan.setTextColor(getResources().getColor(R.color.text_name));
            mTvFromLan.setTextColor(getResources().getColor(R.color.text_name));
            mToDivider.setVisibility(View.GONE);
            mFromDivider.setVisibility(View.GONE);
            mIvSwitch.setEnabled(true);
            mIvRight.setEnabled(true);
            changeSwitcherState();
        }
    }

    /**
     * 处理语种变化时UI
     *
     * @param fromLan from语种
     * @param toLan   to语种
     */
    private void changeLansUI(String fromLan, String toLan) {
        // Works on display names, not codes. Equal names hand the clash to the store via
        // setAutoDetect(true), then both names are read back before the labels are updated. A
        // label is written only when its text differs.
        if (fromLan == null || toLan == null) return;
        if (fromLan.equals(toLan)) {
            mController.setAutoDetect(true);
            mLanLayout.notifyDataChange();
            mTvFromLan.setText(mController.getCurrent().getLan());
            fromLan = mController.getCurrent().getLan();
            toLan = mController.getSelected().getLan();
        }
        if (!mTvFromLan.getText().toString().equals(fromLan)) {
            mTvFromLan.setText(fromLan);
        }
        if (!mTvToLan.getText().toString().equals(toLan)) {
            mTvToLan.setText(toLan);
        }
        changeSwitcherState();
    }

    /**
     * Keeps the switch button and mCanSwitchLanguage in step: a swap is offered only when the
     * source is not "auto".
     */
    private void changeSwitcherState() {
        boolean fromLanAuto = mController.getCurrent().getLanType().equals("auto");
        if (fromLanAuto) {
            mIvSwitch.setEnabled(false);
            mIvSwitch.setImageResource(R.drawable.camera_lan_switch_invalid_more);
            mCanSwitchLanguage = false;
        } else {
            mIvSwitch.setEnabled(true);
            mIvSwitch.setImageResource(R.drawable.camera_lan_switch_valid);
            mCanSwitchLanguage = true;
        }
    }


    /**
     * Swaps the store first, then passes the label texts crossed, so changeLansUI writes them back
     * in swapped order and still resolves equal names. Both onLanguagesChanged and
     * onLanguagesSwitched fire.
     */
    private void switchLan() {
        mController.swapLanguages();

        if (mLanLayout != null) {
            mLanLayout.notifyDataChange();
        }

        String tempFromLan = mTvFromLan.getText().toString();
        changeLansUI(mTvToLan.getText().toString(), tempFromLan);
        callback.onLanguagesChanged(getFromLanguage(), getToLanguage());
        callback.onLanguagesSwitched(getFromLanguage(), getToLanguage());
    }

    /**
     * Disables the switch and both sides for the 400 ms slide so a second tap cannot start an
     * overlapping swap. The left side moves right by the gap and the right side moves left. When
     * the left animation ends, the data is swapped and the translations are reset to 0, so the new
     * labels appear in place.
     */
    private void switchLanguageAnimator() {
        mIvSwitch.setEnabled(false);
        mFlLeftLanLayout.setEnabled(false);
        mFlRightLanLayout.setEnabled(false);
        // With the left container at x 40 and the right at x 340, the offset is 300.
        final int offset = (int) (mFlRightLanLayout.getX() - mFlLeftLanLayout.getX());
       mFlLeftLanLayout.animate().translationX(offset).setDuration(400).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                switchLan();
                mIvSwitch.setEnabled(true);
                mFlRightLanLayout.setEnabled(true);
                mFlLeftLanLayout.setEnabled(true);
                super.onAnimationEnd(animation);
                mFlLeftLanLayout.setTranslationX(0);
            }
        }).withStartAction(new Runnable() {
            @Override
            public void run() {
                mFlRightLanLayout.animate().translationX(-offset).setDuration(400).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mFlRightLanLayout.setTranslationX(0);
                    }
                }).start();

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        callback.onViewClicked(v);
        switch (v.getId()) {
            case R.id.iv_switch:
                if (mCanSwitchLanguage) {
                    switchLanguageAnimator();
                }
                break;
            case R.id.ll_lan_click_layout:
                if (mIsSelectSameLanBefore) {
                    onLanClick(mController.getSelected(), mController.getSelected().getPosition());
                } else {
                    exitLanChoose();
                }
                break;
        }
    }

    /**
     * 拍照成功后，语言切换为英译中
     */
    public void onCameraSampleSuccess() {
        // Writes en as source and zh-CHS as target into the store, each saved with its side flag,
        // then repaints by full name; no callback fires and mLastLanInfo is left as it was.
        LanguageInfo languageInfoAuto = new LanguageInfo("en", LanguageSupport.getFullName("en"), "");
        LanguageInfo languageInfoSelected = new LanguageInfo("zh-CHS", LanguageSupport.getFullName("zh-CHS"), "");
        mController.setCurrent(languageInfoAuto);
        mController.saveChoice("en", true);
        mController.addRecent(languageInfoSelected);
        mController.saveChoice("zh-CHS", false);
        changeLansUI(LanguageSupport.getFullName("en"),LanguageSupport.getFullName("zh-CHS"));
    }

    /**
     * 清除强制转换前记录的目标语种
     */
    public void clearLanguageBeforeForceConvert() {
        // An empty value turns off the re-pick rejection in onLanClick, which tests it with
        // TextUtils.isEmpty.
        mLanguageBeforeForceConvert = "";
    }

    private void enterLanChoose(boolean enterLeft,boolean isSwitch) {
        // The observer registered here is removed again in exitLanChoose and onDestroy.
        DownloadManager.getInstance().registerObserver(mDownloadObserver);
        showLanClickBg(enterLeft);
        changeLanBarStatus(true,enterLeft,isSwitch);
        if (!mIsEnterLanChoose) {
            mIsEnterLanChoose = true;
            // The slide-in is posted to the background view made visible just above, so it runs
            // after layout; when the list is already open, this call only re-targets the content
            // and the bar.
            mLlLanClickLayout.post(this::startLanWindowAnimation);
        }
        mIvRight.setVisibility(View.GONE);
    }

    //弹出语种选择
    private void showLanClickBg(boolean enterLeft) {
        // The two sides receive different store lists and listeners, and the final flag tells
        // LanLayout which side it is filling.
        mLlLanClickLayout.setVisibility(View.VISIBLE);
        mIsLanChooseLeft = enterLeft;
        if(mIsLanChooseLeft){
            mLanLayout.updateData(mController.getRecentList(), mController.getLanguageTypes(), this,mController.getCallback(),true);
        }else{
            mLanLayout.updateData(mController.getRecentItems(), mController.getLanguageNames(), this,mController.getListener(),false);
        }

    }



    public void onShowTakePicture(TakePicFragment takePicFragment,
            CameraFragmentController cameraController) {
        //删除图片界面用户输入语种切换到选择界面的输入语种上：B
        if (isSpecialChangType && !TextUtils.isEmpty(specialEraseLanguageFrom)
                && !TextUtils.isEmpty(specialEraseLanguageTo)) {
            // Restores the pair recorded when the erase screen was left, only if that erase screen
            // had been opened over the show screen.
            setLanguage(specialEraseLanguageFrom, specialEraseLanguageTo);
        }
    }

    /**
     * 创建删图界面，A的语种 变为 删图的语种。 打开删图的英译中，删图界面是中译英，进入显示界面，再进入删图界面，删图界面是英译中
     */
    public void onShowErasePicture(ErasePicFragment erasePicFragment,
            CameraFragmentController cameraFragmentController) {
        //如果A是：选择--》删图---》显示  则需要记录：A的语种
        if (cameraFragmentController.isCurrentFragment(ShowPicFragment.class)) {
            // isCurrentFragment identifies the screen being left: coming from the show screen
            // records its pair and sets the flag, and any other origin clears the flag.
            isSpecialChangType = true;
            specialShowPicFrom = getFromLanguage();
            specialShowPicTo = getToLanguage();
        } else {
            isSpecialChangType = false;
        }
    }

    /**
     * 显示界面，删图语种 变为 A的语种
     */
    public void onShowShowPicture(ShowPicFragment showPicFragment,
            CameraFragmentController cameraFragmentController) {
        //当删除图片界面是：选择--》删除图片   则：语种切换到 显示的语种：A
        if (cameraFragmentController.isCurrentFragment(ErasePicFragment.class)) {
            // When the erase screen is left, its pair is recorded. If that erase screen had been
            // opened from a show screen, the earlier show screen's pair is restored.
            specialEraseLanguageFrom = getFromLanguage();
            specialEraseLanguageTo = getToLanguage();
            //如果用户选择拍照-》删除--》显示-》删除：这时候显示是第一个删除的语种而不是A的语种 直接赋值上一个显示的语种
            if (isSpecialChangType && !TextUtils.isEmpty(specialShowPicFrom)
                    && !TextUtils.isEmpty(specialShowPicTo)) {
                setLanguage(specialShowPicFrom, specialShowPicTo);
            }
        }
        //从拍照界面进入显示界面时，记录当前语种
        if (cameraFragmentController.isCurrentFragment(TakePicFragment.class)) {
            // specialTake* is written only here, when the take screen is the one being left.
            specialTakeLanguageFrom = getFromLanguage();
            specialTakeLanguageTo = getToLanguage();
        }
    }



}
