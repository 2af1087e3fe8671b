// Stand-in for the online speech synthesis SDK's player (not served by any registry).
package com.evrovan.tts;

import android.content.Context;

/** Keeps the init info; this stand-in synthesizes nothing. */
public class TTSPlayer {
    public static ZhiyinInitInfo sInitInfo;

    public static void initZhiyinInfo(Context context, ZhiyinInitInfo info) {
        sInitInfo = info;
    }
}
