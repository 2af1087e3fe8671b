package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.b.a.o.g_2;
import g.b.a.o.m_2;
import g.b.a.o.o.j_2;
import g.b.a.s.h_2;

/**
 * Each override only narrows the return type, so chained calls stay CustomRequestOptions without
 * casts at the call site.
 */
public final class CustomRequestOptions extends h_2 implements Cloneable {
    @NonNull
    @Override
    public CustomRequestOptions O() {
        // Returns this directly, unlike the other methods, so the same instance comes back
        // whatever super returns.
        super.O();
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions P() {
        // Each cast assumes super returns an instance of this class. Any other type throws
        // ClassCastException here.
        return (CustomRequestOptions) super.P();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions Q() {
        return (CustomRequestOptions) super.Q();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions R() {
        return (CustomRequestOptions) super.R();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions U(int overrideWidth, int overrideHeight) {
        return (CustomRequestOptions) super.U(overrideWidth, overrideHeight);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions V(@DrawableRes int resourceId) {
        return (CustomRequestOptions) super.V(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions W(@Nullable Drawable placeholder) {
        return (CustomRequestOptions) super.W(placeholder);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions X(@NonNull g.b.a.h_2 priority) {
        return (CustomRequestOptions) super.X(priority);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> CustomRequestOptions c0(@NonNull g.b.a.o.h_2<Y> option, @NonNull Y value) {
        return (CustomRequestOptions) super.c0(option, value);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions d0(@NonNull g_2 signature) {
        return (CustomRequestOptions) super.d0(signature);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions e0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The 0 to 1 range is only an annotation; nothing here enforces it.
        return (CustomRequestOptions) super.e0(sizeMultiplier);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions f0(boolean skipMemoryCache) {
        return (CustomRequestOptions) super.f0(skipMemoryCache);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions g0(@NonNull m_2<Bitmap> transformation) {
        return (CustomRequestOptions) super.g0(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions k0(boolean isCacheable) {
        return (CustomRequestOptions) super.k0(isCacheable);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions a(@NonNull g.b.a.s.a<?> other) {
        // other may be any options type; the result is still cast to this class.
        return (CustomRequestOptions) super.a(other);
    }

    @Override
    @NonNull
    public CustomRequestOptions b() {
        // Has no @CheckResult, so ignoring its result raises no lint warning, unlike its
        // neighbours.
        return (CustomRequestOptions) super.b();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions c() {
        return (CustomRequestOptions) super.c();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions d() {
        return (CustomRequestOptions) super.d();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions e() {
        return (CustomRequestOptions) super.e();
    }

    @CheckResult
    @Override
    public CustomRequestOptions clone() {
        // The copy must be a CustomRequestOptions for the cast to hold. A subclass that breaks
        // this fails here.
        return (CustomRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions g(@NonNull Class<?> resourceClass) {
        return (CustomRequestOptions) super.g(resourceClass);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions h(@NonNull j_2 diskCacheStrategy) {
        return (CustomRequestOptions) super.h(diskCacheStrategy);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions i(@NonNull g.b.a.o.q.d.m_2 downsampleStrategy) {
        return (CustomRequestOptions) super.i(downsampleStrategy);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions j(@DrawableRes int resourceId) {
        return (CustomRequestOptions) super.j(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public CustomRequestOptions k(@Nullable Drawable drawable) {
        return (CustomRequestOptions) super.k(drawable);
    }
}
