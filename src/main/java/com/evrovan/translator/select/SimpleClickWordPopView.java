/*
 * Minimal pop-up that keeps the base positioning and uses a layout holding a title and one
 * sentence. initData sets the title to one of two fixed labels according to isTranslation and
 * shows the sentence.
 */
package com.evrovan.translator.select;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.translator.R;

public class SimpleClickWordPopView extends AbsClickWordPopView {

    private static final String TAG = "ClickWordPopView";
    private TextView simpleTextView;
    private TextView titleTextView;

    public SimpleClickWordPopView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getAttachContentViewId() {
        return R.layout.popwindow_click_word_simple;
    }

    @Override
    public void init() {
        super.init();
        simpleTextView = findViewById(R.id.simple_text_view);
        titleTextView = findViewById(R.id.title_text_view);
    }

    /**
     * A null sentence leaves both views untouched, including the title.
     */
    public void initData(boolean isTranslation, String sentence) {
        if (sentence == null) {
            return;
        }
        titleTextView.setText(isTranslation ? "译文" : "原文");
        simpleTextView.setText(sentence);
    }

    public SimpleClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleClickWordPopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
