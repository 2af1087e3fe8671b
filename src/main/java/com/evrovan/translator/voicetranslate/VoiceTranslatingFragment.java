/*
 * Screen for voice and typed translation: speech results and typing both land in mEditText. Its
 * text watcher sends a translation request for the current text whenever it changes while the
 * network is up, and the reply reaches mResult through onSuccess. The recording view reports
 * through mTextListener, whose stopRecording either sends the spoken text as a finished query or,
 * when nothing was heard, restores the initial tip chosen by mCurrentArea. initView must have run,
 * through createRootViewDone, before these callbacks or the public setters touch the views.
 */
package com.evrovan.translator.voicetranslate;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.TTFTextView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.dialoguetranslate.view.CommonVoiceView;
import com.evrovan.translator.texttranslate.BaseTranslateFragment;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;

import app.util2.NetworkUtils;
import app.ui.BasePresenter;
import ui.list.decor.TypefaceSwitchable;
import net.rentarex.NetworkRequest;
import net.rentarex.NetworkError;
import app.network.ResponseCallback;
import app.display.SystemUtils;

public class VoiceTranslatingFragment extends BaseTranslateFragment implements ResponseCallback<TranslateSpeakBean>, TypefaceSwitchable {

    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit reaches here, including each partial speech result and the clearing in
            // resetUI; empty text sends nothing.
            if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
                String content = mEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // The LengthFilter from initView caps typed input at 5000, so this branch normally
                // fires when the text reaches exactly 5000 characters and shows the limit toast;
                // substring only shortens text that is longer.
                if (content.length() >= 5000) {
                    STToastUtils.showResToast(SogouApplication.Companion.getAppInstance(), R.string.text_limit);
                    content = content.substring(0, 5000);
                }
                // Both languages are read from mTranslateInterface at this moment, and the reply
                // comes back to this fragment's onSuccess.
                mDataSource.loadTranslateData(content, true,
                        "0", System.currentTimeMillis(), mTranslateInterface.getFromLanType(),
                        mTranslateInterface.getToLanType(), "", VoiceTranslatingFragment.this);
            }
        }
    };

    private final CommonVoiceView.TextListener mTextListener = new CommonVoiceView.TextListener() {
        @Override
        public void onPartialResult(String result) {
            if (!TextUtils.isEmpty(result)) {
                // Setting the text fires mWatcher, so each non-empty partial result sends its own
                // translation request while online.
                mEditText.setText(result);
                mEditText.setSelection(mEditText.getText().toString().length());
                mVoiceTipView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStart() {
            mVoiceTipView.setVisibility(View.VISIBLE);
            // Area 2 gets the English speaking tip; any other value gets the Chinese one.
            boolean isEn = mVoiceRecord.getArea() == 2;
            mVoiceTipView.showText(isEn ? VoiceTipTextView.SPEAK_EN : VoiceTipTextView.SPEAK_ZH);
        }

        @Override
        public void stopRecording() {
            String text = mEditText.getText().toString();
            if (TextUtils.isEmpty(text)) {
                STToastUtils.showTextToast(getContext(), "我没听清，请大点声");
                // mCurrentArea was set by resetInitUI, so the tip returns to the initial prompt
                // for that language.
                mVoiceTipView.showText(mCurrentArea == 0 ? VoiceTipTextView.SPEAK_INIT_ZH : VoiceTipTextView.SPEAK_INIT_EN);
                mVoiceTipView.setVisibility(View.VISIBLE);
                mTranslateInterface.showRecordIcon();
                mTranslateInterface.stopRecording();
                return;
            }
            showTranslatedFragment(text);
        }
    };

    private int mCurrentArea; //0 是中文， 2是英文
    private CommonVoiceView mVoiceRecord;
    private VoiceTipTextView mVoiceTipView;
    private EditText mEditText;
    private TTFTextView mResult;
    private LinearLayout mLlErrorView;
    private RelativeLayout mRlContent;

    private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Only the IME search action or an Enter key event is handled; anything else goes back to
        // the editor.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        // Enter arrives as down and up events; the down event is consumed here so that only the up
        // event starts a query.
        if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            STToastUtils.showTextToast(getContext(), "输入不能为空");
        } else {
            if (isNetAvailable()) {
                showTranslatedFragment(mEditText.getText().toString());
            } else {
                showNetError();
            }
            // The keyboard is hidden after any non-empty query, whether or not the network was up.
            SystemUtils.hideSoftInputForView(mEditText);
        }
        return true;
    }

    public static VoiceTranslatingFragment newInstance() {
        return new VoiceTranslatingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice_translating;
    }

    private void onTranslateSuccess(TranslateSpeakBean speakBean) {
        try {
            // The bean is stored before its text is read, so it is kept even when reading the
            // result throws, and the old result text then stays on screen.
            mSpeakBean = speakBean;
            String dit = speakBean.getTranslateBean().getDit();
            mResult.setText(dit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetUI() {
        mEditText.setText("");
        mResult.setText("");
    }

    private void showTranslatedFragment(String text) {
        if (mTranslateInterface.getFromLanType().equals("en")) {
            // Input is reported as English only when the source language code is exactly "en".
            mTranslateReporter.reportEnglishInput(text);
        } else {
            mTranslateReporter.reportNonEnglishInput(text);
        }
        mTranslateInterface.stopRecording();
        getDictsData(text, 4, "0");
    }

    @Override
    public void changeLan() {
        if (mTranslateInterface.getFromLanType().equals("zh-CHS")) {
            mVoiceTipView.showText(VoiceTipTextView.SPEAK_INIT_ZH);
        } else {
            mVoiceTipView.showText(VoiceTipTextView.SPEAK_INIT_EN);
        }
        // The watcher ignores its argument and reads the edit text, so this re-translates the
        // current text with the new language pair; an empty editor sends nothing.
        mWatcher.afterTextChanged(new SpannableStringBuilder());
    }

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        initView(mRootView);
    }

    public void initView(View v) {
        mEditText = v.findViewById(R.id.voice_trans_edit);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // The watcher is attached before resetInitUI below, so that clearing also passes through
        // it and stops at the empty check.
        mEditText.addTextChangedListener(mWatcher);

        mEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));

        mResult = v.findViewById(R.id.voice_trans_result);
        mResult.setFontCallback(this);

        mVoiceRecord = v.findViewById(R.id.voice_view);

        mVoiceTipView = v.findViewById(R.id.voice_trans_tip);
        // Even an empty listener makes the tip view clickable, so taps on it are consumed instead
        // of reaching views beneath it.
        mVoiceTipView.setOnClickListener(v1 -> {
        });

        // Source language zh-CHS maps to area 0, and any other source language maps to area 2.
        resetInitUI(mTranslateInterface.getFromLanType().equals("zh-CHS") ? 0 : 2);
        mVoiceRecord.setTextListener(mTextListener);

        mRlContent = v.findViewById(R.id.rl_content);
        mLlErrorView = v.findViewById(R.id.layout_error);
    }

    @Override
    public boolean needChangeKlingonTypeface() {
        // True only when the target language code is tlh-Latn; this fragment is given to the
        // result view as its font callback in initView.
        return mTranslateInterface.getToLanType().equals("tlh-Latn");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network is checked on every resume, swapping the content area for the error layout
        // while offline.
        if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            mRlContent.setVisibility(View.GONE);
            mLlErrorView.setVisibility(View.VISIBLE);
        } else {
            mRlContent.setVisibility(View.VISIBLE);
            mLlErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SystemUtils.hideSoftInputForView(mEditText);
    }

    /**
     * @param area 0 中文， 2 英文
     */
    public void resetInitUI(int area) {
        resetUI();
        mVoiceTipView.setVisibility(View.VISIBLE);
        // Any area other than 0 gets the English initial tip.
        mVoiceTipView.showText(area == 0 ? VoiceTipTextView.SPEAK_INIT_ZH : VoiceTipTextView.SPEAK_INIT_EN);
        mCurrentArea = area;
    }

    /**
     * 同步原文和译文到此Fragment
     *
     * @param src 翻译原文
     * @param dit 翻译结果
     */
    public void setCurrentText(String src, String dit) {
        // Setting the source text fires mWatcher, which may request a new translation whose reply
        // later replaces dit in mResult.
        mEditText.setText(src);
        mEditText.setSelection(mEditText.getText().toString().length());
        mResult.setText(dit);
        SystemUtils.showSoftInput(mEditText);
    }

    public void startRecord(int area) {
        mVoiceRecord.startRecording(area);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void detectKolingonLan(boolean isKlingon, boolean isShowTab) {

    }

    @Override
    public void onSuccess(@NonNull TranslateSpeakBean response, NetworkRequest request) {
        onTranslateSuccess(response);
    }

    @Override
    public void onError(NetworkError error, NetworkRequest request) {

    }
}
