package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class StoragePathCache {

    /**
     * Only the keys are used, as paths relative to the external storage root; every value stays
     * null.
     */
    public static final HashMap<String, String> sDefaultPaths = new HashMap();

    public static final ReentrantLock sLock = new ReentrantLock();

    public static HashMap<String, Boolean> sScanStatus = new HashMap<>();

    public static boolean sScanFlag = false;

    /**
     * Set before any scan begins, so a repeated startScan returns true without scanning until
     * resetScanStatus clears it.
     */
    public static volatile boolean sScanStarted = false;

    public static void markScanned(String uri) {
        HashMap<String, Boolean> scanStatus = sScanStatus;
        if (scanStatus != null && scanStatus.size() > 0 && uri != null && sScanStatus.containsKey(uri)) {
            sScanStatus.put(uri, Boolean.TRUE);
        }
    }

    public static void resetScanStatus() {
        HashMap<String, Boolean> scanStatus = sScanStatus;
        if (scanStatus != null && scanStatus.size() > 0) {
            sScanStatus.clear();
        }
        sScanStarted = false;
    }

    /**
     * Returns false only for a null context; a fresh start and an already started scan both return
     * true.
     */
    public static boolean startScan(Context context, String[] paths) {
        if (context == null) {
            return false;
        }
        if (sScanStarted) {
            return true;
        }
        sScanStarted = true;
        if (MediaScanner.canScanByVolume(context)) {
            // With no explicit paths, every external storage path plus the user storage path is
            // recorded, and one scan of all volumes is started.
            if (paths == null) {
                List<String> externalStoragePaths = PathManager.getInstance().getExternalStoragePaths();
                String userStoragePath = PathManager.getInstance().getUserStoragePath();
                if (userStoragePath != null) {
                    externalStoragePaths.add(userStoragePath);
                }
                for (String next : externalStoragePaths) {
                    sScanStatus.put("file://" + next, false);
                }
                MediaScanner.scanAllVolumes(context);
            } else {
                for (String path : paths) {
                    sScanStatus.put("file://" + path, false);
                    MediaScanner.scanPath(context, path, false, false);
                }
            }
        } else {
            if (MediaScanner.canScanRoot()) {
                sScanStatus.put("file://", false);
                MediaScanner.scanPath(context, null, false, true);
            } else {
                // Each default folder, e.g. root + "/DCIM", is recorded and scanned only if it
                // exists as a directory. If none exists, the map stays empty and isAllScanned
                // keeps returning false.
                String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                for (Map.Entry<String, String> entry : getDefaultPaths().entrySet()) {
                    String key = storageRoot + entry.getKey();
                    File file = new File(key);
                    if (file.exists() && file.isDirectory()) {
                        sScanStatus.put("file://" + key, false);
                        MediaScanner.scanPath(context, key, false, true);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the shared static map itself, not a copy, after filling it if it was empty.
     */
    public static HashMap<String, String> getDefaultPaths() {
        int size;
        sLock.lock();
        try {
            size = sDefaultPaths.size();
        } finally {
            sLock.unlock();
        }
        if (size == 0) {
            initDefaultPaths();
        }
        sLock.lock();
        sLock.unlock();
        return sDefaultPaths;
    }

    public static boolean isScanFlagSet() {
        return sScanFlag;
    }

    /**
     * An empty or missing map counts as not done, so true needs at least one recorded target with
     * every one marked.
     */
    public static boolean isAllScanned() {
        HashMap<String, Boolean> scanStatus = sScanStatus;
        if (scanStatus == null || scanStatus.size() <= 0) {
            return false;
        }
        boolean hasEntries = false;
        for (Map.Entry next : sScanStatus.entrySet()) {
            hasEntries = true;
            if (!((Boolean) next.getValue()).booleanValue()) {
                return false;
            }
        }
        return hasEntries;
    }

    /**
     * The size is checked again inside the locked block, so two callers that both saw an empty map
     * cannot both insert.
     */
    public static void initDefaultPaths() {
        int size;
        sLock.lock();
        try {
            size = sDefaultPaths.size();
        } finally {
            sLock.unlock();
        }
        if (size > 0) {
            return;
        }
        sLock.lock();
        try {
            if (sDefaultPaths.size() > 0) {
                return;
            }
            sDefaultPaths.put("/Bluetooth", null);
            sDefaultPaths.put("/bluetooth", null);
            sDefaultPaths.put("/DCIM", null);
            sDefaultPaths.put("/Download", null);
            sDefaultPaths.put("/hispace", null);
            sDefaultPaths.put("/Music", null);
            sDefaultPaths.put("/PhoneRecord", null);
            sDefaultPaths.put("/Picture", null);
            sDefaultPaths.put("/Recordings", null);
            sDefaultPaths.put("/record", null);
            sDefaultPaths.put("/Ringtones", null);
            sDefaultPaths.put("/Sounds", null);
            sDefaultPaths.put("/baofeng", null);
            sDefaultPaths.put("/DUOMI", null);
            sDefaultPaths.put("/kugou", null);
            sDefaultPaths.put("/qqmusic", null);
            sDefaultPaths.put("/QQBrowser", null);
            sDefaultPaths.put("/tencent", null);
            sDefaultPaths.put("/ttpod", null);
            sDefaultPaths.put("/airdroid", null);
            sDefaultPaths.put("/Android/obb/com.xunlei.downloadprovider", null);
            sDefaultPaths.put("/KuwoMusic", null);
            sDefaultPaths.put("/UCDownloads", null);
        } finally {
            sLock.unlock();
        }
    }

    public static void setScanFlag(boolean scanFlag) {
        sScanFlag = scanFlag;
    }
}
