/*
 * Re-uploads the content and thumbnail assets of cloud files whose asset status is in a configured
 * pending set, using copies found on the device. call() checks the switch, query period, time
 * window and status set, pages the losts listing from a saved cursor into needMakeUpList, checks
 * the charging and mobile-data size limits, then runs makeUpFiles and finally checkUpdateCursor.
 * Per-file progress and retry counters (content, thumbnail, record) live in MakeUpItem rows
 * written through DatabaseUtil and are capped at 10. A local copy is taken from the app's cache
 * path when its hash matches, otherwise from a MediaStore search by size and hash. Each attempt
 * produces ReportItems that go to logs and analytics, and cancel() stops the current uploader and
 * sets a flag that the loops check between steps.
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

public class MakeUpTask extends FixedModeItem {

    /**
     * Built once when the class is initialized, so the id is that of the thread loading the class,
     * shared by every task instance.
     */
    public static final String TAG = "CloudDiskMakeUpTask-" + Thread.currentThread().getId();
    /**
     * Handle passed to deleteMakeUpRecord when checkUpdateCursor drops rows.
     */
    public SQLiteDatabase database = AssetDBManager.getDB();
    /**
     * Volatile so cancel(), which may be called from another thread, sees the uploader currently
     * in use and can stop it.
     */
    public volatile MakeUpCommonUploader uploader;
    /**
     * Set by cancel(); checked between files in makeUpFiles, between attachments in
     * makeUpAttachments and before counters are reset in resetRetryCount.
     */
    public volatile boolean cancelled;
    /**
     * Pending statuses, loaded in call(); while empty, isStatusPending is false for every value
     * and nothing is queued.
     */
    public Set<Integer> allAssetRefundDiskStatus = new HashSet<>();
    /**
     * Filled by addRefundList while paging, then read by getMakeUpTotalSize and makeUpFiles;
     * cleared by release().
     */
    public volatile List<FileExpand> needMakeUpList = new CopyOnWriteArrayList<>();
    /**
     * Ids queued only because the file-level status is pending while no attachment is; makeUpFiles
     * sends these to updateRecordStatus instead of uploading.
     */
    public HashSet<String> recordIds = new HashSet<>();
    /**
     * Ids that makeUpFiles started on; checkUpdateCursor deletes MakeUpItem rows whose file id is
     * not in this set.
     */
    public HashSet<String> processedIds = new HashSet<>();
    public DriveExpand driveExpand;
    /**
     * Read once in call() and then used by the charging, size and page-size checks.
     */
    public volatile AssetRefundDiskConfig assetRefundDiskConfig;
    /**
     * Set in call()'s finally block, so it turns true on every exit path, early returns included.
     */
    public volatile boolean finished;

    public static String getTag() {
        return TAG;
    }

    /**
     * Walks the file's attachments and, for each one whose asset status is pending, uploads either
     * the content or the thumbnails, adding one ReportItem per pending attachment to reportList. A
     * content attachment is handled before a thumbnail one only if it comes earlier in the list;
     * when it does, the content file it found is reused for thumbnail generation.
     */
    public final void makeUpAttachments(FileExpand fileExpand, ArrayList<ReportItem> reportList) throws IOException {
        List<Attachment> attachments = fileExpand.getAttachments();
        // With no attachments, a single report item that carries the reason is added and nothing
        // is uploaded.
        if (attachments==null || attachments.isEmpty()){
            FilesLogger.info(TAG,"makeUpItem attachments is empty");
            ReportItem reportItem = new ReportItem(fileExpand.getId(),fileExpand.getFileName());
            reportItem.failureReason = "attachments is null";
            reportList.add(reportItem);
            return;
        }

        // The copy holds only id, name and a MIME type derived from the extension, and that is
        // what the uploader is built with.
        FileExpand fileCopy = buildFileCopy(fileExpand);
        // Cleared so that the thumbnail branch at 186 builds a fresh uploader instead of reusing
        // the one left from the previous file.
        uploader = null;
        // The row is created if missing, so counters and saved paths persist across runs, keyed by
        // file id.
        MakeUpItem makeUpItem = getOrCreateMakeUpItem(fileExpand);

        // One listener serves both kinds; setContent switches which size column its progress is
        // written to.
        UploadProgressListener2 progressListener = new UploadProgressListener2(makeUpItem.getFileId(),fileExpand.getFileName());
        // The local database record supplies the cache path for content and the thumbnail path for
        // small thumbnails.
        CloudFileInfo dbFileInfo = findLocalDbFile(fileExpand);

        // Shared across loop iterations, so a thumbnail attachment after the content attachment
        // can generate thumbnails from the file already found.
        File contentFile = null;
        // These flags feed updateRetryState; a kind left false has its counter reset to 0 at the
        // end.
        boolean hasContentUploaded = false;
        boolean hasThumbnailUploaded = false;
        for (Attachment attachment : attachments) {
            if (attachment == null) {
                FilesLogger.info(TAG, "makeUpItem attachment is null");
                continue;
            }

            // The item is only added to reportList at 106, after the checks below, so attachments
            // that are null, lack an asset or are not pending are not reported.
            ReportItem reportItem = new ReportItem(fileExpand.getId(),fileExpand.getFileName());
            reportItem.usage = attachment.getUsage();

            Asset asset = attachment.getAsset();
            if (asset == null) {
                FilesLogger.info(TAG, "makeUpItem asset is null");
                continue;
            }

            Integer status = asset.getStatus();
            if (status == null) {
                FilesLogger.info(TAG, "makeUpItem status is null");
                continue;
            }

            if (!isStatusPending(status)) {
                FilesLogger.info(TAG, "makeUpItem status is not meet: " + status);
                continue;
            }

            reportList.add(reportItem);
            reportItem.setAsset(asset);
            reportItem.setResourceType(fileExpand.getResourceType());

            // Breaking here still reaches updateRetryState, but resetRetryCount returns early
            // while cancelled, so counters stay as they are.
            if (cancelled) {
                FilesLogger.info(TAG, "makeUpItem task cancelled");
                reportItem.failureReason = "task cancel.";
                break;
            }

            // The continue at the end of this branch keeps a content attachment out of the
            // thumbnail checks.
            if ("content".equals(attachment.getUsage())) {
                // Counter is incremented before the upload, so an attempt that dies midway still
                // counts; e.g. a count of 9 becomes 10 here and the next run takes the else
                // branch.
                if (makeUpItem.getRetryCount() < 10) {
                    hasContentUploaded = true;
                    increaseRetryCount(makeUpItem, true);
                    reportItem.setSize(fileExpand.getSize());
                    // Tries the cached copy with a hash check first, then MediaStore.
                    contentFile = getContentFile(fileExpand, dbFileInfo);
                    if (contentFile != null) {
                        // Content and thumbnail uploads get separate keys from buildMakeUpKey via
                        // the boolean flag.
                        String mediaId = MakeUpManager.getInstance().buildMakeUpKey(makeUpItem.getFileId(), true);
                        uploader = new MakeUpCommonUploader(fileCopy, contentFile, null, driveExpand, mediaId, progressListener, -1, true);
                        makeUpItem.setContentPath(contentFile.getCanonicalPath());
                        // Path and counter are persisted before the upload so they survive a
                        // failure during it.
                        DatabaseUtil.getInstance().updateMakeUpItem(fileExpand.getId(), makeUpItem.toContentValues());
                        uploadContent(uploader, asset, progressListener, contentFile, makeUpItem, reportItem);
                    } else {
                        FilesLogger.debug(TAG, "makeUpItem content contentFile is null.");
                        reportItem.failureReason = "file is null";
                        reportItem.status = 5;
                        // No local source: the counter jumps to 10 so later runs stop trying this
                        // content.
                        markRetryExceeded(makeUpItem, true);
                    }
                } else {
                    FilesLogger.debug(TAG, "makeUpItem content retries exceeded the maximum number of times.");
                    reportItem.failureReason = "retries exceeded the maximum number of times ";
                    reportItem.status = 5;
                    // Flagged as handled even at the limit so updateRetryState does not reset the
                    // count to 0, which would restart the 10 attempts.
                    hasContentUploaded = true;
                }
                continue;
            }

            if ("thumbnail".equals(attachment.getUsage())) {
                // Also fills reportItem.size with the small plus large lengths from the asset
                // attributes.
                boolean justSmallThumbnail = isSmallThumbnailOnly(asset, reportItem);
                // Same increment-before-attempt rule as content, on the separate thumbnail
                // counter.
                if (makeUpItem.getThumbnailRetryCount() < 10) {
                    increaseRetryCount(makeUpItem, false);
                    Thumbnail[] thumbnails;

                    if (justSmallThumbnail) {
                        FilesLogger.info(TAG, "just makeup smallThumbnail.");
                        // Small-only: the saved small thumbnail, or else the local database
                        // thumbnail if its SHA-256 matches the cloud resource.
                        thumbnails = getSmallThumbnails(makeUpItem, dbFileInfo, asset);
                    } else {
                        FilesLogger.info(TAG, "need makeup smallThumbnail and largeThumbnail");
                        // Both saved thumbnails must still exist; otherwise getThumbnails returns
                        // null and may delete generated leftovers.
                        thumbnails = getThumbnails(makeUpItem);
                    }

                    // Nothing reusable was found, so thumbnails are generated from the content
                    // file.
                    if (thumbnails == null) {
                        // File type and the name without extension are passed to thumbnail
                        // generation.
                        int fileType = ConflictChecker.getFileType(fileExpand.getMimeType(), fileExpand.getFileName());
                        String filename = stripExtension(fileExpand.getFileName());
                        // Only searches again if no content attachment earlier in this loop
                        // already found the file.
                        if(contentFile == null){
                            FilesLogger.info(TAG,"make up thumbnails get file from cache or media");
                            contentFile = getContentFile(fileExpand, dbFileInfo);
                        }
                        if (contentFile == null ) {
                            FilesLogger.info(TAG,"make up thumbnails contentFile is null");
                            reportItem.failureReason = "file is null";
                            reportItem.status = 5;
                            markRetryExceeded(makeUpItem, false);
                            hasThumbnailUploaded = true;
                            // The flag is set before continue because this path skips the shared
                            // assignment at 201.
                            continue;
                        }

                        thumbnails = CloudUtil.generateLocalThumbnails(contentFile, filename, fileType);
                        // Status 1 marks the files as generated here, so they are deleted after a
                        // successful upload or when getThumbnails finds the set incomplete.
                        makeUpItem.setThumbnailStatus(1);
                    }

                    if (thumbnails != null) {
                        // Saved paths let a later retry reuse these files through getThumbnails
                        // instead of generating them again.
                        for (Thumbnail thumbnail : thumbnails) {
                            if ("small".equals(thumbnail.getName())) {
                                makeUpItem.setSmallThumbnailPath(thumbnail.getFile().getCanonicalPath());
                            } else if ("large".equals(thumbnail.getName())) {
                                makeUpItem.setLargeThumbnailPath(thumbnail.getFile().getCanonicalPath());
                            }
                        }
                        DatabaseUtil.getInstance().updateMakeUpItem(fileExpand.getId(), makeUpItem.toContentValues());
                        // When a content attachment already built the uploader, it is reused and
                        // only the thumbnail fields are set on it.
                        if(uploader == null){
                            uploader = new MakeUpCommonUploader(fileCopy, null, null, driveExpand, "", progressListener, -1, true);
                        }
                        uploadThumbnails(uploader, asset, progressListener, thumbnails, makeUpItem, reportItem);
                    } else {
                        FilesLogger.debug(TAG, "makeUpItem can't make up thumbnail, fileId: " + fileExpand.getId());
                        reportItem.failureReason = "file is null";
                        reportItem.status = 5;
                        // Thumbnails could not be produced, so the thumbnail counter is set to 10
                        // and no further retries are made.
                        markRetryExceeded(makeUpItem, false);
                    } 
                } else {
                    FilesLogger.debug(TAG, "makeUpItem thumbnail retries exceeded the maximum number of times");
                    reportItem.failureReason = "retries exceeded the maximum number of times ";
                    reportItem.status = 5;
                }
                // Reached for every thumbnail path that does not continue, including the limit
                // branch, so the counter is not reset afterwards.
                hasThumbnailUploaded = true;
            }
        }

        // Kinds with no pending attachment in this pass get their counters reset.
        updateRetryState(hasContentUploaded, hasThumbnailUploaded, makeUpItem);
    }

    /**
     * Sets the chosen counter to the cap of 10, so isRetryable is false for it and
     * makeUpAttachments takes its limit branch next time.
     */
    public final void markRetryExceeded(MakeUpItem makeUpItem, boolean isContent) {
        if (makeUpItem == null) {
            FilesLogger.info(TAG, "updateMakeUpItemNotNeedRetry makeUpItem is null.");
            return;
        }
        ContentValues values = new ContentValues();
        if (isContent) {
            makeUpItem.setRetryCount(10);
            values.put("retryCount", 10);
        } else {
            makeUpItem.setThumbnailRetryCount(10);
            values.put("thumbnailRetryCount", 10);
        }
        DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(), values);
    }

    /**
     * A finished upload resets its own counter and the record counter; the other kind's counter is
     * left for its own attachment.
     */
    public final void markMakeUpSuccess(MakeUpItem makeUpItem, boolean isContent) {
        if (makeUpItem == null) {
            FilesLogger.info(TAG, "updateMakeUpItemSuccess makeUpItem is null.");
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
        values.put("recordRetryCount",0);
        DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(), values);
    }

    /**
     * Clearing counters for kinds not attempted keeps stale values from making hasRetryItem true
     * and holding back the cursor in checkUpdateCursor.
     */
    public final void updateRetryState(boolean hasContentUploaded, boolean hasThumbnailUploaded, MakeUpItem makeUpItem) {
        if (!hasContentUploaded) {
            resetRetryCount(makeUpItem, true);
        }
        if (!hasThumbnailUploaded) {
            resetRetryCount(makeUpItem, false);
        }
    }

    /**
     * Returns without writing when cancelled, so a cancelled run does not clear counters it may
     * still need.
     */
    public final void resetRetryCount(MakeUpItem makeUpItem, boolean isContent) {
        if (cancelled) {
            FilesLogger.debug(TAG, "updateNotNeedMakeUp is cancel.");
            return;
        }

        if (makeUpItem == null){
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

        values.put("recordRetryCount",0);
        DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(), values);
    }

    /**
     * Processes files in list order; each file's reports are sent in the finally block even when
     * it throws.
     */
    public final void makeUpFiles(List<FileExpand> needMkUpList) {
        for (FileExpand fileExpand : needMkUpList) {
            // Files not reached are never added to processedIds, so checkUpdateCursor deletes
            // their rows.
            if(cancelled){
                FilesLogger.error(TAG, "makeUpFiles task cancelled");
                break;
            }
            processedIds.add(fileExpand.getId());
            ArrayList<ReportItem> reportList = new ArrayList<>();
            try {
                FilesLogger.info(TAG, "makeUpFiles fileName: " + fileExpand.getFileName() + " start");
                if (recordIds.contains(fileExpand.getId())) {
                    updateRecordStatus(fileExpand, reportList);
                } else { 
                    makeUpAttachments(fileExpand, reportList);
                }
                FilesLogger.info(TAG, "makeUpFiles fileName: " + fileExpand.getFileName() + " end");
            } catch (Exception ex){
                FilesLogger.error(TAG, "makeUpFiles error: " + ex.toString());
                if (!reportList.isEmpty()) {
                    ReportItem lastItem = reportList.get(reportList.size() - 1);
                    lastItem.status = 3;
                    lastItem.failureReason = ex.toString();
                }
            } finally {
                reportMakeUp(reportList);
            }
        }
    }

    /**
     * Handles files queued through recordIds: no asset is uploaded, the uploader's updateFileNomal
     * call is made for the file, and one "record" report item is added.
     */
    public final void updateRecordStatus(FileExpand fileExpand, ArrayList<ReportItem> reportList) {
        FilesLogger.info(TAG,"updateRecordStatus start.");

        // Status is checked again; if it is no longer pending the method returns without a report.
        if (!hasRefundStatus(fileExpand)) {
            FilesLogger.info(TAG,"updateRecordStatus status is normal.");
            return;
        }

        MakeUpItem makeUpItem = getOrCreateMakeUpItem(fileExpand);
        // The record counter rises before the call, so a failure leaves it between 1 and 9 and
        // hasRetryItem stays true.
        increaseRecordRetryCount(makeUpItem);

        ReportItem reportItem = new ReportItem(fileExpand.getId(),fileExpand.getFileName());
        reportItem.usage = "record";
        reportItem.setResourceType(fileExpand.getResourceType());
        reportList.add(reportItem);
        reportItem.status = 0;

        try {
            FileExpand fileCopy = buildFileCopy(fileExpand);
            uploader = new MakeUpCommonUploader(fileCopy, driveExpand);
            uploader.updateFileNomal(driveExpand, fileExpand);
            // Success clears all three counters.
            clearRetryCount(makeUpItem);
            FilesLogger.info(TAG,"updateRecordStatus success");
        } catch (Exception ex) {
            FilesLogger.error(TAG, "updateRecordStatus error: " + ex.toString());
            reportItem.status = 3;
            reportItem.failureReason = ex.toString();
        }
    }

    /**
     * Builds a minimal file object for the uploader; the MIME type is set only when the extension
     * maps to one.
     */
    public final FileExpand buildFileCopy(FileExpand fileExpand) {
        FileExpand fileCopy = new FileExpand();
        fileCopy.setId(fileExpand.getId());
        fileCopy.setFileName(fileExpand.getFileName());

        String mimeType = getMimeType(fileExpand.getFileName());
        if(!TextUtils.isEmpty(mimeType)) {
            fileCopy.setMimeType(mimeType);
        }
        return fileCopy;
    }

    /**
     * Inserts a new row right away so the later updateMakeUpItem calls keyed by file id have a row
     * to change.
     */
    public final MakeUpItem getOrCreateMakeUpItem(FileExpand fileExpand) {
        MakeUpItem makeUpItem = findMakeUpItem(fileExpand);
        if(makeUpItem == null) {
            makeUpItem = new MakeUpItem();
            makeUpItem.setFileId(fileExpand.getId());
            DatabaseUtil.getInstance().insertMakeUpItem(makeUpItem);
        }
        return makeUpItem;
    }

    /**
     * Resets all three counters both in memory and in the row.
     */
    public final void clearRetryCount(MakeUpItem makeUpItem) {
        if (makeUpItem == null){
            FilesLogger.info(TAG,"updateMakeUpItemSuccess makeUpItem is null.");
            return;
        }

        ContentValues values = new ContentValues();
        makeUpItem.setRecordRetryCount(0);
        makeUpItem.setThumbnailRetryCount(0);
        makeUpItem.setRetryCount(0);

        values.put("recordRetryCount",0);
        values.put("retryCount", 0);
        values.put("thumbnailRetryCount",0);
        DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(),values);
    }

    /**
     * Raises the record counter up to 10 and writes 0 for the content and thumbnail counters in
     * the row; at 10 nothing is written.
     */
    public final void increaseRecordRetryCount(MakeUpItem makeUpItem) {
        int retryCount = makeUpItem.getRecordRetryCount();
        if (retryCount < 10) {
            retryCount++;

            makeUpItem.setRecordRetryCount(retryCount);

            ContentValues values = new ContentValues();
            values.put("recordRetryCount", retryCount);
            values.put("retryCount", 0);
            values.put("thumbnailRetryCount", 0);
            DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(), values);
        }
    }

    /**
     * Raises the counter for one kind up to 10 and writes 0 for the record counter; at 10 the call
     * changes nothing.
     */
    public final void increaseRetryCount(MakeUpItem makeUpItem, boolean isContent) {
        if (isContent) {
            int retryCount = makeUpItem.getRetryCount();
            if (retryCount < 10) {
                retryCount++;

                makeUpItem.setRetryCount(retryCount);

                ContentValues values = new ContentValues();
                values.put("retryCount", retryCount);
                values.put("recordRetryCount", 0);
                DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(), values);
            }
        } else {
            int retryCount = makeUpItem.getThumbnailRetryCount();
            if (retryCount < 10) {
                retryCount++;

                makeUpItem.setThumbnailRetryCount(retryCount);

                ContentValues values = new ContentValues();
                values.put("thumbnailRetryCount", retryCount);
                values.put("recordRetryCount", 0);
                DatabaseUtil.getInstance().updateMakeUpItem(makeUpItem.getFileId(), values);
            }
        }
    }

    /**
     * Values 1 to 9 mean attempts were made without success and more are allowed; 0 means
     * succeeded or reset and 10 means given up. E.g. 3 gives true, while 0 and 10 give false.
     */
    public final boolean isRetryable(int retryCount)
    {
        return (retryCount>0 && retryCount<10);
    }

    /**
     * Files in recordIds are judged only by the record counter; others are retryable if either the
     * content or the thumbnail counter is.
     */
    public final boolean hasRetryItem(MakeUpItem makeUpItem) {
        if(makeUpItem == null) {
            return false;
        }

        if(recordIds.contains(makeUpItem.getFileId())){
            return isRetryable(makeUpItem.getRecordRetryCount());
        }

        return isRetryable(makeUpItem.getRetryCount())
                || isRetryable(makeUpItem.getThumbnailRetryCount());
    }

    /**
     * Reuses saved thumbnails only when both files still exist on disk.
     */
    public final Thumbnail[] getThumbnails(MakeUpItem makeUpItem) {
        if (makeUpItem == null) {
            return null;
        }
        File thumbnailFile = toLocalFile(makeUpItem.getSmallThumbnailPath());
        File largeThumbnailFile = toLocalFile(makeUpItem.getLargeThumbnailPath());
        boolean hasSmallThumbnail = thumbnailFile != null && thumbnailFile.exists();
        boolean hasLargeThumbnail = largeThumbnailFile != null && largeThumbnailFile.exists();
        if (hasSmallThumbnail && hasLargeThumbnail) {
            return new Thumbnail[] {
                new Thumbnail("small", thumbnailFile), new Thumbnail("large", largeThumbnailFile)
            };
        } else {
            // An incomplete generated set is deleted and the status cleared in memory so the
            // caller generates a new pair.
            if (makeUpItem.getThumbnailStatus() == 1) {
                MakeUpManager.getInstance().deleteFile(makeUpItem.getSmallThumbnailPath());
                MakeUpManager.getInstance().deleteFile(makeUpItem.getLargeThumbnailPath());
                makeUpItem.setThumbnailStatus(0);
            }
            return null;
        }
    }

    /**
     * Looks rows up by file id and returns the first, or null when there is none.
     */
    public final MakeUpItem findMakeUpItem(FileExpand fileExpand) {
        List<MakeUpItem> result = DatabaseUtil.getInstance().queryMakeUpItems(
            "fileId = ?", new String[]{fileExpand.getId()},null);
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Empty or null paths give null, so callers need not check the path before testing existence.
     */
    public final File toLocalFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return FileUtils.fromPath(filePath);
    }

    /**
     * Resource length in bytes, or 0 when asset, resource or length is missing.
     */
    public final long getAssetLength(Asset asset) {
        if (asset == null) {
            return 0;
        }
        Resource resource = asset.getResource();
        if (resource == null) {
            return 0;
        }
        return resource.getLength() != null ? resource.getLength() : 0;
    }

    /**
     * Sorts each changed file into the queue: a file with any pending attachment is added once for
     * upload; a file with no pending attachment but a pending file-level status is added and its
     * id put in recordIds.
     */
    public final void addRefundList(List<ChangeExpand> changeList) {
        if(changeList==null){
            return;
        }

        FilesLogger.info(TAG,"addRefundList changeList size = " + changeList.size());

        for(ChangeExpand changeExpand : changeList){
            FileExpand fileExpand = changeExpand.getFile();
            if (fileExpand == null || fileExpand.getAttachments()==null){
                continue;
            }

            List<Attachment> attachmentList = fileExpand.getAttachments();

            // Starts true only for a pending file status, and is cleared below when an attachment
            // qualifies, so the file is not queued twice.
            boolean needAddRecord = hasRefundStatus(fileExpand);
            for(Attachment attachment : attachmentList){
                if(attachment == null){
                    continue;
                }
                Asset asset = attachment.getAsset();

                if(asset==null){
                    continue;
                }

                Integer status = asset.getStatus();
                if(status==null){
                    continue;
                }

                FilesLogger.debug(TAG,"addRefundList file id = " + fileExpand.getId() + ",status = " + status);

                if(isStatusPending(status)){
                    needAddRecord = false;
                    needMakeUpList.add(fileExpand);
                    // Stops at the first pending attachment because one queue entry covers all of
                    // the file's attachments.
                    break;
                }
            }

            if(needAddRecord){
                needMakeUpList.add(fileExpand);
                recordIds.add(fileExpand.getId());
            }
        }
    }

    /**
     * The status arrives as an untyped map value, handled only as a BigDecimal; any other type or
     * a missing value counts as not pending.
     */
    public final boolean hasRefundStatus(FileExpand fileExpand) {
        if(fileExpand==null){
            return false;
        }

        Object statusObj = fileExpand.get("status");
        if(statusObj==null){
            return false;
        }

        if(statusObj instanceof BigDecimal){
            BigDecimal statusDecimal = (BigDecimal)statusObj;
            // intValue drops any fraction, e.g. 3.0 becomes 3 before the set lookup.
            int status = statusDecimal.intValue();
            return isStatusPending(status);
        }

        return false;
    }

    public final boolean isStatusPending(int status) {
        return allAssetRefundDiskStatus != null && allAssetRefundDiskStatus.contains(status);
    }

    /**
     * Uses the text after the last dot, e.g. "a.tar.gz" gives "gz"; a name without a dot gives
     * null.
     */
    public final String getMimeType(String fileName) {
        String mimeType = null;
        if (fileName.contains(".")) {
            String extensionName = fileName.substring(fileName.lastIndexOf(".") + 1);
            mimeType = MimeTypeUtils.getMimeTypeByExtension(extensionName);
        }
        return mimeType;
    }

    /**
     * Cuts at the last dot, e.g. "photo.jpg" becomes "photo" and ".hidden" becomes an empty
     * string.
     */
    public final String stripExtension(String fileName) {
        if(TextUtils.isEmpty(fileName)){
            return fileName;
        }
        
        return fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")):fileName;
    }

    /**
     * A missing config gives false, which makes call() stop before any upload.
     */
    public boolean isChargingAllowed() {
        return assetRefundDiskConfig != null && MakeUpManager.isChargingStatusOk(assetRefundDiskConfig.getOnCharging());
    }

    /**
     * Applies only on a mobile connection; on any other connection the total is not compared and
     * the result is false.
     */
    public boolean isOverSizeLimit() {
        return CommonUtil.isMobileConnected(AppContext2.getContext())
                && getMakeUpTotalSize() > getMaxFileSize();
    }

    /**
     * Bytes still to send: for each pending attachment, its full size minus the bytes the progress
     * listener recorded, e.g. 10 MB of content with 4 MB recorded adds 6 MB.
     */
    public final long getMakeUpTotalSize() {
        long needMakeUpTotalSize = 0;

        for (FileExpand fileExpand: needMakeUpList) {
            List<Attachment> attachments = fileExpand.getAttachments();
            if (attachments==null || attachments.isEmpty()) {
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
                if (status == null){
                    continue;
                }

                if (!isStatusPending(status)) {
                    continue;
                }

                if ("content".equals(attachment.getUsage())) {
                    // Content size prefers the file's own size over the asset resource length.
                    needMakeUpTotalSize += getFileSize(asset,fileExpand);
                    if (makeUpItem != null) {
                        needMakeUpTotalSize -= makeUpItem.getContentMakeUpSize();
                    }
                    continue;
                }

                if ("thumbnail".equals(attachment.getUsage())) {
                    needMakeUpTotalSize += getThumbnailSize(asset);
                    if (makeUpItem != null) {
                        needMakeUpTotalSize -= makeUpItem.getThumbnailMakeUpSize();
                    }
                }
            }
        }
        FilesLogger.info(TAG,"getMakeUpTotalSize: " + needMakeUpTotalSize);
        return needMakeUpTotalSize;
    }

    /**
     * Reads the "length" attribute, extracts its "length" value through JsonUtil and adds the
     * small and large sizes parsed from it.
     */
    public final long getThumbnailSize(Asset asset) {
        if (asset==null) {
            return 0;
        }

        Map<String, Object> attributes = asset.getAttributes();
        if (attributes == null){
            return 0;
        }

        Object lengthObj = attributes.get("length");
        if (lengthObj == null) {
            return 0;
        }

        String length = JsonUtil.getAttributeValue(lengthObj.toString(),"length");
        long smallSize = JsonUtil.parseLength(length,"small");
        long largeSize = JsonUtil.parseLength(length,"large");

        return smallSize + largeSize;
    }

    /**
     * True when the cloud lists a small thumbnail with a size above 0 and a large one of size 0,
     * e.g. small 2048 and large 0; a missing length attribute gives false.
     */
    public final boolean isSmallThumbnailOnly(Asset asset, ReportItem reportItem) {
        Map<String, Object> attributes = asset.getAttributes();
        Object length = attributes != null ? attributes.get("length") : null;
        if (length == null) {
            FilesLogger.info(TAG, "attributes not contains length");
            return false;
        }

        String lengthJson = length.toString();
        long smallSize = JsonUtil.parseLength(lengthJson, "small");
        long largeSize = JsonUtil.parseLength(lengthJson, "large");
        reportItem.size = largeSize + smallSize;
        // only the small thumbnail exists on the cloud side
        return smallSize > 0 && largeSize == 0;
    }

    /**
     * The config value is in megabytes, with a default when absent; e.g. 100 becomes 104857600
     * bytes.
     */
    public final long getMaxFileSize() {
        Integer sizeInt = (assetRefundDiskConfig == null || assetRefundDiskConfig.getMaxFileSize() == null) ?
            DefaultConfig.MAX_FILE_SIZE_MB :  assetRefundDiskConfig.getMaxFileSize();

        //单位MB
        long maxFileSize =  (long)sizeInt*(1024L*1024L);
        FilesLogger.info(TAG,"getMaxFileSize: " + maxFileSize);
        return maxFileSize;
    }

    /**
     * Falls back to the asset resource length when the file or its size is missing.
     */
    public final long getFileSize(Asset asset, FileExpand fileExpand) {
        if (fileExpand == null) {
            return getAssetLength(asset);
        }

        if (fileExpand.getSize()==null) {
            return getAssetLength(asset);
        }

        return fileExpand.getSize();
    }

    /**
     * Allows a query only if the switch is on, a config exists, the query period has passed since
     * the last query and the current time is inside the configured range.
     */
    public final boolean checkRefundCondition(AssetRefundDiskConfig assetRefundDiskConfig) {
        if(!TaskExecutor3.isRefundSwitchOpen()) {
            FilesLogger.info(TAG, "checkRefundCondition assetRefundDiskSwitch is close");
            return false;
        }

        if(assetRefundDiskConfig==null) {
            FilesLogger.info(TAG, "checkRefundCondition assetRefundDiskConfig is null");
            return false;
        }

        int days = assetRefundDiskConfig.getQueryPeriod() == null ?
                1 : assetRefundDiskConfig.getQueryPeriod();

        //查询间隔,单位天
        long requestPeriod = days*24L*60L*60L*1000L;
        long lastRequestTime = SpUtil.getLastRefundQueryTime();
        long currTime = System.currentTimeMillis();

        boolean notDueTime = currTime - lastRequestTime<requestPeriod;
        if (notDueTime) {
            FilesLogger.info(TAG, "checkRefundCondition query refund is not due time");
            return false;
        }

        if(!MakeUpManager.isInTimeRange(assetRefundDiskConfig.getTimeRange())) {
            FilesLogger.info(TAG, "checkRefundCondition query refund is not in range");
            return false;
        }
        return true;
    }

    /**
     * Pages through the losts listing until a page yields files to make up or no cursor is left.
     */
    public final void fetchRefundChanges(int pageSize, String cursor) throws CloudException, IOException {
        DriveExpand.Losts.List losts = driveExpand.losts().list();
        String nextCursor = cursor;
        do {
            losts.setFields("nextCursor,changes/file/id,changes/file/fileName,changes/file/sha256,changes/file/md5,changes/file/size,changes/file/attachments,changes/file/resourceType,changes/file/mimeType,changes/file/status");
            losts.setCursor(nextCursor);
            losts.setPageSize(pageSize);
            SyncDriveRequest<ChangeListExpand> request = new SyncDriveRequest<>(losts);
            ChangeListExpand changeList = request.execute();

            addRefundList(changeList.getChanges());
            nextCursor = changeList.getNextCursor();
            if (!TextUtils.isEmpty(nextCursor)){
                // While nothing is queued, the next cursor is stored as the permanent cursor
                // because the pages read so far need no work; once files are queued it goes to the
                // temp cursor, which checkUpdateCursor promotes only after all work succeeds.
                if (needMakeUpList.isEmpty()) {
                    SpUtil.setMakeupCursor(nextCursor);
                } else {
                    SpUtil.setMakeupTempCursor(nextCursor);
                }
            }
        } while (!TextUtils.isEmpty(nextCursor) && needMakeUpList.isEmpty());
        // Only reached when every request succeeded; an exception leaves the last query time
        // unchanged, so the next run queries again.
        SpUtil.setLastRefundQueryTime(System.currentTimeMillis());
    }

    // cursor发生变化时，补偿成功的记录可清理
    public void checkUpdateCursor() {
        // Loads every MakeUpItem row, not only those for this run.
        ArrayList<MakeUpItem> makeUpItems = DatabaseUtil.getInstance().queryMakeUpItems(null,null,null);
        if(makeUpItems.isEmpty()){
            FilesLogger.info(TAG,"checkNeedUpdateCursor no item.");
            return;
        }

        boolean needUpdateCursor = true;
        for(MakeUpItem item:makeUpItems){
            // Rows of files that this run did not process are deleted.
            if(!processedIds.contains(item.getFileId())){
                MakeUpManager.getInstance().deleteMakeUpRecord(item,database);
            }

            // Any counter between 1 and 9 keeps the old cursor, so the same page is fetched and
            // retried next run.
            if(hasRetryItem(item)){
                FilesLogger.info(TAG,"checkNeedUpdateCursor has retry item.");
                needUpdateCursor = false;
            }
        }

        if(!needUpdateCursor){
            FilesLogger.info(TAG,"checkNeedUpdateCursor not update.");
            return;
        }

        String tempCursor = SpUtil.getMakeupTempCursor();
        String cursor = SpUtil.getMakeupCursor();
        // Nothing to advance when no temp cursor was saved or it equals the current one.
        if(TextUtils.isEmpty(tempCursor) || tempCursor.equals(cursor)){
            return;
        }

        SpUtil.setMakeupCursor(tempCursor);
        // After the cursor moves past these files, all rows are deleted.
        for(MakeUpItem item:makeUpItems){
            MakeUpManager.getInstance().deleteMakeUpRecord(item,database);
        }
    }

    /**
     * Uploads the thumbnails on the given uploader; on success the thumbnail counter is reset and
     * generated files are deleted, on failure the report gets status 3 and the raised counter is
     * kept for the next run.
     */
    public final boolean uploadThumbnails(MakeUpCommonUploader makeUploader, Asset asset, UploadProgressListener2 progressListener, Thumbnail[] thumbnails, MakeUpItem makeUpItem, ReportItem reportItem) {
        try {
            if (makeUploader == null) {
                FilesLogger.info(TAG,"makeUpThumbnail makeUploader makeUploader is null.");
                return false;
            }

            if (thumbnails == null || thumbnails.length == 0) {
                FilesLogger.info(TAG,"makeUpThumbnail contentfile is null.");
                return false;
            }

            if (progressListener != null) {
                // Switches the shared listener so progress is written to thumbnailMakeUpSize.
                progressListener.setContent(false);
            }

            String mediaId = MakeUpManager.getInstance().buildMakeUpKey(makeUpItem.getFileId(), false);
            makeUploader.setThumbnailLocalId(mediaId);
            makeUploader.setThumbnails(thumbnails);
            makeUploader.makeUpThumnailUpload(asset);
            markMakeUpSuccess(makeUpItem, false);

            if (makeUpItem.getThumbnailStatus() == 1) {
                MakeUpManager.getInstance().deleteFile(makeUpItem.getSmallThumbnailPath());
                MakeUpManager.getInstance().deleteFile(makeUpItem.getLargeThumbnailPath());
                makeUpItem.setThumbnailStatus(0);
            }

            FilesLogger.info(TAG,"makeUp thumbnail success.");
            return true;
        } catch (Exception e){
            FilesLogger.error(TAG, "makeUpThumbnail error: " + e.toString());
            reportItem.failureReason = e.toString();
            reportItem.status = 3;
            return false;
        }
    }

    /**
     * Uploads the content on the given uploader; a missing uploader or file gives status 5, an
     * exception status 3, and success resets the content counter.
     */
    public final boolean uploadContent(MakeUpCommonUploader makeUploader, Asset asset, UploadProgressListener2 progressListener, File contentFile, MakeUpItem makeUpItem, ReportItem reportItem) {
        try {
            if (makeUploader == null) {
                FilesLogger.info(TAG,"makeUpContent makeUploader makeUploader is null.");
                reportItem.failureReason = "makeUploader is null";
                reportItem.status = 5;
                return false;
            }

            if (contentFile == null) {
                FilesLogger.info(TAG,"makeUpContent contentfile is null.");
                reportItem.failureReason = "file is null";
                reportItem.status = 5;
                return false;
            }

            if(progressListener!=null){
                // Routes progress to contentMakeUpSize for the size estimate in
                // getMakeUpTotalSize.
                progressListener.setContent(true);
            }

            makeUploader.makeUpContentUpload(asset);
            markMakeUpSuccess(makeUpItem, true);
            FilesLogger.info(TAG,"makeUp content success.");
            return true;
        } catch (Exception e) {
            FilesLogger.error(TAG, "makeUpContent error: " + e.toString());
            reportItem.failureReason = e.toString();
            reportItem.status = 3;
            return false;
        }
    }

    /**
     * Returns the local database thumbnail only if its SHA-256 equals the cloud resource's; an
     * empty expected hash never matches.
     */
    public final File getSmallThumbnailFile(CloudFileInfo dbFileInfo, String sha256) {
        if (dbFileInfo == null) {
            FilesLogger.info(TAG, "getSmallThumbnailFile localDbFile is null");
            return null;
        }

        FilesLogger.info(TAG, "getSmallThumbnailFile localDbFile filename: " + dbFileInfo.getFileName());

        if (TextUtils.isEmpty(dbFileInfo.getThumbnailPath())){
            FilesLogger.info(TAG,"getSmallThumbnailFile not exist thumbnailPath");
            return null;
        }

        File file = FileUtils.fromPath(dbFileInfo.getThumbnailPath());
        if (!file.exists()) {
            FilesLogger.info(TAG,"getSmallThumbnailFile cache file not exist");
            return null;
        }

        try {
            Md5AndHash md5AndHash = HashUtils.computeFileHash(file);
            if (TextUtils.isEmpty(sha256) || !sha256.equals(md5AndHash.getHash())) {
                FilesLogger.info(TAG,"getSmallThumbnailFile cache thumbnail sha256 not match");
                return null;
            } else {
                FilesLogger.info(TAG,"getSmallThumbnailFile cache thumbnail sha256 match");
                return file;
            }
        } catch (CloudException e) {
            FilesLogger.error(TAG, "getSmallThumbnailFile error: " + e.toString());
        }

        return null;
    }

    /**
     * Prefers the small thumbnail saved on the makeup row, then the verified local database
     * thumbnail, wrapped as a one-element "small" array.
     */
    public final Thumbnail[] getSmallThumbnails(MakeUpItem makeUpItem, CloudFileInfo dbFileInfo, Asset asset) {
        if (makeUpItem == null) {
            return null;
        }

        File thumbnailFile = toLocalFile(makeUpItem.getSmallThumbnailPath());
        if (!(thumbnailFile != null && thumbnailFile.exists())) {
            Resource resource = asset.getResource();
            if (resource == null) {
                FilesLogger.info(TAG,"checkSmallThumbnails asset resource is null.");
                return null;
            }

            File file = getSmallThumbnailFile(dbFileInfo, resource.getSha256());
            if (file != null) {
                return new Thumbnail[]{new Thumbnail("small", file)};
            }
            return null;
        }

        return new Thumbnail[]{new Thumbnail("small", thumbnailFile)};
    }

    /**
     * Uses the cached file when its hash matches the cloud SHA-256 or MD5; a missing record,
     * missing path, missing file, mismatch or hash error all fall through to the MediaStore
     * search.
     */
    public final File getContentFile(FileExpand fileExpand, CloudFileInfo dbFileInfo) {
        if(dbFileInfo == null){
            FilesLogger.info(TAG,"getContentFile localDbFile is null");
            return queryMediaFile(fileExpand);
        }

        FilesLogger.info(TAG, "getContentFile localDbFile filename: " + dbFileInfo.getFileName());
        if (TextUtils.isEmpty(dbFileInfo.getCachePath())){
            FilesLogger.info(TAG,"getContentFile not exist cache path");
            return queryMediaFile(fileExpand);
        }

        File file = FileUtils.fromPath(dbFileInfo.getCachePath());
        if (file.exists()) {
            try {
                Md5AndHash md5AndHash = HashUtils.computeFileHash(file);
                if (isHashMatch(fileExpand.getSha256(), fileExpand.getMd5(), md5AndHash)) {
                    FilesLogger.info(TAG, "getContentFile cache file sha256 match");
                    return file;
                }
                FilesLogger.info(TAG, "getContentFile cache file sha256 not match");
            } catch (CloudException e) {
                FilesLogger.error(TAG, "getContentFile error: " + e.toString());
            }
        } else {
            FilesLogger.info(TAG, "getContentFile cache file not exist");
        }
        return queryMediaFile(fileExpand);
    }

    /**
     * Searches external MediaStore entries with exactly the file's byte size and returns the first
     * whose hash matches; a missing or zero size, or no hash to compare, returns null at once.
     */
    public final File queryMediaFile(FileExpand fileExpand) {
        if (fileExpand == null) {
            FilesLogger.info(TAG, "queryMediaPath fileExpand is null");
            return null;
        }

        if (fileExpand.getSize()==null || fileExpand.getSize()==0) {
            FilesLogger.info(TAG, "queryMediaPath fileExpand size is 0");
            return null;
        }

        String sha256 = fileExpand.getSha256();
        String md5 = fileExpand.getMd5();
        if (TextUtils.isEmpty(sha256) && TextUtils.isEmpty(md5)) {
            FilesLogger.info(TAG, "queryMediaPath fileExpand sha256 and md5 is null or empty");
            return null;
        }

        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.info(TAG, "queryMediaPath context is null");
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            FilesLogger.info(TAG, "queryMediaPath contentResolver is null");
            return null;
        }

        Cursor cursor = null;
        try {
            String[] projections = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE};
            Uri uri = MediaStore.Files.getContentUri("external");
            // Size narrows the candidates so only files of equal length are hashed.
            cursor = contentResolver.query(uri,projections,MediaStore.Files.FileColumns.SIZE + " = ?",
                new String[] {fileExpand.getSize() + ""},null,null);
            if (cursor.getCount() <= 0) {
                FilesLogger.info(TAG, "queryMediaPath cursor count is zero");
                return null;
            }

            cursor.moveToFirst();
            FilesLogger.info(TAG,"queryMediaPath cursor count: " + cursor.getCount());

            do {
                int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);

                String filePath = cursor.getString(dataIndex);

                File file = new File(filePath);
                Md5AndHash md5AndHash = computeHash(file);
                if(isHashMatch(sha256,md5,md5AndHash)){
                    FilesLogger.debug(TAG, "queryMediaPath meet path: " + filePath);
                    return file;
                }

                FilesLogger.debug(TAG,"queryMediaPath filePath: " + filePath + " shar256 not match");
            } while (cursor.moveToNext());

        } catch (Exception e) {
            FilesLogger.info(TAG,"queryMediaPath error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        FilesLogger.info(TAG,"queryMediaPath not find meet file");
        return null;
    }

    /**
     * SHA-256 is used when present and MD5 only when it is empty; with neither, or no computed
     * hash, the result is false.
     */
    public final boolean isHashMatch(String sha256, String md5, Md5AndHash md5AndHash) {
        if(md5AndHash==null){
            FilesLogger.info(TAG,"isFileSha256OrMd5Equal hash is null.");
            return false;
        }

        if(!TextUtils.isEmpty(sha256)){
            return sha256.equals(md5AndHash.getHash());
        }

        if (!TextUtils.isEmpty(md5)){
            return md5.equals(md5AndHash.getMD5());
        }

        return false;
    }

    /**
     * Gives null for a missing file or a hashing error, which isHashMatch treats as no match.
     */
    public final Md5AndHash computeHash(File file) {
        Md5AndHash md5AndHash = null;
        try {
            if (file != null && file.exists()) {
                md5AndHash = HashUtils.computeFileHash(file);
            } else {
                FilesLogger.debug(TAG, "getHash file is not exist");
            }
        } catch (Exception e) {
            FilesLogger.info(TAG, "getHash error: " + e.toString());
        }
        return md5AndHash;
    }

    /**
     * First local database record for the cloud file id, or null.
     */
    public final CloudFileInfo findLocalDbFile(FileExpand fileExpand) {
        List<CloudFileInfo> cloudFileInfoList = DatabaseUtil.getInstance()
            .queryFileInfoByFileId(fileExpand.getId());
        if(cloudFileInfoList!=null && cloudFileInfoList.size() > 0){
            return cloudFileInfoList.get(0);
        }
        return null;
    }

    /**
     * Sends each report item as one event to the report log and two analytics reporters; status 0
     * is reported as success and any other value as fail.
     */
    public void reportMakeUp(ArrayList<ReportItem> reportList) {
        FilesLogger.info(TAG, "report make up start.");
        if (reportList.isEmpty()) {
            FilesLogger.info(TAG, "report list is null.");
            return;
        }

        for (ReportItem reportItem : reportList) {
            // report
            LinkedHashMap<String, String> extern = new LinkedHashMap<>();
            extern.put("fileId", reportItem.fileId);
            extern.put("fileName", reportItem.fileName);
            extern.put("assetId", reportItem.assetId);
            extern.put("versionId", reportItem.versionId);
            extern.put("fileSize", String.valueOf(reportItem.size));
            extern.put("task_status", (reportItem.status == 0) ? "success" : "fail");
            extern.put("failure_reason", reportItem.failureReason);
            extern.put("resourceType", String.valueOf(reportItem.resourceType));
            extern.put("usage", reportItem.usage);
            ReportUtils.report(reportItem.status, reportItem.failureReason, null, "make_up_file", extern);
            AppUtils.reportHiAnalyticsEvent(861, extern);
            UBAAnalyze.reportEvent("PVF", String.valueOf(861), "1", "8", extern);
        }
    }

    @Override
    public void call() {
        try {
            FilesLogger.info(TAG,"run task start.");
            assetRefundDiskConfig = TaskExecutor3.getRefundDiskConfig();
            if(!checkRefundCondition(assetRefundDiskConfig)){
                FilesLogger.info(TAG, "can't refund.");
                return;
            }

            allAssetRefundDiskStatus = MakeUpManager.getRefundDiskStatuses();
            if(allAssetRefundDiskStatus==null || allAssetRefundDiskStatus.size()==0){
                FilesLogger.info(TAG,"allAssetRefundDiskStatus is empty");
                return;
            }

            String cursor = SpUtil.getMakeupCursor();

            // Page size defaults to 5 when the config has no value.
            int pageSize = (assetRefundDiskConfig.getMaxNumPer() != null)
                    ? assetRefundDiskConfig.getMaxNumPer() : 5;


            driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.info(TAG,"driveExpand is null");
                return;
            }

            fetchRefundChanges(pageSize, cursor);
            FilesLogger.info(TAG,"need makeUp size: " + needMakeUpList.size());

            // Checked after fetching, so cursors and the query time are already stored even when
            // uploads are skipped here.
            if(!isChargingAllowed()){
                FilesLogger.warn(TAG,"can't refund, chargingStatus: " + assetRefundDiskConfig.getOnCharging());
                return;
            }

            if(isOverSizeLimit()){
                FilesLogger.warn(TAG,"need makeUp total size greater than assetRefundDiskConfig max size");
                return;
            }

            makeUpFiles(needMakeUpList);
            checkUpdateCursor();
            FilesLogger.info(TAG, "run task end.");
        } catch (Exception ex) {
            FilesLogger.error(TAG, "run task error: " + ex.toString());
        } finally {
            // Marks the task finished and removes it from the manager on every exit, errors and
            // early returns included.
            finished = true;
            MakeUpManager.getInstance().clearTask(this);
        }
    }

    @Override
    public void release() {
        super.release();
        // Also empties the queue and record ids so a released task holds no file lists.
        needMakeUpList.clear();
        recordIds.clear();
    }

    @Override
    public boolean cancel() {
        FilesLogger.info(TAG, "cancel task");
        if (uploader != null) {
            uploader.cancel();
        }
        cancelled = true;
        return super.cancel();
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Writes the uploader's completed byte count into the row for the current kind;
     * getMakeUpTotalSize subtracts these values on later runs.
     */
    public class UploadProgressListener2 implements AssetUploaderProgressListener {
        public String fileId;
        public String fileName;
        public boolean isContent = true;

        public UploadProgressListener2(String fileId, String fileName) {
            this.fileId = fileId;
            this.fileName = fileName;
        }

        public void setContent(boolean isContent) {
            this.isContent = isContent;
        }

        @Override
        public void progressChanged(AssetUploader assetUploader) {
            long completeSize = assetUploader.getCompleteSize();

            FilesLogger.info(TAG, fileName + " progressChanged: " + completeSize + " isContent make up " + isContent);

            ContentValues values = new ContentValues();
            if (isContent) {
                values.put("contentMakeUpSize", completeSize);
            } else {
                values.put("thumbnailMakeUpSize", completeSize);
            }
            DatabaseUtil.getInstance().updateMakeUpItem(fileId,values);
        }
    }

    /**
     * One report per attempted attachment or record update; status 0 is success, 3 an exception, 5
     * a missing file or the retry limit.
     */
    public class ReportItem {
        public String fileId;
        public String fileName;
        public String assetId;
        public String versionId;
        public long size;
        public int status = 0;
        public String failureReason = "";
        public int resourceType;
        public String usage;

        public ReportItem(String fileId, String fileName) {
            this.fileId = fileId;
            this.fileName = fileName;
        }

        public void setAsset(Asset asset) {
            if (asset == null) {
                return;
            }
            assetId = asset.getId();
            versionId = asset.getVersionId();
        }

        public void setResourceType(Integer type){
            // A missing type is reported as -1.
            if (type == null){
                resourceType = -1;
            } else {
                resourceType = type;
            }
        }

        /**
         * A missing size is reported as 0.
         */
        public void setSize(Long length) {
            size = length == null ? 0 : length;
        }
    }
}
