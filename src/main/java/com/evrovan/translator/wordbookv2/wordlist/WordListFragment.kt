/*
 * Renders one word book's words as a list split across three tabs and lets the user filter, sort,
 * select, move, copy, delete and review them. The fragment is the view side of
 * WordBookReviewPresenter: tab changes, refreshes and button taps call into mPresenter, which
 * answers through the WordBookView callbacks such as showALlWordList, showTodayReviewList and the
 * success and failure hooks. Each list callback first checks that its tab is still selected, then
 * fills WordListAdapter with a sorted copy and restores that tab's scroll position from
 * scrollPositionMap. The state shared across methods is the edit flag, the adapter's single data
 * list and the per-tab scroll map. The sort type, display style, filter selection and All-tab
 * scroll position are saved per book through ShowStyleStore in onDestroyView and read back in
 * initShowStyle.
 */
package com.evrovan.translator.wordbookv2.wordlist

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.baseui.widgets.tab.SogouTabLayout
import com.google.android.material.tabs.TabLayout
import com.evrovan.translator.R
import com.evrovan.translator.wordbook.WordBookSettingActivity
import com.evrovan.translator.wordbookv2.WordBookActivity
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import com.evrovan.translator.wordbookv2.entry.WordBookOperateView
import com.evrovan.translator.wordbookv2.recommend.RecommendBookFragment
import com.evrovan.translator.wordbookv2.recommend.RecommendBookListAdapter
import com.evrovan.translator.wordbookv2.review.ReviewActivity
import com.evrovan.translator.wordstudy.WordCardV2Activity

import app.display.SystemUtils
import app.wordbook.sync.WordSyncManager
import app.review.schedule.ReviewItemHolder
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookSelection
import app.wordbook.sync2.WordReviewState
import app.wordbook.operate.ReportPlaceholder
import app.wordbook.operate.WordBookActions
import app.wordbook.operate.WordBookReviewPresenter
import app.wordbook.operate.WordBookView
import app.wordbook.operate.ShowStyleStore
import app.wordbook.operate.WordbookReporter
import wordbook.list.ui.SelectAdapter
import wordbook.list.ui.WordListAdapter
import app.report.wordbook.TranslateEventReporter
import app.ui.BasePresenter
import ocr.translate.Logger2
import app.util2.ThreadUtils

import org.greenrobot.eventbus.Subscribe

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.Locale

/**
 * Expects its arguments from newInstance. Behaviour branches on bookType throughout: type 2 sends
 * analytics to TranslateEventReporter and other types to WordbookReporter. Type 0 copies words to
 * other books instead of moving them, hides single-word delete and hides select-all. Only type 1
 * reacts to the event-bus events.
 */
class WordListFragment : BaseFragment(), WordBookView {

