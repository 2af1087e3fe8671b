/*
 * Feed entry whose getNewsType always returns 6, whatever setNewsType stored.
 */
package com.evrovan.translator.feed.data.bean;

public class ActivityTopItem extends NewsItem {
    @Override
    public int getNewsType() {
        return 6;
    }
}
