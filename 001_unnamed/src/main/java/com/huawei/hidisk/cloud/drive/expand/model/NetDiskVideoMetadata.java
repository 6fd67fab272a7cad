package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/**
 * A video file's media details for the cloud disk: its length in milliseconds, its frame size,
 * the place it was recorded (as the file states it) and its rotation in degrees, as
 * MediaMetadataUtil reads them from the file.
 */
public class NetDiskVideoMetadata extends GenericJson {
    @Key
    public int durationTime;
    @Key
    public int width;
    @Key
    public int height;
    @Key
    public String position;
    @Key
    public int rotation;

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
