/*
 * Holds one process-wide DefaultTtsEngine in a static field, reached through the singleton
 * INSTANCE's getEngine accessor.
 */
package app.speech;

import org.jetbrains.annotations.NotNull;

public final class SpeechHolder {
    public static final SpeechHolder INSTANCE = new SpeechHolder();
    @NotNull
    public static final DefaultTtsEngine engine = new DefaultTtsEngine();

    @NotNull
    public final DefaultTtsEngine getEngine() {
        return engine;
    }
}
