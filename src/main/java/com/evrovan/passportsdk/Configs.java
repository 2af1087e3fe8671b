/*
 * Holds process-wide static switches for the passport SDK. Builder collects settings, and init
 * copies them into these statics and into DeviceConfigs. A static initializer applies the plus log
 * level when the class is first loaded; load has an empty body, so calling it only forces that
 * loading. openSdkLog turns on verbose logging for the passport logger and three third-party SDKs,
 * each in its own try block so one failing SDK does not stop the rest.
 */
package com.evrovan.passportsdk;

import android.content.Context;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.plus.DeviceConfigs;
import com.evrovan.plus.util.LogUtils;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

public class Configs {
    public static boolean SOGOU_PLUS_ABLE = true;
    public static boolean SOGOU_PLUS_LOG_ABLE = true;
    public static boolean SOGOU_MULTILINGUAL_ABLE = false;
    /**
     * 沉浸式开关
     */
    public static boolean immersionBarAble = true;


    public static final int PASSPORT_LOG_LEVEL = 4;

    /**
     * 加密开关
     */
    private static boolean encrypt = true;

    /**
     * The builder's fields are public and are only applied when init is called; setting them alone
     * changes nothing.
     */
    public static class Builder {
        public boolean usePlus = true;
        public boolean plusLogAble = false;
        /**
         * The Builder defaults differ from the static defaults: plusLogAble is false here but
         * SOGOU_PLUS_LOG_ABLE starts true.
         */
        public boolean isEncrypt = true;
        public boolean multilingual = false;
        public boolean isImmersionBarAble = true;

        // Device info switches passed to DeviceConfigs
        public boolean enableOAID = true;
        public boolean enableIMEI = true;
        public boolean enableIMSI = true;
        public boolean enableAndroidId = true;
        public boolean enableMAC = true;
        public boolean enableCid = true;
        public boolean enableBrand = true;

        public Builder setUsePlus(boolean usePlus) {
            this.usePlus = usePlus;
            return this;
        }

        public Builder setPlusLogAble(boolean logAble) {
            this.plusLogAble = logAble;
            return this;
        }

        public Builder setEncrypt(boolean isEncrypt) {
            this.isEncrypt = isEncrypt;
            return this;
        }

        public Builder setMultilingual(boolean multilingual) {
            this.multilingual = multilingual;
            return this;
        }

        public Builder setImmersionBarAble(boolean isAble) {
            this.isImmersionBarAble = isAble;
            return this;
        }

        public Builder enableOAID(boolean enable) {
            this.enableOAID = enable;
            return this;
        }

        public Builder enableIMEI(boolean enable) {
            this.enableIMEI = enable;
            return this;
        }

        public Builder enableIMSI(boolean enable) {
            this.enableIMSI = enable;
            return this;
        }

        public Builder enableAndroidId(boolean enable) {
            this.enableAndroidId = enable;
            return this;
        }

        public Builder enableMAC(boolean enable) {
            this.enableMAC = enable;
            return this;
        }

        public Builder enableCid(boolean enable) {
            this.enableCid = enable;
            return this;
        }

        public Builder enableBrand(boolean enable) {
            this.enableBrand = enable;
            return this;
        }

        /**
         * The statics are written first, so applyPlusLogLevel at the end sees the new log flag.
         * For example, init with default settings sets SOGOU_PLUS_LOG_ABLE to false and then sets
         * the plus log level to 10.
         */
        public void init(Context context) {
            Configs.setEncrypt(isEncrypt);
            Configs.SOGOU_PLUS_ABLE = usePlus;
            Configs.SOGOU_PLUS_LOG_ABLE = plusLogAble;
            Configs.SOGOU_MULTILINGUAL_ABLE = multilingual;
            Configs.immersionBarAble = isImmersionBarAble;
            DeviceConfigs.get()
                .setAttr(enableOAID, enableIMEI, enableIMSI, enableAndroidId, enableMAC, enableCid, enableBrand);
            applyPlusLogLevel();
        }
    }

    static {
        // With the static default of true, this changes nothing at class load unless the field was
        // already set to false.
        applyPlusLogLevel();
    }

    /**
     * 加密开关
     */
    public static boolean setEncrypt(boolean enc) {
        encrypt = enc;
        return encrypt;
    }

    public static boolean isEncrypt() {
        return encrypt;
    }

    public static final void load() {
        // only static block
    }

    /**
     * 打开第三方的LOG开关
     */
    public final static void openSdkLog(final Context context) {
        // Both loggers are set to level 0 here.
        LogUtils.setLevel(0);
        Logger.setLogLevel(0);

        // Catching Throwable also absorbs errors such as a missing SDK class, so each third-party
        // call is attempted on its own.
        try {
            AuthnHelper.setDebugMode(true);
        } catch (Throwable e) {
        }

        try {
            UniAccountHelper.getInstance().setLogEnable(true);
        } catch (Throwable e) {
        }

        try {
            WBAPIFactory.createWBAPI(context).setLoggerEnable(true);
        } catch (Throwable e) {
        }
    }

    /**
     * It only ever raises the level; when logging is enabled it leaves whatever level was set
     * before.
     */
    private final static void applyPlusLogLevel() {
        if (!SOGOU_PLUS_LOG_ABLE) {
            LogUtils.setLevel(10);
        }
    }
}
