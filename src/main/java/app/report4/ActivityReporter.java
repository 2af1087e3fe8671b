/*
 * Sends two count events through the inherited data helper, each built from fixed head codes plus
 * the count, and writes a matching message under a fixed log tag. One shared instance is made
 * lazily, with synchronized initialization, by the factory and read through the companion's
 * getInstance.
 */
package app.report4;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ActivityReporter extends BaseDataReporter {

    public static final Companion companion = new Companion(null);
    
    /**
     * SYNCHRONIZED mode lets concurrent first callers of getInstance build only one reporter.
     */
    @NotNull
    public static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ActivityReporterFactory.INSTANCE);

    public ActivityReporter() {
    }

    /**
     * Marker constructor used by the factory; the marker is ignored.
     */
    public ActivityReporter(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }
    
	public final void reportClickCount(int count) {
		dataHelper.report(buildLogWithHead("5", "17", String.valueOf(count)));
        logEvent("活动点击次数");
	}
    
	public final void reportExposureCount(int count) {
		dataHelper.report(buildLogWithHead("5", "16", String.valueOf(count)));
        logEvent("活动曝光次数");
	}
    
	public final void logEvent(String msg) {
		Logger2.logErrorWithTag("ActivityReporter", msg);
	}
    
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        @NotNull
        public final ActivityReporter getInstance() {
            return (ActivityReporter) ActivityReporter.getInstanceLazy().getValue();
        }
    }
}
