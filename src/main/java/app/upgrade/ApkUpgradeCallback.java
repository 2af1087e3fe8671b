/*
 * Receives either the parsed upgrade description or a plain failure signal.
 */
package app.upgrade;

import org.jetbrains.annotations.NotNull;

public interface ApkUpgradeCallback {
    void onUpgradeReady(@NotNull UpgradeApkBean upgradeApk);

    void onUpgradeFailed();
}
