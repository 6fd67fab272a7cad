package unnamed;

import android.content.Context;

/**
 * A snapshot of the network state taken when a transfer fails with an IOException: a failure
 * while the network is down is reported as code 430, and toString goes into the detail.
 */
public class NetworkChecker {
    private final boolean available;

    private final int connectType;

    private NetworkChecker(boolean available, int connectType) {
        this.available = available;
        this.connectType = connectType;
    }

    public static NetworkChecker check() {
        Context context = AppContext2.getContext();
        if (context == null) {
            return new NetworkChecker(false, -1);
        }
        return new NetworkChecker(NetworkUtils.isNetworkAvailable(context), NetworkUtils.getConnectType(context));
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public String toString() {
        return "network available: " + available + ", type: " + connectType + "; ";
    }
}
