/*
 * Sends analytics events for the upgrade and install dialogs and for the update check on the about
 * page. Each report method passes a fixed pair of codes to the inherited buildLog or
 * buildLogWithHead and hands the result to the inherited dataHelper. It then writes a matching
 * description to the log. One instance is shared: the companion's getInstance reads a lazy holder
 * that creates it once through ReporterFactory.
 */
package update.report;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class UpgradeReporter extends BaseDataReporter {
	
	public static final Companion Companion = new Companion(null);
	
	@NotNull
	public static final Lazy<UpgradeReporter> lazyHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ReporterFactory.INSTANCE);
	
	public UpgradeReporter() {
	}
	
	public UpgradeReporter(DefaultConstructorMarker marker) {
		this();
	}
	
	public static final Lazy<UpgradeReporter> getLazyHolder() {
		return lazyHolder;
	}

	@NotNull
	public static final UpgradeReporter getInstance() {
		return Companion.getInstance();
	}

	/**
	 * Fixed page labels, exposed through the getters below.
	 */
	@NotNull
	public final String homePage = "home";

	@NotNull
	public final String aboutPage = "about";

	@NotNull
	public final String getHomePage() {
		return homePage;
	}

	@NotNull
	public final String getAboutPage() {
		return aboutPage;
	}


	/**
	 * 提醒安装弹窗点击“立即安装”
	 */
	public final void reportInstallNow() {
		// The methods in this class each use their own second code, from 30 to 36, with "0" as the
		// first code. A new event type needs a second code that none of them uses.
		dataHelper.report(buildLog("0", "34"));
		log("提醒安装弹窗点击“立即安装”次数");
	}

	/**
	 * 提醒安装弹窗点击“取消”
	 */
	public final void reportInstallCancel() {
		dataHelper.report(buildLog("0", "35"));
		log("提醒安装弹窗点击“取消”次数");
	}

	/**
	 * 提醒安装弹窗弹出次数
	 */
	public final void reportInstallDialogDismiss() {
		dataHelper.report(buildLog("0", "33"));
		log("提醒安装弹窗弹出次数");
	}
	
	/**
	 * 版本更新弹窗弹出次数
	 * 
	 * @param source  来源页面
	 * @param version 版本号
	 */
	public final void reportUpdateDialogDismiss(@NotNull final String source, @NotNull final String version) {
		// Unlike the install events, these dialog events also carry the source page and the
		// version string through buildLogWithHead.
		dataHelper.report(buildLogWithHead("0", "30", source, version));
		log("版本更新弹窗弹出次数");
	}

	/**
	 * 版本更新弹窗点击“立即升级”次数
	 * 
	 */
	public final void reportUpdateUpgradeClick(@NotNull final String source, @NotNull final String version) {
		dataHelper.report(buildLogWithHead("0", "31", source, version));
		log("版本更新弹窗点击“立即升级”次数");
	}
	
	/**
	 * 版本更新弹窗点击“关闭”次数
	 * 
	 */
	public final void reportUpdateCloseClick(@NotNull final String source, @NotNull final String version) {
		dataHelper.report(buildLogWithHead("0", "32", source, version));
		log("版本更新弹窗点击“关闭”次数");
	}

    private static final class ReporterFactory extends Lambda<UpgradeReporter> implements Function0<UpgradeReporter> {
		
		/**
		 * A single factory instance is handed to the lazy holder, and each invoke builds a new
		 * reporter.
		 */
		public static final ReporterFactory INSTANCE = new ReporterFactory();
		
		ReporterFactory() {
			super(0);
		}
		
		@Override
		@NotNull
		public final UpgradeReporter invoke() {
			return new UpgradeReporter(null);
		}

    }

    public final void log(final String content) {
        // Logs at error level under the tag "ActivityReporter" rather than a tag named after this
        // class.
        Logger2.logErrorWithTag("ActivityReporter", content);
    }

    /**
     * 关于页面点击“检查版本更新”
     */
    public final void reportAboutPageCheck() {
    	dataHelper.report(buildLog("0", "36"));
    	log("关于页面点击检查版本更新的次数");
    }
	
	public static final class Companion {
		public Companion() 
		{
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

        /**
         * 单例
         */
        @NotNull
        public final UpgradeReporter getInstance() {
			// The first call builds the instance through ReporterFactory, and every later call
			// returns that same object.
			return lazyHolder.getValue();
		}

	}

}
