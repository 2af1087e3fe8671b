/*
 * Shows the result of a sentence translation on top of the shared translated-fragment base class.
 * For each new dictionary result, dispatchRequestResult chooses plain text views or Japanese
 * reading views, depending on whether the source or the target language is "ja". It then fills the
 * keyword list and the film subtitle list, scrolls the result into view and may pop a one-time tip
 * over the Japanese view. Encyclopedia data arrives separately as an EventBus BaikeHolder event,
 * only while registered between onResume and onStop, and is dropped when its word no longer
 * matches the stored machine translation. Speech data arrives through the ResponseCallback methods
 * and drives the audio buttons in showSoundLayout.
 */
package com.evrovan.translator.texttranslate.result;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.DirectListView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.feed.CommonWebViewActivity;
import com.evrovan.translator.querycount.QueryCountView;
import com.evrovan.translator.texttranslate.data.bean.AllBaikeBean;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.BaikeSogou;
import com.evrovan.translator.texttranslate.data.bean.BaikeYY;
import com.evrovan.translator.texttranslate.data.bean.MachineTrans;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.texttranslate.format.SpanUtils;
import com.evrovan.translator.texttranslate.view.DictDataTitleView;
import com.evrovan.translator.texttranslate.view.janame.JaNameView;

import app.ui.BasePresenter;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.display.SystemUtils;
import app.language.picker.LanguageLookup;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.translate.adapter.KeyWordAdapter;
import app.translate.bean.BaikeHolder;
import dict.baike.BaikeSearchRequest;
import translate.dict.filmbilingual.FilmBilingualAdapter;
import app.worddetail.yydict.YyDictContentAdapter;
import app.translate.report2.ExtraTranslateReporter;
import app.translate.report2.TextTranslateReporter;
import app.translate.report2.TranslateReporter;
import app.util3.DensityUtils;
import app.util2.EventBusHelper;
import app.util2.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.StringUtils;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ResponseCallback for TranslateSpeakBean is this fragment's own onSuccess and onError below,
 * while the wiki translation request uses its own anonymous callback.
 */
