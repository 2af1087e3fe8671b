/*
 * Holds the pronunciation data for one translation result. For each side (the source and the
 * target) it keeps up to two readings, each with a type, a source and a phonetic string, and it
 * also keeps a Chinese phonetic, an optional Japanese pronunciation, an offline flag and the
 * linked TranslateBean. The phonetic setters wrap their value in square brackets unless it already
 * contains "[". The isContains checks then report whether each phonetic slot holds any text.
 * getIndex derives a numeric index from the linked bean.
 */
package com.evrovan.translator.texttranslate.data.bean;

import android.text.TextUtils;

public class TranslateSpeakBean {

    //来源发音类型
    private String fromFirstType, fromSecondType;

    // 来源发音来源
    private String fromFirstSource, fromSecondSource;

    // 来源发音音标
    private String fromFirstPhonetic, fromSecondPhonetic;

    // 目标发音类型
    private String toFirstType, toSecondType;

    // 目标发音来源
    private String toFirstSource, toSecondSource;

    // 目标发音音标
    private String toFirstPhonetic, toSecondPhonetic;

    private String chinesePhonetic;
    private TranslateBean bean;

    private boolean isOfflineResult;

    private JanpanPronunciation janpanPronunciation;

    private boolean needCheckNewLine;

    /**
     * Every string field starts as "", so its getter returns non-null text until a setter stores
     * null. janpanPronunciation and bean stay null until they are set.
     */
    public TranslateSpeakBean() {
        fromFirstType = "";
        fromSecondType = "";
        fromFirstSource = "";
        fromSecondSource = "";
        fromFirstPhonetic = "";
        fromSecondPhonetic = "";
        toFirstType = "";
        toSecondType = "";
        toFirstSource = "";
        toSecondSource = "";
        toFirstPhonetic = "";
        toSecondPhonetic = "";
        chinesePhonetic = "";
    }

    public String getChinesePhonetic() {
        return chinesePhonetic;
    }
    public String getFromFirstPhonetic() {
        return fromFirstPhonetic;
    }

    public String getFromFirstSource() {
        return fromFirstSource;
    }

    public String getFromFirstType() {
        return fromFirstType;
    }

    public String getFromSecondPhonetic() {
        return fromSecondPhonetic;
    }

    public String getFromSecondSource() {
        return fromSecondSource;
    }

    public String getFromSecondType() {
        return fromSecondType;
    }

