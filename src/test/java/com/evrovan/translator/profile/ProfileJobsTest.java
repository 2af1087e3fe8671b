/*
 * Robolectric tests that drive the profile page the way a user does. Every test but the download
 * one builds ProfileActivity, clicks one of its rows, and builds the activity that click started
 * through open(), which checks the intent's target class and runs the main looper. The tests then
 * work the opened screen and check preferences, toasts, dialogs, files or further started intents.
 * Started intents are read in order from the application's shadow queue. Work that finishes off
 * the main thread is awaited with SignIn.waitFor polling rather than a fixed idle.
 */
package com.evrovan.translator.profile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.Screens;
import com.evrovan.translator.SignIn;
import com.suke.widget.SwitchButton;
import com.evrovan.translator.texttranslate.worddetail.commonused.ModuleOrderAdjustActivity;
import com.evrovan.translator.hegui.AppPermissionListActivity;
import com.evrovan.translator.hegui.PrivacySettingActivity;
import com.evrovan.translator.hegui.UserInfoDownloadActivity;
import com.evrovan.translator.offline.activity.OfflinePackageActivity;
import com.evrovan.translator.profile.about.AboutActivityNew;
import com.evrovan.translator.profile.feedback.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dict.offline.bean.OfflinePackageInfoBean;
import app.offline.OfflinePackageLoader;
import folder.cache.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" page and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Each getNextStartedActivity call on this application's shadow removes the intent it returns,
     * so every read must follow the click that started that activity, and a skipped read shifts
     * all later ones.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreedToPrivacy() {
        // Written before each test through the PreferenceManager singleton, the same instance the
        // settings assertions below read back.
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
        Screens.clearFileProviderRoots();
    }

    /** The settings rows change their settings; the dictionary row opens the order page with its rows. */
    @Test
    public void settingsRowsChangeWhatTheyChange() {
        // clickOnProfile returns the intent the row started, and open fails unless that intent
        // targets the settings activity.
        Activity settings = open(clickOnProfile(R.id.settings), TranslatorSettingActivity.class);
        ((SwitchButton) settings.findViewById(R.id.sb_copy)).toggle(false);
        ((SwitchButton) settings.findViewById(R.id.sb_auto_collect)).toggle(false);
        // The default passed is true, so this passes only if the toggle actually wrote false; a
        // key that was never written would read true and fail.
        assertFalse(PreferenceManager.getInstance().getBoolean("can_get_copy_content", true));
        assertFalse(PreferenceManager.getInstance().getBoolean("auto_collect", true));
        settings.findViewById(R.id.rl_dict_setting).performClick();
        // The dictionary row's click queued this intent; reading it right after the click keeps
        // the queue in step.
        Activity order = open(shadowOf(app).getNextStartedActivity(), ModuleOrderAdjustActivity.class);
        RecyclerView rows = order.findViewById(R.id.rlAdjustModules);
        assertTrue(rows.isShown());
        // More than one child means the adapter laid out at least two module rows, not an empty or
        // single-row list.
        assertTrue(rows.getChildCount() > 1);
        assertTrue(order.findViewById(R.id.tvRevert).isShown());
    }

    /** Feedback checks its text, then sends text and a picture to the stand-in and closes. */
    @Test
    public void feedbackWithTextAndPictureIsReceived() throws Exception {
        Activity form = open(clickOnProfile(R.id.about_and_help), FeedbackActivity.class);
        RecyclerView modules = form.findViewById(R.id.feedback_model_main_list);
        // Selects the first module row before typing, so both submits below run with a module
        // chosen.
        modules.getChildAt(0).performClick();
        EditText content = form.findViewById(R.id.et_content);
        content.setText("abc");
        form.findViewById(R.id.feedback_submit).performClick();
        // "abc" is three characters, under the five-character minimum the toast states, so submit
        // leaves the form open and only toasts.
        assertEquals("至少输入5个字", ShadowToast.getTextOfLatestToast());

        // A real 40×30 PNG is written to the cache directory so the picture row has an existing
        // file to read.
        File picture = new File(app.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // System properties are process-wide, so the path is set only around the click and cleared
        // right after, keeping it out of later tests.
        System.setProperty("app.gallery", picture.getPath());
        form.findViewById(R.id.feedback_select_picture_recyclerview).performClick();
        System.clearProperty("app.gallery");
        // Nine characters, which clears the five-character minimum, so this submit goes through.
        content.setText("翻译结果里少了一句");
        form.findViewById(R.id.feedback_submit).performClick();
        // Polls until the form is finishing; if it never finishes, waitFor returns false and the
        // assert fails.
        assertTrue(SignIn.waitFor(form::isFinishing));
        // Only the start of the toast text is matched.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("感谢您的反馈"));
    }

    /** The survey sends its score and contact and closes. */
    @Test
    public void surveySubmits() {
        Activity survey = open(clickOnProfile(R.id.survey), SurveyActivity.class);
        ((SeekBar) survey.findViewById(R.id.sb_survey_grade)).setProgress(90);
        ((EditText) survey.findViewById(R.id.et_survey_contact)).setText("reader@example.com");
        survey.findViewById(R.id.btn_survey_submit).performClick();
        assertTrue(SignIn.waitFor(survey::isFinishing));
    }

    /** The about row opens the about page, which shows its update row through its binding; on an older
     *  version, 检查更新 offers the download of the new one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutRowOpensAboutPage() throws Exception {
        // Set on the shadow package info before the page opens, so the update check reads this
        // versionCode as the installed one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5100;
        Activity about = open(clickOnProfile(R.id.about_us), AboutActivityNew.class);
        assertTrue(about.findViewById(R.id.about_status_text).isShown());
        assertTrue(about.findViewById(R.id.record_action_translate_bg).isShown());
        java.util.ArrayList<View> back = new java.util.ArrayList<>(); // what a screen reader reads for the back arrow
        about.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertFalse(back.isEmpty());
        ((View) about.findViewById(R.id.about_status_text).getParent()).performClick();
        // The offer dialog appears only after the asynchronous check, so the poll waits for a
        // latest dialog that also contains upgrade_positive; an earlier dialog without that button
        // does not satisfy it.
        assertTrue(SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_positive) != null));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("5.2.1版本", ((TextView) offer.findViewById(R.id.upgrade_version)).getText().toString());
        Screens.save(offer.getWindow().getDecorView(), "about-upgrade");
    }

    /** Once the new version is downloaded, 检查更新 asks to install it, and 立即安装 hands that APK to the installer. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutInstallsDownloadedApk() throws Exception {
        // Robolectric resets the package manager between tests, so the versionCode is set again
        // here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5100;
        Activity about = open(clickOnProfile(R.id.about_us), AboutActivityNew.class);
        // The tappable update row is the parent of the status text, not the text view itself.
        View check = (View) about.findViewById(R.id.about_status_text).getParent();
        Screens.tap(check);
        assertTrue(SignIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_positive));
        // The download is started as an ACTION_VIEW intent; its data URI is kept to compare with
        // the installer's intent later.
        Intent downloaded = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, downloaded.getAction());
        // A second tap on the same row, now that a download exists, must bring up the install
        // dialog, which has btn_confirm instead of the upgrade buttons.
        Screens.tap(check);
        assertTrue(SignIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("检测到您已完成新版本下载\n是否立即安装", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        Screens.save(ask.getWindow().getDecorView(), "about-install");
        Screens.tap(ask.findViewById(R.id.btn_confirm));
        Intent installer = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The standard APK MIME type, which Android routes to the package installer.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer must receive the same URI the download produced, not some other file.
        assertEquals(downloaded.getData(), installer.getData());
    }

    /**
     * Polls the started-activity queue until something appears. The one-element array lets the
     * lambda keep the intent it popped, since that call removed it and a second read would not
     * return it.
     */
    private Intent waitForStarted() {
        Intent[] started = {null};
        assertTrue("nothing was started", SignIn.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        return started[0];
    }

    /** From the privacy hub, the personal-data row's 下载 exports the logged-in user's data. */
    @Test
    public void personalDataExports() {
        // Signed in before any page opens, because the export is of the logged-in user's data.
        SignIn.as("13800138005");
        // Granted before the hub opens, so the export runs with write storage already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity hub = open(clickOnProfile(R.id.privacy_and_security), PrivacySettingActivity.class);
        hub.findViewById(R.id.pri_sett_info_download).performClick();
        Activity export = open(shadowOf(app).getNextStartedActivity(), UserInfoDownloadActivity.class);
        RecyclerView rows = export.findViewById(R.id.rlUserInfoDownloadList);
        assertEquals("个人资料", ((TextView) rows.getChildAt(0).findViewById(R.id.tvUserInfoDownloadName)).getText().toString());
        // Taps the download button inside the first row, not the row itself.
        rows.getChildAt(0).findViewById(R.id.tvUserInfoDownload).performClick();
        TextView done = export.findViewById(R.id.tvCompleteTitle);
        assertTrue(SignIn.waitFor(done::isShown));
        assertEquals("下载成功", done.getText().toString());
    }

    /** The offline package list comes from the stand-in (asked for at home start); a package downloads and unpacks. */
    @Test
    public void offlinePackageListShowsAndOneDownloads() {
        // Asks the shared loader singleton for the list directly, instead of counting on a home
        // screen having asked.
        OfflinePackageLoader.getInstance().requestOfflinePackageList(47, null);
        // Earlier tests leave the static list with their own files folders; wait for this app's list to be saved.
        assertTrue(SignIn.waitFor(() -> !OfflinePackageLoader.getInstance().getPackages().isEmpty()
                && OfflinePackageLoader.getInstance().getPackages().get(0).getDirectory().startsWith(app.getFilesDir().getPath())));
        Activity page = open(clickOnProfile(R.id.offline_package), OfflinePackageActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Rows arrive asynchronously, so the list is polled until at least one is laid out.
        assertTrue(SignIn.waitFor(() -> list.getChildCount() > 0));
        TextView name = list.getChildAt(0).findViewById(R.id.text);
        // The shown name doubles as the failure message, so a mismatch reports what the row
        // actually said.
        assertTrue(name.getText().toString(), name.getText().toString().endsWith("离线包"));
        list.getChildAt(0).findViewById(R.id.installOfflinePack).performClick();
        OfflinePackageInfoBean first = OfflinePackageLoader.getInstance().getPackages().get(0);
        // mt_version.json exists in the package directory only after the archive has been
        // unpacked, so this wait covers both the download and the unpack.
        assertTrue(SignIn.waitFor(() -> new File(first.getDirectory(), "mt_version.json").exists()));
    }

    /** A package download whose server cannot be reached ends as failed, not as downloading for ever. */
    @Test
    public void unreachablePackageDownloadEndsAsFailed() {
        download.DownloadInfo info = new download.DownloadInfo();
        info.taskKey = "unreachable";
        info.setFileName("unreachable.zip");
        info.saveDir = app.getFilesDir().getPath();
        // The .invalid domain is reserved never to resolve, so the connection fails without
        // touching the network.
        info.url = "https://nowhere.invalid/unreachable.zip";
        // A one-element array lets the anonymous observer record the latest state it saw; only the
        // last value is kept, and progress callbacks are ignored.
        int[] state = {0};
        download.DownloadManager.DownloadObserver observer = new download.DownloadManager.DownloadObserver() {
            @Override
            public void onDownloadStateChanged(download.DownloadInfo changed) {
                state[0] = changed.state;
            }

            @Override
            public void onDownloadProgressChanged(download.DownloadInfo changed) {
            }
        };
        // Registered before the start call, so no state change can be missed.
        download.DownloadManager.getInstance().registerObserver(observer);
        download.DownloadManager.getInstance().startDownload(info, "1");
        // Polls until the observer has recorded state 4; a task stuck in any other state makes
        // waitFor give up and the assert fail.
        assertTrue(SignIn.waitFor(() -> state[0] == 4));
        // DownloadManager is a process-wide singleton, so the observer is removed to stop it
        // receiving later tests' downloads.
        download.DownloadManager.getInstance().unregisterObserver(observer);
    }

    /**
     * The companion launch only queues an intent on the application; the activity exists once open
     * builds it.
     */
    private Activity openProfile() {
        ProfileActivity.Companion.launch(app, false);
        return open(shadowOf(app).getNextStartedActivity(), ProfileActivity.class);
    }

    /**
     * Builds a fresh profile page on every call, clicks the row, and runs the main looper for a
     * second so posted click handlers start their activity. The returned intent may be null, which
     * open reports.
     */
    private Intent clickOnProfile(int row) {
        openProfile().findViewById(row).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Fails on a null intent or a wrong target class, builds the activity through setup (create,
     * start, resume), runs the looper, and fails if the activity finished itself while starting.
     */
    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /**
     * Runs only main-looper tasks due within one simulated second; background threads are not
     * waited on here, which is why waits elsewhere use SignIn.waitFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** 系统权限管理 shows the storage row on when storage is granted, and the camera row off. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void permissionListShowsGrantedStorage() throws Exception {
        // Granted before the list opens, so the storage switch is built checked.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity hub = open(clickOnProfile(R.id.privacy_and_security), PrivacySettingActivity.class);
        hub.findViewById(R.id.pri_sett_app_set).performClick();
        Activity list = open(shadowOf(app).getNextStartedActivity(), AppPermissionListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rlPermissionList);
        // Only the second and third rows are checked, storage and camera by position; the first
        // row is not inspected.
        assertEquals("存储", ((TextView) rows.getChildAt(1).findViewById(R.id.tvPermissionName)).getText().toString());
        assertTrue(((SwitchButton) rows.getChildAt(1).findViewById(R.id.sbPermissionSwitch)).isChecked());
        assertEquals("相机", ((TextView) rows.getChildAt(2).findViewById(R.id.tvPermissionName)).getText().toString());
        assertFalse(((SwitchButton) rows.getChildAt(2).findViewById(R.id.sbPermissionSwitch)).isChecked());
        Screens.save(list, "permissions");
    }
}
