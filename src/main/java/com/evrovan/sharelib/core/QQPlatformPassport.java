/*
 * Builds a QQ share request from ShareParams and sends it through the inherited iShareManager,
 * then reports the result through triggerOnComplete or triggerOnError. doShare converts the
 * params, puts a new listener in the static ShareSDK.iShareResponseUIListener slot and calls
 * share. Each share replaces that slot's listener.
 */
package com.evrovan.sharelib.core;

import android.app.Activity;
import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.QQShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.evrovan.sharelib.ShareSDK;

import org.json.JSONObject;

public class QQPlatformPassport extends AbsQQPlatform {

	public QQPlatformPassport(Context context) {
		super(context);
	}

	@Override
	public BaseShareObject convertToShareObj(Context context, ShareParams params) {
		QQShareObject shareObject = new QQShareObject();
		// ShareType.Default maps to an image-and-text share, while Image and Emoji both map to a
		// pure image share.
		shareObject.shareType = params.getShareType().equals(ShareType.Default) ?
				IShareManager.ShareType.SHARE_TO_QQ_TYPE_IMAGE_TEXT
				: IShareManager.ShareType.SHARE_TO_QQ_TYPE_IMAGE;
		// The cast throws ClassCastException unless the caller passes an Activity.
		shareObject.activity = (Activity)context;
		// 空标题用一个空格代替
		shareObject.title = "".equals(params.getTitle()) ? " " : params.getTitle();
		shareObject.summary = params.getText();
		shareObject.targetUrl = params.getUrl();
		// A pure image share reads the local image path, and the image-and-text share uses the
		// remote image URL.
		if (shareObject.shareType.equals(IShareManager.ShareType.SHARE_TO_QQ_TYPE_IMAGE)) {
			shareObject.imageUrl = params.getImageLocalUrl();
		} else {
			shareObject.imageUrl = params.getImageUrl();
		}

		return shareObject;
	}

	@Override
	public boolean needCheckClientValid() {
		return true;
	}

	@Override
	protected void doShare(Activity activity, ShareParams params) {
		BaseShareObject shareObject = convertToShareObj(activity, params);
		// With no share manager nothing is sent and neither callback fires.
		if(iShareManager != null){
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
			iShareManager.share(shareObject, ShareSDK.iShareResponseUIListener);
		}
	}

	@Override
	public String getName() {
		return "QQ";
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
