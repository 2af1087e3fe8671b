/*
 * Click handler for the guide's dismiss view: hides the guide container, reports the tap, then
 * removes its inflated children so the container is empty.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.view.View
import android.widget.FrameLayout

import app.report.photo.CameraReporter

internal class GuideCloseListener(private val layout: FrameLayout) : View.OnClickListener {

    override fun onClick(v: View) {
        layout.visibility = View.GONE
        CameraReporter.getInstance().reportSaveTap()
        layout.removeAllViews()
    }

}
