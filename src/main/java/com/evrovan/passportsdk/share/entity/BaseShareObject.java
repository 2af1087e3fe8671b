package com.evrovan.passportsdk.share.entity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evrovan.passportsdk.share.manager.IShareManager;

/**
 * Content to share; each platform reads the fields it supports.
 */
public class BaseShareObject {

    public IShareManager.ShareType shareType;
    public Activity activity;
    public String title;
    public String text;
    public String description;
    public String summary;
    public String targetUrl;
    public String webpageUrl;
    public String imageUrl;
    public String emojiPath;
    public Bitmap imageBmp;
    public byte[] thumbByte;
    /**
     * WeChat: true for the moments timeline, false for a chat.
     */
    public boolean scene;
}
