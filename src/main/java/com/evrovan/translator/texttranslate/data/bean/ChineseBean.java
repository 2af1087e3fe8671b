/*
 * Dictionary entry for a Chinese word, with phonetic, categories, subentries and references.
 * getRefString joins the references that carry an arrow or equal mark into one string. RefArr
 * builds each reference's text with a prefix chosen from a RefFormat parse of the raw input.
 */
package com.evrovan.translator.texttranslate.data.bean;

import android.text.TextUtils;

import java.util.List;

public class ChineseBean {
    private String word = "";
    private String phonetic = "";
    private List<ChineseCategory> categoryList;
    private List<ChineseSubentry> subentryList;
    private List<RefArr> refList;

    public List<ChineseCategory> getCategoryList() {
        return categoryList;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public List<RefArr> getRefList() {
        return refList;
    }

    /**
     * Skips references without an arrow or equal mark. The first kept one keeps its prefix, and
     * later ones have both prefixes stripped. Each is followed by ";", so the final separator is
     * always removed. Example: kept refs "参见：A" then "相当于：B" give "参见：A;B". A null or empty list
     * gives "".
     */
    public String getRefString() {
        StringBuilder sb = new StringBuilder();
        if (refList != null && refList.size() > 0) {
            boolean isFirst = true;
            for (int i = 0; i < refList.size(); i++) {
                RefArr refArr = refList.get(i);
                if (refArr.isHaveArrowOrEqual()) {
                    if (isFirst) {
                        sb.append(refArr.getPhonetic() + ";");
                        isFirst = false;
                    } else {
                        sb.append(refArr.getPhonetic().replace("参见：", "").replace("相当于：", "")  + ";");
                    }
                }
            }
        }
        if (sb.length() > 0 && sb.lastIndexOf(";") == sb.length() - 1) {   //去掉最后一个；
            return sb.substring(0, sb.length() - 1);
        }
        return sb.toString();
    }

    public List<ChineseSubentry> getSubentryList() {
        return subentryList;
    }

    public String getWord() {
        return word;
    }

    /**
     * A list that is non-null but empty still counts as valid.
     */
    public boolean isValid() {
        return categoryList != null || subentryList != null;
    }

    public void setCategoryList(List<ChineseCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setRefList(List<RefArr> refList) {
        this.refList = refList;
    }

    public void setSubentryList(List<ChineseSubentry> subentryList) {
        this.subentryList = subentryList;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public static class RefArr {
        private String phonetic;
        private RefFormat format;

        public String getPhonetic() {
            return phonetic;
        }

        /**
         * format is only created in setPhonetic, so that must run first.
         */
        public boolean isHaveArrowOrEqual() {
            return format.isHaveEqual || format.isHaveArrow;
        }

        /**
         * The arrow mark takes precedence over the equal mark. An empty or null input gives "",
         * and input with neither mark gets the "参见：" prefix on the raw text.
         */
        public void setPhonetic(String ref) {
            format = new RefFormat(ref);
            if (TextUtils.isEmpty(ref)) {
                this.phonetic = "";
            } else if (format.isHaveArrow) {
                this.phonetic = "参见：" + format.formatRefItem(ref);
            } else if (format.isHaveEqual) {
                this.phonetic = "相当于：" + format.formatRefItem(ref);
            } else {
                this.phonetic = "参见：" + ref;
            }
        }
    }
}
