/*
 * Reads the active network through ConnectivityManager; both checks and getConnectType get it from
 * activeNetwork.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device network state.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        // The context must not be null here, because activeNetwork calls it unguarded;
        // getConnectType checks for null first.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected Wi-Fi network gives false; only a connected network of type TYPE_MOBILE
        // counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The Android type of the active network (ConnectivityManager.TYPE_*), -1 when there is none. */
    public static int getConnectType(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A missing ConnectivityManager reads as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
