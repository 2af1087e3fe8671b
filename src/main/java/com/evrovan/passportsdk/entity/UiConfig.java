package com.evrovan.passportsdk.entity;

import com.evrovan.passportsdk.LoginManagerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of the library's login pages. UI_CONFIG holds the defaults.
 */
public class UiConfig {

    public static final UiConfig UI_CONFIG = new UiConfig();

    /**
     * Lets the one-tap pages run on a device without a SIM (for testing).
     */
    public static boolean isMobileDebugMode = false;

    private int smsCodeLength = 6;
    private boolean areaSelectAble = false;
    private int findPswType = 0;
    private float policyContentTextSize = 0f;
    private float[] policyContentLineSpace = new float[]{0f, 1f};

    public int getSmsCodeLength() {
        return smsCodeLength;
    }

    public UiConfig setSmsCodeLength(int smsCodeLength) {
        this.smsCodeLength = smsCodeLength;
        return this;
    }

    public boolean isAreaSelectAble() {
        return areaSelectAble;
    }

    public UiConfig setAreaSelectAble(boolean areaSelectAble) {
        this.areaSelectAble = areaSelectAble;
        return this;
    }

    public int getFindPswType() {
        return findPswType;
    }

    public UiConfig setFindPswType(int findPswType) {
        this.findPswType = findPswType;
        return this;
    }

    /**
     * The policy text's size in pixels; 0 (the default) keeps the layout's own.
     */
    public float getPolicyContentTextSize() {
        return policyContentTextSize;
    }

    public UiConfig setPolicyContentTextSize(float policyContentTextSize) {
        this.policyContentTextSize = policyContentTextSize;
        return this;
    }

    /**
     * Extra spacing and multiplier of the policy text lines.
     */
    public float[] getPolicyContentLineSpace() {
        return policyContentLineSpace;
    }

    public UiConfig setPolicyContentLineSpace(float add, float mult) {
        this.policyContentLineSpace = new float[]{add, mult};
        return this;
    }

    /**
     * Called instead of opening a policy page when the host wants to show the link itself.
     */
    public interface UrlClickListener {
        void onUrlClick(String url, String title);
    }

    private boolean policyDisplayDialog = false;
    private boolean policyCheckBoxSelect = false;
    private boolean supportPreInitMobile = false;
    private boolean loginV2SmsShowInput = true;
    private boolean getThirdUser = false;
    private boolean thirdLoginBackNote = true;
    private boolean accountV2PageFindPswAble = true;
    private boolean accountV2PageRegisterAble = true;
    private boolean accountV2PolicyDisplay = true;
    private boolean registerV2MailAble = false;
    private String slogan;
    private int logoResourceId;
    private int smsLogoResourceId;
    private String loginPageButtonNumLoginTxt;
    private String loginPageButtonNumLoginLoadingTxt;
    private String loginPageButtonSmsLoginTxt;
    private String smsLoginPageTitleTxt;
    private String smsCheckCodePageTitleTxt;
    private String policyTitle;
    private String policyContent = "";
    private List<PolicyItem> policyItems;
    private List<LoginItem> v2LoginItems = new ArrayList<>();
    private List<LoginManagerFactory.ProviderType> installCheckTypes = new ArrayList<>();
    private UrlClickListener urlClickListener;
    private Class<?> policyActivityCls;

    /**
     * True: the agreements are confirmed in a dialog; false: by a checkbox under the form.
     */
    public boolean isPolicyDisplayDialog() {
        return policyDisplayDialog;
    }

    public boolean isPolicyCheckBoxSelect() {
        return policyCheckBoxSelect;
    }

    /**
     * Use a phone number fetched before the page opened.
     */
    public boolean isSupportPreInitMobile() {
        return supportPreInitMobile;
    }

    public boolean isLoginV2SmsShowInput() {
        return loginV2SmsShowInput;
    }

    /**
     * Fetch the user's profile after a third-party login.
     */
    public boolean isGetThirdUser() {
        return getThirdUser;
    }

    /**
     * Show a toast when a third-party login is cancelled.
     */
    public boolean isThirdLoginBackNote() {
        return thirdLoginBackNote;
    }

    public boolean isAccountV2PageFindPswAble() {
        return accountV2PageFindPswAble;
    }

    public boolean isAccountV2PageRegisterAble() {
        return accountV2PageRegisterAble;
    }

    public boolean isAccountV2PolicyDisplay() {
        return accountV2PolicyDisplay;
    }

    /**
     * The register page offers a mail account besides a phone.
     */
    public boolean isRegisterV2MailAble() {
        return registerV2MailAble;
    }

    public String getSlogan() {
        return slogan;
    }

    /**
     * The logo drawable of the one-tap page, 0 for the page's own.
     */
    public int getLogoResourceId() {
        return logoResourceId;
    }

    public int getSmsLogoResourceId() {
        return smsLogoResourceId;
    }

    public String getLoginPageButtonNumLoginTxt() {
        return loginPageButtonNumLoginTxt;
    }

    public String getLoginPageButtonNumLoginLoadingTxt() {
        return loginPageButtonNumLoginLoadingTxt;
    }

    public String getLoginPageButtonSmsLoginTxt() {
        return loginPageButtonSmsLoginTxt;
    }

    public String getSmsLoginPageTitleTxt() {
        return smsLoginPageTitleTxt;
    }

    public String getSmsCheckCodePageTitleTxt() {
        return smsCheckCodePageTitleTxt;
    }

    public String getPolicyTitle() {
        return policyTitle;
    }

    public String getPolicyContent() {
        return policyContent;
    }

    /**
     * The host's own agreements, listed after the operator's.
     */
    public List<PolicyItem> getPolicyItems() {
        return policyItems;
    }

    /**
     * The third-party login buttons of the V2 pages, as a list of the page's own (the password
     * page drops its own button from it).
     */
    public List<LoginItem> getV2LoginItems() {
        return new ArrayList<>(v2LoginItems);
    }

    public UiConfig setV2LoginItems(List<LoginItem> v2LoginItems) {
        this.v2LoginItems = new ArrayList<>(v2LoginItems);
        return this;
    }

    /**
     * Providers whose app must be installed before their button starts a login.
     */
    public List<LoginManagerFactory.ProviderType> getInstallCheckTypes() {
        return installCheckTypes;
    }

    public UiConfig setInstallCheckTypes(List<LoginManagerFactory.ProviderType> installCheckTypes) {
        this.installCheckTypes = new ArrayList<>(installCheckTypes);
        return this;
    }

    public UrlClickListener getUrlClickListener() {
        return urlClickListener;
    }

    /**
     * Open policy links in an activity (getPolicyActivityCls) instead of a dialog.
     */
    public boolean isPolicyActivity() {
        return policyActivityCls != null;
    }

    public Class<?> getPolicyActivityCls() {
        return policyActivityCls;
    }
}
