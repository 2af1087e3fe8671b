/*
 * Describes one icon drawn over a view: its drawable, which corner or edge it sits at, its margin
 * and offset, and whether it shows and takes clicks.
 */
package app.translate.overlay;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class OverlayItem {

    /**
     * Each anchor stores an android.view.Gravity mask that combines a horizontal side with top,
     * vertical center or bottom.
     */
    public enum Anchor {
        LEFT_TOP(Gravity.LEFT | Gravity.TOP),
        LEFT_CENTER(Gravity.LEFT | Gravity.CENTER_VERTICAL),
        LEFT_BOTTOM(Gravity.LEFT | Gravity.BOTTOM),
        RIGHT_TOP(Gravity.RIGHT | Gravity.TOP),
        RIGHT_CENTER(Gravity.RIGHT | Gravity.CENTER_VERTICAL),
        RIGHT_BOTTOM(Gravity.RIGHT | Gravity.BOTTOM);
        public int gravity;

        Anchor(int gravity) {
            this.gravity = gravity;
        }

        public int getGravity() {
            return gravity;
        }
    }

    public boolean clickable = true;
    public int margin;
    public Drawable icon;
    public Anchor anchor;
    public int offset = 0;
    public boolean visible = true;

    /**
     * Leaves offset at 0; visible and clickable start as true.
     */
    public OverlayItem(int margin, Drawable icon, Anchor anchor) {
        this(margin, icon, anchor, 0);
    }

    public OverlayItem(int margin, Drawable icon, Anchor anchor, int offset) {
        this.margin = margin;
        this.icon = icon;
        this.anchor = anchor;
        this.offset = offset;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
