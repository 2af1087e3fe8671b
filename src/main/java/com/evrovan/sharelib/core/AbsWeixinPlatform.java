/*
 * WeChat sharing shared by platforms that differ only in getScene. needPrepareShare always returns
 * true, so Platform.share first runs doPrepareShareInBackground, which stores thumbnail bytes in
 * mTempShareBitmapData and, for image shares, the full bitmap in mTempShareImg. When that task
 * completes, doShare calls convertToShareObj, which copies those fields into a WeChatShareObject
 * and clears them. It then hands the object to the share manager, with a listener that reports
 * back through the platform's trigger methods. Because the fields carry data from the prepare step
 * to the share step, each prepare must be followed by its own conversion before the next prepare
 * starts.
 */
package com.evrovan.sharelib.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.WeChatLoginManager;
import com.evrovan.passportsdk.share.ShareManagerFactory;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.WeChatShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.evrovan.sharelib.ShareSDK;
import com.taltevel.common.b.BitmapCompressor;
import com.taltevel.common.b.BitmapLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public abstract class AbsWeixinPlatform extends PassportPlatform {
	/**
	 * Thumbnails are scaled to 150x150. MAX_SIZE_IN_KB is passed as the size argument to BitmapCompressor.compressToBytes.
	 */
	private final static int THUMB_SIZE = 150;
	private final static int MAX_SIZE_IN_KB = 32;

	private long lastShareTime = 0;

	/**
	 * Thumbnail bytes written by the background prepare step and read once by convertToShareObj.
	 */
	private byte[] mTempShareBitmapData = null;
	
	/**
	 * Set only for Image shares, which send the full bitmap as well as the thumbnail.
	 */
	private Bitmap mTempShareImg = null;
	
	/**
	 * Stays null if init failed; convertToShareObj then returns null and doShare reports an
	 * exception.
	 */
	private IShareManager mShareManager = null;

	public AbsWeixinPlatform(Context context) {
		super(context);
		init(context);
	}

	@Override
	public BaseShareObject convertToShareObj(Context ctxt, ShareParams params) {
		WeChatShareObject weiXinObject = null;

		if (null == mShareManager) {
			return weiXinObject;
		}

		weiXinObject = new WeChatShareObject();
		weiXinObject.shareType = getShareType(params);
		weiXinObject.title = params.getTitle();
		weiXinObject.description = params.getText();
		// Any nonzero scene maps to true, so a subclass returning 0 gives false and one returning
		// 1 gives true.
		weiXinObject.scene = getScene() != 0? true : false;
		weiXinObject.webpageUrl = params.getUrl();
		weiXinObject.thumbByte = mTempShareBitmapData;
		if (params.getShareType().equals(ShareType.Image)) {
			weiXinObject.imageBmp = mTempShareImg;
		} else if (params.getShareType().equals(ShareType.Emoji)) {
            weiXinObject.emojiPath = params.getImageLocalUrl();
        }
		// Reset so that a later share without preparation does not reuse this thumbnail or image.
		mTempShareBitmapData = null;
		mTempShareImg = null;
		return weiXinObject;
	}
	
	/**
	 * Default maps to webpage and Emoji to emoji; every other type, including Image, maps to the
	 * image type.
	 */
	private IShareManager.ShareType getShareType(ShareParams params) {
		return params.getShareType().equals(ShareType.Default) ?
				IShareManager.ShareType.SHARE_TO_WECHAT_TYPE_WEBPAGE :
				(params.getShareType().equals(ShareType.Emoji) ? IShareManager.ShareType.SHARE_TO_WECHAT_TYPE_EMOJI : IShareManager.ShareType.SHARE_TO_WECHAT_TYPE_IMAGE);
	}
	

	/**
	 * Any exception is printed and leaves mShareManager null, which doShare later checks.
	 */
	private void init(Context context) {
		try {
			AppidObject appidObject = new AppidObject();
			appidObject.appid = getSettings().getAppKey();
			mShareManager = ShareManagerFactory.getInstance(context)
					.createShareManager(appidObject,
							ShareManagerFactory.ProviderType.WECHAT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 场景
	 */
	protected abstract int getScene();

	long getLastShareTime() {
		return lastShareTime;
	}

	@Override
	public boolean isClientValid(Activity activity) {
		if (null == iLoginManager || !(iLoginManager instanceof WeChatLoginManager)) {
			return false;
		}

		return ((WeChatLoginManager)iLoginManager).isInstalled(activity);
	}

	@Override
	protected boolean needPrepareShare(ShareParams params) {
		// Always true, so every WeChat share goes through the background prepare step before
		// doShare.
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	protected void doPrepareShareInBackground(ShareParams params) {
		try {
			// There are three paths. A default image URL is read as raw bytes through BitmapLoader.readBytes with no
			// scaling. Other images are decoded and thumbnailed. A caller-supplied bitmap is
			// thumbnailed directly.
			if (params.getImageLocalBitmap() == null) {
				String imgUrl = params.getImageUrl();
				// The default image's bytes are stored as the thumbnail as they are, and the
				// stream is closed even if reading fails.
				if (ShareSDK.getDefautShareChecker() != null && ShareSDK.getDefautShareChecker().isDefaultImageUrl(imgUrl)) {
					InputStream is = new URL(imgUrl).openStream();
					try {
						mTempShareBitmapData = BitmapLoader
								.readBytes(is);
					} finally {
						is.close();
					}
				} else {
					Bitmap bitmap = getShareImageBitmap(params);
					// The decoded bitmap is kept as mTempShareImg for image shares, so it is not
					// recycled; for other types it serves only the thumbnail and is recycled
					// afterwards.
					if (params.getShareType().equals(ShareType.Image)) {
                        mTempShareImg = bitmap;
                        mTempShareBitmapData = compressAndToByteArray(bitmap, false);
                    } else
					    mTempShareBitmapData = compressAndToByteArray(bitmap, true);
				}
			} else if (params.getShareType().equals(ShareType.Image)) {
				mTempShareImg = params.getImageLocalBitmap();
				mTempShareBitmapData = compressAndToByteArray(params.getImageLocalBitmap(), false);
			} else {
				mTempShareBitmapData = compressAndToByteArray(params.getImageLocalBitmap(), false);
			}
		} catch (MalformedURLException e) {
			// These exceptions do not leave the method, so the prepare step ends normally with
			// whatever fields were set before the failure.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Emoji shares read the local file path and all others open the image URL; any failure yields
	 * null, and the stream is closed in every case.
	 */
	private Bitmap getShareImageBitmap(ShareParams params) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			if (params.getShareType().equals(ShareType.Emoji))
				in = new FileInputStream(params.getImageLocalUrl());
			else
				in = new URL(params.getImageUrl()).openStream();
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * A null bitmap gives null bytes. Both sides are scaled to 150 regardless of aspect, so a
	 * 600x300 image is stretched to 150x150 before JPEG compression; the scaled copy is always
	 * recycled.
	 */
	private byte[] compressAndToByteArray(Bitmap bitmap, boolean needRecycle) {
		if (bitmap == null)
			return null;
		Bitmap thumBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE,
				true);
		byte[] resultByte = BitmapCompressor.compressToBytes(thumBitmap,
				Bitmap.CompressFormat.JPEG, MAX_SIZE_IN_KB);
		thumBitmap.recycle();
		if (needRecycle)
			bitmap.recycle();
		return resultByte;
	}
	
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, or uses the time alone when type
		// is null.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	protected void doShare(Activity activity, ShareParams params) {
		BaseShareObject weiXinObject = (BaseShareObject) convertToShareObj(activity, params);
		// This replaces the shared static slot, so only the most recently started share gets its
		// result reported.
		ShareSDK.iShareResponseUIListener = new IResponseUIListener() {
			
			@Override
			public void onSuccess(JSONObject arg0) {
				triggerOnComplete(PlatformActionListener.ACTION_SHARE, null);
			}
			
			@Override
			public void onFail(int code, String message) {
				triggerOnError(PlatformActionListener.ACTION_SHARE, code, message);
			}
		};

		// Without the share manager that init failed to create, the share is reported as an error.
		if (mShareManager == null) {
			triggerOnException(PlatformActionListener.ACTION_SHARE, new IllegalStateException("share manager was not created"));
		} else if (ShareSDK.iShareResponseUIListener != null) {
			mShareManager.share(weiXinObject, ShareSDK.iShareResponseUIListener);
		}
	}
}
