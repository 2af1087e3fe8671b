package com.evrovan.translator.utils;

/**
 * 防止多次点击的工具类
 */

public class ForbidOnClickUtils {

    private static long lastClickTime = 0;

    /**
     * 1秒内不能重复点击
     *
     * @return 是否可点击
     */
    public static boolean forbid2Click() {
        return forbid2Click(1000);
    }

    /**
     * @param startTime 开始时间
     * @param mode      间隔时间
     * @return 是否可继续点击
     */
    public static boolean forbid2Click(long startTime, long mode) {
        // Stateless. Returns true once more than mode milliseconds have passed since startTime.
        return System.currentTimeMillis() - startTime > mode;
    }

    /**
     * @param mode 时间间隔
     * @return 是否可点击
     */
    public static boolean forbid2Click(long mode) {
        long currentTime = System.currentTimeMillis();
        // Strictly greater, so a click exactly mode ms later is refused. Only an accepted click
        // resets the timer, and all callers share that timer.
        if (currentTime - lastClickTime > mode) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

}
