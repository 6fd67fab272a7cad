/*
 * Process-wide static store for download tasks keyed by file id, upload items keyed by integer, a
 * string map, a list of paths and one concurrent string map. The synchronized getters create each
 * map lazily on first use and return that map itself, not a copy, so callers then change it
 * outside the class lock. The setters assign a map directly. If one is given null, the next getter
 * call replaces it with an empty map. putDownloadTask stores only tasks whose status
 * CloudUtil.isCacheableStatus accepts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheRefresher {

    public static ArrayList<String> pathList = new ArrayList<String>();
    public static HashMap<String, DownloadItem2> downloadTasks = null;
    public static HashMap<Integer, FileUploadInfo> uploadItems = null;
    public static HashMap<String, String> stringMap = null;
    public static final ConcurrentStringMap concurrentMap;

    static {
        new ConcurrentHashMap<String, String>();
        concurrentMap = new ConcurrentStringMap();
    }

    public static void setDownloadTasks(HashMap<String, DownloadItem2> downloadTasks) {
        CacheRefresher.downloadTasks = downloadTasks;
    }

    public static void setUploadItems(HashMap<Integer, FileUploadInfo> uploadItems) {
        CacheRefresher.uploadItems = uploadItems;
    }

    public static synchronized HashMap<String, String> getStringMap() {
        if (stringMap == null) {
            stringMap = new HashMap();
        }
        return stringMap;
    }

    public static synchronized HashMap<Integer, FileUploadInfo> getUploadItems() {
        if (uploadItems == null) {
            uploadItems = new HashMap();
        }
        return uploadItems;
    }


    public static synchronized void putDownloadTask(DownloadItem2 task) {
        if (task == null) {
            return;
        }
        if (CloudUtil.isCacheableStatus(task.itemStatus)) {
            getDownloadTasks().put(task.fileId, task);
        }
    }

    /** Keeps the task's current state, whatever its status, under its file id. */
    public static synchronized void refresh(DownloadItem2 task) {
        if (task != null && task.fileId != null) {
            getDownloadTasks().put(task.fileId, task);
        }
    }

    public static synchronized HashMap<String, DownloadItem2> getDownloadTasks() {
        if (downloadTasks == null) {
            downloadTasks = new HashMap<>();
        }
        return downloadTasks;
    }



    public static synchronized void addPath(String path) {
        // Duplicates are kept: adding the same path twice stores it twice.
        pathList.add(path);
    }

    public static synchronized void removePath(String path) {
        // ArrayList.remove(Object) drops only the first equal entry, so after two addPath calls
        // containsPath still returns true until a second removePath.
        pathList.remove(path);
    }

    public static final ConcurrentStringMap getConcurrentMap() {
        return concurrentMap;
    }

    public static synchronized boolean containsPath(String path) {
        return pathList.contains(path);
    }

    /**
     * Being a ConcurrentHashMap, it rejects null keys and values and needs no class lock, which is
     * why getConcurrentMap is not synchronized.
     */
    public static class ConcurrentStringMap extends ConcurrentHashMap
        <String, String> {
        public static final long serialVersionUID = 1L;
    }

}
