package com.evrovan.translator.wordbookv2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrovan.translator.wordbook.WordBookSettingActivity;
import com.evrovan.translator.wordbookv2.review.ReviewActivity;
import com.evrovan.translator.wordbookv2.wordlist.WordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Word books: a book's list, review, the reminder settings, the old wordbook (G2-G5, G7). */
@RunWith(RobolectricTestRunner.class)
public class WordbookJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** G2: a recommended book opens its online word list, which shows the book's name. */
    @Test
    public void recommendedBookOpensOnlineList() {
        WordListActivity.Companion.openSystemBookList(app, 5, "CET-4", "university");
        Activity list = open(WordListActivity.class);
        TextView name = list.findViewById(com.evrovan.translator.R.id.tvWordListOnLineBookName);
        assertEquals("CET-4", name.getText().toString());
    }

    /** G3: the history book opens as a word list. */
    @Test
    public void historyBookOpensWordList() {
        WordListActivity.Companion.openHistoryList(app, 1);
        assertEquals(2, open(WordListActivity.class).getIntent().getIntExtra("DATA_KEY_BOOK_TYPE", -1));
    }

    /** G4: review of a book opens the review page. */
    @Test
    public void reviewOpens() {
        ReviewActivity.Companion.start(host(), 1, "My words", 1, 0, false);
        open(ReviewActivity.class);
    }

    /** G5: the word list's settings open the reminder settings. */
    @Test
    public void reminderSettingsOpen() {
        WordBookSettingActivity.Companion.start(app, WordBookSettingActivity.SOURCE_TYPE_WORD_LIST);
        open(WordBookSettingActivity.class);
    }

    /** G7: the old wordbook (opened by the collect push) opens. */
    @Test
    public void legacyWordbookOpens() {
        com.evrovan.translator.wordbook.WordBookActivity.Companion.start(host());
        open(com.evrovan.translator.wordbook.WordBookActivity.class);
    }

    // The screens that open these pages are activities: the home, a word list.
    private Activity host() {
        return Robolectric.buildActivity(WordBookActivity.class).setup().get();
    }

    private Activity open(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        return activity;
    }
}
