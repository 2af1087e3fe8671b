/*
 * Base class for every platform. The constructor builds a login manager through
 * LoginManagerFactory, configured with common client credentials plus, for QQ and WeChat names,
 * the app key from settings. share is a template: when needPrepareShare is true it runs
 * doPrepareShareInBackground on a background task and calls doShare on completion, otherwise it
 * calls doShare directly. login routes results through ShareSDK's shared listener slot to the
 * caller's callback, the trigger methods forward outcomes to an optional PlatformActionListener,
 * and compareTo orders platforms by settings sortId.
 */
package com.evrovan.sharelib.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.sharelib.ShareSDK;
import com.evrovan.sharelib.utils.ShareConstants;
import com.taltevel.common.a.BackgroundTaskRunner;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class Platform implements Comparable<Platform> {

	private Context mContext;

	private PlatformActionListener mPlatformActionListener;

	/**
	 * May be null when the factory is unavailable; getiLoginManager retries creation on demand.
	 */
	protected ILoginManager iLoginManager;
	
	public PlatformActionListener getPlatformActionListener() {
		return mPlatformActionListener;
	}

	public Platform(Context context) {
		this.mContext = context;
		// getName is called before subclass fields are initialised, so overrides must not depend
		// on instance state; QQ and WeChat names also need settings present.
		initLoginManager(mContext, getName());
	}

	public ILoginManager getiLoginManager() {
        // Retries creation lazily if the constructor could not build a login manager.
        if (iLoginManager == null) {
            initLoginManager(mContext, getName());
        }
		return iLoginManager;
	}

	public interface OnPrepareCompletedListener {
		void onPrepareStart();

		void onPrepareCompleted(Throwable e);
	}

	/**
	 * 分享
	 * 
	 * @param activity
	 * @param params
	 * @param onPrepareCompletedListener
	 */
	public final void share(final Activity activity, final ShareParams params, final OnPrepareCompletedListener onPrepareCompletedListener) {
		// The start callback runs on the calling thread before the task starts; a prepare
		// exception reports the error and skips doShare.
		if (needPrepareShare(params)) {
			if (onPrepareCompletedListener != null) {
				onPrepareCompletedListener.onPrepareStart();
			}
			BackgroundTaskRunner.execute(new BackgroundTaskRunner.Task() {
				@Override
				public void onCompleted() {
					// Listener exceptions are caught so a faulty listener cannot stop the share
					// from proceeding.
					try {
						if (onPrepareCompletedListener != null) {
							onPrepareCompletedListener.onPrepareCompleted(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Skips the share if the activity is already finishing by the time the prepare
					// step completes.
					if (!activity.isFinishing()) {
						doShare(activity, params);
					}
				}

				@Override
				public void doInBackground() {
					doPrepareShareInBackground(params);
				}

				@Override
				public void onException(Exception e) {
					try {
						if (onPrepareCompletedListener != null) {
							onPrepareCompletedListener.onPrepareCompleted(e);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			});
		} else {
			// Without a prepare step, doShare runs synchronously on the caller's thread.
			doShare(activity, params);
		}
	}

	/**
	 * 登陆
	 * 
	 * @param context
	 * @param iLoginCallback
	 */
	public void login(Context context, final ILoginCallback iLoginCallback) {

		// This overwrites ShareSDK's shared slot, so a later login on any platform replaces this
		// callback.
		ShareSDK.iLoginResponseUIListener = new IResponseUIListener() {
			
			@Override
			public void onSuccess(JSONObject o) {
				if (iLoginCallback != null) {
					iLoginCallback.onSuccess(o);
				}
			}
			
			@Override
			public void onFail(int arg0, String arg1) {
				if (iLoginCallback != null) {
					iLoginCallback.onFail(arg0, arg1);
				}
			}
		};
		
		ILoginManager loginManager = getiLoginManager();
		// With no login manager, nothing happens and the callback is never invoked.
		if (ShareSDK.iLoginResponseUIListener != null && loginManager != null) {
			// The context must be an Activity; any other context fails on this cast.
			loginManager.login((Activity) context, null, ShareSDK.iLoginResponseUIListener, true);
		}
	}

	protected abstract void doShare(Activity activity, ShareParams params);
	
	public abstract String getName();
	
	public abstract boolean isClientValid(Activity activity);
	
	public abstract boolean supportShare();
	
	public abstract boolean supportLogin();

	public boolean needCheckClientValid() {
		return true;
	}

	/**
	 * Default false sends shares straight to doShare; subclasses override this to add the
	 * background step.
	 */
	protected boolean needPrepareShare(ShareParams params) {
		return false;
	}

	
	protected void doPrepareShareInBackground(ShareParams params) {
		
	}

	/**
	 * QQ and QQ zone names get the QQ app id and both WeChat names get the WeChat app id; other
	 * names use only the common client settings below.
	 */
	private void initLoginManager(Context context, String platform) {
		UserEntity user_entity = new UserEntity();
		if (!TextUtils.isEmpty(platform)) {
			if (platform.equals(PlatformType.PLATFORM_QQ) || platform.equals(PlatformType.PLATFORM_QZONE)) {
				user_entity.setQqMobileAppId(getSettings().getAppKey());
			} else if (platform.equals(PlatformType.PLATFORM_WEIXIN)
					|| platform.equals(PlatformType.PLATFORM_WEIXIN_FRIEND)) {
				user_entity.setWeChatMobileAppId(getSettings().getAppKey());
			}
		}

		/**
		 * 平台共用的登陆配置
		 */
		user_entity.setClientId(ShareConstants.clientId);
		user_entity.setClientSecret(ShareConstants.clientSecret);
		user_entity.setFindPasswordReturnUrl("http://www.portal.example");
		user_entity.setFindPasswordDestroyFlag(true);

		LoginManagerFactory loginManagerFactory = LoginManagerFactory.getInstance(context);

		if (loginManagerFactory != null) {
			iLoginManager = loginManagerFactory.createLoginManager(context, user_entity,
					translateString2ProviderType(platform));
		}
	}

	/**
	 * Maps names to providers: for example, QQ zone gives QQ and phone gives SOGOU, while any
	 * unlisted name gives null.
	 */
	private LoginManagerFactory.ProviderType translateString2ProviderType(String key) {
		LoginManagerFactory.ProviderType ret = null;

		if (key.equals(PlatformType.PLATFORM_QQ) || key.equals(PlatformType.PLATFORM_QZONE)) {
			ret = LoginManagerFactory.ProviderType.QQ;
		} else if (key.equals(PlatformType.PLATFORM_WEIXIN) || key.equals(PlatformType.PLATFORM_WEIXIN_FRIEND)) {
			ret = LoginManagerFactory.ProviderType.WECHAT;
		} else if (key.equals(PlatformType.PLATFORM_SINAWEIBO)) {
			ret = LoginManagerFactory.ProviderType.WEIBO;
		} else if (key.equals(PlatformType.PLATFORM_PHONE)) {
			ret = LoginManagerFactory.ProviderType.SOGOU;
		}
		return ret;
	}

	/***
	 * 得到open id
	 * 
	 * @return
	 */
	public String getOpenId() {
		// Returns null when no login manager was created.
		return (iLoginManager != null) ? iLoginManager.getThirdPartOpenId() : null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.mPlatformActionListener = listener;
	}

	public PlatformSettings getSettings() {
		// Settings are looked up by getName, so the factory's map must use the PlatformType
		// strings as keys; a missing entry returns null.
		return ShareSDK.sPlatformSettings.get(getName());
	}

	@Override
	public int compareTo(Platform another) {

		// Integer comparison avoids subtraction overflow: sortIds 2 and 5 give a negative result,
		// so the platform with 2 sorts first.
		return Integer.valueOf(getSettings().getSortId()).compareTo(Integer.valueOf(another.getSettings().getSortId()));
	}

	/**
	 * Each trigger method does nothing when no listener has been set.
	 */
	public void triggerOnSelected(int action) {
		if (mPlatformActionListener != null) {
			mPlatformActionListener.onSelected(this, action);
		}
	}

	public void triggerOnCancel(int action) {
		if (mPlatformActionListener != null) {
			mPlatformActionListener.onCancel(this, action);
		}
	}

	public void triggerOnComplete(int action, HashMap<String, Object> params) {
		if (mPlatformActionListener != null) {
			mPlatformActionListener.onComplete(this, action, params);
		}
	}

	public void triggerOnError(int action, int code, String message) {
		if (mPlatformActionListener != null) {
			mPlatformActionListener.onError(this, action, code, message);
		}
	}

	public void triggerOnException(int action, Throwable error) {
		if (mPlatformActionListener != null) {
			mPlatformActionListener.onException(this, action, error);
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The replaced context is used by any later lazy login-manager creation.
	 */
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

}
