/*
 * Orders review states by finish count, highest first, counting a missing current word as zero.
 */
package com.evrovan.translator.wordbookv2.wordlist

import app.wordbook.sync2.WordReviewState

object ByIntCountComparator : Comparator<WordReviewState> {
    override fun compare(v1: WordReviewState, v2: WordReviewState): Int {
        return (v2.currentWord?.finishCount ?: 0) - (v1.currentWord?.finishCount ?: 0)
    }
}
