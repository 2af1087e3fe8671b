package com.evrovan.translator.tts;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import app.util2.StringUtils;

import java.io.File;

/*

简单封装的语音合成工具类，目前已支持中英文朗读

*/
public class TalkingHelper {
    /**
     * TEXT_EMPTY is one below NULL_ERROR, so the two codes never collide.
     */
    public static final int NULL_ERROR = -1234;//synthesizer null at this time
    public static final int TEXT_EMPTY = NULL_ERROR - 1;//talking text is null or an empty str.

    public static final String EN_SPEAKER = "henry";//speaks in english
    public static final String ZH_SPEAKER = "xiaoyan";
    private static TalkingHelper instance;
    private SpeechSynthesizer synthesizer;
    /**
     * Tracks the voice last sent to the synthesizer, so setSpeaker can skip repeats.
     */
    private String speaker = EN_SPEAKER;

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };

    /**
     * Any exception during setup is swallowed and can leave synthesizer null. startTalking and
     * storeAudio then return NULL_ERROR.
     */
    private TalkingHelper(Context context) {
        try {
            //注册并初始化讯飞语音
            SpeechUtility.createUtility(context.getApplicationContext(), "appid=YOUR_IFLYTEK_APPID");
            synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
            synthesizer.setParameter("voice_name", speaker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get the singleton instance
     *
     * @throws IllegalStateException if init() has not been called
     */
    public static TalkingHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("plz call init() at first");
        }
        return instance;
    }

    /**
     * you have to call this function before getInstance()
     */
    public static void init(Context context) {
        // Only the first call creates the instance. Later calls, even with another context, are
        // ignored.
        if (instance == null) {
            instance = new TalkingHelper(context);
        }
    }

    /**
     * call this function in the lifecycle for destroy the synthesizer
     */
    public void destroy() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * the default speaker is EN_SPEAKER; call this function to change the voice
     */
    public TalkingHelper setSpeaker(String speaker) {
        // The voice parameter is sent again only when the speaker differs from the current one.
        if (!speaker.equals(this.speaker)) {
            this.speaker = speaker;
            synthesizer.setParameter("voice_name", this.speaker);
        }
        return this;
    }

    /**
     * set the talking volume
     */
    public TalkingHelper setVolume(String volume) {
        synthesizer.setParameter("volume", volume);
        return this;
    }

    /**
     * set the talking pitch
     */
    public TalkingHelper setPitch(String pitch) {
        synthesizer.setParameter("pitch", pitch);
        return this;
    }

    /**
     * set the talking speed
     */
    public TalkingHelper setSpeed(String speed) {
        synthesizer.setParameter("speed", speed);
        return this;
    }

    /**
     * stops any current talking and starts talking the given text.
     *
     * @return the synthesizer's result code, or NULL_ERROR / TEXT_EMPTY
     */
    public int startTalking(String text, TalkingListener listener) {
        if (synthesizer == null) {
            return NULL_ERROR;
        }
        // Current speech is stopped before the empty-text check, so an empty call still silences
        // the previous utterance.
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
        if (TextUtils.isEmpty(text)) {
            return TEXT_EMPTY;
        }
        // 含中文时用中文发音人，否则用英文发音人
        if (!StringUtils.isContainChinese(text)) {
            setSpeaker(EN_SPEAKER);
        } else {
            setSpeaker(ZH_SPEAKER);
        }
        return synthesizer.startSpeaking(text, listener);
    }

    /**
     * Please make sure you have write permission, otherwise you can't store the talking audio.
     * the audio is stored as a pcm file.
     *
     * @param audioName if audioName is air/jack, the file is air/jack.pcm under the external storage directory
     * @return the synthesizer's result code, or NULL_ERROR
     */
    public int storeAudio(String text, String audioName, TalkingListener listener) {
        // Unlike startTalking, this does not check text for empty and does not stop current speech
        // first.
        if (synthesizer == null) {
            return NULL_ERROR;
        }
        // Example: audioName "air/jack" gives the external storage directory plus /air/jack.pcm.
        // Folders in the name are not created here.
        String path = Environment.getExternalStorageDirectory() + File.separator + audioName + ".pcm";
        return synthesizer.synthesizeToUri(text, path, listener);
    }

    public void stopTalking() {
        synthesizer.stopSpeaking();
    }

    public void resumeTalking() {
        synthesizer.resumeSpeaking();
    }

    public void pauseTalking() {
        synthesizer.pauseSpeaking();
    }

    public interface TalkingListener extends SynthesizerListener {

    }
}
