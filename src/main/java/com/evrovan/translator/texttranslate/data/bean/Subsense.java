/*
 * Holds one sub-sense with a description, examples and a reference; setRef builds a RefFormat from
 * the raw reference and stores a prefixed display string in place of the raw text.
 */
package com.evrovan.translator.texttranslate.data.bean;

import android.text.TextUtils;

import java.util.List;

public class Subsense {

    private String description;
    private RefFormat format;
    public List<ChineseExample> ex;
    private String ref;

    public String getDescription() {
        return description;
    }

    public List<ChineseExample> getEx() {
        return ex;
    }

    public String getRef() {
        return ref;
    }

    /**
     * Depends on format, which only setRef creates, so calling this before setRef throws a
     * NullPointerException.
     */
    public boolean isHaveArrowOrEqual() {
        return format.isHaveEqual || format.isHaveArrow;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEx(List<ChineseExample> ex) {
        this.ex = ex;
    }

    public void setRef(String ref) {
        this.format = new RefFormat(ref);
        String tmp = "";
        // Empty ref gives an empty string and arrow takes priority over equal; with neither symbol
        // the arrow prefix is still added to the raw text, and "x→y" becomes PREFIX_ARROW followed
        // by "yx".
        if (TextUtils.isEmpty(ref)) {
            tmp = "";
        } else if (format.isHaveArrow) {
            tmp = RefFormat.PREFIX_ARROW + this.format.formatRefItem(ref);
        } else if (format.isHaveEqual) {
            tmp = RefFormat.PREFIX_EQUAL + this.format.formatRefItem(ref);
        } else {
            tmp = RefFormat.PREFIX_ARROW + ref;
        }
        this.ref = tmp;
    }


}
