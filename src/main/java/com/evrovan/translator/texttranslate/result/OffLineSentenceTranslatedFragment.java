/*
 * Shows the result of a long sentence translation inside a scrolling view, fed by two paths:
 * dictionary results passed to dispatchRequestResult, and speech data that arrives through the
 * ResponseCallback methods onSuccess and onError. dispatchRequestResult lets the base class fill
 * the shared views first. It then sets the collect wrapper and keyword list, resets the scroll to
 * the top and, 200 ms later, animates the scroll toward the translated text. onSuccess stores the
 * speech bean in the inherited mSpeakBean field, which showSoundLayout later reads to wire the
 * source and target audio buttons and phonetic labels. Tapping either "more information" text
 * repeats the dictionary request for the edited text when a network connection is present.
 */
package com.evrovan.translator.texttranslate.result;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.DirectListView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;

import app.util2.ScreenUtils;
import app.util3.DensityUtils;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.ui.BasePresenter;
import net.rentarex.NetworkRequest;
import net.rentarex.NetworkError;
import app.language.picker.LanguageLookup;
import app.network.ResponseCallback;
import app.translate.adapter.KeyWordAdapter;
import app.translate.report2.TextTranslateReporter;
import app.display.SystemUtils;

/**
 * Description: 离线句子翻译结果
 */

public class OffLineSentenceTranslatedFragment extends AbsTranslatedFragment implements ResponseCallback<TranslateSpeakBean> {

    /**
     * Shown only when the dictionary result says it can be collected, and hidden otherwise, on
     * every dispatched result.
     */
    public View bookWrapper;
    /**
     * Tip container that is also the parent searched for tv_for_more_information, so it must be
     * found before that lookup.
     */
    private ViewGroup mNeuralNetLayout;
    private TextView mTvForMoreInformation;
    private TextView mTvForMoreInformation2;

    /**
     * Keyword list, shown only when the dictionary result has at least one keyword.
     */
    private DirectListView mDirectListView;
    /**
     * Created on the first non-empty keyword result and reused for every later one.
     */
    private KeyWordAdapter mWordAdapter;
    private View mKeywordTextView;

    /**
     * Emptied on every dispatched result before anything else is shown.
     */
    private LinearLayout sentenceBaikeWrapper;

    /**
     * Scrolled container that dispatchRequestResult resets to the top and then animates toward the
     * translated text.
     */
    private View sentenceSv;


    /**
     * Sets no arguments; any state the fragment needs comes through the inherited fields and
     * callbacks.
     */
    public static OffLineSentenceTranslatedFragment newInstance() {
        return new OffLineSentenceTranslatedFragment();
    }

    /**
     * Requests dictionary data again for the current input text, passing 10 and "2", whereas the
     * "more information" click passes 1.
     */
    @Override
    public void changeLan() {
        getDictsData(mTranslatedEdit.getText().toString(), 10, "2");
    }


