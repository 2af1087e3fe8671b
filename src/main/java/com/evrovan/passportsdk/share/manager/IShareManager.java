package com.evrovan.passportsdk.share.manager;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;

/**
 * Shares content to one platform; the outcome goes to the listener.
 */
public interface IShareManager {

    /**
     * What is shared where.
     */
    enum ShareType {
        SHARE_TO_WECHAT_TYPE_WEBPAGE,
        SHARE_TO_WECHAT_TYPE_IMAGE,
        SHARE_TO_WECHAT_TYPE_EMOJI,
        SHARE_TO_QQ_TYPE_IMAGE_TEXT,
        SHARE_TO_QQ_TYPE_IMAGE,
        SHARE_TO_QZONE_TYPE_IMAGE_TEXT,
        SHARE_TO_WEIBO_TYPE_IMAGE
    }

    void share(BaseShareObject shareObject, IResponseUIListener listener);

    void destroy();
}
