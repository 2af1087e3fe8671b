/*
 * Contract for building per-platform share settings from a Context, keyed by platform name.
 */
package com.evrovan.sharelib.core;

import android.content.Context;

import java.util.Map;

public interface ShareSettingFactory {
	
	/**
	 * 创建各平台的分享配置
	 * @return <平台名称，平台配置>
	 */
	public Map<String, PlatformSettings> createSettings(Context context);
	
}
