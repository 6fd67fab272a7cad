/*
 * Serializable, mutable record of one distributed device: its type, name, id, online flag,
 * connection status, two PC mount paths and a self id. Every field is public and also has a getter
 * and setter, so callers can change state either way, and nothing is validated. Besides the
 * accessors, the only behaviour is copying type and name into a caller's reporting map.
 */
package com.huawei.hidisk.common.model.distributed;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class BaseDistributedDeviceBean implements Serializable {
    public static final String ONCE_CONNECT = "1";
    public static final String ALWAYS_CONNECT = "2";
    /**
     * Kept fixed at 1L so instances serialized earlier can still be read; changing it makes those
     * stored forms fail to deserialize.
     */
    public static final long serialVersionUID = 1L;
    public String deviceType;
    public String deviceName;
    public String deviceId;
    public boolean isOnline;
    public String connectedStatus;
    public String pcMountRootPath;
    public String pcMountPath;
    public String selfId;

    public String getPcMountPath() {
        return pcMountPath;
    }

    public void setPcMountPath(String pcMountPath) {
        this.pcMountPath = pcMountPath;
    }

    public String getPcMountRootPath() {
        return pcMountRootPath;
    }

    public void setPcMountRootPath(String pcMountRootPath) {
        this.pcMountRootPath = pcMountRootPath;
    }

    public BaseDistributedDeviceBean() {
        // do nothing
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getConnectedStatus() {
        return connectedStatus;
    }

    public void setConnectedStatus(String connectedStatus) {
        this.connectedStatus = connectedStatus;
    }

    /**
     * Writes deviceType and deviceName into the caller's map under fixed keys, replacing any
     * earlier values for those keys. Null values are stored as null, and a null map throws
     * NullPointerException. LinkedHashMap keeps these two entries in insertion order after
     * whatever the caller added first.
     */
    public void addReportBIMap(LinkedHashMap<String, String> maps) {
        maps.put("distributedDeviceType", deviceType);
        maps.put("distributedDeviceName", deviceName);
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }
}
