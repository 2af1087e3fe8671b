// Stand-in for the speech SDK's microphone data provider (not served by any registry).
package com.evrovan.audiosource;

import android.content.Context;

public class AudioRecordDataProviderFactory {
    public final Context context;

    public AudioRecordDataProviderFactory(Context context) {
        this.context = context;
    }
}
