package com.evrovan.passportsdk.share.entity;

/**
 * Content shared to QQ and Qzone.
 */
public class QQShareObject extends BaseShareObject {
}
