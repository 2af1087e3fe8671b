/*
 * A search panel for a word list: it inflates its layout, shows the soft keyboard, and refilters
 * the stored word list every time the search text changes. setAllData supplies the list to filter.
 * Each text change calls updateSearchResult, which chooses one of three states: matches shown in
 * the RecyclerView, the empty-result view shown, or both hidden. Tapping cancel only forwards to
 * mOnCancelImpl, so the host decides what closing the panel means.
 */
package com.evrovan.translator.wordbookv2.wordlist

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display.SystemUtils
import app.wordbook.sync2.WordReviewState
import wordbook.list.ui.WordListAdapter
import com.evrovan.translator.R

/**
 * 单词本，词表, 搜索页面
 */
class WordListSearchView : RelativeLayout{

    /**
     * Called only from the cancel text's click handler. While it is null, tapping cancel has no
     * effect.
     */
    var mOnCancelImpl : OnCancelListener? = null

    /**
     * 所有数据
     */
    var dataList : List<WordReviewState>? = null

    /**
     * One adapter serves every search. showSearchResult replaces its data on each match.
     */
    private val mAdapter : WordListAdapter = WordListAdapter().apply {
        mFrom = "PAGE_FROM_SEARCH"
    }

    constructor(context : Context) : super(context) {
        initView()
    }

    constructor(context : Context, attr : AttributeSet) : super(context,attr) {
        initView()
    }

    constructor(context : Context, attr : AttributeSet , defStyle : Int) : super(context,attr,defStyle) {
        initView()
    }

    private fun initView() {
        // Inflating into this view lets every findViewById below resolve against its children. The
        // views are looked up again on each use rather than cached, and each lookup is null-safe.
        inflate(context,R.layout.layout_word_list_search,this)
        findViewById<RecyclerView>(R.id.rlWordListSearchResult)?.adapter = mAdapter
        findViewById<RecyclerView>(R.id.rlWordListSearchResult)?.layoutManager = LinearLayoutManager(context)
        findViewById<TextView>(R.id.tvWordListSearchCancel)?.setOnClickListener {
            mOnCancelImpl?.onCancel()
        }
        // afterTextChanged reruns the search on every edit, including the clear button's
        // setText("").
        findViewById<EditText>(R.id.etWordListSearch)?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                updateSearchResult()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<ImageView>(R.id.ivWordListSearchEditClear)?.setOnClickListener {
            findViewById<EditText>(R.id.etWordListSearch)?.setText("")
        }

        // 弹出软键盘
        findViewById<EditText>(R.id.etWordListSearch)?.let {
            SystemUtils.showSoftInput(it)
        }
    }

    /**
     * 结果为空时
     */
    private fun showResultEmpty(){
        findViewById<RecyclerView>(R.id.rlWordListSearchResult)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlWordListSearchResultEmpty)?.visibility = View.VISIBLE
    }

    private fun showSearchContentEmpty(){
        findViewById<RecyclerView>(R.id.rlWordListSearchResult)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlWordListSearchResultEmpty)?.visibility = View.GONE
    }

    private fun showSearchResult(list : List<WordReviewState>?){
        // toMutableList builds a new list, so the adapter never holds the searchResult list built
        // by the caller.
        mAdapter.data = list?.toMutableList()
        mAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.rlWordListSearchResult)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlWordListSearchResultEmpty)?.visibility = View.GONE
    }

    /**
     * Empty text hides the clear icon and hides both the result and empty views. INVISIBLE keeps
     * the icon's space in the layout. Non-empty text keeps entries whose currentWord.word contains
     * the keyword. The match is case-sensitive: "ap" against "apple", "Apple" and "map" keeps
     * "apple" and "map".
     */
    private fun updateSearchResult(){
        val keyWord = findViewById<EditText>(R.id.etWordListSearch)?.text?.toString()?:""
        if(keyWord.isNotEmpty()){
            findViewById<ImageView>(R.id.ivWordListSearchEditClear)?.visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(R.id.ivWordListSearchEditClear)?.visibility = View.INVISIBLE
        }

        if(keyWord.isNotEmpty()){
            if(!dataList.isNullOrEmpty()){
                val searchResult = ArrayList<WordReviewState>()
                dataList?.forEach { data ->
                    if(data.currentWord?.word?.contains(keyWord) == true){
                        searchResult.add(data)
                    }
                }
                if (searchResult.isNotEmpty()) {
                    showSearchResult(searchResult)
                } else {
                    showResultEmpty()
                }
            }
        }else{
            showSearchContentEmpty()
        }
    }

    /**
     * 装载数据
     */
    fun setAllData(list : List<WordReviewState>) {
        // Only stores the list. The results on screen stay as they are until the next text change
        // triggers a search.
        this.dataList = list
    }

    interface OnCancelListener {
        fun onCancel()
    }
}
