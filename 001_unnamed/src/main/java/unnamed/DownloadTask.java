/*
 * Runs one cloud-drive file download as a thread-pool task and reports its progress, result and
 * metrics. runTask prepares the save path and skips the network when a local file of the right
 * size exists; otherwise it calls download. download first fetches metadata (hashes, size, risk
 * flag), then tries the V2 asset downloader when enabled and falls back to V1 on most V2 failures.
 * Each path either streams through an SDK downloader, which reports to the two progressChanged
 * callbacks, or fetches a URL with HttpDownloader; it then moves save-as temp files into place and
 * verifies the hash. Failures become item status and callback codes in procDownloadError or
 * handleDownloadError. requestFileInfo must run before prepareDownloadFile and verifyFileHash
 * because both read the sha256 and md5 fields it fills.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.asset.AssetDownloader;
import com.huawei.hidisk.cloud.drive.asset.AssetDownloaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.CloudDriveMediaDownloader;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.MediaDownloader;
import com.huawei.hidisk.cloud.drive.expand.MediaDownloaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.media.HashFile;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Implements both progress listener interfaces so the V1 MediaDownloader and the V2 asset
 * downloader feed the same throttling in reportProgress.
 */
public class DownloadTask implements TaskObject, MediaDownloaderProgressListener, AssetDownloaderProgressListener {
    private static final String TAG = "DownloadTask";

    /**
     * Event code passed to every downloader and HttpDownloader built here; the constructor sets it
     * from the mapper for "09002".
     */
    public String reportCode;

    /**
     * 文件信息</br>
     */
    public DownloadItem2 item;

    /**
     * 下载回调
     */
    public FileDownloadCallback downloadCallback;

    /**
     * driveDownloader
     */
    public volatile CloudDriveMediaDownloader driveDownloader = null;

    /**
     * 下载器</br>
     */
    public volatile MediaDownloader mediaDownloader = null;

    /**
     * 上次进度回调时间</br>
     */
    public long lastProgressTime = 0;

    /**
     * 上次进度</br>
     */
    public long lastProgress = 0;

    /**
     * 是否停止, 适用于用户取消的场景</br>
     */
    public volatile boolean cancelled = false;

    /**
     * 实际下载使用的通道类型
     */
    public int channelType = 0;

    /**
     * whether request sha256
     */
    public boolean requestedSha256 = false;

    /**
     * 0 on success; setErrorCode keeps 4005 and 1011, and every other failure becomes 3; the
     * finally block in runTask reports it.
     */
    public int errorCode = 0;

    /**
     * Replaced by the exception's string on any failure and passed as the result text in the final
     * report.
     */
    public String resultStatus = "success";

    /**
     * Set only after verifyFileHash passes in either path, letting runTask keep a download that
     * finished just before a cancel arrived.
     */
    public boolean downloadFinished = false;

    /**
     * Stays -1 unless downloadByV2 copies the V2 downloader's reportResourceType.
     */
    public int resourceType = -1;

    /**
     * Shared with the downloaders, which receive the same map; this class adds "domain" for URL
     * downloads and the 404 report entries.
     */
    public LinkedHashMap<String, String> reportExtraMap = new LinkedHashMap<>();

    /**
     * Filled at the end of runTask: the item size on success, the item's downloaded length on
     * failure, for the size_download metric.
     */
    public long downloadedSize;

    /**
     * sha256
     */
    public String sha256;

    /**
     * md5
     */
    public String md5;

    /**
     * Bytes already on disk when runTask starts, so size_download counts only this run: 40 already
     * present and 100 at the end report 60; a failure leaving fewer bytes clamps to 0.
     */
    public long initialSize;

    /**
     * Download a item.
     *
     * @param item: DownloadItem2
     */
    public DownloadTask(DownloadItem2 item) {
        // Only stores the item and event code; the callback is not read here, so runTask must run
        // before the download methods rely on it.
        this.item = item;
        this.reportCode = EventCodeMapper.getEventCode("09002");
    }

