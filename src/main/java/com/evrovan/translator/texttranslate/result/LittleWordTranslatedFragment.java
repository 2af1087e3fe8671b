/*
 * Shows the result of translating a short word: a list of part-of-speech meanings, an optional
 * list of bilingual film lines, and audio and phonetic rows for source and target. createChildView
 * looks up the views once, and the other methods use those fields. dispatchRequestResult fills the
 * meaning and film sections from an AllDictsBean, then scrolls the input into view with an
 * animation. onSuccess stores the TranslateSpeakBean it receives, and showSoundLayout later reads
 * that stored bean to set up the audio views. The tv_more_info click and changeLan both request
 * dictionary data again for the current text through getDictsData.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.DirectListView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.DictBean;
import com.evrovan.translator.texttranslate.data.bean.DictUsual;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.texttranslate.data.bean.Usual;
import com.evrovan.translator.texttranslate.data.bean.UsualInfo;
import com.evrovan.translator.texttranslate.view.DictDataTitleView;

import app.util3.DensityUtils;
import app.util2.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.StringUtils;
import app.ui.BasePresenter;
import app.network.ResponseCallback;
import app.translate.adapter.UsualInfoAdapter;
import app.translate.report2.TextTranslateReporter;
import translate.dict.filmbilingual.FilmBilingualAdapter;
import app.display.SystemUtils;
import g.l.p.rarewords.RarelyWordHighlighter;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本翻译小词时
 */
public class LittleWordTranslatedFragment extends AbsTranslatedFragment implements ResponseCallback<TranslateSpeakBean> {

