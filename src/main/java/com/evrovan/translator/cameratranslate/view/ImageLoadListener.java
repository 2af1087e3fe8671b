/*
 * Glide callback for the menu image request. Once the image is ready, it either starts the menu's
 * animation or just shows its count label, depending on the task's startAnimation flag.
 */
package com.evrovan.translator.cameratranslate.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Drawable> {
    public final ImageLoadTask task;

    public ImageLoadListener(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean onLoadFailed(
            @Nullable GlideException e,
            Object model,
            Target<Drawable> target,
            boolean isFirstResource) {
        // Returning false leaves the failure to Glide's default handling; the menu's animation and
        // count label are not touched.
        return false;
    }

    @Override
    public boolean onResourceReady(
            Drawable resource,
            Object model,
            Target<Drawable> target,
            DataSource dataSource,
            boolean isFirstResource) {
        if (task.startAnimation) {
            task.menuView.start();
        } else {
            task.menuView.mNumberText.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
