package com.evrovan.translator.cameratranslate.view.editable.touch;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.common.translator.camera.editor.core.api.PicEdit;
import app.common.translator.camera.editor.core.api.SelectableItem;

/**
 * Gestures on an editable picture: one finger smears a stroke, two fingers zoom and move the
 * picture.
 */
public class PicEditOnTouchGestureListener implements TouchGestureDetector.IOnTouchGestureListener {

    /**
     * Hears of selections and moves made through the gestures.
     */
    public interface GestureCallback {

        void onSelect(PicEdit edit, SelectableItem selectable, boolean selected);

        void onDrag(PicEdit edit, float dx, float dy);
    }

    private final PicEdit edit;
    private final GestureCallback callback;

    private float lastFocusX;
    private float lastFocusY;
    private boolean pathStarted;

    public PicEditOnTouchGestureListener(PicEdit edit, GestureCallback callback) {
        this.edit = edit;
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onScrollBegin(MotionEvent e) {
        if (edit == null) {
            return;
        }
        pathStarted = true;
        edit.startPath(edit.toX(e.getX()), edit.toY(e.getY()));
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (edit == null || !pathStarted) {
            return false;
        }
        edit.extendPath(edit.toX(e2.getX()), edit.toY(e2.getY()));
        edit.refresh();
        return true;
    }

    @Override
    public void onScrollEnd(MotionEvent e) {
        if (edit == null || !pathStarted) {
            return;
        }
        pathStarted = false;
        edit.finishPath();
        edit.refresh();
    }

    @Override
    public void onUpOrCancel(MotionEvent e) {
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return edit != null;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (edit == null) {
            return false;
        }
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        edit.setPicEditScale(edit.getPicEditScale() * detector.getScaleFactor(), focusX, focusY);
        float dx = focusX - lastFocusX;
        float dy = focusY - lastFocusY;
        edit.translate(dx, dy);
        if (callback != null) {
            callback.onDrag(edit, dx, dy);
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        edit.refresh();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
