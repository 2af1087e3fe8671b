/*
 * Answers the passport routes from three in-memory maps: accounts keyed by their phone number or
 * name and again by their userid, sessions keyed by sgid, and avatar bytes keyed by sgunionid and
 * a version number. The account method makes an account on first lookup, so a correct SMS code or
 * a first password login creates one, and login then issues an sgid from the userid's MD5 and a
 * running counter. Setting a nickname, uploading an avatar and binding a phone number need an sgid
 * that SESSIONS holds. Replies use the status/statusText/data envelope built by ok and fail. All
 * state is lost when the process ends.
 */
package standin.area;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.Area;
import standin.Reply;
import standin.Req;
import standin.Server;

/**
 * The passport server (account.example, account.evrovan.com) as the app's passport library calls it
 * (com/evrovan/passportsdk: PassportHttpRequest posts a form and reads {"status","statusText","data"}).
 * Sign-in is not rebuilt, only a plain stand-in that lets the app's code run: a phone number gets a
 * code (the number's last six digits), the login answers a user made from the number, and accounts
 * (nickname, avatar, bound phone, password) live in memory while the server runs. Third-party and
 * carrier one-tap logins stay refused.
 */
public final class Passport implements Area {

    /** Accounts by phone number or user name, and the same accounts by session (sgid). */
    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();
    private static int sessionCount;

    @Override
    public void register(Server.Routes routes) {
        routes.add("/v2/sdk/config", req -> ok(new JSONObject()
                .fluentPut("client_id", req.param("client_id")).fluentPut("udid", req.param("udid"))));
        routes.add("/v2/sms/send/login", Passport::sendCode);
        routes.add("/v2/sms/send/bindmobile", Passport::sendCode);
        routes.add("/v2/sms/send/findpwd", Passport::sendCode);
        routes.add("/v2/sms/send/regist", Passport::sendCode);
        routes.add("/v2/sms/check/findpwd", req -> checkCode(req) != null ? checkCode(req) : ok(new JSONObject()
                .fluentPut("userid", account(req.param("mobile")).getString("userid")).fluentPut("scode", scode(req.param("mobile")))));
        routes.add("/v2/sms/check/regist", req -> checkCode(req) != null ? checkCode(req) : ok(new JSONObject()));
        routes.add("/v2/sms/login", req -> checkCode(req) != null ? checkCode(req) : ok(login(account(req.param("mobile")))));
        routes.add("/v2/account/regist", Passport::passwordLogin);
        routes.add("/v2/wap/login", Passport::passwordLogin);
        routes.add("/v2/password/reset", Passport::resetPassword);
        routes.add("/v2/userinfo", Passport::userInfo);
        routes.add("/v2/userinfo/sgid", Passport::userInfo);
        routes.add("/v2/sgid/verify", Passport::userInfo);
        routes.add("/v2/account/nickname", Passport::nickname);
        routes.add("/v2/account/avatar", Passport::avatar);
        routes.prefix("/avatar/", Passport::avatarImage);
        routes.add("/v2/sms/bindmobile", Passport::bindMobile);
        routes.add("/v2/logout", req -> {
            SESSIONS.remove(req.param("sgid"));
            return ok(new JSONObject());
        });
        routes.add("/v2/account/cancel", Passport::cancelPage);
        routes.add("/agreement", Start::page);
        routes.add("/privacy", Start::page);
        routes.add("/v2/account/cancel/confirm", Passport::cancel);
        routes.prefix("/v2/authorize/", req -> fail(20231, "第三方登录不可用"));
        routes.prefix("/v2/unionphone/", req -> fail(20217, "本机号码一键登录不可用"));
        routes.prefix("/v2/sso/", req -> fail(20256, "免密登录不可用"));
    }

    /** The SMS code of a number: its last six digits (the stand-in sends no message). */
    static String codeOf(String mobile) {
        return mobile.length() > 6 ? mobile.substring(mobile.length() - 6) : mobile;
    }

