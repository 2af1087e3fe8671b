/*
 * A word lookup history record that extends TranslationBase with wordbook, review-scheduling and
 * dictionary fields such as phonetics, part of speech, paraphrase and an example sentence. Its
 * constructors pass the text, languages, dit value and an accu number to the base class. It
 * reports history type 123, and it treats two records as equal when their original text and
 * language pair match, ignoring ids and counters.
 */
package com.evrovan.translator.texttranslate.data.bean;

import app.collect.data.bean.TranslationBase;

public class WordHistory extends TranslationBase implements HistoryType {

    public int id = 0;
    /**
     * A new record counts as having been queried once.
     */
    public int queryCount = 1;
    public int addedToTodayReview = 0;
    public long createTime = 0;
    public long updateTime = 0;
    public int wordbookId = 0;
    public int wordStatus = 1;
    public int unit = 0;
    public int recogCount = 0;
    public int finishCount = 0;
    public long nextTime = 0;
    public int nextDay = 0;
    public int version = 0;
    public boolean isRecommend = false;

    public String phoneticUk = "";  // 英式音标
    public String phoneticUkMp3 = "";  // 英式音标 mp3
    public String phoneticUsa = "";  // 美式音标
    public String phoneticUsaMp3 = "";  // 美式音标 mp3
    public String pos = "";  // 词性
    public String paraphrase = "";  // 释义
    public String sentenceSource = "";  // 例句 来源文本
    public String sentenceTarget = "";  // 例句 目标文本
    public String sentenceDict = "";
    public String sentenceMp3 = "";
    public int sentenceMonth = 0;
    public int sentenceDay = 0;
    public String sentenceTest = "";
    public int sentenceYear = 0;
    public String sentenceType = "";
    public boolean operateSuccess = true;  // 操作是否成功

    public WordHistory() {
        super();
    }

    /**
     * Takes from, to and dit from the bean and passes accu as 0. A null bean throws before the
     * base constructor runs.
     */
    public WordHistory(String text, TranslateBean bean) {
        this(text, bean.getFrom(), bean.getTo(), bean.getDit(), 0);
    }

    public WordHistory(String text, String from, String to, String dit, int accu) {
        super(text, from, to, dit, accu);
    }

    /**
     * Maps the flag to the base accu value: true gives 1 and false gives 0.
     */
    public WordHistory(String text, String from, String to, String dit, boolean autoDetect) {
        super(text, from, to, dit, autoDetect ? 1 : 0);
    }

    @Override
    public int getHistoryType() {
        return 123;
    }

    /**
     * Null fields of the compared record count as "". So a record with null original text matches
     * this one only when this one's text is "", and records of any other class never match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WordHistory) {
            WordHistory history = (WordHistory)obj;

            String originalText = history.getOriginalText();
            originalText = originalText == null ? "" : originalText;
            String fromLanguage = history.getTransFromLanguage();
            fromLanguage = fromLanguage == null ? "" : fromLanguage;
            String toLanguage = history.getTransToLanguage();
            toLanguage = toLanguage == null ? "" : toLanguage;
            return originalText.equals(getOriginalText())
                    && fromLanguage.equals(getTransFromLanguage())
                    && toLanguage.equals(getTransToLanguage());
        }
        return false;
    }

    /**
     * Includes the ids, status, success flag, languages and both texts, but omits the review
     * counters and dictionary fields.
     */
    @Override
    public String toString() {
        return "WordHistory{" +
                "wordbookId=" + wordbookId +
                ", id=" + id +
                ", wordStatus=" + wordStatus +
                ", operateSuccess=" + operateSuccess +
                ", transFromLanguage='" + transFromLanguage + '\'' +
                ", transToLanguage='" + transToLanguage + '\'' +
                ", originalText='" + originalText + '\'' +
                ", translatedText='" + translatedText + '\'' +
                '}';
    }
}
