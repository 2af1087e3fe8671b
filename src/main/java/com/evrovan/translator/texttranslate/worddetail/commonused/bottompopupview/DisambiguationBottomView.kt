/*
 * Presents disambiguation entries for a dictionary word as a scrolling list in a bottom popup,
 * with a title header above it. The constructor only stores title, list and con. onCreate runs
 * once the layout from getImplLayoutId is inflated; it finds the views, builds the adapter from
 * con, attaches it and hands it the full list. getMaxHeight limits the popup to 90% of the screen
 * height, and dismissal triggers no work.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation
import com.evrovan.translator.texttranslate.view.DictDataTitleView
import com.evrovan.xpopup.core.BottomPopupView

import translate.dict.disambiguation.DisambiguationAdapter
import app.util2.ScreenUtils

class DisambiguationBottomView(
    context: Context,
    var title: String?,
    var list: List<DictDisambiguation.DisambiguationObj>,
    var con: String
) : BottomPopupView(context) {
    var rv: RecyclerView? = null
    var tvTitle: DictDataTitleView? = null
    var adapter: DisambiguationAdapter? = null
    var ivLoading: ImageView? = null
    var sv: NestedScrollView? = null

    private fun startLoading() {
        ivLoading?.visibility = View.VISIBLE
        // loading animation drawable
        ivLoading?.setImageResource(R.drawable.loading_progress)
        (ivLoading?.drawable as AnimationDrawable).start()
    }

    private fun stopLoading() {
        ivLoading?.visibility = View.GONE
        ivLoading?.setImageResource(R.drawable.loading_progress)
        (ivLoading?.drawable as AnimationDrawable).stop()
    }

    /**
     * The result truncates toward zero, so a 2340 px screen gives 2106 and a 1001 px screen gives
     * 900.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.9f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        rv = findViewById(R.id.rv)
        tvTitle = findViewById(R.id.tvTitle)
        ivLoading = findViewById(R.id.ivLoading)
        sv = findViewById(R.id.sv)
        adapter = DisambiguationAdapter(con)
        rv?.layoutManager= LinearLayoutManager(context)
        // The adapter is attached before setData, so the notifyDataSetChanged call below refreshes
        // a RecyclerView that is already bound to it.
        rv?.adapter=adapter
        tvTitle?.setTitle(title)
        sv?.visibility= View.VISIBLE
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
    }

    override fun getImplLayoutId(): Int {
        return R.layout.item_texttranslate_dialog_recyclerview
    }
}
