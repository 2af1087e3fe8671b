/*
 * Decides whether a lower line continues a centered paragraph by running several tests in order;
 * the first test that fails returns false. chainCenterItems walks downward and marks matching
 * lines as keep, and keep items are later drawn with centered text.
 */
package app.ocr.layout;

import app.graphic.ocr.OcrResultInfo;
import ocr.translate.Logger2;

import java.util.List;

public class CenterLayoutChecker {

    /**
     * When false, the test that requires both edges to move is skipped; LineGroupBuilder turns it
     * off.
     */
    public boolean xCheckEnabled = true;
    public final boolean isCenterLayout(
            OcrResultInfo originalItem, OcrResultInfo topItem, OcrResultInfo belowItem) {

        if (Logger2.isEnabled()) {
            Logger2.logDebug("OcrResultCenterLayoutBuilder",
                    "--------------isCenterLayout begin-----------");
            Logger2.logDebug("OcrResultCenterLayoutBuilder",
                    "originalItem" + originalItem.toString());
            Logger2.logDebug("OcrResultCenterLayoutBuilder", "topItem" + topItem.toString());
            Logger2.logDebug("OcrResultCenterLayoutBuilder", "belowItem" + belowItem.toString());
        }

        //居中
        float centerAbsDelta = Math.abs((originalItem.getTextWidth() / 2f + originalItem.topLeft.x)
                - (belowItem.getTextWidth() / 2f + belowItem.topLeft.x));
        // Centers may differ by at most one text height. For example, left 100 with width 200 and
        // left 130 with width 150 give centers 200 and 205; the delta of 5 passes for height 20.
        float threshHold = originalItem.getTextHeight();
        if (centerAbsDelta > threshHold) {
            Logger2.logError("OcrResultCenterLayoutBuilder", "centerAbsDelta: " + centerAbsDelta);
            Logger2.logError("OcrResultCenterLayoutBuilder", "threshHold original height: " + threshHold);
            return false;
        }

        //左右距离差不能太小
        float xLeftDelta = originalItem.topLeft.x - belowItem.topLeft.x;
        float xLeftAbsDelta = Math.abs(xLeftDelta);
        float xRightDelta = originalItem.topRight.x - belowItem.topRight.x;
        float xRightAbsDelta = Math.abs(xRightDelta);
        // Both edges must move by at least 0.6 of the height. With rights of 300 and 280 and
        // height 20, the deltas of -30 and 20 both clear the threshold of 12.
        float threshold = originalItem.getTextHeight() * 0.6f;
        if (xCheckEnabled && (xLeftAbsDelta < threshold || xRightAbsDelta < threshold)) {
            Logger2.logError("OcrResultCenterLayoutBuilder", "xLeftAbsDelta: " + xLeftAbsDelta);
            Logger2.logError("OcrResultCenterLayoutBuilder", "xRightAbsDelta: " + xRightAbsDelta);
            Logger2.logError("OcrResultCenterLayoutBuilder", "threshold" + threshold);
            return false;
        }

        //不要超出范围
        float xyAbsDelta = xLeftAbsDelta - xRightAbsDelta;
        // Only a left shift larger than the right shift is limited. Here 30 minus 20 gives 10,
        // which is not above 10, 60 or 40, so it passes; the next test needs opposite signs, and
        // -30 times 20 is negative.
        if (xyAbsDelta > 10 || xyAbsDelta > 2 * xLeftAbsDelta || xyAbsDelta > 2 * xRightAbsDelta) {
            Logger2.logError("OcrResultCenterLayoutBuilder", "xLeftAbsDelta: " + xLeftAbsDelta);
            Logger2.logError("OcrResultCenterLayoutBuilder", "xRightAbsDelta: " + xRightAbsDelta);
            Logger2.logError("OcrResultCenterLayoutBuilder", "xyAbsDelta" + xyAbsDelta);
            return false;
        }

        //左右变化方向不能相同
        if (xLeftDelta * xRightDelta > 0) {
            Logger2.logError("OcrResultCenterLayoutBuilder", "direction same xLeftDelta: " + xLeftDelta);
            Logger2.logError("OcrResultCenterLayoutBuilder", "direction same xRightDelta: " + xRightDelta);
            return false;
        }

        // The vertical gap between the two top-left corners may be at most five of topItem's
        // heights, which is 100 px for height 20.
        float yAbsDelta = Math.abs(topItem.topLeft.y - belowItem.topLeft.y);
        float yThreshold = topItem.getTextHeight() * 5;
        if (yAbsDelta > yThreshold) {
            Logger2.logError("OcrResultCenterLayoutBuilder", "y AbsDelta: " + yAbsDelta);
            Logger2.logError("OcrResultCenterLayoutBuilder", "y threshold: " + yThreshold);
            return false;
        }

        // The text test reads topItem and belowItem, not originalItem.
        String topContent = topItem.getContent();
        String belowContent = belowItem.getContent();

        //以括号开头或以标点结尾的行不视为居中段落
        if (TextPatterns.trailingPunctuation.matcher(topContent).find()
                || TextPatterns.trailingPunctuation.matcher(belowContent).find()) {
            Logger2.logError("OcrResultCenterLayoutBuilder", "topContent: " + topContent);
            Logger2.logError("OcrResultCenterLayoutBuilder", "belowContent: " + belowContent);
            return false;
        }

        return true;
    }

    /**
     * Scans from selectIndex plus one, skipping items already marked keep; the first failed
     * candidate ends the scan. Horizontal tests always compare against the starting item, passed
     * as isCenterLayout's originalItem, while the gap and text tests use the last chained item.
     */
    public void chainCenterItems(List<OcrResultInfo> resultArray, int selectIndex, OcrResultInfo topItem) {
        int invalidTargetCount = 0;
        OcrResultInfo originalItem = topItem;
        //居中布局,用前一个identify来比较后两个
        for (int i = selectIndex + 1; i < resultArray.size(); i++) {

            OcrResultInfo belowItem = resultArray.get(i);
            if (belowItem.isKeep()) {
                continue;
            }

            if (isCenterLayout(topItem, originalItem, belowItem)) {
                originalItem.setKeep(true);
                belowItem.setKeep(true);
                originalItem = belowItem;
            } else {
                invalidTargetCount++;
            }

            if (invalidTargetCount >= 1) {
                break;
            }
        }
    }

    public void setXCheckEnabled(boolean xCheckEnabled) {
        this.xCheckEnabled = xCheckEnabled;
    }
}
