/*
 * Binds one dictionary sense of an exam-oriented word entry into a recycled list row. The adapter
 * passes the whole sense list and a position, and bindViewHolder fills the row from the sense at
 * that position: its index, the part-of-speech and meaning heading, the English gloss, the synonym
 * and antonym links, and up to three exam example sentences. Each section is shown or hidden on
 * its own, and four flags record which sections are empty so the shared content container can be
 * collapsed when all of them are. Clicking a synonym or antonym opens a translation screen for
 * that word, and the "more" label posts a SenseHolder on the event bus. The constructor string is
 * kept as source; it is copied into the example text views and decides the SenseHolder count and
 * whether the "more" click is reported.
 */
package com.evrovan.translator.texttranslate.worddetail.commonused.delegate.sense

import android.graphics.Color
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.display.DebouncedClickableSpan
import app.display.SystemUtils
import app.translate.bean.SenseHolder
import app.translate.format.MarkupParser
import app.translate.report2.DictReporter
import app.ui.domain.DomainSwitcher
import app.util2.EventBusHelper
import app.media.audio.player.bean.AudioBean
import com.evrovan.translator.R
import com.evrovan.translator.app.SogouApplication
import com.evrovan.translator.offline.view.ClickableTextView
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.DictSense
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.texttranslate.format.SpanUtils
import com.evrovan.translator.utils.NoDoubleClickedListener
import com.calravo.audio.player.view.AudioView
import ui.list.delegate.DelegateViewHolder
import ui.list.delegate.LayoutAdapterDelegate

/**
 * The item type is the full sense list, not a single sense, and bindViewHolder indexes into it
 * with the adapter position.
 */
class ExamSenseContentDelegate(con: String) : LayoutAdapterDelegate<List<DictSense.Sense>>() {
    /**
     * Compared against "1" in the "more" click handler and set as the container of every example
     * text view; any other value takes the else branch there.
     */
    val source = con
    /**
     * Shared by all antonym spans this delegate instance binds, across every row: a click within
     * 1000 ms of the last accepted antonym click anywhere is ignored.
     */
    var lastClickTime: Long = 0L

