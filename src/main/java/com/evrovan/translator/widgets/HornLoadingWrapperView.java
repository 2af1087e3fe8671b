/*
 * Wraps a HornView and a centred ProgressBar in one frame and switches between three visual
 * states: idle, loading and playing. The idle and playing backgrounds and the spinner drawable
 * come from XML attributes, and the first two fall back to resource defaults. startLoading hides
 * the horn and shows the spinner. startPlay swaps in the playing background and starts its
 * animation through HornView, and stopPlay halts that animation and restores the idle background.
 * Each state method notifies the optional StatusListener before it changes any view.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evrovan.translator.R;

public class HornLoadingWrapperView extends FrameLayout {
    private HornView mHornView;
    /**
     * Spinner drawable from attribute index 0; when null, the ProgressBar keeps the indeterminate
     * drawable from its inflated layout.
     */
    Drawable mLoadingDrawable;
    Drawable mNormalDrawable = null;
    Drawable mPlayDrawable = null;
    private ProgressBar mProgressBar;
    /**
     * Called at the start of each state change; may be null, so every call site checks it first.
     */
    private StatusListener mLisenter;

    public interface StatusListener {
        void onPlay();

        void onLoading();

        void onStop();
    }

    public StatusListener getStatusLisenter() {
        return mLisenter;
    }

    public void setStatusLisenter(StatusListener lisenter) {
        mLisenter = lisenter;
    }

    public HornLoadingWrapperView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public HornLoadingWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HornLoadingWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indices 0, 1 and 2 of the styleable hold the loading, idle and playing drawables; an
            // unset index gives null and falls through to the defaults below.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HornLoadingWrapperView);
            mNormalDrawable = array.getDrawable(1);
            mPlayDrawable = array.getDrawable(2);
            mLoadingDrawable = array.getDrawable(0);
            array.recycle();
        }
        if (mNormalDrawable == null) {
            mNormalDrawable = getResources().getDrawable(R.drawable.text_play_ic);
        }
        if (mPlayDrawable == null) {
            mPlayDrawable = getResources().getDrawable(R.drawable.voice_play_gray);
        }
        mHornView = new HornView(context);
        mHornView.setBackground(mNormalDrawable);
        // -1 is MATCH_PARENT, so the horn fills the frame; it is added first and is therefore
        // drawn beneath the spinner.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
        addView(mHornView, param);

        View loadingView = LayoutInflater.from(context).inflate(R.layout.layout_horn_loading, this, false);
        // -2 is WRAP_CONTENT; with CENTER gravity, the spinner sits in the middle, over the horn.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2);
        params2.gravity = Gravity.CENTER;
        mProgressBar = (ProgressBar) loadingView.findViewById(R.id.horn_progress);
        if (mLoadingDrawable != null) {
            mProgressBar.setIndeterminateDrawable(mLoadingDrawable);
        }

        // Hidden at first, so the idle state shows only the horn.
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, params2);
    }

    public void startPlay() {
        if (mLisenter != null) {
            mLisenter.onPlay();
        }
        // The play background must be in place before HornView.startPlay, which takes its
        // AnimationDrawable from the background on its first successful call.
        mHornView.setBackground(mPlayDrawable);
        mHornView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mHornView.startPlay();
    }

    public void startLoading() {
        if (mLisenter != null) {
            mLisenter.onLoading();
        }
        // INVISIBLE rather than GONE keeps the horn in FrameLayout measurement, so a wrap_content
        // frame keeps the horn's size while the spinner shows.
        mHornView.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(VISIBLE);
    }

    public void stopPlay() {
        if (mLisenter != null) {
            mLisenter.onStop();
        }
        // Stopping first rewinds the animation to frame 0 before the idle background replaces it.
        mHornView.stopPlay();
        mHornView.setBackground(mNormalDrawable);
        mProgressBar.setVisibility(GONE);
        mHornView.setVisibility(VISIBLE);
    }

}
