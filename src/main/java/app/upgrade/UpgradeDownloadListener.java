/*
 * Reports a download's start, its finished APK file, or its failure.
 */
package app.upgrade;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface UpgradeDownloadListener {
    void onDownloadStart();

    void onDownloadComplete(@NotNull File apk);

    void onDownloadFailed();
}
