/*
 * Keeps one process-wide in-memory map from a search key to a list of file paths, reached through
 * the eagerly created instance. Lists are copied both when stored and when read, so callers and
 * the cache never share a list object. getFilePathList, removeCachePaths and setFilePathList all
 * ignore an empty or null key.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SearchHelper
 */
public class SearchHelper {
    public final HashMap<String, ArrayList<String>> cachePaths = new HashMap<>();

    public static final SearchHelper instance = new SearchHelper();

    /**
     * getInstance
     *
     * @return SearchHelper
     */
    public static SearchHelper getInstance() {
        return instance;
    }

    /**
     * getFilePathList
     *
     * @param key key
     * @return ArrayList<String>
     */
    public ArrayList<String> getFilePathList(String key) {
        FilesLogger.logInfo("SearchHelper", "getFilePathList:key = " + key);
        if (!TextUtils.isEmpty(key)) {
            // An absent key or an empty stored list both give null, not an empty list.
            ArrayList<String> list = cachePaths.get(key);
            if (list != null && !list.isEmpty()) {
                return new ArrayList<>(list);
            }
        }
        return null;
    }

    /**
     * removeCachePaths
     *
     * @param key key
     */
    public void removeCachePaths(String key) {
        FilesLogger.logInfo("SearchHelper", "removeCachePaths:key = " + key);
        if (!TextUtils.isEmpty(key)) {
            ArrayList<String> list = cachePaths.get(key);
            if (list != null) {
                // The stored list is cleared before its entry is removed.
                list.clear();
                cachePaths.remove(key);
            }
        }
    }

    /**
     * setFilePathList
     *
     * @param key key
     * @param list ArrayList<String>
     */
    public void setFilePathList(String key, ArrayList<String> list) {
        FilesLogger.logInfo("SearchHelper", "setFilePathList:key = " + key);
        if (!TextUtils.isEmpty(key)) {
            // The old entry is always removed first, so a null list leaves the key absent.
            // Example: setFilePathList("k", null) after storing [a] makes getFilePathList("k")
            // return null.
            removeCachePaths(key);
            if (list != null) {
                FilesLogger.logInfo("SearchHelper", "setFilePathList:cacheSize = " + list.size());
                cachePaths.put(key, new ArrayList<>(list));
            }
        }
    }
}
