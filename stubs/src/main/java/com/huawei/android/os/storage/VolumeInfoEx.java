// Stand-in for the Huawei ROM's volume information: holds no disk.
package com.huawei.android.os.storage;

public class VolumeInfoEx {
    public DiskInfoEx getDisk() {
        return null;
    }
}
