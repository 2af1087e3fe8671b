/*
 * Carries the content of one share as plain fields with getters and setters and no checks; each
 * field starts null or false except shareType, which starts as ShareType.Default.
 */
package com.evrovan.sharelib.core;

import android.graphics.Bitmap;

/**
 * What to share through a Platform: title, text, link, image (by URL, local path or bitmap) and
 * the kind of share.
 */
public class ShareParams {

	private String title;
	private String text;
	private String url;
	/**
	 * The three image fields are independent; nothing here picks one over the others when several
	 * are set.
	 */
	private String imageUrl;
	private String imageLocalUrl;
	private Bitmap imageLocalBitmap;
	private ShareType shareType = ShareType.Default;
	/**
	 * Both flags start false and are only stored here; what they change is up to the code that
	 * reads them.
	 */
	private boolean needTinyUrl;
	private boolean video;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageLocalUrl() {
		return imageLocalUrl;
	}

	public void setImageLocalUrl(String imageLocalUrl) {
		this.imageLocalUrl = imageLocalUrl;
	}

	public Bitmap getImageLocalBitmap() {
		return imageLocalBitmap;
	}

	public void setImageLocalBitmap(Bitmap imageLocalBitmap) {
		this.imageLocalBitmap = imageLocalBitmap;
	}

	/**
	 * ShareType.Default until set.
	 */
	public ShareType getShareType() {
		return shareType;
	}

	public void setShareType(ShareType shareType) {
		this.shareType = shareType;
	}

	public boolean isNeedTinyUrl() {
		return needTinyUrl;
	}

	public void setNeedTinyUrl(boolean needTinyUrl) {
		this.needTinyUrl = needTinyUrl;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}
}
