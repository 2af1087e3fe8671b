/*
 * A screen that lists account, device and app details, with a back icon that finishes it. The rows
 * are filled in onResume rather than onCreate, so the user id is read again each time the screen
 * comes back to the front. The Launcher companion opens it from any Context.
 */
package com.evrovan.translator.hegui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.login2.LoginSogouManager
import app.util2.DebugSettings
import security.crypto.FileHashUtil
import app.display.SystemUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class OtherInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_info)
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { finish() }
    }


    override fun onResume() {
        super.onResume()

        // Shows the result of FileHashUtil.hash applied to the login manager's union id, not the
        // raw id.
        findViewById<TextView>(R.id.tvUserId)?.also {
            val linkedUserId =
                FileHashUtil.hash(LoginSogouManager.getInstance().unionId)
            it.text = linkedUserId
        }
        findViewById<TextView>(R.id.tvDeviceId)?.text = SystemUtils.getImei(this)
        findViewById<TextView>(R.id.tvAppName)?.text = "搜狗翻译"
        findViewById<TextView>(R.id.tvAppVersion)?.text = "5.2.1"
        // The download-channel row shows whatever DebugSettings returns for this context.
        findViewById<TextView>(R.id.tvDownloadChannel)?.text =
            DebugSettings.getTranslateDebugValue(this)
        findViewById<TextView>(R.id.tvLanguage)?.text = "中文"

    }

    /**
     * Other screens call launch, for example the personal-info menu's other-info row.
     */
    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, OtherInfoActivity::class.java))
        }
    }
}
