/*
 * Writes one link share into the recent-items store as a share card. If a row for the share's id
 * already exists, it updates that file row and refreshes the card's timestamps. Otherwise it waits
 * for the recent scan state, inserts a card row, and then inserts a file row that points to the
 * new card through group_id. On both paths an optional handler then gets message 1001, and the
 * start and end times go to ShareLinkUtil. release() removes the task kept under this share id
 * through ShareLinkDialogUtil, then runs the base release.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.services.drive.model.User;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;

import java.util.LinkedHashMap;
import java.util.Optional;

public class UpdateShareFileTask extends Task {

    private static final String TAG = "UpdateShareFileTask";

    public Handler handler;
    public Share mShare;

    public UpdateShareFileTask(Handler handler, Share share) {
        this.handler = handler;
        this.mShare = share;
    }

    @Override
    public void call() throws CloudException {
        // A null share ends the task early, with no handler message and no report.
        if (mShare == null) {
            FilesLogger.e(TAG, "share link mShare is null");
            return;
        }
        FilesLogger.i(TAG, "share link UpdateShareFileTask start name: " + mShare.getName());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        String uri = mShare.getId();
        // The share id is used as the row key (file_path), and this check picks the update path or
        // the insert path.
        boolean isExist = RecentItemTableManager.getInstance().isShareFileExist(uri);
        // The timestamp is in whole seconds, e.g. 1234567 ms becomes 1234.
        long dateAdded = System.currentTimeMillis() / 1000;
        CloudFileInfo fileModel = mShare.getFileModel();
        String cloudFileId = null;
        String thumbPath = null;
        if (fileModel != null) {
            cloudFileId = fileModel.getFileId();
            thumbPath = fileModel.getSmallThumbnailDownloadLink();
        }
        DateTime createdTime = mShare.getCreatedTime();
        String dateModified = createdTime != null ? createdTime.toStringRfc3339() : "";
        Boolean mulShare = mShare.isMultiShare();
        // A null or false multi-share flag maps to 0 and true maps to 1.
        int cloudStatus = mulShare != null ? mulShare ? 1 : 0 : 0;
        // A missing owner or display name becomes "", and an absent expiration or status becomes
        // 0.
        String packageName = Optional.ofNullable(mShare).map(Share::getOwner).map(User::getDisplayName).orElse("");
        int expirationDays = Optional.ofNullable(mShare).map(Share::getExpirationDays).orElse(0);
        int shareStatus = Optional.ofNullable(mShare).map(Share::getShareStatus).orElse(0);
        params.put("isUpdate", String.valueOf(isExist));
        // The report carries the share's full toString alongside whether this was an update.
        params.put("responseBody", mShare.toString());
        if (isExist) {
            ContentValues cv = new ContentValues();
            cv.put("date_modified", dateModified);
            cv.put("cloud_file_id", cloudFileId);
            cv.put("file_name", mShare.getName());
            // Share fields reuse generic columns: the share code goes in parent_path, the share
            // status in is_cloud, and the expiration days in cloud_local_id.
            cv.put("parent_path", mShare.getShareCode());
            cv.put("deleted", 0);
            cv.put("cloud_status", cloudStatus);
            cv.put("file_thumbnail_path", thumbPath);
            cv.put("package", packageName);
            cv.put("is_cloud", shareStatus);
            cv.put("cloud_local_id", expirationDays);
            RecentItemTableManager.getInstance().updateShareFileInfo(uri, cv);
            // The card row is updated by a separate call with the same uri, so only its two
            // timestamps change.
            ContentValues cardCV = new ContentValues();
            cardCV.put("date_added", dateAdded);
            cardCV.put("card_date_modified", dateAdded);
            FilesLogger.i(TAG, "share link UpdateShareFileTask update result: "
                    + RecentItemTableManager.getInstance().updateShareFileCardInfo(uri, cardCV));
        } else {
            ContentValues cardCV = new ContentValues();
            cardCV.put("file_path", uri);
            cardCV.put("file_type", (byte) 22);
            cardCV.put("date_added", dateAdded);
            cardCV.put("card_date_modified", dateAdded);
            // Wait until the recent-file scan state allows inserting
            while (true) {
                // Polls every 10 ms and only exits once the scan count reads 2; an interrupted
                // sleep ends the task, any other failed sleep is logged and polling goes on.
                if (RecentFileUtil.getRecentScanCount() == 2) {
                    break;
                } else {
                    try {
                        Thread.sleep(10);
                        FilesLogger.d(TAG, "share link wait to insert");
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        FilesLogger.e(TAG, "share link wait interrupted");
                        return;
                    } catch (Exception e) {
                        FilesLogger.e(TAG, "share link sleep error: " + e.toString());
                    }
                }
            }
            Uri newUri = RecentItemTableManager.getInstance().insertShareFileCardInfo(cardCV);
            // The group id is the last path segment of the inserted card's URI, e.g. a path ending
            // "/57" gives "57", which parses to 57.
            String id = newUri.getPath().substring(newUri.getPath().lastIndexOf("/") + 1);
            int groupId = NumberParser.parseInt(id);
            ContentValues cv = new ContentValues();
            cv.put("file_path", uri);
            cv.put("media_type", (byte) 22);
            cv.put("deleted", 0);
            cv.put("file_name", mShare.getName());
            // The file model is used as a CommonFileBean, and mime_type stays null when the share
            // has no file model.
            CommonFileBean bean = fileModel;
            String mimeType = bean == null ? null : bean.getMimeType();
            cv.put("mime_type", mimeType);
            cv.put("date_modified", dateModified);
            cv.put("cloud_file_id", cloudFileId);
            cv.put("package", packageName);
            cv.put("is_cloud", shareStatus);
            cv.put("cloud_local_id", expirationDays);
            cv.put("parent_path", mShare.getShareCode());
            cv.put("cloud_status", cloudStatus);
            cv.put("file_thumbnail_path", thumbPath);
            // group_id ties this file row to the card row inserted above, so the card must be
            // inserted first.
            cv.put("group_id", groupId);
            newUri = RecentItemTableManager.getInstance().insertShareFileInfo(cv);
            FilesLogger.d(TAG, "share link UpdateShareFileTask insert result: " + newUri.toString());
        }
        // The handler is reached after either path, but not when the share was null or the wait
        // was interrupted.
        if (handler != null) {
            handler.sendEmptyMessage(1001);
        }
        params.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        ShareLinkUtil.reportAddRecentCard(params);
        FilesLogger.i(TAG, "share link UpdateShareFileTask end");
    }

    @Override
    public void release() {
        // A null share skips the removal, but the base release still runs.
        if (mShare != null) {
            ShareLinkDialogUtil.removeTask(mShare.getId());
        }
        super.release();
    }
}
