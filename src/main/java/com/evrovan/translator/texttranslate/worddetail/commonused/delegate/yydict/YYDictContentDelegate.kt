/*
 * Shows BaikeYY.BaikeYYBean entries as rows with a logo, loaded with a placeholder, and a name. A
 * click reports the entry's original text and a source-type number through TranslateReporter, then
 * opens the entry's url in CommonWebViewActivity titled with its name.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.yydict

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.translate.report2.TranslateReporter
import app.ui.ImageLoader
import com.evrovan.translator.R
import com.evrovan.translator.feed.CommonWebViewActivity
import com.evrovan.translator.texttranslate.data.bean.BaikeYY
import com.evrovan.translator.utils.NoDoubleClickedListener
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.LayoutAdapterDelegate

class YYDictContentDelegate : LayoutAdapterDelegate<List<BaikeYY.BaikeYYBean>>() {
    override fun getLayoutId(): Int {
        return R.layout.item_yy_dict
    }

    /**
     * Claims every position whatever its content, so this delegate renders all rows of the list.
     */
    override fun isForViewType(list: List<BaikeYY.BaikeYYBean>?, position: Int) = true

    override fun bindViewHolder(list: List<BaikeYY.BaikeYYBean>?, position: Int, holder: DelegateViewHolder?, payloads: List<Any>?) {
        if (holder == null) return
        // The row is hidden first, so a position outside the list leaves it hidden instead of
        // showing stale content from a recycled view.
        holder.setItemVisible(false)
        val dict = list?.getOrNull(position) ?: return
        holder.setItemVisible(true)
        ImageLoader.getInstance().loadImageWithPlaceholder(holder.itemView.context, holder.itemView.findViewById<ImageView>(R.id.iv_yy_dict_img),
            dict.source_logo_url, R.drawable.yy_dict_placeholder)
        holder.itemView.findViewById<TextView>(R.id.tv_yy_dict_name).text = dict.name_ch
        holder.itemView.setOnClickListener(object : NoDoubleClickedListener() {
            override fun onNoDoubleClick(v: View) {
                val name = dict.name_ch
                // Source type of the clicked dictionary, 0 when not recognised
                val type = when {
                    name.isNullOrEmpty() -> 0
                    name.contains("韦氏") -> 2
                    name.contains("维基") -> 3
                    name.contains("剑桥") -> 4
                    name.contains("free") -> 5
                    else -> 0
                }
                TranslateReporter.instance.reportEvent276(dict.originTxt, type)

                CommonWebViewActivity.start(holder.itemView.context, dict.url,
                    true, dict.name_ch)
            }
        })
    }
}
