package app.wordbook.sync2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One row of a word list or review page: the word and how the row shows it.
 * showPrefix shows the row's lead-in, autoPlay lets the row read the word aloud when it opens,
 * repeat marks a word that stands in the list more than once, position is the row's place in its
 * list, playType the voice last played ("uk", "us" or "tts").
 */
public final class WordReviewState {
    @Nullable
    private WordBean currentWord;
    private boolean showPrefix;
    private boolean autoPlay;
    private boolean repeat;
    private int position;
    @NotNull
    private String playType = "";
    /** The group the row belongs to (a date or a unit); the first row of a group shows it. */
    @NotNull
    private String source = "";
    /** False on the last row of a group, which hides its bottom line. */
    private boolean showTranslation = true;
    /** Marks a word that is in today's review. */
    private boolean review_tag;

    @Nullable
    public WordBean getCurrentWord() {
        return currentWord;
    }

    public void setCurrentWord(@Nullable WordBean currentWord) {
        this.currentWord = currentWord;
    }

    public boolean getShowPrefix() {
        return showPrefix;
    }

    public void setShowPrefix(boolean showPrefix) {
        this.showPrefix = showPrefix;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean getRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @NotNull
    public String getPlayType() {
        return playType;
    }

    public void setPlayType(@NotNull String playType) {
        this.playType = playType;
    }

    @NotNull
    public String getSource() {
        return source;
    }

    public void setSource(@NotNull String source) {
        this.source = source;
    }

    public boolean getShowTranslation() {
        return showTranslation;
    }

    public void setShowTranslation(boolean showTranslation) {
        this.showTranslation = showTranslation;
    }

    public boolean getReview_tag() {
        return review_tag;
    }

    public void setReview_tag(boolean review_tag) {
        this.review_tag = review_tag;
    }

    /** The translation as the row shows it (the word's transText, kept in its example field). */
    @Nullable
    public String getDisplayText() {
        return currentWord != null ? currentWord.getExample() : null;
    }

    /** The text the row reads aloud. */
    @Nullable
    public String getPlayText() {
        return currentWord != null ? currentWord.getWord() : null;
    }

    /** The UK phonetic of the word (ext1, the phonetic_uk column). */
    @Nullable
    public String getChineseText() {
        return currentWord != null ? currentWord.getExt1() : null;
    }

    /** The US phonetic of the word (ext3, the phonetic_usa column). */
    @Nullable
    public String getAmericanText() {
        return currentWord != null ? currentWord.getExt3() : null;
    }

    /** The word itself, the row's original text. */
    @Nullable
    public String getExample() {
        return currentWord != null ? currentWord.getWord() : null;
    }
}
