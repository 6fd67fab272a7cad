package com.huawei.hms.audiokit.player.callback;

/**
 * Result of loading the Audio Kit module (DynamicRemote.initModule).
 */
public interface ModuleLoadCallback {
    void onSuccess();

    void onError(int errorCode);
}
