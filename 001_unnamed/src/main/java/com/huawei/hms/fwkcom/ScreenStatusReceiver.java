/*
 * Holds a singleton receiver that turns screen broadcasts into a static on/off flag and fans it
 * out to subscribers stored under string keys. Each subscriber runs as its own task on a shared
 * executor. After a screen-on event, the one-shot ContinueScreenOff subscriber is dropped. The
 * registered flag is only stored here, so callers must keep it in step with their own register and
 * unregister calls.
 */
package com.huawei.hms.fwkcom;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Receive screen on and off events
 */
public class ScreenStatusReceiver extends SafeBroadcastReceiver {
    public static final String TAG = "ScreenStatusReceiver";

    public static final String SUBS_KEY_CONTINUE_SCREENOFF = "ContinueScreenOff";
    public static final String SUBS_KEY_CONTINUE_SCREENOFF_DEXOPT = "ContinueScreenOffDexOpt";
    public static final String SUBS_KEY_RELEASE_CONNECT = "ReleaseNetConnect";
    public static final String SUBS_KEY_SILENT_TRIGGER = "SilentTrigger";
    public static final String SUBS_KEY_REPORT_HMSDEVICEINFO = "ReportHmsDeviceinfo";
    public static final String SUBS_KEY_CONTINUE_SCREENOFF_REBOOT_CORE = "ContinueScreenOffRebootCore";

    /**
     * Static, so the last state seen by any instance is what isScreenOff reports; it starts false
     * before any broadcast arrives.
     */
    public static boolean isScreenOff;

    public static volatile ScreenStatusReceiver screenStatusReceiver;

    /**
     * One subscriber per key; adding under an existing key replaces the earlier subscriber.
     */
    public Map<String, StatusSubscriber> subscriberMap = new ConcurrentHashMap<String, StatusSubscriber>();
    public volatile boolean isRegistered = false;
    /**
     * Static and shared by all notifications.
     */
    public static ExecutorService executorService = FrameworkExecutorsUtil.newThreadExecutor(2, "ScreenNti");

    /**
     * StatusSubscriber.
     */
    public interface StatusSubscriber {
        void notify(boolean isScreenOff);
    }

    /**
     * Obtains a ScreenStatusReceiver instance.
     *
     * @return ScreenStatusReceiver instance.
     */
    public static ScreenStatusReceiver getInstance() {
        if (screenStatusReceiver == null) {
            synchronized (ScreenStatusReceiver.class) {
                if (screenStatusReceiver == null) {
                    screenStatusReceiver = new ScreenStatusReceiver();
                }
            }
        }
        return screenStatusReceiver;
    }

    public void addStatusSubscriber(String subscribeStr, StatusSubscriber statusSubscriber) {
        // ConcurrentHashMap rejects null keys and values by throwing, so null arguments are
        // dropped here first.
        if (subscribeStr == null || statusSubscriber == null) {
            return;
        }
        Logger.i(TAG, "addStatusSubscriber key = " + subscribeStr);
        subscriberMap.put(subscribeStr, statusSubscriber);
    }

    private void notifySubscriber(final boolean isScreenOff) {
        Logger.i(TAG, "notify subscriber." + subscriberMap.keySet());
        // Each task captures its subscriber, so the ContinueScreenOff subscriber removed below
        // still gets this screen-on call, because its task was already queued.
        for (final StatusSubscriber subscriber : subscriberMap.values()) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    subscriber.notify(isScreenOff);
                }
            });
        }

        // This subscriber is used only once.
        if (!isScreenOff && subscriberMap.containsKey(SUBS_KEY_CONTINUE_SCREENOFF)) {
            Logger.i(TAG, "remove subscriber " + SUBS_KEY_CONTINUE_SCREENOFF);
            subscriberMap.remove(SUBS_KEY_CONTINUE_SCREENOFF);
        }
    }

    /**
     * The isRegistered.
     *
     * @return isRegistered.
     */
    public boolean isRegistered() {
        Logger.d(TAG, "isRegistered: " + isRegistered);
        return isRegistered;
    }

    /**
     * Setting registered flag.
     *
     * @param registered registered flag.
     */
    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    /**
     * get screen is off.
     *
     * @return isScreenOff.
     */
    public static boolean isScreenOff() {
        return isScreenOff;
    }

    /**
     * Receive intent info.
     *
     * @param context context
     * @param intent intent
     */
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Any action other than ACTION_SCREEN_ON, a null action included, counts as screen off.
        if (Intent.ACTION_SCREEN_ON.equals(new SafeIntent(intent).getAction())) {
            isScreenOff = false;
        } else {
            isScreenOff = true;
        }
        // Subscribers are queued before the log line, and the flag is already updated when they
        // run.
        notifySubscriber(isScreenOff);
        Logger.d(TAG, "onReceiveMsg. isScreenOff: %s", Boolean.toString(isScreenOff));
    }
}
