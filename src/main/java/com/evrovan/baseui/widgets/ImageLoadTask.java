/*
 * Runnable that starts a Glide load of imageUrl into the MenuView's round image, with a
 * placeholder shown meanwhile and an ImageLoadListener that reacts when the image arrives.
 */
package com.evrovan.baseui.widgets;

import android.graphics.drawable.Drawable;

import com.evrovan.translator.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageLoadTask implements Runnable {

    public final String imageUrl;

    public final MenuView menuView;

    /**
     * True to run MenuView.start() once the image is ready; false only shows the count label.
     */
    public final boolean animate;

    public ImageLoadTask(MenuView menuView, String url, boolean animate) {
        this.menuView = menuView;
        this.imageUrl = url;
        this.animate = animate;
    }

    @Override
    public void run() {
        RequestBuilder<Drawable> drawableRequestBuilder = Glide
                .with(menuView.getContext())
                .load(imageUrl).listener(new ImageLoadListener(this));
        drawableRequestBuilder.placeholder(R.drawable.yun_default_icon);
        drawableRequestBuilder.into(menuView.mMenuImage);
    }
}
