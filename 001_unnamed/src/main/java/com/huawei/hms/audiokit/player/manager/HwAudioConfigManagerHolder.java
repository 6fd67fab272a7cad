/*
 * Supplies a HwAudioConfigManager to LazyValue by building it with the no-argument constructor.
 */
package com.huawei.hms.audiokit.player.manager;

import com.huawei.hms.audiokit.LazyValue;

final class HwAudioConfigManagerHolder extends LazyValue<HwAudioConfigManager> {
    @Override
    public HwAudioConfigManager create() {
        return new HwAudioConfigManager();
    }
}
