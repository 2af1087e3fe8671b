/*
 * Handles the network response for the upgrade-info request. On success it stores the bean as
 * UpgradeManager's current bean and then forwards it to the wrapped callback. On error it forwards
 * only a failure.
 */
package app.upgrade;

import app.network.ResponseCallback;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import ocr.translate.Logger2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpgradeInfoCallback implements ResponseCallback<UpgradeApkBean> {
    public final ApkUpgradeCallback callback;

    @Override
    public void onSuccess(@NotNull UpgradeApkBean data, @Nullable NetworkRequest request) {
        UpgradeManager instance = UpgradeManager.instance;
        // Runs before onUpgradeReady, so a listener that starts a download straight away finds the
        // bean; startDownload fails without one.
        instance.setCurrentBean(data);

        Logger2.logDebugWithTag("UpgradeApk", "getUpgradeApkBean success: " + data);
        this.callback.onUpgradeReady(data);
    }

    @Override
    public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
        Logger2.logErrorWithTag("UpgradeApk", "onError");
        this.callback.onUpgradeFailed();
    }

    public UpgradeInfoCallback(ApkUpgradeCallback callback) {
        super();
        this.callback = callback;
    }
}
