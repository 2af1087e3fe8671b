/*
 * Holds two OCR detectors and offers init, release and an emptiness check.
 */
package ocr.recognize;

import android.content.Context;

import com.evrovan.ocr.OcrDetect;

public interface OcrDetectHolder {

    OcrDetect getSecondDetect();

    OcrDetect getFirstDetect();

    boolean isEmpty();

    void init(Context context);

    void release();
}
