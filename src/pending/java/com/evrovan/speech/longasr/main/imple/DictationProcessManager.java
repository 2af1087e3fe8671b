/*
 * Drives dictation from captured audio to translation results. Frames arrive through onNewData,
 * which queues them to a dedicated preprocessing thread for voice activity detection and also
 * reports raw audio and volume to the listener. Detected voice segments come back through
 * onNewVoiceData, are encoded by speexEncoder and handed to the timeout task with this manager as
 * callback, and the manager then receives their success or failure. A status field guarded by
 * synchronized blocks orders start, pause and stop, and one listener held in an atomic reference
 * is read by every callback.
 */
package com.evrovan.speech.longasr.main.imple;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.speech.longasr.audio.AudioSource;
import com.evrovan.speech.longasr.audio.RecognizeSource;
import com.evrovan.speech.longasr.audio.RecognizeCallback;
import com.evrovan.speech.longasr.net.RequestHandler;
import com.evrovan.speech.longasr.net.RequestHandlerImpl;
import com.evrovan.speech.longasr.net.TimeoutTask;
import com.evrovan.speech.longasr.net.TranslateCallback;
import com.evrovan.speech.longasr.net.TranslateRequester;
import com.evrovan.speech.longasr.net.TranslateResult;
import com.evrovan.speech.longasr.vad.VadFactory;
import com.evrovan.speech.longasr.vad.VoiceActivityDetector;
import com.evrovan.speech.longasr.vad.VoiceCallback;
import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.main.IDictationProcessManager;
import com.evrovan.speech.longasr.main.imple.request.TranslateRequesterImpl;
import com.evrovan.speech.longasr.speex.SpeexEncoder;
import com.evrovan.speech.longasr.util.LogUtil;

import java.util.concurrent.atomic.AtomicReference;

public class DictationProcessManager implements RecognizeCallback, TranslateCallback, VoiceCallback, IDictationProcessManager {
    final String logTag = "DictationProcessManager";

    /**
     * Holds at most one listener; each callback reads it once into a local, so a concurrent
     * unregister cannot null it partway through a call.
     */
    private final AtomicReference<IDictationProcessListener> listenerRef = new AtomicReference<>(null);
    private final AudioSource audioSource;
    private final SpeexEncoder speexEncoder;
    private final VoiceActivityDetector vad;
    private final TranslateRequester translateRequester;
    private final RequestHandler requestHandler;
    /**
     * Written by start and read by callbacks and release, which may run on other threads; volatile
     * makes the assignment visible to them.
     */
    private volatile Handler handler;
    private volatile TimeoutTask timeoutTask;

    private int status = 0; // 0:初始化，1:启动，2:暂停，3:停止

    /**
     * Rejects a null context or an empty app id at once; the account id is passed through
     * unchecked.
     */
    public static Builder newBuilder(long accountId, Context context, String appId) {
        if (context == null) {
            throw new NullPointerException("empty context");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new NullPointerException("empty appid");
        }
        return new Builder(accountId, context, appId);
    }

    public static class Builder {
        /**
         * With the default area 0, the 30000 timeout below is replaced by 60000 when the manager
         * is built, because applyArea rewrites it.
         */
        int area = 0;
        int audioSourceType = 0;
        String audioSourceName = "";
        int timeout = 30000;
        private int apiVersion = 6040;
        int sendPacketMode = 1;

        final long accountId;
        final Context context;
        final String appId;

        private Builder(long accountId, Context context, String appId) {
            this.accountId = accountId;
            this.context = context;
            this.appId = appId;
        }

        /**
         * An unknown area makes areaTimeout throw IllegalArgumentException here, so build only
         * ever sees area 0, 1 or 2.
         */
        public Builder setArea(int area) {
            this.area = area;
            // 区域修改时，默认timeout一起改
            this.timeout = DictationProcessManager.areaTimeout(this.area);
            return this;
        }

        public Builder setAudioSource(int type, String name) {
            this.audioSourceType = type;
            this.audioSourceName = name;
            return this;
        }

        public Builder setSendPacketMode(int mode) {
            this.sendPacketMode = mode;
            return this;
        }

        public Builder setApiVersion(int apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public DictationProcessManager build() {
            return new DictationProcessManager(this);
        }
    }

