package unnamed;

import android.content.Context;

/**
 * The device's network connectivity as the HTTP layer reports it with a failed request.
 */
public class NetworkState {
    private static final NetworkState INSTANCE = new NetworkState();

    public static NetworkState getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        Context context = AppContext2.getContext();
        return context != null && NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public String toString() {
        Context context = AppContext2.getContext();
        return " [connected=" + isConnected() + ", type=" + NetworkUtils.getConnectType(context) + "] ";
    }
}
