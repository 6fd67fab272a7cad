/*
 * Stand-in for the HMS SDK's connection to HMS Core (com.huawei.hms.common.internal), together with
 * the HMS Core APK's side of it. connect() finds HMS Core (com.huawei.hwid) missing (1), too old (2)
 * or disabled (3) and reports that as a failed connection; an HMS Core that is there accepts the
 * connection and refuses every request that post() sends.
 */
package com.huawei.hms.common.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class BaseHmsClient {
    /** Error code of a request that HMS Core refused. */
    public static final int ERROR_REFUSED = 907135000;

    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private final Context context;

    private final ClientSettings clientSettings;

    private final OnConnectionFailedListener onConnectionFailedListener;

    private final ConnectionCallbacks connectionCallbacks;

    public BaseHmsClient(Context context, ClientSettings clientSettings,
        OnConnectionFailedListener onConnectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        this.context = context;
        this.clientSettings = clientSettings;
        this.onConnectionFailedListener = onConnectionFailedListener;
        this.connectionCallbacks = connectionCallbacks;
    }

    public int getMinApkVersion() {
        return 30000000;
    }

    public void connect(int minApkVersion) {
        int result = hmsCoreState(Math.max(minApkVersion, getMinApkVersion()));
        if (result != 0) {
            if (onConnectionFailedListener != null) {
                onConnectionFailedListener.onConnectionFailed(result);
            }
            return;
        }
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnected();
        }
    }

    public void post(String uri, String body, ResponseCallback callback) {
        callback.onResponse(new ResponseErrorCode(1, ERROR_REFUSED,
            "HMS Core refused " + uri + " from " + clientSettings.getClientPackageName(), null), "");
    }

    private int hmsCoreState(int minApkVersion) {
        if (context == null) {
            return 1;
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return 3;
        }
        return info.getLongVersionCode() < minApkVersion ? 2 : 0;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(int errorCode);
    }

    public interface ResponseCallback {
        void onResponse(ResponseErrorCode errorCode, String body);
    }
}
