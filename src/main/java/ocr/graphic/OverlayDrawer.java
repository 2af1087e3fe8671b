/*
 * Paints its content onto the Canvas it is handed.
 */
package ocr.graphic;

import android.graphics.Canvas;

/**
 *
 * OverlayDrawer interface
 */

public interface OverlayDrawer {

    void draw(Canvas canvas);

}
