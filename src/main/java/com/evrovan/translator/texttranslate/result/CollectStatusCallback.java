/*
 * Receives the outcome of a word-book sync started by toggleCollectStatus and updates the owning
 * fragment. It carries the target state, source code, word item and auto flag. On finish it
 * redraws the button in the new state, records the auto_collect preference and reports the
 * collect. Adds from sources 1, 2 and 4 first play the icon animation and leave the rest to
 * CollectDelayedReport.
 */
package com.evrovan.translator.texttranslate.result;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.ViewGroup;

import com.evrovan.translator.R;
import com.evrovan.translator.wordbook.bean.WordItem;

import folder.cache.PreferenceManager;
import app.wordbook.WordBookDataManager;

/**
 * 收藏状态更新回调
 */
public class CollectStatusCallback implements WordBookDataManager.SyncListener {

    /**
     * Values are fixed at construction: source is the ADD_BOOK_FROM code and collected is the
     * state the sync aimed for.
     */
    final AbsTranslatedFragment owner;
    final boolean collected;
    final int source;
    final WordItem wordItem;
    final Boolean isAuto;

    CollectStatusCallback(AbsTranslatedFragment owner, boolean collected, int source, WordItem wordItem, Boolean isAuto) {
        this.owner = owner;
        this.collected = collected;
        this.source = source;
        this.wordItem = wordItem;
        this.isAuto = isAuto;
    }

    @Override
    public void onFailure() {
        // The button is redrawn in the previous state and the failure is reported.
        owner.setAddWordTxt(!collected, source);
        owner.mTranslateReporter.reportCollectFail();
    }

    @Override
    public void onFinish() {
        if (collected) {
            if (source == 1 || source == 2 || source == 4) {
                // 先播放收藏动画，结束后再提示收藏成功
                try {
                    if (owner.mCollectImg != null) {
                        owner.mCollectImg.setImageResource(R.drawable.sg_result_collect_anim_selected);
                        AnimationDrawable animationDrawable = (AnimationDrawable) owner.mCollectImg.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                            // The delay is the sum of all frame durations, so three 100 ms frames
                            // give 300 ms and the overlay appears as the last frame ends. If
                            // mCollectImg or its drawable is null, nothing more runs on this path.
                            int duration = 0;
                            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                                duration += animationDrawable.getDuration(i);
                            }
                            // new Handler() binds to the calling thread's looper, so onFinish has
                            // to run on a looper thread; otherwise the constructor throws and the
                            // catch only logs.
                            Handler handler = new Handler();
                            handler.postDelayed(new CollectDelayedReport(this), duration);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Other sources, such as the login replay, skip the animation and show the overlay
                // right away.
                owner.setAddWordTxt(collected, source);
                owner.showCollectSuccess((ViewGroup) (owner.getActivity().getWindow().getDecorView()),
                        wordItem.getTransFrom(),
                        wordItem.getTransTo(),
                        wordItem.getText());
                PreferenceManager.getDefault().putBoolean("auto_collect", true);
                Boolean isHitUsual = false;
                try {
                    if (owner.mTranslateInterface.getAllDictsBean().getCommonDict().getCompositeDictUsual().getDictUsual() != null) {
                        isHitUsual = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                owner.mTranslateReporter.reportCollect(isAuto, wordItem.getText(), owner.getIsOnLine(), isHitUsual);
            }
        } else {
            // A removal redraws the button and reports, but shows no overlay.
            owner.setAddWordTxt(collected, source);
            PreferenceManager.getDefault().putBoolean("auto_collect", true);
            Boolean isHitUsual = false;
            try {
                if (owner.mTranslateInterface.getAllDictsBean().getCommonDict().getCompositeDictUsual().getDictUsual() != null) {
                    isHitUsual = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.mTranslateReporter.reportCollect(isAuto, wordItem.getText(), owner.getIsOnLine(), isHitUsual);
        }
    }

}
