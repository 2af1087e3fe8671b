/*
 * Binds one phrase row: a 1-based index, the key and value of a WordGroupBean, and an audio button
 * for the key. ViewHolder finds its four views once at creation, and bindViewHolder only sets
 * their contents. Every row's audio view gets the same singleton listener, which reports a phrase
 * read when audio loads.
 */
package app.wordgroup.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.translate.report2.TextTranslateReporter
import app.ui.ItemViewBinder
import com.evrovan.translator.R
import app.media.audio.player.bean.AudioBean
import com.evrovan.translator.texttranslate.data.bean.WordGroupBean
import com.calravo.audio.player.view.AudioView

class WordGroupItemBinder : ItemViewBinder<WordGroupAdapter, WordGroupItemBinder.ViewHolder> {
    override fun createViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_wordgroup2, parent, false))
    }

    override fun bindViewHolder(item: WordGroupAdapter?, holder: ViewHolder?, position: Int, payloads: MutableList<Any>?) {
        // Index is 1-based: position 0 shows "1.".
        holder?.indexView?.text = "${position + 1}."

        // The cast throws if the adapter or its items are null, or if the entry at position is not
        // a WordGroupBean.
        val wordGroupBean = item?.items?.get(position) as WordGroupBean
        // A null key or value shows as empty text.
        wordGroupBean.key.let {
            holder?.enView?.text = it ?: ""
        }

        wordGroupBean.value.let {
            holder?.chView?.text = it ?: ""
        }
        // The AudioBean is built from the key shown in enView, not from the value.
        holder?.voiceView?.setAudioBean(AudioBean(null, wordGroupBean.key))
        holder?.voiceView?.setAudioViewListener(WordGroupAudioListener)
    }

    /**
     * A stateless object shared by every row, so setting it on each bind creates nothing new and
     * all rows report the same event.
     */
    object WordGroupAudioListener : AudioView.LoadListener {
        override fun onLoad() {
            TextTranslateReporter.getInstance().reportPhraseRead()
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val enView: TextView = itemView.findViewById(R.id.wordgroup_item_en)
        val chView: TextView = itemView.findViewById(R.id.wordgroup_item_ch)
        val indexView: TextView = itemView.findViewById(R.id.tv_wordgroup_index)
        val voiceView: AudioView = itemView.findViewById(R.id.wordgroup_item_en_voice)

    }
}