    /**
     * No presenter is used; results reach this fragment through onSuccess, onError and
     * dispatchRequestResult.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_translate_long_sentence_result;
    }

    @Override
    public void createChildView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When opened from voice input, a 110 dp bottom margin is added under the root view; this
        // cast needs the root's layout params to be margin params.
        if (mIsFromVoice) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, SystemUtils.dpToPx(mRootView.getContext(), 110.0f));
            mRootView.setLayoutParams(layoutParams);
        }
        mNeuralNetLayout = mRootView.findViewById(R.id.ll_offline_short_sentence_tip);
        mDirectListView = mRootView.findViewById(R.id.lv_book);
        sentenceBaikeWrapper = mRootView.findViewById(R.id.ll_sentence_baike_wrapper);
        sentenceSv =  mRootView.findViewById(R.id.sv_common_sentence_result);
        mKeywordTextView = mRootView.findViewById(R.id.tv_book_title);
        bookWrapper = mRootView.findViewById(R.id.rl_book);

        // The first tip text is searched inside mNeuralNetLayout, while the second is searched
        // from the root.
        mTvForMoreInformation = mNeuralNetLayout.findViewById(R.id.tv_for_more_information);
        mTvForMoreInformation2 = mRootView.findViewById(R.id.tv_for_more_information2);
        // Both texts use this fragment as their listener, and onChildClick treats the two ids the
        // same way.
        mTvForMoreInformation.setOnClickListener(this);
        mTvForMoreInformation2.setOnClickListener(this);
        // These assign inherited fields, so the base class can reach the result area and the
        // offline tip after this method runs.
        mRlTranslatedArea = mRootView.findViewById(R.id.rl_compose_result);
        mFlOfflineTipWrapper = mRootView.findViewById(R.id.fl_shortsentence_offline_tip);
    }

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Adds no behaviour beyond the base class.
        super.createRootViewDone(inflater, container, savedInstanceState);
    }

    @Override
    public void onSuccess(@NonNull TranslateSpeakBean mSpeakBean, NetworkRequest request) {
        // Dismisses loading first, so the spinner also goes away if reading the bean below throws.
        mTranslateInterface.dismissLoading();
        // Keeps the bean for showSoundLayout; this method does not call showSoundLayout itself.
        this.mSpeakBean = mSpeakBean;
        String translatedText = mSpeakBean.getTranslateBean().getDit();
        mTranslatedResult.setText(translatedText);
        mTranslateReporter.reportLongSentenceRequest();
    }

    @Override
    public void onError(NetworkError error, NetworkRequest request) {
        // Dismisses loading on failure too, so a request always ends its loading state.
        mTranslateInterface.dismissLoading();
        String q = mTranslatedEdit.getText().toString();
        // A failure is reported only when a network connection exists and the input has no
        // Chinese. Letters-only input such as "abc" is reported as a word failure, other
        // non-Chinese input as a general failure, and input like "你好" is not reported at all.
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            if (!StringUtils.containsChinese(q)) {
                if (StringUtils.isLettersOnly(q)) {
                    mTranslateReporter.reportWordTranslateFail();
                } else {
                    mTranslateReporter.reportTranslateFail();
                }
            }
        }
        // The toast is shown on every failure, whether or not anything was reported.
        STToastUtils.show(getContext(), "\u7ffb\u8bd1\u5931\u8d25,\u8bf7\u91cd\u65b0\u5c1d\u8bd5");
    }

    @Override
    public void showNeuralNetLayout() {
        // The null check covers calls made before createChildView has found the layout.
        if (mNeuralNetLayout != null) {
            mNeuralNetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNeuralNetLayout() {
        if (mNeuralNetLayout != null) {
            mNeuralNetLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dispatchRequestResult(AllDictsBean mAllDictsBean) {
        // The base class handles the shared parts first; mAllDictsBean must be non-null, because
        // it is read directly below.
        super.dispatchRequestResult(mAllDictsBean);

        if(shareViewWrapper!=null){
            shareViewWrapper.setVisibility(View.GONE);
        }
        if(sentenceBaikeWrapper!=null){
            sentenceBaikeWrapper.removeAllViews();
        }

        if (mAllDictsBean.canCollect()) {
            bookWrapper.setVisibility(View.VISIBLE);
        } else {
            bookWrapper.setVisibility(View.GONE);
        }


        // A null keyword list and an empty one are treated alike: both hide the list and its
        // title.
        if (mAllDictsBean.getKeywords() != null && mAllDictsBean.getKeywords().size() > 0) {
            mDirectListView.setVisibility(View.VISIBLE);
            mKeywordTextView.setVisibility(View.VISIBLE);
            mTranslateReporter.reportLongSentenceShow();
            mTranslateReporter.reportLongSentenceRequest();
            // The adapter and the list's divider and shadow settings are set up only once, on the
            // first non-empty result.
            if (mWordAdapter == null) {
                mWordAdapter = new KeyWordAdapter(mTranslateInterface.getPicSourcePage());
                mDirectListView.setAdapter(mWordAdapter);
                mDirectListView.setNeedTopDivider(false);
                mDirectListView.setNeedShowShadow(false);
            }
            // The adapter's language is "en" when the source language is English, in any case, and
            // "zh-CHS" for every other source language.
            if (getFromLan().equalsIgnoreCase("en")) {
                mWordAdapter.setCurrentLanguage("en");
            } else {
                mWordAdapter.setCurrentLanguage("zh-CHS");
            }
            // Items are set before the languages and before notifyDataChange, so the refreshed
            // list uses the new data.
            mWordAdapter.setItems(mAllDictsBean.getKeywords());
            mWordAdapter.setLanguages(getFromLan(), getToLan());
            mDirectListView.notifyDataChange();
        }else{
            mKeywordTextView.setVisibility(View.GONE);
            mDirectListView.setVisibility(View.GONE);
        }
        // Scrolls to the top first, so the animation usually starts from 0 unless the user scrolls
        // within the 200 ms delay.
        sentenceSv.scrollTo(0, 0);
        // The 200 ms delay lets the new content be laid out before the result's screen position is
        // measured.
        sentenceSv.postDelayed(()->scrollToTranslatedResult(),200);
    }

    @Override
    public void onChildClick(View v) {
        int id = v.getId();
        // Both tip texts fire the same request, with 1 as the second argument, instead of the 10
        // used by changeLan.
        if (id == R.id.tv_for_more_information || id == R.id.tv_for_more_information2) {
            // Without a connection, only a toast is shown and no request is made.
            boolean isNet = NetworkUtils.isNetworkConnected(SogouApplication.application);
            if (isNet) {
                getDictsData(mTranslatedEdit.getText().toString(), 1, "2");
            } else {
                STToastUtils.show(getContext(), "\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        }
    }

    // Smoothly scrolls so that the translated result sits near the middle of the screen
    private void scrollToTranslatedResult() {
            // startY is captured once, so every animation frame measures from the same starting
            // scroll, not from the previous frame.
            int currentScrollY = sentenceSv.getScrollY();
        int startY = currentScrollY;
        int screenHeight = ScreenUtils.getScreenHeight(SogouApplication.Companion.getAppInstance());
        int[] contentLoc = new int[2];
        mTranslatedResult.getLocationOnScreen(contentLoc);
        Context ctx = getContext();
        // getContext is null once the fragment is detached, so the application is used to convert
        // dp to pixels.
        if (ctx == null) {
            ctx = SogouApplication.Companion.getAppInstance();
        }
        // offset moves the result's top to 60 dp above the middle of the screen. For example, with
        // a 2000 px screen, the result at y=1500 and 60 dp = 180 px, the offset is 1500 - 1000 -
        // 180 = 320. A negative offset scrolls upward.
        int offset = contentLoc[1] - screenHeight / 2 - DensityUtils.dpToPx(ctx, 60.0f);
        // The animated values 0 and 1 are never read; only the animated fraction drives the
        // scroll, over 1000 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation -> scrollSentenceWithAnimation(startY, offset, animation));
        valueAnimator.start();
        // The report fires when the result's top lies below the middle of the screen; in the
        // example above, 1500 > 1000, so it is reported.
        if (contentLoc[1] > screenHeight / 2.0f) {
            TextTranslateReporter.Companion.getInstance().reportResultInputOverHalfScreen();
        }
    }

    /**
     * The scroll position is startY + offset × fraction, cut to an int. With startY 0, offset 320
     * and fraction 0.5 it scrolls to 160. The default interpolator of ValueAnimator makes the
     * motion ease in and out.
     */
    private void scrollSentenceWithAnimation(int startY, int offset, ValueAnimator animation) {
        int scrollDis = (int) (startY + offset * animation.getAnimatedFraction());
        sentenceSv.scrollTo(0, scrollDis);
    }

