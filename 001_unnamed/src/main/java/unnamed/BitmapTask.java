/*
 * Downloads one small or large thumbnail for a cloud file on a worker thread through run(), with
 * the size fixed by the download type given to the constructor. Share tasks stop after
 * downShareThumbnail, which tries the owner's cached images and then a direct HTTPS link. Other
 * tasks check Wi-Fi when automatic, reuse a small thumbnail already on disk, and verify the drive
 * client and signed-in user. They then download through the asset downloader, the drive download
 * process or a direct link, writing to thumbnailPath, recording the path with saveThumbnailPath
 * and reporting through handleSuccess. Failures go to handleDownloadFailure, which tries the
 * stored direct link again or notifies the caller's Handler. cancelTask can run on another thread;
 * it sets the volatile canceled flag and cancels whichever downloader exists.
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
import java.io.FileInputStream;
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

public class BitmapTask implements Runnable, MediaDownloaderProgressListener, AssetDownloaderProgressListener {
    /**
     * Id of the cloud file. It may be empty at construction, in which case run() resolves it from
     * filePath before downloading. A null id makes handleSuccess and notifyFailure return at once.
     */
    public String fileId;

    public String filePath;

    /**
     * Held weakly so a queued task does not keep a discarded view reachable; handleSuccess passes
     * these references unchanged to DownloadHandler.
     */
    public WeakReference<ImageView> imageView;

    public WeakReference<ImageView> secondaryImageView;

    /**
     * When true and a handler is set, run() takes only the share path in downShareThumbnail and
     * never reaches the drive download.
     */
    public boolean fromShare;

    public String shareId;

    public String shareCode;

    /**
     * Share owners may reuse locally cached images in showCachedThumbnail and get downloaded share
     * images saved to disk. They authenticate with an access token instead of the share id and
     * code.
     */
    public boolean shareOwner;

    public WeakReference<View> view;

    public int fileCategory;

    public String fileName;

    /**
     * Caller's Handler for result messages. When it is null, handleSuccess and handleNoThumbnail
     * skip their messages and the share path is not taken.
     */
    public Handler handler;

    /**
     * Selects the large or small variant in every step: cache path, download link, database column
     * and the thumbType passed to the downloaders.
     */
    public boolean isLarge;

    public String thumbnailPath;

    /**
     * Direct links used only by the share path; the drive path takes its links from the fetched
     * FileExpand instead.
     */
    public String smallThumbnailDownloadLink;

    public String lcdThumbnailDownloadLink;

    /**
     * Marks background prefetching. Such tasks stop when Wi-Fi is not connected, and only they
     * forward progress callbacks to ProgressNotifier.
     */
    public boolean isAuto;

    /**
     * Computed once per task and sent as the x-hw-trace-id header and to both downloaders, so all
     * requests of one task carry the same value.
     */
    public String traceId;

    /**
     * The two downloaders are set only during run(). They are kept in fields so that cancelTask,
     * called from another thread, can cancel the transfer in progress.
     */
    public MediaDownloader mediaDownloader;

    public CloudDriveMediaDownloader cloudMediaDownloader;

    /**
     * Volatile because cancelTask writes it from a thread other than the one running run().
     * downloadWithExpand reads it before the transfer starts, and handleDownloadFailure reads it
     * to skip both the retry and the failure notice.
     */
    public volatile boolean canceled = false;

    /**
     * Download address from the last request. handleDownloadFailure retries with its link, and a
     * null value there means no address was obtained.
     */
    public FileExpand fileExpand;

    public WeakReference<RelativeLayout> layout;

    public void setLayout(WeakReference<RelativeLayout> layout) {
        this.layout = layout;
    }

    public void setSecondaryImageView(WeakReference<ImageView> secondaryImageView) {
        this.secondaryImageView = secondaryImageView;
    }

    public void setImageView(WeakReference<ImageView> imageView) {
        this.imageView = imageView;
    }

    public void setView(WeakReference<View> view) {
        this.view = view;
    }

    /**
     * Account the file belongs to; run() refuses to download when it is empty or differs from the
     * signed-in account.
     */
    public String userId;

    /**
     * LARGE_THUMBNAIL selects the large cache path and any other download type the small one, so
     * later steps only consult isLarge.
     */
    public BitmapTask(CloudFileInfo fileItem, Handler handler, MediaDownloader.DownloadType downloadType, boolean isAuto) {
        this.fileId = fileItem.getFileId();
        this.filePath = fileItem.getFilePath();
        this.fileName = fileItem.getFileName();
        this.fromShare = fileItem.isFromShare();
        this.shareId = fileItem.getShareId();
        this.shareCode = fileItem.getShareCode();
        this.shareOwner = fileItem.isShareOwner();
        this.smallThumbnailDownloadLink = fileItem.getSmallThumbnailDownloadLink();
        this.lcdThumbnailDownloadLink = fileItem.getLcdThumbnailDownloadLink();
        this.fileCategory = fileItem.getFileCategory();
        this.userId = fileItem.getUserId();
        this.handler = handler;
        if (downloadType == MediaDownloader.DownloadType.LARGE_THUMBNAIL) {
            this.isLarge = true;
            this.thumbnailPath = CachePathProvider.getLargeThumbnailPath(this.fileName);
        } else {
            this.isLarge = false;
            this.thumbnailPath = CachePathProvider.getSmallThumbnailPath(this.fileName);
        }
        this.isAuto = isAuto;
        this.traceId = EventCodeMapper.getEventCode("09003");
    }

    /**
     * Sets only the share credentials and trace id. Every other field keeps its default (null,
     * false or 0), so this form carries what downloadThumbnailBytes needs for its request headers.
     */
    public BitmapTask(String shareId, String shareCode, boolean isFromShare, boolean isShareOwner) {
        this.shareId = shareId;
        this.shareCode = shareCode;
        this.fromShare = isFromShare;
        this.shareOwner = isShareOwner;
        this.traceId = EventCodeMapper.getEventCode("09003");
    }

    @Override
    public void progressChanged(MediaDownloader mediaDownloader) {
        // Both listener callbacks behave the same way. For automatic tasks they only signal
        // ProgressNotifier and carry no byte counts; user-started tasks ignore progress.
        FilesLogger.d("BitmapTask", "media progressChanged mIsAuto = " + isAuto);
        if (!isAuto) {
            return;
        }
        ProgressNotifier.getInstance().notifyProgress();
    }

    @Override
    public void progressChanged(AssetDownloader assetDownloader) {
        FilesLogger.d("BitmapTask", "asset progressChanged mIsAuto = " + isAuto);
        if (!isAuto) {
            return;
        }
        ProgressNotifier.getInstance().notifyProgress();
    }

    @Override
    public void run() {
        FilesLogger.d("BitmapTask", "bitmap task run, auto: " + this.isAuto + ", thread name: "
                + Thread.currentThread().getName() + ", file name is: " + this.fileName);
        // Share tasks return here whatever the outcome, because downShareThumbnail reports and
        // handles its own results.
        if (downShareThumbnail()) {
            FilesLogger.i("BitmapTask", "share link downShareThumbnail return");
            return;
        }
        // An automatic prefetch is dropped off Wi-Fi without sending any failure message to the
        // handler.
        if (this.isAuto && !CommonUtil.isWifiConnected(AppContext2.getContext())) {
            FilesLogger.i("BitmapTask", "isAuto and not wifi ,return");
            return;
        }
        // Reuses the small thumbnail recorded in the database if its file is still on disk. Large
        // thumbnails skip this check and are downloaded each time run() gets this far.
        String pathName = DatabaseUtil.getInstance().querySmallThumbnailPath(this.fileId);
        if (!this.isLarge && isLocalFileExist(pathName)) {
            FilesLogger.i("BitmapTask", "smallThumbnail exist,return");
            RecentScanManager.getInstance().updateThumbnailPath(pathName, this.fileId);
            handleSuccess();
            return;
        }
        try {
            DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (driveExpand == null) {
                FilesLogger.e("BitmapTask", "DriveExpand is NULL.");
                handleThumbnailError(this.fileId);
                return;
            }
            if (TextUtils.isEmpty(this.userId)) {
                FilesLogger.e("BitmapTask", "userId is empty");
                handleThumbnailError(this.fileId);
                return;
            }
            // Stops a task created under another account from downloading with the current
            // account's credentials.
            if (!TextUtils.equals(this.userId, AccountManager2.getInstance().getUserId())) {
                FilesLogger.e("BitmapTask", "userId is not match");
                handleThumbnailError(this.fileId);
                return;
            }
            // A file known only by its path gets its id from the server here. The resolved id
            // stays in the field and is used by every later step, including the database update.
            if (TextUtils.isEmpty(this.fileId)) {
                this.fileId = CloudDriveRequests.getInstance().getFileIdByPath(this.filePath);
            }
            String thumbType = this.isLarge ? "large" : "small";
            this.cloudMediaDownloader = new CloudDriveMediaDownloader(this.traceId, thumbType, driveExpand);

            // With asset download disabled, the task fetches the download address and then
            // downloads by link when there is no object info, or runs the drive download process
            // otherwise. With it enabled, the asset downloader initialises and writes straight to
            // the cache file when it supports V2; otherwise the link in the returned FileExpand is
            // used.
            if (!SpUtil.isAssetDownloadEnabled(false)) {
                DriveExpand.FilesExpand.GetDownloadAddress requestBuilder = driveExpand.filesExpand().getDownloadAddress(this.fileId);
                this.fileExpand = new SyncDriveRequest<>(requestBuilder).execute();
                if (this.fileExpand.getObjectInfoList() == null) {
                    downloadByLink(this.fileExpand);
                } else {
                    downloadWithExpand(driveExpand, this.fileExpand);
                }
            } else {
                this.fileExpand = cloudMediaDownloader.initAsset(this.fileId, true, "","");
                if (cloudMediaDownloader.isSupportV2()) {
                    cloudMediaDownloader.setListener(this);
                    cloudMediaDownloader.download(FileUtils.newFile(this.thumbnailPath), this.fileId, true);
                } else {
                    downloadByLink(this.fileExpand);
                }
            }
            // Reached only when no exception was thrown, so the path is recorded only after one of
            // the routes has written the file.
            saveThumbnailPath(this.thumbnailPath);
            handleSuccess();
            FilesLogger.d("BitmapTask", "bitmap task run, handleSuccess file name: " + this.fileName);
        } catch (CloudException e) {
            FilesLogger.e("BitmapTask", "BitmapTask run CException: " + e.toString());
            if ("4291".equals(e.getSubCode())) {
                handleFlowError();
            }
            handleDownloadException(e);
            if (e.getErrorCode() == 4310 || e.getErrorCode() == 4314) {
                handleNoThumbnail(e);
            }
            handleDownloadFailure();
        } catch (Exception e2) {
            FilesLogger.e("BitmapTask", "BitmapTask run Exception: " + e2.toString());
            if (CloudErrorUtil.isErrorMatch(404, "4041", e2)) {
                handleNoThumbnail(e2);
            }
            handleDownloadFailure();
        }
    }

    /**
     * Only reports and never notifies the caller. A 404 status while AccountManager4 is enabled
     * raises the missing-resource notice and a report naming the file; otherwise error code 4005
     * is reported under its own event.
     */
    public final void handleDownloadException(CloudException e) {
        if (AccountManager4.getInstance().isEnabled() && 404 == e.getStatusCode()) {
            ResourceMissingNotifier.getInstance().notifyMissing();
            FilesLogger.e("BitmapTask", "download fileName："
                    + this.fileName + " resource_not_found, exception: " + e.toString());
            LinkedHashMap<String, String> reportMessage = new LinkedHashMap<>();
            reportMessage.put("from", "BitmapTask");
            reportMessage.put("fileName", this.fileName);
            ReportUtils.report(404, e.toString(),
                    EventCodeMapper.getEventCode("09003"), "download_resource_not_found", reportMessage);
        } else if (e.getErrorCode() == 4005) {
            LinkedHashMap<String, String> reportMessage = new LinkedHashMap<>();
            reportMessage.put("fileName", this.fileName);
            reportMessage.put("is_thumbnail", String.valueOf(true));
            ReportUtils.report(4005, "decrypt fail", null, "download_file", reportMessage);
        }
    }

    /**
     * For share owners, the downloaded image is also written to thumbnailPath and stored in the
     * database column that showCachedThumbnail reads on a later call. In every case the image is
     * then sent to the handler.
     */
    public final void handleBitmapDownloaded(Bitmap bitmap, boolean lcd) {
        if (this.shareOwner && bitmap != null) {
            saveBitmapToFile(bitmap);
            saveThumbnailPath(this.thumbnailPath);
        }
        sendBitmap(bitmap, lcd);
    }

    /**
     * Returns true for every share task with a handler, whether it succeeded or not, which tells
     * run() to stop; otherwise it returns false without side effects. The report's result code is
     * 0 for a cached or downloaded image, 4 when the link is empty or the image does not decode,
     * and 3 when an exception was thrown.
     */
    public final boolean downShareThumbnail() {
        if (this.fromShare && this.handler != null) {
            long startTime = System.currentTimeMillis();
            String resultMsg = "success";
            int resultCode = 0;
            LinkedHashMap<String, String> reportMessage = new LinkedHashMap<>();
            reportMessage.put("startTime", AppUtils.getCurrentTime());
            reportMessage.put("share_id", this.shareId);
            reportMessage.put("share_code", this.shareCode);
            reportMessage.put("fileName", this.fileName);
            reportMessage.put("lcd_thumbnail", String.valueOf(this.isLarge));
            try {
                if (showCachedThumbnail()) {
                    resultCode = 0;
                    resultMsg = "share link downShareThumbnail ShareOwner has cached thumbnail, isLargeThumbnail: " + this.isLarge;
                } else {
                    String downloadUrl = (this.isLarge) ? this.lcdThumbnailDownloadLink : this.smallThumbnailDownloadLink;
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        reportMessage.put("download_url", downloadUrl);
                        Bitmap bitmap = downloadBitmap(downloadUrl);
                        if (bitmap != null) {
                            resultCode = 0;
                            resultMsg = "success";
                            handleBitmapDownloaded(bitmap, this.isLarge);
                        } else {
                            resultCode = 4;
                            resultMsg = "share link downShareThumbnail bitmap is null";
                            FilesLogger.i("BitmapTask", "share link downShareThumbnail bitmap is null");
                        }
                    } else {
                        resultCode = 4;
                        resultMsg = "share link downShareThumbnail downloadLink is empty";
                        FilesLogger.i("BitmapTask", "share link downShareThumbnail downloadLink is empty");
                    }
                }
            } catch (Exception e) {
                resultCode = 3;
                resultMsg = e.toString();
                FilesLogger.e("BitmapTask", "share link downShareThumbnail Exception: " + resultMsg);
            } finally {
                // Runs in finally, so every attempt is timed and reported with its result code,
                // including attempts that ended in an exception.
                long totalTime = System.currentTimeMillis() - startTime;
                FilesLogger.i("BitmapTask", "share link downShareThumbnail total time is: " + totalTime);
                reportMessage.put("endTime", AppUtils.getCurrentTime());
                reportMessage.put("totalTime", totalTime + "ms");
                ReportUtils.report(resultCode, resultMsg, EventCodeMapper.getEventCode("09013"),
                        "link_share_download_thumbnail", reportMessage);
            }
            return true;
        }
        return false;
    }

    /**
     * Second attempt after run() fails: it downloads again from the direct link in the stored
     * FileExpand. If fileExpand is null, no address was ever fetched, and this branch only updates
     * the large-thumbnail id list through handleThumbnailError.
     */
    public final void handleDownloadFailure() {
        if (this.canceled) {
            FilesLogger.w("BitmapTask", "bitmap task is cancel");
        } else if (this.fileExpand == null) {
            FilesLogger.w("BitmapTask", "fileContent is null");
            handleThumbnailError(this.fileId);
        } else {
            try {
                downloadByLink(this.fileExpand);
                saveThumbnailPath(this.thumbnailPath);
                handleSuccess();
            } catch (CloudException e) {
                FilesLogger.e("BitmapTask", "downloadFail run CException: " + e.toString());
                // Here a "4291" sub-code excludes the no-thumbnail check, and every failed retry
                // ends in notifyFailure.
                if ("4291".equals(e.getSubCode())) {
                    handleFlowError();
                } else if (CloudErrorUtil.isCloudErrorMatch(404, "4044", e)) {
                    handleNoThumbnail(e);
                }
                notifyFailure();
            } catch (Exception e2) {
                FilesLogger.e("BitmapTask", "downloadFail exception: " + e2.toString());
                notifyFailure();
            }
        }
    }

    /**
     * Acts only for large thumbnails. The file id is added to the shared AppUtils path list, and
     * unless the download-fail flag is set, the whole list is sent through FragmentHost with this
     * task's handler. Small-thumbnail failures produce nothing here.
     */
    public final void handleThumbnailError(String fileId) {
        if (this.isLarge && fileId != null) {
            AppUtils.addPath(fileId);
            if (!AppUtils.isDownloadFailFlag()) {
                FilesLogger.i("BitmapTask", "handleThumbnailDownloadError downLoadFailFlag: " + AppUtils.isDownloadFailFlag());
                FragmentHost fragmentHost = ServiceLocator.getInstance().getService(FragmentHost.class);
                if (fragmentHost == null) {
                    FilesLogger.e("BitmapTask", "mFileManagerRouter is null");
                } else {
                    fragmentHost.sendPaths(this.handler, AppUtils.getPaths());
                }
            }
        }
    }

    /**
     * The last error time is overwritten on every call, so the gap is always measured from the
     * previous error. With errors 90 s apart, only a call after a gap over 120 s can resize.
     * Resizing takes a pool of 8 down to 5, a pool of 5 or 4 down to 3, and leaves a pool of 3 or
     * fewer alone.
     */
    public final void handleFlowError() {
        FilesLogger.i("BitmapTask", "flow error, auto: " + this.isAuto + ", file name is: " + this.fileName);
        long preTime = CloudErrorUtil.getLastFlowErrorTime();
        long nowTime = System.currentTimeMillis();

        CloudErrorUtil.setLastFlowErrorTime(nowTime);
        // Shrink the download pool at most once every two minutes
        if (nowTime - preTime > 120000) {
            FilesLogger.d("BitmapTask", "flow error reset pool size");
            int size = ThumbnailThreadPool.getInstance().getPoolSize();
            if (size > 5) {
                FilesLogger.i("BitmapTask", "flow error reset pool size to 5");
                ThumbnailThreadPool.getInstance().setPoolSize(5);
            } else if (size > 3) {
                FilesLogger.i("BitmapTask", "flow error reset pool size to 3");
                ThumbnailThreadPool.getInstance().setPoolSize(3);
            }
            FilesLogger.d("BitmapTask", "flow error send msg.");
            FlowErrorMessenger.getInstance().sendMessage();
        }
    }

    /**
     * Stores "false" for the file id in TaskCache, as handleSuccess does, then sends message 300
     * with arg1 1021. arg2 is 1 for a PreviewHandler and 0 for a BrowseHandler; other handler
     * types get only the large-thumbnail bookkeeping.
     */
    public final void notifyFailure() {
        if (this.fileId == null) {
            return;
        }
        TaskCache.getInstance().put(this.fileId, "false");
        if (this.handler != null) {
            handleThumbnailError(this.fileId);
            if (this.handler instanceof PreviewHandler) {
                this.handler.sendMessage(this.handler.obtainMessage(300, 1021, 1, null));
            } else if (this.handler instanceof BrowseHandler) {
                this.handler.sendMessage(this.handler.obtainMessage(300, 1021, 0, null));
            }
        }
    }

    /**
     * Removes the id from the pending paths and, for large thumbnails, records the path in
     * AppUtils by file id. Only a small thumbnail is decoded for display, delivered to the views
     * through a DownloadHandler, and cached. The caller's handler, if set, then gets a 1021
     * message with the file id and path in a Bundle.
     */
    public final void handleSuccess() {
        if (this.fileId == null) {
            return;
        }
        AppUtils.removePendingPath(this.fileId);
        TaskCache.getInstance().put(this.fileId, "false");
        if (this.isLarge) {
            AppUtils.putPathName(this.fileId, this.thumbnailPath);
        }
        // The result may be null for a missing file, a "true" fail entry or a decode error. The
        // drawable is built anyway but used only when the bitmap is valid.
        Bitmap bitmap = getLocalThumbnail(this.thumbnailPath);
        RecyclingBitmapDrawable recyclingBitmapDrawable = new RecyclingBitmapDrawable(bitmap);

        // A recycled Bitmap can no longer be drawn, so it is not handed to the views or the cache.
        if (bitmap != null && !bitmap.isRecycled() && !isLarge) {
            DownloadHandler downloadHandler = new DownloadHandler(this.imageView, this.fileId, this.fileName, this.view, this.fileCategory);
            downloadHandler.setSecondaryImageView(this.secondaryImageView);
            downloadHandler.setLayout(this.layout);
            Message msg = downloadHandler.obtainMessage();
            msg.obj = recyclingBitmapDrawable;
            downloadHandler.sendMessage(msg);
            ThumbnailCache.getInstance().put(recyclingBitmapDrawable, this.fileId);
        }

        if (this.handler == null) {
            FilesLogger.i("BitmapTask", "handle success: handler is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fileId", this.fileId);
        bundle.putString("thumbnailPath", this.thumbnailPath);
        Message msg = this.handler.obtainMessage(1021, 1021, 0, bundle);
        this.handler.sendMessage(msg);
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Posts the drawable in a message whose what is 0 and caches it under the file id with the lcd
     * flag. Both callers run on the share path, where downShareThumbnail has already checked that
     * handler is not null.
     */
    public final void sendBitmap(Bitmap bitmap, boolean lcd) {
        RecyclingBitmapDrawable recyclingBitmapDrawable = new RecyclingBitmapDrawable(bitmap);
        Message msg = this.handler.obtainMessage();
        msg.obj = recyclingBitmapDrawable;
        this.handler.sendMessage(msg);
        ThumbnailCache.getInstance().put(recyclingBitmapDrawable, this.fileId, lcd);
    }

    /**
     * Large thumbnails go to the lcdPath column; small ones go to thumbnailPath and are also
     * passed to RecentScanManager. handleNoThumbnail uses the same method to store its placeholder
     * path.
     */
    public final void saveThumbnailPath(String pathName) {
        ContentValues values = new ContentValues();
        if (this.isLarge) {
            values.put("lcdPath", pathName);
        } else {
            values.put("thumbnailPath", pathName);
            RecentScanManager.getInstance().updateThumbnailPath(pathName, this.fileId);
        }
        DatabaseUtil.getInstance().update(this.fileId, values);
    }

    /**
     * Lookup order for share owners: a large task reads the lcd path only, while a small task
     * tries the small thumbnail and then the lcd path. Both then fall back to the full local file.
     * A file that cannot be decoded yields null, and the lookup moves on to the next path.
     */
    public final boolean showCachedThumbnail() {
        if (!this.shareOwner) {
            return false;
        }
        Bitmap bitmap = null;
        if (this.isLarge) {
            bitmap = BitmapFactory.decodeFile(DatabaseUtil.getInstance().queryLcdPath(this.fileId));
        } else {
            bitmap = BitmapFactory.decodeFile(DatabaseUtil.getInstance().querySmallThumbnailPath(this.fileId));
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(DatabaseUtil.getInstance().queryLcdPath(this.fileId));
            }
        }
        if (bitmap != null) {
            sendBitmap(bitmap, this.isLarge);
            return true;
        }
        bitmap = BitmapFactory.decodeFile(DatabaseUtil.getInstance().queryLocalPath(this.fileId));
        if (bitmap != null) {
            sendBitmap(bitmap, this.isLarge);
            return true;
        }
        return false;
    }

    /**
     * Returns null for an empty body or for bytes that BitmapFactory cannot decode. Network and
     * HTTP failures reach the caller as CloudException from downloadThumbnailBytes.
     */
    public Bitmap downloadBitmap(String path) throws CloudException {
        byte[] bytes = downloadThumbnailBytes(path);
        if (bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Every failure leaves as a CloudException: a non-2xx status as 3207 with the server's error
     * text, a malformed URL as 3102, and I/O errors as 3208. The two token exception types become
     * 3102 and 3100. closeConnection runs in finally whatever the outcome.
     */
    public final byte[] downloadThumbnailBytes(String urlString) throws CloudException {
        InputStream inputStream = null;
        HttpsURLConnection conn = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Non-share requests are refused before any network use when
            // CloudErrorUtil.isStInvalid reports true for this caller tag.
            if (!this.fromShare && CloudErrorUtil.isStInvalid("netDiskDownBitmap")) {
                throw new CloudException(1102, "getThumbnailDataFromUrl st invalid.",
                        "checkStStatusBackground");
            }
            URL url = new URL(urlString);
            conn = (HttpsURLConnection) url.openConnection();
            // A failure to install the socket factory or hostname verifier is only logged, and the
            // request goes ahead with the connection's own settings.
            try {
                conn.setSSLSocketFactory(SslUtil.getSslSocketFactory(AppContext2.getContext()));
                conn.setHostnameVerifier(SslUtil.hostnameVerifier);
            } catch (Exception e) {
                FilesLogger.w("BitmapTask", "getThumbnailDataFromUrl SSLSocketFactory error:" + e.getMessage());
            }
            // Connecting is limited to 5000 ms; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("version", "5.1.0.303");
            conn.setRequestProperty("x-hw-app-version", "130200301");

            // Share visitors authenticate with the share credentials, everyone else with an access token
            if (this.fromShare && !this.shareOwner) {
                conn.addRequestProperty("x-hw-shareId", this.shareId);
                conn.addRequestProperty("x-hw-shareCode", this.shareCode);
            } else {
                String openStToken = "Bearer " + AccountClient.getInstance().getAccessToken("com.huawei.hidisk.foldersync");
                conn.addRequestProperty("Authorization", openStToken);
            }
            conn.addRequestProperty("content-type", "application/octet-stream");
            conn.addRequestProperty("Accept-Encoding", "identity");
            conn.addRequestProperty("x-hw-trace-id", this.traceId);
            conn.addRequestProperty("x-hw-device-id", AccountManager2.getInstance().getDeviceId());
            conn.addRequestProperty("x-hw-device-type", AccountManager2.getInstance().getDeviceType());
            conn.addRequestProperty("x-hw-deviceUUID", NetworkUtil.getDeviceUuid(AppContext2.getContext()));
            conn.addRequestProperty("x-hw-os-brand", NetworkUtil.getOsBrand());
            FilesLogger.i("BitmapTask", "x-hw-os-brand: " + NetworkUtil.getOsBrand());
            conn.addRequestProperty("x-hw-device-category", DensityUtils.isPad() ? "pad" : "phone");
            conn.connect();
            FilesLogger.d("BitmapTask", "download bitmap x-hw-trace-id = " + this.traceId);
            FilesLogger.d("BitmapTask", "download bitmap request body: " + conn.toString());
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            FilesLogger.d("BitmapTask", "responseCode: " + responseCode + ", responseMessage: " + responseMessage);
            // Integer division accepts any 2xx status: 206 / 100 is 2, while 404 / 100 is 4 and
            // leads to an error. A 429 whose JSON body passes isFlowError is given sub-code
            // "4291", which run() and handleDownloadFailure check before calling handleFlowError.
            if (responseCode / 100 != 2) {
                String errorDetail = readErrorBody(conn);
                if (429 == responseCode && isFlowError(errorDetail)) {
                    throw new CloudException(3207, responseCode, errorDetail, "downloadThumbnail", "4291");
                }
                throw new CloudException(3207, responseCode, errorDetail);
            }
            inputStream = conn.getInputStream();
            int bufLen = 0;
            byte[] buf = new byte[1024];
            // Copies the body in 1024-byte chunks until the end of the stream, so the whole
            // thumbnail is held in memory before decoding.
            while ((bufLen = inputStream.read(buf)) != -1) {
                baos.write(buf, 0, bufLen);
            }
            return baos.toByteArray();
        } catch (CloudException ex) {
            FilesLogger.e("BitmapTask", "getThumbnailDataFromUrl cexception code = " + ex.getErrorCode() + ", msg = " + ex.getMessage());
            throw ex;
        } catch (HmsException e) {
            FilesLogger.e("BitmapTask", "getThumbnailDataFromUrl HmsException: " + e.toString());
            throw new CloudException(3102, e.getErrorCode(), e.toString());
        } catch (HmsStInvalidException stException) {
            FilesLogger.e("BitmapTask", "getThumbnailDataFromUrl HmsSTInvalidException stInvalid begin: " + stException.toString());
            if (CloudErrorUtil.isStInvalidReportEnabled()) {
                ConfigUtil2.sendBroadcast("com.huawei.hicloud.intent.action.CLOUDALBUM_AUTHFAILED", "netDiskDownBitmap",
                        CloudErrorUtil.getStInvalidReportInfo("netDiskDownBitmap"));
            } else {
                ConfigUtil2.sendBroadcast("com.huawei.hicloud.intent.action.CLOUDALBUM_AUTHFAILED", "netDiskDownBitmap");
            }
            throw new CloudException(3100, stException.getErrorCode(), stException.toString());
        } catch (MalformedURLException e) {
            FilesLogger.e("BitmapTask", "getThumbnailDataFromUrl MalformedURLException: " + e.toString());
            throw new CloudException(3102, 3102, e.toString());
        } catch (IOException e2) {
            FilesLogger.e("BitmapTask", "getThumbnailDataFromUrl IOException: " + e2.toString());
            throw new CloudException(3208, 3208, e2.toString());
        } finally {
            closeConnection(conn, inputStream);
        }
    }

    /**
     * Returns the error body as UTF-8 text, or "" when there is no error stream or reading fails,
     * so the caller never gets null. The error stream is closed here, and the connection is closed
     * later by closeConnection.
     */
    public final String readErrorBody(HttpsURLConnection conn) {
        InputStream errorStream = conn.getErrorStream();
        if (errorStream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream errorBaos = new ByteArrayOutputStream();
            int errorLen = 0;
            byte[] errorBuf = new byte[1024];
            while ((errorLen = errorStream.read(errorBuf)) != -1) {
                errorBaos.write(errorBuf, 0, errorLen);
            }
            return new String(errorBaos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            FilesLogger.e("BitmapTask", "isFlowError Exception: " + e.toString());
            return "";
        } finally {
            try {
                errorStream.close();
            } catch (IOException e) {
                FilesLogger.e("BitmapTask", "isFlowError close errorStream failed: " + e.toString());
            }
        }
    }

    /**
     * Expects a body shaped like {"error":{"errorDetail":[{"errorCode":...}]}} and checks only the
     * first entry. Only the last four characters are compared, so "1234564291" becomes "4291" and
     * matches. Any parse error or missing key returns false.
     */
    public final boolean isFlowError(String errorDetail) {
        try {
            if (TextUtils.isEmpty(errorDetail)) {
                return false;
            }
            JSONObject errorObj = new JSONObject(errorDetail);
            JSONObject errorCodeObj = errorObj.getJSONObject("error");
            if (errorCodeObj != null) {
                JSONArray array = errorObj.getJSONObject("error").getJSONArray("errorDetail");
                if (array != null && array.length() > 0) {
                    String errorCode = ((JSONObject) array.get(0)).getString("errorCode");
                    if (errorCode.length() > 4) {
                        errorCode = errorCode.substring(errorCode.length() - 4);
                    }
                    FilesLogger.i("BitmapTask", "isFlowError errorCode: " + errorCode);
                    if ("4291".equals(errorCode)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e("BitmapTask", "isFlowError Exception: " + e.toString());
        }
        return false;
    }

    /**
     * Disconnects first, then closes the stream. A close failure is only logged, so it never
     * replaces an exception already leaving downloadThumbnailBytes.
     */
    public final void closeConnection(HttpsURLConnection conn, InputStream inputStream) {
        if (conn != null) {
            conn.disconnect();
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                FilesLogger.e("BitmapTask", "getThumbnailDataFromUrl: close inputStream failed " + e.toString());
            }
        }
    }

    /**
     * Stores the time-stamped placeholder just like a real path: in the database and, for large
     * thumbnails, in AppUtils. It then sends the same 1021 message as handleSuccess, with the
     * placeholder as thumbnailPath. Share tasks skip the report, and a null handler skips both the
     * message and the report.
     */
    public final void handleNoThumbnail(Exception e) {
        FilesLogger.i("BitmapTask", "dealNoThumbail");
        // Placeholder path marking that the server has no thumbnail for this file
        String newThumbnailPath = "4044_" + System.currentTimeMillis();
        saveThumbnailPath(newThumbnailPath);
        if (this.isLarge) {
            AppUtils.putPathName(this.fileId, newThumbnailPath);
        }
        if (this.handler == null) {
            FilesLogger.i("BitmapTask", "thumbnail not exist: handler is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fileId", this.fileId);
        bundle.putString("thumbnailPath", newThumbnailPath);
        Message msg = this.handler.obtainMessage(1021, 1021, 0, bundle);
        this.handler.sendMessage(msg);
        if (this.fromShare) {
            return;
        }
        LinkedHashMap<String, String> reportMessage = new LinkedHashMap<>();
        reportMessage.put("fileName", this.fileName);
        ReportUtils.report(3, e.toString(), EventCodeMapper.getEventCode("09003"),
                "no_thumbnail", reportMessage);
    }

    /**
     * A null path means none was recorded in the database.
     */
    public final boolean isLocalFileExist(String pathName) {
        if (pathName == null) {
            return false;
        }
        return FileUtils.newFile(pathName).exists();
    }

    /**
     * Decodes at full size (inSampleSize 1). A missing file or an OutOfMemoryError gives null
     * instead of propagating.
     */
    public final Bitmap decodeLocalBitmap(File file) {
        FileInputStream fis = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            fis = FileUtils.openInputStream(file);
            return BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            FilesLogger.e("BitmapTask", "FileNotFoundException");
            return null;
        } catch (OutOfMemoryError e) {
            FilesLogger.e("BitmapTask", "OutOfMemoryError");
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    FilesLogger.e("BitmapTask", "IOException" + e.toString());
                }
            }
        }
    }

    /**
     * An existing file with a "true" TaskCache entry for this path returns null without decoding.
     * An existing file over 1048576 bytes, or of length 0, is decoded by ConfigReader with scale
     * 3, so a 2,000,000-byte file is scaled and a 300,000-byte file is not. A missing file goes to
     * decodeLocalBitmap, which returns null.
     */
    public final Bitmap getLocalThumbnail(String pathName) {
        File imageFile = FileUtils.newFile(pathName);
        long length = imageFile.length();
        long sizeOneMB = 1048576L;
        if (imageFile.exists()) {
            String downLoadFailFlag = TaskCache.getInstance().get(pathName);
            if (downLoadFailFlag != null && downLoadFailFlag.equals("true")) {
                return null;
            }
            if (length > sizeOneMB || length == 0) {
                int scale = 3;
                return ConfigReader.decodeBitmap(pathName, scale);
            }
        }
        return decodeLocalBitmap(imageFile);
    }

    /**
     * Every failure is thrown rather than returned, so the catch blocks in run() and
     * handleDownloadFailure handle them all. A missing link gives CloudException 4314, an
     * undecodable image 4001, and an unwritten PNG an IllegalStateException.
     */
    public final void downloadByLink(FileExpand fileExpand) throws CloudException {
        String downloadUrl = (this.isLarge) ? fileExpand.getLCDThumbnailDownloadLink() : fileExpand.getSmallThumbnailDownloadLink();
        if (downloadUrl == null) {
            throw new CloudException(4314, "download url is null");
        }

        Bitmap bitmap = downloadBitmap(downloadUrl);
        if (bitmap == null) {
            throw new CloudException(4001, "decode bitmap is null");
        }
        if (!saveBitmapToFile(bitmap)) {
            throw new IllegalStateException("save thumbnail file failed");
        }
    }

    /**
     * Returns whether the file was written. Write errors are only logged, so
     * handleBitmapDownloaded still stores the path. PNG is lossless, so the quality value of 100
     * does not change the output.
     */
    public final boolean saveBitmapToFile(Bitmap bitmap) {
        if (!CachePathProvider.prepareFile(this.thumbnailPath)) {
            return false;
        }
        File thumbnailFile = new File(this.thumbnailPath);
        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(thumbnailFile);
            // compress returns false when encoding fails. A later flush or close error also sets
            // the result to false.
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            FilesLogger.e("BitmapTask", "creatLocalThumbnailFile fail");
        } catch (IOException e) {
            written = false;
            FilesLogger.e("BitmapTask", "creatLocalThumbnailFile failed, " + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    written = false;
                    FilesLogger.e("BitmapTask", "creatLocalThumbnailFile failed, " + e.toString());
                }
            }
        }
        return written;
    }

    /**
     * The key is the file id plus the fixed suffix "small", whatever isLarge is.
     */
    public String getCacheKey() {
        return this.fileId + "small";
    }

    /**
     * Can be called at any point. Downloaders not yet created are skipped, and a transfer not yet
     * started in downloadWithExpand is stopped by its canceled check.
     */
    public void cancelTask() {
        FilesLogger.i("BitmapTask", "onCancelTask: Cancel Task");
        this.canceled = true;
        if (this.cloudMediaDownloader != null) {
            this.cloudMediaDownloader.cancel();
        }
        if (this.mediaDownloader != null) {
            this.mediaDownloader.cancel();
        }
    }

    /**
     * Builds the drive download process and registers this task for progress before checking
     * canceled. From then on, a cancel is handled by mediaDownloader.cancel() in cancelTask. The
     * content is written straight to thumbnailPath, and fileExpand gets this task's id first
     * because the process is built from it.
     */
    public final void downloadWithExpand(DriveExpand driveExpand, FileExpand fileExpand) throws CloudException, IOException {
        fileExpand.setId(this.fileId);
        String thumbType = this.isLarge ? "large" : "small";
        DriveExpand.FilesExpand.DownloadProcess downloadProcess = driveExpand.filesExpand().downloadProcess(fileExpand, thumbType, this.traceId, null);
        this.mediaDownloader = downloadProcess.getMediaDownloader();
        this.mediaDownloader.setProgressListener(this);

        if (this.canceled) {
            throw new CancellationException("user cancel");
        }
        File file = FileUtils.newFile(this.thumbnailPath);
        FileContent mediaContent = new FileContent("", file);
        downloadProcess.executeContentAndDownloadTo(mediaContent, false);
    }
}
