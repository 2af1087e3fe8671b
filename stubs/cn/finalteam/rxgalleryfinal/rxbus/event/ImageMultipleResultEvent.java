// Stand-in for the RxGalleryFinal picture picker (cn.finalteam.rxgalleryfinal:library; not served by any registry).
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/**
 * The pictures chosen in one multiple-choice pick.
 */
public class ImageMultipleResultEvent {
    private final List<MediaBean> result;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        this.result = result == null ? new ArrayList<MediaBean>() : result;
    }

    public List<MediaBean> getResult() {
        return result;
    }
}
