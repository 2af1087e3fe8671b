/*
 * Gesture callback for PicEditOnTouchGestureListener whose select and drag callbacks both do
 * nothing, so those gestures leave no effect beyond the listener itself.
 */
package com.evrovan.translator.cameratranslate.fragment

import com.evrovan.translator.cameratranslate.view.editable.touch.PicEditOnTouchGestureListener

import app.common.translator.camera.editor.core.api.PicEdit
import app.common.translator.camera.editor.core.api.SelectableItem

class TouchGestureCallback : PicEditOnTouchGestureListener.GestureCallback {
    override fun onSelect(edit: PicEdit, selectable: SelectableItem, selected: Boolean) {

    }

    override fun onDrag(edit: PicEdit, dx: Float, dy: Float) {

    }
}
