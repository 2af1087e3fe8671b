/*
 * Open BaseActivity that, in onCreate, builds a CommonAlertDialog through initDialog with itself
 * as the argument and keeps it in mDialog.
 */
package com.evrovan.baseui

import android.os.Bundle
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog

open class NetworkStatusListenerActivity : BaseActivity() {

    private var mDialog: CommonAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDialog = CommonAlertDialog.initDialog(this)
    }
}
