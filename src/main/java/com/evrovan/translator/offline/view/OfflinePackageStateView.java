/*
 * Displays a download package's state as a single centred label inside a FrameLayout and reports
 * taps to a listener. setCurrentState maps each of the ten state codes to a label, text colour and
 * background. The page type set with setPage only changes the label shown for STATE_DOWNLOADED.
 * Taps forward the current state to the listener, except while parsing. The progress-ring values
 * read from XML are stored in fields, and only the text size is applied in init.
 */
package com.evrovan.translator.offline.view;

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

import com.evrovan.baseui.customview.CustomCircleProgressBar;
import com.evrovan.translator.R;

import app.util3.DensityUtils;

public class OfflinePackageStateView extends FrameLayout implements View.OnClickListener {

    /**
     * State codes run from 1 to 10; the same value is stored by setCurrentState and passed to the
     * click listener.
     */
    public final static int STATE_DOWNLOADABLE = 1;  //可下载
    public final static int STATE_DOWNLOADING = 2;   //下载中
    public final static int STATE_PAUSE = 3;         //暂停
    public final static int STATE_ERROR = 4;         //下载失败
    public final static int STATE_PARSING = 5;       //解析中
    public final static int STATE_UPDATE = 6;        //更新
    public final static int STATE_DOWNLOADED = 7;      //已下载
    public final static int STATE_VERIFYING = 8; //校验中
    public final static int STATE_VERIFYING_ERROR = 9; //校验失败
    public final static int STATE_WAITING = 10; //等待中

    /**
     * The page type picks which label STATE_DOWNLOADED shows: a delete button on the manager page,
     * or grey status text on the language selector.
     */
    public final static int PAGE_LANGUAGE_SELECTOR = 1;
    public final static int PAGE_OFFLINE_MANAGER = 2;

    private int mFromPage = PAGE_LANGUAGE_SELECTOR;

    /**
     * The label text stays empty until setCurrentState is called, because init sets no text.
     */
    private int mCurrentState = STATE_DOWNLOADABLE;
    private int outsideColor;
    private int insideColor;
    private int progressTextColor;
    private float progressTextSize;
    /**
     * The progress-ring defaults are maxProgress 100, progress 50, a 60dp radius, 10dp width, 14dp
     * text and direction 3.
     */
    private int maxProgress;
    private float progress;
    private float progressWidth;
    private int direction;
    private float outsideRadius;
    private Drawable mDownloadableDrawable;
    private CustomCircleProgressBar mProgressBar;
    private ImageView mIvState;
    private TextView mTvState;
    private int textSize = 12;
    private Drawable inner;
    /**
     * onClick calls this listener without a null check, so it must be set before the view can be
     * tapped.
     */
    public OnViewClickedListener onViewClickedListener;

