/*
 * Feed entry whose getNewsType always returns 9, whatever setNewsType stored.
 */
package com.evrovan.translator.feed.data.bean;

public class DateItem extends NewsItem {
    @Override
    public int getNewsType() {
        return 9;
    }
}
