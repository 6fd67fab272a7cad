/*
 * Contract for a recoverable backup item: its backup id, device identity and type, end time, size,
 * terminal type and whether it is current. Each property is a getter and setter pair that
 * implementers must provide.
 */
package com.huawei.android.hicloud.cbs.bean;

public interface CBRecoveryItemBase {
    String getBackupId();

    String getDevDisplayName();

    String getDeviceID();

    String getDeviceName();

    int getDeviceType();

    long getEndTime();

    long getSize();

    String getTerminalType();

    boolean isCurrent();

    void setBackupId(String backupId);

    void setCurrent(boolean current);

    void setDevDisplayName(String devDisplayName);

    void setDeviceID(String deviceId);

    void setDeviceName(String deviceName);

    void setDeviceType(int deviceType);

    void setEndTime(long endTime);

    void setSize(long size);

    void setTerminalType(String terminalType);
}
