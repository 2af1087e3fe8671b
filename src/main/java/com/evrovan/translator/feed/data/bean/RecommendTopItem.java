/*
 * Feed entry whose getNewsType always returns 4, whatever setNewsType stored.
 */
package com.evrovan.translator.feed.data.bean;

public class RecommendTopItem extends NewsItem {
    @Override
    public int getNewsType() {
        return 4;
    }
}
