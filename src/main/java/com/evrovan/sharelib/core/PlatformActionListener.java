/*
 * Callback contract through which a Platform reports selection, cancellation, completion, service
 * errors with code and message, and thrown exceptions, each tagged with an action such as
 * ACTION_SHARE.
 */
package com.evrovan.sharelib.core;

import java.util.HashMap;

/**
 * ShareSDK平台的操作监听接口
 */
public interface PlatformActionListener {
	/**
	 * 分享操作
	 */
	int ACTION_SHARE = 1;

	/**
	 * 此方法需要在抽取选项完成后由自己触发
	 * 
	 */
	void onSelected(Platform platform, int action);

	/**
	 * 操作取消时调用的方法<br />
	 * 
	 */
	void onCancel(Platform platform, int action);

	/**
	 * 操作完成时调用方法<br>
	 * 
	 */
	void onComplete(Platform platform, int action, HashMap<String, Object> params);

	/**
	 * 操作操作出错时调用的方法<br>
	 * 
	 */
	void onError(Platform platform, int action, int errorCode, String errorMessage);

	/**
	 * Receives thrown failures, such as the IllegalStateException AbsWeixinPlatform reports when
	 * it has no share manager.
	 */
	void onException(Platform platform, int action, Throwable t);
}
