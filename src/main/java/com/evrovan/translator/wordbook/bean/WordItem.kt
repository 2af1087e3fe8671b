/*
 * Holds one word saved in a word book, with its translation, language pair and owning book id. It
 * can be built from a translation history entry or restored from an Android Parcel. equals and
 * hashCode key on text, transFrom, transTo and wordbookId, while compareTo orders items newest
 * first and then by text. The Parcel constructor and writeToParcel must keep the same field order,
 * with hasQueryOfflineData last.
 */
package com.evrovan.translator.wordbook.bean

import android.os.Parcel
import android.os.Parcelable

import com.evrovan.translator.texttranslate.data.bean.WordHistory

class WordItem(var collectionTime: Long = 0,
                    var dic: String? = "",
                    var id: Long = 0,
                    var postport: String? = "",
                    var source: Int = 0,
                    var status: Int = 0,
                    var text: String? = "",
                    var transFrom: String? = "",
                    var transTo: String? = "",
                    var type: Int = 0,
                    var wordbookId: Long = 0,
                    var phonetic: String? = "",
                    var wordbookName: String? = "") : Comparable<WordItem>, Parcelable {
    /**
     * Copies the history's original and translated text, language pair and status. wordbookId
     * stays 0, so equals matches the item only to itself until a book id is set.
     */
    constructor(history: WordHistory) : this(collectionTime = 0,
                                             dic = history.translatedText,
                                             id = 0,
                                             postport = "",
                                             source = 0,
                                             status = history.status,
                                             text = history.originalText,
                                             transFrom = history.transFromLanguage,
                                             transTo = history.transToLanguage,
                                             type = 0,
                                             wordbookId = 0,
                                             phonetic = "",
                                             wordbookName = "")

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString()) {
        // This body runs after the property initializer below, so the value read here is kept
        // rather than reset to false.
        hasQueryOfflineData = parcel.readByte() != 0.toByte()
    }

    var hasQueryOfflineData: Boolean = false

    /**
     * True only when text, transFrom and transTo are all non-null, wordbookId is non-zero and all
     * four match. For example, two items with text "a", en to fr and wordbookId 5 are equal, but
     * with wordbookId 0 they are equal only if they are the same instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        other as WordItem
        return text?.let { source ->
            transFrom?.let { from ->
                transTo?.let { to ->
                    return wordbookId != 0L && source == other.text && from == other.transFrom && to == other.transTo && wordbookId == other.wordbookId
                }
            }
        } ?: false
    }

    /**
     * Combines the same four fields equals checks, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + (transFrom?.hashCode() ?: 0)
        result = 31 * result + (transTo?.hashCode() ?: 0)
        result = 31 * result + wordbookId.hashCode()
        return result
    }


    /**
     * A status of 1 marks the word as collected.
     */
    fun isCollect(): Boolean {
        return status == 1
    }

    override fun toString(): String {
        return "WordItem(collectionTime=$collectionTime, dic='$dic', id=$id, postport='$postport', source=$source, status=$status, text='$text', transFrom='$transFrom', transTo='$transTo', type=$type, wordbookId=$wordbookId, phonetic='$phonetic', hasQueryOfflineData=$hasQueryOfflineData)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(collectionTime)
        parcel.writeString(dic)
        parcel.writeLong(id)
        parcel.writeString(postport)
        parcel.writeInt(source)
        parcel.writeInt(status)
        parcel.writeString(text)
        parcel.writeString(transFrom)
        parcel.writeString(transTo)
        parcel.writeInt(type)
        parcel.writeLong(wordbookId)
        parcel.writeString(phonetic)
        parcel.writeString(wordbookName)
        parcel.writeByte(if (hasQueryOfflineData) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Newer collectionTime sorts first. On equal times the texts are compared in reverse: with
     * this.text "apple" and other.text "banana" the result is positive, so "banana" comes first. A
     * null text on either side gives 0.
     */
    override fun compareTo(other: WordItem): Int {
        if (this == other) {
            return 0
        }
        return if (other.collectionTime != collectionTime)
            if (other.collectionTime > collectionTime) 1
            else -1
        else
            text?.let {
                other.text?.compareTo(it)
            } ?: 0
    }

    /**
     * Naming the companion CREATOR gives Java the static CREATOR field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<WordItem> {
        override fun createFromParcel(parcel: Parcel): WordItem {
            return WordItem(parcel)
        }

        override fun newArray(size: Int): Array<WordItem?> {
            return arrayOfNulls(size)
        }
    }
}
