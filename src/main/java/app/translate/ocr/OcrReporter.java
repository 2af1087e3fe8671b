/*
 * Sends one fixed log, built from codes "4" and "100", per reportOcrEvent call.
 */
package app.translate.ocr;

import com.evrovan.translator.report.BaseDataReporter;

public class OcrReporter extends BaseDataReporter{
    public OcrReporter(){
    }

    public synchronized void reportOcrEvent() {
        dataHelper.sendLog(buildLog("4","100"));
    }
}
