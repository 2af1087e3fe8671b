/*
 * Top-level result of a word-click request: a code, a message, a zly string and a nested
 * WordsData, parceled in that order.
 */
package com.evrovan.translator.cameratranslate.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description 点击词处理请求总数据
 */
class WordClickData() : Parcelable {
    /**
     * Every field has a default, so the no-argument constructor yields code 0, empty strings and
     * an empty WordsData.
     */
    var code: Int = 0
    var message: String = ""
    var zly: String = ""
    var wordsDataRep: WordsData = WordsData()

    /**
     * Strings read as null become empty. If the nested object is null or not a WordsData, the
     * default stays in place.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        message = parcel.readString() ?: ""
        zly = parcel.readString() ?: ""
        (parcel.readParcelable<Parcelable>(WordsData::class.java.classLoader) as? WordsData)?.let { wordsDataRep = it }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        parcel.writeString(zly)
        parcel.writeParcelable(wordsDataRep, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WordClickData> {
        override fun createFromParcel(parcel: Parcel): WordClickData {
            return WordClickData(parcel)
        }

        override fun newArray(size: Int): Array<WordClickData?> {
            return arrayOfNulls(size)
        }
    }
}
