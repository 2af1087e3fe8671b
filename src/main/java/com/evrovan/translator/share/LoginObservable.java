/*
 * Broadcasts login success, login failure and logout to every registered LoginObserver, using the
 * observer list kept by Android's Observable base class.
 */
package com.evrovan.translator.share;

import android.database.Observable;

public class LoginObservable extends Observable<LoginObserver> {

    public void notifyLoginSuc(User user, int loginType) {
        synchronized(mObservers) {
            // Each broadcast holds the list lock and walks from the last index down, so an
            // observer that unregisters itself inside its callback on the same thread does not
            // cause another observer to be skipped.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onLoginSuc(user, loginType);
            }
        }
    }

    public void notifyLoginFail(int code, String message, int loginType) {
        synchronized(mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onLoginFail(code, message, loginType);
            }
        }
    }

    public void notifyLogout(boolean force, String message, int loginType) {
        synchronized(mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onLogout(force, message, loginType);
            }
        }
    }

    public boolean hasRegister(LoginObserver observer) {
        synchronized(mObservers) {
            return mObservers.contains(observer);
        }
    }
}
