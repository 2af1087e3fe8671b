/*
 * Shows a translation or dictionary lookup result in a bottom panel and handles its buttons:
 * playback, copy, collect into the word book, share and a more-options popup. A subclass supplies
 * the layout through initView, which init calls from every constructor and whose views
 * initBaseView binds; views it does not look up stay null, and many of the methods here check for
 * that. showResult drives a render: it stops audio, then showTopTranslatedUI stores mSpeakBean and
 * mWordHistory, which later clicks rely on, and the level, spelling and star sections follow.
 * Collecting goes through toggleCollectStatus and an asynchronous word sync, whose CollectCallback
 * updates this view afterwards.
 */
package com.evrovan.translator.cameratranslate.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.offline.activity.OfflinePackageActivity;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.profile.SpeedSettingActivity;
import com.evrovan.translator.select.library.TTFClickableTextView;
import com.evrovan.translator.share.ShareShower;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.DictBean;
import com.evrovan.translator.texttranslate.data.bean.MachineTrans;
import com.evrovan.translator.texttranslate.data.bean.StarSoundBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.wordbook.bean.WordItem;
import com.evrovan.translator.wordbookv2.WordBookActivity;
import com.calravo.audio.player.view.AudioView;

import app.dict.popup.SearchEventReporter;
import app.language.picker.LanguageLookup;
import app.language.picker.LanguageSupport;
import app.login2.LoginSogouManager;
import app.model.Toggle;
import app.translate.adapter.StarSoundAdapter;
import app.translate.report2.TextTranslateReporter;
import app.translate.request.TranslateRequestFactory;
import app.util2.ClipboardUtils;
import app.util2.EventBusHelper;
import app.graphics.util.ListUtils;
import app.util2.ScreenUtils;
import app.util2.StringUtils;
import app.util2.ThreadUtils;
import app.display.SystemUtils;
import app.voice.VoiceHelper;
import app.media.audio.player.bean.AudioBean;
import app.wordbook.db.WordDao;
import app.wordbook.sync.WordSyncManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 显示查词结果的视图
 */
public abstract class BaseBottomResultView extends FrameLayout implements View.OnClickListener {

    /**
     * Source flags passed to setAddWordTxt and on to CollectCallback as its type; CollectCallback
     * plays the collect animation only for DETAIL (1) and TITLE (2), while NONE (3), used by the
     * login retry and by the collected-state check, skips it.
     */
    private static final int ADD_BOOK_FROM_ALL = 0;
    private static final int ADD_BOOK_FROM_DETAIL = ADD_BOOK_FROM_ALL + 1;
    private static final int ADD_BOOK_FROM_TITLE = ADD_BOOK_FROM_ALL + 2;

    private static final int ADD_BOOK_FROM_NONE = ADD_BOOK_FROM_ALL + 3;

    /**
     * Playback views for the source text's first and second pronunciation; onClick plays the voice
     * views only once mSpeakBean is set.
     */
    public AudioView sourceAudioVoice1, sourceAudioVoice2;
    public AudioView sourceAudioRepeat1, sourceAudioRepeat2;

    /**
     * Containers found by id in initBaseView; the pairing goes by id, e.g.
     * sourceAudioVoice1Wrapper is audio_voice1_wrapper_out while targetAudioVoice1Wrapper is
     * audio_voice1_wrapper, and onClick maps those same ids to source and target playback.
     */
    public View sourceAudioVoice1Wrapper,
            sourceAudioVoice2Wrapper,
            sourceAudioRepeat1Wrapper,
            sourceAudioRepeat2Wrapper,
            sourceAudio1Wrapper,
            sourceAudio2Wrapper,
            targetAudio1Wrapper,
            targetAudio2Wrapper,
            targetAudioTotalWrapper,
            sourceAudioTotalWrapper,
            addBookWrapper;

    public AudioView targetAudioVoice1, targetAudioVoice2;
    public AudioView targetAudioRepeat1, targetAudioRepeat2;

    public View targetAudioRepeat1Wrapper,
            targetAudioRepeat2Wrapper,
            targetAudioVoice1Wrapper,
            targetAudioVoice2Wrapper;

    public ImageView mCopyBtn, mFeedBack;

    /**
     * mCollectImg and mCollectTxt are bound by initBaseView; mCollectImgTop is not looked up
     * there, so setAddWordTxt and CollectCallback touch it only once something assigns it.
     */
    public ImageView mCollectImg;
    public ImageView mCollectImgTop;
    public TextView mCollectTxt;

    /**
     * Level label and alternative-spelling text filled by setTypeAndOthers; if either is missing
     * from the layout, that method does nothing.
     */
    private TextView transWordType;
    private TextView transWordOther;

    public TextView sourceAudioText1;
    public TextView sourceAudioText2;
    public TextView targetAudioText1;
    public TextView targetAudioText2;

    /**
     * initBaseView does not look up these containers; while they are null, showResult,
     * showTopTranslatedUI and showStarList skip them.
     */
    public LinearLayout mLlMachineTranslate;

    public LinearLayout mLlQcView;
    public TextView mTvQcWord;
    public TextView mTvQcExplain;

    public FrameLayout mFlOfflineTipWrapper;
    public LinearLayout mLlStarSounds;
    public RecyclerView mRvStarSounds;
    public RelativeLayout mRlTranslatedArea;

    /**
     * When assigned, its background follows the collected state in setAddWordTxt.
     */
    public View titleAddBookTopWrapper;
    public View shareViewWrapper;
    public View moreOperationWrapper;
    public View mTranslatedEditDel;

    /**
     * Set by showTopTranslatedUI from the lookup; the four playback click cases return early while
     * it is null, so audio cannot start before a result has been shown.
     */
    public TranslateSpeakBean mSpeakBean;

