/*
 * Decides when to offer an app update on the home screen, and uses the shared
 * app.upgrade.UpgradeManager.instance to fetch upgrade info, download the APK and locate the
 * cached APK. checkUpgrade shows a download dialog while no APK is cached and an install dialog
 * once one is. Closing either dialog is counted in preferences under keys suffixed with the
 * offered version code, so each new version starts from zero. Those counts and the last close time
 * limit how often the dialogs return. Status messages go to showToast, which passes them to the
 * debug log.
 */
package home.upgrade;

import com.evrovan.translator.R;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evrovan.translator.app.SogouApplication;

import app.display.ApkInstaller;
import app.upgrade.ApkUpgradeCallback;
import app.upgrade.UpgradeApkBean;
import app.upgrade.UpgradeDownloadListener;
import update.report.UpgradeReporter;
import app.upgrade.dialog.UpgradeDialogHelper;
import app.util2.DayUtils;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpgradeManager {
    public final void checkUpgrade(@NotNull final ContextProvider contextProvider) {
        Intrinsics.checkParameterIsNotNull(contextProvider, "contextProvider");
        // Without a connection no request is made and no dialog can appear.
        if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getContext())) {
            return;
        }
        app.upgrade.UpgradeManager.instance.requestUpgradeInfo(28, new ApkUpgradeCallback() {
            public void onUpgradeFailed() {
                showToast("onGetUpgradeBeanError");
            }

            public void onUpgradeReady(@NotNull UpgradeApkBean bean) {
                Intrinsics.checkParameterIsNotNull(bean, "bean");
                app.upgrade.UpgradeManager instance = app.upgrade.UpgradeManager.instance;
                // While a download is running, this check offers no dialog.
                if (instance.isDownloading()) {
                    showToast("正在下载新版");
                } else if (bean.isUpgradeRequired()) {
                    showToast("点击检查更新");
                    File file = instance.getCachedApkFile();
                    int versionCode = bean.getVersionCode();
                    // The context is fetched when the answer arrives, not when the check started;
                    // a null context skips both dialogs.
                    Context context = contextProvider.getContext();
                    if (context != null) {
                        Context context1 = context;
                        if (file == null) {
                            // need download
                            if (bean.isForceAlert()) {
                                if (shouldShowUpgradeDialog(versionCode)) {

                                    UpgradeDialogHelper.INSTANCE.showUpgradeDialog(UpgradeReporter.Companion.getInstance().getHomePage(), context, bean,
                                            layoutInflater, new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View v) {
                                                    downloadNewVersion();
                                                }

                                            }, new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View v) {
                                                    // Closing records both a count and a time, which
                                                    // shouldShowUpgradeDialog reads to space out the
                                                    // next offer.
                                                    incrementUpgradeCloseTimes(versionCode);
                                                    saveUpgradeCloseTimestamp(versionCode);
                                                }

                                            });
                                }
                            } else {
                                showToast("isForce notAlert");
                            }
                        } else {
                            // alert install
                            if (shouldShowInstallDialog(versionCode)) {
                                UpgradeDialogHelper.INSTANCE.showInstallDialog(context1, new View.OnClickListener() {
                                    public final void onClick(View v) {
                                        installDownloadedApk();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        incrementInstallCloseTimes(versionCode);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    showToast("已经是最新版本");
                }

            }
        });
    }

    public final void incrementInstallCloseTimes(int versionCode) {
        long install_count = getInstallCloseTimes(versionCode);
        install_count += 1;
        PreferenceManager.getInstance().putLong("key_close_install_window_times" + versionCode, install_count);
    }

    public final void incrementUpgradeCloseTimes(int versionCode) {
        long upgrade_count = getUpgradeCloseTimes(versionCode);
        PreferenceManager.getInstance().putLong("key_close_upgrade_window_times" + versionCode, upgrade_count + 1);
    }

    /**
     * Limits the download dialog per version. With fewer than 2 closes it needs at least 1 day
     * since the last close; with 2 or more closes it needs at least 7 days. For example, 1 close
     * and a span of 0 days gives false, while 3 closes and 8 days gives true. Before any close the
     * stored time is 0, so the span is measured from the epoch.
     */
    public final boolean shouldShowUpgradeDialog(int versionCode) {
        boolean shouldShow = false;
        long upgradeCloseTimes = UpgradeManager.this.getUpgradeCloseTimes(versionCode);
        long closeSpanDay = UpgradeManager.this.getUpgradeCloseSpanDays(versionCode);

        showToast("closeTimes: " + upgradeCloseTimes + " , closeSpanDay: " + closeSpanDay);
        if (upgradeCloseTimes >= 2) {
            if (closeSpanDay >= 7) {
                shouldShow = true;
            }
        } else {
            if (closeSpanDay >= 1) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    /**
     * The install dialog appears only until it has been closed once for this version code; after
     * that it is not shown again for that version.
     */
    public final boolean shouldShowInstallDialog(int versionCodeFromNet) {
        long upgradeCloseTypes = getInstallCloseTimes(versionCodeFromNet);
        if (upgradeCloseTypes < 1) {
            return true;
        } else {
            return false;
        }
    }

    public final long getUpgradeCloseSpanDays(int versionCodeFromNet) {
        // The key is the prefix plus the version code; for example, version 42 reads
        // key_close_upgrade_window_timestamp42. getLong falls back to 0 when nothing was saved.
        Long lastCloseTimeMillion = PreferenceManager.getInstance().getLong("key_close_upgrade_window_timestamp" + versionCodeFromNet, 0L);
        long currentTimeMillion = System.currentTimeMillis();
        return DayUtils.spanDays(lastCloseTimeMillion, currentTimeMillion);
    }

    public final long getInstallCloseTimes(int versionCodeFromNet) {
        return PreferenceManager.getInstance().getLong("key_close_install_window_times" + versionCodeFromNet, 0L);
    }

    public final long getUpgradeCloseTimes(int versionCodeFromNet) {
        return PreferenceManager.getInstance().getLong("key_close_upgrade_window_times" + versionCodeFromNet, 0L);
    }

    public final void downloadNewVersion() {
        if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getContext())) {
            showResToast(R.string.error_network_disabled);
            return;
        }
        showToast("正在下载新版");
        // On completion the installer starts straight away with the downloaded file, without going
        // through the install dialog.
        app.upgrade.UpgradeManager.instance.startDownload(new UpgradeDownloadListener() {
            public void onDownloadFailed() {
                showToast("点击检查更新");
                showResToast(R.string.error_network_connection_error);
            }

            public void onDownloadStart() {
                showToast("正在下载新版");
            }

            public void onDownloadComplete(@NotNull File apk) {
                Intrinsics.checkParameterIsNotNull(apk, "apk");
                ApkInstaller.install(SogouApplication.Companion.getContext(), apk);
                showToast("点击检查更新");
            }
        });
    }

    public final void installDownloadedApk() {
        app.upgrade.UpgradeManager instance = app.upgrade.UpgradeManager.instance;
        File apk = instance.getCachedApkFile();
        // Does nothing when no APK is cached or when the cached file has been removed.
        if (apk != null && apk.exists()) {
            ApkInstaller.install(SogouApplication.Companion.getContext(), apk);
        }
    }

    /**
     * Resolves the resource through the application; if no application is available, the message
     * is dropped.
     */
    public final void showResToast(int id) {
        Application application = SogouApplication.Companion.getApplication();
        if (application != null) {
            String text = application.getString(id);
            if (text != null) {
                showToast(text);
            }

        }
    }

    /**
     * Passes the message to the debug log under the tag HomeUpgradeManager; no Toast is created
     * here.
     */
    public final void showToast(String valueStr) {
        String value = valueStr;
        Logger2.logDebugWithTag("HomeUpgradeManager", value);
    }

    public final void saveUpgradeCloseTimestamp(int versionCodeFromNet) {
        long currentTimeMillion = System.currentTimeMillis();
        PreferenceManager.getInstance().putLong("key_close_upgrade_window_timestamp" + versionCodeFromNet, currentTimeMillion);
    }

    /**
     * Handed to UpgradeDialogHelper to inflate the download dialog.
     */
    public final LayoutInflater layoutInflater;

    public UpgradeManager(@NotNull LayoutInflater layoutInflater) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "layoutInflater");
        this.layoutInflater = layoutInflater;
    }

    /**
     * Lets the caller return null when no screen is available, which makes checkUpgrade skip its
     * dialogs.
     */
    public interface ContextProvider {
        @Nullable
        Context getContext();
    }
}
