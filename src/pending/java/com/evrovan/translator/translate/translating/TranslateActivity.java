/*
 * Hosts a translation screen that swaps among four fragments in one container: text input, voice
 * input, word result and sentence result. initParams reads the launch bundle into a page-source
 * code, source and translated text and a direction flag. The page-source code decides whether the
 * screen runs in voice mode and whether a lookup starts at once. getDictsData picks languages from
 * the direction flag or from the text itself and shows a delayed loading dialog. It hands the
 * result to the asking fragment or to showTranslatedResultUI, and fragments call back through
 * TranslateInterface for languages, playback and the last result.
 */
package com.evrovan.translator.translate.translating;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.CacheManager;
import com.evrovan.translator.base.ResponseCallback;
import com.evrovan.translator.bean.DictBean;
import com.evrovan.translator.bean.HornBean;
import com.evrovan.translator.bean.LanBean;
import com.evrovan.translator.bean.UsualBean;
import com.evrovan.translator.lan.LanListAdapter;
import com.evrovan.translator.translate.ExpandStatus;
import com.evrovan.translator.translate.LanSettings;
import com.evrovan.translator.translate.report.TranslateReporter2;
import com.evrovan.translator.translate.audio.Mp3Manager;
import com.evrovan.translator.translate.worddetail.PicHandler;
import app.util3.DensityUtils;
import com.evrovan.translator.utils.LanDataManager;
import com.evrovan.translator.utils.LanguageUtils;
import app.util2.NetworkUtils;
import com.evrovan.translator.widgets.BottomDialog;
import com.evrovan.translator.widgets.HornLoadingWrapperView;
import com.evrovan.translator.widgets.dlg.CustomTrLoadingDialog;
import com.evrovan.translator.widgets.lan.LanLayout;
import com.taltevel.common.net.http.response.NetResponse;

import java.util.ArrayList;
import java.util.List;

