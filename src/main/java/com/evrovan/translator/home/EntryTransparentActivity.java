/*
 * A transparent activity that stamps createTime, finishes at once and passes the application to
 * SystemUtils.bringAppToFront.
 */
package com.evrovan.translator.home;

import com.evrovan.translator.R;
import android.os.Bundle;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.translator.app.SogouApplication;

import app.display.SystemUtils;

public class EntryTransparentActivity extends BaseActivity {
    /**
     * Milliseconds since the epoch of the latest onCreate or onResume. It is shared across
     * instances and is 0 until the first create.
     */
    public static long createTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // finish only requests closing, so the call below still runs in this onCreate.
        finish();
        SystemUtils.bringAppToFront(SogouApplication.application);
    }

    @Override
    public void onResume() {
        createTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }
}
