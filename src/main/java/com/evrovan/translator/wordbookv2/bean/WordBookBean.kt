/*
 * Holds one word book's metadata and counts, is passed between Android components as a Parcelable
 * and is sortable as a Comparable. The secondary constructor reads fields in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both together.
 * Identity rests on id alone: equals, hashCode and the zero result of compareTo ignore every other
 * field. Sorting puts a larger collectionTime first and falls back to bookname for ties.
 */
package com.evrovan.translator.wordbookv2.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor. The
 * nullable strings start as empty strings rather than null.
 */
data class WordBookBean(
        var id: Int = 0,
        var oldId: Int = 0,
        var bookname: String? = "",
        var fromLan: String? = "",
        var toLan: String? = "",
        var defaultbook: Int = 0,
        var collectionTime: Long = 0,
        var createTime: Long = 0,
        var updateTime: Long = 0, // 记录本本次更新时，  单词本的时间
        var status: Int = 0,
        var isRecommend: Boolean = false,
        var wordCount: Int = 0, // 单词本单词个数
        var finishCount: Int = 0, // 在单词本内 已学完的单词个数
        var version: Int = 0,
        var updateVersion: Int = -1, // 记录单词本本次更新时的版本号
        var operation: Int = 1, // 默认为1
        var bookType: String? = "",
        var coverUrl: String? = "",
        var sortRank: Int = 0,
        var nameRank: Int = 0, // 该根据本名排序
        var addReviewToday: Int = 0,
        var passport: String? = "",
        var bookGrade: String? = "",
        var code: Int = 0

) : Comparable<WordBookBean>, Parcelable {
        /**
         * The boolean is read back as true for any nonzero byte. Strings may come back null, which
         * the nullable fields accept.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readByte() != 0.toByte(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
        )

        /**
         * This replaces the data class's all-field equality, so two beans with the same id are
         * equal even when their names, counts or times differ, and duplicates in a set collapse by
         * id.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) {
                        return true
                }
                // The exact runtime class is compared. A null other gives false, because
                // other?.javaClass is then null.
                if (WordBookBean::class.java != other?.javaClass) {
                        return false
                }
                other as WordBookBean
                return id == other.id
        }

        /**
         * Comes from id alone, as equals does, so equal beans share a hash code.
         */
        override fun hashCode(): Int {
                return id.hashCode()
        }

        /**
         * Only some fields are listed; oldId, createTime, updateTime, version, operation,
         * addReviewToday and code are left out.
         */
        override fun toString(): String {
                return "WordBookBean(id=$id" +
                        ", bookname=$bookname" +
                        ", fromLan=$fromLan" +
                        ", toLan=$toLan" +
                        ", bookType=$bookType" +
                        ", updateVersion=$updateVersion " +
                        "collectionTime=$collectionTime" +
                        ", coverUrl=$coverUrl" +
                        ", status=$status" +
                        ", sortRank=$sortRank" +
                        ", nameRank=$nameRank" +
                        ", defaultbook=$defaultbook" +
                        ", passport=$passport" +
                        ", wordCount=$wordCount" +
                        ", finishCount=$finishCount" +
                        ", isRecommend=$isRecommend" +
                        ", bookGrade=$bookGrade)"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeInt(oldId)
                parcel.writeString(bookname)
                parcel.writeString(fromLan)
                parcel.writeString(toLan)
                parcel.writeInt(defaultbook)
                parcel.writeLong(collectionTime)
                parcel.writeLong(createTime)
                parcel.writeLong(updateTime)
                parcel.writeInt(status)
                // Writes 1 for true and 0 for false, matching the constructor's nonzero test.
                parcel.writeByte(if (isRecommend) 1 else 0)
                parcel.writeInt(wordCount)
                parcel.writeInt(finishCount)
                parcel.writeInt(version)
                parcel.writeInt(updateVersion)
                parcel.writeInt(operation)
                parcel.writeString(bookType)
                parcel.writeString(coverUrl)
                parcel.writeInt(sortRank)
                parcel.writeInt(nameRank)
                parcel.writeInt(addReviewToday)
                parcel.writeString(passport)
                parcel.writeString(bookGrade)
                parcel.writeInt(code)
        }

        /**
         * 0 means the parcel contents hold no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Orders by descending collectionTime. For example, this=5 and other=9 returns 1, so this
         * sorts after other. On equal times it returns other's name compared with this one, giving
         * reverse name order: "banana" sorts before "apple". If either name is null the result is
         * 0.
         */
        override fun compareTo(other: WordBookBean): Int {
                return if (this == other) {
                        0
                } else if (other.collectionTime != this.collectionTime) {
                        if (other.collectionTime > this.collectionTime) {
                                1
                        } else {
                                -1
                        }
                } else {
                        this.bookname?.let { it1 -> other.bookname?.compareTo(it1) } ?: 0
                }
        }

        /**
         * Android looks up a static field named CREATOR. Naming the companion CREATOR gives the
         * class that static field.
         */
        companion object CREATOR : Parcelable.Creator<WordBookBean> {
                override fun createFromParcel(parcel: Parcel): WordBookBean {
                        return WordBookBean(parcel)
                }

                /**
                 * The array starts filled with nulls, and the framework fills it in.
                 */
                override fun newArray(size: Int): Array<WordBookBean?> {
                        return arrayOfNulls(size)
                }
        }
}
