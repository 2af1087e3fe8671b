/*
 * Inherits RecogChinese unchanged: model_Chinese folder, language type 0.
 */
package com.evrovan.ocr.recognize;

public class RecogEnglishWithChinese extends RecogChinese {//中英模式
}
