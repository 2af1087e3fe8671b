/*
 * Immutable holder of a str, a query and an int level, set once in the constructor and only read
 * afterwards.
 */
package com.evrovan.translator.texttranslate.data.bean;

public class QCBean {
    private String str;
    private String query;
    private int level;

    public QCBean(String str, String query, int level) {
        this.str = str;
        this.level = level;
        this.query = query;
    }

    public int getLevel() {
        return level;
    }

    public String getQuery() {
        return query;
    }

    public String getStr() {
        return str;
    }
}
