package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import g.b.a.c_2;
import g.b.a.s.h_2;

public class ImageLoader {

    /**
     * A shared instance field reused by every loadImageDefault call.
     */
    public h_2 requestOptions = new h_2().c().V(R.drawable.ic_default_avatar_male).j(R.drawable.ic_default_avatar_male);

    public static ImageLoader instance;
    /**
     * Lazily creates the single instance and checks again inside the lock, so concurrent first
     * calls share one object.
     */
    public static ImageLoader getInstance() {
        if(instance == null) {
            synchronized (ImageLoader.class) {
                if(instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    @UiThread
    public void clearMemoryCache() {
        try {
            // Runs only on the main looper. Calls from other threads return without clearing
            // anything.
            if(Looper.myLooper() == Looper.getMainLooper()) {
                Context context = SogouApplication.Companion.getContext();
                c_2.c(context).b();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadImage(Activity context, ImageView view, String url) {
        c_2.t(context).s(url).y0(view);
    }

    public void loadImageWithPlaceholder(Context context, ImageView view, String url, int res) {
        // Built for each call, using the same res for both option calls.
        h_2 requestOptions = new h_2()
                .d()
                .V(res).j(res);
        c_2.u(context).s(url).a(requestOptions).y0(view);
    }

    public void loadUriImage(Context context, ImageView view, Uri uri) {
        c_2.u(context).p(uri).y0(view);
    }

    public void loadImageWithOptions(Context context, ImageView view, String url, h_2 options) {
        c_2.u(context).s(url).a(options).y0(view);
    }
    public void loadImageDefault(Context context, ImageView view, String url) {
        c_2.u(context).s(url).a(requestOptions).y0(view);
    }
    public void loadBitmap(Context context, String url, g.b.a.s.l.h_2<Bitmap> target) {
        c_2.u(context).f().F0(url).v0(target);
    }
}
