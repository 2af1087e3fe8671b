package com.evrovan.passportsdk.activity.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.passportsdk.Configs;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.stats.StatsReporter;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.util.HashMap;

public class AppealHolder extends BaseWebHolder {


    public AppealHolder(Context context, Bundle data) {
        this(context,data,false);
    }

    public AppealHolder(Context context, Bundle data, boolean justActivity) {
        super(context,data);
    }

    @Override
    public boolean addToBackStack() {
        return false;
    }

    @Override
    public boolean doHttpUrlIntercept(String url) {
        Logger.d("ViewHolder", "doHttpUrlIntercept,url=" + url);

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url != null && url.startsWith("passport://code")) {
            try {
                Uri uri = Uri.parse(url);
                int code = -1;
                try {
                    code = Integer.valueOf(uri.getQueryParameter("code"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Logger.d("ViewHolder", "code=" + code);
                if (code == 0) {
                    exit(0,null);
                } else if (code == 1)
                    pop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Other URLs go to the base class only after this check, the reverse of the order the
        // account-center holder uses.
        return super.doHttpUrlIntercept(url);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        titleContainer.setVisibility(View.GONE);
    }


    @Override
    public void loadUrl() {
        super.loadUrl();
        UserEntity userEntity= LoginManagerFactory.userEntity;
        // A missing user entity gives an empty clientId. The app id falls back to the fixed value
        // below when the entity or its drag-check app id is absent or empty.
        String clientId=userEntity==null?"":userEntity.getClientId();
        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        if (Configs.SOGOU_MULTILINGUAL_ABLE) {
            CommonUtil.addLanguage(extraHeaders);
        }
        String appid="";
        if(userEntity!=null && !TextUtils.isEmpty(userEntity.getDragCheckCodeAppId())){
        	appid=userEntity.getDragCheckCodeAppId();
        }else{
        	appid="2003658204";
        }
        webView.loadUrl("https://account.evrovan.com/appeal/?clientId="+clientId+"&appId="+appid,extraHeaders);
        StatsReporter.getInstance().recordEvent("sg_passportui_appeal_page");
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "passport_activity_v2_web");
    }


    @Override
    public void onVisiable() {
        super.onVisiable();

    }

    @Override
    public void onInVisiable() {
        super.onInVisiable();
        try {
            // Restores the host's soft input mode when the holder leaves view, but only if
            // softInputMode is positive. Any exception, including one from a null
            // activityInterface, is only logged.
            if (softInputMode > 0) {
                activityInterface.setSoftInputMethod(softInputMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
