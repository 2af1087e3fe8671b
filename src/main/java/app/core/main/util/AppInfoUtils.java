package app.core.main.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.evrovan.translator.utils.ProcessUtils;

public class AppInfoUtils {
    /**
     * The name of the process this code runs in, or null when the process list doesn't have it.
     */
    public static String getProcName(Context context) {
        return ProcessUtils.getProcessName(context, Process.myPid());
    }

    /**
     * The installed versionCode, or 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
