/*
 * Drives the writing assistant's correction flow end to end under Robolectric. The editor() helper
 * opens the writing home, clicks its top entry and opens the editor from the intent that click
 * started. Each test then types an essay and taps correct. The main test follows the started
 * intent into the correction page, waits for its word and sentence lists, cancels one correction,
 * sends an error report (checked through the request log), opens the comparison page, and finally
 * reopens the home. The before and after hooks set the privacy flag and call Screens.closeAll
 * around every test.
 */
package com.evrovan.translator.writeassistant;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.translator.R;
import com.evrovan.translator.writeassistant.correct.CorrectActivity;
import com.evrovan.translator.writeassistant.correct.contract.ContrastCorrectActivity;
import com.evrovan.translator.writeassistant.writingedit.WritingEditActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import folder.cache.PreferenceManager;

import static com.evrovan.translator.writeassistant.Screens.open;
import static com.evrovan.translator.writeassistant.Screens.save;
import static com.evrovan.translator.writeassistant.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An essay typed in the writing editor comes back corrected and polished, and is offered again on the writing home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CorrectionJobTest {

    /**
     * Shared by the helpers and tests; shadowOf(app) exposes the queue of activities started from
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        Screens.closeAll();
    }

    @Before
    public void agreed() {
        // Runs before each test, so the flag is already stored when the first screen opens.
        PreferenceManager.getInstance().putBoolean("privacy_protocol_shown_v2", true);
    }

    /**
     * Reaches the editor by the same click a user makes; the assertEquals stops the test if the
     * top entry starts any other class.
     */
    private Activity editor() {
        Activity home = open(WritingEnterActivity.class, new Intent());
        home.findViewById(R.id.clEnterTop).performClick();
        // getNextStartedActivity removes the intent from the queue, so later peeks see only
        // activities started after this one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WritingEditActivity.class.getName(), intent.getComponent().getClassName());
        return open(WritingEditActivity.class, intent);
    }

    /** Two wrong sentences are marked with their corrections; cancelling one keeps the writer's word; a report is sent. */
    @Test
    public void essayComesBackCorrectedAndPolished() throws Exception {
        Activity editor = editor();
        ((EditText) editor.findViewById(R.id.etInput)).setText("I has a dog. It is fine. He go to school.");
        editor.findViewById(R.id.tvCorrect).performClick();
        // The correction page may start some time after the click, so the test polls with peek,
        // which leaves the intent queued for the get on the next line.
        assertTrue(waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent result = shadowOf(app).getNextStartedActivity();
        CorrectActivity page = open(CorrectActivity.class, result);
        TextView essay = page.findViewById(R.id.correct_tv);
        assertTrue(essay.getText().toString(), essay.getText().toString().contains("have"));
        RecyclerView words = page.findViewById(R.id.rlWordCorrect);
        RecyclerView polished = page.findViewById(R.id.rlSentenceCorrect);
        // Both lists must have rows before the snapshot is taken and the first word row is
        // clicked.
        assertTrue(waitUntil(() -> words.getChildCount() > 0 && polished.getChildCount() > 0));
        save(page.getWindow().getDecorView(), "writing-corrected");

        words.getChildAt(0).performClick();
        assertTrue(waitUntil(() -> essay.getText().toString().contains("I has") && texts(polished).contains("I has a dog")));
        save(page.getWindow().getDecorView(), "writing-cancelled");

        // Counts pieces rather than matches: a log with two recordPolished entries splits into 3
        // pieces, and a missing log gives "" which splits into 1, so only the increase matters.
        int reports = log().split("recordPolished").length;
        page.findViewById(R.id.clReportError).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertNotNull(report);
        report.findViewById(R.id.sentences_wrong_check).performClick();
        report.findViewById(R.id.corr_report_sumbit).performClick();
        assertTrue(waitUntil(() -> log().split("recordPolished").length > reports));
        // Advances the main looper clock by two seconds, so tasks posted with a delay after the
        // submit run before the menu is searched.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        // 更多 offers the before/after comparison, which shows the essay and its correction.
        find(page.getWindow().getDecorView(), "更多").performClick();
        // Lets the menu's dialog appear before getLatestDialog reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_contrast).performClick();
        Activity contrast = open(ContrastCorrectActivity.class, shadowOf(app).getNextStartedActivity());
        String before = ((TextView) contrast.findViewById(R.id.contract_before_tv)).getText().toString();
        String after = ((TextView) contrast.findViewById(R.id.contract_after_tv)).getText().toString();
        save(contrast.getWindow().getDecorView(), "writing-contrast");
        assertTrue(before, before.contains("He go to school."));
        assertTrue(after, after.contains("He goes to school."));

        // Back on the writing home, the essay is offered as the last article.
        Screens.closeAll();
        // A fresh home is opened after closeAll, so whatever it shows comes from stored state, not
        // from the screens above.
        Activity home = open(WritingEnterActivity.class, new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.rlEnterRecord).isShown());
        // The record starts with the text as typed, not its corrected form.
        assertTrue(((TextView) home.findViewById(R.id.tvEnterRecordContent)).getText().toString().startsWith("I has a dog."));
        save(home.getWindow().getDecorView(), "writing-home");
    }

    /** Ticking a reason in the report dialog leaves its submit button enabled for a finger. */
    @Test
    public void reportReasonKeepsSubmitEnabled() {
        Activity editor = editor();
        ((EditText) editor.findViewById(R.id.etInput)).setText("I has a dog. He go to school.");
        editor.findViewById(R.id.tvCorrect).performClick();
        assertTrue(waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        CorrectActivity page = open(CorrectActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView polished = page.findViewById(R.id.rlSentenceCorrect);
        assertTrue(waitUntil(() -> polished.getChildCount() > 0));
        page.findViewById(R.id.clReportError).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.sentences_wrong_check).performClick();
        // Only the enabled state is checked here; the submit button is never clicked.
        assertTrue(report.findViewById(R.id.corr_report_sumbit).isEnabled());
    }

    /** An empty essay and one with no English letter get the editor's toasts and send nothing. */
    @Test
    public void emptyAndNonEnglishEssaysAreRefused() {
        Activity editor = editor();
        EditText input = editor.findViewById(R.id.etInput);
        input.setText("");
        editor.findViewById(R.id.tvCorrect).performClick();
        // Compared with the string resource itself, so the check holds in any locale.
        assertEquals(app.getString(R.string.feed_back_empty), ShadowToast.getTextOfLatestToast());
        // No English letter at all, so the editor must refuse it with a different toast than the
        // empty case.
        input.setText("今天天气很好。");
        editor.findViewById(R.id.tvCorrect).performClick();
        assertEquals(app.getString(R.string.validate_part_no_word), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first, parent before children; returns the first TextView whose whole text equals the
     * given string, or null. contentEquals compares characters, so styled text matches too; the
     * loop condition fails at once for views that are not groups.
     */
    private static TextView find(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Joins every TextView's text in tree order, each followed by a newline; views that are
     * neither TextView nor group add nothing, so a list with no rows gives "".
     */
    private static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Read relative to the working directory; any failure, such as the file not existing yet,
     * yields "".
     */
    private static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/server/requests.log")));
        } catch (Exception e) {
            return "";
        }
    }
}
