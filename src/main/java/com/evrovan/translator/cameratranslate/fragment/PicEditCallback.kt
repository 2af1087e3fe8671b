/*
 * Edit listener handed to PicEditView whose two callbacks both do nothing; onEditProcess never
 * runs the callback it receives.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.graphics.Bitmap

import app.common.translator.camera.editor.core.api.PicEdit
import app.common.translator.camera.editor.core.api.PicEditListener

class PicEditCallback : PicEditListener {
    override fun onEditChanged(edit: PicEdit) {

    }

    override fun onEditProcess(edit: PicEdit, bitmap: Bitmap, callback: Runnable) {

    }
}
