/*
 * Background thread that repairs locally stored cloud file records whose fileId is null. For each
 * such record that is not uploading, it looks up the cloud file by its preFileId and writes the
 * returned fileId and risk flag back by localId. It counts how many repaired records belong to the
 * given folder. If any do, it posts message 54 to the handler. If any record was repaired at all,
 * it reports timing and counts as an event.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 修复fileId为null的文件的线程类
 */
public class FixFileIdThread extends Thread {

    /**
     * Receives message 54 with parentId in obj and localParentId in arg1; when null, no message is
     * sent.
     */
    public Handler handler;

    /**
     * Cloud id of the folder; a repaired record also counts toward the folder when its cloud
     * parent equals this value.
     */
    public String parentId;

    public int localParentId;

    public FixFileIdThread(String parentId, int localParentId, Handler handler) {
        this.handler = handler;
        this.parentId = parentId;
        this.localParentId = localParentId;
    }

    @Override
    public void run() {
        FilesLogger.i("FixCloudDataThread", "fix fileId start, parentId: " + this.parentId + ", localParentId: " + this.localParentId);
        // Start time for the totalTime that is logged and reported at the end.
        long currentTimeMillis = System.currentTimeMillis();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("startTime", AppUtils.getCurrentTime());
        List<CloudFileInfo> fileModels = DatabaseUtil.getInstance().queryNullFileIdFiles();
        int size = fileModels.size();
        FilesLogger.i("FixCloudDataThread", "fix fileId fileModels size: " + size);
        // Maps each repaired fileId to its file name; its size is the total success count, and a
        // repeated fileId collapses into one entry.
        HashMap hashMap = new HashMap();
        // Records that have an upload task keyed by their localId are skipped.
        Map uploadingTasks = CacheRefresher.getUploadingTasks();
        int curDirSuccessCount = 0;
        for (CloudFileInfo cloudFileInfo : fileModels) {
            String preFileId = cloudFileInfo.getPreFileId();
            String fileName = cloudFileInfo.getFileName();
            if (uploadingTasks.get(cloudFileInfo.getLocalId()) != null) {
                FilesLogger.d("FixCloudDataThread", "fix fileId fileName: " + fileName + ", localId is: " + cloudFileInfo.getLocalId() + " is uploading");
            } else {
                try {
                    FilesLogger.d("FixCloudDataThread", "fix fileId fileName: " + fileName + ", localId is: " + cloudFileInfo.getLocalId());
                    // An invalid session token, or a missing DriveExpand below, ends the whole
                    // loop, not just this record; records repaired so far still count toward the
                    // message and the report.
                    if (CloudErrorUtil.isStInvalid("netDiskCloudOperator")) {
                        FilesLogger.i("FixCloudDataThread", "fix fileId st invalid");
                        break;
                    }
                    DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
                    if (driveExpand == null) {
                        FilesLogger.i("FixCloudDataThread", "fix fileId DriveExpand is NULL");
                        break;
                    }
                    DriveExpand.FilesExpand.GetEx filesExpand = driveExpand.filesExpand().getEx(preFileId);
                    filesExpand.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
                    // Synchronous network call on this thread; any exception here or in the update
                    // is logged, and the loop moves on to the next record.
                    FileExpand fileExpand = (FileExpand) new SyncDriveRequest(filesExpand).execute();
                    FilesLogger.d("FixCloudDataThread", "fix fileId cloud file is: " + fileExpand);
                    String fileId = ConflictChecker.getFileId(fileExpand);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("fileId", fileId);
                    contentValues.put("isRiskFile", Integer.valueOf(fileExpand.isRiskFile() ? 1 : 0));
                    // Only an update that changed at least one row counts as success; zero rows
                    // moves on without counting.
                    if (DatabaseUtil.getInstance().updateByLocalId(cloudFileInfo.getLocalId(), contentValues) > 0) {
                        FilesLogger.i("FixCloudDataThread", "fix fileId success fileId: " + fileId + ", fileName: " + fileExpand.getFileName());
                        hashMap.put(fileId, fileExpand.getFileName());
                        // Counts toward the folder when the parent local id matches, or else when
                        // parentId is non-null and equals the record's cloud parent. Example:
                        // localParentId 5 and a record with parent local id 7 still counts if its
                        // cloud parent equals parentId.
                        if (cloudFileInfo.getFileParentLocalId() != this.localParentId) {
                            String parent = this.parentId;
                            if (parent == null) {
                                continue;
                            } else if (!parent.equals(cloudFileInfo.getFileParent())) {
                                continue;
                            }
                        }
                        curDirSuccessCount++;
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    FilesLogger.e("FixCloudDataThread", "fix fileId preFileId: " + preFileId + ", fileName: " + fileName + ", exception: " + e.toString());
                }
            }
        }
        long totalTime = System.currentTimeMillis() - currentTimeMillis;
        // Only repairs inside the given folder trigger the handler message.
        if (curDirSuccessCount > 0) {
            Handler handler = this.handler;
            if (handler != null) {
                FilesLogger.i("FixCloudDataThread", "fix fileId curDirSuccessCount: " + curDirSuccessCount + " and send message");
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 54;
                obtainMessage.obj = this.parentId;
                obtainMessage.arg1 = this.localParentId;
                this.handler.sendMessage(obtainMessage);
            }
        }
        // The report is sent only when at least one record was repaired; fileCount is every
        // null-fileId record found, including skipped and failed ones.
        if (hashMap.size() > 0) {
            FilesLogger.i("FixCloudDataThread", "fix fileId success total count: " + hashMap.size());
            linkedHashMap.put("endTime", AppUtils.getCurrentTime());
            linkedHashMap.put("totalTime", String.valueOf(totalTime));
            linkedHashMap.put("parent_id", this.parentId);
            linkedHashMap.put("local_parent_id", String.valueOf(this.localParentId));
            linkedHashMap.put("fileCount", String.valueOf(size));
            linkedHashMap.put("success_count", String.valueOf(hashMap.size()));
            linkedHashMap.put("current_directory_success_count", String.valueOf(curDirSuccessCount));
            linkedHashMap.put("success_file_list", hashMap.toString());
            ReportUtils.report(0, "success", EventCodeMapper.getEventCode("09007"), "fixFileIdIsNull", linkedHashMap);
        }
        FilesLogger.i("FixCloudDataThread", "fix fileId end total time: " + totalTime + "ms");
    }
}
