/*
 * Shows a floating dictionary card for text passed in the launching intent. The text is shown on
 * top, and a CrossingPresenter is created with this activity as its view; the presenter later
 * calls showTranslateText, which fills the bottom text and its audio. Without a network connection
 * the content area is swapped for an error page and the presenter is not started, though language
 * detection is still requested. The back button, a touch outside the card and the detail button
 * all close it, and the detail jump needs a translation to have arrived first.
 */
package com.evrovan.translator.crossing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.widgets.OutTouchViewGroup;
import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.calravo.audio.player.view.AudioView;

import app.util2.ClipboardUtils;
import app.util2.NetworkUtils;
import app.ui.BasePresenter;
import crossing.presenter.CrossingView;
import crossing.presenter.CrossingPresenter;
import app.media.audio.player.bean.AudioBean;

public class CrossingDictActivity extends BaseActivity implements CrossingView, View.OnClickListener {
    /**
     * Text to look up, read from the COPY_TEXT extra and never empty once onCreate gets past its
     * checks.
     */
    private CharSequence mSelectText = "";
    /**
     * Last result with a non-empty dit; it stays null until one arrives, which blocks the detail
     * jump.
     */
    private TranslateBean mTranslateBean;
    private CrossingPresenter mPresenter;
    private boolean mIsTopPlay = false;

    /**
     * Intent extra key carrying the text to look up, read as a CharSequence.
     */
    public static final String COPY_TEXT = "crossing_copy_text";

    private TextView mCrossingTextView;
    private TextView mTranslateTextView;
    private TextView mErrorView;
    private AudioView mTopSoundView;
    private AudioView mBottomSoundView;
    private TextView mCopyView;
    private TextView mDetailView;
    private OutTouchViewGroup mFatherView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested on every release except Android 8.0 (API 26), and the request is
        // made before super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crossing_dict);
        getWindow().setBackgroundDrawableResource(R.color.idioms_bg);

        mCrossingTextView = findViewById(R.id.tv_top);
        mTranslateTextView = findViewById(R.id.tv_bottom);
        mCopyView = findViewById(R.id.copy);
        mDetailView = findViewById(R.id.searchDetail);
        findViewById(R.id.back).setOnClickListener(this);
        mTopSoundView = findViewById(R.id.top_sound);
        mBottomSoundView = findViewById(R.id.bottom_sound);
        mFatherView = findViewById(R.id.view_activity_crossing_dict);


        Intent intent = getIntent();
        // Both early exits return before the presenter exists, so mPresenter stays null for an
        // activity that is finishing.
        if (intent == null) {
            finish();
            return;
        }
        mSelectText = intent.getCharSequenceExtra(COPY_TEXT);
        if (TextUtils.isEmpty(mSelectText)) {
            finish();
            return;
        }

        mCrossingTextView.setText(mSelectText.toString());
        mPresenter = new CrossingPresenter(this);
        // When offline, start() is skipped and the error page replaces the content, but
        // detectLanguage below still runs.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showErroView();
        } else {
            mPresenter.start();
        }

        mCopyView.setOnClickListener(this);
        mDetailView.setOnClickListener(this);

        mPresenter.detectLanguage(mSelectText.toString());
        mFatherView.setOutClickListener(this::onOutsideClick);

        // The top speaker plays the original selection; the bottom one is set only once a
        // translation arrives.
        mTopSoundView.setAudioBean(new AudioBean(null, mSelectText.toString()));
    }

    private void onOutsideClick(View v) {
        finish();
    }

    private void copyClipboard() {
        // Copies whatever the bottom view currently shows, trimmed of surrounding whitespace.
        String content = mTranslateTextView.getText().toString().trim();
        ClipboardUtils.copyText(this, content);

        STToastUtils.showResToast(this, R.string.copy_sucess);
    }

    private void showErroView() {
        mErrorView = findViewById(R.id.error_view_page);
        mErrorView.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_content).setVisibility(View.GONE);
    }

    @Override
    public void finishAct() {
        finish();
    }

    @Override
    public BasePresenter getBasePresenter() {
        return mPresenter;
    }

    @Override
    public int getCancelTag() {
        return 10;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both speakers take no action through this listener.
            case R.id.bottom_sound:
                break;
            case R.id.top_sound:
                break;
            case R.id.copy:
                copyClipboard();
                mPresenter.onCopyClicked();
                break;
            case R.id.searchDetail:
                // mTranslateBean is set only for a non-empty dit, so a missing or empty
                // translation ends in the toast instead of a jump.
                if (mTranslateBean != null) {
                    // Prefers the bean's text and falls back to orig_text when text is empty.
                    String text = TextUtils.isEmpty(mTranslateBean.getText()) ? mTranslateBean.getOrig_text() :
                            mTranslateBean.getText();
                    NormalStackTranslateActivity.jumpToTranslator(this, new JumpTranslateInfo(mTranslateBean.getFrom(),
                            mTranslateBean.getTo(),
                            11, text, mTranslateBean.getDit(), false));
                    mPresenter.onDetailClicked();
                } else {
                    STToastUtils.showTextToast(this, "翻译失败，无法跳转，请重试下");
                }

                // The card closes whether or not the jump happened.
                finish();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showTranslateText(TranslateBean translateBean) {
        // An empty dit shows the no-result string and leaves mTranslateBean and the bottom audio
        // unchanged.
        if (!TextUtils.isEmpty(translateBean.getDit())) {
            mTranslateTextView.setText(translateBean.getDit());
            this.mTranslateBean = translateBean;
            mBottomSoundView.setAudioBean(new AudioBean(null, translateBean.getDit()));
        } else {
            mTranslateTextView.setText(R.string.no_result);
        }
    }
}
