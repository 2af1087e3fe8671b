/*
 * Drives offline text-to-speech playback on the shared native synthesizer. init loads the native
 * resources and creates a one-thread executor. play stops any earlier run, splits the text into
 * sentences, starts a SynthesisThread and, when playback is on, submits an AudioPlayThread; both
 * workers get this player and its handler. dispatchAudioState records each new state in an
 * AtomicReference before calling the listener, and textQueue pairs each played text with the onEnd
 * call that reports it.
 */
package com.evrovan.tts.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrovan.tts.offline.worker.AudioPlayThread;
import com.evrovan.tts.offline.worker.SynthesisThread;
import com.evrovan.tts.offline.listener.TTSPlayerListener;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public class TTSPlayer {

    // stream type defined in android.media.AudioManager
    // Defaults to STREAM_MUSIC.
    /**
     * Streaming type from Android: Used for system sounds (Constant Value: 1)
     */
    public static final int STREAM_SYSTEM = 1;
    /**
     * Streaming type from Android: Used for phone ringing.  Constant Value: 2
     */
    public static final int STREAM_RING = 2;
    /**
     * Streaming type from Android: Used for music playback.  Constant Value: 3
     */
    public static final int STREAM_MUSIC = 3;
    /**
     * Streaming type from Android: Used for alarm sounds (Constant Value: 4)
     */
    public static final int STREAM_ALARM = 4;
    /**
     * Streaming type from Android: Used for notification sounds.  Constant Value: 5
     */
    public static final int STREAM_NOTIFICATION = 5;
    /**
     * Streaming type from Android: Used for DTMF phone keypad tones.  Constant Value: 8
     */
    public static final int STREAM_DTMF = 8;
    /**
     * Streaming type from Android: Used for a phone call.  Constant Value: 0
     */
    public static final int STREAM_VOICE_CALL = 0;

    Handler syncHandler;
    public Float sumTime = 0f;
    private int streamType = STREAM_MUSIC;
    private BufferedWriter logWriter = null;
    private boolean logEnabled = false;
    private boolean trialExpired = false;

    /**
     * Current playback state. play sets it directly and dispatchAudioState sets it otherwise;
     * pause and resume check it before acting.
     */
    private final AtomicReference<AudioState> audioState = new AtomicReference<AudioState>(AudioState.AUDIO_ON_IDLE);

    // 主要工作组件
    private SynthesizerJNI synthesizer = null;
    private SynthesisThread synthThread = null;
    private AudioPlayThread audioThread = null;
    private Future<?> audioFuture = null;
    /**
     * stop resets this to false before telling the synthesis thread to stop.
     */
    public Boolean mSynthEnd = false;
    /**
     * Audio chunks are kept in a concurrent queue, and stop empties it once both workers have
     * finished.
     */
    public Queue<byte[]> WavQueue = new ConcurrentLinkedQueue<byte[]>();
    /**
     * play adds each text here, and every IDLE or COMPLETE dispatch takes the oldest one and
     * passes it to onEnd.
     */
    public LinkedBlockingQueue<String> textQueue = new LinkedBlockingQueue<String>();

    // 回调Listener
    TTSPlayerListener listener = null;

    // 保存所有句子
    private List<String> inputTexts = null;
    /**
     * init creates this single-thread pool. Audio tasks run on it one at a time, and resume
     * resubmits the paused task here.
     */
    private ExecutorService executor = null;

    // define user param
    private float speed = 0.8f;
    /**
     * The voice fields keep the last value given to their setters, but the getters query the
     * native side instead.
     */
    private float volume = 0.5f;
    private float reverbVolume = 0.0f;
    private float mulPitch = 1.0f;
    private float addPitch = 0.0f;
    private boolean ifPlay = true;

    /**
     * Gate for play. A starting run sets it false, and play does nothing until
     * setreleaseSuccess(true) reopens it.
     */
    private boolean releaseSuccess = true;
    /**
     * Receives the messages built by sendHandlerMessage and is handed to both worker threads.
     */
    private Handler handler = new PlayerHandler(this);

    private SimpleDateFormat dateFormat;

    private Handler audioTaskHandler;

    /**
     * default constructor
     */
    public TTSPlayer() {
        synthesizer = SynthesizerJNI.getInstance();
        logWriter = null;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    }

    /**
     * Splits at the Chinese full stop, the Chinese and ASCII question, exclamation and comma
     * marks, at line breaks, and also at '|' because it sits inside the character class. Pieces
     * that are empty after trimming are dropped, so "你好，世界!\n" gives ["你好", "世界"]. Returns null
     * for null or empty input, and an empty list for delimiter-only text.
     */
    private List<String> splitText(String text) {
        if (text == null || text.length() <= 0) return null;

        List<String> inputText = new ArrayList<String>();
        // 以句号、问号、感叹号、逗号及换行为分割符,将输入文本分成若干个句子
        String[] splitText = text.split("[。|？|?|！|!|\r|\n|，|,]");
        for (String str : splitText) {
            // 循环滤去空的句子,减小分段失败的概率
            str = str.trim();
            if (str.length() > 0) {
                inputText.add(str);
            }
        }
        return inputText;
    }

    /**
     * Runs only when a listener is set. It moves the state to idle, which passes the oldest queued
     * text to onEnd unless the state was already idle, and then reports the code.
     */
    private void notifyError(int code) {
        if (listener != null) {
            dispatchAudioState(AudioState.AUDIO_ON_IDLE);
            listener.onError(code);
        }
    }

    // 回调listener, 更新状态
    private void dispatchAudioState(AudioState state) {
        // Returning early on an unchanged state keeps the same callback from firing twice.
        if (state == audioState.get()) return;
        writeLog("ttsplayer receive audio state " + state.toString());
        audioState.set(state);

        switch (state) {
            case AUDIO_ON_IDLE:
                String tmp = null;
                try {
                    // take blocks until a text is queued, so on an empty textQueue this call
                    // stalls the calling thread.
                    tmp = textQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // An interrupted take leaves tmp null, so onEnd then receives an empty string.
                if (tmp == null) {
                    tmp = "";
                }
                writeLog("call on End " + tmp);
                listener.onEnd(tmp);
                break;
            case AUDIO_ON_HANDLING:
                break;
            case AUDIO_ON_PAUSE:
                listener.onPause();
                break;
            case AUDIO_ON_PLAY:
                writeLog("call on Start");
                listener.onStart();
                break;
            // Completion ends the same way as idle: one text is taken from textQueue and handed to
            // onEnd.
            case AUDIO_ON_COMPLETE:
                String tmp1 = null;
                try {
                    tmp1 = textQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (tmp1 == null) {
                    tmp1 = "";
                }
                writeLog("call on End " + tmp1);
                listener.onEnd(tmp1);
                break;
        }
    }

    /**
     * The value must be a Float, or the cast throws ClassCastException.
     */
    private void dispatchProgress(Object value) {
        listener.onSpeakProgress((Float) value);
    }

    private void sendHandlerMessage(int what) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            // what is always 0 and the caller's code travels in arg1; for example, an init failure
            // sends arg1 = 1.
            message.what = 0;
            message.arg1 = what;
            message.sendToTarget();
        }
    }

    /**
     * These getters for pitch, reverb, speed and volume ask the native side rather than reading
     * this object's fields.
     */
    public float getAddPitch() {
        return SynthesizerJNI.getAddPitch();
    }

    public boolean getIfPlay() {
        return ifPlay;
    }

    public List<String> getInputTexts() {
        return inputTexts;
    }

    public float getMulPitch() {
        return SynthesizerJNI.getMulPitch();
    }

    public float getReverbVolume() {
        return SynthesizerJNI.getReverbVolume();
    }

    public float getSpeed() {
        return SynthesizerJNI.getSpeed();
    }

    public int getStreamType() {
        return streamType;
    }

    public float getVolume() {
        return SynthesizerJNI.getVolume();
    }

    /**
     * @brief init TTS plug-in and injection the listener
     */
    public boolean init(Context context, TTSPlayerListener listener) {
        // An empty jniDir makes the full overload fall back to the app's native library directory.
        return init(context, "", listener);
    }

    /**
     * @brief init TTS plu-in and load resource files, and set the listener
     */
    public boolean init(Context context, String jniDir, TTSPlayerListener listener) {
        return init(context, jniDir, listener, streamType);
    }

    public boolean init(Context context, String jniDir, TTSPlayerListener listener, int streamType) {
        // Null arguments are reported through the handler with code 1, and the player stays
        // uninitialised.
        if (context == null || jniDir == null || listener == null) {
            // report initialization failure
            sendHandlerMessage(1);
            return false;
        }

        this.listener = listener;
        this.streamType = streamType;
        if (jniDir.isEmpty()) {
            jniDir = context.getApplicationInfo().nativeLibraryDir;
        }
        writeLog(jniDir);

        long startTime = System.currentTimeMillis();
        // load synthesizer jni lib
        boolean iRet = synthesizer.init(jniDir + "/libdict.so", jniDir + "/libsnd.so");
        if (!iRet) {
            sendHandlerMessage(1);
            return false;
        }
        // The cost is logged in seconds; for example, 1250 ms becomes 1.25.
        writeLog("initial finish, cost time " + ((System.currentTimeMillis() - startTime) / 1000.0));
        // The executor exists only after a successful native init, and play needs it to submit
        // audio tasks.
        executor = Executors.newFixedThreadPool(1);
        return true;
    }


    public boolean outputLog(String strFileName) {
        Log.w("offlinetts", "write log file: " + strFileName);
        try {
            // Any open writer is flushed and closed first. The new FileWriter is opened without
            // append, so it truncates the file.
            if (logWriter != null) {
                logWriter.flush();
                logWriter.close();
                logWriter = null;
            }
            logWriter = new BufferedWriter(new FileWriter(strFileName));
        } catch (Exception e) {
            Log.w("offlinetts", "initial log writer error: file name : " + strFileName + " error: " + e);
        }
        // If opening failed, logWriter stays null because the old writer was already dropped.
        if (logWriter == null) {
            return false;
        }
        return true;
    }

    /**
     * @brief call this method to pause the audio playing process. You can check if it works by checking AudioState after that. The paused sequence can be resumed by calling resume() in future.
     */
    public void pause() {
        // Acts only while playing with an audio task present; in any other case the call is
        // ignored.
        if (audioState.get() == AudioState.AUDIO_ON_PLAY && audioThread != null) {
            audioThread.pausePlaying();
        }
    }

    /**
     * @brief call this method to start synthesis and play the text locally.
     */
    public void play(String text, String filePath) {
        // Stopping first waits for an earlier run's workers before new ones are created.
        stop();

        if (releaseSuccess) {
            // replace the text with an expiry notice once the trial date has passed
            if (trialExpired) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                String expiredDate = "2019-08-31 12:00:00";
                try {
                    Date expired = sdf.parse(expiredDate);
                    if (expired.before(new Date())) {
                        text = "版本已过期";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            releaseSuccess = false;
            // The text is queued before splitting, so the matching onEnd gets the whole unsplit
            // text.
            textQueue.add(text);
            // The state is set directly, not through dispatchAudioState, so no listener callback
            // fires for HANDLING.
            audioState.set(AudioState.AUDIO_ON_HANDLING);
            inputTexts = splitText(text);
            // If nothing is left to say, no worker starts, and the queued text, the HANDLING state
            // and the closed gate all stay as set.
            if (inputTexts == null || inputTexts.size() <= 0) {
                return;
            }
            for (int i = 0; i < inputTexts.size(); ++i) {
                writeLog(inputTexts.get(i));
            }
            // When playback is off, only synthesis runs.
            if (ifPlay) {
                audioThread = new AudioPlayThread(this, handler, streamType);
                audioFuture = executor.submit(audioThread);
            }
            synthThread = new SynthesisThread(this, handler, synthesizer);
            synthThread.start();
        }
    }

    /**
     * @brief call this method to uninitialize TTS plug-in. You should call release() before your application is closed.
     */
    public void release() {
        // The workers are stopped and released before the executor shuts down. Pending handler
        // messages are then dropped so no queued callback is delivered.
        if (audioThread != null) {
            audioThread.stopPlaying();
            audioThread.release();
            audioThread = null;
        }
        if (synthThread != null) {
            synthThread.stopSynthesis();
            synthThread.release();
            synthThread = null;
        }
        if (executor != null) {
			// shutdownNow interrupts a running audio task, and only a new init creates another
			// executor.
			executor.shutdownNow();
            executor = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (logWriter != null) {
            try {
                logWriter.close();
            } catch (Exception e) {
                Log.w("offlinetts", "close log writer error: " + e);
            }
            logWriter = null;
        }
    }

    /**
     * @brief call this method to resume the audio playing process. You can check if it works by checking AudioState after that.
     */
    public void resume() {
        // Resubmits the same AudioPlayThread object rather than a new one, and does so only from
        // the PAUSE state.
        if (audioState.get() == AudioState.AUDIO_ON_PAUSE && audioThread != null) {
            audioFuture = executor.submit(audioThread);
        }
    }

    public void setAddPitch(float addPitch) {
        this.addPitch = addPitch;
        SynthesizerJNI.setAddPitch(this.addPitch);
    }

    public void setAudioTaskHandler(Handler audioTaskHandler) {
        this.audioTaskHandler = audioTaskHandler;
    }

    public void setIfPlay(boolean ifPlay) {
        this.ifPlay = ifPlay;
    }

    public void setInputTexts(List<String> inputTexts) {
        this.inputTexts = inputTexts;
    }

    public void setMulPitch(float mulPitch) {
        this.mulPitch = mulPitch;
        // A negative value is stored but not passed to the native side; reverb and volume follow
        // the same rule.
        if (mulPitch < 0) return;
        SynthesizerJNI.setMulPitch(this.mulPitch);
    }

    public void setReverbVolume(float reverbVolume) {
        this.reverbVolume = reverbVolume;
        if (reverbVolume < 0) return;
        SynthesizerJNI.setReverbVolume(this.reverbVolume);
    }

    public void setSpeed(float speed) {
        // The value is clamped to 0.5 to 2.0 before it is forwarded: 3.0 becomes 2.0 and 0.2
        // becomes 0.5.
        if (speed < 0.5f) {
            this.speed = 0.5f;
        } else if (speed > 2.0f) {
            this.speed = 2.0f;
        } else {
            this.speed = speed;
        }
        SynthesizerJNI.setSpeed(this.speed);
    }

    /**
     * @brief set which stream type will be used for playback. The update will be effective on next call to play().
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setSyncHandler(Handler syncHandler) {
        this.syncHandler = syncHandler;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (volume < 0) return;
        SynthesizerJNI.setVolume(this.volume);
    }

    /**
     * @brief enable or disable log output.
     */
    public void setWriteLog(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * Reopens the play gate; while this is false, play ignores new text.
     */
    public void setreleaseSuccess(boolean release) {
        releaseSuccess = release;
    }

    /**
     * @brief call this method to stop all processing sequences including audio playing.
     */
    public void stop() {
        writeLog("stop begin");

        // Playback is told to stop first, then synthesis. Both are waited for below before the
        // queues are cleared.
        if (audioThread != null)
            audioThread.stopPlaying();

        writeLog("audio thread stopped");

        synchronized (mSynthEnd) {
            mSynthEnd = false;
        }

        if (synthThread != null)
            synthThread.stopSynthesis();
        writeLog("synth thread stopped");

        // Any exception from join or get, interruption included, is swallowed, and the cleanup
        // below still runs.
        try {
            if (synthThread != null) {
                // join waits for the synthesis thread to finish before its reference is dropped.
                synthThread.join();
                syncHandler = null;
                synthThread = null;
                Log.d("ttsdev", "msync join");
            }
            writeLog("syn thread join");

            if (audioThread != null) {
                if (audioFuture != null) {
                    // get blocks until the audio task returns.
                    audioFuture.get();
                    audioFuture = null;
                }
                audioThread = null;
                Log.d("ttsdev", "maudio join");
            }
            writeLog("audio thread join");
        } catch (Exception e) {
        }

        writeLog("wait for audio and syn threads stop");

        // Clearing only after both workers have ended keeps a finishing worker from refilling the
        // queue.
        WavQueue.clear();
        if (inputTexts != null) {
            inputTexts.clear();
        }

        writeLog("stop over");
    }

    /**
     * Does the same as the String overload for an int value, and writes nothing unless
     * setWriteLog(true) was called.
     */
    public void writeLog(int value) {
        String logStr = Integer.toString(value);
        if (logEnabled) {
            Log.w("offlinetts", dateFormat.format(new Date()) + " : " + logStr);
            if (logWriter != null) {
                try {
                    logWriter.write(dateFormat.format(new Date()) + " : " + logStr);
                    logWriter.newLine();
                    logWriter.flush();
                    Log.w("offlinetts", "write log: " + logStr);
                } catch (Exception e) {
                    Log.w("offlinetts", "write log error: " + e);
                }
            }
        }
    }

    /**
     * Writes to logcat when logging is enabled, and also to the file opened by outputLog if there
     * is one. Each line is flushed so the file stays current, and write errors are only logged.
     */
    public void writeLog(String strLog) {
        if (logEnabled) {
            Log.w("offlinetts", dateFormat.format(new Date()) + " : " + strLog);
            if (logWriter != null) {
                try {
                    logWriter.write(dateFormat.format(new Date()) + " : " + strLog);
                    logWriter.newLine();
                    logWriter.flush();
                    Log.w("offlinetts", "write log: " + strLog);
                } catch (Exception e) {
                    Log.w("offlinetts", "write log error: " + e);
                }
            }
        }
    }
}
