// Stand-in for the Honor ROM's volume information: holds no disk.
package com.hihonor.android.os.storage;

public class VolumeInfoEx {
    public DiskInfoEx getDisk() {
        return null;
    }
}