    /**
     * Order matters: applyArea must run before the VAD is created, since the VAD reads
     * builder.timeout; the requester's send buffer size comes from packetSizeFor.
     */
    private DictationProcessManager(Builder builder) {
        this.audioSource = new AudioSource(builder.context, builder.audioSourceType, builder.audioSourceName);
        this.speexEncoder = new SpeexEncoder();
        applyArea(builder);
        this.vad = VadFactory.create(16000, 320, 0L, builder.timeout,
                VadFactory.VadConfig.defaultConfig(), 0L, 0, true);
        int sendBufsize = packetSizeFor(builder.sendPacketMode);
        this.translateRequester = new TranslateRequesterImpl(builder.accountId, builder.area,
                "https://speech.example/index.cgi", builder.context, sendBufsize, builder.apiVersion);
        this.requestHandler = new RequestHandlerImpl(translateRequester, 2);
    }

    /**
     * Area 0 maps to 60000, areas 1 and 2 map to 30000, and any other area throws.
     */
    private static int areaTimeout(int area) {
        switch (area) {
            case 0:
                return 60000;
            case 1:
            case 2:
                return 30000;
        }
        throw new IllegalArgumentException("unknown area");
    }

    /**
     * Mirrors areaTimeout, but for an unknown area it leaves the timeout unchanged instead of
     * throwing.
     */
    private void applyArea(Builder builder) {
        switch (builder.area) {
            case 0:
                builder.timeout = 60000;
                break;
            case 1:
            case 2:
                builder.timeout = 30000;
                break;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        this.stop();

        super.finalize();
    }

    @Override
    public void registerDictationProcessListener(IDictationProcessListener listener) {
        listenerRef.set(listener);
    }

    @Override
    public void unRegisterDictationProcessListener(IDictationProcessListener listener) {
        // Clears the reference only if the given listener is still the registered one, so a stale
        // unregister cannot remove a newer listener.
        listenerRef.compareAndSet(listener, null);
    }

    @Override
    public void start() {
        boolean firstRecord;

        LogUtil.log("DictationProcessManager#start(), mStatus:" + status);

        // Running and stopped are both no-ops, so a stopped manager can never start again; only
        // the move from status 0 counts as the first start.
        synchronized (this) {
            if (status == 1
                    || status == 3) {
                return;
            }

            firstRecord = (status == 0);

            status = 1;
        }
        LogUtil.log("DictationProcessManager # start(),firstStart:" + firstRecord);

        // The first start registers the callback, starts capture, starts the preprocessing thread
        // and creates the timeout task; later starts only resume capture through start(false).
        if (firstRecord) {
            audioSource.addCallback(this);

            audioSource.start(true);

            PreProcessThread thread = new PreProcessThread();
            thread.start();

            // HandlerThread.getLooper blocks until the thread's looper exists, and the thread
            // itself is the Callback, so queued messages reach its handleMessage.
            handler = new Handler(thread.getLooper(), thread);

            // Created once, with a fixed 30000 value that does not depend on the builder's
            // timeout.
            if (timeoutTask == null) {
                timeoutTask = new TimeoutTask(requestHandler, 30000L);
            }

        } else {
            audioSource.start(false);
        }
    }

    @Override
    public void pause() {
        boolean pause = false;

        synchronized (this) {
            // Only a running manager can pause; in any other state the call changes nothing.
            if (status == 1) {
                status = 2;
                pause = true;
            }
        }

        if (pause) {
            this.audioSource.pause();
        }
    }

    @Override
    public void stop() {
        boolean stop = false;

        synchronized (this) {
            // Stopping a manager that was never started does nothing, so its status stays 0.
            if (status == 1
                    || status == 2) {
                status = 3;
                stop = true;
            }
        }

        if (stop) {
            this.audioSource.stop();
        }
    }

    @Override
    public void release() {
        // Tears down in order: stop capture, detach this callback, drop queued audio messages,
        // quit the preprocessing looper, then cancel the timeout task; status stays where stop
        // left it.
        this.stop();

        if (this.audioSource != null) {
            this.audioSource.removeCallback(this);
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.getLooper().quit();
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
    }

    @Override
    public void feedExtAudio(Object newData) {
        if (newData == null) {
            throw new NullPointerException("null data");
        }
        if (newData instanceof byte[]) {
            if (this.audioSource != null) {
                this.audioSource.feed((byte[]) newData);
            }
        } else if (newData instanceof short[]) {
            if (this.audioSource != null) {
                this.audioSource.feed((short[]) newData);
            }
        } else {
            throw new IllegalArgumentException("unknown data type");
        }
    }

    @Override
    public void onBegin(RecognizeSource recognizeSource) {
        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            listener.onBegin();
        }
    }

    @Override
    public void onNewData(RecognizeSource recognizeSource, Object newData, long writeIndex, long daataDurationMs, int flag) {
        short[] audio = (short[]) newData;

        Message msg = handler.obtainMessage(1);
        msg.obj = audio;
        msg.arg1 = flag;
        handler.sendMessage(msg);

        IDictationProcessListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onRawAudio(audio, daataDurationMs);

            listener.onVolume(computeVolume(audio));
        }

    }

