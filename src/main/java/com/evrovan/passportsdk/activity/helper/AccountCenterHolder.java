package com.evrovan.passportsdk.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.passportsdk.Configs;
import com.evrovan.passportsdk.activity.contact.IAccountCenterInterface;
import com.evrovan.passportsdk.activity.contact.IActivityInterface;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountCenterHolder extends BaseWebHolder {


    /**
     * Chooses the page in loadUrl: 1, 2 and 3 pick specific pages, and any other value picks the
     * default account page. That includes the 0 that getInt returns when the key is missing. Only
     * type 2 acts on the mobile-change success link.
     */
    private int pageType;
    private String sgid;
    private String clientId;

    public AccountCenterHolder(Context context, Bundle data) {
        super(context,data);
        if (data !=null ){
            pageType = data.getInt("accountPageType");
            clientId = data.getString("clientId");
            sgid = data.getString("sgid");
        }
        receiveTitle=true;
    }

    public AccountCenterHolder(Context context, Bundle data, boolean justActivity) {
        super(context,data,justActivity);
        if (data !=null ){
            pageType = data.getInt("accountPageType");
            clientId = data.getString("clientId");
            sgid = data.getString("sgid");
        }
        receiveTitle=true;
    }

    /**
     * In both exit paths the JSON string travels under the resultData key.
     */
    public static void returnResult(AccountCenterHolder holder,int code,String jsonStr){
        holder.setResultAndExit(code,jsonStr);
    }

    private void setResultAndExit(int code,String jsonStr){
        if(justActivity){
            Intent intent=new Intent();
            intent.putExtra("resultData",jsonStr);
            exit(code,intent);
        }else{
            Bundle result=new Bundle();
            result.putString("resultData",jsonStr);
            setResult(code,result);
            pop();
        }
    }



    @Override
    public void initTitle() {
        super.initTitle();
        mTitleLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps once the holder is finishing, so a second result is not delivered.
                if (isFinish()) {
                    return;
                }
                hideSoftInput();

                AccountCenterHolder.returnResult(AccountCenterHolder.this,0,null);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean doHttpUrlIntercept(String url) {
        if(super.doHttpUrlIntercept(url)){
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if(url.startsWith("passport://change-mobile-success")){
            // For any other page type the link is swallowed with no callback.
            if (pageType != 2 ){
                return true;
            }
            try {
                Uri uri = Uri.parse(url);
                String mobile = uri.getQueryParameter("mobile");
                Logger.d("ViewHolder", "mobile=" + mobile);
                JSONObject object = new JSONObject();
                object.put("mobile", mobile);
                IActivityInterface activityInterface = this.activityInterface;
                // The host must implement IAccountCenterInterface. A failed cast lands in the
                // catch below and is only logged, but the link is still consumed.
                if (activityInterface != null) {
                    ((IAccountCenterInterface) activityInterface).onMobileBindSuccessResult(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }else if (url.startsWith("passport://change-mobile-confirmed")){
            try {
                if (activityInterface != null){
                    ((IAccountCenterInterface) activityInterface).onBindConfirmButtonClick();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }else if(url.startsWith("passport://reset-pwd?code=0")){
            try {
                // On this link the host is told of the password reset first, then exits with code
                // 0 and no data.
                if (activityInterface != null){
                    ((IAccountCenterInterface) activityInterface).onResetPsw();
                    ((IAccountCenterInterface) activityInterface).exit(0,null);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }



        return false;
    }


    @Override
    public void loadUrl() {
        StringBuilder builder = new StringBuilder();
        // Example: pageType 1, clientId 1120 and sgid abc give the connect page address ending in
        // ?client_id=1120&sgid=abc.
        switch (pageType){
            case 1:
                builder.append("https://account.evrovan.com/v2/providers/account/connect?client_id=");
                break;
            case 2:
                builder.append("https://account.evrovan.com/v2/providers/account/connect/swap?client_id=");
                break;
            case 3:
                builder.append("https://account.evrovan.com/home/?client_id=");
                break;
            default:
                builder.append("https://account.evrovan.com/v2/providers/account?client_id=");
                break;
        }

        builder.append(clientId);
        // Type 3 appends the bundle's mapStr as raw query text after an ampersand, and only when
        // mapStr is non-empty. Every other type adds &sgid=, with an empty value when sgid is null
        // or empty.
        if (pageType == 3){
            String mapStr = data==null?"":data.getString("mapStr");
            if (!TextUtils.isEmpty(mapStr)){
                builder.append("&");
                builder.append(mapStr);
            }
        }else {
            builder.append("&sgid=");
            if (!TextUtils.isEmpty(sgid)) {
                builder.append(sgid);
            }
        }

        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        if (Configs.SOGOU_MULTILINGUAL_ABLE) {
            CommonUtil.addLanguage(extraHeaders);
        }else{
            CommonUtil.addDefaultLanguage(extraHeaders);
        }
        // The built address is kept in the url field before loading.
        url=builder.toString();
        Logger.d("ViewHolder","loadUrl url="+url);
        webView.loadUrl(url,extraHeaders);

    }

    @Override
    public void onVisiable() {
        super.onVisiable();
    }
}
