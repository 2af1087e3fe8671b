/*
 * Shows a drop-down popup menu for one word book with three actions: make it the default, rename
 * it, or delete it. The companion's show builds and configures the popup, attaches the caller's
 * callback and anchors it under a view. The constructor inflates the layout and wires the click
 * handlers, and each handler works on data.item. Results come back through MybookMenuCallback
 * together with the same SelectionState, so the caller knows which row to refresh.
 */
package com.evrovan.translator.wordbook.mybook

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.wordbook.RenameBookDialog
import com.evrovan.translator.wordbook.bean.WordBookItem

import app.util3.DensityUtils
import app.wordbook.WordBookDataManager
import g.l.p.d1.report.WordBookReporter
import g.l.p.d1.wordbookitem.SelectionState

/**
 * The Activity is both the popup's context and, for rename, the FragmentActivity whose fragment
 * manager hosts the rename dialog.
 */
class DialogMybookMenu(val context: Activity, val data :SelectionState): PopupWindow(context) {
    companion object {
        fun show(
            activity: Activity,
            myBookDataBean: SelectionState,
            view: View,
            callback: MybookMenuCallback?
        ) {

            val menu = DialogMybookMenu(activity, myBookDataBean)
            // A transparent background, so only the inflated layout is visible.
            menu.setBackgroundDrawable(ColorDrawable(0))
            // Together with the background, these let a tap outside close the menu and let the
            // menu take focus.
            menu.isOutsideTouchable = true
            menu.isFocusable = true
            menu.setCallback(callback)
            menu.width = WindowManager.LayoutParams.WRAP_CONTENT
            menu.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The popup's right edge lines up with the anchor's right edge, and the negative
            // offset then moves it 70dp further left.
            menu.showAsDropDown(view, offset, 0, Gravity.RIGHT)
        }

        /**
         * Computed once, when the companion is first used, from the application context rather
         * than the showing Activity.
         */
        val offset :Int = -DensityUtils.dpToPx(SogouApplication.appContext(), 70f)
        const val TAG_DEFAULT = 4096

    }
    /**
     * Every result goes through a safe call, so with no callback set the results are simply
     * dropped.
     */
    var mCallback: MybookMenuCallback? = null
    /**
     * Assigned inside initView, which runs from init, so it is set before any other member can
     * read it.
     */
    lateinit var rootView: View

    init {
        // Constructor properties are assigned before init runs, so data is already available to
        // initView here.
        contentView = initView()
    }

    private fun setDefault(wordBookItem: WordBookItem) {
        // A book that is already the default returns early, and no callback fires.
        if (wordBookItem.defaultbook == 1) {
            return
        }
        // Both outcomes pass back the same SelectionState the menu was opened with.
        WordBookDataManager.INSTANCE.markBookCollected(wordBookItem, object: WordBookDataManager.SaveCallback {
            override fun onFailure() {
                mCallback?.onSetDefault(false, data)
            }

            override fun onSuccess() {
                mCallback?.onSetDefault(true, data)
            }

        })
    }

    fun initView(): View {
        // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values set in
        // show.
        rootView = LayoutInflater.from(context).inflate(R.layout.wordbook_mybook_menu, null)

        rootView?.findViewById<TextView>(R.id.tvSetDefault)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                WordBookReporter.getInstance().reportEditDefaultGroup()
                // With no item nothing is saved, but the menu still closes.
                data.item?.let {
                    setDefault(it)
                }
                dismiss()
            }
        })

        rootView?.findViewById<TextView>(R.id.tvRename)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Rename needs a FragmentActivity to host the dialog; from any other Activity the
                // click only closes the menu.
                if (context is FragmentActivity) {
                    data.item?.let { item ->

                        RenameBookDialog.show(context.supportFragmentManager, item, object: RenameBookDialog.RenameResultCallback {
                            override fun onResult(success: Boolean) {
                                mCallback?.onRename(success, data)
                                dismiss()
                            }
                        })
                    }
                }
                // Runs right after the rename dialog is opened, so the menu closes at once; the
                // result still reaches mCallback through the captured data.
                dismiss()
            }
        })

        rootView?.findViewById<TextView>(R.id.tvDel)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                WordBookReporter.getInstance().reportDeleteCustomGroup()
                data.item?.let {
                    // Deletion is done through saveBook, and its result is reported through
                    // onMybookDel.
                    WordBookDataManager.INSTANCE.saveBook(it, object : WordBookDataManager.SaveCallback {
                        override fun onFailure() {
                            mCallback?.onMybookDel(false, data)
                        }

                        override fun onSuccess() {
                            mCallback?.onMybookDel(true, data)
                        }

                    })
                    // Inside the let block, so with a null item the menu stays open.
                    dismiss()
                }
            }
        })

        // the "全部词句" book can be neither renamed nor deleted
        if ("全部词句" == data.item?.bookname) {
            rootView.findViewById<TextView>(R.id.tvRename).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tvDel).visibility = View.GONE
        }

        return rootView
    }

    fun setCallback(callback: MybookMenuCallback?) {
        mCallback = callback
    }

    interface MybookMenuCallback {
        fun onSetDefault(success: Boolean, data: SelectionState)
        fun onRename(success: Boolean, data: SelectionState)
        fun onMybookDel(success: Boolean, data: SelectionState)
    }
}