    /**
     * Record of the shown lookup, replaced on each showTopTranslatedUI; collect clicks and the
     * post-login retry toggle this object, and its collected flag is set before the sync ends and
     * reverted by CollectCallback on failure.
     */
    public WordHistory mWordHistory;
    public boolean mIsFromContrast;

    public boolean mIsFromVoice;
    /**
     * Created on the first non-empty star list and reused; its beans carry the reported flag that
     * limits each star's exposure report to once.
     */
    public StarSoundAdapter mStarSoundAdapter;
    public TTFClickableTextView mTranslateInput2;

    /**
     * Holds the translated text set by showTopTranslatedUI; copy, share and getDicText read from
     * it.
     */
    public TTFClickableTextView mTranslatedResult;
    /**
     * Success overlay inflated once by showCollectSuccess and reused; it is attached to a
     * container only while shown.
     */
    public View collectSuccessView = null;

    /**
     * Created on the first showTitleMorePopupWindow call and reused afterwards, together with its
     * first content view and click handlers.
     */
    private PopupWindow mTitleMorePopupWindow;

    /**
     * Current star-list scroll listener, kept so the next showStarList can remove it before adding
     * a new one; otherwise listeners would pile up and report with an earlier language pair.
     */
    private RecyclerView.OnScrollListener mStarScrollListener;

