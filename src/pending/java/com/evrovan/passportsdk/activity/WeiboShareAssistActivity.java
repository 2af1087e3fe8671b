/*
 * Hosts a Weibo SDK share. startActivity launches it for a result with request code 60011, a fixed
 * action, and either a StoryMessage or a Bundle holding a WeiboMultiMessage. onCreate registers an
 * IWBAPI with WeiboShareManager.authInfo and starts the share. The SDK's reply arrives through
 * onActivityResult or onNewIntent into doResultIntent, which reports to this activity as its
 * WbShareCallback. Each callback forwards ERR_OK, ERR_CANCEL or ERR_FAIL to
 * WeiboShareManager.mInstance.onResponse along with isRestored. onResume treats a later return to
 * the screen as a user cancel.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.StoryMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.evrovan.passportsdk.share.manager.WeiboShareManager;
import com.evrovan.passportsdk.util.Logger;

/**
 * 微博分享的辅助Activity，承载分享流程与分享回调
 */
public class WeiboShareAssistActivity extends PassportActivity implements WbShareCallback {

    /**
     * Read by the static finishInstance and returnUserResult. onDestroy clears it only while it
     * still points at the instance being destroyed.
     */
    private static WeiboShareAssistActivity currentInstance;

    /**
     * Result codes passed to WeiboShareManager.mInstance.onResponse by the callbacks and by
     * onResume.
     */
    public static final int ERR_OK=0;
    public static final int ERR_CANCEL=1;
    public static final int ERR_FAIL=2;

    private IWBAPI wbApi;

    public static void finishInstance() {
        WeiboShareAssistActivity current = currentInstance;
        if (current != null) {
            // Clearing wbApi makes any later onActivityResult or onNewIntent skip doResultIntent.
            current.wbApi=null;
            current.finish();
            currentInstance = null;
        }
    }

    /**
     * 设置WeiboShareAssistActivity的返回结果并结束当前实例
     */
    public static void returnUserResult(int resultCode, String extraData) {
        WeiboShareAssistActivity current = currentInstance;
        if (current != null) {
            final Intent data = new Intent();
            data.putExtra("extraData", extraData);
            current.setResult(resultCode, data);
            finishInstance();
        }
    }

    public static String handleUserResult(int requestCode, Intent data) {
        if (data != null && data.getExtras() != null) {
            return data.getExtras().getString("extraData");
        } else {
            return null;
        }
    }

    /**
     * shareType story tells onCreate to read the data extra as a StoryMessage parcelable.
     */
    public static void startActivity(Activity activity,StoryMessage storyMessage) {
        Intent intent = new Intent(activity, WeiboShareAssistActivity.class);
        intent.setAction("com.evrovan.passport.sdk.weibo.share");
        intent.putExtra("shareType","story");
        intent.putExtra("data",storyMessage);
        activity.startActivityForResult(intent, 60011);
    }


    /**
     * With no shareType, onCreate reads the data extra as a Bundle and rebuilds a
     * WeiboMultiMessage from it.
     */
    public static void startActivity(Activity activity,Bundle bundle) {
        Intent intent = new Intent(activity, WeiboShareAssistActivity.class);
        intent.setAction("com.evrovan.passport.sdk.weibo.share");
        intent.putExtra("data",bundle);
        activity.startActivityForResult(intent, 60011);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("WeiboShare","onActivityResult,requestCode=" + requestCode+",resultCode="+resultCode+",data="+data+",iwbapi"+wbApi);
        if(wbApi!=null){
            wbApi.doResultIntent(data,this);
        }
    }

    @Override
    public void onCancel() {
        Logger.i("WeiboShare","onWbShareCancel");
        if(WeiboShareManager.mInstance!=null) {
            WeiboShareManager.staticGetListener();
            WeiboShareManager.mInstance.onResponse(ERR_CANCEL,"",isRestored);
        }
    }

    @Override
    public void onComplete() {
        Logger.i("WeiboShare","onWbShareSuccess");
        if(WeiboShareManager.mInstance!=null) {
            WeiboShareManager.staticGetListener();
            WeiboShareManager.mInstance.onResponse(ERR_OK,"",isRestored);
        }
    }

