/*
 * Hands out sign-in managers for many providers from one factory instance, which fetches a remote
 * dynamic configuration when it is first created. getInstance must run first: it stores the
 * application context in the static mContext that every create method passes on, and its
 * constructor starts refreshDynamicConfig. Each create method checks the client id and secret,
 * records the entity in the static userEntity that getUiConfig reads, then returns a manager for
 * that provider. onActivityResultData sends activity results to the matching manager by request
 * code, and ProviderType maps between provider names, integer tags and constants.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.codec.EncryptTool;
import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.entity.UiConfig;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.prefs.PassportPrefs;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class LoginManagerFactory {

  private static final String TAG = "LoginManagerFactory";

  /**
   * Created lazily by getInstance; calls after the first ignore their context argument.
   */
  private static LoginManagerFactory instance;
  /**
   * Application context used by every create method and by the config request; it stays null until
   * getInstance has run.
   */
  public static Context mContext;
  /**
   * Holds the entity from the most recent create call, replaced by each call; getUiConfig and the
   * UNIONPHONE branch read it.
   */
  public static UserEntity userEntity;
  /**
   * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds, how long a fetched remote config counts as
   * fresh.
   */
  public static final int ONE_DAY = 1000 * 60 * 60 * 24;

  private LoginManagerFactory(Context context) {
    // Keeps the application context rather than the caller's, so the static field does not pin an
    // activity; it must be set before refreshDynamicConfig, which reads mContext.
    mContext = context.getApplicationContext();
    //刷新动态配置
    refreshDynamicConfig();
  }

  /**
   * 应用云端动态配置文件
   *
   * @param managerFactory
   * @param context
   * @param config
   */
  public static void applyConfig(LoginManagerFactory managerFactory, Context context, JSONObject config) {
    // Public route to the private saveConfig, used by the success callback of the config request.
    managerFactory.saveConfig(context, config);
  }

  public static synchronized LoginManagerFactory getInstance(Context context) {
    // Configs.load runs on every call, even once the instance exists; synchronized so two threads
    // cannot both build the instance.
    Configs.load();
    if (instance == null) {
      instance = new LoginManagerFactory(context);
    }
    return instance;
  }

  public static UiConfig getUiConfig() {
    // Until a create method has stored an entity, the shared default UiConfig is returned.
    if (userEntity == null) {
      return UiConfig.UI_CONFIG;
    } else {
      return userEntity.getUiConfig();
    }
  }

  public static String getUserId(Context context) {
    return UserInfoManager.getInstance(context).getUserInfo().getUserid();
  }

  public static void onActivityResultData(int requestCode, int resultCode, Intent data,
      IResponseUIListener listener) {
    Logger.d(TAG, "onActivityResultData requestCode=" + requestCode + ",resultCode=" + resultCode);
    // Unmatched request codes fall through every branch, so the listener is not called for them.
    if (requestCode == 60000) {
      QQLoginManager.onActivityResultData(requestCode, resultCode, data, listener);
    } else if (requestCode == 60010) {
      WeiboLoginManager.onActivityResultData(resultCode, data, listener);
    } else if (requestCode == 5000) {
      RegistManager.onActivityResultData(requestCode, resultCode, data, listener);
    } else if (requestCode == 11261) {
      HuaWeiLoginManager huaweiManager = HuaWeiLoginManager.get();
      Logger.d(TAG, "onActivityResultData huaweiManager=" + huaweiManager);
      // When no manager is returned here, the result is dropped and the listener is never called.
      if (huaweiManager != null) {
        huaweiManager.onActivityResultData(requestCode, resultCode, data, listener);
      }
    } else if (requestCode == 11270) {
      GoogleLoginManager googleLoginManager = GoogleLoginManager.get();
      Logger.d(TAG, "onActivityResultData googleLoginManager=" + googleLoginManager);
      // As with the Huawei branch, a null manager means the result is discarded.
      if (googleLoginManager != null) {
        googleLoginManager.onActivityResultData(requestCode, resultCode, data, listener);
      }
    }
  }

  public static void setLibraryPath(String libraryPath) {
    // Forwards the path to EncryptTool; the factory keeps no copy of it.
    EncryptTool.setLibraryPath(libraryPath);
  }

  public static void setOriginalPackageName(String ppkg) {
    // Writes the package name straight into ResourceUtil's static field.
    ResourceUtil.originalPackageName = ppkg;
  }

  /**
   * 创建登录器
   *
   * @param context
   * @param entity
   * @param type 登录器类型
   * @return
   */
  public ILoginManager createLoginManager(Context context, UserEntity entity, ProviderType type) {
    // The context argument is used only to sync the debug flag; managers get mContext, so
    // getInstance must have been called first.
    ConfigUtils.syncIsDebug(context);
    if (entity == null) {
      ConfigUtils.checkArgs("[createLoginManager] entity", entity);
    } else {
      ConfigUtils.checkArgs("[createLoginManager] clientId clientSecret", entity.getClientId(),
          entity.getClientSecret());
    }

    // Stored before the manager is built, so getUiConfig reflects this entity and the UNIONPHONE
    // branch can read it back from the static field.
    LoginManagerFactory.userEntity = entity;

    String clientId = entity.getClientId();
    String clientSecret = entity.getClientSecret();

    // Stays null for types with no branch below: SSO, QRCODE, AUTH and OTHER.
    ILoginManager loginManager = null;
    if (type == ProviderType.SOGOU) {
      loginManager = SogouLoginManager.getInstance(mContext, clientId, clientSecret);
    } else if (type == ProviderType.QQ) {
      loginManager = QQLoginManager.getInstance(mContext, entity.getQqMobileAppId(), clientId,
          clientSecret);
    } else if (type == ProviderType.WEIBO) {
      loginManager = WeiboLoginManager.getInstance(mContext, entity.getWeiboMobileAppId(),
          entity.getWeiboRedirectUrl(), clientId, clientSecret);
    } else if (type == ProviderType.RENREN) {
      loginManager = RenLoginManager.getInstance(mContext, null, clientId, clientSecret);
    } else if (type == ProviderType.BAIDU) {
      loginManager = BaiduLoginManager.getInstance(mContext, null, clientId, clientSecret);
    } else if (type == ProviderType.WECHAT) {
      loginManager = WeChatLoginManager.getInstance(mContext, entity.getWeChatMobileAppId(),
          entity.getWeChatWapAppId(), clientId, clientSecret);
    } else if (type == ProviderType.HUAWEI) {
      loginManager = HuaWeiLoginManager.getInstance(mContext, clientId, clientSecret);
    } else if (type == ProviderType.MI) {
      loginManager = MILoginManager.getInstance(mContext, entity.getMiMobileAppId(),
              entity.getMiMobileSecret(), entity.getMiRedirectUrl(), clientId, clientSecret);
    } else if (type == ProviderType.SOGOUWEB) {
      loginManager = SogouWebLoginManager.getInstance(mContext, clientId, clientSecret);
    } else if (type == ProviderType.SOGOUNION) {
      loginManager = UnionLoginManager.getInstance(mContext, clientId, clientSecret);
    } else if (type == ProviderType.FACEBOOK) {
      loginManager = FacebookLoginManager
          .getInstance(mContext, clientId, clientSecret, entity.getFbMobileAppId());
    } else if (type == ProviderType.VIVO) {
      // The only branch that builds a new manager on every call instead of going through a
      // getInstance method.
      loginManager = new VivoLoginManager(mContext, clientId, clientSecret,
          entity.getVivoMobileAppId(), entity.getVivoRedirectUrl(), entity.isVivoSilentAuth());
    } else if (type == ProviderType.MEIZU_IMPLICIT) {
      String redirectUrl = entity.getMeizuRedirectUrl();
      String meizuClientId = entity.getMeizuClientID();
      String scope = entity.getMeizuScope();
      ConfigUtils.checkArgs("[get MeizuImplicit manager] redirectUrl,meizuClientID,scope",
          redirectUrl, meizuClientId, scope);
      // implicit
      loginManager = MeiZuLoginManager.getInstance(mContext, clientId, clientSecret, 2, redirectUrl,
          meizuClientId, scope);
    } else if (type == ProviderType.MEIZU_AUTHCODE) {
      String redirectUrl = entity.getMeizuRedirectUrl();
      String meizuClientId = entity.getMeizuClientID();
      String scope = entity.getMeizuScope();
      ConfigUtils.checkArgs("[get MeizuAuthCode manager] redirectUrl,meizuClientID,scope",
          redirectUrl, meizuClientId, scope);
      loginManager = MeiZuLoginManager
          .getInstance(mContext, clientId, clientSecret, 1, redirectUrl, meizuClientId, scope);
    } else if (type == ProviderType.PASSPORT_THIRD) {
      BaseExtraEntity extraEntity = entity.getExtraEntity();
      // 参数校验
      ConfigUtils.checkArgs("[get PassportThird manager]extraEntity", extraEntity);
      ConfigUtils.checkArgs("[get PassportThird manager] uid, accessToken, mobileAppId",
          extraEntity.getUid(), extraEntity.getAccessToken(), extraEntity.getMobileAppId());
      loginManager = PassportThirdLoginManager
          .getInstance(mContext, extraEntity.getMobileAppId(), clientId, clientSecret, extraEntity);
    } else if (type == ProviderType.NUBIA) {
      entity.getExtraEntity();
      loginManager = NubiaLoginManager
          .getInstance(mContext, clientId, clientSecret, entity.getNubiaAppId(),
              entity.getNubiaAppKey(), entity.getNubiaRedirectUrl());
    } else if (type == ProviderType.UNIONPHONE) {
      // userEntity is the same object as entity, assigned just above.
      loginManager = UnionPhoneLoginManager
          .getInstance(mContext, clientId, clientSecret, userEntity.getUnionPhoneEntity());
    } else if (type == ProviderType.ALIPAY) {
      loginManager = ALIPAYLoginManager
          .getInstance(mContext, clientId, clientSecret, entity.getAlipayAppID(), entity.getAlipayPid());
    }else if (type == ProviderType.SAMSUNG) {
      loginManager = SamsungLoginManager
          .getInstance(mContext, clientId, clientSecret, entity.getSamsumgAppId());
    }else if (type == ProviderType.GOOGLE) {
      loginManager = GoogleLoginManager
              .getInstance(mContext, clientId, clientSecret, entity.getGoogleClientId());
    }

    return loginManager;
  }

  /**
   * 创建sso登录器
   *
   * @param context
   * @param entity
   * @param type 登陆器类型
   * @return
   */
  public SSOManager createSSOManager(Context context, UserEntity entity, ProviderType type) {
    // SSO has no branch in createLoginManager, so this method is how an SSOManager is obtained;
    // validation matches createLoginManager.
    ConfigUtils.syncIsDebug(context);
    if (entity == null) {
      ConfigUtils.checkArgs("[createSSOManager] entity", entity);
    } else {
      ConfigUtils.checkArgs("[createSSOManager] clientId, clientSecret", entity.getClientId(),
          entity.getClientSecret());
    }

    LoginManagerFactory.userEntity = entity;

    String clientId = entity.getClientId();
    String clientSecret = entity.getClientSecret();

    // Only the client id and secret reach the SSO manager; the entity's provider fields are not
    // used.
    return SSOManager.getInstance(mContext, clientId, clientSecret);
  }

  /**
   * 创建联合登陆器
   */
  public UnionLoginUiController createUnionLoginUiController(Context context, UserEntity entity) {
    ConfigUtils.syncIsDebug(context);
    if (entity == null) {
      ConfigUtils.checkArgs("[createUnionLoginUiController] entity", entity);
    } else {
      ConfigUtils.checkArgs("[createUnionLoginUiController] clientId, clientSecret", entity.getClientId(),
          entity.getClientSecret());
    }

    LoginManagerFactory.userEntity = entity;

    String clientId = entity.getClientId();
    String clientSecret = entity.getClientSecret();

    // Like createSSOManager, only the client id and secret are passed on.
    return UnionLoginUiController.getInstance(mContext, clientId, clientSecret);
  }

  /**
   * 设置是否为在线环境
   *
   * @param isOnline
   */
  public void setOnline(boolean isOnline) {
    // The flag is set before the refresh so it reads the new environment; outside the online
    // environment every refresh sends a request.
    PassportInternalConstant.PUBLIC_ONLINE = isOnline;
    refreshDynamicConfig();
  }

  /**
   * 刷新动态配置，在线环境并且当前云端配置文件没过期时不请求接口，debug 环境下每次都请求接口
   */
  private void refreshDynamicConfig() {
    // Updates the config URL before building the request so the URL matches the current
    // environment.
    PassportInternalConstant.refConfigUrl(mContext);
    // The day-long cache is checked only when online and not debug; in any other mode the request
    // always goes out.
    if (PassportInternalConstant.PUBLIC_ONLINE && !PassportInternalConstant.DEBUG) {
      // 线上 而且 没过期的配置
      long lastConfigTime = Long
          .parseLong(PassportPrefs.getInstance(mContext).getLastConfigTime());
      // Example: if the last fetch was at 1,000 ms, calls return here until the clock passes
      // 86,401,000 ms.
      if (lastConfigTime + ONE_DAY >= System.currentTimeMillis()) {
        return;
      }
    }
    PassportHttpRequest request = new PassportHttpRequest(mContext,
        PassportInternalConstant.PASSPORT_URL_DYNASTIC_CONFIG, 11,
        0, Configs.isEncrypt(), new IResponseUIListener() {
      @Override
      public void onSuccess(JSONObject response) {
        // A null or empty response goes to onFail, which does nothing, so the stored timestamp
        // stays old and the next refresh tries again.
        if (response == null || TextUtils.isEmpty(response.toString())) {
          onFail(0, "");
          return;
        }
        //将云端动态配置文件保存到本地
        applyConfig(LoginManagerFactory.this, mContext, response);
        // The timestamp is written only after a successful save, so a failed request leaves the
        // cache expired.
        PassportPrefs.getInstance(mContext).setLastConfigTime("" + System.currentTimeMillis());
        //刷新动态配置之后更新配置链接
        PassportInternalConstant.refConfigUrl(mContext);
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {

      }
    });

    //请求设备的云端动态配置文件
    HashMap<String, String> settingParams = new LinkedHashMap<>();
    settingParams.put("udid",
        MobileUtil.getInstanceId(mContext));
    settingParams.put("client_id",
        "YOUR_CLIENT_ID");
    settingParams.put("server_secret",
        "YOUR_SERVER_SECRET");
    settingParams.put("ct",
        String.valueOf(System.currentTimeMillis()));
    // The signature is computed before "code" is added, so it does not cover itself; ct changes
    // per request, so each signature differs.
    settingParams.put("code", buildSign(settingParams));
    request.setParams(settingParams);
    request.execute();
  }


  /**
   * 设备云端动态配置文件接口需要携带的签名
   *
   * @param param
   * @return
   */
  private String buildSign(HashMap<String, String> param) {
    // Joins the values with no separators in keySet order, leaving the keys out, then hashes with
    // MD5; for values "u", "c", "s", "1" it returns MD5 of "ucs1".
    Set<String> set = param.keySet();// 返回键所组成的Set
    List<String> list = new ArrayList<String>(set);// 把所有的健放到List中
    StringBuilder sb = new StringBuilder();// 为了拼接多有的字符串
    for (int i = 0, size = list.size(); i < size; i++) {
      sb.append(param.get(list.get(i)));
    }
    return CommonUtil.String2MD5(sb.toString());
  }

  /**
   * 保存配置
   *
   * @param context
   * @param config
   */
  private void saveConfig(Context context, JSONObject config) {
    // With a null context or config, nothing is saved and no error is reported.
    if (context == null || config == null) {
      return;
    }
    PassportPrefs.getInstance(context).saveDynamicConfig(config);
  }

  /**
   * Each constant carries an integer tag; tags 1, 4 and 23 are unused and OTHER uses -1.
   */
  public enum ProviderType {

    QQ(0), WEIBO(2), SOGOU(3), SOGOUWEB(5), SOGOUNION(6), RENREN(7), BAIDU(8), WECHAT(9), HUAWEI(
            10), SSO(11), MI(12), FACEBOOK(13), QRCODE(14), VIVO(15), PASSPORT_THIRD(16), MEIZU_IMPLICIT(
            17), MEIZU_AUTHCODE(18), NUBIA(19), UNIONPHONE(20), ALIPAY(21), SAMSUNG(22), AUTH(24),GOOGLE(25), OTHER(
            -1);

    public int value;

    /**
     * Linear search over the constants; an unknown tag returns null, while valueOf(int) returns
     * OTHER for the same input.
     */
    public static ProviderType getByValue(int value) {
      for (ProviderType pt : values()) {
        if (pt.value == value) {
          return pt;
        }
      }
      return null;
    }

    public static ProviderType valueByName(String typeFromInt) {
      // Null or empty input gives OTHER; otherwise the match ignores case, so "wechat" gives
      // WECHAT, and any unmatched string, "other" included, ends at OTHER.
      if (TextUtils.isEmpty(typeFromInt)) {
        return OTHER;
      }

      if (typeFromInt.equalsIgnoreCase(QQ.name())) {
        return QQ;
      } else if (typeFromInt.equalsIgnoreCase(WEIBO.name())) {
        return WEIBO;
      } else if (typeFromInt.equalsIgnoreCase(SOGOU.name())) {
        return SOGOU;
      } else if (typeFromInt.equalsIgnoreCase(SOGOUWEB.name())) {
        return SOGOUWEB;
      } else if (typeFromInt.equalsIgnoreCase(SOGOUNION.name())) {
        return SOGOUNION;
      } else if (typeFromInt.equalsIgnoreCase(RENREN.name())) {
        return RENREN;
      } else if (typeFromInt.equalsIgnoreCase(BAIDU.name())) {
        return BAIDU;
      } else if (typeFromInt.equalsIgnoreCase(WECHAT.name())) {
        return WECHAT;
      } else if (typeFromInt.equalsIgnoreCase(HUAWEI.name())) {
        return HUAWEI;
      } else if (typeFromInt.equalsIgnoreCase(SSO.name())) {
        return SSO;
      } else if (typeFromInt.equalsIgnoreCase(MI.name())) {
        return MI;
      } else if (typeFromInt.equalsIgnoreCase(FACEBOOK.name())) {
        return FACEBOOK;
      } else if (typeFromInt.equalsIgnoreCase(QRCODE.name())) {
        return QRCODE;
      } else if (typeFromInt.equalsIgnoreCase(VIVO.name())) {
        return VIVO;
      } else if (typeFromInt.equalsIgnoreCase(PASSPORT_THIRD.name())) {
        return PASSPORT_THIRD;
      } else if (typeFromInt.equalsIgnoreCase(MEIZU_IMPLICIT.name())) {
        return MEIZU_IMPLICIT;
      } else if (typeFromInt.equalsIgnoreCase(MEIZU_AUTHCODE.name())) {
        return MEIZU_AUTHCODE;
      } else if (typeFromInt.equalsIgnoreCase(NUBIA.name())) {
        return NUBIA;
      } else if (typeFromInt.equalsIgnoreCase(UNIONPHONE.name())) {
        return UNIONPHONE;
      } else if (typeFromInt.equalsIgnoreCase(ALIPAY.name())) {
        return ALIPAY;
      }else if (typeFromInt.equalsIgnoreCase(SAMSUNG.name())) {
        return SAMSUNG;
      } else if (typeFromInt.equalsIgnoreCase(AUTH.name())) {
        return AUTH;
      } else if (typeFromInt.equalsIgnoreCase(GOOGLE.name())) {
        return GOOGLE;
      }
      return OTHER;
    }

    /**
     * Stores the tag in the public field value, which getByValue and value() read.
     */
    private ProviderType(int tag) {
      this.value = tag;
    }

    public int value() {
      return value;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with a lookup by tag; its cases match the
     * constructor tags, and any other value, -1 included, returns OTHER.
     */
    public static ProviderType valueOf(int t) {
      switch (t) {
        case 0:
          return QQ;
        case 2:
          return WEIBO;
        case 3:
          return SOGOU;
        case 5:
          return SOGOUWEB;
        case 6:
          return SOGOUNION;
        case 7:
          return RENREN;
        case 8:
          return BAIDU;
        case 9:
          return WECHAT;
        case 10:
          return HUAWEI;
        case 11:
          return SSO;
        case 12:
          return MI;
        case 13:
          return FACEBOOK;
        case 14:
	  return QRCODE;
	case 15:
	  return VIVO;
	case 16:
	  return PASSPORT_THIRD;
	case 17:
	  return MEIZU_IMPLICIT;
	case 18:
	  return MEIZU_AUTHCODE;
	case 19:
	  return NUBIA;
	case 20:
	  return UNIONPHONE;
        case 21:
          return ALIPAY;
        case 22:
          return SAMSUNG;
        case 24:
          return AUTH;
        case 25:
          return GOOGLE;
      }
      return OTHER;
    }
  }
}
