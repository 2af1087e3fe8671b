/*
 * Keeps the application context for the voice engines and starts or stops the shared VoiceManager;
 * init must run before playback so the engines exist.
 */
package app.voice;

import android.content.Context;

import app.voice.session.VoiceManager;

public final class VoiceHelper {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context context) {
        // A null argument keeps any earlier context but still rebuilds the engines.
        if (context != null) {
            VoiceHelper.context = context;
        }
        VoiceManager.getInstance().initEngines();
    }

    public static void release() {
        VoiceManager.getInstance().stop();
    }
}
