/*
 * Fills the bottom result panel for a sentence translation with three sections: keywords, film
 * bilingual examples, and pronunciation audio rows. initView inflates the layout and binds the
 * views, so it must run before dispatchRequestResult or showSoundLayout touch them.
 * dispatchRequestResult first hands the result to the superclass, then shows or hides the keyword
 * and film lists depending on whether the result has data for them. showSoundLayout and the six
 * play/repeat handlers read mSpeakBean, a field from the superclass, so it must be set before
 * audio rows are bound or tapped. Failures in either fill step are logged rather than thrown.
 */
package com.evrovan.translator.cameratranslate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baseui.widgets.DirectListView;
import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.MachineTrans;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.texttranslate.view.DictDataTitleView;

import app.feedback.FeedbackFactory;
import app.language.picker.LanguageLookup;
import app.dict.popup.SearchEventReporter;
import app.translate.adapter.KeyWordAdapter;
import translate.dict.filmbilingual.FilmBilingualAdapter;

public class BottomSentenceResultView extends BaseBottomResultView {

    /**
     * Keyword list view; the adapter for it is created lazily in dispatchRequestResult and then
     * kept for later results.
     */
    private DirectListView mDirectListView;
    private NestedScrollView sentenceSv;
    private KeyWordAdapter mWordAdapter;
    private View mKeywordTextView;
    /**
     * Film adapter paired with mFilmQuery, which holds the query text it was built for; the two
     * are always updated together.
     */
    private FilmBilingualAdapter mAdapter;
    private LinearLayout mFilmParent;
    private RecyclerView mRecyclerView;
    /**
     * Replaced on every result; only its source language is read, to tell the keyword adapter
     * which language the items are in.
     */
    private MachineTrans mMachineTrans;
    private String mFilmQuery;

    private DictDataTitleView mTitle;
    /**
     * Public so callers can reach it; it is made visible again on every dispatched result.
     */
    public View bookWrapper;

    public BottomSentenceResultView(@NonNull Context context) {
        super(context);
    }

    public BottomSentenceResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSentenceResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomSentenceResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called once per result. The result must be non-null because it is read before the try block.
     * The keyword adapter is built on the first call and reused. The film adapter is rebuilt when
     * the query changes.
     */
    @Override
    public void dispatchRequestResult(AllDictsBean result) {
        // The superclass handles the result first, then the text size is adjusted for the same
        // result before any section here is shown.
        super.dispatchRequestResult(result);
        adjustResultTextSize(result);

        bookWrapper.setVisibility(View.VISIBLE);
        // A null machine translation throws at the keyword step. The outer catch swallows it and
        // hides the keyword and film sections.
        mMachineTrans = result.getMachineTrans();
        try {
            // Set inside the try before the sections, so a later failure still leaves the input
            // and translation visible while the catch hides keyword and film sections.
            mTranslateInput2.setVisibility(View.VISIBLE);
            mTranslatedResult.setVisibility(View.VISIBLE);
            if (result.getKeywords() != null
                    && result.getKeywords().size() > 0) {
                mDirectListView.setVisibility(View.VISIBLE);
                mKeywordTextView.setVisibility(View.VISIBLE);
                if (mWordAdapter == null) {
                    // List view options are applied only when the adapter is first built; later
                    // results just swap the items.
                    mWordAdapter = new KeyWordAdapter(4);
                    mDirectListView.setAdapter(mWordAdapter);
                    mDirectListView.setNeedTopDivider(false);
                    mDirectListView.setNeedShowShadow(false);
                }
                // The current language comes from the machine translation, but the pair passed to
                // setLanguages below is fixed to "en" and "zh-CHS".
                mWordAdapter.setCurrentLanguage(mMachineTrans.getFrom());
                mWordAdapter.setItems(result.getKeywords());
                String relLanguage = "en";
                String rellanguage = "zh-CHS";
                mWordAdapter.setLanguages(relLanguage, rellanguage);
                // Needed after setItems so the list view rebuilds its rows for the new keywords.
                mDirectListView.notifyDataChange();
            } else {
                mKeywordTextView.setVisibility(View.GONE);
                mDirectListView.setVisibility(View.GONE);
            }

            // When getFilmBilingual() is non-null, its list is dereferenced directly; if that list
            // is null, the exception reaches the outer catch, which hides every section.
            if (result.getFilmBilingual() != null && result.getFilmBilingual().getList().size() > 0) {
                mFilmParent.setVisibility(View.VISIBLE);
                // The adapter is rebuilt whenever the query changes. mSpeakBean must already be
                // set at this point.
                String query = mSpeakBean.getTranslateBean().getOrig_text();
                // Worked example: on the first result mAdapter is null, so an adapter is built. A
                // later result with the same original text reuses it, and a different text builds
                // a new one. TextUtils.equals also treats two nulls as equal.
                if (mAdapter == null || !TextUtils.equals(query, mFilmQuery)) {
                    String relLanguage = "en";
                    String rellanguage = "zh-CHS";
                    mFilmQuery = query;
                    mAdapter = new FilmBilingualAdapter(relLanguage, rellanguage, query, "2");
                }

                // The layout manager and adapter are reassigned on every call, even when the
                // adapter was reused.
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(
                        getContext(), RecyclerView.VERTICAL, false));
                mRecyclerView.setAdapter(mAdapter);
                // A failure while loading film rows is only logged here, so the film section stays
                // visible, possibly with old or empty rows.
                try {
                    mAdapter.setData(result.getFilmBilingual().getList());
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mFilmParent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mKeywordTextView.setVisibility(View.GONE);
            mDirectListView.setVisibility(View.GONE);
            mFilmParent.setVisibility(View.GONE);
        }
    }

    @Override
    public View initView() {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_sentence_result, this, true);
        mDirectListView = view.findViewById(R.id.direct_list_view);
        sentenceSv = view.findViewById(R.id.sentence_sv);
        mKeywordTextView = view.findViewById(R.id.keyword_title_textview);
        bookWrapper = view.findViewById(R.id.book_wrapper);

        // 发音部分相关view
        mLlStarSounds = view.findViewById(R.id.ll_star_sounds);
        mRvStarSounds = view.findViewById(R.id.rv_star_sounds);

        mFilmParent = view.findViewById(R.id.film_parent);
        mRecyclerView = view.findViewById(R.id.film_recyclerview);
        mRlTranslatedArea = view.findViewById(R.id.rl_translated_area);

        mTitle = view.findViewById(R.id.film_original_sound_title);
        // The title text is set in code rather than in the layout.
        mTitle.setTitle("影视原声");
        return view;
    }

