/*
 * Gathers per-category counts and byte totals for the cloud files an operation touches and sends
 * them as analytics events. With the list constructor the items are counted at construction; with
 * the scanner constructor counting waits for run(), which asks the scanner for its checked items.
 * Both paths send a per-file event when exactly one item is involved, and run() then sends one
 * summary event built from the counters. Call setRecursive and setDestPath before start(), because
 * run() reads both fields.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CountSizeAndNumThread extends Thread {
    /**
     * Per-category counters and size totals, filled only by countFile; buildReport turns each into
     * a string entry.
     */
    public int imageFileCount = 0;
    public int audioFileCount = 0;
    public int videoFileCount = 0;
    public int documentFileCount = 0;
    public int archiveFileCount = 0;
    public int appFileCount = 0;
    public int directoryCount = 0;
    public int otherFileCount = 0;

    public long imageFilesSize = 0;
    public long audioFilesSize = 0;
    public long videoFilesSize = 0;
    public long documentFilesSize = 0;
    public long archiveFilesSize = 0;
    public long appFilesSize = 0;
    public long directorySize = 0;
    public long otherFilesSize = 0;
    public String operation;
    public DirectoryAdapter scanner;
    public int pathLevel;
    public String source;
    /**
     * Passed to the scanner in run() as the argument of getItemsByCheck.
     */
    public boolean recursive = false;
    public String destPath;

    /**
     * Counting is deferred: run() pulls the items from the scanner on the worker thread.
     */
    public CountSizeAndNumThread(String operation, DirectoryAdapter scanner, int level, String source) {
        this.operation = operation;
        this.scanner = scanner;
        pathLevel = level;
        this.source = source;
    }

    /**
     * Counting and the single-file report happen here, on the caller's thread, so destPath is
     * still null for that report and run() later sends only the summary event.
     */
    public CountSizeAndNumThread(String operation, ArrayList<CloudFileInfo> items, int level, String source) {
        this.operation = operation;
        pathLevel = level;
        this.source = source;
        reportSingleFile(items, operation);
        for (CloudFileInfo item : items) {
            countFile(item);
        }
    }

    @Override
    public void run() {
        FilesLogger.i("CountSizeAndNumThread", "CountSizeAndNumThread run begin");
        // The scanner is null when the list constructor was used, so the counters already hold
        // their totals.
        if (scanner != null) {
            ArrayList<CloudFileInfo> items = scanner.getItemsByCheck(recursive);
            reportSingleFile(items, operation);
            for (CloudFileInfo item : items) {
                countFile(item);
            }
        }
        String deviceId = AccountManager3.getInstance().getDeviceId();
        String accountId = AccountManager3.getInstance().getAccountId();
        // The summary event is skipped entirely when either id is empty.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(accountId)) {
            LinkedHashMap<String, String> reportEvent = buildReport(deviceId, accountId);
            // Only these six operation names produce a summary event; any other value sends
            // nothing, although the counters were still filled.
            if (operation.equals("netdisk_move_file")) {
                AppUtils.reportEventWithMap("netdisk_move_file", reportEvent);
                UBAAnalyze.reportEvent("PVF", "netdisk_move_file", "1", "8", reportEvent);
            } else if (operation.equals("netdisk_delete_file")) {
                AppUtils.reportEventWithMap("netdisk_delete_file", reportEvent);
                UBAAnalyze.reportEvent("PVF", "netdisk_delete_file", "1", "8", reportEvent);
            } else if (operation.equals("netdisk_copy_file")) {
                AppUtils.reportEventWithMap("netdisk_copy_file", reportEvent);
                UBAAnalyze.reportEvent("PVF", "netdisk_copy_file", "1", "8", reportEvent);
            } else if (operation.equals("netdisk_free_file")) {
                AppUtils.reportEventWithMap("netdisk_free_file", reportEvent);
                UBAAnalyze.reportEvent("PVF", "netdisk_free_file", "1", "8", reportEvent);
            } else if (operation.equals("netdisk_share_file")) {
                AppUtils.reportEventWithMap("netdisk_share_file", reportEvent);
                UBAAnalyze.reportEvent("PVF", "netdisk_share_file", "1", "8", reportEvent);
            } else if (operation.equals("netdisk_share_save")) {
                AppUtils.reportEventWithMap("netdisk_share_save", reportEvent);
                UBAAnalyze.reportEvent("PVF", "netdisk_share_save", "1", "8", reportEvent);
            }
        }
        FilesLogger.i("CountSizeAndNumThread", "CountSizeAndNumThread run end");
    }

    /**
     * Reports only a selection of exactly one item; an empty list or two or more items send
     * nothing.
     */
    public final void reportSingleFile(ArrayList<CloudFileInfo> checkedItems, String operation) {
        if (checkedItems.size() == 1) {
            CloudFileInfo item = checkedItems.get(0);
            LinkedHashMap<String, String> data0 = new LinkedHashMap<>();
            String fileName = item.getFileName();
            String fileSubType = "";
            // The sub type keeps the dot and everything after the last one, so "photo.backup.jpg"
            // gives ".jpg" and a name with no dot gives "".
            if (fileName.lastIndexOf(".") != -1) {
                fileSubType = fileName.substring(fileName.lastIndexOf("."));
            }
            data0.put("fileType", FileCategoryUtil.getCategoryName(FileCategoryUtil.getCategory(item.getCloudFileType())));
            data0.put("fileSubType", fileSubType);
            data0.put("fileSize", String.valueOf(item.getSize()));
            data0.put("operation", operation);
            data0.put("isFrom", source);
            // destPath is added only when it is non-empty, so operations with no target leave the
            // key out.
            if (!TextUtils.isEmpty(destPath)) {
                data0.put("destPath", destPath);
            }
            AppUtils.reportHiAnalyticsEvent(768, data0);
            UBAAnalyze.reportEvent("PVF", String.valueOf(768), "1", "8", data0);
        }
    }

    /**
     * Starts from the base parameters for the account and appends all sixteen counters, the device
     * id, the path level and the source. The key spellings must stay as they are, or the reported
     * field names change.
     */
    public final LinkedHashMap<String, String> buildReport(String deviceId, String accountId) {
        LinkedHashMap<String, String> reportEvent = AnalyticsUtil.buildBaseParams(accountId);
        reportEvent.put("imageFileCount", String.valueOf(imageFileCount));
        reportEvent.put("audioFileCount", String.valueOf(audioFileCount));
        reportEvent.put("vedioFileCount", String.valueOf(videoFileCount));
        reportEvent.put("documentFileCount", String.valueOf(documentFileCount));
        reportEvent.put("archiveFileCount", String.valueOf(archiveFileCount));
        reportEvent.put("appFileCount", String.valueOf(appFileCount));
        reportEvent.put("directoryCount", String.valueOf(directoryCount));
        reportEvent.put("otherFileCount", String.valueOf(otherFileCount));
        reportEvent.put("imageFilesSize", String.valueOf(imageFilesSize));
        reportEvent.put("audioFilesSize", String.valueOf(audioFilesSize));
        reportEvent.put("vedioFilesSize", String.valueOf(videoFilesSize));
        reportEvent.put("documentFilesSize", String.valueOf(documentFilesSize));
        reportEvent.put("archiveFilesSize", String.valueOf(archiveFilesSize));
        reportEvent.put("appFilesSize", String.valueOf(appFilesSize));
        reportEvent.put("directorySize", String.valueOf(directorySize));
        reportEvent.put("otherFilesSize", String.valueOf(otherFilesSize));
        reportEvent.put("deviceId", deviceId);
        reportEvent.put("pathLevel", String.valueOf(pathLevel));
        reportEvent.put("isFrom", source);
        if (!TextUtils.isEmpty(destPath)) {
            reportEvent.put("destPath", destPath);
        }
        return reportEvent;
    }

    /**
     * Adds the item to the bucket chosen by its category number, from 0 for images through 7 for
     * directories. Any other category leaves every counter unchanged, and a null item is ignored.
     */
    public final void countFile(CloudFileInfo item) {
        if (item == null) {
            return;
        }
        FilesLogger.i("CountSizeAndNumThread", "getFile file: " + item.getFile());
        switch (FileCategoryUtil.getCategory(item.getCloudFileType())) {
            case 0:
                imageFileCount++;
                imageFilesSize += item.getFileSize();
                return;
            case 1:
                audioFileCount++;
                audioFilesSize += item.getFileSize();
                return;
            case 2:
                videoFileCount++;
                videoFilesSize += item.getFileSize();
                return;
            case 3:
                documentFileCount++;
                documentFilesSize += item.getFileSize();
                return;
            case 4:
                archiveFileCount++;
                archiveFilesSize += item.getFileSize();
                return;
            case 5:
                appFileCount++;
                appFilesSize += item.getFileSize();
                return;
            case 6:
                otherFileCount++;
                otherFilesSize += item.getFileSize();
                return;
            case 7:
                directoryCount++;
                directorySize += item.getFileSize();
                return;
            default:
                return;
        }
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }
}
