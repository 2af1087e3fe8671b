/*
 * Reports analytics events for the picture-erase and blur screens. Each method builds a log with
 * group "4" and a fixed event code and passes it to the inherited dataHelper, and several also
 * write a fixed message to the Logger2 error log through logErase. Methods that take languages and
 * a count send them as three head values. The shared instance is created once, lazily and under a
 * lock, by ErasePicReporterFactory and fetched through getInstance or Companion.getInstance.
 */
package app.report.photo;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ErasePicReporter extends BaseDataReporter{

    public static final Lazy getLazyInstance(){
        return lazyInstance;
    }

    /**
     * Each blur method pairs its event code with a fixed logErase message; the message goes only
     * to the local log, not into the event.
     */
    public final void reportBlurBack(){
        dataHelper.reportEvent(buildLog("4", "119"));
        logErase("\u70B9\u51FB\u6D82\u62B9\u754C\u9762\u8FD4\u56DE\u6309\u94AE\u6B21\u6570");
    }

    public final void reportBlurLoadingCancel(){
        dataHelper.reportEvent(buildLog("4", "121"));
        logErase("\u70B9\u51FB\u6D82\u62B9\u7FFB\u8BD1loading\u9875\u7684\u53D6\u6D88\u6309\u94AE\u7684\u6B21\u6570");
    }

    public final void reportBlurClear(){
        dataHelper.reportEvent(buildLog("4", "120"));
        logErase("\u70B9\u51FB\u6D82\u62B9\u754C\u9762\u7684\u6E05\u9664\u6309\u94AE\u6B21\u6570");
    }

    public final void reportBlurCopy(){
        dataHelper.reportEvent(buildLog("4", "122"));
        logErase("\u70B9\u51FB\u539F\u6587\u8BD1\u6587\u6846\u4E2D\u8BD1\u6587\u590D\u5236\u6309\u94AE\u6B21\u6570");
    }

    public final void reportEraseOpen(){
        dataHelper.reportEvent(buildLog("4", "162"));
    }

    public final void reportEraseDone(){
        dataHelper.reportEvent(buildLog("4", "239"));
    }

    public final void reportEraseClose(){
        dataHelper.reportEvent(buildLog("4", "161"));
    }

    /**
     * The count is converted to its decimal string and sent as the single head value under code
     * "163".
     */
    public final void reportEraseCount(int i){
        dataHelper.reportEvent(buildLogWithHead("4", "163", (new StringBuilder()).append(i).append("").toString()));
    }

    public final void reportEraseSave(){
        dataHelper.reportEvent(buildLog("4", "238"));
    }

    public final void reportEraseShare(){
        dataHelper.reportEvent(buildLog("4", "240"));
    }

    public final void reportOriginalSpeak(){
        dataHelper.reportEvent(buildLog("4", "123"));
        logErase("\u70B9\u51FB\u539F\u6587\u8BD1\u6587\u6846\u4E2D\u539F\u6587\u53D1\u97F3\u6309\u94AE\u6B21\u6570");
    }

    /**
     * Sends original, target and the stringified count, in that order, under code "118";
     * reportEraseEntryTap uses the same layout under code "117".
     */
    public final void reportEraseTranslate(String original , String target ,  int i){
        dataHelper.reportEvent(buildLogWithHead("4", "118", new String[] {
            original, target, (new StringBuilder()).append(i).append("").toString()
        }));
        logErase("\u70B9\u51FB\u6D82\u62B9\u754C\u9762\u7684\u7FFB\u8BD1\u6309\u94AE");
    }

    public final void reportEraseEnter(){
        dataHelper.reportEvent(buildLog("4", "160"));
    }

    /**
     * Logs under the tag "ErasePicReporter" through Logger2.logErrorWithTag; it does not report an
     * event.
     */
    public final void logErase(String s){
        Logger2.logErrorWithTag("ErasePicReporter", s);
    }

    public final void reportEraseEntryTap(String original , String target , int i){
        dataHelper.reportEvent(buildLogWithHead("4", "117", new String[] {
            original, target, (new StringBuilder()).append(i).append("").toString()
        }));
        logErase("\u70B9\u51FB\u6D82\u62B9\u5165\u53E3\u6309\u94AE");
    }

    public ErasePicReporter(){
    }

    public ErasePicReporter(DefaultConstructorMarker marker){
        this();
    }



    /**
     * SYNCHRONIZED mode makes the factory run at most once, so all callers share one reporter.
     */
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ErasePicReporterFactory.instance);

    public static ErasePicReporter getInstance() {
        return Companion.getInstance();
    }

    public static final Companion Companion = new Companion(null);

    // Accessor for the lazily created shared reporter
    public static final class Companion{
        public Companion(){
        }

        public Companion(DefaultConstructorMarker marker){
            this();
        }

        @NotNull
        public final ErasePicReporter getInstance(){
            return (ErasePicReporter) getLazyInstance().getValue();
        }
    }
}
