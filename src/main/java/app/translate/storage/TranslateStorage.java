/*
 * Picks a cache directory and copies model assets from the APK into a model directory, tracking an
 * assets version in preferences. copyAssets compares the stored version with the current one, 2,
 * and passes the result to the copier as a flag. It then records 2, so later runs see no
 * difference. The result is the copier's returned text plus a newline.
 */
package app.translate.storage;

import android.content.Context;
import android.os.Environment;

import app.assets.AssetCopier;

import translate.model.source.TranslatePrefs;

import java.io.File;
import java.io.IOException;

public class TranslateStorage {

    public String getCacheDirPath(Context context) {
        String state = Environment.getExternalStorageState();
        File externalCacheDir = context.getExternalCacheDir();
        // External cache is used only when it exists and storage is mounted writable;
        // otherwise the internal cache is used.
        if (externalCacheDir != null
            && "mounted".equals(state)) {
            return externalCacheDir.getAbsolutePath();
        }
        return context.getCacheDir().getAbsolutePath();
    }

    public String copyAssets(Context context, String modelDir)
        throws IOException {
        String destPath = modelDir;
        String msg = "Dest path:  " + destPath;

        File modelPath = new File(destPath);
        final int assetsVersion = getAssetsVersion();
        final int preVersion = assetsVersion;
        final int curVersion = 2;
        // Assets are copied again when the stored assets version is not the current one
        boolean different = curVersion != assetsVersion;
        String result =
                AssetCopier.copyManifestAssets(context.getAssets(), modelDir, "config.txt",
                    4096, different)
                    + "\n";
        msg = "assets different, cur: " + curVersion + ", pre: " + preVersion;
        // Saved only after the copy returns; if the copy throws IOException, the version is not
        // saved and the next call sees a difference again.
        saveAssetsVersion();
        return result;
    }

    public int getAssetsVersion() {
        return TranslatePrefs.getPrefs()
            .getInt("key_sp_assets_version", 0);
    }

    public final void saveAssetsVersion() {
        TranslatePrefs.getPrefs().edit().putInt("key_sp_assets_version", 2)
            .apply();
    }
}
