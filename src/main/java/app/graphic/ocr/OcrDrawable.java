/*
 * What a renderer needs to draw one text region: colour, text, size, transform.
 */
package app.graphic.ocr;

import android.graphics.Matrix;

public interface OcrDrawable {
    int getColor();
    String getTranslation();
    float getFontHeight();

    Matrix getScaledMatrix(float scale); //本地坐标转换成图片像素物理坐标
    int getHeight();
    int getWidth();

    boolean isKeep();

}
