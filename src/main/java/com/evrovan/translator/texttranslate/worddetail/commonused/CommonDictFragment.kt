/*
 * Shows one dictionary's entries for a word as a RecyclerView list with optional tabs, and logs
 * viewing time and interaction events. createFragment builds the fragment, registers it with
 * EventBus and picks a full or lite delegate adapter by dictionary name. loadData later fills that
 * adapter once from the DictBean, and EventBus events for module order and baike data reverse or
 * rebuild the list. For "常用" from English, a section-order bean is appended last and an icon opens
 * ModuleOrderAdjustActivity. Visibility and lifecycle callbacks start and stop a seconds timer,
 * and the elapsed time is reported per dictionary name and language pair.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.translate.bean.BaikeHolder
import app.translate.report2.DictReporter
import app.translate.report2.TextTranslateReporter
import app.dict.popup.SearchEventReporter
import app.ui.BasePresenter
import app.util2.EventBusHelper
import app.util2.StringUtils
import app.util2.ThreadUtils
import app.worddetail.delegates.FullDelegateSet
import app.worddetail.delegates.LiteDelegateSet
import app.worddetail.delegates.ModuleOrderChangedEvent
import app.worddetail.delegates.ModuleOrderManager
import app.texttranslate.worddetail.sectionorder.AdjustSectionOrderBean
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.data.bean.DictBean
import com.evrovan.translator.texttranslate.worddetail.BaseLinkageDictFragment
import dict.aiexplain.AiCalcDataBean
import org.greenrobot.eventbus.Subscribe
import ui.list.delegate.ListDelegateAdapter

class CommonDictFragment : BaseLinkageDictFragment() {
    companion object {
        /**
         * EventBus registration happens here, before the fragment is attached, so events can
         * arrive before its view exists. The handlers therefore check whether listAdapter is
         * initialized, and onDestroy unregisters. A fragment built with the plain constructor
         * never gets listAdapter, so loadData, initView and both event handlers leave its list
         * untouched.
         */
        fun createFragment(dictBean: DictBean, needNav: Boolean): CommonDictFragment {
            val fragment = CommonDictFragment()
            if (!EventBusHelper.isRegistered(fragment)) {
                EventBusHelper.register(fragment)
            }
            // "常用" gets FullDelegateSet and every other name gets LiteDelegateSet. Both receive
            // "1" when needNav is true and "2" otherwise.
            fragment.listAdapter =
                if (dictBean.dict_name == "常用") FullDelegateSet(if (needNav) "1" else "2") else LiteDelegateSet(
                    if (needNav) "1" else "2"
                )
            fragment.dictBean = dictBean
            fragment.needNav = needNav
            return fragment
        }
    }

    var dictBean: DictBean? = null
    /**
     * Set once loadData has filled the adapter and never reset here, so later loadData calls do
     * nothing.
     */
    var dataLoaded = false
    /**
     * Start of the current visible period, in whole seconds since the epoch; 0 means no period is
     * running.
     */
    var startTime: Long = 0
    /**
     * True selects DictReporter and TextTranslateReporter events and keeps the tag list. False
     * selects SearchEventReporter events and, for "常用", hides the tags.
     */
    var needNav: Boolean = true
    private lateinit var listAdapter: ListDelegateAdapter<List<AbsDictDataBean>>

    /**
     * Becoming visible reports the dictionary view, starts timing and reports tabs; becoming
     * hidden stops timing and reports the elapsed time. onResume repeats the timing and tab steps
     * but not dictShowReport.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            dictShowReport()
            startTimeCount()
            tabShowReport()
        } else {
            endTimeCount()
        }
    }

    override fun onResume() {
        super.onResume()
        // If the visible hint has already started a period, this call restarts it from now,
        // because startTime is simply overwritten.
        startTimeCount()
        tabShowReport()
    }

    override fun onPause() {
        super.onPause()
        endTimeCount()
    }

    private fun startTimeCount() {
        // Without a DictBean no period starts, so a later endTimeCount reports nothing.
        dictBean?.let {
            startTime = System.currentTimeMillis() / 1000
        }
    }

    private fun endTimeCount() {
        // The check stops a report when no period was started. Because startTime is then cleared,
        // a second stop from both onPause and a hidden hint reports only once.
        if (startTime > 0) {
            val curStoptime = System.currentTimeMillis() / 1000
            // Duration is a difference of truncated seconds; a start at 1000 s and a stop at 1042
            // s report 42. Only en→zh-CHS for six names and zh-CHS→en for "常用" are reported; other
            // pairs and names just end the period.
            dictBean?.run {
                when {
                    from == "en" && to == "zh-CHS" -> {
                        when (dict_name) {
                            "中考" -> DictReporter.INSTANCE.logTimedPageTap(
                                curStoptime - startTime,
                                originWord ?: ""
                            )
                            "高考" -> DictReporter.INSTANCE.logTimedPageOpen(
                                curStoptime - startTime,
                                originWord ?: ""
                            )
                            "考研" -> DictReporter.INSTANCE.logTimedPageClose(
                                curStoptime - startTime,
                                originWord ?: ""
                            )
                            "四级" -> DictReporter.INSTANCE.logTimedQuery(
                                curStoptime - startTime,
                                originWord ?: ""
                            )
                            "六级" -> DictReporter.INSTANCE.logTimedQueryEnd(
                                curStoptime - startTime,
                                originWord ?: ""
                            )
                            "常用" -> DictReporter.INSTANCE.logTimedQueryPause(
                                curStoptime - startTime,
                                originWord ?: ""
                            )
                            else -> {
                            }
                        }
                    }
                    to == "en" && from == "zh-CHS" -> {
                        when (dict_name) {
                            "常用" -> DictReporter.INSTANCE.logTimedQueryResume(
                                curStoptime - startTime,
                                originWord ?: ""
                            )
                        }
                    }
                }
            }
            // Cleared even when nothing was reported, so the next report needs a new
            // startTimeCount.
            startTime = 0
        }

    }

    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {

    }

    override fun getPresenter(): BasePresenter?
        = null
    override fun getLayoutId(): Int
        = R.layout.fragment_common_dict_layout

    @Subscribe
    fun onModuleOrderChange(event: ModuleOrderChangedEvent) {
        // The adapter's list is reversed in place and the base class's updateData is then called,
        // so a second event restores the first order. A null list skips the reverse but still
        // notifies.
        if (!::listAdapter.isInitialized) return
        val adapter = listAdapter
        (adapter.data as MutableList<AbsDictDataBean>?)?.reverse()
        adapter.notifyDataSetChanged()
        updateData()
    }

    override fun onViewHasCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * Call after createFragment. Without listAdapter it returns before setting dataLoaded, so a
     * later call can still load.
     */
    fun loadData() {
        if (!::listAdapter.isInitialized) {
            return
        }

        if (!dataLoaded) {

            // Dictionaries other than 常用 get a delayed refresh. 常用 gets the order bean, but only
            // when the source is en.
            if (dictBean?.dict_name != "常用") {
                // toMutableList makes a copy, so later reversals change only the adapter's
                // list.
                listAdapter.data = dictBean?.getAbsDictBeanList()?.toMutableList()
                // Refresh the list once more after a short delay
                ThreadUtils.postDelayed(object : Runnable {
                    // This runs 300 ms after the list is set and keeps the current order.
                    override fun run() {
                        // Any exception from the delayed refresh is caught and dropped.
                        try {
                            listAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                        }
                    }
                }, 300)
            } else {
                // The copy is shown at once, and the order bean is appended only when the source
                // language is "en", whatever the target.
                listAdapter.data = dictBean?.getAbsDictBeanList()?.toList()?.toMutableList()
                listAdapter.notifyDataSetChanged()
                if (dictBean?.from == "en") {
                    appendModuleOrder()
                }
            }
            dataLoaded = true
        }
    }

    /**
     * Only for "常用", the adapter's list is rebuilt from the DictBean. This drops any order bean or
     * reversal applied earlier, and the order bean is then re-added when the source is "en".
     * dataLoaded is neither checked nor set, so a later loadData still replaces the list.
     */
    @Subscribe
    fun onBaikeDataUpdate(event: BaikeHolder) {
        if (!::listAdapter.isInitialized) {
            return
        }
        if (dictBean?.dict_name == "常用") {
            listAdapter.data = dictBean?.getAbsDictBeanList()?.toList()?.toMutableList()
            if (dictBean?.from == "en") {
                appendModuleOrder()
            }

            // count is the number of baike sources present, from 0 to 2.
            var count = 0
            if (event.baike?.yyBaike != null) {
                count++
            }

            if (event.baike?.sogouBaike != null) {
                count++
            }
            // Refresh only the range holding the baike entries that arrived
            listAdapter.notifyItemRangeChanged(
                listAdapter.itemCount - count - 1,
                count
            )
            // Tag data is refreshed only when tags are in use.
            if (needNav) {
                updateTagData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    /**
     * view!! throws if this is called before the view is created or after it is destroyed, so both
     * getters need a live view.
     */
    override fun getListRecyclerView(): RecyclerView? {
        return view!!.findViewById(R.id.rlCommonUsedList)
    }

    override fun getTagRecyclerView(): RecyclerView? {
        return view!!.findViewById(R.id.rlCommonUsedTags)
    }

    private fun setOrderAdjustEntryState() {
        dictBean?.let { dict ->
            val ivAdjust = view!!.findViewById<ImageView>(R.id.ivCommonUsedOrderAdjust)
            if (ivAdjust != null) {
                // The icon stays visible only for "常用" from en to zh-CHS, and that case is logged
                // each time this runs; every other dictionary hides it.
                val isRecentEnglish =
                    dict.dict_name == "常用" && dict.from == "en" && dict.to == "zh-CHS"
                if (isRecentEnglish) {
                    dict.originWord?.let {
                        DictReporter.INSTANCE.logHistoryQueryClear(it)
                    }
                }
                ivAdjust.visibility = if (isRecentEnglish) View.VISIBLE else View.GONE
            }
        }
    }

    private fun appendAiDescription() {
        if (!::listAdapter.isInitialized) return
        val adapter = listAdapter
        val dataSource = adapter.data as MutableList<AbsDictDataBean>?
        if (dataSource != null) {
            val item = AiCalcDataBean()
            item.setNote(dictBean?.direction_info?.description)
            dataSource.add(0, item)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The pager loads the first tab before its view exists; the entry icon is then shown by
     * initView. The entry icon is made visible even when no order bean is added.
     */
    private fun appendModuleOrder() {
        // The icon is set visible before the adapter check, so it shows even when the list cannot
        // be changed. A null view skips this step silently.
        val entry = view?.findViewById<ImageView>(R.id.ivCommonUsedOrderAdjust)
        entry?.visibility = View.VISIBLE
        if (!::listAdapter.isInitialized) return
        val adapter = listAdapter
        val dataSource = adapter.data
        var hasVisibleParts = false
        var hasAdjBean = false
        if (dataSource != null) {
            // Every item is scanned. hasVisibleParts is set if any tag appears in
            // ModuleOrderManager.moduleOrder, and hasAdjBean is set if an order bean is already
            // present.
            for (i in dataSource.indices) {
                if (ModuleOrderManager.moduleOrder.contains(dataSource[i].getTag())) {
                    hasVisibleParts = true
                }
                if (dataSource[i] is AdjustSectionOrderBean) {
                    hasAdjBean = true
                }
            }
        }
        // The order bean is added at most once, and only when some item's tag is in
        // ModuleOrderManager.moduleOrder. Adding puts it last and keeps the order of the other
        // items, so tab i still leads to item i.
        if (hasVisibleParts) {
            if (!hasAdjBean) {
                val list = adapter.data as MutableList<AbsDictDataBean>?
                if (list != null) {
                    val item = AdjustSectionOrderBean()
                    item.originWord = dictBean?.originWord
                    list.add(item)
                }
            }
            // The adapter is notified even when the bean was already there, but not when no tag
            // matched.
            adapter.notifyDataSetChanged()
        }
    }


    private fun initView() {
        val activity = activity
        if (activity != null) {
            // The adapter is attached only if createFragment set it, with a vertical, non-reversed
            // layout manager.
            if (::listAdapter.isInitialized) {
                view!!.findViewById<RecyclerView>(R.id.rlCommonUsedList)?.run {
                    layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    adapter = listAdapter
                }
            }

            view!!.findViewById<ImageView>(R.id.ivCommonUsedOrderAdjust)?.run {
                // A click logs the word when it is present, then opens ModuleOrderAdjustActivity
                // from the host activity captured above.
                setOnClickListener {
                    dictBean?.originWord?.let {
                        DictReporter.INSTANCE.logHistoryQueryOpen(it)
                    }
                    ModuleOrderAdjustActivity.start(activity)
                }
            }
        }

        // Without navigation, "常用" hides its tag list; other dictionaries keep theirs.
        if (!needNav && dictBean?.dict_name == "常用") {
            getTagRecyclerView()?.run {
                visibility = View.GONE
            }
        }
        // This applies the stricter visibility rule last. A later appendModuleOrder call can still
        // make the icon visible for any "en" source, whatever the target.
        setOrderAdjustEntryState()
    }


    /**
     * The click goes to DictReporter or SearchEventReporter depending on needNav. When the word is
     * known, one more event is logged for each en↔zh-CHS direction; other pairs add nothing.
     */
    override fun onTagClick(position: Int, title: String) {
        dictBean?.run {
            if (needNav) {
                DictReporter.INSTANCE.logDictTabReorder(dict_name, title, originWord ?: "")
            } else {
                SearchEventReporter.INSTANCE.reportEvent2054(dict_name, title, originWord ?: "")
            }
            originWord?.let {
                when {
                    from == "en" && to == "zh-CHS" -> {
                        DictReporter.INSTANCE.logTabNameQueryOpen(title, it)
                    }
                    from == "zh-CHS" && to == "en" -> {
                        DictReporter.INSTANCE.logTabNameQueryClose(title, it)
                    }
                }
            }
        }
    }

    /**
     * Tags come from the DictBean's list, not the adapter's, so the appended order bean and any
     * reversal never become tabs. Fewer than two tags give no tabs, and exactly the pair "英英词典"
     * and "百科" gives none either. Adding a third tag keeps all three.
     */
    override fun getTabList(): List<String> {
        val list = ArrayList<String>()
        dictBean?.getAbsDictBeanList()?.toList()?.let {
            for (i in it.indices) {
                list.add(it[i].getTag())
            }
        }
        if (list.size < 2) {
            list.clear()
        }
        if (list.size == 2 && list.contains("英英词典") && list.contains("百科")) {
            list.clear()
        }
        return list
    }

    /**
     * All reporting is skipped when getTabList returns no tags, so dictionaries that have no tabs
     * log nothing here.
     */
    private fun tabShowReport() {
        dictBean?.let {
            if (getTabList().isNotEmpty()) {
                if (needNav) {
                    DictReporter.INSTANCE.logDictTabHide(it.dict_name, it.originWord ?: "")
                } else {
                    SearchEventReporter.INSTANCE.reportEvent2053(
                        it.dict_name,
                        it.originWord ?: ""
                    )
                }
                it.originWord?.let { word ->
                    when {
                        it.from == "en" && it.to == "zh-CHS" -> DictReporter.INSTANCE.logLanguageSwitch(word)
                        it.from == "zh-CHS" && it.to == "en" -> DictReporter.INSTANCE.logLanguageList(word)
                    }
                }
            }
        }
    }

    /**
     * Only the five exam names are reported; "常用" and any other name log nothing. This runs only
     * when setUserVisibleHint receives true.
     */
    private fun dictShowReport() {
        dictBean?.run {
            when (dict_name) {
                "四级" -> {
                    DictReporter.INSTANCE.logInputClear(originWord ?: "")
                }
                "高考" -> {
                    DictReporter.INSTANCE.logPageShare(originWord ?: "")
                }
                "考研" -> {
                    DictReporter.INSTANCE.logPageRefresh(originWord ?: "")
                }
                "中考" -> {
                    DictReporter.INSTANCE.logPageExpand(originWord ?: "")

                }
                "六级" -> {
                    DictReporter.INSTANCE.logSuggestShow(originWord ?: "")
                }
            }
        }
    }

    /**
     * For seven names, the word count of originWord is reported with an event specific to that
     * name, and needNav picks TextTranslateReporter or SearchEventReporter. Nothing is sent when
     * originWord is null or the name is not listed.
     */
    override fun onSlideToBottom() {
        dictBean?.run {
            when (dict_name) {
                "四级" -> {
                    if (needNav) {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            TextTranslateReporter.getInstance().reportCount2013(wordNum, it)
                        }
                    } else {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            SearchEventReporter.INSTANCE.reportEvent2029(wordNum, it)
                        }
                    }

                }
                "常用" -> {

                    if (needNav) {
                        originWord?.let { word ->
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            TextTranslateReporter.getInstance().reportCount2010(wordNum, word)
                        }
                    } else {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            SearchEventReporter.INSTANCE.reportEvent2020(wordNum, it)
                        }
                    }
                }
                "六级" -> {
                    if (needNav) {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            TextTranslateReporter.getInstance().reportCount2014(wordNum, it)
                        }
                    } else {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            SearchEventReporter.INSTANCE.reportEvent2032(wordNum, it)
                        }
                    }
                }
                "牛津" -> {
                    if (needNav) {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            TextTranslateReporter.getInstance().reportCount2011(wordNum, it)
                        }
                    } else {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            SearchEventReporter.INSTANCE.reportEvent2023(wordNum, it)
                        }
                    }
                }
                "高考" -> {
                    if (needNav) {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            TextTranslateReporter.getInstance().reportCount2012(wordNum, it)
                        }
                    } else {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            SearchEventReporter.INSTANCE.reportEvent2026(wordNum, it)
                        }
                    }
                }
                "中考" -> {
                    if (needNav) {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            TextTranslateReporter.getInstance().reportCount2015(wordNum, it)
                        }
                    } else {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            SearchEventReporter.INSTANCE.reportEvent2044(wordNum, it)
                        }
                    }
                }
                "考研" -> {
                    if (needNav) {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            TextTranslateReporter.getInstance().reportCount2016(wordNum, it)
                        }
                    } else {
                        originWord?.let {
                            val wordNum = StringUtils.countWords(dictBean?.originWord)
                            SearchEventReporter.INSTANCE.reportEvent2052(wordNum, it)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

}
