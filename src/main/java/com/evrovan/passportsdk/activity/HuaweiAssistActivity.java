/*
 * Trampoline activity that launches a wrapped intent for result on behalf of HuaWeiLoginManager
 * and passes the result to LoginManagerFactory with that manager's listener. resolveAuth and
 * resolveError start it with a request code, and onCreate launches the wrapped intent on a fresh
 * start. onActivityResult forwards the result and closes the activity. A static field tracks the
 * live instance so finishInstance can close it from outside.
 */
package com.evrovan.passportsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evrovan.passportsdk.HuaWeiLoginManager;
import com.evrovan.passportsdk.LoginManagerFactory;

public class HuaweiAssistActivity extends PassportActivity {

    /**
     * The most recently created instance; cleared by finishInstance and by onDestroy.
     */
    private static HuaweiAssistActivity instance;

    public static void finishInstance() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    public void onDestroy() {
        // Only clears the field while it still refers to this instance, so a newer instance stays
        // reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (HuaWeiLoginManager.get() != null) {
            LoginManagerFactory.onActivityResultData(requestCode, resultCode, data, HuaWeiLoginManager.get().getListener());
        }
        finishInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // A recreated activity does not relaunch the intent, because the pending result still
        // arrives here; it only closes if the manager or its listener has gone.
        if (savedInstanceState == null) {
            if (HuaWeiLoginManager.get() == null || HuaWeiLoginManager.get().getListener() == null) {
                finishInstance();
            } else {
                Intent intent = getIntent();
                if (intent != null) {
                    // 11261 is the request code used when none was supplied.
                    int requestCode = intent.getIntExtra("requestCode", 11261);
                    Intent ret = intent.getParcelableExtra("intent");
                    if (ret != null) {
                        startActivityForResult(ret, requestCode);
                    } else {
                        // No intent to launch: report a cancelled result and finish.
                        onActivityResult(requestCode, RESULT_CANCELED, null);
                    }
                }
            }
        } else {
            if (HuaWeiLoginManager.get() == null || HuaWeiLoginManager.get().getListener() == null) {
                finishInstance();
            }
        }
    }

    public static void resolveAuth(Context context, Intent intent, int requestCode) {
        Intent newIntent = new Intent(context, HuaweiAssistActivity.class);
        newIntent.putExtra("intent", intent);
        newIntent.putExtra("requestCode", requestCode);
        context.startActivity(newIntent);
    }

    /**
     * No "intent" extra is added here, so onCreate takes the path that reports RESULT_CANCELED for
     * requestCode.
     */
    public static void resolveError(Context context, int errorCode, int requestCode) {
        Intent newIntent = new Intent(context, HuaweiAssistActivity.class);
        newIntent.putExtra("errorCode", errorCode);
        newIntent.putExtra("requestCode", requestCode);
        context.startActivity(newIntent);
    }
}