    /**
     * Every constructor ends in init, so initView runs while this base class is being constructed,
     * before any subclass field initializers, and must not rely on them.
     */
    public BaseBottomResultView(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseBottomResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseBottomResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseBottomResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public abstract View initView();

    /**
     * Hands the view returned by initView to initBaseView, which looks up every id inside it.
     */
    public void init() {
        View layoutView = initView();
        initBaseView(layoutView);
    }

    /**
     * Looks up ids in the given root and registers this view as click listener; any id absent from
     * the layout yields null, which later methods test for.
     */
    public void initBaseView(View view) {
        moreOperationWrapper = view.findViewById(R.id.layout_title_add_book_top);
        addBookWrapper = view.findViewById(R.id.layout_book_top_title_add);
        // These three calls are not null-checked; if a lookup returns null, the
        // NullPointerException is caught and printed, and the listeners after it in this block are
        // not set.
        try {
            view.findViewById(R.id.audio_voice1_wrapper).setOnClickListener(this);
            view.findViewById(R.id.audio_voice1_wrapper_out).setOnClickListener(this);
            view.findViewById(R.id.audio_voice2_wrapper_out).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addBookWrapper != null) {
            addBookWrapper.setOnClickListener(this);
        }

        mTranslatedResult = view.findViewById(R.id.translate_text);
        mTranslateInput2 = view.findViewById(R.id.translate_text_input2);

        sourceAudioVoice1 = view.findViewById(R.id.source_audio_voice_1);
        sourceAudioVoice1Wrapper = view.findViewById(R.id.audio_voice1_wrapper_out);

        sourceAudioRepeat1 = view.findViewById(R.id.source_audio_repeat_1);
        sourceAudioRepeat1Wrapper = view.findViewById(R.id.audio_repeat1_wrapper);
        sourceAudioText1 = view.findViewById(R.id.source_type_1);

        sourceAudio1Wrapper = view.findViewById(R.id.source_type_1_wrapper);

        sourceAudioVoice2 = view.findViewById(R.id.source_audio_voice_2);
        sourceAudioVoice2Wrapper = view.findViewById(R.id.audio_voice2_wrapper_out);

        sourceAudioRepeat2 = view.findViewById(R.id.source_audio_repeat_2);
        sourceAudioRepeat2Wrapper = view.findViewById(R.id.audio_repeat2_wrapper);
        sourceAudioText2 = view.findViewById(R.id.source_type_2);

        sourceAudio2Wrapper = view.findViewById(R.id.source_type_2_wrapper);

        targetAudioVoice1 = view.findViewById(R.id.target_audio_voice_1);
        targetAudioVoice1Wrapper = view.findViewById(R.id.audio_voice1_wrapper);

        targetAudioRepeat1 = view.findViewById(R.id.target_audio_repeat_1);
        targetAudioRepeat1Wrapper = view.findViewById(R.id.audio_repeat1_wrapper_out);
        targetAudioText1 = view.findViewById(R.id.target_type_1);

        targetAudio1Wrapper = view.findViewById(R.id.target_type_1_wrapper);

        targetAudioVoice2 = view.findViewById(R.id.target_audio_voice_2);
        targetAudioVoice2Wrapper = view.findViewById(R.id.audio_voice2_wrapper_out_view);

        targetAudioRepeat2 = view.findViewById(R.id.target_audio_repeat_2);
        targetAudioRepeat2Wrapper = view.findViewById(R.id.audio_repeat2_wrapper_out_view);
        targetAudioText2 = view.findViewById(R.id.target_type_2);

        targetAudio2Wrapper = view.findViewById(R.id.target_type_2_wrapper);
        targetAudioTotalWrapper = view.findViewById(R.id.tab_audio_target_wrapper);
        sourceAudioTotalWrapper = view.findViewById(R.id.tab_audio_source_wrapper);


        transWordType = view.findViewById(R.id.trans_word_type);
        transWordOther = view.findViewById(R.id.trans_word_other);
        // Long-click word selection is switched off on the spelling text only when it is a
        // ClickableTextView.
        if (transWordOther instanceof ClickableTextView) {
            ((ClickableTextView) transWordOther).setForbiddenLongClickSelectWord(true);
        }
        targetAudioVoice1 = view.findViewById(R.id.target_audio_voice_1);

        if (sourceAudioText1 != null) {
            sourceAudioText1.setOnClickListener(this);
        }
        if (sourceAudioText2 != null) {
            sourceAudioText2.setOnClickListener(this);
        }
        if (targetAudioText1 != null) {
            targetAudioText1.setOnClickListener(this);
        }
        if (targetAudioText2 != null) {
            targetAudioText2.setOnClickListener(this);
        }

        mFeedBack = view.findViewById(R.id.traslate_feed_back);
        if (mFeedBack != null) {
            mFeedBack.setOnClickListener(this);
        }

        mCopyBtn = view.findViewById(R.id.iv_copy);
        if (mCopyBtn != null) {
            mCopyBtn.setOnClickListener(this);
        }

        View titleMoreBtn = view.findViewById(R.id.tv_more);
        if (titleMoreBtn != null) {
            titleMoreBtn.setOnClickListener(this);
        }

        mCollectImg = view.findViewById(R.id.iv_add_word_img);
        mCollectTxt = view.findViewById(R.id.tv_word_txt);
        if (mCollectTxt != null) {
            mCollectTxt.setOnClickListener(this);
        }
        if (mCollectImg != null) {
            mCollectImg.setOnClickListener(this);
        }
    }

    /**
     * Copies the trimmed translated text, shows a toast and returns the text, e.g. "  hello " is
     * copied and returned as "hello"; the disabled Toggle is posted on the event bus before the
     * copy is made.
     */
    public String copyClipboard() {
        String content = mTranslatedResult.getText().toString().trim();
        ignoreCopy();

        ClipboardUtils.copyText(SogouApplication.Companion.getContext(), content);
        STToastUtils.show(getContext(), R.string.detail_translate_copyed);

        return content;
    }

    public void ignoreCopy() {
        Toggle toggle = new Toggle();
        toggle.enabled = false;
        EventBusHelper.post(toggle);
    }

    public String getDicText() {
        return mTranslatedResult.getText().toString();
    }

    /**
     * Shows or hides the target audio bar; does nothing when the layout has no
     * tab_audio_target_wrapper.
     */
    public void needShowBottomBar(boolean isShow) {
        if (targetAudioTotalWrapper != null) {
            targetAudioTotalWrapper.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 1、判断是不是支持的语言翻译
     * 2、根据语言方向，设置选词
     */
    private void initSelectWord(MachineTrans machineTrans) {
        // Unsupported language pairs disable the selection popup on both text views and stop here.
        if (LanguageSupport.isUnsupportedPair(machineTrans.getFrom(), machineTrans.getTo(), false)) {
            mTranslatedResult.stopPopWindow(true);
            if (mTranslateInput2 != null) {
                mTranslateInput2.stopPopWindow(true);
            }
            return;
        }

        // The source view gets a selection mode matching its own text language: English source
        // with a Chinese target uses the En2Zh mode, Chinese source with an English target the
        // Zh2En mode, and any other pair disables the popup.
        if (mTranslateInput2 != null) {
            if (machineTrans.getFrom().equals("en") && (machineTrans.getTo().equals("zh-CHS") || machineTrans.getTo().equals("zh-CHT"))) {
                mTranslateInput2.stopPopWindow(false);
                mTranslateInput2.selectTextTranslateEn2Zh();
            } else if ((machineTrans.getFrom().equals("zh-CHS") || machineTrans.getFrom().equals("zh-CHT")) && machineTrans.getTo().equals("en")) {
                mTranslateInput2.stopPopWindow(false);
                mTranslateInput2.selectTextTranslateZh2En();
            } else {
                mTranslateInput2.stopPopWindow(true);
            }
            mTranslateInput2.setPosition("1");
        }

        // The result view shows the target language, so the check is mirrored: an English target
        // from Chinese uses En2Zh, a Chinese target from English uses Zh2En.
        if (machineTrans.getTo().equals("en") && (machineTrans.getFrom().equals("zh-CHS") || machineTrans.getFrom().equals("zh-CHT"))) {
            mTranslatedResult.stopPopWindow(false);
            mTranslatedResult.selectTextTranslateEn2Zh();
        } else if ((machineTrans.getTo().equals("zh-CHS") || machineTrans.getTo().equals("zh-CHT")) && machineTrans.getFrom().equals("en")) {
            mTranslatedResult.stopPopWindow(false);
            mTranslatedResult.selectTextTranslateZh2En();
        } else {
            mTranslatedResult.stopPopWindow(true);
        }
        mTranslatedResult.setPosition("1");

        // Must stay last: the dictionary subclass always ends with the popup disabled on the
        // result view, overriding the choice above.
        if (this instanceof BottomDictResultView) {
            mTranslatedResult.stopPopWindow(true);
        }
    }

    /**
     * Called by showTopTranslatedUI after texts and word selection are set, to lay out the
     * pronunciation area.
     */
    public abstract void showSoundLayout();

    /**
     * 功能：点击外面，内部不响应的，进行子类的
     *
     * @param view
     */
    public abstract void onChildClick(View view);


    /**
     * Sizes the source text view by subclass: the dictionary view gets 25dp bold, any other 20dp
     * normal.
     */
    public void adjustResultTextSize(AllDictsBean allDictsBean) {
        try {
            if (mTranslateInput2 != null) {
                if (this instanceof BottomDictResultView) {
                    mTranslateInput2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                    mTranslateInput2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    mTranslateInput2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mTranslateInput2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化状态UI
     *
     * @param allDictsBean
     */
    public void showResult(AllDictsBean allDictsBean) {
        // Audio from the previous result is released even when the new result is null and nothing
        // else changes.
        stopAllPlay();
        if (allDictsBean == null) {
            return;
        }
        MachineTrans machineTrans = allDictsBean.getMachineTrans();
        //下面的单词和字符数量统计
        try {
            // English is counted as space-separated tokens and other languages as characters, e.g.
            // "good morning" gives 2 and a four-character Chinese phrase gives 4.
            int wordCount = 0;
            if (machineTrans.getFrom().equals("en")) {
                wordCount = machineTrans.getOrig_text().split(" ").length;
            } else {
                wordCount = machineTrans.getOrig_text().length();
            }
            // Each dictionary whose name matches one of the exam or dictionary labels sends its
            // own report event with the word count and original text; the first label only reads
            // its usual-dictionary data, and unmatched names send nothing.
            for (DictBean item : allDictsBean.getDicts()) {
                if (item.getDict_name().equals("常用")) {
                    item.getCompositeDictUsual().getDictUsual();
                } else if (item.getDict_name().equals("四级")) {
                    SearchEventReporter.INSTANCE.reportEvent2027(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (item.getDict_name().equals("六级")) {
                    SearchEventReporter.INSTANCE.reportEvent2030(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (item.getDict_name().equals("高考")) {
                    SearchEventReporter.INSTANCE.reportEvent2024(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (item.getDict_name().equals("牛津")) {
                    SearchEventReporter.INSTANCE.reportEvent2021(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (item.getDict_name().equals("中考")) {
                    SearchEventReporter.INSTANCE.reportEvent2042(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (item.getDict_name().equals("考研")) {
                    SearchEventReporter.INSTANCE.reportEvent2050(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                }
            }
            // An empty machine translation hides the translation area and shows the offline tip;
            // any exception in this block, such as a missing machine translation, is printed and
            // rendering continues below.
            if (TextUtils.isEmpty(machineTrans.getDit())) {
                if (mLlMachineTranslate != null) {
                    mLlMachineTranslate.setVisibility(View.GONE);
                }
                if (mRlTranslatedArea != null) {
                    mRlTranslatedArea.setVisibility(View.GONE);
                }
                if (mFlOfflineTipWrapper != null) {
                    mFlOfflineTipWrapper.setVisibility(View.VISIBLE);
                }
            } else {
                if (mLlMachineTranslate != null) {
                    mLlMachineTranslate.setVisibility(View.VISIBLE);
                }
                if (mRlTranslatedArea != null) {
                    mRlTranslatedArea.setVisibility(View.VISIBLE);
                }
                if (mFlOfflineTipWrapper != null) {
                    mFlOfflineTipWrapper.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: showTopTranslatedUI sets mSpeakBean and mWordHistory and starts the
        // collected check before the remaining sections render, and dispatchRequestResult runs
        // last.
        showTopTranslatedUI(allDictsBean);
        setTypeAndOthers(allDictsBean);
        showStarList(allDictsBean);
        dispatchRequestResult(allDictsBean);
    }

    public abstract void scrollToStart();

    /**
     * Empty by default; an override receives each non-null result after all sections are drawn.
     */
    public void dispatchRequestResult(AllDictsBean allDictsBean) {
    }

    /**
     * 停止播放语音
     */
    public void stopAllPlay() {
        // Releases the shared voice player; called before each render, share and popup action so
        // the previous playback stops.
        VoiceHelper.release();
    }


    /**
     * Builds the playback request for a text and language pair through the shared request factory.
     */
    public AudioBean createAudioBean(String from, String to, String text) {
        return TranslateRequestFactory.instance.buildTextRequest(from, to, text);
    }

    /**
     * Maps a pronunciation label to an accent code: text containing 英 gives uk, otherwise 美 gives
     * us; a null view, empty text or neither character returns the literal string "null", not a
     * null reference.
     */
    public String getRealAudioTpye(TextView textView) {
        String type = "null";
        if (null == textView || TextUtils.isEmpty(textView.getText())) {
            return type;
        }
        String transType = textView.getText().toString();
        if (transType.contains("英")) {
            type = "uk";
        } else if (transType.contains("美")) {
            type = "us";
        }
        return type;
    }


    /**
     * 获取第一个音
     *
     * @return
     */
    public String getSourceAudio1Type() {
        return getRealAudioTpye(sourceAudioText1);
    }


    /**
     * 获取第2个音
     *
     * @return
     */
    public String getSourceAudio2Type() {
        return getRealAudioTpye(sourceAudioText2);
    }


    /**
     * 设置文字结果
     *
     * @param isCollect
     * @param addBookFlag
     */
    public void setAddWordTxt(Boolean isCollect, int addBookFlag) {
        // Applies the collected or not-collected look to the text, icons and backgrounds, skipping
        // any view that is null; the context is cast to Activity and the method returns early
        // while that activity is finishing.
        try {
            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                return;
            }
            if (mCollectTxt != null) {
                mCollectTxt.setText(isCollect ? getContext().getText(R.string.word_add_success_txt) : getContext().getText(R.string.word_add_txt));
            }
            if (mCollectImg != null) {
                mCollectImg.setImageResource(isCollect ? R.drawable.bg_collect_done : R.drawable.bg_collection);
            }

            if (addBookWrapper != null) {
                addBookWrapper.setBackgroundResource(isCollect ? R.drawable.book_plus_icon_success_bg : R.drawable.bg_translate_word_collect);
            }
            if (titleAddBookTopWrapper != null) {
                titleAddBookTopWrapper.setBackgroundResource(!isCollect ? R.drawable.bg_translate_word_collect : R.drawable.book_plus_icon_success_bg);
            }
            if (mCollectImgTop != null) {
                mCollectImgTop.setImageResource(!isCollect ? R.drawable.bg_collection : R.drawable.bg_collect_done);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否已收藏
     */
    public void isCollectWords(WordHistory wordHistory, String text) {
        // The wrapper is shown first and the stored state is read asynchronously through WordDao;
        // the listener writes the answer onto whatever mWordHistory is current when it arrives and
        // refreshes the buttons with ADD_BOOK_FROM_NONE.
        addBookWrapper.setVisibility(View.VISIBLE);
        WordItem wordItem = new WordItem(wordHistory);
        WordDao.Companion.getInstance().translateItem(wordItem, new WordDao.ResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (mWordHistory != null) {
                    mWordHistory.setCollect(isSuccess);
                }
                setAddWordTxt(isSuccess, ADD_BOOK_FROM_NONE);
            }
        });
    }


    /**
     * Does nothing when either text view is missing; a null bean hides both.
     */
    public void setTypeAndOthers(AllDictsBean allDictsBean) {
        if (transWordType == null || transWordOther == null) {
            return;
        }
        if (allDictsBean == null) {
            transWordType.setVisibility(View.GONE);
            transWordOther.setVisibility(View.GONE);
        } else {
            String mStarLabel = allDictsBean.getLevelList();
            if (TextUtils.isEmpty(mStarLabel)) {
                transWordType.setVisibility(View.GONE);
            } else {
                transWordType.setVisibility(View.VISIBLE);
                // Slashes in the level list get spaces around them, e.g. "A/B" becomes "A / B".
                transWordType.setText(mStarLabel.replace("/", " / "));
            }
            try {
                // Builds one label and value line per non-empty spelling field of every
                // dictionary, each line ending in a newline.
                StringBuilder otherWord = new StringBuilder();
                for (DictBean item : allDictsBean.getDicts()) {
                    if (item.getVariousspelling() == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(item.getVariousspelling().getUk_spelling())) {
                        otherWord.append("英式拼写").append("：").append(item.getVariousspelling().getUk_spelling()).append("\n");
                    }
                    if (!TextUtils.isEmpty(item.getVariousspelling().getUs_spelling())) {
                        otherWord.append("美式拼写").append("：").append(item.getVariousspelling().getUs_spelling()).append("\n");
                    }
                    if (!TextUtils.isEmpty(item.getVariousspelling().getFull_name())) {
                        otherWord.append("全称").append("：").append(item.getVariousspelling().getFull_name()).append("\n");
                    }
                    if (!TextUtils.isEmpty(item.getVariousspelling().getAbbr())) {
                        otherWord.append("缩写").append("：").append(item.getVariousspelling().getAbbr()).append("\n");
                    }
                    if (!TextUtils.isEmpty(item.getVariousspelling().getVarious_spelling())) {
                        otherWord.append("其他拼写").append("：").append(item.getVariousspelling().getVarious_spelling()).append("\n");
                    }
                }
                // The substring drops the final newline, e.g. "x\ny\n" is shown as "x\ny"; an
                // empty builder hides the view instead, so the substring never runs on empty text.
                if (TextUtils.isEmpty(otherWord.toString())) {
                    transWordOther.setVisibility(View.GONE);
                } else {
                    transWordOther.setVisibility(View.VISIBLE);
                    transWordOther.setText(otherWord.toString().substring(0, otherWord.toString().length() - 1));
                }
            } catch (Exception e) {
                // Any error while reading the dictionaries hides the spelling text rather than
                // leaving earlier content shown.
                transWordOther.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换收藏状态，未登录时跳转登录
     */
    private void toggleCollectStatus(WordHistory wordHistory, final int addBookFlag, Boolean isAuto) {
        // Returns without action when there is no login manager or no record.
        if (LoginSogouManager.getInstance() == null || wordHistory == null) {
            return;
        }
        if (LoginSogouManager.getInstance().isWeixinLogin()) {
            // Logged in: the new state is the negation of the current flag.
            boolean isCollect = !wordHistory.isCollect();
            // Only collecting is length-limited: if either text exceeds 200 characters (201 is
            // rejected, 200 accepted) a toast is shown and the flag stays unchanged; removal has
            // no limit.
            if (isCollect && (wordHistory.originalText.length() > 200 || wordHistory.translatedText.length() > 200)) {
                STToastUtils.show(getContext(), R.string.word_collect_exceed_txt);
                return;
            }
            // The flag is flipped before the sync finishes; CollectCallback.onFailure flips it
            // back and restores the buttons.
            wordHistory.setCollect(isCollect);
            WordItem wordItem = new WordItem(wordHistory);
            boolean isDetail = !isCollect;
            // The sync runs asynchronously; CollectCallback gets this view, the target state, the
            // record, the source flag and the item so it can update the UI afterwards.
            WordSyncManager.INSTANCE.syncWordItem(isCollect, wordItem, isDetail, 2,
                    new CollectCallback(this, isCollect, wordHistory, addBookFlag, wordItem));
        } else {
            // Not logged in: opens the login screen, and mLoginListener repeats the toggle once
            // login completes while this view is attached.
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getContext(), 1);
        }
    }


    @Override
    public void onClick(View v) {
        // Routes clicks by view id; ids not listed here go to onChildClick.
        switch (v.getId()) {
            // Playback cases do nothing until showTopTranslatedUI has set mSpeakBean.
            case R.id.audio_voice1_wrapper_out:
            case R.id.source_type_1:
                if (mSpeakBean == null) {
                    return;
                }
                if (sourceAudioVoice1 != null) {
                    sourceAudioVoice1.play();
                }
                break;
            case R.id.audio_voice2_wrapper_out:
            case R.id.source_type_2:
                if (mSpeakBean == null) {
                    return;
                }
                if (sourceAudioVoice2 != null) {
                    sourceAudioVoice2.play();
                }
                break;
            case R.id.audio_voice1_wrapper:
            case R.id.target_type_1:
                if (mSpeakBean == null) {
                    return;
                }
                if (targetAudioVoice1 != null) {
                    targetAudioVoice1.play();
                }
                break;
            case R.id.audio_voice2_wrapper_out_view:
            case R.id.target_type_2:
                if (mSpeakBean == null) {
                    return;
                }
                if (targetAudioVoice2 != null) {
                    targetAudioVoice2.play();
                }
                break;
            case R.id.tv_word_txt:
            case R.id.layout_book_top_title_add:
            case R.id.iv_add_word_img:
                //收藏
                toggleCollectStatus(mWordHistory, ADD_BOOK_FROM_DETAIL, false);
                break;
            //复制
            case R.id.iv_copy: {
                copyClipboard();
                break;
            }
            case R.id.tv_more: {
                showTitleMorePopupWindow(v);
                break;
            }
            // initBaseView registers no view with these ids; they reach this case only if a view
            // with one of them is given this listener.
            case R.id.ly_detail_word_add:
            case R.id.tv_detail_word_add:
                //收藏
                toggleCollectStatus(mWordHistory, ADD_BOOK_FROM_TITLE, false);
                break;
            default: {
                onChildClick(v);
            }
        }
    }


    /**
     * 显示顶部翻译结果
     *
     * @param model
     */
    public void showTopTranslatedUI(AllDictsBean model) {
        // The more-options area is shown before anything else, so it stays visible even if the
        // rest fails.
        if (moreOperationWrapper != null) {
            moreOperationWrapper.setVisibility(VISIBLE);
        }
        try {
            // Stored first, so it is updated even when the machine translation is missing and the
            // method returns below.
            mSpeakBean = model.getSpeakBean();
            MachineTrans machineTrans = model.getMachineTrans();
            if (machineTrans == null) {
                return;
            }
            String resultText = machineTrans.getDit();
            String text = machineTrans.getOrig_text();

            // A new record with domain 0 is built on every render and becomes the target of
            // collect clicks.
            WordHistory wordHistory = new WordHistory(text, machineTrans);
            wordHistory.domain = 0;
            mWordHistory = wordHistory;
            if (TextUtils.isEmpty(resultText)) {
                if (mLlMachineTranslate != null) {
                    mLlMachineTranslate.setVisibility(View.GONE);
                }
                if (mRlTranslatedArea != null) {
                    mRlTranslatedArea.setVisibility(View.GONE);
                }
                if (mFlOfflineTipWrapper != null) {
                    mFlOfflineTipWrapper.setVisibility(View.VISIBLE);
                }
            } else {
                if (mLlMachineTranslate != null) {
                    mLlMachineTranslate.setVisibility(View.VISIBLE);
                }
                if (mRlTranslatedArea != null) {
                    mRlTranslatedArea.setVisibility(View.VISIBLE);
                }
                if (mFlOfflineTipWrapper != null) {
                    mFlOfflineTipWrapper.setVisibility(View.GONE);
                }
            }
            // The translation goes to the result view and the original text to the source view.
            mTranslatedResult.setText(resultText);
            if (mTranslateInput2 != null) {
                mTranslateInput2.setText(machineTrans.getOrig_text());
            }

            //选词
            initSelectWord(machineTrans);
            needShowBottomBar(true);

            showSoundLayout();

            //是否已收藏
            isCollectWords(wordHistory, text);

            showReadable(machineTrans);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides each first-pronunciation container whose language has no speech locale, e.g. a source
     * without a locale hides the source play button while a supported target keeps its own.
     */
    private void showReadable(TranslateBean translateBean) {
        if (null != sourceAudio1Wrapper) {
            if (LanguageLookup.findSpeechLocale(translateBean.getFrom()) == null) {
                sourceAudio1Wrapper.setVisibility(GONE);
            } else {
                sourceAudio1Wrapper.setVisibility(VISIBLE);
            }
        }

        if (null != targetAudio1Wrapper) {
            if (LanguageLookup.findSpeechLocale(translateBean.getTo()) == null) {
                targetAudio1Wrapper.setVisibility(GONE);
            } else {
                targetAudio1Wrapper.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 展示下面几个明星领读
     *
     * @param model
     */
    private void showStarList(AllDictsBean model) {
        // Skipped when the layout has no star section; otherwise an empty list hides the section.
        if (mLlStarSounds == null || mRvStarSounds == null) {
            return;
        }
        List<StarSoundBean> starSoundBeans = model.getStarSound();
        if (ListUtils.isEmpty(starSoundBeans)) {
            mLlStarSounds.setVisibility(GONE);
        } else {
            // from, to and text are captured by the scroll listener below for its per-star
            // reports.
            String from = model.getMachineTrans().getFrom();
            String to = model.getMachineTrans().getTo();
            String text = model.getMachineTrans().getText();
            // The section exposure is reported on every render with a non-empty list.
            TextTranslateReporter.Companion.getInstance().reportStarExposure(from, to, text);
            mLlStarSounds.setVisibility(VISIBLE);
            if (mStarSoundAdapter == null) {
                mStarSoundAdapter = new StarSoundAdapter(getContext());
            }
            // A new horizontal layout manager is set each time; the scroll listener reads
            // positions from this instance, so both are replaced together.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mRvStarSounds.setLayoutManager(layoutManager);
            mStarSoundAdapter.setStarSounds(starSoundBeans);
            mRvStarSounds.setAdapter(mStarSoundAdapter);
            mStarSoundAdapter.notifyDataSetChanged();
            // The previous listener is removed so only one is attached and reports use the current
            // language pair.
            if (mStarScrollListener != null) {
                mRvStarSounds.removeOnScrollListener(mStarScrollListener);
            }
            mStarScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // -1 means no item is visible; otherwise every star from first to last visible
                    // position is checked, e.g. positions 0 to 2 report three stars, and a later
                    // scroll showing 1 to 3 reports only star 3 because the other beans are
                    // already marked reported.
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisiblePosition == -1) {
                        return;
                    }
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        StarSoundBean starSound = mStarSoundAdapter.getStarSounds().get(i);
                        if (!starSound.getReported()) {
                            TextTranslateReporter.Companion.getInstance().reportStarPronounceExposure(from, to, text, starSound.getStarName());
                            starSound.setReported(true);
                        }
                    }
                }
            };
            mRvStarSounds.addOnScrollListener(mStarScrollListener);
        }
    }

    /**
     * Shows the collected overlay across rootContainer and schedules it to hide after 3000 ms.
     */
    public void showCollectSuccess(ViewGroup rootContainer, String transFrom, String transTo, String text) {
        try {
            // Inflated without a parent on first use and reused afterwards.
            if (collectSuccessView == null) {
                collectSuccessView = LayoutInflater.from(getContext()).inflate(R.layout.collect_success_layout, null, false);
            }
            TextTranslateReporter.Companion.getInstance().reportRefineTranslate(transFrom, transTo, 3);
            // Detaching first is needed because a view that still has a parent cannot be added
            // again; it also cancels a pending hide from a previous show.
            hideCollectSuccess(collectSuccessView);
            // Tapping the overlay's link hides it right away and opens the word book.
            collectSuccessView.findViewById(R.id.collect_translate_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCollectSuccess(collectSuccessView);
                    try {
                        TextTranslateReporter.Companion.getInstance().reportRefineOriginal(transFrom,
                                transTo,
                                2,
                                text);
                        WordBookActivity.Companion.start(getContext());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootContainer.addView(collectSuccessView, params);
            // The timer uses the shared runnable so hideCollectSuccess can cancel it.
            ThreadUtils.runOnMainThreadDelayed(hideCollectSuccessRunnable, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same instance is posted and removed, so a new show cancels an older timer.
     */
    public Runnable hideCollectSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            hideCollectSuccess(collectSuccessView);
        }
    };


    /**
     * Detaches the given overlay if it is attached, and also cancels the pending hide timer.
     */
    public void hideCollectSuccess(View collectSuccessView) {
        try {
            if (collectSuccessView != null && collectSuccessView.getParent() != null) {
                ((ViewGroup) collectSuccessView.getParent()).removeView(collectSuccessView);
            }
            ThreadUtils.removeMainThreadCallback(hideCollectSuccessRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录之后，要同步的行为
     */
    private final LoginSogouManager.LoginStateListener mLoginListener = new LoginSogouManager.LoginStateListener() {
        @Override
        public void login() {
            // After a login the pending collect is retried on the main thread with
            // ADD_BOOK_FROM_NONE, so CollectCallback skips the animation and shows the overlay
            // directly.
            if (mWordHistory != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        toggleCollectStatus(mWordHistory, ADD_BOOK_FROM_NONE, false);
                    }
                });
            }
        }

        @Override
        public void loginOut() {

        }
    };

    /**
     * Base of the share link; showShare appends the encoded input text and a fixed language pair
     * as query parameters.
     */
    private static final String SHARE_URL = "http://fanyi.example/?fr=share_transapp_result";

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The login listener is registered only while attached and removed on detach, so a
        // detached view gets no login retry.
        LoginSogouManager.getInstance().addLoginListener(mLoginListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LoginSogouManager.getInstance().removeLoginListener(mLoginListener);
    }

    public boolean canAutoCollect = false;
    private ShareShower mShareShower;
    private boolean isAuto = false;

    // 分享
    public void showShare() {
        // Reports, stops audio and creates the sharer on first use; nothing happens while its
        // dialog is already showing.
        SearchEventReporter.INSTANCE.reportShare();
        //停止播放
        stopAllPlay();
        if (mShareShower == null) {
            mShareShower = new ShareShower();
        }
        if (!mShareShower.isShowing()) {
            String text = mTranslateInput2.getText().toString();
            // The input text is percent-encoded before it becomes the keyword parameter, e.g.
            // spaces become %20.
            String url = Uri.encode(text, "utf-8");
            TextTranslateReporter.Companion.getInstance().reportShareDialog(text);
            mShareShower.setShareListener(new ShareShower.ShareListener() {
                @Override
                public void onWxShare(boolean isTimeLine, String type) {

                }

                @Override
                public void onQqShare(String type) {

                }

                @Override
                public void onWeiboShare(String type) {

                }
            });
            // The context is cast to Activity for the dialog; the callback only shows a toast and
            // reads the share type.
            mShareShower.showShareDialog((Activity) getContext(), text, mTranslatedResult.getText().toString(),
                    true, SHARE_URL + "&keyword=" + url + "&transfrom=en&transto=zh-CHS", new IResponseUIListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            STToastUtils.show(getContext(), "感谢分享", 400);
                            mShareShower.getType();
                        }

                        @Override
                        public void onFail(int i, String s) {
                            // The -4001 failure code gets its own toast; every other code gets the
                            // generic failure toast.
                            if (i == -4001) {
                                STToastUtils.show(getContext(), "用户取消");
                                mShareShower.getType();
                            } else {
                                STToastUtils.show(getContext(), "分享失败");
                                mShareShower.getType();
                            }
                        }
                    });
        }
    }

    public void showTitleMorePopupWindow(View containerRootView) {
        // Reports the event with the source text's word count before showing.
        SearchEventReporter.INSTANCE.reportEvent2017(StringUtils.countWords(mTranslateInput2.getText().toString()), mTranslateInput2.getText().toString());
        int location[] = new int[2];
        containerRootView.getLocationOnScreen(location);

        int screenHeight = ScreenUtils.getScreenHeight(SogouApplication.application);
        Boolean isUp = true;
        // An anchor in the bottom half sets isUp to false, e.g. on a 2000 px screen an anchor at y
        // 1200 exceeds 1000.
        if (location[1] > screenHeight / 2) {
            isUp = false;
        }

        // The layout is inflated on every call but used as content only the first time; later
        // calls reuse the first content view and its listeners.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.title_more_option_layout, null);
        if (mTitleMorePopupWindow == null) {
            // Transparent background, outside touch and focus let a tap outside dismiss the popup.
            mTitleMorePopupWindow = new PopupWindow(getContext());
            mTitleMorePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mTitleMorePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mTitleMorePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mTitleMorePopupWindow.setOutsideTouchable(true);
            mTitleMorePopupWindow.setFocusable(true);
            mTitleMorePopupWindow.setAnimationStyle(R.style.translation_animation_up_down);

            View adjustView = rootView.findViewById(R.id.pop_more_adjust_speed);
            View offlineDownView = rootView.findViewById(R.id.pop_more_offline_download);
            View shareView = rootView.findViewById(R.id.pop_more_share);
            mTitleMorePopupWindow.setContentView(rootView);
            // Calculate contentView's size
            rootView.measure(makeDropDownMeasureSpec(mTitleMorePopupWindow.getWidth()), makeDropDownMeasureSpec(mTitleMorePopupWindow.getHeight()));
            int measuredWidth = mTitleMorePopupWindow.getContentView().getMeasuredWidth();
            int viewWidth = containerRootView.getWidth();
            // Horizontal offset from the anchor's start, e.g. content 300 px and anchor 40 px give
            // -260/2 - 40*3/2 = -130 - 60 = -190, moving the popup left.
            int dimen = -Math.abs(measuredWidth - viewWidth) / 2 - viewWidth * 3 / 2;

            int dimen1 = 0;
            if (isUp) {
                PopupWindowCompat.showAsDropDown(mTitleMorePopupWindow, containerRootView, dimen, dimen1, Gravity.START);
            } else {
                // In the bottom half the popup is lifted by 150dp and the downward arrow is shown
                // instead of the top arrow.
                dimen1 = -SystemUtils.dpToPx(getContext(), 150);
                PopupWindowCompat.showAsDropDown(mTitleMorePopupWindow, containerRootView, dimen, dimen1, Gravity.START);
            }

            if (isUp) {
                mTitleMorePopupWindow.getContentView().findViewById(R.id.text_view_arrow).setVisibility(View.VISIBLE);
                mTitleMorePopupWindow.getContentView().findViewById(R.id.arrow_down_bg_view).setVisibility(View.GONE);
            } else {
                mTitleMorePopupWindow.getContentView().findViewById(R.id.text_view_arrow).setVisibility(View.GONE);
                mTitleMorePopupWindow.getContentView().findViewById(R.id.arrow_down_bg_view).setVisibility(View.VISIBLE);
            }

            // Each item releases audio first; offline and speed dismiss the popup in their own
            // handlers, share dismisses it before opening the dialog.
            offlineDownView.setOnClickListener(v -> handleOfflineClick(v));
            adjustView.setOnClickListener(v -> handleAdjustClick(v));
            shareView.setOnClickListener(v -> handleShareClick(v));
        } else {
            // Calculate contentView's size
            rootView.measure(makeDropDownMeasureSpec(mTitleMorePopupWindow.getWidth()), makeDropDownMeasureSpec(mTitleMorePopupWindow.getHeight()));
            int measuredWidth = mTitleMorePopupWindow.getContentView().getMeasuredWidth();
            int viewWidth = containerRootView.getWidth();
            int dimen = -Math.abs(measuredWidth - viewWidth) / 2 - viewWidth * 3 / 2;

            int dimen1 = 0;
            if (isUp) {
                PopupWindowCompat.showAsDropDown(mTitleMorePopupWindow, containerRootView, dimen, dimen1, Gravity.START);
            } else {
                dimen1 = -SystemUtils.dpToPx(getContext(), 150);
                PopupWindowCompat.showAsDropDown(mTitleMorePopupWindow, containerRootView, dimen, dimen1, Gravity.START);
            }

            if (isUp) {
                mTitleMorePopupWindow.getContentView().findViewById(R.id.text_view_arrow).setVisibility(View.VISIBLE);
                mTitleMorePopupWindow.getContentView().findViewById(R.id.arrow_down_bg_view).setVisibility(View.GONE);
            } else {
                mTitleMorePopupWindow.getContentView().findViewById(R.id.text_view_arrow).setVisibility(View.GONE);
                mTitleMorePopupWindow.getContentView().findViewById(R.id.arrow_down_bg_view).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * WRAP_CONTENT 时用 UNSPECIFIED 测量，否则用 EXACTLY
     *
     * @param measureSpec measureSpec
     * @return int
     */
    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        // Any value other than WRAP_CONTENT is used as an exact pixel size, e.g. 300 becomes an
        // EXACTLY 300 spec.
        measureSpec = View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(measureSpec), mode);

        return measureSpec;
    }

    private void handleOfflineClick(View v) {
        VoiceHelper.release();
        onOfflineClicked();
    }

    private void handleAdjustClick(View v) {
        VoiceHelper.release();
        onAdjustClicked();
    }

    private void handleShareClick(View v) {
        VoiceHelper.release();
        if (mTitleMorePopupWindow != null && mTitleMorePopupWindow.isShowing()) {
            mTitleMorePopupWindow.dismiss();
        }
        showShare();
    }

    private void onOfflineClicked() {
        if (mTitleMorePopupWindow != null) {
            mTitleMorePopupWindow.dismiss();
        }
        SearchEventReporter.INSTANCE.reportEvent2035();
        getContext().startActivity(new Intent(getContext(), OfflinePackageActivity.class));
    }

    private void onAdjustClicked() {
        if (mTitleMorePopupWindow != null) {
            mTitleMorePopupWindow.dismiss();
        }
        SearchEventReporter.INSTANCE.reportEvent2036();
        // Checked after dismissing and reporting, so those still happen without a context.
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), SpeedSettingActivity.class);
        intent.putExtra("key_source", "1");
        getContext().startActivity(intent);
    }


}
