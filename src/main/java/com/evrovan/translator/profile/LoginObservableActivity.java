/*
 * A base activity that creates a LoginObserver in onCreate when needObserveLoginState returns
 * true, which is the default, and drops that reference in onDestroy. The three login callbacks are
 * empty, so subclasses override only the ones they need.
 */
package com.evrovan.translator.profile;

import android.os.Bundle;

import com.evrovan.passportsdk.activity.BaseActivity;
import com.evrovan.translator.share.LoginObserver;
import com.evrovan.translator.share.User;

public class LoginObservableActivity extends BaseActivity {
    private LoginObserver mLoginObserver = null;

    public void onLoginSuc(User loginInfo, int fromType){}
    public void onLoginFail(int errCode, String msg, int fromType){}
    public void onLogout(boolean success, String msg, int fromType){}

    /**
     * Subclasses return false here to skip creating the observer in onCreate.
     */
    protected boolean needObserveLoginState(){
        return true;
    }

    /**
     * This is final and guarded by the null check, so repeated calls keep the single instance made
     * by the first call.
     */
    public final void enableLoginObserver(){
        if(mLoginObserver == null) {
            mLoginObserver = new LoginObserver() {};
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(needObserveLoginState()){
            enableLoginObserver();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoginObserver != null) {
            mLoginObserver = null;
        }
    }
}
