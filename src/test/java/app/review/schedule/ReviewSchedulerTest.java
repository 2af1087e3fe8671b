/*
 * Checks when ReviewScheduler sets a word's next review and how it marks the first review of a
 * day, with the default time zone swapped so local time falls in the 4 o'clock hour.
 */
package app.review.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import app.wordbook.sync2.WordBean;
import folder.cache.PreferenceManager;

/** The review day starts at 04:00; these run with the clock at half past four local time. */
@RunWith(RobolectricTestRunner.class)
public class ReviewSchedulerTest {

    private TimeZone saved;

    @Before
    public void halfPastFour() {
        saved = TimeZone.getDefault();
        // A zone whose local time is now about 04:30, whatever the machine's clock says.
        long utcMinutes = (System.currentTimeMillis() / 60000L) % (24 * 60);
        long offset = Math.floorMod(4 * 60 + 30 - utcMinutes, 24 * 60);
        // Folding offsets over 12 hours into negatives keeps the zone between -11:59 and +12:00.
        if (offset > 12 * 60) {
            offset -= 24 * 60;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        // Confirms the built zone puts the current local hour at 4 before any test relies on it.
        assertEquals(4, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void aWordFinishedOnceInTheFourOClockHourIsDueTomorrowAndTheDayIsCountedOnce() {
        WordBean word = new WordBean();
        word.setFinishCount(1);
        ReviewScheduler.INSTANCE.scheduleNextReview(word);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 4);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), word.getNextTime());

        // Zeroing the stored day mark makes the first call count as the day's first review; the
        // second call, on the same day, must then return false.
        PreferenceManager.getInstance().putLong("GET_REVIEW_WORDS_FIRST_TIME_CURRENT_DAY", 0L);
        assertTrue(ReviewScheduler.INSTANCE.isFirstReviewOfDay());
        assertFalse(ReviewScheduler.INSTANCE.isFirstReviewOfDay());
    }
}
