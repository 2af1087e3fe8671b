/*
 * Sorts review states by ascending sort key, a missing current word counting as zero; the result
 * is always -1, 0 or 1.
 */
package com.evrovan.translator.wordbookv2.wordlist

import app.wordbook.sync2.WordReviewState

object ByLongValueComparator : Comparator<WordReviewState> {
    override fun compare(v1: WordReviewState, v2: WordReviewState): Int {
        var value = ((v1.currentWord?.sortKey ?: 0L) - (v2.currentWord?.sortKey ?: 0L)).toInt()
        return if (value > 0) 1 else if (value == 0) 0 else -1
    }
}
