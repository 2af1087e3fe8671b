/*
 * Creates the requested book on the UI thread once loading finishes.
 */
package com.evrovan.translator.wordbook

class CreateBookTask(private val loadTask: LoadBooksTask) : Runnable {
    override fun run() {
        loadTask.bookname?.let { loadTask.confirmListener.dialog.createBook(it) }
    }
}
