package com.evrovan.sharelib.core;

/**
 * Given to ShareSDK.init: tells whether an image URL is the app's default share image, which the
 * WeChat platform sends as raw bytes instead of a scaled thumbnail.
 */
public interface DefautShareImgChecker {

	boolean isDefaultImageUrl(String imageUrl);
}
