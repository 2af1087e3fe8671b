package app.core.translate.camera.crop.edge;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import app.core.translate.camera.crop.window.CropWindowHandler;

/**
 * Represents one edge (top, left, right, or bottom) of the cropping window, and
 * allows users to get/set that edge's coordinates.
 * 裁剪边缘的枚举类
 */
public enum CropEdge {
    /**
     * Each constant holds its edge's live coordinate. All positions are static state shared by
     * every caller, so there is one crop window per process.
     */
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    // The current position of this edge.
    public float position;

    /**
     * Set the position of this edge from the positions of the other three edges
     * so that the crop window keeps the given aspect ratio.
     * 根据宽高比由其余三条边计算本边位置
     * @param aspectRatio the aspect ratio the crop window has to keep
     */
    public void setPositionFromRatio(float aspectRatio) {
        // All four edges are read first. This edge's own old value is never used in the result.
        float left = LEFT.getPosition();
        float top = TOP.getPosition();
        float right = RIGHT.getPosition();
        float bottom = BOTTOM.getPosition();
        switch (this) {
            case LEFT:
                position = CropWindowHandler.calculateLeft(top, right, bottom, aspectRatio);
                break;

            case TOP:
                position = CropWindowHandler.calculateTop(left, right, bottom, aspectRatio);
                break;

            case RIGHT:
                position = CropWindowHandler.calculateRight(left, top, bottom, aspectRatio);
                break;

            case BOTTOM:
                position = CropWindowHandler.calculateBottom(left, top, right, aspectRatio);
                break;
            default:
                break;
        }
    }

    /**
     * Set the coordinate value of this edge.
     * 设置边缘
     * @param value coordinate value of this edge
     */
    public void setPosition(float value) {
        position = value;
    }

    /**
     * Get the coordinate value of this edge.
     *
     * @return the coordinate value of this edge
     */
    public float getPosition() {
        return position;
    }

    /**
     * Get current horizontal span of window, in pixels.
     * 获得横轴宽在像素
     * @return current horizontal span of window, in pixels
     */
    public static float totalWidth() {
        // Not kept non-negative here. It is negative if RIGHT lies left of LEFT.
        return RIGHT.position - LEFT.position;
    }

    /**
     * Get current vertical span of window, in pixels.
     * 获得纵轴高像素
     * @return current vertical span of window, in pixels
     */
    public static float totalHeight() {
        return BOTTOM.position - TOP.position;
    }

    /**
     * Move this edge by a given offset amount in pixels. 移动
     *
     * @param offset amount to move in the positive direction in pixels
     */
    public void move(float offset) {
        position += offset;
    }

    /**
     * Set this edge so that it equals the given edge of the rect, used to snap
     * to the screen edge.
     * 捕获
     * @param rect the Rect that we are capturing.
     * @return The amount of pixels that this {@link CropEdge} is getting moved
     */
    public float snapToRect(@NonNull RectF rect) {
        float oldPosition = position;
        switch (this) {
            case LEFT:
                position = rect.left;
                break;

            case TOP:
                position = rect.top;
                break;

            case RIGHT:
                position = rect.right;
                break;

            case BOTTOM:
                position = rect.bottom;
                break;
            default:
                break;
        }
        // Signed shift. For example, LEFT at 30 snapped to rect.left 10 returns -20.
        return position - oldPosition;
    }

    /**
     * Move this edge to the given location. If the location is closer than the
     * threshold to the matching side of the rect, the edge snaps to that side;
     * otherwise it is kept at least 40 pixels away from the opposite edge, also
     * after applying the aspect ratio.
     * 移动边缘：靠近边界时吸附到边界，否则与对边保持最小距离
     * @param edgeX   the new x-location, used by LEFT and RIGHT
     * @param edgeY   the new y-location, used by TOP and BOTTOM
     * @param rect    the rectangle whose sides the edge snaps to
     * @param ratioX  the distance within which the edge snaps to the rect
     * @param ratioY  the aspect ratio of the crop window
     */
    public void clampEdge(float edgeX, float edgeY, @NonNull RectF rect, float ratioX, float ratioY) {
        // LEFT and RIGHT use only edgeX; TOP and BOTTOM use only edgeY.
        switch (this) {
            case LEFT:
                position = clampLeft(edgeX, rect, ratioX, ratioY);
                break;
            case TOP:
                position = clampTop(edgeY, rect, ratioX, ratioY);
                break;
            case RIGHT:
                position = clampRight(edgeX, rect, ratioX, ratioY);
                break;
            case BOTTOM:
                position = clampBottom(edgeY, rect, ratioX, ratioY);
                break;
            default:
                break;
        }
    }

