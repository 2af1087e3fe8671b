package com.evrovan.translator.feed.data.bean;

import app.feed.model.HotActivity;

/**
 * Feed entry carrying HotActivity banner data, which stays null after the no-argument constructor;
 * its news type is fixed at 3.
 */
public class BannerItem extends NewsItem {
    private HotActivity mBannerData;

    public BannerItem(HotActivity bannerData) {
        mBannerData = bannerData;
    }

    public BannerItem() {

    }

    public HotActivity getData() {
        return mBannerData;
    }

    @Override
    public int getNewsType() {
        return 3;
    }
}
