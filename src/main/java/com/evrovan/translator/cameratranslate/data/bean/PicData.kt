/*
 * Carries a picture's path and fromEntry value, plus optional pixel width and height, across a
 * Parcel.
 */
package com.evrovan.translator.cameratranslate.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description 照片数据
 */
data class PicData(val path: String, val fromEntry: Int) : Parcelable {
    /**
     * Width and height sit outside the primary constructor, so the data-class equals, hashCode,
     * copy and toString ignore them, and both start at 0.
     */
    var width = 0
    var height = 0
    /**
     * Reads the fields in the order writeToParcel writes them: path, fromEntry, width, height. A
     * null path becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    constructor(path: String, fromEntry: Int, width: Int, height: Int) : this(path, fromEntry) {
        this.width = width
        this.height = height
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(fromEntry)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PicData> {
        override fun createFromParcel(parcel: Parcel): PicData {
            return PicData(parcel)
        }

        override fun newArray(size: Int): Array<PicData?> {
            return arrayOfNulls(size)
        }
    }
}
