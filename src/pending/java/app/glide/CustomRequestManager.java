package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.b.a.c_2;
import g.b.a.k_2;
import g.b.a.p.l_2;
import g.b.a.p.p;
import g.b.a.s.h_2;

import java.io.File;

public class CustomRequestManager extends k_2 {


    public CustomRequestManager(@NonNull c_2 glide, @NonNull l_2 lifecycle, @NonNull p treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void x(@NonNull h_2 options) {
        // Any other options type is wrapped in CustomRequestOptions through a(). Options passed
        // here therefore always reach super as CustomRequestOptions.
        if (options instanceof CustomRequestOptions) {
            super.x(options);
        } else {
            super.x(new CustomRequestOptions().a(options));
        }
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> CustomRequestBuilder<ResourceType> d(@NonNull Class<ResourceType> resourceClass) {
        // Passes the inherited fields a and b unchanged. Every builder created here is a
        // CustomRequestBuilder.
        return new CustomRequestBuilder<>(a, this, resourceClass, b);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Bitmap> f() {
        // These casts hold only if super creates its builders through d above. A builder made any
        // other way throws ClassCastException.
        return (CustomRequestBuilder<Bitmap>) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> j() {
        return (CustomRequestBuilder<Drawable>) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> p(@Nullable Uri uri) {
        return (CustomRequestBuilder<Drawable>) super.p(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> q(@Nullable File file) {
        return (CustomRequestBuilder<Drawable>) super.q(file);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> r(@Nullable Object model) {
        return (CustomRequestBuilder<Drawable>) super.r(model);
    }

    @CheckResult
    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> s(@Nullable String string) {
        return (CustomRequestBuilder<Drawable>) super.s(string);
    }
}
