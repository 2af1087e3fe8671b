/*
 * Creates, holds and frees a pair of native OCR text detectors, each set up from ScreenConfig for
 * a different frame size and given its own model file. Call init before using either getter.
 * release frees both detectors and nulls them, after which isEmpty reports true.
 */
package ocr.recognize;

import android.content.Context;

import com.evrovan.ocr.OcrDetect;
import com.evrovan.ocr.source.GraphicFileRepository;

import ocr.graphic.ScreenConfig;

/**
 * (识别管理器)组合两个OCR检测类的引用
 *
 */
public class DualOcrDetectHolder implements OcrDetectHolder {
    public OcrDetect mFirstDetect;
    public OcrDetect mSecondDetect;

    @Override
    public OcrDetect getSecondDetect() {
        return mSecondDetect;
    }

    @Override
    public OcrDetect getFirstDetect() {
        return mFirstDetect;
    }

    @Override
    public boolean isEmpty() {
        return mFirstDetect == null && mSecondDetect == null;
    }

    @Override
    public void init(Context context) {

        // The repository returns the model paths: index 0 feeds the first detector and index 1 the
        // second, so the array needs at least two entries.
        String[] pathArray = GraphicFileRepository.getInstance().initDetectFile(context);
        int detectModelSimple = 3;

        {
            mFirstDetect = new OcrDetect();
            mFirstDetect.isDebug(0);
            mFirstDetect.initOcrDetect(ScreenConfig.getSmallWidth(), ScreenConfig.getMaxHeight(), detectModelSimple, pathArray[0]);
        }

        {
            mSecondDetect = new OcrDetect();
            mSecondDetect.isDebug(0);
            mSecondDetect.initOcrDetect(ScreenConfig.getMinWidth(), ScreenConfig.getMediumHeight(), detectModelSimple, pathArray[1]);
        }
    }

    @Override
    public void release() {
        // Nulling each detector after releasing it makes a second release call do nothing.
        if (mFirstDetect != null) {
            mFirstDetect.releaseOcrDetect();
            mFirstDetect = null;
        }

        if (mSecondDetect != null) {
            mSecondDetect.releaseOcrDetect();
            mSecondDetect = null;
        }

    }
}
