/*
 * Puts two fragment actions, opening the translator and starting the camera, behind runtime
 * permission checks. When the permission is already held, the action runs at once. Otherwise the
 * action is wrapped in a GrantableRequest and kept in a static field, and the fragment asks the
 * system for the permission. onRequestPermissionsResult matches the request code, then either runs
 * the stored action or tells the fragment how the request was refused. It clears the stored action
 * in every case. There is one pending slot per permission, so a second request made before the
 * result arrives replaces the first.
 */
package app.clipboard;

import android.Manifest;

import androidx.annotation.NonNull;

import com.evrovan.translator.home.entryfragment.EntryFragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class PermissionHelper {

    private static final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static final int REQUEST_AUDIO = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * Static so the pending action outlives the call that created it. The actions hold only weak
     * references to the fragment.
     */
    private static GrantableRequest pendingAudioAction = null;
    private static GrantableRequest pendingCameraAction = null;


    /**
     * Navigates at once when hasSelfPermissions returns true for the activity. Otherwise it stores the navigation
     * as a pending action and asks the fragment to request the permission with REQUEST_AUDIO.
     */
    public static void requestAudioPermission(EntryFragment fragment, int nextIndex) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), audioPermissions)) {
            fragment.goTranslator(nextIndex);
        } else {
            pendingAudioAction = new GoTranslatorAction(fragment, nextIndex);
            fragment.requestPermissions(audioPermissions, REQUEST_AUDIO);
        }
    }

    /**
     * 权限检测
     */
    public static void onRequestPermissionsResult(EntryFragment fragment, int requestCode, @NonNull int[] grantResults) {
        // Must be called from the fragment's permission result callback with its request code and
        // results. Codes other than REQUEST_AUDIO and REQUEST_CAMERA are ignored.
        switch (requestCode) {
            case REQUEST_AUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAudioAction != null) {
                        pendingAudioAction.grant();
                    }
                } else  {
                    // 用户点击了Denied
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, audioPermissions)) {
                        fragment.audioNeverAsked();
                    } else {
                        fragment.audioDenied();
                    }
                }
                // Cleared whatever the outcome, so a later result cannot run a stale action.
                pendingAudioAction = null;
                break;
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCameraAction != null) {
                        pendingCameraAction.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions)) {
                        fragment.cameraNeverAsked();
                    } else {
                        fragment.cameraDenied();
                    }
                }
                pendingCameraAction = null;
                break;
            default:
        }
    }

    /**
     * 检查相机权限，已授予时直接打开相机，否则先申请权限。
     */
    public static void requestCameraPermission(EntryFragment fragment, boolean useFrontCamera, String sourceLang, String targetLang, String sceneName) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
            fragment.startCamera(useFrontCamera, sourceLang, targetLang, sceneName);
        } else {
            // The camera options are kept in the action, so grant starts the camera with the same
            // arguments as the original call.
            pendingCameraAction = new CameraGrantAction(fragment, useFrontCamera, sourceLang, targetLang, sceneName);
            fragment.requestPermissions(cameraPermissions, REQUEST_CAMERA);
        }
    }

    /**
     * Holds a camera request until the permission arrives. proceed and cancel do nothing, and only
     * grant acts.
     */
    public static final class CameraGrantAction implements GrantableRequest {
        public final WeakReference<EntryFragment> fragmentRef;
        public final boolean useFrontCamera;
        public final String sourceLang;
        public final String targetLang;
        public final String sceneName;

        public CameraGrantAction(EntryFragment fragment, boolean useFrontCamera, String sourceLang, String targetLang, String sceneName) {
            fragmentRef = new WeakReference<>(fragment);
            this.useFrontCamera = useFrontCamera;
            this.sourceLang = sourceLang;
            this.targetLang = targetLang;
            this.sceneName = sceneName;
        }

        @Override
        public void proceed() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            // The weak reference is empty if the fragment was garbage-collected while the request
            // was pending. In that case grant does nothing.
            EntryFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.startCamera(useFrontCamera, sourceLang, targetLang, sceneName);
        }
    }

    /**
     * Follows the same pattern as CameraGrantAction for the translator screen, carrying only the
     * page index.
     */
    public static final class GoTranslatorAction implements GrantableRequest {
        public final WeakReference<EntryFragment> fragmentRef;
        public final int nextIndex;

        public GoTranslatorAction(EntryFragment fragment, int nextIndex) {
            fragmentRef = new WeakReference<>(fragment);
            this.nextIndex = nextIndex;
        }

        @Override
        public void proceed() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            EntryFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.goTranslator(nextIndex);
        }
    }
}
