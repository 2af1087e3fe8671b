/*
 * Shows the keywords returned for a source text and a language pair, and fetches them again each
 * time the screen resumes. onCreate reads the text and languages from the intent extras and
 * attaches the list adapter. requestKeyword shows a loading dialog and sends a tagged query. Its
 * callback then shows one of three views: the list, the empty view or the error view. onStop
 * cancels by the same tag, and the error view's refresh button sends the query again.
 */
package com.evrovan.translator.cameratranslate.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evrovan.baseui.BaseActivity
import com.evrovan.baseui.widgets.dlg.CustomTrLoadingDialog
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean
import com.evrovan.translator.texttranslate.data.bean.KeyWord

import app.network.HttpManager
import app.network.ResponseCallback
import app.network.TranslateApi
import camera.translate.ui.KeyWordAdapter
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest

class KeywordActivity : BaseActivity(), View.OnClickListener {
    private var mOriginString: String? = null
    private var mFromLanguage: String? = null
    private var mToLanguage: String? = null

    /**
     * Fixed tag attached to every keyword query from this screen, so onStop can cancel it through
     * HttpManager.
     */
    private var requestTag = 100

    private var mIvBack: ImageView? = null
    private var mRvContent: RecyclerView? = null
    private var mAdapter: KeyWordAdapter? = null
    private var mKeyWordList: List<KeyWord>? = null
    private var mErrorView: View? = null
    private var mEmpytView: LinearLayout? = null
    private var mRefresh: TextView? = null
    private var mLoadingDialog: CustomTrLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_key_word)
        // When extras exist, each of the three keys must hold a String, because the non-null cast
        // fails on a missing value; without extras the fields stay null and go to the query as
        // they are.
        val bd = intent.extras
        if (bd != null) {
            mOriginString = bd["origin"] as String
            mFromLanguage = bd["from"] as String
            mToLanguage = bd["to"] as String
        }

        mLoadingDialog = CustomTrLoadingDialog(this)

        initView()
        // The adapter is attached here, before any request can complete, so onSuccess only has to
        // hand it data.
        if (mAdapter == null) {
            mAdapter = KeyWordAdapter(this)
            mRvContent?.adapter = mAdapter
            mRvContent?.layoutManager = LinearLayoutManager(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen reloads the keywords after
        // onStop cancelled the earlier query.
        requestKeyword()
    }

    private fun initView() {
        mIvBack = findViewById<ImageView>(R.id.iv_back)
        mRvContent = findViewById<RecyclerView>(R.id.rv_search_word)
        mErrorView = findViewById(R.id.rl_loading_error)
        mEmpytView = findViewById(R.id.ll_empty_view)
        // The refresh button is looked up inside the error view, so it can only be tapped while
        // that view is shown.
        mRefresh = mErrorView?.findViewById<TextView>(R.id.tv_refresh_btn)
        mIvBack?.setOnClickListener(this)
        mRefresh?.setOnClickListener(this)
    }

    private fun requestKeyword() {
        // Both placeholders are hidden first, so a stale empty or error state does not stay behind
        // the loading dialog.
        mErrorView?.visibility = View.GONE
        mEmpytView?.visibility = View.GONE
        mLoadingDialog?.show()

        TranslateApi.queryDictionaryWithType(
            mOriginString,
            mFromLanguage,
            mToLanguage,
            requestTag,
            "0",
            object : ResponseCallback<AllDictsBean> {
                override fun onSuccess(data: AllDictsBean, request: NetworkRequest?) {
                    mLoadingDialog?.dismiss()
                    mRvContent?.visibility = View.VISIBLE
                    mKeyWordList = data.keywords
                    // A null or zero-length list counts as no result: the list is hidden and the
                    // empty view is shown, and the adapter keeps its earlier data.
                    if (mKeyWordList == null || mKeyWordList!!.size == 0) {
                        mRvContent?.visibility = View.GONE
                        mEmpytView?.visibility = View.VISIBLE
                    } else {
                        mAdapter?.setKeyWords(mKeyWordList)
                    }
                }

                // Any failure shows only the error view, whose refresh button calls requestKeyword
                // again.
                override fun onError(error: NetworkError?, request: NetworkRequest?) {
                    mLoadingDialog?.dismiss()
                    mErrorView?.visibility = View.VISIBLE
                    mRvContent?.visibility = View.GONE
                    mEmpytView?.visibility = View.GONE
                }
            })
    }

    override fun onBackKeyDown(): Boolean {
        finishWith2RightAnim()
        return super.onBackKeyDown()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.iv_back -> finishWith2RightAnim()
                R.id.tv_refresh_btn -> requestKeyword()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The loading dialog is dismissed and the pending query is cancelled by its tag whenever
        // the screen leaves the foreground.
        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismiss()
        }
        HttpManager.getInstance().cancelRequest(requestTag)
    }
}
