/*
 * Orders WordBeans by createTime ascending, older first; equal times compare as 0, so stable sorts
 * keep their input order.
 */
package app.wordbook.sync

import app.wordbook.sync2.WordBean

class SortKeyComparator : Comparator<WordBean> {

    override fun compare(lhs: WordBean, rhs: WordBean): Int {
        return when {
            lhs.createTime > rhs.createTime -> 1
            lhs.createTime < rhs.createTime -> -1
            else -> 0
        }
    }
}
