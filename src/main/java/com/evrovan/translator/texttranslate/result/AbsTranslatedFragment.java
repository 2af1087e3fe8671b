/*
 * Base fragment that shows one translation result and runs its actions: speaker playback, copying,
 * sharing, feedback, the title overflow menu, full screen, and adding the result to the word book.
 * A result arrives through showRequestTextResult, which calls showResult. showResult fills the
 * source and result views and builds mWordHistory in showTopTranslatedUI. It then asks the word
 * store whether that entry is already saved, and hands the history to HistoryInsertTask on a
 * background executor. Collecting goes through toggleCollectStatus, which needs a login, flips the
 * history's collect flag and syncs it with a CollectStatusCallback that redraws the button and
 * reports. Subclasses supply the child layout in createChildView, which runs before initBaseView
 * binds the shared views, and handle other click ids in onChildClick.
 */
package com.evrovan.translator.texttranslate.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.evrovan.baseui.widgets.TTFTextView;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.offline.activity.OfflinePackageActivity;
import com.evrovan.translator.offline.view.ClickableTextView;
import com.evrovan.translator.profile.SpeedSettingActivity;
import com.evrovan.translator.select.library.TTFClickableTextView;
import com.evrovan.translator.share.ShareShower;
import com.evrovan.translator.texttranslate.BaseTranslateFragment;
import com.evrovan.translator.texttranslate.FullActivity;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.DictBean;
import com.evrovan.translator.texttranslate.data.bean.DictUsual;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.KeyWord;
import com.evrovan.translator.texttranslate.data.bean.MachineTrans;
import com.evrovan.translator.texttranslate.data.bean.StarSoundBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.wordbook.bean.WordItem;
import com.evrovan.translator.wordbookv2.WordBookActivity;
import com.calravo.audio.player.view.AudioView;

import app.util2.ClipboardUtils;
import app.util2.EventBusHelper;
import app.graphics.util.ListUtils;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.ThreadUtils;
import thread.pool.BackgroundExecutor;
import app.display.SystemUtils;
import app.feedback.FeedbackFactory;
import app.lookup.WordLookup;
import app.language.picker.LanguageLookup;
import app.language.picker.LanguageSupport;
import app.login2.LoginSogouManager;
import app.model.Toggle;
import app.dict.offline.bean.OfflineDictBean;
import app.dict.offline.db.DictDao;
import g.l.p.holder.TextValueHolder;
import app.report.photo.PhotoTranslateReporter;
import app.translate.request.TranslateRequestFactory;
import app.stats2.UmengDataReporter;
import app.wordbook.sync.WordSyncManager;
import app.translate.adapter.StarSoundAdapter;
import app.ui.domain.DomainSwitcher;
import app.translate.format.BaseTagFormatter;
import app.translate.format.BoldTagFormatter;
import app.translate.format.MarkupParser;
import app.translate.format.StrikethroughFormatter;
import app.translate.report2.TextTranslateReporter;
import app.wordbook.db.WordDao.ResultListener;
import app.wordbook.db.WordDao;
import app.voice.VoiceHelper;
import app.media.audio.player.bean.AudioBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Abstract: subclasses provide the layout, extra clicks and three layout hooks. onClick is final,
 * so the shared ids are always handled here before anything reaches onChildClick.
 */
public abstract class AbsTranslatedFragment extends BaseTranslateFragment implements View.OnClickListener {
    /**
     * Base of the link passed to the share dialog; showShare appends the encoded original text and
     * both language codes as query parameters.
     */
    private static final String SHARE_URL = "https://translate.example/?fr=share_transapp_result";
    private static final String SHARE_DEBUG = "http://203.0.113.10/?fr=share_transapp_result";
    public TTFTextView mTranslatedEdit;
    public TTFClickableTextView mTranslatedResult;
    private TextView transWordType;
    private TextView transWordOther;
    public LinearLayout mLlMachineTranslate;
    public RelativeLayout mRlTranslatedArea;
    /**
     * Both flags are copied from mTranslateInterface in onAttach. mIsFromVoice picks the feedback
     * entry point; mIsFromContrast sends reports to the photo reporter and skips the history save.
     */
    public boolean mIsFromVoice;
    public boolean mIsFromContrast;

    public TTFClickableTextView mTranslateInput2;
    public View moreOperationWrapper;
    public View addBookWrapper;
    public View shareViewWrapper;
    public ImageView mFeedBack;
    public ImageView mCollectImgTop;
    public ImageView mCopyBtn;
    public ImageView mCollectImg;
    /**
     * History entry for the result now shown, rebuilt by showTopTranslatedUI for each result. The
     * same object is queued for history insertion and used by every collect toggle, so changes to
     * its collect flag or translated text reach both.
     */
    public WordHistory mWordHistory;
    public TextView mCollectTxt;
    public View titleAddBookTopWrapper;
    public FrameLayout mFlOfflineTipWrapper;
    /**
     * Inflated on the first showCollectSuccess and reused after that; it is taken off its old
     * parent before each re-add.
     */
    public View collectSuccessView = null;

    /**
     * Set from AllDictsBean.canCollect in showResult. When false, collect taps show a toast
     * instead of saving, and isCollectWords hides the collect buttons.
     */
    public boolean canCollect = true;

    public RecyclerView mRvStarSounds;
    public LinearLayout mLlStarSounds;
    public StarSoundAdapter mStarSoundAdapter;
    /**
     * Kept so showStarList can remove the previous listener before adding a new one; without that
     * each result would stack another exposure listener on the same RecyclerView.
     */
    private RecyclerView.OnScrollListener mStarScrollListener;

    public AudioView sourceAudioVoice1;
    public AudioView sourceAudioVoice2;
    public AudioView sourceAudioRepeat1;
    public AudioView sourceAudioRepeat2;
    public TextView sourceAudioText1;
    public TextView sourceAudioText2;
    public AudioView targetAudioVoice1;
    public AudioView targetAudioVoice2;
    public AudioView targetAudioRepeat1;
    public AudioView targetAudioRepeat2;
    public TextView targetAudioText1;
    public TextView targetAudioText2;
    public View targetAudioVoice1Wrapper;
    public View targetAudioVoice2Wrapper;
    public View targetAudioRepeat1Wrapper;
    public View targetAudioRepeat2Wrapper;

    public View sourceAudio1Wrapper;
    public View sourceAudio2Wrapper;
    public View targetAudio1Wrapper;
    public View targetAudio2Wrapper;
    public View sourceAudioVoice1Wrapper;
    public View sourceAudioVoice2Wrapper;
    public View sourceAudioRepeat1Wrapper;
    public View sourceAudioRepeat2Wrapper;

    public View mTranslatedEditDel;
    public TextView mTvQcExplain;
    public TextView mTvQcWord;
    public LinearLayout mLlQcView;
    public View targetAudioTotalWrapper;
    public View sourceAudioTotalWrapper;

    public boolean canAutoCollect = false;

    private ShareShower mShareShower;

    private static final String TAG = AbsTranslatedFragment.class.getSimpleName();

    /**
     * Runs from mHandler after showRequestTextResult posted it, and only forwards to showResult.
     */
    private void showResultDeferred(final AllDictsBean bean) {
        showResult(bean);
    }

    private void changeTTfDeferred(final boolean fromLan, final boolean toLan) {
        changeTTf(fromLan, toLan);
    }

    /**
     * Applies the Piqad typeface flag to each view on its own: fromLan controls the source view,
     * toLan the result view. A false value turns the typeface off, so every call resets both views
     * for the new pair.
     */
    private void changeTTf(final boolean fromLan, final boolean toLan) {
        if (fromLan) {
            mTranslatedEdit.setPiqadTypeFace(true);
        } else {
            mTranslatedEdit.setPiqadTypeFace(false);
        }
        if (toLan) {
            mTranslatedResult.setPiqadTypeFace(true);
        } else {
            mTranslatedResult.setPiqadTypeFace(false);
        }
    }

