/*
 * One integer point of a BoundingPoly. Its parcel form is x followed by y, and a new instance
 * starts at (0, 0).
 */
package com.evrovan.translator.cameratranslate.data.bean

import android.os.Parcel
import android.os.Parcelable

class Vertice() : Parcelable {
    /**
     * Reading y before x would swap the coordinates, so the read order matches writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        x = parcel.readInt()
        y = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(x)
        parcel.writeInt(y)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Vertice> {
        override fun createFromParcel(parcel: Parcel): Vertice {
            return Vertice(parcel)
        }

        override fun newArray(size: Int): Array<Vertice?> {
            return arrayOfNulls(size)
        }
    }

    var x: Int = 0
    var y: Int = 0

}
