/*
 * Subclasses Glide's RequestBuilder so every chained setter returns CustomRequestBuilder instead
 * of the base type, keeping a whole call chain typed to this class. Each override calls the
 * superclass and casts its result, which relies on the superclass returning this builder or a copy
 * of it whose runtime class is unchanged. getDownloadOnlyRequest instead builds a new File-typed
 * builder from this one. CustomRequestManager.as creates instances through the four-argument
 * constructor, and the manager's asBitmap, asDrawable and load overloads depend on that when they
 * cast.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Builds from another builder with a new transcode class. getDownloadOnlyRequest uses it to
     * switch the result to File.
     */
    public CustomRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Called from CustomRequestManager.as, which passes itself as requestManager, so requests
     * started from this builder are tracked by that manager.
     */
    public CustomRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<File> getDownloadOnlyRequest() {
        // Returns a new File builder with RequestBuilder.DOWNLOAD_ONLY_OPTIONS applied; this builder is not changed by the
        // switch.
        return new CustomRequestBuilder<File>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Appends to the listeners already set, whereas listener below replaces them all.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (CustomRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Because this discards earlier listeners, call it before any addListener whose listener
     * should be kept.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (CustomRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * For a Bitmap model the superclass also turns off disk caching for the request.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (CustomRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (CustomRequestBuilder<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (CustomRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * Overloads are picked at compile time by the argument's static type: a String held in an
     * Object variable comes here, not to load(String).
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (CustomRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (CustomRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * Returns this, not super's result, so the locked instance itself comes back; after locking,
     * the superclass refuses changes unless auto-cloning is on, which sends them to a copy.
     */
    @NonNull
    @Override
    public CustomRequestBuilder<TranscodeType> lock() {
        super.lock();
        return this;
    }

    /**
     * The optional transformations act only on resource types that have a matching transformation
     * and skip the rest instead of failing the load.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> optionalCenterInside() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (CustomRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Width and height are pixels that replace the target's measured size.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (CustomRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    /**
     * A later placeholder call replaces an earlier one, whether it was given as a resource id or
     * as a Drawable.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> placeholder(@Nullable Drawable placeholder) {
        return (CustomRequestBuilder<TranscodeType>) super.placeholder(placeholder);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (CustomRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> CustomRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (CustomRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * The key is mixed into the cache key, so a new signature makes cached results for the same
     * model miss.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        return (CustomRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * Scales the load size: with 0.5, a 400 by 300 target is loaded at 200 by 150; values outside
     * 0 to 1 make the superclass throw.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (CustomRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * true bypasses the memory cache for this request only; disk caching is set separately through
     * diskCacheStrategy.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (CustomRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean isCacheable) {
        return (CustomRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(isCacheable);
    }

    /**
     * The wildcard accepts transition options for TranscodeType or any of its supertypes.
     */
    @Override
    @CheckResult
    @NonNull
    public CustomRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (CustomRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Options explicitly set in other override the same options here; options it leaves unset keep
     * their current values.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (CustomRequestBuilder<TranscodeType>) super.apply(other);
    }

    /**
     * The cast holds because Object.clone keeps the runtime class, so the copy is a
     * CustomRequestBuilder that can be changed without affecting this one.
     */
    @CheckResult
    @Override
    public CustomRequestBuilder<TranscodeType> clone() {
        return (CustomRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (CustomRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (CustomRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    /**
     * As with placeholder, the later of the two error calls wins, whichever overload it used.
     */
    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        return (CustomRequestBuilder<TranscodeType>) super.error(drawable);
    }
}
