/*
 * Shows a live translation of text that arrives from voice recognition or from typing, and asks
 * for dictionary data once input is finished. CommonVoiceView pushes recognized text into
 * mEditText through mTextListener. Each edit then fires mWatcher, which calls loadTranslateData
 * with the timestamp kept in mLastTime, and onTranslateSuccess writes the translation into
 * mResult. Stopping a recording or pressing send calls showTranslatedFragment, which reports the
 * source and calls getDictsData. onLoadDictSuccess hands the DictBean to mTranslateInterface and
 * clears both text fields. The tip view picks its hint from the record area and the language.
 */
package com.evrovan.translator.translate.translating;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.bean.DictBean;
import com.evrovan.translator.bean.ClickWordBean;
import com.evrovan.translator.bean.TranslateData;
import app.util2.NetworkUtils;
import app.util3.DensityUtils;
import com.evrovan.translator.widgets.CommonVoiceView;
import com.taltevel.common.net.http.response.NetResponse;
import com.taltevel.common.util.ToastUtils;

public class VoiceTranslatingFragment extends BaseTranslateFragment {

    private CommonVoiceView mVoiceRecord;
    private TextView mResult;
    private EditText mEditText;

    private boolean mInputEnd;

    private VoiceTipTextView mVoiceTipView;

    /**
     * Time of the latest translate request, set in mWatcher just before it is passed to
     * loadTranslateData.
     */
    private long mLastTime;

