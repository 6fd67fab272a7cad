/*
 * Receives push broadcasts and, on a narrow range of EMUI API levels, takes the device token from
 * a registration intent. It decodes the token as UTF-8 text and hands it to
 * PackageRequester.sendToken. Other actions are logged and dropped, and broadcasts outside the
 * level range are ignored without a log.
 */
package com.huawei.hicloud.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import unnamed.PackageRequester;
import unnamed.EmuiUtils;
import unnamed.FilesLogger;

public class SDKPushReceiver extends SafeBroadcastReceiver {
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        int apiLevel = EmuiUtils.getEmuiApiLevel();
        // Only levels 14 to 18 pass. For example, level 19 returns without any log, as does a null
        // intent or context.
        if (apiLevel >= 14 && apiLevel < 19
                && intent != null && context != null) {
            String action = intent.getAction();
            FilesLogger.i("SDKPushReceiver", "push receive broadcast token, Intent:" + action);
            if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
                handleDeviceToken(context, intent);
            } else {
                FilesLogger.i("SDKPushReceiver", "message can't be recognised");
            }
        }
    }

    private void handleDeviceToken(Context context, Intent intent) {
        try {
            // An intent without the extra is dropped without a log, and any decoding or forwarding
            // exception is caught below and only logged.
            if (intent.hasExtra("device_token")) {
                byte[] deviceTokenAsByte = intent.getByteArrayExtra("device_token");
                if (deviceTokenAsByte == null) {
                    FilesLogger.i("SDKPushReceiver", "get a deviceToken, but it is null");
                } else {
                    String deviceToken = new String(deviceTokenAsByte, "UTF-8");
                    forwardToken(context, deviceToken);
                }
            }
        } catch (Exception e) {
            FilesLogger.e("SDKPushReceiver", "handle push token error");
        }
    }

    private void forwardToken(Context context, String deviceToken) {
        FilesLogger.i("SDKPushReceiver", "onToken");
        PackageRequester.sendToken(context, deviceToken);
    }
}
