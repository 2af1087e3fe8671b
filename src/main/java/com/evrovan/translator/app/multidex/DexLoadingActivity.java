/*
 * Shows a loading screen while MultiDex.install runs on a background thread. When the install
 * finishes, it deletes the lock file named in the intent, which releases an application blocked in
 * waitForDexLoading, and then finishes itself 5 seconds later. The back key does nothing, so the
 * screen stays until then.
 */
package com.evrovan.translator.app.multidex;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.evrovan.translator.R;

import java.io.File;

public class DexLoadingActivity extends Activity {
    public String mLockPath;
    public Handler mHandler;
    public boolean mDestroyed;

    /**
     * Checks isFinishing and mDestroyed so finish is not called on an activity that is already
     * closing or destroyed.
     */
    public Runnable mDelayFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && !mDestroyed) {
                finish();
            }
        }
    };

    private void loadMultiDexAsync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                multiDexInstall(getApplicationContext());
                File locking = new File(mLockPath);
                if (locking.exists()) {
                    SogouMultiDexApplication.log("multidex install finish.");
                    // The lock is deleted only after the install returns, so a waiting process
                    // cannot resume early.
                    locking.delete();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread; onDestroy cancels this pending finish.
                mHandler.postDelayed(mDelayFinishRunnable, 5000);
            }
        }.execute();
    }

    private void multiDexInstall(Context app) {
        long start = System.currentTimeMillis();
        MultiDex.install(app);
        String cost = "multidex install cost " + (System.currentTimeMillis() - start) + ", process : dex";
        SogouMultiDexApplication.log(cost);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dex_loading);
        mLockPath = getIntent().getStringExtra(SogouMultiDexApplication.KEY_DEX_LOCKING_PATH);
        mHandler = new Handler();
        loadMultiDexAsync();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(mDelayFinishRunnable);
        }
        SogouMultiDexApplication.log("dexloading activitiy destroy.");
    }
}
