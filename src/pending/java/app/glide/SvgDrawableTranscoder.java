package app.glide;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.b.a.o.i_2;
import g.b.a.o.o.v;
import g.b.a.o.q.b;
import g.b.a.o.q.i.e_2;
import g.c.a.c_2;

/**
 * 将 SVG 对象转码为 PictureDrawable
 */
public class SvgDrawableTranscoder implements e_2<c_2, PictureDrawable> {


    @Nullable
    @Override
    public v<PictureDrawable> a(@NonNull v<c_2> toTranscode, @NonNull i_2 options) {
        // Each call wraps the result of m() in a new PictureDrawable; options are not used.
        Picture picture = toTranscode.get().m();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new b<>(drawable);
    }
}
