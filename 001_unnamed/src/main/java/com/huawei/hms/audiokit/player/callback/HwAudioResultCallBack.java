package com.huawei.hms.audiokit.player.callback;

/**
 * Audio SDK result callback
 */
public interface HwAudioResultCallBack {
    /**
     * callback on failure
     * @param errorCode：error code
     */
    void onError(int errorCode);

    /**
     * callback on success
     */
    void onSuccess();
}
