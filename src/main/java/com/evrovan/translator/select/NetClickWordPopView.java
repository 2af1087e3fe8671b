/*
 * Word pop-up for online translation. It reuses ClickWordPopView's logic with its own layout,
 * which adds loading, error and translated-text areas. The body starts invisible. The host shows
 * the loading area, then calls initData with the source and translated text. That either shows the
 * body with the translation and two speak buttons, or shows the error area. A retry click is
 * passed to the listener's onRetry.
 */
package com.evrovan.translator.select;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.translator.R;

import app.language.picker.LanguageLookup;
import app.network.HttpManager;
import crossing.report.CrossingReporter;
import app.util2.ThreadUtils;
import app.media.audio.player.bean.AudioBean;

import java.util.ArrayList;
import java.util.List;

public class NetClickWordPopView extends ClickWordPopView {

    private static final String TAG = "ClickWordPopView";

    private View mNetLoadingContainer;
    private ProgressBar mProgressBar;
    private View mNetErrorContainer;
    private View mRetryView;

    private TextView mNetTextView;


    public NetClickWordPopView(@NonNull Context context) {
        super(context);
    }

    /**
     * Reports the click against mFirstHornView with the flag true, while the second horn reports
     * with false; both return false.
     */
    private boolean onNetFirstHornPlay(View view) {
        CrossingReporter.Companion.getCompanionInstance().reportViewClick(true, mFirstHornView);
        return false;
    }

    private boolean onNetSecondHornPlay(View view) {
        CrossingReporter.Companion.getCompanionInstance().reportViewClick(false, mSecondHornView);
        return false;
    }

    /**
     * Asks HttpManager to cancel the request registered under id 9.
     */
    public void cancelCall() {
        HttpManager.getInstance().cancelRequest(9);
    }

    public void dismissLoading() {
        mNetLoadingContainer.setVisibility(View.GONE);
    }

    public void hideErrorView() {
        mNetErrorContainer.setVisibility(View.GONE);
    }

    @Override
    public void init() {
        super.init();
        // INVISIBLE rather than GONE, so the body keeps its space in measurement while the result
        // loads.
        mBodyContainer.setVisibility(INVISIBLE);
        mNetLoadingContainer = findViewById(R.id.net_load_container);
        mProgressBar = findViewById(R.id.loading_progress);
        mNetErrorContainer = findViewById(R.id.net_error_container);
        mRetryView = findViewById(R.id.retry_btn);
        mRetryView.setOnClickListener(this);
        mNetTextView = findViewById(R.id.nmt_text_view);
    }

    /**
     * Mutes requestLayout for the whole update and restores it in finally, even when doInitData
     * throws; any exception is printed and swallowed. With no translated text, the collect
     * controls are hidden first.
     */
    public void initData(String srcLang, String dstLang, String translateText, String dstLangString) {
        stopChildLayout = true;
        if (TextUtils.isEmpty(dstLangString)) {
            hideCollectView();
        }
        try {
            doInitData(srcLang, dstLang, translateText, dstLangString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stopChildLayout = false;
        }

    }

    private void doInitData(String srcLang, String dstLang, String translateText, String dstLangString) {
        // The loading area is hidden whatever the outcome.
        mNetLoadingContainer.setVisibility(View.GONE);
        // Both the source and the translated text must be non-empty to show a result; otherwise
        // the error area shows.
        if (!TextUtils.isEmpty(translateText) && !TextUtils.isEmpty(dstLangString)) {
            hideErrorView();
            mBodyContainer.setVisibility(VISIBLE);

            mBriefTranslate = dstLangString;
            List<CharSequence> contentList = new ArrayList<>();
            if (!TextUtils.isEmpty(mBriefTranslate)) {
                contentList.add(mBriefTranslate);
            }

            mNetTextView.setText(mBriefTranslate);
            initPhonetic(srcLang, dstLang, translateText, dstLangString);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mQueryCountView.setQueryText(translateText);
                }
            });

        } else {
            showErrorView();
        }
    }

    /**
     * Both horn tags are reset to "null" and new audio beans are set. The play callbacks from
     * ClickWordPopView.initListener are replaced with ones that report through the shared
     * CrossingReporter instance.
     */
    public void initPhonetic(String srcLang, String dstLang, String translateText, String dstLangString) {
        mFirstHornView.setTag(R.id.audio_word_tag, "null");
        mSecondHornView.setTag(R.id.audio_word_tag, "null");
        initPhoneticBean(srcLang, dstLang, translateText, dstLangString);
        mFirstHornView.setPlayCallback(this::onNetFirstHornPlay);
        mSecondHornView.setPlayCallback(this::onNetSecondHornPlay);
    }

    /**
     * Null texts become empty strings, so AudioBean always gets a string. The left horn speaks the
     * source text in the source locale and the right horn the translation in the target locale.
     * Filenames are empty, and the codes zh-CHS and zh-CHT set the chinese flag.
     */
    public void initPhoneticBean(String srcLang, String dstLang, String translateText, String dstLangString) {
        if (translateText == null) {
            translateText = "";
        }
        if (dstLangString == null) {
            dstLangString = "";
        }
        AudioBean leftAudioBean = new AudioBean("", translateText);
        AudioBean rightAudioBean = new AudioBean("", dstLangString);
        leftAudioBean.locale = LanguageLookup.findSpeechLocale(srcLang);
        rightAudioBean.locale = LanguageLookup.findSpeechLocale(dstLang);
        if ("zh-CHS".equals(srcLang) || "zh-CHT".equals(srcLang)) {
            leftAudioBean.chinese = true;
        }
        if ("zh-CHS".equals(dstLang) || "zh-CHT".equals(dstLang)) {
            rightAudioBean.chinese = true;
        }
        mFirstHornView.setAudioBean(leftAudioBean);
        mSecondHornView.setAudioBean(rightAudioBean);
    }



    /**
     * super.onClick handles the shared buttons, and its throttle check only returns from that
     * method, so a retry click reaches onRetry even when the throttle rejected it. A null listener
     * skips the retry.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.retry_btn) {
            listener.onRetry();
        }
    }

    /**
     * Showing the error also hides the loading area.
     */
    public void showErrorView() {
        mNetErrorContainer.setVisibility(VISIBLE);
        dismissLoading();
    }

    /**
     * The error area goes INVISIBLE here but GONE in hideErrorView.
     */
    public void showLoading() {
        mNetLoadingContainer.setVisibility(VISIBLE);
        mNetErrorContainer.setVisibility(INVISIBLE);
    }

    public NetClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NetClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base init inflates this layout, so the ids looked up in both this class's init and
     * ClickWordPopView.init must all exist in it.
     */
    @Override
    public int getAttachContentViewId() {
        return R.layout.popwindow_click_net_word;
    }
}
