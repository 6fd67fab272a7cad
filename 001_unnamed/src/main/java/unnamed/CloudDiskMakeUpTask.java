/*
 * Re-uploads ("makes up") a cloud file's content and thumbnail assets when the server reports them
 * in one of a configured set of asset statuses, using matching copies found on the device. call()
 * first checks the switch, the config, the query period and the time window, then pages through
 * the server's change list from the confirmed cursor. addRefundList fills waitMakeUpList, and
 * makeUpFiles sends each file either to makeUpFile for asset uploads or to updateRecordStatus for
 * a file-level status update. Per-file retry counters, local paths and upload progress are stored
 * as make-up items through DatabaseUtil, and getMakeUpTotalSize and updateCursorIfNeeded read them
 * back. The confirmed cursor moves past a page of pending files only once no stored item is still
 * retryable.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.hicloud.base.bean.Md5AndHash;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.asset.AssetUploader;
import com.huawei.hidisk.cloud.drive.asset.AssetUploaderProgressListener;
import com.huawei.hidisk.cloud.drive.asset.db.AssetDBManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.MakeUpCommonUploader;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.Asset;
import com.huawei.hidisk.cloud.drive.expand.model.Attachment;
import com.huawei.hidisk.cloud.drive.expand.model.ChangeExpand;
import com.huawei.hidisk.cloud.drive.expand.model.ChangeListExpand;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;
import com.huawei.hidisk.cloud.drive.expand.model.Resource;
import com.huawei.hidisk.common.model.cloud.AssetRefundDiskConfig;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each instance holds the state of one pass: the fetched lists, the current uploader and the
 * flags. cancel() can run on another thread while call() is working, so the flags and the uploader
 * are volatile and are checked between files and between attachments.
 */
public class CloudDiskMakeUpTask extends BackgroundTask {
    /**
     * Built once when the class is initialised, so it holds the id of the thread that loaded the
     * class, not of the thread running any particular task.
     */
    public static final String TAG = "CloudDiskMakeUpTask-" + Thread.currentThread().getId();

    /**
     * Shared cap for the content, thumbnail and record retry counters. isRetryable treats 1 to 9
     * as pending, 0 as nothing pending and 10 as given up.
     */
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Attachment usage value that sends an attachment down the content upload path in makeUpFile
     * and getMakeUpTotalSize.
     */
    private static final String SPACE_CONTENT = "content";

    /**
     * Attachment usage value that sends an attachment down the thumbnail path.
     */
    private static final String SPACE_THUMBNAIL = "thumbnail";

    /**
     * Used both as the Thumbnail name and as the key for the small size inside the asset's
     * "length" attribute.
     */
    private static final String SMALL = "small";

    /**
     * Counterpart of SMALL for the large thumbnail, in both the Thumbnail name and the length
     * attribute.
     */
    private static final String LARGE = "large";

    /**
     * Taken once when the task is constructed and passed to cleanMakeUpItem in
     * updateCursorIfNeeded.
     */
    public SQLiteDatabase db = AssetDBManager.getDB();

    /**
     * Asset and file status codes that count as needing make-up. call() replaces this set, and
     * isRefundStatus only tests membership, so an empty set matches nothing.
     */
    public Set<Integer> allAssetRefundDiskStatus = new HashSet<>();

    /**
     * Set in the finally block of call(), so it turns true after every run, including early
     * returns and failures.
     */
    public volatile boolean finished;

    /**
     * Read by makeUpFiles, makeUpFile and updateNotNeedMakeUp. Setting it does not interrupt an
     * upload already running; cancel() stops that through the uploader.
     */
    public volatile boolean cancelled;

    public DriveExpand driveExpand;

    /**
     * The uploader for the file being processed. makeUpFile and updateRecordStatus replace it for
     * each file, and cancel() forwards to whichever one is current.
     */
    public volatile MakeUpCommonUploader makeUpCommonUploader;

    public volatile AssetRefundDiskConfig assetRefundDiskConfig;

    /**
     * Files chosen by addRefundList. It holds files with at least one asset in a refund status,
     * plus files whose file-level status alone matched; those are also listed in recordList.
     */
    public volatile List<FileExpand> waitMakeUpList = new CopyOnWriteArrayList<>();

    /**
     * IDs of files that matched only on file-level status. makeUpFiles sends these to
     * updateRecordStatus, and hasRetryItem checks only their record counter.
     */
    public HashSet<String> recordList = new HashSet<>();
    /**
     * IDs handed to makeUpFiles in this run. updateCursorIfNeeded cleans any stored make-up item
     * whose ID is not here.
     */
    public HashSet<String> totalList = new HashSet<>();

    public static String getTag() {
        return TAG;
    }

