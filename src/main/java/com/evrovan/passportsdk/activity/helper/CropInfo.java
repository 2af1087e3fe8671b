package com.evrovan.passportsdk.activity.helper;

/**
 * How a picture picked for a web page is cropped: whether at all, and the width:height ratio.
 */
public class CropInfo {

    public boolean needCrop;
    public int aspectX;
    public int aspectY;

    public CropInfo(boolean needCrop, int aspectX, int aspectY) {
        this.needCrop = needCrop;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }
}
