package unnamed;

import android.content.Context;

/**
 * Whether a cloud download may use the current network, after the network setting
 * (CommonUtil.NetworkSetting: 273 asks before any transfer on mobile data, 274 only from
 * 100 MB, 275 never asks) and the item's own mobile-data choice (1 allowed, 2 refused).
 */
public final class NetworkPolicy {
    private static final long PROMPT_SIZE = 104857600L;

    private NetworkPolicy() {
    }

    /** Whether a transfer of this many bytes on mobile data needs the user's consent first. */
    public static boolean needPromptForSize(long size) {
        Context context = AppContext2.getContext();
        if (!CommonUtil.isNetworkConnected(context) || CommonUtil.isWifiConnected(context)) {
            return false;
        }
        int type = CommonUtil.NetworkSetting.getNetworkType();
        return (type == 273 && size > 0L) || (type == 274 && size >= PROMPT_SIZE);
    }

    public static boolean canDownload(boolean manual, long size, int mobileChoice) {
        Context context = AppContext2.getContext();
        if (!CommonUtil.isNetworkConnected(context)) {
            return false;
        }
        if (CommonUtil.isWifiConnected(context) || mobileChoice == 1) {
            return true;
        }
        if (mobileChoice == 2) {
            return false;
        }
        if (!manual && !CommonUtil.NetworkSetting.isAutoNetwork()) {
            return false;
        }
        return !needPromptForSize(size);
    }
}
