package app.detect.profile.engine;

import com.cybozu.labs.langdetect.Detector;
import com.cybozu.labs.langdetect.LangDetectException;

/**
 * One detection run: select the text, then read the language code (e.g. "en", "zh-cn").
 */
public class ProfileSession {

    private final Detector mDetector;

    ProfileSession(Detector detector) {
        mDetector = detector;
    }

    public void select(String text) {
        mDetector.append(text);
    }

    public String getResult() throws ProfileException {
        try {
            return mDetector.detect();
        } catch (LangDetectException e) {
            throw new ProfileException(e.getMessage(), e);
        }
    }
}
