/*
 * Runs a foreground service that watches the system clipboard and, when copied text passes a chain
 * of filters, opens the crossing dictionary page with that text. initService schedules the start
 * after a delay kept in preferences. onCreate registers the service on the event bus, restores the
 * clipboard listener from saved settings and times the start, raising the stored delay when the
 * start was slow. Event-bus messages turn the listener on or off, set the Chinese-text filter and
 * ask for one copy to be skipped. Each clipboard change runs checkClipboardContent, which posts
 * the page launch to the main-thread handler.
 */
package com.evrovan.translator.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.evrovan.translator.crossing.CrossingDictActivity;

import app.util2.EventBusHelper;
import ocr.translate.Logger2;
import app.util2.StringUtils;
import app.util2.TextCleaner;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;
import app.guide2.GuideLoader;
import app.clipboard.ClipboardUtils;
import app.display.SystemUtils;
import app.core.feature.event.GuideDataEvent;
import app.model.StatusInfo;
import app.model.Toggle;
import app.stats2.UmengDataReporter;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslateService extends Service {
    private static final String TAG = "TranslateService";
    /**
     * Set by doInitService and read in onCreate to time the start; it stays 0 if doInitService
     * never ran in this process, so the measured duration becomes the full epoch time and exceeds
     * the slow-start limit.
     */
    private static long startTime;
    private static int NORMAL_DELAY_SECOND = 2;
    private static int POOR_DEVICE_DELAY_SECOND = 5;
    private GuideLoader mGuideHandler;
    private ClipboardManager.OnPrimaryClipChangedListener mChangedListener;
    /**
     * When true, copies that contain Chinese characters are dropped; loaded from COPY_ONLY_ENLISH
     * only when the listener is first built, then changed by code 2 events.
     */
    private boolean mNotChinese = false;
    /**
     * Cleared by a Toggle event; the next copy that passes the earlier filters only sets it back
     * to true and opens nothing, so exactly one copy is skipped.
     */
    private boolean mIsNeedCrossing = true;
    /**
     * Time of the last copy that reached step 10; copies rejected before that step leave it
     * unchanged.
     */
    private long mLastCopyTime = 0;
    /**
     * Main-looper handler created in onCreate; the delayed page launch and the delayed foreground
     * stop both run through it.
     */
    private Handler mHandler;

    private void stopForegroundNotification() {
        stopForeground(true);
    }

    /**
     * A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity; failures are only
     * logged.
     */
    private void startCrossingActivity(CharSequence text) {
        try {
            Intent mIntent = new Intent(this, CrossingDictActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("crossing_copy_text", text);
            mIntent.setAction("com.evrovan.translator.MagicCopy");
            mIntent.setType("text/plain");
            startActivity(mIntent);
        } catch (Exception e) {
            Log.e(TAG, "registerCopyEvent: start Activity fail " + e.getMessage());
        }
    }

    /**
     * The time is taken on entry, so the debounce compares the times of clipboard changes rather
     * than the times filtering ended.
     */
    private void checkClipboardContent(ClipboardManager clipboard) {
        long curTime = System.currentTimeMillis();

        try {
            // 1. Check clipboard content
            if (!clipboard.hasPrimaryClip()) {
                return;
            }

            ClipData primaryClip = clipboard.getPrimaryClip();
            if (null == primaryClip) {
                return;
            }

            // 2. Avoid inner copy
            boolean isLocalApp = SystemUtils.isCurrentActivityLocal(this);
            ClipDescription description = primaryClip.getDescription();
            if (null != description) {
                if (null != description.getLabel()) {
                    String tag = description.getLabel().toString();
                    // The clip is ignored while one of this app's activities is in front, or when
                    // its label equals the package name.
                    if (isLocalApp || (!TextUtils.isEmpty(tag) && tag.equals(getPackageName()))) {
                        return;
                    }
                } else if (isLocalApp) {
                    return;
                }
            }

            // 3. Use the first item
            ClipData.Item item = primaryClip.getItemAt(0);
            if (null == item) {
                return;
            }

            // 4. Get text
            CharSequence text = item.getText();
            // If the plain text is empty, the HTML text is used instead and cleaned before the
            // later checks.
            if (TextUtils.isEmpty(text)) {
                text = item.getHtmlText();
                if (!TextUtils.isEmpty(text)) {
                    text = TextCleaner.cleanText(text.toString(), true);
                }
            }

            //5.  Check copy text empty
            if (TextUtils.isEmpty(text)) {
                return;
            }

            // 6. Check numeric
            if (isNumeric(text)) {
                return;
            }

            // 7. Check blank text
            if (ClipboardUtils.isBlank(text.toString())) {
                return;
            }

            // 8. Copy interval
            if ((curTime - mLastCopyTime) <= 500) {
                return;
            }

            // 9. Only en to zh
            if (mNotChinese && StringUtils.containsChinese(text.toString())) {
                return;
            }

            // 10. Record copy time, skip once when the crossing page is not needed
            mLastCopyTime = curTime;
            if (!mIsNeedCrossing) {
                mIsNeedCrossing = true;
                return;
            }
            // 11. Copy content should less than 1000
            if (text.length() > 1000) {
                return;
            }
            if (text.toString().contains("://")){
                return;
            }
            // 12. Show Crossing Activity
            final CharSequence finalText = text;
            // The launch waits 300 ms on the main handler; finalText exists because the lambda can
            // capture only an effectively final variable.
            mHandler.postDelayed(() -> {
                startCrossingActivity(finalText);
            },300);

        } catch (Exception e) {
            Log.e(TAG, "registerCopyEvent: " + e.getMessage());
        }
    }

    /**
     * Waits delaySecond * 1000 ms before starting the service, for example 2000 ms by default or
     * 5000 ms after a slow start was stored.
     */
    public static void initService(final Context context) {
        int delaySecond =  PreferenceManager.getInstance().getInt("start_service_delay_second", NORMAL_DELAY_SECOND);
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                doInitService(context);
            }
        }, delaySecond * 1000);
        String format = "Service delaySecond: " + delaySecond;
    }

    private static void doInitService(Context context) {
        Intent service = new Intent(context, TranslateService.class);
        ContextCompat.startForegroundService(context, service);
        startTime = System.currentTimeMillis();
        Logger2.logDebugWithTag(TAG, "Service startForegroundService: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        innerStartForeground();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * POSTING runs this on the poster's thread. Code 1 adds or removes the clipboard listener and
     * code 2 sets the Chinese filter; null and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void changeCrossingState(StatusInfo info) {
        if (info == null) {
            return;
        }

        switch (info.code) {
            case 1:
                if (info.enabled) {
                    registerCopyEvent();
                } else {
                    removeCopyEvent();
                }
                break;
            case 2:
                mNotChinese = info.enabled;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGuideData(GuideDataEvent event) {
        mGuideHandler.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needCrossingPage(Toggle toggle) {
        mIsNeedCrossing = toggle.enabled;
    }

    @Override
    public void onCreate() {
        long curr = System.currentTimeMillis();
        long duration = curr - startTime;
        // The finally block runs innerStartForeground even if setup throws, because a service
        // started with startForegroundService must enter the foreground soon after it starts.
        try {
            EventBusHelper.register(this);
            super.onCreate();
            mHandler = new Handler(getMainLooper());
            // 1. 初始化引导页
            mGuideHandler = new GuideLoader();

            //2. 复制内容跳转, 兼容copy_need_translate
            if (PreferenceManager.getInstance().getBoolean("COPY_NEED_TRANSLATE_V2", false)) {
                registerCopyEvent();
            } else if (PreferenceManager.getInstance().getBoolean("COPY_NEED_TRANSLATE", false)) {
                PreferenceManager.getInstance().putBoolean("COPY_NEED_TRANSLATE_V2", true);
                PreferenceManager.getInstance().putBoolean("COPY_NEED_TRANSLATE", false);
                registerCopyEvent();
            }
        } finally {
            // 3. 启动前台服务
            innerStartForeground();

            // 4. 启动过慢时上报并延长启动延迟
            if (duration > 4500) {
                // A start slower than 4.5 s is reported, and the stored delay becomes 5 seconds
                // for later initService calls.
                UmengDataReporter.INSTANCE.reportServiceForeground();
                PreferenceManager.getInstance().putInt("start_service_delay_second", POOR_DEVICE_DELAY_SECOND);
            }
        }
        String format = "Service Duration: " + duration;
    }


    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        removeCopyEvent();
        super.onDestroy();
        stopForeground(true);
    }

    private boolean isNumeric(CharSequence text) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(text).matches();
    }

    private void innerStartForeground() {
        // Below Android O no channel is created and no foreground notification is posted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String packageName = getPackageName();

            NotificationChannel channel = new NotificationChannel(packageName,
                    "系统通知", NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != manager) {
                manager.createNotificationChannel(channel);

            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, packageName);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            // Each call, including the one from every onStartCommand, posts its own stop six
            // seconds later, which removes the notification and leaves the foreground state.
            startForeground(1, notification);
            Logger2.logDebugWithTag(TAG, "Service startForeground notification");
            mHandler.postDelayed(() -> {
                stopForegroundNotification();
            }, 6000);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The listener is created once and reused, so removeCopyEvent can detach the same instance;
     * the Chinese filter is read from preferences only at that first creation.
     */
    public void registerCopyEvent() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (null == clipboard) {
            return;
        }
        if (null == mChangedListener) {
            mNotChinese = PreferenceManager.getInstance().getBoolean("COPY_ONLY_ENLISH", true);
            mChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    checkClipboardContent(clipboard);
                }
            };
        }

        clipboard.addPrimaryClipChangedListener(mChangedListener);
    }

    /**
     * The listener object is kept after removal, so registering again reuses it without reloading
     * COPY_ONLY_ENLISH.
     */
    public void removeCopyEvent() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (null != clipboard && null != mChangedListener) {
            clipboard.removePrimaryClipChangedListener(mChangedListener);
        }
    }
}