    private TextView mKeywordTextView;
    private View mKeywordTextVieWrapper;
    private DirectListView mDirectListView;
    private UsualInfoAdapter mWordAdapter;
    private LinearLayout mFilmParent;
    private RecyclerView mRecyclerView;
    private FilmBilingualAdapter mAdapter;
    private DictDataTitleView mTitle;
    private NestedScrollView sentenceSv;
    /**
     * Holds the tv_more_info link. It stays unset until createChildView runs, which is why
     * hideNeuralNetLayout checks it for null.
     */
    private ViewGroup mNeuralNetLayout;
    private TextView mTvForMoreInformation;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_literal_short;
    }

    @Override
    public void createChildView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // For results shown from voice input, the root gets a 110 dp bottom margin. The cast means
        // the parent must supply MarginLayoutParams, or this line throws.
        if (mIsFromVoice) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
            params.setMargins(0, 0, 0, SystemUtils.dpToPx(mRootView.getContext(), 110));
            mRootView.setLayoutParams(params);
        }
        sentenceSv = mRootView.findViewById(R.id.result_sv_sentence);
        mDirectListView = mRootView.findViewById(R.id.dictListView);
        mKeywordTextView = mRootView.findViewById(R.id.mKeyWord);
        mKeywordTextVieWrapper = mRootView.findViewById(R.id.mKeyWordWrapper);
        mNeuralNetLayout = mRootView.findViewById(R.id.layout_neural_net);
        // The more-info link is looked up inside the neural net layout, not the root. The fragment
        // itself is its click listener, and onChildClick below handles this id.
        mTvForMoreInformation = mNeuralNetLayout.findViewById(R.id.tv_more_info);
        mTvForMoreInformation.setOnClickListener(this);
        mLlStarSounds = mRootView.findViewById(R.id.ll_star_sounds);
        mRvStarSounds = mRootView.findViewById(R.id.rv_star_sounds);
        mFilmParent = mRootView.findViewById(R.id.mFilmParent);
        mRecyclerView = mRootView.findViewById(R.id.mRecyclerView);
        mTitle = mRootView.findViewById(R.id.title);
        mTitle.setTitle("影视原声");
    }

    public static LittleWordTranslatedFragment newInstance() {
        return new LittleWordTranslatedFragment();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onChildClick(View v) {
        // Only the tv_more_info id is handled; other ids do nothing. Without a connection a toast
        // is shown and no request is made.
        if (v.getId() == R.id.tv_more_info) {
            if (NetworkUtils.isNetworkConnected(SogouApplication.application)) {
                getDictsData(mTranslatedEdit.getText().toString(), 1, "2");
            } else {
                STToastUtils.show(getContext(), "请检查网络");
            }
        }
    }

    @Override
    public void onError(NetworkError error, NetworkRequest request) {
        mTranslateInterface.dismissLoading();
        String input = mTranslatedEdit.getText().toString();
        // A failure is reported only when the device is online and the input has no Chinese
        // characters. Input that StringUtils.isLettersOnly accepts counts as a word failure;
        // anything else counts as a general failure. The toast below is shown in every case.
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            if (!StringUtils.containsChinese(input)) {
                if (StringUtils.isLettersOnly(input)) {
                    mTranslateReporter.reportWordTranslateFail();
                } else {
                    mTranslateReporter.reportTranslateFail();
                }
            }
        }
        STToastUtils.show(getContext(), "翻译失败,请重新尝试");
    }

    @Override
    public void onSuccess(@NonNull TranslateSpeakBean result, NetworkRequest request) {
        mTranslateInterface.dismissLoading();
        // Kept in the shared field that showSoundLayout reads. The shown result text is the
        // translate bean's dit value.
        mSpeakBean = result;

        String mTargetResult = mSpeakBean.getTranslateBean().getDit();
        mTranslatedResult.setText(mTargetResult);
        mTranslateReporter.reportLongSentenceRequest();
    }

    @Override
    public void dispatchRequestResult(AllDictsBean result) {
        // The base class handles its part of the result first, then the result text size is
        // adjusted to fit it.
        super.dispatchRequestResult(result);
        adjustResultTextSize(result);

        List<UsualInfo> usualInfoBeans = new ArrayList<>();
        // Meanings come from the first entry of getDicts(), cast to DictBean. Any exception, such
        // as an empty list, another bean type or a missing usual section, is printed. The list
        // then keeps whatever was added before the failure, so a bad result hides or shortens the
        // section instead of crashing.
        try {
            List<DictUsual.UsualBean> usualBeans = ((DictBean) result.getDicts().get(0)).getUsual().getUsualList();
            for (DictUsual.UsualBean usualBean : usualBeans) {
                Usual usual = new Usual();
                usual.setPos(usualBean.getPos());
                usual.setValues(usualBean.getValue());
                usualInfoBeans.add(usual);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the list is empty, the label, its wrapper and the list are hidden. Otherwise all
        // three are shown and the show and request events are reported.
        if (usualInfoBeans.size() > 0) {
            mKeywordTextView.setText("释义");
            mDirectListView.setVisibility(View.VISIBLE);
            mKeywordTextView.setVisibility(View.VISIBLE);
            mKeywordTextVieWrapper.setVisibility(View.VISIBLE);
            mTranslateReporter.reportLongSentenceShow();
            mTranslateReporter.reportLongSentenceRequest();

            // The adapter is created and configured only once, on the first non-empty result;
            // later results only replace its items.
            if (mWordAdapter == null) {
                mWordAdapter = new UsualInfoAdapter(getActivity());
                mDirectListView.setAdapter(mWordAdapter);
                mWordAdapter.setUsualInfoSource(new RarelyWordHighlighter());
                mDirectListView.setNeedTopDivider(false);
                mDirectListView.setNeedShowShadow(false);
            }
            mWordAdapter.setItems(usualInfoBeans);

            mDirectListView.notifyDataChange();
        } else {
            mKeywordTextView.setVisibility(View.GONE);
            mKeywordTextVieWrapper.setVisibility(View.GONE);
            mDirectListView.setVisibility(View.GONE);
        }

        // The film section appears only for a non-null, non-empty list. The adapter is reused
        // across results, but the layout manager and adapter are set on the RecyclerView again
        // each time. Nested scrolling is turned off so the outer NestedScrollView does the
        // scrolling.
        if (result.getFilmBilingual() != null && result.getFilmBilingual().getList() != null && result.getFilmBilingual().getList().size() > 0) {
            mFilmParent.setVisibility(View.VISIBLE);
            if (mAdapter == null) {
                mAdapter = new FilmBilingualAdapter();
            }
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
            mRecyclerView.setAdapter(mAdapter);
            // A failure while setting the film data is printed, and the section stays visible.
            try {
                mAdapter.setData(result.getFilmBilingual().getList());
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mFilmParent.setVisibility(View.GONE);
        }

        // 将输入文本的位置定到顶部
        sentenceSv.scrollTo(0, 0);
        // 延迟滚动输入的文本至视图内
        sentenceSv.postDelayed(this::scrollSentenceIntoView, 200);
    }

    @Override
    public void changeLan() {
        // Requests dictionary data again for the current text, passing 10 and "2" where the
        // more-info click passes 1 and "2".
        getDictsData(mTranslatedEdit.getText().toString(), 10, "2");
    }

    @Override
    public void showSoundLayout() {
        try {
            // With no stored speak bean, as before any onSuccess, both audio sections are hidden
            // and nothing else changes.
            if (mSpeakBean == null) {
                sourceAudioTotalWrapper.setVisibility(View.GONE);
                targetAudioTotalWrapper.setVisibility(View.GONE);
                return;
            }
            // The source section is only ever hidden in this method, never made visible. The
            // target section is shown by either target source below.
            if (mSpeakBean.getFromFirstSource() == null && mSpeakBean.getFromSecondSource() == null) {
                sourceAudioTotalWrapper.setVisibility(View.GONE);
            }
            if (mSpeakBean.getToFirstSource() == null && mSpeakBean.getToSecondSource() == null) {
                targetAudioTotalWrapper.setVisibility(View.GONE);
            } else if (mSpeakBean.getToFirstSource() != null) {
                targetAudioTotalWrapper.setVisibility(View.VISIBLE);
                targetAudioVoice1.setVisibility(View.VISIBLE);
                targetAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioVoice1.setAudioViewListener(this::reportTargetVoice1Speak);
                targetAudioRepeat1.setVisibility(View.VISIBLE);
                targetAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioRepeat1.setAudioViewListener(this::reportTargetRepeat1Speak);
            }
            if (mSpeakBean.getToSecondSource() != null) {
                targetAudioTotalWrapper.setVisibility(View.VISIBLE);
                targetAudioVoice2.setVisibility(View.VISIBLE);
                targetAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioVoice2.setAudioViewListener(this::reportTargetVoice2Speak);
                targetAudioRepeat2.setVisibility(View.VISIBLE);
                targetAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioRepeat2.setAudioViewListener(this::reportTargetRepeat2Speak);
            }

            if (TextUtils.isEmpty(mSpeakBean.getFromFirstPhonetic())) {
                sourceAudioText1.setText("");
            } else {
                sourceAudioText1.setText(mSpeakBean.getFromFirstPhonetic());
            }
            if (TextUtils.isEmpty(mSpeakBean.getFromSecondPhonetic())) {
                sourceAudioText2.setText("");
            } else {
                sourceAudioText2.setText(mSpeakBean.getFromSecondPhonetic());
            }
            // Once a bean exists, the first source and target rows are always shown. Each second
            // row is shown only if its source string is not empty.
            sourceAudio1Wrapper.setVisibility(View.VISIBLE);
            targetAudio1Wrapper.setVisibility(View.VISIBLE);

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
            } else {
                targetAudioText1.setText(mSpeakBean.getToFirstPhonetic());
            }
            if (TextUtils.isEmpty(mSpeakBean.getToSecondPhonetic())) {
                targetAudioText2.setText("");
            } else {
                targetAudioText2.setText(mSpeakBean.getToSecondPhonetic());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showNeuralNetLayout() {
    }

    @Override
    public void hideNeuralNetLayout() {
        // The null check covers calls made before createChildView has bound the layout.
        if (mNeuralNetLayout != null) {
            mNeuralNetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both voice views report the same speak event, and both repeat views report the same repeat
     * event, so the reports do not tell the first source from the second.
     */
    private void reportTargetVoice1Speak() {
        reportTranslateSpeak();
    }

    private void reportTargetRepeat1Speak() {
        reportTranslateRepeatSpeak();
    }

    private void reportTargetVoice2Speak() {
        reportTranslateSpeak();
    }

    private void reportTargetRepeat2Speak() {
        reportTranslateRepeatSpeak();
    }

    /**
     * 把输入的文本滚动到可以看到的距离
     */
    private void scrollSentenceIntoView() {
        // start is the scroll offset when this runs, 200 ms after dispatchRequestResult reset the
        // view to the top.
        int start = sentenceSv.getScrollY();
        int screenHeight = ScreenUtils.getScreenHeight(SogouApplication.Companion.getAppInstance());
        // 输入文本在屏幕中的位置
        int[] position = new int[2];
        mTranslateInput2.getLocationOnScreen(position);

        Context ctx = getContext();
        // 计算应该滚多少
        int end = position[1] - screenHeight / 2 - DensityUtils.dp2px((ctx == null ? SogouApplication.Companion.getAppInstance() : ctx), 60);
        // The animator only supplies a fraction from 0 to 1 over one second; its int values are
        // not read.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1).setDuration(1000);
        animator.addUpdateListener(animation -> applyScrollFraction(start, end, animation));
        animator.start();
        // The report uses the position measured before scrolling, so it records whether the input
        // started below mid-screen.
        if (position[1] > screenHeight / 2) {
            TextTranslateReporter.Companion.getInstance().reportResultInputOverHalfScreen();
        }
    }

    /**
     * Scrolls to start plus the animated fraction of end, truncated to an int. With start 0 and
     * end 320, a fraction of 0.5 lands at 160 and the final frame at 320.
     */
    private void applyScrollFraction(int start, int end, ValueAnimator animator) {
        sentenceSv.scrollTo(0, (int) (start + (end * animator.getAnimatedFraction())));
    }
}
