/*
 * Download button text driven by integer status codes. setStatus sets the label and colour for
 * codes 1 to 6 and calls the matching StatusChangeListener method when a listener is set. A call
 * with the current status returns early, so listeners hear only changes. A code outside 1 to 6 is
 * still stored but changes neither the text nor the colour.
 */
package com.evrovan.translator.upgrade.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrovan.translator.R;

public class UpdateTextView extends AppCompatTextView {
    /**
     * A new view starts at 1, so a first setStatus(1) returns early: the text from the layout
     * stays and onIdle is not called.
     */
    private int mCurrentStatus = 1;

    private StatusChangeListener mChangeListener;

    public UpdateTextView(Context context) {
        super(context);
        // Each constructor turns clicking off; setting a click listener later turns it back on.
        setClickable(false);
    }

    public UpdateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public UpdateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(false);
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    public void setChangeListener(StatusChangeListener listener) {
        mChangeListener = listener;
    }

    public void setStatus(int status) {
        if (mCurrentStatus == status) {
            return;
        }
        mCurrentStatus = status;
        switch (status) {
            case 3: //下载完成
                setText(R.string.tc_text_ready);
                setTextColor(getResources().getColor(R.color.text_ready));
                if (mChangeListener != null) {
                    mChangeListener.onReady();
                }
                break;
            case 5: //下载暂停
                setText(R.string.continue_download);
                setTextColor(getResources().getColor(R.color.download_ing_text_color));
                if (mChangeListener != null) {
                    mChangeListener.onPaused();
                }
                break;
            case 4: //下载失败
                setText(R.string.txt_download_error);
                setTextColor(getResources().getColor(R.color.text_ready));
                if (mChangeListener != null) {
                    mChangeListener.onFailed();
                }
                break;
            case 2: //下载中
                setText(R.string.suspend_download);
                setTextColor(getResources().getColor(R.color.download_ing_text_color));
                if (mChangeListener != null) {
                    mChangeListener.onDownloading();
                }
                break;
            case 1: //不下载，
                setTextColor(getResources().getColor(R.color.text_ready));
                setText(R.string.txt_download);
                if (mChangeListener != null) {
                    mChangeListener.onIdle();
                }
                break;
            // Status 6 shows the retry label and calls onRetry.
            case 6:
                setText(R.string.voice_retry);
                setTextColor(getResources().getColor(R.color.download_ing_text_color));
                if (mChangeListener != null) {
                    mChangeListener.onRetry();
                }
                break;
        }
    }

    public interface StatusChangeListener {
        void onDownloading();

        void onReady();

        void onPaused();

        void onFailed();

        void onRetry();

        void onIdle();
    }
}
