/*
 * Zero-argument Kotlin function that builds a new LoginReporter on each invoke; LoginReporter's
 * lazy holder calls this shared INSTANCE, so only one reporter results there.
 */
package app.login2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class LoginReporterInitializer extends Lambda<LoginReporter> implements Function0<LoginReporter> {
    public static final LoginReporterInitializer INSTANCE;

	@Override
	@NotNull
    public final LoginReporter invoke() {
        return new LoginReporter();
    }

    static {
        INSTANCE = new LoginReporterInitializer();
    }
    public LoginReporterInitializer(){
		super(0);
    }
}
