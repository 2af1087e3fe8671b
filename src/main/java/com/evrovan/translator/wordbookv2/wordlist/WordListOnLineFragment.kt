/*
 * Shows the words of one online word book, picked by the id, name and grade passed in the fragment
 * arguments, and lets the user add that book to their own books. onViewCreated sets up the list
 * and click handlers and starts loadData. loadData shows a sliding loading bar, fetches the words,
 * and then either fills the adapter or shows a retry panel. Tapping the bottom bar runs addBook,
 * which checks the network and login before realAddBook sends a sync request and switches the
 * hosting activity to the normal book list. onResume and onStop together time how long the page
 * was visible and report that time under the book name.
 */
package com.evrovan.translator.wordbookv2.wordlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.login2.LoginSogouManager
import app.login2.ResponseUIListenerAdapter
import app.network.ResponseCallback
import app.wordbook.sync3.WordBookReporter
import app.wordbook.sync.WordSyncApi
import app.wordbook.sync.WordSyncManager
import app.wordbook.sync2.WordBean
import app.wordbook.sync2.WordBookSyncRequest as WordBookSyncRequestV2
import app.wordbook.sync2.WordBookSyncResponse
import app.wordbook.sync2.WordListResult
import app.wordbook.sync2.WordReviewState
import app.core.feature.wordbook.event.WordBookSyncEvent
import app.wordbook.sync3.WordBookSyncMapper
import app.wordbook.operate.WordbookReporter
import wordbook.list.ui.WordListAdapter
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.ui.BasePresenter
import app.util2.EventBusHelper
import app.util2.NetworkUtils
import app.util2.ThreadUtils
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.login.SogouLoginEntryActivity
import com.evrovan.translator.wordbookv2.bean.WordBookBean
import com.evrovan.translator.wordbookv2.bean.WordBookSyncOperationInfo
import org.json.JSONObject

class WordListOnLineFragment : BaseFragment() {

    /**
     * Null only when the fragment has no arguments; a missing key makes getInt yield 0 instead.
     * While this is null, loadData fetches nothing.
     */
    private var systemId: Int? = null
    private var bookName: String? = null
    private var bookGrade: String? = null
    /**
     * Built once per fragment with the count hidden and editing mode on; showList replaces its
     * data as a whole on each successful load.
     */
    private val mAdapter: WordListAdapter
            = WordListAdapter().apply {
        showCount = false
        setEditing(true)
    }

    /**
     * Set on each onResume and read by onStop. For example, resumed at 10000 ms and stopped at
     * 25000 ms reports 15000.
     */
    private var resumeTime: Long = 0

    /**
     * Reads the arguments written by newInstance. A missing grade becomes an empty tab name, and
     * the book name is handed to the adapter as its query.
     */
    override fun createRootViewDone(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ) {
        systemId = arguments?.getInt(DATA_KEY_ID)
        bookName = arguments?.getString(DATA_KEY_BOOK_NAME)
        bookGrade = arguments?.getString(DATA_KEY_BOOK_GRADE)
        mAdapter.setTabName(bookGrade ?: "")
        mAdapter.setQuery(bookName)
    }

    /**
     * All loading here is done directly by the fragment, so this presenter does nothing.
     */
    class EmptyPresenter : BasePresenter {
        override fun start() {
        }

        override fun destroy() {
        }
    }

