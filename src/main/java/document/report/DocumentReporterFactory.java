/*
 * Supplies the lazy initializer for DocumentReporter's shared instance: invoke builds a new
 * reporter on each call, and the lazy holder keeps the first one.
 */
package document.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

public final class DocumentReporterFactory extends Lambda<DocumentReporter> implements Function0<DocumentReporter> {

    public DocumentReporterFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final DocumentReporter invoke() {
        return new DocumentReporter(null);
    }

    public static final DocumentReporterFactory INSTANCE = new DocumentReporterFactory();

}
