/*
 * Application base class that, on VMs too old for native multidex, installs secondary dex files in
 * attachBaseContext. A stamp file holds the version code and the APK's last-modified time from the
 * last install, and when both still match, MultiDex.install runs at once. Otherwise, if the app's
 * package is on top and this is not the :dex process, a lock file is created, DexLoadingActivity
 * is started to install and delete it, and this process polls until the lock is gone, then
 * installs and saves the stamp. Subclasses put their start-up code in onCreate2, which the :dex
 * process skips.
 */
package com.evrovan.translator.app.multidex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.multidex.MultiDex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SogouMultiDexApplication extends Application {
    public static final boolean LOG = false;
    public static final String KEY_DEX_LOCKING_PATH = "dexlock_path";
    public static final String DEX_LOCKING_FILE = "dexlock";
    public static final String DEX_STAMP_FILE = "dexstamp";
    private static final boolean DEBUG_TING_YUN = false;
    private static final String TAG = "SogouDex";
    /**
     * Computed once from java.vm.version when the class loads; false means
     * handleMultiDexUnderLollipop runs on every attach.
     */
    private static final boolean IS_VM_MULTIDEX_CAPABLE =
            isVMMultidexCapable(System.getProperty("java.vm.version"));
    private static final int VM_WITH_MULTIDEX_VERSION_MAJOR = 2;
    private static final int VM_WITH_MULTIDEX_VERSION_MINOR = 1;
    private String mProcessName;

    @Nullable
    private static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
        if (null == procInfo) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procces : procInfo) {
            if (procces.pid == pid) {
                return procces.processName;
            }
        }
        return null;
    }

    /**
     * Returns the package of the top activity in the most recent task, or an empty string when no
     * task comes back.
     */
    private static String getTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity.getPackageName();
        }
        return "";
    }

    /**
     * Returns 0 when the package lookup fails, the same value a missing stamp gives.
     */
    public static int getVerCode(Context context) {
        int verCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    private void handleMultiDexUnderLollipop(Context context) {
        Pair<Integer, Long> stamp = readVerCodeAndLastModified(context);
        int savedVercode = stamp != null ? stamp.first : 0;
        long lastModified = stamp != null ? stamp.second : 0;
        int curVercode = getVerCode(context);

        long curLastModified = 0;
        File resourcePackage = new File(context.getPackageResourcePath());
        if (resourcePackage.exists()) {
            curLastModified = resourcePackage.lastModified();
        }
        // A missing or unreadable stamp reads as 0 and 0. Example: a saved version code of 41
        // against a current 42 means an install is needed, and so does an APK whose modified time
        // changed.
        boolean needToInstall = (savedVercode != curVercode || lastModified != curLastModified);
        // Set when the lock file cannot be created, so the dex is installed in this process
        boolean installHere = false;
        if (needToInstall) {
            String topActivity = getTopActivity(context);
            String pkgName = context.getPackageName();
            // When the app's package is not on top, the dex is installed here directly with no
            // loading screen.
            if (topActivity.equals(pkgName)) {
                // In the :dex process nothing is installed here; the loader activity does its own
                // install.
                if (!isDexProcess(context, mProcessName)) {
                    // 启动进行安装
                    File locking = new File(context.getFilesDir(), DEX_LOCKING_FILE);
                    // If the lock cannot be created, installHere makes this process install on its
                    // own instead of waiting.
                    if (!locking.exists()) {
                        try {
                            if (locking.createNewFile()) {
                                startDexProcess(context, locking.getAbsolutePath());
                            } else {
                                installHere = true;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            installHere = true;
                        }
                    } else {
                        // An existing lock means a loader was already started; only the process
                        // whose name equals the package starts it again, and other processes just
                        // wait.
                        if (context.getPackageName().equals(mProcessName)) {
                            startDexProcess(context, locking.getAbsolutePath());
                        }
                    }

                    // 等待安装完成
                    if (!installHere) {
                        // Once the loader has installed, the stamp is saved here too, so the next
                        // start finds no change.
                        waitForDexLoading(context);
                        // MultiDex.install patches the class loader of the calling process, so
                        // this process still installs after the wait.
                        multiDexInstall(context);
                        saveDexStamp(context);
                    } else {
                        multiDexInstall(context);
                        saveDexStamp(context);
                    }
                }
            } else {
                multiDexInstall(context);
                saveDexStamp(context);
            }
        } else {
            // 已经安装
            multiDexInstall(context);
        }
    }

    /**
     * True only for the process named as the package plus :dex; a null name gives false.
     */
    private static boolean isDexProcess(Context context, String processName) {
        return (context.getPackageName() + ":dex").equals(processName);
    }

    /**
     * The whole string must match major.minor with an optional third part. Example: 2.1.0 gives
     * major 2, minor 1 and true; 1.6.0 gives false, and so does null or any other format.
     */
    public static boolean isVMMultidexCapable(String versionString) {
        boolean isMultidexCapable = false;
        if (versionString != null) {
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    isMultidexCapable = major > VM_WITH_MULTIDEX_VERSION_MAJOR || major == VM_WITH_MULTIDEX_VERSION_MAJOR
                            && minor >= VM_WITH_MULTIDEX_VERSION_MINOR;
                } catch (NumberFormatException e) {
                }
            }
        }
        return isMultidexCapable;
    }

    public static void log(String logStr) {
        if (LOG) {
            System.out.println(TAG + " : " + logStr);
        }
    }

    private void multiDexInstall(Context context) {
        long start = System.currentTimeMillis();
        MultiDex.install(context);
        long cost = System.currentTimeMillis() - start;
    }

    @Nullable
    private static Pair<Integer, Long> readVerCodeAndLastModified(Context context) {
        File stampFile = new File(context.getFilesDir(), DEX_STAMP_FILE);
        if (!stampFile.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(stampFile));
            int vercode = in.readInt();
            long lastModified = in.readLong();
            Pair<Integer, Long> stamp = new Pair<>(vercode, lastModified);
            return stamp;
        } catch (Throwable io) {
            io.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable io) {
                    io.printStackTrace();
                }
            }
        }

        return null;
    }


    /**
     * Deletes and rewrites the stamp with the current version code and APK last-modified time;
     * failures are only printed.
     */
    public static void saveDexStamp(Context context) {
        DataOutputStream out = null;
        try {
            File sourceFile = new File(context.getPackageResourcePath());
            File stampFile = new File(context.getFilesDir(), DEX_STAMP_FILE);
            if (stampFile.exists()) {
                stampFile.delete();
            }
            stampFile.createNewFile();
            out = new DataOutputStream(new FileOutputStream(stampFile));
            int curVerCode = getVerCode(context);
            out.writeInt(curVerCode);
            out.writeLong(sourceFile.lastModified());
        } catch (Throwable io) {
            io.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the lock path goes
     * in the dexlock_path extra.
     */
    private void startDexProcess(Context context, String lockPath) {
        Intent intent = new Intent(context, DexLoadingActivity.class);
        intent.putExtra(KEY_DEX_LOCKING_PATH, lockPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Polls every 50 ms with no timeout, blocking the calling thread until the lock is deleted; an
     * interrupt is printed and polling goes on.
     */
    private static void waitForDexLoading(Context context) {
        File locking = new File(context.getFilesDir(), DEX_LOCKING_FILE);
        while (locking.exists()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // mProcessName must be set here, before handleMultiDexUnderLollipop and onCreate read it.
        mProcessName = getProcessName(base, android.os.Process.myPid());
        if (!IS_VM_MULTIDEX_CAPABLE) {
            handleMultiDexUnderLollipop(base);
        }
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        if (!isDexProcess(getApplicationContext(), mProcessName)) {
            onCreate2();
        }
    }

    public abstract void onCreate2();
}