    /**
     * Volume is 20*log10(mean absolute sample + 1), clamped to 0..100. Example: samples 1000 and
     * -1000 give a mean of 1000, and log10(1001) is about 3.0004, so the volume is about 60.0;
     * silence gives 0.
     */
    private double computeVolume(short[] shorts) {
        if (shorts == null || shorts.length == 0) {
            return 0.0;
        }
        int sum = 0;
        for (short s : shorts) {
            sum += Math.abs(s);
        }
        return clampVolume(20.0 * Math.log10((short) (sum / shorts.length) + 1));
    }

    private double clampVolume(double volume) {
        if (volume > 100) {
            volume = 100;
        }
        if (volume < 0) {
            volume = 0;
        }
        return volume;
    }

    @Override
    public void onEnd(RecognizeSource recognizeSource, int i, Exception e, long l) {
        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            listener.onEnd(i, e, l);
        }
    }

    @Override
    public void onNewVoiceData(short[] data, int flag, long offset, long length, Object extraInfo) {
        // Flag bits: 1 marks voice start, 2 voice end and 4 the final segment; all three go out
        // with the encoded packets, and a null encoder result is sent with length 0.
        boolean isVoiceStart = ((flag & 1) != 0);
        boolean isVoiceEnd = ((flag & 2) != 0);
        boolean isVoiceFinal = ((flag & 4) != 0);

        byte[] packets = speexEncoder.encode(data);
        timeoutTask.sendVoiceData(this, offset, length, packets, packets == null ? 0 : packets.length,
                isVoiceStart, isVoiceEnd, isVoiceFinal);
    }

    @Override
    public void onNoVoiceFound(boolean noVoiceFound, Object extraInfo) {
        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            listener.onSilent(noVoiceFound);
        }
    }

    @Override
    public void onError(int errorCode, Exception error, Object extraInfo) {
        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            // VAD 的异常按不可恢复处理
            listener.onError("Vad", -30000, errorCode, error, false);
        }
    }

    @Override
    public boolean onSuccess(TranslateResult result, int resultLength, String response) {
        IDictationProcessListener listener = listenerRef.get();

        // Passes every success to the requester along with the current listener, even when that
        // listener is null, and always reports the result as handled.
        this.translateRequester.request(result, resultLength, response, listener);
        return true;
    }

    @Override
    public boolean onReportError(TranslateResult result, int category, int errorCode, int serverErrorCode, Exception cause) {
        return false;
    }

    @Override
    public void onFailure(TranslateResult result, int category, int errorCode, Exception cause) {
        // Failures reach the listener with source Translate and category -40000, and whether they
        // can be retried is taken from the result.
        IDictationProcessListener listener = listenerRef.get();
        if (listener != null) {
            listener.onError("Translate", -40000, errorCode, cause, result.isRetryable());
        }
    }

    /**
     * Mode 2 selects 900; every other mode, including the default 1, gets 1500.
     */
    private int packetSizeFor(int sendPacketsMode) {
        int buffersize = 1500;

        switch (sendPacketsMode) {
            case 2:
                buffersize = 900;
                break;
        }

        return buffersize;
    }

    private class PreProcessThread extends HandlerThread implements Handler.Callback {

        public PreProcessThread() {
            super("PreProcess");
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                boolean isVoiceStart;
                int flag = msg.arg1;
                short[] data = (short[]) msg.obj;
                isVoiceStart = ((flag & 1) != 0);
                vad.process(data, isVoiceStart, DictationProcessManager.this, null);
            }

            return true;
        }
    }
}
