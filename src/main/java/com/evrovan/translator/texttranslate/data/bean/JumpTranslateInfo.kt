/*
 * Carries translation request parameters between Android components as a Parcelable. The primary
 * constructor sets the six core fields, and the secondary constructors chain through it, each
 * adding wordbookId, then domain, then openLanguage. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so the two must change together.
 * isNeedCheckLanguage and forceFrom are read only after the chained constructors finish.
 */
package com.evrovan.translator.texttranslate.data.bean

import android.os.Parcel
import android.os.Parcelable
import app.wordbook.WordBookDataManager

class JumpTranslateInfo(
    var fromLanType: String,
    var toLanType: String,
    var fromPage: Int,
    var originalText: String,
    var translateText: String,
    var isCollected: Boolean
) : Parcelable {

    /**
     * Only used as the false code in writeToParcel; its setter is private.
     */
    var NO_NEED_CHECK_LANGUAGE: Int = 0
        private set
    val NEED_CHECK_LANGUAGE: Int = 1
    var isNeedCheckLanguage: Boolean = false
    var forceFrom: Boolean = false
    /**
     * Defaults to the local word count from WordBookDataManager, queried on every construction,
     * including parcel reads before the stored value overwrites it.
     */
    var wordbookId: Long = WordBookDataManager.INSTANCE.getLocalWordCount()
    var domain: Int = 0
    var openLanguage: Boolean = false

    constructor(
        fromLanType: String,
        toLanType: String,
        fromPage: Int,
        originalText: String,
        translateText: String,
        isCollected: Boolean, wordbookId: Long
    ) : this(
        fromLanType,
        toLanType,
        fromPage,
        originalText,
        translateText,
        isCollected
    ) {
        this.wordbookId = wordbookId
    }

    constructor(
        fromLanType: String,
        toLanType: String,
        fromPage: Int,
        originalText: String,
        translateText: String,
        isCollected: Boolean, wordbookId: Long, domain: Int
    ) : this(fromLanType, toLanType, fromPage, originalText, translateText, isCollected, wordbookId) {
        this.domain = domain
    }

    constructor(
        fromLanType: String,
        toLanType: String,
        fromPage: Int,
        originalText: String,
        translateText: String,
        isCollected: Boolean, wordbookId: Long, domain: Int, open: Boolean
    ) : this(fromLanType, toLanType, fromPage, originalText, translateText, isCollected, wordbookId, domain) {
        openLanguage = open
    }

    /**
     * Strings missing from the parcel become empty, and any byte other than 0 reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    ) {
        // Any int other than NEED_CHECK_LANGUAGE (1) maps to false, so both 0 and unexpected
        // values clear the flag.
        isNeedCheckLanguage = parcel.readInt() == NEED_CHECK_LANGUAGE
        forceFrom = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fromLanType)
        parcel.writeString(toLanType)
        parcel.writeInt(fromPage)
        parcel.writeString(originalText)
        parcel.writeString(translateText)
        parcel.writeByte(if (isCollected) 1 else 0)
        parcel.writeLong(wordbookId)
        parcel.writeInt(domain)
        parcel.writeByte(if (openLanguage) 1 else 0)
        // Written as 1 or 0 through the two constants rather than as a byte, matching the readInt
        // in the parcel constructor.
        parcel.writeInt(if (isNeedCheckLanguage) NEED_CHECK_LANGUAGE else NO_NEED_CHECK_LANGUAGE)
        parcel.writeByte(if (forceFrom) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<JumpTranslateInfo> {
        override fun createFromParcel(parcel: Parcel): JumpTranslateInfo {
            return JumpTranslateInfo(parcel)
        }

        override fun newArray(size: Int): Array<JumpTranslateInfo?> {
            return arrayOfNulls(size)
        }
    }
}
