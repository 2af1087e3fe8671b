/*
 * Fetches the keywords of one sentence for a language pair and lists them, with level tabs that
 * filter the list. onCreate reads the launch extras in checkData, then getData switches the
 * loading, empty and error views around a TranslateApi request. A successful result is capped,
 * turned into tabs by showHeader and listed by showKeyWord. Choosing a tab calls changeType, which
 * filters the cached dataList into the same ResultAdapter. EventBus collect events and onResume
 * only redraw the rows, and a collect-success overlay can be added to any container and is removed
 * after three seconds by a shared runnable.
 */
package com.evrovan.translator.cameratranslate.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.wordbookv2.WordBookActivity
import app.util2.EventBusHelper
import app.util2.NetworkUtils
import app.util2.ThreadUtils
import app.ui.ClickThrottle
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import app.network.ResponseCallback
import app.network.TranslateApi
import g.l.p.holder.NullableTextHolder
import app.translate.result.KeywordAdapter
import app.translate.result.ResultAdapter
import translator.dict.keyword.KeyWordBean
import app.report.photo.CameraReporter
import app.translate.report2.TextTranslateReporter
import app.voice.session.VoiceManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KeyWordListActivity : BaseActivity() {
    /**
     * Filled by checkData from the intent extras, and empty until then; getData and the adapter
     * both read these values.
     */
    var fromLan = ""
    var toLan = ""
    var sentenceContent = ""
    var adapter: ResultAdapter? = null
    var collectSuccessView: View? = null
    /**
     * Holds the full result after the 50-item cap; changeType always filters from this list, so
     * choosing one tab after another never narrows the list further.
     */
    var dataList: List<KeyWordBean> = ArrayList()
    /**
     * The order of this array sets the tab order, because addType walks it rather than the data; a
     * type in the data that is missing here never gets a tab.
     */
    val typeAllList = arrayOf("初中", "高中", "四级", "六级", "考研", "雅思", "托福", "GRE", "考博")
    var headerAdapter: KeywordAdapter? = null
    /**
     * Kept as one instance so that hideCollectSuccess can cancel the delayed post with the same
     * reference; collectSuccessView is read when the runnable runs, not when it is created.
     */
    var hideCollectSuccessRunnable: Runnable = Runnable {
        hideCollectSuccess(collectSuccessView)
    }

    companion object {
        /**
         * ClickThrottle drops launches that come too close together; FLAG_ACTIVITY_NEW_TASK is
         * required when starting an activity from a context that is not an Activity. Any exception
         * is only printed.
         */
        fun start(context: Context, from: String, to: String, s: String) {
            try {
                if (ClickThrottle.allowClick()) {
                    val intent = Intent(context, KeyWordListActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtra("fromLan", from)
                    intent.putExtra("toLan", to)
                    intent.putExtra("sentenceContent", s)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_key_word_list)
        initView()
        // The registration here is paired with the unregister in onDestroy.
        EventBusHelper.register(this)
        // If checkData finishes the activity, getData still sends the request; its callbacks
        // return early because isFinishing is then true.
        checkData(intent)
        getData()
    }

    fun initView() {
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.keyWordErrorRetry)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (NetworkUtils.isNetworkConnected(SogouApplication.application)) {
                    getData()
                } else {
                    STToastUtils.showToast(SogouApplication.application, "请检查网络")
                }
            }
        })
    }

    /**
     * Any event with non-empty text redraws every row; the text is used only for that check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectUpdate(event: NullableTextHolder) {
        try {
            if (TextUtils.isEmpty(event.text)) {
                return
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the rows each time the screen returns to the foreground.
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        VoiceManager.getInstance().stop()
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * A missing extra makes the !! throw NullPointerException, which is caught; the screen then
     * closes and shows a toast. Fields assigned before the failing extra keep their values.
     */
    fun checkData(intent: Intent) {
        try {
            fromLan = intent.getStringExtra("fromLan")!!
            toLan = intent.getStringExtra("toLan")!!
            sentenceContent = intent.getStringExtra("sentenceContent")!!
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
            STToastUtils.show(SogouApplication.application, "数据异常，稍后再试", 200)
        }
    }

    fun getData() {
        // All three state views are hidden before loading is shown, so a retry from the error view
        // starts from one clean state.
        hideEmpty()
        hideLoading()
        hideError()
        showLoading()
        TranslateApi.requestContentLanguage(sentenceContent, fromLan, toLan, object : ResponseCallback<List<KeyWordBean>> {
            override fun onSuccess(data: List<KeyWordBean>, connectionItem: NetworkRequest) {
                // The response can arrive after the screen has closed; in that case the views are
                // not touched.
                if ((isFinishing) || (isDestroyed)) {
                    return
                }
                hideLoading()
                if (data.isEmpty()) {
                    showEmpty()
                } else {
                    dataList = data
                    // For example, 73 results keep the first 50. subList returns a view backed by
                    // the response list.
                    if (dataList.size > 50) {
                        dataList = dataList.subList(0, 50)
                    }
                    // The tabs and the rows are built from the same capped list, so every tab
                    // matches at least one row.
                    showHeader(dataList)
                    showKeyWord(dataList)
                }
            }

            override fun onError(networkError: NetworkError, connectionItem: NetworkRequest) {
                if ((isFinishing) || (isDestroyed)) {
                    return
                }
                hideLoading()
                showError()
            }
        })
    }

    fun showError() {
        findViewById<ConstraintLayout>(R.id.keyWordErrorView)?.visibility = View.VISIBLE
    }

    fun hideError() {
        findViewById<ConstraintLayout>(R.id.keyWordErrorView)?.visibility = View.GONE
    }

    fun showEmpty() {
        CameraReporter.getInstance().reportPairOpen(fromLan, toLan)
        findViewById<RelativeLayout>(R.id.keyWordNoRecord)?.visibility = View.VISIBLE
        clearLoadingRes()
    }

    fun hideEmpty() {
        findViewById<RelativeLayout>(R.id.keyWordNoRecord)?.visibility = View.GONE
    }

    fun showKeyWord(data: List<KeyWordBean>) {
        if (adapter == null) {
            // Created once and reused on retries; its click callback only redraws all rows.
            adapter = ResultAdapter(fromLan, toLan, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updateAllData()
                }
            })
        }
        // The adapter and a new layout manager are set again on each call.
        findViewById<RecyclerView>(R.id.keyWordRv)?.adapter = adapter
        findViewById<RecyclerView>(R.id.keyWordRv)?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter?.setItems(data)
        // With the list shown, the loading image is cleared so the animation frames are let go.
        clearLoadingRes()
    }

    fun updateAllData() {
        if (isFinishing || isDestroyed) {
            return
        }
        // The redraw is posted to the main thread whatever thread the adapter calls from.
        runOnUiThread {
            try {
                adapter?.notifyDataSetChanged()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showHeader(dataList: List<KeyWordBean>) {
        val data: MutableList<String> = mutableListOf()
        addType(dataList, data)
        // addType always adds "全部" first, so a size above 1 means at least one level from
        // typeAllList was found. When toLan is "zh-CHS", the bar is shown even with only that tab.
        if (data.size > 1 || toLan == "zh-CHS"){
            findViewById<RecyclerView>(R.id.keyWordHeaderRv)?.visibility = View.VISIBLE
            showHeaderInner(data)
        } else {
            findViewById<RecyclerView>(R.id.keyWordHeaderRv)?.visibility = View.GONE
        }

    }

    fun showHeaderInner(data: MutableList<String>) {
        if (headerAdapter == null) {
            headerAdapter = KeywordAdapter()
            headerAdapter?.setListener(object : KeywordAdapter.OnKeywordSelectedListener {
                override fun onKeywordSelected(type: String) {
                    changeType(type)
                }
            })
        }
        findViewById<RecyclerView>(R.id.keyWordHeaderRv)?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.keyWordHeaderRv)?.adapter = headerAdapter
        headerAdapter?.keywords = data
        // Joins the tabs with commas for the report, for example ["全部", "四级", "六级"] gives
        // "全部,四级,六级".
        val builder = StringBuilder()
        for (index in data.indices) {
            builder.append(data[index])
            if (index < data.size - 1) {
                builder.append(",")
            }
        }
        CameraReporter.getInstance().reportTabOpen(builder.toString())
    }

    /**
     * Puts "全部" first, then each level that appears in the data, in typeAllList order. For
     * example, the types "四级/六级" and "高中" give 全部, 高中, 四级, 六级. The HashSet removes repeats.
     */
    fun addType(dataList: List<KeyWordBean>, data: MutableList<String>) {
        data.add("全部")
        val typeList: HashSet<String> = hashSetOf()
        for (dataBean in dataList) {
            val str = dataBean.type
            if (!str.isNullOrEmpty()) {
                for (type in dataBean.type.split("/")) {
                    if (!type.isNullOrEmpty()) {
                        typeList.add(type)
                    }
                }
            }

        }
        for (type in typeAllList) {
            if (typeList.contains(type)) {
                data.add(type)
            }
        }
    }

    fun changeType(type: String) {
        val newList = mutableListOf<KeyWordBean>()
        // "全部" brings back the full list. Any other tab checks for a substring in the raw type
        // string, so an item typed "四级/六级" appears under both tabs.
        if (type == "全部"){
            newList.addAll(dataList)
        } else {
            for (dataBean in dataList) {
                if (dataBean.type.contains(type)){
                    newList.add(dataBean)
                }
            }
        }
        adapter?.setItems(newList)
        // Jumps to the first row so that a shorter filtered list is not shown scrolled partway
        // down.
        findViewById<RecyclerView>(R.id.keyWordRv)?.scrollToPosition(0)
    }

    fun showLoading() {
        if ((isFinishing) || (isDestroyed)) {
            return
        }
        try {
            findViewById<FrameLayout>(R.id.keyWordLoadingViewWrapper)?.visibility = View.VISIBLE
            // The cast throws if the drawable is null or not an AnimationDrawable; the exception
            // is caught after the wrapper has already been made visible.
            val loadingView = findViewById<ImageView>(R.id.keyWordLoadingView)?.drawable as AnimationDrawable
            loadingView.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideLoading() {
        if ((isFinishing) || (isDestroyed)) {
            return
        }
        try {
            // The animation is stopped before the wrapper is hidden.
            val loadingView = findViewById<ImageView>(R.id.keyWordLoadingView)?.drawable as AnimationDrawable
            loadingView.stop()
            findViewById<FrameLayout>(R.id.keyWordLoadingViewWrapper)?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearLoadingRes() {
        // Resource id 0 removes the image from the view.
        findViewById<ImageView>(R.id.keyWordLoadingView)?.setImageResource(0)
    }

    /**
     * 通过添加view的方式展示收藏成功提示，3秒后自动隐藏
     */
    fun showCollectSuccess(container: ViewGroup, from: String, to: String, query: String) {
        try {
            // The overlay is inflated once and reused on later calls.
            if (collectSuccessView == null) {
                collectSuccessView = LayoutInflater.from(this).inflate(R.layout.view_keyword_collect_success, null, false)
            }
            TextTranslateReporter.getInstance().reportRefineTranslate(from, to, 4)
            // Detaches the overlay from any earlier container and cancels the pending hide first.
            // addView would throw on a view that still has a parent, and this also restarts the
            // three-second timer.
            hideCollectSuccess(collectSuccessView)
            collectSuccessView?.findViewById<View>(R.id.view_fy_collect_success_open_iv)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    hideCollectSuccess(collectSuccessView)
                    TextTranslateReporter.getInstance().reportRefineOriginal(from, to, 4, query)
                    try {
                        WordBookActivity.start(this@KeyWordListActivity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            val param = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container.addView(collectSuccessView, param)
            // Removes the overlay after 3000 ms unless hideCollectSuccess runs sooner and cancels
            // the post.
            ThreadUtils.postDelayed(hideCollectSuccessRunnable, 3000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除收藏成功提示，并取消自动隐藏任务
     */
    fun hideCollectSuccess(collectSuccessView: View?) {
        try {
            // The parent check makes repeated calls harmless; removeCallbacks runs whether or not
            // a view was removed.
            if (collectSuccessView != null && collectSuccessView.parent != null) {
                (collectSuccessView.parent as ViewGroup).removeView(collectSuccessView)
            }
            ThreadUtils.removeCallbacks(hideCollectSuccessRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
