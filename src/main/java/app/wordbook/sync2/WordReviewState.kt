package app.wordbook.sync2

/**
 * One row of a word list or review page: the word and how the row shows it.
 * showPrefix shows the row's lead-in, autoPlay lets the row read the word aloud when it opens,
 * position is the row's place in its list.
 */
class WordReviewState {
    var currentWord: WordBean2? = null
    var showPrefix: Boolean = false
    var autoPlay: Boolean = false
    var position: Int = 0
}
