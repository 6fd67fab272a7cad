// Stand-in for the Honor ROM's storage manager extension: volume lists come from the platform
// StorageManager, and no volume has vendor disk information.
package com.hihonor.android.os.storage;

import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.util.List;

public class StorageManagerEx {
    public static StorageVolume[] getVolumeList(StorageManager storageManager) {
        if (storageManager == null) {
            return new StorageVolume[0];
        }
        List<StorageVolume> volumes = storageManager.getStorageVolumes();
        return volumes.toArray(new StorageVolume[0]);
    }

    public static VolumeInfoEx findVolumeByUuid(StorageManager storageManager, String uuid) {
        return null;
    }
}
