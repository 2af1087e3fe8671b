/*
 * Keeps a horizontal strip of tags and a scrolling content list in step, for subclasses that
 * supply both RecyclerViews and the tag titles. Tag position N is treated as list position N.
 * Clicking a tag scrolls the list to that position, and scrolling the list selects the tag at the
 * first visible list position and then scrolls the strip to it. curModulePosition holds the
 * selected tag. isScrollingToPosition stops list scrolling from changing the selection during a
 * click-driven scroll, until the list goes idle. hasReported lets onSlideToBottom fire at most
 * once per fragment instance. All wiring happens in initLinkage, which is run from onViewCreated
 * and updateData.
 */
package com.evrovan.translator.texttranslate.worddetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ocr.translate.Logger2
import app.ui.ScrollHelper
import ui.list.delegate.AdapterDelegate
import ui.list.delegate.DelegateAdapter
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.ListDelegateAdapter
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication

abstract class BaseLinkageDictFragment : BaseFragment() {

    /**
     * 切换tab时是否平滑滚动，默认开启
     */
    open fun isScrollSmooth() = true

    /**
     * Index of the selected tag. Only updateIndex changes it, and updateTagData keeps it.
     */
    private var curModulePosition = 0


    var moduleTagAdapter = ModuleTagAdapter()

    open fun getLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    open fun getTagDelegate(): AdapterDelegate<List<ModuleTagBean>> {
        return TagViewDelegate()
    }

    abstract fun getListRecyclerView(): RecyclerView?
    abstract fun getTagRecyclerView(): RecyclerView?
    abstract fun getTabList(): List<String>
    abstract fun onViewHasCreated(view: View, savedInstanceState: Bundle?)
    abstract fun onSlideToBottom()
    open fun onTagClick(position: Int, title: String) {}
    /**
     * Set by a tag click and cleared only when the list reaches SCROLL_STATE_IDLE.
     */
    private var isScrollingToPosition = false
    /**
     * Never reset in this class, so onSlideToBottom is reported once per fragment instance.
     */
    private var hasReported = false;
    /**
     * One shared instance lets initLinkage remove it before adding it, so repeated calls never
     * register it twice.
     */
    private val linkageScrollListener = LinkageScrollListener()

    /**
     * Final, so the wiring always runs before the subclass hook. If getListRecyclerView or
     * getTagRecyclerView returns null at this point, that part of the wiring is skipped until
     * updateData runs.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLinkage()
        onViewHasCreated(view, savedInstanceState)
    }

    /**
     * Re-runs all the wiring, which rebuilds the tags with the first one marked as selected.
     */
    fun updateData() {
        initLinkage()
    }

    /**
     * Rebuilds only the tag beans and keeps the current selection while it is still in range.
     * Example: with curModulePosition 3 and five titles, title 3 is marked; with two titles, none
     * is marked. An empty title list hides the strip.
     */
    fun updateTagData() {
        if (getTabList().isNotEmpty()) {
            val moduleTagBeans = ArrayList<ModuleTagBean>()
            getTabList().forEach {
                moduleTagBeans.add(ModuleTagBean(it))
            }
            if ((moduleTagBeans.size ?: 0) > curModulePosition) {
                moduleTagBeans[curModulePosition].isSelected = true
            }
            moduleTagAdapter.data = moduleTagBeans
            moduleTagAdapter.notifyDataSetChanged()
            getTagRecyclerView()?.visibility = View.VISIBLE
        } else {
            getTagRecyclerView()?.visibility = View.GONE
        }

    }

