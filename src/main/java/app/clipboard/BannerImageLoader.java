/*
 * Supplies the banner carousel's page views: each page is a 4dp rounded image stretched to fill
 * its bounds. The image is loaded with Glide, and the shared default banner drawable is shown both
 * while loading and on failure.
 */
package app.clipboard;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evrovan.translator.R;
import com.youth.banner.loader.ImageLoaderInterface;

import app.display.SystemUtils;

/**
 * banner使用的ImageLoader
 */
public class BannerImageLoader implements ImageLoaderInterface<RoundedImageView> {

    @Override
    public RoundedImageView createImageView(Context context) {
        RoundedImageView roundedImageView = new RoundedImageView(context);
        // The 4dp radius is converted to pixels for the current screen density.
        roundedImageView.setCornerRadius(SystemUtils.dpToPx(context, 4.0F));
        roundedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return roundedImageView;
    }

    @Override
    public void displayImage(Context context, Object o, RoundedImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.banner_default)
                .error(R.drawable.banner_default);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Using the application context ties the request to the app's lifetime rather than to one
        // activity.
        Glide
                .with(context.getApplicationContext())
                .load(o).apply(options).into(imageView);
    }
}
