/*
 * Sorts review states by update time, newest first, with null states placed last and a missing
 * current word counting as time zero.
 */
package com.evrovan.translator.wordbookv2.wordlist

import app.wordbook.sync2.WordReviewState

object ByTimestampComparator : Comparator<WordReviewState> {
    
    override fun compare(v1: WordReviewState?, v2: WordReviewState?): Int {
        val compareResult = when {
            v1 == null && v2 == null -> 0
            v1 == null -> 1
            v2 == null -> -1
            else -> (v2.currentWord?.updateTime ?: 0L).compareTo(v1.currentWord?.updateTime ?: 0L)
        }
        return compareResult
    }

}
