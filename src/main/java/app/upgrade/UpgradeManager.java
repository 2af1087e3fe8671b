/*
 * Coordinates the app-upgrade flow through static state shared by every caller. requestUpgradeInfo
 * fetches the upgrade description, and UpgradeInfoCallback stores it as currentBean. startDownload
 * then launches a RemoteApkTask for that bean's version, and getCachedApkFile looks up an already
 * downloaded APK. Calls must follow that order, because both later methods give up without a
 * current bean. One shared downloadListener receives task events and forwards them to the caller's
 * listener. On completion or failure it clears the task and the listener so a new download can
 * start.
 */
package app.upgrade;

import androidx.annotation.UiThread;

import app.network.TranslateApi;
import ocr.translate.Logger2;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import update.download.ApkStorage;
import update.download.RemoteApkTask;

public final class UpgradeManager {


    public static final UpgradeManager instance = new UpgradeManager();


    @Nullable
    public static UpgradeApkBean currentBean;
    @Nullable
    public static RemoteApkTask downloadTask;
    @Nullable
    public static UpgradeDownloadListener callback;

    @NotNull
    public static final UpgradeDownloadListener downloadListener = new UpgradeDownloadListener() {
        @Override
        public void onDownloadStart() {
            UpgradeDownloadListener listener = UpgradeManager.instance.getCallback();
            if (listener != null) {
                listener.onDownloadStart();
            }

        }

        @Override
        public void onDownloadComplete(@NotNull File apk) {
            // The file is attached to the current bean before the listener is told, so the bean
            // already holds it inside the callback.
            UpgradeManager manager = UpgradeManager.instance;
            UpgradeApkBean bean = manager.getCurrentBean();
            if (bean != null) {
                bean.setApkFile(apk);
            }

            UpgradeDownloadListener listener = manager.getCallback();
            if (listener != null) {
                listener.onDownloadComplete(apk);
            }

            // Clearing runs after forwarding, so isDownloading is still true inside the listener's
            // callback, and a startDownload made from there only logs.
            this.clearState();
        }

        @Override
        public void onDownloadFailed() {
            UpgradeDownloadListener listener = UpgradeManager.instance.getCallback();
            if (listener != null) {
                listener.onDownloadFailed();
            }

            this.clearState();
        }

        // Detaches the task from this listener, then drops the caller's listener and the task,
        // which makes isDownloading false.
        public final void clearState() {
            UpgradeManager manager = UpgradeManager.instance;
            RemoteApkTask task = manager.getDownloadTask();
            if (task != null) {
                task.setCallBack((UpgradeDownloadListener) null);
            }

            manager.setCallback((UpgradeDownloadListener) null);
            manager.setDownloadTask((RemoteApkTask) null);
        }
    };

    @UiThread
    @Nullable
    public final File getCachedApkFile() {
        if (isDownloading()) {
            Logger2.logInfoWithTag("UpgradeApk", "Apk is downloading");
            return null;
        } else {
            if (currentBean == null) {
                Logger2.logErrorWithTag("UpgradeApk", "bean is null. Error");
            } else {
                try {
                    ApkStorage.Helper helper = ApkStorage.helper;
                    UpgradeApkBean bean = currentBean;
                    if (bean == null) {
                        Intrinsics.throwNpe();
                    }

                    // Builds the APK path from the bean's version code and runs the helper's
                    // cleanup with that file and version. The file is returned only if it exists
                    // afterwards.
                    File apkFile = helper.apkFile(bean.getVersionCode());
                    UpgradeApkBean latestBean = currentBean;
                    if (latestBean == null) {
                        Intrinsics.throwNpe();
                    }

                    helper.cleanup(apkFile, latestBean.getVersionCode());
                    return apkFile.exists() ? apkFile : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    @UiThread
    public final void startDownload(@NotNull UpgradeDownloadListener remoteCallback) {
        // With no bean there is nothing to fetch, so the caller gets an immediate failure and no
        // state changes.
        if (currentBean == null) {
            Logger2.logErrorWithTag("UpgradeApk", "bean is null. Error");
            remoteCallback.onDownloadFailed();
            return;
        }

        UpgradeApkBean bean = currentBean;
        if (bean == null) {
            Intrinsics.throwNpe();
        }

        UpgradeApkBean apk = bean;
        // Stored before the downloading check, so a second call during an active download takes
        // over the running task's notifications instead of starting another task.
        callback = remoteCallback;
        if (isDownloading()) {
            Logger2.logInfoWithTag("UpgradeApk", "Apk is downloading");
        } else {
            // The task is built for the bean's version code and reports through the shared
            // downloadListener, which then relays events to the stored callback.
            downloadTask = new RemoteApkTask(apk.getVersionCode());
            RemoteApkTask task = downloadTask;
            if (task != null) {
                task.start(apk.getDownloadUrl(), downloadListener);
            }
        }
    }

    public final boolean isDownloading() {
        return downloadTask != null;
    }

    /**
     * The answer reaches the callback through UpgradeInfoCallback, which also records the bean as
     * current.
     */
    public void requestUpgradeInfo(int versionCode, @NotNull final ApkUpgradeCallback callback){
        try {
            TranslateApi.fetchAppConfig(versionCode, new UpgradeInfoCallback(callback));
        } catch (java.security.GeneralSecurityException e) {
            // The request body could not be encrypted, so no upgrade answer comes.
            callback.onUpgradeFailed();
        }
    }

    @Nullable
    public final UpgradeApkBean getCurrentBean() {
        return currentBean;
    }

    public final void setCurrentBean(@Nullable UpgradeApkBean  currentBean) {
        UpgradeManager.currentBean = currentBean;
    }

    @Nullable
    public final UpgradeDownloadListener getCallback() {
        return callback;
    }

    public final void setCallback(@Nullable UpgradeDownloadListener callback) {
        UpgradeManager.callback = callback;
    }

    @Nullable
    public final RemoteApkTask getDownloadTask() {
        return downloadTask;
    }

    public final void setDownloadTask(@Nullable RemoteApkTask downloadTask) {
        UpgradeManager.downloadTask = downloadTask;
    }
}
