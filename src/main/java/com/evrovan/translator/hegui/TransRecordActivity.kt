/*
 * Shows the translation-record hub, a set of entries that each open a feature's history or main
 * screen. Two entries are gated. The audio entry needs the RECORD_AUDIO permission before
 * DialogueTranslatorActivity opens. The article collection needs a Weixin login, obtained through
 * LoginManager with a callback that opens the collection on success. Callers enter through start,
 * and onCreate sets the layout before initView wires the listeners.
 */
package com.evrovan.translator.hegui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.login2.LoginSogouManager as LoginManager
import app.login2.ResponseUIListenerAdapter
import app.ui.domain.DomainSwitcher
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.passportsdk.PassportConstant
import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.history.ui.CameraHistoryListActivity
import com.evrovan.translator.collect.view.article.CollectArticleActivity
import com.evrovan.translator.dialoguetranslate.DialogueTranslatorActivity
import com.evrovan.translator.doctranslate_v2.home.DocumentActivity
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.wordbookv2.WordBookActivity
import kotlinx.android.synthetic.main.app_translate_record.*
import org.json.JSONObject

/**
 * @description 翻译记录界面
 */
class TransRecordActivity : BaseActivity() {
    /**
     * Request code sent with the microphone permission request, so a permission result can be
     * matched to this entry.
     */
    val REQUEST_CODE_AUDIO = 10
    private fun initView() {
        iv_btn_back?.setOnClickListener { onBackPressed() }

        trans_record_txt?.setOnClickListener {
            // Opens text translation with a fixed JumpTranslateInfo and whatever domain
            // DomainSwitcher reports at the moment of the tap.
            val translateInfo = JumpTranslateInfo("", "", 1, "", "", false)
            NormalStackTranslateActivity.startTranslateWithDomain(this, translateInfo, DomainSwitcher.getDomain())
        }
        trans_record_audio?.setOnClickListener {
            // Only an already granted permission opens the dialogue screen; otherwise the system
            // permission dialog is requested and this tap ends without navigating.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(this, DialogueTranslatorActivity::class.java)
                startActivity(intent)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO),
                    REQUEST_CODE_AUDIO)
            }
        }
        trans_record_camera?.setOnClickListener {
            CameraHistoryListActivity.launch(this)
        }
        trans_record_doc?.setOnClickListener {
            val intent = Intent(this, DocumentActivity::class.java)
            startActivity(intent)
        }
        trans_record_word?.setOnClickListener {
            WordBookActivity.start(this)
        }
        trans_record_article?.setOnClickListener {
            // Already logged in through Weixin: the collection opens at once; otherwise login runs
            // first and the collection is opened from the success callback.
            if (LoginManager.getInstance().isWeixinLogin) { //已登录状态
                startActivity(Intent(this, CollectArticleActivity::class.java))
            } else {
                LoginManager.getInstance()
                        .loginWithCallback(this, 2,
                                object : ResponseUIListenerAdapter() {
                                    // A cancellation by the user stays silent; any other failure
                                    // code shows a toast asking to log in again and leaves the
                                    // user on this screen.
                                    override fun onFail(code: Int, msg: String?) {
                                        super.onFail(code, msg)
                                        if (code != PassportConstant.ERR_CODE_LOGIN_CANCEL) {
                                            STToastUtils.showToast(this@TransRecordActivity, "登录失败，请重新登录")
                                        }
                                    }

                                    // Once login succeeds, the same collection screen opens that a
                                    // logged-in user would have reached directly.
                                    override fun onSuccess(jsonObject: JSONObject) {
                                        super.onSuccess(jsonObject)
                                        startActivity(
                                            Intent(
                                                this@TransRecordActivity,
                                                CollectArticleActivity::class.java
                                            )
                                        )
                                    }
                                })
            }
        }
    }

    companion object {
        /**
         * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
         * context such as an application or service, otherwise startActivity throws.
         */
        fun start(context: Context) {
            val intent = Intent(context, TransRecordActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before initView so the synthetic view properties resolve against this layout.
        setContentView(R.layout.app_translate_record)
        initView()
    }
}
