/*
 * Checks runtime permissions, asks for them when needed, and reports the outcome through two
 * callbacks, either of which may be null. requestPermission checks first and calls granted at once
 * when everything is already held. Otherwise it adds a RequestFragment carrying the request code,
 * permissions and callbacks. The fragment asks in its onCreate, picks the callback from the
 * results and then removes itself.
 */
package com.evrovan.passportsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evrovan.passportsdk.i.Action0;

/**
 * Asks for runtime permissions before a login step: granted runs when all are held (at once if
 * they already are), denied when any is refused. The request runs through a headless fragment,
 * so the host activity needs no code for it; an activity that is no FragmentActivity can only
 * be checked, not asked.
 */
public class AndPermissionUtils {

    private static final String TAG = "passport_permission";

    public static void requestPermission(Activity activity, int requestCode, String rationale, Action0 granted,
            Action0 denied, String... permissions) {
        if (activity == null) {
            return;
        }
        // Null or empty permissions count as all granted, so granted runs without any prompt.
        if (allGranted(activity, permissions)) {
            call(granted);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            call(denied);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.setup(requestCode, permissions, granted, denied);
        // The tag is TAG plus the code, e.g. "passport_permission7"; commitAllowingStateLoss lets
        // the add go through even after the activity has saved its state.
        fm.beginTransaction().add(fragment, TAG + requestCode).commitAllowingStateLoss();
    }

    static boolean allGranted(Activity activity, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty result array counts as refused, so an interrupted request ends in denied.
     */
    static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void call(Action0 action) {
        if (action != null) {
            action.call();
        }
    }

    /**
     * Asks once when added and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {

        private int requestCode;
        private String[] permissions;
        private Action0 granted;
        private Action0 denied;

        /**
         * Must run before the fragment is added; these fields are not saved, so a fragment the
         * system recreates has none of them.
         */
        void setup(int requestCode, String[] permissions, Action0 granted, Action0 denied) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.granted = granted;
            this.denied = denied;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated without setup lands here and removes itself without asking or
            // calling back.
            if (permissions == null) {
                remove();
                return;
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] perms, @NonNull int[] grantResults) {
            // Results for another request code are ignored, and the fragment stays in place.
            if (code != requestCode) {
                return;
            }
            // Exactly one callback runs for each answer, and then the fragment is removed.
            call(allGranted(grantResults) ? granted : denied);
            remove();
        }

        private void remove() {
            // Null once the fragment is detached, in which case there is nothing to remove it
            // from.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
