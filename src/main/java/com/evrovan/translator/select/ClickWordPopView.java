/*
 * Word pop-up that fills the base view with offline dictionary data: a headword, up to two
 * phonetics with audio buttons, a list of meanings, and buttons for details, copy and collect.
 * initData sets the language mode, caches the word, then fills the phonetics and meanings from an
 * OfflineDictBean. Clicks are filtered through ClickThrottle and passed on to a
 * ClickWordPopListener set by the host. The isTranslateEn2Zh flag, set on each initData call,
 * decides how parts of speech and phonetics are formatted. requestLayout can be muted through
 * stopChildLayout while a subclass changes many child views at once.
 */
package com.evrovan.translator.select;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.customview.CollectView;
import com.evrovan.translator.R;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.querycount.QueryCountView;
import com.calravo.audio.player.view.AudioView;

import app.dict.offline.bean.OfflineDictBean;
import app.display.SystemUtils;
import app.translate.format.MarkupParser;
import app.translate.select.TextListAdapter;
import crossing.report.CrossingReporter;
import app.lookup.WordLookup;
import app.ui.ClickThrottle;
import app.util2.ThreadUtils;
import app.media.audio.player.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

public class ClickWordPopView extends AbsClickWordPopView implements View.OnClickListener {

    private static final String TAG = "ClickWordPopView";

    /**
     * Host callback for detail, collect and retry actions; set with setListener.
     */
    public ClickWordPopListener listener;

    public View mBodyContainer;

    private TextView mWordTextView;
    public QueryCountView mQueryCountView;

    private View mPhoneticContainer;
    private TextView mFirstPhoneticView;
    public AudioView mFirstHornView;
    private TextView mSecondPhoneticView;
    public AudioView mSecondHornView;

    private View mSeeDetailBtn;
    private TextView mCopyOriginBtn;
    private ImageView mCollectBtn;
    private CollectView mCvCollect;

    /**
     * Short meaning returned by getBriefTranslate. initContent resets it to empty, then replaces
     * it with a parsed meaning from the first entry.
     */
    public CharSequence mBriefTranslate = "";

    /**
     * This field initializer runs after the base constructor, so the reporter is in place before
     * any click arrives but is not yet set while init() runs.
     */
    private CrossingReporter mReporter = new CrossingReporter();

    private TextListAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * While true, requestLayout calls on this view are dropped, not queued for later.
     */
    public boolean stopChildLayout = false;


    public ClickWordPopView(@NonNull Context context) {
        super(context);
    }

    private boolean onFirstHornPlay(View view) {
        mReporter.reportViewClick(true, view);
        return false;
    }

    private boolean onSecondHornPlay(View view) {
        mReporter.reportViewClick(true, view);
        return false;
    }

    /**
     * An English source shows the phonetic through formatSlash. Other sources use the raw text,
     * which initPhonetic then wraps in square brackets.
     */
    private String getPhonetic(OfflineDictBean.Phonetic phoneticBean){
        if (isTranslateEn2Zh) {
            return phoneticBean.formatSlash();
        } else {
            return phoneticBean.text;
        }
    }

    public CharSequence getBriefTranslate() {
        return mBriefTranslate;
    }

    private void hideFirstPhonetic() {
        mFirstPhoneticView.setVisibility(GONE);
        mFirstHornView.setVisibility(GONE);
    }


    private void hidePhonetic() {
        mPhoneticContainer.setVisibility(GONE);
    }

    private void hideSecondPhonetic() {
        mSecondPhoneticView.setVisibility(GONE);
        mSecondHornView.setVisibility(GONE);
    }


    /**
     * Builds one line per usage entry, from at most the first five entries. Each line starts with
     * the part of speech, plain for an English source and in angle brackets otherwise. Every
     * non-empty value is then converted by MarkupParser and appended with no separator. The list
     * is shown with at most two lines per item.
     */
    private void initContent(OfflineDictBean dict) {
        mBriefTranslate = "";
        OfflineDictBean.Usual[] mUsual = dict.getUsual();
        List<CharSequence> contentList = new ArrayList<>();
        if (mUsual != null && mUsual.length > 0) {
            for (int i = 0; i < mUsual.length; i++) {
                if (i >= 5) {
                    break;
                }
                StringBuilder usual = new StringBuilder();
                OfflineDictBean.Usual usual2 = mUsual[i];
                if (!TextUtils.isEmpty(usual2.pos)) {
                    if (isTranslateEn2Zh) {
                        usual.append(usual2.pos).append(" ");
                    } else {
                        //这里是词性标识，中文要加尖括号
                        usual.append("<").append(usual2.pos).append(">").append(" ");
                    }
                }

                String[] values = usual2.values;
                for (String value : values) {
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    CharSequence spanned = MarkupParser.getInstance().toSpannable(value);
                    usual.append(spanned);
                    //保存第一条释义作为简要翻译
                    if (i == 0 && spanned != null) {
                        mBriefTranslate = spanned;
                    }
                }
                contentList.add(usual);
            }
        }
        updateContent(2, contentList);
    }