public class TranslateActivity extends BaseActivity implements View.OnClickListener,
        TranslateInterface {

    /**
     * Key of the bundle extra that holds all launch parameters, and also the int key inside that
     * bundle for the page-source code.
     */
    public static final String FROM = "from";

    public static final String TRANSLATOR_TEXT = "translator_text";

    public static final String DIC_TEXT = "dic_text";

    public static final String SETTYPE = "set_type";

    public static final String TRANS_FROM_LANGUAGE = "trans_from_language";

    /**
     * Positions understood by showFragment; they are not indexes into mFragmentList, whose order
     * is word, sentence, voice, text.
     */
    private static final int FRAG_TRANSLATED_WORD = 1;

    private static final int FRAG_TRANSLATED_SENTENCE = 2;

    private static final int FRAG_TRANSLATE_TEXT = 3;

    private static final int FRAG_TRANSLATE_VOICE = 4;

    public static final String IS_COLLECT = "is_collect";

    public static final String TRANS_TO_LANGUAGE = "trans_to_language";

    private FragmentManager mFragmentManager;

    private WordTranslatedFragment mWordTranslatedFragment;

    private SentenceTranslatedFragment mSentenceTranslatedFragment;

    private TextTranslatingFragment mTextTranslatingFragment;

    private VoiceTranslatingFragment mVoiceTranslatingFragment;

    /**
     * Holds the four fragments in the order initFragment adds them; the direction switch walks it
     * to find the visible one.
     */
    private List<BaseTranslateFragment> mFragmentList;

    private TextView mSwitchLeftText, mSwitchRightText;

    private LinearLayout mSwitchLayout;

    private View mShareView;

    private FrameLayout mRecordPrepareView;

    private TranslateLanManager mLanManager;

    private BottomDialog mLanDialog;

    private Mp3Manager mMp3Manager;

    /**
     * Set in onCreate and subtracted in onDestroy to report the time spent on the page.
     */
    private long mStartPageTime;

    private TranslateReporter2 mReporter;

    /**
     * True while a loading dialog is wanted; the delayed runnable checks it so a request that
     * already finished does not pop the dialog up.
     */
    private boolean mShowLoading;

    /**
     * Direction flag: 1 means Chinese to English, and isCHtoEn, switchLanUI and the voice language
     * getters treat any other value as English to Chinese; the launch bundle may overwrite it.
     */
    private int mLanType = 1;

    /**
     * Page-source code from the launch bundle, default 1; 4 selects voice mode, and 3 or 5 start a
     * lookup right away.
     */
    private int mPageFrom = 1;

    private CustomTrLoadingDialog mLoadingDialog;

    /**
     * Last dictionary result whose result field was non-null, handed to fragments through
     * getAllDitBean.
     */
    private DictBean mCurrentAllBean;

    /**
     * Start as empty strings and are only replaced by non-empty extras, so neither becomes null.
     */
    private String mOriginalText = "", mTranslatedText = "";

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == R.id.tab_back) {
            DensityUtils.hideSoftInput(mSwitchLayout);
            finish();

        } else if (id == R.id.voice_prepare) {
            // Voice types are 0 for Chinese to English and 2 otherwise, the same mapping used in
            // showTranslatingUI. The voice fragment is shown and the prepare button hidden before
            // recording starts.
            int type = isCHtoEn() ? 0 : 2;
            showFragment(FRAG_TRANSLATE_VOICE);
            mRecordPrepareView.setVisibility(View.GONE);
            mVoiceTranslatingFragment.resetInitUI(type);
            mVoiceTranslatingFragment.startRecord(type);

        } else if (id == R.id.str_ch) {
            DensityUtils.hideSoftInput(mSwitchLayout);
            showLanDialog();

        } else if (id == R.id.str_en) {
            DensityUtils.hideSoftInput(mSwitchLayout);
            showLanDialog();

        } else if (id == R.id.dialog_back) {
            dismissLanDialog();

        } else if (id == R.id.title_share) {
            // Only one result fragment is visible at a time, so sharing goes to whichever result
            // is shown; on an input page the tap does nothing.
            if (mSentenceTranslatedFragment != null && mSentenceTranslatedFragment.isVisible()) {
                mSentenceTranslatedFragment.showShare();

            } else if (mWordTranslatedFragment != null && mWordTranslatedFragment.isVisible()) {
                mWordTranslatedFragment.showShare();
            }

        } else if (id == R.id.title_translate_change) {
            // Flips the direction first, then lets the first visible fragment accept or refuse it.
            // On refusal the flip is undone so mLanType and the title labels stay in step; for
            // example 1 becomes 2, a refusal restores 1, and switchLanUI is not called.
            mLanType = mLanType == 1 ? 2 : 1;
            for (BaseTranslateFragment f : mFragmentList) {
                if (f.isVisible()) {
                    if (f.dispatchSwitchLan(mLanType, isFromVoice())) {
                        switchLanUI();
                    } else {
                        mLanType = mLanType == 1 ? 2 : 1;
                    }
                    break;
                }
            }

        }
    }

    /**
     * The labels show the source on the left and the target on the right: Chinese then English
     * when mLanType is 1, reversed otherwise.
     */
    private void switchLanUI() {
        if (mLanType == 1) {
            mSwitchLeftText.setText(R.string.title_ch);
            mSwitchRightText.setText(R.string.title_en);
        } else {
            mSwitchLeftText.setText(R.string.title_en);
            mSwitchRightText.setText(R.string.title_ch);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initParams, which reads getIntent. The existing fragments are
        // reused, and with a null fragment the lookup result is rendered by the activity itself.
        setIntent(intent);
        initParams();
        getDictsData(mOriginalText, null);

    }

    /**
     * Builds the dialog once and reuses it on later taps. Marks the first language entry selected
     * and gives the adapter a single selected position of 0; tapping any item only closes the
     * dialog.
     */
    private void showLanDialog() {
        if (mLanDialog == null) {
            mLanDialog = new BottomDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_lan, null);
            dialogView.findViewById(R.id.dialog_back).setOnClickListener(this);
            LanLayout lanLayout = (LanLayout) dialogView.findViewById(R.id.dialog_lanlayout);
            List<LanBean> lanDatas = LanDataManager.getInstance().getLanList();
            lanDatas.get(0).setSelected(true);
            List<Integer> integers = new ArrayList<>(2);
            integers.add(0);
            LanListAdapter adapter = new LanListAdapter(lanDatas, integers);
            adapter.setOnItemClickListener((view, position) -> {
                mLanDialog.dismiss();
            });
            lanLayout.setAdapter(adapter);
            mLanDialog.setContentView(dialogView);
        }
        if (!mLanDialog.isShowing()) {
            mLanDialog.show();
        }
    }

    /**
     * Runs from onDestroy. When the recent list changed, stores the codes at positions 1 to 4
     * (four codes) under a fixed cache key; subList throws IndexOutOfBoundsException if the list
     * holds fewer than five entries.
     */
    private void saveRecentLans() {
        if (LanDataManager.getInstance().isRecentChanged()) {
            List<LanBean> beans = LanDataManager.getInstance().getLanList().subList(1, 5);
            List<String> lans = new ArrayList<>(5);
            for (int i = 0; i < beans.size(); i++) {
                lans.add(beans.get(i).getLanCode());
            }
            CacheManager.getInstance().put("LAN_RECENT_CHOOSE", lans);
        }
    }

    private void dismissLanDialog() {
        if (mLanDialog != null) {
            mLanDialog.dismiss();
        }
    }

    private boolean isCHtoEn() {
        return mLanType == 1;
    }

    /**
     * Adds all four fragments to the same container in one transaction, and showFragment later
     * decides which one is visible by hiding the rest. The text fragment is seeded with the
     * current texts, so initParams must run first. The keyboard is not raised when the page opens
     * in voice mode or with preset text.
     */
    private void initFragment(boolean isFromVoice, boolean isSpecificPage) {
        mFragmentManager = getSupportFragmentManager();
        mFragmentList = new ArrayList<>(4);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mWordTranslatedFragment = WordTranslatedFragment.newInstance();
        mFragmentList.add(mWordTranslatedFragment);
        transaction.add(R.id.father_translate, mWordTranslatedFragment);
        mSentenceTranslatedFragment = SentenceTranslatedFragment.newInstance();
        mFragmentList.add(mSentenceTranslatedFragment);
        transaction.add(R.id.father_translate, mSentenceTranslatedFragment);
        mVoiceTranslatingFragment = VoiceTranslatingFragment.newInstance();
        mFragmentList.add(mVoiceTranslatingFragment);
        transaction.add(R.id.father_translate, mVoiceTranslatingFragment);
        mTextTranslatingFragment = TextTranslatingFragment.newInstance(mOriginalText, mTranslatedText);
        mFragmentList.add(mTextTranslatingFragment);
        transaction.add(R.id.father_translate, mTextTranslatingFragment);
        if (isFromVoice || isSpecificPage) {
            mTextTranslatingFragment.setNeedShowInputMethod(false);
        }
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of losing it if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mLoadingDialog is created at the very start of onCreate, so it is non-null here.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Page time is reported, as voice or text time depending on the page source, before
        // anything is torn down.
        String spendTime = String.valueOf(System.currentTimeMillis() - mStartPageTime);
        if (isFromVoice()) {
            mReporter.reportVoicePageTime(spendTime);
        } else {
            mReporter.reportTextPageTime(spendTime);
        }
        // Shared expand state is reset and recent languages are saved while the activity is still
        // intact, before the dialogs are dismissed.
        ExpandStatus.INSTANCE.reset();
        saveRecentLans();
        DensityUtils.hideSoftInput(mSwitchLayout);
        dismissLanDialog();
        dismissLoading();
        super.onDestroy();
        mMp3Manager.unbind(this);
    }

    @Override
    public void showTranslatedResultUI(int reqType, DictBean bean) {
        // In voice mode the record button is brought back so the user can speak again after a
        // result.
        if (isFromVoice()) {
            mRecordPrepareView.setVisibility(View.VISIBLE);
        }
        // A result counts as a word if any of the three checks holds; for example a sentence
        // result that carries phonetics still goes to the word fragment. Only word results are
        // reported.
        boolean isWord = (bean.isWord()
                || bean.hasPhonetic() || bean.hasDetail());
        if (isWord) {
            showFragment(FRAG_TRANSLATED_WORD);
            mReporter.reportWordResult();
            mWordTranslatedFragment.showRequestTextResult(bean);

        } else {
            showFragment(FRAG_TRANSLATED_SENTENCE);
            mSentenceTranslatedFragment.showRequestTextResult(bean);
        }
    }

    /**
     * Runs 500 ms after showLoading and shows the dialog only if it is not already up and loading
     * is still wanted.
     */
    private final Runnable mLoadingDelay = new Runnable() {
        @Override
        public void run() {
            if (!mLoadingDialog.isShowing() && mShowLoading) {
                mLoadingDialog.show();
                if (!mShowLoading) {
                    mLoadingDialog.dismiss();
                }
            }
        }
    };

    private void showLoading() {
        mShowLoading = true;
        // The delay lets fast responses reach dismissLoading first; it removes this callback, so
        // no dialog appears at all.
        mSwitchLayout.postDelayed(mLoadingDelay, 500);
    }

    private void dismissLoading() {
        mShowLoading = false;
        mSwitchLayout.removeCallbacks(mLoadingDelay);
        mLoadingDialog.dismiss();
    }

    @Override
    public final void getDictsData(final String text, @Nullable final BaseTranslateFragment fragment) {
        if (NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
            showLoading();
            // Java evaluates getFromLan before getToLan. In text mode getToLan depends on the
            // tempLan value that getFromLan sets, so this argument order matters.
            TranslateApi.requestDict(text, getFromLan(), getToLan(),
                    new ResponseCallback<DictBean>() {
                        @Override
                        public void onSuccess(NetResponse<DictBean> response) {
                            // A response whose result is null neither updates mCurrentAllBean nor
                            // reaches any UI, but it still clears the loading state.
                            if (response.getData().getResult() != null) {
                                setAllDictBean(response.getData());
                                if (fragment != null) {
                                    fragment.onLoadDictSuccess(response);
                                } else {
                                    showTranslatedResultUI(1, response.getData());
                                }
                            }
                            dismissLoading();
                        }

                        @Override
                        public void onFail(NetResponse<DictBean> response) {
                            dismissLoading();
                            if (fragment != null) {
                                fragment.onLoadDictFailed(response);
                            }
                            // Text judged not Chinese but English gets the English-specific
                            // failure report; Chinese text and text that is neither get the
                            // generic one.
                            if (!LanguageUtils.isChinese(text)) {
                                if (LanguageUtils.isEnglish(text)) {
                                    mReporter.reportEnglishDictFailed();
                                } else {
                                    mReporter.reportDictFailed();
                                }
                            } else {
                                mReporter.reportDictFailed();
                            }
                        }
                    }, TranslateActivity.class.getSimpleName());
        } else {
            dismissLoading();
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
        }
    }

    private void showFragment(int position) {
        // Hides every fragment, then shows the one for position in the same transaction. The voice
        // and text fragments are null-checked, but the two result fragments are hidden
        // unconditionally and must already exist.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.hide(mSentenceTranslatedFragment).hide(mWordTranslatedFragment);
        if (mVoiceTranslatingFragment != null) {
            transaction.hide(mVoiceTranslatingFragment);
        }
        if (mTextTranslatingFragment != null) {
            transaction.hide(mTextTranslatingFragment);
        }
        switch (position) {
            case FRAG_TRANSLATED_WORD:
                // The share button is left untouched in voice mode; otherwise it is shown for
                // results and hidden for the input pages.
                if (!isFromVoice()) {
                    mShareView.setVisibility(View.VISIBLE);
                }
                transaction.show(mWordTranslatedFragment);
                break;
            case FRAG_TRANSLATED_SENTENCE:
                if (!isFromVoice()) {
                    mShareView.setVisibility(View.VISIBLE);
                }
                transaction.show(mSentenceTranslatedFragment);
                break;
            case FRAG_TRANSLATE_TEXT:
                if (!isFromVoice()) {
                    mShareView.setVisibility(View.GONE);
                }
                transaction.show(mTextTranslatingFragment);
                break;
            case FRAG_TRANSLATE_VOICE:
                if (!isFromVoice()) {
                    mShareView.setVisibility(View.GONE);
                }
                transaction.show(mVoiceTranslatingFragment);
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showTranslatingUI(boolean showLoading, String originalText, String translateText) {
        boolean isFromVoice = isFromVoice();
        showTranslating(isFromVoice);
        if (isFromVoice) {
            int voiceType = isCHtoEn() ? 0 : 2;
            if (showLoading) {
                mVoiceTranslatingFragment.resetInitUI(voiceType);
            } else {
                mVoiceTranslatingFragment.setCurrentText(originalText, translateText);
            }
        } else {
            mTextTranslatingFragment.showCurrentUI(showLoading, originalText);
        }
    }

    /**
     * Source language last detected by getWordFromLan and read by getWordToLan; it starts as
     * Chinese, so getToLan in text mode before any getFromLan returns en.
     */
    private String tempLan = "zh-CHS";
    @Override
    public void showHornPlayStatus(HornBean data, HornLoadingWrapperView loadingView, boolean isAuto) {
        mMp3Manager.play(data, loadingView, isAuto);
    }

    @Override
    public void showUsualView(@Nullable List<UsualBean> datas, PicHandler picHandler) {
        mWordTranslatedFragment.showUsualView(datas, picHandler);
    }

    @Override
    public String getFromLan() {
        // In text mode the source is detected from whatever the text fragment holds, falling back
        // to mOriginalText when that is empty. For example, hello gives en, and the matching
        // getToLan then gives zh-CHS. In voice mode the direction flag decides instead.
        String text = TextUtils.isEmpty(mTextTranslatingFragment.getCurrentText())
                ? mOriginalText : mTextTranslatingFragment.getCurrentText();
        return isFromVoice() ? (mLanType == 1 ? "zh-CHS" : "en") :
                getWordFromLan(text);
    }

    /**
     * Besides returning the detected language, records it in tempLan for getWordToLan.
     */
    private String getWordFromLan(String text) {
        tempLan = LanguageUtils.isChinese(text) ? "zh-CHS" : "en";
        return tempLan;
    }

    /**
     * Maps the detected source to the other language: en goes to zh-CHS, and any other value goes
     * to en.
     */
    private String getWordToLan() {
        String toLan;
        switch (tempLan) {
            case "en":
                toLan = "zh-CHS";
                break;
            default:
                toLan = "en";
        }
        return toLan;
    }

    @Override
    public String getToLan() {
        return isFromVoice() ? getVoiceToLan() : getWordToLan();
    }

    /**
     * Mirrors the voice branch of getFromLan: 1 gives en, and any other value gives zh-CHS.
     */
    private String getVoiceToLan() {
        return mLanType == 1 ? "en" : "zh-CHS";
    }

    @Override
    public DictBean getAllDitBean() {
        return mCurrentAllBean;
    }

    public void setAllDictBean(DictBean bean) {
        mCurrentAllBean = bean;
    }

    public void stopTopPlay() {
        if (mWordTranslatedFragment != null) {
            mWordTranslatedFragment.stopAllPlay();
        }
        if (mSentenceTranslatedFragment != null) {
            mSentenceTranslatedFragment.stopAllPlay();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_translate);
        // The loading dialog and timer come first because onPause, onDestroy and dismissLoading
        // use them. initView must precede initParams, which changes the visibility of
        // mSwitchLayout.
        mLoadingDialog = new CustomTrLoadingDialog(this);
        mStartPageTime = System.currentTimeMillis();
        mReporter = new TranslateReporter2();
        initView();
        initParams();
        mLanManager = new TranslateLanManager();
        if (isFromVoice()) {
            mRecordPrepareView.setVisibility(View.VISIBLE);
        }
        mMp3Manager = new Mp3Manager();
        mMp3Manager.bind(this);
        mMp3Manager.setReporter(mReporter);
        boolean isFromVoice = isFromVoice();
        boolean isSpecificPage = isFromSpecificPage();
        // Fragments are built after the parameters so the text fragment gets the launch texts, and
        // then the input page for the mode is shown.
        initFragment(isFromVoice, isSpecificPage);
        showTranslating(isFromVoice);
        // Pages 3 and 5 show their preset texts and start a lookup immediately, with the result
        // rendered by the activity.
        if (isSpecificPage) {
            mTextTranslatingFragment.showText(mOriginalText, mTranslatedText);
            getDictsData(mOriginalText, null);
        }
    }

    private boolean isFromSpecificPage() {
        // Pages 3 and 5 arrive with text to look up; see onCreate.
        return mPageFrom == 5
                || mPageFrom == 3;
    }

    @Override
    public boolean isFromVoice() {
        return mPageFrom == 4;
    }

    private void showTranslating(boolean isFromVoice) {
        if (isFromVoice) {
            showFragment(FRAG_TRANSLATE_VOICE);
        } else {
            showFragment(FRAG_TRANSLATE_TEXT);
        }
    }

    private void initView() {
        findViewById(R.id.tab_back).setOnClickListener(this);
        mShareView = findViewById(R.id.title_share);
        mShareView.setOnClickListener(this);
        mSwitchLeftText = (TextView) findViewById(R.id.str_ch);
        mSwitchRightText = (TextView) findViewById(R.id.str_en);
        mSwitchLayout = (LinearLayout) findViewById(R.id.title_translate_change);
        mSwitchLayout.setOnClickListener(this);
        mRecordPrepareView = (FrameLayout) findViewById(R.id.voice_prepare_wrapper);
        ((ImageView) findViewById(R.id.voice_prepare)).setOnClickListener(this);
    }

    /**
     * Reads everything from one nested bundle under FROM, and a missing bundle becomes an empty
     * one, so each field keeps its default or previous value. Texts are only taken when non-empty,
     * so a new intent without text keeps the earlier text.
     */
    private void initParams() {
        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra(FROM);
        if (extras == null) {
            extras = new Bundle();
        }
        mPageFrom = extras.getInt(FROM, 1);
        if (!TextUtils.isEmpty(extras.getString(TRANSLATOR_TEXT))) {
            mOriginalText = extras.getString(TRANSLATOR_TEXT);
        }
        if (!TextUtils.isEmpty(extras.getString(DIC_TEXT))) {
            mTranslatedText = extras.getString(DIC_TEXT);
        }
        if (extras.containsKey(SETTYPE)) {
            mLanType = extras.getInt(SETTYPE);
        }
        String fromLan = extras.getString(TRANS_FROM_LANGUAGE);
        String toLan = extras.getString(TRANS_TO_LANGUAGE);
        // If either language extra is missing, both LanSettings values are set from the direction
        // flag.
        if (fromLan == null || toLan == null) {
            LanSettings.setFromLan(mLanType);
            LanSettings.setToLan(mLanType);
        }
        // Page sources 1, 3 and 5 hide the direction switch; voice page 4 and any other value
        // leave its visibility as it is.
        switch (mPageFrom) {
            case 1:
                mSwitchLayout.setVisibility(View.GONE);
                break;
            case 3:
            case 5:
                mSwitchLayout.setVisibility(View.GONE);
                break;
        }
    }
}
