/*
 * Runs once the collect animation has finished, applying the collected look to the view's buttons
 * and then showing the success overlay on the activity's decor view.
 */
package com.evrovan.translator.cameratranslate.view;

import android.app.Activity;
import android.view.ViewGroup;

public class CollectSuccessRunnable implements Runnable {

    public final CollectCallback callback;

    public CollectSuccessRunnable(CollectCallback collectCallback) {
        this.callback = collectCallback;
    }

    @Override
    public void run() {
        callback.outer.setAddWordTxt(callback.isCollect, callback.type);
        callback.outer.showCollectSuccess((ViewGroup) ((Activity)callback.outer.getContext()).getWindow().getDecorView(), callback.item.getTransFrom(), callback.item.getTransTo(), callback.item.getText());
    }

}
