/*
 * Keeps a translation connection bound only while the activity is visible: it is built in
 * onCreate, connected in onStart and disconnected in onStop, and callers pass sentences or a
 * language pair to it through this activity. On each resume, a locally expired certificate
 * triggers an online check whose outcome is reported by a toast.
 */
package com.evrovan.translate.service;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import cert.verify.CertificateManager;
import app.translate.remote.TranslateCallback;
import app.translate.remote.TranslateConnection;

public class TranslateActivity extends Activity implements TranslateCallback {
    private TextView switchLangView;
    private TranslateConnection translatePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it exists before onStart, which the lifecycle always calls after onCreate.
        translatePresenter = new TranslateConnection(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CertificateManager.isLocalExpired(this)) {
            // The online check runs on a worker thread, and only the toast is posted back through
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean expired = CertificateManager.verifyOnline(TranslateActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A true result from verifyOnline picks the first message, false the
                            // second.
                            Toast.makeText(TranslateActivity.this, expired ? "证书过期" : "更新证书成功", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public synchronized void onStart() {
        super.onStart();
        translatePresenter.connect(this);
    }

    @Override
    public synchronized void onStop() {
        super.onStop();
        translatePresenter.disconnect(this);
    }

    public void setSwitchLangView(TextView switchLangView) {
        this.switchLangView = switchLangView;
    }

    @Override
    public void setTranslateTypeText(String type) {
        // The label view is set from outside through setSwitchLangView and may still be null, in
        // which case the type text is dropped.
        if (switchLangView != null) {
            switchLangView.setText(type);
        }
    }

    @Override
    public void showMessage(String text) {
    }

    public synchronized void switchLanguageType(String from, String to) {
        translatePresenter.switchLanguage(from, to);
    }

    public String[] translate(String[] sentences) {
        return translatePresenter.translate(sentences);
    }
}
