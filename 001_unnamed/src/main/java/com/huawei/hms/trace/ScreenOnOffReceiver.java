/*
 * Keeps a process-wide screen-off flag from screen on and off broadcasts, for
 * ProfilerUtil.isScreenOff on older platform levels, where it is registered by
 * ProfilerUtil.registerScreenStatusReceiver.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Broadcast receiver that tracks the screen on/off broadcasts to keep the current screen status.<br>
 *
 */
public class ScreenOnOffReceiver extends SafeBroadcastReceiver {
    public static final String TAG = "ScreenOnOffReceiver";

    /**
     * Starts false, so the screen counts as on until the first broadcast arrives.
     */
    public static boolean isScreenOff = false;

    public static boolean isScreenOff() {
        return ScreenOnOffReceiver.isScreenOff;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Any action other than ACTION_SCREEN_ON sets the flag, which with the registered filter
        // means ACTION_SCREEN_OFF.
        if (Intent.ACTION_SCREEN_ON.equals(new SafeIntent(intent).getAction())) {
            ScreenOnOffReceiver.isScreenOff = false;
        } else {
            ScreenOnOffReceiver.isScreenOff = true;
        }

        Logger.d(TAG, "onReceiveMsg. isScreenOff: " + isScreenOff);
    }
}
