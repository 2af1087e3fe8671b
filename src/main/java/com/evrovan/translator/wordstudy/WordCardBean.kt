/*
 * Parcelable card model filled from a WordItem. It carries the item's text, languages, collect
 * flag, dictionary text and phonetic, plus paging fields. writeToParcel and the Parcel constructor
 * must keep the same field order, since the parcel holds values only by position.
 */
package com.evrovan.translator.wordstudy

import android.os.Parcel
import android.os.Parcelable
import com.evrovan.translator.wordbook.bean.WordItem

class WordCardBean() : Parcelable {

    var word: String? = null
    var fromLan: String? = null
    var toLan: String? = null
    var pageCount: Int = 0
    var postion: Int = 0
    /**
     * The WordItem constructor does not set these, so a new bean has mode 1 and pageCount and
     * postion 0 until they are assigned.
     */
    var mode = 1
    var isCollect: Boolean = false
    var dic: String? = null
    var phonetic: String? = null
    /**
     * wordItem is never written to the parcel, so a bean rebuilt through CREATOR has it null.
     */
    @Transient
    var wordItem: WordItem? = null

    constructor(wordItem : WordItem)  : this() {
        this.wordItem = wordItem
        word = wordItem.text
        fromLan = wordItem.transFrom
        toLan = wordItem.transTo
        isCollect = wordItem.isCollect()
        dic = wordItem.dic
        phonetic = wordItem.phonetic
    }

    constructor(parcel: Parcel) : this() {
        word = parcel.readString()
        fromLan = parcel.readString()
        toLan = parcel.readString()
        pageCount = parcel.readInt()
        postion = parcel.readInt()
        mode = parcel.readInt()
        // The boolean travels as one byte: 1 for true, 0 for false.
        isCollect = parcel.readByte() != 0.toByte()
        dic = parcel.readString()
        phonetic = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word)
        parcel.writeString(fromLan)
        parcel.writeString(toLan)
        parcel.writeInt(pageCount)
        parcel.writeInt(postion)
        parcel.writeInt(mode)
        parcel.writeByte(if (isCollect) 1 else 0)
        parcel.writeString(dic)
        parcel.writeString(phonetic)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WordCardBean> {
        override fun createFromParcel(parcel: Parcel): WordCardBean {
            return WordCardBean(parcel)
        }

        override fun newArray(size: Int): Array<WordCardBean?> {
            return arrayOfNulls(size)
        }
    }
}
