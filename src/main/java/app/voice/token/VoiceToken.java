package app.voice.token;

/**
 * The speech-service credentials from translate/getTTSToken: what TtsInitializer.initialize needs
 * (uuid, token, base URL, appid, appkey) and when the token runs out.
 */
public class VoiceToken {
    public String uuid;
    public String token;
    public String baseUrl;
    public String appid;
    public String appkey;
    /** Expiry time in milliseconds since the epoch; 0 when the server gives none. */
    public long expireTime;

}
