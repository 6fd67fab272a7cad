package com.huawei.hms.audiokit.player.callback;

import com.huawei.hms.audiokit.player.manager.HwAudioManager;

/**
 * Audio SDK config callback when config manager
 */
public interface HwAudioConfigCallBack {
    /**
     * callback when config manager fail
     * @param errorCode：error code
     */
    void onError(int errorCode);

    /**
     * callback when config manager success
     * @param manager：manager impl
     */
    void onSuccess(HwAudioManager manager);
}
