/*
 * Collects observers into one list held by a lazily created instance that every caller of
 * getInstance shares. Registration ignores null and observers already in the list.
 */
package app.observer;

import android.os.Handler;
import android.os.Looper;

import ocr.translate.Logger2;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverRegistry {

    public List<Observer> observers = new CopyOnWriteArrayList<>();
    public static volatile ObserverRegistry instance;

    public ObserverRegistry() {
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new Handler(Looper.getMainLooper());
    }

    /**
     * Volatile lets the unlocked check see a complete instance, and the second check under the
     * lock stops two threads from each creating one.
     */
    public static ObserverRegistry getInstance() {
        if (instance == null) {
            synchronized (ObserverRegistry.class) {
                if (instance == null) {
                    instance = new ObserverRegistry();
                }
            }
        }
        return instance;
    }

    public interface Observer{};


    /**
     * Synchronized so the contains check and the add act as one step, and presence is judged by
     * equals.
     */
    public synchronized void registerObserver(Observer observer){
        if (observer != null && !observers.contains(observer)){
            Logger2.logDebug("registerObserver:" + observer);
            observers.add(observer);
        }
    }
}
