/*
 * Bottom sheet dialog that lists WordBean items in a RecyclerView through ErasePicDataAdapter. The
 * constructor first drops items whose originalText is empty or only whitespace. onCreate sets the
 * layout and wires the adapter and the sheet's peek height. show widens the window to full width,
 * makes the sheet container transparent and hides the status bar, and the status bar is hidden
 * again whenever focus returns. Dismissing stops VoiceManager playback, and as a lifecycle
 * observer the dialog dismisses itself on ON_DESTROY.
 */
package com.evrovan.translator.cameratranslate.view

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.fragment.ErasePicDataAdapter
import com.evrovan.translator.texttranslate.data.bean.WordBean

import app.display.SystemUtils
import app.voice.session.VoiceManager

import kotlinx.android.synthetic.main.view_custom_bottom_dialog.*

class EraseResultBottomDialog(context: Activity, theme: Int, list: List<WordBean>, fromLan: String, toLan: String) : BottomSheetDialog(context, theme), LifecycleObserver {

    lateinit var list: MutableList<WordBean>
    var fromLan: String = "en"
    var toLan: String = "zh-CHS"
    var activity: Activity? = null

    // The default values of fromLan and toLan are assigned before this block runs, so these
    // assignments overwrite them.
    init {
        this@EraseResultBottomDialog.initData(list)
        activity = context
        this.fromLan = fromLan
        this.toLan = toLan
    }

    /**
     * 去除数据中空字符串的 list item。
     */
    private fun initData(list: List<WordBean>) {
        // The list is copied so that removing items does not touch the caller's list.
        this.list = list.toMutableList()
        val it = this.list.iterator()
        while (it.hasNext()) {
            var str = it.next().originalText
            var startIndex = 0
            var endIndex = str.length - 1
            var isStart = false
            // The loop scans backward from the end past whitespace, then switches to scanning
            // forward from the start. For "  a ", endIndex stops at 2 and startIndex reaches 2, so
            // the item is kept. For "   ", endIndex falls to -1, the loop ends and startIndex 0
            // equals endIndex+1, so the item is removed. An empty string skips the loop and is
            // removed too.
            while (startIndex <= endIndex) {
                val index = if (isStart) startIndex else endIndex
                val char = str[index]
                val isWhiteSpace = char.isWhitespace() || char == '\n'
                if (isStart) {
                    if (!isWhiteSpace) {
                        break
                    }
                    startIndex++
                } else {
                    if (isWhiteSpace) {
                        endIndex--
                    } else {
                        isStart = true
                    }
                }
            }
            val isEmpty = startIndex == endIndex + 1
            if (isEmpty) {
                it.remove()
            }
        }
    }

    private fun initView() {
        // The adapter is attached only when the list and the activity are both set.
        if (this::list.isInitialized) {
            activity?.let {
                rlEraseResult?.layoutManager = LinearLayoutManager(it)
                val erasePicDataAdapter = ErasePicDataAdapter(it, fromLan, toLan)
                erasePicDataAdapter.beans = list
                rlEraseResult?.adapter = erasePicDataAdapter
            }
        }
        // 消费点击事件
        clRoot?.setOnClickListener { }
        // Posted so the height is read after layout, making the sheet open showing all of its
        // content. If clRoot is absent, the peek height is 0.
        clRoot?.post{
            behavior.peekHeight = clRoot?.height ?: 0
        }
    }

    // Adds bottom padding equal to the navigation bar height when enabled, or sets it to 0
    // otherwise, and keeps the other paddings. Any exception is only printed.
    fun bottomPaddingEnable(enable: Boolean) {
        try {
            clRoot?.apply {
                val paddingBottom =
                        if (enable) SystemUtils.getNavigationBarHeight(context)
                        else 0
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Stops voice playback after the dialog closes.
        VoiceManager.getInstance().stop()
    }

    fun hideStatusBar() {
        window?.decorView?.run {
            // Lays the content out under the status bar and hides it; the sticky immersive flag
            // lets it reappear only briefly after a swipe.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_custom_bottom_dialog)
        initView()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyDismiss() {
        // Any exception thrown while dismissing is ignored.
        try {
            dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus)
            hideStatusBar()
    }

    override fun show() {
        super.show()
        // The window width is set after super.show, and the Material bottom sheet container is
        // made transparent so the layout's own background shows.
        window?.attributes?.also {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = it
            delegate?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
        hideStatusBar()
    }
}
