/*
 * Holds a single no-argument, no-result method for dictionary data.
 */
package com.evrovan.translator.translate.worddetail;

public class WordDetailDataSource {
    public void getDictData() {
    }
}