    /**
     * 下载过程中抽象层
     * @throws DownloadException 请求出错异常
     */
    public void download() throws DownloadException, IOException {
        // Translates lower-level failures: a blocked code becomes 430, and an IOException while
        // the network check reports no network also becomes 430; everything else is rethrown
        // unchanged.
        try {
            new SyncSession().start();
            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            // A missing DriveExpand is raised as 1002/9008, a pair procDownloadError later answers
            // with a background credential check.
            if (driveExpand == null) {
                FilesLogger.e(TAG, "DriveExpand is NULL.");
                throw new DownloadException(1002, 9008, "DriveExpand is NULL.");
            }
            // Must come first: it fills sha256, md5 and the item size that the zero-size check,
            // prepareDownloadFile and verifyFileHash read. Non-DownloadException failures are
            // swallowed there, so the download can continue with empty hashes.
            requestFileInfo(driveExpand);
            String fileId = item.fileId;
            File downloadFile = prepareDownloadFile();
            // A zero-byte file is created directly with no network call and no hash check;
            // createNewFile returns false if it already exists, which is only logged, and save-as
            // still moves it into place.
            if (item.getItemSize() == 0) {
                boolean result = downloadFile.createNewFile();
                FilesLogger.i(TAG, "download empty file: " + item.getItemName()
                        + ", result: " + result);
                checkSavedFile(downloadFile);
                return;
            }
            boolean isNewDownload = AssetModeUtil.useDownloadV2(false);
            if (!isNewDownload) {
                downloadByV1(driveExpand, downloadFile, fileId);
            } else {
                try {
                    downloadByV2(driveExpand, downloadFile, fileId);
                } catch (DownloadException exception) {
                    FilesLogger.e(TAG, "downloadByV2 CException:" + exception.getMessage());
                    // V2 failures are rethrown instead of retried when a share code is present
                    // (downloadByV1 passes none), the task is cancelled, the code is blocked, or
                    // the code is 1007, which procDownloadError treats as no space; any other V2
                    // failure restarts the whole transfer through V1 into the same file.
                    if (hasShareCode() || isCancelled() ||
                            isBlockedError(exception) || exception.getCode() == 1007) {
                        throw exception;
                    } else {
                        downloadByV1(driveExpand, downloadFile, fileId);
                    }
                }
            }
        } catch (DownloadException exception) {
            FilesLogger.e(TAG, "download cexcption code = " + exception.getCode()
                    + ", msg = " + exception.getMessage());
            // Rewritten to 430 so procDownloadError shows it with error code 7 rather than the
            // generic 5.
            if (isBlockedError(exception)) {
                throw new DownloadException(430, exception.getMessage());
            }
            // A 404 subcode, when the config enables it, starts the refund flow and sends a
            // dedicated report, then the original exception is still rethrown.
            if (HiCloudConfig.getInstance().isReportNotFoundEnabled() && exception.getSubCode() == 404) {
                MakeUpManager.getInstance().startAssetRefund();
                FilesLogger.e(TAG, "download fileName：" + (item == null ? null : item.itemName)
                        + " resource_not_found, exception: " + exception.toString());
                reportExtraMap.put("from", "DownloadTask");
                reportExtraMap.put("fileName", item != null ? item.itemName : null);
                ReportUtils.report(404, exception.toString(), EventCodeMapper.getEventCode("09002"),
                        "download_resource_not_found", reportExtraMap);
            }
            throw exception;
        } catch (IOException e) {
            FilesLogger.e(TAG, "download exception msg = " + e.getMessage());
            NetworkChecker checker = NetworkChecker.check();
            boolean isAvailable = checker.isAvailable();
            String detail = checker.toString() + e.toString();
            if (!isAvailable) {
                FilesLogger.e(TAG, "download exception check net fake true");
                throw new DownloadException(430, detail);
            }
            throw e;
        }
    }

    /**
     * Asks the server for a download address; an object info list selects the SDK MediaDownloader,
     * which reports progress to this listener, otherwise the returned plain URL is fetched with
     * HttpDownloader and no extra headers.
     */
    public final void downloadByV1(DriveExpand driveExpand, File downloadFile, String fileId)
            throws IOException, DownloadException {
        FilesLogger.i(TAG, "begin downloadByV1");
        DriveExpand.FilesExpand.GetDownloadAddress downloadAddress =
                driveExpand.filesExpand().getDownloadAddress(fileId);
        FileExpand resultFile = new SyncDriveRequest<>(downloadAddress).execute();
        if (resultFile.getObjectInfoList() != null) {
            resultFile.setId(fileId);
            DriveExpand.FilesExpand.DownloadProcess process =
                    driveExpand.filesExpand().downloadProcess(resultFile, "", reportCode, md5);
            mediaDownloader = process.getMediaDownloader();
            mediaDownloader.setProgressListener(this);
            mediaDownloader.setReportExtraMap(reportExtraMap);
            FileContent fileContent = new FileContent("", downloadFile);
            // Returning here leaves downloadFinished false, so runTask sees a cancelled,
            // unfinished task and exits quietly.
            if (isCancelled()) {
                FilesLogger.i(TAG, "download task is cancel 3");
                return;
            }
            process.executeContentAndDownloadTo(fileContent, true);
            // checkSavedFile runs before verifyFileHash because the hash check reads
            // item.savePath, which for save-as only holds the file after the move.
            checkSavedFile(downloadFile);
            // Read after the transfer because the downloader decides the channel while
            // downloading.
            channelType = mediaDownloader.getChannelType();
        } else {
            String downloadURL = resultFile.getDownloadURL();
            reportExtraMap.put("domain", DeviceUtils.getDomain(downloadURL));
            HttpDownloader client = new HttpDownloader(ServiceHandle.CLOUDDRIVE, reportCode);
            Map<String, String> headers = null;
            client.download(downloadURL, getExpectedHash(),
                    downloadFile.getPath(), item.getItemSize(), downloadCallback, headers, false);
            checkSavedFile(downloadFile);
        }
        verifyFileHash();
        downloadFinished = true;
    }

