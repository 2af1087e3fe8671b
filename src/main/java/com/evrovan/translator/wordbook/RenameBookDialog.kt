/*
 * Shows a dialog that renames one word book: show() packs the item into the arguments,
 * onCreateView reads it back, and onViewCreated wires the cancel and confirm buttons and raises
 * the keyboard. A confirm click goes through ConfirmClickListener, which checks the text for
 * emptiness, length and allowed characters. It then hands the name to renameBook, first loading
 * the existing books on a background thread if bookList is still null. renameBook rejects a name
 * already in bookList, saves the changed item through WordBookDataManager and reports the outcome
 * to mCallback. Every validation message goes into the same tvEditTip view.
 */
package com.evrovan.translator.wordbook

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import app.wordbook.WordBookDataManager
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.wordbook.bean.WordBookItem

class RenameBookDialog : DialogFragment() {
    /**
     * Told whether the save in renameBook succeeded; it is not called when the name fails
     * validation, is a duplicate, or when there is no item.
     */
    interface RenameResultCallback {
        fun onResult(success: Boolean)
    }

    var mCallback: RenameResultCallback? = null
    var rootView: View? = null
    /**
     * Names checked for duplicates; null until the first valid confirm click fills it from
     * WordBookDataManager, after which later clicks reuse it without reloading.
     */
    var bookList: List<WordBookItem>? = null

    companion object {
        private const val DATA_KEY = "DATA_KEY"

        fun show(
            fragmentManager: FragmentManager, wordBookItem: WordBookItem,
            callback: RenameResultCallback
        ) {
            val dialog = RenameBookDialog()
            val args = Bundle()
            args.putParcelable(DATA_KEY, wordBookItem)
            dialog.arguments = args
            // The callback is held only in an instance field, not in the arguments, so a dialog
            // recreated by the fragment manager has no callback.
            dialog.setCallback(callback)
            dialog.show(fragmentManager, "rename wordbook")
        }

        private const val pattern = "^[A-Za-z0-9\\u4e00-\\u9fa5-]+$"

        /**
         * Returns true only for a non-empty name with a character outside A–Z, a–z, digits, hyphen
         * and the Unicode range in pattern; an empty name returns false so the empty case is left
         * to its own check. Example: "my book" is invalid because of the space, "book-1" is valid.
         */
        fun isInvalidName(name: String): Boolean {
            if (TextUtils.isEmpty(name)) {
                return false
            }
            return !java.util.regex.Pattern.matches(pattern, name)
        }
    }

    var wordBookItem: WordBookItem? = null

    class ConfirmClickListener(private val dialog: RenameBookDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Checks run in the order empty, longer than 20 characters, bad characters, so only
            // the first failing rule's message shows; a 21-character name gets the too-long tip
            // even if it also has bad characters.
            val name: String? = dialog.requireView().findViewById<EditText>(R.id.etEdit)?.text?.toString()

            if (TextUtils.isEmpty(name)) {
                dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.apply {
                    visibility = View.VISIBLE
                }
                dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.apply {
                    text = dialog.getText(R.string.wordbook_tip_rename_empty)
                }
            } else if (name?.length ?: 0 > 20) {
                dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.apply {
                    visibility = View.VISIBLE
                }
                dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.apply {
                    text = dialog.getText(R.string.wordbook_tip_rename_too_long)
                }
            } else if(isInvalidName(name?:"")) {
                dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.apply {
                    visibility = View.VISIBLE
                }
                dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.apply {
                    text = dialog.getText(R.string.wordbook_item_notice_message)
                }
            } else {
                // All checks passed, so the tip is hidden but keeps its space in the layout.
                dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.let {
                    it.visibility = View.INVISIBLE
                }
                // The book list is loaded in the background first when it has not been set yet
                if (dialog.bookList == null) {
                    // The name captured here is renamed on the main thread once loading ends; a
                    // click made while loading still sees bookList as null and starts another
                    // load.
                    BackgroundExecutor.getInstance().execute(LoadBookListRunnable(this, name))
                } else {
                    name?.let {
                        dialog.renameBook(it)
                    }
                }
            }
        }

