// Stand-in for the speech recognition SDK's settings (not served by any registry).
package com.evrovan.sogouspeech;

import java.util.HashMap;
import java.util.Map;

/** Keeps the properties it is given; nothing reads them in this stand-in. */
public class SogoSpeechSettings {
    private static final SogoSpeechSettings INSTANCE = new SogoSpeechSettings();

    public boolean enableVad = true;
    private final Map<String, Object> properties = new HashMap<>();

    public static SogoSpeechSettings shareInstance() {
        return INSTANCE;
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }
}
