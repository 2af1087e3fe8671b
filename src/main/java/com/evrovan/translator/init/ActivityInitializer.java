package com.evrovan.translator.init;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Set-up shared by the screens built on com.evrovan.translator.base.BaseActivity, run from their
 * onCreate.
 */
public final class ActivityInitializer {

    private ActivityInitializer() {
    }

    /**
     * The volume keys of the screen set the media volume, the stream that read-aloud translations
     * play on.
     */
    public static void init(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
