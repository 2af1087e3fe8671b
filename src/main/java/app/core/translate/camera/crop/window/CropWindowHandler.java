package app.core.translate.camera.crop.window;

/**
 * Works out one edge of the crop window from the other three so that the window keeps a given
 * aspect ratio (width / height).
 * 根据宽高比由其余三条边计算一条边的位置
 */
public final class CropWindowHandler {

    private CropWindowHandler() {
    }

    /**
     * The left edge that gives the window width aspectRatio * height.
     */
    public static float calculateLeft(float top, float right, float bottom, float aspectRatio) {
        float height = bottom - top;
        return right - aspectRatio * height;
    }

    /**
     * The top edge that gives the window height width / aspectRatio.
     */
    public static float calculateTop(float left, float right, float bottom, float aspectRatio) {
        float width = right - left;
        return bottom - width / aspectRatio;
    }

    public static float calculateRight(float left, float top, float bottom, float aspectRatio) {
        float height = bottom - top;
        return left + aspectRatio * height;
    }

    public static float calculateBottom(float left, float top, float right, float aspectRatio) {
        float width = right - left;
        return top + width / aspectRatio;
    }
}
