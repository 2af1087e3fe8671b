/*
 * Wraps a DictationManager in a recording panel, inflated from a layout, that holds a waveform and
 * a done button. startRecording(area) saves the area, clears the held text, starts listening and
 * notifies the TextListener. onPartialResult stores each new text and forwards it, and onVolume
 * passes nonzero amplitudes to the waveform. Tapping done shows a toast when no text has arrived,
 * then stopRecording stops and resets the manager and tells the listener. The manager is released
 * when the view detaches from its window.
 */
package com.evrovan.translator.dialoguetranslate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.dialoguetranslate.DictationManager;
import com.evrovan.translator.speech.widget.VoiceView;

public class CommonVoiceView extends RelativeLayout implements View.OnClickListener, DictationManager.BeginCallback {
    public static final int RECORD_START = 0x20;
    public static final int RECORD_END = 0x21;
    public static final int RECORD_INIT = 0x22;
    private Context mContext;
    private boolean isRecording;
    private VoiceView mVoiceRecordingWave;
    private TextView mVoiceRecordingDone;
    private DictationManager mDictationManager;

    /**
     * Latest partial text. startRecording clears it, and the done tap checks it to decide whether
     * to show the speak-louder toast.
     */
    private String mCurrentString = "";

    private TextListener mTextListener;
    /**
     * Area given to the most recent startRecording call, or 0 before any call.
     */
    private int mArea = 0;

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

    private void init() {
        // Inflating into this view must happen before initView, whose findViewById calls look up
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_voice_recording_in_talk, this);
        initView();

        mDictationManager = new DictationManager();
        mDictationManager.setAnchorView(this);
        mDictationManager.setBeginCallback(this);

    }

    private void initView() {
        mVoiceRecordingDone = findViewById(R.id.voice_recording_done);
        mVoiceRecordingDone.setOnClickListener(this);
        mVoiceRecordingWave = findViewById(R.id.voice_recording_wave);
    }

    public int getArea() {
        return mArea;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void onError() {

    }

    public void onSilent() {

    }

    @Override
    public void onBegin() {
        // Drops the waveform to zero at the start of a session.
        mVoiceRecordingWave.updateAmplitude(0.0);
    }

    public void onVolume(double amplitude) {
        // Zero readings are skipped so the wave keeps its last level; only onBegin sets it to
        // zero.
        if (amplitude == 0) {
            return;
        }
        mVoiceRecordingWave.updateAmplitude(amplitude);
    }

    public void onPartialResult(String partialText) {
        mCurrentString = partialText;
        if (mTextListener != null) {
            mTextListener.onPartialResult(partialText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_recording_done) {
            if (TextUtils.isEmpty(mCurrentString)) {
                if (mContext != null) {
                    // Shows a toast asking the user to speak louder; recording is stopped whether
                    // or not it appears.
                    STToastUtils.show(mContext, "我没听清，请大点声");
                }
            }
            stopRecording();

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the dictation resources once the view leaves the window.
        mDictationManager.release();
    }

    /**
     * Callbacks fired on start, on each partial text and on stop.
     */
    public interface TextListener {
        void onPartialResult(String s);

        void onStart();

        void stopRecording();
    }

    public void setTextListener(TextListener textListener) {
        mTextListener = textListener;
    }

    public void startRecording(int area) {
        mArea = area;
        isRecording = true;
        // Clearing before listening stops text from an earlier session from hiding an empty result
        // at the next done tap.
        mCurrentString = "";
        if (mDictationManager != null) {
            mDictationManager.startListening(area);
        }
        if (mTextListener != null) {
            mTextListener.onStart();
        }
    }

    public void stopRecording() {
        isRecording = false;
        if (mDictationManager != null) {
            mDictationManager.stopRecognizer();
            // The recognizer is stopped first, then the manager is reset.
            mDictationManager.reset();
        }
        if (mTextListener != null) {
            mTextListener.stopRecording();
        }
    }
}
