package com.evrovan.passportsdk.entity;

/**
 * A Huawei ID login made by the app itself, handed to the passport.
 */
public class HuaWeiEntity extends BaseExtraEntity {
}
