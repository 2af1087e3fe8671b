package standin.area;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.Area;
import standin.Reply;
import standin.Req;
import standin.Server;

/**
 * The voice token (translate/getTTSToken, VoiceTokenParser): what the speech SDKs
 * need to reach their server. The token is made from the uid asked for and the time, the speech
 * base URL from the host asked; it runs out a day later. The SDKs are stand-ins in the app
 * (stubs/com/evrovan/sogouspeech, stubs/com/evrovan/tts) and call no server.
 */
public final class Voice implements Area {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @Override
    public void register(Server.Routes routes) {
        routes.add("/translateServer/translate/getTTSToken", Voice::token);
    }

    private static Reply token(Req req) throws Exception {
        JSONObject ask = req.json();
        String uid = ask.getString("uid");
        String system = ask.getString("system");
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject(true);
        data.put("token", Base64.getUrlEncoder().withoutPadding().encodeToString(
                ("standin-voice:" + (uid == null ? "" : uid) + ":" + now).getBytes(StandardCharsets.UTF_8)));
        data.put("baseUrl", "https://" + (req.host.isEmpty() ? "app.translator.example" : req.host) + "/speech");
        data.put("appid", "standin-" + (system == null ? "app" : system));
        data.put("appkey", Integer.toHexString((String.valueOf(uid) + now).hashCode()));
        data.put("expireTime", now + DAY_MS);
        return Reply.envelope(data);
    }
}
