// Stand-in for the speech SDK's audio source callback (not served by any registry).
package com.evrovan.audiosource;

public interface IAudioSourceListener {
    void onBegin(IAudioSource audioSource);

    void onEnd(IAudioSource audioSource, int code, Exception e, long recordTime);

    void onNewData(IAudioSource audioSource, Object data, long serial, long timestamp, int vadFlag);
}
