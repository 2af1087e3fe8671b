/*
 * Holds one rare-character entry as a path string and a rarelyWordCode string, serving as the
 * element type of the rarelyWordList in EnglishTranslateResult.
 */
package com.evrovan.translator.texttranslate.data.bean;

/**
 *  生僻字的数据存储
 */
public class RarelyWord {
    private String path;
    private String rarelyWordCode;

    public String getPath() {
        return path;
    }

    public String getRarelyWordCode() {
        return rarelyWordCode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRarelyWordCode(String rarelyWordCode) {
        this.rarelyWordCode = rarelyWordCode;
    }
}
