/*
 * Holds the process-wide HttpClient with its default headers and builds the User-Agent string.
 * init must run before getInstance, which otherwise throws. Only the first init creates the client
 * and sets its User-Agent and Content-Type headers. initUserAgent builds the string from the
 * version name plus the encrypted device id and union id. addUserAgentHeader repeats that attempt
 * before adding the header to an OkHttp request builder.
 */
package app.network;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.utils.AESCrypt;

import app.display.SystemUtils;
import app.login2.LoginSogouManager;

import net.rentarex.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HttpClientManager extends HttpClient {
    public static HttpClientManager instance;
    public static String userAgent = "";
    public static String userAgentKey = "User-Agent";

    public HttpClientManager(Context context) {
        super(context);
    }

    public static HttpClientManager getInstance() {
        HttpClientManager current = instance;
        if (current == null) {
            throw new IllegalStateException("plz call init at first");
        }

        return current;
    }

    @MainThread
    public static void init(Context context) {
        // Later calls are ignored, including calls with a different context.
        if (instance == null) {
            instance = new HttpClientManager(context);
            Map<String, String> headers = new HashMap<>(2);
            // Must run before the put below, because the map receives the userAgent value of this
            // moment; if the application is not yet available, that value is still empty.
            initUserAgent();
            headers.put(userAgentKey, userAgent);
            headers.put("Content-Type", "application/x-www-form-urlencoded;" +
                    "application/json;charset=UTF-8");
            instance.setContext(context);
            instance.setHeaders(headers);
        }
    }

    public static void initUserAgent() {
        Application application = SogouApplication.Companion.getAppInstance();
        // Builds only while the string is empty, so once set it keeps the ids from that first
        // successful build. Result form: "Translate-Android;
        // Version:<name>;<encImei>;<encUnionId>;". An exception leaves the failing part and any
        // later part empty. The string is then non-empty, so it is not rebuilt.
        if (TextUtils.isEmpty(userAgent) && application != null) {
            String imei = SystemUtils.getImei(application);
            String unionId = LoginSogouManager.getInstance().getUnionId();
            String enUnionId = "";
            String enImei = "";
            try {
                enImei = AESCrypt.encrypt(imei, "MzkiRHGfB3EiRjLmPdFaWv==");
                enUnionId = AESCrypt.encrypt(unionId, "MzkiRHGfB3EiRjLmPdFaWv==");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            userAgent = "Translate-Android; Version:" + SystemUtils.getVersionName(application) + ";"
                    + enImei + ";" + enUnionId + ";";
        }
    }

    public static Request.Builder addUserAgentHeader(Request.Builder builder) {
        initUserAgent();
        // Skips the header while the string is still empty because the application was
        // unavailable.
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader(userAgentKey, userAgent);
        }
        return builder;
    }
}