    public OfflinePackageStateView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            // Attributes are read by raw index, so each index must match its position in
            // R.styleable.OfflinePackageStateView. The array is recycled once every value has been
            // read.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OfflinePackageStateView);
            mDownloadableDrawable = ta.getDrawable(1);
            outsideColor = ta.getColor(6, ContextCompat.getColor(getContext(), R.color.color_E5E5E5));
            outsideRadius = ta.getDimension(7, DensityUtils.dp2px(getContext(), 60));
            insideColor = ta.getColor(4, ContextCompat.getColor(getContext(), R.color.white));
            progressTextColor = ta.getColor(8, ContextCompat.getColor(getContext(), R.color.color_24A75C));
            progressTextSize = ta.getDimension(9, DensityUtils.dp2px(getContext(), 14));
            progressWidth = ta.getDimension(10, DensityUtils.dp2px(getContext(), 10));
            progress = ta.getFloat(11, 50);
            maxProgress = ta.getInt(5, 100);
            direction = ta.getInt(0, 3);
            inner = ta.getDrawable(3);
            // textSize is read as a plain integer and applied below in sp units, defaulting to 12.
            textSize = ta.getInteger(12, 12);
            ta.recycle();
        }


        mTvState = new TextView(context);
        // The label fills the whole frame with centred, single-line text, so the entire view acts
        // as the button face.
        FrameLayout.LayoutParams paramsTvState = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTvState.setSingleLine(true);
        addView(mTvState, paramsTvState);
        mTvState.setGravity(Gravity.CENTER);
        mTvState.setPadding(DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 2), DensityUtils.dp2px(context, 4));
        mTvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);


        mTvState.setVisibility(VISIBLE);

        // The click listener is set on the frame itself, so a tap anywhere in the view reaches
        // onClick.
        setOnClickListener(this);

    }

    /**
     * Each of the three helpers leaves exactly one of the progress bar, the image and the label
     * visible.
     */
    private void showImage() {
        mProgressBar.setVisibility(GONE);
        mIvState.setVisibility(VISIBLE);
        mTvState.setVisibility(GONE);
    }

    private void showProgress() {
        mProgressBar.setVisibility(VISIBLE);
        mIvState.setVisibility(GONE);
        mTvState.setVisibility(GONE);
    }

    private void showText() {
        mProgressBar.setVisibility(GONE);
        mIvState.setVisibility(GONE);
        mTvState.setVisibility(VISIBLE);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public void onClick(View v) {
        // Taps during parsing are ignored, so the listener never receives STATE_PARSING.
        if (mCurrentState == STATE_PARSING) {
            return;
        }
        onViewClickedListener.onStateClicked(mCurrentState);

    }

    /**
     * Actionable states use green text on the border drawable, while status-only states use grey
     * or red text with no background. For example, after setPage(PAGE_OFFLINE_MANAGER), state 7
     * shows the delete label with a border; on the selector page it shows grey text. For an
     * unknown code or page value, no branch runs and the old label stays, but the code is still
     * stored.
     */
    public void setCurrentState(int state) {
        switch (state) {
            case STATE_DOWNLOADABLE:
                mTvState.setText("下载");
                mTvState.setTextColor(Color.parseColor("#24A75C"));
                mTvState.setBackgroundResource(R.drawable.shape_btn_border);
                break;
            case STATE_DOWNLOADING:
                mTvState.setText("暂停");
                mTvState.setTextColor(Color.parseColor("#24A75C"));
                mTvState.setBackgroundResource(R.drawable.shape_btn_border);
                break;
            case STATE_PAUSE:
                mTvState.setText("继续");
                mTvState.setTextColor(Color.parseColor("#24A75C"));
                mTvState.setBackgroundResource(R.drawable.shape_btn_border);
                break;
            case STATE_ERROR:
                mTvState.setText("下载失败");
                mTvState.setTextColor(Color.parseColor("#ff0000"));
                // Clearing the background removes the border so an error reads as plain status
                // text rather than a button.
                mTvState.setBackground(null);
                break;
            case STATE_PARSING:
                mTvState.setText("解析中");
                mTvState.setTextColor(Color.parseColor("#999999"));
                mTvState.setBackground(null);
                break;
            case STATE_UPDATE:
                mTvState.setText("更新");
                mTvState.setTextColor(Color.parseColor("#24A75C"));
                mTvState.setBackgroundResource(R.drawable.shape_btn_border);
                break;
            case STATE_DOWNLOADED:
                if (mFromPage == PAGE_OFFLINE_MANAGER) {
                    mTvState.setText("删除");
                    mTvState.setTextColor(Color.parseColor("#24A75C"));
                    mTvState.setBackgroundResource(R.drawable.shape_btn_border);
                } else if (mFromPage == PAGE_LANGUAGE_SELECTOR) {
                    mTvState.setText("已下载");
                    mTvState.setTextColor(Color.parseColor("#999999"));
                    mTvState.setBackground(null);
                }
                break;
            case STATE_VERIFYING:
                mTvState.setText("验证中");
                mTvState.setTextColor(Color.parseColor("#999999"));
                mTvState.setBackground(null);
                break;
            case STATE_VERIFYING_ERROR:
                mTvState.setText("验证失败");
                mTvState.setTextColor(Color.parseColor("#ff0000"));
                mTvState.setBackground(null);
                break;
            case STATE_WAITING:
                mTvState.setText("等待中");
                mTvState.setTextColor(Color.parseColor("#999999"));
                mTvState.setBackground(null);
                break;
        }
        // The state is stored after the label is updated, so the next tap reports the newly shown
        // state.
        mCurrentState = state;
    }

    public void setOnViewClickedListener(OnViewClickedListener onViewClickedListener) {
        this.onViewClickedListener = onViewClickedListener;
    }

    public void setProgress(int progress) {
        // This does nothing while mProgressBar is null.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }


    /**
     * 点击事件的回调接口
     */
    public interface OnViewClickedListener {
        /**
         * Receives the state that was current at the moment of the tap.
         */
        void onStateClicked(int state);
    }

    public OfflinePackageStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OfflinePackageStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Only later setCurrentState calls use the new page type; the label already shown is not
     * refreshed.
     */
    public void setPage(int pageType) {
        mFromPage = pageType;
    }
}
