/*
 * Popup window for one of a pair of selection cursor handles, which refuses ordinary dismissal
 * while the last touch lies on its partner handle or on the selection menu. initTouch links the
 * partner and records each touch's raw screen position, which dismiss then checks; forceDismiss
 * skips that check.
 */
package com.evrovan.translator.select.library;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.translate.select.ViewGeometry;
import app.selection.popup.SelectionManager;

public class CursorHandlerPairWindow extends PopupWindow {

    //成对的另一个光标PopupWindow
    private CursorHandlerPairWindow otherCursorWindow;

    /**
     * Raw screen coordinates of the latest touch seen by the interceptor; they stay 0,0 until
     * initTouch has run and a touch arrives.
     */
    private float rawX = 0;
    private float rawY = 0;

    public CursorHandlerPairWindow(View contentView) {
        super(contentView);
    }

    @Override
    public void dismiss() {
        if(otherCursorWindow == null || !(ViewGeometry.isPointInView(rawX, rawY, otherCursorWindow.getContentView()) || SelectionManager.getInstance().isPointInMenu(rawX, rawY))){
            super.dismiss();
        }
    }

    public void forceDismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initTouch(CursorHandlerPairWindow willMoveWindow) {
        this.otherCursorWindow = willMoveWindow;
         setTouchInterceptor(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 rawX = event.getRawX();
                 rawY = event.getRawY();
                 // Returning false only records the position and lets the popup process the touch
                 // as usual.
                 return false;
             }
         });
    }

}
