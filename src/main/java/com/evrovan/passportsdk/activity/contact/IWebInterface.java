package com.evrovan.passportsdk.activity.contact;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.UnionLoginManager;
import com.evrovan.passportsdk.activity.helper.CropInfo;

/**
 * What a web page holder asks of its activity (WebSupportActivity): binding a third-party account
 * and picking a picture for the page.
 */
public interface IWebInterface {

    void bindThird(UnionLoginManager.SGABindRelationType type, String auiddata, IResponseUIListener listener);

    /**
     * Lets the user pick (and, as cropInfo says, crop) a picture; the bytes come back to the
     * current page's onResult.
     */
    void chooseImage(CropInfo cropInfo);
}
