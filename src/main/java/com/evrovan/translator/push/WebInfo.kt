/*
 * Carries web link details as a Parcelable: an action name, a page URL, a page name and an icon
 * URL. The four strings are read back in the order they are written, and any null becomes "".
 */
package com.evrovan.translator.push

import android.os.Parcel
import android.os.Parcelable

data class WebInfo(val actName: String,
                   val webUrl: String,
                   val webName: String,
                   val iconUrl: String) : Parcelable {
    /**
     * This order must match writeToParcel exactly, because the parcel holds four strings with no
     * keys.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actName)
        parcel.writeString(webUrl)
        parcel.writeString(webName)
        parcel.writeString(iconUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebInfo> {
        override fun createFromParcel(parcel: Parcel): WebInfo {
            return WebInfo(parcel)
        }

        override fun newArray(size: Int): Array<WebInfo?> {
            return arrayOfNulls(size)
        }
    }
}
