// Stand-in for the RxGalleryFinal picture picker (cn.finalteam.rxgalleryfinal:library; not served by any registry).
package cn.finalteam.rxgalleryfinal.bean;

/**
 * One picked picture: the path of the original file.
 */
public class MediaBean {
    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
