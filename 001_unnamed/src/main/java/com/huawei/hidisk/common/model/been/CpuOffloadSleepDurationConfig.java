/*
 * Sleep durations per category, defaulting to 200 for backup and 100 for photo, sync and drive.
 */
package com.huawei.hidisk.common.model.been;

public class CpuOffloadSleepDurationConfig {
    /**
     * Fields are boxed Longs, so the setters accept null and callers that unbox a value must
     * handle it.
     */
    public Long backup = 200L;
    public Long photo = 100L;
    public Long sync = 100L;
    public Long drive = 100L;

    public Long getBackup() {
        return backup;
    }

    public Long getDrive() {
        return drive;
    }

    public Long getPhoto() {
        return photo;
    }

    public Long getSync() {
        return sync;
    }

    public void setBackup(Long backup) {
        this.backup = backup;
    }

    public void setDrive(Long drive) {
        this.drive = drive;
    }

    public void setPhoto(Long photo) {
        this.photo = photo;
    }

    public void setSync(Long sync) {
        this.sync = sync;
    }
}
