/*
 * Holds one suggestion row as public fields; isQcSug marks a suggestion made by correction, and
 * inputWord keeps the typed word and is empty by default.
 */
package com.evrovan.translator.texttranslate.data.bean;

/**
 *  存储sug数据
 */
public class SuggestionItem {
    public long id;
    public String word;
    public String info;
    public int height;  // 内容的高度
    public boolean isQcSug = false; // 是否是自动纠错产生的联想词
    public String inputWord = "";   // 纠错前的输入词
}
