/*
 * Supplies a new WordBookReporter each time it is invoked; the reporter's lazy calls it at most
 * once to create the shared instance.
 */
package g.l.p.d1.report;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class InstanceFactory
implements Function0<WordBookReporter> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
    }

    @Override
    @NotNull
    public final WordBookReporter invoke() {
        return new WordBookReporter(null);
    }
}
