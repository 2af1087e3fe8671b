package app.common.translator.camera.editor.core.api;

/**
 * An editable picture the user smears over to choose an area. Coordinates given to it are view
 * coordinates; it keeps its own zoom and offset.
 */
public interface PicEdit {

    /** Converts a view x coordinate to the picture's own coordinate. */
    float toX(float touchX);

    /** Converts a view y coordinate to the picture's own coordinate. */
    float toY(float touchY);

    float getPicEditScale();

    /** Zooms to scale (kept within the min and max scale) around the view point (pivotX, pivotY). */
    void setPicEditScale(float scale, float pivotX, float pivotY);

    /** Moves the picture by (dx, dy) view pixels. */
    void translate(float dx, float dy);

    /** Starts a smear stroke at the picture point (x, y). */
    void startPath(float x, float y);

    /** Extends the stroke being drawn to the picture point (x, y). */
    void extendPath(float x, float y);

    /** Ends the stroke being drawn; it becomes part of the selected area. */
    void finishPath();

    void refresh();
}
