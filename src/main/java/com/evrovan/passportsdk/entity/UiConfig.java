package com.evrovan.passportsdk.entity;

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
    private float policyContentTextSize = 12f;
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
}
