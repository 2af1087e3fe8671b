/*
 * Spins a fixed drawable in 30-degree steps as an indeterminate loading indicator. Attaching to a
 * window starts a runnable that advances angle, invalidates and posts itself again after delay.
 * onDraw rotates the canvas about the centre before the image is drawn. Detaching clears running,
 * so the chain stops reposting at its next step.
 */
package com.evrovan.baseui.customview.loadingdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrovan.baseui.R;

import app.ui.progress.SpinIndicator;

/**
 * 风车动画视图
 */
public class SpinView extends AppCompatImageView implements SpinIndicator{

    public float angle;
    public int delay;
    public boolean running;
    public Runnable spinRunnable;

    public SpinView(Context context) {
        super(context);
        init();
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     *
     * @param speed 控制转速快慢
     */
    @Override
    public void setSpeed(float speed){
        // Scales the step delay against the default 83ms: speed 2 gives 41ms, which roughly
        // doubles the rotation rate.
        delay = (int) (83.0F / speed);
    }

    public final void init(){
        setImageResource(R.drawable.ic_custom_loader);
        // 1000/12 is 83ms per 30-degree step, so twelve steps make one full turn in about a
        // second.
        delay = 1000/12; //初始转速
        spinRunnable = new Runnable() {

            @Override
            public void run() {
                //control rotate speed, 每个30为一帧
                angle += 30;

                //360为总计一圈数
                angle = angle < 360 ? angle : angle - 360;
                // Wrapping angle back below 360 before the redraw keeps the rotation value
                // bounded.
                invalidate();

                if (running) {
                    //控制相邻角度间的时间差
                    postDelayed(this, delay);
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // Runs the first step right away; each later step is scheduled by the runnable itself.
        post(spinRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Rotating before super.onDraw makes the image be painted already turned about its centre.
        canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }
}
