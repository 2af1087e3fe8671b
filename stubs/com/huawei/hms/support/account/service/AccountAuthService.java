// Stand-in for Huawei HMS's AccountAuthService (not served by any registry).
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Huawei ID sign-in. Without HMS Core there is no Huawei ID: the silent sign-in is canceled and
 * sign-out ends at once.
 */
public class AccountAuthService {

    public Task<AuthAccount> silentSignIn() {
        return Task.forCanceled();
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
