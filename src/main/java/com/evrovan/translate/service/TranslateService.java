/*
 * Bound service that hands out one process-wide translation binder, created lazily by a factory,
 * initialized with the application context on every bind and released when the service is
 * destroyed.
 */
package com.evrovan.translate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.translate.TranslateFactory;

/**
 * 独立翻译服务
 */
public class TranslateService extends Service {
    private static volatile app.translate.remote.TranslateService translate;

    @Override
    public IBinder onBind(Intent intent) {
        updateTranslate(getApplicationContext());
        return translate;
    }

    private void updateTranslate(Context context) {
        // Double-checked creation: the volatile field lets later binds skip the lock once the
        // instance exists.
        if (translate == null) {
            synchronized (TranslateService.this) {
                if (translate == null) {
                    TranslateFactory factory = new TranslateFactory();
                    translate = factory.createService(this);
                }
            }
        }
        translate.initialize(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (translate != null) {
            translate.release();
        }
    }
}
