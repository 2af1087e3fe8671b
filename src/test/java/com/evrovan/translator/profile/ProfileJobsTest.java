package com.evrovan.translator.profile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrovan.translator.R;
import com.evrovan.translator.cameratranslate.history.ui.CameraHistoryListActivity;
import com.evrovan.translator.collect.view.article.CollectArticleActivity;
import com.evrovan.translator.hegui.PrivacySettingActivity;
import com.evrovan.translator.hegui.UserInfoDownloadActivity;
import com.evrovan.translator.offline.activity.OfflinePackageActivity;
import com.evrovan.translator.profile.about.AboutActivityNew;
import com.evrovan.translator.profile.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" page and the screens its rows open (jobs L1-L7, D8, H3, J1 of the job map). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** L1: the home's "mine" entry opens the profile page, which shows the login header and its rows. */
    @Test
    public void profileCentreOpensWithItsRows() {
        Activity profile = openProfile();
        assertNotNull(profile.findViewById(R.id.user_account_statute));
        assertNotNull(profile.findViewById(R.id.settings));
        assertNotNull(profile.findViewById(R.id.offline_package));
    }

    /** L2: the settings row opens the settings page. */
    @Test
    public void settingsRowOpensSettings() {
        open(clickOnProfile(R.id.settings), TranslatorSettingActivity.class);
    }

    /** L3: help and feedback opens the feedback form. */
    @Test
    public void helpRowOpensFeedback() {
        open(clickOnProfile(R.id.about_and_help), FeedbackActivity.class);
    }

    /** L4: the survey row opens the survey page. */
    @Test
    public void surveyRowOpensSurvey() {
        open(clickOnProfile(R.id.survey), SurveyActivity.class);
    }

    /** L5: the about row opens the about page, which shows its update row through its binding. */
    @Test
    public void aboutRowOpensAboutPage() {
        Activity about = open(clickOnProfile(R.id.about_us), AboutActivityNew.class);
        assertTrue(about.findViewById(R.id.about_status_text).isShown());
        assertTrue(about.findViewById(R.id.record_action_translate_bg).isShown());
    }

    /** L6: privacy and security opens the hub, whose download row opens the personal-data export. */
    @Test
    public void privacyHubLeadsToDataExport() {
        Activity hub = open(clickOnProfile(R.id.privacy_and_security), PrivacySettingActivity.class);
        hub.findViewById(R.id.pri_sett_info_download).performClick();
        open(shadowOf(app).getNextStartedActivity(), UserInfoDownloadActivity.class);
    }

    /** H3: the favourites row opens the favourite articles. */
    @Test
    public void favouritesRowOpensArticles() {
        open(clickOnProfile(R.id.my_collection), CollectArticleActivity.class);
    }

    /** L7: the offline package row opens the package list. */
    @Test
    public void offlineRowOpensPackages() {
        open(clickOnProfile(R.id.offline_package), OfflinePackageActivity.class);
    }

    /** D8: the photo history row opens the camera history album. */
    @Test
    public void cameraHistoryRowOpensAlbum() {
        open(clickOnProfile(R.id.camera_history), CameraHistoryListActivity.class);
    }

    /** J1: the cross-app row opens the floating-ball settings, marked as coming from the profile. */
    @Test
    public void crossAppRowOpensFloatBallSettings() {
        Intent intent = clickOnProfile(R.id.cross_system_settings);
        assertEquals(2, intent.getIntExtra("from", 0));
        open(intent, CrossingSettingInAppActivity.class);
    }

    private Activity openProfile() {
        ProfileActivity.Companion.launch(app, false);
        return open(shadowOf(app).getNextStartedActivity(), ProfileActivity.class);
    }

    private Intent clickOnProfile(int row) {
        openProfile().findViewById(row).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