    override fun bindViewHolder(
        item: List<DictSense.Sense>?,
        position: Int,
        holder: DelegateViewHolder?,
        payloads: List<Any>?
    ) {
        // A null or empty list or a negative position hides the row and binds nothing. Positions
        // past the end of the list are not checked, so the caller must pass an index inside item.
        if (position < 0 || item.isNullOrEmpty()) {
            holder?.setItemVisible(false)
            return
        }
        holder?.setItemVisible(true)
        val sense = item[position]

        // The shown number is one-based: position 0 displays "1".
        holder?.itemView?.findViewById<TextView>(R.id.tv_index)?.text = (position + 1).toString()
        holder?.itemView?.findViewById<TextView>(R.id.tv_pos_and_mean)?.text =
            "${sense.pos}.${sense.zh}"
        // Each section below evaluates to true when it is hidden for lack of data; the four flags
        // are combined at the end of the method.
        val isEmptyEn = if (!TextUtils.isEmpty(sense.en)) {
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_en_sense)
                ?.setVisibility(View.VISIBLE)
            holder?.itemView?.findViewById<ClickableTextView>(R.id.tv_en_sense)?.text = sense.en
            false
        } else {
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_en_sense)?.setVisibility(View.GONE)
            true
        }
        val isEmptySyn = if (!TextUtils.isEmpty(sense.synonyms)) {
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_syn)?.setVisibility(View.VISIBLE)
            // Synonyms arrive as one comma-separated string with no trimming, so "a, b" yields "a"
            // and " b".
            val words = sense.synonyms?.split(",")
            // Each word is appended, then styled and given its click span, and create() is called
            // once after every word and separator has been appended.
            val spanUtils = SpanUtils.with(holder?.itemView?.findViewById<TextView>(R.id.tv_en_syn))
            words!!.let {
                for (i in it.indices) {
                    spanUtils.append(words[i])
                    spanUtils.setForegroundColor(Color.parseColor("#04BA69"))
                    spanUtils.setBold()
                    // Each span captures its own index i, so a click translates exactly that word.
                    // Debouncing is left to DebouncedClickableSpan, unlike the antonym spans,
                    // which use lastClickTime.
                    spanUtils.setClickSpan(object :
                        DebouncedClickableSpan() {
                        override fun onDebouncedClick(widget: View) {
                            // The source and target codes and the flags are fixed; only the word
                            // text changes from span to span.
                            val bean = JumpTranslateInfo(
                                "en",
                                "zh-CHS",
                                6,
                                words[i],
                                "",
                                false,
                            )
                            NormalStackTranslateActivity.startTranslateWithDomain(
                                holder?.itemView?.context,
                                bean,
                                DomainSwitcher.getDomain()
                            )

                            // Reporting happens only when the sense has a dictionary name; a
                            // missing origin word is reported as an empty string.
                            if (sense.dictName != null) {
                                DictReporter.INSTANCE.logDictTabUnpin(sense.dictName!!, sense.originWord ?: "", words[i])
                            }
                        }

                        // Removes the default underline, so the links are marked only by color and
                        // bold.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    })
                    // Separators go only between words, so "a,b,c" renders as "a / b / c". The
                    // slash pieces are grey and have no click span.
                    if (i < words.size - 1) {
                        spanUtils.append(" / ")
                        spanUtils.setForegroundColor(Color.parseColor("#999999"))
                    }
                }
            }
            spanUtils.create()
            false
        } else {
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_syn)?.setVisibility(View.GONE)
            true
        }
        // Follows the synonym section step for step, but reads antonyms, writes into tv_en_anto
        // and debounces through lastClickTime.
        val isEmptyAnto = if (!TextUtils.isEmpty(sense.antonyms)) {
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_anto)?.setVisibility(View.VISIBLE)
            val words = sense.antonyms?.split(",")
            val spanUtils = SpanUtils.with(holder?.itemView?.findViewById<TextView>(R.id.tv_en_anto))
            words!!.let {
                for (i in it.indices) {
                    spanUtils.append(words[i])
                    spanUtils.setForegroundColor(Color.parseColor("#04BA69"))
                    spanUtils.setBold()
                    spanUtils.setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // lastClickTime starts at 0, so the first click always passes. After a
                            // click accepted at time t, the next one is accepted only after t +
                            // 1000 ms.
                            if (System.currentTimeMillis() - lastClickTime > 1000) {
                                lastClickTime = System.currentTimeMillis()
                                val bean = JumpTranslateInfo(
                                    "en",
                                    "zh-CHS",
                                    6,
                                    words[i],
                                    "",
                                    false,
                                )
                                NormalStackTranslateActivity.startTranslateWithDomain(
                                    holder?.itemView?.context,
                                    bean,
                                    DomainSwitcher.getDomain()
                                )

                                if (sense.dictName != null) {
                                    DictReporter.INSTANCE.logDictTabSwitch(sense.dictName!!, sense.originWord ?: "", words[i])
                                }
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    })
                    if (i < words.size - 1) {
                        spanUtils.append(" / ")
                        spanUtils.setForegroundColor(Color.parseColor("#999999"))
                    }
                }
            }
            spanUtils.create()
            false
        } else {
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_anto)?.setVisibility(View.GONE)
            true
        }
        val isEmptyExample: Boolean
        // A null or empty examination list hides the whole examples block and skips the open
        // report.
        if (sense.examinationList.isNullOrEmpty()) {
            isEmptyExample = true
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_examination)
                ?.setVisibility(View.GONE)
        } else {
            if (sense.dictName != null) {
                // The open is reported on every bind of a row that has examples, so rebinding the
                // same row reports it again.
                DictReporter.INSTANCE.logDictExampleOpen(sense.dictName!!, sense.originWord ?: "")
            }
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_examination)
                ?.setVisibility(View.VISIBLE)
            // Rows are recycled, so views added by an earlier bind are removed first, found by the
            // tag set below. Walking from the last child keeps the indices valid while removing.
            // Children without that tag stay.
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_examination)?.let { ll ->
                for (k in ll.childCount - 1 downTo 0) {
                    if (ll.getChildAt(k).tag == "sense_example") ll.removeViewAt(k)
                }
            }
            // at most three examples are shown inline, the rest behind a "more" link
            val haveMore: Boolean
            // With five examples, haveMore is true and the first three are shown; with exactly
            // three, haveMore is false and all three are shown.
            var examples = if (sense.examinationList!!.size > 3) {
                haveMore = true
                sense.examinationList!!.subList(0, 3)
            } else {
                haveMore = false
                sense.examinationList!!
            }
            examples?.let {
                for (j in examples.indices) {
                    val view: View =
                        LayoutInflater.from(holder?.itemView?.context).inflate(R.layout.item_hancipeng_example, null)
                    val exampleTv = view.findViewById<ClickableTextView>(R.id.tv_source_text)
                    // The sentence goes through MarkupParser to become a spannable, while the
                    // translation below is set as plain text.
                    exampleTv.text =
                        MarkupParser.getInstance().toSpannable(sense.examinationList!![j].sentence)
                    exampleTv.selectTextTranslateEn2Zh()

                    val exampleCnTv =
                        view.findViewById<ClickableTextView>(R.id.tv_dest_sentence)
                    exampleCnTv.text = sense.examinationList!![j].sentence_trans
                    exampleCnTv.selectTextTranslateZh2En()

                    // Both sentence views get the same position string and, just below, the
                    // delegate's source as their container.
                    val wordPos = "8"
                    exampleTv.setPosition(wordPos)
                    exampleCnTv.setPosition(wordPos)

                    val qiantai = source
                    exampleTv.container = qiantai
                    exampleCnTv.container = qiantai
                    val textTimes = view.findViewById<TextView>(R.id.tv_from)
                    // A month of -1 becomes a single space, so the label runs straight from the
                    // year to the source. Any other month is printed with its suffix.
                    val month = if (sense.examinationList!![j].month == -1) " " else "${sense.examinationList!![j].month}月"
                    textTimes.text =
                        "[${sense.examinationList!![j].year}年$month${sense.examinationList!![j].source} ${sense.examinationList!![j].type}]"

                    val audioView = view.findViewById<AudioView>(R.id.audio_item_example)
                    // The audio bean is built from the raw sentence, not the parsed spannable.
                    audioView.setAudioBean(AudioBean("", sense.examinationList!![j].sentence))
                    audioView.playCallback = object :
                        AudioView.PlayCallback {
                        // Returning false lets playback go on; the callback only reports, and only
                        // when a dictionary name is set.
                        override fun interceptPlay(v: View?): Boolean {
                            if (sense.dictName != null) {
                                DictReporter.INSTANCE.logDictHistoryClear(sense.dictName!!)
                            }
                            return false
                        }
                    }
                    // The cleanup loop above looks for this tag on the next bind.
                    view.tag = "sense_example"
                    holder?.itemView?.findViewById<LinearLayout>(R.id.ll_examination)?.addView(view)
                }
                // The label is built in code on every bind, after the examples, and tagged like
                // them so it is removed on rebind too.
                if (haveMore) {
                    val tv = TextView(holder?.itemView?.context)
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    tv.layoutParams = layoutParams
                    tv.text = "更多真题例句"
                    tv.setPadding(
                        SystemUtils.dpToPx(SogouApplication.application, 12f),
                        SystemUtils.dpToPx(SogouApplication.application, 3f),
                        SystemUtils.dpToPx(SogouApplication.application, 12f),
                        SystemUtils.dpToPx(SogouApplication.application, 3f)
                    )
                    tv.compoundDrawablePadding =
                        SystemUtils.dpToPx(SogouApplication.application, 3f)
                    SogouApplication.application.getDrawable(R.drawable.ic_hancipeng_bg)
                        ?.let { tv.background = it }
                    // layoutParams was assigned just above, so this branch always runs and adds a
                    // 10 dp top margin to that same params object.
                    val params = tv.layoutParams
                    if (params != null) {
                        val mLayoutParams = tv.layoutParams as LinearLayout.LayoutParams
                        mLayoutParams.setMargins(
                            0,
                            SystemUtils.dpToPx(SogouApplication.application, 10f),
                            0,
                            0
                        )
                        tv.layoutParams = mLayoutParams
                    }
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    tv.setTextColor(SogouApplication.getColor2(R.color.color_999999))
                    tv.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_hancipeng_arrow,
                        0
                    )
                    // The handler posts a SenseHolder with the sense and its heading text; count
                    // is 0 when source is "1" and 1 otherwise.
                    tv.setOnClickListener(object : NoDoubleClickedListener() {
                        override fun onNoDoubleClick(v: View) {

                            val senseBean = SenseHolder().apply {
                                this.sense = sense
                                this.text = "${sense.pos}.${sense.zh}"
                                count = if (source == "1") 0 else 1
                            }

                            EventBusHelper.post(senseBean)

                            // Reported only when source is "1" and the sense has a dictionary
                            // name.
                            if (sense.dictName != null && source == "1") {
                                DictReporter.INSTANCE.logDictFavoriteRemove(sense.dictName!!, sense.originWord ?: "")
                            }
                        }
                    })
                    tv.tag = "sense_example"
                    holder?.itemView?.findViewById<LinearLayout>(R.id.ll_examination)?.addView(tv)
                }
            }
            isEmptyExample = false
        }

        // The content container is hidden only when the gloss, synonyms, antonyms and examples are
        // all absent.
        if (isEmptyEn && isEmptySyn && isEmptyAnto && isEmptyExample) {
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_content_parent)?.setVisibility(View.GONE)
        } else {
            holder?.itemView?.findViewById<LinearLayout>(R.id.ll_content_parent)?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Every row inflates this one layout, and the view ids read in bindViewHolder are looked up
     * inside it.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_hancipeng_content
    }

    /**
     * Returns true for any item and position, so this delegate accepts every item it is asked
     * about.
     */
    override fun isForViewType(item: List<DictSense.Sense>?, position: Int): Boolean {
        return true
    }
}
