/*
 * Holds a public, mutable static version string that starts as "10".
 */
package app.config;

public class AppConfig {
    public static String version = "10";
}
