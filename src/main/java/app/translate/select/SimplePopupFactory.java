/*
 * Builds and shows a lightweight popup that displays text supplied by the clicked view, with no
 * dictionary or network lookup. It creates the window and a SimpleClickWordPopView, binds the text
 * and anchor, and initialises the view's offset holder. It then sets up dismissal and outside
 * touches, records the popup through controller.replaceLastPopup so any earlier popup closes, and
 * shows it at the y the view computes.
 */
package app.translate.select;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evrovan.translator.select.SimpleClickWordPopView;

import androidx.core.widget.PopupWindowCompat;

import app.selection.popup.SelectionManager;

/**
 * create simple popup for doc preview click select
 */

public class SimplePopupFactory {

    /**
     * Two origin flags arrive: showOrigin feeds initPopViewOffsetHolder for positioning, and
     * isShowOrigin goes to initData together with the click text.
     */
    public PopupWindow createSimplePopup(String fromLang,
                                         String toLang,
                                         boolean showOrigin,
                                         Context context,
                                         float offsetX,
                                         float offsetY,
                                         RectF anchorArea, String word,
                                         View view,
                                         String clickText,
                                         boolean isShowOrigin, ClickWordPopupController controller) {

        PopupWindow mResultPopWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        SimpleClickWordPopView simpleClickWordPopView = new SimpleClickWordPopView(context);
        mResultPopWindow.setContentView(simpleClickWordPopView);
        // Text, anchor and area are bound before the offset holder is initialised, and that
        // happens before getPopWindowY is read below.
        bindSimpleView(clickText, simpleClickWordPopView, offsetX, anchorArea, view, isShowOrigin);
        simpleClickWordPopView.initPopViewOffsetHolder(showOrigin, offsetY, anchorArea);

        configureSimplePopup(mResultPopWindow);

        // Dismisses the popup from any earlier request and records this one in the shared static
        // reference.
        controller.replaceLastPopup(mResultPopWindow);

        int yOffset = simpleClickWordPopView.getPopWindowY();

        PopupWindowCompat.setWindowLayoutType(mResultPopWindow, 1102);

        // The popup spans the full width, so x is 0 and only y comes from the view.
        mResultPopWindow.showAtLocation(
                view, Gravity.TOP | Gravity.LEFT, 0, yOffset);
        return mResultPopWindow;
    }

    /**
     * The text is set first, then the anchor view, then the word's area with its horizontal
     * offset.
     */
    public final void bindSimpleView(String clickText, final SimpleClickWordPopView simplePopView, final float offsetX, final RectF anchorArea, final View anchorView, boolean isShowOrigin) {
        simplePopView.initData(isShowOrigin, clickText);

        simplePopView.setAnchorView(anchorView);

        simplePopView.updateAnchorArea(offsetX, anchorArea);
    }

    public final void configureSimplePopup(final PopupWindow popupWindow) {
        // Dismissing only clears the selection highlight; there is no voice playback or network
        // call to stop here.
        popupWindow.setOnDismissListener(() -> {
            SelectionManager.getInstance().clearHighlight();
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the popup arrive as ACTION_OUTSIDE because it is outside-touchable and
        // not focusable; they dismiss it and are consumed, while all other events pass through.
        popupWindow.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        });
    }

}
