/*
 * Shows an image that it loads by URL through ImageRequest, with optional loading and retry
 * overlays. setImageSrcUrl starts a load unless the same URL is already shown. The custom view
 * target sends the finished drawable to setResultBmp, which hides the loading overlay, sets the
 * bitmap and marks the view as downloaded. On failure, listeners are notified and the loading
 * overlay gives way to the retry overlay. Clicking the retry overlay shows loading again and
 * reloads the stored URL.
 */
package com.taltevel.common.zoomimagegroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltevel.common.imagecache.LoadError;
import com.taltevel.common.imagecache.ImageRequest;
import com.taltevel.common.imagecache.drawable.WrappedDrawable;
import com.taltevel.common.imagecache.resource.ImageResource;
import com.taltevel.common.imagecache.target.ImageViewTarget;
import com.taltevel.common.imagecache.target.RecyclingImageView;
import com.taltevel.common.imagecache.target.ViewTarget;
import com.taltevel.common.imagecache.LoadResult;
import com.taltevel.common.imagecache.ImageLoadListener;

public class SelfDownloadImageView extends RecyclingImageView {

    protected String mImageSrcUrl = null;
    /**
     * 图片加载完成后，该变量改为true
     */
    protected boolean mHasDownloaded = false;
    /**
     * 加载进度条
     */
    protected RelativeLayout pb_loading_layout;
    /**
     * 加载失败
     */
    protected RelativeLayout zoom_img_retry_layout;
    @SuppressWarnings("unused")
    protected Context mContext;
    /**
     * 设置的时候执行onStatusChanged方法，如果没有则不执行
     */
    protected StatusListener mStatusListener = null;

    public interface StatusListener {
        public void onStatusChanged(SelfDownloadImageView sender, Object param);
    }

    private ImageDetailViewPagerAdapter.ErrorListener mDownLoadImageErrorListener = null;
    private ImageDetailViewPagerAdapter.PageImageListener mHasDownloadImageListener = null;
    protected ImageDetailViewPagerAdapter.DismissListener mDismissOnLongClickListener = null;
    protected String mGroupTag;
    private ImageView.ScaleType resultScaleType = null;
    /**
     * -1 means no background color; only values of 0 or more are applied in setResultBmp.
     */
    private int resultBgColor = -1;
    protected int mOnConfigurationChanged = 0;
    protected int mCurrentConfigurationChanged = 0;

    public SelfDownloadImageView(Context context) {
        super(context);
        mContext = context;

    }

    public SelfDownloadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public boolean hasBitmap() {
        return getDrawable() != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Records the screen orientation each time the view is attached.
        mOnConfigurationChanged = getResources().getConfiguration().orientation;
    }

    public void setNormalProgressBarLayout(RelativeLayout pb_loading_layout) {
        this.pb_loading_layout = pb_loading_layout;
    }

    public void setZoomImgRetryLayout(RelativeLayout zoom_img_retry_layout) {
        this.zoom_img_retry_layout = zoom_img_retry_layout;
        // The click handler uses pb_loading_layout without a null check, so
        // setNormalProgressBarLayout must run before any retry click.
        this.zoom_img_retry_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pb_loading_layout.setVisibility(VISIBLE);
                zoom_img_retry_layout.setVisibility(GONE);
                SelfDownloadImageView.this.setImageSrcUrl(mImageSrcUrl);
            }
        });
    }

    /**
     * 图片下载成功后隐藏加载的进度条
     */
    private void onNormalImageDownloaded() {
        if (pb_loading_layout != null && pb_loading_layout.getVisibility() != GONE) {
            pb_loading_layout.setVisibility(GONE);
        }
    }

    /**
     * 获取当前图片的url
     *
     * @return String
     */
    public String getImageSrcUrl() {
        return mImageSrcUrl;
    }

    public void setDownLoadImageErrorListener(ImageDetailViewPagerAdapter.ErrorListener l) {
        mDownLoadImageErrorListener = l;
    }

    private boolean isUrlChanged(String url) {
        // True when the URL goes from null to a value, or from a value to any different value,
        // null included. Null to null is false.
        if (mImageSrcUrl == null && url != null
                || (mImageSrcUrl != null && !mImageSrcUrl.equals(url))) {
            return true;
        }
        return false;
    }

    /**
     * 设置图片源路径
     *
     * @param url String
     */
    public synchronized void setImageSrcUrl(final String url) {
        // mHasDownloaded becomes true only in setResultBmp, so repeating the same URL before the
        // first load finishes starts another load.
        if (!mHasDownloaded || isUrlChanged(url)) {
            mHasDownloaded = false;
            mImageSrcUrl = url;

            ImageRequest.load(url).withOptions(true, false).withFlag(false).into(SelfDownloadImageView.this, new ImageLoadListener() {
                @Override
                public void onStart(String identifier) {
                }

                @Override
                public void onSuccess(String identifier, LoadResult result) {
                    if (mHasDownloadImageListener != null) {
                        // Reports the field mImageSrcUrl, which may already hold a newer URL,
                        // whereas onFailure reports the URL this load was started with.
                        mHasDownloadImageListener.onImageDownloaded(mImageSrcUrl);
                    }
                }

                @Override
                public void onFailure(String identifier, LoadError error) {
                    if (mDownLoadImageErrorListener != null) {
                        mDownLoadImageErrorListener.onDownloadError(url);
                    }
                    if (mStatusListener != null) {
                        mStatusListener.onStatusChanged(SelfDownloadImageView.this, url);
                    }
                    if (pb_loading_layout != null) {
                        pb_loading_layout.setVisibility(GONE);
                    }
                    if (zoom_img_retry_layout != null) {
                        zoom_img_retry_layout.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    public void setGroupTag(String groupTag) {
        mGroupTag = groupTag;
    }

    protected void setResultBmp(Bitmap bmp) {
        onNormalImageDownloaded();
        setImageBitmap(bmp);
        // The flag is set after the bitmap is shown, and from then on setImageSrcUrl ignores the
        // same URL.
        mHasDownloaded = true;
        if (resultScaleType != null) {
            setScaleType(resultScaleType);
        }

        if (resultBgColor >= 0) {
            setBackgroundColor(resultBgColor);
        }
    }

    public void setHasDownloadImageListener(ImageDetailViewPagerAdapter.PageImageListener l) {
        mHasDownloadImageListener = l;
    }

    @Override
    protected ViewTarget<RecyclingImageView> initViewTarget() {
        return new ImageViewTarget(this) {
            @Override
            public void onResourceReady(@NonNull ImageResource resource, LoadResult result) {
                super.onResourceReady(resource, result);
            }

            @Override
            protected void setDrawable(RecyclingImageView view, Drawable resource, boolean isResultDrawable) {
                // Only the final result goes through setResultBmp. Other drawables, such as
                // placeholders, are set directly and leave mHasDownloaded false.
                if(isResultDrawable) {
                    SelfDownloadImageView.this.setResultBmp(toBitmap(resource));
                } else {
                    view.setImageDrawableFromLoader(resource);
                }
            }

            Bitmap toBitmap(Drawable res) {
                if (res instanceof WrappedDrawable) {
                    // Unwraps a WrappedDrawable through its current drawable, recursively, until
                    // it reaches a BitmapDrawable. Any other type gives a null bitmap.
                    return toBitmap(res.getCurrent());
                } else if (res instanceof BitmapDrawable) {
                    return ((BitmapDrawable) res).getBitmap();
                }
                return null;
            }
        };
    }

}
