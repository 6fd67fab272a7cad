/*
 * Downloads the small or large thumbnail of a cloud file on a worker thread, writes it to a local
 * file, records that path in the local database and passes the bitmap and path to UI handlers.
 * run() first gives share-link tasks to downloadShareThumbnail. For other tasks it checks Wi-Fi,
 * an existing small thumbnail and the account, then picks a streamed expand download, an asset
 * download or a plain HTTPS fetch by link. Any failure goes to handleDownloadFailure, which
 * retries once by link before notifyFailure. cancelTask may run on another thread: it sets the
 * volatile cancelled flag and cancels whichever downloader has been created.
 */
package unnamed;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.concurrent.CancellationException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object is the Runnable and also the progress listener for both downloader kinds, so the same
 * isAuto flag governs both the start check and the CPU yielding during transfer.
 */
public class ThumbnailDownloadTask implements Runnable, MediaDownloaderProgressListener, AssetDownloaderProgressListener {
    /**
     * Target of the 1021 messages that carry fileId and thumbnailPath, and of failure messages. It
     * may be null; the share path runs only when it is set, and the other send paths check for
     * null before using it.
     */
    public Handler handler;
    /**
     * Assigned in downloadWithExpand and read by cancelTask, so a cancel only reaches it after the
     * expand download has created it.
     */
    public MediaDownloader mediaDownloader;
    /**
     * The view references are weak so a queued task does not keep views alive; they are only
     * passed on to ThumbnailImageHandler on a small-thumbnail success and may be null if never
     * set.
     */
    public WeakReference<ImageView> imageViewRef;
    public WeakReference<ImageView> secondImageRef;
    public WeakReference<RelativeLayout> layoutRef;
    public WeakReference<View> viewRef;
    /**
     * Auto tasks are skipped when Wi-Fi is off and yield CPU on each progress callback;
     * user-started tasks do neither.
     */
    public boolean isAuto;
    /**
     * Written by cancelTask, possibly from another thread, and read by downloadWithExpand and
     * handleDownloadFailure; volatile makes the write visible to the running task.
     */
    public volatile boolean cancelled = false;
    public int fileCategory;
    public String fileId;
    public String fileName;
    public boolean fromShare;
    public String shareId;
    public String shareCode;
    public boolean shareOwner;
    public String smallThumbnailLink;
    /**
     * Local target file, derived from fileName by download type in the first constructor; it is
     * written to the database and sent in success bundles.
     */
    public String thumbnailPath;
    public String largeThumbnailLink;
    public String filePath;
    public boolean isLargeThumbnail;
    public String traceId;
    public String userId;
    public FileExpand fileExpand;
    /**
     * Collects the "domain" entry put by downloadThumbnailByLink and is shared with both
     * downloaders; every report reads "domain" from it, which is null if no link fetch ran.
     */
    public LinkedHashMap<String, String> reportExtraMap = new LinkedHashMap<>();
    public CloudDriveMediaDownloader cloudDownloader;

    /**
     * The LARGE_THUMBNAIL type selects the LCD file name and large-thumbnail handling; any other
     * type selects the small thumbnail name. The trace id is generated once here and sent with
     * every request of this task.
     */
    public ThumbnailDownloadTask(CloudFileInfo cloudFileInfo, Handler handler, MediaDownloader.DownloadType downloadType,
        boolean isAuto) {
        this.fileId = cloudFileInfo.getFileId();
        this.filePath = cloudFileInfo.getFilePath();
        this.fileName = cloudFileInfo.getFileName();
        this.fromShare = cloudFileInfo.isFromShare();
        this.shareId = cloudFileInfo.getShareId();
        this.shareCode = cloudFileInfo.getShareCode();
        this.shareOwner = cloudFileInfo.isShareOwner();
        this.smallThumbnailLink = cloudFileInfo.getSmallThumbnailDownloadLink();
        this.largeThumbnailLink = cloudFileInfo.getLargeThumbnailDownloadLink();
        this.fileCategory = cloudFileInfo.getFileCategory();
        this.userId = cloudFileInfo.getUserId();
        this.handler = handler;
        if (downloadType == MediaDownloader.DownloadType.LARGE_THUMBNAIL) {
            this.isLargeThumbnail = true;
            this.thumbnailPath = PathUtil.generateLcdName(fileName);
        } else {
            this.isLargeThumbnail = false;
            this.thumbnailPath = PathUtil.generateThumbnailName(fileName);
        }
        this.isAuto = isAuto;
        this.traceId = EventCodeMapper.getEventCode("09003");
    }

    /**
     * Sets only the share credentials and trace id; every other field keeps its default of null,
     * false or 0.
     */
    public ThumbnailDownloadTask(String shareId, String shareCode, boolean isFromShare, boolean shareOwner) {
        this.shareId = shareId;
        this.shareCode = shareCode;
        this.fromShare = isFromShare;
        this.shareOwner = shareOwner;
        this.traceId = EventCodeMapper.getEventCode("09003");
    }

