/*
 * Hosts a FileSelectorFragment in contentContainer and wires it to a DocumentListPresenter that
 * lives until onDestroy. The EXTRA_NEED_RESULT flag from the intent is passed on to the fragment.
 * The screen opens with the popup_in animation and closes with popup_out.
 */
package com.evrovan.translator.doctranslate_v2.selector

import android.os.Bundle
import translator.document.DocumentListPresenter
import translator.document.DocumentPresenter
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class DocumentSelectorActivity : BaseActivity() {
    private lateinit var presenter: DocumentPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_selector)
        val needResult = intent.getBooleanExtra(EXTRA_NEED_RESULT, false)
        // The fragment is looked up first so that a recreated activity reuses the restored
        // fragment instead of adding a second one.
        var fileSelectorFragment =
            supportFragmentManager.findFragmentById(R.id.contentContainer) as FileSelectorFragment?

        if (fileSelectorFragment == null) {
            fileSelectorFragment = FileSelectorFragment.create()
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.popup_in /* 0x7f01000c */, R.anim.hold /* 0x7f01002c */)
                add(R.id.contentContainer, fileSelectorFragment)
                // Commits even if the state was already saved, accepting that this add may be
                // lost.
                commitAllowingStateLoss()
            }
        }

        // A new presenter is built on every onCreate, including when the fragment was reused.
        presenter =
            DocumentListPresenter(
                this,
                fileSelectorFragment
            )

        // The extra defaults to false when the caller did not set it.
        fileSelectorFragment.needResult = needResult
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so this exit transition replaces the default one.
        overridePendingTransition(
            R.anim.hold, // 0x7f01002c
            R.anim.popup_out // 0x7f01003a
        )
    }

    companion object {
        const val EXTRA_NEED_RESULT = "EXTRA_NEED_RESULT"
    }
}
