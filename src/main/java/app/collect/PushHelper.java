/*
 * Holds push settings in a lazily made singleton and turns a tapped push message into a launch of
 * SplashActivity. init, initPush or onAppStart store the application context, which getToken needs
 * before it can ask PushAgent for the registration id. jumpByPushMessage parses the message JSON,
 * packs the action name and that action's data into a bundle under jumpInfoKey, and starts the
 * splash screen in a new task. After enablePush(false), later messages do nothing.
 */
package app.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.translator.SplashActivity;
import com.evrovan.translator.push.DocumentInfo;
import com.evrovan.translator.push.PushInfo;
import com.evrovan.translator.push.WebInfo;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

import ocr.translate.Logger2;

/**
 * Push set-up and routing. A tapped push message becomes a bundle under {@link #jumpInfoKey}
 * whose action (stored under the same key) names the feature to open; SplashActivity forwards
 * it and EntryActivity.handleJumpIntent opens the feature.
 */
public class PushHelper {
    /**
     * Log tag for the token line and for messages that fail to parse.
     */
    private static final String TAG = "PushHelper";

    public static final String jumpInfoKey = "jump_info";
    public static final String jumpCamera = "jump_camera";
    public static final String jumpDialog = "jump_dialog";
    public static final String jumpFeed = "jump_feed";
    public static final String jumpTranslate = "jump_translate";
    public static final String jumpDocument = "jump_document";
    public static final String jumpWebTranslate = "jump_web_translate";
    public static final String collectAction = "collect_action";
    public static final String transTxt = "trans_txt";
    public static final String fromLan = "from_lan";
    public static final String toLan = "to_lan";

    /**
     * Made on the first getInstance call, which is synchronized so two threads cannot each make
     * one.
     */
    private static PushHelper instance;
    private Context context;
    /**
     * Starts true; when false, jumpByPushMessage returns at once.
     */
    private boolean pushEnabled = true;

    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    public static PushHelper getHelper() {
        return getInstance();
    }

    public void init(Application application, boolean isMainProcess) {
        // Only the application context is kept, so the singleton holds no activity.
        context = application.getApplicationContext();
    }

    public void initPush(Context context, String tag) {
        // Replaces any context stored before, so the token in the log line below is read through
        // this one.
        this.context = context.getApplicationContext();
        Logger2.logErrorWithTag(TAG, "initPush tag=" + tag + " token=" + getToken());
    }

    public void onAppStart(Activity activity) {
        // Fills the context only when neither init nor initPush has run first.
        if (context == null) {
            context = activity.getApplicationContext();
        }
    }

    public void enablePush(boolean enable) {
        pushEnabled = enable;
    }

    /**
     * The device token that the push channel gave this install, "" before it has one.
     */
    public String getToken() {
        // With no stored context there is no PushAgent to ask, so the answer is "".
        return context == null ? "" : PushAgent.getInstance(context).getRegistrationId();
    }

    public String getDeviceToken() {
        return getToken();
    }

    /**
     * Opens the app on the feature that a push message names. The message is a JSON object whose
     * "action" is one of the jump actions above; the action's own data comes beside it.
     */
    public void jumpByPushMessage(Context context, String message, boolean fromRom) {
        if (!pushEnabled || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            // optString gives "" for a missing action, which the next check treats as nothing to
            // open.
            String action = json.optString("action");
            if (TextUtils.isEmpty(action)) {
                return;
            }
            Bundle bundle = new Bundle();
            // The receiver reads the action from jumpInfoKey and that action's data from a key
            // equal to the action name; for example {"action":"jump_feed","jump_feed":{...}} puts
            // the parsed feed under "jump_feed".
            bundle.putString(jumpInfoKey, action);
            Intent intent = new Intent(context, SplashActivity.class);
            Gson gson = new Gson();
            // For camera and translate the flag stays in the bundle, but the text and languages go
            // straight onto the intent; optString(key, null) leaves each of those extras null when
            // the message lacks it.
            if (action.equals(jumpCamera) || action.equals(jumpTranslate)) {
                bundle.putBoolean(action, json.optBoolean(action));
                intent.putExtra(transTxt, json.optString(transTxt, null));
                intent.putExtra(fromLan, json.optString(fromLan, null));
                intent.putExtra(toLan, json.optString(toLan, null));
            } else if (action.equals(jumpFeed)) {
                // optString returns a nested object as its JSON text, which Gson then parses into
                // the parcelable.
                bundle.putParcelable(action, gson.fromJson(json.optString(action), PushInfo.OpenFeed.class));
            } else if (action.equals(jumpDocument)) {
                bundle.putParcelable(action, gson.fromJson(json.optString(action), DocumentInfo.class));
            } else if (action.equals(jumpWebTranslate)) {
                bundle.putParcelable(action, gson.fromJson(json.optString(action), WebInfo.class));
            }
            // Any other action, jumpDialog for one, arrives with the action name alone.
            intent.putExtra(jumpInfoKey, bundle);
            // NEW_TASK lets the launch work when the context is not an activity, such as a service
            // or the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Bad JSON, or data Gson cannot parse, ends here: the message is logged with fromRom
            // and no screen opens.
            Logger2.logErrorWithTag(TAG, "bad push message " + fromRom + ": " + e.getMessage());
        }
    }
}
