/*
 * Holds one lazily opened private SharedPreferences file behind a holder-class singleton. getPrefs
 * returns null until init has run.
 */
package translate.model.source;

import android.content.Context;
import android.content.SharedPreferences;

public class TranslatePrefs {
    public volatile SharedPreferences prefs = null;

    public TranslatePrefs() {
    }

    public static class SingletonHolder {
        public static TranslatePrefs INSTANCE = new TranslatePrefs();

        public static TranslatePrefs getInstance() {
            return INSTANCE;
        }
    }

    public static TranslatePrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static SharedPreferences getPrefs() {
        return SingletonHolder.getInstance().prefs;
    }

    public void init(Context context) {
        // Only the first init opens the file; later calls keep it. The field is volatile, so other
        // threads see the opened instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences("SdkTranslateSP", Context.MODE_PRIVATE);
        }
    }
}
