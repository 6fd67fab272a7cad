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
        // The scanner is dropped after release, so the next fetchFileList creates a new one.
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
        this.taskExecutor = null;
    }

    /**
     * Queues scan roots from cached recent sources and starts the scan; it returns without
     * registering the callback if a scan is already running.
     */
    public void fetchFileList(ScanCallback callback) {
        if (this.fileScanner == null) {
            this.fileScanner = new FileScanner<>(6, this.taskKey);
        }
        if (this.fileScanner.isRunning()) {
            return;
        }
        Queue queue = new ConcurrentLinkedDeque<>();
        int i = 0;
        List<String> arrayList = new ArrayList<>(PathManager.getInstance().getExternalStoragePaths());
        String downloadPath = PathManager.getInstance().getDownloadPath(null);
        String userStoragePath = PathManager.getInstance().getUserStoragePath();
        boolean z = userStoragePath != null;
        // The mode must be set before lookupSource below, which reads it.
        SpUtil.setHasPathForClone(z);
        if (z) {
            arrayList.add(userStoragePath);
        }
        String str;
        // A custom download folder is scanned one level deep only when the cache holds no source
        // for it.
        if (!TextUtils.isEmpty(downloadPath) && !downloadPath.equals(PathManager.getInstance().getDownloadDirPath())) {
            str = downloadPath + "/";
            if (TextUtils.isEmpty(RecentSourceCache.lookupSource(str, true, SpUtil.hasPathForClone(), PathManager.getInstance().getUserStoragePath() != null))) {
                queue.add(str + "*/");
            }
        } else {
            str = "";
        }
        // An empty cached list falls back to the cached array.
        if (RecentSourceCache.getCachedSourceList() == null || RecentSourceCache.getCachedSourceList().size() == 0) {
            String[] sourceArray = RecentSourceCache.getCachedSourceArray();
            int length = sourceArray.length;
            while (i < length) {
                RecentFileUtil.fillQueue(queue, arrayList, str, sourceArray[i]);
                i++;
            }
        } else {
            Iterator<String> it = RecentSourceCache.getCachedSourceList().iterator();
            while (it.hasNext()) {
                RecentFileUtil.fillQueue(queue, arrayList, str, it.next());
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
