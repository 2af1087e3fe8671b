/*
 * Shows a source and destination language pair as two labels and reports taps on the view to one
 * callback. Each constructor inflates layout_entry_select_language into this LinearLayout and
 * registers the view as its own click listener. setSourceText and setDestText pass the given text
 * through LanguageSupport.getShortName before display, and onClick forwards to the ClickCallback
 * set by setClickCallback.
 */
package com.evrovan.baseui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.translator.R;

import app.language.picker.LanguageSupport;

public class EntrySelectLanguageView extends LinearLayout implements View.OnClickListener {
    public TextView tvSource;
    public TextView tvDest;
    public ClickCallback clickCallback;

    public EntrySelectLanguageView(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_entry_select_language, this, true);
        tvSource = (TextView) view.findViewById(R.id.tv_source);
        tvDest = (TextView) view.findViewById(R.id.tv_dest);
        // The listener is set on this container rather than on either label, so onClick runs for
        // taps the container itself receives.
        setOnClickListener(this);
    }

    public EntrySelectLanguageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EntrySelectLanguageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EntrySelectLanguageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps are dropped silently.
        if (clickCallback != null) {
            clickCallback.onClicked();
        }
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * The label shows the short name from LanguageSupport, not the given text itself; there is no
     * null check, so tvDest must exist in the inflated layout.
     */
    public void setDestText(String text) {
        tvDest.setText(LanguageSupport.getShortName(text));
    }

    public void setSourceText(String text) {
        tvSource.setText(LanguageSupport.getShortName(text));
    }

    public interface ClickCallback {
        void onClicked();
    }
}
