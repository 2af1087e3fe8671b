package app.wordbook.sync

import app.wordbook.sync2.WordBean2

class SortKeyComparator : Comparator<WordBean2> {

    /**
     * Orders by createTime ascending, with equal times comparing as 0. Comparing instead of
     * subtracting avoids any overflow.
     */
    override fun compare(lhs: WordBean2, rhs: WordBean2): Int {
        return when {
            lhs.createTime > rhs.createTime -> 1
            lhs.createTime < rhs.createTime -> -1
            else -> 0
        }
    }
}
