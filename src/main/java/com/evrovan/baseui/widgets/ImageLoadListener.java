/*
 * Glide callback that finishes a MenuView image load: once the drawable is ready it either starts
 * the view's spin-and-slide animation or just shows the count label, as chosen by the
 * ImageLoadTask that created it.
 */
package com.evrovan.baseui.widgets;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Drawable> {

    /**
     * Carries the target view and the animate choice made in MenuView.setData.
     */
    public final ImageLoadTask imageLoadTask;

    public ImageLoadListener(ImageLoadTask task) {
        imageLoadTask = task;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (this.imageLoadTask.animate) {
            this.imageLoadTask.menuView.start();
        } else {
            this.imageLoadTask.menuView.mNumberText.setVisibility(View.VISIBLE);
        }
        // Returning false lets Glide still put the drawable into the target view itself, so the
        // image appears whether or not the animation starts.
        return false;
    }
}
