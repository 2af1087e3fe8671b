/*
 * Feed entry whose getNewsType always returns 7, whatever setNewsType stored.
 */
package com.evrovan.translator.feed.data.bean;

public class RecommendItem extends NewsItem {
    @Override
    public int getNewsType() {
        return 7;
    }
}
