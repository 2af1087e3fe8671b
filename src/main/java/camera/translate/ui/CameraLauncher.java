/*
 * Builds and starts the intent that opens the camera translation activity, and parses the same
 * extras back out. Four static keys name the image path, the source language, the target language
 * and the translate-way flag. startCameraActivity writes all four, and parseLanguageExtras reads
 * the first three. Callers go through the shared instance.
 */
package camera.translate.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.activity.CameraActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraLauncher {
    @NotNull
    public static String pathExtraKey = "BITMAP_PATH";
    @NotNull
    public static String fromLanguageExtraKey = "BITMAP_FROM_LAN";
    @NotNull
    public static String toLanguageExtraKey = "BITMAP_TO_LAN";
    @NotNull
    public static String translateWayExtraKey = "BITMAP_TRANSLATE_WAY";

    public static final CameraLauncher instance = new CameraLauncher();

    @NotNull
    public final String getTranslateWayKey() {
        return translateWayExtraKey;
    }

    /**
     * Returns {path, from, to} only when all three extras are non-empty, and null otherwise. For
     * example, the empty strings written by startCamera give null, and so does a null intent.
     */
    @Nullable
    public final String[] parseLanguageExtras(@Nullable Intent intent) {
        String[] lans = null;
        if (intent != null) {
            lans = new String[]{intent.getStringExtra(pathExtraKey), intent.getStringExtra(fromLanguageExtraKey), intent.getStringExtra(toLanguageExtraKey)};
            if (TextUtils.isEmpty(lans[0]) || TextUtils.isEmpty(lans[1]) || TextUtils.isEmpty(lans[2])) {
                lans = null;
            }
        }

        return lans;
    }

    public final void startCameraActivity(@Nullable Context context, @Nullable String path, @Nullable String fromLan, @Nullable String toLan, boolean translateWay, boolean isNeedClearTask) {
        // An activity context starts the activity directly and adds a new task only when
        // isNeedClearTask is set. Any other context, including null, starts through the
        // application instance and always adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // starting from a non-activity context.
        if (context != null && context instanceof Activity) {
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra(this.toLanguageExtraKey, toLan);
            intent.putExtra(this.fromLanguageExtraKey, fromLan);
            if(isNeedClearTask){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(this.pathExtraKey, path);
            intent.putExtra(this.translateWayExtraKey, translateWay);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(SogouApplication.Companion.getAppInstance(), CameraActivity.class);
            intent.putExtra(this.toLanguageExtraKey, toLan);
            intent.putExtra(this.fromLanguageExtraKey, fromLan);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(this.pathExtraKey, path);
            intent.putExtra(this.translateWayExtraKey, translateWay);
            Application application = SogouApplication.Companion.getAppInstance();
            if (application != null) {
                application.startActivity(intent);
            } else {
                // Throws NullPointerException when no application instance is available, so a null
                // or non-activity context then fails loudly instead of doing nothing.
                Intrinsics.throwNpe();
            }
        }

        // The transition override applies only when the caller is an activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.popup_in /* 0x7f01000c */, R.anim.slide_0_to_x);
        }

    }

    /**
     * 进入拍照翻译
     */
    public final void startCamera(@Nullable Context context, boolean isNeedOpenAlbum) {
        // The empty path and languages make parseLanguageExtras return null for this launch.
        // isNeedOpenAlbum is carried as the translate-way flag.
        this.startCameraActivity(context, "", "", "", isNeedOpenAlbum, false);
    }

    /**
     * 进入拍照翻译
     * @param isNeedClearTask 是否以新任务栈启动
     */
    public final void startCameraWithFlags(@Nullable Context context, boolean isNeedOpenAlbum, boolean isNeedClearTask) {
        this.startCameraActivity(context, "", "", "", isNeedOpenAlbum, isNeedClearTask);
    }

}
