/*
 * A dialog fragment where the user types a new wordbook name and then confirms or cancels.
 * ConfirmClickListener checks the text, and createBook rejects names already in bookList. It then
 * hands a new WordBookItem to WordBookDataManager, reports the outcome through mCallback, and
 * dismisses on success. The keyboard opens with the dialog and is hidden on outside touches, on
 * cancel and on dismiss. showDialog builds the dialog and sets its callback in one step.
 */
package com.evrovan.translator.wordbook

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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
import app.login2.LoginSogouManager
import app.util2.ThreadUtils
import app.wordbook.WordBookDataManager
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.wordbook.bean.WordBookItem

class CreateBookDialog : DialogFragment() {

    /**
     * Receives the outcome of each save attempt; set through setCallback or showDialog.
     */
    var mCallback: ResultCallback? = null
    /**
     * Kept so the save callback can tell whether the view still has a context before touching the
     * UI.
     */
    var rootView: View? = null
    /**
     * Stays null until LoadBooksTask fills it; ConfirmClickListener treats null as not loaded yet.
     */
    var bookList:MutableList<WordBookItem>? = null
    /**
     * True while a save is in flight; it is reset only in onFailure, so after a success later
     * calls return at once.
     */
    private var isSaving = false

    internal fun createBook(bookname: String) {
        if (isSaving) {
            return
        }
        // isNameExist already shows the same-name tip itself before returning true.
        if (isNameExist(bookname)) {
            requireView().findViewById<TextView>(R.id.tvEditTip)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvEditTip)?.text = getText(R.string.wordbook_create_same_name)
            return
        }
        val book = WordBookItem()
        book.bookname = bookname
        book.id = 0
        book.postport = LoginSogouManager.getInstance().unionId
        book.isLocal = false
        book.collectionTime = System.currentTimeMillis()
        // Set before the asynchronous save so repeated confirm taps return early instead of adding
        // the book twice.
        isSaving = true
        WordBookDataManager.INSTANCE.addNewBook(book, object : WordBookDataManager.SaveCallback {
            override fun onFailure() {
                isSaving = false
                // The failed book is still passed on, so the caller can see which name was tried.
                mCallback?.onResult(false, book)
            }

            override fun onSuccess() {
                mCallback?.onResult(true, book)
                // When the view or its context is gone, the UI steps are skipped; the callback has
                // already been delivered.
                if (rootView?.context == null) {
                    return
                }
                // Any exception here, such as requireView throwing once the fragment has lost its
                // view, is swallowed.
                try {
                    hideKeyboard(requireView().findViewById(R.id.etEdit))
                    // The keyboard hide is requested first and the dismiss runs 200 ms later.
                    ThreadUtils.runOnUiThreadDelayed(Runnable {
                        dismiss()
                    }, 200)
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * A linear scan with exact, case-sensitive matching; a null list counts as no duplicate.
     */
    private fun isNameExist(bookname: String): Boolean {
        bookList?.let{
            for (entity in it) {
                if (entity.bookname == bookname) {
                    requireView().findViewById<TextView>(R.id.tvEditTip)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvEditTip)?.text = getText(R.string.wordbook_create_same_name)
                    return true
                }
            }
        }

        return false
    }

    /**
     * Adds a touch listener to the dialog's decor view that hides the keyboard on every
     * ACTION_DOWN. It returns early if the dialog, window or decor view is missing.
     */
    private fun setTouch() {
        val dialog = dialog ?: return
        val dialogWindow = dialog.window ?: return
        val dialogView = dialogWindow.decorView ?: return
        dialogView.setOnTouchListener { v, event ->
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (this@CreateBookDialog.dialog?.currentFocus != null && this@CreateBookDialog.dialog?.currentFocus?.windowToken != null) {
                    imm.hideSoftInputFromWindow(this@CreateBookDialog.dialog?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            // Returning false leaves the touch unconsumed, so normal handling still happens.
            false
        }
    }

    /**
     * Sets the window width from a dimension resource; the height keeps its default, and the
     * attributes are assigned back so the change applies.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val params = this.dialog?.window?.attributes

        // getDimension gives pixels as a float; toInt truncates, so 300.7 becomes 300.
        val width = SogouApplication.getInstance()?.resources?.getDimension(R.dimen.create_book_width)

        if (width != null) {
            params?.width = width.toInt()
        }
        this.dialog?.window?.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is removed here, before the dialog's content is attached.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.module_part_translucent_background)));
        rootView = inflater.inflate(R.layout.dialog_create_book_layout, container, false)
        setTouch()
        return rootView
    }

    /**
     * Hides the keyboard using the decor view's window token before the normal dismiss handling
     * runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        this.dialog?.window?.decorView?.let {
            hideKeyboard(it)
        }

        super.onDismiss(dialog)
    }

    /**
     * Asks for the soft keyboard to be visible whenever the dialog starts.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Wires cancel (hide the keyboard, then dismiss after 200 ms), focuses the name field and
     * shows the keyboard, then attaches the confirm listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            hideKeyboard(requireView().findViewById(R.id.etEdit))
            ThreadUtils.runOnUiThreadDelayed(Runnable {
                dismiss()
            }, 200)
        }

        // The field gets focus before showSoftInput so the keyboard types into it.
        requireView().findViewById<EditText>(R.id.etEdit)?.requestFocus()
        requireView().findViewById<EditText>(R.id.etEdit)?.let { etEdit ->
            context?.let { context ->
                showKeyboard(context, etEdit)
            }
        }

        requireView().findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener(ConfirmClickListener(this))
    }

    fun setCallback(callback: ResultCallback) {
        mCallback = callback
    }

    /**
     * result is true when the save succeeded and false otherwise; item is the book that was built.
     */
    interface ResultCallback {
        fun onResult(result: Boolean, item: WordBookItem)
    }

    companion object {
        fun showDialog(fragmentManager: FragmentManager, callback: ResultCallback) {
            val dialog = CreateBookDialog()
            dialog.setCallback(callback)
            dialog.show(fragmentManager, "create wordbook")
        }

        // 打开软键盘
        fun showKeyboard(context: Context, view: View) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }

        // 关闭软键盘
        fun hideKeyboard(view: View?) {
            // The nullable cast and safe calls make a null view do nothing.
            val imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