    /**
     * Any x left of rect.left, or closer to it than ratioX, returns rect.left. Otherwise x is
     * capped by two limits that keep the width at least 40, and 40 times ratioY once the ratio
     * applies.
     */
    public static float clampLeft(float x, @NonNull RectF rect, float ratioX, float ratioY) {
        float screenLeftBound = rect.left;

        // Only keep the minimum size when the edge is not close enough to snap to the rect.
        if (!(x - screenLeftBound < ratioX)) {
            // min picks the most limiting value. Infinity switches off a limit that does not
            // apply. For example, with RIGHT at 200, ratioY 1.5 and x 190, the limits are 160 and
            // 140, so 140 is returned.
            screenLeftBound =
                    Math.min(
                            x,
                            Math.min(
                                    (x >= RIGHT.position - 40) ? (RIGHT.position - 40) : Float.POSITIVE_INFINITY,
                                    ((RIGHT.position - x) / ratioY <= 40)
                                            ? (RIGHT.position - (ratioY * 40))
                                            : Float.POSITIVE_INFINITY));
        }

        return screenLeftBound;
    }

    /**
     * The vertical version multiplies by ratioY and divides 40 by it, the inverse of clampLeft.
     * For example, with BOTTOM at 300, ratioY 2 and y 290, the limits are 260 and 280, so 260 is
     * returned.
     */
    public static float clampTop(float y, @NonNull RectF rect, float ratioX, float ratioY) {

        float screenTopBound = rect.top;

        // Only keep the minimum size when the edge is not close enough to snap to the rect.
        if (!(y - screenTopBound < ratioX)) {
            screenTopBound =
                    Math.min(
                            y,
                            Math.min(
                                    (y >= BOTTOM.position - 40) ? (BOTTOM.position - 40) : Float.POSITIVE_INFINITY,
                                    ((BOTTOM.position - y) * ratioY <= 40)
                                            ? (BOTTOM.position - 40 / ratioY)
                                            : Float.POSITIVE_INFINITY));
        }

        return screenTopBound;
    }

    /**
     * Mirror of clampLeft. It uses max so the edge stays at least the minimum distance right of
     * LEFT.
     */
    public static float clampRight(float x, @NonNull RectF rect, float ratioX, float ratioY) {
        float screenRightBound = rect.right;

        // Only keep the minimum size when the edge is not close enough to snap to the rect.
        if (!(screenRightBound - x < ratioX)) {
            screenRightBound =
                    Math.max(
                            x,
                            Math.max(
                                    (x <= LEFT.position + 40) ? (LEFT.position + 40) : Float.NEGATIVE_INFINITY,
                                    ((x - LEFT.position) / ratioY <= 40)
                                            ? (LEFT.position + (ratioY * 40))
                                            : Float.NEGATIVE_INFINITY));
        }

        return screenRightBound;
    }

    public static float clampBottom(float y, @NonNull RectF rect, float ratioX, float ratioY) {
        float screenBottomBound = rect.bottom;

        // Only keep the minimum size when the edge is not close enough to snap to the rect.
        if (!(screenBottomBound - y < ratioX)) {
            // The order of the two limits in max does not affect the result.
            float topBound = (y <= TOP.position + 40) ? (TOP.position + 40) : Float.NEGATIVE_INFINITY;
            screenBottomBound =
                    Math.max(
                            y,
                            Math.max(
                                    ((y - TOP.position) * ratioY <= 40)
                                            ? (TOP.position + 40 / ratioY)
                                            : Float.NEGATIVE_INFINITY,
                                    topBound));
        }
        return screenBottomBound;
    }

    /**
     * Checks if this {@link CropEdge} is closer than the given distance to the
     * matching side of the given {@link RectF}.
     * 检查此边缘是否靠近{@link RectF}的对应边
     * @param rect of the cropping window
     * @param target the touch radius with which we're testing against
     * @return true if this edge is closer than target to the matching side of rect
     */
    public boolean isWithinThreshold(@NonNull RectF rect, float target) {
        // The comparison is strict, so an edge exactly target away is not within the threshold.
        // default covers BOTTOM.
        switch (this) {
            case LEFT:
                return ((position - rect.left) < target);

            case TOP:
                return ((position - rect.top) < target);

            case RIGHT:
                return ((rect.right - position) < target);
            default:

                return ((rect.bottom - position) < target);
        }
    }

    /**
     * Get the distance from this edge to the source rectangle.
     *
     * @param rect the rectangle to measure the distance to.
     * @return the distance from this edge to the source rectangle.
     */
    public float distanceTo(@NonNull RectF rect) {
        // Signed. For example, LEFT at 30 with rect.left 10 gives -20. For edges inside the rect,
        // LEFT and TOP give negative values and RIGHT and BOTTOM give positive ones.
        float stack = position;
        switch (this) {
            case LEFT:
                stack = rect.left - stack;
                break;
            case TOP:
                stack = rect.top - stack;
                break;
            case RIGHT:
                stack = rect.right - stack;
                break;
            default:
                stack = rect.bottom - stack;
                break;
        }
        return stack;
    }

