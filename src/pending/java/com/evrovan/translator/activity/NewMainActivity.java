/*
 * Runs a speech dictation screen. A tap on the action button or the microphone image starts a
 * recognition session when idle, paused or stopped, and stops it while recording. A
 * DictationProcessManager instance is built for each start and sends its callbacks back to this
 * activity. Those callbacks post toasts and text updates through a view's message queue. Final
 * results are added to a buffer and shown with numbered lines, while partial results are shown
 * after the buffer without being stored. The session is paused in onPause and torn down in
 * onBackPressed and onDestroy.
 */
package com.evrovan.translator.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.main.IDictationProcessManager;
import com.evrovan.speech.longasr.main.imple.DictationProcessManager;
import com.evrovan.speech.longasr.util.LogUtil;
import com.evrovan.translator.R;
import com.evrovan.translator.speech.widget.VoiceView;

import java.util.Locale;
import java.util.Random;

public class NewMainActivity extends AppCompatActivity implements View.OnClickListener,
        IDictationProcessListener {
    final String TAG = "NewMainActivity";
    /**
     * Passed to setArea when each manager is built.
     */
    final int AREA = 0;

    //动态授权
    static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * startListening does not check these, but onRequestPermissionsResult expects one result for
     * each of these three entries.
     */
    static final String[] PERMISSSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Drives onClick and the start/pause guards. It begins as IDLE in initStatus and becomes
     * RECORDING, PAUSED or STOPPED only through the listening methods.
     */
    WorkingStatus mWorkingStatus;
    /**
     * Holds every final result line of this activity's lifetime. Partial results are shown after
     * it but never written into it.
     */
    StringBuilder mBufferResult;
    private IDictationProcessManager mDictationMngr;
    /**
     * Numbers the final sentences; it is pre-incremented, so the first shown line is numbered 1.
     */
    private long mSentenceCounter;
    /**
     * Time in ms of the last silence toast. It starts at 0, so the first onSilent always shows
     * one.
     */
    private long mLastSilentToast;


    //=============================== 界面相关语音控件 =======================================

    Button mAsrActionBtn;

    EditText mAsrResultDisplayEt;

    TextView mAsrStatus;

    enum WorkingStatus{
        IDLE,
        RECORDING,
        PAUSED,
        STOPPED
    }

    /**
     * Posted by onSilent. Posting again through the button keeps the toast on the button's UI
     * thread.
     */
    final private Runnable mSilentToast = new Runnable() {
        @Override
        public void run() {
            mAsrActionBtn.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NewMainActivity.this, "说点什么吧", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    View play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();

        setListeners();

        initStatus();


        checkPermission(this);

        LogUtil.setDebug(true);

    }

    /**
     * Android6.0以上需要动态授权
     *
     * @param context
     */
    public void checkPermission(Context context) {
        // Asks for all three permissions at once if any is missing. The answer arrives in
        // onRequestPermissionsResult with REQUEST_PERMISSION_CODE.
        if (!hasPermisssion(context, PERMISSSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSSIONS, REQUEST_PERMISSION_CODE);
        }
    }

    public static boolean hasPermisssion(Context context, String... permissions) {
        // Below API 23, or with a null context or array, it reports true without checking.
        // Otherwise the first permission that is not granted makes it false.
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager
                        .PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE: {
                // Stays false unless one result comes back per requested permission and all are
                // granted. An empty result array, as when the request is interrupted, also counts
                // as not granted.
                boolean allGranted = false;
                if (grantResults.length == PERMISSSIONS.length) {
                    allGranted = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                            break;
                        }
                    }
                }
                if (!allGranted) {
                    // 如缺少权限，提醒用户
                    mAsrResultDisplayEt.setText(getResources().getText(R.string.safe_certificate));
                }
                break;
            }
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //=============================== IDictationProcessListener 的回调函数 ====================
    @Override
    public void onBegin() {
        LogUtil.log("onBegin.");
        mAsrActionBtn.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewMainActivity.this, "录音开始", Toast.LENGTH_SHORT).show();

            }
        });
        // The waveform is reset to zero amplitude when a session begins.
        mWaveLine.updateAmplitude(0.0);

    }

    @Override
    public void onEnd(final int status, Exception ex, final long totalSampleCount) {
        LogUtil.log("onEnd.");
        // The manager current at callback time is captured, so the posted release acts on it even
        // if the field is replaced before the Runnable runs.
        final IDictationProcessManager endedMngr = mDictationMngr;
        mAsrActionBtn.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewMainActivity.this, "录音结束", Toast.LENGTH_SHORT).show();
                if (endedMngr != null) {
                    endedMngr.release();
                }
            }
        });
    }

    @Override
    public void onRawAudio(short[] audioData, long sampleBegin) {
        // The amplitude fed to the waveform is a random integer from 0 to 9, not derived from
        // audioData.
        int volumeInt = new Random().nextInt(10); // 此处模拟音量大小值
        mWaveLine.updateAmplitude(volumeInt);
    }

    @Override
    public void onVolume(double volume) {}

    @Override
    public void onSilent() {
        // Shows at most one silence toast per 5000 ms. Silence at t=0 toasts, at t=3000 is
        // ignored, and at t=6000 toasts again.
        if (System.currentTimeMillis() - mLastSilentToast > 5000) {
            mAsrActionBtn.post(mSilentToast);
            mLastSilentToast = System.currentTimeMillis();
        }

    }

    @Override
    public void onError(final String reqId, final int status, final int errID, final Exception ex) {
        // The log reads ex.getMessage(), so ex is expected to be non-null here.
        LogUtil.loge(String.format(Locale.getDefault(), "[error:%d: error msg:%s , exception: %s]",
                errID, reqId, ex.getMessage()));
        mAsrActionBtn.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewMainActivity.this, "录音出错: " + reqId, Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }

    @Override
    public void onResult(final String result, final long sampleBegin, final long sampleEnd) {
        // Buffer and text-field updates run in the posted Runnable on the button's UI thread,
        // where onPartialResult reads the same buffer.
        mAsrActionBtn.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(result)) {
                    // The sample positions are divided by 16000.0 and shown with one decimal.
                    // sampleBegin 32000 and sampleEnd 56000 display as (2.0 ~ 3.5).
                    String line = String.format("[句子%d: (%.1f ~ %.1f) | %s]\n",
                            ++mSentenceCounter, sampleBegin / 16000.0, sampleEnd / 16000.0, result);
                    // Every line after the first is joined with ", ", and each line ends in a
                    // newline. The second line therefore starts with ", [句子2".
                    if (mBufferResult.length() > 0) {
                        mBufferResult.append(", ");
                    }
                    mBufferResult.append(line);

                    // 更新显示结果
                    mAsrResultDisplayEt.setText(mBufferResult.toString());
                }

            }
        });

    }

    @Override
    public void onPartialResult(final String result, final long sampleBegin, final int
            partNo) {
        LogUtil.log(String.format(
                "onPartialResult , text:%s, sampleBegin:%d, partNo:%d",
                result , sampleBegin, partNo));
        mAsrActionBtn.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(result)) {
                    // The partial text is shown after everything final so far. The next final
                    // result or partial replaces it, since nothing is stored.
                    String fullResult = mBufferResult.toString() + result;
                    mAsrResultDisplayEt.setText(fullResult);
                }

            }
        });
    }

    /**
     * 功能： 初始化语音界面元素
     */
    public void initViews() {
        mAsrActionBtn = (Button) findViewById(R.id.asr_action_button);
        mAsrResultDisplayEt = (EditText) findViewById(R.id.asr_result_edittext);
        mAsrStatus = (TextView) findViewById(R.id.asr_status);
        // play and mIvMik in initView refer to the same view id, and both register this activity
        // as click listener.
        play = findViewById(R.id.iv_speech_search_mik);
        mAsrResultDisplayEt.setMovementMethod(ScrollingMovementMethod.getInstance());
        initView();
    }

    /**
     * 功能：设置语音相关按钮的的监听函数
     */
    public void setListeners() {
        mAsrActionBtn.setOnClickListener(this);
        play.setOnClickListener(this);
    }

    /**
     * 功能：初始化语音相关变量
     */
    public void initStatus() {
        mWorkingStatus = WorkingStatus.IDLE;
        mBufferResult = new StringBuilder();
    }

    /**
     * 功能： 开始录音及语音识别
     * 准备外部变量，初始化语音识别管理类，并开始录音。
     */
    public void startListening() {
        LogUtil.log("startlistening,mWorkingStatus:" + mWorkingStatus);
        // A call while RECORDING does nothing, so two sessions are never started from here.
        if (mWorkingStatus == WorkingStatus.IDLE || mWorkingStatus == WorkingStatus.PAUSED ||
                mWorkingStatus == WorkingStatus.STOPPED) {
            // Only a paused manager is unregistered, stopped and released before the new one is
            // built. A stopped one is released by onEnd's posted release.
            if (mWorkingStatus == WorkingStatus.PAUSED && mDictationMngr != null) {
                mDictationMngr.unRegisterDictationProcessListener(this);
                mDictationMngr.stop();
                mDictationMngr.release();
            }
            // A new manager is built for each start, using the current time in ms as the first
            // builder argument.
            mDictationMngr = DictationProcessManager.newBuilder(System.currentTimeMillis(),
                    getApplicationContext())
                        .setArea(AREA) // 语音识别模型选择，填0
                        .build();
            mDictationMngr.registerDictationProcessListener(this);//注册回调函数

            // Status and label are set before start(), so callbacks fired during start already see
            // RECORDING.
            mWorkingStatus = WorkingStatus.RECORDING;
            mAsrStatus.setText("stop");

            mDictationMngr.start();
        }


    }

    /**
     * 功能： 停止录音并暂停语音识别
     */
    public void pauseListening() {

        // Reached from onPause; only a recording session is paused, and other states are left as
        // they are.
        if (mWorkingStatus == WorkingStatus.RECORDING) {
            mWorkingStatus = WorkingStatus.PAUSED;
            mAsrStatus.setText("start");
            mDictationMngr.pause();
        }
    }

    /**
     * 功能： 结束录音及语音识别
     */
    public void stopListening() {

        // Needs a non-null manager. onClick calls this only in RECORDING, after startListening has
        // built one, and cleanUp checks for null first.
        mWorkingStatus = WorkingStatus.STOPPED;
        mDictationMngr.stop();
        mAsrStatus.setText("start");
    }

    /**
     * 功能：点击事件处理
     *
     * @param v ：点击的view对象
     */
    @Override
    public void onClick(View v) {
        // Both the action button and the microphone image route here. A tap while RECORDING stops
        // the session, and any other state prepares the view and starts a new one.
        if (v.getId() == R.id.asr_action_button || v.getId() == R.id.iv_speech_search_mik) {
        switch (mWorkingStatus) {
            case IDLE:
                setVoiceFinish();
                startListening();
                break;
            case RECORDING:
                stopListening();
                break;
            case PAUSED:
            case STOPPED:
                setVoiceFinish();
                startListening();
                break;
        }
        }
    }

    private void cleanUp(){
        // Unregistering first means no callbacks reach the activity during stop and release. The
        // field is set to null afterwards, so the second call, from onDestroy after onBackPressed,
        // does nothing.
        if (mDictationMngr != null){
            mDictationMngr.unRegisterDictationProcessListener(this);
            stopListening();
            mDictationMngr.release();
            mDictationMngr = null;
        }
    }

    @Override
    public void onBackPressed() {
        cleanUp();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtil.log("onPause");
        // Leaving the screen pauses an active session; returning does not resume it on its own.
        pauseListening();
        super.onPause();
    }

    private TextView voiceTv;
    private VoiceView mWaveLine; //波形图
    private ImageView mIvMik;
    private TextView mClickToSpeakTip;

    private void initView() {
        voiceTv = (TextView) findViewById(R.id.voiceTv);
        mIvMik = (ImageView) findViewById(R.id.iv_speech_search_mik);
        mClickToSpeakTip = (TextView) findViewById(R.id.tv_speech_search_press_tip);
        mWaveLine = (VoiceView) findViewById(R.id.wave_speech);

        // The microphone image is switched to a software layer.
        mIvMik.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mIvMik.setOnClickListener(this);

    }
    /**
     * Called before each start: it shows the label text, hides the tap-to-speak tip and makes the
     * waveform visible.
     */
    private void setVoiceFinish() {
        voiceTv.setText("完成");
        voiceTv.setVisibility(View.VISIBLE);
        hideClickToSpeakTip();

        mWaveLine.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏“点击说话”的提示语
     */
    private void hideClickToSpeakTip() {
        mClickToSpeakTip.setVisibility(View.INVISIBLE);
    }
}