    /**
     * The icon and thumb paths are passed to initAsset as the values that requestFileInfo sends as
     * share code and share id headers. V2 uses its own downloader when supported, otherwise a URL,
     * and ends with the same move and hash check as V1.
     */
    public final void downloadByV2(DriveExpand driveExpand, File downloadFile, String fileId)
            throws IOException, DownloadException {
        FilesLogger.i(TAG, "begin downloadByV2");

        driveDownloader = new CloudDriveMediaDownloader(reportCode, "", driveExpand);
        com.huawei.cloud.services.drive.model.File sourceObj =
                driveDownloader.initAsset(fileId, false, item.getIconPath(), item.getThumbPath());
        // Copied before the support check so the final report carries the resource type even when
        // the URL branch is taken.
        resourceType = driveDownloader.reportResourceType;
        if (driveDownloader.isSupportV2()) {
            if (isCancelled()) {
                FilesLogger.i(TAG, "download task is cancel 4");
                return;
            }
            driveDownloader.setListener(this);
            driveDownloader.setReportExtraMap(reportExtraMap);
            driveDownloader.download(downloadFile, fileId, false);
            checkSavedFile(downloadFile);
        } else {
            String downloadUrl = driveDownloader.getDownloadAddressURL();
            reportExtraMap.put("domain", DeviceUtils.getDomain(downloadUrl));
            FilesLogger.i(TAG, "downloadUrl getDownloadAddressURL：" + downloadUrl);
            HttpDownloader client = new HttpDownloader(ServiceHandle.CLOUDDRIVE, reportCode);
            // With no address URL the content download link is fetched with a bearer token header;
            // a non-empty address URL is fetched with no headers.
            if (TextUtils.isEmpty(downloadUrl)) {
                String token = TokenManager.getInstance().getToken("netDiskDownloadTask");
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);

                FilesLogger.i(TAG, "downloadUrl getContentDownloadLink：" + sourceObj.getContentDownloadLink());
                client.download(sourceObj.getContentDownloadLink(), getExpectedHash(),
                        downloadFile.getPath(), item.getItemSize(), downloadCallback, headers, false);
            } else {
                client.download(downloadUrl, getExpectedHash(),
                        downloadFile.getPath(), item.getItemSize(), downloadCallback, null, false);
            }
            checkSavedFile(downloadFile);
        }
        verifyFileHash();
        downloadFinished = true;
    }

    /**
     * Same condition requestFileInfo uses to attach the share headers, so true exactly when those
     * headers were sent.
     */
    public final boolean hasShareCode() {
        return !TextUtils.isEmpty(item.getIconPath())
                && !TextUtils.isEmpty(item.getThumbPath());
    }

    /**
     * Save-as (operation type 7) downloads into a temp file in the core directory named
     * fileId_sha256, with a random UUID when no sha256 was fetched; other types write straight to
     * savePath.
     */
    public final File prepareDownloadFile(){
        String savePath = item.savePath;
        File downloadFile;
        if (item.operationType == 7) {
            // 保存为临时文件
            String actualSha256 = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(sha256)) {
                actualSha256 = sha256;
            }
            String targetDir = PathManager.getInstance()
                    .getCoreDir() + "/" + item.fileId + "_" + actualSha256;
            downloadFile = FileUtils.getFile(targetDir);
        } else {
            downloadFile = FileUtils.getFile(savePath);
            File parentDir = downloadFile.getParentFile();
            boolean mkdirsSuccess = false;
            // The database path update runs whenever the parent directory was missing, whether or
            // not mkdirs succeeded.
            if (!parentDir.exists()) {
                mkdirsSuccess = parentDir.mkdirs();
                FilesLogger.w(TAG, "download downloadFile mkdirs = " + mkdirsSuccess);
                DatabaseUtil.getInstance().updateFilePath(
                        item.fileId, 0, item.savePath);
            }
        }
        return downloadFile;
    }

    /**
     * Prefers sha256 and falls back to md5 only when sha256 is empty; it returns md5 as it is,
     * null when the server sent none.
     */
    public final String getExpectedHash() {
        return (TextUtils.isEmpty(sha256)) ? md5 : sha256;
    }

    @Override
    public void onCancelTask() {
        FilesLogger.i(TAG, "onCancelTask: Cancel Task");
        cancelled = true;
        if (driveDownloader != null) {
            driveDownloader.cancel();
        }
        if (mediaDownloader != null) {
            mediaDownloader.cancel();
        }
        if (downloadCallback != null) {
            downloadCallback.setStopped(true);
        }
    }

    /**
     * True for a cancel through onCancelTask or a stop requested on the callback, so either source
     * ends the task.
     */
    public final boolean isCancelled() {
        if (cancelled || (downloadCallback != null && downloadCallback.isStopped())) {
            return true;
        }
        return false;
    }

    public final boolean isBlockedError(DownloadException exception) {
        return exception.getCode() == 1535;
    }

    /**
     * Does nothing unless the operation type is 7. The item may be renamed to avoid a name clash,
     * then the temp file is moved to its savePath; if the move fails the temp file is deleted and
     * 1008 is thrown.
     */
    public final void checkSavedFile(File downloadFile) throws DownloadException {
        if (item.operationType != 7) {
            return;
        }
        DownloadItem2 newItem = CloudFileHelper.renameIfConflict(item);
        item = newItem;
        if (!FileOps.moveFile(downloadFile, FileUtils.getFile(item.savePath))) {
            boolean deleteSuccess = downloadFile.delete();
            if (!deleteSuccess) {
                FilesLogger.e(TAG, "delete file fail");
            }

            throw new DownloadException(1008,
                    "removeFile error file = " + downloadFile.getPath());
        }
    }

    @Override
    public void runTask() {
        FilesLogger.i(TAG, "runTask---begin");
        // Drops any cached entry for this file before the download starts.
        CacheManager.getInstance().remove(item.fileId);
        long startTime = System.currentTimeMillis();
        // The callback comes from the item and is dereferenced below without a null check, so the
        // item must supply one.
        downloadCallback = item.getCallback();
        FilesLogger.i(TAG, "item save fileName is " + item.itemName
                + " fileId: " + item.getFileId() + " size: " + item.getItemSize());
        // A task cancelled before it starts returns before the try, so no status change and no
        // final report happen.
        if (isCancelled()) {
            FilesLogger.i(TAG, "download task is cancel 1");
            return;
        }
        initialSize = item.getFileDownlen();
        prepareSavePath();
        // Status 1 is set and the item registered with the refresher before any network work, so
        // observers see it as running.
        item.setItemStatus(1);
        CacheRefresher.putDownloadTask(item);
        downloadCallback.onProgress((int) lastProgress);
        String errorCodeStr = null;
        try {
            // Throws InterruptedIOException while a local cache clear is pending, which the
            // interruption handler below receives.
            checkLocalDataCleared();
            reportStart();
            // 下载文件
            boolean fileComplete = false;
            // A manual download always goes to the network; otherwise a local file whose length
            // equals the item size counts as done.
            if (!item.manualDownload) {
                fileComplete = isFileComplete();
            }
            if (!fileComplete) {
                download();

                // A cancel only aborts if verification had not finished; the finally block still
                // reports, with errorCode 0 and "success".
                if (isCancelled() && !downloadFinished) {
                    FilesLogger.i(TAG, "download task is cancel 2");
                    return;
                }
                FilesLogger.i(TAG, "download success");
            }
            item.setItemStatus(2);

            long endTime = System.currentTimeMillis();
            DownloadManager.getInstance().updateTaskStatusAndRemove(item);
            HiDiskCommonUtil.reportEntry(750);

            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            String fileSize = String.valueOf(item.getActualSize());
            String duration = String.valueOf(endTime - startTime);
            reportMap.put("fileSize", fileSize);
            reportMap.put("duration", duration);
            reportMap.put("channelType", String.valueOf(channelType));

            FilesLogger.d(TAG, "channelType: " + channelType + ", duration: " + duration + ", size: "
                    + fileSize);

            String eventId = String.valueOf(750);
            UBAAnalyze.G("PVF", eventId, "1", "8", reportMap);
            reportDownloadResult(startTime, "success", "");
            if (downloadCallback != null) {
                downloadCallback.onFinished();
            }
            downloadedSize = item.getItemSize();
        } catch (DownloadException e) {
            FilesLogger.e(TAG, "download CException: " + e.toString());
            setErrorCode(e);
            resultStatus = e.toString();
            markRiskFileIfNeeded(e);
            dealDownloadErrorFile();
            // An interruption code 1001 on an item in status 9 becomes 431, so procDownloadError
            // takes its session-invalid branch with code 9.
            if (e.getCode() == 1001 && item.getItemStatus() == 9) {
                e = new DownloadException(431, "thread has been interrupted by st invalid");
            }
            reportDownloadResult(startTime, "fail", e.getMessage());
            procDownloadError(downloadCallback, e);
            downloadedSize = item.getFileDownlen();
        } catch (InterruptedIOException e) {
            // Interruptions, including a pending cache clear, are reported as error 3;
            // handleInterrupted decides between a cancel and a plain failure.
            FilesLogger.e(TAG, "download InterruptedException: " + e.toString());
            errorCode = 3;
            resultStatus = e.toString();
            markRiskFileIfNeeded(e);
            dealDownloadErrorFile();
            reportDownloadResult(startTime, "fail", e.getMessage());
            handleInterrupted(e);
            downloadedSize = item.getFileDownlen();
        } catch (Exception e) {
            errorCode = 3;
            // Keeps the error code string from the exception so the finally block can pick the
            // code-based report for one specific value.
            errorCodeStr = CloudUtil.getErrorCode(e);
            resultStatus = e.toString();
            markRiskFileIfNeeded(e);
            dealDownloadErrorFile();
            reportDownloadResult(startTime, "fail", e.getMessage());
            handleDownloadError(e);
            downloadedSize = item.getFileDownlen();
        } finally {
            long endTime = System.currentTimeMillis();
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("totalTime", String.valueOf(endTime - startTime));
            reportMap.put("fileName", item.getItemName());
            reportMap.put("resourceType", String.valueOf(resourceType));
            reportMap.put("fileId", item.getFileId());
            // Counts only this run's bytes and clamps at 0 when the end size is below the starting
            // size.
            long sizeDownload = downloadedSize - initialSize;
            reportMap.put("size_download", String.valueOf(sizeDownload > 0 ? sizeDownload : 0));
            reportMap.put("is_thumbnail", String.valueOf(false));
            reportMap.put("fileSize", String.valueOf(item.getItemSize()));
            if (!TextUtils.isEmpty(errorCodeStr) && "26084041".equals(errorCodeStr)) {
                ReportUtils.reportWithCode(errorCodeStr, resultStatus, null, "download_file", reportMap);
            } else {
                ReportUtils.report(errorCode, resultStatus, null,
                        "download_file", reportMap);
            }
        }
    }

    /**
     * Save-as items keep their temp-file logic and skip this. An empty savePath is filled from the
     * database cache path, or built from the item name when none is cached, and stored in the
     * download table; when the file record has no cache path, the savePath becomes it. Example:
     * both empty gives a generated path written to both tables.
     */
    public final void prepareSavePath() {
        if (item.operationType == 7) {
            return;
        }
        DatabaseUtil instance = DatabaseUtil.getInstance();
        CommonFileBean itemInfo = instance.queryFileById(item.getFileId(), true);
        boolean noStorePath = TextUtils.isEmpty(item.savePath);
        boolean blankCachePath = true;
        if (itemInfo != null) {
            blankCachePath = TextUtils.isEmpty(itemInfo.getCachePath());
        }
        if (noStorePath) {
            if (blankCachePath) {
                item.savePath = PathUtil.getCloudFilePath(item.getItemName());
            } else {
                item.savePath = itemInfo.getCachePath();
            }
            ContentValues cv = new ContentValues();
            cv.put("savePath", item.savePath);
            DownloadDbProcessor.getInstance().updateById(cv, item.id);
        }
        if (blankCachePath && itemInfo != null) {
            DatabaseUtil.getInstance().updateCachePath(
                itemInfo.getLocalId(), item.savePath);
        }
    }

    /**
     * Matches by length only, not by hash, and never treats save-as items as complete, since they
     * always go through a temp file.
     */
    public final boolean isFileComplete() {
        boolean isComplete;
        isComplete = false;
        String localPath = item.savePath;
        if (localPath != null) {
            File localFile = FileUtils.getFile(localPath);
            if (localFile.exists() && localFile.length() == item.getItemSize()
                    && item.operationType != 7) {
                isComplete = true;
            }
        }
        return isComplete;
    }

    /**
     * Forwards a value when more than 800 ms have passed or the step is not small. Example: last
     * 20, then 25 after 300 ms is dropped, 35 is sent as a step of 15, and 0 is always sent. A
     * drop in progress counts as a small step.
     */
    public final void reportProgress(int progress) {
        FilesLogger.i(TAG, item.fileId + " progressChanged currentProgress = " + progress);
        // 最多每800ms回调一次进度
        long nowTime = System.currentTimeMillis();
        long deltaTime = nowTime - lastProgressTime;
        boolean isIntervalElapsed = deltaTime > 800;
        // 进度最多每10个百分点更新一次
        boolean isSmallStep = (progress != 0)
                && ((progress - lastProgress) <= 10);
        if (isIntervalElapsed || !isSmallStep) {
            lastProgress = progress;
            lastProgressTime = nowTime;
            downloadCallback.onProgress(progress);
        }
    }

    /**
     * Status 11 set here is preserved later: handleDownloadError and procDownloadError both keep
     * it instead of overwriting it.
     */
    public final void markRiskFileIfNeeded(Exception e) {
        boolean isRiskFile =
                CloudDiskUtil.handleRiskFileException(e, item.getFileId());
        if (isRiskFile && item != null){
            item.setItemStatus(11);
        }
    }

    /**
     * Fails fast with 1102 when the background session check reports a problem, before any
     * request. The requested fields include sha256, md5, size and isRiskFile; errors other than
     * DownloadException are only logged, so requestedSha256 stays false and the hashes stay unset.
     */
    public final void requestFileInfo(DriveExpand driveExpand) throws DownloadException {
        try {
            if (CloudUtil.checkStStatusBackground("netDiskDownloadTask")) {
                throw new DownloadException(1102, "requestFileSha st invalid.",
                        "checkStStatusBackground");
            }
            DriveExpand.FilesExpand.GetEx getFile = driveExpand.filesExpand().getEx(item.fileId);
            if (!TextUtils.isEmpty(item.getIconPath()) && !TextUtils.isEmpty(item.getThumbPath())) {
                getFile.addHeader("x-hw-shareCode", item.getIconPath())
                        .addHeader("x-hw-shareId", item.getThumbPath());
            }
            getFile.setFields("id,fileName,editedTime,recycledTime,parentFolder,mimeType," +
                    "recycled,directlyRecycled,version,contentVersion,size,sha256,md5,properties,attributes," +
                    "operatedByMe,isRiskFile");
            FileExpand resultFile = new SyncDriveRequest<>(getFile).execute();
            this.sha256 = resultFile.getSha256();
            item.fileSha256 = this.sha256;
            // md5 is read through the generic map and kept only when it is a String, so a missing
            // or non-text value leaves md5 unchanged.
            boolean hasMd5 = resultFile.get("md5") instanceof String;
            if (hasMd5) {
                this.md5 = (String)resultFile.get("md5");
            }
            // The fetched sha256 is stored through setCategory and the content version through
            // setPreviewUrl, as the item's setters require.
            item.setCategory(sha256);
            item.fileMd5 = md5;
            item.setItemSize(resultFile.getSize());
            item.setPreviewUrl(resultFile.getContentVersion());
            requestedSha256 = true;
            parseRiskFile(resultFile);
        } catch (DownloadException e) {
            FilesLogger.e(TAG, "requestFile exception error: " + e.toString());
            throw e;
        } catch (Exception e) {
            FilesLogger.e(TAG, "requestFile error: " + e.toString());
        }
    }

    /**
     * A dirty local record gets only its risk flag updated; otherwise the full server metadata is
     * saved. Either way a risk file sets status 11 and throws, which stops download before any
     * bytes move.
     */
    public final void parseRiskFile(FileExpand resultFile) throws DownloadException {
        boolean isDirtyFile = DatabaseUtil.isFileDirty(item.fileId);
        FilesLogger.d(
                TAG, "parseRiskFile fileName：" + item.getItemName() + ", fileId: " +
                        item.getFileId() + ", isDirtyFile: " + isDirtyFile);
        if (isDirtyFile) {
            CloudDiskUtil.markRiskFile(item.fileId, resultFile.isRiskFile());
        } else {
            saveFileInfo(resultFile);
        }
        if (resultFile.isRiskFile()) {
            item.setItemStatus(11);
            throw new DownloadException(20220630, "risk file, downloading prohibited");
        }
    }

    /**
     * Copies name, size, modify time, device category and the risk flag into the database row;
     * operation_type is written only when the converted value is not -1, so an unknown type keeps
     * the stored one.
     */
    public final void saveFileInfo(FileExpand resultFile) {
        CloudFileInfo cloudFile = CloudDiskUtil.toFileData(resultFile);
        ContentValues cv = new ContentValues();
        cv.put("fileName", cloudFile.getFileName());
        cv.put("fileSize", cloudFile.getFileSize());
        cv.put("modifyTime", cloudFile.getModifyTime());
        cv.put("device_category", cloudFile.getDeviceCategory());
        cv.put("isRiskFile", cloudFile.isRiskFile() ? 1 : 0);
        if (cloudFile.getOperationType() != -1) {
            cv.put("operation_type", cloudFile.getOperationType());
        }
        DatabaseUtil.getInstance().updateByFileId(item.fileId, cv);
        item.setSourceInfo(cloudFile);
    }

    /**
     * Sets the given code as item status and tells the callback; procDownloadError then calls
     * onStatusChanged again with the same code.
     */
    public final void dealNoSpace(int errCode) {
        FilesLogger.i(TAG, "dealNoSpace");
        item.setItemStatus(errCode);
        if (downloadCallback != null) {
            downloadCallback.onStatusChanged(errCode, 0, item);
        }
    }

    /**
     * Maps an exception to a callback code: 5 by default, 7 for 430, and 9 with the global
     * session-invalid flag for 431 or 1102. Nothing more happens when the item is in status 3 or
     * the callback is paused.
     */
    public final void procDownloadError(
            FileDownloadCallback callback, DownloadException exception) {
        FilesLogger.e(
                TAG, "procDownloadError download status =" + exception.getCode());
        HiDiskCommonUtil.reportEventWithKey(749, "download_error_msg", exception.toString());
        UBAAnalyze.F("PVF", String.valueOf(749), "1", "8", "download_error_msg", exception.toString());
        if (callback == null) {
            FilesLogger.e(TAG, "procDownloadError downloadCallback is null！");
            return;
        }
        if (item.getItemStatus() == 3 || callback.isPaused()) {
            return;
        }
        int errCode = 5;
        if (exception.getCode() == 430) {
            errCode = 7;
        }
        if (exception.getCode() == 431 ||
                exception.getCode() == 1102 || exception.getCode() == 1102) {
            FilesLogger.i(TAG, "procDownloadError stInvalid code = " + exception.getCode());
            HiDiskCommonUtil.setStInvalid(true);
            errCode = 9;
        }
        // onStop is called first on every error, and only then are the code and type checked; a
        // 1001 on an item whose type is not 1 becomes code 4 and the task is marked invalid
        // instead of failed.
        if (callback.onStop() && exception.getCode() == 1001 && item.operationType != 1) {
            errCode = 4;
            item.setItemStatus(4);
            DownloadManager.getInstance().markTaskInvalid(item);
        } else {
            // Session-invalid 3207 errors report their subcode, risk items report 11, and space
            // problems report the code from chooseNoSpaceErrorCode; the free-space check uses the
            // bytes still missing, so a 100-byte file with 30 downloaded needs 70.
            boolean isStInvalid = exception.getCode() == 3207 &&
                    (exception.getSubCode() == 103 || exception.getSubCode() == 9005);
            // 标记无空间
            boolean noSpaceException = exception.getCode() == 1007;
            // 空间不足检测
            boolean errorSpace = !CloudUtil.hasEnoughStorage(
                    item.getItemSize() - item.getFileDownlen(), item.savePath);
            if (isStInvalid) {
                errCode = exception.getSubCode();
            } else if (item.getItemStatus() == 11) {
                errCode = item.getItemStatus();
            } else if (noSpaceException || errorSpace) {
                errCode = chooseNoSpaceErrorCode(
                        noSpaceException, errorSpace, item);
                if (item.operationType == 1) {
                    HiDiskCommonUtil.setNoSpaceType(3);
                }
                // 空间不足时回调
                dealNoSpace(errCode);
            }
            // Reached for every error outside the interrupted-stop case above, with whatever code
            // was chosen.
            DownloadManager.getInstance().onTaskFailed(item, errCode);
        }

        if (item.getItemStatus() != 3) {
            // Credential-type failures (401 "0401", 403 "4038", or the 1002/9008
            // missing-DriveExpand error) also start a background session check before the callback
            // is told.
            if (CloudUtil.isErrorCodeMatchByResult(401, "0401", exception)
                    || CloudUtil.isErrorCodeMatchByResult(403, "4038", exception)
                    || (exception.getCode() == 1002 &&
                    exception.getSubCode() == 9008)) {
                CloudUtil.isStInvalidInBackground(
                        false, "netDiskDownloadTask");

            }
            callback.onStatusChanged(errCode, 0, item);
        }
    }

    /**
     * Returns 10 only when the item is in status 7, the shortfall came from the storage check
     * rather than a 1007 exception, and the save path's storage type is 2 or 3; every other case
     * gives 4309.
     */
    public final int chooseNoSpaceErrorCode(boolean noSpaceException,
                                       boolean errorSpace, DownloadItem2 mItem) {
        if (mItem.getItemStatus() == 7 &&
                !noSpaceException && errorSpace) {
            int storageType = PathManager.getInstance().getStorageType(mItem.savePath);
            if (storageType == 2 || storageType == 3) {
                return 10;
            }
        }
        return 4309;
    }

    /**
     * Marks the callback stopped in every case. A cancelled task is reported as 431 when the item
     * is in status 9 and as 1001 otherwise; an interruption without a cancel is handled as a
     * generic failure.
     */
    public final void handleInterrupted(InterruptedIOException e) {
        if (downloadCallback != null) {
            downloadCallback.setStopped(true);
        }
        if (cancelled) {
            if (item.getItemStatus() == 9) {
                DownloadException exception = new DownloadException(
                        431,
                        "thread has been interrupted by st invalid");
                procDownloadError(downloadCallback, exception);
            } else {
                DownloadException exception = new DownloadException(
                        1001, "thread has been interrupted");
                procDownloadError(downloadCallback, exception);
            }
        } else {
            handleDownloadError(e);
        }
    }

    /**
     * Runs after a failure. If a file exists at savePath, verifyFileHash deletes it when its hash
     * differs; the resulting exception is caught and only logged. Manual downloads, save-as items,
     * risk files and items without fetched metadata are left alone.
     */
    public final void dealDownloadErrorFile() {
        try {
            if (item.manualDownload || item.operationType == 7 || !requestedSha256) {
                FilesLogger.i(TAG, "dealDownloadErrorFile requestedSha256 is false");
                return;
            }
            if (item.getItemStatus() == 11) {
                FilesLogger.i(TAG, "dealDownloadErrorFile is risk file");
                return;
            }
            String localFilePath = item.savePath;
            if (TextUtils.isEmpty(localFilePath)) {
                FilesLogger.i(TAG, "dealDownloadErrorFile savePath is null.");
                return;
            }
            File tempFile = FileUtils.getFile(localFilePath);
            if (tempFile.exists()) {
                verifyFileHash();
            }
        } catch (Exception e) {
            FilesLogger.i(TAG, "dealDownloadErrorFile: " +  e.toString());
        }
    }

    /**
     * Keeps 4005 and 1011 (1011 is what verifyFileHash throws on a hash mismatch) and collapses
     * every other code to 3 for the report.
     */
    public final void setErrorCode(DownloadException cexcep) {
        if (cexcep.getCode() == 4005) {
            this.errorCode = 4005;
        } else if (cexcep.getCode() == 1011) {
            this.errorCode = 1011;
        } else {
            this.errorCode = 3;
        }
    }

    /**
     * Uses 5 as the failure code unless the item is already a risk file, whose status 11 is kept
     * and reported instead; event 900 follows the status change.
     */
    public final void handleDownloadError(Exception e) {
        FilesLogger.e(TAG, "download error: " + e.toString());
        HiDiskCommonUtil.reportEventWithKey(749, "download_error_msg", e.toString());
        UBAAnalyze.F("PVF", String.valueOf(749), "1", "8", "download_error_msg", e.toString());
        int nErrCode = 11;
        // 风险文件的状态不覆盖
        if (item.getItemStatus() != 11) {
            nErrCode = 5;
            item.setItemStatus(nErrCode);
        }
        DownloadManager.getInstance().onTaskFailed(item, nErrCode);
        if (downloadCallback != null) {
            downloadCallback.onStatusChanged(nErrCode, 0, item);
            downloadCallback.onEvent(900, 0, item);
        }
    }

    /**
     * The errCode argument carries the exception message, or "" on success, not a number.
     */
    public final void reportDownloadResult(
            long startReportTime, String result, String errCode) {
        // 基础信息
        String fileType = CloudUtil.getFileTypeName(item.fileCategory);
        long downloadTime = System.currentTimeMillis() - startReportTime;
        String operationType = getOperationName(item.operationType);
        String fileName = item.itemName;
        int index = fileName.lastIndexOf(".");
        String fileExtension = "";
        // The extension keeps its dot: "report.pdf" gives ".pdf", a name with no dot gives "".
        if (index != -1) {
            fileExtension = fileName.substring(fileName.lastIndexOf("."));
        }
        // 计算速率
        long speed = (downloadTime == 0) ? 0 : item.getActualSize() / downloadTime;
        HiDiskCommonUtil.reportFileOperation(operationType, fileType,
                fileExtension, item.getItemSize(), result, String.valueOf(speed), errCode);
    }

    /**
     * Type 7 maps to "save_as", 3 to "set_offline", anything else to "download".
     */
    public final String getOperationName(int operationType) {
        if (operationType == 7) {
            return "save_as";
        }
        if (operationType == 3) {
            return "set_offline";
        }
        return "download";
    }

    /**
     * Sends the start event with the category derived from the item's file type and its actual
     * size.
     */
    public final void reportStart() {
        String categoryName = FileCategory.nameOf(FileCategory.categoryOf(item.fileType));
        AnalyticsReportUtil.reportFileDetail("netdisk_start_download_file",
                categoryName, item.fileType, item.getActualSize());
    }

    @Override
    public void progressChanged(AssetDownloader mediaDownloader) {
        if (mediaDownloader == null) {
            FilesLogger.e(TAG, "progressChanged error:assetDownloader is null");
            return;
        }
        if (downloadCallback == null || downloadCallback.isStopped()) {
            FilesLogger.e(TAG, "progressChanged error: downloadCallback is null or is stop");
            return;
        }
        int currentProgress = (int) mediaDownloader.getProgress();
        reportProgress(currentProgress);
        DriveUniSchedulerManager.getInstance().sleepForOffloadCpu();
    }

    @Override
    public void progressChanged(MediaDownloader mediaDownloader) {
        if (mediaDownloader == null) {
            FilesLogger.e(TAG, "progressChanged error:downloader is null");
            return;
        }
        if (downloadCallback == null || downloadCallback.isStopped()) {
            FilesLogger.e(TAG, "progressChanged error: downloadCallback is null or is stop");
            return;
        }
        int currentProgress = (int) mediaDownloader.getProgress();
        reportProgress(currentProgress);
        DriveUniSchedulerManager.getInstance().sleepForOffloadCpu();
    }

    /**
     * 校验文件hash
     */
    public final void verifyFileHash() throws DownloadException {
        File targetFile = FileUtils.getFile(item.savePath);
        HashFile.Md5AndHash hash = HashFile.getMd5AndSha256(targetFile);
        if (TextUtils.isEmpty(sha256)) {
            if (HiCloudManager.getInstance().isSyncEnabled()) {
                String fileMd5 = hash.getMD5();
                if (!TextUtils.isEmpty(md5) && !md5.equals(fileMd5)) {
                    boolean isSuccess = targetFile.delete();
                    FilesLogger.i(TAG, "delete file isSuccess = " + isSuccess);
                    throw new DownloadException(1011, "different md5");
                }
            } else {
                FilesLogger.i(TAG, "hash is null");
            }
        } else {
            String fileHash = hash.getSha256();
            String expectHash = sha256.toLowerCase(Locale.ENGLISH);
            if (!TextUtils.isEmpty(fileHash) && !expectHash.equals(fileHash.toLowerCase(Locale.ENGLISH))) {
                boolean isSuccess = targetFile.delete();
                FilesLogger.i(TAG, "delete file isSuccess = " + isSuccess);
                throw new DownloadException(1011, "different hash");
            }
        }
    }

    /**
     * Throws InterruptedIOException rather than a DownloadException so runTask treats a pending
     * cache clear as an interruption.
     */
    public final void checkLocalDataCleared() throws Exception {
        if (!SpUtil.isCloudClearLocalCache()) {
            return;
        }
        FilesLogger.e(TAG, "clear local data not finish");
        throw new InterruptedIOException("clear local data not finish");
    }

    public static void reset() {
        setConfig(null);
    }

    public static void setConfig(TransferListener transfer) {

    }

    public static TransferListener getConfig() {
        return null;
    }
}
