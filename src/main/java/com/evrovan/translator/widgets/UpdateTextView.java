/*
 * Text view that shows an update status as one of six fixed messages with a colour, and tells an
 * optional ChangeListener which state was entered. setStatus stores the code, updates the text and
 * colour, and then calls the matching listener method; getCurrentStatus reads the stored code
 * back. Each constructor makes the view non-clickable, so taps are not handled unless a click
 * listener or setClickable turns clicking back on later.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.evrovan.translator.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpdateTextView extends AppCompatTextView {

    public static final int STATUS_CHECK = 1;        // 检查
    public static final int STATUS_NEED_DOWNLOAD = 2;  // 需要去下载
    public static final int STATUS_DOWNLOADING = 3; // 下载中
    public static final int STATUS_NEWEST = 4;      // 是最新的
    public static final int STATUS_INSTALL = 5;      // 需要安装
    public static final int STATUS_DOWNLAOD_FAILED = 6;      // 下载失败

    /**
     * Starts at STATUS_CHECK, but the text does not match that state until setStatus is first
     * called.
     */
    private int mCurrentStatus = STATUS_CHECK;

    /**
     * Lets lint flag setStatus calls that pass anything but these six codes; SOURCE retention
     * means nothing is checked at run time.
     */
    @IntDef({STATUS_CHECK, STATUS_NEED_DOWNLOAD, STATUS_DOWNLOADING,
            STATUS_NEWEST, STATUS_INSTALL, STATUS_DOWNLAOD_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    @interface UpdateStatus {}

    public interface ChangeListener {
        void onCheck();
        void onNeedDownload();
        void onDownloading();
        void onNewest();
        void onInstall();
        void onDownloadFailed();
    }

    /**
     * May be null; each branch checks it before calling.
     */
    private ChangeListener mChangeListener;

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

    public void setChangeListener(ChangeListener listener) {
        mChangeListener = listener;
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    public void setStatus(@UpdateStatus int status) {
        // The code is stored before the switch, so a value outside the six constants is kept and
        // returned by getCurrentStatus while text, colour and listener stay unchanged.
        mCurrentStatus = status;
        // There is no check for a change: calling again with the same code repeats the update and
        // the callback.
        switch (mCurrentStatus) {

            // The check, downloading and newest states share the text_cccccc colour;
            // need-download, install and failed share text_333333.
            case STATUS_CHECK:
                setTextColor(getResources().getColor(R.color.text_cccccc));
                setText(R.string.new_version_check);
                // The listener fires after the text and colour change, and getCurrentStatus
                // already returns the new code.
                if (mChangeListener != null) {
                    mChangeListener.onCheck();
                }
                break;

            case STATUS_NEED_DOWNLOAD:
                setText(R.string.new_version_download_two);
                setTextColor(getResources().getColor(R.color.text_333333));
                if (mChangeListener != null) {
                    mChangeListener.onNeedDownload();
                }
                break;

            case STATUS_DOWNLOADING:
                setText(R.string.new_version_downloading_two);
                setTextColor(getResources().getColor(R.color.text_cccccc));
                if (mChangeListener != null) {
                    mChangeListener.onDownloading();
                }
                break;

            case STATUS_NEWEST:
                setText(R.string.new_version_already_newest);
                setTextColor(getResources().getColor(R.color.text_cccccc));
                if (mChangeListener != null) {
                    mChangeListener.onNewest();
                }
                break;

            case STATUS_INSTALL:
                setText(R.string.new_version_install_two);
                setTextColor(getResources().getColor(R.color.text_333333));
                if (mChangeListener != null) {
                    mChangeListener.onInstall();
                }
                break;

            case STATUS_DOWNLAOD_FAILED:
                setText(R.string.new_version_downloading_fail);
                setTextColor(getResources().getColor(R.color.text_333333));
                if (mChangeListener != null) {
                    mChangeListener.onDownloadFailed();
                }
                break;
        }
    }
}
