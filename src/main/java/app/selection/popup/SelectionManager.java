package app.selection.popup;

import android.content.Context;
import android.graphics.RectF;
import android.text.Layout;
import android.view.View;
import android.widget.PopupWindow;

import com.evrovan.translator.select.library.SelectableTextView;

import java.lang.ref.WeakReference;

import app.translate.select.ClickWordPopupController;
import app.translate.select.ViewGeometry;

/**
 * Holds the one current text selection of the app: highlights the selected range in its view and
 * shows the word popup over it; dismissing the popup clears the highlight again.
 */
public final class SelectionManager {

    private static final SelectionManager INSTANCE = new SelectionManager();

    private Context appContext;
    private SelectionInfo selection;
    private WeakReference<SelectableTextView> highlightRef;
    private final ClickWordPopupController popupController = new ClickWordPopupController();

    private SelectionManager() {
    }

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public SelectionInfo getSelection() {
        return selection;
    }

    public void setSelection(SelectionInfo info) {
        this.selection = info;
    }

    /**
     * A new selection replaces the old one: the old popup goes, the range is highlighted and the
     * word popup opens over it.
     */
    public void onSelect(SelectionInfo info) {
        dismissPopups();
        clearHighlight();
        setSelection(info);
        View view = info.getView();
        if (view == null) {
            return;
        }
        RectF area = getRangeArea(view, info.getStartIndex(), info.getEndIndex());
        if (view instanceof SelectableTextView) {
            SelectableTextView textView = (SelectableTextView) view;
            textView.showHighLight(info.getStartIndex(), info.getEndIndex());
            highlightRef = new WeakReference<>(textView);
        }
        Context context = view.getContext() != null ? view.getContext() : appContext;
        PopupWindow popup = popupController.createPopup(info.getFrom(), info.getTo(), true, context,
                area.width(), area.height(), area, info.getText(), view);
        if (popup != null) {
            popupController.replaceLastPopup(popup);
        }
    }

    public void clearHighlight() {
        SelectableTextView textView = highlightRef == null ? null : highlightRef.get();
        if (textView != null) {
            textView.removeHighLight();
        }
        highlightRef = null;
    }

    /**
     * Ends the shown selection: its popup closes (which clears the highlight) and the highlight
     * goes in any case.
     */
    public void hideHandles() {
        dismissPopups();
        clearHighlight();
    }

    public void dismissPopups() {
        PopupWindow popup = currentPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * True while a selection is shown (highlighted), so taps on the text must not start another.
     */
    public boolean canShowCursor() {
        SelectableTextView textView = highlightRef == null ? null : highlightRef.get();
        return textView != null && textView.isHighLighting();
    }

    /**
     * @param rawX, rawY screen coordinates
     */
    public boolean isPointInMenu(float rawX, float rawY) {
        PopupWindow popup = currentPopup();
        return popup != null && popup.isShowing() && popup.getContentView() != null
                && ViewGeometry.isPointInView(rawX, rawY, popup.getContentView());
    }

    private PopupWindow currentPopup() {
        WeakReference<PopupWindow> ref = ClickWordPopupController.lastPopupRef;
        return ref == null ? null : ref.get();
    }

    /**
     * The box of the first line of the range, in the view's coordinates (padding included).
     */
    private static RectF getRangeArea(View view, int start, int end) {
        RectF area = new RectF(0, 0, view.getWidth(), view.getHeight());
        if (view instanceof android.widget.TextView) {
            android.widget.TextView textView = (android.widget.TextView) view;
            Layout layout = textView.getLayout();
            if (layout != null && start >= 0 && end >= start && end <= textView.getText().length()) {
                int line = layout.getLineForOffset(start);
                float left = layout.getPrimaryHorizontal(start);
                float right = layout.getLineForOffset(end) == line ? layout.getPrimaryHorizontal(end) : layout.getLineRight(line);
                area.set(left, layout.getLineTop(line), Math.max(right, left), layout.getLineBottom(line));
                area.offset(textView.getTotalPaddingLeft() - textView.getScrollX(), textView.getTotalPaddingTop() - textView.getScrollY());
            }
        }
        return area;
    }
}