    override fun getPresenter(): BasePresenter = EmptyPresenter()

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // No duration is reported when bookName is null.
        val duration = System.currentTimeMillis() - resumeTime
        bookName?.let {
            WordbookReporter.instance.reportDuration(duration, it)
        }
    }

    /**
     * The view must exist before loadData runs, because showLoading goes through requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rlWordListOnlineList)?.layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rlWordListOnlineList)?.adapter = mAdapter
        requireView().findViewById<RelativeLayout>(R.id.rlWordListOnlineBottomContainer)?.setOnClickListener {
            addBook()
            // 点击加入，上报基建埋点
            WordBookReporter.INSTANCE.reportWordBookGradeSwitch(
                LoginSogouManager.getInstance().isWeixinLogin,
                bookGrade ?: "", bookName ?: ""
            )
        }
        // Retry reruns the whole load. The error panel stays visible while loading and is hidden
        // only when showList runs after a success.
        requireView().findViewById<TextView>(R.id.tvWordListOnlineRetry)?.setOnClickListener {
            loadData()
        }
        requireView().findViewById<ImageView>(R.id.ivWordListOnlineBack)?.setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tvWordListOnLineBookName)?.text = bookName
        loadData()
    }

    /**
     * Reports the click first, then stops with a toast when offline. Logged-in users go straight
     * to realAddBook. Other users are sent to login, and realAddBook runs only from its success
     * callback; a failed login just ends the flow.
     */
    private fun addBook() {

        g.l.p.d1.report.WordBookReporter.getInstance().reportEvent103(
            bookGrade ?: "",bookName ?:"",
            LoginSogouManager.getInstance().isWeixinLogin
        )

        if (!NetworkUtils.isNetworkConnected(activity)) {
            STToastUtils.show(activity, "无网络")
            return
        }
        if (LoginSogouManager.getInstance().isWeixinLogin) {
            realAddBook()
        } else {
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(
                context, 12,
                object : ResponseUIListenerAdapter() {
                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        super.onFail(errorCode, errorMsg)
                    }

                    override fun onSuccess(json: JSONObject?) {
                        super.onSuccess(json)
                        realAddBook()
                    }
                })
        }
    }

    /**
     * Sends a one-entry sync request built from systemId and bookName, with a null first field. UI
     * work in both callbacks is moved to the main thread because activity and toasts are used
     * there.
     */
    private fun realAddBook() {
        val requestList = ArrayList<WordBookSyncRequestV2>()
        requestList.add(
            WordBookSyncRequestV2(
                WordBookSyncOperationInfo(null, systemId, bookName, 0, 0, 0, 0, 1, 0)
            )
        )
        WordSyncApi.syncBookInfo(
            LoginSogouManager.getInstance().userId, requestList,
            object : ResponseCallback<WordBookSyncResponse> {
                override fun onSuccess(data: WordBookSyncResponse, request: NetworkRequest?) {
                    ThreadUtils.runOnMainThread(object : Runnable {
                        override fun run() {
                            // A zero code and at least one returned entry are both needed; a zero
                            // code with empty data still shows the failure toast.
                            if (data.code == 0 && data.data.isNotEmpty()) {
                                val book = WordBookBean()
                                // The bean is filled from the create response before its id is
                                // read for the list switch below.
                                WordBookSyncMapper.applyCreateResponse(book, data)
                                WordSyncManager.removeWordBook(book, null)
                                (activity as? WordListActivity)?.changeToNormalBookList(book.id)
                                STToastUtils.show(activity, "加入成功")
                                // 上报，切换词书年级，加入词书
                                WordBookReporter
                                    .INSTANCE.reportWordBookGradeChange(bookGrade ?: "", bookName ?: "")
                            } else {
                                STToastUtils.show(activity, "加入失败")
                            }
                        }
                    })
                    // Posted outside the main-thread block and also for non-zero codes, so
                    // listeners are told after every answered request, not after network errors.
                    EventBusHelper.post(WordBookSyncEvent())
                }

                override fun onError(error: NetworkError?, request: NetworkRequest?) {
                    ThreadUtils.runOnMainThread(object : Runnable {
                        override fun run() {
                            STToastUtils.show(activity, "加入失败")
                        }
                    })
                }
            })
    }

    /**
     * Shows loading before checking systemId, so a null id leaves the loading overlay up with no
     * request made.
     */
    private fun loadData() {
        // 获取数据
        showLoading()
        systemId?.let {
            WordSyncApi.fetchBookWords(
                it, -1, 0, 71,
                object : ResponseCallback<WordListResult> {
                    override fun onSuccess(data: WordListResult, request: NetworkRequest?) {
                        // HttpManager answers on the main thread; the page may be gone by then.
                        if (view == null) return
                        hideLoading()
                        showList(data.words)
                        requireView().findViewById<TextView>(R.id.tvWordListOnLineWordCount)
                            ?.visibility = View.VISIBLE
                        // For example, 30 returned words give the text "共30个".
                        requireView().findViewById<TextView>(R.id.tvWordListOnLineWordCount)?.text =
                            "共${data.words.size}个"
                    }

                    override fun onError(error: NetworkError?, request: NetworkRequest?) {
                        // Same guard as onSuccess: the helpers below call requireView, which
                        // throws once the view is gone.
                        if (view == null) return
                        hideLoading()
                        showNetError()
                    }
                })
        }
    }

    /**
     * Wraps each word in a new WordReviewState with currentWord set, keeping the order; an empty
     * input gives an empty list.
     */
    private fun formatItemBean(list: List<WordBean>): List<WordReviewState> {
        val stateList = ArrayList<WordReviewState>()
        list.let {
            for (index in it.indices) {
                stateList.add(WordReviewState().apply { currentWord = it[index] })
            }
        }
        return stateList
    }

    /**
     * Hides the error panel from an earlier failed try, then replaces the adapter data; the full
     * notify redraws every row.
     */
    private fun showList(wordList: List<WordBean>) {
        hideLoading()
        requireView().findViewById<RelativeLayout>(R.id.wordListOnlineNetError)?.visibility = View.GONE
        mAdapter.setData(formatItemBean(wordList))
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Cancels the running animation and also detaches it from the image, so the infinite repeat
     * stops before the overlay is hidden.
     */
    private fun hideLoading() {
        requireView().findViewById<ImageView>(R.id.ivWordListOnlineLoadingAnim)?.let {
            it.animation?.cancel()
        }
        requireView().findViewById<ImageView>(R.id.ivWordListOnlineLoadingAnim)?.let {
            it.clearAnimation()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlWordListOnlineLoading)?.visibility = View.GONE
    }

    private fun showLoading() {
        requireView().findViewById<RelativeLayout>(R.id.rlWordListOnlineLoading)?.visibility = View.VISIBLE
        startLoadingAnim()
    }

    private fun showNetError() {
        requireView().findViewById<RelativeLayout>(R.id.wordListOnlineNetError)?.visibility = View.VISIBLE
    }

    /**
     * Slides the loading image from one width left of its place to one width right. For example, a
     * width of 120 moves from -120 to 120 over 1500 ms and repeats until hideLoading clears it.
     * The width is read when the runnable runs; before layout it is 0, which gives no visible
     * movement.
     */
    private fun startLoadingAnim() {
        ThreadUtils.runOnMainThread(object : Runnable {
            override fun run() {
                // Returns early when either view is missing, so the non-null assertion below is
                // only reached after both are found.
                if (requireView().findViewById<RelativeLayout>(R.id.rlWordListOnlineLoading) == null) return
                if (requireView().findViewById<ImageView>(R.id.ivWordListOnlineLoadingAnim) == null) return

                val width = requireView().findViewById<ImageView>(R.id.ivWordListOnlineLoadingAnim)?.width ?: 0
                val wordBookLoadingAnimWidth =
                    requireView().findViewById<ImageView>(R.id.ivWordListOnlineLoadingAnim)?.width ?: 0
                val translateAnimation = TranslateAnimation(
                    -wordBookLoadingAnimWidth.toFloat(), width.toFloat(),
                    0f, 0f
                )
                translateAnimation.duration = 1500
                translateAnimation.repeatCount = Animation.INFINITE

                requireView().findViewById<ImageView>(R.id.ivWordListOnlineLoadingAnim)!!
                    .startAnimation(translateAnimation)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 暂不做处理
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_word_list_online
    }

    /**
     * Argument keys shared by newInstance and createRootViewDone.
     */
    companion object {
        private const val DATA_KEY_ID = "DATA_KEY_ID"
        private const val DATA_KEY_BOOK_NAME = "DATA_KEY_BOOK_NAME"
        private const val DATA_KEY_BOOK_GRADE = "DATA_KEY_BOOK_GRADE"

        /**
         * A fragment created without these arguments keeps a null systemId and loads no words.
         */
        fun newInstance(id: Int, bookName: String, bookGrade: String): WordListOnLineFragment {
            val fragment = WordListOnLineFragment()
            val bundle = Bundle()
            bundle.putInt(DATA_KEY_ID, id)
            bundle.putString(DATA_KEY_BOOK_NAME, bookName)
            bundle.putString(DATA_KEY_BOOK_GRADE, bookGrade)
            fragment.arguments = bundle
            return fragment
        }
    }
}
