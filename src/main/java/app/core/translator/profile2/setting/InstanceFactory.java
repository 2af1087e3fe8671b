/*
 * Kotlin function object that SettingReporter's lazy holder calls to build its shared reporter,
 * through the marker constructor with null.
 */
package app.core.translator.profile2.setting;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class InstanceFactory extends Lambda<SettingReporter> implements Function0<SettingReporter> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    @NotNull
    public final SettingReporter invoke() {
        return new SettingReporter(null);
    }

    public InstanceFactory() {
        // Arity 0: the function takes no arguments.
        super(0);
    }
}
