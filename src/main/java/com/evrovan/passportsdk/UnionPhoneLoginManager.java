/*
 * Implements one-tap phone-number login across three carrier SDKs. It detects the current carrier
 * and network through AuthnHelper.getNetworkType and keeps one static helper per carrier
 * (CmccLoginImpl, UnicomLoginImpl, TelecomLoginImpl). Pre-fetch, token and login calls are routed
 * to the helper that matches the detected carrier. Static state (providerType, netType and the
 * three helpers) is shared by every caller and is written only by init, so init must run first,
 * either directly, through getPrePhoneScrip, or through startLogin when loginStyle is not 1. A
 * login goes from login or bindMobile into startLogin, then the carrier helper, then the
 * LoginCallback built in startLogin, and finally loginSogouPassport, which posts the carrier token
 * to a passport URL and reports the outcome to the stored IResponseUIListener.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.entity.UnionPhoneEntity;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton login manager; the per-instance fields hold only the current flow's listener, callback
 * and provider, while carrier state lives in statics shared by all instances.
 */
public class UnionPhoneLoginManager extends BaseLoginManager {
	/**
	 * JSON key under which carrier results carry the token or access code, and the request
	 * parameter name for it in loginSogouPassport.
	 */
	public final static String KEY_TOKEN = "token";
	/**
	 * JSON key for the pre-fetched number, used both in helper caches and in results passed to
	 * listeners.
	 */
	public final static String KEY_PRE_PHONE_SCRIP = "securityphone";
	/**
	 * JSON key tagging pre-fetch results with the carrier code that produced them.
	 */
	public final static String PROVIDER_TYPE = "providerType";
	public static final String USER_COMPONENT = "usrComponent";
	public static final String APP_ID = "appID";
	public static final String APP_KEY = "appKey";
	public static final int REQUEST_CODE = 10086;
	/**
	 * Carrier codes 1 to 3 equal the operatortype values parsed in getNetAndOperator, which is why
	 * pair.first can be compared with them directly.
	 */
	public static final int PROVIDER_TYPE_CMCC = 1;
	public static final int PROVIDER_TYPE_UNICOM = 2;
	public static final int PROVIDER_TYPE_TELECOM = 3;
	/**
	 * Also the value providerType holds before any init and after detection fails.
	 */
	public static final int PROVIDER_TYPE_UNKNOW = -1;
	public static final String THIRD_LOGIN = "thirdLogin";
	
	public static final String POLICY_URL_CMCC = "https://wap.cmpassport.com/resources/html/contract.html";
	public static final String POLICY_URL_UNIONCOM = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
	public static final String POLICY_URL_TELECOM = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
	
	/**
	 * Localized fallback failure text, reloaded from resources each time a manager is constructed.
	 */
	private static String loginFailMessage;
	
	private static final String TAG = UnionPhoneLoginManager.class.getSimpleName();
	/**
	 * One helper per carrier, created lazily by init and kept for the process lifetime; destroy
	 * does not clear them, so their cached pre-fetch results outlive a manager instance.
	 */
	private static CmccLoginImpl cmccLogin ; 
	private static UnicomLoginImpl unicomLogin ; 
	private static TelecomLoginImpl telecomLogin ; 
	/**
	 * Carrier found by the last init; getToken, clear and loginSogouPassport dispatch on it
	 * without detecting again.
	 */
	private static int providerType = PROVIDER_TYPE_UNKNOW;
	/**
	 * Network type from the last init; 0 is treated as no network by getPrePhoneScrip and
	 * startLogin, and -1 means detection failed.
	 */
	private static int netType = -1;

	/**
	 * Static flag set by login (false) or bindMobile (true) and read later, after the carrier
	 * round trip, when loginSogouPassport picks the URL and decides whether to send sgid.
	 */
	public static boolean isBindMobile = false;
	/**
	 * Session id sent with a bind request; written only by bindMobile.
	 */
	public static String sgId;
	public UnionPhoneEntity unionPhoneEntity = null;
	
	/**
	 * Singleton set by getInstance and cleared by destroy; getLoginCallBack reads its callback
	 * through it.
	 */
	public static UnionPhoneLoginManager instance;
	
	/**
	 * Rebuilt on each startLogin; turns carrier results into a passport request or a listener
	 * failure.
	 */
	private LoginCallback loginCallback = null;
	/**
	 * Provider that logout must go through; stays UNIONPHONE unless toThirdLogin succeeds with
	 * another provider.
	 */
	private ProviderType currentProviderType = ProviderType.UNIONPHONE;
	/**
	 * Listener for the current flow, set by startLogin and read by every callback through
	 * getResponseListener.
	 */
	private IResponseUIListener responseListener;
	
	/**
	 * Plain login clears the bind flag so the passport request goes to the auth URL and carries no
	 * sgid.
	 */
	@Override
	public void login(Activity activity, String thirdLogin, IResponseUIListener listener, boolean showLoadingDialog) {
		isBindMobile = false;
		startLogin(activity, thirdLogin, listener);
	}
	
	/**
	 * Bind flow: the same carrier login, but the resulting token is posted to the bind URL
	 * together with the given sgid.
	 */
	public void bindMobile(Activity activity, String sgid, String thirdLogin, IResponseUIListener listener, boolean showLoadingDialog) {
			isBindMobile = true;
			sgId = sgid;
			startLogin(activity, thirdLogin, listener);
	}
	

   /**
    * Returns null when no manager exists, or before any startLogin has built a callback.
    */
   public static LoginCallback getLoginCallBack() {
	   if (instance != null) 
		   return instance.loginCallback;
	   return null;
   }
	
	/**
	 * Keeps the entity for startLogin, which reads its loginStyle and passes it to init.
	 */
	public UnionPhoneLoginManager(Context context, String clientId, String clientSecret, UnionPhoneEntity unionPhoneEntity) {
		super(clientId, clientSecret, context);
		this.unionPhoneEntity = unionPhoneEntity;
		loginFailMessage = ResourceUtil.getString(context, "passport_error_login_fail", "登录失败");
	}

	/**
	 * Double-checked creation; context, clientId and clientSecret are used only on first creation,
	 * while a non-null entity replaces the stored one on every call.
	 */
	public static UnionPhoneLoginManager getInstance(Context context, String clientId, @NonNull String clientSecret, @NonNull UnionPhoneEntity unionPhoneEntity) {
		if (instance == null) {
			synchronized (UnionPhoneLoginManager.class) {
				if (instance == null) {
					instance = new UnionPhoneLoginManager(context, clientId, clientSecret, unionPhoneEntity);
				}
			}
		}
		if (unionPhoneEntity != null) {
			instance.unionPhoneEntity = unionPhoneEntity;
		}
		return instance;
	}

	/**
	 * Drops the listener, callback and singleton, but leaves the static helpers, providerType and
	 * netType in place.
	 */
	@Override
	public void destroy() {
		loginCallback = null;
		instance = null;
		responseListener = null;
	}

	public static int getProviderType() {
		return providerType;
	}
	/**
	 * 检测当前运营商是否与pType不同
	 */
	private static boolean isProviderChanged(Context context, int pType) {
		Pair<Integer, Integer> pair = getNetAndOperator(context);
		if(pair != null) {
			return pair.first != pType;
		}
		return true;
	}
	
