// Stand-in for the online speech synthesis SDK's player callback (not served by any registry).
package com.evrovan.tts;

/** What the player reports of each request, by the id the request was given. */
public interface TTSPlayerListener {
    void onStart(String id);

    void onEnd(String id);

    void onError(String id, int code);
}
