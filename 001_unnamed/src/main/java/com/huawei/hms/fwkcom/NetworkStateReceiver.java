/*
 * Reacts to connectivity broadcasts by comparing the new NetworkInfo with the last one it kept. It
 * notifies when the network goes from absent or disconnected to connected, or when both are
 * connected but their class (wifi, mobile, unknown) differs. Each subscriber in the
 * NetworkStateRegistry singleton is called on the shared executor. A failed lookup clears
 * lastNetwork, so the next connected state counts as newly connected.
 */
package com.huawei.hms.fwkcom;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.NetWorkUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.concurrent.ExecutorService;

/**
 * This class is used to broadcast receiving network state changes.
 */
public class NetworkStateReceiver extends SafeBroadcastReceiver {
    public static final String TAG = "kmds_upgrade";

    /**
     * Static, so every receiver instance hands its notifications to this one executor.
     */
    public static ExecutorService executorService = FrameworkExecutorsUtil.newSingleThreadExecutor(
            "ConnChgNotify");

    public Context appContext;

    /**
     * Set in the constructor, replaced after each handled broadcast, and cleared when the network
     * lookup returns null.
     */
    public NetworkInfo lastNetwork;

    /**
     * This interface is used for discerning the type of mobile data connection.
     */
    public interface NetType {
        int TYPE_UNKNOWN = 0;
        int TYPE_WIFI = 1;
        int TYPE_MOBILE = 2;
    }

    public NetworkStateReceiver(Context context) {
        this.appContext = context;
        // Taken at construction, so a broadcast that only repeats the current connected state
        // triggers no notification.
        lastNetwork = NetWorkUtil.getNetworkInfo(appContext);
    }

    private void notifySubscriber(final NetworkInfo nowNetwork) {
        Logger.d(TAG, "notify connectChangeListeners.");
        for (final ConnectChangeSubscriber subscriber : NetworkStateRegistry.getInstance()
            .getConnectChangeSubscribers()) {
            // Each subscriber runs as its own task, so a slow subscriber does not block
            // onReceiveMsg.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    subscriber.notify(nowNetwork);
                }
            });
        }
    }

    /**
     * Folds the ps type into three classes: 1 is wifi, 2, 3 or 4 is mobile, anything else is
     * unknown. For example, ps type 3 gives TYPE_MOBILE.
     */
    private int getNetworkType(NetworkInfo info) {
        int nPsType = NetWorkUtil.getPsType(info);
        int nType = NetType.TYPE_UNKNOWN;
        if (nPsType == NetType.TYPE_WIFI) {
            nType = NetType.TYPE_WIFI;
        } else if (nPsType == 2 || nPsType == 3 || nPsType == 4) {
            nType = NetType.TYPE_MOBILE;
        }
        return nType;
    }

    private boolean isChangeToConnected(NetworkInfo lastNetwork, NetworkInfo nowNetwork) {
        // A null lastNetwork counts as disconnected.
        if ((lastNetwork == null || !lastNetwork.isConnected()) && nowNetwork != null && nowNetwork.isConnected()) {
            Logger.d(TAG, "Find network state changed to connected");
            return true;
        }
        return false;
    }

    private boolean isConnectTypeChange(NetworkInfo lastNetwork, NetworkInfo nowNetwork) {
        // nowNetwork must be non-null; onReceiveMsg returns before this point when it is. Example:
        // connected wifi, then connected mobile, gives true.
        if (lastNetwork != null && lastNetwork.isConnected() && nowNetwork.isConnected()
            && getNetworkType(lastNetwork) != getNetworkType(nowNetwork)) {
            Logger.d(TAG, "Find activity network changed");
            return true;
        }
        return false;
    }

    private boolean isNeedToUpdate(NetworkInfo lastNetwork, NetworkInfo nowNetwork) {
        // The type check runs only if the first check fails.
        return isChangeToConnected(lastNetwork, nowNetwork) || isConnectTypeChange(lastNetwork, nowNetwork);
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.d(TAG, "enter onReceiveMsg.");
        String action = new SafeIntent(intent).getAction();
        Logger.d(TAG, "action = " + action);
        // A broadcast without an action, or with any action other than CONNECTIVITY_ACTION, leaves
        // lastNetwork untouched.
        if (action == null) {
            Logger.e(TAG, "No action intent");
            return;
        }
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Logger.i(TAG, "Not connectActivity.");
            return;
        }
        NetworkInfo nowNetwork = NetWorkUtil.getNetworkInfo(context);
        if (nowNetwork == null) {
            Logger.e(TAG, "Get NetworkInfo failed");
            // Clearing lastNetwork makes the next non-null connected state pass
            // isChangeToConnected.
            lastNetwork = null;
            return;
        } else {
            Logger.d(TAG, "now networkInfo = " + nowNetwork.toString());
        }
        // lastNetwork follows every non-null state, so a drop and a reconnect of the same type
        // counts as a change to connected.
        if (isNeedToUpdate(lastNetwork, nowNetwork)) {
            notifySubscriber(nowNetwork);
        }
        lastNetwork = nowNetwork;
        Logger.d(TAG, "exit onReceiveMsg.");
    }
}
