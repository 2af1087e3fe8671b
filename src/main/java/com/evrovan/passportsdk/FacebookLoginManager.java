/*
 * Logs in through Facebook by launching FacebookAssistActivity and then exchanging the returned
 * token for a passport session. login saves the listener and the third-party flag and opens the
 * helper activity. It then registers a FacebookUiCallback as that activity's static callback;
 * because starting an activity is asynchronous, the callback is set before the activity runs. On
 * completion, loginSogouPassport posts the token, openid and avatar fields to the passport server.
 * On success it stores the user info, the sgid and the raw JSON under the FACEBOOK provider name.
 * destroy clears the listener, the context and the singleton, so pending callbacks must check for
 * null.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.internal.NativeProtocol;
import com.facebook.login.LoginManager;
import com.evrovan.passportsdk.activity.FacebookAssistActivity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginManager extends BaseLoginManager implements IOtherSettingManager{

	private Context context;

	private String clientId3;

	private String clientSecret3;
	
	private String appId;

	private IResponseUIListener listener;

	private boolean thirdPartyLogin = false;

	private FacebookUiCallback uiCallback;

	private static FacebookLoginManager instance;

	private FacebookLoginManager(Context context, String clientId,String clientSecret,String appId) {
		super(clientId, clientSecret, context);
		clientId3 = clientId;
		clientSecret3 = clientSecret;
		this.appId = appId;
		this.context = context;
		Logger.d("FacebookLoginManager", String.format("[FacebookLoginManager] clientId=%s, clientSecret=%s, appId=%s",clientId,  "***", appId));
		ConfigUtils.checkArgs("[FacebookLoginManager] appId", appId);
	}
	
	public static synchronized FacebookLoginManager getInstance(Context context,String clientId, String clientSecret,String appId) {
		if (instance == null) {
			// The application context is stored, so the singleton keeps no reference to an
			// activity.
			instance = new FacebookLoginManager(context.getApplicationContext(),clientId, clientSecret,appId);
		}
		return instance;
	}

	/**
	 * 清理界面资源及全局变量
	 */
	@Override
	public void destroy() {
		Logger.i("FacebookLoginManager", "[destroy] [call] listener=" + listener + ",mContext="+context+",manager="+instance);
		listener = null;
		context = null;
		instance = null;

	}

	/**
	 * Returns true iff the Facebook app is installed and supports the native
	 * auth flow
	 */
	@Override
	public boolean isInstalled(Activity activity) {
		Intent intent = NativeProtocol.createPlatformServiceIntent(activity);
		boolean isInstalled = (intent != null);
		Logger.i("FacebookLoginManager", "[isInstalled] [call] isInstalled="+isInstalled);
		return isInstalled;
	}

	/**
	 * 是否支持授权状态的免登, 只有当SDK版本大于初始值，且存在Facebook官方客户端时，该值才返回true。 
	 * 
	 * @return true: 支持SSO; false: 不支持SSO
	 */
	@Override
	public boolean isSupportSSOLogin(Activity activity) {
		// -1 means no installed Facebook app offers this protocol version, so SSO is ruled out
		// before the intent check.
		int versionCode = NativeProtocol.getLatestAvailableProtocolVersionForService(20121101);
		if (versionCode == -1) {
			return false;
		}
		Intent intent = NativeProtocol.createPlatformServiceIntent(activity);
		boolean isSupport = (intent != null);
		Logger.i("FacebookLoginManager", "[isSupportSSOLogin] [call] isSupport=" + isSupport);
		return isSupport;
	}
	
	/**
	 * 登录
	 * SDK会跳转到Facebook登录界面，获取授权信息，并把授权信息发回给搜狗接口，搜狗接口处理返回状态和数据。
	 * 该操作为异步操作，搜狗登录的相关结果会在IResponseUIListener的onSuccess或onFail里面返回。
	 */
	@Override
	public void login(final Activity activity, String type, IResponseUIListener listener,boolean thirdPartyLogin) {
		Logger.i("FacebookLoginManager", "##login## [login] [call]");
		this.listener = listener;
		this.thirdPartyLogin = thirdPartyLogin;
		FacebookAssistActivity.startActivity((Activity) activity);
		uiCallback = new FacebookUiCallback();
		FacebookAssistActivity.setCallback(uiCallback);
	}


	/**
	 * Inner class, so each callback reads the manager's current listener field when it fires, not
	 * a copy taken at login time.
	 */
	public class FacebookUiCallback implements LoginCallback{

		@Override
		public void onComplete(JSONObject result) {
			// A null result is dropped without notifying the listener.
			if (result != null) {
				Logger.i("FacebookLoginManager","[UICallback.onComplete]");
				loginSogouPassport(result);
			}
		}

		@Override
		public void onCancel() {
			Logger.i("FacebookLoginManager","[UICallback.onCancel]");
			if(listener!=null){
				listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "facebook login cancel");
			}
		}

		@Override
		public void onFail2(int errCode, String errMsg) {
			Logger.i("FacebookLoginManager","[UICallback.onFail] errCode="+errCode+",errMsg="+errMsg);
			if(listener!=null){
				listener.onFail(errCode, errMsg);
			}
		}

	}


	/**
	 * 登出
	 */
	@Override
	public void logout() {
		// Ends the Facebook SDK session first, then runs the base class logout.
		LoginManager.getInstance().logOut();
		super.logout();
	}

	/**
	 * 将免登和授权状态的登录返回的数据发送给sg passport。
	 */
	private void loginSogouPassport(JSONObject result) {
		Logger.i("FacebookLoginManager", "[loginSogouPassport]");
		// Captured so the success handler still has a context if destroy nulls the field before
		// the response arrives.
		final Context requestContext = context;
		PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_AUTH_FACEBOOK,
				11, 0,Configs.isEncrypt(), new IResponseUIListener() {

			@Override
			public void onFail(int errCode, String errMsg) {
				Logger.i("FacebookLoginManager", "[loginSogouPassport.onFail] [login sg passport] errCode=" + errCode + ",errMsg=" + errMsg);
				// These callbacks check listener, since destroy() may clear it before the response
				// arrives.
				if(listener!=null){
					listener.onFail(errCode, errMsg);
				}
			}

			@Override
			public void onSuccess(JSONObject result) {
				try {
					Logger.d("FacebookLoginManager", "[loginSogouPassport.onSuccess] [login sg passport] result="+result.toString());
					UserInfoManager.getInstance(requestContext).writeUserInfo(result, false);
					if(result.has("sgid"))
						PreferenceUtil.setSgid(requestContext, result.getString("sgid"));
					String userInfo = result.toString();
					PreferenceUtil.setUserinfo(requestContext, userInfo, LoginManagerFactory.ProviderType.FACEBOOK.toString());
					if(listener!=null){
						listener.onSuccess(result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.e("FacebookLoginManager", e);
					if(listener!=null){
						listener.onFail(-8, e.toString());
					}
				}
			}

		});
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		String instanceId = MobileUtil.getInstanceId(context);
		// optString yields an empty string for a missing key, so absent fields are sent as empty
		// values, not omitted.
		params.put("access_token", result.optString("access_token"));
		params.put("client_id", clientId3);
		params.put("expires_in", result.optString("expires_in"));
		params.put("instance_id", instanceId);
		params.put("isthird", thirdPartyLogin ? "1" : "0");
		params.put("openid", result.optString("openid"));
		// The digest covers only the six entries inserted so far: access_token, client_id,
		// expires_in, instance_id, isthird and openid. third_appid and the profile fields added
		// below are outside it.
		params.put("code", CommonUtil.getParamsMD5(params, clientSecret3));
		params.put("third_appid", this.appId);
		// These profile fields are read from the same result JSON the helper activity returned.
		params.put("uniqname", result.optString("uniqname"));
		params.put("large_avatar", result.optString("large_avatar"));
		params.put("mid_avatar", result.optString("mid_avatar"));
		params.put("tiny_avatar", result.optString("tiny_avatar"));

		request.setParams(params);
		request.execute();
	}
	
}
