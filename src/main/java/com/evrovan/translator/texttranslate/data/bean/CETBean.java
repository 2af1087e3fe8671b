package com.evrovan.translator.texttranslate.data.bean;

import java.util.List;

/**
 * One question item with title, options, answer, cause, category, source, level and rank. Its
 * identity is the triple of title, level and docid, which equals and hashCode both use.
 */
public class CETBean {
    private String title;
    private int final_rank;
    private String answer;
    private String cause;
    private String category;
    private String source;
    private String docid;
    private List<String> options;
    private String type;
    private String level;


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CETBean) {
            CETBean bean = (CETBean) obj;
            return bean.getTitle().equals(this.getTitle()) && bean.getLevel().equals(this.getLevel()) && bean.getDocid().equals(this.getDocid());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (level != null ? level.hashCode() : 0);
        result = 31 * result + (docid != null ? docid.hashCode() : 0);
        return result;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCategory() {
        return category;
    }

    public String getCause() {
        return cause;
    }

    public String getDocid() {
        return docid;
    }

    public int getFinal_rank() {
        return final_rank;
    }

    public String getLevel() {
        return level;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setFinal_rank(int final_rank) {
        this.final_rank = final_rank;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
