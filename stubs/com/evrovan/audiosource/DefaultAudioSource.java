// Stand-in for the speech SDK's recording source, whose work needs the microphone
// (not served by any registry).
package com.evrovan.audiosource;

import java.util.concurrent.CopyOnWriteArrayList;

/** Records nothing: a run begins and ends at once with an error code. */
public class DefaultAudioSource implements IAudioSource {
    public static final int CODE_NO_RECORDER = -1;

    private final CopyOnWriteArrayList<IAudioSourceListener> listeners = new CopyOnWriteArrayList<>();

    public DefaultAudioSource(AudioRecordDataProviderFactory factory) {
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
    }

    @Override
    public void run() {
        for (IAudioSourceListener listener : listeners) {
            listener.onBegin(this);
        }
        for (IAudioSourceListener listener : listeners) {
            listener.onEnd(this, CODE_NO_RECORDER, null, 0);
        }
    }
}
