/*
 * Client side of the translation service. connect builds an explicit intent for the service class
 * in this app's package and binds with BIND_AUTO_CREATE. When the binder arrives, it is wrapped
 * with asInterface and watched for death. A new thread then loads the stored models and sets the
 * language pair, after which isAvailable turns true and translate and switchLanguage start calling
 * through. disconnect releases the remote engine, unbinds and unlinks the death watch.
 */
package app.translate.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.evrovan.translate.service.TranslateModel;

import ocr.translate.Logger2;
import ocr.translate.TranslateContract;

import translate.model.source.TranslateModelRepository;

import java.util.Arrays;
import java.util.List;

public class TranslateConnection implements IBinder.DeathRecipient {
    public final TranslateCallback callback;
    public Context context;
    /**
     * True only while this object is registered as the binder's death recipient; read and written
     * under lock so that disconnect unlinks at most once.
     */
    public boolean bound;

    public ITranslateService service;
    public volatile boolean connected;
    public Intent serviceIntent;
    public TranslateContract session;
    public ServiceConnection serviceConnection;
    /**
     * Set by loadModels once models are sent and the pair is set; cleared by disconnect.
     */
    public volatile boolean ready;
    public IBinder binder;
    public String fromLanguage = "zh-CHS";
    public String toLanguage = "en";
    public final Object lock = new Object();

    public interface ResultCallback {
        void onResult(boolean result);
    }

    public TranslateConnection(TranslateCallback callback) {
        this.callback = callback;

        if (this.session == null) {
            this.session = new TranslateContract();
        }
    }

    @Override
    public void binderDied() {
        connected = false;
        service = null;
        Logger2.logTrace("CameraTranslateActivity", "Translate service binderDied ");
    }

    /**
     * Uses the intent and ServiceConnection built in connect, so it must run after connect; a null
     * context does nothing.
     */
    public void bindService(Context context) {
        if (context != null) {
            Logger2.logTrace("CameraTranslateActivity", "Bind service");
            context.bindService(
                serviceIntent,
                serviceConnection,
                Context.BIND_AUTO_CREATE);
        }
    }

    public void connect(Context context) {
        this.context = context;

        // An explicit component in the app's own package, so the binding reaches that service
        // class inside this app.
        this.serviceIntent = new Intent();
        this.serviceIntent.setClassName(context.getPackageName(),
            "com.evrovan.translate.service.TranslateService");
        this.serviceIntent.setAction("com.evrovan.translate");

        this.serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
                Logger2.logTrace("CameraTranslateActivity", "connect translate service");
                connected = true;
                service = ITranslateService.Stub.asInterface(serviceBinder);
                binder = serviceBinder;
                try {
                    synchronized (lock) {
                        // linkToDeath throws RemoteException if the binder is already dead; then
                        // bound stays false and disconnect skips unlinking.
                        serviceBinder.linkToDeath(TranslateConnection.this, 0);
                        bound = true;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger2.logError("CameraTranslateActivity",
                        "onServiceConnected failed : " + e.getMessage());
                }

                // Models load on a new thread, so this callback returns without waiting for them.
                preloadModels();
                callback.showMessage("ConnectService Thread: " + Thread.currentThread().getName());
                StringBuilder sb = new StringBuilder();
                sb.append("TranslateVersion: ");
                try {
                    int[] version = service.getVersion();
                    sb.append(Arrays.toString(version));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger2.logTrace("CameraTranslateActivity", "disconnect translate service");
                // Runs when the service process goes away; the binding itself stays registered, so
                // the framework can deliver onServiceConnected again after a restart.
                connected = false;
                service = null;
                callback.showMessage("DisConnectService Thread: " + Thread.currentThread().getName());
                resetState();
            }
        };
        bindService(context);
    }

    public boolean isAvailable() {
        // All three must hold: a live connection, a non-null proxy, and models loaded by
        // loadModels.
        return connected && ready && service != null;
    }

