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
    /** The group the row belongs to (a date or a unit); the first row of a group shows it. */
    var source: String = ""
    /** False on the last row of a group, which hides its bottom line. */
    var showTranslation: Boolean = true
    /** Marks a word that is in today's review. */
    var review_tag: Boolean = false

    /** The translation as the row shows it (the word's transText, kept in its example field). */
    val displayText: String?
        get() = currentWord?.example

    /** The text the row reads aloud. */
    val playText: String?
        get() = currentWord?.word

    /** The UK phonetic of the word (ext1, the phonetic_uk column). */
    val chineseText: String?
        get() = currentWord?.ext1

    /** The US phonetic of the word (ext3, the phonetic_usa column). */
    val americanText: String?
        get() = currentWord?.ext3

    /** The word itself, the row's original text. */
    val example: String?
        get() = currentWord?.word
}
