/*
 * Non-clickable label for a status code from 1 to 6: setStatus picks the text and colour for the
 * code and calls the matching StatusListener method. Calls that repeat the current code do
 * nothing, so each listener call marks a real change.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrovan.translator.R;

public class UpdateTextView extends AppCompatTextView {

    /**
     * Starts at 1 but no text or colour is applied for it, and setStatus(1) is skipped as
     * unchanged; the idle look appears only after moving to another code and back.
     */
    public int mCurrentStatus = 1;

    public StatusListener mChangeListener;

    public UpdateTextView(Context context) {
        super(context);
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

    public void setChangeListener(StatusListener statusListener) {
        mChangeListener = statusListener;
    }

    public void setStatus(int status) {
        // Example: from 1, setStatus(3) shows the paused text and calls onPaused; a second
        // setStatus(3) returns here.
        if (mCurrentStatus == status) {
            return;
        }

        // Stored before the switch, so a code outside 1 to 6 is still kept and returned by
        // getCurrentStatus, but changes neither text nor colour and calls no listener.
        mCurrentStatus = status;

        // Codes 1, 3 and 4 use the idle colour; 2, 5 and 6 use the view text colour.
        switch (mCurrentStatus) {
            case 1:
                setTextColor(getResources().getColor(R.color.update_idle_bg_color));
                setText(R.string.update_view_idle);
                if (mChangeListener != null) {
                    mChangeListener.onIdle();
                }
                break;
            case 2:
                setText(R.string.update_view_active);
                setTextColor(getResources().getColor(R.color.update_view_text_color));
                if (mChangeListener != null) {
                    mChangeListener.onActive();
                }
                break;
            case 3:
                setText(R.string.update_view_paused);
                setTextColor(getResources().getColor(R.color.update_idle_bg_color));
                if (mChangeListener != null) {
                    mChangeListener.onPaused();
                }
                break;
            case 4:
                setText(R.string.update_view_completed);
                setTextColor(getResources().getColor(R.color.update_idle_bg_color));
                if (mChangeListener != null) {
                    mChangeListener.onDone();
                }
                break;
            case 5:
                setText(R.string.update_view_error);
                setTextColor(getResources().getColor(R.color.update_view_text_color));
                if (mChangeListener != null) {
                    mChangeListener.onFailed();
                }
                break;
            case 6:
                setText(R.string.update_view_cancel);
                setTextColor(getResources().getColor(R.color.update_view_text_color));
                if (mChangeListener != null) {
                    mChangeListener.onCancelled();
                }
            default:
                break;
        }
    }

    /**
     * Receives one call per status change, its methods matching codes 1 to 6 in order.
     */
    public interface StatusListener {
        void onIdle();

        void onActive();

        void onPaused();

        void onDone();

        void onFailed();

        void onCancelled();
    }
}
