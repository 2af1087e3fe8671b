// Stand-in for the speech SDK's recording source, whose work needs the microphone
// (not served by any registry).
package com.evrovan.audiosource;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The microphone of the stand-in. With the run-time speech given (system property
 * {@code app.speech}, see {@link #heardSpeech()}), a run begins, hands on a frame of samples
 * every {@link #FRAME_MS} ms (full 2048-sample packets, numbered from 1) until {@link #stop()}
 * or {@link #MAX_RECORD_MS}, and ends with code 0. With nothing given it records nothing: a run
 * begins and ends at once with an error code.
 */
public class DefaultAudioSource implements IAudioSource {
    public static final int CODE_NO_RECORDER = -1;
    public static final int FRAME_SAMPLES = 2048;
    public static final long FRAME_MS = 100;
    public static final long MAX_RECORD_MS = 60000;

    private final CopyOnWriteArrayList<IAudioSourceListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;

    public DefaultAudioSource(AudioRecordDataProviderFactory factory) {
    }

    /** The text the stand-in hears at run time, or null when none is given. */
    public static String heardSpeech() {
        String speech = System.getProperty("app.speech");
        return TextUtils.isEmpty(speech) || speech.startsWith("${") ? null : speech;
    }

    @Override
    public void addAudioSourceListener(IAudioSourceListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeAudioSourceListener(IAudioSourceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        stopped = false;
        long begin = System.currentTimeMillis();
        for (IAudioSourceListener listener : listeners) {
            listener.onBegin(this);
        }
        if (heardSpeech() == null) {
            for (IAudioSourceListener listener : listeners) {
                listener.onEnd(this, CODE_NO_RECORDER, null, 0);
            }
            return;
        }
        long serial = 0;
        while (!stopped && System.currentTimeMillis() - begin < MAX_RECORD_MS) {
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                break;
            }
            if (stopped) {
                break;
            }
            serial++;
            short[] frame = new short[FRAME_SAMPLES];
            for (int i = 0; i < frame.length; i++) {
                frame[i] = (short) ((i % 32 - 16) * 64);
            }
            for (IAudioSourceListener listener : listeners) {
                listener.onNewData(this, frame, serial, System.currentTimeMillis(), 0);
            }
        }
        for (IAudioSourceListener listener : listeners) {
            listener.onEnd(this, 0, null, System.currentTimeMillis() - begin);
        }
    }
}
