/*
 * Displays one text handed over by the launching intent on a fullscreen screen, with a back button
 * that closes it.
 */
package com.evrovan.translator.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;

public class FullActivity  extends BaseActivity {
    private TextView resultTV;
    private ImageView backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        resultTV = (TextView) findViewById(R.id.result_tv);

        hideStatusBar();
        // The intent must carry a Bundle under the extra key "result", holding a String under the
        // same key. The Bundle is used without a null check.
        Bundle bundle = getIntent().getBundleExtra("result");

        resultTV.setText(bundle.getString("result"));
        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void hideStatusBar(){
        // Passing FLAG_FULLSCREEN as both value and mask sets only that flag and leaves the other
        // window flags as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        decorView.invalidate();
    }
}
