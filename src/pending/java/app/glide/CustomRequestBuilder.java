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

import g.b.a.c_2;
import g.b.a.h_2;
import g.b.a.j_2;
import g.b.a.k_2;
import g.b.a.l_2;
import g.b.a.o.q.d.m_2;
import g.b.a.s.g_2;

import java.io.File;

/**
 * Overrides only narrow return types, so chained calls keep CustomRequestBuilder. Generic casts
 * are unchecked: only the raw class is tested at run time.
 */
public class CustomRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable {

    /**
     * Builds from another builder with a new transcode class. s0 uses it to switch the result to
     * File.
     */
    public CustomRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull j_2<?> other) {
        super(transcodeClass, other);
    }

    public CustomRequestBuilder(@NonNull c_2 glide, @NonNull k_2 requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<File> s0() {
        // Returns a new File builder with j_2.O applied; this builder is not changed by the
        // switch.
        return new CustomRequestBuilder<File>(File.class, this).a(j_2.O);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> l0(@Nullable g_2<TranscodeType> requestListener) {
        // Unchecked cast: a wrong TranscodeType is not caught here and only fails where the loaded
        // result is used.
        return (CustomRequestBuilder<TranscodeType>) super.l0(requestListener);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> A0(@Nullable g_2<TranscodeType> requestListener) {
        return (CustomRequestBuilder<TranscodeType>) super.A0(requestListener);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> B0(@Nullable Bitmap bitmap) {
        return (CustomRequestBuilder<TranscodeType>) super.B0(bitmap);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> C0(@Nullable Uri uri) {
        return (CustomRequestBuilder<TranscodeType>) super.C0(uri);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> D0(@Nullable File file) {
        return (CustomRequestBuilder<TranscodeType>) super.D0(file);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> E0(@Nullable Object model) {
        return (CustomRequestBuilder<TranscodeType>) super.E0(model);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> F0(@Nullable String string) {
        return (CustomRequestBuilder<TranscodeType>) super.F0(string);
    }

    @NonNull
    @Override
    public CustomRequestBuilder<TranscodeType> O() {
        // Returns this directly, like CustomRequestOptions.O, regardless of what super returns.
        super.O();
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> P() {
        return (CustomRequestBuilder<TranscodeType>) super.P();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> Q() {
        return (CustomRequestBuilder<TranscodeType>) super.Q();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> R() {
        return (CustomRequestBuilder<TranscodeType>) super.R();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> U(int overrideWidth, int overrideHeight) {
        return (CustomRequestBuilder<TranscodeType>) super.U(overrideWidth, overrideHeight);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> V(@DrawableRes int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.V(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> W(@Nullable Drawable placeholder) {
        return (CustomRequestBuilder<TranscodeType>) super.W(placeholder);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> X(@NonNull h_2 priority) {
        return (CustomRequestBuilder<TranscodeType>) super.X(priority);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> CustomRequestBuilder<TranscodeType> c0(@NonNull g.b.a.o.h_2<Y> option, @NonNull Y value) {
        return (CustomRequestBuilder<TranscodeType>) super.c0(option, value);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> d0(@NonNull g.b.a.o.g_2 signature) {
        return (CustomRequestBuilder<TranscodeType>) super.d0(signature);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> e0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The 0 to 1 range is only an annotation; nothing here checks it.
        return (CustomRequestBuilder<TranscodeType>) super.e0(sizeMultiplier);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> f0(boolean skipMemoryCache) {
        return (CustomRequestBuilder<TranscodeType>) super.f0(skipMemoryCache);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> g0(@NonNull g.b.a.o.m_2<Bitmap> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.g0(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> k0(boolean isCacheable) {
        return (CustomRequestBuilder<TranscodeType>) super.k0(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public CustomRequestBuilder<TranscodeType> J0(@NonNull l_2<?, ? super TranscodeType> transitionOptions) {
        return (CustomRequestBuilder<TranscodeType>) super.J0(transitionOptions);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> a(@NonNull g.b.a.s.a<?> other) {
        // other may be any options type; the result is still cast to this builder class.
        return (CustomRequestBuilder<TranscodeType>) super.a(other);
    }

    @CheckResult
    @Override
    public CustomRequestBuilder<TranscodeType> clone() {
        // The copy must be a CustomRequestBuilder for the cast to hold.
        return (CustomRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> g(@NonNull Class<?> resourceClass) {
        return (CustomRequestBuilder<TranscodeType>) super.g(resourceClass);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> h(@NonNull g.b.a.o.o.j_2 diskCacheStrategy) {
        return (CustomRequestBuilder<TranscodeType>) super.h(diskCacheStrategy);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> i(@NonNull m_2 downsampleStrategy) {
        return (CustomRequestBuilder<TranscodeType>) super.i(downsampleStrategy);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> j(@DrawableRes int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.j(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestBuilder<TranscodeType> k(@Nullable Drawable drawable) {
        return (CustomRequestBuilder<TranscodeType>) super.k(drawable);
    }
}
