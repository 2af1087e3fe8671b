/*
 * A form view for naming a word book, with an optional checkbox. It checks the name on every edit
 * and shows a matching error tip. A controller set through setController supplies the title and
 * checkbox text. It also receives confirm and cancel clicks through listener classes that read the
 * input and checkbox state. Until a controller is set, the title and buttons stay unwired, because
 * the updateTitle call made during construction finds no controller. setCurrentBookNames supplies
 * existing names for duplicate checks, and the confirm listener reports mOperateFrom.
 */
package com.evrovan.translator.wordbookv2.entry

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.display.SystemUtils
import com.evrovan.translator.R
import java.util.regex.Pattern

class WordBookOperateView : RelativeLayout {

    companion object {
        /**
         * Status codes returned by checkBookName; the confirm listener relies on 0 meaning valid.
         */
        private const val BOOK_NAME_VALID = 0
        private const val BOOK_NAME_EXIST = 1 // 词本名称已存在
        private const val BOOK_NAME_SPECIAL_ELEMENT = 2 //特殊字符或空格
        private const val BOOK_NAME_LENGTH = 3 //名字长度上限
        private const val BOOK_NAME_EMPTY = 4 //名字为空
        private const val BOOK_NAME_LENGTH_LIMIT = 20 //校验规则：词本名称长度不能超过20个字
        private const val pattern = "^[A-Za-z0-9\u4e00-\u9fa5-]+$"
    }

    /**
     * Implemented by the host; the cancel and confirm listeners call it with the current input
     * text and checkbox state.
     */
    interface WordBookOperateController {
        //view 标题
        fun getTitle(): String

        //checkBox是否显示
        fun isCheckBoxVisible(): Boolean

        //checkBox显示的文案
        fun getCheckBoxText(): String

        //按钮点击事件
        fun onConfirm(bookName: String, isNeedSync: Boolean)

        //取消按钮点击事件
        fun onCancel(bookName: String, isNeedSync: Boolean)
    }

    private var mController: WordBookOperateController? = null

    /**
     * Null until setCurrentBookNames is called; while null, duplicate names are not detected.
     */
    private var mBookNames: Set<String>? = null
    /**
     * Origin tag sent with the enter report by the confirm listener; replaced by setOperateFrom or
     * direct assignment.
     */
    var mOperateFrom = "2"

    /**
     * Every constructor inflates the layout, so all findViewById lookups below can succeed.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        initView()
    }


    /**
     * 是否是合法的词本名字
     */
    fun checkBookName(name: String): Int {
        //check book name
        var bookNameState = BOOK_NAME_VALID
        // Checks run in order and the first failure wins: "" gives EMPTY, "a b" gives
        // SPECIAL_ELEMENT, and 21 letters give LENGTH, while an existing 25-letter name gives
        // EXIST because the duplicate check comes first.
        if (name.isEmpty()) {
            bookNameState = BOOK_NAME_EMPTY
        } else if (mBookNames?.contains(name) == true) {
            bookNameState = BOOK_NAME_EXIST
        } else if (!Pattern.matches(pattern, name)) {
            bookNameState = BOOK_NAME_SPECIAL_ELEMENT
        } else if (name.length > BOOK_NAME_LENGTH_LIMIT) {
            bookNameState = BOOK_NAME_LENGTH
        }
        return bookNameState
    }


    private fun initView() {
        // Inflating with this view as root attaches the layout's children here, which lets
        // findViewById on this view find them.
        View.inflate(context, R.layout.layout_wordbook_entry_operation, this)
        updateTitle()
        val etInputContent = findViewById<EditText>(R.id.etWordBookOperationInputContent)
        etInputContent?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including programmatic setText calls.
                val bookNameState = checkBookName(s.toString())
                if (bookNameState == BOOK_NAME_VALID) {
                    findViewById<RelativeLayout>(R.id.rlWordBookOperateErrorTip)?.visibility = GONE
                } else {
                    findViewById<RelativeLayout>(R.id.rlWordBookOperateErrorTip)?.visibility =
                        VISIBLE
                    showBookNameTip(bookNameState)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 设置并显示词本错误提醒
     */
    fun showBookNameTip(tip: Int) {
        findViewById<RelativeLayout>(R.id.rlWordBookOperateErrorTip)?.visibility = VISIBLE
        val tvWordBookErrorTip = findViewById<TextView>(R.id.tvWordBookOperateErrorTip)
        // A valid or unknown code yields an empty message, but the tip container is still made
        // visible above.
        tvWordBookErrorTip?.text = when (tip) {
            BOOK_NAME_EXIST -> {
                "名字已存在，请重新输入"
            }
            BOOK_NAME_EMPTY -> {
                "名字不能为空"
            }
            BOOK_NAME_SPECIAL_ELEMENT -> {
                "输入内容不能包含特殊字符"
            }
            BOOK_NAME_LENGTH -> {
                "输入内容不可超过20个字符"
            }
            else -> {
                "" //合法名字，不显示Tip
            }
        }
    }


    private fun updateTitle() {
        mController?.let { controller ->
            findViewById<TextView>(R.id.tvWordBookOperationTitle)?.text = controller.getTitle()
            findViewById<CheckBox>(R.id.cbWordBookCheckOperation)?.text = controller.getCheckBoxText()
            findViewById<CheckBox>(R.id.cbWordBookCheckOperation)?.visibility = if (controller.isCheckBoxVisible()) VISIBLE else GONE
            // Listeners capture the controller current at this call, so a later setController call
            // replaces them.
            findViewById<TextView>(R.id.tvWordBookOperationCancel)?.setOnClickListener(
                WordBookOperateViewCancelListener(controller, this)
            )
            findViewById<TextView>(R.id.tvWordBookOperationConfirm)?.setOnClickListener(
                WordBookOperateViewConfirmListener(controller, this)
            )
        }
    }


    fun focusInput() {//弹出键盘
        findViewById<EditText>(R.id.etWordBookOperationInputContent)?.let {
            SystemUtils.showSoftInput(it)
        }
    }

    fun getController(): WordBookOperateController? {
        return mController
    }

    fun resetContent() {
        // Clearing the text fires the watcher, which shows the empty-name tip, so hiding the tip
        // must come after this line.
        findViewById<EditText>(R.id.etWordBookOperationInputContent)?.setText("")
        findViewById<RelativeLayout>(R.id.rlWordBookOperateErrorTip)?.visibility = GONE
        // After a reset the checkbox is checked again, so the next confirm or cancel reports true
        // unless the user unchecks it.
        findViewById<CheckBox>(R.id.cbWordBookCheckOperation)?.isChecked = true
    }

    fun setController(controller: WordBookOperateController) {
        this.mController = controller
        updateTitle()
        // Clearing the text runs the watcher, which validates the empty string.
        findViewById<EditText>(R.id.etWordBookOperationInputContent)?.setText("")
    }

    fun setCurrentBookNames(currenBooks: Set<String>) {
        // Keeps the given set itself; later name checks read whatever it holds at that time.
        this.mBookNames = currenBooks
    }

    fun setOperateFrom(from: String) {
        this.mOperateFrom = from
    }

}
