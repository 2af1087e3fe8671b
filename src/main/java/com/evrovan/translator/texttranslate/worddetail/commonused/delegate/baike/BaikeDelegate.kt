/*
 * Binds the encyclopedia row of the word-detail list for one BaikeSogou bean, which carries two
 * independent blocks: a list of entries and an optional wikiBaike card. bindViewHolder fills a
 * nested RecyclerView with at most three entries and shows a "more" link that opens a web page. It
 * also fills the wiki card and reports each display and click to TranslateReporter. Tapping
 * translate on the card joins title, subtitle and summary with blank lines and sends them to
 * TranslateApi, then splits the reply back into three fields. The loading image animates between
 * request and reply, and any summary longer than seven lines is cut after layout.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.baike

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.feed.CommonWebViewActivity
import com.evrovan.translator.offline.view.ClickableTextView
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean
import com.evrovan.translator.texttranslate.data.bean.BaikeSogou
import com.evrovan.translator.texttranslate.view.DictDataTitleView
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.BaseCommonUsedDelegate
import dict.baike.BaikeSearchRequest
import app.translate.report2.TranslateReporter
import app.network.ResponseCallback
import app.network.TranslateApi
import net.rentarex.NetworkError
import net.rentarex.NetworkRequest
import ui.list.delegate.DelegateViewHolder

class BaikeDelegate(con: String) : BaseCommonUsedDelegate() {
    override fun getModuleTag(): String = "百科"

    override fun getLayoutId(): Int = R.layout.dict_data_baike_list

    /**
     * Clearing the loading image drops its animation drawable when the row leaves the window.
     * stopLoadingAnimation sets the resource again before casting, so a late reply still finds a
     * drawable.
     */
    override fun onViewDetachedFromWindow(holder: DelegateViewHolder?) {
        super.onViewDetachedFromWindow(holder)
        holder?.itemView?.findViewById<ImageView>(R.id.iv_baike_loading)?.setImageDrawable(null)
    }

    override fun bindViewHolder(
        list: MutableList<AbsDictDataBean>?,
        position: Int,
        holder: DelegateViewHolder?,
        payloads: List<Any?>?
    ) {
        holder?.apply {
            // Reads the bean through adapterPosition rather than the position argument, so it
            // matches what the holder currently shows. A bean that is not BaikeSogou ends the bind
            // before any view is touched.
            val absblean = list?.get(adapterPosition)
            val sogou = absblean as? BaikeSogou ?: return
            itemView.findViewById<DictDataTitleView>(R.id.ddtv_title).setTitle("百科")

            // The entry block shows only when the list has items; otherwise the else branch hides
            // both the name label and the more link.
            if (!sogou.list.isNullOrEmpty()) {
                val fromLan = sogou.fromLan
                val toLan = sogou.toLan
                val originWord = sogou.originWord

                // A new BaikeSearchRequest is built on every bind and serves as the nested list's
                // adapter. The recycled holder therefore never keeps entries from another word.
                val baikeSearchRequest = BaikeSearchRequest(
                        fromLan,
                        toLan,
                        originWord.orEmpty()
                )
                itemView.findViewById<RecyclerView>(R.id.rv_data_list)?.apply {
                    adapter = baikeSearchRequest
                }

                itemView.findViewById<RecyclerView>(R.id.rv_data_list)?.apply {
                    layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                }

                // Reported on every bind that has entries, so rebinding the same row reports
                // again.
                TranslateReporter.instance.reportBaikeSearch(
                    fromLan,
                    toLan,
                    originWord.orEmpty()
                )
                //搜狗百科展示超过3条右下角添加更多，点击进入 H5
                if ((sogou.list?.size ?: 0) > 3) {
                    // With more than three entries, for example five, only indices 0 to 2 are
                    // shown through subList(0,3), and the more link becomes visible.
                    TranslateReporter.instance.reportBaikeSearchMoreShow(
                        fromLan,
                        toLan,
                        originWord.orEmpty()
                    )
                    baikeSearchRequest.setData(sogou.list?.subList(0,3))
                    itemView.findViewById<LinearLayout>(R.id.ll_more_sogou).visibility = View.VISIBLE
                    // The more link opens the wapUrl of the first entry, not a page per entry. It
                    // reports the click before starting the activity.
                    itemView.findViewById<LinearLayout>(R.id.ll_more_sogou).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            TranslateReporter.instance.reportBaikeSearchMoreCheck(
                                sogou.fromLan,
                                sogou.toLan,
                                sogou.originWord.orEmpty()
                            )
                            CommonWebViewActivity.start(
                                itemView.context,
                                sogou.list!![0].wapUrl,
                                false,
                                "搜狗百科"
                            )
                        }
                    })
                } else {
                    // With three or fewer entries the whole list is shown. Hiding the link here
                    // also clears a link left visible by an earlier bind of this holder.
                    baikeSearchRequest.setData(sogou.list)
                    itemView.findViewById<LinearLayout>(R.id.ll_more_sogou).visibility = View.GONE
                }
                // Must follow setData so the nested list redraws with the rows just assigned.
                baikeSearchRequest.notifyDataSetChanged()
                itemView.findViewById<TextView>(R.id.tv_baike_name)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_baike_name)?.visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_more_sogou).visibility = View.GONE
            }

            // The wiki card is handled apart from the entry block, so either can show without the
            // other.
            if (sogou.wikiBaike == null) {
                itemView.findViewById<RelativeLayout>(R.id.rl_wiki_baike_parent).visibility = View.GONE
            } else {
                val originWord = sogou.originWord
                TranslateReporter.instance.reportWikiBaikeShow(
                    originWord!!
                )

                // 有百科数据展示
                itemView.findViewById<RelativeLayout>(R.id.rl_wiki_baike_parent).visibility = View.VISIBLE
                // Resets the card to its untranslated state on every bind. Otherwise a translation
                // shown for another word would stay on the recycled holder.
                itemView.findViewById<TextView>(R.id.tv_translate_baike).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_translated_wiki).visibility = View.GONE
                // Undoes a GONE that an earlier empty translated subtitle may have set.
                itemView.findViewById<TextView>(R.id.tv_translated_sub_title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_translate_baike).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val originWord = sogou.originWord
                        TranslateReporter.instance.reportWikiBaikeTrans(
                            originWord!!
                        )

                        // The animation starts before the request, and both callbacks stop it.
                        startLoadingAnimation(itemView.findViewById<ImageView>(R.id.iv_baike_loading))
                        // Parts are joined with blank lines so the reply can be split back on the
                        // same separator. With title "A", empty subtitle and summary "S", the
                        // query is "A\n\n\n\nS". If the translation keeps the separators, it
                        // splits into "A", "" and the summary.
                        val query = sogou.wikiBaike?.title.orEmpty() + "\n\n" + sogou.wikiBaike?.subTitle.orEmpty() + "\n\n" + sogou.wikiBaike?.summary.orEmpty()
                        // Source and target languages are passed here as "en" and "zh-CHS" rather
                        // than taken from the bean.
                        TranslateApi.queryDictionaryBasic(
                            query,
                            "en",
                            "zh-CHS",
                            "0",
                            "",
                            object : ResponseCallback<AllDictsBean> {
                            override fun onSuccess(data: AllDictsBean, request: NetworkRequest?) {
                                // Stopped before the position check, so the spinner ends even when
                                // the result is dropped.
                                stopLoadingAnimation(itemView.findViewById<ImageView>(R.id.iv_baike_loading))
                                // The holder may have been rebound while the request ran. The bean
                                // at its current position is compared by reference with the one
                                // captured at click time, and on a mismatch the views are left
                                // alone.
                                if (list?.getOrNull(adapterPosition) !== sogou) return
                                try {
                                    itemView.findViewById<TextView>(R.id.tv_translate_baike).visibility = View.GONE
                                    // If machineTrans or dit is null, translateList is null and
                                    // all three fields become empty. If fewer than three parts
                                    // come back, get throws and the catch below restores the
                                    // button.
                                    val translateList = data.machineTrans?.dit?.split("\n\n")
                                    itemView.findViewById<LinearLayout>(R.id.ll_translated_wiki).visibility = View.VISIBLE
                                    itemView.findViewById<TextView>(R.id.tv_translated_title).text = translateList?.get(0) ?: ""
                                    itemView.findViewById<TextView>(R.id.tv_translated_sub_title).text = translateList?.get(1) ?: ""
                                    if (itemView.findViewById<TextView>(R.id.tv_translated_sub_title).text.isNullOrEmpty()) {
                                        itemView.findViewById<TextView>(R.id.tv_translated_sub_title).visibility = View.GONE
                                    }
                                    itemView.findViewById<TextView>(R.id.tv_translated_summary).text = translateList?.get(2) ?: ""
                                    // lineCount is only known after layout, so trimming waits for
                                    // the next global layout. The listener removes itself first,
                                    // so the trimming runs once.
                                    itemView.findViewById<TextView>(R.id.tv_translated_summary).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                        override fun onGlobalLayout() {

                                            itemView.findViewById<TextView>(R.id.tv_translated_summary).viewTreeObserver.removeOnGlobalLayoutListener(this)
                                            // getLineEnd(6) is the end offset of the seventh line.
                                            // If that offset is 240, characters 0 to 236 are kept
                                            // and three dots are appended, so the dots take the
                                            // place of the last three characters.
                                            if (itemView.findViewById<TextView>(R.id.tv_translated_summary).lineCount > 7) {
                                                val endIndex: Int = itemView.findViewById<TextView>(R.id.tv_translated_summary).layout.getLineEnd(6)
                                                val textViewContent: String = itemView.findViewById<TextView>(R.id.tv_translated_summary).text.subSequence(0, endIndex - 3).toString()
                                                itemView.findViewById<TextView>(R.id.tv_translated_summary).text = "$textViewContent..."
                                            }
                                        }
                                    })

                                } catch (e: Exception) {
                                    // On any exception the translated block is hidden again and
                                    // the button comes back, so the user can retry.
                                    itemView.findViewById<LinearLayout>(R.id.ll_translated_wiki).visibility = View.GONE
                                    itemView.findViewById<TextView>(R.id.tv_translate_baike).visibility = View.VISIBLE
                                    STToastUtils.show(itemView.context, "译文加载失败")
                                }
                            }

                            // No position check is made here, and the button stays visible, so
                            // another tap sends the request again.
                            override fun onError(error: NetworkError?, request: NetworkRequest?) {
                                stopLoadingAnimation(itemView.findViewById<ImageView>(R.id.iv_baike_loading))
                                STToastUtils.show(itemView.context, "译文加载失败")
                            }
                        })
                    }
                })
                itemView.findViewById<ClickableTextView>(R.id.tv_title).text = sogou.wikiBaike?.title
                itemView.findViewById<ClickableTextView>(R.id.tv_sub_title).text = sogou.wikiBaike?.subTitle
                if (sogou.wikiBaike?.subTitle.isNullOrEmpty()) {
                    itemView.findViewById<ClickableTextView>(R.id.tv_sub_title).visibility = View.GONE
                } else {
                    itemView.findViewById<ClickableTextView>(R.id.tv_sub_title).visibility = View.VISIBLE
                }
                itemView.findViewById<ClickableTextView>(R.id.tv_summary).text = sogou.wikiBaike?.summary
                // Applies the same seven-line trim to the untranslated summary. The wait for
                // layout and the three-character cut work as above.
                itemView.findViewById<ClickableTextView>(R.id.tv_summary).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {

                        itemView.findViewById<ClickableTextView>(R.id.tv_summary).viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (itemView.findViewById<ClickableTextView>(R.id.tv_summary).lineCount > 7) {
                            val endIndex: Int = itemView.findViewById<ClickableTextView>(R.id.tv_summary).layout.getLineEnd(6)
                            val textViewContent: String = itemView.findViewById<ClickableTextView>(R.id.tv_summary).text.subSequence(0, endIndex - 3).toString()
                            itemView.findViewById<ClickableTextView>(R.id.tv_summary).text = "$textViewContent..."
                        }
                    }
                })

                // The click is reported even when the card has no url. The web page opens only
                // when url is non-empty.
                itemView.findViewById<LinearLayout>(R.id.ll_more_wiki).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        TranslateReporter.instance.reportWikiBaikeMore(
                            sogou.originWord!!
                        )

                        if (!sogou.wikiBaike?.url.isNullOrEmpty()) {
                            CommonWebViewActivity.start(
                                itemView.context,
                                sogou.wikiBaike?.url!!,
                                false,
                                "维基百科"
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * The drawable resource must inflate to an AnimationDrawable, and the view must be present.
     * Otherwise the cast throws.
     */
    private fun startLoadingAnimation(loadingImageView: ImageView?) {
        loadingImageView?.visibility = View.VISIBLE
        loadingImageView?.setImageResource(R.drawable.loading_animation)
        val animationDrawable = loadingImageView?.drawable as AnimationDrawable
        animationDrawable.start()
    }

    /**
     * Sets the resource again before casting, because onViewDetachedFromWindow may have cleared
     * the image.
     */
    private fun stopLoadingAnimation(loadingImageView: ImageView?) {
        loadingImageView?.visibility = View.GONE
        loadingImageView?.setImageResource(R.drawable.loading_animation)
        val animationDrawable = loadingImageView?.drawable as AnimationDrawable
        animationDrawable.stop()
    }
}
