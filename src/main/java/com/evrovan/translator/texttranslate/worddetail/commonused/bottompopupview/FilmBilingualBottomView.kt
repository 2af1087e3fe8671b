/*
 * Presents film bilingual example entries for a query in a bottom popup, showing no more than the
 * first 20. from, to and query go to the adapter together with con. from and to are also reported
 * through TranslateReporter each time the popup is dismissed. onCreate binds the views of the
 * shared recyclerview layout, wires up the adapter, sets the title and loads the trimmed list,
 * while getMaxHeight caps the height at 90% of the screen.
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
import com.evrovan.translator.texttranslate.data.bean.DictFilmBilingual
import com.evrovan.translator.texttranslate.view.DictDataTitleView
import com.evrovan.xpopup.core.BottomPopupView

import translate.dict.filmbilingual.FilmBilingualAdapter
import app.util2.ScreenUtils
import app.translate.report2.TranslateReporter

/**
 * The defaulted parameters come before context, so a caller that omits them must pass the
 * remaining arguments by name.
 */
class FilmBilingualBottomView(
    var from: String = "", var to: String = "", var query: String = "",
    context: Context,
    var title: String,
    var list: List<DictFilmBilingual.FilmBilingualBean>,
    var con: String
) : BottomPopupView(context) {
    var rv: RecyclerView? = null
    var tvTitle: DictDataTitleView? = null
    var adapter: FilmBilingualAdapter? = null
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

    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight(context) * 0.9f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        rv = findViewById(R.id.rv)
        tvTitle = findViewById(R.id.tvTitle)
        ivLoading = findViewById(R.id.ivLoading)
        sv = findViewById(R.id.sv)
        adapter = FilmBilingualAdapter(from, to, query, con)
        rv?.layoutManager = LinearLayoutManager(context)
        rv?.adapter = adapter
        tvTitle?.setTitle(title)
        sv?.visibility = View.VISIBLE
        // show at most 20 entries
        if (list.size > 20) {
            // For 35 entries this keeps indices 0 to 19, while a list of exactly 20 takes the else
            // branch unchanged.
            val cutList = list.subList(0, 20)
            adapter?.setData(cutList)
        } else {
            adapter?.setData(list)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        // This fires on every dismissal, whatever the list held, and sends only the language pair.
        TranslateReporter.instance.reportEvent439(from, to)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.item_texttranslate_dialog_recyclerview
    }
}
