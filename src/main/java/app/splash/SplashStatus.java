package app.splash;

/**
 * The server's answer on whether a stored start-page image may still be shown.
 */
public class SplashStatus {
    private int code = -1;
    private boolean valid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
