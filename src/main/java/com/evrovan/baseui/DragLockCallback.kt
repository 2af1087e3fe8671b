/*
 * Bottom sheet callback that snaps the sheet back to STATE_EXPANDED whenever a drag starts, so a
 * user drag can never collapse or hide the sheet.
 */
package com.evrovan.baseui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class DragLockCallback(val behavior: BottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
