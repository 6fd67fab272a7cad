/*
 * Runs cloud drive operations for the app and manages the background thread pools that schedule
 * work. The static execute methods build fixed-size pools lazily, on first use or after a
 * shutdown, and hand each task to one. The release methods shut pools down so that later calls
 * build fresh ones. Instance methods get the Drive client from DriveExpandBuilderManager, and most
 * first throw a CloudException when the st status check returns true. They then build a Drive
 * request, set its fields and headers, and run it synchronously through SyncDriveRequest. Folder
 * creation falls back to searchDriveFiles, which joins its conditions with joinWithAnd, and
 * queryAppInfoList maps each app entry through convertToLocalAppInfo.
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

public class DriveCloudRequest {
    /**
     * Shared object returned by getInstance, created on the first call and reused afterwards.
     */
    public static DriveCloudRequest instance;

    /**
     * Pool for original-image tasks: null until executeOriginalImage runs, and set back to null by
     * releaseOriginalImage.
     */
    public static ThreadPoolExecutor originalImageThreadPool;

    /**
     * Pool for thumbnail tasks, built lazily by executeThumbnail and rebuilt there if it is found
     * shut down.
     */
    public static ThreadPoolExecutor thumbnailThreadPool;

    /**
     * Pool for info tasks, with five threads, built lazily by executeInfo.
     */
    public static ThreadPoolExecutor infoThreadPool;

    /**
     * Pool for sub-file counting tasks; it is rebuilt in executeCountSubFile and shut down in
     * releaseCountSubFileThread, both while holding lock.
     */
    public static ThreadPoolExecutor countSubFileThreadPool;

    /**
     * Held while countSubFileThreadPool is checked and rebuilt, and while releaseThread shuts it
     * down, so those two steps do not interleave.
     */
    public static final ReentrantLock lock = new ReentrantLock();

    /**
     * Synchronized on the class, so two threads making the first call at the same time cannot each
     * create an instance.
     */
    public static synchronized DriveCloudRequest getInstance() {
        if (instance == null) {
            instance = new DriveCloudRequest();
        }
        return instance;
    }

    /**
     * Submits a task to the count pool and returns the same runnable, so the caller can keep it as
     * a handle. The pool has 10 core and 10 maximum threads over an unbounded queue, so an
     * eleventh concurrent task waits in the queue and does not start a new thread. Any exception
     * from building the pool or submitting the task is logged and swallowed, and the runnable is
     * still returned.
     */
    public static synchronized Runnable executeCountSubFile(Runnable runnable) {
        try {
            if (countSubFileThreadPool == null || countSubFileThreadPool.isShutdown()) {
                lock.lock();
                try {
                    // Checked again under lock because releaseCountSubFileThread takes the same
                    // lock without the class monitor, so the pool may have been shut down since
                    // the outer check.
                    if (countSubFileThreadPool == null || countSubFileThreadPool.isShutdown()) {
                        countSubFileThreadPool = new ThreadPoolExecutor(10, 10, 10L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                    }
                } finally {
                    lock.unlock();
                }
            }
            countSubFileThreadPool.execute(runnable);
        } catch (Exception e) {
            FilesLogger.logError("CloudRequest", "executeCountSubFileThread error: " + e.toString());
        }
        return runnable;
    }

    /**
     * Shuts the count pool down without clearing the field; the next executeCountSubFile call sees
     * isShutdown and builds a new pool.
     */
    public static void releaseCountSubFileThread() {
        releaseThread(countSubFileThreadPool, lock);
    }

    /**
     * 释放原图线程池
     */
    public static synchronized void releaseOriginalImage() {
        // Nothing to do when the pool was never built or has already been released.
        if (originalImageThreadPool == null) {
            return;
        }
        try {
            // shutdownNow interrupts running image tasks and drops queued ones instead of letting
            // them finish.
            originalImageThreadPool.shutdownNow();
        } catch (Exception e) {
            FilesLogger.logError("CloudRequest", "releaseOriginalImageThread error: " + e.toString());
        }
        // Cleared even when shutdownNow threw, so the next executeOriginalImage call builds a new
        // pool.
        originalImageThreadPool = null;
    }

    /**
     * 在原图线程池中执行任务
     */
    public static synchronized Runnable executeOriginalImage(Runnable runnable) {
        try {
            // A pool cleared by releaseOriginalImage is null here, and one shut down in some other
            // way reports isShutdown; either case builds a new 10-thread pool.
            if (originalImageThreadPool == null || originalImageThreadPool.isShutdown()) {
                originalImageThreadPool = new ThreadPoolExecutor(10, 10, 10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            }
            originalImageThreadPool.execute(runnable);
        } catch (Exception e) {
            FilesLogger.logError("CloudRequest", "executeThumbnailThread error: " + e.toString());
        }
        return runnable;
    }

    /**
     * Uses the same scheme as executeOriginalImage on the thumbnail pool: a lazy 10-thread pool
     * over an unbounded queue, with errors logged and the runnable returned.
     */
    public static synchronized Runnable executeThumbnail(Runnable runnable) {
        try {
            if (thumbnailThreadPool == null || thumbnailThreadPool.isShutdown()) {
                thumbnailThreadPool = new ThreadPoolExecutor(10, 10, 10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            }
            thumbnailThreadPool.execute(runnable);
        } catch (Exception e) {
            FilesLogger.logError("CloudRequest", "executeThumbnailThread error: " + e.toString());
        }
        return runnable;
    }

    /**
     * Info tasks get a smaller pool of 5 threads, so a sixth concurrent task waits in the
     * unbounded queue.
     */
    public static synchronized Runnable executeInfo(Runnable runnable) {
        try {
            if (infoThreadPool == null || infoThreadPool.isShutdown()) {
                infoThreadPool = new ThreadPoolExecutor(5, 5, 10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            }
            infoThreadPool.execute(runnable);
        } catch (Exception e) {
            FilesLogger.logError("CloudRequest", "executeInfoThread error: " + e.toString());
        }
        return runnable;
    }

    /**
     * Shuts down any given pool under the given lock. The first check runs without the lock and
     * skips locking for a missing or finished pool. The second check runs under the lock and keeps
     * two callers from both calling shutdownNow. Errors are logged, and the lock is released in
     * finally either way.
     */
    public static void releaseThread(ThreadPoolExecutor threadPool, ReentrantLock processLock) {
        if (threadPool == null || threadPool.isShutdown()) {
            return;
        }

        processLock.lock();
        try {
            if (!threadPool.isShutdown()) {
                threadPool.shutdownNow();
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("CloudRequest", "releaseThread RuntimeException: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("CloudRequest", "releaseThread error: " + e.toString());
        } finally {
            processLock.unlock();
        }
    }

    /**
     * Creates a folder named dirName, with autoRename passed as a request parameter, and returns
     * the created File. When the st check returns true, the CloudException with code 1102 is
     * caught below and only logged, so the method returns null; a missing client also gives null.
     * Any other failure falls through to a search for an existing folder.
     */
    public File createAutoDriveDir(String dirName, String parentFileId, boolean autoRename) {
        File file = null;
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "createAutoDriveDir st invalid.", "checkStStatusBackground");
            }
            Map<String, String> properties = new HashMap<>();
            properties.put("appProperties", "property");

            ArrayList<String> parentList = new ArrayList<>();
            // An empty or null parentFileId leaves the parent list empty; no empty id is added.
            if (!TextUtils.isEmpty(parentFileId)) {
                parentList.add(parentFileId);
            }
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                return null;
            }
            File body = new File();
            body.setFileName(dirName).setAppSettings(properties).setParentFolder(parentList).setMimeType("application/vnd.huawei-apps.folder");

            Drive.Files.Create create = driveExpand.files().create(body);
            create.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile").set("autoRename", autoRename);
            file = new SyncDriveRequest<>(create, false, false, true).execute();
        } catch (CloudException cloudEx) {
            FilesLogger.logError("CloudRequest", "create folder error " + cloudEx.toString());
        } catch (Exception exception) {
            // Only failures that are not a CloudException reach this fallback. It looks for an
            // unrecycled folder with the same parent, the same name (passed through
            // escapeQueryLiteral) and the folder mime type, and the result stays null unless
            // exactly one folder matches.
            FilesLogger.logError("CloudRequest", "create folder error " + exception.toString());
            String fileName = DriveUtil.escapeQueryLiteral(dirName);
            file = searchDriveFiles(new String[]{"'" + parentFileId + "' in parentFolder",
                "fileName = '" + fileName + "'",
                "mimeType = 'application/vnd.huawei-apps.folder'",
                "recycled = false"});
        }
        return file;
    }

    /**
     * The file id of a drive path such as "/Documents/a.txt", found folder by folder from the
     * account root; null when a part of the path is missing.
     */
    public String getFileIdByPath(String path) throws CloudException, IOException {
        if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
            throw new CloudException(1102, "getFileIdByPath st invalid.", "checkStStatusBackground");
        }
        Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (driveExpand == null || TextUtils.isEmpty(path)) {
            return null;
        }
        String fileId = AccountManager4.getInstance().getRootFolderId();
        // Walks the path one segment at a time, starting from the root folder id. For
        // "/Documents/a.txt", split yields "", "Documents" and "a.txt": the empty piece is
        // skipped, Documents is looked up among the root's children, then a.txt among the children
        // of Documents. A path such as "/" has no non-empty pieces and returns the root id itself.
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            Drive.Files.List listRequest = driveExpand.files().list();
            listRequest.setQueryParam(joinWithAnd(new String[] {"'" + fileId + "' in parentFolder",
                "fileName = '" + DriveUtil.escapeQueryLiteral(name) + "'", "recycled = false"}));
            listRequest.setFields("files/id");
            FileList fileList = new SyncDriveRequest<>(listRequest).execute();
            if (fileList == null || fileList.getFiles() == null || fileList.getFiles().isEmpty()) {
                return null;
            }
            // When several children share the name, the first file returned is taken as the next
            // parent.
            fileId = fileList.getFiles().get(0).getId();
        }
        return fileId;
    }

    /**
     * Returns Object because it can give three kinds of result: the created File; an error code
     * String when creation failed and no existing folder was found; or null when no client is
     * available or the st check returns true. A null parentFolder makes the account root folder id
     * the parent.
     */
    public Object createDriveFolder(String dirName, CloudFileInfo parentFolder, boolean showToast) {
        File dir = null;
        String parentFileId;
        if (parentFolder == null) {
            parentFileId = AccountManager4.getInstance().getRootFolderId();
        } else {
            parentFileId = parentFolder.getFileId();
        }
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "createDriveFolder st invalid.", "checkStStatusBackground");
            }

            Map<String, String> properties = new HashMap<>();
            properties.put("appProperties", "property");

            ArrayList<String> parentList = new ArrayList<>();
            parentList.add(parentFileId);
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                return null;
            }
            File body = new File();
            // editedTime is set to the current moment in UTC.
            DateTime currentTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
            body.setFileName(dirName).setAppSettings(properties).setParentFolder(parentList)
                .setEditedTime(currentTime).setMimeType("application/vnd.huawei-apps.folder");

            // When batch operations are supported, the body carries attributes batchOperTime "1"
            // and operation operateType 1; renameCloudFile sends the same shape with operateType
            // 8.
            if (AccountManager4.getInstance().isBatchOperationSupported()) {
                Map<String, String> attr = new HashMap<>();
                attr.put("batchOperTime", "1");
                body.put("attributes", attr);
                Map<String, Integer> operation = new HashMap<>();
                operation.put("operateType", 1);
                body.put("operation", operation);
            }

            Drive.Files.Create create = driveExpand.files().create(body);
            // The x-hw-options header with implicitlyRecycle is set only on this create request;
            // createAutoDriveDir sends no such header.
            create.getHeaders().set("x-hw-options", "implicitlyRecycle");
            create.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
            dir = new SyncDriveRequest<>(create, false, false).execute();
        } catch (CloudException cloudEx) {
            FilesLogger.logError("CloudRequest", "create folder error" + cloudEx.toString());
        } catch (Exception exception) {
            FilesLogger.logError("CloudRequest", "create folder error" + exception.toString());

            // The error code is taken before the fallback search, so it can drive the folder-limit
            // toast check and also be returned to the caller.
            String errorCode = CommonUtil.getErrorCode(exception);
            CommonUtil.showFolderLimitIfNeeded(errorCode, showToast);

            String fileName = DriveUtil.escapeQueryLiteral(dirName);
            dir = searchDriveFiles(new String[]{"'" + parentFileId + "' in parentFolder",
                "fileName = '" + fileName + "'",
                "mimeType = 'application/vnd.huawei-apps.folder'",
                "recycled = false"});
            // An existing folder found by the search is returned as a success even though creation
            // failed; the caller gets the error code string only when no single folder matches.
            if (dir == null) {
                return errorCode;
            }
        }
        return dir;
    }

    /**
     * Asks only for the signedDownloadLink field of the given file. A CloudException, including
     * the one thrown by the st check, is logged and rethrown. An IOException is logged and
     * swallowed, so the caller gets null, and null is also returned when no client exists.
     */
    public String getDriveDownloadUrl(String fileId) throws CloudException {
        String downloadUrl = null;

        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "getDriveDownloadUrl st invalid.", "checkStStatusBackground");
            }
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.logError("CloudRequest", "driveExpand is null");
                return downloadUrl;
            }
            Drive.Files.Get get = driveExpand.files().get(fileId);
            get.setFields("signedDownloadLink");
            File file = new SyncDriveRequest<>(get).execute();
            downloadUrl = file.getSignedDownloadLink();
        } catch (CloudException cloudEx) {
            FilesLogger.logError("CloudRequest", "get downloadUrl error");
            throw cloudEx;
        } catch (IOException exception) {
            FilesLogger.logError("CloudRequest", "get downloadUrl error");
        }

        return downloadUrl;
    }

    /**
     * Sends a partial update holding the new name, a description and an editedTime taken from
     * getModifyTime, then writes the server's reply back into newCloudFile. Returns true only when
     * the request and the write-back finish without an exception; any failure is logged and gives
     * false.
     */
    public boolean renameCloudFile(CloudFileInfo newCloudFile) {
        boolean isSucceeded = false;
        try {
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.logError("CloudRequest", "renameCloudFile driveExpand is null ");
                return isSucceeded;
            }
            File file = new File();
            file.setFileName(newCloudFile.getFileName()).setDescription("update file name")
                .setEditedTime(new DateTime(newCloudFile.getModifyTime()));

            String operTime = newCloudFile.getBatchOperTime();
            // Batch markers are added only when the account supports batch operations and the file
            // itself is tagged with batchOperTime "1".
            if (AccountManager4.getInstance().isBatchOperationSupported() && "1".equals(operTime)) {
                Map<String, String> attr = new HashMap<>();
                attr.put("batchOperTime", "1");
                file.put("attributes", attr);
                Map<String, Integer> operation = new HashMap<>();
                operation.put("operateType", 8);
                file.put("operation", operation);
            }

            Drive.Files.Update fileUpdate = driveExpand.files().update(newCloudFile.getFileId(), file).setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType,recycled,version,contentVersion,size,sha256,md5,directlyRecycled,attributes,operatedByMe,isRiskFile");
            DriveUtil.setHeaderOptions(fileUpdate.getHeaders(), newCloudFile);
            File request = new SyncDriveRequest<>(fileUpdate, false).execute();
            String fileName = request.getFileName();
            // Keeps the local name when the server returns none.
            if (!StringUtils.isNullOrEmpty(fileName)) {
                newCloudFile.setFileName(fileName);
            }
            // A missing version from the server is stored as -1.
            newCloudFile.setCloudVersion(request.getVersion() == null ? -1L : request.getVersion());
            // Files flagged to skip keep their local recycled and directlyRecycled state; for all
            // other files, a missing value from the server counts as false.
            if (!ConflictCommonUtil.hasSkipFlag(newCloudFile.getStatusFlag())) {
                newCloudFile.setRecycled(request.getRecycled() == null ? false : request.getRecycled());
                newCloudFile.setDirectlyRecycled(request.getDirectlyRecycled() == null ? false : request.getDirectlyRecycled());
            }
            isSucceeded = true;
        } catch (CloudException cloudEx) {
            FilesLogger.logError("CloudRequest", "renameCloudFile is error = " + cloudEx.toString());
        } catch (Exception e) {
            FilesLogger.logError("CloudRequest", "renameCloudFile is error = " + e.toString());
        }
        FilesLogger.logInfo("CloudRequest", "renameCloudFile isSucceeded = " + isSucceeded);
        return isSucceeded;
    }

    /**
     * Looks up a shared file by its short link. It returns the id of the first non-null file in
     * the list, or null when there is no such file or no client. The st check throws a
     * CloudException, and errors from the request propagate to the caller.
     */
    public String getShareFileIdByShortLink(String url) throws CloudException, IOException {
        if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
            throw new CloudException(1102, "getShareFileByShortLink st invalid.", "checkStStatusBackground");
        }
        Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (driveExpand == null) {
            return null;
        }
        // The short link goes into the query as shortLink=<url>, without quotes.
        String queryParam = "shortLink=" + url;
        Drive.Files.List listRequest = driveExpand.files().list();
        listRequest.setQueryParam(queryParam);
        listRequest.setFields("files/id");
        FileList fileList = new SyncDriveRequest<>(listRequest).execute();
        if (fileList != null) {
            for (File file : fileList.getFiles()) {
                if (file == null) {
                    continue;
                }
                return file.getId();
            }
        }

        return null;
    }

    /**
     * Joins query conditions with " and " between them: ["a", "b", "c"] gives "a and b and c", a
     * single item gives itself, and an empty array gives "". The separator starts empty so the
     * result never begins with " and ".
     */
    public final String joinWithAnd(String[] items) {
        StringBuilder result = new StringBuilder();
        String separator = "";

        for (String item : items) {
            result.append(separator);
            result.append(item);
            separator = " and ";
        }

        return result.toString();
    }

    /**
     * Runs one list query built from the given conditions. It returns null when the client is
     * missing, when the st check returns true, or on a CloudException or IOException. The match
     * count comes from the first page alone, even though nextCursor is requested.
     */
    public File searchDriveFiles(String[] queryConditions) {
        File file = null;
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "searchDriveFiles st invalid.", "checkStStatusBackground");
            }
            Drive driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                return null;
            }

            String query = joinWithAnd(queryConditions);
            Drive.Files.List listRequest = driveExpand.files().list();

            // only a result with exactly one file is used
            listRequest.setQueryParam(query);
            listRequest.setFields("nextCursor," + "files/id,files/fileName,files/editedTime,files/recycledTime" +
                ",files/parentFolder,files/mimeType,files/recycled,files/directlyRecycled,files/version,files/contentVersion" +
                ",files/size,files/sha256,files/md5" +
                ",files/isRiskFile");

            FileList fileList = new SyncDriveRequest<>(listRequest).execute();
            if (fileList != null && fileList.getFiles().size() == 1) {
                file = fileList.getFiles().get(0);
            }
        } catch (CloudException | IOException e) {
            FilesLogger.logError("CloudRequest", "search folder error");
        }
        return file;
    }

    /**
     * Sends a change notification built from resourceState and changeContent on the push channel
     * of the current user. Every failure, including the st check, is logged and swallowed, so
     * callers get no signal that the push did not go out.
     */
    public void notifyPush(String resourceState, String changeContent) {
        try {
            if (CloudUtil.checkStStatusBackground("netDiskCloudOperator")) {
                throw new CloudException(1102, "notifyPush st invalid.", "checkStStatusBackground");
            }
            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                return;
            }
            FilesLogger.logInfo("CloudRequest", "begin notifyPush");
            NotifyReq reqModel = new NotifyReq();
            String userId = AccountManager3.getInstance().getUserId();
            // The channel id is the encoded concatenation of the user id and a literal suffix, so
            // every call for the same user targets the same channel.
            String channelId = ChannelIdEncoder.encode(userId + "APP_ID_PLACEHOLDER");
            reqModel.setChannelId(channelId);
            reqModel.setResourceState(resourceState);
            reqModel.setChangeContent(changeContent);
            AccountManager4.getInstance().prepareNotify();
            new SyncDriveRequest<>(driveExpand.changesExpand().notify(reqModel), true).execute();
        } catch (Exception e) {
            FilesLogger.logError("CloudRequest", "notify exception: " + e.toString());
        }
    }

    /**
     * Collects every app entry by paging through the app list request until no next cursor comes
     * back. Returns null when the extensions client is missing, but an empty list when there are
     * no apps. Null entries and entries without an AppInfo are skipped. Uses the copyLinkOperator
     * st check, where the other methods here use netDiskCloudOperator.
     */
    public ArrayList<LocalAppInfo> queryAppInfoList() throws CloudException, IOException {
        ArrayList<LocalAppInfo> appInfoList = new ArrayList<>();
        if (CloudUtil.checkStStatusBackground("copyLinkOperator")) {
            throw new CloudException(1102, "queryAppInfoList st invalid.", "checkStStatusBackground");
        }
        DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getExtensionsExpand();
        if (driveExpand == null) {
            return null;
        }
        DriveExpand.User.AppList appList = driveExpand.user().appList();

        String cursor = null;
        do {
            // Fields, cursor and the language header are set again on the same request object
            // before each page; the null cursor on the first pass asks for the first page.
            appList.setFields("appType,channel,createdTime,descriptionList,editedTime,fileExtensions,id,openUrl,position,status,thumbnailList,validTime");
            appList.setCursor(cursor);
            appList.getHeaders().set("x-hw-language", LocaleUtil.getLanguage());
            AppInfoList appInfos = new SyncDriveRequest<>(appList).execute();
            if (appInfos != null) {
                List<AppExtInfo> appExtInfoList = appInfos.getAppExtInfoList();
                if (appExtInfoList != null) {
                    for (AppExtInfo appExtInfo : appExtInfoList) {
                        if (appExtInfo == null) {
                            continue;
                        }
                        AppInfo appInfo = appExtInfo.getAppInfo();
                        if (appInfo == null) {
                            continue;
                        }
                        appInfoList.add(convertToLocalAppInfo(appExtInfo, appInfo));
                    }
                }
            }
            // A null response ends paging, because its cursor is treated as empty.
            cursor = appInfos == null ? null : appInfos.getNextCursor();
        } while (!TextUtils.isEmpty(cursor));
        return appInfoList;
    }

    /**
     * Copies AppInfo into a LocalAppInfo, then adds the category id, priority and status from the
     * wrapping AppExtInfo.
     */
    public final LocalAppInfo convertToLocalAppInfo(AppExtInfo appExtInfo, AppInfo appInfo) {
        LocalAppInfo localAppInfo = new LocalAppInfo();
        localAppInfo.setId(appInfo.getId());
        localAppInfo.setAppType(appInfo.getAppType());
        List<Description> descriptionList = appInfo.getDescriptionList();
        // Only the first description supplies the display name, code and sketch; a null first
        // entry leaves them unset.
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
                // No break follows a match, so when several thumbnails are 192*192 the url and
                // hash of the last one are kept.
                if ("192*192".equals(thumbnail.getResolution())) {
                    localAppInfo.setThumbnailUrl(thumbnail.getUrl());
                    localAppInfo.setThumbnailHash(thumbnail.getHash());
                }
            }
        }
        localAppInfo.setPosition(appInfo.getPosition());
        localAppInfo.setStatus(appInfo.getStatus());
        localAppInfo.setValidTime(appInfo.getValidTime());
        localAppInfo.setCategoryId(appExtInfo.getCategoryId());
        localAppInfo.setCategoryPriority(appExtInfo.getPriority());
        localAppInfo.setCategoryStatus(appExtInfo.getStatus());
        return localAppInfo;
    }
}
