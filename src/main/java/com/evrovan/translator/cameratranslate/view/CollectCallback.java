/*
 * Receives the outcome of a word-book sync started by BaseBottomResultView.toggleCollectStatus and
 * brings that view's collect buttons in line with it. A failure reverts the record flag and
 * buttons; success either plays the collect animation and then shows the success overlay through
 * CollectSuccessRunnable, or updates the buttons directly. A successful collect also starts a word
 * lookup whose result TtsCallback reports.
 */
package com.evrovan.translator.cameratranslate.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.ViewGroup;

import com.evrovan.translator.R;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.wordbook.bean.WordItem;

import app.lookup.WordLookup;
import app.util2.ThreadUtils;
import app.wordbook.WordBookDataManager;

public class CollectCallback implements WordBookDataManager.SyncListener {

    public final BaseBottomResultView outer;
    /**
     * State the sync tried to reach: true for collecting, false for removing.
     */
    public final boolean isCollect;
    public final WordHistory history;
    /**
     * ADD_BOOK_FROM_* flag from the view; 1 and 2 select the animated path.
     */
    public final int type;
    public final WordItem item;

    public CollectCallback(BaseBottomResultView outer, boolean isCollect, WordHistory history, int type, WordItem wordItem) {
        this.outer = outer;
        this.isCollect = isCollect;
        this.history = history;
        this.type = type;
        this.item = wordItem;
    }

    @Override
    public void onFailure() {
        // Posted to the main thread because setAddWordTxt updates views. No prompt is shown; the
        // flag and the button go back to the previous state.
        ThreadUtils.runOnMainThread(() -> {
            history.setCollect(!isCollect);
            updateCollectText(!isCollect, type);
        });
    }

    @Override
    public void onFinish() {
        if (isCollect) {
            // The word lookup starts for every successful collect, whatever the flag.
            WordLookup.INSTANCE.lookupWord(history.getOriginalText(), new TtsCallback(this));
            // 1、2 即 ADD_BOOK_FROM_DETAIL、ADD_BOOK_FROM_TITLE：先播放收藏动画
            if (type == 1 || type == 2) {
                try {
                    if (outer.mCollectImg != null) {
                        outer.mCollectImg.setImageResource(R.drawable.add_collect_anim);
                        AnimationDrawable animationDrawable = (AnimationDrawable) outer.mCollectImg.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                            // Animation length is the sum of frame durations, e.g. five frames of
                            // 80 ms give 400 ms, after which the runnable sets the collected look
                            // and shows the overlay; the top icon animates in parallel without its
                            // own timer.
                            int duration = 0;
                            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                                duration += animationDrawable.getDuration(i);
                            }
                            new Handler().postDelayed(
                                    new CollectSuccessRunnable(this), duration);
                        }
                    }
                    if (outer.mCollectImgTop != null) {
                        outer.mCollectImgTop.setImageResource(R.drawable.add_collect_anim);
                        AnimationDrawable animationDrawable = (AnimationDrawable) outer.mCollectImgTop.getDrawable();
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Other flags, e.g. 3 from the login retry, update the buttons and show the
                // overlay on the main thread at once.
                ThreadUtils.runOnMainThread(() -> updateStateAndShowSuccess(isCollect, type, item));
            }
        } else {
            // A successful removal only restores the not-collected look.
            ThreadUtils.runOnMainThread(() -> updateCollectText(isCollect, type));
        }
    }

    private void showSuccessForItem(WordItem item) {
        outer.showCollectSuccess((ViewGroup) ((Activity) outer.getContext()).getWindow().getDecorView(), item.getTransFrom(), item.getTransTo(), item.getText());
    }

    /**
     * The overlay is attached to the activity's decor view, so the view's context must be an
     * Activity.
     */
    private void updateStateAndShowSuccess(boolean isSuccess, int addBookFlag, WordItem item) {
        outer.setAddWordTxt(isSuccess, addBookFlag);
        outer.showCollectSuccess((ViewGroup) ((Activity) outer.getContext()).getWindow().getDecorView(), item.getTransFrom(), item.getTransTo(), item.getText());
    }

    private void updateCollectText(boolean isCollect, int addBookFlag) {
        outer.setAddWordTxt(isCollect, addBookFlag);
    }
}
