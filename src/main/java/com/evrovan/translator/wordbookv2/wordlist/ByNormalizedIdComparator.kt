/*
 * Sorts review states newest first by creation time, a missing current word counting as zero.
 */
package com.evrovan.translator.wordbookv2.wordlist

import app.wordbook.sync2.WordReviewState

object ByNormalizedIdComparator : Comparator<WordReviewState> {
    override fun compare(v1: WordReviewState, v2: WordReviewState): Int {
        val left = v1.currentWord?.createTime ?: 0L
        val right = v2.currentWord?.createTime ?: 0L
        val leftLength = left.toString().length
        val rightLength = right.toString().length
        // 位数相差3位时按秒与毫秒对齐后再比较
        if(leftLength - rightLength == 3) {
            return if(1000 * right < left) -1 else if(1000 * right == left) 0 else 1
        } else if(rightLength - leftLength == 3) {
            // Digit count stands for magnitude: a 10-digit left and a 13-digit right, e.g.
            // 1700000000 and 1700000000500, compare right with 1700000000000 and return 1, so v2
            // sorts first.
            return if(right < left * 1000) -1 else if(right == left * 1000) 0 else 1
        } else {
            return if(right < left) -1 else if(right == left) 0 else 1
        }
    }
}