    public void setImageViewRef(WeakReference<ImageView> weakReference) {
        this.imageViewRef = weakReference;
    }

    public void setLayoutRef(WeakReference<RelativeLayout> weakReference) {
        this.layoutRef = weakReference;
    }

    public void setViewRef(WeakReference<View> weakReference) {
        this.viewRef = weakReference;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Key is the file id with "small" appended, so id "abc" gives "abcsmall".
     */
    public String getSmallCacheKey() {
        return this.fileId + "small";
    }

    public void setSecondImageRef(WeakReference<ImageView> weakReference) {
        this.secondImageRef = weakReference;
    }

    @Override
    public void run() {
        FilesLogger.logDebug("BitmapTask", "bitmap task run, auto: " + this.isAuto
            + ", thread name: " + Thread.currentThread().getName()
            + ", file name is: " + this.fileName);

        // downloadShareThumbnail returns true for every share task that has a handler, whatever
        // the outcome, so such tasks never reach the cloud-drive path below.
        if (downloadShareThumbnail()) {
            FilesLogger.logInfo("BitmapTask", "share link downShareThumbnail return");
            return;
        }
        // Skipping here sends no failure message; the view simply keeps what it shows.
        if (this.isAuto
            && !CommonUtil.isWifiConnected(AppContext2.getContext())) {
            FilesLogger.logInfo("BitmapTask", "isAuto and not wifi ,return");
            return;
        }

        // A small thumbnail already on disk is reused without network access; large thumbnails
        // always download again.
        String sThumbnailName = DatabaseUtil.getInstance().querySmallThumbnailPath(this.fileId);
        if (!this.isLargeThumbnail && localFileExists(sThumbnailName)) {
            FilesLogger.logInfo("BitmapTask", "smallThumbnail exist,return");
            RecentItemTableManager.getInstance()
                .updateCloudThumbnailPath(sThumbnailName, this.fileId);
            handleDownloadSuccess();
            return;
        }

        try {
            // These three early exits call handleThumbnailError, which does nothing for small
            // thumbnails, so a small-thumbnail task ends here silently.
            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.logError("BitmapTask", "DriveExpand is NULL.");
                handleThumbnailError(this.fileId);
                return;
            }

            if (TextUtils.isEmpty(this.userId)) {
                FilesLogger.logError("BitmapTask", "userId is empty");
                handleThumbnailError(this.fileId);
                return;
            }

            // The file's user must equal the signed-in account, so a task queued before an account
            // change does not download with the new account's token.
            if (!TextUtils.equals(this.userId, AccountManager3.getInstance().getUserId())) {
                FilesLogger.logError("BitmapTask", "userId is not match");
                handleThumbnailError(this.fileId);
                return;
            }

            // With no file id, filePath is treated as a share short link and resolved to an id
            // before any download request.
            if (TextUtils.isEmpty(this.fileId)) {
                this.fileId = DriveCloudRequest.getInstance().getShareFileIdByShortLink(this.filePath);
            }

            String thumbType = this.isLargeThumbnail ? "large" : "small";
            cloudDownloader = new CloudDriveMediaDownloader(this.traceId, thumbType, driveExpand);

            // Without a clone path, the download address decides the route: no object info list
            // means a plain link fetch, otherwise a streamed expand download. With a clone path,
            // the asset downloader is used when it supports V2, and the link fetch otherwise.
            if (!SpUtil.hasPathForClone()) {
                DriveExpand.FilesExpand.GetDownloadAddress getDownloadAddress = driveExpand.filesExpand().getDownloadAddress(this.fileId);
                this.fileExpand = new SyncDriveRequest<>(getDownloadAddress).execute();
                if (this.fileExpand.getObjectInfoList() == null) {
                    downloadThumbnailByLink(this.fileExpand);
                } else {
                    downloadWithExpand(driveExpand, this.fileExpand);
                }
            } else {
                this.fileExpand = cloudDownloader.initAsset(this.fileId, true, "", "");
                if (cloudDownloader.isSupportV2()) {
                    cloudDownloader.setListener(this);
                    cloudDownloader.setReportExtraMap(reportExtraMap);
                    cloudDownloader.download(FileUtils.getFile(this.thumbnailPath), this.fileId, true);
                } else {
                    downloadThumbnailByLink(this.fileExpand);
                }
            }

            // Reached only if the chosen route threw nothing, so the database path is recorded
            // only after the file was written.
            saveThumbnailRecord(this.thumbnailPath);
            handleDownloadSuccess();
            FilesLogger.logDebug("BitmapTask", "bitmap task run, handleSuccess file name: " + this.fileName);
        } catch (CloudException cloudException) {
            FilesLogger.logError("BitmapTask", "BitmapTask run CException: " + cloudException.toString());
            if ("4291".equals(cloudException.getDetailCode())) {
                handleFlowError();
            }
            reportException(cloudException);
            if (cloudException.getCode() == 4310 || cloudException.getCode() == 4314) {
                handleNoThumbnail(cloudException);
            }
            handleDownloadFailure();
        } catch (Exception exception) {
            FilesLogger.logError("BitmapTask", "BitmapTask run Exception: " + exception.toString());
            if (CloudUtil.isErrorCodeMatchHttp(404, "4041", exception)) {
                handleNoThumbnail(exception);
            }
            handleDownloadFailure();
        }
    }

