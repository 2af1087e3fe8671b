/*
 * Renders the state of an offline package download as one tappable label and reports taps back
 * with the current state. init reads the XML style attributes into public fields and adds a
 * centered, single-line TextView that fills the frame. setCurrentState picks the label text, color
 * and background for a STATE_ constant and records it in mCurrentState; for STATE_DOWNLOADED the
 * choice also depends on the page set earlier through setPage. onClick hands mCurrentState to the
 * StateClickListener, so setPage must precede setCurrentState for the page to matter, and a
 * listener must be set before any tap.
 */
package com.evrovan.baseui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovan.translator.R;

import app.util3.DensityUtils;

public class OfflinePackageStateView extends FrameLayout implements View.OnClickListener {

    /**
     * Page constants passed to setPage; they only change how STATE_DOWNLOADED is shown.
     */
    public static final int PAGE_LANGUAGE_SELECTOR = 1;
    public static final int PAGE_OFFLINE_MANAGER = 2;

    /**
     * Download states accepted by setCurrentState and passed back unchanged to
     * StateClickListener.onStateClicked; values outside 1 to 10 are stored but leave the label as
     * it was.
     */
    public static final int STATE_DOWNLOADABLE = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_PARSING = 5;
    public static final int STATE_UPDATE = 6;
    public static final int STATE_DOWNLOADED = 7;
    public static final int STATE_VERIFYING = 8;
    public static final int STATE_VERIFYING_ERROR = 9;
    public static final int STATE_WAITING = 10;

    public Drawable mDownloadableDrawable;
    public int outsideColor;
    public int progressTextColor;
    public int maxProgress;
    public int direction;
    public float outsideRadius;
    public float progressWidth;
    public float progressTextSize;
    /**
     * Label text size read as a plain integer rather than a dimension; init applies it in sp, so a
     * value of 12 becomes 12 sp.
     */
    public int textSize = 12;
    public Drawable inner;

    public int insideColor;
    public ImageView mIvState;
    public TextView mTvState;
    public CustomCircleProgressBar mProgressBar;

    public float progress;

    public StateClickListener onViewClickedListener;

    public int mFromPage = PAGE_LANGUAGE_SELECTOR;
    /**
     * Starts as STATE_DOWNLOADABLE, but the label stays blank until setCurrentState is first
     * called, because init sets no text.
     */
    public int mCurrentState = STATE_DOWNLOADABLE;

    public OfflinePackageStateView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public OfflinePackageStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OfflinePackageStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read only when inflated from XML. With the one-argument constructor every
        // field keeps its declared default, so textSize stays 12 sp for the label below.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OfflinePackageStateView);

            mDownloadableDrawable = typedArray.getDrawable(R.styleable.OfflinePackageStateView_opsv_downloadable_image);
            outsideColor = typedArray.getColor(R.styleable.OfflinePackageStateView_opsv_outside_color, ContextCompat.getColor(getContext(), R.color.v7_border));
            // The default of 60 dp is converted to pixels by DensityUtils.dp2px, matching
            // getDimension, which also returns pixels.
            outsideRadius = typedArray.getDimension(R.styleable.OfflinePackageStateView_opsv_outside_radius, DensityUtils.dp2px(getContext(), 60f));
            insideColor = typedArray.getColor(R.styleable.OfflinePackageStateView_opsv_inside_color, ContextCompat.getColor(getContext(), R.color.v7_bg_page));
            progressTextColor = typedArray.getColor(R.styleable.OfflinePackageStateView_opsv_text_color, ContextCompat.getColor(getContext(), R.color.v7_main));
            progressTextSize = typedArray.getDimension(R.styleable.OfflinePackageStateView_opsv_text_size, DensityUtils.dp2px(getContext(), 14f));
            progressWidth = typedArray.getDimension(R.styleable.OfflinePackageStateView_opsv_progress_width, DensityUtils.dp2px(getContext(), 10f));
            // progress defaults to 50 against a maxProgress default of 100.
            progress = typedArray.getFloat(R.styleable.OfflinePackageStateView_opsv_progress, 50f);
            maxProgress = typedArray.getInt(R.styleable.OfflinePackageStateView_opsv_max, 100);
            direction = typedArray.getInt(R.styleable.OfflinePackageStateView_opsv_direction, 3);
            inner = typedArray.getDrawable(R.styleable.OfflinePackageStateView_opsv_inner_stroke);
            textSize = typedArray.getInteger(R.styleable.OfflinePackageStateView_opsv_text_text_size, 12);

