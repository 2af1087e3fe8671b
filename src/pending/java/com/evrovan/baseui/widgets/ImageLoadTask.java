package com.evrovan.baseui.widgets;

import android.graphics.drawable.Drawable;

import com.evrovan.translator.R;

import shared.app.feature.media.image.ImageLoader;
import shared.app.feature.media.image.ImageRequest;

/**
 * Loads imageUrl into the menu image, showing a placeholder meanwhile. The attached listener
 * decides whether to animate or just show the badge once the image arrives.
 */
public class ImageLoadTask implements Runnable {

    public final String imageUrl;

    public final MenuView menuView;

    public final boolean animate;

    public ImageLoadTask(MenuView menuView, String url, boolean animate) {
        this.menuView = menuView;
        this.imageUrl = url;
        this.animate = animate;
    }

    @Override
    public void run() {
        ImageRequest<Drawable> drawableRequestBuilder = ImageLoader
                .with(menuView.getContext())
                .load(imageUrl).listener(new ImageLoadListener(this));
        drawableRequestBuilder.placeholder(R.drawable.yun_default_icon);
        // The listener callbacks reach back into menuView through this task.
        drawableRequestBuilder.into(menuView.mMenuImage);
    }
}
