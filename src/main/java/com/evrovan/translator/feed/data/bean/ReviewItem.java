/*
 * Feed entry whose getNewsType always returns 8, whatever setNewsType stored.
 */
package com.evrovan.translator.feed.data.bean;

public class ReviewItem extends NewsItem {
    @Override
    public int getNewsType() {
        return 8;
    }
}
