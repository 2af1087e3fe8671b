// Stand-in for the speech SDK's audio source (not served by any registry).
package com.evrovan.audiosource;

public interface IAudioSource extends Runnable {
    void addAudioSourceListener(IAudioSourceListener listener);

    void removeAudioSourceListener(IAudioSourceListener listener);

    void stop();
}
