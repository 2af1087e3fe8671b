/*
 * Shows a bilingual dictionary entry as a list of content cards with a row of tabs, one per entry,
 * through the linkage hooks of BaseLinkageDictFragment. newInstance must supply the DictBilingual
 * and the container string before the fragment is attached, because createRootViewDone builds the
 * content adapter from the container and the tag delegate also receives it. Once the views exist,
 * onViewHasCreated attaches the adapter and calls update, which fills the list and jumps to the
 * entry's current tab. Tab names come from getTabList, and the nested TagDelegate draws each tab
 * as selected or normal.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.billingual

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.texttranslate.data.bean.DictBilingual
import com.evrovan.translator.texttranslate.worddetail.BaseLinkageDictFragment
import com.evrovan.translator.texttranslate.worddetail.BaseLinkageDictFragment.ModuleTagBean

import app.ui.BasePresenter
import app.translate.bilingual.BilingualListDelegate
import app.translate.report2.DictReporter

import ui.list.delegate.AdapterDelegate
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.LayoutAdapterDelegate

class BilingualBottomDialogFragment : BaseLinkageDictFragment() {

    private var mContentAdapter: BilingualListDelegate? = null


    override fun getLayoutId(): Int = R.layout.fragment_bilingual_bottom_dialog

    /**
     * When the fragment is inflated from a layout tag, it first commits a transaction that removes
     * this instance from its fragment manager and only then runs the normal inflate. Nothing is
     * removed if no fragment manager is available yet.
     */
    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        fragmentManager?.let {
            val fragmentTransaction = it.beginTransaction()
            fragmentTransaction.remove(this)
            fragmentTransaction.commit()
        }
        super.onInflate(context, attrs, savedInstanceState)
    }

    /**
     * Both RecyclerView fields are looked up here, so the tag and content getters below return
     * null until this has run.
     */
    override fun onViewHasCreated(view: View, savedInstanceState: Bundle?) {

        rlvTag = findViewById(R.id.rlvTag)
        rlvContent = findViewById(R.id.rlvContent)

        rlvContent?.adapter = mContentAdapter
        rlvContent?.layoutManager = LinearLayoutManager(view.context)

        update(data)
    }

    /**
     * Calls the base updateData before reading the data. A null entry or null dataList changes
     * nothing else. The entries are copied into a fresh list, so later changes to the source list
     * don't reach the adapter. An empty list hides the content view. Otherwise the view is shown,
     * the adapter is refilled, and the list jumps without animation to curTabIndex, for example
     * index 2 of five entries.
     */
    fun update(data: DictBilingual?) {
        updateData()
        val sourceList = data?.dataList
        if (data != null && sourceList != null) {
            val dataList = arrayListOf<DictBilingual.BilingualData>()
            sourceList.forEach {
                dataList.add(it)
            }
            if (dataList.isEmpty()) {
                rlvContent?.setVisibility(View.GONE)

            } else {
                rlvContent?.setVisibility(View.VISIBLE)
                mContentAdapter?.setData(dataList)
                mContentAdapter?.notifyDataSetChanged()
                rlvContent?.scrollToPosition(data.curTabIndex)
            }

        }
    }

    override fun getPresenter(): BasePresenter? = null


    /**
     * The adapter is created from container, so container must already be set by newInstance, or
     * reading the lateinit property throws.
     */
    override fun createRootViewDone(inflater: LayoutInflater?, viewGroup: ViewGroup?, savedInstanceState: Bundle?) {
        mContentAdapter = BilingualListDelegate(container)
    }

    /**
     * A grid with four columns, so six items fill one row of four and a second row of two.
     */
    override fun getLayoutManager(context: Context): RecyclerView.LayoutManager = GridLayoutManager(context, 4)

    lateinit var container: String

    var data: DictBilingual? = null

    override fun getListRecyclerView(): RecyclerView? = rlvContent

    /**
     * Returns one tab name per data entry, in list order, so three entries give three tabs. The
     * result is an empty list when data or its dataList is null.
     */
    override fun getTabList(): MutableList<String> {
        val list = mutableListOf<String>()
        data?.dataList?.let {
            for (i in 0 until it.size) {
                list.add(it[i].tabName)
            }
        }
        return list
    }

    override fun getTagDelegate(): AdapterDelegate<List<ModuleTagBean>> {
        return TagDelegate(container)
    }

    override fun getTagRecyclerView() = rlvTag

    override fun isScrollSmooth(): Boolean = false

    /**
     * Reports the tab shown with the entry's languages, the tab title, the fixed value "1" and the
     * original word, using an empty string when the word is null. Nothing is reported while data
     * is null.
     */
    override fun onTagClick(position: Int, title: String) {
        data?.let {
            DictReporter.INSTANCE.logTranslateCardShow(it.fromLan, it.toLan, title, "1", it.originWord ?: "")
        }

    }


    var rlvTag: RecyclerView? = null

    var rlvContent: RecyclerView? = null

    override fun onSlideToBottom() {
    }

    companion object {
        fun newInstance(data: DictBilingual, con: String): BilingualBottomDialogFragment {
            val dialog = BilingualBottomDialogFragment()
            dialog.container = con
            dialog.data = data
            return dialog
        }
    }

    class TagDelegate(con: String) : LayoutAdapterDelegate<List<ModuleTagBean>>() {
        /**
         * Returns true for every position, so this delegate renders each tag.
         */
        override fun isForViewType(list: List<ModuleTagBean>?, position: Int): Boolean {
            return true
        }

        override fun getLayoutId(): Int = R.layout.layout_bilingual_bottom_tag_item

        /**
         * The item is hidden first and shown only when the position is inside the list. With three
         * tags, position 3 stays GONE. A selected tag gets the select background and black text,
         * and any other tag gets the normal background and grey text. Text colour is set only if
         * the application instance is available. A click passes the whole list and the position to
         * itemClickListener.
         */
        override fun bindViewHolder(list: List<ModuleTagBean>?, position: Int, holder: DelegateViewHolder?, payloads: List<Any>?) {
            holder?.let { viewHolder ->
                viewHolder.itemView.apply {
                    visibility = View.GONE
                    val item = if (position in 0 until (list?.size ?: 0)) list!![position] else null
                    item?.run {

                        visibility = View.VISIBLE
                        val tvTab = findViewById<TextView>(R.id.tvBilingualBottomTag)
                        tvTab?.text = text
                        findViewById<TextView>(R.id.tvBilingualBottomTag)?.background = context.resources.getDrawable(if (isSelected) R.drawable.bg_dict_module_tab_select else R.drawable.bg_dict_module_tab_nomal)
                        SogouApplication.getInstance()?.let { context ->
                            findViewById<TextView>(R.id.tvBilingualBottomTag)?.setTextColor(
                                    if (isSelected) context.resources.getColor(R.color.black) else context.resources.getColor(R.color.color_FFA0A9A7)
                            )
                        }

                        setOnClickListener {
                            itemClickListener?.onItemClick(list, position)
                        }
                    }
                }
            }
        }
    }
}
