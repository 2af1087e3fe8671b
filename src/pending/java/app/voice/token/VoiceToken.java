package app.voice.token;

/**
 * The token the speech service asks for, fetched for one user id; valid until expireTime (ms).
 */
public class VoiceToken {
    private final String uid;
    private final String token;
    private final long expireTime;

    public VoiceToken(String uid, String token, long expireTime) {
        this.uid = uid;
        this.token = token;
        this.expireTime = expireTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
