package com.evrovan.passportsdk.share.entity;

/**
 * Content shared to Weibo.
 */
public class WeiboShareObject extends BaseShareObject {
}
