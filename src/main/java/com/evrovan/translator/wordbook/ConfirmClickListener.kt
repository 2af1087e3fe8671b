/*
 * Checks the name typed into the create dialog and either shows a tip or goes on to create the
 * book. When the dialog's bookList has not been loaded yet, LoadBooksTask loads it off the UI
 * thread and then CreateBookTask creates the book, so the duplicate-name check always has a list.
 */
package com.evrovan.translator.wordbook

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import thread.pool.BackgroundExecutor
import com.evrovan.translator.R

class ConfirmClickListener(val dialog: CreateBookDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bookname = dialog.requireView().findViewById<EditText>(R.id.etEdit)?.text?.toString()
        // TextUtils.isEmpty is true for both null and "", so a missing EditText also shows the
        // empty-name tip.
        if (TextUtils.isEmpty(bookname)) {
            dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.visibility = View.VISIBLE
            dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.text = dialog.getText(R.string.wordbook_create_tip1)
        } else if ((bookname?.length ?: 0) > 20) {
            dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.visibility = View.VISIBLE
            dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.text = dialog.getText(R.string.wordbook_create_tip3)
        } else if (RenameBookDialog.isInvalidName(bookname ?: "")) {
            dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.visibility = View.VISIBLE
            dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.text = dialog.getText(R.string.wordbook_special_character_tips)
        } else {
            dialog.requireView().findViewById<TextView>(R.id.tvEditTip)?.visibility = View.INVISIBLE
            // A null list means it has not been loaded yet; after loading, later clicks go
            // straight to createBook.
            if (dialog.bookList == null) {
                BackgroundExecutor.getInstance().execute(LoadBooksTask(this, bookname))
            } else {
                bookname?.let { dialog.createBook(bookname) }
            }
        }
    }
}
