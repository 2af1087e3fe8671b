package com.evrovan.passportsdk.util;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Draws its text bold by the paint's fake-bold stroke, for fonts without a bold face.
 */
public class FakeBoldSpan extends CharacterStyle {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setFakeBoldText(true);
    }
}
