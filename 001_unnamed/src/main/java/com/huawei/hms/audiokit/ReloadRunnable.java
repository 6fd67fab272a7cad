/*
 * Runs one delayed module reload posted by DynamicRemote's retry path, using the stored
 * application context; failures are only logged, so a failed reload neither reaches the callback
 * nor schedules another retry.
 */
package com.huawei.hms.audiokit;

import android.util.Log;

import com.huawei.hms.feature.dynamic.DynamicModule;

public final class ReloadRunnable implements Runnable {
    @Override
    public void run() {
        try {
            DynamicRemote.loadModuleChecked(DynamicRemote.getAppContext());
        } catch (DynamicModule.LoadingException e) {
            Log.e("DynamicRemoteImpl", "Try to reload failed.", e);
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            Log.w("DynamicRemoteImpl", e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }
}