    /**
     * Can be called before initBaseView has bound the views. While mTranslatedEdit is still null,
     * the change is posted to mHandler and applied from its queue instead of touching a null view.
     */
    @Override
    public void detectKolingonLan(final boolean fromLan, final boolean toLan) {
        if (mTranslatedEdit == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    changeTTfDeferred(fromLan, toLan);
                }
            });
        } else {
            changeTTf(fromLan, toLan);
        }
    }

    /**
     * 两个坐标绝对值之差的平方
     */
    private double getPowerLocation(float tanValues, float tanValues1) {
        // Example: for tanValues -3 and tanValues1 1 the signs are dropped first, giving (3 - 1)^2
        // = 4.0.
        return Math.pow(Math.abs(tanValues) - Math.abs(tanValues1), 2);
    }

    /**
     * mTranslateInterface is used right after super.onAttach, so it has to be available by then.
     * The copy-source integer is applied only when mTranslatedResult is already bound; on a first
     * attach it is still null and this step is skipped.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mIsFromVoice = mTranslateInterface.isFromVoice();
        mIsFromContrast = mTranslateInterface.isFromContrast();
        if (mTranslatedResult != null) {
            mTranslatedResult.setSource(context.getResources().getInteger(R.integer.div_char_copy_from_paste));
        }
    }

    /**
     * Order matters: the subclass inflates its layout first so initBaseView can find the shared
     * ids under mRootView. The login listener added here is removed in onDestroy; it resumes a
     * collect that was waiting for a login.
     */
    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createChildView(inflater, container, savedInstanceState);
        initBaseView(mRootView);
        LoginSogouManager.getInstance().addLoginListener(mLoginListener);
    }

    @Override
    public void onDestroy() {
        LoginSogouManager.getInstance().removeLoginListener(mLoginListener);
        super.onDestroy();
    }

    public abstract void createChildView(LayoutInflater inflater, @Nullable ViewGroup container,
                                         @Nullable Bundle savedInstanceState);

    /**
     * Binds the shared widgets by id and routes their clicks to onClick. mTranslatedEdit,
     * mTranslatedEditDel and mCollectTxt are used without null checks, so every subclass layout
     * needs those ids; the other views are optional and guarded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initBaseView(View parent) {
        mTranslatedEdit = (TTFTextView) parent.findViewById(R.id.translated_edit);
        moreOperationWrapper = parent.findViewById(R.id.more_operation_wrapper);
        addBookWrapper = parent.findViewById(R.id.sg_result_operate_collect_wrapper);

        // The four speaker wrappers are wired inside a try block. In a layout without one of them,
        // findViewById returns null and the call throws; the catch only logs, so binding goes on.
        // Any wrappers after the absent one in this block stay unwired.
        try {
            parent.findViewById(R.id.sg_result_detaile_nomal_sound_target1).setOnClickListener(this);
            parent.findViewById(R.id.sg_result_detaile_nomal_sound_target2).setOnClickListener(this);
            parent.findViewById(R.id.sg_result_detaile_nomal_sound1).setOnClickListener(this);
            parent.findViewById(R.id.sg_result_detaile_nomal_sound2).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (addBookWrapper != null) {
            addBookWrapper.setOnClickListener(this);
        }
        titleAddBookTopWrapper = parent.findViewById(R.id.translated_collected_fl);
        if (titleAddBookTopWrapper != null) {
            titleAddBookTopWrapper.setOnClickListener(this);
        }

        // The watcher toggles the delete button, which is bound on the next lines, before any
        // later text change can fire it.
        mTranslatedEdit.addTextChangedListener(mWatcher);
        mTranslatedEdit.setOnClickListener(this);
        mTranslatedEditDel = parent.findViewById(R.id.translate_text_input_delete);
        mTranslatedEditDel.setOnClickListener(this);

        // 翻译区域
        mLlMachineTranslate = (LinearLayout) parent.findViewById(R.id.ll_machine_translate);
        mTranslatedResult = (TTFClickableTextView) parent.findViewById(R.id.translated_text);
        mTranslateInput2 = (TTFClickableTextView) parent.findViewById(R.id.translate_input_2);

        sourceAudioVoice1 = (AudioView) parent.findViewById(R.id.translate_left_voice_1);
        sourceAudioVoice1Wrapper = parent.findViewById(R.id.sg_result_detaile_nomal_sound1);
        sourceAudioRepeat1 = (AudioView) parent.findViewById(R.id.translate_left_repeat_1);
        sourceAudioRepeat1Wrapper = parent.findViewById(R.id.sg_result_detaile_ract_sound1);
        sourceAudioText1 = (TextView) parent.findViewById(R.id.translate_left_voice_national_1);
        sourceAudio1Wrapper = parent.findViewById(R.id.translate_left_voice_1_ll);

        sourceAudioVoice2 = (AudioView) parent.findViewById(R.id.translate_left_voice_2);
        sourceAudioVoice2Wrapper = parent.findViewById(R.id.sg_result_detaile_nomal_sound2);
        sourceAudioRepeat2 = (AudioView) parent.findViewById(R.id.translate_left_repeat_2);
        sourceAudioRepeat2Wrapper = parent.findViewById(R.id.sg_result_detaile_ract_sound2);
        sourceAudioText2 = (TextView) parent.findViewById(R.id.translate_left_voice_national_2);
        sourceAudio2Wrapper = parent.findViewById(R.id.translate_left_voice_2_ll);

        targetAudioVoice1 = (AudioView) parent.findViewById(R.id.translate_right_voice_1);
        targetAudioVoice1Wrapper = parent.findViewById(R.id.sg_result_detaile_nomal_sound_target1);
        targetAudioRepeat1 = (AudioView) parent.findViewById(R.id.translate_right_repeat_1);
        targetAudioRepeat1Wrapper = parent.findViewById(R.id.sg_result_detaile_ract_sound_target1);
        targetAudioText1 = (TextView) parent.findViewById(R.id.translate_right_voice_national_1);
        targetAudio1Wrapper = parent.findViewById(R.id.translate_right_voice_1_ll);

        targetAudioVoice2 = (AudioView) parent.findViewById(R.id.translate_right_voice_2);
        targetAudioVoice2Wrapper = parent.findViewById(R.id.sg_result_detaile_nomal_sound_target2);
        targetAudioRepeat2 = (AudioView) parent.findViewById(R.id.translate_right_repeat_2);
        targetAudioRepeat2Wrapper = parent.findViewById(R.id.sg_result_detaile_ract_sound_target2);
        targetAudioText2 = (TextView) parent.findViewById(R.id.translate_right_voice_national_2);
        targetAudio2Wrapper = parent.findViewById(R.id.translate_right_voice_2_ll);

        targetAudioTotalWrapper = parent.findViewById(R.id.translated_detailed_bottom_sound);
        sourceAudioTotalWrapper = parent.findViewById(R.id.sg_result_detaile_input_sound);

        transWordType = (TextView) parent.findViewById(R.id.result_detail_type);
        transWordOther = (TextView) parent.findViewById(R.id.result_detail_other);
        // Long-press word selection is turned off only when the view really is a
        // ClickableTextView; a plain TextView is left as it is.
        if (transWordOther instanceof ClickableTextView) {
            ((ClickableTextView) transWordOther).setForbiddenLongClickSelectWord(true);
        }

        targetAudioVoice1 = (AudioView) parent.findViewById(R.id.translate_right_voice_1);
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

        mFeedBack = ((ImageView) parent.findViewById(R.id.header_feedback_image));
        if (mFeedBack != null) {
            mFeedBack.setOnClickListener(this);
        }
        mCopyBtn = ((ImageView) parent.findViewById(R.id.header_copy_image));
        if (mCopyBtn != null) {
            mCopyBtn.setOnClickListener(this);
        }
        View titleMore = parent.findViewById(R.id.header_more_image);
        if (titleMore != null) {
            titleMore.setOnClickListener(this);
        }
        //收藏相关
        mCollectImg = (ImageView) parent.findViewById(R.id.sg_result_operate_add_img);
        mCollectImgTop = (ImageView) parent.findViewById(R.id.translated_collected_iv);
        mCollectTxt = (TextView) parent.findViewById(R.id.sg_result_operate_add_txt);
        mCollectTxt.setOnClickListener(this);
        if (mCollectImg != null) {
            mCollectImg.setOnClickListener(this);
        }
        if (mCollectImgTop != null) {
            mCollectImgTop.setOnClickListener(this);
        }

        mLlQcView = (LinearLayout) parent.findViewById(R.id.ll_qc_view);
        mTvQcWord = (TextView) parent.findViewById(R.id.tv_qc_word);
        mTvQcExplain = (TextView) parent.findViewById(R.id.tv_qc_explain);
    }

    /**
     * 处理单词双击选择
     */
    private void initSelectWord(MachineTrans machineTrans) {
        // Chooses the word-selection mode for each text view from the language pair. A pair
        // rejected by isUnsupportedPair (third argument false) stops the popup on both views and
        // returns early.
        if (LanguageSupport.isUnsupportedPair(machineTrans.getFrom(),
                machineTrans.getTo(), false)) {
            mTranslatedResult.stopPopWindow(true);
            if (mTranslateInput2 != null) {
                mTranslateInput2.stopPopWindow(true);
            }
            return;
        }
        if (mTranslateInput2 != null) {
            // The source view follows its own language. en into zh-CHS or zh-CHT gets the
            // English-to-Chinese mode, zh-CHS or zh-CHT into en gets Chinese-to-English, and every
            // other pair stops the popup.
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

        // The result view is keyed on the target side instead. zh-CHS or zh-CHT into en, whose
        // result text is English, calls selectTextTranslateEn2Zh.
        if (machineTrans.getTo().equals("en") && (machineTrans.getFrom().equals("zh-CHS") || machineTrans.getFrom().equals("zh-CHT"))) {
            mTranslatedResult.stopPopWindow(false);
            mTranslatedResult.selectTextTranslateEn2Zh();
        } else if (machineTrans.getTo().equals("zh-CHS") || (machineTrans.getTo().equals("zh-CHT") && machineTrans.getFrom().equals("en"))) {
            // As the condition groups, this branch matches any source into zh-CHS, plus en into
            // zh-CHT. For example, ja into zh-CHS also lands here.
            mTranslatedResult.stopPopWindow(false);
            mTranslatedResult.selectTextTranslateZh2En();
        } else {
            mTranslatedResult.stopPopWindow(true);
        }

        mTranslatedResult.setPosition("1");
        // Word results always end with the result popup stopped, overriding whichever branch ran
        // above.
        if (this instanceof WordTranslatedFragment) {
            mTranslatedResult.stopPopWindow(true);
        }
    }

    /**
     * Turns a PopupWindow width or height into a MeasureSpec. WRAP_CONTENT becomes UNSPECIFIED, so
     * the content reports its natural size; any other value becomes EXACTLY that size, for example
     * 300 gives EXACTLY 300.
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
     * Each speaker tap needs mSpeakBean, which showTopTranslatedUI sets from the result. While it
     * is null, the tap shows the network error view instead of playing.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.sg_result_detaile_nomal_sound1:
            case R.id.translate_left_voice_national_1:
                if (mSpeakBean == null) {
                    mTranslateInterface.showNetWorkErrorView(true);
                    return;
                }
                if (sourceAudioVoice1 != null) {
                    sourceAudioVoice1.play();
                }
                break;
            case R.id.sg_result_detaile_nomal_sound2:
            case R.id.translate_left_voice_national_2:
                if (mSpeakBean == null) {
                    mTranslateInterface.showNetWorkErrorView(true);
                    return;
                }
                if (sourceAudioVoice2 != null) {
                    sourceAudioVoice2.play();
                }
                break;
            case R.id.sg_result_detaile_nomal_sound_target1:
            case R.id.translate_right_voice_national_1:
                if (mSpeakBean == null) {
                    mTranslateInterface.showNetWorkErrorView(true);
                    return;
                }
                if (targetAudioVoice1 != null) {
                    targetAudioVoice1.play();
                }
                break;
            case R.id.sg_result_detaile_nomal_sound_target2:
            case R.id.translate_right_voice_national_2:
                if (mSpeakBean == null) {
                    mTranslateInterface.showNetWorkErrorView(true);
                    return;
                }
                if (targetAudioVoice2 != null) {
                    targetAudioVoice2.play();
                }
                break;
            case R.id.header_more_image:
                showTitleMorePopupWindow(v);
                break;
            case R.id.translate_text_input_delete:
                // Clearing stops playback first and tells the host to show the translating UI with
                // the texts as they were. Only after that are the views emptied.
                stopAllPlay();
                mTranslateInterface.showTranslatingUI(true, mTranslatedEdit.getText().toString(), mTranslatedResult.getText().toString());
                resetUI();
                TextTranslateReporter.getInstance().reportDeleteClick(getFromLan(), getToLan(), getOriginalText());
                break;
            case R.id.translated_edit:
                TextTranslateReporter.getInstance().reportEditClick(getFromLan(), getToLan(), getOriginalText());
                backToTranslating(true);
                break;
            case R.id.header_copy_image:
                // copyClipboard returns the trimmed text it copied. The photo reporter receives
                // that text when mIsFromContrast is set; otherwise the text reporter logs the
                // language pair and the original text.
                String rawResult = copyClipboard();
                mReporter.reportCopyNum();
                if (mIsFromContrast) {
                    PhotoTranslateReporter.Companion.getInstance().reportSentenceCopy(mTranslateInterface.getPicSourcePage(), rawResult);
                } else {
                    mTranslateReporter.reportCopy(getFromLan(), getToLan(), getOriginalText());
                }
                break;
            case R.id.header_feedback_image:
                // Voice results open feedback without the language pair; other results pass the
                // pair and the isAuto flag.
                if (mIsFromVoice) {
                    FeedbackFactory.startFromSource12(getOriginalText(), getDicText(), getContext());
                } else {
                    FeedbackFactory.startWithLanguagePair(getOriginalText(), getDicText(),
                            getFromLan(), getToLan(), isAuto, getContext());
                }
                mTranslateReporter.reportFeedback(getFromLan(), getToLan(), getOriginalText());
                mReporter.reportCorrectionNum();
                break;
            case R.id.sg_result_operate_add_img:
            case R.id.sg_result_operate_add_txt:
            case R.id.sg_result_operate_collect_wrapper:
                // The literal 1 and 2 equal ADD_BOOK_FROM_DETAIL and ADD_BOOK_FROM_TITLE, for
                // which CollectStatusCallback plays the collect animation. The false marks a
                // manual tap in the collect report.
                toggleCollectStatus(mWordHistory, 1, false);
                break;
            case R.id.translated_collected_iv:
            case R.id.translated_collected_fl:
                toggleCollectStatus(mWordHistory, 2, false);
                break;
            default:
                onChildClick(v);
        }
    }

    public abstract void onChildClick(View v);

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    /**
     * Source codes carried through toggleCollectStatus into CollectStatusCallback. Sources 1, 2
     * and 4 finish with the icon animation and a delayed report, and 3 (login replay) shows the
     * overlay at once. 5 is used only when isCollectWords redraws the button.
     */
    private static final int ADD_BOOK_FROM_ALL = 0;
    private static final int ADD_BOOK_FROM_DETAIL = 1;
    private static final int ADD_BOOK_FROM_TITLE = 2;
    private static final int ADD_BOOK_FROM_LOGIN = 3;
    private static final int ADD_BOOK_FROM_AUTO = 4;
    private static final int ADD_BOOK_FROM_STATUS = 5;

    /**
     * A collect tap while logged out opens the login screen and returns. When the login then
     * succeeds, this listener replays the toggle for the current mWordHistory on the main thread
     * with source 3. Logout needs no action here.
     */
    private final LoginSogouManager.LoginStateListener mLoginListener = new LoginSogouManager.LoginStateListener() {
        @Override
        public void login() {
            if (mWordHistory != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        toggleCollectStatus(mWordHistory, ADD_BOOK_FROM_LOGIN, false);
                    }
                });
            }
        }

        @Override
        public void loginOut() {

        }
    };

    /**
     * Flips the saved state of history and syncs it. Without a login it shows a toast if
     * collecting is not allowed, and otherwise opens the login entry so the login listener can
     * retry. With a login, canCollect false only shows a toast, and only while the fragment is
     * visible.
     */
    private void toggleCollectStatus(final WordHistory history, final int from, final Boolean isAuto) {
        if (LoginSogouManager.getInstance() == null || history == null) {
            return;
        }
        if (!LoginSogouManager.getInstance().isWeixinLogin()) {
            if (!canCollect) {
                if (isVisible()) {
                    STToastUtils.showToast(getContext(), R.string.collect_can_not_tips);
                }
                return;
            }
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getActivity(), 1);
            return;
        }

        if (!canCollect) {
            if (isVisible()) {
                STToastUtils.showToast(getContext(), R.string.collect_can_not_tips);
            }
            return;
        }

        Logger2.logErrorWithTag("toggleCollectStatus", "history.isCollect():" + history.isCollect());
        // The target state is the inverse of the current flag. The 200-character limit applies
        // only when adding, so an overlong entry can still be removed. Example: an original text
        // of 201 characters shows the limit toast and leaves the flag unchanged.
        final boolean collect = !history.isCollect();

        if (collect) {
            if (history.originalText.length() > 200 || history.translatedText.length() > 200) {
                STToastUtils.showToast(getContext(), R.string.collect_word_limit_tips);
                return;
            }
        }

        if (mIsFromContrast) {
            PhotoTranslateReporter.Companion.getInstance().reportSentenceFavorite(mTranslateInterface.getPicSourcePage(), history.originalText);
        }

        // The flag on history changes before the sync result is known; the callback only redraws
        // the button from the outcome.
        history.setCollect(collect);
        Logger2.logDebugWithTag("toggleCollectStatus", "history.status():" + history.wordStatus);
        WordItem wordItem = new WordItem(history);

        // The WordItem is built from history after the flip. The callback gets it together with
        // the target state, the source code and isAuto.
        WordSyncManager.INSTANCE.syncWordItem(collect, wordItem, !collect, 2, new CollectStatusCallback(this, collect, from, wordItem, isAuto));
    }

    /**
     * Delivered on the main thread. It refreshes the collect state only when the event text equals
     * the trimmed source text, so events for other words are ignored. An exception anywhere in the
     * chain, such as a null dicts bean, is caught and logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectUpdate(final TextValueHolder holder) {
        try {
            if (TextUtils.isEmpty(holder.getText())) {
                return;
            }

            if (!holder.getText().equals(mTranslatedEdit.getText().toString().trim())) {
                return;
            }
            // A new history is built from the current machine translation and passed to
            // isCollectWords. The stored state that comes back is written into mWordHistory, not
            // into this local object.
            MachineTrans translate = mTranslateInterface.getAllDictsBean().getMachineTrans();
            if (translate == null) {
                return;
            }

            String original = mTranslatedEdit.getText().toString().trim();
            WordHistory history = new WordHistory(original, translate);
            isCollectWords(history, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the source view inert to touch: no focus, not clickable and disabled. The edit click
     * that returns to the translating screen then no longer fires.
     */
    public void disableEditClickable() {
        if (mTranslatedEdit != null) {
            mTranslatedEdit.setFocusable(false);
            mTranslatedEdit.setFocusableInTouchMode(false);
            mTranslatedEdit.setClickable(false);
            mTranslatedEdit.setEnabled(false);
        }
    }

    /**
     * These helpers read mSpeakBean, so they may only run after a result has set it.
     */
    private boolean translatedFromChinese() {
        return mSpeakBean.getTranslateBean().getFrom().equals("zh-CHS");
    }

    private boolean translatedFromEnglish() {
        return mSpeakBean.getTranslateBean().getFrom().equals("en");
    }

    private boolean translatedToEnglish() {
        return mSpeakBean.getTranslateBean().getTo().equals("en");
    }

    /**
     * Reporting runs only with a network connection and a non-empty source text. Contrast results
     * go to the photo reporter, which takes just the picture source page.
     */
    public void reportOriginalRepeatSpeak(String audioType) {
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppContext())
                && !TextUtils.isEmpty(mTranslatedEdit.getText().toString())) {
            if (mIsFromContrast) {
                PhotoTranslateReporter.Companion.getInstance().reportLoopPlayOriginal(mTranslateInterface.getPicSourcePage());
            } else {
                mTranslateReporter.reportOriginalRepeatSpeak(getFromLan(), getToLan(), getOriginalText(), getPageDetail(), audioType);
            }
        }
    }

    public void reportOriginalSpeak(String audioType) {
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppContext())
                && !TextUtils.isEmpty(mTranslatedEdit.getText().toString())) {
            if (mIsFromContrast) {
                PhotoTranslateReporter.Companion.getInstance().reportSinglePlayOriginal(mTranslateInterface.getPicSourcePage());
            } else {
                mTranslateReporter.reportOriginalSpeak(getFromLan(), getToLan(), getOriginalText(), getPageDetail(), audioType);
            }
        }
    }

    public void reportTranslateRepeatSpeak() {
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppContext())
                && !TextUtils.isEmpty(mTranslatedResult.getText().toString())) {
            if (mIsFromContrast) {
                PhotoTranslateReporter.Companion.getInstance().reportLoopPlayTranslation(mTranslateInterface.getPicSourcePage());
            } else {
                mTranslateReporter.reportTranslateRepeatSpeak(getFromLan(), getPageDetail(), getToLan(), getOriginalText());
                // The extra Chinese-to-English report fires only for exactly zh-CHS into en;
                // zh-CHT sources are not counted here.
                if (translatedFromChinese()
                        && translatedToEnglish()) {
                    mTranslateReporter.reportZhToEnRepeatSpeak();
                }
            }
        }
    }

    public void reportTranslateSpeak() {
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppContext())
                && !TextUtils.isEmpty(mTranslatedResult.getText().toString())) {
            if (mIsFromContrast) {
                PhotoTranslateReporter.Companion.getInstance().reportSinglePlayTranslation(mTranslateInterface.getPicSourcePage());
            } else {
                mTranslateReporter.reportTranslateSpeak(getFromLan(), getToLan(), getOriginalText(), getPageDetail());
                if (translatedFromChinese()
                        && translatedToEnglish()) {
                    mTranslateReporter.reportZhToEnSpeak();
                }
            }
        }
    }

    /**
     * Stops playback, then reuses one ShareShower. A second call while its dialog is open returns
     * before reporting or showing again.
     */
    public void showShare() {
        stopAllPlay();
        if (mShareShower == null) {
            mShareShower = new ShareShower();
        }
        if (mShareShower.isShowing()) {
            return;
        }
        String originalText = mTranslatedEdit.getText().toString();
        // The original text is percent-encoded before it goes into the query string, so 'a b'
        // becomes a%20b.
        String encodeOriginalText = Uri.encode(originalText, "utf-8");
        TextTranslateReporter.getInstance().reportShareDialog(originalText);
        mShareShower.setShareListener(new ShareShower.ShareListener() {
            @Override
            public void onWxShare(boolean bSuccess, String weixin) {

            }

            @Override
            public void onWeiboShare(String weibo) {

            }

            @Override
            public void onQqShare(String qq) {

            }
        });
        // Example: text 'a b' from en to zh-CHS yields SHARE_URL followed by
        // &keyword=a%20b&transfrom=en&transto=zh-CHS.
        String url = SHARE_URL + "&keyword=" + encodeOriginalText + "&transfrom="
                + getFromLan() + "&transto=" + getToLan();
        mShareShower.showShareDialog(getActivity(), originalText, mTranslatedResult.getText().toString(), true, url,
                new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        STToastUtils.showTextToast(getContext(), "感谢分享", 400);
                        if (mShareShower.getType() == 4) {
                            mTranslateReporter.reportLongImageShareSuccess();
                        }
                    }

                    @Override
                    public void onFail(int retCode, String s) {
                        // -4001 gets its own cancel toast, and any other code shows the failure
                        // toast. Both paths report a long-image failure only when the shower type
                        // is 4, the same type the success path checks.
                        if (retCode == -4001) {
                            STToastUtils.showTextToast(getContext(), "用户取消");
                            if (mShareShower.getType() == 4) {
                                mTranslateReporter.reportLongImageShareFail();
                            }
                        } else {
                            STToastUtils.showTextToast(getContext(), "分享失败");
                            if (mShareShower.getType() == 4) {
                                mTranslateReporter.reportLongImageShareFail();
                            }
                        }
                    }
                });
    }

    /**
     * Hands the current texts to the host before resetUI clears them; isOriginal is passed through
     * unchanged.
     */
    public void backToTranslating(Boolean isOriginal) {
        mTranslateInterface.showTranslatingUI(false,
                mTranslatedEdit.getText().toString(), mTranslatedResult.getText().toString(), isOriginal.booleanValue());
        stopAllPlay();
        resetUI();
    }

    /**
     * Returns offline only for OffLineTranslatedFragment instances; the value goes into collect
     * reports.
     */
    public String getIsOnLine() {
        if (this instanceof OffLineTranslatedFragment) {
            return "offline";
        } else {
            return "online";
        }
    }


    /**
     * Page code for speak reports: 1 for word results, 2 for offline results, 0 for any other
     * subclass.
     */
    public int getPageDetail() {
        if (this instanceof WordTranslatedFragment) {
            return 1;
        } else if (this instanceof OffLineTranslatedFragment) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Copies the trimmed result text, so ' hi \n' is stored as 'hi'. ignoreCopy posts its event
     * before the clipboard write, and the same trimmed text is returned to the caller.
     */
    public String copyClipboard() {
        String rawResult = mTranslatedResult.getText().toString().trim();
        ignoreCopy();
        ClipboardUtils.copyText(SogouApplication.Companion.getAppContext(), rawResult);
        STToastUtils.showToast(getContext(), R.string.toast_copied_clipboard);
        return rawResult;
    }

    public void resetUI() {
        mTranslatedEdit.setText("");
        mTranslatedResult.setText("");
        if (mTranslateInput2 != null) {
            mTranslateInput2.setText("");
        }
    }

    public String getFromLan() {
        return mTranslateInterface.getFromLanType();
    }

    public String getToLan() {
        return mTranslateInterface.getToLanType();
    }

    private boolean isAuto;

    /**
     * The full-screen screen gets the result text with the target language code.
     */
    public void gotoFull() {
        Intent intent = new Intent(getContext(), FullActivity.class);
        intent.putExtra("full_result", "" + mTranslatedResult.getText());
        intent.putExtra("full_from_lan", mTranslateInterface.getToLanType());
        startActivity(intent);
    }

    // 设置添加单词/短语文案
    public void setAddWordTxt(Boolean status, int from) {
        // Draws the collect button in one of two states. It is reached from asynchronous
        // callbacks, so it returns when there is no activity, when the activity is finishing, or
        // when the fragment is not added, since getText needs an attached fragment.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (mCollectTxt != null) {
            mCollectTxt.setText(getText(status ? R.string.collected : R.string.collect));
        }
        if (mCollectImg != null) {
            mCollectImg.setImageResource(status ? R.drawable.sg_result_collected : R.drawable.sg_result_collect);
        }
        if (addBookWrapper != null) {
            addBookWrapper.setBackgroundResource(status ? R.drawable.sg_textresult_add_bg_selected : R.drawable.sg_textresult_add_bg);
        }
        if (titleAddBookTopWrapper != null) {
            titleAddBookTopWrapper.setBackgroundResource(status ? R.drawable.sg_textresult_add_bg_selected : R.drawable.sg_textresult_add_bg);
        }
    }

    /**
     * With isCollecte false, both collect buttons are hidden and nothing is queried. Otherwise
     * only the bottom button is shown, and WordDao reports whether the word is already saved. The
     * answer sets mWordHistory's flag and redraws the button; addBookWrapper has no null check on
     * this path.
     */
    public void isCollectWords(final WordHistory history, Boolean isCollecte) {
        if (!isCollecte) {
            if (addBookWrapper != null) {
                addBookWrapper.setVisibility(View.GONE);
            }
            if (titleAddBookTopWrapper != null) {
                titleAddBookTopWrapper.setVisibility(View.GONE);
            }
            return;
        }
        addBookWrapper.setVisibility(View.VISIBLE);
        WordItem wordItem = new WordItem(history);
        WordDao.getInstance().translateItem(wordItem, new ResultListener() {
            @Override
            public void onResult(boolean b) {
                if (mWordHistory != null) {
                    Logger2.logError("isCollectWords:" + b);
                    mWordHistory.setCollect(b);
                }
                setAddWordTxt(b, ADD_BOOK_FROM_STATUS);
            }
        });
    }

    /**
     * Same deferral as detectKolingonLan: with views not yet bound, the result is posted to
     * mHandler instead of being rendered now.
     */
    public void showRequestTextResult(final AllDictsBean bean) {
        if (mTranslatedEdit == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showResultDeferred(bean);
                }
            });
        } else {
            showResult(bean);
        }
    }

    /**
     * Entry point for a new result. Playback from the previous result stops first, and a null bean
     * leaves the screen as it was.
     */
    private void showResult(AllDictsBean bean) {
        stopAllPlay();
        if (bean == null) {
            return;
        }

        TranslateBean machineTrans = bean.getMachineTrans();
        // Exposure reporting sits in its own try, so a malformed bean (null dicts or texts) cannot
        // stop the result from being shown. Each dict name sets one flag; the common dict counts
        // only when it really holds usual entries.
        try {
            List<DictBean> dicts = bean.getDicts();
            boolean hasCommon = false;
            boolean hasGaoKao = false;
            boolean hasCet4 = false;
            boolean hasCet6 = false;
            boolean hasOxford = false;
            boolean hasNewCentury = false;
            boolean hasZhongkao = false;
            boolean hasKaoyan = false;
            for (DictBean dictBean : dicts) {
                if (dictBean.getDict_name().equals("常用")) {
                    if (dictBean.getCompositeDictUsual().getDictUsual() != null) {
                        hasCommon = true;
                    }
                }
                if (dictBean.getDict_name().equals("四级")) {
                    hasCet4 = true;
                }
                if (dictBean.getDict_name().equals("六级")) {
                    hasCet6 = true;
                }
                if (dictBean.getDict_name().equals("高考")) {
                    hasGaoKao = true;
                }
                if (dictBean.getDict_name().equals("牛津")) {
                    hasOxford = true;
                }
                if (dictBean.getDict_name().equals("新世纪汉英")) {
                    hasNewCentury = true;
                }
                if (dictBean.getDict_name().equals("中考")) {
                    hasZhongkao = true;
                }
                if (dictBean.getDict_name().equals("考研")) {
                    hasKaoyan = true;
                }
            }

            // Source length for the report: English counts space-separated words, other languages
            // count characters. Example: 'good morning all' gives 3, and a four-character Chinese
            // phrase gives 4.
            int sourceWordCountMax;
            if (machineTrans.getFrom().equals("en")) {
                sourceWordCountMax = machineTrans.getOrig_text().split(" ").length;
            } else {
                sourceWordCountMax = machineTrans.getOrig_text().length();
            }
            UmengDataReporter.INSTANCE.reportTextResultShow();
            TextTranslateReporter.getInstance().reportResultExposure(machineTrans.getFrom(), machineTrans.getTo(), machineTrans.getOrig_text(), sourceWordCountMax,
                    !ListUtils.isEmpty(bean.getDicts()), hasCommon, hasGaoKao, hasCet4, hasCet6,
                    hasOxford, hasNewCentury, hasZhongkao, hasKaoyan);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // canCollect must be set before isCollectWords below, which uses it to show or hide
            // the collect buttons. If bean.canCollect throws, the previous value stays.
            if (bean.canCollect()) {
                canCollect = true;
            } else {
                canCollect = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting the text fires mWatcher, which shows the delete button whenever the text is
        // non-empty.
        mTranslatedEdit.setText(machineTrans.getText());

        // 根据不同情况需要改变某些控件的显示
        if (TextUtils.isEmpty(machineTrans.getDit())) {
            // With no machine-translation text, the translation block is hidden and the offline
            // tip is shown. showTopTranslatedUI makes the same switch again.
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

        // Must run before isCollectWords: it rebuilds mWordHistory, which the status query then
        // updates.
        showTopTranslatedUI(bean);

        isCollectWords(mWordHistory, canCollect);

        setTypeAndOthers(bean);
        showStarList(bean);

        // Empty hook called last, after all shared views are filled; subclasses can override it to
        // render their own sections.
        dispatchRequestResult(bean);
    }

    public void dispatchRequestResult(AllDictsBean bean) {

    }

    /**
     * Layouts without the star row skip this method, and a result without star sounds hides the
     * row. One adapter is reused across results, while a new horizontal layout manager is set each
     * time.
     */
    private void showStarList(AllDictsBean bean) {
        if (mLlStarSounds == null || mRvStarSounds == null) {
            return;
        }
        List<StarSoundBean> starSounds = bean.getStarSound();
        if (ListUtils.isEmpty(starSounds)) {
            mLlStarSounds.setVisibility(View.GONE);
            return;
        }
        String from = bean.getMachineTrans().getFrom();
        String to = bean.getMachineTrans().getTo();
        String text = bean.getMachineTrans().getText();
        TextTranslateReporter.getInstance().reportStarExposure(from, to, text);
        mLlStarSounds.setVisibility(View.VISIBLE);
        if (mStarSoundAdapter == null) {
            mStarSoundAdapter = new StarSoundAdapter(mActivity);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvStarSounds.setLayoutManager(layoutManager);
        mStarSoundAdapter.setStarSounds(starSounds);
        mRvStarSounds.setAdapter(mStarSoundAdapter);
        mStarSoundAdapter.notifyDataSetChanged();
        if (mStarScrollListener != null) {
            mRvStarSounds.removeOnScrollListener(mStarScrollListener);
        }
        // On every scroll it walks the visible positions and reports each star once; the reported
        // flag on the bean blocks repeats. Example: with items 0 to 2 visible and item 1 already
        // reported, only 0 and 2 are sent.
        mStarScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // NO_POSITION means nothing is laid out yet, so there is no range to walk.
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                for (; firstVisibleItemPosition <= lastVisibleItemPosition; ++firstVisibleItemPosition) {
                    StarSoundBean starSoundBean = (StarSoundBean) mStarSoundAdapter.getStarSounds().get(firstVisibleItemPosition);
                    if (!starSoundBean.getReported()) {
                        TextTranslateReporter.getInstance().reportStarPronounceExposure(from, to, text, starSoundBean.getStarName());
                        starSoundBean.setReported(true);
                    }
                }
            }
        };
        mRvStarSounds.addOnScrollListener(mStarScrollListener);
    }

    /**
     * Called by showTopTranslatedUI: showNeuralNetLayout for offline results, hideNeuralNetLayout
     * otherwise, and showSoundLayout for every result.
     */
    public abstract void hideNeuralNetLayout();

    public abstract void showNeuralNetLayout();

    public abstract void showSoundLayout();

    /**
     * Posts a disabled Toggle on the event bus; copyClipboard calls this just before writing to
     * the clipboard.
     */
    public void ignoreCopy() {
        Toggle toggle = new Toggle();
        toggle.enabled = false;
        EventBusHelper.post(toggle);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // The fragment itself is posted as an event before its view is torn down.
        EventBusHelper.post(this);
        super.onDestroyView();
    }

    /**
     * Each menu action first dismisses the overflow popup, then reports and opens its screen.
     */
    private void onOfflineClicked() {
        if (mTitleMorePopupWindow != null) {
            mTitleMorePopupWindow.dismiss();
        }
        mTranslateReporter.reportOfflineClick(mTranslateInterface.getFromLanType(), mTranslateInterface.getToLanType(), getOriginalText());
        startActivity(new Intent(getActivity(), OfflinePackageActivity.class));
    }

    private void onOfflineMenuItemClicked(View view) {
        onOfflineClicked();
    }

    private void onFullScreenMenuItemClicked(View view) {
        onFullScreenClicked();
    }

    private void onAdjustMenuItemClicked(View view) {
        onAdjustClicked();
    }

    /**
     * Sharing from the menu goes through the host's doShare rather than calling showShare here.
     */
    private void onShareMenuItemClicked(View view) {
        if (mTitleMorePopupWindow != null && mTitleMorePopupWindow.isShowing()) {
            mTitleMorePopupWindow.dismiss();
        }
        mTranslateInterface.doShare();
    }

    private PopupWindow mTitleMorePopupWindow;

    private void onFullScreenClicked() {
        stopAllPlay();
        mReporter.reportFullscreenNum();
        mTranslateReporter.reportFullScreen();
        if (mTitleMorePopupWindow != null) {
            mTitleMorePopupWindow.dismiss();
        }
        gotoFull();
    }

    /**
     * Returns without opening anything when the fragment has no activity; the speed screen gets
     * key_source "1".
     */
    private void onAdjustClicked() {
        if (mTitleMorePopupWindow != null) {
            mTitleMorePopupWindow.dismiss();
        }
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SpeedSettingActivity.class);
        intent.putExtra("key_source", "1");
        startActivity(intent);
    }

    /**
     * Shows the overflow menu by the title button. The popup, its content and the four item
     * listeners are built once; later calls only show it again at freshly computed offsets.
     */
    public void showTitleMorePopupWindow(View anchorView) {
        mTranslateReporter.reportTitleMoreClick(getFromLan(), getToLan(), getOriginalText());

        int[] location = new int[2];

        anchorView.getLocationOnScreen(location);
        Boolean upwards = true;

        // Anchors in the lower half of the screen clear upwards and shift the popup 150dp up.
        // Example: with a screen height of 2000 pixels, an anchor at y 1200 is past 1000, so it
        // gets the negative offset and the second arrow.
        if (location[1] > ScreenUtils.getScreenHeight(SogouApplication.application) / 2) {
            upwards = false;
        }
        int yOffset = 0;
        if (!upwards) {
            yOffset = -SystemUtils.dpToPx(getContext(), 150F);
        }

        // A new content view is inflated on every call, but only the first one becomes the popup's
        // content; in later calls it is only measured.
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_title_more_menu, null);
        if (mTitleMorePopupWindow == null) {
            mTitleMorePopupWindow = new PopupWindow(getContext());
            mTitleMorePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mTitleMorePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background drawable together with outside-touchable and focusable lets
            // a tap outside, or back, dismiss the popup.
            mTitleMorePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mTitleMorePopupWindow.setOutsideTouchable(true);
            mTitleMorePopupWindow.setFocusable(true);
            mTitleMorePopupWindow.setAnimationStyle(R.style.dropdown_animation);
            View showMenuItem = contentView.findViewById(R.id.show_menu_item);
            View offlineMenuItem = contentView.findViewById(R.id.offline_menu_item);
            View adjustMenuItem = contentView.findViewById(R.id.adjust_menu_item);
            View shareMenuItem = contentView.findViewById(R.id.share_menu_item);
            mTitleMorePopupWindow.setContentView(contentView);
            contentView.measure(makeDropDownMeasureSpec(mTitleMorePopupWindow.getWidth()),
                    makeDropDownMeasureSpec(mTitleMorePopupWindow.getHeight()));
            // Centres the popup on the anchor, then shifts it left by one and a half anchor
            // widths. Example: content 300px and anchor 40px give -(260 / 2) - 120 / 2 = -130 - 60
            // = -190.
            int xOffset = -(Math.abs(mTitleMorePopupWindow.getContentView().getMeasuredWidth() - anchorView.getWidth()) / 2) - 3 * anchorView.getWidth() / 2;
            PopupWindowCompat.showAsDropDown(mTitleMorePopupWindow, anchorView, xOffset, yOffset, Gravity.START);
            // Arrow visibility follows the same upwards flag: the first arrow when true, the
            // second when false.
            if (upwards) {
                mTitleMorePopupWindow.getContentView().findViewById(R.id.result_more_arrow_down_first).setVisibility(View.VISIBLE);
                mTitleMorePopupWindow.getContentView().findViewById(R.id.result_more_arrow_down_second).setVisibility(View.GONE);
            } else {
                mTitleMorePopupWindow.getContentView().findViewById(R.id.result_more_arrow_down_first).setVisibility(View.GONE);
                mTitleMorePopupWindow.getContentView().findViewById(R.id.result_more_arrow_down_second).setVisibility(View.VISIBLE);
            }

            offlineMenuItem.setOnClickListener(v -> onOfflineMenuItemClicked(v));
            showMenuItem.setOnClickListener(v -> onFullScreenMenuItemClicked(v));
            adjustMenuItem.setOnClickListener(v -> onAdjustMenuItemClicked(v));
            shareMenuItem.setOnClickListener(v -> onShareMenuItemClicked(v));
        } else {
            contentView.measure(makeDropDownMeasureSpec(mTitleMorePopupWindow.getWidth()),
                    makeDropDownMeasureSpec(mTitleMorePopupWindow.getHeight()));
            int xOffset = -(Math.abs(mTitleMorePopupWindow.getContentView().getMeasuredWidth() - anchorView.getWidth()) / 2) - 3 * anchorView.getWidth() / 2;
            PopupWindowCompat.showAsDropDown(mTitleMorePopupWindow, anchorView, xOffset, yOffset, Gravity.START);
            if (upwards) {
                mTitleMorePopupWindow.getContentView().findViewById(R.id.result_more_arrow_down_first).setVisibility(View.VISIBLE);
                mTitleMorePopupWindow.getContentView().findViewById(R.id.result_more_arrow_down_second).setVisibility(View.GONE);
            } else {
                mTitleMorePopupWindow.getContentView().findViewById(R.id.result_more_arrow_down_first).setVisibility(View.GONE);
                mTitleMorePopupWindow.getContentView().findViewById(R.id.result_more_arrow_down_second).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Releases VoiceHelper to stop any speech; it runs before clearing, sharing, full screen and
     * each new result.
     */
    public void stopAllPlay() {
        VoiceHelper.release();
    }

    /**
     * Sizes the two source views from the source language. For mTranslateInput2, English is set to
     * 25 bold only in word results. Other languages use 20 normal when the text has at most 10
     * characters; longer text is resized only in word results. Example: an 11-character
     * non-English text in a sentence result keeps its current size.
     */
    public void adjustResultTextSize(AllDictsBean bean) {
        // 调整输入框文本大小
        try {
            if (mTranslateInput2 != null) {
                if (mTranslateInterface.getFromLanType().equals("en")) {
                    if (this instanceof WordTranslatedFragment) {
                        mTranslateInput2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                        mTranslateInput2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                } else {
                    if (bean.getMachineTrans().getText().length() <= 10) {
                        // 不超过10个字符的文本使用20sp
                        mTranslateInput2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        mTranslateInput2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    } else {
                        if (this instanceof WordTranslatedFragment) {
                            mTranslateInput2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                            mTranslateInput2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                }
            }

            //调整待翻译文本大小
            if (mTranslatedEdit != null) {
                // CJK sources (zh-CHS, zh-CHT, ja, ko, ko-kr) get 17 in the source view; every
                // other source gets 20.
                if (mTranslateInterface.getFromLanType().equals("zh-CHS") || mTranslateInterface.getFromLanType().equals("zh-CHT")
                        || mTranslateInterface.getFromLanType().equals("ja") || mTranslateInterface.getFromLanType().equals("ko") || mTranslateInterface.getFromLanType().equals("ko-kr")) {
                    mTranslatedEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                } else {
                    mTranslatedEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the result area and prepares mWordHistory. mSpeakBean is taken from the bean first, so
     * the speaker buttons have it even if a later step throws. A null machine translation, or any
     * exception in this method, shows the network error view.
     */
    public void showTopTranslatedUI(AllDictsBean bean) {
        if (moreOperationWrapper != null) {
            moreOperationWrapper.setVisibility(View.VISIBLE);
        }
        try {
            mSpeakBean = bean.getSpeakBean();
            MachineTrans machineTrans = bean.getMachineTrans();
            if (machineTrans == null) {
                mTranslateInterface.showNetWorkErrorView(true);
                return;
            }
            String dit = machineTrans.getDit();
            // The history starts from the source-view text set by showResult and is then
            // overridden by the returned original text when that is non-empty. wordStatus 1 and
            // the current time are stamped on it.
            String original = mTranslatedEdit.getText().toString().trim();
            WordHistory history = new WordHistory(original, machineTrans);
            history.domain = mTranslateInterface.getDomain();
            history.wordStatus = 1;
            history.setTimeStamp(System.currentTimeMillis());
            mWordHistory = history;
            if (!TextUtils.isEmpty(machineTrans.getOrig_text())) {
                mWordHistory.originalText = machineTrans.getOrig_text();
            }
            // 译文优先取机器翻译，其次取关键词释义，最后取常用词典释义
            if (!TextUtils.isEmpty(dit)) {
                mWordHistory.translatedText = dit;
            } else if (bean.getKeywords() != null && bean.getKeywords().size() > 0 && bean.getKeywords().get(0) != null
                    && !TextUtils.isEmpty(((KeyWord) bean.getKeywords().get(0)).getInfo())) {
                mWordHistory.translatedText = ((KeyWord) bean.getKeywords().get(0)).getInfo();
            } else if (bean.getCommonDict() != null) {
                String usualValue = "";
                // An empty or absent usual list throws inside this try. usualValue then stays
                // empty, and translatedText keeps its earlier value.
                try {
                    usualValue = ((DictUsual.UsualBean) bean.getCommonDict().getCompositeDictUsual().getDictUsual()
                            .getUsualList().get(0)).getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(usualValue)) {
                    mWordHistory.translatedText = usualValue;
                }
            }

            if (TextUtils.isEmpty(dit)) {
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
            // The result view shows dit even when it is empty, while mTranslateInput2 shows the
            // returned original text.
            mTranslatedResult.setText(dit);
            if (mTranslateInput2 != null) {
                mTranslateInput2.setText(machineTrans.getOrig_text());
            }
            // Selection mode, neural-net layout, sound layout, speakable languages and the
            // correction row are all refreshed from the same machineTrans before the history is
            // saved.
            initSelectWord(machineTrans);
            if (machineTrans.isOfflineResult()) {
                showNeuralNetLayout();
            } else {
                hideNeuralNetLayout();
            }
            needShowBottomBar(true);
            showSoundLayout();
            showReadable(machineTrans);
            showQcContentEx(machineTrans);
            saveToHistoryTable(bean, history, machineTrans);
        } catch (Exception e) {
            e.printStackTrace();
            mTranslateInterface.showNetWorkErrorView(true);
        }
    }

    /**
     * For en into zh-CHS with a non-empty dicts list, the first usual entry of the common dict
     * replaces the translated text and supplies pos. history is the same object as mWordHistory,
     * so a later collect uses this text too.
     */
    private void saveToHistoryTable(AllDictsBean bean, WordHistory history, MachineTrans machineTrans) {
        // 英译中时用常用词典的首个释义作为历史记录的译文
        if (machineTrans != null && machineTrans.getFrom().equals("en") && machineTrans.getTo().equals("zh-CHS")
                && bean.getDicts() != null && bean.getDicts().size() > 0) {
            DictBean commonDict = bean.getCommonDict();
            if (commonDict != null && commonDict.getCompositeDictUsual() != null
                    && commonDict.getCompositeDictUsual().getDictUsual() != null) {
                DictUsual dictUsual = commonDict.getCompositeDictUsual().getDictUsual();
                if (dictUsual != null && dictUsual.getUsualList() != null && dictUsual.getUsualList().size() > 0) {
                    history.setTranslatedText(((DictUsual.UsualBean) dictUsual.getUsualList().get(0)).getValue());
                    history.pos = ((DictUsual.UsualBean) dictUsual.getUsualList().get(0)).getPos();
                }
            }
        }
        // Contrast results skip both the history table and the short-word cache. For other
        // results, the insert and upload run off the main thread on BackgroundExecutor.
        if (!mIsFromContrast) {
            BackgroundExecutor.getInstance().execute(new HistoryInsertTask(this, history));
            WordLookup.INSTANCE.cacheShortEnglishWord(machineTrans.getOrig_text(), machineTrans.getFrom(), machineTrans.getTo());
        }
    }

    public AudioBean createAudioBean(String keyword, String source, String to) {
        return TranslateRequestFactory.instance.buildTextRequest(keyword, source, to);
    }

    /**
     * Only afterTextChanged does work: the delete button is visible exactly when the source view
     * holds at least one character.
     */
    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (mTranslatedEdit.getText().toString().length() > 0) {
                mTranslatedEditDel.setVisibility(View.VISIBLE);
            } else {
                mTranslatedEditDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Hides the delete button without touching the text; the watcher shows it again on the next
     * change that leaves text behind.
     */
    public void hideDelButton() {
        if (mTranslatedEditDel != null) {
            mTranslatedEditDel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the saved-to-word-book overlay over parent for three seconds. hideCollectSuccess runs
     * first, taking the view off any earlier parent and cancelling a pending hide, so repeated
     * saves keep one overlay and restart the timer.
     */
    public void showCollectSuccess(final ViewGroup parent, final String from, final String to, final String text) {
        try {
            if (collectSuccessView == null) {
                collectSuccessView = LayoutInflater.from(getActivity()).inflate(R.layout.textresult_collect_success_layout, null, false);
            }
            hideCollectSuccess(collectSuccessView);
            TextTranslateReporter.getInstance().reportRefineTranslate(from, to, 1);
            // The arrow click is re-bound on each call, so it reports with the current from, to
            // and text before it hides the overlay and opens the word book.
            collectSuccessView.findViewById(R.id.textresult_collect_arrow_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextTranslateReporter.getInstance().reportRefineOriginal(from, to, 1, text);
                    hideCollectSuccess(collectSuccessView);
                    try {
                        WordBookActivity.Companion.start(AbsTranslatedFragment.this.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(collectSuccessView, layoutParams);
            ThreadUtils.postDelayed(hideCollectSuccessRunnable, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes child from its parent when it has one, and always cancels the pending auto-hide, so
     * it can run whether or not the overlay is on screen.
     */
    public void hideCollectSuccess(View child) {
        try {
            if (child != null && child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            ThreadUtils.removeCallbacks(hideCollectSuccessRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the target-side speaker bar is toggled; showTopTranslatedUI always passes true.
     */
    public void needShowBottomBar(boolean isShow) {
        if (targetAudioTotalWrapper != null) {
            targetAudioTotalWrapper.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills the level line and the spelling-variants line. Layouts without these views skip this
     * method, and a null bean hides both lines.
     */
    public void setTypeAndOthers(AllDictsBean bean) {
        if (transWordType == null || transWordOther == null) {
            return;
        }
        if (bean == null) {
            transWordType.setVisibility(View.GONE);
            transWordOther.setVisibility(View.GONE);
            return;
        }
        String type = bean.getLevelList();
        if (TextUtils.isEmpty(type)) {
            transWordType.setVisibility(View.GONE);
        } else {
            transWordType.setVisibility(View.VISIBLE);
            // Slashes get spaces around them, for example 'a/b' becomes 'a / b'.
            transWordType.setText(type.replace("/", " / "));
        }

        try {
            // Each variant adds one labelled line ending in a newline, and the substring below
            // drops the last newline. Example: a single UK spelling gives one line with no
            // trailing newline. Any exception, such as null dicts, hides the line.
            StringBuilder others = new StringBuilder();
            for (DictBean dictBean : bean.getDicts()) {
                if (null == dictBean.getVariousspelling()) {
                    continue;
                }
                if (!TextUtils.isEmpty(dictBean.getVariousspelling().getUk_spelling())) {
                    others.append("英式拼写：" + dictBean.getVariousspelling().getUk_spelling() + "\n");
                }
                if (!TextUtils.isEmpty(dictBean.getVariousspelling().getUs_spelling())) {
                    others.append("美式拼写：" + dictBean.getVariousspelling().getUs_spelling() + "\n");
                }
                if (!TextUtils.isEmpty(dictBean.getVariousspelling().getFull_name())) {
                    others.append("全称：" + dictBean.getVariousspelling().getFull_name() + "\n");
                }
                if (!TextUtils.isEmpty(dictBean.getVariousspelling().getAbbr())) {
                    others.append("缩写：" + dictBean.getVariousspelling().getAbbr() + "\n");
                }
                if (!TextUtils.isEmpty(dictBean.getVariousspelling().getVarious_spelling())) {
                    others.append("其他拼写：" + dictBean.getVariousspelling().getVarious_spelling() + "\n");
                }
            }
            if (TextUtils.isEmpty(others.toString())) {
                transWordOther.setVisibility(View.GONE);
            } else {
                transWordOther.setVisibility(View.VISIBLE);
                transWordOther.setText(others.toString().substring(0, others.toString().length() - 1));
            }
        } catch (Exception e) {
            transWordOther.setVisibility(View.GONE);
        }
    }

    /**
     * Posted with a 3000 ms delay by showCollectSuccess and removed by hideCollectSuccess; it
     * hides whatever collectSuccessView holds when it runs.
     */
    public Runnable hideCollectSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            hideCollectSuccess(collectSuccessView);
        }
    };

    /**
     * Result text, passed as the second text when feedback is opened.
     */
    public String getDicText() {
        return mTranslatedResult.getText().toString();
    }

    public String getOriginalText() {
        return mTranslatedEdit.getText().toString();
    }

    /**
     * Maps a speaker label to an accent code for reports. Text containing 英 gives uk, otherwise 美
     * gives us; an empty or null label, or one with neither character, gives the literal string
     * "null".
     */
    public String getRealAudioTpye(TextView textView) {
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            String str = textView.getText().toString();
            if (str.contains("英")) {
                return "uk";
            } else if (str.contains("美")) {
                return "us";
            }
        }
        return "null";
    }

    public String getSourceAudio1Type() {
        return getRealAudioTpye(sourceAudioText1);
    }

    public String getSourceAudio2Type() {
        return getRealAudioTpye(sourceAudioText2);
    }

    public String getTargetAudio1Type() {
        return getRealAudioTpye(targetAudioText1);
    }

    public String getTargetAudio2Type() {
        return getRealAudioTpye(targetAudioText2);
    }

    public void setCanAutoCollect(boolean canAutoCollect) {
        this.canAutoCollect = canAutoCollect;
    }

    /**
     * Saves the current result only if it is not stored yet. WordDao answers on a callback, and a
     * false answer posts toggleCollectStatus to the main thread with source 4 and isAuto true.
     * mWordHistory must be set, because the WordItem is built from it first.
     */
    public void autoCollect() {
        Logger2.logError("autoCollect");
        WordItem wordItem = new WordItem(mWordHistory);
        WordDao.getInstance().translateItem(wordItem, new ResultListener() {
            @Override
            public void onResult(boolean b) {
                if (!b) {
                    ThreadUtils.runOnMainThread(() -> {
                        retryCollect();
                    });
                }
            }

            private void retryCollect() {
                toggleCollectStatus(mWordHistory, ADD_BOOK_FROM_AUTO, true);
            }
        });
    }

    /**
     * Builds styled spans for the correction notice according to qc type. Type 2 makes the whole
     * correction text a link that opens it in a new translator screen. Type 1 builds a link that
     * requests the original text again.
     */
    private void showQcContent(MachineTrans machineTrans) {
        String qcType = machineTrans.getQc_type();
        if (qcType.equals("2")) {
            TextTranslateReporter.getInstance().reportWeakTipShow99();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            final String text = machineTrans.getQc_text();
            stringBuilder.append(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    TextTranslateReporter.getInstance().reportWeakCorrection();
                    //弱提示校正点击
                    JumpTranslateInfo info = new JumpTranslateInfo(machineTrans.getFrom(), machineTrans.getTo(),
                            15, text, "", false);
                    NormalStackTranslateActivity.jumpToTranslator(mActivity, info);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            stringBuilder.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colour is applied only while mActivity is alive; otherwise the link stays
            // uncoloured.
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                        SogouApplication.application.getResources().getColor(R.color.blue_000417));
                stringBuilder.setSpan(foregroundColorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (qcType.equals("1")) {
            TextTranslateReporter.getInstance().reportWeakTipShow();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            String noNeedText = "已按纠错后的文本翻译" + "  无需纠错";
            stringBuilder.append(noNeedText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    TextTranslateReporter.getInstance().reportCorrectionNoNeed();
                    //重新翻译该文本
                    mTranslateInterface.getDictsData(machineTrans.getOrig_text(), null, 15, "1");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // Offsets 10 to 16 cover the two spaces and the four closing characters. The lead-in
            // is 10 characters and the whole string is 16, so the end offset equals its length.
            stringBuilder.setSpan(clickableSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                        SogouApplication.application.getResources().getColor(R.color.green_4dc000));
                stringBuilder.setSpan(foregroundColorSpan, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                String qcText = machineTrans.getDiff_text();
                BaseTagFormatter delFormatter = new StrikethroughFormatter();
                BoldTagFormatter insFormatter = new BoldTagFormatter();
                StringBuilder qc_text_temp = new StringBuilder();
                // 将差异标记字符替换为对应的格式标签
                for (int i = 0; i < qcText.length(); ++i) {
                    // The four private-use marker characters become strikethrough open and close
                    // and bold open and close, and every other character is copied as it is.
                    // Example: an open-delete marker, x and a close-delete marker become x wrapped
                    // in the strikethrough tags.
                    char ch = qcText.charAt(i);
                    if (ch == '\ue40a') {
                        qc_text_temp.append(delFormatter.openTag());
                    } else if (ch == '\ue40b') {
                        qc_text_temp.append(delFormatter.closeTag());
                    } else if (ch == '\ue40c') {
                        qc_text_temp.append(insFormatter.openTag());
                    } else if (ch == '\ue40d') {
                        qc_text_temp.append(insFormatter.closeTag());
                    } else {
                        qc_text_temp.append(ch);
                    }
                }
                MarkupParser.getInstance().toSpannable(qc_text_temp.toString());
            }
        }
    }

    /**
     * Shows the suggested-correction row when the result carries qc text, and hides it otherwise.
     * Layouts without the row skip this method.
     */
    private void showQcContentEx(final MachineTrans machineTrans) {
        if (null == mLlQcView) {
            return;
        }
        if (TextUtils.isEmpty(machineTrans.getQc_text())) {
            mLlQcView.setVisibility(View.GONE);
            return;
        }
        mTranslateReporter.reportQcShow(getFromLan(), getToLan(), getOriginalText(), machineTrans.getQc_text());

        mLlQcView.setVisibility(View.VISIBLE);
        mTvQcWord.setText(machineTrans.getQc_text());

        // The explanation is filled asynchronously from the offline dictionary. No entry clears
        // it, and an entry without usual items leaves the previous text. Otherwise it shows the
        // first item's pos followed by its first value.
        DictDao.queryWordAsync(machineTrans.getQc_text(), machineTrans.getFrom(), machineTrans.getTo(), new DictDao.Callback() {
            @Override
            public void onResult(OfflineDictBean dictBean) {
                if (null == dictBean) {
                    mTvQcExplain.setText("");
                    return;
                }
                OfflineDictBean.Usual[] usuals = dictBean.getUsual();
                if (usuals == null || usuals.length <= 0) {
                    return;
                }
                OfflineDictBean.Usual usual2 = usuals[0];
                mTvQcExplain.setText(usual2.pos + usual2.values[0]);
            }
        });

        // Tapping the row opens a new translator screen for the qc text with the host's current
        // language pair, asks it to check the language, and keeps the current domain.
        mLlQcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新翻译该文本
                mTranslateReporter.reportQcClick(getFromLan(), getToLan(), getOriginalText(), machineTrans.getQc_text());
                JumpTranslateInfo translateInfo = new JumpTranslateInfo(mTranslateInterface.getFromLanType(),
                        mTranslateInterface.getToLanType(), 15, machineTrans.getQc_text(), "", false);
                translateInfo.setNeedCheckLanguage(true);
                NormalStackTranslateActivity.jumpToTranslatorWithDomain(getActivity(), translateInfo, DomainSwitcher.Companion.getDomain());

            }
        });
    }

    /**
     * Speaker rows appear only for languages that have a speech locale, and a null lookup hides
     * that side alone. Example: a source with no locale hides only the source row.
     */
    private void showReadable(TranslateBean translateBean) {
        if (sourceAudio1Wrapper != null) {
            if (LanguageLookup.findSpeechLocale(translateBean.getFrom()) == null) {
                sourceAudio1Wrapper.setVisibility(View.GONE);
            } else {
                sourceAudio1Wrapper.setVisibility(View.VISIBLE);
            }
        }

        if (targetAudio1Wrapper != null) {
            if (LanguageLookup.findSpeechLocale(translateBean.getTo()) == null) {
                targetAudio1Wrapper.setVisibility(View.GONE);
            } else {
                targetAudio1Wrapper.setVisibility(View.VISIBLE);
            }
        }
    }

}
