/*
 * Shows the word group phrases in a bottom popup no taller than 90% of the screen. The constructor
 * stores the title, the phrase list and con. onCreate finds the views in the shared layout, binds
 * a WordGroupPage adapter built from con to the RecyclerView and hands it the list. On dismissal
 * it sends one of two DictReporter events, chosen by the first phrase's language pair. The value
 * sent comes from dictName or originWord, which callers set after construction.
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
import app.translate.report2.DictReporter
import app.translate.worddetail.wordgroup.WordGroupPage
import com.evrovan.translator.R
import com.evrovan.translator.texttranslate.data.bean.WordGroupPhraseBean
import com.evrovan.translator.texttranslate.view.DictDataTitleView
import com.evrovan.xpopup.core.BottomPopupView

/**
 * 词组搭配详情浮层
 */
class WordGroupBottomView : BottomPopupView {

    var rv: RecyclerView? = null

    var adapter: WordGroupPage? = null

    var tvTitle: DictDataTitleView? = null

    var ivLoading: ImageView? = null

    var sv: NestedScrollView? = null

    var title: String

    var con: String

    var list: List<WordGroupPhraseBean>

    /**
     * Starts as null and is set only by callers. While it is null, dismissing with an en to zh-CHS
     * list sends nothing.
     */
    var dictName: String? = null

    /**
     * Starts as null. While it is null, dismissing with a zh-CHS to en list sends nothing.
     */
    var originWord: String? = null

    constructor(context: Context, title: String, list: List<WordGroupPhraseBean>, con: String) : super(
        context
    ) {
        this.title = title
        this.list = list
        this.con = con
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_comman_used_dict_bottom_popupwindow
    }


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
     * Screen height times 0.9, truncated to an Int. A 2340 px screen gives 2106.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight(
            context
        ) * 0.9f).toInt()
    }


    override fun onCreate() {
        super.onCreate()
        rv = findViewById(R.id.rv)
        adapter = WordGroupPage(con)
        tvTitle = findViewById(R.id.tv_title)
        ivLoading = findViewById(R.id.iv_loading)
        sv = findViewById(R.id.sv)


        rv?.setLayoutManager(LinearLayoutManager(context))
        rv?.setAdapter(adapter)
        tvTitle?.setTitle(title)
        sv?.visibility = View.VISIBLE
        // The list is passed to the adapter only here, so assigning a new list after creation does
        // not change the rows shown.
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()

    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        // Only the first phrase's fromLan and toLan are checked. An empty list, or any other
        // language pair, sends no report.
        if (list.isNotEmpty()) {
            if (list[0].fromLan == "en" && list[0].toLan == "zh-CHS") {
                dictName?.let { DictReporter.INSTANCE.logDictSettingsOpen(it) }
            }else if (list[0].fromLan == "zh-CHS" && list[0].toLan == "en") {
                originWord?.let { DictReporter.INSTANCE.logTranslateSpeak(it) }
            }
        }
    }
}
