package app.wordbook.sync2

/**
 * One row of a word list or review page: the word and how the row shows it.
 * showPrefix shows the row's lead-in, autoPlay lets the row read the word aloud when it opens,
 * repeat marks a word that stands in the list more than once, position is the row's place in its
 * list, playType the voice last played ("uk", "us" or "tts").
 */
class WordReviewState {
    var currentWord: WordBean2? = null
    var showPrefix: Boolean = false
    var autoPlay: Boolean = false
    var repeat: Boolean = false
    var position: Int = 0
    var playType: String = ""

    /** The word as the row shows it. */
    val displayText: String?
        get() = currentWord?.word

    /** The text the row reads aloud. */
    val playText: String?
        get() = currentWord?.word

    /** The example sentence of the word. */
    val example: String?
        get() = currentWord?.example
}
