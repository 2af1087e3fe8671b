/*
 * Base class for bottom sheet dialogs. Subclasses supply a layout id, set up their views in
 * initView and decide through canDragClose whether the sheet may be dragged away. The root
 * inflated in onCreateView is kept in parentView. onViewCreated then runs initView, and onStart
 * sizes the sheet from that root and locks dragging if it is not allowed. A shown flag is raised
 * when show is called and cleared in onDestroyView.
 */
package com.evrovan.baseui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    private var parentView: View? = null
    private var shown = false
    var mActivity: BaseActivity? = null

    /**
     * 根据内容测量的高度设置底部弹窗的peekHeight，并使弹窗顶部居中显示
     */
    private fun fixHeight() {
        parentView ?: return
        // The root's parent is the sheet container that BottomSheetBehavior is attached to.
        val parent = parentView!!.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        // A spec of 0 means UNSPECIFIED, so the root reports its full content height, and that
        // height becomes the peek height.
        parentView!!.measure(0, 0)
        behavior.peekHeight = parentView!!.measuredHeight
        parent.layoutParams = (parent.layoutParams as CoordinatorLayout.LayoutParams).apply { this.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL }
        if (!canDragClose()) {
            forbidDrag(behavior)
        }
    }

    /**
     * 禁止底部弹窗拖动功能
     */
    private fun forbidDrag(behavior: BottomSheetBehavior<View>?) {
        behavior?.setBottomSheetCallback(DragLockCallback(behavior))
    }

    /**
     * 是否可以拖动关闭窗口
     */
    abstract fun canDragClose(): Boolean

    abstract fun initView()

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog_full_blank)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(getLayoutId(), container, false).also { parentView = it }

    override fun onStart() {
        super.onStart()
        fixHeight()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun setActivity(activity: BaseActivity) {
        mActivity = activity
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // Set as soon as show is requested, not when the dialog appears on screen; onDestroyView
        // clears it again.
        shown = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        shown = false
    }

    fun isShown(): Boolean {
        return shown
    }

}
