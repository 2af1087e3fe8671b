/*
 * Receives one dictionary lookup result: the word, a pronunciation string and header info,
 * phonetic entries, the part-of-speech groups, and lists of phrases, origins, derivatives, phrasal
 * verbs, rare characters and usual entries. Each setter stores the reference it is given and each
 * getter hands the stored value back unchanged, so any list may be null. The rare-word flag is
 * stored as an int and read back as a boolean.
 */
package com.evrovan.translator.texttranslate.data.bean;

import java.util.List;

/**
 *  用来接收网络请求返回的词典数据
 */
public class EnglishTranslateResult {

    /**
     * Every field starts null except isHaveRarelyWord; nothing here swaps a missing list for an
     * empty one.
     */
    private String word;
    private String pronouciation;
    private String headerAdditionInfo;
    private List<DictPhonetic> phoneticList;
    /**
     * Holds Content.ContentItem elements directly rather than a Content wrapper, so each element
     * is one pos group with its own coreList.
     */
    private List<Content.ContentItem> contentList;

    private List<Phrases> phrasesList;
    private List<Origin> originList;
    private List<Derivatives> derivativesList;
    private List<PhrasalVerbs> phrasalVerbsList;
    private List<RarelyWord> rarelyWordList;
    /**
     * Kept as an int starting at 0, so an unset flag reads as false.
     */
    private int isHaveRarelyWord = 0;
    private List<Usual> usualList;

    public List<Content.ContentItem> getContentList() {
        return contentList;
    }

    public List<Derivatives> getDerivativesList() {
        return derivativesList;
    }

    public String getHeaderAdditionInfo() {
        return headerAdditionInfo;
    }

    /**
     * Only exactly 1 gives true; 0, 2 or -1 all give false.
     */
    public boolean getIsHaveRarelyWord() {
        return isHaveRarelyWord == 1;
    }

    public List<Origin> getOriginList() {
        return originList;
    }

    public List<DictPhonetic> getPhoneticList() {
        return phoneticList;
    }

    public List<PhrasalVerbs> getPhrasalVerbsList() {
        return phrasalVerbsList;
    }

    public List<Phrases> getPhrasesList() {
        return phrasesList;
    }

    public String getPronouciation() {
        return pronouciation;
    }

    public List<RarelyWord> getRarelyWordList() {
        return rarelyWordList;
    }

    public List<Usual> getUsualList() {
        return usualList;
    }

    public String getWord() {
        return word;
    }

    public void setContentList(List<Content.ContentItem> contentList) {
        this.contentList = contentList;
    }

    public void setDerivativesList(List<Derivatives> derivativesList) {
        this.derivativesList = derivativesList;
    }

    public void setHeaderAdditionInfo(String headerAdditionInfo) {
        this.headerAdditionInfo = headerAdditionInfo;
    }

    /**
     * Accepts any int without checking; only the value 1 changes what getIsHaveRarelyWord reports.
     */
    public void setIsHaveRarelyWord(int isHaveRarelyWord) {
        this.isHaveRarelyWord = isHaveRarelyWord;
    }

    public void setOriginList(List<Origin> originList) {
        this.originList = originList;
    }

    public void setPhoneticList(List<DictPhonetic> phoneticList) {
        this.phoneticList = phoneticList;
    }

    public void setPhrasalVerbsList(List<PhrasalVerbs> phrasalVerbsList) {
        this.phrasalVerbsList = phrasalVerbsList;
    }

    public void setPhrasesList(List<Phrases> phrasesList) {
        this.phrasesList = phrasesList;
    }

    public void setPronouciation(String pronouciation) {
        this.pronouciation = pronouciation;
    }

    public void setRarelyWordList(List<RarelyWord> rarelyWordList) {
        this.rarelyWordList = rarelyWordList;
    }

    public void setUsualList(List<Usual> usualList) {
        this.usualList = usualList;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Each of the four nested classes below wraps a single string, so each element of the matching
     * top-level list carries one item.
     */
    public static class Phrases {
        private String phrase;

        public String getPhrase() {
            return phrase;
        }

        public void setPhrase(String phrase) {
            this.phrase = phrase;
        }
    }

    public static class Origin {
        private String origin;

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }
    }

    public static class Derivatives {
        private String derivatives;

        public String getDerivatives() {
            return derivatives;
        }

        public void setDerivatives(String derivatives) {
            this.derivatives = derivatives;
        }
    }

    public static class PhrasalVerbs {
        private String phrasalVerbs;

        public String getPhrasalVerbs() {
            return phrasalVerbs;
        }

        public void setPhrasalVerbs(String phrasalVerbs) {
            this.phrasalVerbs = phrasalVerbs;
        }
    }
}
