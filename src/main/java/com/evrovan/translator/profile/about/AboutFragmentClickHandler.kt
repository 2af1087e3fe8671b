/*
 * Receives the view callbacks of the about layout and forwards each one to the bound view model,
 * except onRetry, which closes the host activity.
 */
package com.evrovan.translator.profile.about

import android.view.View
import app.loading.ViewStateListener
import app.ui.binding.ResultPanelBinding
import update.report.UpgradeReporter

class AboutFragmentClickHandler(
    private val binding: ResultPanelBinding,
    private val fragment: AboutFragment
): ViewStateListener {
    override fun onStartLoading(v: View) {
        // Reports the check first, then starts the update check; if the binding holds no view
        // model, only the report happens.
        UpgradeReporter.getInstance().reportAboutPageCheck()
        binding.viewModel?.checkForUpdate()
    }

    override fun onStopLoading(v: View) {
        fragment.viewDataBinding.viewModel?.requestRetry()
    }

    override fun onShow(v: View) {
        fragment.viewDataBinding.viewModel?.requestRestart()
    }

    override fun onHide(v: View) {
        fragment.viewDataBinding.viewModel?.requestCheck()
    }

    override fun onRetry(v: View) {
        fragment.activity?.finish()
    }
}
