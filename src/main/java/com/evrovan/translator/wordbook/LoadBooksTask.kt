/*
 * On a background thread, fills the dialog's bookList with the unique books plus every
 * default-table book. It then posts CreateBookTask to the UI thread to create the requested book.
 */
package com.evrovan.translator.wordbook

import app.util2.ThreadUtils
import app.wordbook.WordBookDataManager
import app.wordbook.db.DefaultWordBookTable

class LoadBooksTask(val confirmListener: ConfirmClickListener, val bookname: String?) : Runnable {

    override fun run() {
        confirmListener.dialog.bookList = WordBookDataManager.INSTANCE.getUniqueBooks()
        val books = DefaultWordBookTable.dao.queryAll()
        books?.let {
            confirmListener.dialog.bookList?.addAll(books)
        }
        ThreadUtils.runOnUiThread(CreateBookTask(this))
    }
}
