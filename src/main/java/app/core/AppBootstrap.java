/*
 * Startup hook that passes the given context to the shared TranslatePrefs instance.
 */
package app.core;

import android.content.Context;

import translate.model.source.TranslatePrefs;

public class AppBootstrap {
    public static void init(Context context) {
        TranslatePrefs.getInstance().init(context);
    }
}