    /**
     * Returns the linked bean's index parsed as a long, or -1 when there is no bean or the index
     * does not parse. For example, "42" gives 42, while "abc" or null gives -1, because
     * Long.parseLong throws NumberFormatException and the catch turns it into -1.
     */
    public long getIndex() {
        if (bean != null) {
            try {
                return Long.parseLong(bean.getIndex());
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    public JanpanPronunciation getJanpanPronunciation() {
        return janpanPronunciation;
    }

    public String getToFirstPhonetic() {
        return toFirstPhonetic;
    }

    public String getToFirstSource() {
        return toFirstSource;
    }

    public String getToFirstType() {
        return toFirstType;
    }

    public String getToSecondPhonetic() {
        return toSecondPhonetic;
    }

    public String getToSecondSource() {
        return toSecondSource;
    }

    public String getToSecondType() {
        return toSecondType;
    }

    public TranslateBean getTranslateBean() {
        return bean;
    }

    /**
     * True once a non-empty phonetic is stored. Because the source setters wrap even "" as "[]", a
     * source slot reports true after any set call, while a target slot reports false after an
     * empty set.
     */
    public boolean isContainsFromFirst() {
        return !TextUtils.isEmpty(fromFirstPhonetic);
    }

    public boolean isContainsFromSec() {
        return !TextUtils.isEmpty(fromSecondPhonetic);
    }

    public boolean isContainsToFirst() {
        return !TextUtils.isEmpty(toFirstPhonetic);
    }

    public boolean isContainsToSec() {
        return !TextUtils.isEmpty(toSecondPhonetic);
    }

    public boolean isOfflineResult() {
        return isOfflineResult;
    }

    public boolean needCheckNewLine() {
        return needCheckNewLine;
    }

    /**
     * Any "[" anywhere in the input keeps the value unchanged. For example, "ni hao" becomes "[ni
     * hao]", but "[ni" stays "[ni".
     */
    public void setChinesePhonetic(String chinesePhonetic) {
        if (!chinesePhonetic.contains("[")) {
            this.chinesePhonetic = "[" + chinesePhonetic + "]";
        } else {
            this.chinesePhonetic = chinesePhonetic;
        }
    }

    /**
     * An empty value here becomes "[]" rather than "", unlike the target setters.
     */
    public void setFromFirstPhonetic(String fromFirstPhonetic) {
        if (fromFirstPhonetic.contains("[")) {
            this.fromFirstPhonetic = fromFirstPhonetic;
        } else {
            this.fromFirstPhonetic = "[" + fromFirstPhonetic + "]";
        }
    }

    public void setFromFirstSource(String fromFirstSource) {
        this.fromFirstSource = fromFirstSource;
    }

    public void setFromFirstType(String fromFirstType) {
        this.fromFirstType = fromFirstType;
    }

    public void setFromSecondPhonetic(String fromSecondPhonetic) {
        if (fromSecondPhonetic.contains("[")) {
            this.fromSecondPhonetic = fromSecondPhonetic;
        } else {
            this.fromSecondPhonetic = "[" + fromSecondPhonetic + "]";
        }

    }

    public void setFromSecondSource(String fromSecondSource) {
        this.fromSecondSource = fromSecondSource;
    }

    public void setFromSecondType(String fromSecondType) {
        this.fromSecondType = fromSecondType;
    }

    public void setJanpanPronunciation(JanpanPronunciation pronunciation) {
        janpanPronunciation = pronunciation;
    }

    public void setNeedCheckNewLine(boolean needCheckNewLine) {
        this.needCheckNewLine = needCheckNewLine;
    }

    public void setOfflineResult(boolean offlineResult) {
        isOfflineResult = offlineResult;
    }

    /**
     * Null or empty input is stored as "", which makes isContainsToFirst false. Any other text
     * without "[" is bracketed, so "hello" becomes "[hello]".
     */
    public void setToFirstPhonetic(String toFirstPhonetic) {
        if (TextUtils.isEmpty(toFirstPhonetic)) {
            this.toFirstPhonetic = "";
        } else if (toFirstPhonetic.contains("[")) {
            this.toFirstPhonetic = toFirstPhonetic;
        } else {
            this.toFirstPhonetic = "[" + toFirstPhonetic + "]";
        }
    }

    public void setToFirstSource(String toFirstSource) {
        this.toFirstSource = toFirstSource;
    }

    public void setToFirstType(String toFirstType) {
        this.toFirstType = toFirstType;
    }

    /**
     * Follows the same three cases as setToFirstPhonetic: empty becomes "", text containing "[" is
     * kept, and anything else is bracketed.
     */
    public void setToSecondPhonetic(String toSecondPhonetic) {
        if (TextUtils.isEmpty(toSecondPhonetic)) {
            this.toSecondPhonetic = "";
        } else if (toSecondPhonetic.contains("[")) {
            this.toSecondPhonetic = toSecondPhonetic;
        } else {
            this.toSecondPhonetic = "[" + toSecondPhonetic + "]";
        }

    }

    public void setToSecondSource(String toSecondSource) {
        this.toSecondSource = toSecondSource;
    }

    public void setToSecondType(String toSecondType) {
        this.toSecondType = toSecondType;
    }

    public void setTranslateBean(TranslateBean bean) {
        this.bean = bean;
    }

    /**
     * Three string parts of a Japanese reading. Each part defaults to "" so that a fresh instance
     * never returns null.
     */
    public static class JanpanPronunciation {
        private String j = "";
        private String text = "";
        private String addition = "";

        public String getAddition() {
            return addition;
        }

        public String getJ() {
            return j;
        }

        public String getText() {
            return text;
        }

        public void setAddition(String addition) {
            this.addition = addition;
        }

        public void setJ(String j) {
            this.j = j;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
