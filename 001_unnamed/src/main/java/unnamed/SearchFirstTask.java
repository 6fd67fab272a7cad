/*
 * Searches storage for files whose names match the query and hands them to a shared queue. runTask
 * calls searchRoots, which chooses the root paths, walks each depth-first through scanPath and
 * searchDirectory into results, and then calls filterResults. filterResults copies results to
 * output without the paths hidden under excludeKey. The inherited selected flag works as
 * cancellation: onCancelTask sets it, and the walk and the filter loop both check it. enabled is
 * cleared when the run ends, and isRunning reports that flag.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SearchFirstTask extends SearchQuery implements TaskObject, TaskController {
    public final String rootPath;

    public final String excludeKey;

    /**
     * Matches gathered during the walk; only filterResults moves them into output.
     */
    public ArrayList<File> results = new ArrayList<>();

    /**
     * Queue supplied by the caller; this task only appends to it.
     */
    public Queue<File> output;

    /**
     * constructor
     *
     * @param rootPath   root path
     * @param query      query key
     * @param output     output
     * @param privateKey privacy key
     */
    public SearchFirstTask(String rootPath, String query, Queue<File> output,
                           String privateKey) {
        super(query);
        this.rootPath = rootPath;
        this.output = output;
        this.excludeKey = privateKey;
    }

    public final void scanPath(final String path) {
        // Blank or missing roots are ignored without error.
        if (HiDiskCommonUtil.isBlank(path)) {
            return;
        }

        File file = new File(path);

        if (!file.exists()) {
            return;
        }

        searchDirectory(file);
    }

    /***
     * remove files should be hide
     */
    public final void filterResults() {
        FilesLogger.logInfo("SearchFirstThread",
                "doRemoveDeepFile start,allSize = " + results.size());
        // The hide list is looked up by excludeKey; a null or empty list copies every result to
        // output unchanged.
        ArrayList<String> showPathList = SearchHelper.getInstance().getFilePathList(excludeKey);

        try {
            if (null != showPathList && showPathList.size() > 0) {
                FilesLogger.logInfo("SearchFirstThread",
                        "doRemoveDeepFile mid,showPathSize = " + showPathList.size());
                // The HashSet gives constant-time path lookups, and the LinkedList copy lets the
                // iterator remove entries without touching results.
                HashSet<String> setHideList = new HashSet<String>(showPathList);
                AbstractCollection<File> modifiableResults = new LinkedList<File>(results);
                Iterator<File> i = modifiableResults.iterator();
                while (i.hasNext() && !selected) {
                    File current = i.next();
                    // Matching is exact on the full path string.
                    if (setHideList.contains(current.getPath())) {
                        i.remove();
                    }
                }

                output.addAll(modifiableResults);
                showPathList.clear();
            } else {
                output.addAll(results);
            }
        } catch (IndexOutOfBoundsException indexException) {
            // On an index error only a log is written; output keeps whatever was already added.
            FilesLogger.logError("SearchFirstThread", "doRemoveDeepFile error: " + indexException);
        }

        FilesLogger.logInfo("SearchFirstThread",
                "doRemoveDeepFile end,resultSize = " + output.size());
    }

    /**
     * recursion search below target path
     *
     * @param targetPath targetPath
     */
    public final void searchDirectory(final File targetPath) {
        if (selected) {
            return;
        }
        // An unlistable directory ends only this branch of the walk.
        File[] files = FileRedirector.listFilesOf(targetPath);
        if (files == null) {
            return;
        }
        boolean showHidden = CacheUtil.isShowHiddenFiles();
        for (File file : files) {
            if (selected) {
                break;
            }
            FileRedirector fileRedirector = new FileRedirector(file);
            // Hidden entries and their subtrees are skipped unless hidden files are shown.
            if (!showHidden && fileRedirector.isHidden()) {
                continue;
            }
            String filePath = fileRedirector.getPath();
            // Entries inside a recycle folder are skipped together with their subtree.
            if (null != filePath && filePath.contains("/.File_Recycle")) {
                continue;
            }
            // A matching directory is both recorded and descended into.
            if (matches(file.getName())) {
                results.add(file);
            }

            if (fileRedirector.isDirectory()) {
                searchDirectory(file);
            }
        }
    }

    public final void searchRoots() {
        // A blank root returns before filterResults, so output stays untouched.
        if (HiDiskCommonUtil.isBlank(rootPath)) {
            return;
        }

        ArrayList<String> searchRootList = new ArrayList<>();

        // "all" searches every external storage path plus the user storage path. The primary
        // emulated root also adds the user storage path. Example: rootPath "/storage/emulated/0"
        // with user storage path P scans that root and then P; any other path is scanned alone.
        if ("all".equals(rootPath)) {
            List<String> externalStoragePaths = PathManager.getInstance().getExternalStoragePaths();
            String path = PathManager.getInstance().getUserStoragePath();
            if (path != null) {
                externalStoragePaths.add(path);
            }
            searchRootList.addAll(externalStoragePaths);
        } else {
            searchRootList.add(rootPath);
            if ("/storage/emulated/0".equals(rootPath)) {
                String path = PathManager.getInstance().getUserStoragePath();
                if (path != null) {
                    searchRootList.add(path);
                }
            }
        }

        for (String path : searchRootList) {
            scanPath(path);
        }

        filterResults();
    }

    @Override
    public boolean isRunning() {
        return getEnabled();
    }

    @Override
    public void onCancelTask() {
        // Setting selected stops the walk at its next check and ends the hide-list loop early.
        selected = true;
        FilesLogger.logWarn("SearchFirstThread", "task is canceled," + "running is " + getEnabled());
    }

    @Override
    public void runTask() throws InterruptedException {
        FilesLogger.logInfo("SearchFirstThread", "start scan," + "isCanceled = "
                + selected);
        searchRoots();
        // Cleared whether or not the run was cancelled.
        enabled = false;
        FilesLogger.logInfo("SearchFirstThread", "end scan," + "isCanceled = "
                + selected);
    }
}
