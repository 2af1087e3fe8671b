package com.evrovan.translator.dialoguetranslate

import android.view.View

// Consumes clicks on the pop-up content so they do not dismiss it
internal object EmptyClickListener : View.OnClickListener {
    /**
     * Left empty; setting the listener is what makes the content clickable.
     */
    override fun onClick(v: View?) {
        
    }
}
