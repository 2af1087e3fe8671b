/*
 * Shows the document entry screen and turns taps on five views into navigation: back, my
 * documents, choose file, other app and PC. onAttach keeps the host as a DocumentNavigator,
 * onViewCreated makes this fragment the click listener of each view, and onClick dispatches by
 * view id. My documents and choose file check LoginSogouManager's isWeixinLogin flag, sending
 * users without it to the login entry screen instead.
 */
package com.evrovan.translator.welterel.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.welterel.CrossAppDocumentActivity
import com.evrovan.translator.welterel.PCDocumentActivity
import com.evrovan.translator.welterel.mydocument.MyDocumentActivity
import com.evrovan.translator.login.SogouLoginEntryActivity

import app.document.DocumentNavigator
import app.login2.LoginSogouManager
import app.stats2.UmengDataReporter
import app.ui.BasePresenter
import document.report.DocumentReporter

class ChooseFileFragment  : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance() = ChooseFileFragment()
    }

    /**
     * Set in onAttach; choose-file taps dereference it with !!, so a tap before attach throws.
     */
    private var mDocumentInterface: DocumentNavigator? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_choose_file_frament
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host activity implements
        // DocumentNavigator.
        mDocumentInterface = context as DocumentNavigator
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup uses !!, so the layout must contain all five ids or view setup crashes.
        val backView = getView()!!.findViewById<ImageView>(R.id.ivBack)!!
        backView.setOnClickListener(this)
        val myDocumentView = getView()!!.findViewById<TextView>(R.id.tvMyDocument)!!
        myDocumentView.setOnClickListener(this)
        val chooseFileView = getView()!!.findViewById<TextView>(R.id.tvChooseFile)!!
        chooseFileView.setOnClickListener(this)
        val otherAppView = getView()!!.findViewById<TextView>(R.id.tvOtherApp)!!
        otherAppView.setOnClickListener(this)
        val pcView = getView()!!.findViewById<TextView>(R.id.tvPC)!!
        pcView.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {

            // The host must be a BaseActivity for this cast to succeed.
            R.id.ivBack -> (mActivity as BaseActivity).finishWith2RightAnim()

            R.id.tvMyDocument -> {
                // Reported before the branch, so the click is logged whether or not the user is
                // logged in.
                DocumentReporter.get().reportMyDocumentClick(
                    LoginSogouManager.getInstance().isWeixinLogin
                )
                if (LoginSogouManager.getInstance().isWeixinLogin) {
                    startMyDocumentActivity()
                } else {
                    SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(mActivity, 4)
                }
            }

            R.id.tvChooseFile -> {
                // Reported on every tap, before the login state is checked.
                UmengDataReporter.INSTANCE.reportDocChooseFileLoggedIn()
                if (LoginSogouManager.getInstance().isWeixinLogin) {
                    // Inside this branch the flag passed is always true.
                    DocumentReporter.get().reportLocalDocumentClick(
                        LoginSogouManager.getInstance().isWeixinLogin
                    )
                    // The host's chooseFile receives 1; what it opens is up to the navigator.
                    mDocumentInterface!!.chooseFile(1)
                } else {
                    // Without login, two more events are reported and the login entry opens
                    // instead of the chooser.
                    UmengDataReporter.INSTANCE.reportDocChooseFile()
                    DocumentReporter.get().reportLoginAndUploadClick()
                    SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(
                        mActivity,
                        3
                    )
                }
            }

            R.id.tvOtherApp -> gotoCrossAppActivity()

            R.id.tvPC -> gotoPCActivity()

        }
    }

    private fun gotoCrossAppActivity() {
        CrossAppDocumentActivity.start(mActivity)
    }

    private fun gotoPCActivity() {
        PCDocumentActivity.start(mActivity)
    }

    /**
     * Public, unlike the other launchers, so code outside onClick can open the documents screen.
     */
    fun startMyDocumentActivity() {
        MyDocumentActivity.start(mActivity)
    }
}
