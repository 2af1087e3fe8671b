// Stand-in for the RxGalleryFinal picture picker (cn.finalteam.rxgalleryfinal:library; not served by any registry).
package cn.finalteam.rxgalleryfinal;

import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;

/**
 * Collects the pick settings. The stand-in has no gallery screen: openGallery hands the subscriber
 * the pictures given at run time in the system property app.gallery (file paths separated by
 * commas, at most maxSize) as the user's pick; with none given it shows nothing, and the earlier
 * selection stays as it was.
 */
public class RxGalleryFinal {
    private final Context context;
    private boolean image;
    private boolean crop;
    private boolean hideCamera;
    private boolean multiple;
    private int maxSize = 1;
    private ImageLoaderType imageLoaderType;
    private final List<MediaBean> selected = new ArrayList<>();
    private RxBusResultDisposable<?> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        image = true;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    public RxGalleryFinal hideCamera() {
        hideCamera = true;
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal selected(List<MediaBean> list) {
        selected.clear();
        if (list != null) {
            selected.addAll(list);
        }
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        imageLoaderType = type;
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void openGallery() {
        String given = System.getProperty("app.gallery", "");
        if (given.isEmpty() || subscriber == null) {
            return;
        }
        List<MediaBean> picked = new ArrayList<>();
        for (String path : given.split(",")) {
            if (!path.isEmpty() && picked.size() < maxSize) {
                MediaBean bean = new MediaBean();
                bean.setOriginalPath(path);
                picked.add(bean);
            }
        }
        ((RxBusResultDisposable<ImageMultipleResultEvent>) subscriber).onEvent(new ImageMultipleResultEvent(picked));
        subscriber.onComplete();
    }
}
