/*
 * Web page holder that behaves like BaseWebHolder except that receiveTitle is switched on after
 * the base data setup; both constructors pass their arguments straight through.
 */
package com.evrovan.passportsdk.activity.helper;

import android.content.Context;
import android.os.Bundle;

/**
 * @file PassportSDK : com.evrovan.passportsdk.activity.helper.DefaultWebHolder.java
 */
public class DefaultWebHolder extends BaseWebHolder {
    public DefaultWebHolder(Context mContext, Bundle data) {
        super(mContext, data);
    }

    public DefaultWebHolder(Context mContext, Bundle data, boolean isAtTop) {
        super(mContext, data, isAtTop);
    }

    @Override
    public void initData() {
        super.initData();
        // Assigned after super.initData() returns, so this value is the one left in place once the
        // base setup has finished.
        receiveTitle = true;
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }
}
