/*
 * Sets up the speech SDK and the shared engine. initialize builds the SDK's init info from the
 * given credentials and base URL and registers it with the player. It then gives the shared engine
 * the context, the speed saved in preferences and the error logger. getController returns that
 * same engine as a TtsController.
 */
package app.speech;

import android.content.Context;

import com.evrovan.tts.TTSPlayer;
import com.evrovan.tts.ZhiyinInitInfo;

import app.log.Logger;

import folder.cache.PreferenceManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TtsInitializer {
    @NotNull
    public static final TtsController getController() {
        return SpeechHolder.INSTANCE.getEngine();
    }

    public static final void initialize(@NotNull Context context,
                                       @NotNull String uuid,
                                       @NotNull String token,
                                       @NotNull String baseUrl,
                                       @NotNull String appid,
                                       @NotNull String appkey,
                                       @Nullable Logger errorCallback) {
        ZhiyinInitInfo.Builder builder = new ZhiyinInitInfo.Builder();
        builder.setBaseUrl(baseUrl);
        builder.setUuid(uuid);
        builder.setAppid(appid);
        builder.setAppkey(appkey);
        builder.setToken(token);
        ZhiyinInitInfo info = builder.create();
        TTSPlayer.initZhiyinInfo(context, info);
        SpeechHolder holder = SpeechHolder.INSTANCE;
        holder.getEngine().setContext(context);
        // Restore the saved speech speed, 50 by default
        int speed = PreferenceManager.getInstance().getInt("tts_Speed", 50);
        // getController returns the same object as holder.getEngine(), so the speed lands on the
        // engine configured above.
        getController().setSpeed(speed);
        holder.getEngine().setErrorCallback(errorCallback);
    }
}
