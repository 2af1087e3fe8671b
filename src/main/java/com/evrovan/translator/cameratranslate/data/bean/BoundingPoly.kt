/*
 * Holds a polygon as an ordered list of Vertice points and moves it through a Parcel as one
 * parcelable array.
 */
package com.evrovan.translator.cameratranslate.data.bean

import android.os.Parcel
import android.os.Parcelable

class BoundingPoly() : Parcelable {
    constructor(parcel: Parcel) : this() {
        // A null array keeps the empty default list; otherwise the points come back in the order
        // writeToParcel wrote them.
        parcel.readParcelableArray(BoundingPoly::class.java.classLoader)?.let { array ->
            (array.toList() as? MutableList<Vertice>)?.let { vertices = it }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelableArray(vertices.toTypedArray(), flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BoundingPoly> {
        override fun createFromParcel(parcel: Parcel): BoundingPoly {
            return BoundingPoly(parcel)
        }

        override fun newArray(size: Int): Array<BoundingPoly?> {
            return arrayOfNulls(size)
        }
    }

    var vertices: List<Vertice> = arrayListOf()
}
