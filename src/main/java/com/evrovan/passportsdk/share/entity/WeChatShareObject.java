package com.evrovan.passportsdk.share.entity;

/**
 * Content shared to WeChat (chat or moments).
 */
public class WeChatShareObject extends BaseShareObject {
}
