/*
 * Downloads one cloud file's original image to a local path and reports the outcome through a
 * Handler. run clears the file's cache, syncs, and rejects risk-flagged files. It then creates an
 * empty file when the size is zero; otherwise it downloads by a route chosen from
 * SpUtil.hasPathForClone and the service response. Both downloader listener callbacks go through
 * updateProgress, which throttles reports to the OriginalImageCallback. On success the cache path
 * is stored and status 2 sent; any exception goes to markFailed and status 5.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloud.base.http.FileContent;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.asset.AssetDownloader;
import com.huawei.hidisk.cloud.drive.asset.AssetDownloaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.CloudDriveMediaDownloader;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.MediaDownloader;
import com.huawei.hidisk.cloud.drive.expand.MediaDownloaderProgressListener;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 原图下载
 */
public class OriginalImageTask implements Runnable, MediaDownloaderProgressListener,
        AssetDownloaderProgressListener {
    /**
     * 文件ID
     */
    public String fileId = "";

    /**
     * 文件名
     */
    public String fileName = "";

    /**
     * 原图下载路径
     */
    public String savePath = "";

    /**
     * Expected byte count from the CloudFileInfo. Zero selects the empty-file path; otherwise it
     * is passed to every HttpDownloader call.
     */
    public long fileSize = 0;

    /**
     * Together with lastProgress, this throttles progress reports; both start at 0, so the first
     * update always passes.
     */
    public long lastUpdateTime = 0;

    public long lastProgress = 0;

    public CloudFileInfo fileBean;

    public Handler handler;

    /**
     * OriginImageCallback
     */
    public OriginalImageCallback progressReporter;

    /**
     * One trace id per task, given to every downloader so all requests of this download share it.
     */
    public String clientId;

    public MediaDownloader mediaDownloader;

    /**
     * 构造函数
     *
     * @param fileInfo 文件信息
     * @param hdl 消息处理线程
     */
    public OriginalImageTask(CloudFileInfo fileInfo, Handler hdl) {
        fileBean = fileInfo;
        fileId = fileInfo.getFileId();
        fileName = fileInfo.getFileName();
        fileSize = fileInfo.getFileSize();
        handler = hdl;
        savePath = PathUtil.getCloudFilePath(fileName);
        clientId = EventCodeMapper.createTraceId("09002");
        progressReporter = new OriginalImageCallback(hdl, fileId);
    }

    /**
     * Rethrows only the risk-file (20220630) and status (1102) CloudExceptions. Any other failure
     * of the check is logged and swallowed, so the download still proceeds.
     */
    public final void checkRiskFile(DriveExpand raw) throws CloudException {
        try {
            if (CloudUtil.checkStStatusBackground("netDiskDownloadTask")) {
                throw new CloudException(1102, "checkIsRiskImage st invalid.",
                        "checkStStatusBackground");
            }

            // Asks the service for the isRiskFile field only.
            DriveExpand.FilesExpand.GetEx getEx = raw.filesExpand().getEx(fileId);
            getEx.setFields("isRiskFile");
            FileExpand driveFile = new SyncDriveRequest<FileExpand>(getEx).execute();

            // The flag is recorded on the bean and through markRiskFile before deciding; status 11
            // marks the bean as risky.
            fileBean.setRiskFile(driveFile.isRiskFile());
            CloudDiskUtil.markRiskFile(fileId, driveFile.isRiskFile());
            if (driveFile.isRiskFile()) {
                fileBean.setStatus(11);
                throw new CloudException(20220630,
                        "risk file, downloading OriginalImage prohibited");
            }
        } catch (CloudException e) {
            FilesLogger.logError("OriginalImageTask", "checkIsRiskImage CException error: "
                    + e.toString());
            int errCode = e.getErrorCode();
            // 风险文件ErrorCode特殊处理
            if (20220630 == errCode || 1102 == errCode) {
                throw e;
            }
        } catch (Exception e) {
            FilesLogger.logError("OriginalImageTask", "checkIsRiskImage error: " + e.toString());
        }
    }

    public final void sendStatus(int state) {
        if (handler != null) {
            // Builds a new Message each time, carrying fileId and savePath in its data bundle;
            // nothing is sent when handler is null.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            msg.what = state;
            bundle.putString("fileId", fileId);
            bundle.putString("savePath", savePath);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public final void markFailed(Exception exception) {
        // 风险文件特殊处理
        if (CloudDiskUtil.handleRiskFileException(exception, fileId) && fileBean != null) {
            fileBean.setStatus(11);
        }
    }

    public final void updateProgress(int progress) {
        long currentTime = System.currentTimeMillis();
        // Reports when more than 800 ms have passed or progress rose more than 10 points. With the
        // last report at 20 and 300 ms elapsed, 31 passes (gain 11) but 30 does not.
        boolean isOneSecond = (currentTime - lastUpdateTime) > 800;
        boolean increaseTenPercent = (progress - lastProgress) > 10;

        if (isOneSecond || increaseTenPercent) {
            lastProgress = progress;
            lastUpdateTime = currentTime;
            progressReporter.notifyPercent(progress);
        }
    }

    public final void saveCachePath() {
        ContentValues values = new ContentValues();
        values.put("cachePath", savePath);
        // Stored by fileId so later lookups of this file find the downloaded copy.
        DatabaseUtil.getInstance().updateByFileId(fileId, values);
    }

    @Override
    public void progressChanged(MediaDownloader downloader) {
        if (downloader == null) {
            FilesLogger.logError("OriginalImageTask", "progressChanged error:downloader is null");
            return;
        }
        if (progressReporter != null) {
            // The progress is narrowed to int before throttling.
            updateProgress((int) downloader.getProgress());
        }
    }

    @Override
    public void run() {
        try {
            FilesLogger.logInfo("OriginalImageTask", "original image run task");

            CacheManager.clearCache(fileId);
            new SyncSession().sync();

            DriveExpand raw = DriveExpandBuilderManager.getInstance().getDriveExpand();
            // Without a DriveExpand the task returns without saving a path or sending any status.
            if (raw == null) {
                FilesLogger.logError("OriginalImageTask", "DriveExpand is NULL.");
                return;
            }
            // risk file check
            checkRiskFile(raw);
            File cacheFile = FileUtils.getFile(savePath);
            // A zero-size file is created and the task returns without saveCachePath or status 2.
            // createNewFile's result is only logged.
            if (fileSize == 0) {
                boolean ret = cacheFile.createNewFile();
                FilesLogger.logInfo("OriginalImageTask", "download empty file: " + fileSize
                        + ", result: " + ret);
                return;
            }

            if (!SpUtil.hasPathForClone()) {
                // 获取下载链接
                String downloadlink;
                DriveExpand.FilesExpand.GetDownloadAddress get = raw.filesExpand()
                        .getDownloadAddress(fileId);
                FileExpand driveFile = new SyncDriveRequest<FileExpand>(get).execute();
                // When the response carries object info, the file is fetched through
                // MediaDownloader with this task as listener. Otherwise it is fetched from the
                // returned URL by HttpDownloader, which reports straight to progressReporter.
                if (driveFile.getObjectInfoList() != null) {
                    driveFile.setId(fileId);
                    DriveExpand.FilesExpand.DownloadProcess download;
                    download = raw.filesExpand().downloadProcess(driveFile, "", clientId, null);
                    mediaDownloader = download.getMediaDownloader();
                    // 实例化MediaDownloader后设置进度值回调接口
                    mediaDownloader.setProgressListener(this);
                    FileContent fileContent = new FileContent("", FileUtils.getFile(savePath));
                    download.executeContentAndDownloadTo(fileContent, false);
                } else {
                    downloadlink = driveFile.getDownloadURL();
                    new HttpDownloader(ServiceHandle.CLOUDDRIVE, clientId).download(downloadlink,
                            null, savePath, fileSize, progressReporter, null, false);
                }
            } else {
                CloudDriveMediaDownloader cloudDriveMediaDownloader = new CloudDriveMediaDownloader(
                        clientId, "", raw);

                com.huawei.cloud.services.drive.model.File assetFile =
                        cloudDriveMediaDownloader.initAsset(fileId, false, "", "");
                // 是否使用v2版本
                if (cloudDriveMediaDownloader.isSupportV2()) {
                    // The V2 route reports through the AssetDownloader callback, which also ends
                    // in updateProgress.
                    cloudDriveMediaDownloader.setListener(this);
                    cloudDriveMediaDownloader.download(cacheFile, fileId, false);
                } else {
                    String fixedAddressURL = cloudDriveMediaDownloader.getDownloadAddressURL();

                    HttpDownloader download = new
                            HttpDownloader(ServiceHandle.CLOUDDRIVE, clientId);
                    // With no fixed address, the asset's content link is fetched with a Bearer
                    // access-token header; a fixed address is fetched without headers.
                    if (TextUtils.isEmpty(fixedAddressURL)) {
                        String accessToken = TokenManager.getInstance().getAccessToken("netDiskDownloadTask");
                        Map<String, String> header = new HashMap<String, String>();
                        header.put("Authorization", "Bearer " + accessToken);
                        download.download(assetFile.getContentDownloadLink(), null,
                                savePath, fileSize, progressReporter, header, false);
                    } else {
                        download.download(fixedAddressURL, null, savePath, fileSize,
                                progressReporter, null, false);
                    }
                }
            }

            // 下载完成，存cachePath
            saveCachePath();
            // Status 2 means success; both catch blocks send 5 instead.
            sendStatus(2);
            FilesLogger.logInfo("OriginalImageTask", "original image task end");
        } catch (CloudException e) {
            // CloudException is caught separately only so its error code is logged; both branches
            // mark the failure and send status 5.
            markFailed(e);
            sendStatus(5);
            FilesLogger.logError("OriginalImageTask", "OriginalImageTask run cexception code is "
                    + e.getErrorCode() + " msg is :" + e.toString());
        } catch (Exception e) {
            markFailed(e);
            sendStatus(5);
            FilesLogger.logError("OriginalImageTask", "OriginalImageTask run exception"
                    + e.toString());
        }
    }

    @Override
    public void progressChanged(AssetDownloader assetDownloader) {
        if (assetDownloader == null) {
            FilesLogger.logError("OriginalImageTask", "progressChanged error:assetDownloader is "
                    + "null");
            return;
        }
        if (progressReporter != null) {
            updateProgress((int) assetDownloader.getProgress());
        }
    }

    /**
     * 获取进度回调函数
     *
     * @return 函数
     */
    public OriginalImageCallback getProgressReporter() {
        return progressReporter;
    }
}
