package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Network Relevant tool class
 */
public abstract class NetWorkUtil {
    public static final String TAG = "net_util";


    /**
     * Network enumeration
     */
    public final static class NetType {
        /**
         * Unknown network
         */
        public static final int TYPE_UNKNOWN = 0;

        /**
         * The wifi.
         */
        public static final int TYPE_WIFI = 1;

        /**
         * The type 2 g.
         */
        public static final int TYPE_2G = 2;

        /**
         * The type 3 g.
         */
        public static final int TYPE_3G = 3;

        /**
         * The type 4 g.
         */
        public static final int TYPE_4G = 4;

        /**
         * The type 5 g.
         */
        public static final int TYPE_5G = 5;

        /**
         * The type other.
         */
        public static final int TYPE_OTHER = 6;
    }

    /**
     * get the connectivity of two network types
     *
     * @param context The context.
     * @return Network information.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        // Returns null when the ConnectivityManager is missing, when no network is active, or when
        // the call throws. Every caller must handle null. context itself is not null-checked
        // here.
        ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                return connectivityManager.getActiveNetworkInfo();
            } catch (RuntimeException e) {
                Logger.e(TAG, "Fail to getActiveNetworkInfo " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns business type.
     *
     * @param networkInfo NetworkInfo object.
     * @return NetType value, possible values: <br>
     *         {@link NetType#TYPE_WIFI}<br>
     *         {@link NetType#TYPE_2G}<br>
     *         {@link NetType#TYPE_3G}<br>
     *         {@link NetType#TYPE_4G}<br>
     *         {@link NetType#TYPE_OTHER}<br>
     *         {@link NetType#TYPE_UNKNOWN}<br>
     */
    public static int getPsType(NetworkInfo networkInfo) {
        int result = NetType.TYPE_UNKNOWN;
        // A null or disconnected NetworkInfo maps to TYPE_UNKNOWN. Only a connected network is
        // classified further.
        if ((networkInfo == null) || (!networkInfo.isConnected())) {
            result = NetType.TYPE_UNKNOWN;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            result = NetType.TYPE_WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only the subtype codes listed below are mapped. Any other code goes to TYPE_OTHER,
            // so this method never returns TYPE_5G.
            switch (networkInfo.getSubtype()) {
                case 1:
                case 2:
                case 4:
                    result = NetType.TYPE_2G;

                    break;
                case 3:
                case 15:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    result = NetType.TYPE_3G;

                    break;
                case 13:
                case 14:
                    result = NetType.TYPE_4G;

                    break;
                default:
                    result = NetType.TYPE_OTHER;

                    break;
            }
        }
        return result;
    }

    /**
     * Get the network connection state of the device
     *
     * @param context The context.
     * @return true, if is connected, otherwise false
     */
    public static boolean isConnected(Context context) {
        // The agreement gate runs before any connectivity query. Until it passes, this returns
        // false even on a working network.
        if (!NetworkControlHelper.isAllowAccessNetwork()) {
            Logger.i(TAG, "unable to access the network. OOBE is not agree agreement.");
            return false;
        }
        if (context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    // From API 23 on, either the VALIDATED or the INTERNET capability counts as
                    // connected. So a network that declares internet but has not been validated
                    // still returns true. A null active network or null capabilities falls through
                    // to false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Android 6.0 api23 or Above 
                        Network network = manager.getActiveNetwork();
                        if (network != null) {
                            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
                            if (networkCapabilities != null) {
                                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                                        || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }
                    } else {
                        // lower than Android 6.0
                        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
                        if (null != activeNetInfo) {
                            return activeNetInfo.isConnected();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during the query is logged and the method returns false.
                Logger.e(TAG, "get network info error, Exception：" + e.getMessage());

            }
        }
        return false;
    }

    /**
     * Determines download flow is turned on
     *
     * @param context
     * @return If gprs networks are open, it is true, otherwise it is false. Error
     * occurred it is false
     */
    public static boolean isMobileEnabled(Context context) {
        // Any failure yields false and is not logged. This includes a null context, a missing
        // hidden method, a refused access change or a failed invoke.
        boolean flag = false;
        try {
            Context appContext = context.getApplicationContext();
            final ConnectivityManager connectivityManager = (ConnectivityManager)appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getMobileDataEnabled is not public API, so it is called through reflection.
            final Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");

            // setAccessible runs inside doPrivileged, so an installed security manager checks this
            // class's permissions rather than the callers'.
            AccessController.doPrivileged(new PrivilegedAction() {

                @Override
                public Object run() {
                    getMobileDataEnabledMethod.setAccessible(true);
                    return null;
                }
            });
            // The result is unboxed from Boolean. A null return would throw, and the catch below
            // then leaves flag false.
            flag = (Boolean)getMobileDataEnabledMethod.invoke(connectivityManager, new Object[0]);
        } catch (Exception e) {
        }

        return flag;
    }

    /**
     * Determining data whether a device connection
     *
     * @param context
     * @return True network connection; otherwise it is false
     */
    public static boolean isMobileConnected(Context context) {
        if (context == null) {
            Logger.i(TAG, "context is null.");
            return false;
        }

        // Unlike isConnected, this skips the agreement gate. It reports isAvailable() rather than
        // isConnected(), and only for the mobile type.
        NetworkInfo networkInfo = getNetworkInfo(context);
        if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Determining wifi whether a device connection
     *
     * @param context
     * @return Wifi networks whether have been connected; otherwise it is false
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            Logger.i(TAG, "context is null.");
            return false;
        }
        try {
            NetworkInfo networkInfo = getNetworkInfo(context);
            if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                return networkInfo.isAvailable();
            }
        } catch (Exception e) {
            // getNetworkInfo already catches RuntimeException; this catch covers anything else
            // thrown while reading the info.
            Logger.w(TAG, "profiler isWifiConnected e: " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns if the current network is WiFi or Ethernet.
     *
     * @param context The context.
     * @return Returns true if the current network is WiFi or Ethernet.
     */
    public static boolean isWifiOrEthernetConnected(Context context) {
        Logger.d(TAG, "isWifiOrEthernetConnected in.");
        if (context == null) {
            Logger.i(TAG, "context is null.");
            return false;
        }

        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null) {
            Logger.i(TAG, "networkInfo is null.");
            return false;
        }

        int networkType = networkInfo.getType();
        Logger.d(TAG, "network type: " + networkType);
        // Ethernet is treated the same as WiFi. Every other type, including mobile, returns false.
        if (networkType == ConnectivityManager.TYPE_WIFI
                || networkType == ConnectivityManager.TYPE_ETHERNET) {
            return networkInfo.isAvailable();
        }

        return false;
    }
}
