/*
 * Feed entry whose getNewsType always returns 5, whatever setNewsType stored.
 */
package com.evrovan.translator.feed.data.bean;

public class ReviewTopItem extends NewsItem {
    @Override
    public int getNewsType() {
        return 5;
    }
}
