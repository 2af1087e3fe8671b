/*
 * Subclasses Glide's RequestManager so the builders it hands out are CustomRequestBuilder
 * instances and its default options are CustomRequestOptions. asBitmap, asDrawable and the load
 * overloads call the superclass, which reaches the overridden as below, so they only cast the
 * result. setRequestOptions converts any other options type before storing it.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class CustomRequestManager extends RequestManager {


    /**
     * Arguments go unchanged to RequestManager, which registers this manager with the given
     * lifecycle so its requests pause, resume and clear with it.
     */
    public CustomRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions options) {
        // Any other options type is wrapped in CustomRequestOptions through apply(). Options passed
        // here therefore always reach super as CustomRequestOptions.
        if (options instanceof CustomRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new CustomRequestOptions().apply(options));
        }
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> CustomRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes the inherited fields glide and context unchanged. Every builder created here is a
        // CustomRequestBuilder.
        return new CustomRequestBuilder<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Bitmap> asBitmap() {
        // The superclass's asBitmap calls as(Bitmap.class) and then applies bitmap decoding
        // options, so the object cast here was made by the override above.
        return (CustomRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> asDrawable() {
        return (CustomRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable Uri uri) {
        // Each load overload goes through asDrawable and then sets the model, so the cast sees a
        // Drawable builder made by as.
        return (CustomRequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable File file) {
        return (CustomRequestBuilder<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable Object model) {
        return (CustomRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable String string) {
        return (CustomRequestBuilder<Drawable>) super.load(string);
    }
}