	/**
	 * Fetches a login token for the carrier from the last init, refusing when a fresh detection
	 * disagrees. CMCC calls loginAuth each time, while Unicom and Telecom return a cached access
	 * code or pre-fetch first. The failure code -11 means init never created that carrier's
	 * helper.
	 */
	public static void getToken(Context context, IResponseUIListener listener) {
		context = context.getApplicationContext();
		if (isProviderChanged(context, providerType)) {
			if (null != listener) {
				listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_FAIL, ResourceUtil.getString(context, "passport_error_provider_change", "运营商变化，请重试"));
			}
			return;
		}
		switch (providerType) {
		case PROVIDER_TYPE_CMCC:
			if (cmccLogin == null) {
				if (null != listener) {
					listener.onFail(-11, ResourceUtil.getString(context, "passport_error_other", "其它错误"));
				}
				return;
			}
			cmccLogin.fetchToken(context, cmccLogin.appId, cmccLogin.appKey, listener);
			break;
		case PROVIDER_TYPE_UNICOM:
			if (unicomLogin == null) {
				if (null != listener) {
					listener.onFail(-11, ResourceUtil.getString(context, "passport_error_other", "其它错误"));
				}
				return;
			}
			// checkExpires true makes an access code past its expiry window be fetched again
			// rather than reused.
			unicomLogin.fetchPhoneNumber(context, true, listener);
			break;
		case PROVIDER_TYPE_TELECOM:
			if (telecomLogin == null) {
				if (null != listener) {
					listener.onFail(-11, ResourceUtil.getString(context, "passport_error_other", "其它错误"));
				}
				return;
			}
			telecomLogin.fetchPhoneNumber(context, true, listener);
			break;
		default:
			if (null != listener) {
				listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_NOT_SUPPORT,
						ResourceUtil.getString(context, "passport_error_provider_not_support", "不支持的运营商"));
			}
			break;
		}
	}
	
	
	
	/**
	 * Pre-fetches the number for the current carrier. It stores the entity globally, runs init
	 * again so providerType, netType and helper ids are current, then hands off to the helper. The
	 * listener may be null, as preInitPhoneScrip passes.
	 */
	public static void getPrePhoneScrip(Context context, UserEntity entity, IResponseUIListener listener) {
		context = context.getApplicationContext();
		UnionPhoneEntity unionPhoneEntity = entity.getUnionPhoneEntity();
		// Stored globally so reportResult can read the client id and each helper's login can
		// re-read its configuration.
		LoginManagerFactory.userEntity = entity;
		init(unionPhoneEntity, context);

		// Only netType 0 stops here; -1 from failed detection falls through to the carrier switch,
		// where carrier -1 takes the unsupported branch.
		if (netType == 0) {
			if(listener != null) {
				listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, ResourceUtil.getString(context, "passport_error_net_unusefull", "网络不可用"));
			}
			return;
		}

		switch (providerType) {
		case PROVIDER_TYPE_CMCC:
			if (cmccLogin == null) {
				if (null != listener) {
					listener.onFail(-11, ResourceUtil.getString(context, "passport_error_other", "其它错误"));
				}
				return;
			}
			// Ids come from the configure call that init has just made on this helper.
			CmccLoginImpl.preGetPhoneScrip(cmccLogin, context, cmccLogin.appId, cmccLogin.appKey, listener);
			break;
		case PROVIDER_TYPE_UNICOM:
			if (unicomLogin == null) {
				if (null != listener) {
					listener.onFail(-11, ResourceUtil.getString(context, "passport_error_other", "其它错误"));
				}
				return;
			}
			UnicomLoginImpl.preGetPhoneScrip(unicomLogin, context, listener);
			break;
		case PROVIDER_TYPE_TELECOM:
			if (telecomLogin == null) {
				if (null != listener) {
					listener.onFail(-11, ResourceUtil.getString(context, "passport_error_other", "其它错误"));
				}
				return;
			}
			TelecomLoginImpl.preGetPhoneScrip(telecomLogin, context, listener);
			break;
		default:
			// Unsupported or undetected carriers are still reported, with platform id -1 and
			// result code 0.
			reportResult(context, providerType, false, 0, 0);
			if (null != listener) {
				listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_NOT_SUPPORT, ResourceUtil.getString(context, "passport_error_provider_not_support", "不支持的运营商"));
			}
			break;
		}
	}
	/**
	 * Warms the cache: pre-fetches only when the helper for the carrier detected now has no usable
	 * entry, that is when getPrePhoneScripInfo returns null (no helper, expired entry or empty
	 * number) or an entry with an empty number.
	 */
	public static void preInitPhoneScrip(Context context, UserEntity entity) {
		Pair<Integer, Integer> pair = getNetAndOperator(context);
		JSONObject json = getPrePhoneScripInfo((Integer)pair.first);
		if(json != null) {
			String phoneScrip = json.optString(KEY_PRE_PHONE_SCRIP);
			if(TextUtils.isEmpty(phoneScrip)) {
				UnionPhoneLoginManager.getPrePhoneScrip(context, entity, null);
			}
		} else {
			UnionPhoneLoginManager.getPrePhoneScrip(context, entity, null);
		}
	}
	
	/**
	 * Reports a pre-fetch or login outcome with the carrier's platform id (2, 22 or 23, else -1),
	 * its app id and the client id of the global user entity. Any exception is printed and
	 * swallowed, so reporting cannot interrupt the caller.
	 */
	public static void reportResult(Context context, int pvType, boolean success, long timeStap, int resultCode) {
		try {
			String appId = "";
			String platformId = "-1";
			String clientId = "";
			switch (pvType) {
			case PROVIDER_TYPE_UNICOM:
				platformId = "22";
				appId = unicomLogin == null ? "" : unicomLogin.appId;
				break;

			case PROVIDER_TYPE_TELECOM:
				platformId = "23";
				// The Telecom helper keeps the app id read by configure from getTelecomAppId in
				// its appKey field, so that field is sent as appId.
				appId = telecomLogin == null ? "" : TelecomLoginImpl.getAppKey(telecomLogin);
				break;

			case PROVIDER_TYPE_CMCC:
				platformId = "2";
				appId = cmccLogin == null ? "" : cmccLogin.appId;
				break;
			}
			UserEntity userEntity = LoginManagerFactory.userEntity;
			clientId = userEntity != null ? userEntity.getClientId() : "";
			PassportInternalUtils.reportUnionPhoneResult(context.getApplicationContext(), clientId, appId, platformId, success, timeStap, resultCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cached entry for the given carrier, or null when the helper is missing, its
	 * number is empty, its validity window has passed, or the type is outside 1 to 3.
	 */
	public static JSONObject getPrePhoneScripInfo(int providerType) {
		JSONObject info = null;

		switch (providerType) {
		case PROVIDER_TYPE_CMCC:
			if (cmccLogin != null) {
				info = CmccLoginImpl.getPrePhoneScripJson(cmccLogin);
			}
			break;
		case PROVIDER_TYPE_UNICOM:
			if (unicomLogin != null) {
				info = UnicomLoginImpl.getPrePhoneScripJson(unicomLogin);
			}
			break;
		case PROVIDER_TYPE_TELECOM:
			if (telecomLogin != null) {
				info = TelecomLoginImpl.getPrePhoneScripJson(telecomLogin);
			}
			break;

		}
		return info;
	}

	
	/**
	 * Detects carrier and network, then configures only that carrier's helper, creating it on
	 * first use; the other helpers keep their earlier configuration. With carrier -1 nothing is
	 * configured and later dispatch takes the unsupported branch.
	 */
	public static void init(UnionPhoneEntity unionPhoneEntity, Context context) {
		Pair<Integer, Integer> pair = getNetAndOperator(context);
		providerType = pair == null ? -1 : pair.first;
		netType = pair == null ? -1 : pair.second;
		Logger.i(TAG, "login,providerType=" + providerType + ",netType=" + netType);
		if (providerType == PROVIDER_TYPE_CMCC) {
			if (cmccLogin == null) {
				cmccLogin = new CmccLoginImpl(context);
			}
			// configure runs on every init, so ids changed in the entity take effect before the
			// next request.
			cmccLogin.configure(context, unionPhoneEntity);
		} else if (providerType == PROVIDER_TYPE_UNICOM) {
			if (unicomLogin == null) {
				unicomLogin = new UnicomLoginImpl();
			}
			unicomLogin.configure(context, unionPhoneEntity);
		} else if (providerType == PROVIDER_TYPE_TELECOM) {
			if (telecomLogin == null) {
				telecomLogin = new TelecomLoginImpl();
			}
			telecomLogin.configure(context, unionPhoneEntity);
		}
	}
	
	/**
	 * Clears the cached number, time and access code of the current carrier's helper, so the next
	 * fetch must pre-fetch again. Exceptions are printed and swallowed.
	 */
	public static void clear() {
		try {
			switch (providerType) {
			case PROVIDER_TYPE_CMCC:
				if (cmccLogin != null) 
					cmccLogin.reset();				
				break;
			case PROVIDER_TYPE_UNICOM:
				if (unicomLogin != null)
					unicomLogin.reset();
				break;
			case PROVIDER_TYPE_TELECOM:
				if (telecomLogin != null)
					telecomLogin.reset();
				break;
			}			
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
    /**
     * Stores the listener and builds the callback. It then either checks that the carrier is
     * unchanged (loginStyle 1, relying on an earlier init from a pre-fetch) or runs init. Finally
     * it rejects unsupported carriers and no-network states before handing off to the helper.
     */
    private  void startLogin(Activity activity, String thirdLogin, final IResponseUIListener listener) {
        this.responseListener = listener;
        
        // 设置loginCallback
        loginCallback = new LoginCallback() {
			
			@Override
			public void onLoginSuccess(JSONObject object) {
				// A null object and an object without a token both yield an empty string here, and
				// both fail with ERR_CODE_UNIONPHONE_AUTH_NO_TOKEN.
				String token = object == null ? null : object.optString(KEY_TOKEN);
				if (TextUtils.isEmpty(token)) {
					if (null != getResponseListener(UnionPhoneLoginManager.this)) {
						getResponseListener(UnionPhoneLoginManager.this).onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_NO_TOKEN, "token is null");
					}
					return;
				}
				loginSogouPassport(token, true);
			}
			
			@Override
			public void onLoginFail(int errorCode, String errorMessage) {
				if (null != getResponseListener(UnionPhoneLoginManager.this)) {
					getResponseListener(UnionPhoneLoginManager.this).onFail(errorCode, errorMessage);
				}
				
			}

			@Override
			public void onLoginCancel() {
				if (null != getResponseListener(UnionPhoneLoginManager.this)) {
					getResponseListener(UnionPhoneLoginManager.this).onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL_AUTH, ResourceUtil.getString(appContext, "passport_error_user_cancel", "用户取消"));
				}
				
			}
		};
		
        // loginStyle 1 reuses the carrier and helpers from an earlier init and stops if detection
        // now gives a different carrier; any other style detects again here.
        if (unionPhoneEntity.getLoginStyle() == 1) {
            if (isProviderChanged(appContext, providerType)) {
                if(null != listener) {
                    listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_NOT_SUPPORT, 
                    		ResourceUtil.getString(appContext, "passport_error_provider_change", "运营商变化，请重试"));
                }
                return;
            }
        } else {
        		init(unionPhoneEntity, appContext);
        }
        
        // Any carrier outside 1 to 3, including -1 from failed detection, is reported as
        // unsupported before the listener is told.
        if ((providerType != PROVIDER_TYPE_UNICOM) && (providerType != PROVIDER_TYPE_TELECOM) && (providerType != PROVIDER_TYPE_CMCC)) {
        		reportResult(appContext, providerType, false, 0, PassportConstant.ERR_CODE_UNIONPHONE_AUTH_NOT_SUPPORT);
        		if (null != listener) {
        			listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_NOT_SUPPORT, ResourceUtil.getString(activity, "passport_error_provider_not_support", "不支持的运营商"));
        		}
        		return;
        }
        
        if (netType == 0) {
			if(listener != null) {
				listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, ResourceUtil.getString(activity, "passport_error_net_unusefull", "网络不可用"));
			}
			return;
		}

		// The matching helper is non-null here, because providerType can hold 1 to 3 only after an
		// init that created that helper.
		if (providerType == PROVIDER_TYPE_CMCC) {
			// Helpers start a token request only when their loginStyle is 1; otherwise they just
			// store the callback, which remains reachable through getLoginCallBack.
			cmccLogin.login(activity, thirdLogin, loginCallback);
		} else if (providerType == PROVIDER_TYPE_UNICOM) {
			unicomLogin.login(activity, thirdLogin, loginCallback);
		} else if (providerType == PROVIDER_TYPE_TELECOM) {
			telecomLogin.login(activity, thirdLogin, loginCallback);
		} else {
			if (null != listener) {
				listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_NOT_SUPPORT, ResourceUtil.getString(activity, "passport_error_provider_not_support", "不支持的运营商"));
			}
		}
    	
    }
    

	
	/**
	 * Exchanges the carrier token for a passport session. It posts client_id, token, deviceType
	 * and carrier-specific fields to the auth or bind URL. On success it stores user data (login
	 * only) and caches the raw result; on failure it forwards the error.
	 */
	private void loginSogouPassport(final String token, final boolean needThirdLogin) {
		Logger.d(TAG, "[loginSogouPassport] code=" + (TextUtils.isEmpty(token) ? "" : "***") + "isBindMobile:"  + isBindMobile);

		// The URL depends on isBindMobile as it stands when this request is built, not when the
		// flow began.
		PassportHttpRequest req = new PassportHttpRequest(appContext, 
				isBindMobile ? PassportInternalConstant.PASSPORT_URL_UNIONPHONE_BIND_MOBILE : PassportInternalConstant.PASSPORT_URL_AUTH_UNION_PHONE, 
				11, 0, Configs.isEncrypt(), new IResponseUIListener() 
		{	
			@Override
			public void onFail(int errCode, String errMsg) {
				Logger.e(TAG, "[loginSogouPassport.onFail] [login sg passport] errCode=" + errCode 
						+ ",errMsg=" + errMsg + ",isBindMobile" + isBindMobile);
				if (null != getResponseListener(UnionPhoneLoginManager.this)) {
					getResponseListener(UnionPhoneLoginManager.this).onFail(errCode, errMsg);
				}
				// Only positive error codes clear the carrier cache; negative codes keep the
				// pre-fetched number and access code in place.
				if (errCode > 0) {
					clear();
				}
			}
			
			@Override
			public void onSuccess(JSONObject result) {

				try {
					// A bind response skips writeUserInfo and sgid storage but is still cached as
					// user info below.
					if(isBindMobile){	//绑定回调
						Logger.d(TAG, "[loginSogouPassport.onSuccess] [bind sg passport] result=" + result.toString());
					}else{
						Logger.d(TAG, "[loginSogouPassport.onSuccess] [login sg passport] result=" + result.toString());	
						UserInfoManager.getInstance(appContext).writeUserInfo(result, false);
						if(result.has("sgid"))
							PreferenceUtil.setSgid(appContext, result.getString("sgid"));
					}
					String userinfo = result.toString();
					// Stored under UNIONPHONE for both login and bind responses.
					PreferenceUtil.setUserinfo(appContext, userinfo, ProviderType.UNIONPHONE.toString());

					if (null != getResponseListener(UnionPhoneLoginManager.this)) {
						getResponseListener(UnionPhoneLoginManager.this).onSuccess(result);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (null != getResponseListener(UnionPhoneLoginManager.this)) {
						getResponseListener(UnionPhoneLoginManager.this).onFail(-8, e.toString());
					}
				}
				// Every success path clears the cache, so a later fetch cannot return this access
				// code or number again.
				clear();
			}
		});

		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("client_id", clientId);
		param.put(KEY_TOKEN, token);
		param.put("deviceType", "2");

		// sgid is sent only for bind.
		if(isBindMobile)
			param.put("sgid", sgId);
		
		// Each carrier adds appId and a provider code from getProviderCode (2, 22 or 23); Telecom
		// also adds version, gwAuth from its pre-login, and refreshToken when one is set.
		if(providerType == PROVIDER_TYPE_CMCC) {
			param.put("appId", cmccLogin == null ? "" : cmccLogin.appId);
			param.put("provider", this.getProviderCode(providerType));
		} else if (providerType == PROVIDER_TYPE_UNICOM) {
			param.put("appId", unicomLogin == null ? "" : unicomLogin.appId);
			param.put("provider", this.getProviderCode(providerType));
		} else if (providerType == PROVIDER_TYPE_TELECOM) {
			param.put("version", "2.0");
			param.put("gwAuth", telecomLogin == null ? "" : TelecomLoginImpl.getGwAuth(telecomLogin));
			param.put("appId", telecomLogin == null ? "" : TelecomLoginImpl.getAppKey(telecomLogin));			
			param.put("provider", this.getProviderCode(providerType));

			String refreshToken = telecomLogin == null ? "" : TelecomLoginImpl.getRefreshToken(telecomLogin);
			if (!TextUtils.isEmpty(refreshToken)) {
				param.put("refreshToken", refreshToken);
			}
		}
		req.setParams(param);
		req.execute();
	}
	
	/**
	 * When toThirdLogin has switched the provider, logout is handed to a manager for that provider
	 * built by the factory; otherwise the base logout runs.
	 */
	@Override
	public void logout() {	
		if (appContext == null ) {
			Logger.i(TAG, "##logout## [logout] [call] [fail, because context is null]");
			return;
		}
		if (currentProviderType != ProviderType.UNIONPHONE) {
			  // 直接转到 thirdlogin中; 
			try {
				LoginManagerFactory factory = LoginManagerFactory.getInstance(appContext);
				ILoginManager manager = factory.createLoginManager(appContext, LoginManagerFactory.userEntity, currentProviderType);
				manager.logout();
			} catch (Exception e)  {
				e.printStackTrace();
			}
		} else {
			super.logout();
		}
	}
	
	/**
	 * Runs another provider's login in place of the carrier flow. Success records that provider
	 * for logout. In both outcomes the stored listener, which is null if startLogin never ran, is
	 * told first, then the delegate is destroyed, then callback is told.
	 */
	public void toThirdLogin(Activity activity, final ProviderType providerType, UserEntity user, final IResponseUIListener callback ) {
		Logger.d(TAG, "[toThirdLogin]");
		LoginManagerFactory factory = LoginManagerFactory.getInstance(appContext);
		final ILoginManager loginManager = factory.createLoginManager(appContext, user, providerType);
		loginManager.login(activity, null, new IResponseUIListener() {

			@Override
			public void onSuccess(JSONObject result) {
				setCurrentProviderType(UnionPhoneLoginManager.this, providerType);
				if (getResponseListener(UnionPhoneLoginManager.this) != null) {
					getResponseListener(UnionPhoneLoginManager.this).onSuccess(result);
				}
				loginManager.destroy();
				if (null != callback) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFail(int errorCode, String errMsg) {
				if (getResponseListener(UnionPhoneLoginManager.this) != null) {
					getResponseListener(UnionPhoneLoginManager.this).onFail(errorCode, errMsg);
				}
				loginManager.destroy();
				if (null != callback) {
					callback.onFail(errorCode, errMsg);
				}
			}
		}, true);
	}
	
	/**
	 * Maps carrier 1 to 2, 2 to 22 and 3 to 23, and anything else to -1; these are the same codes
	 * reportResult sends as platform id.
	 */
	private String getProviderCode(int providerType) {
		int passportProvider = -1;
		switch (providerType) {
		case PROVIDER_TYPE_UNICOM:
			passportProvider = 22;
			break;

		case PROVIDER_TYPE_TELECOM:
			passportProvider = 23;
			break;

		case PROVIDER_TYPE_CMCC:
			passportProvider = 2;
			break;
		}
		return String.valueOf(passportProvider);
	}
	
    /**
     * Parses AuthnHelper.getNetworkType output into (operatortype, networktype); for example
     * {"operatortype":"2","networktype":"1"} gives (2, 1). A JSON parse failure gives (-1, -1), so
     * the result is never null, and operator codes other than 1 to 3 pass through unchanged.
     */
    public static Pair<Integer, Integer> getNetAndOperator(Context context) {
		AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context);
		String result = mAuthnHelper.getNetworkType(context).toString();
		int operatortype = 0;
		int networktype = 2;
		try {
			JSONObject obj = new JSONObject(result);
			operatortype = Integer.valueOf(obj.getString("operatortype"));
			networktype = Integer.valueOf(obj.getString("networktype"));
			switch (operatortype) {
			case 1:
				operatortype = 1;
				break;
			case 2:
				operatortype = 2;
				break;
			case 3:
				operatortype = 3;
				break;
			}
			return new Pair<Integer, Integer>(operatortype, networktype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return new Pair<Integer, Integer>(-1, -1);
	}
    
    
    public static ProviderType setCurrentProviderType(UnionPhoneLoginManager manager, ProviderType type) {
    	manager.currentProviderType = type;
    	return type;
    }
    
    /**
     * Static accessor used by the anonymous listeners; returns null before startLogin and after
     * destroy.
     */
    public static IResponseUIListener getResponseListener(UnionPhoneLoginManager manager) {
    	return manager.responseListener;
    }
    
    public static void loginSogouPassportFor(UnionPhoneLoginManager manager, String token, boolean flag) {
    	manager.loginSogouPassport(token, flag);
    }
    
    public static String getTag() {
    	return TAG;
    }
    
	/**
	 * Wraps AuthnHelper. getPhoneInfo pre-fetches a number, cached in securityPhone with its time,
	 * and loginAuth fetches the login token; ids come from UnionPhoneEntity through configure.
	 */
	public static class CmccLoginImpl {
		private String securityPhone;
		private Context context;
		private LoginCallback callback = null;
		public String appId = null;
		public String appKey = null;
		public String otherAppId = null;
		private boolean noPhoneScripQuit = true;
		/**
		 * uptimeMillis of the last successful pre-fetch; reset sets it back to 0.
		 */
		private long preGetTime = 0;
		private String extraParam = null;
		private int loginStyle = 0;
		private AuthnHelper authnHelper;
		
		public CmccLoginImpl(Context context) {
			authnHelper = AuthnHelper.getInstance(context.getApplicationContext());
		}

		public static long setPreGetTime(CmccLoginImpl impl, long preGetTime) {
			impl.preGetTime = preGetTime;
			return preGetTime;
		}

		public static String getSecurityPhone(CmccLoginImpl impl) {
			return impl.securityPhone;
		}

		public static String setSecurityPhone(CmccLoginImpl impl, String securityPhone) {
			impl.securityPhone = securityPhone;
			return securityPhone;
		}

		/**
		 * A cached number is valid for 1,500,000 ms (25 minutes) after preGetTime. For example,
		 * preGetTime 1,000,000 and now 2,600,000 give delta 100,000 > 0, so null is returned; an
		 * empty number also gives null.
		 */
		private JSONObject buildPrePhoneScrip() {
			JSONObject result = null;
			try {
				long delta = SystemClock.uptimeMillis() - preGetTime - 1500000L;
				if (delta > 0) {
					return null;
				}
				if (!TextUtils.isEmpty(securityPhone)) {
					result = new JSONObject();
					result.put(KEY_PRE_PHONE_SCRIP, securityPhone);
					result.put(PROVIDER_TYPE, PROVIDER_TYPE_CMCC);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		public static JSONObject getPrePhoneScripJson(CmccLoginImpl impl) {
			return impl.buildPrePhoneScrip();
		}

		public static Context getContext(CmccLoginImpl impl) {
			return impl.context;
	    }
		
		public static void preGetPhoneScrip(CmccLoginImpl impl, Context context, String appId, String appKey, IResponseUIListener listener) {
			impl.requestPreGetPhone(context, appId, appKey, listener);
		}

		public static void fetchTokenFor(CmccLoginImpl impl, Context context, String appId, String appKey, IResponseUIListener listener) {
			impl.fetchToken(context, appId, appKey, listener);
		}
		
		/**
		 * A null entity empties the ids and sets loginStyle 0 but keeps the previous
		 * noPhoneScripQuit; the stored context is always the application context.
		 */
		public void configure(Context context, UnionPhoneEntity unionPhoneEntity) {
			this.context = context.getApplicationContext();
			this.appId = unionPhoneEntity == null ? "" : unionPhoneEntity.getCmccAppId();
			this.appKey = unionPhoneEntity == null ? "" : unionPhoneEntity.getCmccAppKey();
			this.otherAppId = unionPhoneEntity == null ? "" : unionPhoneEntity.getCmccOtherAppId();
			this.noPhoneScripQuit = unionPhoneEntity == null ? this.noPhoneScripQuit : unionPhoneEntity.isNoPhoneScripQuit();
			this.loginStyle = (unionPhoneEntity == null) ? 0 : unionPhoneEntity.getLoginStyle();
			Logger.d(TAG, "CMCCLoginImpl appId=" + this.appId + ",appKey=" + (TextUtils.isEmpty(this.appKey) ? "" : "***") + ",loginStyle=" + this.loginStyle);
		}

		/**
		 * Clears the cached number and calls getPhoneInfo. The callback caches the returned
		 * number, forwards any token, stamps preGetTime on success, and reports the outcome with
		 * its elapsed time. Empty appId or appKey fails with -3001, and nothing is reported.
		 */
		private void requestPreGetPhone(final Context context, String appId, String appKey, final IResponseUIListener listener) {
			final long start = SystemClock.uptimeMillis();
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
				// Cleared before the request so a failed pre-fetch leaves no older number usable
				// through buildPrePhoneScrip.
				securityPhone = null;
				TokenListener tokenListener = new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject jsonObject) {
						long costTime = SystemClock.uptimeMillis() - start;
						String errMsg = ResourceUtil.getString(getContext(CmccLoginImpl.this), "passport_error_pre_get_phone", "预取号失败");
						int resultCode = 0;
						JSONObject jo = new JSONObject();
						boolean isSuccess = false;
						try {
							jo.put(PROVIDER_TYPE, PROVIDER_TYPE_CMCC);

							Logger.i(TAG, "getCmccPrePhoneScrip onGetTokenComplete: " + (jsonObject == null ? "" : jsonObject.toString()) + ":time:" + System.currentTimeMillis());
							
							// -11 stands for a response with no JSON or no resultCode.
							int code = -11;
							if (jsonObject != null) {
								if (jsonObject.has(KEY_PRE_PHONE_SCRIP)) {
									securityPhone = jsonObject.optString(KEY_PRE_PHONE_SCRIP);
								}
								
								if (jsonObject.has(KEY_TOKEN)) {
									jo.put(KEY_TOKEN, jsonObject.opt(KEY_TOKEN));
								}
								
								// resultDesc replaces the default text, and the localized failure
								// text is used when it is missing.
								code = jsonObject.optInt("resultCode", -11);
								errMsg = jsonObject.optString("resultDesc", 
										ResourceUtil.getString(context, "passport_error_login_fail", "登录失败"));
							}
							jo.put(KEY_PRE_PHONE_SCRIP, securityPhone);
							resultCode = code;
							int logCode = resultCode;
							String logMsg = "";
							// 手机号为空
							if (TextUtils.isEmpty(securityPhone)) {
								// A missing number with resultCode 0 is still a failure and is
								// reported as -11, so failures never carry code 0.
								logCode = resultCode != 0 ? resultCode : -11;
								if(listener != null) {
									listener.onFail(logCode, errMsg);
								}
								logMsg = errMsg;
							} else {
								// Only a successful pre-fetch starts the 25-minute window that
								// buildPrePhoneScrip checks.
								preGetTime = SystemClock.uptimeMillis();
								isSuccess = true;
								jo.put("status", 0);			
								if(listener != null) {
									listener.onSuccess(jo);
								}
							}
							Logger.i(TAG, "getCmccPrePhoneScrip onGetTokenComplete: resultCode=" + logCode + ":errMsg:" + logMsg);
						} catch (Exception e) {
							// Any exception becomes -8 for the listener; isSuccess stays false and
							// the report below still runs.
							e.printStackTrace();
							if (listener != null) {
								listener.onFail(-8, ResourceUtil.getString(getContext(CmccLoginImpl.this), "passport_error_json", "JSON解析异常"));
							}
						}

						reportResult(context, PROVIDER_TYPE_CMCC, isSuccess, costTime, resultCode);
					}
				};
				Logger.d(TAG, "getCmccPrePhoneScrip appId: " + appId + ":appKey:" + (TextUtils.isEmpty(appKey) ? "" : "***"));
				this.authnHelper.getPhoneInfo(appId, appKey, tokenListener);
			} else {
				if (listener != null) {
					listener.onFail(-3001, ResourceUtil.getString(this.context, "passport_error_params", "参数错误"));
				}
			}
		}
		
		/**
		 * Re-reads ids from the global user entity, checks them, and requests a token right away
		 * only for loginStyle 1; any other style just stores the callback and extra parameter.
		 */
		public void login(Activity activity, String extraParam, LoginCallback callback) {
			UserEntity userEntity = LoginManagerFactory.userEntity;
			if (userEntity != null) {
				configure(activity, userEntity.getUnionPhoneEntity());
			}
			this.callback = callback;
			this.extraParam = extraParam;
			if (TextUtils.isEmpty(this.appId)) {
				if (callback != null) {
					callback.onLoginFail(-3001, "AppID is null");
				}
				return;
			}
			if (TextUtils.isEmpty(this.appKey)) {
				if (callback != null) {
					callback.onLoginFail(-3001, "AppKey is null");
				}
				return;
			}
			if (loginStyle == 1) {
				fetchToken(context, appId, appKey, new IResponseUIListener() {
					
					@Override
					public void onSuccess(JSONObject jsonObject) {
						if (null != callback) {
							callback.onLoginSuccess(jsonObject);
						}
					}
					
					@Override
					public void onFail(int errCode, String errMsg) {
						if (null != callback) {
							callback.onLoginFail(errCode, errMsg);
						}
					}
				});
			}
		}
		
		/**
		 * Empties the cache and zeroes preGetTime, so buildPrePhoneScrip returns null until the
		 * next successful pre-fetch.
		 */
		public void reset() {
			this.securityPhone = null;
			this.preGetTime = 0;
		}
		
		/**
		 * Calls loginAuth and turns the result into {token, status 0}. An empty token fails with
		 * the SDK resultCode, or -11 when that is 0 or missing, and with resultDesc or the
		 * localized fallback text; any exception becomes -8.
		 */
		private void fetchToken(final Context context, String appId, String appKey, final IResponseUIListener callback) {
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
				TokenListener tokenListener = new TokenListener() {
					@Override
					public void onGetTokenComplete(JSONObject jsonObject) {
						String token = null;
						int resultCode = -11;
						JSONObject jo = new JSONObject();
						try {
							Logger.i(TAG, "getCmccToken onGetTokenComplete: " + (jsonObject == null ? "" : jsonObject.toString()) + ":time:" + System.currentTimeMillis());
							
							String errMsg = null;
							if (jsonObject != null) {
								if (jsonObject.has(KEY_TOKEN)) {
									token = jsonObject.optString(KEY_TOKEN);
								}
								resultCode = jsonObject.optInt("resultCode", -11);
								errMsg = jsonObject.optString("resultDesc");
							}

							jo.put(KEY_TOKEN, token);
							if (TextUtils.isEmpty(token)) {
								if (callback != null) {
									resultCode = resultCode != 0 ? resultCode : -11;
									callback.onFail(resultCode, 
											TextUtils.isEmpty(errMsg) ? ResourceUtil.getString(context, "passport_error_login_fail", "登录失败") : errMsg);
								}
							} else {
								jo.put("status", 0);	
								if(callback != null) {
									callback.onSuccess(jo);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (callback != null) {
								callback.onFail(-8, ResourceUtil.getString(getContext(CmccLoginImpl.this), "passport_error_json", "JSON解析异常"));
							}
						}
					}
				};
				this.authnHelper.loginAuth(appId, appKey, tokenListener);
			} else {
				if (callback != null) {
					callback.onFail(-3001, ResourceUtil.getString(this.context, "passport_error_params", "参数错误"));
				}
			}
		} 
	}

	
	
	/**
	 * Wraps UniAccountHelper, whose single login call yields both the number and an access code;
	 * fetchPhoneNumber reuses them until the expiry window passes.
	 */
	public static class UnicomLoginImpl {
		public String appId = null;
		public String appSecret = null;
		private int loginStyle = 0;
		private long preGetTime = 0;
		/**
		 * Validity of the access code in seconds, taken from resultData.expires; 0 turns the
		 * expiry check off.
		 */
		private int expiresIn = 0;
		public String accessCode;
		private Context context = null;
		private String extraParam = null;
		private LoginCallback callback = null;
		private String securityPhone;
		/**
		 * Result of the one init attempt; isSdkInitStarted blocks any retry, so after a failed
		 * init every login and pre-fetch fails with -11.
		 */
		public boolean sdkInitialized = false;
		private boolean isSdkInitStarted = false;

		public static int setExpiresIn(UnicomLoginImpl impl, int expiresIn) {
			impl.expiresIn = expiresIn;
			return expiresIn;
		}
		
		public static String getSecurityPhone(UnicomLoginImpl impl) {
			return impl.securityPhone;
		}
		
		/**
		 * Valid until expiresIn seconds plus 5 s after preGetTime. For example, expiresIn 300,
		 * preGetTime 10,000 and now 316,000 give 316,000 - 10,000 - 5,000 - 300,000 = 1,000 > 0,
		 * so null is returned. With expiresIn 0 the entry never expires.
		 */
		private JSONObject buildPrePhoneScrip() {
			JSONObject result = null;
			try {
				long delta = SystemClock.uptimeMillis() - preGetTime - 5000L - this.expiresIn * 1000;
				if (expiresIn > 0 && (delta > 0)) {
					return null;
				}
				if (!TextUtils.isEmpty(securityPhone)) {
					result = new JSONObject();
					
					result.put(KEY_PRE_PHONE_SCRIP, securityPhone);
					result.put(PROVIDER_TYPE, PROVIDER_TYPE_UNICOM);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		public static JSONObject getPrePhoneScripJson(UnicomLoginImpl impl) {
			return impl.buildPrePhoneScrip();
		}
		
		public static long setPreGetTime(UnicomLoginImpl impl, long preGetTime) {
			impl.preGetTime = preGetTime;
			return preGetTime;
		}
		
		public static String setSecurityPhone(UnicomLoginImpl impl, String securityPhone) {
			impl.securityPhone = securityPhone;
			return securityPhone;
		}
		
		
		public static Context getContext(UnicomLoginImpl impl) {
			return impl.context;
		}
		
		public static void preGetPhoneScrip(UnicomLoginImpl impl, Context context, IResponseUIListener listener) {
			impl.requestPreGetPhone(context, listener);
		}
		
		
		/**
		 * UniAccountHelper.init runs at most once per helper, on the first configure that has both
		 * id and secret; later ids do not re-init the SDK.
		 */
		public void configure(Context context, UnionPhoneEntity unionPhoneEntity) {
			this.context = context.getApplicationContext();
			appId = unionPhoneEntity == null ? "" : unionPhoneEntity.getUnicomAppId();
			appSecret = unionPhoneEntity == null ? "" : unionPhoneEntity.getUnicomAppSecret();
			this.loginStyle = (unionPhoneEntity == null) ? 0 : unionPhoneEntity.getLoginStyle();
			Logger.d(TAG, "UnicomLoginImpl appid=" + appId + ",appSecret=" + (TextUtils.isEmpty(appSecret) ? "" : "***"));

			if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)){
				if(!isSdkInitStarted){
					isSdkInitStarted = true;
					sdkInitialized = UniAccountHelper.getInstance().init(this.context, appId, appSecret);
				}
			}
		}

		public void reset() {
			this.securityPhone = null;
			this.preGetTime = 0;
			this.accessCode = null;
		}
		
		/**
		 * Re-reads ids from the global user entity, checks ids and SDK init, and fetches the
		 * access code right away only for loginStyle 1; any other style only logs.
		 */
		public void login(Activity activity, String extraParam, LoginCallback callback) {
			UserEntity userEntity = LoginManagerFactory.userEntity;
			if (userEntity != null) {
				configure(activity, userEntity.getUnionPhoneEntity());
			}
			this.callback = callback;
			this.extraParam = extraParam;
			if (TextUtils.isEmpty(this.appId)) {
				if (callback != null) {
					callback.onLoginFail(-3001, "Appid is null");
				}
				return;
			}
			if (TextUtils.isEmpty(this.appSecret)) {
				if (callback != null) {
					callback.onLoginFail(-3001, "AppSecret is null");
				}
				return;
			}

			if (!sdkInitialized){
				if (callback != null) {
					callback.onLoginFail(-11, "init sdk fail");
				}
				return;
			}

			if(loginStyle == 1){
				fetchPhoneNumber(context,true, new IResponseUIListener() {
					
					@Override
					public void onSuccess(JSONObject jsonObject) {
						if (null != callback) {
							callback.onLoginSuccess(jsonObject);
						}
					}
					
					@Override
					public void onFail(int errCode, String errMsg) {
						if (null != callback) {
							callback.onLoginFail(errCode, errMsg);
						}
					}
				});
			} else {
				Logger.d(TAG, "getUnincomPrePhoneScrip appId: " + appId + ":appSecret:" + (TextUtils.isEmpty(appSecret) ? "" : "***"));
			}
		}
		
		/**
		 * Clears number and access code, calls UniAccountHelper.login, and parses resultData into
		 * mobile, accessCode and expires. Success needs both a number and an access code, and a
		 * parse error reports ERR_CODE_UNIONPHONE_AUTH_NO_PHONE_SCRIP. Each response is reported
		 * with its elapsed time.
		 */
		private void requestPreGetPhone(Context context, final IResponseUIListener listener) {
			long start = SystemClock.uptimeMillis();
			if((TextUtils.isEmpty(appSecret)||TextUtils.isEmpty(appId)) && listener != null){
				listener.onFail(-3001, "param is null");
				return;
			}
			
			if (!sdkInitialized){
				if (listener != null) {
					listener.onFail(-11, "init sdk fail");
				}
				return;
			}
			
			this.securityPhone = null;
			this.accessCode = null;
			final long time = start;
			com.unicom.xiaowo.account.shield.ResultListener helperListener = new com.unicom.xiaowo.account.shield.ResultListener() {
				@Override
				public void onResult(String resultJson) {
					long costTime = SystemClock.uptimeMillis() - time;
					boolean isSuccess = false;
					int errCode = 0;
					String resultMsg = "";
					JSONObject result = new JSONObject();
					try {
						result.put(PROVIDER_TYPE, PROVIDER_TYPE_UNICOM);
						JSONObject jsonObject = new JSONObject(resultJson);
						String resultCode = jsonObject.optString("resultCode");
						JSONObject resultData = jsonObject.optJSONObject("resultData");
						resultMsg = jsonObject.optString("resultMsg");
						if (resultData != null) {
							securityPhone = resultData.optString("mobile");
							accessCode = resultData.optString("accessCode");
							// A missing expires gives 0, which turns off the expiry check for this
							// access code.
							expiresIn = resultData.optInt("expires");
						}
						if (TextUtils.isEmpty(resultMsg)) {
							resultMsg = ResourceUtil.getString(getContext(UnicomLoginImpl.this), "passport_error_pre_get_phone", "预取号失败");
						}
						Logger.d(TAG, "UniAccountHelper preGetToken resultCode: "
								+ resultCode + ":resultMsg:" + resultMsg);
						try {
							// A non-numeric resultCode is reported as 0.
							errCode = Integer.valueOf(resultCode);
						} catch (Exception e) {
							e.printStackTrace();
							errCode = 0;
						}
						if (!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(securityPhone)) {
							isSuccess = true;
							// Stamped only on success, so the expiry window counts from the last
							// good pre-fetch.
							preGetTime = SystemClock.uptimeMillis();
							result.put(KEY_PRE_PHONE_SCRIP, securityPhone);
							result.put("status", 0);			
							if(listener != null) {
								listener.onSuccess(result);
							}
						} else {
							if (listener != null) {
								listener.onFail(errCode, resultMsg);
							}
						}
					} catch (Exception e) {
						if (listener != null) {
							listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_NO_PHONE_SCRIP, ResourceUtil.getString(getContext(UnicomLoginImpl.this), "passport_error_pre_get_phone", "预取号失败"));
						}
					}
					reportResult(getContext(UnicomLoginImpl.this), PROVIDER_TYPE_UNICOM, isSuccess,
							costTime, errCode);
				}

			};
			UniAccountHelper.getInstance().login(5 * 1000, helperListener);
		}
		
		/**
		 * With a number cached and, if checkExpires, the window still open, it returns {token:
		 * accessCode, status 0}. Otherwise it pre-fetches and then calls itself once with
		 * checkExpires false, so the fresh result skips a second expiry test and the recursion
		 * stops there.
		 */
		public void fetchPhoneNumber(final Context context, final boolean checkExpires, final IResponseUIListener listener) {
			if (TextUtils.isEmpty(securityPhone)
					|| (checkExpires 
						&& (expiresIn > 0 
							&& (SystemClock.uptimeMillis() - preGetTime - 5000L - this.expiresIn * 1000 > 0)))) {
				requestPreGetPhone(context, new IResponseUIListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						String errMsg = null;
						int status = -1;
						if (jsonObject != null) {
							status = jsonObject.optInt("status", -1);
							// The number comes from the pre-fetch result, while accessCode was
							// already set directly by requestPreGetPhone.
							securityPhone = jsonObject.optString(KEY_PRE_PHONE_SCRIP);
							if (status != 0
									|| TextUtils.isEmpty(securityPhone)
									|| TextUtils.isEmpty(accessCode)) {
								errMsg = jsonObject.optString("errMsg");
								if(listener != null) {
									if(status != 0 && !TextUtils.isEmpty(errMsg)){
										// A non-zero status with a message is passed through;
										// every other incomplete result becomes
										// ERR_CODE_UNIONPHONE_AUTH_FAIL.
										listener.onFail(status, errMsg);
									}else{
										listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_FAIL, ResourceUtil.getString(getContext(UnicomLoginImpl.this), "passport_error_pre_get_phone", "预取号失败"));
									}
								}
								return;
							}
							fetchPhoneNumber(context, false, listener);
						} else {
							if (listener != null) {
								listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_FAIL, 
										ResourceUtil.getString(getContext(UnicomLoginImpl.this), "passport_error_pre_get_phone", "预取号失败"));
							}
						}
					}

					@Override
					public void onFail(int errCode, String errMsg) {
						if (listener != null) {
							listener.onFail(errCode, errMsg);
						}
					}

				});
				return;
			}
			// A number without an access code fails here instead of starting another pre-fetch.
			if (TextUtils.isEmpty(accessCode)) {
				if (listener != null) {
					listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_FAIL, 
							ResourceUtil.getString(this.context, "passport_error_pre_get_phone", "预取号失败"));
				}
				return;
			}
			try {
				JSONObject jo = new JSONObject();
				jo.put(KEY_TOKEN, accessCode);
				jo.put("errMsg", "");
				jo.put("status", 0);
				if (listener != null) {
					listener.onSuccess(jo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onFail(-8,
							ResourceUtil.getString(this.context, "passport_error_json", "JSON解析异常"));
				}
			}
		}
	}
	
	
	/**
	 * Wraps CtAuth. One requestPreLogin call returns the number, access code, gwAuth and expiry,
	 * and fetchPhoneNumber reuses them the same way as the Unicom helper. appKey holds the app id
	 * read from the entity.
	 */
	public static class TelecomLoginImpl {
		private Context context = null;
		private LoginCallback callback = null;
		private String appKey = null;
		private String appSecret = null;
		private long preGetTime = 0;
		private String extraParam = null;
		private int expiresIn = 0;
		private String accessCode = null;
		private String refreshToken = null;
		/**
		 * Set from the pre-login data and sent to the passport as gwAuth; reset leaves it
		 * unchanged.
		 */
		private String gwAuth = null;
		private int loginStyle = 0;
		private String securityPhone;
		
		public static String setSecurityPhone(TelecomLoginImpl impl,String phone) {
			impl.securityPhone = phone;
			return phone;
		}
		
		public static int setExpiresIn(TelecomLoginImpl impl, int expiresIn) {
			impl.expiresIn = expiresIn;
			return expiresIn;
		}
		
		public static String getSecurityPhone(TelecomLoginImpl impl) {
			return impl.securityPhone;
		}
		
		public static String getAccessCode(TelecomLoginImpl impl) {
			return impl.accessCode;
		}
				
		/**
		 * Same window as the Unicom helper: valid until expiresIn seconds plus 5 s after
		 * preGetTime, and never expiring when expiresIn is 0.
		 */
		private JSONObject buildPrePhoneScrip() {
			JSONObject result = null;
			try {
				long delta = SystemClock.uptimeMillis() - preGetTime - 5000L - this.expiresIn * 1000;
				if (expiresIn > 0 && (delta > 0)) {
					return null;
				}
				if (!TextUtils.isEmpty(securityPhone)) {
					result = new JSONObject();
					result.put(KEY_PRE_PHONE_SCRIP, securityPhone);
					result.put(PROVIDER_TYPE, PROVIDER_TYPE_TELECOM);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		public static JSONObject getPrePhoneScripJson(TelecomLoginImpl impl) {
			return impl.buildPrePhoneScrip();
		}
		
		public static long setPreGetTime(TelecomLoginImpl impl, long preGetTime) {
			impl.preGetTime = preGetTime;
			return preGetTime;
		}
		
		public static Context getContext(TelecomLoginImpl impl) {
			return impl.context;
		}
	
		public static String setAccessCode(TelecomLoginImpl impl, String accessCode) {
			impl.accessCode = accessCode;
			return accessCode;
		}
		
		public static String setGwAuth(TelecomLoginImpl impl, String gwAuth) {
			impl.gwAuth = gwAuth;
			return gwAuth;
		}
		
		public static String getRefreshToken(TelecomLoginImpl impl) {
			return impl.refreshToken;
		}
		
		public static String getAppKey(TelecomLoginImpl impl) {
			return impl.appKey;
		}
		
		public static String getGwAuth(TelecomLoginImpl impl) {
			return impl.gwAuth;
		}
		
		
		public static void preGetPhoneScrip(TelecomLoginImpl impl, Context context, IResponseUIListener listener) {
			impl.requestPreGetPhone(context, listener);
		}
		
		public static void fetchPhoneNumberFor(TelecomLoginImpl impl, Context context, boolean checkExpires, final IResponseUIListener listener) {
			impl.fetchPhoneNumber(context, checkExpires, listener);
		}
				
		/**
		 * Unlike the Unicom helper, CtAuth.init runs on every configure that has both values,
		 * which includes each login that finds a global user entity; SDK trace output goes to
		 * Logger.i.
		 */
		public void configure(Context context, UnionPhoneEntity unionPhoneEntity) {
			this.context = context.getApplicationContext();
			this.appKey = unionPhoneEntity == null ? "" : unionPhoneEntity.getTelecomAppId();
			this.appSecret = unionPhoneEntity == null ? "" : unionPhoneEntity.getTelecomAppSecret();
			this.loginStyle = (unionPhoneEntity == null) ? 0 : unionPhoneEntity.getLoginStyle();

			if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
				Logger.d(TAG, "TelecomLoginImpl appKey=" + appKey + ",appSecret=" + (TextUtils.isEmpty(appSecret) ? "" : "***") + ",loginStyle=" + loginStyle);
				CtAuth.getInstance().init(this.context, appKey, appSecret, new TraceLogger() {
					@Override
					public void warn(String s, String s1, Throwable throwable) {
						Logger.i(TAG,"["+s+"]"+s1+throwable.getMessage());
					}
					@Override
					public void debug(String s, String s1) {
						Logger.i(TAG,"["+s+"]"+s1);
					}
					@Override
					public void info(String s, String s1) {
						Logger.i(TAG,"["+s+"]"+s1);
					}
				});
			}
		}

		public void reset() {
			this.securityPhone = null;
			this.preGetTime = 0;
			this.accessCode = null;
		}
		
		/**
		 * Re-reads ids from the global user entity and fetches the access code right away only for
		 * loginStyle 1.
		 */
		public void login(Activity activity, String extraParam, LoginCallback callback) {
			UserEntity userEntity = LoginManagerFactory.userEntity;
			if (userEntity != null) {
				configure(activity, userEntity.getUnionPhoneEntity());
			}
			this.callback = callback;
			this.extraParam = extraParam;
			if (TextUtils.isEmpty(this.appSecret) && callback != null) {
				callback.onLoginFail(-3001, "AppSecret is null");
				return;
			}
			if (TextUtils.isEmpty(this.appKey) && callback != null) {
				callback.onLoginFail(-3001, "AppKey is null");
				return;
			}
			if (loginStyle == 1) {
				fetchPhoneNumber(this.context, true, new IResponseUIListener() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						if(callback != null){
							callback.onLoginSuccess(jsonObject);
						}
					}

					@Override
					public void onFail(int errCode, String errMsg) {
						if(callback != null){
							callback.onLoginFail(errCode, errMsg);
						}
					}
				});
			}
		}
		
		/**
		 * Clears expiry, access code and number, then calls requestPreLogin. The response's data
		 * is parsed into number, expiredTime, accessCode and gwAuth, and success needs both a
		 * number and an access code. Empty ids fail with -3001 and nothing is reported.
		 */
		private void requestPreGetPhone(final Context context, final IResponseUIListener listener) {
			if(!TextUtils.isEmpty(this.appSecret) && !TextUtils.isEmpty(this.appKey)){
				long start = SystemClock.uptimeMillis();
				CtSetting ctSetting = new CtSetting(3000, 3000, 10000); // 设置网络超时时间
				this.expiresIn = 0;
				this.accessCode = null;
				this.securityPhone = null;
				final String defaultMsg = ResourceUtil.getString(context, "passport_error_login_fail", "登录失败");
				final long time = start;

				ResultListener resultListener = new ResultListener() {
					@Override
					public void onResult(String msg) {
						long costTime = SystemClock.uptimeMillis() - time;
						JSONObject result = new JSONObject();
						boolean isSuccess = false;
						int resultCode = 0;
						try {
							result.put(PROVIDER_TYPE, PROVIDER_TYPE_TELECOM);

							// Stamped on every response, failed ones included, unlike the other
							// two helpers.
							preGetTime = SystemClock.uptimeMillis();
							Logger.i(TAG, "getTelecomPrePhoneScrip Complete s=" + msg + ":time:" + System.currentTimeMillis());
							if (!TextUtils.isEmpty(msg)) {
								JSONObject object = new JSONObject(msg);
								JSONObject data = object.optJSONObject("data");
								if (data != null) {
									securityPhone = data.optString("number");
									expiresIn = data.optInt("expiredTime");
									accessCode = data.optString("accessCode");
									gwAuth = data.optString("gwAuth");
								}
								// A missing result defaults to -11, and a failure whose result is
								// 0 is also reported as -11.
								resultCode = object.optInt("result", -11);
								String errMsg = object.optString("msg",defaultMsg);
								if (TextUtils.isEmpty(securityPhone) || TextUtils.isEmpty(accessCode)) {
									int errCode = resultCode != 0 ? resultCode : -11;
									if (listener != null) {
										listener.onFail(errCode, errMsg);
									}
								} else {
									isSuccess = true;
									result.put(KEY_PRE_PHONE_SCRIP, securityPhone);
									result.put("errMsg", "");
									result.put("status", 0);
									if (listener != null) {
										listener.onSuccess(result);
									}
								}
							} else {
								// An empty response is reported as -11 with the default failure
								// text.
								resultCode = -11;
								if (listener != null) {
									listener.onFail(resultCode, defaultMsg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (listener != null) {
								listener.onFail(-8, 
										ResourceUtil.getString(getContext(TelecomLoginImpl.this), "passport_error_json", "JSON解析异常"));
							}
						}
						reportResult(context, PROVIDER_TYPE_TELECOM, isSuccess, costTime, resultCode);
					}
				};
				CtAuth.getInstance().requestPreLogin(ctSetting, resultListener);
			} else {
				if(listener != null) {
					listener.onFail(-3001, ResourceUtil.getString(this.context, "passport_error_params", "参数错误"));
				}
			}
		}
		
		/**
		 * Returns the cached access code as {token, status 0} while the number is set and the
		 * window is open; otherwise it pre-fetches and calls itself once with checkExpires false
		 * to read the fresh values.
		 */
		private void fetchPhoneNumber(final Context context, final boolean checkExpires, final IResponseUIListener listener) {
			if (TextUtils.isEmpty(securityPhone)
					|| (checkExpires 
						&& (expiresIn > 0 
							&& (SystemClock.uptimeMillis() - preGetTime - 5000L - expiresIn * 1000 > 0)))) {
				requestPreGetPhone(context, new IResponseUIListener() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						
						if (jsonObject != null) {
							String errMsg = null;
							int status = jsonObject.optInt("status", -1);
							securityPhone = jsonObject.optString(KEY_PRE_PHONE_SCRIP);
							// Fails when the pre-login reported a non-zero status or left the
							// number or access code empty; a non-zero status with a message is
							// passed through as is.
							if (status != 0 
									|| TextUtils.isEmpty(securityPhone)
									|| TextUtils.isEmpty(accessCode)) {
								errMsg = jsonObject.optString("errMsg");
								if(listener != null) {
									if(status != 0 && !TextUtils.isEmpty(errMsg)){
										listener.onFail(status, errMsg);
									}else{
										listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_FAIL, ResourceUtil.getString(getContext(TelecomLoginImpl.this), "passport_error_pre_get_phone", "预取号失败"));
									}
								}
								return;
							}
							fetchPhoneNumber(context, false, listener);
							return;
						} else {
							if (listener != null) {
								listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_FAIL, 
										ResourceUtil.getString(getContext(TelecomLoginImpl.this), "passport_error_pre_get_phone", "预取号失败"));
								return;
							}
						}
						
					}

					@Override
					public void onFail(int errCode, String errMsg) {
						if (listener != null) {
							listener.onFail(errCode, errMsg);
						}
					}
				});
				return;
			}
			// A number without an access code fails here instead of starting another pre-fetch.
			if (TextUtils.isEmpty(accessCode)) {
				if (listener != null) {
					listener.onFail(PassportConstant.ERR_CODE_UNIONPHONE_AUTH_FAIL,
							ResourceUtil.getString(this.context, "passport_error_pre_get_phone", "预取号失败"));
				}
				return;
			}
			try {
				JSONObject jo = new JSONObject();
				jo.put(KEY_TOKEN, accessCode);
				jo.put("errMsg", "");
				jo.put("status", 0);
				if (listener != null) {
					listener.onSuccess(jo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
	}
}
