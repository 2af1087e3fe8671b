/*
 * Shows the user's word books and the recommended books in two three-column grids under a top-card
 * child fragment, and shows either a login prompt or the content depending on login state.
 * onViewCreated attaches the top card, wires the grids and registers for login changes, which are
 * removed again in onDestroy. onResume and every login change call refresh, which shows the
 * loading spinner and then asks the presenter for data through updateData. The presenter is handed
 * this fragment as its view, and the MyBookView overrides below fill the adapters; showMybook
 * hides the spinner again.
 */
package com.evrovan.translator.wordbook

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.login.SogouLoginEntryActivity
import com.evrovan.translator.wordbook.bean.WordBookItem
import com.evrovan.translator.wordbook.mybook.DialogMybookMenu
import com.evrovan.translator.wordbook.mybook.MyBookAdapter
import com.evrovan.translator.wordbook.recommend.RecommendAdapter
import com.evrovan.translator.wordbook.study.TopCardFragment
import app.ui.BasePresenter
import app.ui.ClickThrottle
import app.util2.ThreadUtils
import app.wordbook.BookListPresenterImpl
import app.wordbook.GridSpacingDecoration
import app.wordbook.MyBookView
import app.wordbook.WordBookView
import g.l.p.d1.recommend.RecommendBookAdapter
import g.l.p.d1.report.WordBookReporter
import g.l.p.d1.wordbookitem.SelectionState
import app.login2.LoginSogouManager as SogouLoginManager
import app.display.SystemUtils
import kotlinx.android.synthetic.main.fragment_wordbook.*

