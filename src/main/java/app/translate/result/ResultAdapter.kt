/*
 * Binds KeyWordBean entries to RecyclerView rows that show the word, its labelled explanations, a
 * type label, phonetics and a save-to-wordbook button. During binding, a logged-in user's word is
 * looked up through WordDao, and the button is painted by showCollectState. Tapping the button
 * runs saveWord. It syncs through WordSyncManager when logged in; otherwise it starts a login that
 * reruns saveWord afterwards. Row and more-icon taps report a pair result and open the translator
 * through jumpToTranslate. Each item's isExpanded flag holds its saved state across binding,
 * saving and repainting.
 */
package app.translate.result

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login2.ResponseUIListenerAdapter
import app.login2.LoginSogouManager as LoginManager
import app.lookup.WordLookup
import app.report.photo.CameraReporter
import app.ui.ClickThrottle
import app.util2.ThreadUtils
import app.wordbook.WordBookDataManager
import app.wordbook.db.WordDao
import app.wordbook.sync.WordSyncManager
import com.evrovan.translator.R
import com.evrovan.translator.cameratranslate.activity.KeyWordListActivity
import com.evrovan.translator.querycount.QueryCountView
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.texttranslate.data.bean.WordHistory
import com.evrovan.translator.texttranslate.phonetic.PhoneticLayoutManager
import com.evrovan.translator.wordbook.bean.WordItem
import org.json.JSONObject
import translator.dict.keyword.KeyWordBean

class ResultAdapter(fromLan: String, toLan: String, val onClickListener: View.OnClickListener): RecyclerView.Adapter<ResultAdapter.ResultViewHolder>() {
    /**
     * Null means no rows; setItems swaps the whole list, and callbacks compare against it to
     * detect recycled rows.
     */
    private var items: List<KeyWordBean>? = null
    /**
     * May be "auto"; both languages are readable outside but no shown code changes them after
     * construction.
     */
    var fromLang:String = fromLan
        private set
    var toLang:String = toLan
        private set

