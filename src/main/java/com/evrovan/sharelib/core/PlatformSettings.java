/*
 * Per-platform configuration value created by the ShareSettingFactory and looked up by platform
 * name; all fields except attachUIObject are set only by the constructor.
 */
package com.evrovan.sharelib.core;

/**
 * 平台信息配置类
 *
 */
public class PlatformSettings {

	/**
	 * Used by Platform.compareTo; lower values come earlier in the sorted share list.
	 */
	private int sortId;

	private String appKey;

	private String appSecret;

	private String appName;

	/**
	 * The only mutable field; no shown code reads it.
	 */
	private Object attachUIObject;

	public int getSortId() {
		return sortId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getAppName() {
		return appName;
	}

	public Object getAttachUIObject() {
		return attachUIObject;
	}

	public void setAttachUIObject(Object attachUIObject) {
		this.attachUIObject = attachUIObject;
	}

	public PlatformSettings(int sortId, String appKey, String appSecret, String appName) {
		this.sortId = sortId;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.appName = appName;
	}

	@Override
	public String toString() {
		return "PlatformSettings [sortId=" + sortId + ", appKey=" + appKey + ", appSecret=" + appSecret + ", appName=" + appName + "]";
	}
}
