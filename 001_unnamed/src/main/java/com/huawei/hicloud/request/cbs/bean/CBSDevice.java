/*
 * Describes one device with five string fields and an int deviceType. Each is exposed both as a
 * public field and through a getter and setter pair.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSDevice
{
    public String aliasName;

    public String devDisplayName;

    public String deviceCategory;

    public String deviceId;

    /**
     * Held as an int, unlike the string-typed category and terminal type fields.
     */
    public int deviceType;

    public String terminalType;

    public String getAliasName()
    {
        return aliasName;
    }

    public String getDevDisplayName()
    {
        return devDisplayName;
    }

    public String getDeviceCategory()
    {
        return deviceCategory;
    }

    /**
     * The accessor pair uses the spelling DeviceID while the field is deviceId. Code reading
     * JavaBeans properties and code reading fields therefore see different names.
     */
    public String getDeviceID()
    {
        return deviceId;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public String getTerminalType()
    {
        return terminalType;
    }

    public void setAliasName(String aliasName)
    {
        this.aliasName = aliasName;
    }

    public void setDevDisplayName(String devDisplayName)
    {
        this.devDisplayName = devDisplayName;
    }

    public void setDeviceCategory(String deviceCategory)
    {
        this.deviceCategory = deviceCategory;
    }

    public void setDeviceID(String deviceID)
    {
        this.deviceId = deviceID;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setTerminalType(String terminalType)
    {
        this.terminalType = terminalType;
    }
}