    /**
     * Finds every child view once per holder, so binding never searches the view tree; the
     * phonetic manager is initialised against this row's view.
     */
    class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sourceText: TextView = itemView.findViewById(R.id.tv_source_text)
        val bookWrapper: ViewGroup = itemView.findViewById(R.id.trans_book_wrapper)
        val bookIcon: ImageView = itemView.findViewById(R.id.trans_book_icon)
        val bookText: TextView = itemView.findViewById(R.id.trans_book_txt)
        val typeText: TextView = itemView.findViewById(R.id.type_text)
        val propertyLayout: LinearLayout = itemView.findViewById(R.id.kl_property)
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_more)
        val queryCount: QueryCountView = itemView.findViewById(R.id.qcView)
        val phoneticLayout: PhoneticLayoutManager = PhoneticLayoutManager().apply { init(itemView) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.result_item, parent, false)
        return ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        // A null or empty list binds nothing, which covers a bind arriving while the list is being
        // replaced.
        val itemList = items ?: return
        if (itemList.isEmpty()) return
        val item = itemList[position]
        holder.sourceText.text = item.word
        holder.queryCount.setStyle(0)
        holder.queryCount.setQueryText(item.word)
        // The listener captures this bound item and always saves with inNoteBook false.
        holder.bookWrapper.setOnClickListener{saveWord(holder, item, false)}

        //检查词是否已经收藏
        if (LoginManager.getInstance() != null && LoginManager.getInstance().isWeixinLogin) {
            // Only logged-in users have saved words to check. An "auto" source is resolved the
            // same way saveWord stores it: auto→zh-CHS looks up from en, auto→en looks up from
            // zh-CHS, and any other target keeps auto.
            var from = fromLang
            var to = toLang
            if (fromLang == "auto") {
                if (toLang == "zh-CHS") {
                    from = "en"
                } else if (toLang == "en") {
                    from = "zh-CHS";
                }
            }
            // Only the word and language pair are filled in; the translation is left empty for
            // this lookup.
            val wordItem = WordItem(WordHistory(item.word, from, to, "", true))
            // The result can arrive after the holder was rebound. isExpanded is still updated, so
            // a later saveWord toggles from the right state, but the button is repainted only
            // while the holder's current position still holds this same item.
            WordDao.getInstance().translateItem(wordItem, object : WordDao.ResultListener {
                override fun onResult(hasRecord: Boolean) {
                    if (hasRecord) {
                        item.isExpanded = true
                        if (items?.getOrNull(holder.adapterPosition) === item) showCollectState(item.isExpanded, holder.bookIcon, holder.bookText, holder.bookWrapper)
                    } else {
                        item.isExpanded = false
                        if (items?.getOrNull(holder.adapterPosition) === item) showCollectState(item.isExpanded, holder.bookIcon, holder.bookText, holder.bookWrapper)
                    }
                }
            })
        } else {
            // Logged-out users always see the unsaved state.
            item.isExpanded = false
            showCollectState(item.isExpanded, holder.bookIcon, holder.bookText, holder.bookWrapper)
        }
        //为了避免item复用时复用之前item的子view，需要先清除子view再添加
        holder.propertyLayout.removeAllViews()
        // Each info entry becomes one child row. Key "n." with value "apple" shows both; an empty
        // key or one containing "nonePos" hides the label and shows only the value.
        for ((key, value) in item.info) {
            val child = LayoutInflater.from(holder.itemView.context).inflate(R.layout.result_item_property, holder.propertyLayout, false)
            val property = child.findViewById<TextView>(R.id.tv_property_word)
            val explain = child.findViewById<TextView>(R.id.tv_property_explain)
            if(!key.isNullOrEmpty() && !key.contains("nonePos")) {
                property.visibility = View.VISIBLE
                property.text = key
            } else {
                property.visibility = View.GONE
            }
            explain.text = value
            holder.propertyLayout.addView(child)
        }
        if (item.type.isNullOrEmpty()){
            holder.typeText.visibility = View.GONE
        } else {
            holder.typeText.visibility = View.VISIBLE
            // Spaces the separators, so "verb/noun" is shown as "verb / noun".
            holder.typeText.text = item.type .replace("/"," / ")
        }

        holder.itemView.setOnClickListener{
            // The row tap is reported with 1 and the more icon with 2; both then open the same
            // translation.
            CameraReporter.getInstance().reportPairResult(fromLang, toLang, 1, item.word)
            jumpToTranslate(item, holder.itemView.context)
        }
        holder.moreIcon.setOnClickListener{
            CameraReporter.getInstance().reportPairResult(fromLang, toLang, 2, item.word)
            jumpToTranslate(item, holder.itemView.context)
        }

        // 只有英译中时才显示音标功能
        if ((fromLang == "en" || fromLang == "auto") && (toLang == "zh-CHT" || toLang == "zh-CHS")) {
            holder.phoneticLayout.update(item.phonetics)
        } else {
            // Hiding is needed so a recycled row does not keep the previous word's phonetics.
            holder.phoneticLayout.hideAll()
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return items?.size ?: 0
    }

    fun setItems(list: List<KeyWordBean>?) {
        items = list
        // With no diffing, every visible row is rebound.
        notifyDataSetChanged()
    }

    fun jumpToTranslate(item: KeyWordBean, context: Context) {
        // Taps rejected by the throttle do nothing.
        if (ClickThrottle.allowClick()) {
            // "auto" is resolved to a concrete pair only for the zh-CHS and en targets, matching
            // the binding and saving code.
            if (fromLang == "auto") {
                if (toLang == "zh-CHS") { // 英译中
                    NormalStackTranslateActivity.jumpToTranslator(
                        context,
                        JumpTranslateInfo(
                            "en",
                            "zh-CHS",
                            19,
                            item.word,
                            "",
                            false
                        )
                    )
                } else if (toLang == "en") { // 中译英
                    NormalStackTranslateActivity.jumpToTranslator(
                        context,
                        JumpTranslateInfo(
                            "zh-CHS",
                            "en",
                            19,
                            item.word,
                            "",
                            false
                        )
                    )
                } else {
                    // For any other target, "auto" is passed on unchanged.
                    NormalStackTranslateActivity.jumpToTranslator(
                        context,
                        JumpTranslateInfo(
                            fromLang,
                            toLang,
                            19,
                            item.word,
                            "",
                            false
                        )
                    )
                }
            } else {
                NormalStackTranslateActivity.jumpToTranslator(
                    context,
                    JumpTranslateInfo(
                        fromLang,
                        toLang,
                        19,
                        item.word,
                        "",
                        false
                    )
                )
            }
        }
    }

    /**
     * Toggles the saved state. A saved item is removed and an unsaved one is added; logged-out
     * users are sent to login first.
     */
    fun saveWord(holder: ResultViewHolder, item: KeyWordBean, inNoteBook: Boolean) {
        var from = fromLang
        val to = toLang
        if (fromLang == "auto") {
            if (toLang == "zh-CHS") {
                from = "en"
            } else if (toLang == "en") {
                from = "zh-CHS";
            }
        }

        // Reports the lookup result, turning 0 into 1 and passing any other value through.
        WordLookup.lookupWord(item.word, object : WordLookup.LookupCallback {
            override fun onResult(result: Int) {
                val targetLang = if (result == 0) 1 else result
                CameraReporter.getInstance().reportQueryLanguage(
                    from,
                    item.word,
                    targetLang
                )
            }
        })
        if (LoginManager.getInstance() != null && LoginManager.getInstance().isWeixinLogin) {
            var translation = ""
            // The stored translation comes from the first info entry in iteration order. Key "n."
            // with value "apple" gives "n.apple"; an empty or "nonePos" key gives just the value;
            // empty info leaves "".
            if (item.info.size > 0) {
                val firstEntry = item.info.entries.iterator().next()
                translation = if (firstEntry.key.isNullOrEmpty() || firstEntry.key.contains("nonePos")) {
                    firstEntry.value
                } else {
                    firstEntry.key + firstEntry.value
                }
            }
            // The flag is the inverse of the current state, true meaning add; the same value tells
            // the sync which way to go.
            val history = WordHistory(item.word, from, to, translation, !item.isExpanded)
            history.timeStamp = System.currentTimeMillis()
            val wordItem = WordItem(history)
            WordSyncManager.syncWordItem(!item.isExpanded, wordItem, inNoteBook, System.currentTimeMillis().toInt(), object : WordBookDataManager.SyncListener {
                override fun onFinish() {
                    // The flag flips only after a finished sync; onFailure leaves the state and
                    // the button unchanged.
                    item.isExpanded = !item.isExpanded
                    if (item.isExpanded) {
                        try {
                            // The animation plays only while the holder still shows this item.
                            if(holder.bookIcon != null && items?.getOrNull(holder.adapterPosition) === item) {
                                holder.bookIcon.setImageResource(R.mipmap.collection_animation_kk)
                                var drawable = holder.bookIcon.drawable as AnimationDrawable
                                if (drawable is AnimationDrawable) {
                                    drawable.start()
                                    var duration = 0
                                    // Sums the frame durations, so three 50 ms frames give 150 ms
                                    // before the static saved look is painted.
                                    for (i in 0 until drawable.numberOfFrames) {
                                        duration += drawable.getDuration(i)
                                    }
                                    ThreadUtils.postDelayed(Runnable {
                                        showCollectState(item.isExpanded, holder.bookIcon, holder.bookText, holder.bookWrapper)
                                    }, duration.toLong())
                                }
                            }
                            (holder.itemView.context as KeyWordListActivity).showCollectSuccess((holder.itemView.context as KeyWordListActivity).window.decorView as ViewGroup,
                                    wordItem.transFrom?:"", wordItem.transTo?:"", wordItem.text?:"")
                        } catch (ex: Exception) {
                            // This also catches the cast failing when the row's context is not a
                            // KeyWordListActivity, in which case the success banner is skipped.
                            ex.printStackTrace()
                        }
                    } else if (items?.getOrNull(holder.adapterPosition) === item) {
                        // Removal repaints at once without animation, again only if the row still
                        // shows this item.
                        showCollectState(item.isExpanded, holder.bookIcon, holder.bookText, holder.bookWrapper)
                    }
                }
                override fun onFailure() {
                }
            })
        } else {
            (LoginManager.getInstance()).loginWithCallback(holder.itemView.context, 2,
                    object : ResponseUIListenerAdapter() {
                        // After a successful login it waits 3000 ms, reruns saveWord with the same
                        // arguments, then passes the row view to onClickListener.
                        override fun onSuccess(jsonObject: JSONObject) {
                            super.onSuccess(jsonObject)
                            ThreadUtils.postDelayed(Runnable {
                                saveWord(holder, item, inNoteBook)
                                onClickListener.onClick(holder.itemView)
                            }, 3000)
                        }

                        override fun onFail(errCode: Int, message: String?) {
                            super.onFail(errCode, message)
                        }
                    })
        }
    }

    /**
     * Posting through the image view runs the update on the UI thread, so the sync and lookup
     * callbacks can call this directly. Saved gives the collected background and the remove text;
     * unsaved gives the save background and the collect text.
     */
    fun showCollectState(isFavourite: Boolean, iv: ImageView, tv: TextView, container: ViewGroup) {
        iv.post(Runnable {
            try {
                container.setBackgroundResource(if(isFavourite) R.drawable.split_collected_btn_bg else R.drawable.sl_split_result_save_bg)
                if (isFavourite) {
                    iv.setImageResource(R.mipmap.collection_already_kk)
                    tv.text = tv.context.getText(R.string.wordbook_remove)
                } else {
                    iv.setImageResource(R.mipmap.collection_kk)
                    tv.text = tv.context.getText(R.string.wordbook_collect)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        })
    }
}
