/*
 * Connects the word view to the shared dictionary popup. A selection is looked up in the popup,
 * and closing the view hides it.
 */
package com.evrovan.translator.cameratranslate.wordclick

import app.dict.popup.DictPopupController

class DictPopupResultCallback : WordClickView.ShowResultCallback {
    override fun onResult(selectedWords: String) {
        DictPopupController.INSTANCE.lookupWord(selectedWords)
    }

    override fun close() {
        DictPopupController.INSTANCE.hidePopup()
    }

}
