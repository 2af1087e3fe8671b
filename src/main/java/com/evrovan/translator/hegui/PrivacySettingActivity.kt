/*
 * Presents the personal-information management hub: after the layout is set, each entry row gets a
 * click listener that opens either a dedicated screen or GeneralWebViewActivity on a URL taken
 * from UrlManager. Most entries first make a call on AccountReporter and then navigate, while a
 * few navigate directly. The activity keeps no state of its own, and onCreate must set the content
 * view before initView so the synthetic view lookups find the rows.
 */
package com.evrovan.translator.hegui

import android.content.Intent
import android.os.Bundle
import app.translator.account.AccountReporter.INSTANCE as AccountReporter
import app.network.ApiUrls as UrlManager
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.webview.GeneralWebViewActivity
import com.evrovan.translator.R
import kotlinx.android.synthetic.main.activity_privacy_setting.*

/**
 * @description 个人信息管理hub界面
 */
class PrivacySettingActivity : BaseActivity() {

    // Every row is reached with a safe call, so a view missing from the layout just gets no
    // listener instead of crashing.
    private fun initView() {
        privacy_set_guide?.setOnClickListener {
            startActivity(Intent(this, PrivacyInfoGuideActivity::class.java))
        }
        // Delegates to onBackPressed so the on-screen back button behaves exactly like the system
        // back key.
        iv_btn_back?.setOnClickListener { onBackPressed() }

        // Pattern for most rows: the AccountReporter call runs before navigation, so it is made on
        // every tap, whatever the next screen then does.
        pri_sett_app_set?.setOnClickListener {
            AccountReporter.reportCheck()

            AppPermissionListActivity.start(this)
        }
        pri_sett_person_info?.setOnClickListener {
            AccountReporter.reportBind()
            PersonalInfoReadAndManageActivity.launch(this)
        }
        pri_sett_info_download?.setOnClickListener {
            AccountReporter.reportLogout()
            UserInfoDownloadActivity.start(this)
        }
        pri_sett_permission_intro?.setOnClickListener {
            AccountReporter.reportRetry()
            GeneralWebViewActivity.jumpGeneralWebView(
                this,
                UrlManager.authorityUrl()
            )
        }

        pri_sett_third_info?.setOnClickListener {
            AccountReporter.reportHelp()
            GeneralWebViewActivity.jumpGeneralWebView(
                this,
                UrlManager.privacyShareUrl()
            )
        }
        // No AccountReporter call precedes this web page, unlike most neighbouring rows.
        pri_sett_personal_info?.setOnClickListener {
            GeneralWebViewActivity.jumpGeneralWebView(
                this,
                UrlManager.infoCollectListUrl()
            )
        }
        pri_sett_third_sdk?.setOnClickListener {
            AccountReporter.reportSearch()
            GeneralWebViewActivity.jumpGeneralWebView(
                this,
                UrlManager.privacySdkUrl()
            )
        }
        pri_sett_user_proto?.setOnClickListener {
            AccountReporter.reportExit()
            GeneralWebViewActivity.jumpGeneralWebView(
                this,
                UrlManager.userAgreementUrl()
            )
        }
        pri_sett_privacy?.setOnClickListener {
            AccountReporter.reportStart()
            GeneralWebViewActivity.jumpGeneralWebView(
                this,
                UrlManager.privacyPolicyUrl()
            )
        }
        // Like the personal-info list above, this entry opens its page without an AccountReporter
        // call.
        pri_sett_privacy_simple?.setOnClickListener {
            GeneralWebViewActivity.jumpGeneralWebView(
                this,
                UrlManager.privacySimpleUrl()
            )
        }
        pri_sett_kid_privacy?.setOnClickListener {
            AccountReporter.reportSkip()
            GeneralWebViewActivity.jumpGeneralWebView(
                this,
                UrlManager.kidsPrivacyPolicyUrl()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView: the synthetic properties resolve against this layout, and
        // without it they would be null and every listener would be skipped.
        setContentView(R.layout.activity_privacy_setting)
        initView()
    }
}