    private static Reply sendCode(Req req) throws Exception {
        String mobile = req.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail(20203, "手机号格式不正确");
        }
        return ok(new JSONObject().fluentPut("mobile", masked(mobile)).fluentPut("codeLength", codeOf(mobile).length()));
    }

    /** null when the request's smsCode is the number's code, else the error answer. */
    private static Reply checkCode(Req req) throws Exception {
        String mobile = req.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail(20203, "手机号格式不正确");
        }
        String code = req.param("smsCode").isEmpty() ? req.param("smscode") : req.param("smsCode");
        return codeOf(mobile).equals(code) ? null : fail(20216, "验证码错误或已过期");
    }

    private static Reply passwordLogin(Req req) throws Exception {
        String name = req.param("username").isEmpty() ? req.param("mobile") : req.param("username");
        String password = req.param("password");
        if (name.isEmpty() || password.isEmpty()) {
            return fail(20206, "账号或密码错误");
        }
        JSONObject account = account(name);
        String kept = account.getString("password");
        if (kept != null && !kept.equalsIgnoreCase(password)) {
            return fail(20206, "账号或密码错误");
        }
        account.put("password", password);
        return ok(login(account));
    }

    /** A new password after a checked code (scode of /v2/sms/check/findpwd): kept as the login sends it, MD5. */
    private static Reply resetPassword(Req req) throws Exception {
        JSONObject account = ACCOUNTS.get(req.param("username"));
        String password = req.param("password");
        if (account == null || account.getString("mobile") == null
                || !scode(account.getString("mobile")).equals(req.param("scode"))) {
            return fail(20216, "验证码错误或已过期");
        }
        if (password.isEmpty()) {
            return fail(20206, "密码不能为空");
        }
        account.put("password", md5(password));
        return ok(login(account));
    }

    private static String scode(String mobile) throws Exception {
        return md5("scode" + mobile).substring(0, 16);
    }

    private static Reply userInfo(Req req) throws Exception {
        JSONObject account = session(req);
        if (account == null && !req.param("userid").isEmpty()) {
            account = ACCOUNTS.get(req.param("userid"));
        }
        return account == null ? fail(10002, "请先登录") : ok(user(account));
    }

    private static Reply nickname(Req req) throws Exception {
        JSONObject account = session(req);
        if (account == null) {
            return fail(10002, "请先登录");
        }
        String name = req.param("uniqname").trim();
        if (name.isEmpty()) {
            return fail(20294, "昵称不能为空");
        }
        account.put("uniqname", name);
        return ok(new JSONObject().fluentPut("uniqname", name));
    }

    private static Reply avatar(Req req) throws Exception {
        JSONObject account = session(req);
        if (account == null) {
            return fail(10002, "请先登录");
        }
        byte[] image = Base64.getMimeDecoder().decode(req.param("avatar"));
        if (image.length == 0) {
            return fail(20295, "头像不能为空");
        }
        String name = account.getString("sgunionid") + "-" + (account.getIntValue("avatarVersion") + 1);
        account.put("avatarVersion", account.getIntValue("avatarVersion") + 1);
        AVATARS.put(name, image);
        for (String size : new String[]{"tiny", "mid", "large"}) {
            account.put(size + "_avatar", "https://account.example/avatar/" + name + ".jpg");
        }
        return ok(new JSONObject().fluentPut("tiny_avatar", account.get("tiny_avatar"))
                .fluentPut("mid_avatar", account.get("mid_avatar")).fluentPut("large_avatar", account.get("large_avatar")));
    }

    private static Reply avatarImage(Req req) {
        String name = req.path.substring("/avatar/".length()).replace(".jpg", "");
        byte[] image = AVATARS.get(name);
        return image == null ? Reply.status(404, "no such avatar") : Reply.bytes("image/jpeg", image);
    }

    private static Reply bindMobile(Req req) throws Exception {
        JSONObject account = session(req);
        if (account == null) {
            return fail(10002, "请先登录");
        }
        Reply wrong = checkCode(req);
        if (wrong != null) {
            return wrong;
        }
        String mobile = req.param("mobile");
        ACCOUNTS.put(mobile, account);
        account.put("mobile", mobile);
        return ok(new JSONObject().fluentPut("mobile", mobile).fluentPut("sec_mobile", masked(mobile))
                .fluentPut("sgunionid", account.getString("sgunionid")).fluentPut("userid", account.getString("userid")));
    }

    /**
     * The account-removal page that translate/logoutPassport names; its button removes the account
     * and tells the app.
     */
    private static Reply cancelPage(Req req) throws Exception {
        String postport = req.param("postport").replaceAll("[^A-Za-z0-9@._-]", "");
        return Reply.html("注销账号", "<p>注销后，账号 " + postport + " 的数据将被删除。</p>"
                + "<button onclick=\"fetch('/v2/account/cancel/confirm?postport=" + postport + "',{method:'POST'})"
                + ".then(function(r){return r.json()}).then(function(j){window.dispatchEvent(new CustomEvent("
                + "'USER_REMOVE_EVENT',{detail:{isremoved:j.status==0?'1':'0'}}))})\">确认注销</button>");
    }

    private static Reply cancel(Req req) throws Exception {
        String postport = req.param("postport");
        boolean removed = ACCOUNTS.values().removeIf(each -> postport.equals(each.getString("sgunionid")));
        SESSIONS.values().removeIf(each -> postport.equals(each.getString("sgunionid")));
        return removed ? ok(new JSONObject()) : fail(10002, "账号不存在");
    }

    /** The account of a phone number or user name, made on first use. */
    private static synchronized JSONObject account(String name) throws Exception {
        JSONObject account = ACCOUNTS.get(name);
        if (account == null) {
            String tail = name.length() > 4 ? name.substring(name.length() - 4) : name;
            account = new JSONObject(true);
            account.put("userid", name.contains("@") ? name : name + "@account.example");
            account.put("sgunionid", unionId(name));
            account.put("uniqname", "用户" + tail);
            account.put("gender", "0");
            account.put("accouttype", name.matches("1\\d{10}") ? "phone" : "sogou");
            if (name.matches("1\\d{10}")) {
                account.put("mobile", name);
            }
            for (String size : new String[]{"tiny", "mid", "large"}) {
                account.put(size + "_avatar", "");
            }
            ACCOUNTS.put(name, account);
            ACCOUNTS.put(account.getString("userid"), account);
        }
        return account;
    }

    /** A new session of the account: its user with a fresh sgid. */
    private static synchronized JSONObject login(JSONObject account) throws Exception {
        String sgid = "sg" + md5(account.getString("userid") + (++sessionCount)).substring(0, 24);
        SESSIONS.put(sgid, account);
        return user(account).fluentPut("sgid", sgid);
    }

    /** Whether a signed-in session of the account with this sgunionid (or userid) is held; home's loginState is "1" when not. */
    static boolean holdsSession(String user) {
        return SESSIONS.values().stream().anyMatch(account -> user.equals(account.getString("sgunionid"))
                || user.equals(account.getString("userid")));
    }

    private static JSONObject session(Req req) throws Exception {
        return SESSIONS.get(req.param("sgid"));
    }

    /** What the passport answers about an account (the password and counters stay behind). */
    private static JSONObject user(JSONObject account) {
        JSONObject user = new JSONObject(true);
        for (String key : new String[]{"userid", "sgunionid", "uniqname", "gender", "accouttype",
                "tiny_avatar", "mid_avatar", "large_avatar"}) {
            user.put(key, account.get(key));
        }
        String mobile = account.getString("mobile");
        if (mobile != null) {
            user.put("mobile", mobile);
            user.put("sec_mobile", masked(mobile));
        }
        return user;
    }

    private static String masked(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static Reply ok(JSONObject data) {
        return Reply.json(new JSONObject(true).fluentPut("status", 0).fluentPut("statusText", "ok").fluentPut("data", data));
    }

    private static Reply fail(int status, String text) {
        return Reply.json(new JSONObject(true).fluentPut("status", status).fluentPut("statusText", text));
    }

    /** The sgunionid of a phone number's or user name's account: "u" and the first 16 hex digits of the name's MD5. */
    static String unionId(String name) throws Exception {
        return "u" + md5(name).substring(0, 16);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
