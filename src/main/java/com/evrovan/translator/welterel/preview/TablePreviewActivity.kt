/*
 * Shows a server-rendered table page for a document in the web view from BaseWebViewActivity, and
 * lets the user switch between portrait and full-screen landscape. start packs four identifiers
 * into intent extras, and onInitCompleted reads them back and appends them as query parameters to
 * DocTranslatorApi.docTableUrl() before loading the page. The mode field decides which way the
 * next tap on the mode button flips the orientation and the full-screen flag.
 */
package com.evrovan.translator.welterel.preview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.network.ApiUrls as DocTranslatorApi
import com.evrovan.baseui.BaseWebViewActivity
import com.evrovan.translator.R

class TablePreviewActivity : BaseWebViewActivity() {

    private var fid: String? = null
    private var tid: String? = null
    private var page: String? = null
    private var type: String? = null
    private var mIvBack: ImageView? = null
    private var mTvMode: TextView? = null

    /**
     * Starts as MODE_VERTICAL (1), so the first tap on the mode button switches to landscape
     * full-screen.
     */
    private var mode = 1

    companion object {
        const val CONST_EXTRA_FID = "FID"
        const val CONST_EXTRA_PAGE = "PAGE"
        const val CONST_EXTRA_TID = "TID"
        const val CONST_EXTRA_TYPE = "TYPE"
        const val MODE_HORIZON = 0
        const val MODE_VERTICAL = 1

        /**
         * The extra keys written here must match the ones onInitCompleted reads.
         */
        fun start(activity: Activity, fid: String, tid: String, page: String, type: String) {
            val intent = Intent(activity, TablePreviewActivity::class.java)
            intent.putExtra(CONST_EXTRA_FID, fid)
            intent.putExtra(CONST_EXTRA_TYPE, type)
            intent.putExtra(CONST_EXTRA_PAGE, page)
            intent.putExtra(CONST_EXTRA_TID, tid)
            activity.startActivity(intent)
        }
    }


    override fun onInitCompleted(savedInstanceState: Bundle?) {
        // The buttons are wired before the extras are read and the page is loaded, and nothing
        // loads when the intent is null.
        initView()
        val intent = intent
        if (intent != null) {
            fid = intent.getStringExtra(CONST_EXTRA_FID)
            tid = intent.getStringExtra(CONST_EXTRA_TID)
            page = intent.getStringExtra(CONST_EXTRA_PAGE)
            type = intent.getStringExtra(CONST_EXTRA_TYPE)
            // For example, fid "a", tid "b", page "3" and type "pdf" give docTableUrl() +
            // "?fid=a&tid=b&page=3&type=pdf", with each value inserted exactly as given.
            val url = DocTranslatorApi.docTableUrl() + String.format("?fid=%s&tid=%s&page=%s&type=%s", fid, tid, page, type)
            mWebView.loadUrl(url)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_table_preview
    }

    private fun initView() {
        mIvBack = findViewById(R.id.iv_back)
        mTvMode = findViewById(R.id.tv_mode)
        mIvBack?.setOnClickListener {
            finish()
        }
        // Each tap flips mode, and the label then names the other mode, the one the next tap
        // switches to. The full-screen flag is set only in landscape and cleared when returning to
        // portrait.
        mTvMode?.setOnClickListener {
            if (mode == MODE_HORIZON) {
                mode = MODE_VERTICAL
                mTvMode?.text = getString(R.string.table_preview_horizon)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                mode = MODE_HORIZON
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mTvMode?.text = getString(R.string.table_preview_mode_vertical)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

}
