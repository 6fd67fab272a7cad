/*
 * Completes manager setup after the Audio Kit module loads: on success it asks the remote creator
 * to build the manager from the wrapped context and the converted config, then reports a new
 * HwAudioManagerImpl; a load error is passed on unchanged. Each path calls the caller's callback
 * exactly once.
 */
package com.huawei.hms.audiokit.player.manager;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.api.IRemoteCreator;
import com.huawei.hms.audiokit.DynamicRemote;
import com.huawei.hms.audiokit.player.callback.HwAudioConfigCallBack;
import com.huawei.hms.audiokit.player.callback.ModuleLoadCallback;
import com.huawei.hms.feature.dynamic.ObjectWrapper;

/**
 * Finishes HwAudioManagerFactory.createHwAudioManager once the module has loaded: creates the remote
 * manager and hands a HwAudioManagerImpl to the caller, or passes the load error on.
 */
final class HwAudioInitCallback implements ModuleLoadCallback {
    private final HwAudioPlayerConfig config;

    private final HwAudioConfigCallBack callBack;

    HwAudioInitCallback(HwAudioPlayerConfig config, HwAudioConfigCallBack callBack) {
        this.config = config;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess() {
        IRemoteCreator creator = DynamicRemote.getRemoteCreator();
        // A missing remote creator and a failed remote call both end with the same 2010004 error,
        // so the caller cannot tell them apart.
        if (creator == null) {
            callBack.onError(2010004);
            return;
        }
        try {
            creator.createHwAudioManager(ObjectWrapper.wrap(config.getContext()),
                HwAudioManagerFactory.toWiseConfig(config));
        } catch (RemoteException e) {
            Log.e("HwAudioInitCallback", "createHwAudioManager err");
            callBack.onError(2010004);
            return;
        }
        // Reached only after createHwAudioManager returned without throwing.
        callBack.onSuccess(new HwAudioManagerImpl());
    }

    @Override
    public void onError(int errorCode) {
        callBack.onError(errorCode);
    }
}
