/*
 * Stand-in for the youth Banner library's image loader interface (com.youth.banner:banner, not
 * served by any registry).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and shows an image (a url, a resource id, ...) in it.
 */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
