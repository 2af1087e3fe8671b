/*
 * Holds a single process-wide boolean flag. The field is static, so INSTANCE and any other
 * FlagHolder read and write the same value.
 */
package app.route;

/**
 * 标示单例
 */
public final class FlagHolder {

    public static final FlagHolder INSTANCE = new FlagHolder();

    public static boolean enabled = false;

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
