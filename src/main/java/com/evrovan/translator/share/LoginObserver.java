package com.evrovan.translator.share;

/**
 * Told by LoginObservable of login results and logouts. Every callback does nothing unless a
 * subclass overrides it.
 */
public abstract class LoginObserver {

    public void onLoginSuc(User user, int loginType) {
    }

    public void onLoginFail(int code, String message, int loginType) {
    }

    public void onLogout(boolean force, String message, int loginType) {
    }
}
