package app.detect.profile.engine;

import com.cybozu.labs.langdetect.DetectorFactory;
import com.cybozu.labs.langdetect.LangDetectException;

import java.util.List;

/**
 * Language detection over n-gram profiles (one JSON profile per language), held process-wide.
 */
public final class ProfileEngine {

    private ProfileEngine() { }

    /**
     * Replaces the loaded profiles with the given ones.
     */
    public static synchronized void setProfiles(List<String> profiles) throws ProfileException {
        DetectorFactory.clear();
        try {
            DetectorFactory.loadProfile(profiles);
        } catch (LangDetectException e) {
            throw new ProfileException(e.getMessage(), e);
        }
    }

    public static synchronized ProfileSession getSession() throws ProfileException {
        try {
            return new ProfileSession(DetectorFactory.create());
        } catch (LangDetectException e) {
            throw new ProfileException(e.getMessage(), e);
        }
    }
}
