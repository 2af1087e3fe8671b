// Stand-in for the Nubia account SDK's cn.nubia.nbaccount.NbAccountEnvironment (not served by any registry).
package cn.nubia.nbaccount;

/**
 * Which Nubia account server the SDK talks to.
 */
public class NbAccountEnvironment {

    public enum Environment {
        RELEASE, TEST
    }

    private static Environment env = Environment.RELEASE;

    public static void setEnv(Environment environment) {
        env = environment;
    }

    public static Environment getEnv() {
        return env;
    }
}
