/*
 * Shows a dialog-style screen on a transparent background that asks the user to turn on an
 * accessibility feature. Confirming reports an event and opens the accessibility settings, and
 * cancelling reports a different event. Either choice, or any stop, closes the screen. The body
 * text differs between the first display and later ones, tracked by a stored preference flag.
 */
package com.evrovan.translator.ancillary;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import folder.cache.PreferenceManager;
import app.accessibility.AncillaryUtil;
import app.translate.report.TranslateDataReporter;

public class AncillaryDialogActvity extends BaseActivity {

    private void onConfirmClick(View v) {
        TranslateDataReporter.companion.getInstance().reportCopyText();
        AncillaryUtil.openAccessibilitySettings(SogouApplication.application.getApplicationContext());
        finish();
    }

    private void onCancelClick(View v) {
        TranslateDataReporter.companion.getInstance().reportVoiceInput();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ancillary_dialoog);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            onConfirmClick(v);
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            onCancelClick(v);
        });
        // An empty listener still makes the background clickable, so taps on it are consumed and
        // do nothing.
        findViewById(R.id.parent_bg).setOnClickListener(v -> {

        });

        // The first display shows the full tips text and stores false, so later displays show the
        // shorter text.
        if (PreferenceManager.getInstance().getBoolean("accessibility_dialog_show_times", true)) {
            PreferenceManager.getInstance().putBoolean("accessibility_dialog_show_times", false);
            TextView textView = (TextView) findViewById(R.id.contents);
            textView.setText(R.string.auxiliary_function_dialog_tips);
        } else {
            TextView textView = (TextView) findViewById(R.id.contents);
            textView.setText(R.string.auxiliary_function_dialog_tips_only_once);
        }
        // Reported on every display, first or later.
        TranslateDataReporter.companion.getInstance().reportAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop closes the screen whenever it leaves the foreground, so it never
        // remains in the back stack once hidden.
        this.finish();
    }
}
