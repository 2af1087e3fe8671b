/*
 * Zero-argument factory that builds a new NetworkErrorReporter each time invoke runs.
 * NetworkErrorReporter hands INSTANCE to a synchronized lazy, which calls it at most once.
 */
package app.report6;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class InstanceInitializer extends Lambda<NetworkErrorReporter> implements Function0<NetworkErrorReporter> {

    public static final InstanceInitializer INSTANCE = new InstanceInitializer();

    public InstanceInitializer() {
        super(0);
    }

    @Override
    @NotNull
    public final NetworkErrorReporter invoke() {
        return new NetworkErrorReporter(null);
    }
}