    /**
     * Stores a marker path "4044_" plus the current millis, such as "4044_123456", instead of a
     * real file, so the database row and the large-thumbnail cache hold a value. The marker is
     * also sent to the handler like a normal success.
     */
    public final void handleNoThumbnail(Exception e) {
        FilesLogger.logInfo("BitmapTask", "dealNoThumbail");
        String sPathTmep = "4044_" + System.currentTimeMillis();
        saveThumbnailRecord(sPathTmep);
        if (this.isLargeThumbnail) {
            HiDiskCommonUtil.putThumbnailPath(this.fileId, sPathTmep);
        }
        if (this.handler == null) {
            FilesLogger.logInfo("BitmapTask", "thumbnail not exist: handler is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fileId", this.fileId);
        bundle.putString("thumbnailPath", sPathTmep);
        Message message = this.handler.obtainMessage(1021, 1021, 0, bundle);
        this.handler.sendMessage(message);
        // Share tasks send the message but skip the no-thumbnail report.
        if (this.fromShare) {
            return;
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("fileName", this.fileName);
        linkedHashMap.put("domain", reportExtraMap.get("domain"));
        ReportUtils.report(3, e.toString(), EventCodeMapper.getEventCode("09003"), "no_thumbnail", linkedHashMap);
    }

    /**
     * A null path counts as absent, so a file id with no stored thumbnail path goes on to
     * download.
     */
    public final boolean localFileExists(String thumbnailPath) {
        if (thumbnailPath == null) {
            return false;
        }
        File file = FileUtils.getFile(thumbnailPath);
        return file.exists();
    }

    /**
     * Every call moves the sync mark to now, but the pool is only shrunk and a sync triggered when
     * more than 120000 ms passed since the previous mark. Example: mark 10000, now 130001,
     * difference 120001, so it acts. Errors arriving every 60000 ms keep pushing the mark forward
     * and never act again after that. A pool of 8 becomes 5, a pool of 4 becomes 3, and a pool of
     * 3 or fewer is left as it is.
     */
    public final void handleFlowError() {
        FilesLogger.logInfo("BitmapTask", "flow error, auto: " + this.isAuto + ", file name is: " + this.fileName);
        long currentTime = System.currentTimeMillis();
        long timestamp = CloudUtil.getSyncMark();
        CloudUtil.setSyncMark(currentTime);
        if ((currentTime - timestamp) > 120000) {
            FilesLogger.logDebug("BitmapTask", "flow error reset pool size");
            int poolSize = ThreadPoolManager.getInstance().getPoolSize();
            if (poolSize > 5) {
                FilesLogger.logInfo("BitmapTask", "flow error reset pool size to 5");
                ThreadPoolManager.getInstance().setPoolSize(5);
            } else if (poolSize > 3) {
                FilesLogger.logInfo("BitmapTask", "flow error reset pool size to 3");
                ThreadPoolManager.getInstance().setPoolSize(3);
            }

            FilesLogger.logDebug("BitmapTask", "flow error send msg.");
            SyncScheduler.getInstance().triggerSync();
        }
    }

    /**
     * Large thumbnails go to the lcdPath column; small ones go to thumbnailPath and also to the
     * recent-items table. The row is chosen by this.fileId.
     */
    public final void saveThumbnailRecord(String sThumbnailName) {
        ContentValues cv = new ContentValues();
        if (this.isLargeThumbnail) {
            cv.put("lcdPath", sThumbnailName);
        } else {
            cv.put("thumbnailPath", sThumbnailName);
            RecentItemTableManager.getInstance().updateCloudThumbnailPath(sThumbnailName, this.fileId);
        }
        DatabaseUtil.getInstance().updateByFileId(this.fileId, cv);
    }

    /**
     * The listener and report map are attached before the cancel check, and mediaDownloader is
     * assigned first, so cancelTask can reach the transfer. Errors propagate to run().
     */
    public final void downloadWithExpand(DriveExpand driveExpand, FileExpand fileExpand) throws CloudException, IOException {
        fileExpand.setId(this.fileId);
        String thumbnailType = this.isLargeThumbnail ? "large" : "small";
        DriveExpand.FilesExpand.DownloadProcess downloadProcess = driveExpand.filesExpand().downloadProcess(fileExpand, thumbnailType, this.traceId, null);
        mediaDownloader = downloadProcess.getMediaDownloader();
        mediaDownloader.setProgressListener(this);
        mediaDownloader.setReportExtraMap(reportExtraMap);

        // Last check before bytes are transferred; a cancel after this point relies on
        // mediaDownloader.cancel().
        if (cancelled) {
            throw new CancellationException("user cancel");
        }

        FileContent httpContent = new FileContent("", FileUtils.getFile(this.thumbnailPath));
        downloadProcess.executeContentAndDownloadTo(httpContent, false);
    }

    /**
     * Used as the primary route when no object info exists and as the retry route in
     * handleDownloadFailure. A missing link throws 4314, which run() turns into a no-thumbnail
     * marker. The domain is stored before fetching so that later failure reports carry it.
     */
    public final void downloadThumbnailByLink(FileExpand fileExpand) throws CloudException {
        String downloadAddress;

        if (this.isLargeThumbnail) {
            downloadAddress = fileExpand.getLCDThumbnailDownloadLink();
        } else {
            downloadAddress = fileExpand.getSmallThumbnailDownloadLink();
        }

        if (downloadAddress == null) {
            throw new CloudException(4314, "download url is null");
        }

        String domain = DeviceUtils.getDomainFromUrl(downloadAddress);
        reportExtraMap.put("domain", domain);

        Bitmap bitmap = downloadBitmap(downloadAddress);

        if (bitmap == null) {
            throw new CloudException(4001, "decode bitmap is null");
        }
        // The IllegalStateException is not a CloudException, so callers handle it through their
        // generic catch blocks.
        if (!saveBitmapToFile(bitmap)) {
            throw new IllegalStateException("save thumbnail file failed");
        }
    }

    /**
     * Only auto tasks sleep on progress, which slows background prefetch while leaving
     * user-started downloads at full speed.
     */
    @Override
    public void progressChanged(MediaDownloader downloader) {
        FilesLogger.logDebug("BitmapTask", "media progressChanged mIsAuto = " + isAuto);
        if (!isAuto) {
            return;
        }
        DriveUniSchedulerManager.getInstance().sleepForOffloadCpu();
    }

    @Override
    public void progressChanged(AssetDownloader downloader) {
        FilesLogger.logDebug("BitmapTask", "asset progressChanged mIsAuto = " + isAuto);
        if (!isAuto) {
            return;
        }
        DriveUniSchedulerManager.getInstance().sleepForOffloadCpu();
    }

    /**
     * A null fileId ends here before any message is sent. The task cache entry is reset to
     * "false", and large thumbnails also register their path. Only small thumbnails with a usable
     * bitmap are posted to the views and stored in BitmapCache2. The handler gets the path message
     * in both cases.
     */
    public final void handleDownloadSuccess() {
        String sName = this.fileId;
        if (sName == null) {
            return;
        }
        HiDiskCommonUtil.removePendingPath(this.fileId);
        TaskCache.getInstance().put(this.fileId, "false");
        if (this.isLargeThumbnail) {
            HiDiskCommonUtil.putThumbnailPath(this.fileId, this.thumbnailPath);
        }
        Bitmap bitmap = loadLocalThumbnail(this.thumbnailPath);
        RefCountedBitmapDrawable drawable = new RefCountedBitmapDrawable(bitmap);
        if (bitmap != null && !bitmap.isRecycled() && !this.isLargeThumbnail) {
            ThumbnailImageHandler handler = new ThumbnailImageHandler(this.imageViewRef, this.fileId, this.fileName, this.viewRef, this.fileCategory);
            handler.setSecondImageRef(this.secondImageRef);
            handler.setLayoutRef(this.layoutRef);
            Message msg = handler.obtainMessage();
            msg.obj = drawable;
            handler.sendMessage(msg);
            BitmapCache2.getInstance().put(drawable, this.fileId);
        }
        if (this.handler == null) {
            FilesLogger.logInfo("BitmapTask", "handle success: handler is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fileId", this.fileId);
        bundle.putString("thumbnailPath", this.thumbnailPath);
        Message message = this.handler.obtainMessage(1021, 1021, 0, bundle);
        this.handler.sendMessage(message);
    }

    /**
     * Returns null when the task cache holds "true" for this path. A file over 1 << 20 = 1048576
     * bytes, or of length 0, goes to loadSizedBitmap with 3; for example 2000000 bytes takes that
     * branch. Smaller files, and missing files, go to decodeFileBitmap.
     */
    public final Bitmap loadLocalThumbnail(String bitmapPath) {
        File file = FileUtils.getFile(bitmapPath);
        Bitmap bitmap;
        if (file.exists()) {
            String cacheValue = TaskCache.getInstance().get(bitmapPath);
            if (cacheValue != null && cacheValue.equals("true")) {
                return null;
            }
            if (file.length() > 1 << 20 || file.length() == 0) {
                bitmap = ActivityUtils.loadSizedBitmap(bitmapPath, 3);
                return bitmap;
            }
        }
        bitmap = decodeFileBitmap(file);
        return bitmap;
    }

    /**
     * Decodes at full resolution (inSampleSize 1). A missing file or an OutOfMemoryError is logged
     * and yields null, and the stream is closed in every case.
     */
    public final Bitmap decodeFileBitmap(File file) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            inputStream = FileUtils.openFileStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (FileNotFoundException e) {
            FilesLogger.logError("BitmapTask", "FileNotFoundException");
        } catch (OutOfMemoryError e) {
            FilesLogger.logError("BitmapTask", "OutOfMemoryError");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    FilesLogger.logError("BitmapTask", "IOException" + e.toString());
                }
            }
        }
        return bitmap;
    }

