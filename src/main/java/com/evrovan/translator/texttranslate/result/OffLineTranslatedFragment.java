/*
 * Shows an offline translation result and fills in its keyword list, audio rows and phonetic
 * labels. createChildView binds the views first, and the other methods depend on those fields.
 * dispatchRequestResult fills the keyword list for a dictionary result, then schedules a scroll
 * animation, an automatic word-book check and a query-count update. As its own network callback,
 * the fragment stores the returned speak bean and translated text in onSuccess, and reports or
 * shows a toast in onError. showSoundLayout reads the stored speak bean to show the source and
 * target audio rows. The audio listeners at the end only send usage reports.
 */
package com.evrovan.translator.texttranslate.result;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.DirectListView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.querycount.QueryCountView;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.wordbook.bean.WordItem;

import app.display.SystemUtils;
import app.network.ResponseCallback;
import app.translate.adapter.LanguagePairKeyWordAdapter;
import app.translate.report2.TextTranslateReporter;
import app.ui.BasePresenter;
import app.util3.DensityUtils;
import app.util2.ScreenUtils;
import app.util2.StringUtils;
import app.util2.ThreadUtils;
import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;
import app.login2.LoginSogouManager;
import app.wordbook.db.WordDao;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

/**
 * 离线翻译结果
 */

public class OffLineTranslatedFragment extends AbsTranslatedFragment implements ResponseCallback<TranslateSpeakBean> {

    /**
     * Keyword list. It is bound in createChildView and shown only when a result carries at least
     * one keyword.
     */
    private DirectListView mDirectListView;
    /**
     * Created on the first result that has keywords and reused for every later one, so the list
     * setup runs only once.
     */
    private LanguagePairKeyWordAdapter mWordAdapter;
    private TextView mKeywordTextView;
    /**
     * Stays null until createChildView runs, which is why the show and hide methods check it
     * first.
     */
    private ViewGroup mNeuralNetLayout;
    private QueryCountView mQueryCountView;
    private TextView mTvForMoreInformation;

    /**
     * Moves the sentence view to a point partway along the animation. For example, startY 100,
     * distance 320 and fraction 0.5 give scrollTo(0, 260).
     */
    private void animateSentenceScroll(int startY, int distance, ValueAnimator animation) {
        sentenceSv.scrollTo(0, (int) (startY + distance * animation.getAnimatedFraction()));
    }

    /**
     * Scrolled only by scrollSentenceToResult, through animateSentenceScroll.
     */
    private View sentenceSv;

    public static OffLineTranslatedFragment newInstance() {
        return new OffLineTranslatedFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_word_translated;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; network replies come straight to this fragment through its
        // ResponseCallback methods.
        return null;
    }

    /**
     * Animates the sentence view so the input field ends 60dp above the middle of the screen. The
     * distance is measured from the input's current position on screen.
     */
    private void scrollSentenceToResult() {
        int startY = sentenceSv.getScrollY();
        // The application context supplies the screen height. It also stands in for the density
        // conversion when getContext() returns null because the fragment is detached.
        Context context = SogouApplication.Companion.getAppInstance();

        int endY = ScreenUtils.getScreenHeight(context) / 2;
        int[] translateEdit = new int[2];
        mTranslateInput2.getLocationOnScreen(translateEdit);
        Context current = getContext();
        // Worked example: a screen height of 2000 gives endY 1000. With the input top at 1500 and
        // 60dp = 180px, distance = 1500 - 1000 - 180 = 320. A negative distance scrolls the other
        // way.
        int distance = translateEdit[1] - endY - DensityUtils.dpToPx(current == null ? context : current, 60.0F);
        // The values 0 and 1 are never read; only the animated fraction over 1000 ms drives the
        // scroll.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1).setDuration(1000L);
        animator.addUpdateListener(animation -> animateSentenceScroll(startY, distance, animation));
        animator.start();
        // The report fires only when the input's top lies below the middle of the screen. This is
        // checked after the animation has started.
        if (translateEdit[1] > endY) {
            TextTranslateReporter.Companion.getInstance().reportResultInputOverHalfScreen();
        }
    }

