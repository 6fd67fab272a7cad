/*
 * Reply model of a task's progress, read through DownloadDetails; length and speed are boxed and
 * null when absent.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** The progress of an offline-download cloud task. */
public class DownloadStatus extends GenericJson {
    @Key
    private Long length;

    @Key
    private Long speed;

    public Long getLength() {
        return length;
    }

    public Long getSpeed() {
        return speed;
    }
}
