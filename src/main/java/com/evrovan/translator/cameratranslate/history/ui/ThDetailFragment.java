/*
 * Shows one camera-translate history entry: the translated image loads into a zoomable PhotoView,
 * and the original image loads on demand into a second PhotoView laid over it. changeType flips
 * isOrigin to show or hide that overlay, while forceShowTrans and setUserVisibleHint force the
 * translated view back. The host context must implement ImageEventListener, which hears about taps
 * on either image. Through onImgReady it also hears when the translated image's load ends, whether
 * the load succeeded or failed. Create instances with newInstance, since createRootViewDone reads
 * the entry from the arguments without a null check.
 */
package com.evrovan.translator.cameratranslate.history.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.history.data.CameraTranslateHistoryBean;

import app.glide.RequestManagerProvider;
import app.camera.history.ImageEventListener;
import app.ui.BasePresenter;
import app.ui.ImageLoader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ThDetailFragment extends BaseFragment {
    private static final String DATA = "DATA";

    private ImageEventListener mInterface;
    /**
     * img shows the translated image and img2 the original overlay; both stay null until
     * createRootViewDone runs.
     */
    public PhotoView img;

    public PhotoView img2;
    public CameraTranslateHistoryBean cameraTranslateHistoryBean;
    /**
     * Set once the views exist, so setUserVisibleHint hides the overlay only after that; nothing
     * sets it back to false.
     */
    public Boolean isCreated = false;

    public Boolean isOrigin() {
        return isOrigin;
    }

    /**
     * True while the original-image overlay is meant to be on top.
     */
    private Boolean isOrigin = false;


    public static ThDetailFragment newInstance(CameraTranslateHistoryBean cameraTranslateHistoryBean) {

        ThDetailFragment thDetailFragment = new ThDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA, cameraTranslateHistoryBean);
        thDetailFragment.setArguments(bundle);
        return thDetailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_th;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Must run after createRootViewDone, because it uses img, img2 and the history bean without
     * null checks.
     */
    public void changeType() {
        isOrigin = !isOrigin;
        // After the flip, hiding img2 uncovers the translated image; showing img2 first resets
        // both zoom levels to 1 and reloads the original file on every switch.
        if (!isOrigin()) {
            img2.setVisibility(View.GONE);
        } else {
            img.setScale(1f);
            img2.setScale(1f);
            img2.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.detail_default_img);
            String origin_file = cameraTranslateHistoryBean.getOriginFile();
            ImageLoader.getInstance().loadImage(getContext(), img2, origin_file, options);
        }
    }


    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isCreated = true;
        img = mRootView.findViewById(R.id.img);
        img2 = mRootView.findViewById(R.id.img2);
        img.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mInterface != null) {
                    // Each tap reports true plus whether the translated image is showing, which is
                    // the inverse of isOrigin.
                    mInterface.onClickImg(true, !isOrigin());
                }
            }
        });
        img2.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mInterface != null) {
                    mInterface.onClickImg(true, !isOrigin());
                }
            }
        });


        cameraTranslateHistoryBean = (CameraTranslateHistoryBean) getArguments().getParcelable(DATA);
        // The translated image loads only if a listener is attached, which is taken again from
        // the host here since onDestroyView clears it.
        mInterface = (ImageEventListener) getContext();
        if (mInterface != null) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.detail_default_img);
            String translate_file = cameraTranslateHistoryBean.getTranslateFile();
            // Both callbacks call onImgReady, so the host is told the load ended even on failure;
            // returning false lets Glide go on to update img itself.
            RequestManagerProvider.getRequestManager(SogouApplication.application).load(translate_file).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (mInterface != null) {
                        mInterface.onImgReady();
                    }
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (mInterface != null) {
                        mInterface.onImgReady();
                    }
                    return false;
                }
            }).into(img);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ImageEventListener.
        mInterface = (ImageEventListener) context;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the views go, so load callbacks that arrive after the view is destroyed
        // call nothing.
        mInterface = null;
        super.onDestroyView();
    }

    public void forceShowTrans() {
        // Unlike changeType, this only resets the flag and hides the overlay, with no zoom reset
        // and no load; img2 may still be null at this point.
        isOrigin = false;
        Log.e("zz", "forceShowTrans:img2:" + (img2 == null) + ",isOrigin:" + isOrigin);
        if (img2 != null) {
            img2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visibility change, shown or hidden, resets isOrigin and the zoom of both images;
        // the overlay is hidden only when the page becomes visible and its views were created.
        isOrigin = false;
        if (img2 != null) {
            if (isVisibleToUser && isCreated) {
                img2.setVisibility(View.GONE);
            }
        }
        if (img != null) {
            img.setScale(1f);
        }
        if (img2 != null) {
            img2.setScale(1f);
        }
    }
}
