/*
 * Holds one process-wide set of seven switches, one for each kind of device id, all on until
 * setAttr is called. The fields are volatile, so a read on any thread sees the latest write to
 * that field. setAttr writes the seven fields one after another, not as a single unit.
 */
package com.evrovan.plus;

/**
 * Which device ids the plus reporting may read. The last setAttr call wins.
 */
public final class DeviceConfigs {

    private static final DeviceConfigs INSTANCE = new DeviceConfigs();

    private volatile boolean enableOAID = true;
    private volatile boolean enableIMEI = true;
    private volatile boolean enableIMSI = true;
    private volatile boolean enableAndroidId = true;
    private volatile boolean enableMAC = true;
    private volatile boolean enableCid = true;
    private volatile boolean enableBuildModel = true;

    private DeviceConfigs() {
    }

    public static DeviceConfigs get() {
        return INSTANCE;
    }

    /**
     * Every switch is replaced on each call; no method changes just one.
     */
    public void setAttr(boolean oaid, boolean imei, boolean imsi, boolean androidId, boolean mac,
                        boolean cid, boolean buildModel) {
        this.enableOAID = oaid;
        this.enableIMEI = imei;
        this.enableIMSI = imsi;
        this.enableAndroidId = androidId;
        this.enableMAC = mac;
        this.enableCid = cid;
        this.enableBuildModel = buildModel;
    }

    public boolean isEnableOAID() {
        return enableOAID;
    }

    public boolean isEnableIMEI() {
        return enableIMEI;
    }

    public boolean isEnableIMSI() {
        return enableIMSI;
    }

    public boolean isEnableAndroidId() {
        return enableAndroidId;
    }

    public boolean isEnableMAC() {
        return enableMAC;
    }

    public boolean isEnableCid() {
        return enableCid;
    }

    public boolean isEnableBuildModel() {
        return enableBuildModel;
    }
}