    /**
     * Checks whether snapping the other edge to the rect, and then placing this
     * edge so that the aspect ratio is kept, would take the crop window outside
     * of the rect.
     * 检查另一条边吸附到边界并按宽高比调整本边后，裁剪框是否会超出范围
     * @param other the other edge that is snapped to the rect
     * @param rect  the rectangle the crop window has to stay in
     * @param ratio the aspect ratio of the crop window
     * @return true if the resulting crop window would go out of bounds, and
     * also for edge combinations that are not checked.
     */
    public boolean collidesWith(@NonNull CropEdge other, @NonNull RectF rect, float ratio) {
        // How far the other edge moves when it snaps to the rect
        float offset = other.distanceTo(rect);
        // In each pair, the other edge takes the rect's side, the side opposite it is shifted by
        // offset, and this edge is computed from the ratio.
        float left;
        float top;
        float right;
        float bottom;
        switch (this) {
            case LEFT:
                if (other.equals(TOP)) {
                    top = rect.top;
                    bottom = BOTTOM.position - offset;
                    right = RIGHT.position;
                    return isOutside(
                            top,
                            CropWindowHandler.calculateLeft(top, right, bottom, ratio),
                            bottom,
                            right,
                            rect);
                } else if (other.equals(BOTTOM)) {
                    bottom = rect.bottom;
                    top = TOP.position - offset;
                    right = RIGHT.position;
                    return isOutside(
                            top,
                            CropWindowHandler.calculateLeft(top, right, bottom, ratio),
                            bottom,
                            right,
                            rect);
                }
                break;

            case TOP:
                if (other.equals(LEFT)) {
                    left = rect.left;
                    right = RIGHT.position - offset;
                    bottom = BOTTOM.position;
                    return isOutside(
                            CropWindowHandler.calculateTop(left, right, bottom, ratio),
                            left,
                            bottom,
                            right,
                            rect);
                } else if (other.equals(RIGHT)) {
                    right = rect.right;
                    left = LEFT.position - offset;
                    bottom = BOTTOM.position;
                    return isOutside(
                            CropWindowHandler.calculateTop(left, right, bottom, ratio),
                            left,
                            bottom,
                            right,
                            rect);
                }
                break;

            case RIGHT:
                if (other.equals(TOP)) {
                    top = rect.top;
                    bottom = BOTTOM.position - offset;
                    left = LEFT.position;
                    return isOutside(
                            top,
                            left,
                            bottom,
                            CropWindowHandler.calculateRight(left, top, bottom, ratio),
                            rect);
                } else if (other.equals(BOTTOM)) {
                    bottom = rect.bottom;
                    top = TOP.position - offset;
                    left = LEFT.position;
                    return isOutside(
                            top,
                            left,
                            bottom,
                            CropWindowHandler.calculateRight(left, top, bottom, ratio),
                            rect);
                }
                break;

            case BOTTOM:
                if (other.equals(LEFT)) {
                    left = rect.left;
                    right = RIGHT.position - offset;
                    top = TOP.position;
                    return isOutside(
                            top,
                            left,
                            CropWindowHandler.calculateBottom(
                                    left,
                                    top,
                                    right,
                                    ratio),
                            right,
                            rect);
                } else if (other.equals(RIGHT)) {
                    right = rect.right;
                    left = LEFT.position - offset;
                    top = TOP.position;
                    return isOutside(
                            top,
                            left,
                            CropWindowHandler.calculateBottom(
                                    left,
                                    top,
                                    right,
                                    ratio),
                            right,
                            rect);
                }
                break;
            default:
                break;
        }
        // Parallel edges, the same edge, or any other unlisted pair always count as colliding.
        return true;
    }

    /**
     * Checks if the given parameters are outside of the dimensions of the rect.
     *
     * @param top    the computed top of the hypothetical rect
     * @param left   the computed left of the hypothetical rect
     * @param bottom the computed bottom of the hypothetical rect
     * @param right  the computed right of the hypothetical rect
     * @param rect   the rect to compare to
     * @return true if the hypothetical rect is outside the bounds of the
     * given rect, false if it is within the bounds.
     */
    public final boolean isOutside(
            float top, float left, float bottom, float right, @NonNull RectF rect) {
        // The comparisons are strict, so a window touching the rect's sides counts as inside.
        return (top < rect.top || left < rect.left || bottom > rect.bottom || right > rect.right);
    }

}
