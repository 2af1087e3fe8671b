/*
 * Feed entry whose getNewsType always returns 2, whatever setNewsType stored.
 */
package com.evrovan.translator.feed.data.bean;

public class WebsiteItem extends NewsItem {
    @Override
    public int getNewsType() {
        return 2;
    }
}
