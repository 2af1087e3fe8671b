/*
 * Full-screen activity that shows a translation result passed in intent extras, in an auto-fitting
 * text view that scrolls, with a back button that finishes the activity.
 */
package com.evrovan.translator.texttranslate;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.widgets.AutoFitTextView;
import com.evrovan.translator.mix.R;

public class FullActivity extends BaseActivity {
    public static final String FULL_RESULT = "full_result";
    public static final String FULL_FROM_LAN = "full_from_lan";

    private ImageView backBtn;
    private AutoFitTextView resultTV;

    private void closeActivity(View view) {
        finish();
    }

    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().invalidate();
    }

    private void showText(String result) {
        resultTV.setText(result);
        // Text with a line break or a space resets gravity to NO_GRAVITY; a single unbroken word
        // keeps the layout's gravity.
        if (result.contains("\n") || result.contains(" ")) {
            resultTV.setGravity(Gravity.NO_GRAVITY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evrovan.translator.mix.R.layout.full_result);
        resultTV = (AutoFitTextView) findViewById(R.id.full_result);


        hideStatusBar();

        // Returning here also skips wiring the back button.
        if (getIntent() == null) {
            return;
        }

        // String concatenation never yields null, so a missing extra shows up as the text "null"
        // rather than crashing showText.
        String result = "" + getIntent().getStringExtra(FULL_RESULT);
        String fromLan = "" + getIntent().getStringExtra(FULL_FROM_LAN);

        // The Piqad typeface is switched on only for the exact from-language "tlh-Latn".
        if (!TextUtils.isEmpty(fromLan) && fromLan.equals("tlh-Latn")) {
            resultTV.setPiqadTypeFace(true);
        }

        showText(result);

        resultTV.setMovementMethod(ScrollingMovementMethod.getInstance());

        backBtn = (ImageView) findViewById(R.id.full_back);
        backBtn.setOnClickListener(this::closeActivity);
    }

}
