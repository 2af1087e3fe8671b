package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Umeng push SDK's UmengNotifyClickActivity (not served by any registry): the
 * activity that a vendor push channel opens; it hands the tapped notification's intent to
 * onMessage.
 */
public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            onMessage(getIntent());
        }
    }

    public void onMessage(Intent intent) {
    }
}
