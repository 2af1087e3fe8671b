/*
 * Wraps Glide loads into ImageViews or bitmap targets, held as one lazily created singleton. Each
 * load method builds a Glide request for the given context and source. It applies either no
 * options, caller options, placeholder options built per call, or the shared default options.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageLoader {

    /**
     * Used by loadImageDefault: center-crop, with the default avatar shown both while loading and
     * on error.
     */
    public RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_default_avatar_male).error(R.drawable.ic_default_avatar_male);

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile ImageLoader instance;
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

    /**
     * Glide's memory is cleared only when this is called on the main thread; on any other thread
     * the call does nothing. Exceptions are logged.
     */
    @UiThread
    public void clearMemoryCache() {
        try {
            if(Looper.myLooper() == Looper.getMainLooper()) {
                Context context = SogouApplication.Companion.getContext();
                Glide.get(context).clearMemory();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadImage(Activity context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * Builds fresh options on each call: center-inside, with res shown while loading and on
     * failure.
     */
    public void loadImageWithPlaceholder(Context context, ImageView view, String url, int res) {
        RequestOptions requestOptions = new RequestOptions()
                .centerInside()
                .placeholder(res).error(res);
        Glide.with(context).load(url).apply(requestOptions).into(view);
    }

    public void loadUriImage(Context context, ImageView view, Uri uri) {
        Glide.with(context).load(uri).into(view);
    }

    public void loadImageWithOptions(Context context, ImageView view, String url, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(view);
    }
    /**
     * Makes the same request as loadImageWithOptions.
     */
    public void loadImage(Context context, ImageView view, String url, RequestOptions options) {
        loadImageWithOptions(context, view, url, options);
    }

    public void loadImageDefault(Context context, ImageView view, String url) {
        Glide.with(context).load(url).apply(requestOptions).into(view);
    }
    /**
     * Decodes as a Bitmap and hands it to target instead of an ImageView.
     */
    public void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }
}
