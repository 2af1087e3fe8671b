/*
 * Serializable configuration made of plain string and boolean fields with getters and setters,
 * plus two nested serializable entities and a transient UiConfig. The only logic is the UiConfig
 * fallback: both getUiConfig and setUiConfig map null to the shared static UiConfig.UI_CONFIG, so
 * getUiConfig never returns null, not even on a deserialized copy. Because UI_CONFIG is one static
 * instance, every entity that never sets its own config shares it. Changes made through
 * getUiConfig() on one such entity are therefore seen by all of them.
 */
package com.evrovan.passportsdk.entity;

/**
 * What the app hands to LoginManagerFactory: its passport client id and secret, the app ids of each login platform, and page options.
 */
public class UserEntity implements java.io.Serializable {

    /**
     * Every string field starts null. No setter trims, validates or rejects empty text, so a
     * getter returns exactly what was last set.
     */
    private String clientId;
    private String clientSecret;
    private String qqMobileAppId;
    private String weChatMobileAppId;
    private String weChatWapAppId;
    private String weiboMobileAppId;
    private String weiboRedirectUrl;
    private String miMobileAppId;
    private String miMobileSecret;
    private String miRedirectUrl;
    private String fbMobileAppId;
    private String googleClientId;
    private String vivoMobileAppId;
    private String vivoRedirectUrl;
    /**
     * A primitive flag, false until setVivoSilentAuth(true) is called. The same default holds for
     * the other boolean fields below.
     */
    private boolean vivoSilentAuth;
    private String meizuClientID;
    private String meizuRedirectUrl;
    private String meizuScope;
    private String nubiaAppId;
    private String nubiaAppKey;
    private String nubiaRedirectUrl;
    private String alipayAppID;
    private String alipayPid;
    private String samsumgAppId;
    private String dragCheckCodeAppId;
    /**
     * A plain string, null until set. The class gives it no meaning of its own.
     */
    private String userAccount;
    private String findPasswordReturnUrl;
    /**
     * This flag and the three after it are primitive booleans. They default to false, so a freshly
     * built entity has all four off.
     */
    private boolean findPasswordDestroyFlag;
    private boolean findPasswordPauseTimers;
    private boolean passportRegisterAgreeFlag;
    private boolean disabledWebActionModeMenuItems;
    private String fileProviderAuthorities;
    private String webViewSkin;
    /**
     * Typed as the base class so any subclass, such as HuaWeiEntity, can be stored here. Java
     * serialization writes the runtime class, so a subclass instance comes back as that subclass.
     */
    private BaseExtraEntity extraEntity;
    /**
     * Serialized together with this entity, so the nested type has to stay Serializable for the
     * whole entity to serialize; null until set.
     */
    private UnionPhoneEntity unionPhoneEntity;
    /**
     * Kept out of the serialized form (the find-password page gets the entity as an extra): the
     * UI config carries the app's callbacks.
     */
    private transient UiConfig uiConfig = UiConfig.UI_CONFIG;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getQqMobileAppId() {
        return qqMobileAppId;
    }

    public void setQqMobileAppId(String qqMobileAppId) {
        this.qqMobileAppId = qqMobileAppId;
    }

    public String getWeChatMobileAppId() {
        return weChatMobileAppId;
    }

    public void setWeChatMobileAppId(String weChatMobileAppId) {
        this.weChatMobileAppId = weChatMobileAppId;
    }

    public String getWeChatWapAppId() {
        return weChatWapAppId;
    }

    public void setWeChatWapAppId(String weChatWapAppId) {
        this.weChatWapAppId = weChatWapAppId;
    }

    public String getWeiboMobileAppId() {
        return weiboMobileAppId;
    }

    public void setWeiboMobileAppId(String weiboMobileAppId) {
        this.weiboMobileAppId = weiboMobileAppId;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }

    public void setWeiboRedirectUrl(String weiboRedirectUrl) {
        this.weiboRedirectUrl = weiboRedirectUrl;
    }

    public String getMiMobileAppId() {
        return miMobileAppId;
    }

    public void setMiMobileAppId(String miMobileAppId) {
        this.miMobileAppId = miMobileAppId;
    }

    public String getMiMobileSecret() {
        return miMobileSecret;
    }

    public void setMiMobileSecret(String miMobileSecret) {
        this.miMobileSecret = miMobileSecret;
    }

    public String getMiRedirectUrl() {
        return miRedirectUrl;
    }

    public void setMiRedirectUrl(String miRedirectUrl) {
        this.miRedirectUrl = miRedirectUrl;
    }

    public String getFbMobileAppId() {
        return fbMobileAppId;
    }

