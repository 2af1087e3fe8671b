/*
 * Shows an add-to-word-book button whose icon, label and background reflect a collected flag. A
 * tap does not change that flag: it passes through ClickThrottle and then goes to a
 * CollectCallback, which decides what happens next. The caller then uses setCollected to switch
 * states at once, or playAnim to run a frame animation that ends by calling setCollected(true).
 * init must run first, because the icon and label views are looked up there.
 */
package com.evrovan.baseui.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovan.baseui.R;

import app.ui.ClickThrottle;

public class CollectView extends LinearLayout implements View.OnClickListener {

    private ImageView ivAdd;
    private TextView tvContent;
    /**
     * Holds the value of the last setCollected call and starts as false; onClick never changes it.
     */
    private boolean collected;

    public CollectView(Context context) {
        super(context);
        init(context);
    }

    public CollectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CollectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children are added straight into this
     * LinearLayout before the icon and label are looked up.
     */
    private void init(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.linearlayout_collect, this,
                true);
        ivAdd = (ImageView) layout.findViewById(R.id.iv_add);
        tvContent = (TextView) layout.findViewById(R.id.tv_collect_text);
        // The whole button area is the click target, not just the icon.
        setOnClickListener(this);
    }

    public ImageView getIvAdd() {
        return ivAdd;
    }

    public boolean isCollected() {
        return collected;
    }

    @Override
    public void onClick(View view) {
        // Only forwards the tap when ClickThrottle.allowClick() returns true; with no callback
        // set, the tap has no effect.
        if (ClickThrottle.allowClick()) {
            if (callback != null) {
                callback.onAddClick();
            }
        }
    }

    /**
     * Swaps the icon for the animation drawable, starts it, then switches to the collected state
     * after the total length of all frames.
     */
    public void playAnim() {
        ivAdd.setImageResource(R.drawable.anim_collect);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivAdd.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
            // Frame lengths are summed, so frames of 100, 100 and 200 ms give a 400 ms delay
            // before setCollected(true).
            int duration = 0;
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                duration += animationDrawable.getDuration(i);
            }
            // switch to the collected state once the whole animation has played
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCollected(true);
                }
            }, duration);
        }
    }

    private CollectCallback callback;

    public void setCallback(CollectCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the flag, icon, label and background together, so the view can be put into either state
     * without running the animation.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        if (collected) {
            ivAdd.setImageResource(R.drawable.icon_collect_yes);
            tvContent.setText("已加单词本");
            setBackgroundResource(R.drawable.shape_gray_round5_line_bg);
        } else {
            ivAdd.setImageResource(R.drawable.icon_collect_word);
            tvContent.setText("加入单词本");
            setBackgroundResource(R.drawable.shape_gray_round5_line_white_bg);
        }
    }

    public interface CollectCallback {
        void onAddClick();
    }
}
