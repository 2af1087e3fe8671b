/*
 * Works out once whether the app runs as a 64-bit process on a 64-bit capable device, and caches
 * the answer in static fields. is64BitCpu checks the process first, then calls supports64BitAbi.
 */
package app.util4;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Process;
import android.util.Log;

public class CpuUtils {

  public static boolean checked;
  public static boolean is64Bit;
  public static boolean offlineTranslate;

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public synchronized static boolean is64BitCpu() {
    // Once checked is set, the cached answer comes back, even when it is false. Because checked is
    // set before the tests, a failed test is never repeated.
    if(checked){
      return is64Bit;
    }
    checked = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Process.is64Bit()) {
        Log.e("CpuUtils", "is not 64 bit process");
        return is64Bit;
      }
    }

    if (!supports64BitAbi()) {
      Log.e("CpuUtils", "cpu arc is not 64");
      return is64Bit;
    }
    is64Bit = true;
    return is64Bit;
  }

  public static boolean supports64BitAbi() {
    int API = Build.VERSION.SDK_INT;
    boolean isSupport64 = false;

    if (API < Build.VERSION_CODES.LOLLIPOP) {
      String arch = Build.CPU_ABI2;

      isSupport64 = arch.contains("arm64");
    } else {
      String[] sixtyFourBitABIs = Build.SUPPORTED_64_BIT_ABIS; //返回当前设备的 64 位 ABI 列表
      // Any non-empty 64-bit ABI list counts as support.
      isSupport64 = sixtyFourBitABIs.length > 0;
    }

    return isSupport64;
  }
}
