/*
 * Keeps one shared list of upgrade listeners, reached through getInstance, for download failure,
 * progress, update availability and install events. While dispatching is true, addListener and
 * removeListener queue changes in pendingAdditions and pendingRemovals instead of touching the
 * list, so a loop over the listeners is not disturbed. The constructor also registers
 * upgradeListener with ObserverRegistry.
 */
package com.evrovan.translator.upgrade;

import android.os.Handler;
import android.os.Looper;

import app.observer.ObserverRegistry;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ApkDispatcher {

    public static ApkDispatcher instance;

    public boolean dispatching;//防止在for循环中同时删除数据
    public List<UpdateListener> pendingRemovals;
    public List<UpdateListener> pendingAdditions;
    private final List<UpdateListener> listenerList = new ArrayList<>(5);
    /**
     * The weak reference points at listenerList, which this object also holds strongly, so get()
     * keeps returning the list for as long as the dispatcher exists.
     */
    public final WeakReference<List<UpdateListener>> listeners = new WeakReference<>(listenerList);

    public ApkDispatcher() {
        new Handler(Looper.getMainLooper());
        pendingRemovals = new ArrayList<>(5);
        pendingAdditions = new ArrayList<>(5);
        // Field initialisers run before the constructor body, so upgradeListener is already set
        // when it is registered here.
        ObserverRegistry.getInstance().registerObserver(upgradeListener);
    }

    public static ApkDispatcher getInstance() {
        if (instance == null) {
            instance = new ApkDispatcher();
        }
        return instance;
    }

    public void addListener(UpdateListener listener) {
        List<UpdateListener> ref = listeners.get();
        // A listener already in the list is ignored, so adding the same one twice leaves a single
        // entry; the pending additions are not checked for duplicates.
        if (ref != null && !ref.contains(listener)) {
            if (dispatching) {
                pendingAdditions.add(listener);
            } else {
                ref.add(listener);
            }
        }
    }

    public void removeListener(UpdateListener listener) {
        List<UpdateListener> listeners = this.listeners.get();
        if (listeners != null) {
            if (dispatching) {
                pendingRemovals.add(listener);
            } else {
                listeners.remove(listener);
            }
        }
    }


    public interface UpdateListener {
        void onDownLoadFail();

        void onProgress(long progress, long total);

        void onUpdate(boolean update);

        void onInstall(File file, boolean downFile);
    }

    //升级消息的观察者
    public ObserverRegistry.Observer upgradeListener = new ObserverRegistry.Observer() {
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateStatus {

    }

}
