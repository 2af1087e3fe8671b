// Stand-in for the speech recognition SDK's event callback (not served by any registry).
package com.evrovan.sogouspeech;

public interface EventListener {
    void onError(String eventName, int error, String description, Object bufferObject);

    void onEvent(String eventName, String param, byte[] bData, int dLen, int nStatus, Object bufferObject);
}