    /**
     * Uses the current fromLanguage and toLanguage and passes no callback, so the load result is
     * not reported.
     */
    public void preloadModels() {
        new Thread() {
            @Override
            public void run() {
                loadModels(fromLanguage, toLanguage, null);
            }
        }.start();
    }

    public void disconnect(Context context) {
        // ready is cleared first, so translate calls refuse to run before the remote engine is
        // released.
        ready = false;
        ITranslateService currentService = service;
        if (currentService != null) {
            try {
                currentService.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        unbindService(context);
        // Unlinks only after a successful link, so a repeat disconnect or a failed link never
        // calls unlinkToDeath.
        synchronized (lock) {
            if (binder != null && bound) {
                binder.unlinkToDeath(this, 0);
                bound = false;
            }
        }
    }

    public void resetState() {

    }

    public void setLanguageType(String fromLanguage, String toLanguage) {
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        // The callback gets the two codes run together; zh-CHS and en give zh-CHSen.
        callback.setTranslateTypeText(this.fromLanguage + this.toLanguage);
    }

    /**
     * Reads the service's previous pair for the trace log, then sets the new pair remotely and
     * locally. Returns true once these calls finish without RemoteException. Returns false when
     * the service is unavailable or a call throws. The duration is logged on every path.
     */
    public boolean switchLanguage(String from, String to) {
        if (!isAvailable()) {
            return false;
        }
        long start = System.currentTimeMillis();
        try {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("preFromType: ");
                String fromLanguage = service.getFromLanguage();
                sb.append(fromLanguage);
                sb.append("; PreTo: ");
                String toLanguage = service.getToLanguage();
                sb.append(toLanguage);
                Logger2.logTrace("CameraTranslateActivity", sb.toString());
                service.setLanguages(from, to);
                setLanguageType(from, to);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } finally {

            Logger2.logTrace("CameraTranslateActivity",
                "switch Translate Duration: " + (System.currentTimeMillis() - start));
        }
        return false;
    }

    /**
     * Translates with the locally stored pair and returns null when the service is unavailable or
     * the call fails, after showing a message. On RemoteException it asks the service for its
     * certificate status to choose between two messages. If that second call also fails, the
     * generic message is shown.
     */
    public String[] translate(String[] lines) {
        String[] outLines;
        if (!isAvailable()) {
            callback.showMessage("No connect");
            return null;
        }

        long start = System.currentTimeMillis();
        try {
            outLines = service.translate(fromLanguage, toLanguage, lines);
        } catch (RemoteException e) {
            e.printStackTrace();
            try {
                if (service.isCertExpired()) {
                    callback.showMessage("证书过期");
                } else {
                    callback.showMessage("Translate remote error");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                callback.showMessage("Translate remote error");
            }
            outLines = null;
        } catch (Exception e3) {
            e3.printStackTrace();
            callback.showMessage("Translate remote error");
            outLines = null;
        } finally {
            Logger2.logTrace("CameraTranslateActivity",
                "IPC Translate Time: " + (System.currentTimeMillis() - start));
        }
        return outLines;
    }

    public void unbindService(Context context) {
        if (context != null) {
            Logger2.logTrace("CameraTranslateActivity", "UnBind service");
            context.unbindService(serviceConnection);
        }
    }

    /**
     * Reads models from the repository with the context saved by connect, sends them to the
     * service, then sets the pair. ready becomes true once both calls return, even if the service
     * reported the load as false, and resultCallback gets that load result. With no models, ready
     * is left unchanged and the callback gets false.
     */
    public void loadModels(String from, String to, ResultCallback resultCallback) {
        List<TranslateModel> models =
            TranslateModelRepository.getInstance().loadModels(context);
        if (models != null && !models.isEmpty()) {
            try {
                boolean isLoaded = service.loadModels(models);
                service.setLanguages(from, to);
                ready = true;
                if (resultCallback != null) {
                    resultCallback.onResult(isLoaded);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
            }
        } else if (resultCallback != null) {
            resultCallback.onResult(false);
        }
    }
}
