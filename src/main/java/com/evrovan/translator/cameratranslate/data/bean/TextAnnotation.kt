/*
 * Describes one recognized text block: its description, score, outline polygon and per-word
 * entries. All four are written to and read from a Parcel in one fixed order.
 */
package com.evrovan.translator.cameratranslate.data.bean

import android.os.Parcel
import android.os.Parcelable

class TextAnnotation() : Parcelable {
    /**
     * Each read must match the write order below. A null polygon or a null word array leaves the
     * defaults, which are an empty BoundingPoly and an empty list.
     */
    constructor(parcel: Parcel) : this() {
        description = parcel.readString() ?: ""
        score = parcel.readDouble()
        parcel.readParcelable<BoundingPoly>(TextAnnotation::class.java.classLoader)?.let { bounding_poly = it }
        parcel.readParcelableArray(TextAnnotation::class.java.classLoader)?.let { array ->
            (array.toList() as? MutableList<WordInfo>)?.let { word_infos = it }
        }
    }

    /**
     * The polygon is written as a nested parcelable, so its own writeToParcel runs here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeDouble(score)
        parcel.writeParcelable(bounding_poly, flags)
        parcel.writeParcelableArray(word_infos.toTypedArray(), flags)
    }

    override fun describeContents(): Int {
        return 0
    }

   var description: String = ""
    var score: Double = 0.0
    var bounding_poly: BoundingPoly = BoundingPoly()
    var word_infos: List<WordInfo> = arrayListOf()


    companion object CREATOR : Parcelable.Creator<TextAnnotation> {
        override fun createFromParcel(parcel: Parcel): TextAnnotation {
            return TextAnnotation(parcel)
        }

        override fun newArray(size: Int): Array<TextAnnotation?> {
            return arrayOfNulls(size)
        }
    }
}
