package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/**
 * An audio file's media details for the cloud disk: its length in milliseconds, its code rate
 * (kilobytes per second, as text with up to two decimals) and its sample rate, as
 * MediaMetadataUtil reads them from the file.
 */
public class NetDiskAudioMetadata extends GenericJson {
    @Key
    public int durationTime;
    @Key
    public String codeRate;
    @Key
    public String sampleRate;

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void setCodeRate(String codeRate) {
        this.codeRate = codeRate;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }
}
