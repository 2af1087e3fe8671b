package app.ocr.layout;

import app.graphic.ocr.OcrResultInfo;
import ocr.graphic.GraphicResult;

import java.util.List;

/**
 * Turns raw OCR items into line groups; LineGroupBuilder returns null or empty input unchanged.
 */
public interface GroupBuilder {

    /**
     * 根据ocr结果,按行合并并构建分组
     * @param ocrItems ocr原始识别结果
     * @param frame 当前帧的信息
     * @return 分组后的结果
     */
    List<OcrResultInfo> buildGroups(List<OcrResultInfo> ocrItems, GraphicResult frame);
}
