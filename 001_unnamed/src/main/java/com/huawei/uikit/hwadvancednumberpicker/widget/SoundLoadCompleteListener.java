/*
 * Marks the picker's sound as ready when SoundPool reports a finished load for any sample. Status
 * 0 means success, and any other status leaves the flag unchanged.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.media.SoundPool;

/**
 * SoundLoadCompleteListener.
 *
 */
class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    private final HwAdvancedNumberPicker picker;

    public SoundLoadCompleteListener(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            picker.mIsSoundLoadFinished = true;
        }
    }
}
