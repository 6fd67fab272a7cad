package unnamed;

import com.huawei.hidisk.common.R;

/**
 * Text of the paste progress dialog while a cloud file is being downloaded first (code 58).
 */
public final class ErrorCode2 {
    public static final int progressTitle = R.string.downloading;

    /** Shown in place of the file name while a download waits for the network. */
    public static final int NO_NETWORK = R.string.network_anomaly_wlan;

    private ErrorCode2() {
    }
}
