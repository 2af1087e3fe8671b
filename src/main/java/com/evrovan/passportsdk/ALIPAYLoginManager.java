/*
 * Runs a login through the Alipay app and exchanges the result for a passport session. login asks
 * for two runtime permissions. If they are granted, fetchAlipaySign sends the unsigned
 * authorization content to the passport server to be signed. It then appends the returned
 * signature and hands the finished string to startAlipayAuth, which runs the Alipay SDK's AuthTask
 * on a worker thread. A successful auth code goes to loginSogouPassport, which stores the returned
 * user data. The listener and thirdPartyLogin fields are set by login and read by every later
 * callback, so a second login before the first finishes redirects the remaining callbacks. A
 * failure at any step ends in listener.onFail with its own error code.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.AuthTask;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.i.Action0;
import com.evrovan.passportsdk.permission.AndPermissionUtils;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.alipay.AuthResult;
import com.evrovan.passportsdk.util.alipay.AuthSigner;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ALIPAYLoginManager extends BaseLoginManager implements IOtherSettingManager {

	private String appId = null;

	private String pid = null;

	private IResponseUIListener listener;

	private boolean thirdPartyLogin = false;

	public static ALIPAYLoginManager instance;

	public ALIPAYLoginManager(Context context, String clientId, @NonNull String clientSecret,@NonNull String appId,@NonNull String pid) {
		super(clientId, clientSecret, context);
		this.appId = appId;
		this.pid = pid;
	}
	
	/**
	 * Only the first call's arguments are used; later calls return the existing instance and
	 * ignore the new context, ids and secrets.
	 */
	public static ALIPAYLoginManager getInstance(Context context, String clientId, @NonNull String clientSecret,@NonNull String appId,@NonNull String pid) {
		if (instance == null) {
			synchronized (ALIPAYLoginManager.class) {
				if (instance == null) {
					instance = new ALIPAYLoginManager(context, clientId, clientSecret,appId,pid);
				}
			}
		}
		return instance;
	}
	
	@Override
    public boolean isInstalled(Activity activity){
		// Decides by whether the Alipay app's package is installed on the device.
		return CommonUtil.isInstalledApp(activity, "com.eg.android.AlipayGphone");
	}
	
	@Override
	public void login(final Activity activity, String type, IResponseUIListener listener,boolean thirdPartyLogin) {
		this.listener = listener;
		this.thirdPartyLogin = thirdPartyLogin;
		// The grant callback starts the signing request. The denial callback reports
		// ERR_CODE_LOGIN_NOT_AUTH_APP, with the text taken from resources and a built-in fallback.
		AndPermissionUtils.requestPermission(activity, 1, null, new Action0() {
			@Override
			public void call() {
				Logger.d("ALIPAYLoginManager", "start ssOAuthCode oAuthInfo,appId="+appId+",pid="+pid);
				fetchAlipaySign(activity);
			}
		}, new Action0() {
			@Override
			public void call() {
				if(ALIPAYLoginManager.this.listener!=null){
					ALIPAYLoginManager.this.listener.onFail(PassportConstant.ERR_CODE_LOGIN_NOT_AUTH_APP, ResourceUtil.getString(appContext, "passport_error_permission_refused", "申请登录所需权限被拒绝"));
				}
			}
		},"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_PHONE_STATE");
	}

	/**
	 *
	 * @param activity
	 * @param authInfo 构造好的、经签名的支付宝授权信息字符串
	 */
	private void startAlipayAuth(final Activity activity,final String authInfo) {
		//支付宝登录
		new Thread(new Runnable() {
			@Override
			public void run() {
				AuthTask alipay = new AuthTask(activity);
				Map<String, String> result = alipay.authV2(authInfo, true);

				if (result == null) {
					if (listener != null) {
						listener.onFail(-11,
								ResourceUtil.getString(appContext, "passport_error_return_empty", "返回信息为空"));
					}
				} else {
					AuthResult authResult = new AuthResult(result, true);
					String resultStatus = authResult.getResultStatus();
					Logger.d("ALIPAYLoginManager", "authResult=" + authResult);
					// Success requires both the status and the result code to match. Any other
					// pair fails with -11, and the message is the resource text with the raw
					// status string appended.
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						String auth_code = authResult.getAuthCode();
						// The user id is passed on, but loginSogouPassport only logs it.
						String user_id = authResult.getUserId();//副用户id，暂不储存
						//调用搜狗内部接口
						loginSogouPassport(auth_code, user_id, thirdPartyLogin);
					} else {
						if(listener!=null){
							listener.onFail(-11, ResourceUtil.getString(appContext, "passport_error_login_fail", "登录失败")+resultStatus);
						}
					}
				}
			}
		}).start();
	}
	
	private void fetchAlipaySign(final Activity activity){

		// The same signMap builds both the content sent for signing here and the final auth string
		// below, so the signed text and the submitted parameters stay the same.
		Map<String, String> signMap = AuthSigner.buildAuthInfoMap(pid,appId,clientId,true);
		final String signInfo = AuthSigner.buildSignContent(signMap);
		Logger.d("ALIPAYLoginManager", "[getAlipaySign] code=" + signInfo);

		PassportHttpRequest request = new PassportHttpRequest(appContext, PassportInternalConstant.PASSPORT_URL_AUTH_ALIPAY_SIGN, 11, 0,Configs.isEncrypt(), new IResponseUIListener() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					Logger.d("ALIPAYLoginManager", "[getAlipaySign.onSuccess]  result=" + result.toString());
					// A missing "sign" key makes getString throw, which is caught below and
					// reported as -8. An empty value is reported as -11 instead.
					String sign = result.getString("sign");
					if (TextUtils.isEmpty(sign)) {
						if (listener != null) {
							listener.onFail(-11,
									ResourceUtil.getString(appContext, "passport_error_login_fail", "登录失败"));
						}
						return;
					}
					// URL-encoding keeps characters in the signature from breaking the query-style
					// auth string it is appended to.
					String encodeUrl = URLEncoder.encode(sign, "UTF-8");
					final String authInfo = AuthSigner.buildAuthInfo(signMap) + "&sign=" + encodeUrl;
					startAlipayAuth(activity,authInfo);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e("ALIPAYLoginManager", e);
					if (listener != null) {
						listener.onFail(-8, e.toString());
					}
				}
			}
			@Override
			public void onFail(int errCode, String errMsg) {
				Logger.i("ALIPAYLoginManager", "[getAlipaySign.onFail] errCode="
						+ errCode + ",errMsg=" + errMsg);
				if (listener != null) {
					listener.onFail(errCode, errMsg);
				}
			}
		});

		String instanceId = MobileUtil.getInstanceId(appContext);
		// The LinkedHashMap keeps parameters in insertion order for the request.
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("clientId", clientId);
		params.put("appKey", appId);
		params.put("provider", "24");
		params.put("src",signInfo);

		request.setParams(params);
		request.execute();
	}

	private void loginSogouPassport(String code, String userId, boolean thirdPartyLogin) {
		//将授权码发送给搜狗。sg passport。
		Logger.d("ALIPAYLoginManager", "[loginSogouPassport] code=" + code+"userId"+userId);
		PassportHttpRequest request = new PassportHttpRequest(appContext, PassportInternalConstant.PASSPORT_URL_AUTH_ALIPAY, 11, 0, Configs.isEncrypt(),new IResponseUIListener() {

			@Override
			public void onFail(int errCode, String errMsg) {
				Logger.i("ALIPAYLoginManager", "[loginSogouPassport.onFail] [login sg passport] errCode="
						+ errCode + ",errMsg=" + errMsg);
				if(listener!=null){
					listener.onFail(errCode, errMsg);
				}
			}

			@Override
			public void onSuccess(JSONObject result) {
				try{
					Logger.d("ALIPAYLoginManager", "[loginSogouPassport.onSuccess] [login sg passport] result="
							+ result.toString());
					// The user info and sgid are saved, and the full JSON is stored under the
					// ALIPAY provider name, before the listener hears of success. A JSONException
					// raised here becomes onFail(-8).
					UserInfoManager.getInstance(appContext).writeUserInfo(result, false);
					if(result.has("sgid"))
						PreferenceUtil.setSgid(appContext, result.getString("sgid"));
					String userInfo = result.toString();
					PreferenceUtil.setUserinfo(appContext, userInfo, LoginManagerFactory.ProviderType.ALIPAY.toString());
					if(listener!=null){
						listener.onSuccess(result);
					}
				}catch(JSONException e){
					e.printStackTrace();
					if(listener!=null){
						listener.onFail(-8, e.toString());
					}
				}
			}

		});

		String instanceId = MobileUtil.getInstanceId(appContext);
		HashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("type", "wap");
		params.put("client_id", clientId);
		// The digest is computed over the entries present at this point, only "type" and
		// "client_id". Keys added afterwards, including tcode, are not covered by it.
		params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
		params.put("tcode", code);
		// Putting an existing key again replaces the value but keeps the key's original position
		// in the LinkedHashMap.
		params.put("client_id", clientId);
		params.put("instance_id", instanceId);
		params.put("isthird", thirdPartyLogin ? "1" : "0");
		params.put("third_appid", appId);		

		request.setParams(params);
		request.execute();
	}

	@Override
	public void destroy() {
		
	}

	/**
	 * SSO is never offered for this provider.
	 */
	@Override
	public boolean isSupportSSOLogin(Activity activity) {
		return false;
	}

}
