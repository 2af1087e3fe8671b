/*
 * One sense of a Chinese entry: part of speech, description, field, style, subsenses, examples and
 * a reference. It serves the shared UsualInfo view by mapping getPos to cat and getValueString to
 * description. setRef both parses the raw reference into a RefFormat and stores the prefixed text.
 */
package com.evrovan.translator.texttranslate.data.bean;

import android.text.TextUtils;

import java.util.List;

public class ChineseSense implements UsualInfo {

    private String cat = ""; //Part of speech
    private List<Subsense> subSenseList;
    private String description = "";
    private String ref = "";
    private List<ChineseExample> example;

    private String field = "";

    private String style = "";

    /**
     * Set only by setRef or setFormat, and read by isHaveArrowOrEqual, which needs it non-null.
     */
    private RefFormat format;

    public String getCat() {
        return cat;
    }

    public String getDescription() {
        return description;
    }

    public List<ChineseExample> getExample() {
        return example;
    }

    public String getField() {
        return field;
    }

    public RefFormat getFormat() {
        return format;
    }

    @Override
    public String getPos() {
        return getCat();
    }

    public String getRef() {
        return ref;
    }

    public String getStyle() {
        return style;
    }

    public List<Subsense> getSubSenseList() {
        return subSenseList;
    }

    @Override
    public String getValueString() {
        return getDescription();
    }

    public boolean isHaveArrowOrEqual() {
        return format.isHaveEqual || format.isHaveArrow;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExample(List<ChineseExample> example) {
        this.example = example;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setFormat(RefFormat format) {
        this.format = format;
    }

    /**
     * Same rules as ChineseBean.RefArr.setPhonetic: arrow first, then equal, then the plain "参见："
     * prefix; empty input gives "".
     */
    public void setRef(String ref) {
        format = new RefFormat(ref);
        if (TextUtils.isEmpty(ref)) {
            this.ref = "";
        } else if (format.isHaveArrow) {
            this.ref = "参见：" + format.formatRefItem(ref);
        } else if (format.isHaveEqual) {
            this.ref = "相当于：" + format.formatRefItem(ref);
        } else {
            this.ref = "参见：" + ref;
        }
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubSenseList(List<Subsense> subSenseList) {
        this.subSenseList = subSenseList;
    }
}