    /**
     * Listener for the first source voice button; it reports a speak event tagged with that
     * button's audio type.
     */
    private void reportSourceAudio1Speak() {
        reportOriginalSpeak(getSourceAudio1Type());
    }

    private void reportSourceAudio1RepeatSpeak() {
        reportOriginalRepeatSpeak(getSourceAudio1Type());
    }

    private void reportSourceAudio2Speak() {
        reportOriginalSpeak(getSourceAudio2Type());
    }

    private void reportSourceAudio2RepeatSpeak() {
        reportOriginalRepeatSpeak(getSourceAudio2Type());
    }

    /**
     * Listener for the first target voice button; it only reports a translate speak event, the
     * same as playTargetAudio2.
     */
    private void playTargetAudio1() {
        reportTranslateSpeak();
    }

    /**
     * Listener for the first target repeat button; it only reports a repeat event, the same as
     * repeatTargetAudio2.
     */
    private void repeatTargetAudio1() {
        reportTranslateRepeatSpeak();
    }

    private void playTargetAudio2() {
        reportTranslateSpeak();
    }

    private void repeatTargetAudio2() {
        reportTranslateRepeatSpeak();
    }

    @Override
    public void showSoundLayout() {
        try {
            // With no speech data yet, both the source and target audio areas are hidden, and
            // phonetics and wrappers are left unchanged.
            if (mSpeakBean == null) {
                sourceAudioTotalWrapper.setVisibility(View.GONE);
                targetAudioTotalWrapper.setVisibility(View.GONE);
                return;
            }
            // When only the second source exists, the else-if below is skipped and the wrapper is
            // made visible by the second-source block.
            if (mSpeakBean.getFromFirstSource() == null && mSpeakBean.getFromSecondSource() == null) {
                sourceAudioTotalWrapper.setVisibility(View.GONE);
            } else if (mSpeakBean.getFromFirstSource() != null) {
                sourceAudioTotalWrapper.setVisibility(View.VISIBLE);
                sourceAudioVoice1.setVisibility(View.VISIBLE);
                // The voice and repeat views each get an audio bean built from the same source,
                // the original text and the source language.
                sourceAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioVoice1.setAudioViewListener(this::reportSourceAudio1Speak);

                sourceAudioRepeat1.setVisibility(View.VISIBLE);
                sourceAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioRepeat1.setAudioViewListener(this::reportSourceAudio1RepeatSpeak);

            }
            if (mSpeakBean.getFromSecondSource() != null) {

                sourceAudioTotalWrapper.setVisibility(View.VISIBLE);
                sourceAudioVoice2.setVisibility(View.VISIBLE);
                sourceAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioVoice2.setAudioViewListener(this::reportSourceAudio2Speak);

                sourceAudioRepeat2.setVisibility(View.VISIBLE);
                sourceAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioRepeat2.setAudioViewListener(this::reportSourceAudio2RepeatSpeak);

            }
            if (mSpeakBean.getToFirstSource() == null && mSpeakBean.getToSecondSource() == null) {
                targetAudioTotalWrapper.setVisibility(View.GONE);
            } else if (mSpeakBean.getToFirstSource() != null) {

                targetAudioTotalWrapper.setVisibility(View.VISIBLE);
                targetAudioVoice1.setVisibility(View.VISIBLE);
                // The target side uses the dictionary text and the target language instead of the
                // original text.
                targetAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioVoice1.setAudioViewListener(this::playTargetAudio1);

                targetAudioRepeat1.setVisibility(View.VISIBLE);
                targetAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioRepeat1.setAudioViewListener(this::repeatTargetAudio1);

            }
            if (mSpeakBean.getToSecondSource() != null) {

                targetAudioTotalWrapper.setVisibility(View.VISIBLE);
                targetAudioVoice2.setVisibility(View.VISIBLE);
                targetAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioVoice2.setAudioViewListener(this::playTargetAudio2);

                targetAudioRepeat2.setVisibility(View.VISIBLE);
                targetAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioRepeat2.setAudioViewListener(this::repeatTargetAudio2);
            }

            // An empty or null phonetic clears the label as well as hiding it, so text from a
            // previous result cannot show.
            if (TextUtils.isEmpty(mSpeakBean.getFromFirstPhonetic())) {
                sourceAudioText1.setText("");
                sourceAudioText1.setVisibility(View.GONE);
            } else {
                sourceAudioText1.setText(mSpeakBean.getFromFirstPhonetic());
                sourceAudioText1.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(mSpeakBean.getFromSecondPhonetic())) {
                sourceAudioText2.setText("");
                sourceAudioText2.setVisibility(View.GONE);
            } else {
                sourceAudioText2.setText(mSpeakBean.getFromSecondPhonetic());
                sourceAudioText2.setVisibility(View.VISIBLE);
            }

            // The first-row wrappers depend on whether a speech locale exists for the language,
            // not on whether a first audio source exists.
            String toFirstSpeechLocale = LanguageLookup.findSpeechLocale(mSpeakBean.getTranslateBean().getTo());

            String fromFirstSpeechLocale = LanguageLookup.findSpeechLocale(mSpeakBean.getTranslateBean().getFrom());

            if (TextUtils.isEmpty(fromFirstSpeechLocale)) {
                sourceAudio1Wrapper.setVisibility(View.GONE);
            } else {
                sourceAudio1Wrapper.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(toFirstSpeechLocale)) {
                targetAudio1Wrapper.setVisibility(View.GONE);
            } else {
                targetAudio1Wrapper.setVisibility(View.VISIBLE);
            }
            // The second-row wrappers depend only on whether the second source string is empty.
            if (TextUtils.isEmpty(mSpeakBean.getFromSecondSource())) {
                sourceAudio2Wrapper.setVisibility(View.GONE);
            } else {
                sourceAudio2Wrapper.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mSpeakBean.getToSecondSource())) {
                targetAudio2Wrapper.setVisibility(View.GONE);
            } else {
                targetAudio2Wrapper.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mSpeakBean.getToFirstPhonetic())) {
                targetAudioText1.setText("");
                targetAudioText1.setVisibility(View.GONE);
            } else {
                targetAudioText1.setText(mSpeakBean.getToFirstPhonetic());
                targetAudioText1.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mSpeakBean.getToSecondPhonetic())) {
                targetAudioText2.setText("");
                targetAudioText2.setVisibility(View.GONE);
            } else {
                targetAudioText2.setText(mSpeakBean.getToSecondPhonetic());
                targetAudioText2.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            // Any exception stops the remaining steps, so some views may keep their previous
            // state; the exception is only printed.
            e.printStackTrace();
        }
    }
}
