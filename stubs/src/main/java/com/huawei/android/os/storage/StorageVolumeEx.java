// Stand-in for the Huawei ROM's storage volume extension: the internal path of a volume is its
// platform directory.
package com.huawei.android.os.storage;

import android.os.storage.StorageVolume;

import java.io.File;

public class StorageVolumeEx {
    public static String getInternalPath(StorageVolume volume) {
        File directory = volume == null ? null : volume.getDirectory();
        return directory == null ? null : directory.getPath();
    }
}
