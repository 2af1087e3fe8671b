package app.review.schedule;

import folder.cache.PreferenceManager;

import app.wordbook.sync2.WordBean;

import java.util.Calendar;

import org.jetbrains.annotations.Nullable;

/**
 * Handles review scheduling: spaced-repetition intervals,
 * next review time calculation, and daily-cutoff guard.
 */
public final class ReviewScheduler {

    public static final ReviewScheduler INSTANCE = new ReviewScheduler();

    // Spaced-repetition intervals (days) indexed by finish count minus one
    public static final Integer[] reviewIntervals = {1, 2, 3, 8, 16, 30};

    /**
     * Calculates and sets the next review time on the given word item.
     * The cutoff is 4 AM.
     *
     * @param item the word bean whose nextTime field will be updated
     */
    public final void scheduleNextReview(@Nullable WordBean item) {
        if (item == null) return;
        if (item.getFinishCount() == 0) return;

        Calendar cal = Calendar.getInstance();

        // Between 00:00 and 04:00 → still belongs to "before today's 4AM" → use today
        // After 04:00 → schedule for tomorrow or the next interval day
        if (cal.get(Calendar.HOUR_OF_DAY) >= 4) {
            // From 04:00 on, today's boundary has passed, so any time before 04:00 counts as the
            // previous review day. Example: finish count 3 at 10:00 adds 3 days, then lands on
            // 04:00 three days later.
            cal.add(Calendar.DAY_OF_YEAR,
                    reviewIntervals[item.getFinishCount() - 1]);
        } else if (item.getFinishCount() > 1) {
            // Before 04:00 a finish count of 1 adds nothing, so the result is today's 04:00, which
            // is still ahead. Finish count must stay within 1
            // to 6 to index reviewIntervals.
            cal.add(Calendar.DAY_OF_YEAR,
                    reviewIntervals[item.getFinishCount() - 1]);
        }

        // Anchor to 4 AM boundary
        cal.set(Calendar.HOUR_OF_DAY, 4);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        item.setNextTime(cal.getTimeInMillis());
    }

    /**
     * Determines whether the 4 AM cutoff stored under
     * "GET_REVIEW_WORDS_FIRST_TIME_CURRENT_DAY" has passed; if so, stores the next cutoff.
     *
     * @return true if this is the first review fetch of the current day (days start at 4 AM)
     */
    public final boolean isFirstReviewOfDay() {
        // The stored value is the next 4 AM boundary; 0 means nothing has been stored yet.
        Long lastTime = PreferenceManager.getInstance()
                .getLong("GET_REVIEW_WORDS_FIRST_TIME_CURRENT_DAY", 0L);

        if (lastTime != null && lastTime == 0L) {
            // Never set before
            Calendar cal = Calendar.getInstance();
            // From 04:00 on, the boundary moves to tomorrow. Example: a call at 10:00 stores
            // tomorrow's 04:00.
            if (cal.get(Calendar.HOUR_OF_DAY) >= 4) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
            cal.set(Calendar.HOUR_OF_DAY, 4);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long newTimestamp = cal.getTimeInMillis();
            PreferenceManager.getInstance()
                    .putLong("GET_REVIEW_WORDS_FIRST_TIME_CURRENT_DAY", newTimestamp);
            return true;
        } else if (System.currentTimeMillis() > lastTime) {
            // Once the current time passes the stored boundary, the next boundary is stored and
            // true is returned; later calls return false until that new boundary passes.
            Calendar cal = Calendar.getInstance();
            if (cal.get(Calendar.HOUR_OF_DAY) >= 4) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
            cal.set(Calendar.HOUR_OF_DAY, 4);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long newTimestamp = cal.getTimeInMillis();
            PreferenceManager.getInstance()
                    .putLong("GET_REVIEW_WORDS_FIRST_TIME_CURRENT_DAY", newTimestamp);
            return true;
        }
        return false;
    }
}
