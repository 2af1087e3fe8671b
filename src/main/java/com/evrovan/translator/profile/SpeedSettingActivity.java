/*
 * Lets the user set the text-to-speech speed with a seek bar and pick a male or female voice for
 * Chinese and English, with an animated dog image that tracks the seek bar. The stored "tts_Speed"
 * value sets the starting progress. Releasing the thumb saves the speed, applies it to the shared
 * TTS controller and plays a sample of the on-screen text. The callbacks of that sample switch the
 * dog between its still image and an animation picked by speed, and briefly highlight the text. On
 * destroy the activity reports whether the speed changed.
 */
package com.evrovan.translator.profile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.widgets.HornLoadingWrapperView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;
import app.speech.TtsCallback;
import app.speech.TtsInitializer;
import app.display.SystemUtils;
import app.core.translator.profile2.setting.SettingReporter;

/**
 * Voice icons are handled by onClick, while the back button and the speak row use their own
 * lambdas.
 */
public class SpeedSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_SOURCE = "key_source";
    public View backBtn;
    public SeekBar mSeekBar;
    public ImageView mIvDog;
    public TextView mTvText;
    public LinearLayout mLlSpeak;
    public HornLoadingWrapperView mHlVoice;
    /**
     * Seek bar edges in parent coordinates, recorded once in initDog after layout.
     */
    private float mSbStartX;
    private float mSbEndX;
    /**
     * Only the TTS onError callback sets this to true; while it is true, the next startTalking
     * call stops playback instead of speaking.
     */
    private boolean mTalking = false;
    /**
     * Set by any progress change, including the initial setProgress from preferences made before
     * the listener is attached, which does not count.
     */
    private boolean mSpeedChanged = false;
    /**
     * Never reassigned here, so the result extra "source" is always "2".
     */
    private String mSource = "2";
    private ImageView mIvEnMan;
    private ImageView mIvEnWoMan;
    private ImageView mIvZhMan;
    private ImageView mIvZhWoMan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_setting);
        initView();
        initSource();
    }

    /**
     * Runs from a post() so the seek bar has been measured; before layout getX and
     * getMeasuredWidth would be 0 and the dog would sit at the wrong place.
     */
    private void initDog() {
        mSbStartX = mSeekBar.getX();
        mSbEndX = mSeekBar.getX() + mSeekBar.getMeasuredWidth();
        mIvDog.setVisibility(View.VISIBLE);
        changeDog(mSeekBar);
    }

    private void onBackClick(View view) {
        finishWith2RightAnim();
    }

    /**
     * Maps progress onto the track between the paddings, then shifts left by 10dp to centre the
     * dog, e.g. width 600, paddings 30, progress 50 of 100: 540*50/100+30 = 300, minus 30 px at a
     * density where 10dp is 30 px, giving x = 270.
     */
    private void changeDog(SeekBar seekBar) {
        // Integer math: the multiplication by progress happens before the division by max, so
        // fractions are kept until the final truncation.
        int dx = (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * seekBar.getProgress() / seekBar.getMax() + seekBar.getPaddingLeft() - SystemUtils.dpToPx(this, 10.0F);
        mIvDog.setX(dx);
    }

    private void onSpeakClick(View view) {
        startTalking(mSeekBar.getProgress());

        SettingReporter.Companion.getInstance().reportTab12();
    }

    /**
     * The caller's KEY_SOURCE extra may be absent, in which case null is handed to the reporter.
     */
    private void initSource() {
        String source = getIntent().getStringExtra(KEY_SOURCE);
        SettingReporter.Companion.getInstance().setSource(source);
        SettingReporter.Companion.getInstance().reportPageView();
    }

    private void initView() {
        mSeekBar = findViewById(R.id.sb_progress);
        mIvDog = findViewById(R.id.iv_dog);
        mIvDog.setVisibility(View.INVISIBLE);
        mSeekBar.setMax(100);
        mSeekBar.setInterpolator(new LinearInterpolator());
        // Defaults to 50, the middle of the 0..100 range set just above.
        int speed = PreferenceManager.getInstance().getInt("tts_Speed", 50);
        mSeekBar.setProgress(speed);
        // Deferred until after layout so initDog can read real seek bar geometry.
        mIvDog.post(() -> initDog());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeDog(seekBar);
                mSpeedChanged = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging cancels any sample that is playing so the next one uses the new speed.
                stopTalking();
                mTalking = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Persists the speed first so onDestroy's report reads the final value.
                PreferenceManager.getInstance().putInt("tts_Speed", seekBar.getProgress());
                TtsInitializer.getController().setSpeed(seekBar.getProgress());
                startTalking(seekBar.getProgress());
            }
        });

        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener((View view) -> onBackClick(view));

        mTvText = findViewById(R.id.tv_text);
        mLlSpeak = findViewById(R.id.ll_speak);
        mHlVoice = findViewById(R.id.hlw_voice);
        mLlSpeak.setOnClickListener((View view) -> onSpeakClick(view));
        mIvDog.setImageResource(R.drawable.ic_dog_big);
        findViewById(R.id.iv_zh_man).setOnClickListener(this);
        findViewById(R.id.iv_zh_woman).setOnClickListener(this);
        findViewById(R.id.iv_en_man).setOnClickListener(this);
        findViewById(R.id.iv_en_woman).setOnClickListener(this);
        mIvEnMan = findViewById(R.id.iv_en_man);
        mIvEnWoMan = findViewById(R.id.iv_en_woman);
        mIvZhMan = findViewById(R.id.iv_zh_man);
        mIvZhWoMan = findViewById(R.id.iv_zh_woman);
        // Clears both pairs before highlighting exactly one icon per language from the
        // controller's current state.
        resetEn();
        resetZh();

        if (TtsInitializer.getController().isZhMale())
            mIvZhMan.setImageResource(R.drawable.ic_tts_tab_selected);
        else
            mIvZhWoMan.setImageResource(R.drawable.ic_tts_tab_selected);
        if (TtsInitializer.getController().isEnMale())
            mIvEnMan.setImageResource(R.drawable.ic_tts_tab_selected);
        else
            mIvEnWoMan.setImageResource(R.drawable.ic_tts_tab_selected);
    }

    private void resetEn() {
        mIvEnMan.setImageResource(R.drawable.ic_tts_tab);
        mIvEnWoMan.setImageResource(R.drawable.ic_tts_tab);
    }

    private void resetZh() {
        mIvZhMan.setImageResource(R.drawable.ic_tts_tab);
        mIvZhWoMan.setImageResource(R.drawable.ic_tts_tab);
    }

    /**
     * Picks the frame set by speed: below 25 dog_1, 25 to 44 dog_2, 45 and up dog_3. The cast
     * requires these drawables to be animation lists.
     */
    private void startAnim(int progress) {
        // Stops any running animation and resets the image before a new one is loaded.
        stopAnim();
        if (progress < 25)
            mIvDog.setImageResource(R.drawable.dog_1);
        else if (progress < 45)
            mIvDog.setImageResource(R.drawable.dog_2);
        else
            mIvDog.setImageResource(R.drawable.dog_3);
        ((AnimationDrawable) mIvDog.getDrawable()).start();
    }

    /**
     * progress is captured by the callback so the animation matches the speed used for this
     * sample.
     */
    private void startTalking(int progress) {
        if (mTalking) {
            stopTalking();
            mTalking = false;
        } else {
            // Without a connection no speech is requested and only a toast is shown.
            if (NetworkUtils.isNetworkConnected(this)) {
                mHlVoice.startLoading();
                TtsInitializer.getController()
                        .speakText(mTvText.getText().toString(), new TtsCallback() {
                            @Override
                            public void onStart() {
                                startAnim(progress);
                            }

                            @Override
                            public void onError() {
                                mTalking = true;
                            }

                            // Stops the loading view and animation, highlights the whole text
                            // (factor 1), and restores the plain colour one second later via a
                            // post on the dog view.
                            @Override
                            public void onProgress(int start, String end) {
                                mHlVoice.stopPlay();
                                stopAnim();
                                updateTextColor(1);
                                mIvDog.postDelayed(() -> resetTextColor(), 1000);
                                mTalking = false;
                            }

                            @Override
                            public void onComplete() {

                            }

                            private void resetTextColor() {
                                updateTextColor(0);
                            }
                        });
            } else {
                STToastUtils.showToast(this, R.string.no_network);
            }
        }
    }

    /**
     * The instanceof check makes this callable when the still image, not an animation, is showing.
     */
    private void stopAnim() {
        if (mIvDog.getDrawable() != null && mIvDog.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mIvDog.getDrawable()).stop();
        }
        mIvDog.setImageResource(R.drawable.ic_dog_big);
    }

    /**
     * Order: clear highlight, stop the loading view, stop the engine, then reset the dog image.
     */
    private void stopTalking() {
        updateTextColor(0);
        mHlVoice.stopPlay();
        TtsInitializer.getController().stop();
        stopAnim();
    }

    /**
     * Colours the first length*progress characters; 1 covers the whole text in the primary colour,
     * while 0 spans no characters, so the text is redrawn without the highlight.
     */
    private void updateTextColor(float progress) {
        if (progress == 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(mTvText.getText().toString());
            // With progress 0 this index is always 0.
            int index = (int) (mTvText.getText().toString().length() * progress);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#151515"));
            builder.setSpan(colorSpan, 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvText.setText(builder);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(mTvText.getText().toString());
            int index = (int) (mTvText.getText().toString().length() * progress);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(SogouApplication.Companion.getColor(R.color.primary));
            builder.setSpan(colorSpan, 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvText.setText(builder);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.putExtra("speed_changed", mSpeedChanged);
        intent.putExtra("source", mSource);

        // Result code 1 carries whether the speed changed and the source tag.
        this.setResult(1, intent);

        // Reports the saved level only if the seek bar moved during this visit.
        if (mSpeedChanged) {
            int progress = PreferenceManager.getInstance().getInt("tts_Speed", 50);
            SettingReporter.Companion.getInstance().reportTabForLevel(progress);
        }
        // Detaches the callback from the shared controller so it no longer reaches this finished
        // activity.
        TtsInitializer.getController().setCallback(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen halts any sample and resets the dog and the text colour.
        stopTalking();
    }

    @Override
    public void onClick(View v) {
        // Each voice case clears its language pair, highlights the tapped icon, updates the
        // controller and sends one report.
        switch (v.getId()) {
            case R.id.iv_zh_man:
                resetZh();
                mIvZhMan.setImageResource(R.drawable.ic_tts_tab_selected);
                TtsInitializer.getController().setZhMale(true);
                SettingReporter.Companion.getInstance().reportSettingClick();
                break;
            case R.id.iv_zh_woman:
                resetZh();
                mIvZhWoMan.setImageResource(R.drawable.ic_tts_tab_selected);
                TtsInitializer.getController().setZhMale(false);
                SettingReporter.Companion.getInstance().reportTranslateClick();
                break;
            case R.id.iv_en_man:
                resetEn();
                mIvEnMan.setImageResource(R.drawable.ic_tts_tab_selected);
                TtsInitializer.getController().setEnMale(true);
                SettingReporter.Companion.getInstance().reportDisplayMode();
                break;
            case R.id.iv_en_woman:
                resetEn();
                mIvEnWoMan.setImageResource(R.drawable.ic_tts_tab_selected);
                TtsInitializer.getController().setEnMale(false);
                SettingReporter.Companion.getInstance().reportEnglishFemaleClick();
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }

    }
}
