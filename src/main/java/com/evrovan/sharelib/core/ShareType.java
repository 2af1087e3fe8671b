package com.evrovan.sharelib.core;

/** 分享类型 */
public enum ShareType {
	/** 不指定分享类型 */
	Default,
	/** 分享图片 */
	Image,
	/** 表情图片分享 */
	Emoji
}