    /**
     * Steps run in a fixed order: gate checks, status set, cursor and page size, client, fetch,
     * charging and size checks, uploads, then cursor promotion. Each return skips everything after
     * it, and the finally block still marks the task finished and notifies the manager.
     */
    @Override
    public void call() {
        try {
            FilesLogger.i(TAG, "run task start.");
            // The config is stored in a field because isCharging, getMaxFileSize and isOverMaxSize
            // read it later.
            assetRefundDiskConfig = CloudSpaceUtil.getAssetRefundDiskConfig();
            if (!checkRefundCondition(assetRefundDiskConfig)) {
                FilesLogger.i(TAG, "can't refund.");
                return;
            }

            // With no statuses to match, addRefundList and makeUpFile would select nothing, so the
            // run stops before any network request.
            allAssetRefundDiskStatus = CloudDiskMakeUpManager.getAllAssetRefundDiskStatus();
            if (allAssetRefundDiskStatus == null || allAssetRefundDiskStatus.size() == 0) {
                FilesLogger.i(TAG, "allAssetRefundDiskStatus is empty");
                return;
            }

            // Paging always resumes from the confirmed cursor. An update cursor saved earlier for
            // pending work is not used here until updateCursorIfNeeded promotes it.
            String cursor = CleanupState.getConfirmCursor();
            // 每一页返回的变更记录数 每步默认5
            int pageSize =
                    (assetRefundDiskConfig.getMaxNumPer() == null) ? 5 : assetRefundDiskConfig.getMaxNumPer().intValue();
            // fetchChanges and every uploader use this client, so a null client ends the run
            // before any request is made.
            driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.i(TAG, "driveExpand is null");
                return;
            }

            // May throw on a failed request. The exception reaches the catch below, so nothing is
            // uploaded and the last query time is not updated.
            fetchChanges(pageSize, cursor);

            FilesLogger.i(TAG, "need makeUp size: " + waitMakeUpList.size());
            // Charging and size are checked only after fetching. A skipped run has therefore
            // already updated the query time and may have moved the confirmed cursor past pages
            // that had nothing to do.
            if (!isCharging()) {
                FilesLogger.w(TAG, "can't refund, chargingStatus: " + assetRefundDiskConfig.getOnCharging());
                return;
            }

            // 总大小超出最大大小
            if (isOverMaxSize()) {
                FilesLogger.w(TAG, "need makeUp total size greater than assetRefundDiskConfig max size");
                return;
            }

            // Runs only when the charging and size checks pass. Each file's results are reported
            // as soon as that file is done.
            makeUpFiles(waitMakeUpList);

            // Runs after the uploads so that it sees the retry counters they updated and the IDs
            // gathered in totalList.
            updateCursorIfNeeded();
            FilesLogger.i(TAG, "run task end.");
        } catch (Exception e) {
            FilesLogger.e(TAG, "run task error: " + e.toString());
        } finally {
            finished = true;
            // Called on every path, so the manager learns the task has ended even when the run
            // stopped at a gate check.
            CloudDiskMakeUpManager.getInstance().onTaskEnd(this);
        }
    }

    @Override
    public boolean cancel() {
        FilesLogger.i(TAG, "cancel task");
        if (makeUpCommonUploader != null) {
            makeUpCommonUploader.cancel();
        }
        cancelled = true;
        return super.cancel();
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void release() {
        // Clears the fetched file list and recordList. totalList and the status set stay as they
        // are.
        super.release();
        waitMakeUpList.clear();
        recordList.clear();
    }

    /**
     * The byte limit applies only when DeviceUtils2 says this device should be limited. Otherwise
     * any total is allowed. The total is what remains to upload, not the full file sizes.
     */
    public boolean isOverMaxSize() {
        return (DeviceUtils2.shouldLimitSize(AppContext2.getContext())) && getMakeUpTotalSize() > getMaxFileSize();
    }

    /**
     * Builds a minimal file model with only the id, the name and a MIME type taken from the name's
     * extension. If the extension gives no MIME type, that field is left unset.
     */
    public final FileExpand copyBasicInfo(FileExpand fileExpand) {
        FileExpand file = new FileExpand();
        file.setId(fileExpand.getId());
        file.setFileName(fileExpand.getFileName());
        String mimeType = getMimeType(fileExpand.getFileName());
        if (!TextUtils.isEmpty(mimeType)) {
            file.setMimeType(mimeType);
        }
        return file;
    }

    /**
     * Returns false and writes result code 5 when the uploader or the local file is missing.
     * Returns false with code 3 when the upload throws. On success only the content retry counter
     * and the record counter are reset.
     */
    public final boolean makeUpContent(MakeUpCommonUploader contentUploader, Asset asset, UploadProgressListener2 progressListener, File contentFile, MakeUpItem makeUpItem, MakeUpRecord record) {
        try {
            if (contentUploader == null) {
                FilesLogger.i(TAG, "makeUpContent makeUploader makeUploader is null.");
                record.errorMessage = "makeUploader is null";
                record.resultCode = 5;

                return false;
            }

            if (contentFile == null) {
                FilesLogger.i(TAG, "makeUpContent contentfile is null.");
                record.errorMessage = "file is null";
                record.resultCode = 5;
                return false;
            }

            if (progressListener != null) {
                // Switches the shared listener to content mode, so upload progress is written to
                // contentMakeUpSize.
                progressListener.setContentMakeUp(true);
            }
            contentUploader.makeUpContentUpload(asset);

            updateMakeUpSuccess(makeUpItem, true);

            FilesLogger.i(TAG, "makeUp content success.");

            return true;
        } catch (Exception e) {
            FilesLogger.e(TAG, "makeUpContent error: " + e.toString());

            record.errorMessage = e.toString();
            record.resultCode = 3;

            return false;
        }
    }

    // 获取变更列表，加入到待补传中
    public final void fetchChanges(int pageSize, String cursor) throws DownloadException, IOException {
        DriveExpand.Losts.List request = driveExpand.losts().list();
        do {
            request.setFields("nextCursor,changes/file/id,changes/"
                    + "file/fileName,changes/file/sha256,changes/file/md5,"
                    + "changes/file/size,changes/file/attachments,changes/file/"
                    + "resourceType,changes/file/mimeType,changes/file/status");

            request.setCursor(cursor);
            request.setPageSize(pageSize);

            SyncDriveRequest<ChangeListExpand> syncDriveRequest = new SyncDriveRequest<>(request);
            ChangeListExpand result = syncDriveRequest.execute();

            addRefundList(result.getChanges());

            cursor = result.getNextCursor();
            // Example: page one adds nothing and returns c1, so confirm becomes c1. Page two adds
            // two files and returns c2, so c2 is only saved as the update cursor, and
            // updateCursorIfNeeded promotes it later.
            if (!TextUtils.isEmpty(cursor)) {
                // 有待补传的先记录本次的游标，全部补传完再更新到cursor
                if (waitMakeUpList.isEmpty()) {
                    CleanupState.setConfirmCursor(cursor);
                } else {
                    CleanupState.setUpdateCursor(cursor);
                }
            }
        } while (!TextUtils.isEmpty(cursor) && waitMakeUpList.isEmpty());

        // Reached only when every page request succeeded. checkRefundCondition measures the query
        // period from this time.
        CleanupState.setLastQueryTime(System.currentTimeMillis());
    }

    /**
     * Each file gets its own record list. The finally block reports it even after an exception,
     * and the exception marks the last record as failed with code 3 and the exception text.
     */
    public final void makeUpFiles(List<FileExpand> refundFiles) {
        for (FileExpand fileExpand: refundFiles) {
            if (cancelled) {
                FilesLogger.e(TAG, "makeUpFiles task cancelled");
                break;
            }

            // Added before any work is done, so a file that fails or throws still keeps its stored
            // item out of the clean-up in updateCursorIfNeeded.
            totalList.add(fileExpand.getId());

            ArrayList<MakeUpRecord> reportRecord = new ArrayList<>();
            try {
                FilesLogger.i(TAG, "makeUpFiles fileName: " + fileExpand.getFileName() + " start");
                if (recordList.contains(fileExpand.getId())) {
                    updateRecordStatus(fileExpand, reportRecord);
                } else {
                    makeUpFile(fileExpand, reportRecord);

                }
                FilesLogger.i(TAG, "makeUpFiles fileName: " + fileExpand.getFileName() + " end");
            } catch (Exception e) {
                FilesLogger.e(TAG, "makeUpFiles error: " + e.toString());
                if (!reportRecord.isEmpty()) {
                    MakeUpRecord lastRecord = reportRecord.get(reportRecord.size() - 1);
                    lastRecord.resultCode = 3;
                    lastRecord.errorMessage = e.toString();
                }
            } finally {
                reportMakeUp(reportRecord);
            }
        }
    }

    /**
     * Handles each attachment with a refund status. Content is uploaded from a local file whose
     * hash matches. Thumbnails are reused from earlier paths or the local cache, or generated from
     * the content file. Attachments with no asset, no status or a non-refund status are skipped
     * without a record.
     */
    public final void makeUpFile(FileExpand fileExpand, ArrayList<MakeUpRecord> reportRecord) throws IOException {
        List<Attachment> attachments = fileExpand.getAttachments();
        if (attachments == null || attachments.isEmpty()) {
            FilesLogger.i(TAG, "makeUpItem attachments is empty");

            // A file with no attachments still gets one record, so it appears in the report.
            MakeUpRecord makeUpRecord = new MakeUpRecord(fileExpand.getId(), fileExpand.getFileName());
            makeUpRecord.errorMessage = "attachments is null";
            reportRecord.add(makeUpRecord);

            return;
        }

        FileExpand file = copyBasicInfo(fileExpand);
        MakeUpItem makeUpItem = getOrCreateMakeUpItem(fileExpand);
        UploadProgressListener2 uploadProgressListener = new UploadProgressListener2(makeUpItem.getFileId(), fileExpand.getFileName());
        // Reset so that the thumbnail branch builds its own uploader unless this file's content
        // branch already created one, which the thumbnail branch then reuses.
        makeUpCommonUploader = null;

        // Looked up once and shared by the content and thumbnail lookups below.
        CloudFileInfo localFileInfo = findLocalDbFile(fileExpand);

        // Kept across iterations so that a content file found for the content attachment can also
        // be used to generate thumbnails without searching again.
        File contentFile = null;
        // These flags tell updateMakeUpStatus which usages were dealt with. A usage never reached
        // has its counter reset to 0.
        boolean isContentCompleted = false;
        boolean isThumbnailCompleted = false;
        for (Attachment attachment : attachments) {
            if (attachment == null) {
                FilesLogger.i(TAG, "makeUpItem attachment is null");
                continue;
            }

            MakeUpRecord makeUpRecord = new MakeUpRecord(fileExpand.getId(), fileExpand.getFileName());
            makeUpRecord.usage = attachment.getUsage();

            Asset asset = attachment.getAsset();
            if (asset == null) {
                FilesLogger.i(TAG, "makeUpItem asset is null");
                continue;
            }

            Integer status = asset.getStatus();
            if (status == null) {
                FilesLogger.i(TAG, "makeUpItem status is null");
                continue;
            }

            if (!isRefundStatus(status)) {
                FilesLogger.i(TAG, "makeUpItem status is not meet: " + status);
                continue;
            }

            // The record is added before the cancel check, so an attachment stopped by
            // cancellation is still reported with the "task cancel." message.
            reportRecord.add(makeUpRecord);
            makeUpRecord.setAsset(asset);
            makeUpRecord.setResourceType(fileExpand.getResourceType());

            if (cancelled) {
                FilesLogger.i(TAG, "makeUpItem task cancelled");
                makeUpRecord.errorMessage = "task cancel.";
                break;
            }

            if (SPACE_CONTENT.equals(attachment.getUsage())) {
                // At the cap, the attempt is skipped, but completion is still flagged so that
                // updateMakeUpStatus does not reset the counter and make the content retryable
                // again.
                if (makeUpItem.getRetryCount() >= MAX_RETRY_COUNT) {
                    FilesLogger.d(TAG, "makeUpItem content retries exceeded the maximum number of times.");
                    makeUpRecord.errorMessage = "retries exceeded the maximum number of times ";
                    makeUpRecord.resultCode = 5;
                    isContentCompleted = true;
                    continue;
                }

                // Counted before the upload, so an attempt that stops partway still uses up one
                // retry.
                increaseRetryCount(makeUpItem, true);

                makeUpRecord.setSize(fileExpand.getSize());
                contentFile = getContentFile(fileExpand, localFileInfo);
                if (contentFile == null) {
                    FilesLogger.d(TAG, "makeUpItem content contentFile is null.");
                    makeUpRecord.errorMessage = "file is null";
                    makeUpRecord.resultCode = 5;
                    // With no local source, the counter is set straight to the cap, so later runs
                    // skip this content and hasRetryItem stops counting it as pending.
                    markRetryExceeded(makeUpItem, true);
                    isContentCompleted = true;
                    continue;
                }

                String localFileId = CloudDiskMakeUpManager.getInstance().getLocalId(makeUpItem.getFileId(), true);
                // The content uploader is built with the located file and the content local id.
                // The thumbnail branch may later add thumbnails to this same instance.
                makeUpCommonUploader = new MakeUpCommonUploader(file, contentFile, null, driveExpand, localFileId, uploadProgressListener, -1, true);

                // The canonical content path is stored before uploading, so the database records
                // which local file was used.
                makeUpItem.setContentPath(contentFile.getCanonicalPath());
                DatabaseUtil.getInstance().updateMakeUpItem(fileExpand.getId(), makeUpItem.toContentValues());

                // The boolean result is not used. A failure shows up in the record, and the
                // content still counts as handled for updateMakeUpStatus.
                makeUpContent(makeUpCommonUploader, asset, uploadProgressListener, contentFile, makeUpItem, makeUpRecord);
                isContentCompleted = true;
            } else if (SPACE_THUMBNAIL.equals(attachment.getUsage())) {
                // Called before the retry check because it also fills record.size from the length
                // attribute.
                boolean onlySmallThumbnail = isOnlySmallThumbnail(asset, makeUpRecord);
                if (makeUpItem.getThumbnailRetryCount() < MAX_RETRY_COUNT) {
                    increaseRetryCount(makeUpItem, false);

                    Thumbnail[] thumbnails = null;
                    if (onlySmallThumbnail) {
                        FilesLogger.i(TAG, "just makeup smallThumbnail.");
                        // Only the small thumbnail is needed, so a stored path or a cached
                        // thumbnail whose SHA-256 matches is enough.
                        thumbnails = getSmallThumbnails(makeUpItem, localFileInfo, asset);
                    } else {
                        FilesLogger.i(TAG, "need makeup smallThumbnail and largeThumbnail");
                        // Both sizes are needed, so only a small and large pair left by an earlier
                        // run is reused. Anything less returns null, which leads to generating new
                        // thumbnails.
                        thumbnails = getExistingThumbnails(makeUpItem);
                    }

                    if (thumbnails == null) {
                        // The file type and the name without its extension are passed to the
                        // thumbnail generator. For example, "clip.mp4" gives "clip".
                        int type = MimeTypeUtil.getCloudFileType(fileExpand.getMimeType(), fileExpand.getFileName());
                        String fileName = stripExtension(fileExpand.getFileName());
                        if (contentFile == null) {
                            FilesLogger.i(TAG, "make up thumbnails get file from cache or media");
                            // Runs only when no content attachment came earlier in this file's
                            // list, or when it did not set contentFile.
                            contentFile = getContentFile(fileExpand, localFileInfo);
                        }
                        if (contentFile == null) {
                            FilesLogger.i(TAG, "make up thumbnails contentFile is null");
                            makeUpRecord.errorMessage = "file is null";
                            makeUpRecord.resultCode = 5;
                            markRetryExceeded(makeUpItem, false);
                            isThumbnailCompleted = true;
                            continue;
                        }
                        thumbnails = CloudUtil.generateLocalThumbnails(contentFile, fileName, type);
                        // Marks the thumbnails as locally generated, so makeUpThumbnail or
                        // getExistingThumbnails deletes them later.
                        makeUpItem.setThumbnailGenerated(1);
                    }

                    if (thumbnails == null) {
                        FilesLogger.d(TAG, "makeUpItem can\'t make up thumbnail, fileId: " + fileExpand.getId());
                        makeUpRecord.errorMessage = "file is null";
                        makeUpRecord.resultCode = 5;
                        markRetryExceeded(makeUpItem, false);
                        isThumbnailCompleted = true;
                        continue;
                    }

                    // Thumbnail paths are stored by name. Any entry named neither small nor large
                    // is still uploaded but its path is not saved.
                    for (Thumbnail thumbnail : thumbnails) {
                        if (SMALL.equals(thumbnail.getName())) {
                            makeUpItem.setSmallThumbnailPath(thumbnail.getFile().getCanonicalPath());
                        } else if (LARGE.equals(thumbnail.getName())) {
                            makeUpItem.setLargeThumbnailPath(thumbnail.getFile().getCanonicalPath());
                        }
                    }

                    // Saves the thumbnail paths and the generated flag before the upload, so a
                    // later run can reuse or delete these files.
                    DatabaseUtil.getInstance().updateMakeUpItem(fileExpand.getId(), makeUpItem.toContentValues());

                    if (makeUpCommonUploader == null) {
                        // A thumbnail-only uploader has no content file and an empty content local
                        // id. makeUpThumbnail sets the thumbnail local id and the thumbnails on
                        // it.
                        makeUpCommonUploader = new MakeUpCommonUploader(file, null, null, driveExpand, "", uploadProgressListener, -1, true);
                    }
                    makeUpThumbnail(makeUpCommonUploader, asset, uploadProgressListener, thumbnails, makeUpItem, makeUpRecord);
                    isThumbnailCompleted = true;
                } else {
                    // The thumbnail retry cap was reached. It is reported as code 5 and flagged
                    // complete, so the counter stays at the cap.
                    FilesLogger.d(TAG, "makeUpItem thumbnail retries exceeded the maximum number of times");
                    makeUpRecord.errorMessage = "retries exceeded the maximum number of times ";
                    makeUpRecord.resultCode = 5;
                    isThumbnailCompleted = true;
                }
            }
        }
        // Runs even after a cancel break. updateNotNeedMakeUp then returns early, so the counters
        // are left as they are.
        updateMakeUpStatus(isContentCompleted, isThumbnailCompleted, makeUpItem);
    }

    /**
     * The two early returns leave the record as it is. Otherwise it sets the thumbnail local id,
     * uploads, resets the thumbnail and record counters, and then deletes generated thumbnail
     * files so that only uploaded copies remain.
     */
    public final boolean makeUpThumbnail(MakeUpCommonUploader thumbnailUploader, Asset asset, UploadProgressListener2 progressListener, Thumbnail[] thumbnails, MakeUpItem makeUpItem, MakeUpRecord record) {
        try {
            if (thumbnailUploader == null) {
                FilesLogger.i(TAG, "makeUpThumbnail makeUploader makeUploader is null.");

                return false;
            }

            if (thumbnails == null || thumbnails.length == 0) {
                FilesLogger.i(TAG, "makeUpThumbnail contentfile is null.");

                return false;
            }

            if (progressListener != null) {
                // Switches the shared listener so progress is written to thumbnailMakeUpSize
                // instead of contentMakeUpSize.
                progressListener.setContentMakeUp(false);
            }

            String localFileId = CloudDiskMakeUpManager.getInstance().getLocalId(makeUpItem.getFileId(), false);
            thumbnailUploader.setThumbnailLocalId(localFileId);
            thumbnailUploader.setThumbnails(thumbnails);
            thumbnailUploader.makeUpThumnailUpload(asset);

            updateMakeUpSuccess(makeUpItem, false);

            // 生成的本地缩略图需要全部删除
            if (makeUpItem.getThumbnailGenerated() == 1) {
                // Deletion only happens after a successful upload. If the upload throws, the
                // generated files stay and their paths remain stored for the next run.
                CloudDiskMakeUpManager.getInstance().deleteFile(makeUpItem.getSmallThumbnailPath());
                CloudDiskMakeUpManager.getInstance().deleteFile(makeUpItem.getLargeThumbnailPath());
                makeUpItem.setThumbnailGenerated(0);
            }

            FilesLogger.i(TAG, "makeUp thumbnail success.");
            return true;
        } catch (Exception e) {
            FilesLogger.e(TAG, "makeUpThumbnail error: " + e.toString());

            record.errorMessage = e.toString();
            record.resultCode = 3;

            return false;
        }
    }

    /**
     * Used for files whose own status matched but whose assets did not. It re-checks the file
     * status, counts a record attempt, asks the uploader to set the file back to normal, and on
     * success clears all three counters. Failures are reported with code 3.
     */
    public final void updateRecordStatus(FileExpand fileExpand, ArrayList<MakeUpRecord> reportRecord) {
        FilesLogger.i(TAG, "updateRecordStatus start.");
        if (!isStatusMatched(fileExpand)) {
            FilesLogger.i(TAG, "updateRecordStatus status is normal.");
            return;
        }

        MakeUpItem makeUpItem = getOrCreateMakeUpItem(fileExpand);
        // The attempt still runs when the counter is already at MAX_RETRY_COUNT. The counter then
        // stays at 10, which hasRetryItem treats as no longer pending.
        increaseRecordRetry(makeUpItem);

        MakeUpRecord record = new MakeUpRecord(fileExpand.getId(), fileExpand.getFileName());
        record.usage = "record";
        record.setResourceType(fileExpand.getResourceType());

        reportRecord.add(record);
        // Starts as a success, and the catch below changes it to failure.
        record.resultCode = 0;
        try {
            FileExpand file = copyBasicInfo(fileExpand);
            makeUpCommonUploader = new MakeUpCommonUploader(file, driveExpand);
            makeUpCommonUploader.updateFileNormal(driveExpand, fileExpand);

            resetRecordRetry(makeUpItem);

            FilesLogger.i(TAG, "updateRecordStatus success");
        } catch (Exception e) {
            FilesLogger.e(TAG, "updateRecordStatus error: " + e.toString());

            record.resultCode = 3;
            record.errorMessage = e.toString();
        }
    }

    /**
     * Tries two sources in order: the small path stored by an earlier run if that file still
     * exists, then the local cached thumbnail checked against the asset resource's SHA-256.
     * Returns null when neither fits, which makes the caller generate thumbnails.
     */
    public final Thumbnail[] getSmallThumbnails(MakeUpItem makeUpItem, CloudFileInfo localFileInfo, Asset asset) {
        if (makeUpItem == null) {
            return null;
        }

        File smallFile = getLocalFile(makeUpItem.getSmallThumbnailPath());
        if (smallFile != null && smallFile.exists()) {
            return new Thumbnail[] {new Thumbnail(SMALL, smallFile)};
        }

        Resource resource = asset.getResource();
        if (resource == null) {
            FilesLogger.i(TAG, "checkSmallThumbnails asset resource is null.");
            return null;
        }

        smallFile = getSmallThumbnailFile(localFileInfo, resource.getSha256());
        if (smallFile != null) {
            return new Thumbnail[] {new Thumbnail(SMALL, smallFile)};
        }

        return null;
    }

    /**
     * The cached thumbnail is accepted only when its computed hash equals the given SHA-256. An
     * empty expected hash, a missing file or a hashing error all give null.
     */
    public final File getSmallThumbnailFile(CloudFileInfo cloudFileInfo, String sha256) {
        if (cloudFileInfo == null) {
            FilesLogger.i(TAG, "getSmallThumbnailFile localDbFile is null");
            return null;
        }

        FilesLogger.i(TAG, "getSmallThumbnailFile localDbFile filename: " + cloudFileInfo.getFileName());
        if (TextUtils.isEmpty(cloudFileInfo.getThumbnailPath())) {
            FilesLogger.i(TAG, "getSmallThumbnailFile not exist thumbnailPath");
            return null;
        }
        File cacheThumbnailPath = FileUtils.getFile(cloudFileInfo.getThumbnailPath());
        if (cacheThumbnailPath.exists()) {
            try {
                Md5AndHash md5AndHash = FileHashUtils.computeFileHash(cacheThumbnailPath);
                if (!TextUtils.isEmpty(sha256) && sha256.equals(md5AndHash.getHash())) {
                    FilesLogger.i(TAG, "getSmallThumbnailFile cache thumbnail sha256 match");
                    return cacheThumbnailPath;
                } else {
                    FilesLogger.i(TAG, "getSmallThumbnailFile cache thumbnail sha256 not match");
                }
            } catch (DownloadException e) {
                FilesLogger.e(TAG, "getSmallThumbnailFile error: " + e.toString());
            }
        } else {
            FilesLogger.i(TAG, "getSmallThumbnailFile cache file not exist");
        }
        return null;
    }

    /**
     * Prefers the cached copy recorded in the local file database when its SHA-256 or MD5 matches
     * the cloud file. Every miss, including no record, no cache path, a missing file, a hash
     * mismatch or a hash error, falls back to searching MediaStore.
     */
    public final File getContentFile(FileExpand fileExpand, CloudFileInfo localDbFile) {
        if (localDbFile == null) {
            FilesLogger.i(TAG, "getContentFile localDbFile is null");
            return findFileInMediaStore(fileExpand);
        }

        FilesLogger.i(TAG, "getContentFile localDbFile filename: " + localDbFile.getFileName());
        if (TextUtils.isEmpty(localDbFile.getCachePath())) {
            FilesLogger.i(TAG, "getContentFile not exist cache path");
            return findFileInMediaStore(fileExpand);
        }
        File cacheFile = FileUtils.getFile(localDbFile.getCachePath());
        if (cacheFile.exists()) {
            try {
                Md5AndHash md5AndHash = FileHashUtils.computeFileHash(cacheFile);
                if (isShaOrMd5Equal(fileExpand.getSha256(), fileExpand.getMd5(), md5AndHash)) {
                    FilesLogger.i(TAG, "getContentFile cache file sha256 match");
                    return cacheFile;
                } else {
                    FilesLogger.i(TAG, "getContentFile cache file sha256 not match");
                }
            } catch (DownloadException e) {
                FilesLogger.e(TAG, "getContentFile error: " + e.toString());
            }
        } else {
            FilesLogger.i(TAG, "getContentFile cache file not exist");
        }

        return findFileInMediaStore(fileExpand);
    }

    /**
     * Returns both thumbnails only if both stored files still exist. If one is missing and they
     * were generated, both are deleted and the flag cleared, so the caller regenerates a full
     * pair.
     */
    public final Thumbnail[] getExistingThumbnails(MakeUpItem makeUpItem) {
        if (makeUpItem == null) {
            return null;
        }

        Thumbnail[] thumbnails = null;
        File smallFile = getLocalFile(makeUpItem.getSmallThumbnailPath());
        File largeFile = getLocalFile(makeUpItem.getLargeThumbnailPath());
        boolean isSmallExists = (smallFile != null && smallFile.exists());
        boolean isLargeExists = (largeFile != null && largeFile.exists());
        if (isSmallExists && isLargeExists) {
            thumbnails = new Thumbnail[] {new Thumbnail(SMALL, smallFile), new Thumbnail(LARGE, largeFile)};
        } else if (makeUpItem.getThumbnailGenerated() == 1) {
            CloudDiskMakeUpManager.getInstance().deleteFile(makeUpItem.getSmallThumbnailPath());
            CloudDiskMakeUpManager.getInstance().deleteFile(makeUpItem.getLargeThumbnailPath());
            makeUpItem.setThumbnailGenerated(0);
        }
        return thumbnails;
    }

    /**
     * Reads the asset's "length" attribute as JSON text holding small and large byte counts, and
     * stores their sum in the record. For example, 2048 and 0 give size 2048 and true, while 2048
     * and 4096 give 6144 and false. With no length attribute it returns false and leaves the size
     * unchanged.
     */
    public final boolean isOnlySmallThumbnail(Asset asset, MakeUpRecord record) {
        String attr = null;
        Map<String, Object> attributes = asset.getAttributes();
        if (attributes != null) {
            Object jsonLength = attributes.get("length");
            attr = jsonLength == null ? null : jsonLength.toString();
        }

        if (attr == null) {
            FilesLogger.i(TAG, "attributes not contains length");
            return false;
        }

        long smallThumbnailSize = JsonParser2.getLong(attr, SMALL);
        long largeThumbnailSize = JsonParser2.getLong(attr, LARGE);
        record.size = smallThumbnailSize + largeThumbnailSize;

        return smallThumbnailSize > 0 && largeThumbnailSize == 0;
    }

    /**
     * Below the cap it raises the record counter and, in the database only, sets the content and
     * thumbnail counters to 0. At the cap it writes nothing.
     */
    public final void increaseRecordRetry(MakeUpItem item) {
        int recordRetryCount = item.getRecordRetryCount();
        if (recordRetryCount < MAX_RETRY_COUNT) {
            recordRetryCount++;
            item.setRecordRetryCount(recordRetryCount);

            ContentValues values = new ContentValues();
            values.put("recordRetryCount", recordRetryCount);
            values.put("retryCount", 0);
            values.put("thumbnailRetryCount", 0);
            DatabaseUtil.getInstance().updateMakeUpItem(item.getFileId(), values);
        }
    }

    /**
     * Clears all three counters in memory and in the database. This marks the file as having
     * nothing pending for hasRetryItem.
     */
    public final void resetRecordRetry(MakeUpItem item) {
        if (item == null) {
            FilesLogger.i(TAG, "updateMakeUpItemSuccess makeUpItem is null.");
            return;
        }
        ContentValues values = new ContentValues();
        item.setRecordRetryCount(0);
        item.setThumbnailRetryCount(0);
        item.setRetryCount(0);
        values.put("recordRetryCount", 0);
        values.put("retryCount", 0);
        values.put("thumbnailRetryCount", 0);
        DatabaseUtil.getInstance().updateMakeUpItem(item.getFileId(), values);
    }

    /**
     * Raises only the counter for the given usage, up to MAX_RETRY_COUNT. It also writes 0 to the
     * record counter in the database, but not in the in-memory item.
     */
    public final void increaseRetryCount(MakeUpItem item, boolean isContent) {
        if (isContent) {
            int contentRetryCount = item.getRetryCount();
            if (contentRetryCount < MAX_RETRY_COUNT) {
                contentRetryCount++;
                item.setRetryCount(contentRetryCount);
                ContentValues values = new ContentValues();
                values.put("retryCount", contentRetryCount);
                values.put("recordRetryCount", 0);

                DatabaseUtil.getInstance().updateMakeUpItem(item.getFileId(), values);
            }
        } else {
            int thumbnailRetryCount = item.getThumbnailRetryCount();
            if (thumbnailRetryCount < MAX_RETRY_COUNT) {
                thumbnailRetryCount++;
                item.setThumbnailRetryCount(thumbnailRetryCount);
                ContentValues values = new ContentValues();
                values.put("thumbnailRetryCount", thumbnailRetryCount);
                values.put("recordRetryCount", 0);
                DatabaseUtil.getInstance().updateMakeUpItem(item.getFileId(), values);
            }
        }
    }

    /**
     * The cloud file's size is preferred. The asset resource length is used only when the file or
     * its size is null.
     */
    public final long getContentSize(Asset asset, FileExpand file) {
        if (file == null) {
            return getAssetLength(asset);
        }
        if (file.getSize() == null) {
            return getAssetLength(asset);
        }
        return file.getSize();
    }

    /**
     * Uses the text after the last dot. For example, "a.tar.gz" is looked up as "gz". A name
     * without a dot gives null.
     */
    public final String getMimeType(String fileName) {
        return fileName.contains(".") ? MimeTypeUtils.getMimeTypeByExtension(fileName.substring(fileName.lastIndexOf(".") + 1)) : null;
    }

    /**
     * Returns 0 when the asset, its resource or the resource length is missing, so that attachment
     * adds nothing to the total.
     */
    public final long getAssetLength(Asset asset) {
        if (asset == null) {
            return 0;
        }

        Resource resource = asset.getResource();
        if (resource == null) {
            return 0;
        }
        return resource.getLength() == null ? 0 : resource.getLength();
    }

    /**
     * Returns 0 if the asset, its attributes or the length attribute is missing. Otherwise it
     * takes a nested "length" entry from the attribute's text and adds its small and large values.
     */
    public final long getThumbnailSize(Asset asset) {
        if (asset == null) {
            return 0;
        }

        Map<String, Object> attributes = asset.getAttributes();
        if (attributes == null) {
            return 0;
        }
        Object jsonLength = attributes.get("length");
        if (jsonLength == null) {
            return 0;
        }
        String attr = JsonParser2.getString(jsonLength.toString(), "length");
        long smallThumbnailSize = JsonParser2.getLong(attr, SMALL);
        long largeThumbnailSize = JsonParser2.getLong(attr, LARGE);
        return smallThumbnailSize + largeThumbnailSize;
    }

    /**
     * Sums the bytes still to upload for each refund-status content or thumbnail attachment, minus
     * the progress stored in that file's make-up item. For example, content of 10,485,760 bytes
     * with 4,194,304 already recorded adds 6,291,456. A file with no stored item counts at full
     * size.
     */
    public final long getMakeUpTotalSize() {
        long totalSize = 0;
        for (FileExpand fileExpand: waitMakeUpList) {
            List<Attachment> attachments = fileExpand.getAttachments();
            if (attachments == null || attachments.isEmpty()) {
                continue;
            }

            MakeUpItem makeUpItem = findMakeUpItem(fileExpand);
            for (Attachment attachment : attachments) {
                if (attachment == null) {
                    continue;
                }
                Asset asset = attachment.getAsset();
                if (asset == null) {
                    continue;
                }
                Integer status = asset.getStatus();
                if (status == null) {
                    continue;
                }
                if (isRefundStatus(status)) {
                    if (SPACE_CONTENT.equals(attachment.getUsage())) {
                        totalSize += getContentSize(asset, fileExpand);
                    } else if (SPACE_THUMBNAIL.equals(attachment.getUsage())) {
                        totalSize += getThumbnailSize(asset);
                    } else {
                        // Attachments with any other usage add nothing and skip the progress
                        // subtraction.
                        continue;
                    }

                    if (makeUpItem == null) {
                        continue;
                    }

                    // The stored progress is written by UploadProgressListener2 during earlier
                    // uploads of this file.
                    totalSize -= SPACE_CONTENT.equals(attachment.getUsage()) ? makeUpItem.getContentMakeUpSize() : makeUpItem.getThumbnailMakeUpSize();
                }
            }
        }
        FilesLogger.i(TAG, "getMakeUpTotalSize: " + totalSize);
        return totalSize;
    }

    /**
     * The config value is in megabytes, and the default is used when the config or the value is
     * missing. For example, 200 becomes 200 × 1024 × 1024 = 209,715,200 bytes.
     */
    public final long getMaxFileSize() {
        long maxFileSize = (assetRefundDiskConfig == null || assetRefundDiskConfig.getMaxFileSize() == null) ? AssetRefundDiskDefaults.DEFAULT_MAX_FILE_SIZE : assetRefundDiskConfig.getMaxFileSize();
        long maxFileSize2 = maxFileSize * 1024 * 1024;
        FilesLogger.i(TAG, "getMaxFileSize: " + maxFileSize2);
        return maxFileSize2;
    }

    /**
     * All four conditions must hold: the switch is on, the config is present, the query period has
     * passed, and the current time is inside the configured range.
     */
    public final boolean checkRefundCondition(AssetRefundDiskConfig assetRefundDiskConfig) {
        if (!CloudSpaceUtil.isAssetRefundDiskSwitchOpen()) {
            FilesLogger.i(TAG, "checkRefundCondition assetRefundDiskSwitch is close");
            return false;
        }

        if (assetRefundDiskConfig == null) {
            FilesLogger.i(TAG, "checkRefundCondition assetRefundDiskConfig is null");
            return false;
        }

        // The period is in days, with a default of 1. For example, 1 day is 86,400,000 ms since
        // the query time that fetchChanges last recorded.
        int queryPeriod =
                (assetRefundDiskConfig.getQueryPeriod() == null) ? 1 : assetRefundDiskConfig.getQueryPeriod().intValue();
        long lastTime = CleanupState.getLastQueryTime();
        if ((System.currentTimeMillis() - lastTime) < (queryPeriod * 24L * 60 * 60 * 1000)) {
            FilesLogger.i(TAG, "checkRefundCondition query refund is not due time");
            return false;
        }

        if (!CloudDiskMakeUpManager.isInTimeRange(assetRefundDiskConfig.getTimeRange())) {
            FilesLogger.i(TAG, "checkRefundCondition query refund is not in range");
            return false;
        }

        return true;
    }

    /**
     * Returns the first stored make-up item for the file's ID, or null when none exists.
     */
    public final MakeUpItem findMakeUpItem(FileExpand fileExpand) {
        List<MakeUpItem> list =  DatabaseUtil.getInstance().queryMakeUpItems("fileId = ?",
                new String[] {fileExpand.getId()}, null);
        if (list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Returns the first local file record with the same ID. Its cache and thumbnail paths are
     * candidates for re-upload.
     */
    public final CloudFileInfo findLocalDbFile(FileExpand fileExpand) {
        List<CloudFileInfo> fileList = DatabaseUtil.getInstance().queryFileModelsByFileId(fileExpand.getId());
        if (fileList != null && fileList.size() > 0) {
            return fileList.get(0);
        }

        return null;
    }

    /**
     * Inserts a new item with only the file ID set, so later updates keyed by that ID have a row
     * to change.
     */
    public final MakeUpItem getOrCreateMakeUpItem(FileExpand fileExpand) {
        MakeUpItem makeUpItem = findMakeUpItem(fileExpand);

        if (makeUpItem == null) {
            makeUpItem = new MakeUpItem();
            makeUpItem.setFileId(fileExpand.getId());
            DatabaseUtil.getInstance().insertMakeUpItem(makeUpItem);
        }
        return makeUpItem;
    }

    /**
     * Returns null for a null or empty path. A non-empty path is not checked for existence here.
     */
    public final File getLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return FileUtils.getFile(path);
    }

    /**
     * Needs a non-zero size and at least one hash. It queries external MediaStore files with
     * exactly that byte size and hashes each candidate in turn, returning the first one whose
     * SHA-256 or MD5 matches. Any exception is logged and gives null.
     */
    public final File findFileInMediaStore(FileExpand fileExpand) {
        if (fileExpand == null) {
            FilesLogger.i(TAG, "queryMediaPath fileExpand is null");
            return null;
        }

        if (fileExpand.getSize() == null || fileExpand.getSize() == 0) {
            FilesLogger.i(TAG, "queryMediaPath fileExpand size is 0");
            return null;
        }

        String sha256 = fileExpand.getSha256();
        String md5 = fileExpand.getMd5();
        if (TextUtils.isEmpty(sha256) && TextUtils.isEmpty(md5)) {
            FilesLogger.i(TAG, "queryMediaPath fileExpand sha256 and md5 is null or empty");
            return null;
        }

        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.i(TAG, "queryMediaPath context is null");
            return null;
        }

        ContentResolver mContentResolver = context.getContentResolver();
        if (mContentResolver == null) {
            FilesLogger.i(TAG, "queryMediaPath contentResolver is null");
            return null;
        }

        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
            String selection = "_size = ?";
            // The size is passed as a string argument. For example, 5000000 matches only rows
            // whose _size is 5000000.
            String[] selectionArgs = new String[] {fileExpand.getSize() + ""};
            cursor = mContentResolver.query(uri, projection, selection, selectionArgs, null, null);
            if (cursor.getCount() <= 0) {
                FilesLogger.i(TAG, "queryMediaPath cursor count is zero");
                return null;
            }

            cursor.moveToFirst();
            FilesLogger.i(TAG, "queryMediaPath cursor count: " + cursor.getCount());

            do {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                File file = new File(filePath);
                if (isShaOrMd5Equal(sha256, md5, computeHash(file))) {
                    FilesLogger.d(TAG, "queryMediaPath meet path: " + filePath);
                    return file;
                } else {
                    FilesLogger.d(TAG, "queryMediaPath filePath: " + filePath + " shar256 not match");
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            FilesLogger.i(TAG, "queryMediaPath error: " + e.toString());
        } finally {
            if (cursor != null) {
                // The cursor is closed in every case, including the early returns inside the try
                // block.
                cursor.close();
            }
        }

        FilesLogger.i(TAG, "queryMediaPath not find meet file");
        return null;
    }

    /**
     * Sets the chosen counter straight to the cap, in memory and in the database. Later runs then
     * skip that usage, and hasRetryItem no longer counts it as pending.
     */
    public final void markRetryExceeded(MakeUpItem makeUpItem, boolean isContent) {
        if (makeUpItem == null) {
            FilesLogger.i(TAG, "updateMakeUpItemNotNeedRetry makeUpItem is null.");
            return;
        }
        ContentValues values = new ContentValues();
        if (isContent) {
            makeUpItem.setRetryCount(MAX_RETRY_COUNT);
            values.put("retryCount", MAX_RETRY_COUNT);
        } else {
            makeUpItem.setThumbnailRetryCount(MAX_RETRY_COUNT);
            values.put("thumbnailRetryCount", MAX_RETRY_COUNT);
        }
        DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(), values);
    }

    /**
     * A success resets the counter for that usage and the record counter to 0. The other usage's
     * counter is left as it is.
     */
    public final void updateMakeUpSuccess(MakeUpItem makeUpItem, boolean isContent) {
        if (makeUpItem == null) {
            FilesLogger.i(TAG, "updateMakeUpItemSuccess makeUpItem is null.");
            return;
        }
        ContentValues values = new ContentValues();
        if (isContent) {
            makeUpItem.setRetryCount(0);
            values.put("retryCount", 0);
        } else {
            makeUpItem.setThumbnailRetryCount(0);
            values.put("thumbnailRetryCount", 0);
        }
        makeUpItem.setRecordRetryCount(0);
        values.put("recordRetryCount", 0);
        DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(), values);
    }

    /**
     * A usage that this run did not handle for the file has its counter reset, so an old pending
     * count does not keep the cursor from moving.
     */
    public final void updateMakeUpStatus(boolean isContentMakeUp, boolean isThumbnailMakeUp, MakeUpItem item) {
        if (!isContentMakeUp) {
            updateNotNeedMakeUp(item, true);
        }

        if (!isThumbnailMakeUp) {
            updateNotNeedMakeUp(item, false);
        }
    }

    /**
     * Does nothing after cancellation, so a cancelled run leaves its counters as they are and
     * updateCursorIfNeeded still sees the pending work.
     */
    public final void updateNotNeedMakeUp(MakeUpItem makeUpItem, boolean isCleanContent) {
        if (cancelled) {
            FilesLogger.d(TAG, "updateNotNeedMakeUp is cancel.");
            return;
        }

        if (makeUpItem == null) {
            return;
        }
        ContentValues values = new ContentValues();
        if (isCleanContent) {
            makeUpItem.setRetryCount(0);
            values.put("retryCount", 0);
        } else {
            makeUpItem.setThumbnailRetryCount(0);
            values.put("thumbnailRetryCount", 0);
        }
        values.put("recordRetryCount", 0);
        DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(), values);
    }

    /**
     * Removes only the last extension. For example, "photo.v2.jpg" becomes "photo.v2". Null, empty
     * and dot-free names come back unchanged.
     */
    public final String stripExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        return fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
    }

    /**
     * Returns null for a null or missing file or when hashing throws. isShaOrMd5Equal treats null
     * as a mismatch.
     */
    public final Md5AndHash computeHash(File file) {
        Md5AndHash md5AndHash = null;
        try {
            if (file == null || !file.exists()) {
                FilesLogger.d(TAG, "getHash file is not exist");
                return null;
            }

            md5AndHash = FileHashUtils.computeFileHash(file);
        } catch (Exception e) {
            FilesLogger.i(TAG, "getHash error: " + e.toString());
        }
        return md5AndHash;
    }

    /**
     * SHA-256 takes precedence. MD5 is compared only when the SHA-256 is empty, and with both
     * empty the result is false.
     */
    public final boolean isShaOrMd5Equal(String sha256, String md5, Md5AndHash md5AndHash) {
        if (md5AndHash == null) {
            FilesLogger.i(TAG, "isFileSha256OrMd5Equal hash is null.");
            return false;
        }

        if (!TextUtils.isEmpty(sha256)) {
            return sha256.equals(md5AndHash.getHash());
        }

        if (!TextUtils.isEmpty(md5)) {
            return md5.equals(md5AndHash.getMD5());
        }

        return false;
    }

    /**
     * Files in recordList are judged only by the record counter. Other files are pending if either
     * the content counter or the thumbnail counter is still retryable.
     */
    public final boolean hasRetryItem(MakeUpItem makeUpItem) {
        if (makeUpItem == null) {
            return false;
        }

        if (recordList.contains(makeUpItem.getFileId())) {
            return isRetryable(makeUpItem.getRecordRetryCount());
        } else {
            return isRetryable(makeUpItem.getRetryCount()) || isRetryable(makeUpItem.getThumbnailRetryCount());
        }
    }

    /**
     * A null status set matches nothing, so no asset or file is selected.
     */
    public final boolean isRefundStatus(int refundStatus) {
        return allAssetRefundDiskStatus != null && allAssetRefundDiskStatus.contains(refundStatus);
    }

    // retry次数是否满足重传条件
    public final boolean isRetryable(int value) {
        // For example, 3 gives true, while 0 (nothing pending) and 10 (given up) give false.
        return value > 0 && value < MAX_RETRY_COUNT;
    }

    /**
     * A file with an asset in a refund status is added once, and the loop breaks on the first
     * match. Otherwise, a file whose own status matches is added and also marked in recordList.
     * Changes with no file or a null attachment list are skipped, even when the file status
     * matches.
     */
    public final void addRefundList(List<ChangeExpand> changeList) {
        if (changeList == null) {
            return;
        }
        FilesLogger.i(TAG, "addRefundList changeList size = " + changeList.size());
        for (ChangeExpand changeExpand : changeList) {
            FileExpand file = changeExpand.getFile();
            if (file == null || file.getAttachments() == null) {
                continue;
            }

            List<Attachment> attachments = file.getAttachments();
            // Starts from the file-level match. It is cleared as soon as an asset matches, so a
            // file is never added twice.
            boolean isStatusNormal = isStatusMatched(file);

            for (Attachment attachment : attachments) {
                if (attachment == null) {
                    continue;
                }
                Asset asset = attachment.getAsset();
                if (asset == null) {
                    continue;
                }
                Integer status = asset.getStatus();
                if (status != null) {
                    FilesLogger.d(TAG, "addRefundList file id = " + file.getId() + ",status = " + status);
                    if (isRefundStatus(status)) {
                        waitMakeUpList.add(file);
                        isStatusNormal = false;
                        break;
                    }
                }
            }
            if (isStatusNormal) {
                waitMakeUpList.add(file);
                recordList.add(file.getId());
            }
        }
    }

    /**
     * Reads the raw "status" field from the file model and accepts only a BigDecimal value, which
     * it converts to an int for isRefundStatus. Any other type or a missing value gives false.
     */
    public final boolean isStatusMatched(FileExpand file) {
        if (file == null) {
            return false;
        }
        Object status = file.get("status");
        if (status != null && status instanceof BigDecimal) {
            return isRefundStatus(((BigDecimal) status).intValue());
        }

        return false;
    }

    /**
     * Fails when there is no config. Otherwise the manager decides from the config's charging
     * setting.
     */
    public boolean isCharging() {
        return assetRefundDiskConfig != null && CloudDiskMakeUpManager.isChargingConditionMet(assetRefundDiskConfig.getOnCharging());
    }

    /**
     * First cleans stored items for files not handled this run. If no item is still retryable, it
     * promotes the saved update cursor and cleans every item. For example, update c2 and confirm
     * c1 with all counters at 0 or 10 makes confirm c2.
     */
    public void updateCursorIfNeeded() {
        ArrayList<MakeUpItem> allItems = DatabaseUtil.getInstance().queryMakeUpItems(null, null, null);
        if (allItems.isEmpty()) {
            FilesLogger.i(TAG, "checkNeedUpdateCursor no item.");
            return;
        }

        boolean isAllFinished = true;
        for (MakeUpItem item : allItems) {
            if (!totalList.contains(item.getFileId())) {
                // Items cleaned here are still checked below using their in-memory counters.
                CloudDiskMakeUpManager.getInstance().cleanMakeUpItem(item, db);
            }

            if (hasRetryItem(item)) {
                FilesLogger.i(TAG, "checkNeedUpdateCursor has retry item.");
                isAllFinished = false;
            }
        }

        if (!isAllFinished) {
            FilesLogger.i(TAG, "checkNeedUpdateCursor not update.");
            return;
        }

        String updateCursor = CleanupState.getUpdateCursor();
        String confirmCursor = CleanupState.getConfirmCursor();
        // An empty update cursor, or one equal to the confirmed cursor, means there is nothing to
        // promote, and the items are kept.
        if (!TextUtils.isEmpty(updateCursor) && !updateCursor.equals(confirmCursor)) {
            CleanupState.setConfirmCursor(updateCursor);
            for (MakeUpItem item : allItems) {
                CloudDiskMakeUpManager.getInstance().cleanMakeUpItem(item, db);
            }
        }
    }

    /**
     * Sends each record to three reporting calls with the same parameter map. task_status is
     * "success" only for result code 0.
     */
    public void reportMakeUp(ArrayList<MakeUpRecord> reportList) {
        FilesLogger.i(TAG, "report make up start.");
        if (reportList.isEmpty()) {
            FilesLogger.i(TAG, "report list is null.");
            return;
        }
        for (MakeUpRecord makeUpRecord: reportList) {
            LinkedHashMap value = new LinkedHashMap();
            value.put("fileId", makeUpRecord.fileId);
            value.put("fileName", makeUpRecord.fileName);
            value.put("assetId", makeUpRecord.assetId);
            value.put("versionId", makeUpRecord.versionId);
            value.put("fileSize", String.valueOf(makeUpRecord.size));
            value.put("task_status", makeUpRecord.resultCode == 0 ? "success" : "fail");
            value.put("failure_reason", makeUpRecord.errorMessage);
            value.put("resourceType", String.valueOf(makeUpRecord.resourceType));
            value.put("usage", makeUpRecord.usage);
            ReportSender.report(makeUpRecord.resultCode, makeUpRecord.errorMessage, null, "make_up_file", value);
            HiDiskCommonUtil.reportEventWithParams(861, value);
            UBAAnalyze.G("PVF", String.valueOf(861), "1", "8", value);
        }
    }

    /**
     * The result of one attachment upload or one record update. Result code 0 is reported as
     * success. The code sets 5 when a precondition or the retry cap stops an attempt, and 3 when
     * it catches an exception.
     */
    public class MakeUpRecord {
        public int resultCode = 0;
        public String errorMessage = "";
        public String fileId;
        public String fileName;
        public String assetId;
        public String versionId;
        public long size;
        public int resourceType;
        public String usage;

        public MakeUpRecord(String fileId, String fileName) {
            this.fileId = fileId;
            this.fileName = fileName;
        }

        /**
         * Copies the asset id and version id for the report. A null asset leaves both null.
         */
        public void setAsset(Asset asset) {
            if (asset == null) {
                return;
            }
            assetId = asset.getId();
            versionId = asset.getVersionId();
        }

        /**
         * A null resource type is stored as -1, so the report always has a number.
         */
        public void setResourceType(Integer resourceType) {
            if (resourceType == null) {
                this.resourceType = -1;
            } else {
                this.resourceType = resourceType;
            }
        }

        /**
         * A null size is stored as 0.
         */
        public void setSize(Long size) {
            this.size = (size == null) ? 0L : size;
        }
    }

    /**
     * One instance is shared by a file's content and thumbnail uploads. contentMode chooses the
     * column that receives progress, and makeUpContent and makeUpThumbnail switch it before each
     * upload.
     */
    public class UploadProgressListener2 implements AssetUploaderProgressListener {
        public String fileId;
        public String fileName;
        public boolean contentMode = true;

        public UploadProgressListener2(String fileId, String fileName) {
            this.fileId = fileId;
            this.fileName = fileName;
        }

        /**
         * Each callback writes the uploaded byte count straight to the database, replacing the
         * stored value. getMakeUpTotalSize subtracts it on later runs.
         */
        @Override
        public void progressChanged(AssetUploader assetUploader) {
            long uploaded = assetUploader.getCompleteSize();
            FilesLogger.i(CloudDiskMakeUpTask.getTag(), fileName + " progressChanged: " + uploaded + " isContent make up " + contentMode);
            ContentValues values = new ContentValues();
            if (contentMode) {
                values.put("contentMakeUpSize", Long.valueOf(uploaded));
            } else {
                values.put("thumbnailMakeUpSize", Long.valueOf(uploaded));
            }
            DatabaseUtil.getInstance().updateMakeUpItem(fileId, values);
        }

        public void setContentMakeUp(boolean contentMakeUp) {
            contentMode = contentMakeUp;
        }

    }
}
