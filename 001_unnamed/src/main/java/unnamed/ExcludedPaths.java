package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ExcludedPaths {
    /**
     * Path keys map to false while pending and to true once markGranted has seen them.
     */
    public static HashMap<String, Boolean> grantedPaths = new HashMap<String, Boolean>();
    /**
     * Only the keys are used and every value is null; initDefaultPaths fills it once.
     */
    public static final HashMap<String, String> defaultPaths = new HashMap<String, String>();
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Set before any scan starts, so a second initialize call returns true without scanning again
     * until reset clears it.
     */
    public static volatile boolean initialized;
    public static boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Returns the shared map itself rather than a copy, filling it first when it is empty.
     */
    public static HashMap<String, String> getDefaultPaths() {
        int size;
        lock.lock();
        try {
            size = defaultPaths.size();
        } finally {
            lock.unlock();
        }
        if (size == 0) {
            initDefaultPaths();
        }
        lock.lock();
        try {
            return defaultPaths;
        } finally {
            lock.unlock();
        }
    }

    /**
     * A missing or empty map counts as not granted. Otherwise the loop stops at the first false
     * value, so the result is true only when every value is true; for example {a:true, b:false}
     * gives false.
     */
    public static boolean areAllGranted() {
        HashMap<String, Boolean> paths = grantedPaths;
        if (paths == null || paths.size() <= 0) {
            return false;
        }
        paths = grantedPaths;
        boolean allGranted = false;
        for (Map.Entry<String, Boolean> entry : paths.entrySet()) {
            if (!entry.getValue().booleanValue()) {
                return false;
            }
            allGranted = true;
        }
        return allGranted;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The size is read once under lock for a quick exit, then read again under the same lock
     * before filling. Two callers that both saw an empty map therefore add the entries only once.
     */
    public static void initDefaultPaths() {
        int size;
        lock.lock();
        try {
            size = defaultPaths.size();
        } finally {
            lock.unlock();
        }
        if (size > 0) {
            return;
        }
        lock.lock();
        try {
            if (defaultPaths.size() <= 0) {
                // Each key is a folder relative to the external storage root; initialize appends
                // it to that root.
                defaultPaths.put("/Bluetooth", null);
                defaultPaths.put("/bluetooth", null);
                defaultPaths.put("/DCIM", null);
                defaultPaths.put("/Download", null);
                defaultPaths.put("/hispace", null);
                defaultPaths.put("/Music", null);
                defaultPaths.put("/PhoneRecord", null);
                defaultPaths.put("/Picture", null);
                defaultPaths.put("/Recordings", null);
                defaultPaths.put("/record", null);
                defaultPaths.put("/Ringtones", null);
                defaultPaths.put("/Sounds", null);
                defaultPaths.put("/baofeng", null);
                defaultPaths.put("/DUOMI", null);
                defaultPaths.put("/kugou", null);
                defaultPaths.put("/qqmusic", null);
                defaultPaths.put("/QQBrowser", null);
                defaultPaths.put("/tencent", null);
                defaultPaths.put("/ttpod", null);
                defaultPaths.put("/airdroid", null);
                defaultPaths.put("/Android/obb/com.xunlei.downloadprovider", null);
                defaultPaths.put("/KuwoMusic", null);
                defaultPaths.put("/UCDownloads", null);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns false only for a null context; every other call returns true, whether or not it
     * started a scan.
     */
    public static boolean initialize(Context context, String[] paths) {
        if (context == null) {
            return false;
        }
        if (!initialized) {
            initialized = true;
            // With volume scanning on, explicit paths are registered and scanned one by one. With
            // null paths, the removable volumes plus the user storage path are registered and
            // covered by one volume scan.
            if (MediaScanner.shouldScanVolumes(context)) {
                if (paths == null) {
                    List<String> listRemovablePaths = PathManager.getInstance().listRemovablePaths();
                    String secondaryRoot = PathManager.getInstance().getUserStoragePath();
                    if (secondaryRoot != null) {
                        listRemovablePaths.add(secondaryRoot);
                    }
                    for (String removablePath : listRemovablePaths) {
                        grantedPaths.put("file://" + removablePath, Boolean.valueOf(false));
                    }
                    MediaScanner.scanVolumes(context);
                } else {
                    for (String path : paths) {
                        grantedPaths.put("file://" + path, Boolean.valueOf(false));
                        MediaScanner.scanPath(context, path, false, false);
                    }
                }
            } else if (MediaScanner.shouldScanAll()) {
                grantedPaths.put("file://", Boolean.valueOf(false));
                MediaScanner.scanPath(context, null, false, true);
            } else {
                for (Map.Entry<String, String> entry : getDefaultPaths().entrySet()) {
                    // For example "/DCIM" becomes the external storage root plus "/DCIM". Only
                    // folders that exist as directories get a key and a scan.
                    String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + entry.getKey();
                    File file = new File(defaultPath);
                    if (file.exists() && file.isDirectory()) {
                        grantedPaths.put("file://" + defaultPath, Boolean.valueOf(false));
                        MediaScanner.scanPath(context, defaultPath, false, true);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Drops every pending key and lets the next initialize choose roots again.
     */
    public static void reset() {
        if (grantedPaths != null && grantedPaths.size() > 0) {
            grantedPaths.clear();
        }
        initialized = false;
    }

    public static void markGranted(String path) {
        if (grantedPaths != null && grantedPaths.size() > 0 && path != null && grantedPaths.containsKey(path)) {
            grantedPaths.put(path, Boolean.valueOf(true));
        }
    }
}