        class LoadBookListRunnable(
            private val listener: ConfirmClickListener,
            private val bookName: String?
        ) : Runnable {

            override fun run() {
                // Runs on the background executor, so the dialog's field is set off the main
                // thread, and the rename is handed back to the main thread because renameBook
                // touches views.
                listener.dialog.bookList = WordBookDataManager.INSTANCE.getUniqueBooks()
                ThreadUtils.runOnMainThread(RenameRunnable(this))
            }

            class RenameRunnable(private val loadRunnable: LoadBookListRunnable) : Runnable {
                override fun run() {
                    loadRunnable.bookName?.let { loadRunnable.listener.dialog.renameBook(it) }
                }
            }
        }

    }

    fun setCallback(callback: RenameResultCallback) {
        mCallback = callback
    }

    private fun isNameExist(bookname: String): Boolean {
        bookList?.let {
            for (item in it) {
                if (item.bookname == bookname) {
                    requireView().findViewById<TextView>(R.id.tvEditTip)?.apply {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvEditTip)?.apply {
                        text = getText(R.string.create_wordbook_exist)
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Must run on the main thread since it reads and writes views; both ConfirmClickListener paths
     * call it there.
     */
    fun renameBook(bookname: String) {
        if (isNameExist(bookname)) {
            return
        }
        // The item's name is set before updateBook is asked to save it.
        wordBookItem?.let {
            it.bookname = bookname
            WordBookDataManager.INSTANCE.updateBook(it, object : WordBookDataManager.SaveCallback {
                override fun onFailure() {
                    mCallback?.onResult(false)
                }

                // On success the caller is notified, the keyboard hidden and the dialog dismissed
                // 200 ms later; on failure the dialog stays open with the typed name.
                override fun onSuccess() {
                    mCallback?.onResult(true)
                    CreateBookDialog.hideKeyboard(requireView().findViewById(R.id.etEdit))
                    ThreadUtils.postDelayed({
                        dismiss()
                    }, 200)
                }
            })
        }
        // With no item there is nothing to save, so the dialog just closes without calling
        // mCallback.
        if (wordBookItem == null) {
            ThreadUtils.postDelayed({
                dismiss()
            }, 200)
        }
    }

    // Hides the soft keyboard when the dialog window is touched
    private fun setTouch() {
        dialog?.window?.decorView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val imm: InputMethodManager? = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                var token: IBinder? = null
                // Only the press starts a hide, and returning false leaves the event unconsumed so
                // views still receive it.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (dialog?.currentFocus != null && dialog?.currentFocus?.windowToken != null) {
                        token = dialog?.currentFocus?.windowToken
                        imm?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
                return false
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val params = dialog?.window?.attributes
        // The width is a dimension resource converted to pixels; if the application or its
        // resources are null the window keeps its default width.
        val width = SogouApplication.getApplication()?.resources?.getDimension(R.dimen.dimen_284dp)?.toInt()
        width?.let { params?.width = it }
        dialog?.window?.attributes = params
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Hides the keyboard using the window's decor view before the framework's dismiss handling
        // runs.
        this.dialog?.window?.decorView?.let { CreateBookDialog.hideKeyboard(it) }
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features must be requested before the dialog's content is set, which for a
        // DialogFragment happens after onCreateView returns.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
        setTouch()
        rootView = inflater.inflate(
            R.layout.dialog_rename_wordbook,
            container, false
        )
        // wordBookItem is filled only here, so it is null until the view exists.
        wordBookItem = arguments?.getParcelable(DATA_KEY)

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Asks for the soft keyboard to be shown whenever the window gains input focus.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            // Same order as a successful rename: keyboard hidden first, dismissal posted 200 ms
            // later.
            CreateBookDialog.hideKeyboard(requireView().findViewById(R.id.etEdit))
            ThreadUtils.postDelayed({
                dismiss()
            }, 200)
        }
        // The edit field takes focus before the keyboard is shown for it.
        requireView().findViewById<EditText>(R.id.etEdit)?.requestFocus()
        requireView().findViewById<EditText>(R.id.etEdit)?.let { it ->
            context?.let { context ->
                CreateBookDialog.showKeyboard(
                    context,
                    it
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tvConfirm)?.let {
            it.setOnClickListener(ConfirmClickListener(this))
        }
    }
}
