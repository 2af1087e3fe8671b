package app.core.popup.listener;

import com.evrovan.xpopup.core.BasePopupView;

/**
 * Callbacks of a popup's life. Every method does nothing by default, so a caller overrides only
 * what it needs. onBackPressed returns true when the caller has handled the back key itself.
 */
public interface PopupListener {

    default void onCreated(BasePopupView popupView) {
    }

    default void onShow(BasePopupView popupView) {
    }

    default void onShown(BasePopupView popupView) {
    }

    default void onHide(BasePopupView popupView) {
    }

    default void onDismiss(BasePopupView popupView) {
    }

    default void onDismissed(BasePopupView popupView) {
    }

    default boolean onBackPressed(BasePopupView popupView) {
        return false;
    }

    default void onPageSelected(BasePopupView popupView, int position) {
    }

    default void onPageChanged(BasePopupView popupView, int pageIndex) {
    }

    default void onScroll(BasePopupView popupView, int position, float offset, boolean isMove) {
    }

    default void onDrag(BasePopupView popupView) {
    }

    default void onDragEnd(BasePopupView popupView) {
    }
}
