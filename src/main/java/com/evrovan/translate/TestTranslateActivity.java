/*
 * Test screen built on TranslateActivity. onCreate inflates its layout, then initView looks up the
 * views and attaches listeners, then initData runs. The language label forwards clicks to
 * onChangeLanguageClick, and the back button finishes the activity. A long press on the result
 * view copies its trimmed text to the clipboard.
 */
package com.evrovan.translate;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.translate.service.TranslateActivity;
import com.evrovan.translator.R;

public class TestTranslateActivity extends TranslateActivity{

    private static final String TAG = "TestTranslateActivity";
    public TextView mDisplayView;
    public EditText mInputText;
    public TextView mQueryView;
    public TextView switchLangView;
    public TextView mTvCast;

    /**
     * Called after initView, so all view fields are already assigned. The body is empty here.
     */
    public void initData(){

    }


    /**
     * Reached from the language label's click listener. With this empty body, the click does
     * nothing.
     */
    public void onChangeLanguageClick(){

    }

    public void initView() {
        mDisplayView = (TextView)findViewById(R.id.test_main_display_text_view);
        mInputText = (EditText) findViewById(R.id.test_main_original_text);
        mQueryView = (TextView) findViewById(R.id.test_main_query);

        switchLangView = findViewById(R.id.test_change_language);
        switchLangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeLanguageClick();
            }
        });
        findViewById(R.id.test_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestTranslateActivity.this.finish();
            }
        });
        mDisplayView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is trimmed first. A null label is passed for the clip.
                cmb.setPrimaryClip(ClipData.newPlainText(null, mDisplayView.getText().toString().trim()));
                Toast.makeText(TestTranslateActivity.this, "译文已复制到剪贴板", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        mTvCast = (TextView) findViewById(R.id.tvCast);
    }

    @Override
    public void setTranslateTypeText(String text) {
        // Needs initView to have run first; before that switchLangView is null.
        switchLangView.setText(text);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches only the inflated
        // content.
        setContentView(R.layout.test_translate_activity);
        initView();
        initData();
    }
}