    companion object {

        /**
         * Bundle keys written by newInstance and read back in initParams. The string values only
         * need to match between the put and get calls; a key that is not found yields Bundle's
         * default of 0 for ints and null for the name.
         */
        private const val DATA_KEY_ID = "DATA_KEY_ID"
        private const val DATA_KEY_TYPE = "DATE_KEY_TYPE"
        private const val DATA_KEY_UPDATE_VERSION = "DATA_KEY_UPDATE_VERSION"
        private const val DATA_KEY_NAME = "DATA_KEY_NAME"
        private const val DATA_KEY_WORD_COUNT = "DATA_KEY_WORD_COUNT"

        /**
         * Turns createTime into the day string used as the group key in the default sort for books
         * whose type is not 0. It lives in the companion object, so all instances share one
         * formatter.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

        /**
         * Packs the book identity into the fragment arguments, which Android keeps across fragment
         * recreation. A null or empty name leaves initParams on the default bookName.
         */
        fun newInstance(
            id: Int, type: Int, updateVersion: Int,
            name: String?, wordCount: Int
        ): WordListFragment {
            return WordListFragment().apply {
                arguments = Bundle().apply {
                    putInt(DATA_KEY_ID, id)
                    putInt(DATA_KEY_TYPE, type)
                    putInt(DATA_KEY_UPDATE_VERSION, updateVersion)
                    putString(DATA_KEY_NAME, name)
                    putInt(DATA_KEY_WORD_COUNT, wordCount)
                }
            }
        }

        /**
         * Newest first by creation time. For createTime 100 and 200, compare(item100, item200) is
         * 200.compareTo(100) = 1, so the 200 item is placed first. A missing word or time counts
         * as 0 and sinks to the end.
         */
        private val ByNormalizedIdComparator: Comparator<WordReviewState> =
            object : Comparator<WordReviewState> {
                override fun compare(o1: WordReviewState, o2: WordReviewState): Int {
                    return (o2.currentWord?.createTime
                        ?: 0L).compareTo(o1.currentWord?.createTime ?: 0L)
                }
            }

        /**
         * Groups by unit, then orders alphabetically within a unit, ignoring case. Units compare
         * as plain strings. Two words in the same unit, "Banana" and "apple", compare as "banana"
         * against "apple", so apple comes first. Missing units and words count as empty strings,
         * which sort before any non-empty value.
         */
        private val ByLongValueComparator: Comparator<WordReviewState> =
            object : Comparator<WordReviewState> {
                override fun compare(o1: WordReviewState, o2: WordReviewState): Int {
                    return if ((o1.currentWord?.unit ?: "") == (o2.currentWord?.unit
                            ?: "")
                    ) (o1.currentWord?.word ?: "").lowercase()
                        .compareTo((o2.currentWord?.word ?: "").lowercase())
                    else (o1.currentWord?.unit
                        ?: "").compareTo(o2.currentWord?.unit ?: "")
                }
            }
        /**
         * Orders by nextReviewStage descending by subtracting stages. Stage 3 against stage 5
         * gives 5 - 3 = 2, so the stage-5 word is placed first. A missing word or stage counts as
         * 0.
         */
        private val ByIntCountComparator: Comparator<WordReviewState> =
            object : Comparator<WordReviewState> {
                override fun compare(o1: WordReviewState, o2: WordReviewState): Int {
                    return (o2.currentWord?.nextReviewStage
                        ?: 0) - (o1.currentWord?.nextReviewStage ?: 0)
                }
            }

        /**
         * Orders by nextReviewIntervalDay ascending; on equal intervals the later nextReviewTime
         * comes first. Intervals 1 and 4 give 1 - 4 = -3, so the 1-day word leads. Two 1-day words
         * with times 500 and 900 put the 900 one first.
         */
        private val ByTimestampComparator: Comparator<WordReviewState> =
            object : Comparator<WordReviewState> {
                override fun compare(o1: WordReviewState, o2: WordReviewState): Int {
                    return if ((o1.currentWord?.nextReviewIntervalDay
                            ?: 0) == (o2.currentWord?.nextReviewIntervalDay
                            ?: 0)
                    ) {
                        (o2.currentWord?.nextReviewTime
                            ?: 0L).compareTo(o1.currentWord?.nextReviewTime ?: 0L)
                    } else {
                        (o1.currentWord?.nextReviewIntervalDay
                            ?: 0) - (o2.currentWord?.nextReviewIntervalDay ?: 0)
                    }
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wordbook_list

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Filled in initParams. Bundle.getInt returns 0 for a missing key, so bookId and bookType
     * become null only when the fragment has no arguments at all. In that case the initializer
     * value 1 of bookType is overwritten with null, which is why most reads use bookType ?: 1.
     */
    private var bookId: Int? = null
    private var bookType: Int? = 1
    private var updateVersion: Int = -1
    /**
     * Replaced only by a non-empty name argument. Together with bookId it is the key for
     * ShowStyleStore, and it is passed in most report calls.
     */
    private var bookName: String = "我的单词本"
    private var wordCount = 0

    //列表相关
    private val letterOtherTag = "#"
    /**
     * One adapter serves all three tabs. Each show*List callback clears and refills its data list,
     * and initEditStatus sets the per-item position field that switches items between browse and
     * edit.
     */
    private val mAdapter = WordListAdapter()

    /**
     * First visible item per tab, keyed by tab text, so these keys must equal the texts in
     * arrayTab. The scroll listener writes an entry when scrolling stops and scrollToLastPosition
     * reads it. Only the mTabWordsAll entry is persisted and restored through ShowStyleStore; a
     * sort change resets it to 0.
     */
    private var scrollPositionMap = hashMapOf(
        "今日复习" to 0,
        "全部" to 0,
        "无需复习" to 0,
    )

    //过滤相关
    private val mFilterSelectColor: Int = Color.parseColor("#04BA69")
    /**
     * Colors for the filter label, applied in dismissBottomContainer: the select color when the
     * filter view has any language chosen, the unselect color otherwise.
     */
    private val mFilterUnSelectColor: Int = Color.parseColor("#333333")

    //状态
    private var mEditStatus = false
    /**
     * Set once the hint animation in updateReviewState has been scheduled and never cleared, so
     * the hint plays at most once per fragment instance.
     */
    private var mBottomAnimShow = false
    /**
     * Toggled by the select-all row, and recomputed in updateSelectCountUi by comparing the
     * selected count with the list size.
     */
    private var mIsSelectAll = false

    /**
     * Count from the last updateReviewState call that took its plain "to review" branch. It is
     * only read when reporting a tap on the review container for type-2 books.
     */
    private var mReviewCount = 0

    //数据
    private var dataList: MutableList<WordReviewState> = mutableListOf()

    //底部wordbook
    private val mSelectAdapter: SelectAdapter = SelectAdapter().apply { data = mutableListOf() }

    //创建单词本
    private val mCreateSelfBookController: WordBookOperateView.WordBookOperateController =
        object : WordBookOperateView.WordBookOperateController {
            override fun getTitle(): String {
                return activity?.resources?.getString(R.string.p07a_create_book_title) ?: ""
            }

            override fun isCheckBoxVisible(): Boolean {
                return true
            }

            override fun getCheckBoxText(): String {
                return activity?.resources?.getString(R.string.p07a_create_book_move_words) ?: ""
            }

            override fun onConfirm(inputContent: String, isCheckBoxSelected: Boolean) {
                dismissCreateBookView()
                mPresenter.updateBookName(inputContent, isCheckBoxSelected)
            }

            override fun onCancel(inputContent: String, isCheckBoxSelected: Boolean) {
                dismissCreateBookView()
            }
        }

    //presenter
    private val mPresenter: WordBookActions = WordBookReviewPresenter(this)

    /**
     * initParams must run before initView, because the view setup reads bookType and bookName when
     * choosing labels, visibility and reports.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParams()
        initView()
    }

    /**
     * Wires every click and callback on the inflated layout. initTab selects the All tab and so
     * already fires onTabSelected. initShowStyle runs last, so the restored sort type and scroll
     * position are in the views before onResume calls refresh.
     */
    private fun initView() {
        //tab
        initTab()

        //初始化编辑
        initEditStatus()

        //初始化单词列表
        initWordsList()

        //初始化选择书本
        initSelectBookView()

        //复习完成布局
        initReviewCompleteView()

        //选择单词
        view?.findViewById<RelativeLayout>(R.id.rlWordBookListSelectWords)?.setOnClickListener {
            // Flips between browsing and multi-select; initEditStatus redraws the items and swaps
            // the bottom bars. Only entering edit mode is reported.
            mEditStatus = !mEditStatus
            initEditStatus()
            if (mEditStatus) {
                if (bookType != 2) {
                    WordbookReporter.instance.reportWordbookRename(
                        bookName,
                        if (bookType == 0) "3" else "2"
                    )
                } else {
                    TranslateEventReporter.instance.reportEvent3113()
                }
            }
        }

        //create self book
        view?.findViewById<WordBookOperateView>(R.id.ovWordListCreateBookView)
            ?.setController(mCreateSelfBookController)

        //完成选择单词
        view?.findViewById<TextView>(R.id.tvWordListWordsSelectComplete)?.setOnClickListener {
            // Leaves edit mode through the same initEditStatus path; only type-2 books report it.
            mEditStatus = false
            initEditStatus()
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3121()
            }
        }

        //选择全部
        view?.findViewById<RelativeLayout>(R.id.rlWordListSelectAll)?.setOnClickListener {
            // Flips the flag first, then asks the adapter to select or clear every item. The icon
            // is redrawn only by updateSelectAllBtn, which updateSelectCountUi calls.
            mIsSelectAll = !mIsSelectAll
            if (mIsSelectAll) {

                if (bookType == 2) {
                    TranslateEventReporter.instance.reportEvent3118()
                }
                mAdapter.selectAll()
            } else {
                mAdapter.deselectAll()
            }
        }

        //显示筛选
        view?.findViewById<RelativeLayout>(R.id.rlWordBookListFilter)?.setOnClickListener {
            showFilterView()
        }

        //展示方式
        view?.findViewById<WordListShowStyleView>(R.id.wsWordListShowStyle)?.run {
            // The show-style view receives the book type, with 1 as the fallback, and the book
            // name before its listener is attached.
            this.bookType = this@WordListFragment.bookType ?: 1
        }

        //展示方式
        view?.findViewById<WordListShowStyleView>(R.id.wsWordListShowStyle)?.bookName = bookName

        view?.findViewById<WordListShowStyleView>(R.id.wsWordListShowStyle)
            ?.mOnSelectImpl = (object : WordListShowStyleView.OnSelectListener {
                // Passes the selected index to the adapter, copies the view's selected title into
                // the label and closes the bottom sheet.
                override fun onSelect(position: Int) {
                    mAdapter.setPosition(position)
                    view?.findViewById<TextView>(R.id.tvWordBookListShowStyle)?.run {
                        text = view?.findViewById<WordListShowStyleView>(R.id.wsWordListShowStyle)
                            ?.getSelectTitle()
                    }
                    dismissBottomContainer()
                }
            })

        //筛选view
        view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)
            ?.mOnConfirmImpl = (object : WordListFilterView.OnConfirmListener {
                // The chosen list is not used here. showContentData reloads the current tab, and
                // filterList later reads the selection back from the filter view itself.
                override fun onConfirm(curSelectList: List<String>) {
                    showContentData()
                    dismissBottomContainer()
                }
            })

        //排序view
        bookType?.let { view?.findViewById<WordListSortView>(R.id.wsvWordListSort)?.setDataType(it) }

        //排序
        view?.findViewById<WordListSortView>(R.id.wsvWordListSort)
            ?.setOnSelectImpl(object : WordListSortView.OnSortTypeListener {
                // Saves study info under the book id and updates the sort label. It resets the
                // All-tab scroll entry to 0 so the reordered list starts at the top, reloads the
                // current tab and closes the sheet. The rank switch is reported as 2 for "字母排序"
                // and 1 for anything else.
                override fun onSortTypeSelected(selectSortType: String) {
                    if (bookType == 2) {
                        when {
                            selectSortType == "默认排序" -> {
                                TranslateEventReporter.instance.reportEvent3108()
                            }
                            selectSortType == "字母排序" -> {
                                TranslateEventReporter.instance.reportEvent3109()
                            }
                        }
                    }
                    bookId?.run {
                        WordCardV2Activity.saveStudyInfo(bookName, this)
                    }
                    view?.findViewById<TextView>(R.id.tvWordListSort)?.run {
                        text = view?.findViewById<WordListSortView>(R.id.wsvWordListSort)
                            ?.getSelectSortType()
                    }

                    scrollPositionMap[mTabWordsAll] = 0

                    showContentData()

                    dismissBottomContainer()

                    WordbookReporter.instance.reportRankSwitch(
                        if (view?.findViewById<WordListSortView>(R.id.wsvWordListSort)
                                ?.getSelectSortType() == "字母排序"
                        ) "2" else "1",
                        "",
                        bookName
                    )
                }

            })

        //展示方式
        view?.findViewById<RelativeLayout>(R.id.rlWordBookListShowStyle)?.setOnClickListener {
            showSelectShowStyle()
        }

        //过滤隐藏
        view?.findViewById<RelativeLayout>(R.id.rlWordListBottomContainer)?.setOnClickListener {
            // Tapping the bottom container itself closes whichever sheet is open and recolors the
            // filter label.
            dismissBottomContainer()
        }

        //复习单词
        view?.findViewById<TextView>(R.id.tvWordListReviewSelectWords)?.setOnClickListener { reviewSelectWords() }

        //复习点击事件
        view?.findViewById<RelativeLayout>(R.id.rlWordBookListToReviewContainer)?.setOnClickListener {
            // Opens ReviewActivity for the whole book through jumpToReview. Type-2 books report
            // mReviewCount, the count last recorded by updateReviewState.
            jumpToReview()
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3054(mReviewCount)
            } else {
                WordbookReporter.instance.reportWordbookDelete(
                    bookName,
                    if (bookType == 0) "3" else "2"
                )
            }
        }

        //排序
        view?.findViewById<RelativeLayout>(R.id.rlWordListSortContainer)?.setOnClickListener { showSortView() }

        //搜索
        view?.findViewById<ImageView>(R.id.ivWordBookListSearch)?.setOnClickListener {
            // Calls mPresenter.showExportDialog with the book type, falling back to 1, but only
            // while an activity is attached.
            activity?.let { mPresenter.showExportDialog(it, bookName, bookType ?: 1) }

            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3105()
            } else {
                WordbookReporter.instance.reportWordbookExport(
                    bookName,
                    if (bookType == 0) "3" else "2"
                )
            }
        }

        //返回
        view?.findViewById<ImageView>(R.id.ivWordBookListBack)?.setOnClickListener { activity?.finish() }

        //设置
        view?.findViewById<ImageView>(R.id.ivWordBookListSetting)?.setOnClickListener {
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3106()

            } else {
                WordbookReporter.instance.reportWordbookRefresh()
            }