    private fun initLinkage() {
        getListRecyclerView()?.removeOnScrollListener(linkageScrollListener)
        getListRecyclerView()?.addOnScrollListener(linkageScrollListener)

        getTagRecyclerView()?.run {

            // This is set before attachDelegate below, because attachDelegate hands the delegate
            // whatever listener is held at that moment.
            moduleTagAdapter.itemClickListener = object : DelegateAdapter.OnItemClickListener<List<ModuleTagBean>> {
                override fun onItemClick(data: List<ModuleTagBean>?, position: Int) {
                    // Raised before scrolling, so the onScrolled calls this scroll causes do not
                    // move the selection to each item that passes the top.
                    isScrollingToPosition = true
                    data?.let {
                        updateIndex(position)
                        if (isScrollSmooth()) {
                            // The smooth scroll is posted, so it runs on the list's message queue
                            // after the current work.
                            getListRecyclerView()?.post {
                                getListRecyclerView()?.let {
                                    ScrollHelper.INSTANCE.smoothScrollToPosition(it, -1, position)
                                }
                            }
                        } else {
                            getListRecyclerView()?.scrollToPosition(position)
                        }
                        onTagClick(position, data.get(position).text)
                    }

                }
            }
            moduleTagAdapter.attachDelegate(getTagDelegate())
            adapter = moduleTagAdapter
            layoutManager = getLayoutManager(this.context)

            if (getTabList().isNotEmpty()) {
                val moduleTagBeans = ArrayList<ModuleTagBean>()
                getTabList().forEach {
                    moduleTagBeans.add(ModuleTagBean(it))
                }
                // The first tag starts selected, while curModulePosition is left as it was.
                if (moduleTagBeans.isNotEmpty()) {
                    moduleTagBeans[0].isSelected = true
                }
                moduleTagAdapter.data = moduleTagBeans
                moduleTagAdapter.notifyDataSetChanged()
                getTagRecyclerView()?.visibility = View.VISIBLE
            } else {
                getTagRecyclerView()?.visibility = View.GONE
            }
        }
    }

