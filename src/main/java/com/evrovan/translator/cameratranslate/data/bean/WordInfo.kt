/*
 * Pairs one recognized word with its BoundingPoly outline; only these two fields travel through a
 * Parcel.
 */
package com.evrovan.translator.cameratranslate.data.bean

import android.os.Parcel
import android.os.Parcelable

class WordInfo() : Parcelable {
    constructor(parcel: Parcel) : this() {
        word = parcel.readString() ?: ""
        parcel.readParcelable<BoundingPoly>(WordInfo::class.java.classLoader)?.let { bounding_poly = it }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word)
        parcel.writeParcelable(bounding_poly, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    var word: String = ""

    var bounding_poly: BoundingPoly = BoundingPoly()

    @Transient
    var rowAndColumn: Pair<Int, Int>? = null

    companion object CREATOR : Parcelable.Creator<WordInfo> {
        override fun createFromParcel(parcel: Parcel): WordInfo {
            return WordInfo(parcel)
        }

        override fun newArray(size: Int): Array<WordInfo?> {
            return arrayOfNulls(size)
        }
    }
}
