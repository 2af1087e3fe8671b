/*
 * Sends three events, each built from a fixed code pair with no extra values, through the
 * inherited data helper, and writes a matching message under a fixed log tag for each. One shared
 * instance is made lazily, with synchronized initialization, by the factory and read through the
 * companion's getInstance.
 */
package app.report4;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class CollectReporter extends BaseDataReporter {

    public static final Companion companion = new Companion(null);
    
    /**
     * SYNCHRONIZED mode lets concurrent first callers of getInstance build only one reporter.
     */
    @NotNull
    public static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, CollectReporterFactory.INSTANCE);

    public CollectReporter() {
    }

    /**
     * Marker constructor used by the factory; the marker is ignored.
     */
    public CollectReporter(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }
    
	public final void reportArticleTabShow() {
		dataHelper.report(buildLog("8", "3"));
        logEvent("文章收藏tab展示次数");
	}
    
	public final void reportPhraseTabShow() {
		dataHelper.report(buildLog("8", "2"));
        logEvent("词句收藏tab展示次数");
	}
    
	public final void logEvent(String msg) {
		Logger2.logErrorWithTag("CollectReport", msg);
	}

	public final void reportEditClick() {
		dataHelper.report(buildLog("8", "4"));
        logEvent("点击编辑的次数");
	}
    
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        @NotNull
        public final CollectReporter getInstance() {
            return (CollectReporter) CollectReporter.getInstanceLazy().getValue();
        }
    }
}