    @Override
    public void onChildClick(View v) {
        // Only the feedback button is handled. It sends the input text and the dictionary text
        // with the fixed en/zh-CHS pair.
        if (v.getId() == R.id.tv_feedback) {
            FeedbackFactory.startWithLanguagePair(mTranslateInput2.getText().toString(),
                    getDicText(), "en", "zh-CHS",
                    false, getContext());
        }
    }

    @Override
    public void scrollToStart() {
        // Scrolls the sentence panel back to its top-left corner.
        sentenceSv.scrollTo(0, 0);
    }


    @Override
    public void showSoundLayout() {
        // One try covers the whole method, so a failure partway through leaves earlier visibility
        // changes in place and skips the rest.
        try {
            // Without a speak bean, both the source and target audio blocks are hidden, and
            // nothing further is read.
            if (mSpeakBean == null) {
                sourceAudioTotalWrapper.setVisibility(View.GONE);
                targetAudioTotalWrapper.setVisibility(View.GONE);
                return;
            }

            // 1. 全部为空，直接Gone
            // 2. 要么有值，要么为空，需要处理好Gone方式
            // 源语言部分
            if (mSpeakBean.getFromFirstSource() == null && mSpeakBean.getFromSecondSource() == null) {
                sourceAudioTotalWrapper.setVisibility(View.GONE);
            } else {
                // 第一个发音部分
                if (mSpeakBean.getFromFirstSource() != null) {
                    // Either source slot makes the whole source block visible. The voice and
                    // repeat views get audio beans built from the same source, original text and
                    // source language; they differ only in which handler reports the tap.
                    sourceAudioTotalWrapper.setVisibility(View.VISIBLE);
                    sourceAudioVoice1.setVisibility(View.VISIBLE);
                    sourceAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(),
                            mSpeakBean.getTranslateBean().getOrig_text(), mSpeakBean.getTranslateBean().getFrom()));
                    sourceAudioVoice1.setAudioViewListener(() -> playFirstSourceAudio());

                    sourceAudioRepeat1.setVisibility(View.VISIBLE);
                    sourceAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(),
                            mSpeakBean.getTranslateBean().getOrig_text(), mSpeakBean.getTranslateBean().getFrom()));
                    sourceAudioRepeat1.setAudioViewListener(() -> repeatFirstSourceAudio());
                }
                // 第二个发音部分
                if (mSpeakBean.getFromSecondSource() != null) {
                    sourceAudioTotalWrapper.setVisibility(View.VISIBLE);
                    sourceAudioVoice2.setVisibility(View.VISIBLE);
                    sourceAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(),
                            mSpeakBean.getTranslateBean().getOrig_text(), mSpeakBean.getTranslateBean().getFrom()));
                    sourceAudioVoice2.setAudioViewListener(() -> playSecondSourceAudio());

                    sourceAudioRepeat2.setVisibility(View.VISIBLE);
                    sourceAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(),
                            mSpeakBean.getTranslateBean().getOrig_text(), mSpeakBean.getTranslateBean().getFrom()));
                    sourceAudioRepeat2.setAudioViewListener(() -> repeatSecondSourceAudio());
                }
            }

            // 目标语言部分
            if (mSpeakBean.getToFirstSource() == null && mSpeakBean.getToSecondSource() == null) {
                // On the target side only the first source is bound to views here; the second
                // target slot is only shown or hidden further down.
                targetAudioTotalWrapper.setVisibility(View.GONE);
            } else {
                if (mSpeakBean.getToFirstSource() != null) {
                    targetAudioTotalWrapper.setVisibility(View.VISIBLE);
                    targetAudioVoice1.setVisibility(View.VISIBLE);
                    // Target audio uses the dictionary text and target language, while source
                    // audio uses the original text.
                    targetAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(),
                            getDicText(), mSpeakBean.getTranslateBean().getTo()));
                    targetAudioVoice1.setAudioViewListener(() -> playFirstTargetAudio());

                    targetAudioRepeat1.setVisibility(View.VISIBLE);
                    targetAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(),
                            getDicText(), mSpeakBean.getTranslateBean().getTo()));
                    targetAudioRepeat1.setAudioViewListener(() -> repeatFirstTargetAudio());
                }
            }

            // The text is cleared as well as hidden, so a phonetic from an earlier result can't
            // reappear later.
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

            // Whether a language maps to a speech locale decides if the first audio row on each
            // side is shown, separately from whether an audio source exists.
            String targetLang = LanguageLookup.findSpeechLocale(mSpeakBean.getTranslateBean().getTo());
            String sourceLang = LanguageLookup.findSpeechLocale(mSpeakBean.getTranslateBean().getFrom());
            if (TextUtils.isEmpty(sourceLang)) {
                sourceAudio1Wrapper.setVisibility(View.GONE);
            } else {
                sourceAudio1Wrapper.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(targetLang)) {
                targetAudio1Wrapper.setVisibility(View.GONE);
            } else {
                targetAudio1Wrapper.setVisibility(View.VISIBLE);
            }

            // The second rows on each side are shown only when their second source is non-empty.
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
            e.printStackTrace();
        }
    }

    // 源语言，第一发音部分的播放事件
    private void playFirstSourceAudio() {
        // Both source slots report through reportEvent2014; the first flag is false for play and
        // true for repeat, and the second flag is always false.
        SearchEventReporter.INSTANCE.reportEvent2014(false, false,
                mSpeakBean.getTranslateBean().getOrig_text());

    }

    // 源语言，第一发音部分的重播事件
    private void repeatFirstSourceAudio() {
        SearchEventReporter.INSTANCE.reportEvent2014(true, false,
                mSpeakBean.getTranslateBean().getOrig_text());

    }

    // 源语言，第二发音部分的播放事件
    private void playSecondSourceAudio() {
        SearchEventReporter.INSTANCE.reportEvent2014(false, false,
                mSpeakBean.getTranslateBean().getOrig_text());
    }

    // 源语言，第二发音部分的重播事件
    private void repeatSecondSourceAudio() {
        SearchEventReporter.INSTANCE.reportEvent2014(true, false,
                mSpeakBean.getTranslateBean().getOrig_text());
    }

    // 目标语言，第一发音部分的播放事件
    private void playFirstTargetAudio() {
        // Target taps report through reportEvent2015 with the same flags, but still pass the
        // original text, not the translation.
        SearchEventReporter.INSTANCE.reportEvent2015(false, false,
                mSpeakBean.getTranslateBean().getOrig_text());
    }

    // 目标语言，第一发音部分的重播事件
    private void repeatFirstTargetAudio() {
        SearchEventReporter.INSTANCE.reportEvent2015(true, false,
                mSpeakBean.getTranslateBean().getOrig_text());
    }

}
