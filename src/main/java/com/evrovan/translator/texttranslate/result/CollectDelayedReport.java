/*
 * Runnable that CollectStatusCallback posts to finish an animated collect. It redraws the button,
 * sets the auto_collect preference, shows the success overlay on the activity's decor view and
 * reports the collect with its auto flag.
 */
package com.evrovan.translator.texttranslate.result;

import android.view.ViewGroup;

import folder.cache.PreferenceManager;

class CollectDelayedReport implements Runnable {

    private final CollectStatusCallback callback;

    public CollectDelayedReport(CollectStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.setAddWordTxt(callback.collected, callback.source);
        PreferenceManager.getDefault().putBoolean("auto_collect", true);
        Boolean isHitUsual = false;
        try {
            callback.owner.showCollectSuccess((ViewGroup) (callback.owner.getActivity().getWindow().getDecorView()),
                    callback.wordItem.getTransFrom(),
                    callback.wordItem.getTransTo(),
                    callback.wordItem.getText());
            // isHitUsual stays false when any link of the common-dict chain is null; the exception
            // is caught so the report still goes out.
            if (callback.owner.mTranslateInterface.getAllDictsBean().getCommonDict().getCompositeDictUsual().getDictUsual() != null) {
                isHitUsual = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.owner.mTranslateReporter.reportCollect(callback.isAuto, callback.wordItem.getText(), callback.owner.getIsOnLine(), isHitUsual);
    }
}
