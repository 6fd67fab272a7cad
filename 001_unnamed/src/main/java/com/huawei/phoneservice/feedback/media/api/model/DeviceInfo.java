/*
 * Serializable holder for a device's model, OS version and ROM version, plus an index and an
 * integer type. The three string getters return "unknown" when their field is null, so they never
 * hand back null. The public fields can still be read directly and may be null. The index starts
 * at -2 until setIndex is called.
 */
package com.huawei.phoneservice.feedback.media.api.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    public static final long serialVersionUID = 830616963410733403L;

    public String deviceModel;
    public String osVersion;
    public String romVersion;

    public long index = -2L;
    public int type;


    public void setType(int type) {
        this.type = type;
    }



    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion == null ? "unknown" : osVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getRomVersion() {
        return romVersion == null ? "unknown" : romVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel == null ? "unknown" : deviceModel;
    }

    public int getType() {
        return type;
    }
}