    /**
     * The adapter gets the line cap before the items, then redraws the whole list.
     */
    public void updateContent(int maxLines, List<CharSequence> contentList) {
        adapter.setMaxLines(maxLines);
        adapter.setItems(contentList);
        adapter.notifyDataSetChanged();
    }

    private void initContentArray() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TextListAdapter();
        recyclerView.setAdapter(adapter);
    }


    /**
     * Must run after init has found the views. The horn callbacks set here are replaced in
     * NetClickWordPopView.initPhonetic.
     */
    private void initListener() {
        mFirstHornView.setPlayCallback(this::onFirstHornPlay);
        mSecondHornView.setPlayCallback(this::onSecondHornPlay);
        mSeeDetailBtn.setOnClickListener(this);
        mCopyOriginBtn.setOnClickListener(this);
        mCollectBtn.setOnClickListener(this);
        mCvCollect.setCallback(new CollectView.CollectCallback() {
            @Override
            public void onAddClick() {
                listener.onCollect(ClickWordPopView.this);
            }
        });
    }

    /**
     * True when the source language is English. It drives the formatting in getPhonetic,
     * initPhonetic and initContent.
     */
    private boolean isTranslateEn2Zh = true;

    /**
     * With no phonetics the whole row is hidden. Both horn tags are reset first, so a slot that is
     * not filled below keeps the "null" tag.
     */
    private void initPhonetic(OfflineDictBean dict) {
        if (dict == null || dict.phonetic == null || dict.phonetic.size() <= 0) {
            hidePhonetic();
            return;
        }
        mPhoneticContainer.setVisibility(VISIBLE);
        mFirstHornView.setTag(R.id.audio_word_tag, "null");
        mSecondHornView.setTag(R.id.audio_word_tag, "null");
        // With a single phonetic, or with any non-English source, only the first slot is used and
        // the second is hidden. For an English source with one phonetic, the horn is tagged uk or
        // us according to the entry.
        if (dict.phonetic.size() == 1 || !isTranslateEn2Zh) {
            OfflineDictBean.Phonetic phoneticBean = dict.phonetic.get(0);
            String first = getPhonetic(phoneticBean);
            if (isTranslateEn2Zh) {
                //只有一个音标时按英音或美音标记
                mFirstHornView.setTag(R.id.audio_word_tag, phoneticBean.isUk() ? "uk" : "us");
            } else {
                //中文音标加中括号
                first = "[" + first + "]";
            }
            mFirstPhoneticView.setText(first);
            mFirstHornView.setAudioBean(new AudioBean(dict.phonetic.get(0).filename, dict.queryWord));
            hideSecondPhonetic();
        } else {
            // With several English phonetics, the UK entry fills the first slot, and the US entry
            // fills and shows the second. Null entries and entries that are neither are skipped,
            // and a later duplicate overwrites an earlier one.
            for (OfflineDictBean.Phonetic phonetic : dict.phonetic) {
                if (phonetic == null) {
                    continue;
                }
                if (phonetic.isUk()) {
                    mFirstPhoneticView.setText(getPhonetic(phonetic));
                    mFirstHornView.setAudioBean(new AudioBean(phonetic.filename, dict.queryWord));
                    mFirstHornView.setTag(R.id.audio_word_tag, "uk");
                } else if (phonetic.isUsa()) {
                    mSecondPhoneticView.setText(getPhonetic(phonetic));
                    mSecondHornView.setAudioBean(new AudioBean(phonetic.filename, dict.queryWord));
                    mSecondHornView.setTag(R.id.audio_word_tag, "us");
                    mSecondPhoneticView.setVisibility(VISIBLE);
                    mSecondHornView.setVisibility(VISIBLE);
                }
            }
        }
    }


    /**
     * Used by NetClickWordPopView when there is no translated text. It hides both the icon button
     * and the CollectView.
     */
    public void hideCollectView() {
        if (mCollectBtn != null) {
            mCollectBtn.setVisibility(View.GONE);
        }
        if (mCvCollect != null) {
            mCvCollect.setVisibility(View.GONE);
        }
    }

    public ImageView getCollectView() {
        return mCollectBtn;
    }

    public CollectView getCollectViewV2() {
        return mCvCollect;
    }

    /**
     * Implemented by the host. onSeeDetail and onCollectClick come from button clicks, onCollect
     * from the CollectView's add callback, and onRetry from the retry button in
     * NetClickWordPopView.
     */
    public interface ClickWordPopListener {
        void onSeeDetail(ClickWordPopView clickWordPopView);

        void onCollect(ClickWordPopView clickWordPopView);

        void onCollectClick(ClickWordPopView clickWordPopView);

        void onRetry();
    }

    public void setListener(ClickWordPopListener listener) {
        this.listener = listener;
    }


    /**
     * Runs inside the base constructor after the layout is inflated, so every lookup here depends
     * on ids present in the layout from getAttachContentViewId. Subclasses find their own ids
     * after calling this.
     */
    @Override
    public void init() {
        super.init();
        mBodyContainer = findViewById(R.id.content_body_container);
        mWordTextView = findViewById(R.id.tv_translate_word);
        mQueryCountView = findViewById(R.id.query_count_view);

        mPhoneticContainer = findViewById(R.id.phonetic_container);
        mFirstPhoneticView = findViewById(R.id.tv_first_phonetic);
        mFirstHornView = findViewById(R.id.first_horn_view);
        mSecondPhoneticView = findViewById(R.id.tv_second_phonetic);
        mSecondHornView = findViewById(R.id.second_horn_view);
        mSeeDetailBtn = findViewById(R.id.see_detail_opt_btn);

        mCopyOriginBtn = findViewById(R.id.copy_origin_opt_btn);
        mCollectBtn = findViewById(R.id.collect_opt_btn);


        recyclerView = findViewById(R.id.content_recycler_view);
        mCvCollect = findViewById(R.id.cv_collect);

        initContentArray();
        initListener();

        //根据锚点View设置复制按钮是否可用
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getAnchorView() instanceof WebView) {
                        mCopyOriginBtn.setTextColor(Color.parseColor("#04BA69"));
                        mCopyOriginBtn.setClickable(true);
                    } else if (((ClickableTextView) getAnchorView()).getPosition().equals("7")) {  //位置为"7"时禁用复制
                        mCopyOriginBtn.setTextColor(Color.parseColor("#333333"));
                        mCopyOriginBtn.setClickable(false);
                    } else {
                        mCopyOriginBtn.setTextColor(Color.parseColor("#04BA69"));
                        mCopyOriginBtn.setClickable(true);
                    }

                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
        mQueryCountView.setStyle(2);


    }

    /**
     * Stores the plain-string form that the copy button puts on the clipboard.
     */
    public void setWord(CharSequence word) {
        selectWord = word.toString();
        mWordTextView.setText(selectWord);
    }

    /**
     * The language mode is set first, so it changes even when dict is null. An empty queryWord is
     * logged and stops before anything is shown. The word is cached with the target fixed to
     * "zh-CHS" before the views are filled.
     */
    public void initData(String srcLang, OfflineDictBean dict) {
        isTranslateEn2Zh = "en".equals(srcLang);
        if (dict == null) {
            return;
        }
        String word = dict.queryWord;
        if (TextUtils.isEmpty(word)) {
            Log.e(TAG, "Click word is empty");
            return;
        }
        WordLookup.INSTANCE.cacheShortEnglishWord(word, srcLang, "zh-CHS");
        setWord(word);
        initPhonetic(dict);
        initContent(dict);

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mQueryCountView.setQueryText(word);
            }
        });
    }

    /**
     * NetClickWordPopView sets stopChildLayout around a batch of child updates so that each change
     * does not request a layout of its own.
     */
    @Override
    public void requestLayout() {
        if (stopChildLayout) {
            return;
        }
        super.requestLayout();
    }

    /**
     * ClickThrottle can reject a click outright. Detail and collect go to the listener when one is
     * set. Copy puts selectWord, the text from setWord, on the clipboard and shows a fixed toast.
     */
    @Override
    public void onClick(View v) {
        if (!ClickThrottle.allowClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.see_detail_opt_btn) {
            mReporter.reportDictionaryLookup();
            if (listener != null)
                listener.onSeeDetail(this);
        } else if (id == R.id.copy_origin_opt_btn) {
            mReporter.reportTranslation();
            SystemUtils.copyToClipboard(selectWord, getContext());
            STToastUtils.show(getContext(), "复制成功");
        } else if (id == R.id.collect_opt_btn) {
            if (listener != null) {
                listener.onCollectClick(this);
            }
        }
    }


    /**
     * Changes only the CollectView's state; the icon button is not touched.
     */
    public void updateCollectStatus(boolean isCollected) {
        mCvCollect.setCollected(isCollected);
    }



    public void playCollectAnim() {
        mCvCollect.playAnim();
    }

    public ClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
