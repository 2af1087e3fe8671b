/*
 * Text view that first shows a bean's first phonetic and, if that wraps onto more than one line
 * when drawn, swaps in text built from the bean's JanpanPronunciation. setNeedCheckText arms the
 * check and onDraw performs it.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;

public class NewLineTextView extends TextView {

    /**
     * Armed by setNeedCheckText and cleared before the swap, so the replacement happens at most
     * once even if the new text also wraps; while the text fits on one line it stays armed for
     * later draws.
     */
    public boolean mNeedCheckLine;
    public TranslateSpeakBean mTranslateSpeakBean;

    public NewLineTextView(Context context) {
        super(context);
    }

    public NewLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedCheckText(@NonNull TranslateSpeakBean speakBean) {
        mNeedCheckLine = true;
        mTranslateSpeakBean = speakBean;
        setText(mTranslateSpeakBean.getFromFirstPhonetic());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getLayout().getLineCount() > 1 && mNeedCheckLine) {
            mNeedCheckLine = false;
            TranslateSpeakBean.JanpanPronunciation jPS = mTranslateSpeakBean.getJanpanPronunciation();
            // The result is getJ(), then, only when getText() is non-empty, a newline, getText(),
            // a space and getAddition().
            StringBuilder finalText = new StringBuilder(jPS.getJ());
            if (!TextUtils.isEmpty(jPS.getText())) {
                finalText.append("\n");
                finalText.append(jPS.getText());
                finalText.append(" ");
                finalText.append(jPS.getAddition());
            }
            setText(finalText);
        }
    }
}
