/*
 * Acts as the zero-argument function that ErasePicReporter's lazyInstance calls on first access,
 * creating the reporter through its marker constructor with a null marker.
 */
package app.report.photo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ErasePicReporterFactory extends Lambda<ErasePicReporter> implements Function0<ErasePicReporter>{

    @Override
    @NotNull
    public final ErasePicReporter invoke(){
        return new ErasePicReporter(null);
    }

    public static final ErasePicReporterFactory instance = new ErasePicReporterFactory();
    public ErasePicReporterFactory(){
        super(0);
    }
}
