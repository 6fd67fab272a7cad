/*
 * Runs requests against the cloud drive service and manages the static thread pools that callers
 * use for background work. Each request method first checks the session token state through
 * CloudUtil, then gets the shared Drive client from DriveExpandBuilderManager, builds a request
 * and runs it synchronously through SyncDriveRequest. A missing client gives null rather than an
 * exception. When a folder create call fails, folder creation falls back to searching for an
 * existing matching folder, with the search conditions joined by joinQueryConditions. The four
 * pools are created lazily on first use, rebuilt after shutdown and released separately; the
 * count-subfile pool shares threadPoolLock with shutdownExecutor.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.NotifyReq;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.common.model.been.extensions.AppExtInfo;
import com.huawei.hidisk.common.model.been.extensions.AppInfo;
import com.huawei.hidisk.common.model.been.extensions.AppInfoList;
import com.huawei.hidisk.common.model.been.extensions.Description;
import com.huawei.hidisk.common.model.been.extensions.LocalAppInfo;
import com.huawei.hidisk.common.model.been.extensions.Thumbnail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class CloudDriveRequests implements CloudOperator {
    /**
     * Created lazily by getInstance. The class has no instance fields, so every caller shares this
     * one object, and the only mutable state is in the static pools.
     */
    public static CloudDriveRequests instance = null;

    /**
     * Each pool field stays null until its execute method first runs, and is replaced whenever the
     * old pool is found shut down.
     */
    public static ThreadPoolExecutor infoThreadPool = null;

    public static ThreadPoolExecutor thumbnailThreadPool = null;

    public static ThreadPoolExecutor originalImageThreadPool = null;

    public static ThreadPoolExecutor countSubFileThreadPool = null;

    /**
     * Guards creation of countSubFileThreadPool in executeCountSubFile against its shutdown in
     * shutdownExecutor, because releaseCountSubFileThread is not synchronized on the class.
     */
    public static final ReentrantLock threadPoolLock = new ReentrantLock();

    public static synchronized CloudDriveRequests getInstance() {
        if (null == instance) {
            instance = new CloudDriveRequests();
        }
        return instance;
    }

    /**
     * The pool has a fixed ten threads and an unbounded queue, so tasks beyond ten wait instead of
     * being rejected. The same runnable is returned whether or not it was accepted, and any
     * failure is only logged.
     */
    public static synchronized Runnable executeThumbnail(Runnable runnable) {
        try {
            if (thumbnailThreadPool == null || thumbnailThreadPool.isShutdown()) {
                thumbnailThreadPool = new ThreadPoolExecutor(10, 10,
                        10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            }
            thumbnailThreadPool.execute(runnable);
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "executeThumbnailThread error: " + e.toString());
        }
        return runnable;
    }

    /**
     * Follows the same lazy pattern as executeThumbnail, but with five threads.
     */
    public static synchronized Runnable executeInfo(Runnable runnable) {
        try {
            if (infoThreadPool == null || infoThreadPool.isShutdown()) {
                infoThreadPool = new ThreadPoolExecutor(5, 5,
                        10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            }
            infoThreadPool.execute(runnable);
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "executeInfoThread error: " + e.toString());
        }
        return runnable;
    }

    /**
     * Ten threads. releaseOriginalImageThread nulls this field, so the next call here builds a
     * fresh pool.
     */
    public static synchronized Runnable executeOriginalImage(Runnable runnable) {
        try {
            if (originalImageThreadPool == null || originalImageThreadPool.isShutdown()) {
                originalImageThreadPool = new ThreadPoolExecutor(10, 10, 10,
                        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            }
            originalImageThreadPool.execute(runnable);
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "executeThumbnailThread error: " + e.toString());
        }
        return runnable;
    }

    /**
     * Rechecks the pool under threadPoolLock so that a concurrent releaseCountSubFileThread cannot
     * shut it down while it is being created. execute runs after the lock is released. If the pool
     * was shut down in between, ThreadPoolExecutor rejects the task with an exception, the outer
     * catch logs it, and the task never runs.
     */
    public static synchronized Runnable executeCountSubFile(Runnable runnable) {
        try {
            if (countSubFileThreadPool == null || countSubFileThreadPool.isShutdown()) {
                try {
                    threadPoolLock.lock();
                    if (countSubFileThreadPool == null || countSubFileThreadPool.isShutdown()) {
                        countSubFileThreadPool = new ThreadPoolExecutor(10, 10, 10,
                                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                    }
                } finally {
                    threadPoolLock.unlock();
                }

            }
            countSubFileThreadPool.execute(runnable);
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "executeCountSubFileThread error: " + e.toString());
        }
        return runnable;
    }

    /**
     * Leaves the field pointing at the shut-down pool. executeCountSubFile sees isShutdown and
     * builds a new pool on its next call.
     */
    public static void releaseCountSubFileThread() {
        shutdownExecutor(countSubFileThreadPool, threadPoolLock);
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. The field is cleared even if
     * shutdown throws.
     */
    public static synchronized void releaseOriginalImageThread() {
        if (originalImageThreadPool == null) {
            return;
        }
        try {
            originalImageThreadPool.shutdownNow();
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "releaseOriginalImageThread error: " + e.toString());
        }
        originalImageThreadPool = null;
    }

    /**
     * Returns one of four things: the created File; an existing matching folder found by search;
     * the error code String when creation failed and no folder matched; or null when the token
     * check fails, the client is missing or the request raises CloudException. A null parent means
     * the account root folder.
     */
    public Object createFolder(String folderName, CloudFileInfo parentCloudFileItem,
                               boolean hasTip) {
        String parentId;
        if (parentCloudFileItem == null) {
            parentId = AccountManager4.getInstance().getRootFolderId();
        } else {
            parentId = parentCloudFileItem.getFileId();
        }
        File result = null;
        try {
            // Thrown inside the try, so the first catch logs it and the method returns null
            // without trying the search fallback.
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "createDriveFolder st invalid.",
                        "checkStStatusBackground");
            }
            Map<String, String> appSettings = new HashMap<String, String>();
            appSettings.put("appProperties", "property");
            ArrayList<String> parentFolders = new ArrayList<String>();
            parentFolders.add(parentId);
            Drive driveCloud = DriveExpandBuilderManager.getInstance().getDriveExpand();

            if (driveCloud == null) {
                return null;
            }

            File content = new File();
            content.setFileName(folderName);
            content.setAppSettings(appSettings);
            content.setParentFolder(parentFolders);
            // The edited time is stamped with the current time in UTC.
            DateTime dateTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
            content.setEditedTime(dateTime);
            content.setMimeType("application/vnd.huawei-apps.folder");
            // With batch operations enabled, the folder carries a batchOperTime attribute of "1"
            // and operateType 1. renameCloudFile sends operateType 8 through the same mechanism.
            if (AccountManager4.getInstance().isBatchOperEnabled()) {
                Map<String, String> attributesMap = new HashMap<>();
                attributesMap.put("batchOperTime", "1");
                content.put("attributes", attributesMap);
                Map<String, Integer> operationMap = new HashMap<>();
                operationMap.put("operateType", 1);
                content.put("operation", operationMap);
            }
            Drive.Files.Create create = driveCloud.files().create(content);

            create.getHeaders().set("x-hw-options", "implicitlyRecycle");
            create.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
            result = new SyncDriveRequest<>(create, false, false).execute();
        } catch (CloudException e) {
            FilesLogger.e("CloudRequest", "create folder error" + e.toString());
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "create folder error" + e.toString());
            String errorCode = CommonUtil.getErrorCode(e);
            CommonUtil.showFolderLimitTip(errorCode, hasTip);
            // The name is escaped before it is quoted into the query literal.
            String fileName = DriveUtil.escapeQueryLiteral(folderName);
            result = searchDriveFiles(new String[] { "'" + parentId + "' in parentFolder",
                    "fileName = '" + fileName + "'",
                    "mimeType = 'application/vnd.huawei-apps.folder'", "recycled = false" });
            if (result == null) {
                return errorCode;
            }
        }
        return result;
    }

    /**
     * Looks up the file behind a share short link, asking only for file ids. Returns the id of the
     * first non-null file, or null when none is found or the client is missing. A token failure or
     * a request error propagates to the caller.
     */
    public String getFileIdByShortLink(String shareId) throws CloudException, IOException {
        if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
            throw new CloudException(1102, "getShareFileByShortLink st invalid.",
                    "checkStStatusBackground");
        }
        Drive driveCloud = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (driveCloud == null) {
            return null;
        }
        Drive.Files.List fileList = driveCloud.files().list();
        fileList.setQueryParam("shortLink=" + shareId);
        fileList.setFields("files/id");
        FileList fileListResult = new SyncDriveRequest<>(fileList).execute();
        List<File> files;
        if (fileListResult != null) {
            files = fileListResult.getFiles();
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                return file.getId();
            }
        }
        return null;
    }

    /**
     * Returns a File only when the joined conditions match exactly one file. Zero or several
     * matches, a token failure, a missing client, a CloudException or an IOException all give
     * null; other runtime exceptions propagate.
     */
    public File searchDriveFiles(String[] queryParams) {
        File result = null;
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "searchDriveFiles st invalid.",
                        "checkStStatusBackground");
            }
            Drive driveCloud = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveCloud == null) {
                return null;
            }
            Drive.Files.List search = driveCloud.files().list();
            // For example, the conditions "'p1' in parentFolder" and "recycled = false" become
            // "'p1' in parentFolder and recycled = false".
            search.setQueryParam(joinQueryConditions(queryParams));
            search.setFields("nextCursor,files/id,files/fileName,files/editedTime,files/recycledTime,files/parentFolder,files/mimeType,files/recycled,files/directlyRecycled,files/version,files/contentVersion,files/size,files/sha256,files/md5,files/isRiskFile");
            FileList searchResult = new SyncDriveRequest<>(search).execute();
            if (null != searchResult) {
                List<File> files = searchResult.getFiles();
                if (files.size() == 1) {
                    result = files.get(0);
                }
            }
        } catch (CloudException e) {
            FilesLogger.e("CloudRequest", "search folder error");
        } catch (IOException e) {
            FilesLogger.e("CloudRequest", "search folder error");
        }
        return result;
    }

    /**
     * Works like createFolder, but sends no edited time, batch attributes or implicitlyRecycle
     * header, and passes autoRename to the server. An empty or null parentId leaves the parent
     * list empty. On a failure other than CloudException the same name search is tried, and null
     * is returned if it finds nothing.
     */
    public File createAutoDriveDir(String folderName, String parentId, boolean autoRename) {
        File result = null;
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "createAutoDriveDir st invalid.",
                        "checkStStatusBackground");
            }
            Map<String, String> appSettings = new HashMap<String, String>();
            appSettings.put("appProperties", "property");
            ArrayList<String> parentFolders = new ArrayList<String>();
            if (!TextUtils.isEmpty(parentId)) {
                parentFolders.add(parentId);
            }
            Drive driveCloud = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveCloud == null) {
                return null;
            }
            File content = new File();
            content.setFileName(folderName);
            content.setAppSettings(appSettings);
            content.setParentFolder(parentFolders);
            content.setMimeType("application/vnd.huawei-apps.folder");
            Drive.Files.Create create = driveCloud.files().create(content);
            create.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile").set("autoRename", autoRename);
            result = new SyncDriveRequest<>(create, false, false).execute();
        } catch (CloudException e) {
            FilesLogger.e("CloudRequest", "create folder error " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "create folder error " + e.toString());
            String fileName = DriveUtil.escapeQueryLiteral(folderName);
            result = searchDriveFiles(
                    new String[] { "'" + parentId + "' in parentFolder",
                    "fileName = '" + fileName + "'",
                    "mimeType = 'application/vnd.huawei-apps.folder'", "recycled = false" });
        }
        return result;
    }

    /**
     * Requests only the file's signed download link. A CloudException, including a failed token
     * check, is logged and rethrown; an IOException is logged and gives null.
     */
    public String getDriveDownloadUrl(String fileId) throws CloudException {
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "getDriveDownloadUrl st invalid.",
                        "checkStStatusBackground");
            }
            Drive driveCloud = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveCloud == null) {
                FilesLogger.e("CloudRequest", "driveExpand is null");
                return null;
            }
            Drive.Files.Get get = driveCloud.files().get(fileId);
            String fieldParameter = "signedDownloadLink";
            get.setFields(fieldParameter);
            File result = new SyncDriveRequest<>(get).execute();
            return result.getSignedDownloadLink();
        } catch (CloudException e) {
            FilesLogger.e("CloudRequest", "get downloadUrl error");
            throw e;
        } catch (IOException e) {
            FilesLogger.e("CloudRequest", "get downloadUrl error");
        }
        return null;
    }

    /**
     * Sends a change notification on the user's push channel. Every exception, including a failed
     * token check, is logged and swallowed, so callers get no sign of failure.
     */
    public void notifyPush(String resourceState, String changeContent) {
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "notifyPush st invalid.",
                        "checkStStatusBackground");
            }
            DriveExpand driveCloud = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveCloud == null) {
                return;
            }
            FilesLogger.i("CloudRequest", "begin notifyPush");
            NotifyReq req = new NotifyReq();
            // The channel id is the user id joined with a fixed suffix, then passed through
            // ChannelIdEncoder.
            String cloudAlbumId = AccountManager2.getInstance().getUserId() + "YOUR_APP_ID";
            String channelId = ChannelIdEncoder.encode(cloudAlbumId);
            req.setChannelId(channelId);
            req.setResourceState(resourceState);
            req.setChangeContent(changeContent);
            // AccountManager4 is told of the push before the request is sent, so the push is
            // recorded even if the send then fails.
            AccountManager4.getInstance().onNotifyPush();
            new SyncDriveRequest<>(driveCloud.changesExpand().notify(req), true).execute();
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "notify exception: " + e.toString());
        }
    }

    /**
     * Puts " and " between conditions, with nothing before the first. An empty array gives an
     * empty string.
     */
    public final String joinQueryConditions(String[] queryConditions) {
        String tag = "";
        StringBuilder buffer = new StringBuilder();
        for (String condition : queryConditions) {
            buffer.append(tag);
            buffer.append(condition);
            tag = " and ";
        }
        return buffer.toString();
    }

    /**
     * The unlocked check avoids taking the lock when there is nothing to stop. The check is
     * repeated under the lock because another thread may have shut the pool down in the meantime.
     * The finally block releases the lock whatever shutdownNow does.
     */
    public static void shutdownExecutor(ThreadPoolExecutor executor, ReentrantLock lock) {
        if (null == executor || executor.isShutdown()) {
            return;
        }
        lock.lock();
        try {
            if (!executor.isShutdown()) {
                executor.shutdownNow();
            }
        } catch (RuntimeException e) {
            FilesLogger.e("CloudRequest", "releaseThread RuntimeException: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "releaseThread error: " + e.toString());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Renames the cloud file to fileItem's name and copies the server's answer back into fileItem.
     * Returns true only when both the update request and the copy-back finish; any exception is
     * logged and gives false.
     */
    public boolean renameCloudFile(CloudFileInfo fileItem) {
        boolean isSucceeded = false;
        try {
            Drive driveCloud = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveCloud == null) {
                FilesLogger.e("CloudRequest", "renameCloudFile driveExpand is null ");
                return isSucceeded;
            }
            File content = new File();
            content.setFileName(fileItem.getFileName()).setDescription("update file name");
            // The edited time comes from the item's own modify time, not from the current clock.
            content.setEditedTime(new DateTime(fileItem.getModifyTime()));
            String batchOperTime = fileItem.getBatchOperTime();
            // Batch attributes are sent only when the feature is enabled and the item itself is
            // marked with batchOperTime "1".
            if (AccountManager4.getInstance().isBatchOperEnabled() && "1".equals(batchOperTime)) {
                Map<String, String> attributesMap = new HashMap<>();
                attributesMap.put("batchOperTime", "1");
                content.put("attributes", attributesMap);
                Map<String, Integer> operationMap = new HashMap<>();
                operationMap.put("operateType", 8);
                content.put("operation", operationMap);
            }
            Drive.Files.Update update = driveCloud.files().update(fileItem.getFileId(), content)
                    .setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
            String fileNameValue;
            Long version;
            boolean isRecycle;
            DriveUtil.setHeaderOptions(update.getHeaders(), fileItem);
            content = new SyncDriveRequest<>(update, false).execute();
            fileNameValue = content.getFileName();
            // Keeps the local name when the server returns an empty one.
            if (!StringUtils.isNullOrEmpty(fileNameValue)) {
                fileItem.setFileName(fileNameValue);
            }
            version = content.getVersion();
            // A missing version is stored as -1.
            fileItem.setCloudVersion(version == null ? -1 : version);
            // Recycle flags are copied only when the item's sync flag is not true. A null Boolean
            // from the server counts as false.
            if (!ValueUtil.isTrue(fileItem.getSyncFlag())) {
                Boolean recycle = content.getRecycled();
                isRecycle = recycle == null ? false : recycle;
                fileItem.setRecycled(isRecycle);
                Boolean collect = content.getDirectlyRecycled();
                isRecycle = collect == null ? false : collect;
                fileItem.setDirectlyRecycled(isRecycle);
            }
            isSucceeded = true;
        } catch (CloudException e) {
            FilesLogger.e("CloudRequest", "renameCloudFile is error = " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("CloudRequest", "renameCloudFile is error = " + e.toString());
        }
        FilesLogger.i("CloudRequest", "renameCloudFile isSucceeded = " + isSucceeded);
        return isSucceeded;
    }

    /**
     * Collects every app entry across all pages of the app list, using the extension client rather
     * than the main Drive client. Returns null when that client is missing and an empty list when
     * no entries come back. A token failure or a request error propagates.
     */
    public ArrayList<LocalAppInfo> queryAppInfoList() throws CloudException, IOException {
        ArrayList<LocalAppInfo> appInfoList = new ArrayList<LocalAppInfo>();
        if (CloudUtil.checkStStatusBackground("copyLinkOperator")) {
            throw new CloudException(1102, "queryAppInfoList st invalid.",
                    "checkStStatusBackground");
        }

        DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getExtensionsExpand();
        String cursor = null;
        if (driveExpand == null) {
            return null;
        }
        //获取应用列表（外链分享）
        DriveExpand.User.AppList appList = driveExpand.user().appList();
        // Fields, cursor and language header are set on the same request object on each pass, so
        // each fetch sends the cursor from the previous response. The first pass sends a null
        // cursor.
        do {
            appList.setFields("appType,channel,createdTime,descriptionList,"
                    + "editedTime,fileExtensions,id,openUrl,position,status,"
                    + "thumbnailList,validTime");
            appList.setCursor(cursor);
            appList.getHeaders().set("x-hw-language", LocaleUtil.getLanguage());
            AppInfoList appListResult = new SyncDriveRequest<>(appList).execute();
            if (appListResult != null) {
                List<AppExtInfo> appExtInfoList = appListResult.getAppExtInfoList();
                if (appExtInfoList != null) {
                    for (AppExtInfo appExtInfo : appExtInfoList) {
                        // Null entries and entries with no AppInfo are skipped.
                        if (appExtInfo == null) {
                            continue;
                        }
                        AppInfo appInfo = appExtInfo.getAppInfo();
                        if (appInfo == null) {
                            continue;
                        }
                        LocalAppInfo localAppInfo = toLocalAppInfo(appExtInfo, appInfo);
                        appInfoList.add(localAppInfo);
                    }
                }
            }
            // A null response or an empty next cursor ends the loop. For example, pages that
            // return cursor "c2" and then "" stop after the second fetch.
            cursor = appListResult == null ? null : appListResult.getNextCursor();
        } while (!TextUtils.isEmpty(cursor));
        return appInfoList;
    }

    /**
     * Copies AppInfo fields, plus category fields from AppExtInfo, into a new LocalAppInfo.
     * appInfo must not be null.
     */
    public final LocalAppInfo toLocalAppInfo(AppExtInfo appExtInfo, AppInfo appInfo) {
        //appInfo
        LocalAppInfo localAppInfo = new LocalAppInfo();
        localAppInfo.setId(appInfo.getId());
        localAppInfo.setAppType(appInfo.getAppType());
        List<Description> descriptionList = appInfo.getDescriptionList();
        // Only the first description is used. If it is null, the display name and description
        // fields stay unset.
        if (descriptionList != null && descriptionList.size() > 0) {
            Description description = descriptionList.get(0);
            if (description != null) {
                localAppInfo.setDisplayName(description.getName());
                localAppInfo.setDescriptionCode(description.getCode());
                localAppInfo.setDescriptionSketch(description.getSketch());
            }
        }
        localAppInfo.setCreatedTime(appInfo.getCreatedTime());
        localAppInfo.setEditedTime(appInfo.getEditedTime());
        localAppInfo.setOpenUrl(appInfo.getOpenUrl());
        localAppInfo.setFileExtensions(appInfo.getFileExtensions());
        List<Thumbnail> thumbnailList = appInfo.getThumbnailList();
        if (thumbnailList != null && thumbnailList.size() > 0) {
            for (Thumbnail thumbnail : thumbnailList) {
                if (thumbnail == null) {
                    continue;
                }
                // Only the 192*192 thumbnail is kept. If several match, the last one wins.
                if ("192*192".equals(thumbnail.getResolution())) {
                    localAppInfo.setThumbnailUrl(thumbnail.getUrl());
                    localAppInfo.setThumbnailHash(thumbnail.getHash());
                }
            }
        }
        localAppInfo.setPosition(appInfo.getPosition());
        localAppInfo.setStatus(appInfo.getStatus());
        localAppInfo.setValidTime(appInfo.getValidTime());

        //appExtInfo
        localAppInfo.setCategoryId(appExtInfo.getCategoryId());
        localAppInfo.setCategoryPriority(appExtInfo.getPriority());
        localAppInfo.setCategoryStatus(appExtInfo.getStatus());

        return localAppInfo;
    }
}