    /**
     * canScrollVertically(1) is false when nothing more lies below, so a list too short to scroll
     * also counts as at the bottom on its first onScrolled. A null list never counts as at the
     * bottom.
     */
    private fun isSlideToBottom(rv: RecyclerView?): Boolean {
        if (rv == null) return false
        if (!rv.canScrollVertically(1)) {
            //到达底部
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 根据第一个显示的参数，设置模块的选中项
     * 如果和当前选中项一样则直接返回
     */
    private fun updateIndex(position: Int) {
        // Example: moving from 0 to 2 marks bean 2, unmarks bean 0, redraws both rows and sets
        // curModulePosition to 2; 100 ms later the strip scrolls to 2. A position outside the tag
        // range, such as -1 from findFirstVisibleItemPosition on an empty list, marks no tag but
        // still becomes curModulePosition.
        if (position == curModulePosition) return
        val moduleCount = moduleTagAdapter.data
        moduleCount?.let {
            if (position >= 0 && position < moduleCount.size) {
                moduleCount[position].isSelected = true
            }
            if (curModulePosition >= 0 && curModulePosition < moduleCount.size) {
                moduleCount[curModulePosition].isSelected = false
            }
            moduleTagAdapter.notifyItemChanged(position)
            moduleTagAdapter.notifyItemChanged(curModulePosition)
            curModulePosition = position
            //延时将tab滚动到选中项
            getTagRecyclerView()?.postDelayed(object : Runnable {
                override fun run() {
                    // The strip is scrolled only once the tag list has a layout manager.
                    if ((getTagRecyclerView()?.layoutManager as LinearLayoutManager?) != null) {
                        getTagRecyclerView()?.let {
                            ScrollHelper.INSTANCE.smoothScrollToPosition(it, -1, position)
                        }
                    }
                }
            }, 100)
        }
    }

    /**
     * 滚动联动
     * 对应到tab上的模块会选中
     * 然后对应的模块自动滚到可视区域
     *
     */
    inner class LinkageScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The bottom check comes before the click guard, so the bottom is reported even during
            // a scroll started by a tag tap.
            if (isSlideToBottom(recyclerView)) {
                if (!hasReported) {
                    onSlideToBottom()
                    hasReported = true
                }
            }
            if (isScrollingToPosition) return//滚动是点击tab触发的
            getTagRecyclerView()?.run {
                // The content list decides the selection: the index of its first visible item
                // becomes the tag index.
                val topItem = getListRecyclerView()?.layoutManager as? LinearLayoutManager
                topItem?.let {
                    val firstVisiblePosition = topItem.findFirstVisibleItemPosition()
                    Logger2.logErrorWithTag("linkage", "cur = $firstVisiblePosition,curModule = $curModulePosition")
                    updateIndex(firstVisiblePosition)
                    // This is queued on every onScrolled call, so a fling posts many of them. Each
                    // one reads the list's first visible position when it runs, 100 ms later, and
                    // scrolls the tag strip there.
                    postDelayed(ScrollToFirstVisibleRunnable(topItem, this@run, this@LinkageScrollListener), 100)
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The list goes idle at the end of both click-driven and user-driven scrolls, so
            // scrolling the list updates the tags again afterwards.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrollingToPosition = false
            }
        }

        /**
         * manager belongs to the content list, while view is the tag strip being scrolled.
         */
        inner class ScrollToFirstVisibleRunnable(private val manager: LinearLayoutManager, private val view: RecyclerView, private val listener: LinkageScrollListener) : Runnable {
            override fun run() {
                ScrollHelper.INSTANCE.smoothScrollToPosition(view, -1, manager.findFirstVisibleItemPosition())
            }
        }
    }

    class ModuleTagBean(val text: String, var isSelected: Boolean = false) {
        /**
         * Equality covers isSelected as well as text, so the same title compares unequal once its
         * selection changes. hashCode follows the same two fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ModuleTagBean) return false
            if (text != other.text) return false
            if (isSelected != other.isSelected) return false
            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + if (isSelected) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ModuleTagBean(text=$text, isSelected=$isSelected)"
        }
    }

    class TagViewDelegate : AdapterDelegate<List<ModuleTagBean>>() {
        /**
         * Returns true for every position, so this delegate handles every row of the adapter.
         */
        override fun isForViewType(data: List<ModuleTagBean>?, position: Int) = true

        override fun createViewHolder(parent: ViewGroup?): DelegateViewHolder {
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.dict_list_module_tag, parent, false)
            return DelegateViewHolder(itemView)
        }

        override fun bindViewHolder(data: List<ModuleTagBean>?, position: Int, holder: DelegateViewHolder
        ?, payloads: List<Any>?) {
            holder?.let {
                // The row is hidden first, so a recycled row with no item at this position stays
                // hidden.
                holder.itemView.visibility = View.GONE
                val item = data?.get(position)
                item?.let {
                    holder.itemView.visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDictModuleTag)?.text = item.text
                    val app = SogouApplication.getApplication()
                    app?.run {
                        // Selected tags use c_333333 and the others c_999999. The color is applied
                        // only when SogouApplication.getApplication returns an instance.
                        holder.itemView.findViewById<TextView>(R.id.tvDictModuleTag)?.setTextColor(resources.getColor(if (item.isSelected) R.color
                                .c_333333 else R.color.c_999999))
                    }

                    holder.itemView.setOnClickListener {
                        // This is the delegate's own itemClickListener, which
                        // ModuleTagAdapter.attachDelegate sets.
                        itemClickListener?.onItemClick(data, position)
                    }
                }
            }
        }
    }

    class ModuleTagAdapter : ListDelegateAdapter<List<ModuleTagBean>>() {
        /**
         * Clearing before adding leaves a single delegate registered, so repeated initLinkage
         * calls replace it instead of stacking delegates.
         */
        fun attachDelegate(delegate: AdapterDelegate<List<ModuleTagBean>>) {
            delegate.setItemClickListener(this.itemClickListener)
            delegatesManager.clear()
            delegatesManager.addDelegate(delegate)
        }
    }


}
