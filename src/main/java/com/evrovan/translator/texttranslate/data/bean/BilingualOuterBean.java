/*
 * Wraps a list of BilingualBean items with tab titles, a size and a has-results flag. size is
 * stored on its own and never derived from the list, so a caller must keep the two in step.
 */
package com.evrovan.translator.texttranslate.data.bean;

import java.util.List;

public class BilingualOuterBean {
    private boolean isHasBilingual;
    private int size;
    private List<String> tabList;

    private List<BilingualBean> list;

    public List<BilingualBean> getBilingualList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public List<String> getTabList() {
        return tabList;
    }

    public boolean isHasBilingual() {
        return isHasBilingual;
    }

    public void setBilingualList(List<BilingualBean> bean) {
        this.list = bean;
    }

    /**
     * Writes the isHasBilingual field read by isHasBilingual().
     */
    public void setHasBilingual(boolean hasBilingual) {
        isHasBilingual = hasBilingual;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTabList(List<String> tabList) {
        this.tabList = tabList;
    }
}
