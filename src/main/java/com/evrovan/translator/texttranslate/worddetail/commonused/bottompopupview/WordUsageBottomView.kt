/*
 * Shows usage entries in a bottom popup no taller than 90% of the screen, using the same layout as
 * the word group popup. The constructor stores the title, the usage list and con. onCreate then
 * finds the title, list, scroll and loading views. It binds a WordUsagePage adapter built from con
 * to the RecyclerView and hands it the list. Dismissal has no side effects.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ScreenUtils
import app.translate.worddetail.usage.WordUsagePage
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.DictWordUsageBean
import com.evrovan.translator.texttranslate.view.DictDataTitleView
import com.evrovan.xpopup.core.BottomPopupView

/**
 * 用法浮层
 */
class WordUsageBottomView : BottomPopupView {

    var rv: RecyclerView? = null

    var adapter: WordUsagePage? = null

    var tvTitle: DictDataTitleView? = null

    var ivLoading: ImageView? = null

    var sv: NestedScrollView? = null

    var title: String

    var con: String

    var list: List<DictWordUsageBean>

    constructor(context: Context, title: String, list: List<DictWordUsageBean>, con: String) : super(
        context
    ) {
        this.title = title
        this.list = list
        this.con = con
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_comman_used_dict_bottom_popupwindow
    }


    /**
     * Shows the loading image and starts its frame animation. The image is reset to dict_loading
     * first, so the drawable cast to AnimationDrawable is that animation.
     */
    private fun startLoading() {
        ivLoading?.visibility = VISIBLE
        ivLoading?.setImageResource(R.drawable.dict_loading)
        (ivLoading?.drawable as AnimationDrawable).start()
    }

    private fun stopLoading() {
        ivLoading?.visibility = GONE
        ivLoading?.setImageResource(R.drawable.dict_loading)
        (ivLoading?.drawable as AnimationDrawable).stop()
    }

    /**
     * Screen height times 0.9, truncated to an Int. A 1920 px screen gives 1728.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight(
            context
        ) * 0.9f).toInt()
    }


    override fun onCreate() {
        super.onCreate()
        rv = findViewById(R.id.rv)
        adapter = WordUsagePage(con)
        tvTitle = findViewById(R.id.tv_title)
        ivLoading = findViewById(R.id.iv_loading)
        sv = findViewById(R.id.sv)


        rv?.setLayoutManager(LinearLayoutManager(context))
        rv?.setAdapter(adapter)
        tvTitle?.setTitle(title)
        sv?.visibility = View.VISIBLE
        // The list is read only here. Replacing it later does not update the adapter.
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()

    }

    override fun onShow() {
        super.onShow()
    }

    /**
     * Unlike the word group popup, dismissing this popup sends no report.
     */
    override fun onDismiss() {

    }
}