class WordbookFragment : BaseFragment(), MyBookView, MyBookAdapter.OnItemClickListener, DialogMybookMenu.MybookMenuCallback,
        RecommendAdapter.OnRecommendAddListener, MyBookAdapter.OnDelListener,
        SogouLoginManager.LoginStateListener {
    // Both login-state callbacks rebuild the page; refresh runs its work through
    // ThreadUtils.runOnMainThread, so these callbacks may arrive on any thread.
    override fun login() { refresh()}
    override fun loginOut() {refresh()}

    // Created once with the fragment, so onVisibleHint and updateData can reach it even before
    // initTopCard has attached it.
    private val mTopCardFragment = TopCardFragment()
    override fun getPresenter(): BasePresenter = mPresenter
    // BookListPresenterImpl receives this fragment as its view, so the page's list data is set
    // through the MyBookView overrides further down.
    val mPresenter: WordBookView = BookListPresenterImpl(this)
    private val mRecommendAdapter: RecommendAdapter = RecommendAdapter()//推荐卡片列表Adapter
    private val mMybookAdapter: MyBookAdapter = MyBookAdapter()//我的单词卡片列表

    //假的单词卡片列表
    private val mFakeRecommendAdapter = RecommendBookAdapter();

    // replace rather than add keeps a single top card in the container; commit is asynchronous, so
    // the child's view is not ready as soon as this returns.
    private fun initTopCard() {
        val fragmentManager = childFragmentManager
        fragmentManager?.let {
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.flTopCardContainer, mTopCardFragment)
            fragmentTransaction.commit()
        }
    }

    /**
     * 初始化页面元素和列表
     */
    private fun initView() {
        // The fragment is the click, menu, delete and add listener for both adapters, so all card
        // actions come back to the overrides below.
        mRecommendAdapter.listener = this
        rlRecommendWordbook?.adapter = mRecommendAdapter

        mMybookAdapter.itemClickListener = this
        mMybookAdapter.menuCallback = this
        mMybookAdapter.delListener = this
        rlMyWordBook?.adapter = mMybookAdapter
        rlRecommendWordbook?.isNestedScrollingEnabled = false
        rlMyWordBook?.isNestedScrollingEnabled = false
        // Each RecyclerView gets its own GridLayoutManager because one manager cannot be shared
        // between two RecyclerViews; with no activity, neither grid gets a layout manager.
        activity?.let {
            val gridLayoutManager = GridLayoutManager(it, 3)
            rlRecommendWordbook?.layoutManager = gridLayoutManager
            val gridLayoutManager1 = GridLayoutManager(it, 3)
            rlMyWordBook?.layoutManager = gridLayoutManager1
        }
        // The 3 matches the span count of both grid managers above.
        setItemDecoration(3)

        // Logged in shows the book content; otherwise the login tip is shown and the presenter is
        // still asked to refresh its list.
        if (SogouLoginManager.getInstance().isWeixinLogin()) {
            clLoginTip?.visibility = View.GONE
            svWordbookContent?.visibility = View.VISIBLE
        } else {
            clLoginTip?.visibility = View.VISIBLE
            svWordbookContent?.visibility = View.GONE

            mPresenter.refreshList()
        }


        // The spinner starts hidden here; refresh, called from onResume, shows it again.
        flLoadingContianer?.visibility = View.GONE
        ivLoading?.visibility = View.GONE

        //登陆按钮
        tvLogin?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ClickThrottle.allowClick drops rapid repeat taps, so the report and the login
                // screen fire only once per burst.
                if (ClickThrottle.allowClick()) {
                    WordBookReporter.getInstance().reportLoginFromWordBook()
                    SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(activity, 1)
                }
            }
        })

        //单词本设置
        tvWordBookSetting?.setOnClickListener(object : IntervalClickListener() {
            override fun onSingleClick(v: View) {
                activity?.let {
                    WordBookSettingActivity.start(it, 1)
                }
            }
        })
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
    }

    // A span count of zero or less adds no decoration. Example: if itemVerticalOffset resolves to
    // 8 px, spacing is 8 × 3 = 24. Each call adds another decoration, so this runs once per view
    // creation, from initView.
    private fun setItemDecoration(spanCount: Int) {
        if (spanCount <= 0) return
        // GridSpacingDecoration takes the row's spacing, which it splits into one part per column:
        // one vertical offset per column, so each column keeps the rest of its width.
        val spacing = resources.getDimension(R.dimen.itemVerticalOffset).toInt() * spanCount
        rlMyWordBook?.addItemDecoration(GridSpacingDecoration(spacing))
        rlRecommendWordbook?.addItemDecoration(GridSpacingDecoration(spacing))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wordbook
    }

    /**
     * 更新数据，显示我的单词卡片、 推荐卡片页面内容
     */
    private fun updateData() {
        // The top card reloads first, then the presenter reloads the books through showEmptyState
        // and showMyBooks.
        mTopCardFragment.refresh()

        mPresenter.showEmptyState()
        mPresenter.showMyBooks()
    }

    // Visibility changes reach only the top card.
    fun onVisibleHint(isVisibleToUser: Boolean) {
        mTopCardFragment.onVisibleHint(isVisibleToUser)
    }

    override fun notifyMybookItemLoadFinish(wordBookItem: WordBookItem) {
        // Linear search by book id; only the first match is unchecked, and if no item matches,
        // nothing changes.
        for(i in 0 until mMybookAdapter.dataList.size){
            val selectionState = mMybookAdapter.dataList.get(i)
            selectionState.getItem()?.let {
                if(it.id == wordBookItem.id){
                    selectionState.setChecked(false)//修改为非选中状态
                    // The "LOAD_FINISH_MSG" payload lets the adapter rebind part of the item
                    // instead of the whole view.
                    mMybookAdapter.notifyItemChanged(i, "LOAD_FINISH_MSG")//局部刷新
                    return
                }
            }
        }
    }

    /**
     * 刷新页面内容
     */
    fun refresh() {
        // The spinner is shown first; showMybook calls stopLoading once the presenter delivers the
        // books.
        ThreadUtils.runOnMainThread (object : Runnable {
            override fun run() {
                startLoading()
                if (SogouLoginManager.getInstance().isWeixinLogin()) {
                    clLoginTip?.visibility = View.GONE
                    svWordbookContent?.visibility = View.VISIBLE
                } else {
                    clLoginTip?.visibility = View.VISIBLE
                    svWordbookContent?.visibility = View.GONE

                    mPresenter.refreshList()
                }
                updateData()
            }
        })
    }

    // The top card is attached before initView, and the login listener is registered last, after
    // the views it updates are wired.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTopCard()
        initView()
        SogouLoginManager.getInstance().addLoginListener(this)
    }


    // Can be called before onCreateView, which is why the top card is a field and not created when
    // the view is built.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleHint(isVisibleToUser);
    }

    override fun onItemClick(dataBean: SelectionState, position: Int) {
        // The index selects the card kind: 0 is one of the user's books, 1 is a recommended book,
        // and 2 is the create button.
        when (dataBean.getIndex()) {
            0 -> {//我的单词卡片
                val bookname = dataBean.getItem()?.bookname
                // The entry with this fixed name opens WordCollectActivity without a book item;
                // any other name opens it with that item.
                if(bookname == "全部词句"){
                    activity?.let {
                        WordBookReporter.getInstance().reportAllSentencesClick()
                        WordCollectActivity.start(it)
                    }
                }else{
                    activity?.let { act ->
                        dataBean.getItem()?.let {
                            WordBookReporter.getInstance().reportCustomGroupClick()
                            WordCollectActivity.startWithItem(act, it)
                        }
                    }
                }
            }
            1 -> {//推荐卡片
                activity?.let { act ->
                    dataBean.getItem()?.let {
                        val bookname = it.bookname
                        bookname?.let {
                            WordBookReporter.getInstance().reportRecommendBookClick(it)
                        }
                        WordCollectActivity.startWithItem(act, it)
                    }
                }
            }
            2 -> {//创建卡片按钮，点击弹dialog 填写名称进行创建或取消
                // On success the books are reloaded through showEmptyState; on failure only a
                // toast is shown.
                CreateBookDialog.showDialog(childFragmentManager, object : CreateBookDialog.ResultCallback {
                    override fun onResult(success: Boolean, wordBookItem: WordBookItem) {
                        if (success) {
                            wordBookItem.bookname?.let {
                                WordBookReporter.getInstance().reportCreateCustomGroup(it)
                            }
                            mPresenter.showEmptyState()
                        } else {
                            STToastUtils.showFailure(activity, "创建失败")
                        }
                    }
                })
            }
        }
    }

    override fun onAdd(position: Int, wordBookItem: WordBookItem) {
        // The presenter updates the views for the added book, and then the success toast is shown.
        mPresenter.updateBookView(wordBookItem)
        STToastUtils.showSuccess(activity, resources.getString(R.string.wordbook_add_cnf))
    }

    override fun onDel(position: Int, myBookDataBean: SelectionState) {
        myBookDataBean.getItem()?.let {
            mPresenter.onBookAdded(it)
            STToastUtils.showSuccess(activity, resources.getString(R.string.alert_del_cnf))
        }
    }

    // The list is replaced wholesale with a full notify, and this ends the loading state that
    // refresh started.
    override fun showMybook(list: MutableList<SelectionState>) {
        mMybookAdapter.dataList.clear()
        mMybookAdapter.dataList.addAll(list)
        mMybookAdapter.notifyDataSetChanged()

        stopLoading()
    }

    override fun showRecommendBook(list: MutableList<WordBookItem>) {
        // The grid and the empty placeholder are switched together, and showRecommendEmpty does
        // the reverse.
        rlRecommendEmpty?.visibility = View.GONE
        rlRecommendWordbook?.visibility = View.VISIBLE
        mRecommendAdapter.items.clear()
        mRecommendAdapter.items.addAll(list)
        mRecommendAdapter.notifyDataSetChanged()
    }

    override fun showRecommendEmpty() {
        rlRecommendEmpty?.visibility = View.VISIBLE
        rlRecommendWordbook?.visibility = View.GONE
    }

    // Any exception while setting up the grid is printed and then ignored, so the page stays as it
    // was.
    override fun showFakeRecommendBook(list: MutableList<WordBookItem>) {
        try {
            if (mFakeRecommendAdapter.items.size > 0) return
            rlFakeRecommendWordbook?.adapter=mFakeRecommendAdapter
            val gridLayoutManager = GridLayoutManager(context, 3)
            rlFakeRecommendWordbook?.layoutManager = gridLayoutManager
            // Same spacing rule as setItemDecoration, with the three columns fixed here.
            rlFakeRecommendWordbook?.addItemDecoration(GridSpacingDecoration(resources.getDimension(R.dimen.itemVerticalOffset).toInt() * 3))
            mFakeRecommendAdapter.items.clear();
            mFakeRecommendAdapter.items.addAll(list)
            mFakeRecommendAdapter.notifyDataSetChanged();
        }catch (e:Exception){
            e.printStackTrace();
        }
    }


    private var isLoading: Boolean = false
    // The AnimationDrawable is started only if not already running, so repeated calls do not
    // restart it; with no ivLoading view, nothing in this method but the flag runs.
    fun startLoading() {
        isLoading = true
        ivLoading?.let {
            it.visibility = View.VISIBLE
            flLoadingContianer?.visibility = View.VISIBLE
            if (it.drawable is AnimationDrawable && !(it.drawable as AnimationDrawable).isRunning) {
                (it.drawable as AnimationDrawable).start()
            }
            if (SogouLoginManager.getInstance().isWeixinLogin()) {
                clLoginTip?.visibility = View.GONE
                svWordbookContent?.visibility = View.VISIBLE
            } else {
                clLoginTip?.visibility = View.VISIBLE
                svWordbookContent?.visibility = View.GONE

                mPresenter.refreshList()
            }
        }
    }

    // Stops the spinner and reapplies the same login-based choice between tip and content that
    // refresh makes.
    fun stopLoading() {
        isLoading = false
        ivLoading?.let {
            if (it.drawable is AnimationDrawable) {
                (it.drawable as AnimationDrawable).stop()
            }
            it.visibility = View.GONE
            flLoadingContianer?.visibility = View.GONE
            if (SogouLoginManager.getInstance().isWeixinLogin()) {
                clLoginTip?.visibility = View.GONE
                svWordbookContent?.visibility = View.VISIBLE
            }else {
                clLoginTip?.visibility = View.VISIBLE
                svWordbookContent?.visibility = View.GONE

                mPresenter.refreshList()
            }
        }
    }

    // Delete, set-default and rename all reload the books through showEmptyState, whatever res is.
    override fun onMybookDel(res: Boolean, data: SelectionState) {
        mPresenter.showEmptyState()
    }

    override fun onSetDefault(res: Boolean, data: SelectionState) {
        mPresenter.showEmptyState()
    }

    override fun onRename(res: Boolean, data: SelectionState) {
        mPresenter.showEmptyState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Removed here, not in onDestroyView, so login changes between the two still reach refresh;
    // its nullable view accesses are skipped while there is no view.
    override fun onDestroy() {
        super.onDestroy()
        SogouLoginManager.getInstance().removeLoginListener(this)
    }

    fun onEntryNormal() {
    }

    // Every return to the page reloads the top card and the book lists.
    override fun onResume() {
        super.onResume()
        refresh()
    }
}
