/*
 * Supplies the zero-argument function that CameraReporter's lazyInstance calls once to build the
 * shared reporter, passing a null DefaultConstructorMarker.
 */
package app.report.photo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class CameraReporterFactory extends Lambda<CameraReporter> implements Function0<CameraReporter>{

    @Override
    @NotNull
    public final CameraReporter invoke(){
        return new CameraReporter(null);
    }

    public static final CameraReporterFactory instance = new CameraReporterFactory();
    public CameraReporterFactory(){
        super(0);
    }
}
