/*
 * Shows a list of WordBean items as rows of original and translated text, each with copy, speech
 * playback and jump-to-translator actions. Assigning beans replaces the list and redraws every
 * row, and both getItemCount and onBindViewHolder read that same field. Each bind looks up the
 * row's views with findViewById instead of keeping them in the ViewHolder. Word selection on both
 * text views is turned on or off from the adapter's fromLan/toLan pair, and reporter calls record
 * the copy, speak and jump actions.
 */
package com.evrovan.translator.cameratranslate.fragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.language.picker.LanguageSupport
import app.report.photo.CameraReporter
import app.report.photo.ErasePicReporter
import app.translate.request.TranslateRequestFactory
import app.util2.ClipboardUtils
import com.evrovan.baseui.IntervalClickListener
import com.evrovan.baselib.STToastUtils
import com.evrovan.translator.R
import com.evrovan.translator.offline.view.ClickableTextView
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import com.evrovan.translator.texttranslate.data.bean.WordBean
import com.calravo.audio.player.view.AudioView

class ErasePicDataAdapter(
    private val context: Context,
    val fromLan: String,
    val toLan: String
) : RecyclerView.Adapter<ErasePicDataAdapter.ViewHolder>() {

    /**
     * Null means zero rows. The setter calls notifyDataSetChanged, so any assignment, even null or
     * the same list, rebinds every visible row.
     */
    var beans: List<WordBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_erase_result, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = beans
        // Guards against a position that no longer fits the current list; the row is then left
        // exactly as it was last bound.
        if (data == null || data.isEmpty() || position < 0 || position >= data.size) return

        // The row itself gets a listener that does nothing, so tapping the row outside its buttons
        // has no effect.
        holder.itemView?.setOnClickListener(NoOpClickListener)

        val bean = data.getOrNull(position) ?: return

        // A null or empty text is set to "" explicitly so a recycled row does not keep the
        // previous item's text.
        if (!TextUtils.isEmpty(bean.originalText)) {
            holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultOrigin)?.text = bean.originalText
        } else {
            holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultOrigin)?.text = ""
        }
        if (!TextUtils.isEmpty(bean.translateText)) {
            holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultTranslated)?.text = bean.translateText
        } else {
            holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultTranslated)?.text = ""
        }
        // One flag drives both click and long-click word selection on both text views; when
        // isUnsupportedPair returns true, all four setters get true and the language setup below
        // is skipped.
        val forbiddenLongClickSelectWord = LanguageSupport.isUnsupportedPair(fromLan, toLan, true)
        holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultOrigin)?.setForbiddenLongClickSelectWord(forbiddenLongClickSelectWord)
        holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultOrigin)?.setForbiddenClickSelectWord(forbiddenLongClickSelectWord)
        holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultTranslated)?.setForbiddenLongClickSelectWord(forbiddenLongClickSelectWord)
        holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultTranslated)?.setForbiddenClickSelectWord(forbiddenLongClickSelectWord)
        holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultOrigin)?.position = "13"
        holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultTranslated)?.position = "13"
        if (!forbiddenLongClickSelectWord) {
            // Word selection uses Chinese when the target is English, English otherwise
            val fromLanguage = if ("en" == toLan) {
                "zh-CHS"
            } else {
                "en"
            }
            // The translated view uses the opposite direction to the origin view: with toLan "en",
            // the origin view goes zh-CHS to en and the translated view goes en to zh-CHS.
            holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultOrigin).setFromLanguage(fromLanguage)
            holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultOrigin).setToLanguage(toLan)
            holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultTranslated).setFromLanguage(toLan)
            holder.itemView.findViewById<ClickableTextView>(R.id.tvEraseResultTranslated).setToLanguage(fromLanguage)
        }

        // Listeners are set again on every bind so that each one captures this row's bean, not the
        // bean from an earlier bind of a recycled view.
        holder.itemView.findViewById<ImageView>(R.id.ivEraseResultCopy)?.setOnClickListener {
            onCopyClicked(bean, position)
        }

        // Each player gets a text request built from one side's text and language; a null text
        // becomes an empty string.
        holder.itemView.findViewById<AudioView>(R.id.avOriginPlayer)?.setAudioBean(
            TranslateRequestFactory.instance.buildTextRequest("", bean.originalText ?: "", bean.fromLanguage))
        holder.itemView.findViewById<AudioView>(R.id.avOriginPlayer)?.setAudioViewListener(OriginalAudioListener)

        holder.itemView.findViewById<AudioView>(R.id.avTranslatedPlayer)?.setAudioBean(
            TranslateRequestFactory.instance.buildTextRequest("", bean.translateText ?: "", bean.toLanguage))
        holder.itemView.findViewById<AudioView>(R.id.avTranslatedPlayer)?.setAudioViewListener(TranslatedAudioListener)

        holder.itemView.findViewById<ImageView>(R.id.ivEraseResultJump)?.setOnClickListener(object : IntervalClickListener() {
            override fun onSingleClick(v: View) {
                // Index 0 and index 1 of the resolved pair serve as source and target for both the
                // jump info and the report.
                val languagePair = NormalStackTranslateActivity.resolveLanguagePair(fromLan, toLan, bean.fromLanguage ?: "", bean.toLanguage ?: "")
                val info = JumpTranslateInfo(languagePair[0], languagePair[1], 3, bean.originalText ?: "", "", false)
                NormalStackTranslateActivity.jumpToTranslator(holder.itemView.context, info)
                CameraReporter.getInstance().reportResultSave(languagePair[0], languagePair[1], bean.originalText)
            }
        })
    }

    private fun onCopyClicked(bean: WordBean, position: Int) {
        // The copy is reported before the clipboard is written.
        ErasePicReporter.getInstance().reportBlurCopy()
        copyOriginalAndTranslated(bean)
    }

    override fun getItemCount(): Int {
        return if (beans == null) 0 else beans!!.size
    }

    private fun copyOriginalAndTranslated(bean: WordBean) {
        // The two texts are joined with CRLF. A null side is written as an empty string.
        val origin = (bean.originalText ?: "") + "\r\n" + (bean.translateText ?: "")
        // Uses the context passed to the constructor, not the row view's context.
        ClipboardUtils.copyText(context, origin)
        STToastUtils.show(context, "已复制原文译文")
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
