/*
 * Holds one translation result as strings: from and to fields, the translated text, an error code,
 * correction data in orig_text, qc_text, diff_text and qc_type, and id, zly, md5, index and source
 * values. The constants give the code strings for success and for three correction types. Every
 * string field except errorCode starts empty, so an unset value reads as "" while an unset
 * errorCode reads as null.
 */
package com.evrovan.translator.texttranslate.data.bean;

/**
 *  翻译结果数据
 */
public class TranslateBean {
    /**
     * String codes, so any check against qc_type must use equals rather than ==.
     */
    public final static String NO_QC = "0";
    public final static String FORCE_QC = "1";
    public final static String WEAK_QC = "2";
    private String from = "";
    private String text = "";
    private String to = "";
    /**
     * SUCCESS_CODE has the same value as NO_QC, so the two cannot be told apart by value alone;
     * compare each only against its own field.
     */
    public final static String SUCCESS_CODE = "0";
    /**
     * The only string field with no initializer, so it stays null until set.
     */
    private String errorCode;
    private String dit = "";
    private String orig_text = "";
    private String qc_text = "";
    private String diff_text = "";
    private String qc_type = "";
    private String id = "";
    private String zly = "";
    private String md5 = "";
    private String index = "";
    private String source = "";


    public String getDiff_text() {
        return diff_text;
    }

    public String getDit() {
        return dit;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public String getMd5() {
        return md5;
    }

    public String getOrig_text() {
        return orig_text;
    }

    public String getQc_text() {
        return qc_text;
    }

    public String getQc_type() {
        return qc_type;
    }

    public String getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public String getTo() {
        return to;
    }

    public String getZly() {
        return zly;
    }

    public void setDiff_text(String diff_text) {
        this.diff_text = diff_text;
    }

    public void setDit(String dit) {
        this.dit = dit;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOrig_text(String orig_text) {
        this.orig_text = orig_text;
    }

    public void setQc_text(String qc_text) {
        this.qc_text = qc_text;
    }

    public void setQc_type(String qc_type) {
        this.qc_type = qc_type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setZly(String zly) {
        this.zly = zly;
    }

    @Override
    public String toString() {
        String result = "";
        // Null fields print as "null" in the concatenation; if anything did throw, the trace is
        // printed and the empty initial result is returned.
        try {
            result = "TranslateBean{" +
                    "from='" + from + '\'' +
                    ", text='" + text + '\'' +
                    ", to='" + to + '\'' +
                    ", errorCode='" + errorCode + '\'' +
                    ", dit='" + dit + '\'' +
                    ", orig_text='" + orig_text + '\'' +
                    ", qc_text='" + qc_text + '\'' +
                    ", diff_text='" + diff_text + '\'' +
                    ", qc_type='" + qc_type + '\'' +
                    ", id='" + id + '\'' +
                    ", zly='" + zly + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", index='" + index + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
