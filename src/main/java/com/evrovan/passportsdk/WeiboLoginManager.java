/*
 * Weibo login provider: it runs Weibo OAuth through WeiboAssistActivity, then exchanges the Weibo
 * token with the passport server and, unless noLocalSave is set, saves the returned user data
 * locally. One instance lives in the static mInstance; getOrCreateInstance creates it and destroy
 * clears it. saveInstanceState and getInstance(Context, Bundle) carry its settings across an
 * Activity recreation. login stores the caller's listener in static fields and starts the assist
 * activity; an AuthListener then receives the Weibo result and, on a valid token, calls
 * loginSogouPassport, whose server callback reaches the caller's listener. Because the listener
 * fields are static, a new login replaces those of the previous one.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.evrovan.passportsdk.activity.WeiboAssistActivity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:login with weibo, to get user info.<br>
 */
public class WeiboLoginManager extends BaseLoginManager implements
		IOtherSettingManager {

	private Context context;
	private String instanceId;
	/**
	 * Caller listener of the latest login; static, overwritten by each login and cleared by
	 * destroy.
	 */
	public static IResponseUIListener mListener;
	/**
	 * Authorization callback of the latest login, which staticGetWeiboListener returns first;
	 * destroy clears it.
	 */
	public static WbAuthListener mAuthListener;
	// 应用id(weibo)
	private String mobileAppId;
	// 应用连接地址.
	private String redirectUrl;
	// 当前是否安装有微博客户端
	private boolean installed;
	public static final int REQUEST_CODE = 60010;
	/**
	 * Rebuilt in each constructor from the app id, redirect URL and scope list; being static, it
	 * holds the values of the most recently built instance.
	 */
	public static AuthInfo authInfo;
	// 微博授权返回的refresh token，没有就留空
	private String refreshToken = "";
	/**
	 * Client credentials kept under their own names as well as in the base fields;
	 * saveInstanceState writes these, and they sign the passport request.
	 */
	private String clientId9;
	private String clientSecret9;

	/**
	 * Single instance shared by the static methods; null before the first getInstance and again
	 * after destroy.
	 */
	public static WeiboLoginManager mInstance;

	public WeiboLoginManager(Context context, String mobileAppId,
			String redirectUrl, String customId, String heartId,
			boolean isInstall) {
		super(customId, heartId, context);

		this.context = context.getApplicationContext();
		this.clientId9 = customId;
		this.clientSecret9 = heartId;
		this.instanceId = MobileUtil.getInstanceId(this.context);
		this.mobileAppId = mobileAppId;
		this.installed = isInstall;
		// An empty redirect URL falls back to Weibo's default OAuth page.
		if (TextUtils.isEmpty(redirectUrl)) {
			this.redirectUrl = "https://api.weibo.com/oauth2/default.html";
		} else {
			this.redirectUrl = redirectUrl;
		}

		Logger.d(
						"WeiboLoginManager",
						String
								.format("[WeiboLoginManager] mContext=%s, mClientId=%s, mobileAppId=%s, isInstalled=%s, mRedirectUrl=%s, mInstanceId=%s",
										this.context, clientId9,
										mobileAppId, isInstall, this.redirectUrl,
										instanceId));
		// Receives the redirect URL after the default has been applied, so only mobileAppId can be
		// empty at this point.
		ConfigUtils.checkArgs("[WeiboLoginManager] appId, redirectUrl",
				mobileAppId, this.redirectUrl);

		// 新浪的初始化
		authInfo = new AuthInfo(this.context, mobileAppId, this.redirectUrl,
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}

	/**
	 * Listener for the default flow: it hands the success JSON as text with ERR_CODE_OK, or the
	 * error code and message, to WeiboAssistActivity.returnUserResult.
	 */
	public static IResponseUIListener getDefaultListener() {
		return new IResponseUIListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				WeiboAssistActivity.returnUserResult(
						PassportConstant.ERR_CODE_OK, jsonObject.toString());
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				WeiboAssistActivity.returnUserResult(errCode, errMsg);
			}
		};
	}

	public static Context getContext(WeiboLoginManager manager) {
		return manager.context;
	}

	/**
	 * Writes the five settings under the same keys that getInstance(Context, Bundle) reads; it
	 * writes nothing when no instance exists.
	 */
	public static void saveInstanceState(Bundle outState) {
		if (null != mInstance) {
			outState.putString("mobileAppId",
					mInstance.mobileAppId);
			outState.putString("redirectUrl",
					mInstance.redirectUrl);
			outState.putString("clientId", mInstance.clientId9);
			outState.putString("clientSecret",
					mInstance.clientSecret9);
			outState.putBoolean("isInstalled", mInstance.installed);
		}
	}

	public static LoginManagerFactory.ProviderType getProviderType() {
		return LoginManagerFactory.ProviderType.WEIBO;
	}

	/**
	 * 功能描述：
	 * <p>
	 * 通过bundle初始化一个WeiboLoginManager
	 * </p>
	 * 
	 * @param context
	 * @param bundle
	 * @return ILoginManager
	 */
	public static ILoginManager getInstance(Context context, Bundle bundle) {
		String mobileAppId, redirectUrl, customId, heartId;
		boolean isInstalled;
		mobileAppId = bundle.getString("mobileAppId");
		redirectUrl = bundle.getString("redirectUrl");
		customId = bundle.getString("clientId");
		heartId = bundle.getString("clientSecret");
		isInstalled = bundle.getBoolean("isInstalled");

		// If any of the four string settings is missing or empty, it returns null instead of
		// creating a manager; isInstalled reads as false when absent.
		if (TextUtils.isEmpty(mobileAppId) || TextUtils.isEmpty(redirectUrl)
				|| TextUtils.isEmpty(customId) || TextUtils.isEmpty(heartId)) {
			return null;
		}

		return getOrCreateInstance(context, mobileAppId, redirectUrl,
				customId, heartId, isInstalled);
	}

	// 做内部的保护，类的粒度。
	private static synchronized ILoginManager getOrCreateInstance(
			Context context, String mobileAppId, String redirectUrl,
			String appId, String heartId, boolean isInstalled) {
		// Synchronized on the class so concurrent callers share one instance; once it exists,
		// later arguments are ignored until destroy clears it.
		if (null == mInstance) {
			mInstance = new WeiboLoginManager(context, mobileAppId, redirectUrl,
					appId, heartId, isInstalled);
		}
		return mInstance;
	}

	public static ILoginManager getInstance(Context context,
			String mobileAppId, String redirectUrl, String s, String heartId) {
		// This overload records the client as not installed; isInstalled refreshes the flag when
		// it is given an Activity.
		return getOrCreateInstance(context, mobileAppId, redirectUrl, s,
				heartId, false);
	}

	/**
	 * 这个就做些清理的工作
	 */
	@Override
	public void destroy() {
		Logger.i("WeiboLoginManager", "[destroy] [call] mContext=" + context
				+ ", mInstance=" + mInstance + ", mListener=" + mListener
				+ ", mAuthListener=" + mAuthListener);
		// Clearing mInstance makes the next getInstance build a fresh manager; the static authInfo
		// is not touched.
		context = null;
		mInstance = null;
		mListener = null;
		mAuthListener = null;
	}

	/**
	 * Passes keepActivity as true, so the listener does not finish the assist activity, and
	 * results go through getDefaultListener.
	 */
	public WbAuthListener getDefaultWeiboListener() {
		return this.getWeiboListener(false, true, getDefaultListener());
	}

	public WbAuthListener getWeiboListener(boolean isThIrd,
			boolean isFromWb, IResponseUIListener listener) {
		return new AuthListener(isThIrd, isFromWb, listener);
	}

	@Override
	public boolean isInstalled(Activity activity) {
		// Without an Activity, it returns the flag cached from construction or from the last
		// check.
		if (activity != null) {
			installed = WBAPIFactory.createWBAPI(activity).isWBAppInstalled();
		}
		Logger.i("WeiboLoginManager", "[isInstalled] [call] isInstalled="
				+ installed);
		return installed;
	}

	/**
	 * Prefers the callback set by the latest login; otherwise it builds a default one from the
	 * live instance, or returns null if there is none.
	 */
	public static WbAuthListener staticGetWeiboListener() {
		if (mAuthListener != null)
			return mAuthListener;
		else if (mInstance != null)
			return mInstance.getDefaultWeiboListener();
		return null;
	}

	/**
	 * 是否支持新浪微博的SSO登录
	 */
	@Override
	public boolean isSupportSSOLogin(Activity activity) {

		boolean isInstalled = this.isInstalled(activity);
		boolean isSupport = false;
		if (isInstalled) {
			PackageManager pm = activity.getPackageManager();
			try {
				PackageInfo wbInfo = pm.getPackageInfo(
						"com.sina.weibo", 0);
				// SSO needs the client to be installed and the com.sina.weibo package to have
				// version code 3 or higher; if the package is not found, the result stays false.
				if (wbInfo.versionCode >= 3) {
					isSupport = true;
				}
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		Logger.i("WeiboLoginManager", "[isSupportSSOLogin] [call] isSupport="
				+ isSupport);
		return isSupport;

	}
	public static void onActivityResultData(int requestCode, Intent data,
			IResponseUIListener listener) {
		// With a null response from the assist activity, the listener is not called at all.
		String response = WeiboAssistActivity.handleUserResult(requestCode,
				data);
		if (response != null) {
			// requestCode is compared with ERR_CODE_OK: if equal, the response is parsed as JSON
			// and a parse failure reports ERR_CODE_RESULT_FORMAT; any other value is passed on as
			// the error code, with the response as the message.
			if (requestCode == PassportConstant.ERR_CODE_OK) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
				} catch (Exception e) {
					listener.onFail(
							PassportConstant.ERR_CODE_RESULT_FORMAT,
							ResourceUtil.getString(LoginManagerFactory.mContext,
									"passport_error_json", "JSON解析异常"));
					return;
				}
				listener.onSuccess(jsonObject);
			} else {
				listener.onFail(requestCode, response);
			}
		}
	}

	@Override
	public void login(Activity activity, String openId,
			final IResponseUIListener listener, boolean isThirdUser,
			boolean noLocalSave) {
		Logger.i("WeiboLoginManager", "##login## [login] [call] activity="
				+ activity.getLocalClassName() + ",getThirdUser=" + isThirdUser);
		// Static fields hold this login's listener and authorization callback; keepActivity is
		// false, so the assist activity is finished when Weibo answers.
		mListener = listener;
		this.noLocalSave = noLocalSave;
		mAuthListener = this.getWeiboListener(isThirdUser, false, listener);
		WeiboAssistActivity.startActivity(activity);
	}

	/**
	 * 登录搜狗Passport
	 * 
	 */
	private void loginSogouPassport(String weiboOpenId, String accessToken,
			String expiresIn, boolean isThridPartUser,
			final IResponseUIListener listener) {
		// 从新浪拿到数据
		Logger.d("WeiboLoginManager",
				"[loginSogouPassport] openId=" + weiboOpenId);
		PassportHttpRequest request = new PassportHttpRequest(context,
				PassportInternalConstant.PASSPORT_URL_AUTH_WEIBO,
				11,
				0, Configs.isEncrypt(),
				new IResponseUIListener() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						Logger.d("WeiboLoginManager",
								"[loginSogouPassport.onSuccess] [login sg passport] result="
										+ jsonObject.toString());
						try {
							// With noLocalSave, the server JSON goes straight to the caller and
							// nothing is stored.
							if (noLocalSave) {
								if (listener != null) {
									listener.onSuccess(jsonObject);
								}
								return;
							}
							// 保存登录用户信息 
							PreferenceUtil.setThirdPartOpenId(context,
									weiboOpenId);
							// Stores the open id, the user info, the sgid if the server sent one,
							// and the full JSON tagged with the WEIBO provider before telling the
							// caller; a JSONException while reading sgid reports -8.
							UserInfoManager manager = UserInfoManager
									.getInstance(context);
							manager.writeUserInfo(jsonObject, false);
							// 设置sgid
							if (jsonObject.has("sgid")) {
								PreferenceUtil.setSgid(context, jsonObject
										.getString("sgid"));
							}
							// 保存明文的用户信息
							String userinfo = jsonObject.toString();
							PreferenceUtil
									.setUserinfo(
											context,
											userinfo,
											LoginManagerFactory.ProviderType.WEIBO
													.toString());
							listener.onSuccess(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFail(-8, e.toString());
						}
					}

					@Override
					public void onFail(int errCode, String errMsg) {
						Logger.e("WeiboLoginManager",
								"[loginSogouPassport.onFail] [login sg passport] errCode="
										+ errCode + ",errMsg=" + errMsg);
						listener.onFail(errCode, errMsg);
					}
				});

		// LinkedHashMap keeps the insertion order used here for getParamsMD5 and the request:
		// access_token, client_id, expires_in, instance_id, isthird ("1" or "0"), openid, then
		// refresh_token only when Weibo supplied a non-empty one.
		HashMap<String, String> params = new LinkedHashMap<String, String>();

		// 参数
		params.put("access_token", accessToken);
		params.put("client_id", clientId9);
		params.put("expires_in", expiresIn);
		params.put("instance_id", instanceId);
		params.put("isthird", isThridPartUser ? "1" : "0");
		params.put("openid", weiboOpenId);
		if (!TextUtils.isEmpty(refreshToken))
			params.put("refresh_token", refreshToken);

		// md5
		String md5 = CommonUtil.getParamsMD5(params, clientSecret9);
		// The digest over the parameters above plus clientSecret9 is added as code; third_appid is
		// added after hashing, so it is not part of the digest input.
		params.put("code", md5);
		params.put("third_appid", mobileAppId);
		request.setParams(params);
		request.execute();
	}

	/**
	 * Passes the Weibo SDK result on to the caller's listener; keepActivity decides whether the
	 * assist activity is finished on each outcome.
	 */
	public class AuthListener implements WbAuthListener {
		public boolean isThirdUser;
		private IResponseUIListener listener;
		private boolean keepActivity;

		public AuthListener(boolean getThird, boolean keepActivity,
				IResponseUIListener listener) {
			this.isThirdUser = getThird;
			this.keepActivity = keepActivity;
			this.listener = listener;
		}

		@Override
		public void onComplete(Oauth2AccessToken values) {
			Logger.i("WeiboLoginManager", "[AuthListener.onSuccess] [login weibo onSuccess]");
			if (!keepActivity)
				WeiboAssistActivity.finishInstance();
			// Only a valid session goes on to the passport request; anything else gives the caller
			// ERR_CODE_SIGN_ERROR.
			if (null != values && values.isSessionValid()) {
				String accessToken = values.getAccessToken();

				String weiboOpenId = values.getUid();
				// The expiry is a long that is sent as its decimal text, so 1234 becomes "1234".
				long expiresIn = values.getExpiresTime();
				// Stored before the request is built, so loginSogouPassport can include it as
				// refresh_token.
				WeiboLoginManager.setRefreshToken(WeiboLoginManager.this,
						values.getRefreshToken());
				WeiboLoginManager.loginSogouPassportFor(WeiboLoginManager.this,
						weiboOpenId, accessToken, "" + expiresIn, isThirdUser,
						this.listener);
			} else {
				Logger.i("WeiboLoginManager",
						"[AuthListener.onComplete] [sign error]");
				if (null != listener) {
					listener.onFail(PassportConstant.ERR_CODE_SIGN_ERROR,
							"sign weibo error");
				}
			}
		}

		@Override
		public void onCancel() {
			// Cancel reports ERR_CODE_LOGIN_CANCEL with the localized cancel text; errors report
			// ERR_CODE_AUTH_EXCEPTION with the SDK's message.
			if (!keepActivity)
				WeiboAssistActivity.finishInstance();
			Logger.i("WeiboLoginManager", "[AuthListener.onCancel] [login weibo callback]");
			listener.onFail(
					PassportConstant.ERR_CODE_LOGIN_CANCEL,
					ResourceUtil.getString(LoginManagerFactory.mContext,
							"passport_error_login_cancel", "用户取消登录"));
		}

		@Override
		public void onError(UiError e) {
			Logger.e("WeiboLoginManager", "[AuthListener.onWeiboException] [login weibo] exception="
					+ e.errorMessage);
			if (!keepActivity)
				WeiboAssistActivity.finishInstance();
			listener.onFail(PassportConstant.ERR_CODE_AUTH_EXCEPTION,
					e.errorMessage);
		} 
	}
 

	/**
	 * Static accessors that give AuthListener a path to the private request method and to the
	 * refreshToken field.
	 */
	public static void loginSogouPassportFor(WeiboLoginManager weiboLoginManager,
			String weiboOpenId, String accessToken, String expiresIn,
			boolean isThridPartUser, IResponseUIListener listener) {
		weiboLoginManager.loginSogouPassport(weiboOpenId, accessToken,
				expiresIn, isThridPartUser, listener);
	}

	public static String setRefreshToken(WeiboLoginManager weiboLoginManager,
			String refreshToken) {
		weiboLoginManager.refreshToken = refreshToken;
		return refreshToken;
	}
}
