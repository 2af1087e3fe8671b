/*
 * Receives share results broadcast back to the app and hands accepted response codes to the
 * listener that SnsShareUtil stored for the latest share call.
 */
package com.sohu.snssharesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class SNSBroadCastReceiver extends BroadcastReceiver {

    private static final String ACTION_SHARE = "com.sohu.snssharesdk.ACTION_SHARE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        int rspCode = intent.getIntExtra("responseCode", -1);
        String packageName = intent.getStringExtra("packageName");
        int snsShareVersion = intent.getIntExtra("snsShareVersion", -1);

        // Only response codes 1, 2, 3 and 6 are passed on; a missing code defaults to -1 and is
        // dropped.
        boolean flag = (rspCode == 0x01 || rspCode == 0x02 || rspCode == 0x03
                || rspCode == 0x06);

        if (flag && ACTION_SHARE.equals(intent.getAction())) {
            // From sender version 214 up, the reported package must match the one SnsShareUtil
            // recorded, so results meant for another app are ignored.
            if (snsShareVersion >= 214) { // 分享的回调有包名验证
                if (SnsShareUtil.mSnsShareListener != null
                        && !TextUtils.isEmpty(packageName)
                        && SnsShareUtil.equals(packageName, SnsShareUtil.mPackageName)) {
                    SnsShareUtil.mSnsShareListener.onShareResponse(rspCode);
                }
            } else { // 老的客户端
                if (SnsShareUtil.mSnsShareListener != null) {
                    SnsShareUtil.mSnsShareListener.onShareResponse(rspCode);
                }
            }
        }
    }
}
