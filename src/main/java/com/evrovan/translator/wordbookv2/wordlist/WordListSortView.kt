/*
 * A panel of sort options for a word list, backed by a RecyclerView and WordSortAdapter.
 * setDataType fills the adapter with the option list for the book type and passes that type to the
 * adapter. Selection state lives in the adapter: setSelectSortType writes it there, and
 * getSelectSortType reads it back. The listener given to setOnSelectImpl is stored on the adapter
 * and is also called directly by setSelectSortType.
 */
package com.evrovan.translator.wordbookv2.wordlist

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wordbook.sync2.WordBookSortOrder
import wordbook.list.ui.WordSortAdapter
import com.evrovan.translator.R

/**
 * 单词本词表的排序方式页面
 * 推荐词表:
 *       排序方式: 默认排序, 字母排序
 * 自建单词本:
 *       排序方式: 默认排序, 字母排序
 */

class WordListSortView : RelativeLayout{

    companion object {
        // 排序
        const val SORT_DEFAULT = "默认排序"
        const val SORT_LETTER = "字母排序"
        const val SORT_UNIT = "单元排序"
    }

    /**
     * 0=推荐词表,其他=自建词表
     */
    private var mBookType = 1

    //自建单词本排序的数据
    private val mSelfBookSortTypeData = listOf(
        WordBookSortOrder().apply {
            sortName = SORT_DEFAULT
        },
        WordBookSortOrder().apply {
            sortName = SORT_LETTER
        }
    )

    //推荐单词本排序的数据
    private val mRecommendBookSortTypeData = listOf(
        WordBookSortOrder().apply {
            sortName = SORT_DEFAULT
        },
        WordBookSortOrder().apply {
            sortName = SORT_LETTER
        }
    )

    private val mAdapter : WordSortAdapter = WordSortAdapter().apply {
        // Starting with an empty ArrayList means the safe-call clear and addAll in setDataType act
        // on a real list.
        data = ArrayList()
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
        inflate(context,R.layout.layout_word_list_sort,this)
        findViewById<RecyclerView>(R.id.rlWordListSortItems)?.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rlWordListSortItems)?.adapter = mAdapter
    }

    /**
     * 获取选择的sortType
     */
    fun getSelectSortType() : String{
        return mAdapter.selectedSortType
    }

     /**
      * The adapter's list is replaced and notified before the type is stored and passed to
      * refresh, so refresh sees the new options. Both option lists hold the same two names,
      * default and letter, so either branch yields those two entries.
      */
     fun setDataType(bookType: Int) {
        if(bookType != 0){
            //自建单词本
            mAdapter.data?.clear()
            mAdapter.data?.addAll(mSelfBookSortTypeData)
        }else{
            //推荐单词本
            mAdapter.data?.clear()
            mAdapter.data?.addAll(mRecommendBookSortTypeData)
        }

        mAdapter.notifyDataSetChanged()

        this.mBookType = bookType
        mAdapter.refresh(mBookType)
    }

    /**
     * 设置选择
     */
    fun setSelectSortType(type : String){
        mAdapter.setSortType(type)
        // After updating the adapter, this calls the listener itself, so a programmatic selection
        // notifies the listener just as a user choice would. If no listener has been set, nothing
        // is notified.
        mAdapter.getSortListener()?.onSortTypeSelected(type)
    }

    fun setOnSelectImpl(impl : OnSortTypeListener) {
        mAdapter.setOnSortTypeListener(impl)
    }

    interface OnSortTypeListener {
        fun onSortTypeSelected(value: String)
    }
}
