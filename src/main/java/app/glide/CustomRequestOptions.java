/*
 * Subclasses Glide's RequestOptions so each chained option call returns CustomRequestOptions,
 * matching the builder and manager in the same package. Every override calls the superclass and
 * casts the result, which relies on the superclass returning this object or a copy whose runtime
 * class is unchanged; being final, the class cannot meet a further subclass in those casts.
 * CustomRequestManager.setRequestOptions converts other options by applying them to a new instance
 * made with the default constructor.
 */
package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class CustomRequestOptions extends RequestOptions implements Cloneable {
    @NonNull
    @Override
    public CustomRequestOptions lock() {
        // Returns this; after locking, the superclass refuses changes unless autoClone was called,
        // in which case each change goes to a copy.
        super.lock();
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions optionalCenterCrop() {
        return (CustomRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions optionalCenterInside() {
        return (CustomRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions optionalCircleCrop() {
        return (CustomRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions override(int overrideWidth, int overrideHeight) {
        // Fixes the decoded size in pixels, replacing the size the target measures.
        return (CustomRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions placeholder(@DrawableRes int resourceId) {
        return (CustomRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions placeholder(@Nullable Drawable placeholder) {
        return (CustomRequestOptions) super.placeholder(placeholder);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions priority(@NonNull Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> CustomRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (CustomRequestOptions) super.set(option, value);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions signature(@NonNull Key signature) {
        return (CustomRequestOptions) super.signature(signature);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Accepts 0 to 1 only, as in the builder; the superclass throws for anything outside that
        // range.
        return (CustomRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (CustomRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (CustomRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions useUnlimitedSourceGeneratorsPool(boolean isCacheable) {
        return (CustomRequestOptions) super.useUnlimitedSourceGeneratorsPool(isCacheable);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Copies only options explicitly set in other, overriding the values here;
        // setRequestOptions in CustomRequestManager calls this on a fresh instance.
        return (CustomRequestOptions) super.apply(other);
    }

    @Override
    @NonNull
    public CustomRequestOptions autoClone() {
        // Locks this object and enables auto-cloning, so later changes return modified copies and
        // leave the shared instance untouched; the superclass throws if it was already locked
        // without auto-cloning.
        return (CustomRequestOptions) super.autoClone();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions centerCrop() {
        // Unlike the optional variants, centerCrop, centerInside and circleCrop are required: a
        // load fails for a resource type that has no matching transformation.
        return (CustomRequestOptions) super.centerCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions centerInside() {
        return (CustomRequestOptions) super.centerInside();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions circleCrop() {
        return (CustomRequestOptions) super.circleCrop();
    }

    @CheckResult
    @Override
    public CustomRequestOptions clone() {
        // Object.clone keeps the runtime class, so the cast holds; the copy starts unlocked with
        // auto-cloning off, so it can be changed freely.
        return (CustomRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (CustomRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (CustomRequestOptions) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions error(@DrawableRes int resourceId) {
        // A later error call replaces an earlier one, whether given as a resource id or as a
        // Drawable.
        return (CustomRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions error(@Nullable Drawable drawable) {
        return (CustomRequestOptions) super.error(drawable);
    }
}
