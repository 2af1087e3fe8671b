/*
 * Unchecked exception for registry failures, so registerPlatform, createInternalPlatforms and
 * getPlatform can throw it without declaring it.
 */
package com.evrovan.sharelib.core;

/**
 * 平台注册相关异常，继承了RuntimeException
 */

public class PlatformRegistryException extends RuntimeException {

	/**
	 * A fixed value keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = -4804063261915043174L;

	public PlatformRegistryException() {
		super();
	}

	public PlatformRegistryException(String message, Throwable cause) {
		super(message, cause);
	}

	public PlatformRegistryException(String detailMessage) {
		super(detailMessage);
	}
}
