/*
 * Holds one camera-translation history record and carries it between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, the Parcel constructor reads them
 * back in that same order, and CREATOR builds instances from a Parcel. Separately, getEachSetence
 * turns a JSON array string into WordBean objects.
 */
package com.evrovan.translator.cameratranslate.history.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.evrovan.translator.texttranslate.data.bean.WordBean

class CameraTranslateHistoryBean() : Parcelable {
    var id: Long? = 0

    var isMenu: Int? = 0

    var fromLan: String? = null

    //目标语言
    var toLan: String? = null

    var content: String? = null

    //原始图片地址
    var originFile: String? = null

    //翻译后图片地址
    var translateFile: String? = null

    var isSelect = false

    /**
     * Reads in exactly the order writeToParcel writes. id and isMenu go through readValue, so a
     * null written by writeValue comes back as null, and any nonzero byte becomes isSelect true.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        fromLan = parcel.readString()
        toLan = parcel.readString()
        content = parcel.readString()
        originFile = parcel.readString()
        translateFile = parcel.readString()
        isSelect = parcel.readByte() != 0.toByte()
        isMenu = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Returns null for a null or empty string. Otherwise it parses the text with fastjson as a
     * JSON array of WordBean and casts the result to ArrayList.
     */
    fun getEachSetence(text: String?): ArrayList<WordBean>? {
        if (TextUtils.isEmpty(text))
            return null
        val list = ArrayList<WordBean>()

        return JSON.parseArray(text, WordBean::class.java) as ArrayList<WordBean>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(fromLan)
        parcel.writeString(toLan)
        parcel.writeString(content)
        parcel.writeString(originFile)
        parcel.writeString(translateFile)
        // The boolean is stored as one byte, 1 or 0, to match the readByte check in the Parcel
        // constructor.
        parcel.writeByte(if (isSelect) 1 else 0)
        parcel.writeValue(isMenu)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CameraTranslateHistoryBean> {
        override fun createFromParcel(parcel: Parcel): CameraTranslateHistoryBean {
            return CameraTranslateHistoryBean(parcel)
        }

        override fun newArray(size: Int): Array<CameraTranslateHistoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
