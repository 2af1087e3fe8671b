/*
 * Shows a two-column grid of five language filter options and keeps a confirmed selection apart
 * from what the grid currently shows. Confirm copies the grid's selected codes into that set and
 * passes them to the listener, while reset clears only the grid. Show and hide redraw the grid
 * from the confirmed set. bookType is stored in the adapter and also chooses which reporter each
 * button calls.
 */
package com.evrovan.translator.wordbookv2.wordlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wordbook.sync2.TranslateLanguage
import app.wordbook.operate.WordbookReporter
import wordbook.list.ui.FilterItemAdapter
import app.report.wordbook.TranslateEventReporter
import com.evrovan.translator.R

class WordListFilterView : RelativeLayout {
    /**
     * Called on confirm with the selected codes; when it is null, confirming still updates the set
     * and reports.
     */
    var mOnConfirmImpl: OnConfirmListener? = null

    /**
     * Fixed order of options, with the last one standing for all other languages; the grid lists
     * them in this order.
     */
    private val mAdapter = FilterItemAdapter().apply {
        data = ArrayList()
        data?.add(TranslateLanguage().apply {languageCode = "en" })
        data?.add(TranslateLanguage().apply {languageCode = "zh-CHS" })
        data?.add(TranslateLanguage().apply {languageCode = "ja" })
        data?.add(TranslateLanguage().apply {languageCode = "ko" })
        data?.add(TranslateLanguage().apply {languageCode = LAN_TYPE_OTHER })
    }

    /**
     * Confirmed codes, changed in this class only by confirm and setSelectState; reset leaves it
     * alone.
     */
    private val curSelectedLanSet: HashSet<String> = HashSet()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle :Int) : super(context, attributeSet, defStyle) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.word_list_filter_view_layout, this)
        findViewById<RecyclerView>(R.id.rlWordListFilterItems)?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(context, 2)
        }

        findViewById<RecyclerView>(R.id.rlWordListFilterItems)?.let { recyclerView ->
            recyclerView.adapter = mAdapter
        }

        findViewById<TextView>(R.id.tvWordListFilterConfirm)?.let { tv ->
            tv.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    // Codes follow the order of the adapter's selected items; a null selection
                    // confirms an empty list.
                    val currentSelectList = ArrayList<String>()
                    mAdapter.selectedItems?.let { selectList ->
                        for (i in 0 until selectList.size) {
                            currentSelectList.add(selectList[i].languageCode)
                        }
                    }
                    // Clearing first makes the set an exact copy of this confirmation, dropping
                    // codes unselected since the previous one.
                    curSelectedLanSet.clear()
                    curSelectedLanSet.addAll(currentSelectList)
                    mOnConfirmImpl?.onConfirm(currentSelectList)
                    // History books (type 2) report through one reporter, and all other types
                    // report through the other.
                    if(bookType == 2) {
                        TranslateEventReporter.instance.reportEvent3116()
                    } else {
                        WordbookReporter.instance.reportWordbookReset()

                    }

                }
            })
        }


        findViewById<TextView>(R.id.tvWordListFilterReset)?.let { tv ->
            tv.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    mAdapter.clearSelection()
                    if(bookType == 2) {
                        TranslateEventReporter.instance.reportEvent3115()
                    } else {
                        WordbookReporter.reportWordbookFilterReset()

                    }
                }
            })
        }
    }

    /**
     * Only stores the set; the grid changes on the next show or hide.
     */
    fun setSelectState(lanSet: Set<String>) {
        this.curSelectedLanSet.clear()
        this.curSelectedLanSet.addAll(lanSet)
    }

    fun getCurSelectState(): Set<String> {
        // Returns the live set, not a copy, so callers see later confirmations.
        return curSelectedLanSet
    }

    var bookType: Int
        get() = mAdapter.filterType
        set(value) {
            mAdapter.filterType = value
        }

    private fun updateAdapterData() {
        mAdapter.data?.forEach {
            // An option is enabled exactly when its code is in the confirmed set; e.g. the set
            // {en, ja} enables two of the five options.
            it.enabled = curSelectedLanSet.contains(it.languageCode)
        }
        mAdapter.notifyDataSetChanged()
    }

    fun showFilterView() {
        updateAdapterData()
    }

    fun hideFilterView() {
        updateAdapterData()
    }

    fun getRecyclerSelectLan(): Set<String> {
        return curSelectedLanSet
    }

    fun getUnSelectLan() : Set<String> {
        val unSelectSet = HashSet<String>()
        // Reads the grid's current unselected items, which may differ from the confirmed set until
        // confirm runs.
        mAdapter.unselectedItems?.let {unselectedList ->
            for (i in 0 until unselectedList.size) {
                unSelectSet.add(unselectedList[i].languageCode)
            }
        }
        return unSelectSet
    }

    companion object {
        const val LAN_TYPE_OTHER: String = "other"
    }

    interface OnConfirmListener {
        /**选中语言的languageCode列表*/
        fun onConfirm(selectedCodeList: List<String>)
    }

}
