/*
 * Stores a CorrectRecord as three shared-preference entries, the article text and the two counts,
 * through the app's PreferenceManager. load falls back to an empty article and zero counts when an
 * entry or the preference instance is missing. loadArticle reads only the article entry.
 */
package correction.model;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

import folder.cache.PreferenceManager;
import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsCorrectRecordStore implements CorrectRecordStore {
    @Override
    @NotNull
    public CorrectRecord load() {
        CorrectRecord record = new CorrectRecord("", 0, 0);
        PreferenceManager preferences = PreferenceManager.getInstance();
        // A null PreferenceManager yields the empty default record.
        if (preferences != null) {
            String article = preferences.getString("correct_record_article", "");
            Intrinsics.checkExpressionValueIsNotNull(article, "it.getString(CORRECT_RECORD_ARTICLE, \"\")");
            record.setArticle(article);
            record.setCorrectTimes(preferences.getInt("correct_record_correct_times", 0));
            record.setPolishTimes(preferences.getInt("correct_record_polish_times", 0));
        }
        return record;
    }

    @Override
    public void save(@NotNull CorrectRecord record) {
        Intrinsics.checkParameterIsNotNull(record, "record");
        PreferenceManager preferences = PreferenceManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preferences, "SogouPreference.getInstance()");
        SharedPreferences.Editor edit = preferences.edit();
        // Nothing is saved when edit() returns null.
        if (edit != null) {
            // The article is stored as plain text through toString(), so any styling on the
            // CharSequence is lost.
            edit.putString("correct_record_article", record.getArticle().toString());
            edit.putInt("correct_record_correct_times", record.getCorrectTimes());
            edit.putInt("correct_record_polish_times", record.getPolishTimes());
            // apply queues the disk write asynchronously and reports no failure back to the
            // caller.
            edit.apply();
        }
    }

    @Override
    @NotNull
    public CharSequence loadArticle() {
        String string = PreferenceManager.getInstance().getString("correct_record_article", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "SogouPreference.getInsta\u2026RRECT_RECORD_ARTICLE, \"\")");
        return string;
    }
}
