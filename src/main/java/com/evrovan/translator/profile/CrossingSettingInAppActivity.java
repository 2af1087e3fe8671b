package com.evrovan.translator.profile;

/**
 * 设置页
 */
public class CrossingSettingInAppActivity extends CrossingSettingActivity {
}
