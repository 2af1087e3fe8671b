package com.evrovan.sharelib.core;

import android.content.Context;

import com.evrovan.passportsdk.share.entity.BaseShareObject;

/**
 * A platform that shares through the passport's share managers: it turns the share parameters
 * into the passport's share object before doShare hands it on.
 */
public abstract class PassportPlatform extends Platform {

	public PassportPlatform(Context context) {
		super(context);
	}

	public abstract BaseShareObject convertToShareObj(Context context, ShareParams params);
}
