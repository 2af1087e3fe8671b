/*
 * Binds encyclopedia entry rows. Each row shows a picture (with a placeholder), a title and an
 * abstract, and a tap opens the entry's wap URL in a web view. The language and word fields are
 * read when the row is tapped, not when it is bound. So whatever values they hold at tap time
 * decide which report events fire.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.baike

import android.view.View
import android.widget.TextView
import app.translate.report2.ExtraTranslateReporter
import app.translate.report2.TranslateReporter
import app.ui.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import com.evrovan.translator.R
import com.evrovan.translator.feed.CommonWebViewActivity
import com.evrovan.translator.texttranslate.data.bean.BaikeSogou.BaikeSogouBean
import com.evrovan.translator.utils.NoDoubleClickedListener
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.LayoutAdapterDelegate

class BaikeContentDelegate(con: String) :
    LayoutAdapterDelegate<List<BaikeSogouBean?>?>() {
    /**
     * These start empty. While they are empty, neither language-pair event below can fire, but
     * event 357 still receives the empty values.
     */
    var sourceLang = ""
    var targetLang = ""
    var word = ""
    override fun isForViewType(items: List<BaikeSogouBean?>?, position: Int): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.dict_baike_content_item
    }

    override fun bindViewHolder(
        items: List<BaikeSogouBean?>?,
        position: Int,
        holder: DelegateViewHolder?,
        payloads: List<Any?>?
    ) {
        // An out-of-range position or a null entry hides the row with GONE, so it takes up no
        // space.
        val data = if (items != null && position >= 0 && position < items.size) items[position] else null
        if (data == null) {
            holder?.itemView?.visibility = View.GONE
            return
        }
        holder?.itemView?.visibility = View.VISIBLE

        // The placeholder drawable is passed along with the picture URL.
        ImageLoader.getInstance().loadImageWithPlaceholder(
            holder?.itemView?.context,
            holder?.itemView?.findViewById<RoundedImageView>(R.id.iv_image),
            data.pic,
            R.drawable.dict_baike_empty_image
        )
        holder?.itemView?.findViewById<TextView>(R.id.tv_title)?.setText(data.lemmaTitle)
        holder?.itemView?.findViewById<TextView>(R.id.tv_content)?.setText(data.abstracts)
        holder?.itemView?.setOnClickListener(object : NoDoubleClickedListener() {
            override fun onNoDoubleClick(view: View) {
                // Only the pairs zh-CHS to ja and zh-CHS to ko add an extra event. Since the
                // target language is a single value, at most one of the two fires.
                if (sourceLang == "zh-CHS" && targetLang == "ja") {
                    ExtraTranslateReporter.getInstance().reportEvent3014(word)
                }
                if (sourceLang == "zh-CHS" && targetLang == "ko") {
                    ExtraTranslateReporter.getInstance().reportEvent3019(word)
                }

                //上报数据
                TranslateReporter.instance.reportEvent357(sourceLang, targetLang, word)
                // Event 357 above is sent for every tap. The web page opens with a fixed title,
                // and the true argument is passed through unchanged.
                CommonWebViewActivity.start(
                    view.context, data.wapUrl, true,
                    "搜狗百科"
                )
            }
        })
    }
}