    private boolean isRestored=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        if (savedInstanceState == null) {
            // A launch without the share action finishes at once, and so does a launch when no
            // share manager exists.
            if(!TextUtils.equals("com.evrovan.passport.sdk.weibo.share",getIntent().getAction())){
                finishInstance();
            }else{
                if(WeiboShareManager.mInstance==null){
                    finishInstance();
                }else {
                    // Any exception while registering or starting the share goes to onError(null).
                    // That sends ERR_FAIL to the manager if one exists.
                    try {
                    	wbApi=WBAPIFactory.createWBAPI(this);
                        wbApi.registerApp(this,WeiboShareManager.authInfo);
                        if("story".equals(getIntent().getStringExtra("shareType"))){
                            StoryMessage message=getIntent().getParcelableExtra("data");
                            wbApi.shareStory(message);
                        }else{
                            Bundle bundle = getIntent().getBundleExtra("data");
                            if (bundle != null) {
                                WeiboMultiMessage message = new WeiboMultiMessage();
                                message.readFromBundle(bundle);
                                wbApi.shareMessage(message, false);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        onError(null);
                    }
                }
            }
        } else {
        	
            Logger.i("WeiboShare","onCreate share return,WeiboShareManager.mInstance="+WeiboShareManager.mInstance+",mWbAPI="+wbApi);
            if(WeiboShareManager.mInstance==null){
                // The manager is rebuilt only when the static manager is gone. From then
                // on every onResponse passes isRestored=true.
                isRestored=true;
                WeiboShareManager.getInstance(getApplicationContext(),savedInstanceState);
            }
            // On restore the IWBAPI is always recreated, so results delivered after recreation
            // still reach doResultIntent.
            wbApi=WBAPIFactory.createWBAPI(this);
            wbApi.registerApp(this,WeiboShareManager.authInfo);
        }
    }

    @Override
    public void onDestroy() {
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(UiError error) {
        // error is null when called from the catch in onCreate; the log then prints null instead
        // of reading its fields.
        Logger.i("WeiboShare","onWbShareFail,code=" + (error==null?"null":(error.errorCode+""+error.errorMessage+""+error.errorDetail)));
        if(WeiboShareManager.mInstance!=null) {
            WeiboShareManager.staticGetListener();
            WeiboShareManager.mInstance.onResponse(ERR_FAIL,"share fail",isRestored);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i("WeiboShare","onNewIntent,intent="+intent+",iwbapi="+wbApi);
        if(wbApi!=null){
            wbApi.doResultIntent(intent,this);
        }
    }

    /**
     * isUserCancel records that the first handled onResume has passed. resumeIntervalMillis is the
     * 1000 ms window in which a repeated onResume is ignored. lastResumeTime is the wall-clock
     * time of the last handled onResume.
     */
    private boolean isUserCancel=false;
    private long resumeIntervalMillis=1000l;
    private long lastResumeTime=0l;

    @Override
    public void onResume() {
        super.onResume();

        // 间隔内的重复onResume只处理一次；首次onResume只做标记，之后再回到本页面时按用户取消处理
        long now= System.currentTimeMillis();
        Logger.i("WeiboShare","onResume,isUserCancel="+isUserCancel);
        // Example: resumes at t=5000 and t=5400 count once, since 400 is not over 1000, and only
        // set isUserCancel. A resume at t=9000 sends ERR_CANCEL with null data, and so does each
        // later resume more than 1000 ms after the last handled one.
        if(now-lastResumeTime>resumeIntervalMillis){
        	lastResumeTime=now;
        	if(isUserCancel){
                if(WeiboShareManager.mInstance!=null) {
                    WeiboShareManager.mInstance.onResponse(ERR_CANCEL,null,isRestored);
                }
            }else{
                isUserCancel=true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
         // Lets the restored branch of onCreate rebuild the share manager when the static one is
         // gone.
         WeiboShareManager.saveInstanceState(outState);
    }
}
