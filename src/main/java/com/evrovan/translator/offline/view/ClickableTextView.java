/*
 * A selectable text view whose translation direction is fixed to English→Simplified Chinese or to
 * the reverse. The direction is set from the XML attribute or by the two public switch methods.
 * Short selections are marked handled and long-press selections are not. A single tap reaches the
 * parent handling only in the English→Chinese mode.
 */
package com.evrovan.translator.offline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.translator.R;
import com.evrovan.translator.select.library.SelectableTextView;

import app.selection.popup.SelectionInfo;

import org.jetbrains.annotations.NotNull;

public class ClickableTextView extends SelectableTextView {

    /**
     * Defaults to true, but with no XML attributes setFromLanguage and setToLanguage are not
     * called by this class.
     */
    private boolean isSelectTranslateEn2Zh = true;

    public ClickableTextView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // The integer resource is the fallback source; an XML attribute at index 2 can override
        // it.
        this.source = context.getResources().getInteger(R.integer.selection_text_popup_source);
        if (attrs != null) {
            // Attributes are read by raw index (0 highlight colour, 1 direction, 2 source), so
            // these indices must match the positions in R.styleable.ClickableTextView.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickableTextView);
            try {
                this.highlightBackgroundColor = a.getColor(0, DEFAULT_HIGHLIGHT_BACKGROUND_COLOR);
                this.source = a.getInteger(2, this.source);
                setSelectTranslateEn2Zh(a.getBoolean(1, true));
            } finally {
                // The finally block returns the TypedArray even if reading an attribute throws.
                a.recycle();
            }
        } else {
            this.highlightBackgroundColor = DEFAULT_HIGHLIGHT_BACKGROUND_COLOR;
        }
    }

    private void setSelectTranslateEn2Zh(boolean selectTranslateEn2Zh) {
        isSelectTranslateEn2Zh = selectTranslateEn2Zh;
        // "en" pairs with "zh-CHS"; both language setters are always called together, so the pair
        // stays consistent.
        if (isSelectTranslateEn2Zh) {
            setFromLanguage("en");
            setToLanguage("zh-CHS");
        } else {
            setFromLanguage("zh-CHS");
            setToLanguage("en");
        }
    }

    @NotNull
    @Override
    public SelectionInfo generateSelectEvent(boolean longClick, int start, int end, String selection) {
        SelectionInfo eventChinese = super.generateSelectEvent(longClick, start, end, selection);
        // A long press comes back unhandled and any other selection comes back handled.
        if (longClick) {
            eventChinese.setHandled(false);
        } else {
            eventChinese.setHandled(true);
        }
        return eventChinese;
    }

    public boolean isSelectTranslateEn2Zh() {
        return isSelectTranslateEn2Zh;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (isSelectTranslateEn2Zh) {
            return super.onSingleTapUp(e);
        } else {
            // In Chinese→English mode the tap is consumed as not handled without calling the
            // parent.
            return false;
        }
    }

    public void selectTextTranslateEn2Zh() {
        setSelectTranslateEn2Zh(true);
    }

    public void selectTextTranslateZh2En() {
        setSelectTranslateEn2Zh(false);
    }

    public ClickableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClickableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
