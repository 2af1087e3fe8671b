package app.translate.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

// Creates the shared reporter on first access of the lazy instance.
public final class InstanceFactory extends Lambda<TranslateDataReporter> implements Function0<TranslateDataReporter> {
    /**
     * One shared factory for the lazy holder. Each invoke() builds a new reporter, so only the
     * lazy holder keeps the reporter single.
     */
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }

    @Override
    @NotNull
    public final TranslateDataReporter invoke() {
        return new TranslateDataReporter();
    }
}
