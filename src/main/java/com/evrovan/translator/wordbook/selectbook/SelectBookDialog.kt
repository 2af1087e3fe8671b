/*
 * Shows a dialog at the bottom of the screen that lists word books the user can pick, leaving out
 * the book passed in through the arguments. createAndShow stores a deep copy of that book in the
 * arguments, gives the item listener to the adapter and shows the fragment. onCreateView inflates
 * the layout, wires the create and cancel controls and calls initData. initData queries the books
 * on a background executor, then switches to the UI thread to fill the adapter or show the empty
 * view. When a child CreateBookDialog reports success, onResult runs initData again so the new
 * book appears.
 */
package com.evrovan.translator.wordbook.selectbook

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import app.wordbook.WordBookDataManager
import app.wordbook.db.WordDao
import app.translator.wordbook.book.WordBookAdapter
import com.evrovan.translator.R
import com.evrovan.translator.wordbook.CreateBookDialog
import com.evrovan.translator.wordbook.bean.WordBookItem

class SelectBookDialog : DialogFragment(), CreateBookDialog.ResultCallback {
    /**
     * Read again from the arguments on every initData call; this is the book left out of the list.
     */
    var wordBookItem: WordBookItem? = null
    lateinit var rootView: View
    /**
     * Created along with the fragment, so setItemListener can be called before the view exists, as
     * createAndShow does.
     */
    val mAdapter = WordBookAdapter()
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.apply {
            window?.apply {
                val attributes = attributes
                // Pins the dialog to the bottom edge at full width; getDimension returns a float
                // in pixels, which toInt truncates.
                attributes?.gravity = Gravity.BOTTOM
                attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes?.height = resources.getDimension(R.dimen.word_book_select_dialog).toInt()
                setAttributes(attributes)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because setStyle has to run before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.p07_select_book_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            // A window feature must be requested before any content is added, so this comes before
            // inflation.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        rootView = inflater.inflate(R.layout.dialog_wordbook_select_book, null)
        rootView?.findViewById<RecyclerView>(R.id.rlBooks)?.adapter = mAdapter
        rootView?.findViewById<RecyclerView>(R.id.rlBooks)?.layoutManager = LinearLayoutManager(context)
        rootView?.findViewById<TextView>(R.id.tvCreateBook)?.setOnClickListener {
            // Both create controls open CreateBookDialog in the child fragment manager, with this
            // fragment as its result callback.
            CreateBookDialog.showDialog(childFragmentManager, this)
        }
        rootView?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            dismiss()
        }
        rootView?.findViewById<ImageView>(R.id.ivCreateBook)?.setOnClickListener {
            CreateBookDialog.showDialog(childFragmentManager, this)
        }
        initData()
        return rootView
    }

    override fun onResult(res: Boolean, wordBookItem: WordBookItem) {
        // Only a successful creation triggers a reload; the returned item is not used.
        if (res) {
            initData()
        }
    }

    override fun onStart() {
        super.onStart()
        // Applies the same size as onActivityCreated again once the dialog starts, and removes the
        // window background.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.word_book_select_dialog).toInt())
        dialog?.window?.setBackgroundDrawable(null)
    }


    fun setItemListener(listener: WordBookAdapter.OnCopyToBookListener) {
        mAdapter.setListener(listener)
    }

    // Loads the books other than the current one and shows either the list or the empty view
    private fun initData() {
        wordBookItem = arguments?.getParcelable(DATA_KEY)
        val deleteBookName = wordBookItem?.bookname
        BackgroundExecutor.getInstance().execute {
            val itemList = WordBookDataManager.INSTANCE.getUniqueBooks()
            var localWordBookItem: WordBookItem? = null
            val allSenetnceWordBookItem = WordBookItem().apply {
                bookname = "全部词句"
                wordcount = WordDao.getInstance()?.queryAllWords()!!.size
            }

            val items = mutableListOf<WordBookItem>()
            // Nothing is listed when the current book has no name or the query returns no books,
            // so the empty view is shown.
            if (!TextUtils.isEmpty(deleteBookName) && itemList != null && itemList.isNotEmpty()) {
                for (i in itemList.indices) {
                    // Skips the current book by name and every item marked local.
                    if (itemList[i].bookname != deleteBookName && !itemList[i].isLocal) {
                        // The entry with this name is not listed among the others; it is kept
                        // aside only when the current book is local.
                        if (itemList[i].bookname == "全部词句") {
                            if (wordBookItem?.isLocal == true) {
                                localWordBookItem = itemList[i]
                            }
                        } else
                            items.add(itemList[i])
                    }
                }
            }
            // Sorting uses WordBookItem's natural ordering; the entry kept aside is appended
            // afterwards, so it always ends up last. Example: books B and A plus that entry give
            // A, B, entry.
            items.sort()
            localWordBookItem?.let {
                items.add(it)
            }
            // View updates have to run on the main thread.
            ThreadUtils.runOnUiThread {
                if (items != null && items.isNotEmpty()) {
                    rootView?.findViewById<RecyclerView>(R.id.rlBooks)?.visibility = View.VISIBLE
                    rootView?.findViewById<RelativeLayout>(R.id.rlEmpty)?.visibility = View.GONE
                    rootView?.findViewById<ImageView>(R.id.ivCreateBook)?.visibility = View.VISIBLE
                    // The adapter list is replaced, not merged, so a reload after creating a book
                    // adds no duplicates.
                    mAdapter.books.clear()
                    mAdapter.books.addAll(items)
                    mAdapter.notifyDataSetChanged()
                    // Returns the list to the top after each refresh.
                    rootView?.findViewById<RecyclerView>(R.id.rlBooks)?.scrollToPosition(0)
                } else {
                    rootView?.findViewById<RecyclerView>(R.id.rlBooks)?.visibility = View.GONE
                    rootView?.findViewById<RelativeLayout>(R.id.rlEmpty)?.visibility = View.VISIBLE
                    // The create icon is hidden while the empty view is shown.
                    rootView?.findViewById<ImageView>(R.id.ivCreateBook)?.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        private const val DATA_KEY = "DATA_KEY"
        fun createAndShow(fm: FragmentManager, wordBookItem: WordBookItem, listener: WordBookAdapter.OnCopyToBookListener): SelectBookDialog {
            return SelectBookDialog().apply {
                arguments = Bundle().apply {
                    // A deep copy of the item is stored, and initData reads the book to exclude
                    // from it.
                    putParcelable(DATA_KEY, wordBookItem.deepCopy(false))
                }
                // The listener is set on the adapter before show, so it is in place before the
                // list fills.
                setItemListener(listener)
            }.also {
                it.show(fm, "select book")
            }
        }
    }
}
