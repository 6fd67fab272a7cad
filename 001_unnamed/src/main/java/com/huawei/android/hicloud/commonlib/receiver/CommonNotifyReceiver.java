/*
 * Receives COMMON_NOTIFY broadcasts, sending force-upgrade requests (requestId 1001) to
 * PushManager and passing the rest to the registered notify callbacks. Each callback that reports
 * it handled the notification is removed from the registry.
 */
package com.huawei.android.hicloud.commonlib.receiver;

import android.content.Context;
import android.content.Intent;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import unnamed.NotifyCallBackRegistry;
import unnamed.FilesLogger;
import unnamed.PushManager;

public class CommonNotifyReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "CommonNotifyReceiver";

    /**
     * Offers the intent to each callback returned by getCallBacks in turn, and removes a callback
     * from the registry when it returns true.
     */
    public final void dispatchNotify(Context context, HiCloudSafeIntent intent) {
        NotifyCallBackRegistry registry = new NotifyCallBackRegistry();
        for (CommonNotifyCallBack callBack : registry.getCallBacks()) {
            if (callBack.handleNotify(context, intent)) {
                registry.remove(callBack);
            }
        }
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        HiCloudSafeIntent safeIntent = new HiCloudSafeIntent(intent);
        // Broadcasts with any other action are ignored.
        if ("com.huawei.hidisk.action.COMMON_NOTIFY".equals(safeIntent.getAction())) {
            // A missing requestId defaults to 0, so only an explicit 1001 takes the force-upgrade
            // path, which returns before any callback sees the intent.
            if (safeIntent.getIntExtra("requestId", 0) == 1001) {
                FilesLogger.i(TAG, "receive force upgrade broadcast");
                PushManager.getInstance().handleForceUpgrade();
                return;
            }
            dispatchNotify(context, safeIntent);
        }
    }
}
