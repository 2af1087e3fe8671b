// Stand-in for the APNG animation library (com.github.penfeizhou.android.animation:apng, not served by any registry).
package com.github.penfeizhou.animation.apng;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.github.penfeizhou.animation.FrameAnimationDrawable;

/**
 * An APNG file shown by its default image (the first frame a PNG decoder reads).
 */
public class APNGDrawable extends FrameAnimationDrawable {

    public APNGDrawable(Bitmap frame) {
        super(frame);
    }

    public static APNGDrawable fromFile(String path) {
        return new APNGDrawable(BitmapFactory.decodeFile(path));
    }
}
