/*
 * Lets the signed-in user edit their nickname, prefilling the field from LoginSogouManager's
 * current user info and sending a changed name to NickNameEditor. onCreate calls initData before
 * initView, and this order is required: initView's setText fires NickNameWatcher, which uses the
 * lateinit nickPresenter. On each edit the watcher re-centres the text, enables submit only for
 * non-empty input, and cuts names wider than 24 units. Submitting an unchanged name just closes
 * the screen.
 */
package com.evrovan.translator.profile.nickname

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.display.SystemUtils
import app.login2.LoginSogouManager
import app.core.translator.profile2.nickname.NickNameEditor
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

class NickNameActivity : BaseActivity() {

    companion object {
        const val NICKNAME_SOURCE_HTML = "nickname_source_html"
        const val NICKNAME_SOURCE_USER_CENTER = "nick_name_source_user_center"

        private const val NICKNAME_KEY_SOURCE = "nickname_key_source"

        /**
         * Only puts the source tag into the intent extras; nothing in this class reads it back.
         */
        fun start(source: String, context: Context) {
            val intent = Intent()
            intent.putExtra(NICKNAME_KEY_SOURCE, source)
            intent.setClass(context, NickNameActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initData; any watcher callback before that would throw on this lateinit
     * property.
     */
    private lateinit var nickPresenter: NickNameEditor
    private val textWatcher = NickNameWatcher()

    private inner class NickNameWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Width is measured by nickPresenter, not by character count. Over 24, the field is
        // replaced with the truncated name, which runs this callback again on the shorter text,
        // and the cursor is moved to its end.
        override fun afterTextChanged(s: Editable?) {
            adjustCursorPosition(s.toString())
            if (s.toString().isEmpty()) {
                enableSubmitView(false)
            } else {
                enableSubmitView(true)
            }
            if (nickPresenter.getNameWidth(s.toString()) > 24) {
                val shortName = nickPresenter.truncateNickName(s.toString())
                findViewById<EditText>(R.id.nick_edit_view).setText(shortName)
                try {
                    findViewById<EditText>(R.id.nick_edit_view).setSelection(shortName.length)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Gravity changes only when the field has a hint.
     */
    private fun adjustCursorPosition(s: CharSequence) {
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.nick_edit_view).hint)) {
            adjustGravityForCursor(s)
        }
    }

    /**
     * Typed text is centred, while an empty field is left-aligned.
     */
    private fun adjustGravityForCursor(s: CharSequence) {
        if (!TextUtils.isEmpty(s)) {
            findViewById<EditText>(R.id.nick_edit_view).gravity = Gravity.CENTER_HORIZONTAL
        } else {
            findViewById<EditText>(R.id.nick_edit_view).gravity = Gravity.LEFT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nickname)
        initData()
        initView()
    }

    /**
     * The name is compared with the current user's name, or "" when there is no user info. So with
     * no user info, an empty field exits without submitting anything.
     */
    fun onSubmitClick(view: View) {
        val newName = findViewById<EditText>(R.id.nick_edit_view).text.toString()
        val oldName = LoginSogouManager.getInstance().currentUserInfo?.userName ?: ""
        if (newName == oldName) {
            exit()
            return
        }
        val text = findViewById<EditText>(R.id.nick_edit_view).text.toString()
        // The activity is passed along, so the editor can call back into it, for example through
        // showToast or exit.
        nickPresenter.submitNickName(text, this)
    }

    fun onClickClose(view: View) {
        exit()
    }

    private fun initData() {
        this.nickPresenter = NickNameEditor(this)
    }

    private fun initView() {
        findViewById<EditText>(R.id.nick_edit_view).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.nick_edit_view).requestFocus()

        val userInfo = LoginSogouManager.getInstance().currentUserInfo
        val userName = userInfo?.userName
        // Runs only when a user name exists. Its setText goes through the watcher, so a non-empty
        // name also enables submit.
        userName?.apply {
            findViewById<EditText>(R.id.nick_edit_view).setText(userName)
            try {
                findViewById<EditText>(R.id.nick_edit_view).setSelection(userName.length)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun showToast(result: String) {
        STToastUtils.show(this, result)
    }

    fun exit() {
        // The close icon is used as the anchor view for hiding the keyboard before the activity
        // finishes.
        SystemUtils.hideSoftInputForView(findViewById<ImageView>(R.id.iv_close))
        finish()
    }

    fun enableSubmitView(enable: Boolean) {
        findViewById<ImageView>(R.id.nick_submit_iv).isEnabled = enable
    }

}
