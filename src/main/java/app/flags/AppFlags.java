/*
 * Global mutable switches, with logging off and features on by default.
 */
package app.flags;

public class AppFlags {
    public static boolean logEnabled = false;

    public static class FeatureFlags {
        public static boolean defaultEnabled = true;
    }
}
