/*
 * Holds a parsed dictionary entry as a tree of plain mutable holders: a list of ContentItem
 * groups, each with a pos string and a list of Core senses, and each Core may hold Branch
 * sub-senses. Detail carries one text across en, zh and unknow fields, and Example pairs an en
 * string with a zh string; Core and Branch both reuse these two types. No method checks, copies or
 * builds anything, so each setter stores the list reference it is given and every list stays null
 * until set.
 */
package com.evrovan.translator.texttranslate.data.bean;

import java.util.List;

/**
 *  这个数据类存储分解后的词汇分类，包含词性
 */
public class Content {

    /**
     * Null until setContentItemList is called, so readers must handle null as well as an empty
     * list.
     */
    private List<ContentItem> contentItemList;

    public List<ContentItem> getContentItemList() {
        return contentItemList;
    }

    public void setContentItemList(List<ContentItem> contentItemList) {
        this.contentItemList = contentItemList;
    }

    /**
     * One piece of text in up to three fields; Core uses it both for its own detail and for every
     * entry of professionalInfoList.
     */
    public static class Detail {
        private String en;
        private String unknow;
        private String zh;

        public String getEn() {
            return en;
        }

        public String getUnknow() {
            return unknow;
        }

        public String getZh() {
            return zh;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setUnknow(String unknow) {
            this.unknow = unknow;
        }

        public void setZh(String zh) {
            this.zh = zh;
        }
    }

    public static class Example {
        private String en;
        private String zh;

        public String getEn() {
            return en;
        }

        public String getZh() {
            return zh;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setZh(String zh) {
            this.zh = zh;
        }
    }

    /**
     * A sub-sense under a Core, with the same detail-plus-examples shape as Core but no index and
     * no deeper nesting.
     */
    public static class Branch {
        private Detail detail;
        private List<Example> exampleList;

        public Detail getDetail() {
            return detail;
        }

        public List<Example> getExampleList() {
            return exampleList;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }

        public void setExampleList(List<Example> exampleList) {
            this.exampleList = exampleList;
        }
    }

    public static class Core {
        private List<Branch> branchList;
        private Detail detail;
        private List<Example> exampleList;
        /**
         * Plain int, so it reads 0 when never set; nothing here checks it against the Core's
         * position in coreList.
         */
        private int index;
        private List<Detail> professionalInfoList;

        public List<Branch> getBranchList() {
            return branchList;
        }

        public Detail getDetail() {
            return detail;
        }

        public List<Example> getExampleList() {
            return exampleList;
        }

        public int getIndex() {
            return index;
        }

        public List<Detail> getProfessionalInfoList() {
            return professionalInfoList;
        }

        public void setBranchList(List<Branch> branchList) {
            this.branchList = branchList;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }

        public void setExampleList(List<Example> exampleList) {
            this.exampleList = exampleList;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setProfessionalInfoList(List<Detail> professionalInfoList) {
            this.professionalInfoList = professionalInfoList;
        }
    }

    /**
     * Groups the senses for one pos value; posCoreInfoList holds plain strings beside the
     * structured coreList.
     */
    public static class ContentItem {
        private List<Core> coreList;
        private String pos;
        private List<String> posCoreInfoList;

        public List<Core> getCoreList() {
            return coreList;
        }

        public String getPos() {
            return pos;
        }

        public List<String> getPosCoreInfoList() {
            return posCoreInfoList;
        }

        public void setCoreList(List<Core> coreList) {
            this.coreList = coreList;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public void setPosCoreInfoList(List<String> posCoreInfoList) {
            this.posCoreInfoList = posCoreInfoList;
        }
    }
}
