/*
 * Wraps a HornView and a centred ProgressBar in one frame. It switches between normal, playing,
 * loading and disabled looks by changing the horn's background and which child is visible.
 * Drawables come from XML attributes and fall back to built-in resources, except the loading
 * drawable, which leaves the bar's own in place when absent. startPlay, stopPlay and startLoading
 * notify the optional LoadingStatusListener before changing the views. disable and enable only
 * swap images and record the flag that stopPlay later uses to pick the resting image.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.translator.R;

/**
 * <p>带进度加载态的喇叭</p>
 * <p>
 * <p>包含一个喇叭视图和一个进度条</p>
 */
public class HornLoadingWrapperView extends FrameLayout {
    /**
     * 当前对应子view的状态
     * <p>
     * 1.正常播报状态：对应喇叭视图
     * 2.播报中：对应喇叭视图
     * 3.加载中：对应加载视图
     */
    private HornView mHornView;

    private ProgressBar mProgressBar;
    /**
     * 是否可播报
     */
    private boolean enable = true;
    /**
     * 是点击一次播一次还是循环播报
     */
    private boolean isLoop = false;

    private Drawable mNormalDrawable;

    private Drawable mPlayDrawable;

    private Drawable mLoadingDrawable;

    private Drawable mDisableDrawable;

    private LoadingStatusListener mStatusListener;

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

    /**
     * Called from every constructor, so both children exist before any state method runs; with
     * null attrs every drawable takes its default and isLoop stays false.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HornLoadingWrapperView);

            mNormalDrawable = array.getDrawable(R.styleable.HornLoadingWrapperView_normalImage);
            mPlayDrawable = array.getDrawable(R.styleable.HornLoadingWrapperView_playImage);
            mLoadingDrawable = array.getDrawable(R.styleable.HornLoadingWrapperView_loadingImage);
            mDisableDrawable = array.getDrawable(R.styleable.HornLoadingWrapperView_disableImage);
            isLoop = array.getBoolean(R.styleable.HornLoadingWrapperView_isLoop, false);

            array.recycle();
        }

        if (mNormalDrawable == null) {
            mNormalDrawable = this.getResources().getDrawable(R.drawable.speak);
        }

        if (mPlayDrawable == null) {
            mPlayDrawable = this.getResources().getDrawable(R.drawable.new_animation_voice);
        }

        // isLoop only chooses which default disabled image is used; nothing else in this class
        // reads it.
        if (mDisableDrawable == null) {
            if (isLoop) {
                mDisableDrawable = this.getResources().getDrawable(R.drawable.horn_disable);
            } else {
                mDisableDrawable = this.getResources().getDrawable(R.drawable.voice_disable);
            }
        }

        mHornView = new HornView(context);

        // The horn fills the frame and is added first, so the bar added after it draws on top.
        mHornView.setBackground(mNormalDrawable);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mHornView, params);


        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without attaching; only the bar found inside it is added to this
        // frame, with centred wrap-content params.
        View proView = inflater.inflate(R.layout.recog_horn_loading_view, this, false);

        //进度条居中
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        mProgressBar = proView.findViewById(R.id.recog_horn_loading_progress);

        if (mLoadingDrawable != null) {
            mProgressBar.setIndeterminateDrawable(mLoadingDrawable);
        }

        // Hidden at start, so the normal horn is the first state shown.
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, params1);
    }

    public void startPlay() {
        if (mStatusListener != null) {
            mStatusListener.onPlay();
        }

        // The play drawable must be the background before startPlay, because HornView only
        // animates a background that is an AnimationDrawable.
        mHornView.setBackground(mPlayDrawable);

        mHornView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        //开始帧动画
        mHornView.startPlay();
    }

    public void stopPlay() {
        if (mStatusListener != null) {
            mStatusListener.onStop();
        }

        //帧动画停止，需要恢复第一帧（没有动画效果时的图）
        mHornView.stopPlay();

        // The resting image follows the last enable or disable call, so stopping while disabled
        // shows the disabled image.
        if (enable) {
            mHornView.setBackground(mNormalDrawable);
        } else {
            mHornView.setBackground(mDisableDrawable);
        }

        mProgressBar.setVisibility(View.GONE);
        mHornView.setVisibility(View.VISIBLE);
    }

    public void startLoading() {
        if (mStatusListener != null) {
            mStatusListener.onLoading();
        }
        // INVISIBLE rather than GONE keeps the horn's space in the frame while the bar is showing.
        mHornView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Doesn't stop a running animation or notify the listener; it only swaps to the disabled
     * image, shows the horn and clears the flag.
     */
    public void disable() {
        //设置喇叭禁用状态样式
        mHornView.setBackground(mDisableDrawable);

        mProgressBar.setVisibility(View.GONE);
        mHornView.setVisibility(View.VISIBLE);

        enable = false;
        invalidate();
    }

    public void enable() {
        mHornView.setBackground(mNormalDrawable);
        mProgressBar.setVisibility(View.GONE);
        mHornView.setVisibility(View.VISIBLE);

        enable = true;
        invalidate();
    }

    public boolean isEnable() {
        return enable;
    }

    public LoadingStatusListener getStatusLisenter() {
        return mStatusListener;
    }

    public void setStatusLisenter(LoadingStatusListener statusLisenter) {
        this.mStatusListener = statusLisenter;
    }

    /**
     * Callbacks fired at the start of startPlay, stopPlay and startLoading, before the views
     * change.
     */
    public interface LoadingStatusListener {
        void onPlay();

        void onStop();

        void onLoading();
    }
}
