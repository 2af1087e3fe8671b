/*
 * Hosts the about screen. It places AboutFragment in the about container, then observes an
 * UpdateViewModel whose events either open screens (the version page, the user agreement or the
 * privacy policy) or show upgrade dialogs and toasts. The view model is assigned in onCreate
 * before the observers are registered, and the dialog click listeners call back into that same
 * instance to start a download or install the package.
 */
package com.evrovan.translator.profile.about

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.feature.display.replaceFragment
import app.loading.UpdateViewModel
import app.network.ApiUrls
import app.upgrade.dialog.UpgradeDialogHelper
import app.viewmodel.ViewModelUtils
import update.report.UpgradeReporter
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.webview.GeneralWebViewActivity
import com.evrovan.translator.R
import com.evrovan.translator.profile.VersionActivity

class AboutActivityNew : BaseActivity() {
    /**
     * After a configuration change the fragment manager already holds the restored fragment, so
     * that one is reused rather than a second one being built.
     */
    private fun findOrCreateViewFragment(): Fragment {
        return supportFragmentManager.findFragmentById(R.id.about_container)
            ?: AboutFragment.newInstance()
    }

    private fun showDownloadView() {
        // Without a repository value nothing is shown; the value is passed to the dialog helper
        // together with the report page.
        aboutViewModel.repository.value?.let {
            val page = UpgradeReporter.getInstance().aboutPage
            UpgradeDialogHelper.showUpgradeDialog(
                page, this, it, layoutInflater,
                View.OnClickListener {
                    aboutViewModel.startDownload()
                }
            )
        }
    }

    private fun showInstallView() {
        UpgradeDialogHelper.showInstallDialog(
            this,
            View.OnClickListener {
                aboutViewModel.installApk()
            }
        )
    }

    /**
     * Each observer is bound to this activity's lifecycle, so the callbacks stop once it is
     * destroyed.
     */
    private fun subscribeToNavigationChanges(viewModel: UpdateViewModel) {
        viewModel.retryEvent.observe(this, Observer {
            onStartVersionActivity()
        })

        viewModel.checkEvent.observe(this, Observer {
            onStartUserPolicy()
        })

        viewModel.restartEvent.observe(this, Observer {
            onStartPrivatePolicy()
        })

        viewModel.installEvent.observe(this, Observer {
            showInstallView()
        })

        viewModel.downloadEvent.observe(this, Observer {
            showDownloadView()
        })

        // The toast value is unwrapped twice, and a null wrapper or a null inner value shows
        // nothing.
        viewModel.toastMessage.observe(this, Observer {
            it?.value?.let { msg -> STToastUtils.show(this, msg) }
        })
    }

    private lateinit var aboutViewModel: UpdateViewModel

    /**
     * Public so that AboutFragment can fetch the view model for its data binding.
     */
    fun obtainViewModel(): UpdateViewModel {
        return ViewModelUtils.obtainViewModel(this, UpdateViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)
        replaceFragment(this, findOrCreateViewFragment(), R.id.about_container)

        // This must be assigned before any observer or dialog listener runs, since they all read
        // this lateinit field.
        aboutViewModel = obtainViewModel()
        subscribeToNavigationChanges(aboutViewModel)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun onStartPrivatePolicy() {
        GeneralWebViewActivity.jumpGeneralWebView(this, ApiUrls.privacyPolicyUrl(), getString(R.string.key_about_private_policy))
    }

    fun onStartUserPolicy() {
        GeneralWebViewActivity.jumpGeneralWebView(this, ApiUrls.userAgreementUrl(), getString(R.string.key_about_user_policy))
    }

    fun onStartVersionActivity() {
        startActivity(Intent(this, VersionActivity::class.java))
    }
}
