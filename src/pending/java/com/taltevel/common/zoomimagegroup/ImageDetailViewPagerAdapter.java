/*
 * Supplies ViewPager pages, each a zoomable TouchImageView bound to one Bundle in imageBundles by
 * its "preview_image" URL. instantiateItem inflates a page, hands it the loading and retry layouts
 * and the optional listeners, then binds the image. setPrimaryItem tracks the TouchImageView now
 * shown on the ViewPagerEx2 and resets the one that was shown before. It also notifies the
 * listeners. Because getItemPosition always returns POSITION_NONE, each data-set change rebuilds
 * every page.
 */
package com.taltevel.common.zoomimagegroup;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taltevel.common.R;

import java.util.List;

public class ImageDetailViewPagerAdapter extends PagerAdapter {

    public interface ItemBindListener {
        void onItemBound(int pos, Bundle imgInfo, TouchImageView imgView);
    }

    public interface ErrorListener {
        void onDownloadError(Object error);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface PageImageListener {
        void onImageSelected(TouchImageView imageView);
        void onImageDownloaded(String downloadUrl);
    }

    private ItemBindListener itemListener;
    private ErrorListener errorListener;
    private PageImageListener downloadListener;
    private Context context;
    protected String groupTag;

    public List<Bundle> imageBundles;

    @Override
    public int getCount() {
        // With no bundles there is still one page; bindImage leaves its image unbound.
        return imageBundles == null ? 1 : imageBundles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page view itself, so matching is plain equality.
        return view.equals(o);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        TouchImageView resultView = null;
        if (object instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) object;
            // The container is cast to ViewPagerEx2, so this adapter works only inside that pager
            // type.
            ViewPagerEx2 vp = (ViewPagerEx2) container;
            ZoomableView lastView = vp.getCurrentView();
            if(frameLayout != null && frameLayout.getChildCount() > 0) {
                if(frameLayout.getChildAt(0) instanceof TouchImageView) {
                    resultView = (TouchImageView) frameLayout.getChildAt(0);
                    // The first child of the page is the image view, and it becomes the pager's
                    // current zoomable view.
                    vp.setCurrentView(resultView);
                }
            }
            if (downloadListener != null) {
                // The listener is called even when no TouchImageView was found, in which case it
                // receives null.
                downloadListener.onImageSelected(resultView);
            }

            // Leaving a page resets the previous image so its zoom does not carry over when the
            // user returns.
            if(lastView != null && lastView instanceof TouchImageView && !lastView.equals(resultView)){
                ((TouchImageView)lastView).reset();
            }
        }
        if (itemListener != null && imageBundles != null) {
            if (position >= 0 && position < imageBundles.size()) {
                if (resultView != null) {
                    itemListener.onItemBound(position, imageBundles.get(position), resultView);
                }
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Bundle bundle = null;
        if (imageBundles != null && position >= 0 && position < imageBundles.size()) {
            bundle = imageBundles.get(position);
        }
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_detail_view_item, null, false);
        // The position tag lets callers find the page for a given index.
        view.setTag(position);

        // 设置图片加载时的progressbar的容器
        RelativeLayout pb_loading_layout = (RelativeLayout) view.findViewById(R.id.pb_loading_layout);
        // 设置图片加载失败的时候显示重新加载的这个layout
        RelativeLayout zoom_img_retry_layout = (RelativeLayout) view.findViewById(R.id.zoom_img_retry_layout);

        // 放大后的图片
        TouchImageView subImage = (TouchImageView) view.findViewById(R.id.gallerySubImage);

        subImage.setNormalProgressBarLayout(pb_loading_layout);
        subImage.setZoomImgRetryLayout(zoom_img_retry_layout);
        if (errorListener != null) {
            subImage.setDownLoadImageErrorListener(errorListener);
        }

        if (downloadListener != null) {
            subImage.setHasDownloadImageListener(downloadListener);
        }

        bindImage(position, subImage);

        // Adding at index 0 puts the new page beneath views already in the container.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 将image 绑定到指定的view
     *
     * @param position 图片在imageBundles中的index
     * @param imgView 被绑定的ImageView
     */
    public void bindImage(int position, TouchImageView imgView) {
        // Out-of-range positions and a null list leave the view untouched.
        if (imageBundles != null && position >= 0 && position < imageBundles.size()) {
            imgView.setTag(position);

            Bundle mGalleryItemBundle = imageBundles.get(position);
            String mGalleryInfoSubImageUrl = mGalleryItemBundle.getString("preview_image");
            imgView.setGroupTag(groupTag);

            imgView.setImageSrcUrl(mGalleryInfoSubImageUrl);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
        // keeping existing ones.
        return POSITION_NONE;
    }
}
