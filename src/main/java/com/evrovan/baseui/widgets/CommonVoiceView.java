/*
 * Voice input panel. startRecording records the area, clears the text collected so far and starts
 * recognition through its own DictationManager, which holds this view weakly and calls onBegin on
 * it once the engine begins. onPartialResult and onVolume are public entry points that keep the
 * latest text and drive the wave. The done button or stopRecording stops recognition and tells the
 * TextListener. The recognizer is released when the view is detached.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.speech.widget.VoiceView;

public class CommonVoiceView extends RelativeLayout implements View.OnClickListener,
        DictationManager.BeginListener {
    /**
     * Set by startRecording and cleared by stopRecording.
     */
    public boolean isRecording;
    public DictationManager mDictationManager;
    public TextView mVoiceRecordingDone;
    public VoiceView mVoiceRecordingWave;
    public int mArea = 0;
    /**
     * Latest partial result. It is reset to empty at each start, and the done button uses it to
     * tell whether anything was heard.
     */
    public String mCurrentString = "";
    public Context mContext;

    public TextListener mTextListener;

    public CommonVoiceView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommonVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CommonVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public static final int RECORD_START = 32;
    public static final int RECORD_END = 33;

    public static final int RECORD_INIT = 34;

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_voice_common, this);
        initView();
        mDictationManager = new DictationManager();
        // The manager keeps only a weak reference to this view and uses it to post onBegin to the
        // UI thread.
        mDictationManager.setView(this);
        mDictationManager.setBeginListener(this);
    }

    private void initView() {
        mVoiceRecordingDone = findViewById(R.id.voice_recording_done);
        mVoiceRecordingDone.setOnClickListener(this);
        mVoiceRecordingWave = findViewById(R.id.voice_recording_wave);
    }

    public void onPartialResult(String result) {
        mCurrentString = result;
        if(mTextListener != null){
            mTextListener.onPartialText(result);
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void onSilent() {
    }

    public void onError() {
    }

    @Override
    public void onBegin() {
        // Resets the wave to silence each time the engine begins.
        mVoiceRecordingWave.updateAmplitude(0);
    }

    public void onVolume(double volume) {
        String log = "onVolume: " + volume;
        // A zero volume is ignored, so the wave keeps its last amplitude instead of dropping to
        // zero.
        if (volume == 0) {
            return;
        }
        mVoiceRecordingWave.updateAmplitude(volume);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_recording_done:
                // An empty result shows a hint toast, but recording is stopped either way.
                if (TextUtils.isEmpty(mCurrentString)) {
                    if (mContext != null) {
                        STToastUtils.show(mContext, "我没听清，请大点声");
                    }
                }
                stopRecording();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the engine so it does not outlive the view. A later startRecording creates a
        // new one.
        mDictationManager.releaseRecognizer();
    }

    public int getArea() {
        return mArea;
    }

    public void setTextListener(TextListener listener) {
        mTextListener = listener;
    }

    public void startRecording(int area) {
        mArea = area;
        isRecording = true;
        mCurrentString = "";
        if (mDictationManager != null) {
            mDictationManager.startRecognition(mArea);
        }
        if (mTextListener != null) {
            mTextListener.onRecordingStart();
        }
    }

    public void stopRecording() {
        isRecording = false;
        if (mDictationManager != null) {
            mDictationManager.stopRecognition();
            mDictationManager.onVoiceEnd();
        }
        if (mTextListener != null) {
            mTextListener.stopRecording();
        }
    }

    public interface TextListener {
        void onRecordingStart();

        void onPartialText(String text);

        void stopRecording();
    }
}
