/*
 * Groups a list of ChineseSense under a style label; style defaults to "" while senseList stays
 * null until set.
 */
package com.evrovan.translator.texttranslate.data.bean;

import java.util.List;

public class ChineseCategory {
    private String style = "";
    private List<ChineseSense> senseList;

    public List<ChineseSense> getSenseList() {
        return senseList;
    }

    public String getStyle() {
        return style;
    }

    public void setSenseList(List<ChineseSense> senseList) {
        this.senseList = senseList;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
