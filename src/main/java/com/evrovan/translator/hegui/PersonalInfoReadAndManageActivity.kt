/*
 * A menu screen whose rows each open a detail screen: account, translation records, device info
 * and other info. Each row first sends one AccountReporter call and then starts its screen, so the
 * report goes out before navigation begins. The back icon finishes the menu. Launcher.launch
 * starts it from any Context.
 */
package com.evrovan.translator.hegui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import app.translator.account.AccountReporter.INSTANCE as AccountReporter
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class PersonalInfoReadAndManageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info_read_and_manage)

        // finish returns to whichever screen launched this menu.
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { finish() }

        // Reporting comes before the start call, so the event is recorded even if the next screen
        // fails to open.
        findViewById<RelativeLayout>(R.id.rlAccount)?.setOnClickListener {
            AccountReporter.reportLogin()
            AccountInfoActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.rlTransRecord)?.setOnClickListener {
            AccountReporter.reportSetting()
            TransRecordActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.rlDeviceInfo)?.setOnClickListener {
            AccountReporter.reportCancel()
            DeviceInfoActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.rlOtherInfo)?.setOnClickListener {
            AccountReporter.reportDismiss()
            OtherInfoActivity.launch(this)
        }
    }

    /**
     * Any Context can start this screen with a plain explicit Intent that carries no extras.
     */
    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, PersonalInfoReadAndManageActivity::class.java)
            )
        }
    }

}