    private final CommonVoiceView.TextListener mTextListener = new CommonVoiceView.TextListener() {
        @Override
        public void onTextChanged(String result) {
            // Empty recognition results are ignored, so a blank partial result never wipes
            // existing text; setting text here also fires mWatcher and so a translate request.
            if (!TextUtils.isEmpty(result)) {
                mEditText.setText(result);
                // Puts the cursor at the end so further typing appends to the recognized text.
                mEditText.setSelection(mEditText.getText().toString().length());
                mVoiceTipView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRecordStart() {
            mVoiceTipView.setVisibility(View.VISIBLE);
            // Record area 2 selects tip 5 and every other area selects tip 6; the same flag is
            // passed to reportStart.
            boolean isCursorPosition = mVoiceRecord.getArea() == 2;
            mVoiceTipView.showText(isCursorPosition ? 5 : 6);
            reportStart(isCursorPosition);
        }

        @Override
        public void onRecordStop() {
            // An empty box on stop only shows a toast; unlike the send key path, no network check
            // is made before requesting dictionary data.
            if (TextUtils.isEmpty(mEditText.getText().toString())) {
                Toast.makeText(getContext(), "输入为空", Toast.LENGTH_SHORT).show();
            } else {
                showTranslatedFragment(mEditText.getText().toString());
            }
        }
    };

    private void reportStart(boolean atCursor) {

    }

    public static VoiceTranslatingFragment newInstance() {
        return new VoiceTranslatingFragment();
    }

    private void resetUI() {
        mEditText.setText("");
        mResult.setText("");
    }

    public void initView(View view) {
        mEditText = view.findViewById(R.id.translating_voice_edit);
        // Caps the input at 5000 characters, the same limit mWatcher checks, so the watcher's
        // branch can only see exactly 5000.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        mEditText.addTextChangedListener(mWatcher);
        mEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Fires on the IME send action or on any Enter key event, whichever the keyboard
            // delivers.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (keyEvent != null
                    && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // the IME send action may arrive without a key event
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    // The Enter key down event is consumed without acting, so one key press
                    // triggers a single request on ACTION_UP.
                    return true;
                }
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(getContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // With no network the error view is shown instead of requesting, but the
                    // keyboard is still hidden.
                    if (isNetAvailable()) {
                        showTranslatedFragment(mEditText.getText().toString());
                    } else {
                        showNetError();
                    }
                    DensityUtils.hideSoftInput(mEditText);
                }
                return true;
            }

            // Other actions return false so the EditText keeps its default handling.
            return false;
        });
        mResult = view.findViewById(R.id.translating_voice_result);
        mVoiceRecord = view.findViewById(R.id.translating_voice_record);
        mVoiceTipView = view.findViewById(R.id.translating_voice_tip);

        mVoiceTipView.setOnClickListener(v -> {
            // no-op: only makes the tip view consume clicks
        });
        // Registering the listener last ensures mEditText and mVoiceTipView exist before any
        // recognition callback can touch them.
        mVoiceRecord.setTextListener(mTextListener);

    }

    private void showTranslatedFragment(String content) {
        // English source text is reported separately from every other source language before the
        // dictionary lookup.
        if ("en".equals(mTranslateInterface.getFromLan())) {
            mTranslateReporter.reportEnglishSource(content);
        } else {
            mTranslateReporter.reportOtherSource(content);
        }
        getDictsData(content);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_translating_voice;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound only once the root view exists; every other method here dereferences
        // these fields and needs this to have run.
        initView(mRootView);
    }

    @Override
    protected void onTranslateSuccess(NetResponse<TranslateData> successResponse) {
        // The whole body is guarded, so a missing ClickWordBean or field only prints a stack trace
        // and leaves mResult unchanged.
        try {
            mSpeakBean = successResponse.getData();
            ClickWordBean bean = mSpeakBean.getClickWordBean();
            String text = bean.getTranslation();
            String src = bean.getSource();
            String searchTxt = mEditText.getText().toString().trim();
            String vdbidStr = bean.getVdbid();
            mResult.setText(text);
            try {
                Long.parseLong(bean.getNumericId());
            } catch (Exception e) {
                //ignore;
            }
            if (mInputEnd) {
                long time = mLastTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoadDictSuccess(NetResponse<DictBean> response) {
        mTranslateInterface.showTranslatedResultUI(4, response.getData());
        // Clearing the edit text fires mWatcher, but the empty text makes it skip a new request.
        resetUI();
    }

    @Override
    protected void onLoadDictFailed(NetResponse<DictBean> response) {
    }

    @Override
    protected void onTranslateFailed(NetResponse<TranslateData> response) {

    }

    public void startRecord(int recordArea) {
        mVoiceRecord.startRecording(recordArea);
    }

    public void stopRecording() {
        mVoiceRecord.stopRecording();
    }

    public boolean isRecording() {
        return mVoiceRecord.isRecording();
    }

    public void resetInitUI(int language) {
        resetUI();
        mVoiceTipView.setVisibility(View.VISIBLE);
        // Language 0 shows tip 4, and any other value shows tip 7.
        mVoiceTipView.showText(language == 0 ? 4 : 7);
    }

    public void setCurrentText(String srcText, String desText) {
        mEditText.setText(srcText);
        mEditText.setSelection(mEditText.getText().toString().length());
        mResult.setText(desText);
        // Setting the text also fires mWatcher, so the restored source is translated again before
        // the keyboard opens for editing.
        DensityUtils.showSoftInput(mEditText);
    }

    @Override
    public boolean dispatchSwitchLan(int lan, boolean fromClick) {
        // A language switch is refused with a toast while recording, and false tells the caller it
        // did not happen.
        if (mVoiceRecord.isRecording()) {
            Toast.makeText(getContext(), "请在录制后在切换语言~", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Here lan 1 shows tip 4 and any other value shows tip 7.
        if (lan == 1) {
            mVoiceTipView.showText(4);
        } else {
            mVoiceTipView.showText(7);
        }
        return true;
    }

    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Offline edits are dropped silently; no request is made and mLastTime keeps its old
            // value.
            if (!NetworkUtils.isNetworkAvailable(SogouApplication.getInstance())) {
                return;
            }
            String text = mEditText.getText().toString();
            // Example: pasting 6000 characters leaves 5000 after the length filter, so the toast
            // shows and the request carries those 5000 characters.
            if (text.length() >= 5000) {
                ToastUtils.show(SogouApplication.getInstance(), R.string.beyond_5000_text);
                text = text.substring(0, 5000);
            }
            if (!TextUtils.isEmpty(text)) {
                mLastTime = System.currentTimeMillis();
                loadTranslateData(text, true, mLastTime);
            }
        }
    };
}
