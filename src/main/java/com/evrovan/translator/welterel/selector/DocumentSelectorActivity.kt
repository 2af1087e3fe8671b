/*
 * Hosts a FileSelectorFragment and pairs it with a DocumentPresenterImpl so the user can pick a
 * document. onCreate reuses a fragment already in the container or adds a new one with a pop-in
 * animation, then builds the presenter and passes the EXTRA_NEED_RESULT flag to the fragment.
 * onDestroy releases the presenter, and finish plays the pop-out animation.
 */
package com.evrovan.translator.welterel.selector

import android.os.Bundle
import document.picker.DocumentPresenter
import document.picker.DocumentPresenterImpl
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class DocumentSelectorActivity : BaseActivity() {

    private lateinit var presenter: DocumentPresenter

    override fun finish() {
        super.finish()
        // This call comes after super.finish() so the exit animation applies to this closing.
        overridePendingTransition(R.anim.hold, R.anim.popup_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_selector)
        // This defaults to false, so without the extra the fragment opens the picked file itself
        // instead of returning it.
        val needResult = intent.getBooleanExtra(EXTRA_NEED_RESULT, false)
        // After recreation the fragment manager restores the fragment, so looking it up first
        // avoids adding a second copy.
        var fragment = supportFragmentManager.findFragmentById(R.id.document_content_fragment) as FileSelectorFragment?
        if (fragment == null) {
            fragment = FileSelectorFragment.newInstance()
            val ft = supportFragmentManager.beginTransaction()
            ft.setCustomAnimations(R.anim.popup_in, R.anim.hold)
            ft.add(R.id.document_content_fragment, fragment)
            ft.commitAllowingStateLoss()
        }
        // The presenter is created only after a fragment instance exists, because that fragment is
        // passed in as its view.
        presenter = DocumentPresenterImpl(this, fragment)
        // This overrides the fragment's own default of true.
        fragment.needResult = needResult
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    companion object {

        const val EXTRA_NEED_RESULT = "EXTRA_NEED_RESULT"
    }
}
