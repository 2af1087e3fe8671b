/*
 * Feeds parsed dictionary results to the word detail view and records statistics when the user
 * expands or collapses a section. resolveJson turns a JSON string into results, keeps the first
 * one and passes each non-null section list to the view. onExpandViewClick routes a section index
 * to a toggle method. Each toggle counts every open or close event and, through a timestamp stored
 * in preferences for each section and direction, counts a user event at most once per day.
 */
package com.evrovan.translator.translate.worddetail;

import android.text.format.DateUtils;

import com.evrovan.translator.api.convert.TranslateListConvert;
import com.evrovan.translator.base.SogouPreference;
import com.evrovan.translator.bean.TranslateResult;
import com.evrovan.translator.datareport.DictStatisticsReporter;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class WordDetailPresenter implements WordDetailConcat.Presenter {
    private WordDetailConcat.View view;

    private DictStatisticsReporter reporter;

    public WordDetailPresenter(WordDetailConcat.View view) {
        this.view = view;
        reporter = new DictStatisticsReporter();
    }

    /**
     * Holds the last parsed result; it starts empty and is replaced only when parsing yields at
     * least one result.
     */
    private TranslateResult result = new TranslateResult();

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    /**
     * The JSON string is wrapped as an application/json ResponseBody so the converter can read it
     * like a network response; sentenceSize goes to the converter unchanged.
     */
    public void resolveJson(String jsonStr, int sentenceSize) {
        List<TranslateResult> results = new TranslateListConvert(sentenceSize).convert(ResponseBody.create(MediaType.parse("application/json"), jsonStr));
        // With an empty list the view is not called and the earlier result stays.
        if (results.size() > 0) {
            result = results.get(0);
            // Sections are shown in the order usual, content, phrases, phrasal verbs, derivatives,
            // origin. A null list skips only its own section, which keeps the NonNull contract of
            // the view.
            if (result.getUsualList() != null) {
                view.showUsualView(result.getUsualList());
            }

            if (result.getContentList() != null) {
                view.showContentView(result.getContentList());
            }

            if (result.getPhrasesList() != null) {
                view.showPhrases(result.getPhrasesList());
            }

            if (result.getPhrasalVerbsList() != null) {
                view.showPhrasesVerbs(result.getPhrasalVerbsList());
            }

            if (result.getDerivativesList() != null) {
                view.showDerivatives(result.getDerivativesList());
            }

            if (result.getOriginList() != null) {
                view.showOrigin(result.getOriginList());
            }
        }
    }

    // viewType: 0 usual, 1 content, 2 phrases, 3 phrasal verbs, 4 derivatives, 5 origin
    public void onExpandViewClick(boolean isExpand, int viewType) {
        // Any viewType outside 0 to 5 falls to default and reports nothing.
        switch (viewType) {
            case 0:
                toggleUsual(isExpand);
                break;
            case 1:
                toggleContent(isExpand);
                break;
            case 2:
                togglePhrases(isExpand);
                break;
            case 3:
                togglePhrasalVerbs(isExpand);
                break;
            case 4:
                toggleDerivatives(isExpand);
                break;
            case 5:
                toggleOrigin(isExpand);
                break;
            default:
                break;
        }
    }

    /**
     * Open and close are tracked separately. Each event calls the plain counter, and the user
     * counter fires only when the stored timestamp is 0 (never set) or not from today. Example:
     * opening at 09:00 and again at 15:00 on one day gives two open counts but one user count,
     * because at 15:00 the 09:00 stamp is from today.
     */
    private void toggleUsual(boolean isExpand) {
        if (isExpand) {
            reporter.usualOpenNum();
            long dayUsualOpen = SogouPreference.getInstance().getLong("day_usual_open", 0);
            if (dayUsualOpen == 0 || !DateUtils.isToday(dayUsualOpen)) {
                // Storing the current time here is what makes later opens today skip the user
                // counter; without it the user would be counted on every open.
                SogouPreference.getInstance().putLong("day_usual_open", System.currentTimeMillis());
                reporter.userUsualOpenNum();
            }
        } else {
            reporter.usualCloseNum();
            long dayUsualClose = SogouPreference.getInstance().getLong("day_usual_close", 0);
            // DateUtils.isToday compares against the device's current day in its default time
            // zone, so a stamp from yesterday evening lets the first close today count the user
            // again.
            if (dayUsualClose == 0 || !DateUtils.isToday(dayUsualClose)) {
                SogouPreference.getInstance().putLong("day_usual_close", System.currentTimeMillis());
                reporter.userUsualCloseNum();
            }
        }
    }

    /**
     * Follows the same daily pattern as toggleUsual, with its own preference keys so that sections
     * do not share a day stamp.
     */
    private void toggleContent(boolean isExpand) {
        if (isExpand) {
            reporter.contentOpenNum();
            long dayContentOpen = SogouPreference.getInstance().getLong("day_content_open", 0);
            if (dayContentOpen == 0 || !DateUtils.isToday(dayContentOpen)) {
                SogouPreference.getInstance().putLong("day_content_open", System.currentTimeMillis());
                reporter.contentOpenUser();
            }
        } else {
            reporter.contentCloseNum();
            long dayContentClose = SogouPreference.getInstance().getLong("day_content_close", 0);
            if (dayContentClose == 0 || !DateUtils.isToday(dayContentClose)) {
                SogouPreference.getInstance().putLong("day_content_close", System.currentTimeMillis());
                reporter.contentCloseUser();
            }
        }
    }

    /**
     * Preference keys are case-sensitive. Changing the key text, including the uppercase PHRASES,
     * would lose stamps already stored and count the user again on the same day.
     */
    private void togglePhrases(boolean isExpand) {
        if (isExpand) {
            reporter.phrasesOpenNum();
            long dayPhrasesOpen = SogouPreference.getInstance().getLong("day_PHRASES_open", 0);
            if (dayPhrasesOpen == 0 || !DateUtils.isToday(dayPhrasesOpen)) {
                SogouPreference.getInstance().putLong("day_PHRASES_open", System.currentTimeMillis());
                reporter.phrasesOpenUser();
            }
        } else {
            reporter.phrasesCloseNum();
            long dayPhrasesClose = SogouPreference.getInstance().getLong("day_PHRASES_close", 0);
            if (dayPhrasesClose == 0 || !DateUtils.isToday(dayPhrasesClose)) {
                SogouPreference.getInstance().putLong("day_PHRASES_close", System.currentTimeMillis());
                reporter.phrasesCloseUser();
            }
        }
    }

    /**
     * The preference keys say phrases_verbs while the reporter calls say phrasalVerbs; the keys
     * must stay as written so that stamps already stored can still be read.
     */
    private void togglePhrasalVerbs(boolean isExpand) {
        if (isExpand) {
            reporter.phrasalVerbsOpenNum();
            long dayPhrasalVerbsOpen = SogouPreference.getInstance().getLong("day_phrases_verbs_open", 0);
            if (dayPhrasalVerbsOpen == 0 || !DateUtils.isToday(dayPhrasalVerbsOpen)) {
                SogouPreference.getInstance().putLong("day_phrases_verbs_open", System.currentTimeMillis());
                reporter.phrasalVerbsOpenUser();
            }
        } else {
            reporter.phrasalVerbsCloseNum();
            long dayPhrasalVerbsClose = SogouPreference.getInstance().getLong("day_phrases_verbs_close", 0);
            if (dayPhrasalVerbsClose == 0 || !DateUtils.isToday(dayPhrasalVerbsClose)) {
                SogouPreference.getInstance().putLong("day_phrases_verbs_close", System.currentTimeMillis());
                reporter.phrasalVerbsCloseUser();
            }
        }
    }

    private void toggleDerivatives(boolean isExpand) {
        if (isExpand) {
            reporter.derivativesOpenNum();
            long dayDerivativesOpen = SogouPreference.getInstance().getLong("day_derivatives_open", 0);
            if (dayDerivativesOpen == 0 || !DateUtils.isToday(dayDerivativesOpen)) {
                SogouPreference.getInstance().putLong("day_derivatives_open", System.currentTimeMillis());
                reporter.derivativesOpenUser();
            }
        } else {
            reporter.derivativesCloseNum();
            long dayDerivativesClose = SogouPreference.getInstance().getLong("day_derivatives_close", 0);
            if (dayDerivativesClose == 0 || !DateUtils.isToday(dayDerivativesClose)) {
                SogouPreference.getInstance().putLong("day_derivatives_close", System.currentTimeMillis());
                reporter.derivativesCloseUser();
            }
        }
    }

    /**
     * Index 5 follows the same pattern, using the keys day_origin_open and day_origin_close.
     */
    private void toggleOrigin(boolean isExpand) {
        if (isExpand) {
            reporter.originOpenNum();
            long dayOriginOpen = SogouPreference.getInstance().getLong("day_origin_open", 0);
            if (dayOriginOpen == 0 || !DateUtils.isToday(dayOriginOpen)) {
                SogouPreference.getInstance().putLong("day_origin_open", System.currentTimeMillis());
                reporter.originOpenUser();
            }
        } else {
            reporter.originCloseNum();
            long dayOriginClose = SogouPreference.getInstance().getLong("day_origin_close", 0);
            if (dayOriginClose == 0 || !DateUtils.isToday(dayOriginClose)) {
                SogouPreference.getInstance().putLong("day_origin_close", System.currentTimeMillis());
                reporter.originCloseUser();
            }
        }
    }
}
