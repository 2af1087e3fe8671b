package app.selection.popup;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * One text selection: the gesture that made it, the touch point in the view, the character range,
 * the selected text, and the translation direction (from/to language codes).
 */
public class SelectionInfo {

    private final boolean longClick;
    private final int x;
    private final int y;
    private final int startIndex;
    private final int endIndex;
    private final String text;
    private final String from;
    private final String to;
    /**
     * True when the selection needs no selection menu of its own (a tap); a long press leaves it
     * false.
     */
    private boolean handled;
    private WeakReference<View> viewRef;

    public SelectionInfo(boolean longClick, int x, int y, int startIndex, int endIndex, String text, String from, String to) {
        this.longClick = longClick;
        this.x = x;
        this.y = y;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.text = text;
        this.from = from;
        this.to = to;
    }

    public SelectionInfo withView(View view) {
        this.viewRef = view == null ? null : new WeakReference<>(view);
        return this;
    }

    public View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isLongClick() {
        return longClick;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getText() {
        return text;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
