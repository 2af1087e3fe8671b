/*
 * Shows a text passed in the launching intent in a full-screen window with a back button that
 * closes the screen. onCreate inflates the layout, hides the status bar, fills the text view from
 * the FULL_RESULT extra and then wires the back button.
 */
package com.evrovan.translator.translate;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;

/**
 * 全屏view
 */
public class FullActivity extends BaseActivity {
    private ImageView backBtn ;

    public static final String FULL_RESULT = "full_result";

    private TextView resultTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        resultTV = (TextView) findViewById(R.id.result_tv);
        hideStatusBar();

        // Returning here also skips wiring the back button, so the screen would have no working
        // back control.
        if (getIntent() == null) return;
        // Concatenating "" turns a missing extra into the text "null" instead of passing null to
        // setText.
        String result = getIntent().getStringExtra(FULL_RESULT) + "";
        resultTV.setText(result);

        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void hideStatusBar() {
        // Passing FLAG_FULLSCREEN as both value and mask sets only that bit and leaves the other
        // window flags as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().invalidate();
    }


}