            // Opens WordBookSettingActivity with the argument 2, whatever the book type.
            activity?.let { WordBookSettingActivity.start(it, 2) }
        }

        //再次复习
        view?.findViewById<RelativeLayout>(R.id.rlWordListReviewAgainContainer)?.setOnClickListener {
            // Calls mPresenter.loadWords. This container is the one updateReviewState shows when
            // the review is complete.
            mPresenter.loadWords()
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3055()
            }
        }

        //全部复习
        view?.findViewById<RelativeLayout>(R.id.rlWordListAllWordsReviewOnceMoreContainer)?.setOnClickListener {
            // updateReviewState shows this container in its review-once-more state. A tap runs the
            // same jumpToReview flow as the main review container.
            jumpToReview()

            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3055()
            } else {
                WordbookReporter.instance.reportWordbookEdit(bookName, if (bookType == 0) "3" else "2")
            }
        }

        //跳转至单词卡
        view?.findViewById<RelativeLayout>(R.id.rlWordListToStudy)?.setOnClickListener {
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3104()
            }

            // Passes the adapter's current list, already filtered and sorted for the selected tab,
            // to mPresenter.exportWords. Nothing happens while the fragment is detached.
            activity?.let { notNullActivity ->
                mAdapter.data?.let { data ->
                    mPresenter.exportWords(notNullActivity, bookName, data)
                }
            }
        }

        //重试
        view?.findViewById<TextView>(R.id.tvWordListNetErrorRetry)?.setOnClickListener { refresh() }

        // Sets the frame-animation drawable that showBottomAnim and hideBottomAnim cast to
        // AnimationDrawable. With another drawable the cast yields null and the hint only swaps
        // visibility.
        view?.findViewById<ImageView>(R.id.ivWordBookListToReviewAnim)?.setImageResource(R.drawable.anim_word_list)

        //展现形式
        initShowStyle()
    }

    /**
     * Reloads the selected tab every time the fragment resumes, so the list is rebuilt after
     * returning from the review or settings screens it starts.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Reads the arguments, shows the title, hands the book identity to the presenter and
     * configures the adapter's query and filter mode. Select-all is hidden for type-0 books, and
     * creating a book from the move sheet is hidden for type-2 books.
     */
    private fun initParams() {
        bookId = arguments?.getInt(DATA_KEY_ID)
        bookType = arguments?.getInt(DATA_KEY_TYPE)
        updateVersion = arguments?.getInt(DATA_KEY_UPDATE_VERSION) ?: -1
        wordCount = arguments?.getInt(DATA_KEY_WORD_COUNT) ?: 0
        arguments?.getString(DATA_KEY_NAME)?.let {
            if (it.isNotEmpty()) {
                bookName = it
            }
        }

        view?.findViewById<TextView>(R.id.tvWordBookListTitle)?.run {
            text = bookName
        }

        // Runs before initView selects any tab, so the presenter holds the book id, type (1 if
        // null), update version and word count before the first load request.
        mPresenter.updateReviewProgress(bookId, bookType ?: 1, updateVersion, wordCount)

        mAdapter.query = bookName
        mAdapter.setFilterMode(bookType ?: 1)

        //选择全部
        view?.findViewById<RelativeLayout>(R.id.rlWordListSelectAll)?.isVisible =
            bookType != 0

        //创建单词本
        view?.findViewById<TextView>(R.id.tvWordListSelectBooksCreateBook)?.isVisible =
            bookType != 2
    }

    /**
     * Adds one tab per arrayTab entry in order, so tab indices match arrayTab.indexOf. The
     * listener identifies tabs by their text, not their index.
     */
    private fun initTab() {
        arrayTab.forEach { tab ->
            view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.newTab()?.let { newTab ->
                newTab.text = tab
                view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.addTab(newTab)
            }
        }

        view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Loads the tab through showTabContent, reports the switch and tags the adapter
            // source: "1" for mTabReviewToday, "3" for mTabNoNeed and "2" for any other text. The
            // divider line is shown only in that last case, the All tab.
            override fun onTabSelected(tabFocus: TabLayout.Tab?) {
                showTabContent(tabFocus?.text?.toString() ?: "")
                val wordBookStatus = if (bookType == 0) "3" else "2"
                if (tabFocus?.text?.toString() == mTabReviewToday) {
                    if (bookType != 2) {
                        WordbookReporter.instance.reportWordbookShare(bookName, wordBookStatus)
                    } else {
                        TranslateEventReporter.instance.reportEvent3056()
                    }
                    mAdapter.source = "1"
                    view?.findViewById<View>(R.id.vWordListAllWordsTabLine)?.isVisible = false
                } else if (tabFocus?.text?.toString() == mTabNoNeed) {
                    if (bookType != 2) {
                        WordbookReporter.instance.reportWordbookOpen(bookName, wordBookStatus)
                    } else {
                        TranslateEventReporter.instance.reportEvent3058()
                    }
                    mAdapter.source = "3"
                    view?.findViewById<View>(R.id.vWordListAllWordsTabLine)?.isVisible = false
                } else {
                    if (bookType != 2) {
                        WordbookReporter.instance.reportWordbookRemove(bookName, wordBookStatus)
                    } else {
                        TranslateEventReporter.instance.reportEvent3057()
                    }
                    mAdapter.source = "2"
                    view?.findViewById<View>(R.id.vWordListAllWordsTabLine)?.isVisible = true
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
        })

        // Adding the first tab already selected it while no listener was attached, so nothing
        // loaded then. Selecting mTabWordsAll now fires onTabSelected and loads the All tab first.
        view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.getTabAt(arrayTab.indexOf(mTabWordsAll))?.select()
        view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.setSpace(120)

        view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.setRoundRect(true)
    }

    /**
     * Applies mEditStatus to the whole screen. Each adapter item gets position 1 in edit mode and
     * 0 otherwise, then the review bar, operation bar, select bar and filter row are toggled; the
     * word-count bar is hidden in both branches. In edit mode, type-0 books hide delete and label
     * the move button as add-to-book, and the count display restarts at 0.
     */
    private fun initEditStatus() {
        if (mEditStatus) {
            view?.findViewById<RelativeLayout>(R.id.rlWordListToStudy)?.visibility = View.GONE
        } else {
            view?.findViewById<RelativeLayout>(R.id.rlWordListToStudy)?.visibility = View.VISIBLE
        }

        mAdapter.data?.forEach { state ->
            if (mEditStatus) {
                state.position = 1
            } else {
                state.position = 0
            }
        }
        mAdapter.notifyDataSetChanged()

        if (mEditStatus) {
            view?.findViewById<RelativeLayout>(R.id.rlWordBookListToReviewContainer)?.visibility =
                View.GONE

            view?.findViewById<RelativeLayout>(R.id.rlWordListOperationContainer)?.visibility =
                View.VISIBLE

            view?.findViewById<RelativeLayout>(R.id.rlWordListSelectContainer)?.visibility =
                View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rlWordListTabWordCountContainer)?.visibility =
                View.GONE
            view?.findViewById<LinearLayout>(R.id.llWordBookListCondition)?.visibility =
                View.GONE

            if (bookType == 0) {
                view?.findViewById<TextView>(R.id.tvWordListDeleteWords)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvWordListMove)?.text =
                    activity?.resources?.getText(R.string.p07a_wordlist_add_to_book)
            } else {
                view?.findViewById<TextView>(R.id.tvWordListDeleteWords)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvWordListMove)?.text =
                    activity?.resources?.getText(R.string.p07a_wordlist_move_to_book)
            }

            updateSelectCountUi(0)

        } else {
            view?.findViewById<RelativeLayout>(R.id.rlWordBookListToReviewContainer)?.visibility =
                View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rlWordListOperationContainer)?.visibility =
                View.GONE

            view?.findViewById<RelativeLayout>(R.id.rlWordListSelectContainer)?.visibility =
                View.GONE

            view?.findViewById<RelativeLayout>(R.id.rlWordListTabWordCountContainer)?.visibility =
                View.GONE
            view?.findViewById<LinearLayout>(R.id.llWordBookListCondition)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * The adapter's data list is created once here. Later callbacks clear and refill this same
     * list instead of replacing it.
     */
    private fun initWordsList() {
        view?.findViewById<RecyclerView>(R.id.rlWordsList)?.layoutManager = LinearLayoutManager(activity)

        mAdapter.data = mutableListOf()

        view?.findViewById<RecyclerView>(R.id.rlWordsList)?.adapter = mAdapter

        // Each selection change reported by the adapter updates the select-all flag, the count
        // text and the enabled state of the bottom buttons.
        mAdapter.setCountListener(object : WordListAdapter.CountListener {
            override fun onCountChanged(count: Int) {
                updateSelectCountUi(count)
            }
        })

        // A tapped item opens the single-word popup at the row's top offset, together with its
        // list position.
        mAdapter.setItemClickListener2(object : WordListAdapter.ItemClickListener {
            override fun onItemClick(wordState: WordReviewState, top: Int, position: Int) {
                showSingleOperateView(wordState, top, position)
            }
        })

        view?.findViewById<RecyclerView>(R.id.rlWordsList)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // When scrolling stops, stores the first visible index under the selected tab's text,
            // or under mTabWordsAll if the tab cannot be read. Stopping with item 42 at the top of
            // the All tab stores 42, and scrollToLastPosition puts item 42 back at the top after
            // the next reload.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        recyclerView.layoutManager?.let {
                            if (it is LinearLayoutManager) {
                                scrollPositionMap[view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.getTabAt(view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition
                                                                                                                   ?: 0)
                                    ?.text?.toString() ?: mTabWordsAll] =
                                    it.findFirstVisibleItemPosition()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Scrolls so the saved index for the selected tab sits at the top with no offset. An unknown
     * tab or a missing entry gives index 0, and a missing tab layout falls back to index 1, the
     * All tab.
     */
    private fun scrollToLastPosition() {
        var posi = 0
        view?.findViewById<RecyclerView>(R.id.rlWordsList)?.run {
            posi = scrollPositionMap[
                view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.getTabAt(
                    view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition
                        ?: 1
                )
                    ?.text?.toString()
                    ?: mTabWordsAll] ?: 0
            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(posi, 0)
        }
    }

    /**
     * Sets up the move/copy target sheet and the delete confirmation. Type-0 books get the
     * add-to-book title, which matches the copy branch in onSelect.
     */
    private fun initSelectBookView() {
        view?.findViewById<TextView>(R.id.tvWordListSelectBooksTitle)?.run {
            if (bookType == 0) {
                text = activity?.resources?.getText(R.string.p07a_wordlist_add_to_book)
            } else {
                text = activity?.resources?.getText(R.string.p07a_wordlist_move_to_book)
            }
        }

        view?.findViewById<RecyclerView>(R.id.rlWordListSelectBooks)?.layoutManager =
            LinearLayoutManager(activity)

        view?.findViewById<RecyclerView>(R.id.rlWordListSelectBooks)?.adapter = mSelectAdapter

        mSelectAdapter.setListener(object : SelectAdapter.SelectListener {

            // Does nothing when no word is selected. The noReview entry sends the selected words
            // to mPresenter.showWordList. A real book receives them through moveWordsToBook for
            // types other than 0, or copyWordsToBook for type 0. An entry with a null book does
            // nothing.
            override fun onSelect(bookBean: WordBookSelection) {
                mAdapter.getSelectedWords().let { wordList ->
                    if (wordList.isNotEmpty()) {
                        if (bookBean.noReview) {
                            mPresenter.showWordList(wordList)
                            if (bookType == 2) {
                                TranslateEventReporter.instance.reportMoveToAll()
                            } else {
                                WordbookReporter.instance.reportListPosition(wordList.size)
                            }
                        } else {
                            bookBean.book?.let { book ->
                                //移动书本
                                if (bookType != 0) {
                                    mPresenter.moveWordsToBook(wordList, book)
                                } else {
                                    mPresenter.copyWordsToBook(wordList, book)
                                    WordbookReporter.instance.reportWordbookPlay(
                                        bookName,
                                        if (bookType == 0) "3" else "2"
                                    )
                                }
                                WordbookReporter.instance.reportPageSize(wordList.size)
                            }
                        }

                    }
                }
            }
        })

        //移动
        view?.findViewById<TextView>(R.id.tvWordListMove)?.setOnClickListener {
            // Calls mPresenter.startReview instead of opening the sheet directly; the sheet only
            // becomes visible when showSelectBooks runs.
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3123()
            }
            mPresenter.startReview()
        }

        //删除单词
        view?.findViewById<TextView>(R.id.tvWordListDeleteWords)?.setOnClickListener {
            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3120()
            }
            // Deleting takes a second tap: the confirm button closes the dialog and sends the
            // adapter's current selection to mPresenter.deleteWords.
            showDeleteConfirm()
        }

        //确认删除
        view?.findViewById<TextView>(R.id.tvWordListDeleteConfirm)?.setOnClickListener {
            dismissDeleteConfirm()
            mPresenter.deleteWords(mAdapter.getSelectedWords())
        }

        //取消删除
        view?.findViewById<TextView>(R.id.tvWordListDeleteConfirmCancel)?.setOnClickListener {
            dismissDeleteConfirm()
        }

        //跳转到创建单词本
        view?.findViewById<TextView>(R.id.tvWordListSelectBooksCreateBook)?.setOnClickListener {
            // Opens the create-book view over the target sheet.
            showCreateBookView()
        }

        //隐藏选择书本
        view?.findViewById<RelativeLayout>(R.id.rlWordListSelectBooksContainer)?.setOnClickListener {
            // Tapping the sheet's container closes the target sheet.
            dismissSelectBookView()
        }
    }

    /**
     * Restores the saved view settings for this book, and only when bookId is known. The display
     * style and sort type go into their views and are reported; unknown values are reported like
     * style 0 and the default sort. The saved All-tab scroll index goes into scrollPositionMap,
     * and dismissBottomContainer closes the sheet and recolors the filter label.
     */
    private fun initShowStyle() {
        bookId?.let { it ->
            val model = ShowStyleStore.INSTANCE.loadRecord(it, bookName)
            view?.findViewById<WordListShowStyleView>(R.id.wsWordListShowStyle)
                ?.setSelectType(model.showStyle)
            when (model.showStyle) {
                0 -> {
                    WordbookReporter.instance.reportWordbookMark(
                        bookName,
                        if (bookType == 0) "3" else "2"
                    )
                }
                1 -> {
                    WordbookReporter.instance.reportWordbookTag(
                        bookName,
                        if (bookType == 0) "3" else "2"
                    )
                }
                2 -> {
                    WordbookReporter.instance.reportWordbookFavorite(
                        bookName,
                        if (bookType == 0) "3" else "2"
                    )
                }
                else -> {
                    WordbookReporter.instance.reportWordbookMark(
                        bookName,
                        if (bookType == 0) "3" else "2"
                    )
                }
            }

            view?.findViewById<WordListSortView>(R.id.wsvWordListSort)
                ?.setSelectSortType(model.sortType)
            when (model.sortType) {
                "默认排序" -> {
                    WordbookReporter.instance.reportWordbookCopy(
                        bookName,
                        if (bookType == 0) "3" else "2"
                    )
                }
                "字母排序" -> {
                    WordbookReporter.instance.reportWordbookHide(
                        bookName,
                        if (bookType == 0) "3" else "2"
                    )
                }
                else -> {
                    WordbookReporter.instance.reportWordbookCopy(
                        bookName,
                        if (bookType == 0) "3" else "2"
                    )
                }
            }

            scrollPositionMap[mTabWordsAll] = model.scrollPosition

            dismissBottomContainer()
        }

    }

    /**
     * Requires the layout to host a RecommendBookFragment at rlContent; the unchecked cast throws
     * if the fragment there is missing or of another type. Adding a recommended book opens
     * WordBookActivity, and the host is a new RecommendListener bound to this fragment.
     */
    private fun initReviewCompleteView() {
        val fragment = childFragmentManager.findFragmentById(R.id.rlContent)
        (fragment as RecommendBookFragment).fromPage = 3
        fragment.itemAddCallBack = (object : RecommendBookListAdapter.AddedListener {
            override fun onAdded(id: Int) {
                activity?.let { notNullActivity ->
                    WordBookActivity.start(notNullActivity)
                }
            }
        })
        fragment.iHost = com.evrovan.translator.wordbookv2.wordlist.RecommendListener()
    }

    /**
     * Filters by the filter view's current language sets, and an empty selection returns an
     * unchanged copy. If the selection contains "other", it keeps every word whose transFrom is
     * not in the unselected set. Otherwise it keeps only the words whose transFrom is selected.
     * With selected {"en"} and no "other", only words with transFrom "en" remain. A missing
     * transFrom is matched as an empty string.
     */
    private fun filterList(originList: MutableList<WordReviewState>): MutableList<WordReviewState> {
        var finalList: MutableList<WordReviewState> = ArrayList(originList)
        val mSelectSet: Set<String> =
            view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)?.getRecyclerSelectLan()
                ?: mutableSetOf()
        val mUnSelectSet: Set<String> =
            view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)?.getUnSelectLan()
                ?: mutableSetOf()
        if (mSelectSet.isNotEmpty()) {
            if (mSelectSet.contains("other")) {
                finalList = originList.filter { unSelect ->
                    !mUnSelectSet.contains(unSelect.currentWord?.transFrom ?: "")
                }.toMutableList()
            } else {
                finalList = originList.filter { select ->
                    mSelectSet.contains((select.currentWord?.transFrom ?: ""))
                }.toMutableList()
            }
        }
        return finalList
    }

    /**
     * Returns a sorted copy, but rewrites repeat, source and showTranslation on the shared
     * WordReviewState objects themselves. repeat marks the first item of each group, and
     * showTranslation is cleared on the item just before a new group. Any exception inside, such
     * as substring on an empty word, is printed, and the list is returned in whatever state it had
     * reached.
     */
    private fun sortList(originList: MutableList<WordReviewState>): MutableList<WordReviewState> {
        val selectSortType: String =
            view?.findViewById<WordListSortView>(R.id.wsvWordListSort)?.getSelectSortType()
                ?: "默认排序"
        val finalList: MutableList<WordReviewState> = ArrayList(originList)
        finalList.forEachIndexed { index, wordReviewState ->
            finalList[index].repeat = false
        }
        try {
            when {
                // Default sort. For types other than 0 the list goes newest first and each group
                // key is the creation day, taken from the current time when createTime is missing.
                // For type 0 the key is the unit, and ByLongValueComparator orders by unit, then
                // by word.
                selectSortType == "默认排序" -> {
                    var lastSource: String? = ""
                    if (bookType != 0) {
                        finalList.sortWith(ByNormalizedIdComparator)
                        //分组
                        finalList.forEachIndexed { index, wordReviewState ->
                            finalList[index].source = dateFormat.format(
                                Date(
                                    finalList[index].currentWord?.createTime
                                        ?: System.currentTimeMillis()
                                )
                            )
                        }
                    } else {
                        finalList.forEachIndexed { index, wordReviewState ->
                            finalList[index].source = finalList[index].currentWord?.unit ?: ""
                        }
                        finalList.sortWith(ByLongValueComparator)
                    }

                    // Marks group heads. lastSource starts as "", so a first item whose key is
                    // also "", such as a type-0 word without a unit, gets no head. Keys A, A, B
                    // set repeat on items 0 and 2 and clear showTranslation on item 1. Items
                    // without currentWord never start a group.
                    for (i in finalList.indices) {
                        if (finalList[i].currentWord != null && lastSource != finalList[i].source) {
                            finalList[i].repeat = true
                            lastSource = finalList[i].source
                            if (i > 0) {
                                finalList[i - 1].showTranslation = false
                            }
                        }
                    }
                }
                selectSortType == "字母排序" -> {
                    // The key is the uppercased first character when it is A to Z, otherwise
                    // letterOtherTag.
                    finalList.forEach { bean ->
                        bean.source =
                            (bean.currentWord?.word ?: "").substring(0, 1).uppercase(Locale.getDefault()).let {
                                if (it[0] in 'A'..'Z') {
                                    it
                                } else {
                                    letterOtherTag
                                }
                            }
                    }
                    // letterOtherTag items go last and are ordered newest first among themselves.
                    // Letter groups go in alphabetical order, with ties broken by the lowercased
                    // example text.
                    finalList.sortWith(object : Comparator<WordReviewState> {
                        override fun compare(v1: WordReviewState, v2: WordReviewState): Int {
                            val k1 = v1.source
                            val k2 = v2.source
                            return if (k1 == letterOtherTag && k2 == letterOtherTag) {
                                (v2.currentWord?.createTime ?: 0L).compareTo(
                                    v1.currentWord?.createTime ?: 0L
                                )
                            } else if (k2 == letterOtherTag) {
                                -1
                            } else if (k1 == letterOtherTag) {
                                1
                            } else {
                                if (k1 != k2)
                                    k1.compareTo(k2)
                                else
                                    (v1.example?.lowercase(Locale.getDefault()) ?: "").compareTo(
                                        v2.example?.lowercase(Locale.getDefault()) ?: ""
                                    )
                            }
                        }
                    })
                    //分组
                    var lastSource: String? = null
                    // Same head marking as the default sort, but the loop stops right after
                    // handling the first letterOtherTag item. That group therefore gets one head,
                    // and its remaining items are left untouched.
                    for (i in 0 until finalList.size) {
                        val currentLastSource = finalList[i].source
                        if (finalList[i].currentWord != null && lastSource != currentLastSource) {
                            finalList[i].repeat = true
                            //是否需要显示翻译
                            if (i > 0) {
                                finalList[i - 1].showTranslation = false
                            }
                            lastSource = currentLastSource
                        }
                        if (currentLastSource == letterOtherTag) {
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return finalList
    }

    /**
     * Selects the named tab and asks the presenter for data: finishReview for mTabWordsAll,
     * dismissDialog for mTabNoNeed and refreshWords for mTabReviewToday; other names only affect
     * reporting. Called from onTabSelected, the tab is already selected, so TabLayout reports a
     * reselect, which is ignored, and no loop forms. Event 3103 fires for type-2 books only when
     * the study button was not visible before the switch.
     */
    private fun showTabContent(tabName: String) {
        val mLastVisibility = view?.findViewById<RelativeLayout>(R.id.rlWordListToStudy)?.visibility
        if (tabName == mTabWordsAll) {
            view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.getTabAt(arrayTab.indexOf(mTabWordsAll))?.select()
            mPresenter.finishReview()
        } else if (tabName == mTabNoNeed) {
            view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.getTabAt(arrayTab.indexOf(mTabNoNeed))?.select()
            mPresenter.dismissDialog()
        } else if (tabName == mTabReviewToday) {
            view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.getTabAt(arrayTab.indexOf(mTabReviewToday))?.select()
            mPresenter.refreshWords()
        }

        if (bookType == 2 &&
            mLastVisibility != View.VISIBLE
        ) {
            TranslateEventReporter.instance.reportEvent3103()
        }
    }

    /**
     * The select-words row is disabled and faded to 40 percent opacity while the adapter list is
     * null or empty, and enabled at full opacity otherwise.
     */
    private fun updateSelectBtnState() {
        //update select btn
        view?.findViewById<RelativeLayout>(R.id.rlWordBookListSelectWords)?.run {
            if (mAdapter.data.isNullOrEmpty()) {
                this.isEnabled = false
            } else {
                this.isEnabled = true
            }
        }
        view?.findViewById<RelativeLayout>(R.id.rlWordBookListSelectWords)?.run {
            if (mAdapter.data.isNullOrEmpty()) {
                this.alpha = 0.4f
            } else {
                this.alpha = 1f
            }
        }
    }

    /**
     * Runs through ThreadUtils.runOnMainThread and reads both widths at that moment. The image
     * slides from fully left of the container to its right edge in 1500 ms and repeats until
     * hideLoading cancels it. With a 1080 px container and a 200 px image it moves from -200 to
     * 1080; before layout both widths are 0 and the image stays still.
     */
    private fun startLoadingAnim() {
        ThreadUtils.runOnMainThread {
            if (view?.findViewById<RelativeLayout>(R.id.rlWordListDataLoading) != null && view?.findViewById<ImageView>(R.id.ivWordListLoadingAnim) != null) {
                val containerWidth =
                    view?.findViewById<RelativeLayout>(R.id.rlWordListDataLoading)?.width ?: 0
                val animViewWidth =
                    view?.findViewById<ImageView>(R.id.ivWordListLoadingAnim)?.width ?: 0
                val animation =
                    TranslateAnimation(-animViewWidth.toFloat(), containerWidth.toFloat(), 0f, 0f)
                animation.duration = 1500
                animation.repeatCount = Animation.INFINITE
                view?.findViewById<ImageView>(R.id.ivWordListLoadingAnim)?.startAnimation(animation)
            }
        }
    }

    /**
     * Chooses the checked or unchecked icon from mIsSelectAll only.
     */
    private fun updateSelectAllBtn() {
        if (mIsSelectAll) {
            view?.findViewById<ImageView>(R.id.ivWordListSelectAll)
                ?.setImageResource(R.drawable.icon_wordbook_word_list_item_edit_selected)
        } else {
            view?.findViewById<ImageView>(R.id.ivWordListSelectAll)
                ?.setImageResource(R.drawable.icon_wordbook_word_list_item_edit_unselected)
        }
    }

    /**
     * Called with the adapter's reported count, and with 0 on entering edit mode. The select-all
     * flag becomes true when the count equals the list size. A positive count enables delete,
     * review and move with active colors; a count of 0 disables all three and greys them.
     */
    private fun updateSelectCountUi(count: Int) {
        mIsSelectAll = count == mAdapter.data?.size
        updateSelectAllBtn()
        view?.findViewById<TextView>(R.id.tvWordListSelectWordsCount)?.text =
            "已选($count)"

        if (count > 0) {
            view?.findViewById<TextView>(R.id.tvWordListDeleteWords)?.isEnabled = true
            view?.findViewById<TextView>(R.id.tvWordListDeleteWords)
                ?.setTextColor(Color.parseColor("#333333"))

            view?.findViewById<TextView>(R.id.tvWordListReviewSelectWords)
                ?.setBackgroundResource(R.drawable.bg_wordbook_list_to_review)
            view?.findViewById<TextView>(R.id.tvWordListReviewSelectWords)
                ?.setTextColor(Color.WHITE)
            view?.findViewById<TextView>(R.id.tvWordListReviewSelectWords)?.isEnabled = true

            view?.findViewById<TextView>(R.id.tvWordListMove)
                ?.setTextColor(Color.parseColor("#333333"))
            view?.findViewById<TextView>(R.id.tvWordListMove)?.isEnabled = true
        } else {
            view?.findViewById<TextView>(R.id.tvWordListDeleteWords)?.isEnabled = false
            view?.findViewById<TextView>(R.id.tvWordListDeleteWords)
                ?.setTextColor(Color.parseColor("#DBDBDB"))

            view?.findViewById<TextView>(R.id.tvWordListReviewSelectWords)
                ?.setBackgroundResource(R.drawable.bg_wordbook_list_to_review_unable)
            view?.findViewById<TextView>(R.id.tvWordListReviewSelectWords)
                ?.setTextColor(Color.parseColor("#DBDBDB"))
            view?.findViewById<TextView>(R.id.tvWordListReviewSelectWords)?.isEnabled = false

            view?.findViewById<TextView>(R.id.tvWordListMove)
                ?.setTextColor(Color.parseColor("#DBDBDB"))
            view?.findViewById<TextView>(R.id.tvWordListMove)?.isEnabled = false
        }
    }

    /**
     * Reviews only the selected words. Their non-null WordBean objects replace the cache in
     * WordSyncManager before ReviewActivity starts with type 1, this book's id (0 if null) and a
     * final flag of true; jumpToReview passes the real type and false. Edit mode ends afterwards,
     * and the report counts the words actually cached.
     */
    private fun reviewSelectWords() {
        mAdapter.getSelectedWords().let { wordList ->
            val newWordList = mutableListOf<WordBean>()
            wordList.forEach {
                if (it.currentWord != null) {
                    newWordList.add(it.currentWord!!)
                }
            }
            WordSyncManager.instance.replaceCachedWords(newWordList)
            activity?.let { activity ->
                ReviewActivity.start(
                    activity,
                    1,
                    bookName,
                    bookId ?: 0,
                    updateVersion,
                    true
                )
            }
            mEditStatus = false
            initEditStatus()

            if (bookType == 2) {
                TranslateEventReporter.instance.reportEvent3122()
            } else {
                WordbookReporter.instance.reportPageIndex(newWordList.size)
            }
        }
    }

    /**
     * Runs only when activity, bookId and bookType are all non-null, otherwise nothing happens.
     * mPresenter.pauseReview is called before ReviewActivity starts for the whole book.
     */
    private fun jumpToReview() {
        activity?.let { activity ->
            bookId?.let { bookId ->
                bookType?.let { bookType ->
                    mPresenter.pauseReview()
                    ReviewActivity.start(
                        activity,
                        bookType,
                        bookName,
                        bookId,
                        updateVersion,
                        false
                    )
                }
            }
        }
    }

    /**
     * Shows the per-word popup aligned with the tapped row by setting its top margin to the row's
     * top offset. The delete button and its divider appear only for types other than 0.
     */
    private fun showSingleOperateView(wordState: WordReviewState, top: Int, position: Int) {
        view?.findViewById<RelativeLayout>(R.id.rlWordListOperateSingleContainer)?.visibility = View.VISIBLE

        val params = view?.findViewById<RelativeLayout>(R.id.rlWordListOperateSingle)?.layoutParams
        if (params is RelativeLayout.LayoutParams) {
            val params2 = params
            params2.topMargin = top
            view?.findViewById<RelativeLayout>(R.id.rlWordListOperateSingle)
                ?.layoutParams = params2
        }

        if (bookType != 0) {
            view?.findViewById<TextView>(R.id.tvWordListOperateSingleDelete)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.vLineWordListOperateSingle)?.visibility = View.VISIBLE

            WordbookReporter.instance.reportTranslateStart()
        } else {
            view?.findViewById<TextView>(R.id.tvWordListOperateSingleDelete)?.visibility = View.GONE
            view?.findViewById<View>(R.id.vLineWordListOperateSingle)?.visibility = View.GONE
        }

        // Picks the review button's mode: true on mTabReviewToday, false on mTabNoNeed, and
        // !autoPlay on any other tab. An autoPlay word on the All tab gives false and shows
        // mOperateSingleResetReview.
        var moveToNoNeedAutoPlay = !wordState.autoPlay

        if (view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition == arrayTab.indexOf(
                mTabNoNeed
            )
        ) {
            moveToNoNeedAutoPlay = false
        }

        if (view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition == arrayTab.indexOf(
                mTabReviewToday
            )
        ) {
            moveToNoNeedAutoPlay = true
        }

        view?.findViewById<TextView>(R.id.tvWordListOperateSingleReview)?.run {
            text = if (moveToNoNeedAutoPlay) {
                mOperateSingleMoveToNoNeed
            } else {
                mOperateSingleResetReview
            }
        }

        if (moveToNoNeedAutoPlay) {
            WordbookReporter.instance.reportTranslateStop()
        } else {
            WordbookReporter.instance.reportTranslateReset()
        }

        // These listeners are replaced on every show, so they act on this wordState and position.
        // In true mode the tap calls mPresenter.deleteWord; in false mode it calls
        // mPresenter.moveWordToNoNeed with the position. The popup closes at once, without waiting
        // for the result.
        view?.findViewById<TextView>(R.id.tvWordListOperateSingleReview)?.setOnClickListener {
            mAdapter.setRemovedIndex(null)
            if (moveToNoNeedAutoPlay) {
                WordbookReporter.instance.reportTranslate(
                    wordState.currentWord?.transFrom ?: "",
                    wordState.currentWord?.transTo ?: "",
                    wordState.example ?: "",
                    bookName,
                    if (bookType == 0) "3" else "2"
                )
                mPresenter.deleteWord(wordState)
            } else {
                WordbookReporter.instance.reportTranslateQuery(
                    wordState.currentWord?.transFrom ?: "",
                    wordState.currentWord?.transTo ?: "",
                    wordState.example ?: ""
                )
                mPresenter.moveWordToNoNeed(wordState, position)
            }
            view?.findViewById<RelativeLayout>(R.id.rlWordListOperateSingleContainer)?.visibility = View.GONE
        }

        view?.findViewById<TextView>(R.id.tvWordListOperateSingleDelete)?.setOnClickListener {
            // Looks the word up again by position in the current adapter list and passes it to
            // mPresenter.reviewWord.
            val realItem = mAdapter.data?.get(position)
            realItem?.let { mPresenter.reviewWord(it, position) }
            view?.findViewById<RelativeLayout>(R.id.rlWordListOperateSingleContainer)?.visibility = View.GONE
            WordbookReporter.instance.reportWordbookSort(
                bookName,
                if (bookType == 0) "3" else "2"
            )
        }
        // Tapping the container clears the adapter's removed index, redraws the list and closes
        // the popup.
        view?.findViewById<RelativeLayout>(R.id.rlWordListOperateSingleContainer)?.setOnClickListener {
            mAdapter.setRemovedIndex(null)
            mAdapter.notifyDataSetChanged()
            view?.findViewById<RelativeLayout>(R.id.rlWordListOperateSingleContainer)?.visibility = View.GONE
        }
    }

    fun dismissSelectBookView() {
        view?.findViewById<RelativeLayout>(R.id.rlWordListSelectBooksContainer)?.visibility =
            View.GONE
    }

    /**
     * Closes whichever bottom sheet is open and recolors the filter label: the select color if the
     * filter view has any language chosen, the unselect color otherwise.
     */
    private fun dismissBottomContainer() {
        view?.findViewById<RelativeLayout>(R.id.rlWordListBottomContainer)?.visibility = View.GONE
        view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)?.hideFilterView()

        view?.findViewById<TextView>(R.id.tvWordBookListFilter)?.run {
            val recyclerSelectLan =
                view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)
                    ?.getRecyclerSelectLan()
            setTextColor(
                if (recyclerSelectLan?.isNotEmpty() == true) {
                    mFilterSelectColor
                } else {
                    mFilterUnSelectColor
                }
            )
        }
    }

    private fun dismissDeleteConfirm() {
        view?.findViewById<RelativeLayout>(R.id.rlWordListDeleteConfirm)?.visibility = View.GONE
    }

    private fun dismissCreateBookView() {
        // Hides the soft keyboard for the container before hiding the container itself.
        view?.findViewById<RelativeLayout>(R.id.rlWordListCreateBookContainer)?.let {
            SystemUtils.hideSoftInputForView(it)
        }
        view?.findViewById<RelativeLayout>(R.id.rlWordListCreateBookContainer)?.visibility =
            View.GONE
    }

    /**
     * Collects the names of real target books, skipping the noReview entry and nameless ones, and
     * passes them to the create view before its input is cleared and focused. The network-error
     * layer is hidden as well.
     */
    private fun showCreateBookView() {
        //已有的单词本名称
        val bookNames = HashSet<String>()
        mSelectAdapter.data?.forEach { selection ->
            val name = selection.bookName
            if (name != null && !selection.noReview) {
                bookNames.add(name)
            }
        }
        view?.findViewById<RelativeLayout>(R.id.rlWordListNetError)?.visibility = View.GONE
        view?.findViewById<WordBookOperateView>(R.id.ovWordListCreateBookView)
            ?.setCurrentBookNames(bookNames)
        view?.findViewById<RelativeLayout>(R.id.rlWordListCreateBookContainer)?.visibility =
            View.VISIBLE
        view?.findViewById<WordBookOperateView>(R.id.ovWordListCreateBookView)?.resetContent()
        view?.findViewById<WordBookOperateView>(R.id.ovWordListCreateBookView)?.focusInput()
    }

    /**
     * This and showFilterView and showSortView share one bottom container; each shows exactly one
     * of the show-style, filter and sort views and hides the other two.
     */
    private fun showSelectShowStyle() {
        view?.findViewById<RelativeLayout>(R.id.rlWordListBottomContainer)?.visibility =
            View.VISIBLE
        view?.findViewById<WordListShowStyleView>(R.id.wsWordListShowStyle)?.visibility =
            View.VISIBLE

        view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)?.visibility = View.GONE
        view?.findViewById<WordListSortView>(R.id.wsvWordListSort)?.visibility = View.GONE

        WordbookReporter.instance.reportWordbookNote(
            bookName,
            if (bookType == 0) "3" else "2"
        )
    }

    private fun showFilterView() {
        view?.findViewById<RelativeLayout>(R.id.rlWordListBottomContainer)?.visibility =
            View.VISIBLE
        view?.findViewById<WordListSortView>(R.id.wsvWordListSort)?.visibility = View.GONE
        view?.findViewById<WordListShowStyleView>(R.id.wsWordListShowStyle)?.visibility =
            View.GONE
        view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)?.visibility = View.VISIBLE

        if (bookType == 2) {
            TranslateEventReporter.instance.reportFilterShow()
        } else {
            WordbookReporter.instance.reportGradeChoose("", bookName)
        }

        // The filter view is opened first and then receives the book type, with 1 as the fallback.
        view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)?.showFilterView()
        view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)
            ?.bookType = bookType ?: 1

        WordbookReporter.instance.reportWordbookPin(
            bookName,
            if (bookType == 0) "3" else "2"
        )
    }

    private fun showSortView() {
        view?.findViewById<RelativeLayout>(R.id.rlWordListBottomContainer)?.visibility =
            View.VISIBLE
        // The rank report reads the current sort type: 2 for "字母排序", 1 otherwise.
        view?.findViewById<WordListSortView>(R.id.wsvWordListSort)?.visibility = View.VISIBLE
        view?.findViewById<WordListShowStyleView>(R.id.wsWordListShowStyle)?.visibility =
            View.GONE
        view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)?.visibility = View.GONE

        if (bookType == 2) {
            TranslateEventReporter.instance.reportEvent3125()
        } else {
            WordbookReporter.instance.reportRankView(
                if (view?.findViewById<WordListSortView>(R.id.wsvWordListSort)
                        ?.getSelectSortType() == "字母排序"
                ) "2" else "1", "", bookName
            )
        }

        WordbookReporter.instance.reportWordbookMove(
            bookName,
            if (bookType == 0) "3" else "2"
        )
    }

    /**
     * Only type-1 books react, by calling mPresenter.pauseReview; the event contents are not read.
     */
    @Subscribe
    fun onWordDelete(event: ReviewItemHolder) {
        if (bookType == 1) {
            mPresenter.pauseReview()
        }
    }

    @Subscribe
    fun onWordCollectStateChange(event: ReportPlaceholder) {
        if (bookType == 1) {
            mPresenter.pauseReview()
        }
    }

    /**
     * Left empty; setup happens in onViewCreated.
     */
    override fun createRootViewDone(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
    }

    /**
     * Reloads whichever tab is selected. It is called on resume, from the retry button and after
     * moves and single-word operations.
     */
    override fun refresh() {
        showContentData()
    }

    /**
     * Leaves edit mode, closes the target sheet and the loading layer, then shows a toast with
     * count inserted into the message.
     */
    override fun showCopyWordsTip(count: Int) {
        mEditStatus = false
        initEditStatus()
        dismissSelectBookView()
        hideLoading()
        STToastUtils.showToast(
            activity,
            "本次有" + count + "个单词操作失败，\n因为已存在其他词书"
        )
    }

    /**
     * Exposes the real presenter; getPresenter returns only a no-op placeholder.
     */
    fun getMPresenter(): WordBookActions {
        return mPresenter
    }

    /**
     * Reads the selected tab's text and passes it to showTabContent. If the tab layout is missing,
     * index 1 (mTabWordsAll) is tried, and an empty name loads nothing.
     */
    private fun showContentData() {
        showTabContent(
            view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.getTabAt(
                view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition
                    ?: 1
            )
                ?.text?.toString() ?: ""
        )
    }

    /**
     * Switches the bottom review area between three states. A complete review while
     * mTabReviewToday is selected shows the completion view and returns. Otherwise the completion
     * view is hidden and the round label is capped at 10: a count of 25 shows 10, a count of 7
     * shows 7. Then exactly one container is shown: review-again when complete, review-once-more
     * when isReviewOnceMore, the main review container otherwise.
     */
    override fun updateReviewState(isReviewOnceMore: Boolean, isReviewComplete: Boolean, count: Int) {
        if (isReviewComplete && view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition
            == arrayTab.indexOf(
                mTabReviewToday
            )
        ) {
            showWordBookReviewComplete()
            return
        } else {
            view?.findViewById<NestedScrollView>(R.id.wordListBookReviewComplete)?.isGone = true
        }

        if (count > 10) {
            view?.findViewById<TextView>(R.id.tvWordBookListToReviewWordCount)?.text =
                "本轮10个"

            view?.findViewById<TextView>(R.id.tvWordBookListAllWordsReviewOnceMoreWordCount)?.text =
                "本轮10个"
        } else {
            view?.findViewById<TextView>(R.id.tvWordBookListToReviewWordCount)?.text =
                "本轮" + count + "个"

            view?.findViewById<TextView>(R.id.tvWordBookListAllWordsReviewOnceMoreWordCount)?.text =
                "本轮" + count + "个"
        }

        if (isReviewComplete) {
            view?.findViewById<RelativeLayout>(R.id.rlWordBookListToReviewContainer)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListAllWordsReviewOnceMoreContainer)?.isGone =
                true
            view?.findViewById<RelativeLayout>(R.id.rlWordListReviewAgainContainer)?.isGone = false
        } else if (isReviewOnceMore) {
            view?.findViewById<RelativeLayout>(R.id.rlWordBookListToReviewContainer)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListAllWordsReviewOnceMoreContainer)?.isGone =
                false
            view?.findViewById<RelativeLayout>(R.id.rlWordListReviewAgainContainer)?.isGone = true
        } else {
            view?.findViewById<RelativeLayout>(R.id.rlWordBookListToReviewContainer)?.isGone = false
            view?.findViewById<RelativeLayout>(R.id.rlWordListAllWordsReviewOnceMoreContainer)?.isGone =
                true
            view?.findViewById<RelativeLayout>(R.id.rlWordListReviewAgainContainer)?.isGone = true

            // Only this branch records the count for the click report and schedules the hint. The
            // hint is shown 2 s later and hidden 6 s after that, once per fragment instance. The
            // delayed code reads view through safe calls, so it does nothing if the view is gone
            // by then.
            mReviewCount = count

            if (!mBottomAnimShow) {
                mBottomAnimShow = true
                ThreadUtils.runOnMainThreadDelayed({
                    showBottomAnim()
                    ThreadUtils.runOnMainThreadDelayed({
                        hideBottomAnim()
                    }, 6000)
                }, 2000)
            }
        }
    }

    /**
     * Swaps the static icon for the frame animation and starts it; hideBottomAnim reverses both
     * steps. INVISIBLE keeps the icon's space in the layout.
     */
    private fun showBottomAnim() {
        view?.findViewById<ImageView>(R.id.ivWordBookListToReviewIcon)?.visibility = View.INVISIBLE
        view?.findViewById<ImageView>(R.id.ivWordBookListToReviewAnim)?.visibility = View.VISIBLE
        (view?.findViewById<ImageView>(R.id.ivWordBookListToReviewAnim)?.drawable as? AnimationDrawable)?.start()
    }

    private fun hideBottomAnim() {
        (view?.findViewById<ImageView>(R.id.ivWordBookListToReviewAnim)?.drawable as? AnimationDrawable)?.stop()
        view?.findViewById<ImageView>(R.id.ivWordBookListToReviewAnim)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.ivWordBookListToReviewIcon)?.visibility = View.VISIBLE
    }

    /**
     * Saves the per-book settings when bookId is known: the All-tab scroll index, the filter
     * selection, the sort type and the display style. If a view cannot be found, the defaults
     * "默认排序" and 0 are stored. initShowStyle reads this record back.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bookId?.let {
            val state1 = ShowStyleStore.ShowStyleRecord()
            state1.scrollPosition = scrollPositionMap[mTabWordsAll] ?: 0
            view?.findViewById<WordListFilterView>(R.id.wfvWordListFilter)?.getCurSelectState()
                ?.run {
                    state1.getFilterSelectSet().clear()
                    state1.getFilterSelectSet().addAll(this)
                }
            state1.sortType = view?.findViewById<WordListSortView>(R.id.wsvWordListSort)
                ?.getSelectSortType() ?: "默认排序"
            state1.showStyle = view?.findViewById<WordListShowStyleView>(R.id.wsWordListShowStyle)
                ?.getSelectType() ?: 0
            ShowStyleStore.INSTANCE.saveRecord(it, bookName, state1)
        }
    }

    /**
     * Ignored unless mTabWordsAll is selected, so results for a tab the user has left are dropped.
     * The list is filtered and sorted into the adapter with selection allowed, and edit mode is
     * reset. The type-empty layer appears only when filtering removed every word from a non-empty
     * list. The saved scroll position is restored last, after the data is in place.
     */
    override fun showALlWordList(list: MutableList<WordReviewState>) {
        if (view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition == arrayTab.indexOf(
                mTabWordsAll
            )
        ) {
            view?.findViewById<RelativeLayout>(R.id.rlWordListTodayReviewComplete)?.isGone = true
            view?.findViewById<NestedScrollView>(R.id.wordListBookReviewComplete)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListNetError)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListSelectContainer)?.isGone =
                !mEditStatus
            view?.findViewById<RelativeLayout>(R.id.rlWordListTabWordCountContainer)?.isVisible =
                false
            view?.findViewById<LinearLayout>(R.id.llWordBookListCondition)?.isGone = mEditStatus
            view?.findViewById<RelativeLayout>(R.id.rlWordListWordsEmpty)?.isVisible = false
            view?.findViewById<RecyclerView>(R.id.rlWordsList)?.isVisible = true

            view?.findViewById<RelativeLayout>(R.id.rlWordListTodayReviewComplete)?.isVisible =
                false

            val finalList = filterList(list)
            sortList(finalList).let { nL ->
                if (nL.size != 0) {
                    view?.findViewById<RelativeLayout>(R.id.rlWordListToStudy)?.visibility =
                        View.VISIBLE
                } else {
                    view?.findViewById<RelativeLayout>(R.id.rlWordListToStudy)?.visibility =
                        View.GONE
                }

                mAdapter.data?.clear()
                mAdapter.data?.addAll(nL)
                mAdapter.setAllowSelect(true)
                mAdapter.notifyDataSetChanged()
            }

            dataList.clear()
            dataList.addAll(list)

            mEditStatus = false
            initEditStatus()
            dismissSelectBookView()

            if (finalList.isEmpty() && list.isNotEmpty()) {
                view?.findViewById<RelativeLayout>(R.id.rlWordListTypeEmptyWord)?.visibility =
                    View.VISIBLE
            } else {
                view?.findViewById<RelativeLayout>(R.id.rlWordListTypeEmptyWord)?.visibility =
                    View.GONE
            }

            updateSelectBtnState()

            scrollToLastPosition()

            Logger2.logDebugWithTag("WordListFragment", mAdapter.data?.size.toString())

        }

    }

    /**
     * Ignored unless mTabReviewToday is selected. Shows a copy sorted by ByIntCountComparator with
     * selection disabled, hides the study button and the filter row, and sets the count label from
     * list.size.
     */
    override fun showTodayReviewList(list: MutableList<WordReviewState>) {
        if (view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition == arrayTab.indexOf(
                mTabReviewToday
            )
        ) {
            mEditStatus = false
            initEditStatus()
            view?.findViewById<RelativeLayout>(R.id.rlWordListTodayReviewComplete)?.isGone = true
            view?.findViewById<NestedScrollView>(R.id.wordListBookReviewComplete)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListTypeEmptyWord)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListNetError)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListSelectContainer)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListTabWordCountContainer)?.isVisible =
                true
            view?.findViewById<LinearLayout>(R.id.llWordBookListCondition)?.isVisible = false
            view?.findViewById<RecyclerView>(R.id.rlWordsList)?.isVisible = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListTodayReviewComplete)?.isGone = true

            mutableListOf<WordReviewState>().apply {
                addAll(list)
                sortWith(ByIntCountComparator)
                view?.findViewById<RelativeLayout>(R.id.rlWordListToStudy)?.isVisible = false

                mAdapter.data?.clear()
                mAdapter.data?.addAll(this)

                mAdapter.setAllowSelect(false)
                mAdapter.notifyDataSetChanged()
            }

            view?.findViewById<TextView>(R.id.tvWordListTabWordCount)?.text = "共" + list.size + "个"

            scrollToLastPosition()
        }

    }

    /**
     * Same as showTodayReviewList but for mTabNoNeed, sorted by ByTimestampComparator. An
     * exception from the sort is swallowed, and the words are shown in whatever order the sort
     * left them.
     */
    override fun showNoNeedReviewList(list: MutableList<WordReviewState>) {
        if (view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition == arrayTab.indexOf(
                mTabNoNeed
            )
        ) {
            mEditStatus = false
            initEditStatus()

            view?.findViewById<RelativeLayout>(R.id.rlWordListTodayReviewComplete)?.isGone = true
            view?.findViewById<RecyclerView>(R.id.rlWordsList)?.isVisible = true
            view?.findViewById<NestedScrollView>(R.id.wordListBookReviewComplete)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListTypeEmptyWord)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListNetError)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListSelectContainer)?.isGone = true
            view?.findViewById<RelativeLayout>(R.id.rlWordListTabWordCountContainer)?.isVisible =
                true
            view?.findViewById<LinearLayout>(R.id.llWordBookListCondition)?.isVisible = false

            mutableListOf<WordReviewState>().apply {
                addAll(list)
                try {
                    sortWith(ByTimestampComparator)
                } catch (e: Exception) {
                }

                mAdapter.data?.clear()
                mAdapter.data?.addAll(this)

                mAdapter.setAllowSelect(false)
                mAdapter.notifyDataSetChanged()
            }

            view?.findViewById<TextView>(R.id.tvWordListTabWordCount)?.text = "共" + list.size + "个"

            view?.findViewById<RelativeLayout>(R.id.rlWordListToStudy)?.visibility = View.GONE

            //scroll
            scrollToLastPosition()
        }

    }

    /**
     * Not part of the interface; closes the loading layer and shows a failure toast.
     */
    fun showOnAddSelfBookFail() {
        hideLoading()
        STToastUtils.showToast(activity, "新建失败")
    }

    /**
     * After a book is created, calls mPresenter.startReview, the same call the move button makes.
     */
    override fun showOnAddSelfBookSuccess() {
        hideLoading()
        mPresenter.startReview()
    }

    /**
     * Shows the loading layer at once; startLoadingAnim starts the sliding image on the main
     * thread.
     */
    override fun showLoading() {
        view?.findViewById<RelativeLayout>(R.id.rlWordListDataLoading)?.visibility = View.VISIBLE
        startLoadingAnim()
    }

    /**
     * Like startLoadingAnim it goes through ThreadUtils.runOnMainThread. It cancels the running
     * animation, clears it from the image and hides the layer.
     */
    override fun hideLoading() {
        ThreadUtils.runOnMainThread {
            (view?.findViewById<ImageView>(R.id.ivWordListLoadingAnim)?.animation)?.cancel()
            view?.findViewById<ImageView>(R.id.ivWordListLoadingAnim)?.clearAnimation()
            view?.findViewById<RelativeLayout>(R.id.rlWordListDataLoading)?.visibility = View.GONE
        }
    }

    /**
     * Removes words from the adapter through removeUnselected and leaves edit mode. It shows the
     * empty layer when nothing remains and sets the count label from the adapter size.
     */
    override fun showOnDeleteWordsSuccess() {
        hideLoading()
        mAdapter.removeUnselected()
        mEditStatus = false
        initEditStatus()
        STToastUtils.showToast(activity, "删除成功")

        if (mAdapter.data.isNullOrEmpty()) {
            showWordsEmpty()
        }

        view?.findViewById<TextView>(R.id.tvWordListTabWordCount)?.run {
            text = "共" + (mAdapter.data?.size ?: 0) + "个"
        }
    }

    override fun showOnDeleteWordsFail() {
        hideLoading()
        STToastUtils.showToast(activity, "删除失败")
    }

    /**
     * Resets edit mode and the sheet and removes words through removeUnselected, then refresh
     * reloads the selected tab from the presenter.
     */
    override fun showOnMoveWordsSuccess() {
        mEditStatus = false
        initEditStatus()
        dismissSelectBookView()
        STToastUtils.showToast(activity, "移动成功")
        mAdapter.removeUnselected()
        hideLoading()
        refresh()
    }

    override fun showOnMoveWordsFail() {
        hideLoading()
        STToastUtils.showToast(activity, "操作失败")
    }

    override fun showOnMoveWordsToNoNeedSuccess() {
        hideLoading()
        refresh()
        dismissSelectBookView()
    }

    /**
     * Only while mTabNoNeed is selected: clears the adapter and hides the completion, empty, study
     * and error layers, leaving an empty list.
     */
    override fun showNoNeedReviewEmpty() {
        if (view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition == arrayTab.indexOf(
                mTabNoNeed
            )
        ) {
            view?.findViewById<NestedScrollView>(R.id.wordListBookReviewComplete)?.isGone = true

            view?.findViewById<RelativeLayout>(R.id.rlWordListTypeEmptyWord)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rlWordListToStudy)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rlWordListNetError)?.visibility = View.GONE

            mAdapter.data?.clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun showOnMoveWordsToNoNeedFail() {
        hideLoading()
        STToastUtils.showToast(activity, "操作失败")
    }

    override fun showOnCopyWordsToBookFail() {
        STToastUtils.showToast(activity, "复制失败")
        hideLoading()
    }

    override fun showOnCopyWordsToBookSuccess() {
        mEditStatus = false
        initEditStatus()
        dismissSelectBookView()
        STToastUtils.showToast(activity, "复制成功")
        hideLoading()
    }

    /**
     * Rebuilds the target list through filterWordBookList, hides the type-empty layer and opens
     * the sheet.
     */
    override fun showSelectBooks(list: MutableList<WordBookBean>) {
        view?.findViewById<RelativeLayout>(R.id.rlWordListTypeEmptyWord)?.visibility = View.GONE
        mSelectAdapter.data?.clear()
        mSelectAdapter.data?.addAll(filterWordBookList(list))
        mSelectAdapter.notifyDataSetChanged()

        view?.findViewById<RelativeLayout>(R.id.rlWordListSelectBooksContainer)?.visibility =
            View.VISIBLE
    }

    /**
     * Only while mTabReviewToday is selected: hides the list and the other layers and shows the
     * today-review-complete layer instead.
     */
    override fun showTodayReviewOnceMore() {
        if (view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition == arrayTab.indexOf(
                mTabReviewToday
            )
        ) {
            view?.findViewById<NestedScrollView>(R.id.wordListBookReviewComplete)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rlWordListTypeEmptyWord)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rlWordListNetError)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rlWordsList)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rlWordListTodayReviewComplete)?.visibility =
                View.VISIBLE
        }
    }

    override fun showWordsEmpty() {
        hideLoading()
        view?.findViewById<RelativeLayout>(R.id.rlWordListWordsEmpty)?.visibility = View.VISIBLE
        view?.findViewById<RelativeLayout>(R.id.rlWordListNetError)?.visibility = View.GONE
    }

    /**
     * Shows the error layer; its retry button calls refresh.
     */
    override fun showNetError() {
        hideLoading()
        view?.findViewById<RelativeLayout>(R.id.rlWordListNetError)?.visibility = View.VISIBLE
    }

    /**
     * Removes only the item at position and updates the count label; the bulk delete goes through
     * removeUnselected instead.
     */
    override fun singleOperateDeleteWordSuccess(position: Int) {
        hideLoading()
        mAdapter.removeItem(position)
        STToastUtils.showToast(activity, "删除成功")
        view?.findViewById<TextView>(R.id.tvWordListTabWordCount)?.run {
            text = "共" + (mAdapter.data?.size ?: 0) + "个"
        }
    }

    override fun singleOperateDeleteWordFail() {
        hideLoading()
        STToastUtils.showToast(activity, "删除失败")
    }

    /**
     * A single-word success reloads the whole tab instead of changing the adapter in place.
     */
    override fun singleOperateReviewWordSuccess(position: Int) {
        hideLoading()
        refresh()
    }

    override fun singleOperateReviewWordFail() {
        hideLoading()
        STToastUtils.showToast(activity, "操作失败")
    }

    override fun showOnSingleOperateMoveWordToNoNeedSuccess() {
        hideLoading()
        view?.findViewById<RelativeLayout>(R.id.rlWordListOperateSingleContainer)?.visibility = View.GONE
        refresh()
    }

    override fun showOnSingleOperateMoveWordToNoNeedFail() {
        hideLoading()
        STToastUtils.showToast(activity, "操作失败")
    }

    /**
     * Tab labels double as lookup keys. They must match arrayTab and the literal keys in
     * scrollPositionMap, because tabs are found through arrayTab.indexOf and scroll positions by
     * tab text. They are declared last but are initialized at construction, before onViewCreated
     * reads them.
     */
    private val mTabReviewToday = "今日复习"
    private val mTabWordsAll = "全部"
    private val mTabNoNeed = "无需复习"

    /**
     * Labels for the popup's review button, picked by the mode in showSingleOperateView. The first
     * has the same text as mTabNoNeed but is a separate value.
     */
    private val mOperateSingleMoveToNoNeed = "无需复习"
    private val mOperateSingleResetReview = "重新复习"

    /**
     * Fixes the tab order: initTab adds tabs in this order, so index 0 is mTabReviewToday, 1 is
     * mTabWordsAll and 2 is mTabNoNeed. Index 1 is the fallback used by showContentData and
     * scrollToLastPosition.
     */
    private val arrayTab = listOf("今日复习", "全部", "无需复习")

    /**
     * Returns a new no-op presenter on each call, so the base class has nothing to start or
     * destroy; the real work goes through mPresenter.
     */
    override fun getPresenter(): BasePresenter {
        return object : BasePresenter {
            override fun start() {
            }

            override fun destroy() {
            }
        }
    }

    /**
     * If the All tab was not selected, select() fires onTabSelected, so showTabContent runs there
     * and again from showContentData. If it was already selected, only showContentData loads it.
     */
    override fun changeToAllWordsPage() {
        view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.getTabAt(arrayTab.indexOf(mTabWordsAll))?.select()
        showContentData()
    }

    private fun showDeleteConfirm() {
        view?.findViewById<RelativeLayout>(R.id.rlWordListDeleteConfirm)?.visibility = View.VISIBLE
    }

    /**
     * Builds the move/copy targets. It skips recommended books, this book and the book named
     * "历史记录", and keeps none when bookId is null. A noReview entry without a book is always
     * inserted at index 0, so a null or empty list yields only that entry. Books 5, 7 and a
     * recommended 9, with bookId 5, give [noReview, 7].
     */
    private fun filterWordBookList(list: MutableList<WordBookBean>?): MutableList<WordBookSelection> {
        return mutableListOf<WordBookSelection>().apply {
            list?.run {
                forEach { wordBookBean ->
                    if (!wordBookBean.isRecommend) {
                        if (bookId != null && wordBookBean.id != bookId) {
                            if (wordBookBean.bookname != "历史记录") {
                                add(WordBookSelection().apply {
                                    book = wordBookBean
                                })
                            }
                        }
                    }
                }
            }
            add(0, WordBookSelection().apply {
                noReview = true
            })
        }
    }

    /**
     * Host callbacks for the embedded recommendation list. Only isFragmentShowing and
     * getFragmentSource return information; the other callbacks have empty bodies.
     */
    inner class RecommendListener : RecommendBookFragment.HostListener {
        override fun onReviewComplete() {
            //在WordListFragment不做处理
        }

        override fun onNotifyTotalInfoChanged(total: Int, completed: Int) {
            //在WordListFragment不做处理
        }

        /**
         * Reports whether this WordListFragment is hidden, not whether the recommendation fragment
         * is.
         */
        override fun isFragmentShowing(): Boolean {
            return !isHidden
        }

        override fun getFragmentSource(): String {
            return "触底底部推荐列表"
        }

        override fun onScroll(dy: Int) {
            //在WordListFragment不做处理
        }

        override fun onLoadStart() {
            //在WordListFragment不做处理
        }

        override fun onLoadFinish() {
            //在WordListFragment不做处理
        }

        override fun onLoadFail() {
            //在WordListFragment不做处理
        }
    }

    /**
     * Only while mTabReviewToday is selected: shows the completion view and hides the type-empty
     * and network-error layers.
     */
    override fun showWordBookReviewComplete() {
        if (view?.findViewById<SogouTabLayout>(R.id.stWordListTab)?.selectedTabPosition == arrayTab.indexOf(
                mTabReviewToday
            )
        ) {
            view?.findViewById<NestedScrollView>(R.id.wordListBookReviewComplete)?.visibility =
                View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rlWordListTypeEmptyWord)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rlWordListNetError)?.visibility = View.GONE
        }
    }
}
