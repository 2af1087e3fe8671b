/*
 * Base fields of one translation: source and target languages, original and translated text, a
 * timestamp, a domain and a collect status. The string fields start empty rather than null. Status
 * 1 means collected and 0 means not. setCollect(boolean) writes only those two values,
 * setCollect(int) stores any value, and isCollect is true only for exactly 1.
 */
package app.collect.data.bean;

public class TranslationBase {
    public String transFromLanguage = "";
    public String transToLanguage = "";
    public String originalText = "";
    public String translatedText = "";
    public long timeStamp = 0;
    public int status;

    public static final int STATUS_COLLECT = 1;
    public static final int STATUS_UN_COLLECT = 0;

    public int domain = 0;

    public TranslationBase() {
    }

    /**
     * Stores the arguments as given, nulls included, unlike setOriginalText, which replaces null
     * with "".
     */
    public TranslationBase(String originalText, String transFromLanguage, String transToLanguage,
                           String translatedText, int status) {
        this.originalText = originalText;
        this.transFromLanguage = transFromLanguage;
        this.transToLanguage = transToLanguage;
        this.translatedText = translatedText;
        this.status = status;
    }

    public int getCollectStatus() {
        return status;
    }

    public String getOriginalText() {
        return originalText;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTransFromLanguage() {
        return transFromLanguage;
    }

    public String getTransToLanguage() {
        return transToLanguage;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public boolean isCollect() {
        return status == STATUS_COLLECT;
    }

    public void setCollect(boolean collect) {
        if (collect) {
            this.status = STATUS_COLLECT;
        } else {
            this.status = STATUS_UN_COLLECT;
        }
    }

    public void setOriginalText(String originalText) {
        // Replacing null with "" keeps originalText non-null after this setter.
        // CollectedItem.compareTo calls a method on it and would throw on null.
        this.originalText = originalText==null?"":originalText;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTransFromLanguage(String transFromLanguage) {
        this.transFromLanguage = transFromLanguage;
    }

    public void setTransToLanguage(String transToLanguage) {
        this.transToLanguage = transToLanguage;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    /**
     * There is no range check. Any value other than 1 reads as not collected in isCollect.
     */
    public void setCollect(int status) {
        this.status = status;
    }
}
