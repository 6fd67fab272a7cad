package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The kind of the active network: 0 none, 4 Wi-Fi (or Ethernet), 1 any other (mobile) network.
 * QuickAccessUploadUtil.isNetworkUsable tells Wi-Fi from mobile data by it.
 */
public final class NetworkTypeUtil {
    private NetworkTypeUtil() {
    }

    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        NetworkCapabilities caps = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (caps == null) {
            return 0;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return 4;
        }
        return 1;
    }
}
