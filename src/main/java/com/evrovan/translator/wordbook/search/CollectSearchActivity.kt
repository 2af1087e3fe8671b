/*
 * Searches a list of words by typed prefix and shows the matches. launch puts the list into the
 * companion's data and starts the activity, optionally with a word book as an extra. Each text
 * change calls refresh, which lowercases the key, rebuilds mAdapter.words from getMatchList and
 * switches the clear button, result list and empty tip. When no book is given, or the book is not
 * local, onResume reloads data from WordDao on a background thread and reruns refresh on the main
 * thread with the current text. Tapping a result opens the translator with a JumpTranslateInfo,
 * after setting its wordbookId and reporting an event.
 */
package com.evrovan.translator.wordbook.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import app.wordbook.WordBookDataManager
import app.wordbook.db.WordDao
import g.l.p.d1.report.WordBookReporter
import app.translator.wordbook.search.WordSearchAdapter
import app.util2.ThreadUtils
import thread.pool.BackgroundExecutor
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.wordbook.CreateBookDialog
import com.evrovan.translator.wordbook.FixCrashLinearLayoutManager
import com.evrovan.translator.wordbook.bean.WordBookItem
import com.evrovan.translator.wordbook.bean.WordItem
import java.util.Locale
import kotlinx.android.synthetic.main.activity_collect_search.*

class CollectSearchActivity : BaseActivity(), TextWatcher, WordSearchAdapter.OnItemClickListener {
    val mAdapter = WordSearchAdapter()
    var wordBookItem: WordBookItem? = null

    override fun afterTextChanged(s: Editable?) {
        // refresh lowercases the key again, so this first lowercase changes nothing in the result.
        s.toString().lowercase(Locale.getDefault())?.let { refresh(it) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // The key must already be lowercase, because only the word side is lowercased. Key "ap"
    // matches "Apple", since "apple" starts with "ap". Words with null text never match, and an
    // empty key would match every word.
    fun getMatchList(string: String): List<WordItem> {
        val list = ArrayList<WordItem>()
        // keep the words whose text matches the search key
        data.forEach {
            if (it.text?.let { word -> word.lowercase(Locale.getDefault()).startsWith(string) } == true)
                list.add(it)
        }
        return list
    }

    fun initView() {
        rlResult?.adapter = mAdapter
        mAdapter.setListener(this)
        rlResult?.layoutManager = FixCrashLinearLayoutManager(this)
        etEdit?.addTextChangedListener(this)
        tvCancel?.setOnClickListener {
            finish()
        }
        ivClose?.setOnClickListener {
            // Clearing the text fires afterTextChanged, and refresh("") hides the list. The
            // adapter's words are then emptied as well.
            etEdit?.setText("")
            mAdapter.words.clear()
            mAdapter.notifyDataSetChanged()
        }
        etEdit?.requestFocus()
        // The edit field gets focus first, so the keyboard opens for it.
        CreateBookDialog.showKeyboard(this, etEdit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_search)
        intent?.extras?.apply {
            // With no extra, wordBookItem stays null, which later means searching all words.
            getParcelable<WordBookItem>(DATA_KEY)?.apply {
                wordBookItem = this
            }
        }
        initView()
    }

    override fun onItemClick(position: Int, wordItem: WordItem) {
        // Built only when source language, target language and text are all present. Otherwise it
        // is null, the wordbookId assignments below are skipped, and null goes to
        // jumpToTranslator.
        val jumpTranslateInfo = if (wordItem.transFrom != null && wordItem.transTo != null && wordItem.text != null)
            JumpTranslateInfo(wordItem.transFrom!!, wordItem.transTo!!, 5, wordItem.text!!, "", wordItem.isCollect()) else
            null
        // A missing book, or one with an empty name, is reported with code 1 and uses the local
        // book count as wordbookId. A named book uses its own id and reports code 3 with its name
        // if local, or code 2 if not.
        if (wordBookItem == null || TextUtils.isEmpty(wordBookItem?.bookname)) {
            jumpTranslateInfo?.wordbookId = WordBookDataManager.INSTANCE.getLocalBookCount()
            WordBookReporter.getInstance().reportEvent37("", 1)
        } else {
            wordBookItem?.let { jumpTranslateInfo?.wordbookId = it.id }
            if (wordBookItem?.isLocal == true) {
                WordBookReporter.getInstance().reportEvent37(wordBookItem?.bookname ?: "", 3)
            } else
                WordBookReporter.getInstance().reportEvent37("", 2)
        }
        NormalStackTranslateActivity.jumpToTranslator(this, jumpTranslateInfo)
    }

    override fun onResume() {
        super.onResume()
        // Local books keep the data passed to launch. Other cases reload it from the database on
        // every resume.
        if (wordBookItem == null || wordBookItem?.isLocal == false) {
            if (wordBookItem == null) // special case: search all
                BackgroundExecutor.getInstance().execute {
                    val words = WordDao.getInstance().queryAllWords()
                    ThreadUtils.runOnMainThread {
                        // data is replaced on the main thread and refresh reruns with the current
                        // text, so shown matches reflect the reload.
                        data.clear()
                        data.addAll(words)
                        etEdit?.text?.toString()?.let { refresh(it) }
                    }
                }
            else rlResult?.post {
                BackgroundExecutor.getInstance().execute {
                    // A null book id skips the load and leaves data unchanged.
                    wordBookItem?.id?.apply {
                        val words = WordDao.getInstance().getActiveWordsByBook(this)
                        ThreadUtils.runOnMainThread {
                            data.clear()
                            data.addAll(words)
                            etEdit?.text?.toString()?.let { refresh(it) }
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The keyboard is asked to be shown each time the activity starts.
        this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    // An empty key hides the clear button, the empty tip and the list without touching the
    // adapter's words.
    fun refresh(key: String) {
        val lowerKey = key.lowercase(Locale.getDefault())
        if (TextUtils.isEmpty(lowerKey)) {
            ivClose?.visibility = View.INVISIBLE
            tvResultEmptyTip?.visibility = View.GONE
            rlResult?.visibility = View.GONE
        } else {
            ivClose?.visibility = View.VISIBLE
            mAdapter.words.clear()
            mAdapter.words.addAll(getMatchList(lowerKey))
            mAdapter.notifyDataSetChanged()
            rlResult?.visibility = View.VISIBLE
            // The empty tip appears only when a non-empty key matches nothing.
            if (mAdapter.words.isEmpty()) {
                tvResultEmptyTip?.visibility = View.VISIBLE
            } else {
                tvResultEmptyTip?.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val DATA_KEY = "DATA_KEY"
        /**
         * This one list is shared by every instance. launch keeps the caller's list by reference,
         * so the clear and addAll in onResume change the caller's list object.
         */
        var data: MutableList<WordItem> = mutableListOf()

        fun launch(context: Context, list: MutableList<WordItem>, item: WordBookItem?) {
            // An empty list returns without opening the screen or replacing data.
            if (list.isEmpty()) return
            data = list
            val intent = Intent(context, CollectSearchActivity::class.java)
            if (item != null)
                intent.putExtra(DATA_KEY, item)
            // A non-Activity context has no task to start into, so NEW_TASK is added.
            if (!(context is Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
