/*
 * Carries the result of a document operation between Android components as a Parcelable: a file
 * id, a file name, a success flag and a numeric code. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR rebuilds instances through that constructor.
 */
package com.evrovan.translator.push

import android.os.Parcel
import android.os.Parcelable

data class DocumentInfo(val fileId: String,
                        val fileName: String,
                        val success: Boolean,
                        val code: Int) : Parcelable {
    /**
     * A null string is read back as "". Because the flag is written as 1 or 0, any non-zero byte
     * reads as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileId)
        parcel.writeString(fileName)
        parcel.writeByte(if (success) 1 else 0)
        parcel.writeInt(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentInfo> {
        override fun createFromParcel(parcel: Parcel): DocumentInfo {
            return DocumentInfo(parcel)
        }

        override fun newArray(size: Int): Array<DocumentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