    @Override
    public void createChildView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Results opened from voice input get a 110dp bottom margin. The cast requires the root's
        // layout params to be MarginLayoutParams.
        if (mIsFromVoice) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mRootView
                    .getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, SystemUtils.dpToPx(mRootView.getContext(), 110.0F));
            mRootView.setLayoutParams(marginLayoutParams);
        }
        mDirectListView = mRootView.findViewById(R.id.id_word_list);
        mKeywordTextView = mRootView.findViewById(R.id.tv_keyword);
        sentenceSv = mRootView.findViewById(R.id.sentence_sv);
        mNeuralNetLayout = mRootView.findViewById(R.id.layout_neural_net);
        // Looked up inside the neural-net layout, so hiding that layout also hides this text. This
        // fragment is its click listener, and onChildClick handles its id.
        mTvForMoreInformation = mNeuralNetLayout.findViewById(R.id.tv_for_more_information);
        mTvForMoreInformation.setOnClickListener(this);
        mQueryCountView = findViewById(R.id.count_view);
        mQueryCountView.setStyle(0);
    }

    @Override
    public void dispatchRequestResult(AllDictsBean bean) {
        // The text size is adjusted before the keyword list changes, and the share wrapper is
        // hidden for every offline result.
        adjustResultTextSize(bean);
        if (shareViewWrapper != null) {
            shareViewWrapper.setVisibility(View.GONE);
        }
        // Both a null and an empty keyword list hide the header and the list together.
        if (bean.getKeywords() != null && bean.getKeywords().size() > 0) {
            mDirectListView.setVisibility(View.VISIBLE);
            mKeywordTextView.setVisibility(View.VISIBLE);
            mTranslateReporter.reportLongSentenceShow();
            mTranslateReporter.reportLongSentenceRequest();
            if (mWordAdapter == null) {
                mWordAdapter = new LanguagePairKeyWordAdapter(mTranslateInterface.getPicSourcePage());
                mDirectListView.setAdapter(mWordAdapter);
                mDirectListView.setNeedTopDivider(false);
                mDirectListView.setNeedShowShadow(false);
            }
            mWordAdapter.setItems(bean.getKeywords());
            // Items and languages are both set before notifyDataChange, so the list redraws with
            // the new language pair.
            mWordAdapter.setLanguages(getFromLan(), getToLan());
            mDirectListView.notifyDataChange();
        } else {
            mKeywordTextView.setVisibility(View.GONE);
            mDirectListView.setVisibility(View.GONE);
        }
        // Posted 200 ms later on the sentence view. The screen position is then read after the new
        // content has been queued for layout, not before.
        sentenceSv.postDelayed(() -> scrollSentenceToResult(), 200L);
        // The word-book check runs 500 ms later, after the scroll has been scheduled.
        ThreadUtils.postDelayed(() -> autoCollectWord(bean), 500);
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // A missing machine translation or any other exception is only logged, and the
                // query count keeps its previous text.
                try {
                    mQueryCountView.setQueryText(bean.getMachineTrans().getOrig_text());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 加入生词本
    private void autoCollectWord(AllDictsBean allDictsBean) {
        // Collection needs a non-null bean that allows collecting and a WeChat login. Otherwise
        // nothing happens.
        if (allDictsBean != null
                && allDictsBean.canCollect()
                && LoginSogouManager.getInstance().isWeixinLogin()) {
            // When the lookup reports false and the auto_collect preference is on (true if never
            // set), popup_auto_collect is set to false before autoCollect runs.
            WordDao.Companion.getInstance().translateItem(new WordItem
                    (mWordHistory), new WordDao.ResultListener() {
                @Override
                public void onResult(boolean result) {
                    if (!result) {
                        if (PreferenceManager.getInstance().getBoolean("auto_collect", true)
                        ) {
                            PreferenceManager.getInstance()
                                    .putBoolean("popup_auto_collect", false);
                            autoCollect();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void changeLan() {

        // Requests the dictionary data again for the text in the translated field, with arguments
        // 10 and "2".
        String content = mTranslatedEdit.getText().toString();
        getDictsData(content, 10, "2");
    }

    @Override
    public void onChildClick(View v) {
        switch (v.getId()) {
            case R.id.tv_for_more_information:
                // The more-information request runs only when the network is connected, using
                // arguments 1 and "2". Otherwise a toast asks the user to check the network.
                if (NetworkUtils.isNetworkConnected(SogouApplication.application)) {
                    getDictsData(mTranslatedEdit.getText().toString(), 1, "2");
                } else {
                    STToastUtils.showToast(getContext(), "请检查网络");
                }
                break;
        }

    }

    @Override
    public void showSoundLayout() {
        // Any exception, such as a null type or translate bean, is caught and logged. Views not
        // yet reached keep their earlier state.
        try {
            if (mSpeakBean == null) {
                return;
            }
            // A wrapper is hidden only when both of its sources are null. Otherwise each non-null
            // source shows its own voice and repeat views.
            if (mSpeakBean.getFromFirstSource() == null && mSpeakBean.getFromSecondSource() == null) {
                sourceAudioTotalWrapper.setVisibility(View.GONE);
            } else {
                if (mSpeakBean.getFromFirstSource() != null) {
                    sourceAudioTotalWrapper.setVisibility(View.VISIBLE);
                    sourceAudioVoice1.setVisibility(View.VISIBLE);
                    // The voice view and the repeat view get separate audio beans built from the
                    // same source, text and language.
                    sourceAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(),
                            getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                    sourceAudioVoice1.setAudioViewListener(this::playSourceAudio1);
                    sourceAudioRepeat1.setVisibility(View.VISIBLE);
                    sourceAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(),
                            getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                    sourceAudioRepeat1.setAudioViewListener(this::repeatSourceAudio1);
                }
                if (mSpeakBean.getFromSecondSource() != null) {
                    sourceAudioTotalWrapper.setVisibility(View.VISIBLE);
                    sourceAudioVoice2.setVisibility(View.VISIBLE);
                    sourceAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(),
                            getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                    sourceAudioVoice2.setAudioViewListener(this::playSourceAudio2);
                    sourceAudioRepeat2.setVisibility(View.VISIBLE);
                    sourceAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(),
                            getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                    sourceAudioRepeat2.setAudioViewListener(this::repeatSourceAudio2);
                }
            }

            if (mSpeakBean.getToFirstSource() == null && mSpeakBean.getToSecondSource() == null) {
                targetAudioTotalWrapper.setVisibility(View.GONE);
            } else {
                if (mSpeakBean.getToFirstSource() != null) {
                    targetAudioTotalWrapper.setVisibility(View.VISIBLE);
                    targetAudioVoice1.setVisibility(View.VISIBLE);
                    targetAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(),
                            getDicText(), mSpeakBean.getTranslateBean().getTo()));
                    targetAudioVoice1.setAudioViewListener(this::playTargetAudio1);
                    targetAudioRepeat1.setVisibility(View.VISIBLE);
                    targetAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(),
                            getDicText(), mSpeakBean.getTranslateBean().getTo()));
                    targetAudioRepeat1.setAudioViewListener(this::repeatTargetAudio1);
                }
                if (mSpeakBean.getToSecondSource() != null) {
                    targetAudioTotalWrapper.setVisibility(View.VISIBLE);
                    targetAudioVoice2.setVisibility(View.VISIBLE);
                    targetAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(),
                            getDicText(), mSpeakBean.getTranslateBean().getTo()));
                    targetAudioVoice2.setAudioViewListener(this::playTargetAudio2);
                    targetAudioRepeat2.setVisibility(View.VISIBLE);
                    targetAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(),
                            getDicText(), mSpeakBean.getTranslateBean().getTo()));
                    targetAudioRepeat2.setAudioViewListener(this::repeatTargetAudio2);
                }
            }

            //源文 第一个发音
            if (TextUtils.isEmpty(mSpeakBean.getFromFirstPhonetic())) {
                sourceAudioText1.setText("");
                sourceAudioText1.setVisibility(View.GONE);
            } else {
                // Worked example: type "usa" with phonetic "[ab]" shows "美[ab]", while "美[ab]" is
                // left unchanged. Any type other than "usa" or "uk" leaves the old text but still
                // makes the view visible.
                if (mSpeakBean.getFromFirstType().equals("usa")) {
                    //发音前已有"美"字
                    if (mSpeakBean.getFromFirstPhonetic().contains("美")) {
                        sourceAudioText1.setText(mSpeakBean.getFromFirstPhonetic());
                    } else {
                        sourceAudioText1.setText("美" + mSpeakBean.getFromFirstPhonetic());
                    }
                } else if (mSpeakBean.getFromFirstType().equals("uk")) {
                    //发音前已有"英"字
                    if (mSpeakBean.getFromFirstPhonetic().contains("英")) {
                        sourceAudioText1.setText(mSpeakBean.getFromFirstPhonetic());
                    } else {
                        sourceAudioText1.setText("英" + mSpeakBean.getFromFirstPhonetic());
                    }
                }
                sourceAudioText1.setVisibility(View.VISIBLE);
            }

            //源文 第二个发音
            if (TextUtils.isEmpty(mSpeakBean.getFromSecondPhonetic())) {
                sourceAudioText2.setText("");
                sourceAudioText2.setVisibility(View.GONE);
            } else {
                if (mSpeakBean.getFromSecondType().equals("usa")) {
                    //发音前已有"美"字
                    if (mSpeakBean.getFromSecondPhonetic().contains("美")) {
                        sourceAudioText2.setText(mSpeakBean.getFromSecondPhonetic());
                    } else {
                        sourceAudioText2.setText("美" + mSpeakBean.getFromSecondPhonetic());
                    }
                } else if (mSpeakBean.getFromSecondType().equals("uk")) {
                    //发音前已有"英"字
                    if (mSpeakBean.getFromSecondPhonetic().contains("英")) {
                        sourceAudioText2.setText(mSpeakBean.getFromSecondPhonetic());
                    } else {
                        sourceAudioText2.setText("英" + mSpeakBean.getFromSecondPhonetic());
                    }
                }
                sourceAudioText2.setVisibility(View.VISIBLE);
            }

            // The first wrappers are always shown. The second wrappers follow whether the second
            // phonetic is empty, not whether the second audio source is null.
            sourceAudio1Wrapper.setVisibility(View.VISIBLE);
            targetAudio1Wrapper.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(mSpeakBean.getFromSecondPhonetic())) {
                sourceAudio2Wrapper.setVisibility(View.GONE);
            } else {
                sourceAudio2Wrapper.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mSpeakBean.getToSecondPhonetic())) {
                targetAudio2Wrapper.setVisibility(View.GONE);
            } else {
                targetAudio2Wrapper.setVisibility(View.VISIBLE);
            }

            //目标文 第一个发音
            if (TextUtils.isEmpty(mSpeakBean.getToFirstPhonetic())) {
                targetAudioText1.setText("");
                targetAudioText1.setVisibility(View.GONE);
            } else {
                // Target phonetics are shown as received, with no regional prefix.
                targetAudioText1.setText(mSpeakBean.getToFirstPhonetic());
                targetAudioText1.setVisibility(View.VISIBLE);
            }
            //目标文 第二个发音
            if (TextUtils.isEmpty(mSpeakBean.getToSecondPhonetic())) {
                targetAudioText2.setText("");
                targetAudioText2.setVisibility(View.GONE);
            } else {
                targetAudioText2.setText(mSpeakBean.getToSecondPhonetic());
                targetAudioText2.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(@NonNull TranslateSpeakBean result, NetworkRequest request) {
        mTranslateInterface.dismissLoading();
        // The speak bean is stored here for showSoundLayout to read. This method updates only the
        // translated text and the loading state.
        mSpeakBean = result;
        String text = result.getTranslateBean().getDit();
        mTranslatedResult.setText(text);
        mTranslateReporter.reportLongSentenceRequest();
    }

    @Override
    public void onError(NetworkError error, NetworkRequest request) {
        mTranslateInterface.dismissLoading();
        String original = mTranslatedEdit.getText().toString();
        // A failure is reported only when the network is connected and the original text has no
        // Chinese. Letters-only text counts as a word failure, and anything else counts as a
        // general translate failure.
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance()) &&
                !StringUtils.containsChinese(original)) {

            if (StringUtils.isLettersOnly(original)) {
                mTranslateReporter.reportWordTranslateFail();
            } else {
                mTranslateReporter.reportTranslateFail();
            }
        }
        // The failure toast is shown for every error, whether or not a report was sent.
        STToastUtils.showToast(getContext(), "翻译失败,请重新尝试");
    }

    @Override
    public void hideNeuralNetLayout() {
        // Does nothing before createChildView has bound the layout.
        if (mNeuralNetLayout != null) {
            mNeuralNetLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNeuralNetLayout() {
        // Does nothing before createChildView has bound the layout.
        if (mNeuralNetLayout != null) {
            mNeuralNetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The source audio listeners only report, passing the type for row 1 or row 2. Playback itself
     * is not started here.
     */
    private void playSourceAudio1() {
        reportOriginalSpeak(getSourceAudio1Type());
    }

    private void repeatSourceAudio1() {
        reportOriginalRepeatSpeak(getSourceAudio1Type());
    }

    private void playSourceAudio2() {
        reportOriginalSpeak(getSourceAudio2Type());
    }

    private void repeatSourceAudio2() {
        reportOriginalRepeatSpeak(getSourceAudio2Type());
    }

    /**
     * Both target rows send the same reports with no type, so row 1 and row 2 cannot be told apart
     * in reports.
     */
    private void playTargetAudio1() {
        reportTranslateSpeak();
    }

    private void repeatTargetAudio1() {
        reportTranslateRepeatSpeak();
    }

    private void playTargetAudio2() {
        reportTranslateSpeak();
    }

    private void repeatTargetAudio2() {
        reportTranslateRepeatSpeak();
    }
}
