/*
 * Signs a user in with a HUAWEI account and exchanges the account data for a passport login over
 * HTTP, keeping one shared instance. login stores the activity, listener and flag, then tries
 * silentSignIn. On success, copyAccountValue fills extraEntity with the token, openid and display
 * name, and doLoginTransaction posts them. On failure, the HUAWEI sign-in page is started with
 * request code 11261, and its result comes back through onActivityResultData. notifySuccess and
 * notifyFail finish HuaweiAssistActivity and call the stored listener at most once, then clear it.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.evrovan.passportsdk.activity.HuaweiAssistActivity;
import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiLoginManager extends BaseLoginManager {
	private static final String TAG = "HuaWeiLoginManager";
	/**
	 * Shared instance created lazily by getInstance and cleared by destroy, so the next
	 * getInstance builds a fresh manager.
	 */
	private static HuaWeiLoginManager instance;
	/**
	 * Single-shot callback: notifySuccess and notifyFail set it to null after calling it, so a
	 * second result for the same login is dropped.
	 */
	private IResponseUIListener listener;
	/**
	 * Replaced by silentSignIn on each login and again when the sign-in page is needed;
	 * signOutAccount uses whichever service was set last.
	 */
	public AccountAuthService authService;
	private String loginParam;
	/**
	 * Sent to the server as isthird, "1" when true and "0" when false.
	 */
	private boolean getThirdUser;
	private String instanceId;
	private String mobileAppId;
	/**
	 * Filled by copyAccountValue and read by doLoginTransaction, so a login request carries the
	 * values of the most recent successful sign-in.
	 */
	private BaseExtraEntity extraEntity = new BaseExtraEntity();
	public AccountAuthParams accountAuthParams;

	private HuaWeiLoginManager(Context context, String clientId,
			String clientSecret) {
		super(clientId, clientSecret, context);
		instanceId = MobileUtil.getInstanceId(appContext);
		try {
			//需替换为宿主app自己的manifest文件中meda-data中com.huawei.hms.client.appid
			mobileAppId = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.huawei.hms.client.appid");
			Logger.d(TAG, " mobileAppId="+mobileAppId);
			if(!TextUtils.isEmpty(mobileAppId)){
				// Keeps the text after the first "=", e.g. "appid=12345" becomes "12345". A value
				// without "=" throws here, and mobileAppId keeps the unsplit value.
				mobileAppId = mobileAppId.split("=")[1];
			}
			Logger.d(TAG, " realMobileAppId="+mobileAppId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		extraEntity.setMobileAppId(mobileAppId);

		// 使用默认参数请求授权
		accountAuthParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAccessToken().setAuthorizationCode().createParams();
	}

	/**
	 * 获取TAG
	 */
	public static String getTag() {
		return TAG;
	}

	/**
	 * Static accessor so the anonymous callbacks and static helpers can reach the private entity.
	 */
	public static BaseExtraEntity getExtraEntity(HuaWeiLoginManager huaWeiLoginManager) {
		return huaWeiLoginManager.extraEntity;
	}

	/**
	 * Builds the passport login request from extraEntity and the instance fields and runs it. The
	 * response callbacks end the login through notifySuccess or notifyFail.
	 */
	private void doLoginTransaction() {
		Logger.d(TAG, "doLoginTransation enter");
		PassportHttpRequest passportHttpRequest = new PassportHttpRequest(
				appContext, PassportInternalConstant.PASSPORT_URL_AUTH_HUAWEI,
				11, 0,
				Configs.isEncrypt(), new IResponseUIListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							Logger.d(getTag(),
									"[doLoginTransation.onSuccess] [login sg passport] result="
											+ jsonObject);
							UserInfoManager.getInstance(appContext).writeUserInfo(jsonObject, false);
							if (jsonObject.has("sgid")) {
								PreferenceUtil.setSgid(appContext, jsonObject.getString("sgid"));
							}
							// The uid stored in extraEntity is the HUAWEI openid, as set in
							// copyAccountValue.
							PreferenceUtil.setThirdPartOpenId(appContext, getExtraEntity(HuaWeiLoginManager.this).getUid());
							PreferenceUtil.setUserinfo(appContext, jsonObject.toString(), LoginManagerFactory.ProviderType.HUAWEI.toString());
							notifySuccess(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(int errCode, String errMsg) {
						Logger.e(getTag(),
								"[doLoginTransation.onFail] [login sg passport] errCode="
										+ errCode + ", errMsg=" + errMsg);
						notifyFail(errCode, errMsg);
					}
				});
		// LinkedHashMap keeps insertion order. The order of the first six entries is what feeds
		// the code computed below.
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("access_token",
				getExtraEntity(this).getAccessToken());
		map.put("client_id", clientId);
		map.put("expires_in", "7776000");
		map.put("instance_id",
				instanceId);
		map.put("isthird",
				getThirdUser ? "1" : "0");
		map.put("openid",
				getExtraEntity(this).getUid());
		// Computed from the six entries put so far plus clientSecret. uniqname and third_appid are
		// added afterwards, so they are outside this value.
		map.put("code",
				CommonUtil.getParamsMD5(map, clientSecret));
		map.put("uniqname",
				getExtraEntity(this).getUniqname());
		map.put("third_appid",
				mobileAppId);
		passportHttpRequest.setParams(map);
		passportHttpRequest.execute();

	}

	/**
	 * 退出华为账号
	 */
	private void signOutAccount() {
		// Nothing to sign out of if no login has created a service yet, or if destroy cleared it.
		if (authService == null) {
			return;
		}
		Task<Void> signOutTask = authService.signOut();
		// The completion listener is empty, so the outcome of the sign-out is ignored and logout
		// does not wait for it.
		signOutTask.addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
			}
		});

	}

	/**
	 * 获取HuaWeiLoginManager对象，如果为null，返回null，不重新构造。与getInstance的
	 * 差别仅仅是不需要传参
	 * 
	 * @return HuaWeiLoginManager对象
	 */
	public synchronized static HuaWeiLoginManager get() {
		// Never creates an instance, so callers must handle null before getInstance or after
		// destroy.
		if (instance == null) {
			// 如果为空的话返回null
			return null;
		}
		return instance;
	}

	/**
	 * 获取HuaWeiLoginManager对象，如果为null，则新构造
	 * 
	 * @param context
	 *            上下文
	 * @param clientId
	 *            应用ID
	 * @param clientSecret
	 *            应用密钥
	 * @return HuaWeiLoginManager对象
	 */
	public synchronized static HuaWeiLoginManager getInstance(Context context, String clientId,
			String clientSecret) {
		// Arguments only matter on the first call. Later calls return the existing manager with
		// its original clientId and clientSecret.
		if (instance == null) {
			instance = new HuaWeiLoginManager(context, clientId, clientSecret);
		}
		return instance;
	}

	@Override
	public void destroy() {
		Logger.d(TAG, "destroy enter");
		// Clears only the shared reference and callbacks. A sign-in task still running may call
		// notify methods later, which then find no listener.
		instance = null;
		listener = null;
		if (authService != null) {
			authService = null;
		}
	}

	public IResponseUIListener getListener() {
		return this.listener;
	}

	@Override
	public void login(Activity activity, String loginParam,
			IResponseUIListener listener, boolean getThirdUser) {
		Logger.i(TAG,
				"##login## [login] [call] activity=" + activity.getLocalClassName() + ", getThirdUser="
				+ getThirdUser);
		// Weak reference so the stored activity can still be collected while the asynchronous
		// sign-in is pending.
		this.activityRef = new WeakReference<>(activity);
		this.loginParam = loginParam;
		this.listener = listener;
		this.getThirdUser = getThirdUser;
		// Starts the asynchronous flow. The result reaches the listener later, not before login
		// returns.
		silentSignIn(activity);
	}

	@Override
	public void logout() {
		if (authService != null) {
			// The HUAWEI sign-out is asynchronous and is not awaited before the base logout runs.
			signOutAccount();
		}
		super.logout();
	}

	/**
	 * 行为回调，在宿主的onActivityResult里面调用
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param listener
	 */
	public void onActivityResultData(int requestCode, int resultCode,
			Intent data, IResponseUIListener listener) {
		Logger.d(
				TAG,
				"onActivityResultData requestCode=" + requestCode
						+ ",resultCode=" + resultCode);
		// Only the sign-in request started by silentSignIn is handled; any other requestCode
		// leaves the listener untouched.
		if (requestCode == 11261) {
			// The listener passed here replaces the one given to login, so the caller of this
			// method receives the result.
			this.listener = listener;
			try {
				AuthAccount huaweiAccount;
				Task<AuthAccount> authAccountTask = AccountAuthManager
						.parseAuthResultFromIntent(data);
				if (authAccountTask.isSuccessful()) {
					// The sign-in is successful, and the user's HUAWEI ID
					// information and authorization code are obtained.
					huaweiAccount = authAccountTask.getResult();
					Logger.d(TAG, "huaweiAccount:" + huaweiAccount);
					copyAccountValue(huaweiAccount);
					startLoginTransaction(this);
				} else {
					// The sign-in failed.
					int errorcode = ((ApiException) authAccountTask
							.getException()).getStatusCode();
					Logger.e(TAG, "sign in failed : " + errorcode);
					notifyFail(
							errorcode,
							ResourceUtil
									.getString(
											null,
											"passport_error_login_fail",
											"login failed"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				notifyFail(
						-11,
						ResourceUtil
								.getString(
										null,
										"passport_error_login_fail",
										"login failed"));
			}
		}
	}

	public void setListener(IResponseUIListener listener) {
		this.listener = listener;
	}

	/**
	 * Static entry points that take the manager explicitly, letting code outside the instance
	 * drive its private steps.
	 */
	public static void startLoginTransaction(HuaWeiLoginManager huaWeiLoginManager) {
		huaWeiLoginManager.doLoginTransaction();
	}

	public static void dispatchFail(HuaWeiLoginManager huaWeiLoginManager, int errCode, String errMsg) {
		huaWeiLoginManager.notifyFail(errCode, errMsg);
	}

	public static void dispatchAccount(HuaWeiLoginManager huaWeiLoginManager, AuthAccount authAccount) {
		huaWeiLoginManager.copyAccountValue(authAccount);
	}

	public static void dispatchSuccess(HuaWeiLoginManager huaWeiLoginManager, JSONObject jsonObject) {
		huaWeiLoginManager.notifySuccess(jsonObject);
	}

	private void silentSignIn(Activity activity) {
		AccountAuthParams mParams = accountAuthParams;
		authService = AccountAuthManager.getService(activity, mParams);
		// Asynchronous; exactly one of the three listeners below decides whether the login
		// continues, fails or falls back to the sign-in page.
		Task<AuthAccount> task = authService.silentSignIn();
		task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
			@Override
			public void onSuccess(AuthAccount authAccount) {
				// Obtain the user's HUAWEI ID information.
				Logger.d(TAG, "silentSignIn onSuccess");
				copyAccountValue(authAccount);
				// 静默登录成功
				startLoginTransaction(HuaWeiLoginManager.this);
			}
		});
		task.addOnCanceledListener(new OnCanceledListener() {

			@Override
			public void onCanceled() {
				// 静默登录失败
				Logger.d(TAG, "silentSignIn onCanceled: ");
				// Cancellation ends the login with code -3 and does not open the sign-in page.
				notifyFail(
						-3,
						ResourceUtil
								.getString(
										null,
										"passport_error_login_fail",
										"login failed"));

			}
		});
		task.addOnFailureListener(new OnFailureListener() {

			@Override
			public void onFailure(Exception e) {
				// 静默登录失败，拉起授权页面
				Logger.d(TAG, "silentSignIn onFailure:" + e);
				// A fresh service for the interactive sign-in, built from the same params as the
				// silent attempt.
				authService = AccountAuthManager.getService(activity,
						accountAuthParams);
				Intent intent = authService.getSignInIntent();
				// 结果在onActivityResultData中处理
				activity.startActivityForResult(intent, 11261);

			}
		});
	}

	private void copyAccountValue(AuthAccount authAccount) {
		// Returns without touching extraEntity, so any earlier account values stay in place and
		// are used by the next login request.
		if (authAccount == null) {
			Logger.e(TAG, "copyAccountValue account null");
			return;
		}
		String uid = authAccount.getUid();
		String openid = authAccount.getOpenId();
		String accessToken = authAccount.getAccessToken();
		String unionId = authAccount.getUnionId();
		String displayName = authAccount.getDisplayName();
		// String.valueOf turns a null avatar into the text "null" rather than failing.
		String photoUriString = String.valueOf(authAccount.getAvatarUri());
		int status = authAccount.getStatus();
		int gender = authAccount.getGender();
		String serviceCountryCode = authAccount.getServiceCountryCode();
		String countryCode = authAccount.getCountryCode();
		Logger.d(
				TAG,
				"copyAccountValue account="
						+ "{uid: " + uid + ",openid: " + openid
						+ ",accessToken: " + (TextUtils.isEmpty(accessToken) ? "" : "***") + ",unionId: "
						+ unionId + ",displayName: " + displayName
						+ ",photoUriString: " + photoUriString + ",status: "
						+ status + ",gender: " + gender
						+ ",serviceCountryCode: " + serviceCountryCode
						+ ",countryCode: " + countryCode + "}");
		getExtraEntity(this).setAccessToken(authAccount.getAccessToken());
		// The entity's uid is set to the openid, not to getUid, and the server receives it as
		// openid.
		getExtraEntity(this).setUid(authAccount.getOpenId());
		getExtraEntity(this).setUniqname(authAccount.getDisplayName());
	}

	private void notifySuccess(JSONObject jsonObject) {
		// The helper activity is finished even when no listener is left to notify.
		HuaweiAssistActivity.finishInstance();
		if (listener != null) {
			listener.onSuccess(jsonObject);
			listener = null;
		}
	}

	private void notifyFail(int errCode, String errMsg) {
		HuaweiAssistActivity.finishInstance();
		if (listener != null) {
			listener.onFail(errCode, errMsg);
			listener = null;
		}
	}

}
