/*
 * Exercises app-shell jobs under Robolectric: the update check's answer, home's update offer and
 * its hand-off to the installer, the accessibility service's manifest entry, the engine service's
 * bind, and the dex loader page. Before each test, pauseFrames and clearFileProviderRoots reset
 * process-wide state that earlier tests leave behind. The update tests first mark the privacy
 * dialogs as accepted through agreed(). Waits go through Screens.waitFor, which gives background
 * requests real time and moves the main looper's clock, so asynchronous answers arrive before the
 * asserts.
 */
package com.evrovan.translator;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.widget.TextView;

import com.evrovan.translator.ancillary.STTranslateAccessibilityService;
import com.evrovan.translator.app.multidex.DexLoadingActivity;
import com.evrovan.translator.app.multidex.SogouMultiDexApplication;
import com.evrovan.translator.home.EntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.translate.remote.TranslateService;
import app.upgrade.ApkUpgradeCallback;
import app.upgrade.UpgradeApkBean;
import app.upgrade.UpgradeManager;
import folder.cache.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check and install, the accessibility service's listing, the engine service's bind. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppShellJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pacedFrames() {
        Screens.pauseFrames();
        // Needed by the install test: its APK reaches the installer through FileProvider, whose
        // cached roots would otherwise point at an earlier test's storage folders.
        Screens.clearFileProviderRoots();
    }

    /** The stand-in answers this version as the newest. */
    @Test
    public void updateCheckAnswersNewestForThisVersion() {
        agreed();
        UpgradeApkBean[] answer = new UpgradeApkBean[1];
        // The answer comes back through the callback, so the one-element array lets the anonymous
        // class store it.
        UpgradeManager.instance.requestUpgradeInfo(28, new ApkUpgradeCallback() {
            @Override
            public void onUpgradeReady(UpgradeApkBean bean) {
                answer[0] = bean;
            }

            // A failure leaves answer[0] null, so the wait below runs out after 60 tries and the
            // assertion fails.
            @Override
            public void onUpgradeFailed() {
            }
        });
        assertTrue(Screens.waitFor(() -> answer[0] != null));
        assertEquals(5210, answer[0].getVersionCode());
        assertFalse(answer[0].isUpgradeRequired());
    }

    /** On an older version home offers the update; upgrading downloads the APK and hands it to the installer. */
    @Test
    public void olderVersionIsOfferedTheDownloadAndInstalls() throws Exception {
        agreed();
        // Lowers the installed versionCode seen by the package manager to 5100, below the 5210
        // answered in the test above, so home finds a newer version and shows its offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5100;
        Robolectric.buildActivity(EntryActivity.class).setup();
        // Home's check is asynchronous; requiring upgrade_positive tells the offer apart from any
        // other dialog.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_positive) != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("5.2.1版本", ((TextView) offer.findViewById(R.id.upgrade_version)).getText().toString());
        // Until layout, save would draw into a 1×1 bitmap, since it takes at least 1 for each
        // side; this wait's result isn't asserted.
        Screens.waitFor(() -> offer.getWindow().getDecorView().getWidth() > 1);
        Screens.save(offer.getWindow().getDecorView(), "upgrade-offer");
        offer.findViewById(R.id.upgrade_positive).performClick();
        Intent[] install = new Intent[1];
        // Each try takes the next started activity off the queue and drops any that isn't
        // ACTION_VIEW. The first VIEW intent is kept, so activities started before the installer
        // don't end the wait.
        assertTrue(Screens.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        }));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK goes out as a content URI under the app's FileProvider authority rather than as
        // a file path.
        assertEquals("com.evrovan.translator.fileProvider", install[0].getData().getAuthority());
    }

    /** The system finds the accessibility service with its configuration. */
    @Test
    public void accessibilityServiceIsListed() {
        // GET_META_DATA is what fills serviceInfo.metaData for the read below.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("android.accessibilityservice.AccessibilityService"), PackageManager.GET_META_DATA);
        ResolveInfo ours = null;
        for (ResolveInfo info : services) {
            if (STTranslateAccessibilityService.class.getName().equals(info.serviceInfo.name)) {
                ours = info;
            }
        }
        assertNotNull(ours);
        // The meta-data entry holds the resource id of the XML configuration.
        assertEquals(R.xml.accessibility_service_config, ours.serviceInfo.metaData.getInt("android.accessibilityservice"));
    }

    /** Binding the engine service gives its translator, the untranslating fallback where the native engine is missing. */
    @Test
    public void engineServiceBindsWithFallback() throws Exception {
        // Two TranslateService types meet here: the fully qualified one is the Android service
        // that is created and bound, and the imported one is the interface its binder is cast to.
        IBinder binder = Robolectric.buildService(com.evrovan.translate.service.TranslateService.class).create().get()
                .onBind(new Intent("com.evrovan.translate"));
        String[] lines = ((TranslateService) binder).translate("en", "zh-CHS", new String[]{"good morning"});
        // The fallback returns each input line unchanged.
        assertEquals("good morning", lines[0]);
    }

    /** The loader page, opened with the lock the updated app's main process waits on, installs and deletes it, then closes. */
    @Test
    public void dexLoaderDeletesTheLockAndCloses() throws Exception {
        // The lock file must exist before the page starts; the page gets its absolute path through
        // the intent extra.
        File lock = new File(app.getFilesDir(), SogouMultiDexApplication.DEX_LOCKING_FILE);
        assertTrue(lock.createNewFile());
        Activity loader = Robolectric.buildActivity(DexLoadingActivity.class, new Intent(app, DexLoadingActivity.class)
                .putExtra(SogouMultiDexApplication.KEY_DEX_LOCKING_PATH, lock.getAbsolutePath())).setup().get();
        assertTrue(Screens.waitFor(() -> !lock.exists()));
        // This wait gets 80 tries with 100 ms steps instead of the default 60, up to about 8 s of
        // real and looper time.
        assertTrue(Screens.waitFor(loader::isFinishing, 80, 100));
    }

    /**
     * Sets both privacy flags; FirstStartTest shows that with only v2 set, the splash still shows
     * its policy dialog.
     */
    private static void agreed() {
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v3", true);
    }
}