    /**
     * Posts to this.handler without a null check; it is called only from the share path, which
     * runs only when handler is set. isBigItem is passed on to the bitmap cache entry.
     */
    public final void sendBitmap(Bitmap bitmap, boolean isBigItem) {
        RefCountedBitmapDrawable drawable = new RefCountedBitmapDrawable(bitmap);
        Message msg = this.handler.obtainMessage();
        msg.obj = drawable;
        this.handler.sendMessage(msg);
        BitmapCache2.getInstance().put(drawable, this.fileId, isBigItem);
    }

    /**
     * An empty body gives null, and BitmapFactory also returns null for bytes it cannot decode, so
     * callers treat both as a failed download.
     */
    public Bitmap downloadBitmap(String downloadAddress) throws CloudException {
        byte[] downloadedBytes = fetchThumbnailBytes(downloadAddress);
        if (downloadedBytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(downloadedBytes, 0, downloadedBytes.length);
    }

    /**
     * Performs one HTTPS GET and returns the whole body. Non-share tasks stop with 1102 when
     * checkStStatusBackground reports true. Owners and non-share tasks authenticate with a bearer
     * token; other share viewers send shareId and shareCode headers. Every failure is converted to
     * a CloudException, and the connection and stream are closed in finally.
     */
    public final byte[] fetchThumbnailBytes(String downloadUrl) throws CloudException {
        URL targetUrl;
        HttpsURLConnection urlConnection = null;
        InputStream inStream = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            if (!this.fromShare && CloudUtil.checkStStatusBackground("netDiskDownBitmap")) {
                throw new CloudException(1102, "getThumbnailDataFromUrl st invalid.", "checkStStatusBackground");
            }
            targetUrl = new URL(downloadUrl);
            urlConnection = (HttpsURLConnection) targetUrl.openConnection();
            // A failure to install the custom socket factory or hostname verifier is only logged,
            // and the request continues with the connection's defaults.
            try {
                urlConnection.setSSLSocketFactory(SslUtil.getSslSocketFactory(AppContext2.getContext()));
                urlConnection.setHostnameVerifier(SslUtil.hostnameVerifier);
            } catch (Exception e) {
                FilesLogger.logWarn("BitmapTask", "getThumbnailDataFromUrl SSLSocketFactory error:" + e.getMessage());
            }
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("version", "5.1.0.303");
            urlConnection.setRequestProperty("x-hw-app-version", "150000300");
            if (!this.fromShare || this.shareOwner) {
                String mAccessToken = AccountManager2.getInstance().getAccessToken("com.huawei.hidisk.foldersync");
                urlConnection.addRequestProperty("Authorization",
                    "Bearer " + mAccessToken);
            } else {
                urlConnection.addRequestProperty("x-hw-shareId", this.shareId);
                urlConnection.addRequestProperty("x-hw-shareCode", this.shareCode);
            }
            urlConnection.addRequestProperty("content-type", "application/octet-stream");
            urlConnection.addRequestProperty("Accept-Encoding", "identity");
            urlConnection.addRequestProperty("x-hw-trace-id", this.traceId);
            urlConnection.addRequestProperty("x-hw-device-id", AccountManager3.getInstance().getDeviceId());
            urlConnection.addRequestProperty("x-hw-device-type", AccountManager3.getInstance().getDeviceType());
            urlConnection.addRequestProperty("x-hw-deviceUUID", DeviceUtils.getDeviceUuid(AppContext2.getContext()));
            urlConnection.addRequestProperty("x-hw-os-brand", DeviceUtils.getOsBrand());
            FilesLogger.logInfo("BitmapTask", "x-hw-os-brand: " + DeviceUtils.getOsBrand());
            urlConnection.addRequestProperty("x-hw-device-category", DensityUtils.isPad() ? "pad" : "phone");
            urlConnection.connect();
            FilesLogger.logDebug("BitmapTask", "download bitmap x-hw-trace-id = " + this.traceId);
            FilesLogger.logDebug("BitmapTask", "download bitmap request body: " + urlConnection.toString());
            int statusCode = urlConnection.getResponseCode();
            FilesLogger.logDebug("BitmapTask", "responseCode: " + statusCode + ", responseMessage: " + urlConnection.getResponseMessage());
            // Any status outside 200–299 fails; for example 404 / 100 = 4, which is not 2. A 429
            // whose body reads as a flow error gets detail code 4291, which run() and
            // handleDownloadFailure check for.
            if (statusCode / 100 != 2) {
                String errorBody = readErrorBody(urlConnection);
                if (statusCode == 429 && isFlowError(errorBody)) {
                    throw new CloudException(3207, statusCode, errorBody, "downloadThumbnail", "4291");
                }
                throw new CloudException(3207, statusCode, errorBody);
            }
            // The body is read in 1024-byte chunks into memory until end of stream.
            inStream = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return output.toByteArray();
        } catch (CloudException e) {
            FilesLogger.logError("BitmapTask", "getThumbnailDataFromUrl cexception code = " + e.getCode() + ", msg = " + e.getMessage());
            throw e;
        } catch (HmsException e) {
            FilesLogger.logError("BitmapTask", "getThumbnailDataFromUrl HmsException: " + e.toString());
            throw new CloudException(3102, e.getErrorCode(), e.toString());
        } catch (StInvalidException e) {
            FilesLogger.logError("BitmapTask", "getThumbnailDataFromUrl HmsSTInvalidException stInvalid begin: " + e.toString());
            if (CloudUtil.isSplitMode()) {
                AccountUtils.sendBroadcastWithExtra("com.huawei.hicloud.intent.action.CLOUDALBUM_AUTHFAILED", "netDiskDownBitmap", CloudUtil.checkSplitModeForeground("netDiskDownBitmap"));
            } else {
                AccountUtils.sendBroadcast("com.huawei.hicloud.intent.action.CLOUDALBUM_AUTHFAILED", "netDiskDownBitmap");
            }
            throw new CloudException(3100, e.getCode(), e.toString());
        } catch (MalformedURLException e) {
            FilesLogger.logError("BitmapTask", "getThumbnailDataFromUrl MalformedURLException: " + e.toString());
            throw new CloudException(3102, 3102, e.toString());
        } catch (IOException e) {
            FilesLogger.logError("BitmapTask", "getThumbnailDataFromUrl IOException: " + e.toString());
            throw new CloudException(3208, 3208, e.toString());
        } finally {
            closeConnection(urlConnection, inStream);
        }
    }

