package ohos.media.medialibrary.device;

/**
 * A remote device that this device's media library is joined with (stand-in for the ohos media
 * library: no device is ever joined, so the library hands out none).
 */
public class PeerInfo {
    public String mDeviceId = "";

    public String mDeviceName = "";
}
