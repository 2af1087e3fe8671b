/*
 * Loads the image at imageUrl into the menu's circular image through the app-wide Glide request
 * manager, showing a placeholder until then. It attaches an ImageLoadListener that reads this
 * task's menuView and startAnimation when the load finishes. MenuView.setData hands it to
 * SafeRunner.
 */
package com.evrovan.translator.cameratranslate.view;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import app.glide.RequestManagerProvider;

public class ImageLoadTask implements Runnable {
    public final MenuView menuView;
    public final String imageUrl;
    public final boolean startAnimation;

    public ImageLoadTask(MenuView menuView, String imageUrl, boolean startAnimation) {
        this.menuView = menuView;
        this.imageUrl = imageUrl;
        this.startAnimation = startAnimation;
    }

    @Override
    public void run() {
        RequestManagerProvider.getRequestManager(SogouApplication.application)
                .load(imageUrl)
                .listener(new ImageLoadListener(this))
                .placeholder(R.drawable.shibie_icon_img_icon)
                .into(menuView.mMenuImage);
    }
}
