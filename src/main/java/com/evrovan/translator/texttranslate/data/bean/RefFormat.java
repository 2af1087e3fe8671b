/*
 * Parses a reference string marked with an arrow or an equal sign: the constructor records which
 * symbols appear, and formatRefItem swaps the text on either side of the symbol. Subsense reads
 * the flags to choose a prefix constant and then formats the text.
 */
package com.evrovan.translator.texttranslate.data.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 *  参见/相当于引用的格式化
 */
public class RefFormat {

    public static final String PREFIX_ARROW = "参见：";
    public static final String PREFIX_EQUAL = "相当于：";
    public static final String SYMBOL_ARROW = "→";
    public static final String SYMBOL_EQUAL = "=";
    public static final String SYMBOL_SEMICOLON = ";";


    public boolean isHaveEqual;
    public boolean isHaveArrow;
    public String mRef;
    public RefFormat(String ref) {

        this.mRef = ref;
        if (!TextUtils.isEmpty(ref)) {
            isHaveArrow = mRef.contains(SYMBOL_ARROW);
            isHaveEqual = mRef.contains(SYMBOL_EQUAL);
        }
    }

    @NonNull
    public String formatRefItem(String ref) {
        if (ref.contains(SYMBOL_ARROW)) {
            return formatRefItem(ref, SYMBOL_ARROW);
        } else if (ref.contains(SYMBOL_EQUAL)) {
            return formatRefItem(ref, SYMBOL_EQUAL);
        }
        return "";
    }

    @NonNull
    public String formatRefItem(String ref, String symbol) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(ref)) {
            return ref;
        }
        // split takes a regex, in which both symbols match literally; only the first two pieces
        // are kept, so "a→b" becomes "ba", "a→b→c" also becomes "ba", "→b" becomes "b" and "a→"
        // becomes "a" because trailing empty pieces are dropped.
        String[] refs = ref.split(symbol);
        String result = "";
        if (refs.length > 1) {
            result = result + refs[1] + refs[0];
        } else {
            result = result + refs[0];
        }
        return result;
    }
}