public class SentenceTranslatedFragment extends AbsTranslatedFragment implements
        ResponseCallback<TranslateSpeakBean> {

    /**
     * Receives setStyle(0) once in createChildView and new query text after every dictionary
     * result.
     */
    private QueryCountView mQueryCountView;
    private LinearLayout mFilmParent;
    private RecyclerView mRecyclerView;
    /**
     * Built anew for every result that has film lines and bound to mRecyclerView.
     */
    private FilmBilingualAdapter mAdapter;

    /**
     * Reading views: jaOrigin replaces the second input box when translating from Japanese, and
     * jaResult replaces the result text when translating into Japanese.
     */
    private JaNameView jaOrigin;
    private JaNameView jaResult;

    /**
     * Emptied at the start of each dispatchRequestResult and rebuilt by onBaikeDataUpdate, so
     * encyclopedia blocks from an earlier sentence do not stay under a new result.
     */
    private LinearLayout sentenceBaikeWrapper;

    /**
     * Shown only when the current result reports canCollect().
     */
    public View bookWrapper;

    /**
     * Latest machine translation, null until the first result; onBaikeDataUpdate compares its
     * original text with the encyclopedia word to reject events for an older sentence.
     */
    private MachineTrans mMachineTrans;

    /**
     * Scroll container that dispatchRequestResult resets to the top and scrollToResultAndShowTip
     * then animates.
     */
    private View sentenceSv;

    private View mKeywordTextView;

    private DirectListView mDirectListView;

    /**
     * Created on the first result that has keywords and reused afterwards; later results only
     * replace its items and languages.
     */
    private KeyWordAdapter mWordAdapter;

    private ViewGroup mNeuralNetLayout;

    private DictDataTitleView mTitle;

    public static SentenceTranslatedFragment newInstance() {
        return new SentenceTranslatedFragment();
    }

    /**
     * Requests dictionary data again for the current result text, passing 10 and "2" unchanged to
     * the base getDictsData.
     */
    @Override
    public void changeLan() {
        getDictsData(mTranslatedEdit.getText().toString(), 10, "2");
    }

    @Override
    public void hideNeuralNetLayout() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_sentence_translate;
    }

    /**
     * Looks up every child view once; later methods use these fields without null checks, so a
     * view newly used in dispatchRequestResult must also be bound here.
     */
    @Override
    public void createChildView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When opened from voice input the root gets a 110 dp bottom margin, for example 330 px at
        // density 3; the cast requires the parent to give MarginLayoutParams.
        if (mIsFromVoice) {
            ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
            mLayoutParams.setMargins(0, 0, 0, SystemUtils.dpToPx(mRootView.getContext(), 110));
            mRootView.setLayoutParams(mLayoutParams);
        }

        mNeuralNetLayout = (ViewGroup) mRootView.findViewById(R.id.nGNN_layout);

        mDirectListView = (DirectListView) mRootView.findViewById(R.id.keyword_list_view);
        sentenceBaikeWrapper = (LinearLayout) mRootView.findViewById(R.id.sentence_baike_wrapper);

        sentenceSv = mRootView.findViewById(R.id.sv_sentence_translate);

        mKeywordTextView = mRootView.findViewById(R.id.tv_keyword);

        bookWrapper = mRootView.findViewById(R.id.book_wrapper);
        mLlStarSounds = (LinearLayout) mRootView.findViewById(R.id.ll_star_sounds);
        mRvStarSounds = (RecyclerView) mRootView.findViewById(R.id.rv_star_sounds);

        mFilmParent = (LinearLayout) mRootView.findViewById(R.id.ll_film_parent);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_film_bilingual);

        mRlTranslatedArea = (RelativeLayout) mRootView.findViewById(R.id.rl_result_area);
        mTitle = (DictDataTitleView) mRootView.findViewById(R.id.title_view);
        mTitle.setTitle("影视原声");

        mFlOfflineTipWrapper = (FrameLayout) mRootView.findViewById(R.id.fl_retry_wrapper);
        // Clicks on the offline tip reach onChildClick, which retries the request when the network
        // is up.
        mFlOfflineTipWrapper.setOnClickListener(this);

        jaOrigin = (JaNameView) mRootView.findViewById(R.id.jaview_origin);
        jaOrigin.setSwitchCallback(new JaNameView.SwitchCallback() {
            @Override
            public void onSwitchChanged(boolean on) {
                // Turning the switch on requests dictionary data again for the original Japanese
                // text; turning it off sends no request, only the report below.
                if (on) {
                    mTranslateInterface.getDictsData(jaOrigin.getOriginText(), null, 1, "2");
                }
                // Report failures are swallowed so they cannot break the switch callback.
                try {
                    ExtraTranslateReporter.Companion.getInstance().reportEvent3004(on, mTranslateInterface.getFromLanType(), mTranslateInterface.getToLanType(), jaOrigin.getOriginText());
                } catch (Exception e) {
                }
            }
        });
        jaResult = (JaNameView) mRootView.findViewById(R.id.jaview_result);
        jaResult.setSwitchCallback(new JaNameView.SwitchCallback() {
            @Override
            public void onSwitchChanged(boolean on) {
                if (on) {
                    // Uses the text in the result edit box rather than the text stored in
                    // jaResult.
                    mTranslateInterface.getDictsData(mTranslatedEdit.getText().toString(), null, 1, "2");
                }
                try {
                    ExtraTranslateReporter.Companion.getInstance().reportEvent3004(on, mTranslateInterface.getFromLanType(), mTranslateInterface.getToLanType(), mTranslatedEdit.getText().toString());
                } catch (Exception e) {
                }
            }
        });
        mQueryCountView = (QueryCountView) findViewById(R.id.query_count_view);
        mQueryCountView.setStyle(0);
    }

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.createRootViewDone(inflater, container, savedInstanceState);
    }

    @Override
    public void dispatchRequestResult(final AllDictsBean dictsBean) {
        super.dispatchRequestResult(dictsBean);
        adjustResultTextSize(dictsBean);
        mTranslateReporter.reportEvent413(getFromLan(), getToLan(), getOriginalText());

        // Clears encyclopedia blocks from the previous sentence; a fresh BaikeHolder event refills
        // them.
        if (sentenceBaikeWrapper != null) {
            sentenceBaikeWrapper.removeAllViews();
        }
        if (dictsBean.canCollect()) {
            bookWrapper.setVisibility(View.VISIBLE);
        } else {
            bookWrapper.setVisibility(View.GONE);
        }

        // Stays true unless the source is Japanese and later picks the tip anchor: true means
        // jaResult, false means jaOrigin. For a pair with no Japanese it stays true, and the tip
        // call returns early because jaResult is gone.
        boolean needShowTip = true;

        mMachineTrans = dictsBean.getMachineTrans();
        // A null machine translation, or a null from/to, throws here. That hides the keyword and
        // film sections, but the scroll and query count steps below still run.
        try {
            // The offline tip is visible only for offline results; tapping it retries online.
            if (mMachineTrans.isOfflineResult()) {
                mFlOfflineTipWrapper.setVisibility(View.VISIBLE);
            } else {
                mFlOfflineTipWrapper.setVisibility(View.GONE);
            }
            // Source is Japanese: online results show jaOrigin instead of the second input box,
            // offline results keep the plain box, and the result stays plain text either way.
            if (mMachineTrans.getFrom().equals("ja")) {
                ExtraTranslateReporter.Companion.getInstance().reportEvent3003();
                if (mMachineTrans.isOfflineResult()) {
                    jaOrigin.setVisibility(View.GONE);
                    mTranslateInput2.setVisibility(View.VISIBLE);
                } else {
                    jaOrigin.setVisibility(View.VISIBLE);
                    mTranslateInput2.setVisibility(View.GONE);
                }
                mTranslatedResult.setVisibility(View.VISIBLE);
                jaResult.setVisibility(View.GONE);
                jaOrigin.setOriginText(mMachineTrans.getOrig_text());
                // Furigana is set only when a list exists; without furigana data the view hides
                // its names and clears its data, so readings from a previous sentence do not
                // linger.
                if (dictsBean.getFuriganaList() != null) {
                    jaOrigin.setData(dictsBean.getFuriganaList());
                }
                if (!dictsBean.getHasFuriganaData()) {
                    jaOrigin.hideName();
                    jaOrigin.cleanData();

                    // Reported only when the NEED_JA_NAME preference is on, which defaults to
                    // false.
                    if (PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false)) {
                        ExtraTranslateReporter.Companion.getInstance().reportEvent3009(mMachineTrans.getOrig_text());
                    }
                }
                needShowTip = false;
            } else if (mMachineTrans.getTo().equals("ja")) {
                ExtraTranslateReporter.Companion.getInstance().reportEvent3003();
                if (mMachineTrans.isOfflineResult()) {
                    jaResult.setVisibility(View.GONE);
                    mTranslatedResult.setVisibility(View.VISIBLE);
                } else {
                    jaResult.setVisibility(View.VISIBLE);
                    mTranslatedResult.setVisibility(View.GONE);
                }
                mTranslateInput2.setVisibility(View.VISIBLE);
                jaOrigin.setVisibility(View.GONE);
                jaResult.setOriginText(mMachineTrans.getDit());
                if (dictsBean.getFuriganaList() != null) {
                    jaResult.setData(dictsBean.getFuriganaList());
                }
                if (!dictsBean.getHasFuriganaData()) {
                    jaResult.hideName();
                    jaResult.cleanData();

                    if (PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false)) {
                        ExtraTranslateReporter.Companion.getInstance().reportEvent3009(mMachineTrans.getOrig_text());
                    }
                }
            } else {
                // Neither side is Japanese, so both reading views are hidden and both plain boxes
                // are shown.
                jaResult.setVisibility(View.GONE);
                jaOrigin.setVisibility(View.GONE);
                mTranslateInput2.setVisibility(View.VISIBLE);
                mTranslatedResult.setVisibility(View.VISIBLE);
            }
            // Both reading views refresh after their visibility is set, whichever branch ran.
            jaOrigin.updateState();
            jaResult.updateState();

            // Keyword section appears only for a non-null, non-empty keyword list; null and empty
            // lists both hide the title and the list.
            if (dictsBean.getKeywords() != null && dictsBean.getKeywords().size() > 0) {
                mTranslateReporter.reportClickWord96(getFromLan(), getToLan(), getOriginalText());
                mDirectListView.setVisibility(View.VISIBLE);
                mKeywordTextView.setVisibility(View.VISIBLE);
                mTranslateReporter.reportLongSentenceShow();
                mTranslateReporter.reportLongSentenceRequest();
                if (mWordAdapter == null) {
                    mWordAdapter = new KeyWordAdapter(mTranslateInterface.getPicSourcePage());
                    mDirectListView.setAdapter(mWordAdapter);
                    mDirectListView.setNeedTopDivider(false);
                    mDirectListView.setNeedShowShadow(false);
                }

                // Language and items are set before notifyDataChange so the redraw uses the new
                // sentence's data.
                mWordAdapter.setCurrentLanguage(mMachineTrans.getFrom());
                mWordAdapter.setItems(dictsBean.getKeywords());
                mWordAdapter.setLanguages(getFromLan(), getToLan());
                mDirectListView.notifyDataChange();
            } else {
                mKeywordTextView.setVisibility(View.GONE);
                mDirectListView.setVisibility(View.GONE);
            }

            // Film section needs the bean, its list and at least one entry; any missing piece
            // hides the parent.
            if (dictsBean.getFilmBilingual() != null
                && dictsBean.getFilmBilingual().getList() != null
                && dictsBean.getFilmBilingual().getList().size() > 0) {
                TranslateReporter.instance.reportEvent350(getFromLan(), getToLan(), getOriginalText());
                mFilmParent.setVisibility(View.VISIBLE);
                mAdapter = new FilmBilingualAdapter(getFromLan(), getToLan(), getOriginalText(), "1");
                // Nested scrolling is turned off so the list scrolls together with sentenceSv
                // instead of on its own.
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                mRecyclerView.setAdapter(mAdapter);
                // This inner catch keeps a bad film list from reaching the outer catch, which
                // would also hide the keyword section already filled above.
                try {
                    mAdapter.setData(dictsBean.getFilmBilingual().getList());
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mFilmParent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // After a throw, only these three sections are hidden; the offline tip and the reading
            // views keep whatever state they had reached.
            e.printStackTrace();
            mKeywordTextView.setVisibility(View.GONE);
            mDirectListView.setVisibility(View.GONE);
            mFilmParent.setVisibility(View.GONE);
        }

        // Starting from the top makes the scrollY read by scrollToResultAndShowTip zero, so the
        // offset is measured against a known position.
        sentenceSv.scrollTo(0, 0);
        final boolean mNeedShowTipFinal = needShowTip;
        // The 200 ms delay gives the views changed above time to lay out before the result's
        // screen position is read.
        sentenceSv.postDelayed(() -> {
            scrollToResultAndShowTip(mNeedShowTipFinal);
        }, 200);

        // 更新查询次数
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null machine translation throws here and is only logged, leaving the count
                // view's text unchanged.
                try {
                    mQueryCountView.setQueryText(dictsBean.getMachineTrans().getOrig_text());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delivered on the main thread, and only while registered between onResume and onStop; events
     * posted outside that window are not received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaikeDataUpdate(BaikeHolder baikeHolder) {
        // A hidden fragment ignores the event and keeps its current blocks.
        if (!isVisible()) {
            return;
        }
        if (sentenceBaikeWrapper == null) {
            return;
        }
        AllBaikeBean baikeBean = baikeHolder.getBaike();
        // A holder with no bean hides the whole encyclopedia area.
        if (baikeBean == null) {
            sentenceBaikeWrapper.setVisibility(View.GONE);
            return;
        }
        // The stale check runs only when the encyclopedia word and mMachineTrans are both
        // non-null, otherwise the data is shown unchecked. For example, the word "apple" is
        // dropped while the current original text is "apple pie".
        if (baikeBean.getSogouBaike() != null && baikeBean.getSogouBaike().getOriginWord() != null && mMachineTrans != null) {
            if (!baikeBean.getSogouBaike().getOriginWord().equals(mMachineTrans.getOrig_text())) {
                return;
            }
        }
        // Clearing before adding keeps repeated events from stacking duplicate blocks.
        sentenceBaikeWrapper.removeAllViews();
        sentenceBaikeWrapper.setVisibility(View.VISIBLE);

        BaikeYY yyBaike = baikeBean.getYyBaike();
        // English-English block is added only for a non-empty list.
        if (yyBaike != null && yyBaike.getList() != null && yyBaike.getList().size() > 0) {
            TranslateReporter.instance.reportYyDictShow(yyBaike.getOriginWord());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.yydict_layout, null);
            if (view != null) {
                DictDataTitleView mYyDictTitle = (DictDataTitleView) view.findViewById(R.id.dict_title_view);
                TextView mYyDictMoreView = (TextView)view.findViewById(R.id.query_title);
                RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_diccontent);
                YyDictContentAdapter mYyDictContentAdapter = new YyDictContentAdapter();
                mYyDictTitle.setTitle("英英词典");
                // SpanUtils builds the heading in pieces, and setBold follows the append of the
                // original text.
                SpanUtils utils =  SpanUtils.with(mYyDictMoreView);
                utils.append("在以下词典中查询\"");
                utils.append(yyBaike.getOriginText());
                utils.setBold();
                utils.append("\":");
                utils.create();

                mRecyclerView.setAdapter(mYyDictContentAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                mYyDictContentAdapter.setData(yyBaike.getList());
                mRecyclerView.setNestedScrollingEnabled(false);
                mYyDictContentAdapter.notifyDataSetChanged();
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                sentenceBaikeWrapper.addView(view);

                // 展示更多
                View moreWrapper = view.findViewById(R.id.tv_more);
                // The more link in this block is always hidden.
                moreWrapper.setVisibility(View.GONE);
            }
        }
        final BaikeSogou sogouBaike = baikeBean.getSogouBaike();
        // Second block, preceded by a divider; it is built whenever the bean exists, even if its
        // list is null.
        if (sogouBaike != null) {
            // 分割线
            View splitView = new View(getContext());
            // Divider is 6 dp tall with a 22 dp top margin, which is 18 px tall and a 66 px gap at
            // density 3.
            LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    SystemUtils.dpToPx(getContext(), 6));
            mLayoutParam.topMargin = SystemUtils.dpToPx(getContext(), 22);
            splitView.setLayoutParams(mLayoutParam);
            splitView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            sentenceBaikeWrapper.addView(splitView);

            View view = LayoutInflater.from(getContext()).inflate(R.layout.baike_logo_layout, null);
            if (view != null) {
                DictDataTitleView mBaikeDictTitle = (DictDataTitleView) view.findViewById(R.id.dict_title_view);
                RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_diccontent);
                // BaikeSearchRequest serves as the RecyclerView adapter, built from the bean's own
                // languages and word.
                BaikeSearchRequest mBaikeContentAdapter = new BaikeSearchRequest(sogouBaike.getFromLan(), sogouBaike.getToLan(), sogouBaike.getOriginWord());
                mBaikeDictTitle.setTitle("百科");
                mRecyclerView.setAdapter(mBaikeContentAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

                // With a null list the adapter gets no data, no report is sent and the more
                // wrapper is left untouched.
                if (sogouBaike.getList() != null) {
                    TranslateReporter.instance.reportEvent356(sogouBaike.getFromLan(), sogouBaike.getToLan(), sogouBaike.getOriginWord());
                    // Shows at most three entries: with five, subList(0, 3) shows entries 0 to 2
                    // and the more link appears; with exactly three, all are shown and the link is
                    // hidden.
                    if (sogouBaike.getList().size() > 3) {
                        mBaikeContentAdapter.setData(sogouBaike.getList().subList(0, 3));
                    } else {
                        mBaikeContentAdapter.setData(sogouBaike.getList());
                    }

                    mRecyclerView.setNestedScrollingEnabled(false);
                    mBaikeContentAdapter.notifyDataSetChanged();
                    View moreWrapper = view.findViewById(R.id.show_more_wrapper);
                    if (baikeBean.getSogouBaike().getList().size() > 3) {
                        moreWrapper.setVisibility(View.VISIBLE);
                        moreWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TranslateReporter.instance.reportEvent359(sogouBaike.getFromLan(), sogouBaike.getToLan(), sogouBaike.getOriginWord());
                                // Opens the first entry's wap URL in the in-app web page.
                                CommonWebViewActivity.Companion.start(getContext(), sogouBaike.getList().get(0).getWapUrl(), false, "搜狗百科");
                            }
                        });
                    } else {
                        TranslateReporter.instance.reportEvent358(getFromLan(), getToLan(), sogouBaike.getOriginWord());
                        moreWrapper.setVisibility(View.GONE);
                    }

                }

                // Wiki part is hidden when the bean has no wiki entry.
                if (sogouBaike.getWikiBaike() == null) {
                    view.findViewById(R.id.wiki_wrapper).setVisibility(View.GONE);
                } else {
                    TranslateReporter.instance.reportEvent270(sogouBaike.getOriginWord());
                    view.findViewById(R.id.wiki_wrapper).setVisibility(View.VISIBLE);
                    // The translation is fetched only when the user taps the translate view.
                    view.findViewById(R.id.baike_wiki_translate).setOnClickListener(v -> {
                        loadWikiTranslation(sogouBaike, view, v);
                    });
                    ((TextView) view.findViewById(R.id.baike_wiki_title)).setText(sogouBaike.getWikiBaike().getTitle());
                    // An empty subtitle hides its view; the setText below still runs on it.
                    if (TextUtils.isEmpty(sogouBaike.getWikiBaike().getSubTitle())) {
                        ((TextView) view.findViewById(R.id.baike_wiki_subtitle)).setVisibility(View.GONE);
                    }
                    ((TextView) view.findViewById(R.id.baike_wiki_subtitle)).setText(sogouBaike.getWikiBaike().getSubTitle());
                    ((TextView) view.findViewById(R.id.baike_wiki_text)).setText(sogouBaike.getWikiBaike().getSummary());
                    ((TextView)view.findViewById(R.id.baike_wiki_visited)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TranslateReporter.instance.reportEvent272(sogouBaike.getOriginWord());
                            // Opens a page only for a non-empty URL; otherwise the tap only
                            // reports.
                            if (!TextUtils.isEmpty(sogouBaike.getWikiBaike().getUrl())) {
                                CommonWebViewActivity.Companion.start(getContext(), sogouBaike.getWikiBaike().getUrl(), false, "维基百科");
                            }
                        }
                    });
                }
                // Copies the wrapper's own layout params into new LinearLayout params for the
                // block.
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        sentenceBaikeWrapper.getLayoutParams()));
                sentenceBaikeWrapper.addView(view);
            }
        }
    }

    /**
     * Translates the wiki title, subtitle and summary in a single request from "en" to "zh-CHS".
     * The parts are joined by blank lines so the reply can be split back into three pieces and
     * written into the translation views under root.
     */
    private void loadWikiTranslation(BaikeSogou sogouBaike, View root, View translateTv) {
        TranslateReporter.instance.reportEvent271(sogouBaike.getOriginWord());
        TranslateApi.queryDictionaryBasic(sogouBaike.getWikiBaike().getTitle() + "\n\n" + sogouBaike.getWikiBaike().getSubTitle() + "\n\n" + sogouBaike.getWikiBaike().getSummary(), "en", "zh-CHS", "2", "", new ResponseCallback<AllDictsBean>() {
            @Override
            public void onSuccess(@NonNull AllDictsBean instance, NetworkRequest request) {
                // On any success the progress bar and the translate view are hidden, even when no
                // translation follows.
                root.findViewById(R.id.baike_wiki_pb).setVisibility(View.GONE);
                root.findViewById(R.id.baike_wiki_translate).setVisibility(View.GONE);
                TranslateBean bean = instance.getMachineTrans();
                if (bean == null) {
                    return;
                }

                try {
                    // Splitting on blank lines reverses the join: "A\n\nB\n\nC" gives [A, B, C],
                    // and an empty subtitle gives "A\n\n\n\nC", which splits to [A, "", C].
                    List<String> wikiTranslationStrs = Arrays.asList(bean.getDit().split("\n\n"));
                    root.findViewById(R.id.baike_wiki_translation_total).setVisibility(View.VISIBLE);
                    ((TextView) root.findViewById(R.id.baike_wiki_translation_title)).setText(wikiTranslationStrs.get(0));
                    // An empty middle part hides the translated subtitle view, matching the source
                    // subtitle.
                    if (TextUtils.isEmpty(wikiTranslationStrs.get(1))) {
                        root.findViewById(R.id.baike_wiki_translation_subtitle).setVisibility(View.GONE);
                    }
                    ((TextView) root.findViewById(R.id.baike_wiki_translation_subtitle)).setText(wikiTranslationStrs.get(1));
                    ((TextView) root.findViewById(R.id.baike_wiki_translation_text)).setText(wikiTranslationStrs.get(2));
                } catch (Exception e) {
                    // A null getDit or fewer than three parts throws here, and the catch shows the
                    // failure toast; the title may already have been set by then.
                    STToastUtils.showShortToast(getContext(), "译文加载失败");
                }

            }

            @Override
            public void onError(NetworkError e, NetworkRequest request) {
                // On error only the progress bar is hidden; the translate view stays visible, so
                // the user can tap again.
                root.findViewById(R.id.baike_wiki_pb).setVisibility(View.GONE);
                STToastUtils.showShortToast(getContext(), "译文加载失败");
            }
        });
    }

    /**
     * Report helpers for the audio buttons: the original-text ones pass the audio type of slot 1
     * or 2, and the translation ones call the same base method for either slot.
     */
    private void reportOriginalSpeakFirst() {
        reportOriginalSpeak(getSourceAudio1Type());
    }

    private void reportOriginalRepeatFirst() {
        reportOriginalRepeatSpeak(getSourceAudio1Type());
    }

    private void reportOriginalSpeakSecond() {
        reportOriginalSpeak(getSourceAudio2Type());
    }

    private void reportOriginalRepeatSecond() {
        reportOriginalRepeatSpeak(getSourceAudio2Type());
    }

    private void reportTranslateSpeakFirst() {
        reportTranslateSpeak();
    }

    private void reportTranslateRepeatFirst() {
        reportTranslateRepeatSpeak();
    }

    private void reportTranslateSpeakSecond() {
        reportTranslateSpeak();
    }

    private void reportTranslateRepeatSecond() {
        reportTranslateRepeatSpeak();
    }

    /**
     * Turns a popup size into a measure spec: WRAP_CONTENT becomes UNSPECIFIED, any other value
     * becomes EXACTLY with its size, so a width of 300 gives EXACTLY 300.
     */
    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Shows the reading tip once, and only when rect and context are non-null, SHOW_JA_NAME_TIP is
     * still true, NEED_JA_NAME is on and the chosen reading view is visible.
     */
    private void showJaNameTipWindow(final Rect rect, final boolean isResultJa) {
        if (rect == null || getContext() == null) {
            return;
        }
        if (!PreferenceManager.getInstance().getBoolean("SHOW_JA_NAME_TIP", true)) {
            return;
        }
        if (!PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false)) {
            return;
        }
        View anchorView;
        if (isResultJa) {
            anchorView = jaResult;
        } else {
            anchorView = jaOrigin;
        }
        if (anchorView.getVisibility() != View.VISIBLE) {
            return;
        }
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ja_name_tip_layout, null);
        // The flag is cleared before showing, so the tip is attempted at most once even if
        // showAtLocation throws below.
        PreferenceManager.getInstance().putBoolean("SHOW_JA_NAME_TIP", false);

        final PopupWindow popupWindow = new PopupWindow(getContext());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.TipsAnim);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setContentView(rootView);

        // Measuring first gives the content size used to place the popup above the rect.
        rootView.measure(makeDropDownMeasureSpec(popupWindow.getWidth()), makeDropDownMeasureSpec(popupWindow.getHeight()));
        try {
            // Right-half rects get a popup ending 24 dp right of the rect's centre, with the right
            // arrow. With left 700, right 800, width 400 and 24 dp = 72 px, x = 750 - 400 + 72 =
            // 422. The y of rect.top minus the height puts the popup above the word.
            if (rect.left > ScreenUtils.getScreenWidth(getContext()) / 2) {
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (rect.left + rect.right) / 2 - rootView.getMeasuredWidth() + SystemUtils.dpToPx(getContext(),24), rect.top - rootView.getMeasuredHeight());
                rootView.findViewById(R.id.left_arrow_tip).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.right_arrow_tip).setVisibility(View.VISIBLE);
            } else {
                // Left-half rects get a popup starting 24 dp left of the centre, with the left
                // arrow.
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (rect.left + rect.right) / 2 - SystemUtils.dpToPx(getContext(),24), rect.top - rootView.getMeasuredHeight());
                rootView.findViewById(R.id.left_arrow_tip).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.right_arrow_tip).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissed after 5 s if still showing; being outside touchable and focusable, it can also
        // close earlier on an outside touch.
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Scrolls the result into view when it sits too low, then shows the reading tip over jaResult
     * when needShowTip is true, otherwise over jaOrigin.
     */
    private void scrollToResultAndShowTip(final boolean needShowTip) {
        final int scrollY = sentenceSv.getScrollY();
        // Half the screen height, used both as the scroll threshold and for the report below.
        int maxHeight = (int) (ScreenUtils.getScreenHeight(SogouApplication.Companion.getAppInstance()) * 0.5);
        final int location[] = new int[2];
        mTranslatedResult.getLocationOnScreen(location);
        Context ctx = getContext();
        if (ctx == null) {
            ctx = SogouApplication.Companion.getAppInstance();
        }
        // 结果区超出屏幕中线时滚动到可见位置
        final int offsetY = location[1] - maxHeight - DensityUtils.dp2px(ctx, 60);
        if (offsetY > 0) {
            // Animating 0 to 1 serves only to supply a fraction over 1000 ms; the scroll position
            // itself is computed in scrollSentenceByAnimation.
            ValueAnimator animator = ValueAnimator.ofInt(0, 1).setDuration(1000);
            animator.addUpdateListener(animation -> scrollSentenceByAnimation(scrollY, offsetY, animation));
            animator.start();
            if (needShowTip) {
                // 1200 ms is longer than the 1000 ms scroll, so the tip is placed after the result
                // has moved.
                jaResult.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showJaNameTipWindow(jaResult.getFirstDataPos(), true);
                    }
                }, 1200);
            }
        } else {
            // No scroll is needed, so the tip is shown at once.
            if (needShowTip) {
                showJaNameTipWindow(jaResult.getFirstDataPos(), true);
            } else {
                showJaNameTipWindow(jaOrigin.getFirstDataPos(), false);
            }
        }
        // Reported whenever the result top is below the midline, including the 60 dp band where no
        // scroll happens.
        if (location[1] > maxHeight) {
            TextTranslateReporter.Companion.getInstance().reportResultInputOverHalfScreen();
        }
    }

    /**
     * Moves from startY by offsetY times the animator's interpolated fraction: start 0, offset
     * 220, fraction 0.5 gives 110.
     */
    private void scrollSentenceByAnimation(final int startY, final int offsetY, ValueAnimator valueAnimator) {
        sentenceSv.scrollTo(0, (int) (startY + offsetY * valueAnimator.getAnimatedFraction()));
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Fails the speech/translation request: loading is dismissed and the toast always shows, but a
     * failure is reported only when the network is connected and the input has no Chinese.
     */
    @Override
    public void onError(NetworkError e, NetworkRequest request) {
        mTranslateInterface.dismissLoading();
         String inputText = mTranslatedEdit.getText().toString();
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance()) && !StringUtils.containsChinese(inputText)) {
            // Input made of letters only counts as a word failure, anything else as a general
            // translation failure.
            if (StringUtils.isLettersOnly(inputText)) {
                mTranslateReporter.reportWordTranslateFail();
            } else {
                mTranslateReporter.reportTranslateFail();
            }
        }
        STToastUtils.showToast(getContext(), "翻译失败,请重新尝试");
    }

    @Override
    public void onChildClick(View v) {
        // Only the offline tip view triggers a retry, and only with a connection; otherwise a
        // toast asks the user to check the network.
        if (v.getId() == R.id.fl_retry_wrapper) {
            if (NetworkUtils.isNetworkConnected(SogouApplication.application)) {
                getDictsData(mTranslatedEdit.getText().toString(), 1, "2");
            } else {
                STToastUtils.showToast(getContext(), "请检查网络");
            }
        }
    }

    /**
     * Keeps the speech bean for showSoundLayout and writes its translated text into the result
     * view.
     */
    @Override
    public void onSuccess(@NonNull TranslateSpeakBean instance, NetworkRequest request) {
        mTranslateInterface.dismissLoading();
        mSpeakBean = instance;
        String originResult = instance.getTranslateBean().getDit();
        mTranslatedResult.setText(originResult);
        mTranslateReporter.reportLongSentenceRequest();
    }

    @Override
    public void showNeuralNetLayout() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered checks keep repeated resumes from registering twice and stops from
        // unregistering twice.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * Sets up the audio buttons and phonetic texts from mSpeakBean; with no bean, both audio areas
     * are hidden.
     */
    @Override
    public void showSoundLayout() {
        try{
        if (mSpeakBean == null) {
            sourceAudioTotalWrapper.setVisibility(View.GONE);
            targetAudioTotalWrapper.setVisibility(View.GONE);
            return;
        }

        // Each source slot is filled only when its source is non-null, and the area is hidden only
        // when both are null.
        if (mSpeakBean.getFromFirstSource() != null
                || mSpeakBean.getFromSecondSource() != null) {
            if (mSpeakBean.getFromFirstSource() != null) {
                sourceAudioTotalWrapper.setVisibility(View.VISIBLE);
                sourceAudioVoice1.setVisibility(View.VISIBLE);
                sourceAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                // Each button reports through its own helper, so slot 1 and slot 2 report
                // different audio types.
                sourceAudioVoice1.setAudioViewListener(() -> reportOriginalSpeakFirst());

                sourceAudioRepeat1.setVisibility(View.VISIBLE);
                sourceAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioRepeat1.setAudioViewListener(() -> reportOriginalRepeatFirst());
            }
            if (mSpeakBean.getFromSecondSource() != null) {
                sourceAudioTotalWrapper.setVisibility(View.VISIBLE);

                sourceAudioVoice2.setVisibility(View.VISIBLE);
                sourceAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioVoice2.setAudioViewListener(() -> reportOriginalSpeakSecond());

                sourceAudioRepeat2.setVisibility(View.VISIBLE);
                sourceAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioRepeat2.setAudioViewListener(() -> reportOriginalRepeatSecond());
            }

        } else {
            sourceAudioTotalWrapper.setVisibility(View.GONE);
        }

        // Target slots follow the same rule, using the translated text and the target language.
        if (mSpeakBean.getToFirstSource() != null || mSpeakBean.getToSecondSource() != null) {
            if (mSpeakBean.getToFirstSource() != null) {
                targetAudioTotalWrapper.setVisibility(View.VISIBLE);
                targetAudioVoice1.setVisibility(View.VISIBLE);
                targetAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioVoice1.setAudioViewListener(() -> reportTranslateSpeakFirst());

                targetAudioRepeat1.setVisibility(View.VISIBLE);
                targetAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioRepeat1.setAudioViewListener(() -> reportTranslateRepeatFirst());
            }
            if (mSpeakBean.getToSecondSource() != null) {
                targetAudioTotalWrapper.setVisibility(View.VISIBLE);
                targetAudioVoice2.setVisibility(View.VISIBLE);
                targetAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioVoice2.setAudioViewListener(() -> reportTranslateSpeakSecond());

                targetAudioRepeat2.setVisibility(View.VISIBLE);
                targetAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioRepeat2.setAudioViewListener(() -> reportTranslateRepeatSecond());
            }
        } else {
            targetAudioTotalWrapper.setVisibility(View.GONE);
        }

        // Empty phonetics are cleared as well as hidden, so text from an earlier result is not
        // left behind.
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


        // First-slot wrappers depend on whether a speech locale is found for the language;
        // second-slot wrappers depend on whether the second source is non-empty.
        String speechLocalTo =
                LanguageLookup.findSpeechLocale(mSpeakBean.getTranslateBean().getTo());
        String speechLocaleFrom =
                LanguageLookup.findSpeechLocale(mSpeakBean.getTranslateBean().getFrom());
        if (TextUtils.isEmpty(speechLocaleFrom)) {
            sourceAudio1Wrapper.setVisibility(View.GONE);
        } else {
            sourceAudio1Wrapper.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(speechLocalTo)) {
            targetAudio1Wrapper.setVisibility(View.GONE);
        } else {
            targetAudio1Wrapper.setVisibility(View.VISIBLE);
        }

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
            // Any exception stops the update part way, leaving earlier views already changed and
            // later ones as they were.
            e.printStackTrace();
        }
    }
}
