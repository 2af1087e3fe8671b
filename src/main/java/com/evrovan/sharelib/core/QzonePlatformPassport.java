/*
 * Builds a Qzone image-and-text share request from ShareParams and sends it through the inherited
 * iShareManager, routing the result to triggerOnComplete or triggerOnError. Its doShare follows
 * the same flow as the QQ platform and also replaces the static ShareSDK.iShareResponseUIListener
 * on each share.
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

public class QzonePlatformPassport extends AbsQQPlatform {
	public QzonePlatformPassport(Context context) {
		super(context);
	}
	
	@Override
	public BaseShareObject convertToShareObj(Context context, ShareParams params) {
		QQShareObject shareObject = new QQShareObject();
		// The type is fixed and getShareType() is never read, so Image or Emoji requests still go
		// out as image-and-text.
		shareObject.shareType = IShareManager.ShareType.SHARE_TO_QZONE_TYPE_IMAGE_TEXT;
		shareObject.activity = (Activity)context;

		// 空标题用一个空格代替
		shareObject.title = "".equals(params.getTitle()) ? " " : params.getTitle();
		shareObject.summary = params.getText();
		shareObject.targetUrl = params.getUrl();
		// Only the remote image URL is used, and any local image path in params is ignored.
		shareObject.imageUrl = params.getImageUrl();
		return shareObject;
	}
	
	@Override
	public boolean needCheckClientValid() {
		return true;
	}
	
	@Override
	protected void doShare(Activity activity, ShareParams params) {
		BaseShareObject shareObject = convertToShareObj(activity, params);
		// If iShareManager is null the call returns without sending and without any callback.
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
		return "QQ空间";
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