    public void setFbMobileAppId(String fbMobileAppId) {
        this.fbMobileAppId = fbMobileAppId;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public String getVivoMobileAppId() {
        return vivoMobileAppId;
    }

    public void setVivoMobileAppId(String vivoMobileAppId) {
        this.vivoMobileAppId = vivoMobileAppId;
    }

    public String getVivoRedirectUrl() {
        return vivoRedirectUrl;
    }

    public void setVivoRedirectUrl(String vivoRedirectUrl) {
        this.vivoRedirectUrl = vivoRedirectUrl;
    }

    public boolean isVivoSilentAuth() {
        return vivoSilentAuth;
    }

    public void setVivoSilentAuth(boolean vivoSilentAuth) {
        this.vivoSilentAuth = vivoSilentAuth;
    }

    public String getMeizuClientID() {
        return meizuClientID;
    }

    public void setMeizuClientID(String meizuClientID) {
        this.meizuClientID = meizuClientID;
    }

    public String getMeizuRedirectUrl() {
        return meizuRedirectUrl;
    }

    public void setMeizuRedirectUrl(String meizuRedirectUrl) {
        this.meizuRedirectUrl = meizuRedirectUrl;
    }

    public String getMeizuScope() {
        return meizuScope;
    }

    public void setMeizuScope(String meizuScope) {
        this.meizuScope = meizuScope;
    }

    public String getNubiaAppId() {
        return nubiaAppId;
    }

    public void setNubiaAppId(String nubiaAppId) {
        this.nubiaAppId = nubiaAppId;
    }

    public String getNubiaAppKey() {
        return nubiaAppKey;
    }

    public void setNubiaAppKey(String nubiaAppKey) {
        this.nubiaAppKey = nubiaAppKey;
    }

    public String getNubiaRedirectUrl() {
        return nubiaRedirectUrl;
    }

    public void setNubiaRedirectUrl(String nubiaRedirectUrl) {
        this.nubiaRedirectUrl = nubiaRedirectUrl;
    }

    public String getAlipayAppID() {
        return alipayAppID;
    }

    public void setAlipayAppID(String alipayAppID) {
        this.alipayAppID = alipayAppID;
    }

    public String getAlipayPid() {
        return alipayPid;
    }

    public void setAlipayPid(String alipayPid) {
        this.alipayPid = alipayPid;
    }

    public String getSamsumgAppId() {
        return samsumgAppId;
    }

    public void setSamsumgAppId(String samsumgAppId) {
        this.samsumgAppId = samsumgAppId;
    }

    public String getDragCheckCodeAppId() {
        return dragCheckCodeAppId;
    }

    public void setDragCheckCodeAppId(String dragCheckCodeAppId) {
        this.dragCheckCodeAppId = dragCheckCodeAppId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getFindPasswordReturnUrl() {
        return findPasswordReturnUrl;
    }

    public void setFindPasswordReturnUrl(String findPasswordReturnUrl) {
        this.findPasswordReturnUrl = findPasswordReturnUrl;
    }

    public boolean isFindPasswordDestroyFlag() {
        return findPasswordDestroyFlag;
    }

    public void setFindPasswordDestroyFlag(boolean findPasswordDestroyFlag) {
        this.findPasswordDestroyFlag = findPasswordDestroyFlag;
    }

    public boolean isFindPasswordPauseTimers() {
        return findPasswordPauseTimers;
    }

    public void setFindPasswordPauseTimers(boolean findPasswordPauseTimers) {
        this.findPasswordPauseTimers = findPasswordPauseTimers;
    }

    public boolean isPassportRegisterAgreeFlag() {
        return passportRegisterAgreeFlag;
    }

    public void setPassportRegisterAgreeFlag(boolean passportRegisterAgreeFlag) {
        this.passportRegisterAgreeFlag = passportRegisterAgreeFlag;
    }

    public boolean isDisabledWebActionModeMenuItems() {
        return disabledWebActionModeMenuItems;
    }

    public void setDisabledWebActionModeMenuItems(boolean disabledWebActionModeMenuItems) {
        this.disabledWebActionModeMenuItems = disabledWebActionModeMenuItems;
    }

    public String getFileProviderAuthorities() {
        return fileProviderAuthorities;
    }

    public void setFileProviderAuthorities(String fileProviderAuthorities) {
        this.fileProviderAuthorities = fileProviderAuthorities;
    }

    public String getWebViewSkin() {
        return webViewSkin;
    }

    public void setWebViewSkin(String webViewSkin) {
        this.webViewSkin = webViewSkin;
    }

    public BaseExtraEntity getExtraEntity() {
        return extraEntity;
    }

    /**
     * Stores the reference, not a copy, so later changes to the passed object show through this
     * entity and through every serialized copy made after those changes.
     */
    public void setExtraEntity(BaseExtraEntity extraEntity) {
        this.extraEntity = extraEntity;
    }

    public UnionPhoneEntity getUnionPhoneEntity() {
        return unionPhoneEntity;
    }

    /**
     * Keeps the caller's instance itself. Mutating it afterwards changes what this entity returns.
     */
    public void setUnionPhoneEntity(UnionPhoneEntity unionPhoneEntity) {
        this.unionPhoneEntity = unionPhoneEntity;
    }

    /**
     * The page options; UiConfig.UI_CONFIG until the app sets its own.
     */
    public UiConfig getUiConfig() {
        // The null check covers deserialization. A transient field is restored as null, and its
        // initializer is not run again. For example, an entity received as an intent extra has
        // uiConfig == null, so this returns UI_CONFIG and the receiver sees the defaults, not the
        // sender's own config.
        return uiConfig == null ? UiConfig.UI_CONFIG : uiConfig;
    }

    public void setUiConfig(UiConfig uiConfig) {
        // Null restores the shared default instead of being stored, so after construction or any
        // setter call the field is non-null; only deserialization leaves it null, which the getter
        // handles.
        this.uiConfig = uiConfig == null ? UiConfig.UI_CONFIG : uiConfig;
    }
}
