package com.evrovan.translator.utils;

import android.content.Context;

import java.io.File;

import app.display.ApkInstaller;
import folder.cache.PreferenceManager;
import update.download.ApkStorage;

/**
 * The upgrade package kept on the device: it is saved under the version code it carries, which
 * the downloader stores as "DOWNLOAD_VERISON_CODE".
 */
public final class ApkUtils {
    private ApkUtils() {
    }

    public static String getApkPath(Context context) {
        int versionCode = PreferenceManager.getInstance().getInt("DOWNLOAD_VERISON_CODE", 0);
        return ApkStorage.helper.apkFile(versionCode).getAbsolutePath();
    }

    public static void install(Context context, File apk) {
        ApkInstaller.install(context, apk);
    }
}
