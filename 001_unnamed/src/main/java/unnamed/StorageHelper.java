package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Storage volume access. The volume and disk records behind a volume's UUID (VolumeInfo,
 * DiskInfo) are hidden platform classes, so they are reached by reflection and handed around as
 * Object; each lookup gives null or false when the platform lacks them.
 */
public final class StorageHelper {
    private static final String TAG = "StorageHelper";

    private StorageHelper() {
    }

    public static StorageVolume[] getStorageVolumes(StorageManager storageManager) {
        if (storageManager == null) {
            return new StorageVolume[0];
        }
        List<StorageVolume> volumes = storageManager.getStorageVolumes();
        return volumes.toArray(new StorageVolume[0]);
    }

    public static StorageVolume[] getVolumes(StorageManager storageManager) {
        return getStorageVolumes(storageManager);
    }

    /**
     * The volume's mount directory, or null when it is not mounted.
     */
    public static String getPath(StorageVolume volume) {
        if (volume == null) {
            return null;
        }
        File dir = volume.getDirectory();
        return dir == null ? null : dir.getPath();
    }

    public static String getVolumeMountPath(StorageVolume volume) {
        return getPath(volume);
    }

    public static String getVolumePath(StorageVolume volume) {
        return getPath(volume);
    }

    /**
     * State of the volume mounted at path (for example "mounted"), or "unknown" when no volume
     * is mounted there.
     */
    public static String getVolumeState(StorageManager storageManager, String path) {
        for (StorageVolume volume : getStorageVolumes(storageManager)) {
            String volumePath = getPath(volume);
            if (volumePath != null && volumePath.equals(path)) {
                return volume.getState();
            }
        }
        return "unknown";
    }

    /**
     * Path of the emulated storage of another user: the primary volume's path with the user id
     * as its last part.
     */
    public static String getUserVolumePath(StorageManager storageManager, int userId) {
        for (StorageVolume volume : getStorageVolumes(storageManager)) {
            String volumePath = getPath(volume);
            if (volume.isPrimary() && volume.isEmulated() && volumePath != null) {
                return new File(volumePath).getParent() + File.separator + userId;
            }
        }
        return null;
    }

    public static Object findVolumeByUuid(StorageManager storageManager, String uuid) {
        return invoke(storageManager, "findVolumeByUuid", uuid);
    }

    public static Object findVolume(StorageManager storageManager, String uuid) {
        return findVolumeByUuid(storageManager, uuid);
    }

    public static Object getDisk(Object volumeInfo) {
        return invoke(volumeInfo, "getDisk", null);
    }

    public static Object getDiskInfo(Object volumeInfo) {
        return getDisk(volumeInfo);
    }

    public static boolean isSdDisk(Object diskInfo) {
        return Boolean.TRUE.equals(invoke(diskInfo, "isSd", null));
    }

    public static boolean isSdCardDisk(Object diskInfo) {
        return isSdDisk(diskInfo);
    }

    public static boolean isUsbDisk(Object diskInfo) {
        return Boolean.TRUE.equals(invoke(diskInfo, "isUsb", null));
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    private static Object invoke(Object target, String name, String arg) {
        if (target == null) {
            return null;
        }
        try {
            if (arg == null) {
                Method method = target.getClass().getMethod(name);
                return method.invoke(target);
            }
            Method method = target.getClass().getMethod(name, String.class);
            return method.invoke(target, arg);
        } catch (ReflectiveOperationException | RuntimeException e) {
            FilesLogger.w(TAG, name + " failed: " + e.toString());
            return null;
        }
    }
}
