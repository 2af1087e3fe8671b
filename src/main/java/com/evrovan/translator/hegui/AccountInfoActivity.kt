/*
 * Shows the signed-in user's account screen and keeps it in step with the login state held by
 * LoginSogouManager. onCreate wires the row clicks. After that, onResume and the EventBus handler
 * onReceive both call updateUserUI and then checkPhone, so the header, phone row and account rows
 * are redrawn from the manager whenever the screen returns or an ActionItem arrives. Tapping the
 * avatar or the name opens ProfileUserDialog if logged in, and starts a login otherwise. Avatar
 * picking goes through AvatarUploader, whose result comes back through onActivityResult.
 */
package com.evrovan.translator.hegui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.dlg.CustomTrLoadingDialog
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.feed.CommonWebViewActivity
import com.evrovan.translator.login.LogoutActivity
import com.evrovan.translator.profile.ProfileUserDialog
import com.evrovan.translator.profile.nickname.NickNameActivity

import app.translator.account.AccountReporter.INSTANCE as AccountReporter
import app.translator.account.AvatarUploader
import app.login2.ResponseUIListenerAdapter
import app.login2.LoginSogouManager
import app.login2.UserInfo
import app.util2.DialogHelper
import app.util2.NetworkUtils
import app.ui.SafeRunner
import app.model.ActionItem
import app.display.SystemUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AccountInfoActivity : BaseActivity() {
    /**
     * Created on the first showLoading call and reused after that; null until then.
     */
    private var mLoadingDialog: CustomTrLoadingDialog? = null

    /**
     * Assigned in onCreate before any click handler or activity result can reach it.
     */
    lateinit var accountPresenter : AvatarUploader

    /**
     * Listener passed to loginWithCallback when the avatar is tapped while logged out.
     */
    private val loginListener: ResponseUIListenerAdapter = LoginListener()

    /**
     * Only forwards onSuccess to the adapter; the screen is refreshed by onResume and onReceive.
     */
    class LoginListener: ResponseUIListenerAdapter() {
        override fun onSuccess(jsonObject: JSONObject) {
            super.onSuccess(jsonObject)
        }
    }
    companion object {

        /**
         * Starts the screen with a plain intent and no extra flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, AccountInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_info)
        accountPresenter = AvatarUploader(this)
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            finish()
        }
        findViewById<FrameLayout>(R.id.profile_header_container_fl)
            ?.setOnClickListener {
                AccountReporter.reportBack()
                onClickHeadPicture()
            }
        findViewById<TextView>(R.id.tv_profile_name)
            ?.setOnClickListener {
                onClickHeadPicture()
            }
        findViewById<RelativeLayout>(R.id.rl_phone)
            ?.setOnClickListener {
                AccountReporter.reportViewOpen()
                // The callback may arrive after the user has left, so it checks isFinishing and
                // isDestroyed before touching views. onFail leaves the row as it is.
                LoginSogouManager.getInstance().bindMobile(this, object : ResponseUIListenerAdapter() {
                    override fun onSuccess(jsonObject: JSONObject) {
                        if (!isFinishing && !isDestroyed) {
                            checkPhone()
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                    }
                })
            }
        findViewById<RelativeLayout>(R.id.rl_more_info)
            ?.setOnClickListener {
                AccountReporter.reportUnbind()
                CommonWebViewActivity.start(
                    this,
                    "https://account.example/home/?modules=111101111111", true, ""
                )
            }
        findViewById<RelativeLayout>(R.id.rl_account)
            ?.setOnClickListener {
                AccountReporter.reportViewClose()
                LogoutActivity.start(this)
            }
    }


    /**
     * Posts its work with runOnUiThread because it is also reached from the bindMobile callback.
     * The phone row is shown only for a Weixin login. A masked number is shown only when the user
     * has a non-empty sgunionid and a stored phone number; in every other case the row falls
     * through to the tappable link prompt.
     */
    private fun checkPhone() {
        runOnUiThread {
            val loginMgr = LoginSogouManager.getInstance()
            if (loginMgr.isWeixinLogin) {
                findViewById<LinearLayout>(R.id.rl_phone_wrapper).visibility = View.VISIBLE
                val userInfo: UserInfo? = LoginSogouManager.getInstance().userInfo
                if (userInfo != null && !TextUtils.isEmpty(userInfo.sgunionid)) {
                    val phoneNumber = LoginSogouManager.getInstance().phoneNumber
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // Mask the middle digits of the phone number
                        val stringBuilder = StringBuilder()
                        var i = 0
                        val len = phoneNumber.length
                        // Keeps indices 0 to 2 and 7 onward and stars indices 3 to 6, so
                        // 12345678901 becomes 123****8901. A number of three digits or fewer is
                        // shown unchanged.
                        while (i < len) {
                            if (i > 2 && i < 7) {
                                stringBuilder.append("*")
                            } else {
                                stringBuilder.append(phoneNumber[i])
                            }
                            i++
                        }
                        findViewById<TextView>(R.id.setting_phone_txt).setText(stringBuilder.toString())
                        // Once a number is bound, the arrow is hidden, the row stops taking taps,
                        // and the text is shifted 20dp.
                        findViewById<View>(R.id.setting_phone_arrow).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_phone).isClickable = false
                        findViewById<TextView>(R.id.setting_phone_txt).setTranslationX(
                            SystemUtils.dpToPx(
                                SogouApplication.getAppContext(), 20.0f
                            ).toFloat()
                        )
                        // Leaves early so the fallback prompt below does not overwrite the masked
                        // number.
                        return@runOnUiThread
                    }
                }
                // Fallback: resets the shift to 0dp and makes the row tappable again, undoing the
                // bound-number state above.
                findViewById<TextView>(R.id.setting_phone_txt).setText("点击关联")
                findViewById<TextView>(R.id.setting_phone_txt).setTranslationX(
                    SystemUtils.dpToPx(
                        SogouApplication.getAppContext(), 0.0f
                    ).toFloat()
                )
                findViewById<RelativeLayout>(R.id.rl_phone).isClickable = true
                findViewById<View>(R.id.setting_phone_arrow).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.rl_phone_wrapper).visibility = View.GONE
            }
        }
    }


    override fun onResume() {
        super.onResume()
        updateUserUI()
        checkPhone()
    }


    /**
     * Runs on the main thread, so views can be touched directly. It also hides the loading dialog
     * that onSecondAction shows before logging out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(item: ActionItem?) {
        hideLoading()
        updateUserUI()
        checkPhone()
    }

    /**
     * With no network it only shows a toast, so neither the dialog nor the login flow starts.
     */
    private fun onClickHeadPicture() {
        if (NetworkUtils.isNetworkConnected(this)) {
            if (LoginSogouManager.getInstance().isWeixinLogin()) {
                showUserDialog()
            } else {
                // The numeric argument is passed through as given; loginListener receives the
                // result.
                LoginSogouManager.getInstance().loginWithCallback(this, 1, loginListener)
            }
        } else {
            showToast("请检查网络")
        }
    }

    private fun showUserDialog() {
        // The dialog is built lazily through the provider and registered under USER_DIALOG_TAG.
        DialogHelper.showDialog(
            "USER_DIALOG_TAG", supportFragmentManager
            , object : DialogHelper.DialogProvider {
                override fun provide(): DialogFragment {
                    return createProfileDialog()
                }
            })
    }

    private fun createProfileDialog(): DialogFragment {
        return ProfileUserDialog.newInstance(object : ProfileUserDialog.OnClickCallBack {
            // Opens nickname editing only when user info exists; the dialog is dismissed either
            // way.
            override fun onFirstAction(view: View, dialogFragment: DialogFragment) {
                val loginManager = LoginSogouManager.getInstance()
                if (loginManager.userInfo != null) {
                    NickNameActivity.start(
                        "nick_name_source_user_center",
                        this@AccountInfoActivity
                    )
                }
                dialogFragment.dismiss()
            }

            override fun onSecondAction(view: View, dialogFragment: DialogFragment) {
                // Hides the avatar ring at once and shows loading. The loading dialog stays up
                // until hideLoading runs, which in this class happens in onReceive.
                findViewById<ImageView>(R.id.img_icon_surround).visibility = View.INVISIBLE
                showLoading()
                LoginSogouManager.getInstance().logout(this@AccountInfoActivity)
                dialogFragment.dismiss()
            }

            override fun onThirdAction(view: View, dialogFragment: DialogFragment) {
                val loginManager = LoginSogouManager.getInstance()
                if (loginManager.userInfo != null) {
                    // The picked image comes back through onActivityResult, which forwards it to
                    // accountPresenter.
                    accountPresenter.pickImage(this@AccountInfoActivity)
                }
                dialogFragment.dismiss()
            }

            override fun onFourthAction(view: View, dialogFragment: DialogFragment) {
                dialogFragment.dismiss()
            }
        })
    }

    /**
     * Treats both an empty URL and the literal text "null" as having no avatar. Clearing the Glide
     * request first stops a pending load from later overwriting the default background.
     */
    private fun showUserImageLogo(logoUrl: String?) {
        if (TextUtils.isEmpty(logoUrl) || TextUtils.equals(logoUrl, "null")) {
            Glide.with(SogouApplication.getAppContext())
                .clear(findViewById<ImageView>(R.id.im_profile_logo))
            findViewById<ImageView>(R.id.im_profile_logo)?.setImageDrawable(null)
            findViewById<ImageView>(R.id.im_profile_logo)?.setBackgroundResource(R.drawable.profile_default_logo)
        } else {
            if (findViewById<ImageView>(R.id.im_profile_logo) != null) {
                // The load is wrapped in SafeRunner.runSafely, and the image is circle-cropped
                // with a placeholder shown until it loads.
                SafeRunner.runSafely(
                    this
                ) {
                    Glide.with(SogouApplication.getAppContext())
                        .load(logoUrl)
                        .apply(
                            RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.profile_default_logo_selected)
                        )
                        .into(findViewById<ImageView>(R.id.im_profile_logo))
                }
            }
        }
    }

    fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog =
                CustomTrLoadingDialog(this)
        }
        // Always true after the lines above; the dialog instance is reused on later calls.
        if (mLoadingDialog != null) {
            mLoadingDialog!!.show()
        }
    }

    fun hideLoading() {
        // Dismisses only a dialog that is showing, so it is safe to call before showLoading has
        // ever run.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }

    fun showToast(msg: String?) {
        STToastUtils.show(this, msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes every result to accountPresenter without checking the request code; this is how
        // the image picked in onThirdAction returns.
        accountPresenter.onActivityResult(requestCode, resultCode, data, this)

    }

    /**
     * Returns true to the base class; onReceive is the subscriber method in this class.
     */
    override fun isNeedEventBus(): Boolean {
        return true
    }

    fun updateUserUI() {
        val loginManager: LoginSogouManager = LoginSogouManager.getInstance()
        // Logged-out state clears any avatar load, shows the login prompt, and hides the name,
        // edit icon, phone, more-info and account rows.
        if (!loginManager.isWeixinLogin) {
            Glide.with(SogouApplication.getAppContext())
                .clear(findViewById<ImageView>(R.id.im_profile_logo))
            findViewById<ImageView>(R.id.img_icon_surround)?.visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.im_profile_logo)?.setImageDrawable(null)
            findViewById<ImageView>(R.id.im_profile_logo)?.setBackgroundResource(R.drawable.profile_header_bg)
            findViewById<TextView>(R.id.tv_to_login)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_profile_name)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivEdit)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.rl_phone_wrapper)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_more_info)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_account)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.img_icon_surround)?.visibility = View.VISIBLE
            // If the manager reports a login but has no user info, it stops after showing the
            // ring, and the other views keep their previous state.
            val userInfo = loginManager.userInfo ?: return
            showUserImageLogo(userInfo.largeAvatar)
            findViewById<TextView>(R.id.tv_profile_name)?.text = userInfo.userName
            findViewById<TextView>(R.id.tv_profile_name)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivEdit)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_to_login)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.rl_phone_wrapper)?.visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id.rl_more_info)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_account)?.visibility = View.VISIBLE

        }
    }

}
