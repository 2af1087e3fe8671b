/*
 * Groups the WordClickResponse list under one req_id string and parcels them as a string followed
 * by a parcelable array.
 */
package com.evrovan.translator.cameratranslate.data.bean

import android.os.Parcel
import android.os.Parcelable

class WordsData() : Parcelable {
    constructor(parcel: Parcel) : this() {
        // A null req_id reads as an empty string, and a null array keeps the empty default list.
        // Each element is rebuilt through the CREATOR of its own class.
        req_id = parcel.readString() ?: ""
        parcel.readParcelableArray(WordsData::class.java.classLoader)?.let { parcelArray ->
            (parcelArray.toList() as? MutableList<WordClickResponse>)?.let { responses = it }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(req_id)
        parcel.writeParcelableArray(responses.toTypedArray(), flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    var req_id: String = ""
    var responses: List<WordClickResponse> = arrayListOf()

    companion object CREATOR : Parcelable.Creator<WordsData> {
        override fun createFromParcel(parcel: Parcel): WordsData {
            return WordsData(parcel)
        }

        override fun newArray(size: Int): Array<WordsData?> {
            return arrayOfNulls(size)
        }
    }
}