            typedArray.recycle();
        }

        //文本
        mTvState = new TextView(context);
        // MATCH_PARENT in both directions makes the label fill the frame, so the CENTER gravity
        // set below centers the text in the whole view.
        FrameLayout.LayoutParams textLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTvState.setSingleLine(true);
        addView(mTvState, textLayoutParams);
        mTvState.setGravity(Gravity.CENTER);
        // Padding is 2 dp on the left and right and 4 dp on the top and bottom, each converted to
        // pixels.
        mTvState.setPadding(DensityUtils.dp2px(context, 2f), DensityUtils.dp2px(context, 4f), DensityUtils.dp2px(context, 2f), DensityUtils.dp2px(context, 4f));
        mTvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        mTvState.setVisibility(View.VISIBLE);

        setOnClickListener(this);
    }

    private void showImage() {
        mProgressBar.setVisibility(View.GONE);
        mIvState.setVisibility(View.VISIBLE);
        mTvState.setVisibility(View.GONE);
    }

    private void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        mIvState.setVisibility(View.GONE);
        mTvState.setVisibility(View.GONE);
    }

    private void showText() {
        mProgressBar.setVisibility(View.GONE);
        mIvState.setVisibility(View.GONE);
        mTvState.setVisibility(View.VISIBLE);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public void onClick(View v) {
        // Taps during parsing are ignored; every other state, including downloaded, verifying and
        // waiting, is reported.
        if (mCurrentState == STATE_PARSING) {
            return;
        }

        // The listener is called without a null check, so setOnViewClickedListener must have run
        // before the first tap in any state but STATE_PARSING.
        onViewClickedListener.onStateClicked(mCurrentState);
    }

    /**
     * Only the label's text, text color and background change here. The two failure states get
     * #ff0000 text with no background; parsing, verifying and waiting get #999999 text with no
     * background; downloadable, downloading, pause and update get #24A75C text on
     * common_btn_bg_green.
     */
    public void setCurrentState(int state) {
        switch (state) {
            case STATE_ERROR:
                mTvState.setText("下载失败");
                mTvState.setTextColor(Color.parseColor("#ff0000"));
                mTvState.setBackground(null);
                break;
            case STATE_DOWNLOADABLE:
                mTvState.setText("下载");
                mTvState.setTextColor(Color.parseColor("#24A75C"));
                mTvState.setBackgroundResource(R.drawable.common_btn_bg_green);
                break;
            case STATE_DOWNLOADED:
                // The page decides between a delete action styled like the other action states and
                // a passive #999999 label with no background; with any other page value the label
                // keeps its previous look.
                if (mFromPage == PAGE_OFFLINE_MANAGER) {
                    mTvState.setText("删除");
                    mTvState.setTextColor(Color.parseColor("#24A75C"));
                    mTvState.setBackgroundResource(R.drawable.common_btn_bg_green);
                } else if (mFromPage == PAGE_LANGUAGE_SELECTOR) {
                    mTvState.setText("已下载");
                    mTvState.setTextColor(Color.parseColor("#999999"));
                    mTvState.setBackground(null);
                }
                break;
            case STATE_DOWNLOADING:
                mTvState.setText("暂停");
                mTvState.setTextColor(Color.parseColor("#24A75C"));
                mTvState.setBackgroundResource(R.drawable.common_btn_bg_green);
                break;
            case STATE_PAUSE:
                mTvState.setText("继续");
                mTvState.setTextColor(Color.parseColor("#24A75C"));
                mTvState.setBackgroundResource(R.drawable.common_btn_bg_green);
                break;
            case STATE_PARSING:
                mTvState.setText("解析中");
                mTvState.setTextColor(Color.parseColor("#999999"));
                mTvState.setBackground(null);
                break;
            case STATE_VERIFYING:
                mTvState.setText("验证中");
                mTvState.setTextColor(Color.parseColor("#999999"));
                mTvState.setBackground(null);
                break;
            case STATE_WAITING:
                mTvState.setText("等待中");
                mTvState.setTextColor(Color.parseColor("#999999"));
                mTvState.setBackground(null);
                break;
            case STATE_UPDATE:
                mTvState.setText("更新");
                mTvState.setTextColor(Color.parseColor("#24A75C"));
                mTvState.setBackgroundResource(R.drawable.common_btn_bg_green);
                break;
            case STATE_VERIFYING_ERROR:
                mTvState.setText("验证失败");
                mTvState.setTextColor(Color.parseColor("#ff0000"));
                mTvState.setBackground(null);
                break;
            // Unknown states change nothing visible, yet the assignment below still records them.
            default:
                break;
        }

        // Recorded after the label is updated, whatever the switch did, so getCurrentState and
        // onClick always see the last value passed in.
        mCurrentState = state;
    }

    public void setOnViewClickedListener(StateClickListener onViewClickedListener) {
        this.onViewClickedListener = onViewClickedListener;
    }

    /**
     * Only read by setCurrentState, so a page change shows up on the next setCurrentState call,
     * not immediately.
     */
    public void setPage(int fromPage) {
        mFromPage = fromPage;
    }

    public void setProgress(int progress) {
        // Does nothing while mProgressBar is null; the value is passed on as an int, unlike the
        // float progress field.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public interface StateClickListener {
        void onStateClicked(int currentState);
    }
}
