/*
 * A speaker button that plays one AudioBean through the shared VoiceManager and shows idle,
 * loading, playing or disabled states. A click runs play(), which checks network, the enable flag,
 * the bean and the text length, then hands the bean to VoiceManager. The view changes state only
 * when VoiceManager's events arrive over EventBus on the main thread. Each event's bean is
 * compared by identity with the stored bean, so a view reacts as the active player only to its own
 * bean and resets to idle for others. Events reach the view only between onAttachedToWindow and
 * onDetachedFromWindow, where it registers and unregisters.
 */
package com.calravo.audio.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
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
import androidx.appcompat.widget.AppCompatImageView;

import com.evrovan.audio.R;
import com.evrovan.baselib.STToastUtils;

import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.media.audio.player.bean.AudioBean;
import app.voice.event.AudioCompletedEvent;
import app.voice.event.AudioErrorEvent;
import app.voice.event.AudioLoadEvent;
import app.voice.event.AudioProgressEvent;
import app.voice.event.AudioStartEvent;
import app.voice.event.AudioStopEvent;
import app.voice.session.VoiceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioView extends FrameLayout implements View.OnClickListener {

    /**
     * Limits the byte length of text in text mode; longer text is rejected in play() before
     * VoiceManager is called.
     */
    private static final int MAX_AUDIO_URL_LENGTH = 8192;

    /**
     * Cleared by disable() and set by enable(); while false, play() refuses to start and
     * showStopView() shows the disabled drawable.
     */
    private boolean enable = true;
    /**
     * Set only from the is_loop attribute in init(); it chooses the default drawables,
     * startQuietly versus start in play(), and the loop toast in showPlayView().
     */
    private boolean mIsLoop = false;
    private boolean isShowLoading = true;
    private ProgressBar mProgressBar;
    private HornView mHornView;
    private Drawable mNormalDrawable;
    private Drawable mPlayDrawable;
    private Drawable mLoadingDrawable;
    private Drawable mDisableDrawable;
    private AudioBean mAudioBean;
    private LoadListener mListener;
    private StopListener mStopListener;
    private ErrorListener mErrorListener;
    private CompleteListener mCompleteListener;
    private PlayCallback mPlayCallback;
    /**
     * Progress events call showPlayView() again and again, so this flag keeps the loop toast to
     * once per run; showStopView() clears it so the next run toasts again.
     */
    private boolean hasShownLoopToast = false;
    /**
     * Gates only the toasts in play(); the toast in onAudioErrorEvent is shown regardless.
     */
    private boolean showFailToast = true;

    public AudioView(@NonNull Context context) {
        this(context, null);
    }

    public AudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //无语种也无播放url时，按文本内容补上默认语种
    private void fixLegacyBug(AudioBean audioBean) {
        // Fills languageType only when both it and audioUrl are null: text "你好" contains Chinese
        // and gets "zh-cmn-Hans-CN", "hello" gets "en-US", and null text also gets "en-US". A null
        // bean throws NullPointerException here.
        if (audioBean.languageType == null && audioBean.audioUrl == null) {
            String text = audioBean.text;
            if (text == null)
                audioBean.languageType = "en-US";
            else {
                audioBean.languageType = StringUtils.containsChinese(text) ? "zh-cmn-Hans-CN" : "en-US";
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray;
        if (attrs != null) {
            // Drawables come from the AudioWrapperView attributes when present; any still null
            // below gets a default chosen by loop mode.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioWrapperView);
            mNormalDrawable = typedArray.getDrawable(R.styleable.AudioWrapperView_normal_src);
            mPlayDrawable = typedArray.getDrawable(R.styleable.AudioWrapperView_play_src);
            mLoadingDrawable = typedArray.getDrawable(R.styleable.AudioWrapperView_loading_src);
            mDisableDrawable = typedArray.getDrawable(R.styleable.AudioWrapperView_disable_src);
            mIsLoop = typedArray.getBoolean(R.styleable.AudioWrapperView_is_loop, false);
            typedArray.recycle();
        }
        /*
        初始化默认值
         */
        if (mNormalDrawable == null) {
            if (mIsLoop) {
                mNormalDrawable = getResources().getDrawable(R.drawable.audio_icon_repeat_normal);
            } else {
                mNormalDrawable = getResources().getDrawable(R.drawable.audio_icon_play_normal);
            }
        }
        if (mPlayDrawable == null) {
            if (mIsLoop) {
                mPlayDrawable = getResources().getDrawable(R.drawable.audio_bg_repeating);
            } else {
                mPlayDrawable = getResources().getDrawable(R.drawable.audio_bg_playing_black);
            }
        }

        if (mDisableDrawable == null) {
            if (mIsLoop) {
                mDisableDrawable = getResources().getDrawable(R.drawable.audio_icon_repeat_unnormal);
            } else {
                // Outside loop mode the disabled default is the same drawable as the normal one,
                // so enabled and disabled look alike unless disable_src is given.
                mDisableDrawable = getResources().getDrawable(R.drawable.audio_icon_play_normal);
            }
        }

        mHornView = new HornView(context);
        mHornView.setBackground(mNormalDrawable);
        mHornView.setOnClickListener(this);
        LayoutParams hornViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mHornView, hornViewLayoutParams);

        // Only the view with id horn_progress is added, centred with wrap-content size over the
        // full-size horn. The loading drawable has no default, so without loading_src the bar
        // keeps the indeterminate drawable from the layout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.audio_loading_layout, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProgressBar = inflate.findViewById(R.id.horn_progress);
        if (mLoadingDrawable != null) {
            mProgressBar.setIndeterminateDrawable(mLoadingDrawable);
        }
        mProgressBar.setVisibility(GONE); // 默认值
        addView(mProgressBar, layoutParams);
    }

    /**
     * Changes only visuals and the flag; audio that is already playing is not stopped.
     */
    public void disable() {
        mProgressBar.setVisibility(GONE);
        mHornView.setVisibility(VISIBLE);
        mHornView.setBackground(mDisableDrawable);
        enable = false;
    }

    public void enable() {
        mProgressBar.setVisibility(GONE);
        mHornView.setVisibility(VISIBLE);
        mHornView.setBackground(mNormalDrawable);
        enable = true;
    }

    public PlayCallback getPlayCallback() {
        return mPlayCallback;
    }

    /**
     * Reflects the shared VoiceManager, so this is true while any view's audio runs, not only this
     * view's bean.
     */
    public boolean isPlaying() {
        return VoiceManager.getInstance().isRunning();
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioCompleted(AudioCompletedEvent audioCompletedEvent) {
        // Identity comparison: a different bean object with equal content does not match.
        if (mAudioBean == audioCompletedEvent.audioBean) {
            if (mCompleteListener != null) {
                mCompleteListener.onComplete();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioErrorEvent(AudioErrorEvent audioErrorEvent) {
        // Any error resets this view to idle, whichever bean failed. The error listener and the
        // toast run only for the matching bean.
        showStopView();
        if (mAudioBean == audioErrorEvent.audioBean) {
            if (mErrorListener != null) {
                mErrorListener.onError();
            }
            STToastUtils.showErrorToast(getContext(), "调取发音失败，请重试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioLoadEvent(AudioLoadEvent audioLoadEvent) {
        // A load for another bean resets this view, so at most one view shows activity at a time.
        if (mAudioBean == audioLoadEvent.audioBean) {
            if (isShowLoading) {
                showLoadingView();
            }
            if (mListener != null) {
                mListener.onLoad();
            }
        } else {
            showStopView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioProgressEvent(AudioProgressEvent audioProgressEvent) {
        // Each progress event calls showPlayView() again, which restarts the horn animation each
        // time.
        if (mAudioBean == audioProgressEvent.audioBean) {
            showPlayView();
        } else {
            showStopView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStartEvent(AudioStartEvent audioStartEvent) {
        if (mAudioBean == audioStartEvent.audioBean) {
            showPlayView();
        } else {
            // Another bean starting means this one was replaced, so the view resets and the stop
            // listener fires.
            showStopView();
            if (mStopListener != null) {
                mStopListener.onStop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStopEvent(AudioStopEvent audioStopEvent) {
        // Fires for a stop of any bean, not only this view's.
        showStopView();
        if (mStopListener != null) {
            mStopListener.onStop();
        }
    }

    @Override
    public void onClick(View v) {
        // interceptPlay returning true means the caller handles the click itself and play() is
        // skipped.
        if (mPlayCallback != null) {
            boolean intercept = mPlayCallback.interceptPlay(this);
            if (!intercept) {
                play();
            }
        } else {
            play();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Resets the visuals so a view attached again does not keep showing a stale playing state.
        showStopView();
    }

    public void play() {
        try {
            // Checks run in order: network, enable flag, bean present, text length. Only the first
            // failing check reports, with a toast if showFailToast is set and a call to the error
            // listener.
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                if (showFailToast) {
                    STToastUtils.showToast(getContext(), "请检查网络");
                }
                if (mErrorListener != null) {
                    mErrorListener.onError();
                }
            } else if (!enable) {
                if (showFailToast) {
                    STToastUtils.showToast(getContext(), "抱歉,该语种暂不支持发音");
                }
                if (mErrorListener != null) {
                    mErrorListener.onError();
                }
                return;
            } else if (mAudioBean == null) {
                if (showFailToast) {
                    STToastUtils.showToast(getContext(), "抱歉,该语种暂不支持发音");
                }
                if (mErrorListener != null) {
                    mErrorListener.onError();
                }
            } else if (mAudioBean.textMode && mAudioBean.text.getBytes().length > MAX_AUDIO_URL_LENGTH) {
                if (showFailToast) {
                    STToastUtils.showToast(getContext(), "文字过长，无法朗读");
                }
                if (mErrorListener != null) {
                    mErrorListener.onError();
                }
            } else {
                // When something is already playing, this view's stop listener is told before the
                // new start.
                if (isPlaying()) {
                    if (mStopListener != null) {
                        mStopListener.onStop();
                    }
                }
                if (mIsLoop) {
                    VoiceManager.getInstance().startQuietly(mAudioBean);
                } else {
                    VoiceManager.getInstance().start(mAudioBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showStopView();
            if (showFailToast) {
                STToastUtils.showErrorToast(getContext(), "调取发音失败，请重试");
            }
            if (mErrorListener != null) {
                mErrorListener.onError();
            }
        }
    }

    public void setAudioBean(AudioBean item) {
        // Changes the caller's bean before storing it; the bean must not be null.
        fixLegacyBug(item);
        this.mAudioBean = item;//语音对象
    }

    public void setAudioViewListener(LoadListener listener) {
        this.mListener = listener;
    }

    public void setCompleteListener(CompleteListener mCompleteListener) {
        this.mCompleteListener = mCompleteListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.mErrorListener = errorListener;
    }

    /**
     * Changes the stored bean and overrides any default set by fixLegacyBug; without a bean it
     * does nothing.
     */
    public void setLanguageType(String languageType) {
        if (mAudioBean != null)
            mAudioBean.languageType = languageType;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.mPlayCallback = playCallback;
    }

    public void setShowFailToast(boolean showFailToast) {
        this.showFailToast = showFailToast;
    }

    public void setShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public void setStopListener(StopListener listener) {
        mStopListener = listener;
    }

    /**
     * The horn is hidden entirely so that only the progress bar shows while loading.
     */
    public void showLoadingView() {
        mHornView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    public void showPlayView() {
        mHornView.setBackground(mPlayDrawable);
        mHornView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);

        // The play drawable is set before startPlay() so HornView can find an AnimationDrawable in
        // its background.
        mHornView.startPlay();
        if (mIsLoop && !hasShownLoopToast) {
            STToastUtils.showToast(getContext(), "正在复读");
            hasShownLoopToast = true;
        }
    }

    public void showStopView() {
        // Stops and rewinds the animation before the background is swapped.
        mHornView.stopPlay();
        if (enable) {
            mHornView.setBackground(mNormalDrawable);
        } else {
            mHornView.setBackground(mDisableDrawable);
        }
        mProgressBar.setVisibility(GONE);
        mHornView.setVisibility(VISIBLE);
        hasShownLoopToast = false;
    }

    /**
     * Stops the shared player whatever bean is running; the visuals update later through the stop
     * event.
     */
    public void stop() {
        VoiceManager.getInstance().stop();
    }

    public class HornView extends AppCompatImageView {
        public AnimationDrawable animation;

        public HornView(Context context) {
            super(context);
        }

        public void startPlay() {
            // The first AnimationDrawable background is cached and reused on later calls, even if
            // the background changes afterwards; a background that is not animated makes this do
            // nothing.
            if (animation == null) {
                if (!(getBackground() instanceof AnimationDrawable)) {
                    return;
                }
                animation = ((AnimationDrawable) getBackground());
            }
            animation.start();
        }

        public void stopPlay() {
            if (animation != null) {
                animation.stop();
                // Rewinds to the first frame so the icon rests at its start.
                animation.selectDrawable(0);
            }
        }
    }

    /**
     * Called only when the completion event carries this view's own bean.
     */
    public interface CompleteListener {
        void onComplete();
    }

    /**
     * Called from failed checks or exceptions in play(), and from error events for this view's
     * bean.
     */
    public interface ErrorListener {
        void onError();
    }

    /**
     * Called on a load event for this view's bean, whether or not the loading view is shown.
     */
    public interface LoadListener {
        void onLoad();
    }

    public interface PlayCallback {  // 在播放之前回调，增加一个拦截逻辑
        boolean interceptPlay(View v);  // 是否拦截播放（true-调用方自己处理，false-此处继续播放）
    }

    /**
     * Called on every stop event, when another bean starts, and in play() before replacing audio
     * that is playing.
     */
    public interface StopListener {
        void onStop();
    }
}
