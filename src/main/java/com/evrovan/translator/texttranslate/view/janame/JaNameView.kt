/*
 * Shows either a plain text or a wrapping row of JaNameChildView items built from a FuriganaBean
 * list, with a switch that chooses between the two. The switch state is stored under the
 * "NEED_JA_NAME" preference, which is read when the layout is inflated and again by updateState.
 * Turning the switch on with no list held only notifies switchCallback, so the items appear once
 * setData is called. Turning it off notifies the callback and restores the text last passed to
 * setOriginText.
 */
package com.evrovan.translator.texttranslate.view.janame

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ocr.translate.Logger2
import folder.cache.PreferenceManager
import com.evrovan.baseui.widgets.FlowLayout
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.FuriganaBean
import com.suke.widget.SwitchButton

class JaNameView : FrameLayout {

    interface SwitchCallback {
        fun onSwitchChanged(open: Boolean)
    }

    /**
     * Holds the very list given to setData, not a copy. It is null until the first setData and is
     * emptied in place by cleanData.
     */
    private var curList: List<FuriganaBean>? = null
    private var originText: String? = null

    var switchCallback: SwitchCallback? = null

    constructor(context: Context) : super(context) {
        initView()
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        initView()
    }


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_ja_name, this)

        findViewById<SwitchButton>(R.id.sbOpenJaName)?.isChecked = PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false)
        findViewById<SwitchButton>(R.id.sbOpenJaName)?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                if (isChecked) {
                    PreferenceManager.getInstance().putBoolean("NEED_JA_NAME", true)
                    // True when no list has been set or the list is empty. In that case the items
                    // must come from outside, so only the callback is told; otherwise the children
                    // already built are simply shown again.
                    if (curList == null || curList?.isEmpty() != false) {
                        switchCallback?.onSwitchChanged(true)
                    } else {
                        findViewById<TextView>(R.id.tvOriginText)?.visibility = View.GONE
                        findViewById<FlowLayout>(R.id.container)?.visibility = View.VISIBLE
                    }

                } else {
                    PreferenceManager.getInstance().putBoolean("NEED_JA_NAME", false)
                    switchCallback?.onSwitchChanged(false)
                    hideName()
                }
            }

        })

    }

    companion object {
        const val RIGHT_OFFSET_IN_DP = 20
    }

    /**
     * Walks curList for the first bean with non-empty furigana and returns the on-screen rectangle
     * of the container child at the same index; setData adds children in list order, so the
     * indexes line up. Because forEach is inline, each return inside it leaves the whole method.
     * The result is null when no list is held or no bean has furigana, and the Rect stays empty if
     * no child exists at that index.
     */
    fun getFirstDataPos(): Rect? {
        var childView: View? = null
        curList?.forEach {
            if (it.furigana.isNotEmpty()) {
                val index = curList?.indexOf(it) ?: return null
                childView = findViewById<FlowLayout>(R.id.container)?.getChildAt(index)
                val rect = Rect()
                childView?.getGlobalVisibleRect(rect)
                return rect
            }
        }
        return null
    }

    /**
     * Empties the held list instead of dropping it. Because setData keeps the caller's list
     * itself, that list is emptied too, and the next switch-on goes back to the callback. The cast
     * requires the held list to be mutable.
     */
    fun cleanData() {
        if (curList != null) {
            (curList as MutableList<FuriganaBean>).clear()
        }
    }

    /**
     * Rebuilds the container: old children are removed, then one JaNameChildView is added per bean
     * in list order. Only the first bean gets true as the second argument of setData.
     */
    fun setData(list: List<FuriganaBean>) {
        findViewById<TextView>(R.id.tvOriginText)?.visibility = View.GONE
        findViewById<FlowLayout>(R.id.container)?.apply {
            visibility = View.VISIBLE
        }
        findViewById<FlowLayout>(R.id.container)?.removeAllViews()
        curList = list
        list.forEach {
            val childView = JaNameChildView(context)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            childView.setData(it, list.indexOf(it) == 0)

            childView.layoutParams = layoutParams
            findViewById<FlowLayout>(R.id.container)?.addView(childView)

            childView.selectCallback = (object : JaNameChildView.SelectCallback {
                // Calls deactive on every child in the container, the one that raised the callback
                // included.
                override fun onSelect() {
                    //取消其他的选择
                    findViewById<FlowLayout>(R.id.container)?.let {
                        for (i in 0 until it.childCount) {
                            // The cast holds because setData removed all earlier children and
                            // added only JaNameChildView items.
                            val child = it.getChildAt(i) as JaNameChildView
                            child.deactive()
                        }
                    }
                }
            })
        }
        //处理折行问题,在下一次布局后再处理,每行首个item去掉左边距
        post(object : Runnable {
            // Runs after the pending layout, because a child's left edge is only known then; a
            // left of 0 marks the first item of a row. Example: if rows start at children 0 and 4,
            // only those two lose their left padding, and requestLayout then measures them again
            // with the narrower width.
            override fun run() {
                val count = findViewById<FlowLayout>(R.id.container)?.childCount!!
                for (i in 0 until count) {
                    val childView = findViewById<FlowLayout>(R.id.container)?.getChildAt(i)
                    if (childView != null && childView.left == 0) {
                        val child = childView as JaNameChildView
                        Logger2.logDebugWithTag("zzzz", child.curBean?.furigana)
                        childView.setPadding(0, child.paddingTop, child.paddingRight, child.paddingBottom)
                    }
                }
                requestLayout()
            }
        })
    }

    fun getOriginText(): String? {
        return originText
    }

    fun setOriginText(text: String) {
        originText = text
        findViewById<TextView>(R.id.tvOriginText)?.text = text
    }

    fun updateState() {
        findViewById<SwitchButton>(R.id.sbOpenJaName)?.isChecked = PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false)
    }


    /**
     * Reapplies originText as well as showing it, so the text view holds the latest value from
     * setOriginText.
     */
    fun hideName() {
        findViewById<TextView>(R.id.tvOriginText)?.text = originText
        findViewById<TextView>(R.id.tvOriginText)?.visibility = View.VISIBLE
        findViewById<FlowLayout>(R.id.container)?.visibility = View.GONE
    }

}
