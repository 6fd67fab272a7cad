/*
 * Builds a queue of directory patterns for a recent-files scan and runs it on a lazily created
 * FileScanner, reporting through the caller's ScanCallback; load simply calls fetchFileList. The
 * roots come from PathManager, and the patterns come from RecentSourceCache's cached sources,
 * expanded by RecentFileUtil.fillQueue. cancel stops and drops the scanner, so the next fetch
 * builds a fresh one. subscribe and unsubscribe separately run a ScanSourceFromDbTask on a shared
 * executor keyed by that task's class name.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

public class FileListRequester implements ListTask {

    public FileScanner fileScanner;

    public FileScanExecutor taskExecutor;

    public String taskKey;

    public FileListRequester(String str) {
        this.taskKey = str;
    }

    @Override
    public void cancel() {
        FileScanner fileScanner = this.fileScanner;
        if (fileScanner != null) {
            fileScanner.stop();
            this.fileScanner.release();
            this.fileScanner = null;
        }
    }

    @Override
    public void subscribe(ScanCallback callback) {
        if (this.taskExecutor == null) {
            this.taskExecutor = EventBus3.getInstance().getExecutor(ScanSourceFromDbTask.class.getName());
        }
        this.taskExecutor.submitRunnable(new ScanSourceFromDbTask(callback));
    }

    @Override
    public void unsubscribe() {
        EventBus3.getInstance().removeExecutor(ScanSourceFromDbTask.class.getName());
        // Clearing the field makes the next subscribe fetch a new executor instead of using the
        // removed one.
        this.taskExecutor = null;
    }

    public void fetchFileList(ScanCallback callback) {
        if (this.fileScanner == null) {
            this.fileScanner = new FileScanner<>(6, this.taskKey);
        }
        // A scan already in progress is left alone, and this call's callback is not used.
        if (this.fileScanner.isRunning()) {
            return;
        }
        Queue queue = new ConcurrentLinkedDeque<>();
        int index = 0;
        List<String> roots = new ArrayList<>(PathManager.getInstance().getExternalStoragePaths());
        String downloadPath = PathManager.getInstance().getDownloadPath(null);
        String userStoragePath = PathManager.getInstance().getUserStoragePath();
        // Whether a user storage path exists is saved to SpUtil; when it does exist, it is added
        // as an extra root.
        boolean hasUserStorage = userStoragePath != null;
        SpUtil.setHasPathForClone(hasUserStorage);
        if (hasUserStorage) {
            roots.add(userStoragePath);
        }
        String markedPath;
        if (!TextUtils.isEmpty(downloadPath) && !downloadPath.equals(PathManager.getInstance().getDownloadDirPath())) {
            markedPath = downloadPath + "/";
            if (TextUtils.isEmpty(RecentSourceCache.lookupSource(markedPath, true, SpUtil.hasPathForClone(), PathManager.getInstance().getUserStoragePath() != null))) {
                queue.add(markedPath + "*/");
            }
        } else {
            markedPath = "";
        }
        // The cached list is preferred; the fixed array is the fallback when the list is null or
        // empty.
        if (RecentSourceCache.getCachedSourceList() == null || RecentSourceCache.getCachedSourceList().size() == 0) {
            String[] sourceArray = RecentSourceCache.getCachedSourceArray();
            int length = sourceArray.length;
            while (index < length) {
                RecentFileUtil.fillQueue(queue, roots, markedPath, sourceArray[index]);
                index++;
            }
        } else {
            Iterator<String> it = RecentSourceCache.getCachedSourceList().iterator();
            while (it.hasNext()) {
                RecentFileUtil.fillQueue(queue, roots, markedPath, it.next());
            }
        }
        ConcurrentLinkedDeque deque = new ConcurrentLinkedDeque<>();
        this.fileScanner.start(queue, deque);
        this.fileScanner.scan(callback);
    }

    @Override
    public void load(ScanCallback callback) {
        fetchFileList(callback);
    }
}
