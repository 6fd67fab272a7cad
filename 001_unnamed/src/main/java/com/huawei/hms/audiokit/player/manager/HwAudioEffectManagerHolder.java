/*
 * Supplies a HwAudioEffectManager to LazyValue by building it with the no-argument constructor.
 */
package com.huawei.hms.audiokit.player.manager;

import com.huawei.hms.audiokit.LazyValue;

final class HwAudioEffectManagerHolder extends LazyValue<HwAudioEffectManager> {
    @Override
    public HwAudioEffectManager create() {
        return new HwAudioEffectManager();
    }
}
