/*
 * Sub-entry of a Chinese word, with its own word, phonetic and category list. Unlike ChineseBean
 * it has no defaults, so every field is null until set.
 */
package com.evrovan.translator.texttranslate.data.bean;

import java.util.List;

public class ChineseSubentry {
    private String word;
    private String phonetic;
    private List<ChineseCategory> category;

    public List<ChineseCategory> getCategory() {
        return category;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getWord() {
        return word;
    }

    public void setCategory(List<ChineseCategory> category) {
        this.category = category;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
