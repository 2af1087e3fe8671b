/*
 * Shares to Weibo as an image post, loading and compressing the picture in a prepare step.
 * doPrepareShareInBackground leaves the compressed bitmap in mTempBitmap. convertToShareObj moves
 * it into the share object and clears the field. doShare rebuilds the share manager, installs the
 * static listener and sends. Each doShare therefore needs its own prepare step before it, or the
 * post carries a null image.
 */
package com.evrovan.sharelib.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.WeiboLoginManager;
import com.evrovan.passportsdk.share.ShareManagerFactory;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.WeiboShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.evrovan.sharelib.ShareSDK;
import com.taltevel.common.b.BitmapCompressor;
import com.taltevel.common.b.BitmapLoader;

import org.json.JSONObject;

public class SinaPlatformPassport extends PassportPlatform {
	/**
	 * Holds the compressed image from the prepare step until one convertToShareObj call consumes
	 * it.
	 */
	private Bitmap mTempBitmap = null;

	private IShareManager mShareManager = null;

	public SinaPlatformPassport(Context context) {
		super(context);
		initWeiboShareApi(context);
	}

	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"+
			"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
			"follow_app_official_microblog," +
			"invitation_write";

	private void initWeiboShareApi(Context context){
		AppidObject appidObject = new AppidObject();
	    // The app id comes from getSettings(), so settings must already be available when the
	    // constructor runs.
	    appidObject.appid = getSettings().getAppKey();
	    appidObject.redirectUrl = REDIRECT_URL;
	    appidObject.scope = SCOPE;

		mShareManager = ShareManagerFactory.getInstance(context).createShareManager(appidObject, ShareManagerFactory.ProviderType.WEIBO);
	}

	@Override
	public BaseShareObject convertToShareObj(Context context, ShareParams params) {
		WeiboShareObject shareObject = new WeiboShareObject();
		shareObject.shareType = IShareManager.ShareType.SHARE_TO_WEIBO_TYPE_IMAGE;
		shareObject.text = params.getText();
		shareObject.imageBmp = mTempBitmap;
		shareObject.activity = (Activity)context;

		// 临时图片只用于本次分享
		mTempBitmap = null;
		return shareObject;
	}

	@Override
	public boolean isClientValid(Activity activity) {
		// An existing login manager is destroyed and replaced with a fresh Weibo one. If none
		// exists yet, none is created and the check returns false.
		if (iLoginManager != null) {
			iLoginManager.destroy();
			iLoginManager = null;
			LoginManagerFactory factory = LoginManagerFactory.getInstance(activity);
			if (factory == null) {
				return false;
			}
			iLoginManager = factory.createLoginManager(activity, LoginManagerFactory.userEntity, LoginManagerFactory.ProviderType.WEIBO);
		}
		return iLoginManager != null && iLoginManager instanceof WeiboLoginManager && ((WeiboLoginManager) iLoginManager).isInstalled(activity);
	}

	@Override
	public String getName() {
		return "新浪微博";
	}

	@Override
	protected boolean needPrepareShare(ShareParams params) {
		return true;
	}

	@Override
	protected void doPrepareShareInBackground(ShareParams params) {
		Bitmap bitmap ;
		// A bitmap the caller supplies wins, and only without one is the image downloaded from
		// getImageUrl().
		if (params.getImageLocalBitmap() != null) {
			bitmap = params.getImageLocalBitmap();
		}else{
			bitmap = BitmapLoader.loadFromUrl(params.getImageUrl());
		}

		//处理压缩图片
		mTempBitmap = BitmapCompressor.compressToBitmap(bitmap, Bitmap.CompressFormat.JPEG, 2048);
		//释放原图片
		if (bitmap != params.getImageLocalBitmap() && !bitmap.isRecycled()) {
			// This is reached only for a downloaded bitmap, because the caller's
			// getImageLocalBitmap() stays owned by the caller and is never recycled here.
			bitmap.recycle();
		}
	}

	@Override
	protected void doShare(Activity activity, ShareParams params) {
		// The share manager created in the constructor is destroyed and rebuilt against the
		// current activity before every share.
		if(mShareManager != null){
			mShareManager.destroy();
			mShareManager = null;
		}
		initWeiboShareApi(activity);

		BaseShareObject shareObject = convertToShareObj(activity, params);
		ShareSDK.iShareResponseUIListener = new IResponseUIListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				triggerOnComplete(1, null);
			}

			@Override
			public void onFail(int i, String s) {
				triggerOnError(1, i, s);
			}
		};
		mShareManager.share(shareObject, ShareSDK.iShareResponseUIListener);
	}


	@Override
	public boolean supportShare() {
		return true;
	}
	@Override
	public boolean supportLogin() {
		return true;
	}

}
