/*
 * Holds two CETBean lists, cet4List and cet6List, each null until its setter is called.
 */
package com.evrovan.translator.texttranslate.data.bean;

import java.util.List;

public class CET {
    private List<CETBean> cet4List;
    private List<CETBean> cet6List;


    public List<CETBean> getCet4List() {
        return cet4List;
    }

    public List<CETBean> getCet6List() {
        return cet6List;
    }

    public void setCet4List(List<CETBean> cet4List) {
        this.cet4List = cet4List;
    }

    public void setCet6List(List<CETBean> cet6List) {
        this.cet6List = cet6List;
    }
}
