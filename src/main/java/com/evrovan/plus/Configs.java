package com.evrovan.plus;

public final class Configs {
    /**
     * Each setter assigns one field and returns this. The fields are also public, so they can be
     * set directly before build().
     */
    public static class Builder {
        /**
         * Defaults: isInputApp, collectActivity, useHttps and qimeiAble start false; the other
         * boolean flags start true.
         */
        public boolean zipAble = true;
        public boolean isEncrypt = true;
        public boolean work = true;
        public boolean isInputApp = false;
        public boolean collectActivity = false;
        /**
         * Copied unchanged into Configs.sessionTimeout; no unit or range is checked here.
         */
        public int sessionTimeout = 30;
        public boolean collectException = true;
        /**
         * Not validated; any long value, including a negative one, is copied as is.
         */
        public long initDelay = 0;
        public boolean useHttps = false;
        /**
         * appId, channel and qimeiAppVersion stay null unless set, and nothing here rejects null.
         */
        public String appId;
        public String channel;
        public boolean enableQimeiOAID = true;
        public boolean enableQimeiIMEI = true;
        public boolean enableQimeiIMSI = true;
        public boolean enableQimeiAndroidId = true;
        public boolean enableQimeiMAC = true;
        public boolean enableQimeiCid = true;
        public boolean enableQimeiProcessInfo = true;
        public boolean enableQimeiBuildModel = true;
        /**
         * These enablePlus* flags are only forwarded to DeviceConfigs in the Configs constructor
         * and are not kept on Configs.
         */
        public boolean enablePlusOAID = true;
        public boolean enablePlusIMEI = true;
        public boolean enablePlusIMSI = true;
        public boolean enablePlusAndroidId = true;
        public boolean enablePlusMAC = true;
        public boolean enablePlusCid = true;
        public boolean enablePlusBuildModel = true;
        public String qimeiAppVersion;
        public boolean qimeiAble = false;

        public Builder setWork(boolean work) {
            this.work = work;
            return this;
        }

        public Builder setIsInputApp(boolean isInputApp) {
            this.isInputApp = isInputApp;
            return this;
        }

        public Builder setCollectActivity(boolean collectActivity) {
            this.collectActivity = collectActivity;
            return this;
        }

        public Builder setZipAble(boolean zipAble) {
            this.zipAble = zipAble;
            return this;
        }

        public Builder setSessionTimeout(int sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCollectException(boolean collectException) {
            this.collectException = collectException;
            return this;
        }

        public Builder setInitDelay(long initDelay) {
            this.initDelay = initDelay;
            return this;
        }

        public Builder setUseHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder enableQimeiOAID(boolean isEnable) {
            this.enableQimeiOAID = isEnable;
            return this;
        }

        public Builder enableQimeiIMEI(boolean isEnable) {
            this.enableQimeiIMEI = isEnable;
            return this;
        }

        public Builder enableQimeiIMSI(boolean isEnable) {
            this.enableQimeiIMSI = isEnable;
            return this;
        }

        public Builder enableQimeiAndroidId(boolean isEnable) {
            this.enableQimeiAndroidId = isEnable;
            return this;
        }

        /**
         * Sets the enableQimeiMAC field.
         */
        public Builder enableQimeMAC(boolean isEnable) {
            this.enableQimeiMAC = isEnable;
            return this;
        }

        public Builder enableQimeiCid(boolean isEnable) {
            this.enableQimeiCid = isEnable;
            return this;
        }

        public Builder enableQimeiProcessInfo(boolean isEnable) {
            this.enableQimeiProcessInfo = isEnable;
            return this;
        }

        public Builder enableQimeiBuildModel(boolean isEnable) {
            this.enableQimeiBuildModel = isEnable;
            return this;
        }

        public Builder enablePlusOAID(boolean isEnable) {
            this.enablePlusOAID = isEnable;
            return this;
        }

        public Builder enablePlusIMEI(boolean isEnable) {
            this.enablePlusIMEI = isEnable;
            return this;
        }

        public Builder enablePlusIMSI(boolean isEnable) {
            this.enablePlusIMSI = isEnable;
            return this;
        }

        public Builder enablePlusAndroidId(boolean isEnable) {
            this.enablePlusAndroidId = isEnable;
            return this;
        }

        public Builder enablePlusMAC(boolean isEnable) {
            this.enablePlusMAC = isEnable;
            return this;
        }

        public Builder enablePlusCid(boolean isEnable) {
            this.enablePlusCid = isEnable;
            return this;
        }

        public Builder enablePlusBuildModel(boolean isEnable) {
            this.enablePlusBuildModel = isEnable;
            return this;
        }

        public Builder setQimeiAppVersion(String qimeiAppVersion) {
            this.qimeiAppVersion = qimeiAppVersion;
            return this;
        }

        public Builder setQimeiAble(boolean qimeiAble) {
            this.qimeiAble = qimeiAble;
            return this;
        }

        /**
         * Sets isEncrypt, which defaults to true.
         */
        public Builder setIsEncryptForTest(boolean isEncrypt) {
            this.isEncrypt = isEncrypt;
            return this;
        }

        /**
         * Every call constructs a new Configs, so DeviceConfigs.get().setAttr runs again with this
         * builder's current enablePlus* values.
         */
        public Configs build() {
            return new Configs(this);
        }
    }

