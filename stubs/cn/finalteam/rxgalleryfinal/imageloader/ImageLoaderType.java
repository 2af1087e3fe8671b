// Stand-in for the RxGalleryFinal picture picker (cn.finalteam.rxgalleryfinal:library; not served by any registry).
package cn.finalteam.rxgalleryfinal.imageloader;

/**
 * Which image library the picker draws its thumbnails with.
 */
public enum ImageLoaderType {
    GLIDE
}