    /**
     * Returns "" when there is no error stream, or when reading fails, because errorBody is only
     * assigned after the whole stream has been read. The body is decoded as UTF-8.
     */
    public final String readErrorBody(HttpsURLConnection urlConnection) {
        String errorBody = "";
        InputStream errorStream = urlConnection.getErrorStream();
        if (errorStream == null) {
            return errorBody;
        }
        try {
            ByteArrayOutputStream errorOutput = new ByteArrayOutputStream();
            byte[] errorBuffer = new byte[1024];
            int errorLen;
            while ((errorLen = errorStream.read(errorBuffer)) != -1) {
                errorOutput.write(errorBuffer, 0, errorLen);
            }
            errorBody = new String(errorOutput.toByteArray(), "UTF-8");
        } catch (Exception exception) {
            FilesLogger.logError("BitmapTask", "isFlowError Exception: " + exception.toString());
        } finally {
            try {
                errorStream.close();
            } catch (IOException e) {
                FilesLogger.logError("BitmapTask", "isFlowError close errorStream failed: " + e.toString());
            }
        }
        return errorBody;
    }

    /**
     * Expects a body like {"error":{"errorDetail":[{"errorCode":"..."}]}} and compares the last
     * four characters of the first code, so "31084291" becomes "4291" and returns true. Missing
     * keys or invalid JSON make org.json throw, which is caught and returns false.
     */
    public final boolean isFlowError(String response) {
        boolean isFlow = false;
        try {
            if (TextUtils.isEmpty(response)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getJSONObject("error") == null) {
                return false;
            }
            JSONArray errorDetail = jsonObject.getJSONObject("error").getJSONArray("errorDetail");
            if (errorDetail == null || errorDetail.length() <= 0) {
                return false;
            }
            JSONObject errorJsonObject = (JSONObject) errorDetail.get(0);
            String errorCode = errorJsonObject.getString("errorCode");
            if (errorCode.length() > 4) {
                errorCode = errorCode.substring(errorCode.length() - 4);
            }
            FilesLogger.logInfo("BitmapTask", "isFlowError errorCode: " + errorCode);
            if ("4291".equals(errorCode)) {
                isFlow = true;
            }
        } catch (Exception exception) {
            FilesLogger.logError("BitmapTask", "isFlowError Exception: " + exception.toString());
        }
        return isFlow;
    }