    /**
     * The only constructor overwrites every field initializer below, so the Builder defaults are
     * what take effect; for example, sessionTimeout ends up 30 unless set, not 0.
     */
    public boolean work = true;
    public boolean isInputApp = false;
    public boolean collectActivity = false;
    public boolean zipAble;
    public boolean isEncrypt = true;
    public int sessionTimeout = 0;
    public String appId;
    public String channel;
    public boolean collectException = true;
    public long initDelay = 0;
    public boolean useHttps;
    public boolean enableQimeiOAID;
    public boolean enableQimeiIMEI;
    public boolean enableQimeiIMSI;
    public boolean enableQimeiAndroidId;
    public boolean enableQimeiMAC;
    public boolean enableQimeiCid;
    public boolean enableQimeiProcessInfo;
    public boolean enableQimeiBuildModel;
    public String qimeiAppVersion;
    public boolean qimeiAble;

    /**
     * A null builder throws NullPointerException on the first field read.
     */
    public Configs(Builder builder) {
        this.isEncrypt = builder.isEncrypt;
        this.work = builder.work;
        this.isInputApp = builder.isInputApp;
        this.collectActivity = builder.collectActivity;
        this.sessionTimeout = builder.sessionTimeout;
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.collectException = builder.collectException;
        this.initDelay = builder.initDelay;
        this.useHttps = builder.useHttps;
        this.zipAble = builder.zipAble;

        this.enableQimeiOAID = builder.enableQimeiOAID;
        this.enableQimeiIMEI = builder.enableQimeiIMEI;
        this.enableQimeiIMSI = builder.enableQimeiIMSI;
        this.enableQimeiAndroidId = builder.enableQimeiAndroidId;
        this.enableQimeiMAC = builder.enableQimeiMAC;
        this.enableQimeiCid = builder.enableQimeiCid;

        this.qimeiAppVersion = builder.qimeiAppVersion;
        this.enableQimeiProcessInfo = builder.enableQimeiProcessInfo;
        this.enableQimeiBuildModel = builder.enableQimeiBuildModel;

        // Passes seven flags to the shared DeviceConfigs instance in the order OAID, IMEI, IMSI,
        // AndroidId, MAC, Cid, BuildModel. Builder has no enablePlus flag for process info.
        DeviceConfigs.get().setAttr(builder.enablePlusOAID, builder.enablePlusIMEI, builder.enablePlusIMSI,
                builder.enablePlusAndroidId, builder.enablePlusMAC, builder.enablePlusCid, builder.enablePlusBuildModel);

        this.qimeiAble = builder.qimeiAble;
    }

    /**
     * The accessors return the public fields directly, so a field written after construction is
     * what they report.
     */
    public String getQimeiAppVersion() {
        return qimeiAppVersion;
    }

    public boolean isEnableQimeiAndroidId() {
        return enableQimeiAndroidId;
    }

    public boolean isEnableQimeiBuildModel() {
        return enableQimeiBuildModel;
    }

    public boolean isEnableQimeiCid() {
        return enableQimeiCid;
    }

    public boolean isEnableQimeiIMEI() {
        return enableQimeiIMEI;
    }

    public boolean isEnableQimeiIMSI() {
        return enableQimeiIMSI;
    }

    public boolean isEnableQimeiMAC() {
        return enableQimeiMAC;
    }

    public boolean isEnableQimeiOAID() {
        return enableQimeiOAID;
    }

    public boolean isEnableQimeiProcessInfo() {
        return enableQimeiProcessInfo;
    }

    /**
     * False only if setIsEncryptForTest(false) was called or the builder's field was set directly.
     */
    public boolean isEncrypt() {
        return isEncrypt;
    }

    public boolean isQimeiAble() {
        return qimeiAble;
    }

    /**
     * True unless setZipAble(false) was called or the builder's field was changed.
     */
    public boolean isZipAble() {
        return zipAble;
    }

}
