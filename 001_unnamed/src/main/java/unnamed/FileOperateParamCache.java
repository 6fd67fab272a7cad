/*
 * Holds the most recent FileOperateParam through a weak reference, so the cache never keeps it
 * alive by itself.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;

import java.lang.ref.WeakReference;

public final class FileOperateParamCache {
    public static volatile WeakReference<FileOperateParam> cache;

    public static void setParam(FileOperateParam param) {
        // Each call replaces the previous reference; volatile makes the new one visible to other
        // threads.
        cache = new WeakReference<>(param);
    }

    public static FileOperateParam getParam() {
        WeakReference<FileOperateParam> weakReference = cache;
        return weakReference == null ? null : weakReference.get();
    }

    public static boolean isCurrent(FileOperateParam param) {
        // Compares identity, not equality; with no cache or a collected param, only null counts as
        // current.
        return getParam() == param;
    }
}