    /**
     * Either argument may be null; the disconnect happens before the stream is closed.
     */
    public final void closeConnection(HttpsURLConnection urlConnection, InputStream inputStream) {
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                FilesLogger.logError("BitmapTask", "getThumbnailDataFromUrl: close inputStream failed " + e.toString());
            }
        }
    }

    /**
     * Returns whether the file was written. Nothing is written unless isSafePath accepts
     * thumbnailPath. PNG is lossless, so the quality value 100 does not change output. Write errors
     * are only logged, so saveAndSendBitmap still records the path.
     */
    public final boolean saveBitmapToFile(Bitmap bitmap) {
        if (!PathUtil.isSafePath(this.thumbnailPath)) {
            return false;
        }
        File file = new File(this.thumbnailPath);
        FileOutputStream fos = null;
        boolean written = false;
        try {
            // Opening the stream creates the file or truncates an existing one, so an earlier
            // thumbnail at this path is replaced.
            fos = new FileOutputStream(file);
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            FilesLogger.logError("BitmapTask", "creatLocalThumbnailFile fail");
        } catch (IOException e) {
            written = false;
            FilesLogger.logError("BitmapTask", "creatLocalThumbnailFile failed, " + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    written = false;
                    FilesLogger.logError("BitmapTask", "creatLocalThumbnailFile failed, " + e.toString());
                }
            }
        }
        return written;
    }

    /**
     * Acts only for large thumbnails with a known id. The id is always added to the unique set,
     * but the failure is sent through CloudService only while no download-fail flag is set.
     */
    public final void handleThumbnailError(String sName) {
        if (!this.isLargeThumbnail || sName == null) {
            return;
        }
        HiDiskCommonUtil.addUniqueString(sName);
        if (!HiDiskCommonUtil.hasDownloadFailFlag()) {
            FilesLogger.logInfo("BitmapTask", "handleThumbnailDownloadError downLoadFailFlag: " + HiDiskCommonUtil.hasDownloadFailFlag());
            CloudService cloudServiceObject = ServiceLocator.getInstance().getService(CloudService.class);

            if (cloudServiceObject == null) {
                FilesLogger.logError("BitmapTask", "mFileManagerRouter is null");
                return;
            }
            cloudServiceObject.sendDownloadFailure(this.handler, HiDiskCommonUtil.getFailFlag());
        }
    }

    /**
     * A 404 for a signed-in user clears the cloud cache and sends a resource-not-found report.
     * Code 4005 sends a decrypt-fail report. Any other exception is not reported here.
     */
    public final void reportException(CloudException cloudException) {
        boolean isLogin = AccountManager4.getInstance().isLoggedIn();
        if (isLogin && 404 == cloudException.getHttpStatus()) {
            CloudCacheCleaner.getInstance().clearCache();
            FilesLogger.logError("BitmapTask", "download fileName\uff1a" + fileName + " resource_not_found, exception: " + cloudException.toString());
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("from", "BitmapTask");
            map.put("fileName", fileName);
            map.put("domain", reportExtraMap.get("domain"));
            ReportUtils.report(404, cloudException.toString(), EventCodeMapper.getEventCode("09003"), "download_resource_not_found", map);
        } else if (cloudException.getCode() == 4005) {
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("fileName", fileName);
            linkedHashMap.put("is_thumbnail", String.valueOf(true));
            linkedHashMap.put("domain", reportExtraMap.get("domain"));
            ReportUtils.report(4005, "decrypt fail", null, "download_file", linkedHashMap);
        }
    }

    /**
     * After cancellation nothing is retried or sent. A null fileExpand means the download address
     * was never obtained, so there is no link to retry. Otherwise the link route is tried once
     * more, even if it was the route that just failed.
     */
    public final void handleDownloadFailure() {
        if (this.cancelled) {
            FilesLogger.logWarn("BitmapTask", "bitmap task is cancel");
            return;
        }
        if (this.fileExpand == null) {
            FilesLogger.logWarn("BitmapTask", "fileContent is null");
            handleThumbnailError(this.fileId);
            return;
        }
        try {
            downloadThumbnailByLink(this.fileExpand);
            saveThumbnailRecord(this.thumbnailPath);
            handleDownloadSuccess();
        } catch (CloudException cloudException) {
            FilesLogger.logError("BitmapTask", "downloadFail run CException: " + cloudException.toString());
            if ("4291".equals(cloudException.getDetailCode())) {
                handleFlowError();
            } else if (CloudUtil.isErrorCodeMatchByResult(404, "4044", cloudException)) {
                handleNoThumbnail(cloudException);
            }
            notifyFailure();
        } catch (Exception e) {
            FilesLogger.logError("BitmapTask", "downloadFail exception: " + e.toString());
            notifyFailure();
        }
    }

    /**
     * Only two handler types receive the failure message (what 300, arg1 1021):
     * ActivityMessageHandler with arg2 1 and DownloadHandler with arg2 0. A handler of any other
     * type gets no message.
     */
    public final void notifyFailure() {
        if (this.fileId == null) {
            return;
        }
        TaskCache.getInstance().put(this.fileId, "false");
        if (this.handler != null) {
            handleThumbnailError(this.fileId);
            if (this.handler instanceof ActivityMessageHandler) {
                ActivityMessageHandler activityMessageHandler = (ActivityMessageHandler) this.handler;
                Message message = activityMessageHandler.obtainMessage(300, 1021, 1, null);
                activityMessageHandler.sendMessage(message);
            } else if (this.handler instanceof DownloadHandler) {
                DownloadHandler downloadHandler = (DownloadHandler) this.handler;
                Message message = downloadHandler.obtainMessage(300, 1021, 0, null);
                downloadHandler.sendMessage(message);
            }
        }
    }

    /**
     * Returns false only for non-share tasks or when handler is null; it returns true on every
     * other path, including failures. The finally block sends one timing report for each attempt,
     * including the cached-bitmap return. The result code is 0 for success, 4 for an empty link or
     * null bitmap, and 3 for an exception; for example, 350 ms elapsed is reported as "350ms".
     */
    public final boolean downloadShareThumbnail() {
        if (!this.fromShare || this.handler == null) {
            return false;
        }

        long startTimestamp = System.currentTimeMillis();
        LinkedHashMap<String, String> mapDatas = new LinkedHashMap<>();
        mapDatas.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        mapDatas.put("share_id", this.shareId);
        mapDatas.put("share_code", this.shareCode);
        mapDatas.put("fileName", this.fileName);
        mapDatas.put("lcd_thumbnail", String.valueOf(this.isLargeThumbnail));
        String resultMessage = "success";
        int exceptionCode = 0;
        try {
            if (loadCachedBitmap()) {
                resultMessage = "share link downShareThumbnail ShareOwner has cached thumbnail, isLargeThumbnail: "
                    + this.isLargeThumbnail;
                return true;
            }

            String downloadAddress = this.isLargeThumbnail ? largeThumbnailLink : smallThumbnailLink;

            if (TextUtils.isEmpty(downloadAddress)) {
                resultMessage = "share link downShareThumbnail downloadLink is empty";
                exceptionCode = 4;
                FilesLogger.logInfo("BitmapTask", "share link downShareThumbnail downloadLink is empty");
            } else {
                mapDatas.put("download_url", downloadAddress);
                Bitmap bitmap = downloadBitmap(downloadAddress);
                if (bitmap != null) {
                    saveAndSendBitmap(bitmap, this.isLargeThumbnail);
                } else {
                    resultMessage = "share link downShareThumbnail bitmap is null";
                    exceptionCode = 4;
                    FilesLogger.logInfo("BitmapTask", "share link downShareThumbnail bitmap is null");
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("BitmapTask", "share link downShareThumbnail Exception: " + e.toString());
            exceptionCode = 3;
            resultMessage = e.toString();
        } finally {
            long endTimestamp = System.currentTimeMillis();
            long ThumbnailTotalTime = endTimestamp - startTimestamp;
            FilesLogger.logInfo("BitmapTask", "share link downShareThumbnail total time is: " + ThumbnailTotalTime);
            mapDatas.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
            mapDatas.put("totalTime", ThumbnailTotalTime + "ms");
            mapDatas.put("domain", reportExtraMap.get("domain"));
            ReportUtils.report(exceptionCode, resultMessage, EventCodeMapper.getEventCode("09013"), "link_share_download_thumbnail", mapDatas);
        }

        return true;
    }

    /**
     * Only share owners look in the local database. A large thumbnail tries the big path; a small
     * thumbnail tries the small path and then the big path. Both then fall back to the cache path.
     * The first bitmap found is sent.
     */
    public final boolean loadCachedBitmap() {
        if (!this.shareOwner) {
            return false;
        }
        Bitmap bitmap;
        if (this.isLargeThumbnail) {
            bitmap = BitmapFactory.decodeFile(DatabaseUtil.getInstance().queryBigThumbnailPath(this.fileId));
        } else {
            bitmap = BitmapFactory.decodeFile(DatabaseUtil.getInstance().querySmallThumbnailPath(this.fileId));
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(DatabaseUtil.getInstance().queryBigThumbnailPath(this.fileId));
            }
        }
        if (bitmap != null) {
            sendBitmap(bitmap, this.isLargeThumbnail);
            return true;
        }
        bitmap = BitmapFactory.decodeFile(DatabaseUtil.getInstance().queryCachePath(this.fileId));
        if (bitmap != null) {
            sendBitmap(bitmap, this.isLargeThumbnail);
            return true;
        }
        return false;
    }

    /**
     * Only share owners write the file and the database row; other viewers only see the bitmap in
     * memory.
     */
    public final void saveAndSendBitmap(Bitmap bitmap, boolean isLargeThumbnail) {
        if (this.shareOwner && bitmap != null) {
            saveBitmapToFile(bitmap);
            saveThumbnailRecord(this.thumbnailPath);
        }
        sendBitmap(bitmap, isLargeThumbnail);
    }

    /**
     * Cancels only the downloaders that already exist. downloadWithExpand checks the flag after
     * creating its downloader, and handleDownloadFailure skips the retry once the flag is set.
     */
    public void cancelTask() {
        FilesLogger.logInfo("BitmapTask", "onCancelTask: Cancel Task");
        this.cancelled = true;
        if (cloudDownloader != null) {
            cloudDownloader.cancel();
        }
        if (mediaDownloader != null) {
            mediaDownloader.cancel();
        }
    }
}
