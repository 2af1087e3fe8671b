package app.detect.profile.engine;

/**
 * Raised when no language profile is loaded or the text gives no language to pick.
 */
public class ProfileException extends Exception {

    public ProfileException(String message, Throwable cause) {
        super(message, cause);
    }
}
