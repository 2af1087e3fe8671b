/*
 * Version screen that shows 版本号 followed by the app's version name and closes when the back button
 * is tapped.
 */
package com.evrovan.translator.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.display.SystemUtils;

/**
 * 版本信息页面
 */
public class VersionActivity extends BaseActivity implements View.OnClickListener {
    private TextView mVersionTextView;
    private View mBackView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        initView();
    }

    private void initView(){
        mVersionTextView = findViewById(R.id.version_code);
        // The version name is looked up through the application instance rather than this
        // activity, and it is joined to the label with no space between them.
        mVersionTextView.setText("版本号" + SystemUtils.getVersionName(SogouApplication.Companion.getInstance()));
        mBackView = findViewById(R.id.titlebar_back_btn);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the back button is ignored.
        switch (v.getId()){
            case R.id.titlebar_back_btn:
                finish();
                break;
        }
    }
}
