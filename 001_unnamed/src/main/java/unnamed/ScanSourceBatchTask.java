/*
 * Counts recent files for each configured source directory and passes the results on through the
 * inherited enqueue. doTask merges cached source configs into sourceListMap and builds the scan
 * path list. scanSources then drains the pending queue of directory patterns, resolving each to a
 * package name and its source config. Each directory is counted through countFilesByPath and
 * countFiles, with shouldSkipFile filtering entries, and mergeAndSave adds counts cached in
 * sortBeanMap before enqueueing. The running flag, cleared by cancelTask or at the end of doTask,
 * stops the drain between entries.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.recent.RecentConfigDisplayEmptyBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigSortBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

public class ScanSourceBatchTask<T, M> extends RecentSortQueue {
    private static final String TAG = "ScanSourceBatchTask";

    /**
     * Holds directory patterns waiting to be scanned. Removed elements are cast to String inside
     * the try, so a non-String element ends the current pass just as a failed removal does.
     */
    public final Queue<T> pendingQueue2;

    public List<String> scanPaths;

    /**
     * Holds source configs keyed by package name, filled from RecentSourceCache at the start of
     * doTask.
     */
    public HashMap<String, RecentSourceListBean> sourceListMap;

    /**
     * Holds previously saved counts keyed by lower-cased directory pattern; reloaded on each
     * scanSources call.
     */
    public Map<String, RecentConfigSortBean> sortBeanMap;

    public ScanSourceBatchTask(Queue<T> taskQueue, Queue<M> queue) {
        super((Queue) queue);
        pendingQueue2 = taskQueue;
        sourceListMap = new HashMap<String, RecentSourceListBean>();
    }

    @Override
    public void cancelTask() {
        running = false;
        super.cancelTask();
    }

    @Override
    public void doTask() {
        // putAll adds to any entries left from an earlier run rather than replacing the map.
        sourceListMap.putAll(RecentSourceCache.getSourceListMap());
        scanPaths = PathManager.getInstance().getExternalStoragePaths();
        String path = PathManager.getInstance().getUserStoragePath();
        if (!TextUtils.isEmpty(path) && scanPaths != null) {
            scanPaths.add(path);
        }
        scanSources();
        running = false;
    }

    /**
     * 遍历不同路径获取最近文件
     */
    public final void scanSources() {
        sortBeanMap = RecentFileUtil.getRecentConfigSortMap();

        if (pendingQueue2 == null) {
            return;
        }

        boolean isAssetMode = SpUtil.hasPathForClone();
        boolean isUserexists = !(PathManager.getInstance().getUserStoragePath() == null) ? true : false;

        int index = 0;
        long longModifyTime = 0;
        String dir = "";
        String showInTop = "";
        String src = "";
        // Makes at most 10 passes, sleeping 10 ms after each, so entries queued shortly after the
        // queue empties are still picked up. After the tenth pass the method returns, and an
        // interrupt during a sleep returns at once.
        while (index++ < 10) {
            while (!pendingQueue2.isEmpty()) {
                // Checked before each removal, so a cancel takes effect between entries, not
                // during a count.
                if (!running) {
                    return;
                }
                try {
                    dir = (String) pendingQueue2.remove();
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "task run error: " + e.toString());
                    break;
                }
                if (HiDiskCommonUtil.isBlank(dir)) {
                    continue;
                }
                String pkgName = RecentSourceCache.getPackageName(dir, isAssetMode, isUserexists);
                if (TextUtils.isEmpty(pkgName)) {
                    FilesLogger.logInfo(TAG, "pkgName is null");
                    continue;
                } else {
                    RecentSourceListBean sourceListBean = sourceListMap.get(pkgName);
                    if (null == sourceListBean) {
                        FilesLogger.logInfo(TAG, "recentSourceListBean is null");
                        continue;
                    }
                    showInTop = String.valueOf(sourceListBean.getConfigSort());
                    RecentConfigDisplayEmptyBean emptyBean = sourceListBean.getDisplayEmptyBean();
                    // A source with no empty-rules config gets "0".
                    String displayEmpty = ((null != emptyBean) ? emptyBean.getEmptyRules() : "0");
                    int sourceSize = 0;
                    long latestModifyTime = 0;
                    RecentConfigSortBean sortBean = new RecentConfigSortBean();
                    sortBean.setDisplayEmpty(displayEmpty);
                    applyShowInTop(showInTop, sortBean);
                    // The existence check uses the pattern trimmed by normalizePath, while the
                    // count below receives the original dir.
                    src = normalizePath(dir);
                    // 根目录不存在,添加到队列,数量为0
                    File sceneRootPath = new File(src);
                    if (!sceneRootPath.exists()) {
                        enqueue(dir, sortBean, sourceListBean);
                        continue;
                    }

                    RecentConfigSortBean configSortBean = countFilesByPath(dir,
                            sourceListBean, pkgName);
                    sourceSize += configSortBean.getFileNum();
                    longModifyTime = configSortBean.getModifyTime();
                    // Only positive times are taken; otherwise latestModifyTime stays 0 and the
                    // cached time can win in mergeAndSave.
                    if (longModifyTime > 0) {
                        latestModifyTime = longModifyTime;
                    }

                    mergeAndSave(dir, sourceListBean, sortBean, sourceSize, latestModifyTime);
                }
            }
            try {
                Thread.sleep(10L);
                continue;
            } catch (InterruptedException e) {
                FilesLogger.logError(TAG,
                        "localInterruptedException: " + e.toString());
                return;
            }
        }
    }

    public final String normalizePath(String dir) {
        if (dir.toLowerCase(Locale.getDefault()).contains("tencent/micromsg/{uid}/video")) {
            dir = dir.substring(0, dir.indexOf("{uid}/video"));
        } else if (dir.endsWith("*/")) {
            dir = dir.substring(0, dir.indexOf("*/"));
        }
        return dir;
    }

    public final void applyShowInTop(String showInTop,
                                RecentConfigSortBean sortBean) {
        // When top sorting is disabled every source gets "-1" instead of its configured sort
        // value.
        if (!RecentFileUtil.isTopSortDisabled()) {
            sortBean.setShowInTop(showInTop);
        } else {
            sortBean.setShowInTop("-1");
        }
    }

    /**
     * Adds the cached count for the same lower-cased pattern to the fresh count and keeps the
     * later of the two times; a total of 0 forces the time to 0. Example: 3 fresh files at time
     * 100 plus 2 cached at 150 give 5 files at 150.
     */
    public final void mergeAndSave(String dir, RecentSourceListBean sourceListBean,
                              RecentConfigSortBean sortBean, int sourceSize, long latestModifyTime) {
        String key = dir.toLowerCase(Locale.ENGLISH);
        if (sortBeanMap.containsKey(key)) {
            RecentConfigSortBean cachedBean = sortBeanMap.get(key);
            if (cachedBean != null) {
                sourceSize += cachedBean.getFileNum();
                long cachedModifyTime = cachedBean.getModifyTime();
                if (latestModifyTime < cachedModifyTime) {
                    latestModifyTime = cachedModifyTime;
                }
            }
        }
        sortBean.setFileNum(sourceSize);
        if (sourceSize == 0) {
            latestModifyTime = 0;
        }
        sortBean.setModifyTime(latestModifyTime);
        enqueue(dir, sortBean, sourceListBean);
    }

    /**
     * Counts the entries of path that are not skipped. With recurse set it descends into
     * subdirectories; without it, a directory counts as one entry. The same configSortBean is
     * passed down and returned at every level, so a child call overwrites its file number. The
     * parent reads that number right after the call and adds it to its own sum, and the last
     * setFileNum leaves the total. The modify time ends as the newest time, in seconds, among all
     * counted entries.
     */
    public RecentConfigSortBean countFiles(File path,
                                           RecentConfigSortBean configSortBean, boolean recurse,
                                           RecentSourceListBean sourcesListBean) {
        if (path == null) {
            return configSortBean;
        }
        File[] dirs = FileRedirector.listFilesOf(path);
        if (dirs == null) {
            return configSortBean;
        }
        long dirModifyTime;
        int sourceSize = 0;
        long childModifyTime;
        for (File child : dirs) {
            if (child == null) {
                continue;
            }
            if (shouldSkipFile(child, sourcesListBean)) {
                continue;
            }

            // Converts the millisecond lastModified value to seconds.
            childModifyTime = child.lastModified() / 1000;
            if (child.isDirectory() && recurse) {
                RecentConfigSortBean childBean = countFiles(child, configSortBean, recurse,
                        sourcesListBean);
                int fileCur = childBean.getFileNum();

                dirModifyTime = childBean.getModifyTime();
                if (childModifyTime > dirModifyTime) {
                    childBean.setModifyTime(childModifyTime);
                }
                sourceSize += fileCur;
            } else {
                sourceSize++;
            }

            long sceneModifyTime = configSortBean.getModifyTime();
            if (childModifyTime > sceneModifyTime) {
                configSortBean.setModifyTime(childModifyTime);
            }

        }
        configSortBean.setFileNum(sourceSize);
        return configSortBean;
    }

    /**
     * Decides in order. Empty files and names starting with "." are skipped. The file then gets a
     * category: 5 for ".apk", 4 for archives by extension or compressed MIME type, else the
     * category of its MIME type. A source with no show types, even after path-specific ones are
     * added, keeps the file. A file in a white directory is skipped. A wildcard or no-media ext
     * type keeps it, as does a ".txt" or ".html" name. Otherwise the file is kept only when its
     * category is among the show types.
     */
    public final boolean shouldSkipFile(File child, RecentSourceListBean sourcesListBean) {
        long size = child.length();
        String path = child.getPath();
        String filename = child.getName();
        if (size <= 0) {
            return true;
        }
        boolean invisibleFileFilter = (TextUtils.isEmpty(filename) || filename
                .startsWith(".")) ? true : false;
        if (invisibleFileFilter) {
            return true;
        }
        String type = MimeTypeUtils.getFileTypeInfo(path, false)
                .getMimeType();

        if (TextUtils.isEmpty(type)) {
            type = "";
        }

        boolean condFilter = filename.endsWith(".zip") || filename.endsWith(".7z") || filename.endsWith(".rar")
                || RecentSourceCache.COMPRESS_MIME_TYPES.contains(type);

        boolean endsWithApk = filename.endsWith(".apk");

        int fileCategory = -1;
        if (endsWithApk) {
            fileCategory = 5;
        } else if (condFilter) {
            fileCategory = 4;
        } else {
            fileCategory = HiDiskCommonUtil.getFileCategory(type);
        }

        List<String> shwFiletype = sourcesListBean.getFileType();
        List<String> extFiletype = sourcesListBean.getExtFiletype();
        List<String> showtypes = RecentFileUtil.getShowTypesForPath(path, sourcesListBean);
        if (!showtypes.isEmpty()) {
            // Copied before addAll so the list returned by the bean is not modified.
            shwFiletype = (shwFiletype == null) ? new ArrayList<String>() : new ArrayList<String>(shwFiletype);
            shwFiletype.addAll(showtypes);
        }
        if (shwFiletype == null || shwFiletype.isEmpty()) {
            return false;
        }

        boolean statusFilter = RecentFileUtil.isInWhiteDirectory(path, false);
        if (statusFilter) {
            return true;
        }

        boolean isExtnullcond = (extFiletype.contains("*") || extFiletype.contains("nomediaType") || extFiletype.contains("nomediaType*"));
        if (isExtnullcond) {
            return false;
        }
        boolean isTxtorHtml = (!extFiletype.contains("*") && (filename.endsWith(".txt") || filename.endsWith(".html")));
        if (isTxtorHtml) {
            return false;
        }

        return !shwFiletype.contains(String.valueOf(fileCategory));

    }

    public final RecentConfigSortBean countFilesByPath(String path, RecentSourceListBean bean, String pkgName) {
        FilesLogger.logInfo(TAG, "queryOneSourceFileCountByFile start");
        boolean recurse = false;
        String dir = "";
        RecentConfigSortBean configSortBean = new RecentConfigSortBean();
        if (path.endsWith("*/")) {
            dir = path.replace("*/", "");
            recurse = true;
        } else {
            dir = path;
        }
        File root = FileUtils
                .newFile(dir);
        return countFiles(root, configSortBean, recurse, bean);
    }

    public boolean isRunning() {
        return running;
    }
}
