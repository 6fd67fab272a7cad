/*
 * SoundPool load callback that sets the picker's `mIsSoundLoadFinished` flag when a sample loads
 * with status 0, SoundPool's success code. Failed loads leave the flag unchanged.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.media.SoundPool;

/**
 * Marks the picker sound as loaded once loading succeeds
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final HwAdvancedNumberPicker picker;

    public SoundLoadListener(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int simpleId, int status) {
        if (status == 0) {
            picker.mIsSoundLoadFinished = true;
        }
    }
}
