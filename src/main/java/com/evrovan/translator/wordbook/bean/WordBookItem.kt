/*
 * Holds one word book and its words as a mutable value that can be passed through an Android
 * Parcel and sorted newest first. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order, and the word list goes through WordItem.CREATOR. equals, hashCode and
 * sorting rest on collectionTime alone. So two books with the same collectionTime count as one
 * book in sets, maps and comparisons, whatever their names or ids.
 */
package com.evrovan.translator.wordbook.bean

import android.os.Parcel
import android.os.Parcelable

data class WordBookItem(
        var id: Long = 0,
        var bookname: String? = "",
        var collectionTime: Long = 0,
        var status: Int = 0,
        var defaultbook: Int = 0,
        var requestId: String? = "",
        var postport: String? = "",
        var wordcount: Int = 0,
        var words: List<WordItem> = emptyList(),
        var isLocal: Boolean = false,
        var fileName: String? = "",
        var newCreated: Boolean = false) : Comparable<WordBookItem>, Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null word list comes back as
     * an empty list.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.createTypedArrayList(WordItem.CREATOR) ?: emptyList(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    /**
     * With needList true, the new item holds the same words list object rather than a copy. With
     * false it gets a new empty ArrayList, but wordcount still carries the original count.
     */
    fun deepCopy(needList: Boolean = true): WordBookItem {
        val result = WordBookItem().apply {
            id = this@WordBookItem.id
            bookname = this@WordBookItem.bookname
            collectionTime = this@WordBookItem.collectionTime
            status = this@WordBookItem.status
            defaultbook = this@WordBookItem.defaultbook
            requestId = this@WordBookItem.requestId
            postport = this@WordBookItem.postport
            wordcount = this@WordBookItem.wordcount
            words = if (needList) {
                this@WordBookItem.words
            } else {
                ArrayList()
            }
            isLocal = this@WordBookItem.isLocal
            fileName = this@WordBookItem.fileName
            newCreated = this@WordBookItem.newCreated
        }

        return result
    }

    /**
     * Only collectionTime is compared, so items that differ in every other field still compare
     * equal; null and subclasses fail the class check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (WordBookItem::class.java != other?.javaClass) return false

        other as WordBookItem

        if (collectionTime != other.collectionTime) return false

        return true
    }

    override fun hashCode(): Int {
        return collectionTime.hashCode()
    }

    override fun toString(): String {
        return "WordBookItem(id=$id, bookname='$bookname', collectionTime=$collectionTime, status=$status, defaultbook=$defaultbook, requestId='$requestId', postport='$postport', wordcount=$wordcount, words=$words, isLocal=$isLocal, fileName='$fileName', newCreated=$newCreated)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(bookname)
        parcel.writeLong(collectionTime)
        parcel.writeInt(status)
        parcel.writeInt(defaultbook)
        parcel.writeString(requestId)
        parcel.writeString(postport)
        parcel.writeInt(wordcount)
        parcel.writeTypedList(words)
        // Booleans travel as one byte, 1 or 0, and the Parcel constructor restores them by testing
        // for non-zero.
        parcel.writeByte(if (isLocal) 1 else 0)
        parcel.writeString(fileName)
        parcel.writeByte(if (newCreated) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WordBookItem> {
            override fun createFromParcel(parcel: Parcel): WordBookItem {
                return WordBookItem(parcel)
            }

            override fun newArray(size: Int): Array<WordBookItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Orders newest first: with this at 100 and other at 200 it returns 1, so this sorts after
     * other. An equal collectionTime already makes equals true, so such pairs return 0 at the
     * first check.
     */
    override fun compareTo(other: WordBookItem): Int {
        if (this == other) {
            return 0
        }
        return if (other.collectionTime != collectionTime) {
            if (other.collectionTime > collectionTime) 1 else -1
        } else {
            bookname?.let {
                other.bookname?.compareTo(it)
            } ?: 0
        }
    }
}
