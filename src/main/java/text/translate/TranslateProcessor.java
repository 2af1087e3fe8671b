/*
 * Sends the recognized lines' text through a StringFilter, whose output serves as the translation.
 * Original strings, translated strings and languages are recorded on the GraphicResult, and each
 * translation is written back onto its line. A null filter result sets error code 4. Timing and
 * total character count are logged in the finally block, even on an early return.
 */
package text.translate;

import app.graphic.ocr.OcrResultInfo;
import app.graphic.ocr.TextContent;
import ocr.graphic.GraphicResult;
import ocr.graphic.OcrConfig;
import ocr.graphic.StringFilter;
import ocr.translate.Logger2;

import java.util.Arrays;
import java.util.List;

public class TranslateProcessor {

    public void translateContent(OcrConfig ocrConfig, GraphicResult results, List<OcrResultInfo> mRecognizedList,
            StringFilter stringFilter) {
        long startTime = System.currentTimeMillis();
        long textCount = 0L;
        try {
            // With nothing to translate or no filter, this returns before touching results, so no
            // error code is set.
            if (stringFilter == null || mRecognizedList == null || mRecognizedList.size() == 0) {
                Logger2.logDebug("GraphicManagers", "Translate condition not fit, Directly return !!!");
                return;
            }

            Logger2.logDebug("GraphicManagers", "translateContent begin");

            String[] translateResultNative = null;

            int resultSize = mRecognizedList.size();
            if (resultSize > 0) {
                String[] translateTask = new String[resultSize];

                for (int ii = 0; ii < resultSize; ++ii) {
                    TextContent key2content = mRecognizedList.get(ii);

                    // Null lines and null content become empty strings, which keeps positions
                    // aligned with the list.
                    translateTask[ii] = key2content == null ? "" : key2content.getContent() == null ? ""
                            : mRecognizedList.get(ii).getContent();
                    textCount += translateTask[ii].length();
                }

                // 原文文本 赋值
                results.setOriginalStrings(Arrays.asList(translateTask));

                // 开启翻译
                results.setText(ocrConfig.getTargetLanguage());
                // The filter receives the whole batch, and its output is read back by index.
                translateResultNative = stringFilter.filter(translateTask);

                // An empty array is not null, so it skips storing dest strings but still reaches
                // the write-back, where every line gets an empty translation.
                if (translateResultNative != null && translateResultNative.length > 0) {
                    results.setDestStrings(Arrays.asList(translateResultNative));
                    results.setLanguage(ocrConfig.getSourceLanguage());
                }
            }

            if (translateResultNative == null) {
                Logger2.logError("GraphicManagers", "Translated content is null");
                results.setErrorCode(4);
                return;
            }

            /**
             * 把翻译结果写回识别结果
             */
            for (int i = 0; i < resultSize; i++) {
                // Output shorter than the input, or holding nulls, gives empty translations for
                // those lines.
                String value2translation =
                        i < translateResultNative.length && translateResultNative[i] != null ? translateResultNative[i]
                                : "";
                if (mRecognizedList.get(i) != null) {
                    mRecognizedList.get(i).setTranslation(value2translation);
                }
            }

            Logger2.logDebug("TimeCount", "Translate normal return");
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            Logger2.logDebug("GraphicManagers_Shoot", "translate textCount: " + textCount);
            Logger2.logDebug("GraphicManagers_Shoot", "translate cast: " + cost);
        }
    }
}
