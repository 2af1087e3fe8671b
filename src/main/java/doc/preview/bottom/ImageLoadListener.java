/*
 * Carries one image request's views, URL and delegate, so that Glide's completion callbacks can
 * update the row. On success the placeholder is hidden and the image opens the large view when
 * tapped. On failure the placeholder stays visible with retry text and a listener that restarts
 * the load.
 */
package doc.preview.bottom;

import com.evrovan.translator.R;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageLoadListener implements RequestListener<Drawable> {

    public final ComplexImageDelegate delegate;
    public final android.widget.TextView placeHolder;
    public final android.widget.ImageView imageView;
    public final java.lang.String url;

    public ImageLoadListener(ComplexImageDelegate delegate, TextView placeHolder, ImageView imageView, String url) {

        this.delegate = delegate;
        this.placeHolder = placeHolder;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public boolean onResourceReady(@Nullable Drawable resource, @NotNull Object model, @NotNull Target<Drawable> target, @NotNull DataSource dataSource, boolean isFirstResource) {
        // Both callbacks return false, so Glide still updates the target itself after this code
        // runs.
        this.placeHolder.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
        this.imageView.setOnClickListener(new OpenImageClickListener(this));
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @NotNull Object model, @NotNull Target<Drawable> target, boolean isFirstResource) {
        // The placeholder is still visible from loadImage; only its text and its click listener
        // change here.
        this.placeHolder.setText(R.string.doc_image_load_retry);
        // tapping the placeholder retries the load
        this.placeHolder.setOnClickListener(new RetryClickListener(this));
        return false;
    }
}
