/*
 * Asks other installed packages, one at a time, for encrypted user info over a bound Messenger
 * service, and returns the first non-empty decrypted answer through the callback, or null when
 * every package fails. queryUserInfo binds the first package, onServiceConnected sends a request,
 * and the reply arrives on replyMessenger. handleResult then unbinds and either delivers the
 * result or binds the next package by advancing packageIndex. A 5-second message (what 1) on
 * ServiceHandler ends the wait when a package never answers, so every attempt ends in
 * handleResult. The static accessors at the bottom let the anonymous inner objects reach private
 * members.
 */
package com.evrovan.passportsdk;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evrovan.passportsdk.codec.EncryptTool;
import com.evrovan.passportsdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserInfoTask {
 private Context context;
 private UserInfoLookup.ResultCallback callback;
 private ServiceHandler handler;
 private List<String> packageNames;
 /**
  * Index in packageNames of the package now being tried; it only moves forward.
  */
 private int packageIndex;
 /**
  * Holds the task weakly so a pending timeout does not keep it alive; message 1 means the current
  * package did not answer in time, and it is handled as an empty result.
  */
 public static class ServiceHandler extends Handler {
 public WeakReference<UserInfoTask> owner;    public ServiceHandler(UserInfoTask owner) {
            this.owner = new WeakReference<>(owner);
        }    @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 绑定超时，按无结果处理
            if(msg.what == 1) {
                if(this.owner.get() != null) {
                    UserInfoTask.handleResultFor(this.owner.get(), null);
                }
            }    }
 }    private Messenger serviceMessenger;
 /**
  * Reply channel handed to the service; its Handler runs on the looper of the thread that creates
  * the task. A reply other than what 1, or one without data, counts as empty and moves on to the
  * next package.
  */
 private Messenger replyMessenger = new Messenger(new Handler() {
 @Override
 public void handleMessage(Message msg) {
            String userInfo = null;
            if(msg.what == 1) {
                Bundle data = msg.getData();
                String cipherText;
                if(data != null) {
                    cipherText = data.getString("userinfo");
                    // The service sends the user info encrypted under "userinfo"; it is decrypted
                    // here, before handleResult checks it for emptiness.
                    userInfo = EncryptTool.decrypt(cipherText);
                }
 }
            UserInfoTask.handleResultFor(UserInfoTask.this, userInfo);
        }
 });
    private ServiceConnection serviceConnection = new ServiceConnection() {
 @Override
 public void onServiceConnected(ComponentName className, IBinder service) {
            // Restarts the timeout before sending, so a connected package that never replies
            // still advances to the next package.
            UserInfoTask.getHandler(UserInfoTask.this).removeMessages(1);
            UserInfoTask.getHandler(UserInfoTask.this).sendEmptyMessageDelayed(1, 5000L);
            UserInfoTask.setMessenger(UserInfoTask.this, new Messenger(service));
            UserInfoTask.sendRequestFor(UserInfoTask.this);
        }    @Override
        public void onServiceDisconnected(ComponentName className) {
            // Losing the connection counts as no answer and moves on to the next package.
            UserInfoTask.handleResultFor(UserInfoTask.this, null);
 }
    };
    /**
     * True only while a bindService call has succeeded and has not yet been undone, so
     * handleResult unbinds at most once per bind.
     */
    private boolean bound;
    public UserInfoTask(Context context, List<String> packageNames) {
        this.context = context;
        this.handler = new UserInfoTask.ServiceHandler(this);
        this.packageNames = packageNames;
        this.packageIndex = 0;
    }    public void queryUserInfo(UserInfoLookup.ResultCallback callback) {
        // A null or empty list never binds anything; the callback gets null at once.
        if(this.packageNames != null && !this.packageNames.isEmpty()) {
            this.callback = callback;
            this.bindPackage((String)this.packageNames.get(this.packageIndex));
        } else {
            callback.onResult(null);
        }



    }
    @TargetApi(4)
 private void bindPackage(String packageName) {
 Intent i = new Intent();
 i.setAction("com.evrovan.passport.service.aidl");
        i.setPackage(packageName);

        try {
            // Flag 1 is Context.BIND_AUTO_CREATE; setPackage makes the intent explicit, so only
            // that package's service can answer.
            this.bound = this.context.bindService(i, this.serviceConnection, 1);
            Logger.i("UserInfoTask", "[bindService] isBind=" + this.bound);
            if(this.bound) {
                this.handler.sendEmptyMessageDelayed(1, 5000L);
            }
        } catch (Exception e) {
            this.bound = false;
            e.printStackTrace();
        }

        // A refused bind, or one that threw, is handled as an empty result and advances to the
        // next package right away.
        if(!this.bound) {
            this.handleResult(null);
        }



    }
    private void sendRequest() {
 // Sends request code 1 with replyTo set, so the service answers through replyMessenger; a send
 // failure counts as an empty result.
 Message msg = Message.obtain((Handler)null, 1);
        msg.replyTo = this.replyMessenger;

        try {
            this.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            this.handleResult(null);
        }



    }


    private void handleResult(String userInfo) {
        // Cancels the pending timeout first, so it cannot fire again for a package that is already
        // handled.
        this.handler.removeMessages(1);
        if(this.bound) {
            this.context.unbindService(this.serviceConnection);
            this.bound = false;
        }

        // Example with three packages: if the first two return empty, packageIndex goes to 1, then
        // to 2; if the third is empty too, it reaches 3, equal to the size, and the callback gets
        // null.
        if(TextUtils.isEmpty(userInfo)) {
            ++this.packageIndex;
            if(this.packageIndex < this.packageNames.size()) {
                String packageName = (String)this.packageNames.get(this.packageIndex);
                this.bindPackage(packageName);
            } else if(this.callback != null) {
                this.callback.onResult(null);
            }
        } else if(this.callback != null) {
            this.callback.onResult(userInfo);
        }



    }

   public static Messenger setMessenger(UserInfoTask userInfoTask, Messenger messenger) {
        userInfoTask.serviceMessenger = messenger;
        return messenger;
    }   public static void sendRequestFor(UserInfoTask userInfoTask) {
        userInfoTask.sendRequest();
    }   public static UserInfoTask.ServiceHandler getHandler(UserInfoTask userInfoTask) {
        return userInfoTask.handler;
    }   public static void handleResultFor(UserInfoTask userInfoTask, String userInfo) {
        userInfoTask.handleResult(userInfo);
    }
}
