/*
 * Holds one piece of text with its end position, width, line number, alpha and horizontal
 * animation positions.
 */
package com.evrovan.translator.speech.widget;

import android.graphics.PointF;

public class TextBean {
    public static final int ALPHA_MAX = 255;
    public static final float POS_DEF = -1f;
    public String text;

    public PointF endPos;
    public float width;
    public int lineNum;

    // 动画初始位置
    public float startX = POS_DEF;

    // 已经播放到的位置
    public float currentX = POS_DEF;

    public int alpha = ALPHA_MAX;

    /**
     * Returns currentX once it differs from POS_DEF (-1); otherwise it falls back to endPos.x,
     * which must then be non-null.
     */
    public float getCurrentX() {
        if (currentX != POS_DEF)
            return currentX;
        else
            return endPos.x;
    }

    public void setCurrentX(float currentX) {
        this.currentX = currentX;
    }
}
