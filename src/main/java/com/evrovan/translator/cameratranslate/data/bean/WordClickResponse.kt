/*
 * Holds one response entry: a direction value and the list of TextAnnotation blocks, serialized as
 * an int followed by a parcelable array.
 */
package com.evrovan.translator.cameratranslate.data.bean

import android.os.Parcel
import android.os.Parcelable

class WordClickResponse() : Parcelable {
    constructor(parcel: Parcel) : this() {
        direction = parcel.readInt()
        // When the array is null, the list stays empty; otherwise the annotations keep their
        // written order.
        parcel.readParcelableArray(WordClickResponse::class.java.classLoader)?.let { array ->
            (array.toList() as? MutableList<TextAnnotation>)?.let { text_annotations = it }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(direction)
        // toTypedArray copies the list into an array because writeParcelableArray takes an array.
        parcel.writeParcelableArray(text_annotations.toTypedArray(), flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    var direction: Int = 0

    var text_annotations: List<TextAnnotation> = arrayListOf()

    companion object CREATOR : Parcelable.Creator<WordClickResponse> {
        override fun createFromParcel(parcel: Parcel): WordClickResponse {
            return WordClickResponse(parcel)
        }

        override fun newArray(size: Int): Array<WordClickResponse?> {
            return arrayOfNulls(size)
        }
    }
}
