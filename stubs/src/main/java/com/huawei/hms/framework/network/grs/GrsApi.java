// Stand-in for the HMS GRS routing SDK (GrsApi): a service URL is whatever was set for the
// (service, key) pair with setUrl, e.g. a loopback server in a test; unknown pairs give "".
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsApi {
    private static final Map<String, String> URLS = new ConcurrentHashMap<>();

    /** Takes the app's device and country info; the URLs come from setUrl alone. */
    public static void grsSdkInit(Context context, GrsBaseInfo info) {
    }

    public static String synGetGrsUrl(String serviceName, String key) {
        return URLS.getOrDefault(serviceName + "/" + key, "");
    }

    /** The setting that points a client at a host. */
    public static void setUrl(String serviceName, String key, String url) {
        if (url == null) {
            URLS.remove(serviceName + "/" + key);
        } else {
            URLS.put(serviceName + "/" + key, url);
        }
    }
}
