package unnamed;

import com.huawei.hidisk.cloud.R;

/**
 * The download toasts' texts.
 */
public final class TipStrings {
    /** A manual download that the network setting keeps from mobile data. */
    public static final int networkNotAllowed = R.string.network_anomaly_wlan;

    /** Automatic downloads wait for WLAN. */
    public static final int autoNetworkNotAllowed = R.string.wlan_disconnect;

    public static final int waitingForNetwork = R.string.hidisk_cloud_disk_waiting_network;

    private TipStrings() {
    }
}
