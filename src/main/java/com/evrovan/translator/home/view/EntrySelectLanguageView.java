/*
 * A clickable row showing source and target language labels. Each setter displays the short name
 * LanguageSupport returns for the given language. The view registers itself as its own click
 * listener and forwards each click to the ClickCallback, if one is set.
 */
package com.evrovan.translator.home.view;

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

    private TextView tvSource;
    private TextView tvDest;

    private ClickCallback clickCallback;

    public EntrySelectLanguageView(Context context) {
        super(context);
        init(context);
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

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_entry_select_language, this, true);
        tvSource = root.findViewById(R.id.tv_source);
        tvDest = root.findViewById(R.id.tv_dest);
        // The view itself, not the inner text views, is given the click listener.
        setOnClickListener(this);
    }

    public void setDestText(String language) {
        // Takes a language identifier, not display text.
        tvDest.setText(LanguageSupport.getShortName(language));
    }

    public void setSourceText(String language) {
        tvSource.setText(LanguageSupport.getShortName(language));
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setClickCallback, or after it is given null, do nothing.
        if (clickCallback != null) {
            clickCallback.onSelect();
        }
    }

    public interface ClickCallback {
        void onSelect();
    }
}
