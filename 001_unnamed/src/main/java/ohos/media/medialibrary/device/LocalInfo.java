package ohos.media.medialibrary.device;

/**
 * Every field starts as an empty string, so getters return null only after a setter stores null.
 */
public class LocalInfo {
    public String mDeviceId = "";

    public String mDeviceName = "";

    public String mSelfId = "";

    public String mDeviceType = "";

    public LocalInfo() {
    }

    /**
     * get device id
     *
     * @return the deviceid string.
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * get device name
     *
     * @return the devicename string.
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * get device type
     *
     * @return the devicetype string.
     */
    public String getDeviceType() {
        return mDeviceType;
    }

    /**
     * get self id
     *
     * @return the selfid string.
     */
    public String getSelfId() {
        return mSelfId;
    }

    /**
     * Stores the value as given; null is not replaced by the empty default.
     */
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }
    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }
    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }
    public void setSelfId(String selfId) {
        this.mSelfId = selfId;
    }
}
