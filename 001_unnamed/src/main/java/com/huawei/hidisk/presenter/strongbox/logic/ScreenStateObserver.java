/*
 * Forwards screen-on, screen-off and unlock broadcasts to a single ScreenStateListener. register
 * stores the listener and registers the inner receiver for those three actions on the given
 * context. It then reports the current screen state at once, so the listener starts from a known
 * state. unregister removes the receiver and must follow a register, because Android throws when a
 * receiver that is not registered is unregistered.
 */
package com.huawei.hidisk.presenter.strongbox.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * The screen state observer
 */
public class ScreenStateObserver {
    private Context context;

    private ScreenStateListener listener;

    private ScreenReceiver receiver;

    /**
     * The constructor
     *
     * @param context Activity
     */
    public ScreenStateObserver(Context context) {
        this.context = context;
        // The receiver is created once, so each register and unregister pair uses the same
        // instance.
        receiver = new ScreenReceiver();
    }

    public void register(ScreenStateListener listener) {
        this.listener = listener;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Registering before the state is read means a change after the read still arrives as a
        // broadcast.
        context.registerReceiver(receiver, intentFilter);

        // Register the first, if the screen is on, tell the screen on, otherwise tell the screen off
        if (isScreenOn()) {
            if (this.listener != null) {
                this.listener.onScreenStateChanged(true);
            }
        } else {
            if (this.listener != null) {
                this.listener.onScreenStateChanged(false);
            }
        }
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Reads the current screen state from PowerManager.
        return powerManager.isScreenOn();
    }

    class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive before a listener is set, or that carry no action, are
            // ignored.
            if (listener == null || action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    listener.onScreenStateChanged(true);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    listener.onScreenStateChanged(false);
                    break;
                // ACTION_USER_PRESENT arrives once the user has unlocked the device, separately
                // from the screen-on event.
                case Intent.ACTION_USER_PRESENT:
                    listener.onUserPresent();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Monitor screen status
     */
    public interface ScreenStateListener {
        /**
         * The Screen State of Changed
         *
         * @param isScreenOn boolean
         */
        void onScreenStateChanged(boolean isScreenOn);

        /**
         * User Present
         */
        void onUserPresent();
    }
}
