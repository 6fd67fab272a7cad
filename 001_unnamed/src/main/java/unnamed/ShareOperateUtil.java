/*
 * Runs the share-link operations of the cloud drive: creating, updating, querying and deleting
 * links, listing a share's files, checking risk flags, fetching online-view links, and loading
 * thumbnails and owner avatars. Most operations are Task subclasses that the new...Task factories
 * submit to TaskScheduler3. Their call() methods perform a SyncDriveRequest, report the outcome as
 * a Handler message (or, for online viewing, an OnlineViewShare callback), and in finally report a
 * timed event through ReportUtils. Server errors carried by HttpResponseException become message
 * codes through toShareErrorCode and the per-task handleError and notifyError methods. Thumbnails
 * are looked up in BitmapCache2, then in local files, then downloaded, and the large-thumbnail
 * task falls back to the small one on failure.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.User;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.NoLoginDriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.CommonFile;
import com.huawei.hidisk.common.model.been.linkshare.CommonFileList;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.been.linkshare.ShareDirectory;
import com.huawei.hidisk.common.presenter.interfaces.OnlineViewShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

/**
 * 分享类型方法工具类
 */
public class ShareOperateUtil {

    /**
     * Log tag passed to every FilesLogger call in this class and its nested tasks.
     */
    private static final String TAG = "ShareOperateUtil";

    /**
     * 分享消息 - 分享审核中
     */
    static final int MSG_SHARE_ERROR = 20220121;

    /**
     * 分享消息 - 触犯了规则
     */
    private static final int MSG_SHARE_ERROR_AS_RULE = 20220123;

    /**
     * 分享消息 - 分享状态失效
     */
    private static final int MSG_SHARE_STATUS_INVALID = 20220124;

    /**
     * 分享消息 - 分享链接不存在
     */
    private static final int MSG_SHARE_FILE_NOT_EXIST = 20220125;

    /**
     * 分享消息 - 分享文件被删除
     */
    private static final int MSG_SHARE_FILES_NOT_EXIST = 20220126;

    /**
     * 分享消息 - 接受数量超过限制
     */
    private static final int MSG_SHARE_RECEIVE_COUNT_BEYOND_LIMIT = 20220127;

    /**
     * 分享消息 - 分享的文件不支持查看
     */
    private static final int MSG_SHARE_ERROR_AS_FILE_NOT_SUPPORT = 20220128;

    /**
     * 分享消息 - 服务器内部错误
     */
    private static final int MSG_SHARE_SERVER_ERROR = 20220130;

    /**
     * 分享消息 - 网络未连接
     */
    private static final int MSG_SHARE_NETWORK_DISCONNECTED = 20220129;

    /**
     * Only an initial capacity for the event maps. They usually receive more than three entries
     * and grow as needed.
     */
    private static final int EVENT_SIZE = 3;

    /**
     * 获取异常里面的返回内容
     *
     * @param throwable 异常
     * @return 返回结果
     */
    public static String getResponseContent(Exception throwable) {
        // Only an HttpResponseException carries a body. Any other type, and null, yields an empty
        // string instead of null, so callers can pass the result straight into a message.
        HttpResponseException toFix = null;
        if (throwable instanceof HttpResponseException) {
            toFix = (HttpResponseException) throwable;
        }
        if (toFix == null) {
            return "";
        }
        return toFix.getContent();
    }

    /**
     * 检测会话是否失效
     *
     * @param exception DownloadException
     * @return 是否失效
     */
    public static boolean isSessionInvalid(DownloadException exception) {
        // Both 431 and 1102 count as an invalid session. deleteShareLink raises 1102 itself when
        // CloudUtil.isStInvalid reports true. The tasks that call this method respond by recording
        // a false ST status with CloudUtil.setStStatus.
        return exception.getErrorCode() == 431 || exception.getErrorCode() == 1102;
    }

    /**
     * 将异常转换为分享错误消息
     *
     * @param throwable Exception
     * @return int
     */
    public static int toShareErrorCode(Exception throwable) {
        // Starts from the network-disconnected code and replaces it with the code of the first
        // (HTTP status, service code) pair that CloudUtil.isErrorCodeMatchHttp accepts. Under 404,
        // both 4050 and 4041 give MSG_SHARE_FILES_NOT_EXIST. For example, a 403 carrying 4942
        // yields 20220124 and logs "share link invalid".
        int errorCode = MSG_SHARE_NETWORK_DISCONNECTED;
        if (CloudUtil.isErrorCodeMatchHttp(403, "4970", throwable)) {
            errorCode = MSG_SHARE_ERROR;
            FilesLogger.logError(TAG, "share link under review");
        } else if (CloudUtil.isErrorCodeMatchHttp(403, "4944", throwable)) {
            errorCode = MSG_SHARE_ERROR_AS_RULE;
            FilesLogger.logError(TAG, "share link against rule");
        } else if (CloudUtil.isErrorCodeMatchHttp(403, "4942", throwable)) {
            errorCode = MSG_SHARE_STATUS_INVALID;
            FilesLogger.logError(TAG, "share link invalid");
        } else if (CloudUtil.isErrorCodeMatchHttp(404, "4045", throwable)) {
            errorCode = MSG_SHARE_FILE_NOT_EXIST;
            FilesLogger.logError(TAG, "share link not exist");
        } else if (CloudUtil.isErrorCodeMatchHttp(404, "4050", throwable) || CloudUtil.isErrorCodeMatchHttp(404, "4041", throwable)) {
            errorCode = MSG_SHARE_FILES_NOT_EXIST;
            FilesLogger.logError(TAG, "share link files not exist");
        } else if (CloudUtil.isErrorCodeMatchHttp(403, "4943", throwable)) {
            errorCode = MSG_SHARE_RECEIVE_COUNT_BEYOND_LIMIT;
            FilesLogger.logError(TAG, "share link receiver beyond limit");
        } else if (CloudUtil.isErrorCodeMatchHttp(403, "4964", throwable)) {
            errorCode = MSG_SHARE_ERROR_AS_FILE_NOT_SUPPORT;
            FilesLogger.logError(TAG, "share link files not support");
        } else if (DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
            errorCode = MSG_SHARE_SERVER_ERROR;
            FilesLogger.logError(TAG, "share link server error");
        } else {
            FilesLogger.logError(TAG, "share link network error");
        }
        return errorCode;
    }

    /**
     * Reads error.errorData.leftTimeOfForbidden from the JSON body of an HttpResponseException.
     * The fallback of 60 seconds applies when the exception is another type, the body is empty, or
     * either nested object is empty. For example, a body of
     * {"error":{"errorData":{"leftTimeOfForbidden":30}}} yields 30.
     */
    public static int getForbiddenLeftTime(Exception exception) {
        int leftForbiddenSecond = 60;
        if (exception instanceof HttpResponseException) {
            HttpResponseException httpResponseException = (HttpResponseException) exception;
            String responseString = httpResponseException.getContent();
            if (TextUtils.isEmpty(responseString)) {
                return leftForbiddenSecond;
            }
            String errorData = JsonParser2.getString(responseString, "error");
            if (TextUtils.isEmpty(errorData)) {
                return leftForbiddenSecond;
            }
            String errorDataJson = JsonParser2.getString(errorData, "errorData");
            if (TextUtils.isEmpty(errorDataJson)) {
                return leftForbiddenSecond;
            }
            // Once errorData is present, JsonParser2.getInt's result is returned as it comes,
            // without the 60-second fallback.
            leftForbiddenSecond = JsonParser2.getInt(errorDataJson, "leftTimeOfForbidden");
            return leftForbiddenSecond;
        }
        return leftForbiddenSecond;
    }

    /**
     * Follows the same error.errorData path as getForbiddenLeftTime but reads firstValidFileName,
     * with an empty string as the fallback at each level. CreateShareLinkTask reaches it through
     * getErrorFileName to attach a file name to its 400/4905 message.
     */
    public static String getFirstValidFileName(Exception exception) {
        if (!(exception instanceof HttpResponseException)) {
            return "";
        }
        HttpResponseException httpResponseException = (HttpResponseException) exception;
        String responseString = httpResponseException.getContent();
        if (TextUtils.isEmpty(responseString)) {
            return "";
        }
        String errorData = JsonParser2.getString(responseString, "error");
        if (TextUtils.isEmpty(errorData)) {
            return "";
        }
        String errorDataJson = JsonParser2.getString(errorData, "errorData");
        if (TextUtils.isEmpty(errorDataJson)) {
            return "";
        }
        return JsonParser2.getString(errorDataJson, "firstValidFileName");
    }


    /**
     * 下载缩略图
     *
     * @param thumbnailLink 下载链接
     * @param handler       Handler
     * @param shareOwner    是否是分享的拥有者
     * @return 是否已通过handler发送结果
     * @throws DownloadException DownloadException
     */
    public static boolean downloadImage(String fileId, String thumbnailLink, String shareId,
        String shareCode, Handler handler, int messageId, boolean shareOwner)
        throws DownloadException {
        // The share id, code and owner flag go to ThumbnailDownloadTask for the request. A
        // DownloadException from the download leaves this method before anything is sent or
        // cached.
        Bitmap downloaded = new ThumbnailDownloadTask(shareId, shareCode, true, shareOwner)
                .downloadBitmap(thumbnailLink);
        FilesLogger.logInfo(TAG, "share link downloadImageByUrl bitmap is: " + downloaded);
        // 添加缓存引用
        RefCountedBitmapDrawable bitmapDrawable = new RefCountedBitmapDrawable(downloaded);

        // Without a handler the bitmap is neither delivered nor cached. The false result is what
        // makes QueryAndDownloadLcdThumbnailTask fall back to the small thumbnail.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = messageId;
            message.obj = bitmapDrawable;
            // The message is sent before the bitmap is cached, so the receiver can get the
            // drawable before BitmapCache2 holds it.
            handler.sendMessage(message);
            // 缓存到内存
            if (!TextUtils.isEmpty(fileId)) {
                // The bitmap is cached only when a file id is given. QueryShareUserInfoTask passes
                // null for avatars, so those never enter BitmapCache2. The put uses a trailing
                // true, while loadSmallThumbnail uses the two-argument putBitmap.
                BitmapCache2.getInstance().putBitmap(bitmapDrawable, fileId, true);
            }
            return true;
        }
        // handler 为空
        return false;
    }

    /**
     * Converts the exception with toShareErrorCode and sends it with messagedata as obj. Callers
     * pass the share id or directory id there, so the receiver can tell which request failed. A
     * null handler only logs.
     */
    public static void notifyShareError(Exception e, Handler handle, String messagedata) {
        if (handle == null) {
            FilesLogger.logError(TAG, "share link checkShareValid handler is null");
            return;
        }
        int messageWhat = toShareErrorCode(e);
        Message msg = handle.obtainMessage(messageWhat, messagedata);
        msg.sendToTarget();
    }

    /**
     * Loads a file's small thumbnail on the calling thread, in three stages: BitmapCache2 through
     * sendCachedThumbnail, then the locally stored thumbnail files through decodeThumbnail (owners
     * only), then a network download of the small thumbnail link. A result is sent as 20226669,
     * the same code sendCachedThumbnail uses, so the receiver cannot tell which stage produced it.
     * A failure sends 20226670. The finally report runs on every path, including the early return
     * on a cache hit.
     */
    public static void loadSmallThumbnail(CloudFileInfo fileBean, Handler handler) {
        String id = fileBean.getFileId();
        String shareId = fileBean.getShareId();
        String shareCode = fileBean.getShareCode();
        boolean shareOwner = fileBean.isShareOwner();
        String thumbnailLink = fileBean.getSmallThumbnailDownloadLink();
        String resultCode = "success";
        int eventId = 0;

        long beginTime = System.currentTimeMillis();
        // Event fields for ReportUtils. The finally block adds endTime and totalTime, and a cache
        // hit adds has_thumbnail_in_cache.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>(EVENT_SIZE);
        mapValue.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        mapValue.put("share_id", shareId);
        mapValue.put("share_code", shareCode);
        mapValue.put("is_share_owner", String.valueOf(shareOwner));
        mapValue.put("download_url", thumbnailLink);

        try {
            // 查询缓存
            boolean hasCached = sendCachedThumbnail(id, false, handler);
            // On a hit, sendCachedThumbnail has already delivered the drawable. Returning here
            // still passes through finally, so the hit is reported with the success result.
            if (hasCached) {
                FilesLogger.logInfo(TAG, "share link loadSmallThumbnail has exist thumbnail");
                mapValue.put("has_thumbnail_in_cache", String.valueOf(true));
                return;
            }
            Bitmap downloaded = null;
            // Only share owners try the local thumbnail files. For others, downloaded stays null
            // and the download branch below runs.
            if (shareOwner) {
                // 上一步缓存没有读取到，读取本地
                downloaded = decodeThumbnail(id, false);
            }
            // 本地没有，下载
            if (downloaded == null) {
                FilesLogger.logInfo(TAG, "share link loadSmallThumbnail no cache thumbnail, isShareOwner: "
                    + shareOwner);
                ThumbnailDownloadTask task = new ThumbnailDownloadTask(shareId, shareCode, true, shareOwner);
                downloaded = task.downloadBitmap(thumbnailLink);
            }
            FilesLogger.logInfo(TAG, "share link loadSmallThumbnail bitmap is: " + downloaded);
            // Wrapped in a RefCountedBitmapDrawable, as in downloadImage and sendCachedThumbnail.
            RefCountedBitmapDrawable bitmapDrawable = new RefCountedBitmapDrawable(downloaded);
            // The bitmap is cached only when it could be delivered. With a null handler the
            // download result is discarded.
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = 20226669;
                msg.obj = bitmapDrawable;
                handler.sendMessage(msg);
                // 缓存到内存
                BitmapCache2.getInstance().putBitmap(bitmapDrawable, id);
            }
        } catch (Exception ex) {
            // Any failure, including a DownloadException from the download or an error from the
            // cache lookup, sends 20226670 and records eventId 3 with the exception text as the
            // result.
            handler.obtainMessage(20226670).sendToTarget();
            FilesLogger.logError(TAG, "share link loadSmallThumbnail exception: " + ex.toString());
            eventId = 3;
            resultCode = ex.toString();
        } finally {
            // Elapsed time covers all three stages, because beginTime is never reset in this
            // method.
            long cost = System.currentTimeMillis() - beginTime;
            FilesLogger.logInfo(TAG, "share link loadSmallThumbnail total time is: " + cost);
            mapValue.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
            mapValue.put("totalTime", cost + "ms");
            ReportUtils.reportEvent(eventId, resultCode,
                    EventCodeMapper.getEventCode("09013"),
                    "download_small_thumbnail", mapValue);
        }
    }

    /**
     * 查询文件是否为风险文件
     */
    public static class QueryFileIsRiskTask extends Task {
        /**
         * Delay in milliseconds. After it, onTimeout sends 20226673, the same code sent on errors
         * and for files not flagged as risky, unless a result has already been sent.
         */
        private static final int TIMEOUT_MESSAGE = 3000;

        public final String fileId;

        public final String shareId;

        public final String shareCode;

        /**
         * Set by cancel() and also by the first sendStatus, so it doubles as a "result already
         * sent" flag. As a result, the user_cancel field in the report is true after any
         * successful run, not only after a cancel.
         */
        public volatile boolean canceled;

        public final Handler handler;

        public final Share share;

        /**
         * share must not be null, because its id and code are read here. The id and code are
         * copied once, so later changes to share do not reach the request headers.
         */
        public QueryFileIsRiskTask(String fileId, Share share, Handler handler) {
            this.share = share;
            this.fileId = fileId;
            this.shareId = share.getId();
            this.shareCode = share.getShareCode();
            this.handler = handler;
        }

        /**
         * Runs on the handler's thread after TIMEOUT_MESSAGE. It does nothing once a result has
         * been sent or the task was cancelled.
         */
        private void onTimeout() {
            if (canceled) {
                return;
            }
            FilesLogger.logInfo(TAG, "share link QueryFileIsRisk time out 3s");
            sendStatus(20226673);
        }

        /**
         * synchronized so the timeout on the handler's thread and call() on the worker thread
         * cannot both send. At most one status message leaves through this method per task.
         */
        public final synchronized void sendStatus(int status) {
            if (canceled || handler == null) {
                return;
            }
            canceled = true;
            handler.obtainMessage(status).sendToTarget();
        }

        @Override
        public void call() {
            FilesLogger.logInfo(TAG, "share link QueryFileIsRisk start");
            long beginTime = System.currentTimeMillis();
            String resultCode = "success";
            int eventId = 0;

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(EVENT_SIZE);
            map.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
            map.put("requestBody", String.valueOf(share));

            if (handler != null) {
                // The timeout runnable is never removed. Once sendStatus has run, it finds
                // canceled set and returns.
                handler.postDelayed(this::onTimeout, TIMEOUT_MESSAGE);
            }
            try {
                Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
                if (drive == null) {
                    eventId = 4;
                    resultCode = "share link QueryFileIsRisk Get drive null";
                    FilesLogger.logError(TAG, resultCode);
                    sendStatus(20226673);
                    return;
                }
                Drive.Files.Get getDriveRequest = drive.files().get(fileId);

                // Owners send the request without the share id and code headers. Non-owners carry
                // both so the file is read through the share.
                if (!share.isOwner()) {
                    getDriveRequest.getHeaders().set("x-hw-shareId", shareId);
                    getDriveRequest.getHeaders().set("x-hw-shareCode", shareCode);
                }
                // Only isRiskFile is requested, so the returned File carries little beyond it.
                getDriveRequest.setFields("isRiskFile");

                File file = new SyncDriveRequest<File>(getDriveRequest).execute();
                if (file == null) {
                    eventId = 4;
                    resultCode = "share link QueryFileIsRisk file return null";
                    FilesLogger.logError(TAG, resultCode);
                    sendStatus(20226673);
                    return;
                }
                Object isRiskFileObject = file.get("isRiskFile");
                int messageType = 20226673;
                // Only a Boolean true marks the file risky (20226672). A missing field, a
                // non-Boolean value or false all send 20226673.
                if (isRiskFileObject instanceof Boolean && ((Boolean) isRiskFileObject)) {
                    messageType = 20226672;
                }
                sendStatus(messageType);
                // responseBody is recorded after the status is sent, so it does not delay the
                // message.
                map.put("responseBody", String.valueOf(file));
            } catch (DownloadException downloadException) {
                FilesLogger.logError(TAG, "share link QueryFileIsRisk CException: " + downloadException.toString());
                eventId = 3;
                resultCode = downloadException.toString();
                sendStatus(20226673);
            } catch (Exception ex) {
                FilesLogger.logError(TAG, "share link QueryFileIsRisk exception: " + ex.toString());
                eventId = 3;
                resultCode = ex.toString();
                // A 403 with 4944 is treated as a risky file and sends 20226672. Every other
                // exception, like every DownloadException in the branch above, sends 20226673.
                boolean forbiddenErr = CloudUtil.isErrorCodeMatchHttp(403, "4944", ex);
                sendStatus(forbiddenErr ? 20226672 : 20226673);
            } finally {
                long cost = System.currentTimeMillis() - beginTime;
                FilesLogger.logInfo(TAG, "share link QueryFileIsRisk total time is: " + cost);
                // Also true when sendStatus delivered a result, because sending sets the same
                // flag.
                map.put("user_cancel", String.valueOf(canceled));
                map.put("totalTime", cost + "ms");
                map.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                ReportUtils.reportEvent(eventId, resultCode,
                        EventCodeMapper.getEventCode("09013"),
                        "queryLinkShareFileIsRisk", map);
            }
        }

        @Override
        public boolean cancel() {
            // removeMessages by code drops every queued 20226672 and 20226673 on this handler,
            // whichever task sent them. The posted timeout stays queued but returns early because
            // canceled is now set.
            boolean cancelResult = super.cancel();
            canceled = true;
            if (handler != null) {
                handler.removeMessages(20226672);
                handler.removeMessages(20226673);
            }
            return cancelResult;
        }
    }

    /**
     * 大图获取缓存失败，获取下载链接，下载图片，失败时利用小图下载方法替换
     */
    public static class QueryAndDownloadLcdThumbnailTask extends Task {
        /**
         * Receives cache hits, downloads and every small-thumbnail fallback. The factory refuses
         * null, but the constructor does not.
         */
        public final Handler handler;

        public final String fileId;

        public final String shareId;

        public final String shareCode;

        public final boolean shareOwner;

        public final CloudFileInfo fileBean;

        /**
         * Starts as the bean's large thumbnail link. When that is empty, call() fills it from the
         * server's thumbnailDownloadLink.
         */
        public String thumbnailLink;

        /**
         * The bean is kept whole so each fallback can pass it to runSmallThumbnailLoad.
         */
        public QueryAndDownloadLcdThumbnailTask(CloudFileInfo bean, Handler mHandler) {
            fileBean = bean;
            fileId = bean.getFileId();
            shareId = bean.getShareId();
            shareCode = bean.getShareCode();
            shareOwner = bean.isShareOwner();
            thumbnailLink = bean.getLcdThumbnailLink();
            handler = mHandler;
        }

        @Override
        public boolean syncLock() {
            return false;
        }

        @Override
        public void call() {
            // Tries BitmapCache2 for the large image, then fetches the large thumbnail link if the
            // bean had none, then downloads it through downloadImage. Every failure path,
            // including both catch blocks, falls back to loadSmallThumbnail on this same thread.
            // The handler can therefore get 20226669 from the large download, the small-thumbnail
            // path or a cache hit, and 20226670 only from the small-thumbnail path.
            FilesLogger.logInfo(TAG, "share link queryAndDownloadLCDThumbnail start");
            long beginTime = System.currentTimeMillis();
            String resultCode = "success";
            int eventId = 0;

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(EVENT_SIZE);
            map.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
            map.put("share_id", shareId);
            map.put("share_code", shareCode);
            map.put("is_share_owner", String.valueOf(shareOwner));
            map.put("has_thumbnail_download_url", String.valueOf(!TextUtils.isEmpty(thumbnailLink)));
            try {
                // 大图获取缓存
                boolean hasCached = ShareOperateUtil.tryCachedThumbnail(fileId, true, handler);
                // A cache hit was already sent with code 20226669. The result text here is
                // informational, and eventId stays 0.
                if (hasCached) {
                    map.put("has_thumbnail_in_cache", String.valueOf(true));
                    resultCode = "share link queryAndDownloadLCDThumbnail has exist big thumbnail";
                    FilesLogger.logInfo(TAG, resultCode);
                    return;
                }
                // ST 失效时不请求远端，改为加载小图
                if (CloudUtil.isStInvalid("createShareLinkOperator")) {
                    // The ST check uses the createShareLinkOperator key, the same key
                    // CreateShareLinkTask checks. A session error in this task records its status
                    // under queryShareLinkOperator.
                    eventId = 2;
                    resultCode = "share link queryAndDownloadLCDThumbnail ST invalid";
                    FilesLogger.logError(TAG, resultCode);
                    ShareOperateUtil.runSmallThumbnailLoad(fileBean, handler);
                    return;
                }
                // 缓存没有，请求远端获取大图链接
                if (TextUtils.isEmpty(thumbnailLink)) {
                    // The logged-in DriveExpand is used here, not the no-login instance that
                    // queryShareInfo and QueryShareFilesTask use.
                    Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
                    if (drive == null) {
                        eventId = 4;
                        resultCode = "share link queryAndDownloadLCDThumbnail Get drive null";
                        FilesLogger.logError(TAG, resultCode);
                        ShareOperateUtil.runSmallThumbnailLoad(fileBean, handler);
                        return;
                    }
                    // 重新开始计时
                    beginTime = System.currentTimeMillis();
                    // beginTime was reset just above, so totalTime measures the remote query and
                    // download, not the cache and ST checks.
                    Drive.Files.Get get = drive.files().get(fileId);
                    // Share headers are always set here, even for owners. QueryFileIsRiskTask
                    // leaves them off for owners.
                    get.getHeaders().set("x-hw-shareId", shareId);
                    get.getHeaders().set("x-hw-shareCode", shareCode);
                    get.setFields("thumbnailDownloadLink");

                    File file = new SyncDriveRequest<File>(get).execute();
                    if (file == null) {
                        eventId = 4;
                        resultCode = "share link queryAndDownloadLCDThumbnail file return null";
                        FilesLogger.logError(TAG, resultCode);
                        ShareOperateUtil.runSmallThumbnailLoad(fileBean, handler);
                        return;
                    }
                    // The server's value replaces the empty link on the task, so the next check
                    // sees it.
                    thumbnailLink = file.getThumbnailDownloadLink();
                }
                // Reached both with the bean's own link and with one from the server. An empty
                // value in either case goes to the small thumbnail.
                if (TextUtils.isEmpty(thumbnailLink)) {
                    eventId = 4;
                    resultCode = "share link queryAndDownloadLCDThumbnail LCDThumbnailLink is empty";
                    FilesLogger.logError(TAG, resultCode);
                    ShareOperateUtil.runSmallThumbnailLoad(fileBean, handler);
                    return;
                }
                map.put("download_url", thumbnailLink);
                // downloadImage sends with 20226669 and caches under fileId, so a later run of
                // this task finds it through tryCachedThumbnail.
                boolean downloaded = ShareOperateUtil.downloadImage(fileId, thumbnailLink, shareId,
                    shareCode, handler, 20226669, shareOwner);
                // downloadImage returns false only when the handler is null.
                if (!downloaded) {
                    FilesLogger.logInfo(TAG, "share link QueryAndDownloadLCDThumbnail downloaded is false");
                    ShareOperateUtil.runSmallThumbnailLoad(fileBean, handler);
                }
            } catch (DownloadException downloadException) {
                // The fallback runs before logging. loadSmallThumbnail catches exceptions from its
                // own stages, so the lines after it run as well.
                ShareOperateUtil.runSmallThumbnailLoad(fileBean, handler);
                FilesLogger.logError(TAG, "share link QueryAndDownloadLCDThumbnail CException: "
                    + downloadException.toString());
                eventId = 3;
                resultCode = downloadException.toString();
                // On an invalid session, a false ST status is recorded under
                // queryShareLinkOperator, in addition to the small-thumbnail fallback.
                if (ShareOperateUtil.isSessionInvalid(downloadException)) {
                    CloudUtil.setStStatus(false, "queryShareLinkOperator");
                }
            } catch (Exception exception) {
                ShareOperateUtil.runSmallThumbnailLoad(fileBean, handler);
                FilesLogger.logError(TAG, "share link QueryAndDownloadLCDThumbnail exception: " + exception.toString());
                eventId = 3;
                resultCode = exception.toString();
            } finally {
                // When the link came from the bean, beginTime was never reset and the cost
                // includes the cache check.
                long cost = System.currentTimeMillis() - beginTime;
                FilesLogger.logInfo(TAG, "share link QueryAndDownloadLCDThumbnail total time is: " + cost);
                map.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                map.put("totalTime", cost + "ms");
                ReportUtils.reportEvent(eventId, resultCode,
                        EventCodeMapper.getEventCode("09013"),
                        "query_download_lcd_thumbnail", map);
            }
        }
    }

    /**
     * 查询分享用户信息
     */
    public static class QueryShareUserInfoTask extends Task {
        public final String shareId;

        public final String shareCode;

        public final Handler handler;

        public QueryShareUserInfoTask(String id, String code, Handler mHandler) {
            shareId = id;
            shareCode = code;
            handler = mHandler;
        }

        @Override
        public boolean syncLock() {
            return false;
        }

        @Override
        public void call() {
            // Fetches the share with queryShareInfo and sends it as 20226667, then downloads the
            // owner's profile photo and sends it as 20226668. The share goes out before the avatar
            // download, so a missing or failed avatar never hides the share. The avatar failure is
            // only recorded in the report. The handler is used without checks, because
            // newQueryShareUserInfoTask rejects null.
            FilesLogger.logInfo(TAG, "share link QueryShareUserInfo start");
            long beginTime = System.currentTimeMillis();
            String resultCode = "success";
            int eventId = 0;

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(EVENT_SIZE);
            map.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
            try {
                // Reset immediately after the first assignment, so the measured span starts at the
                // share query.
                beginTime = System.currentTimeMillis();
                Share share = ShareOperateUtil.queryShareInfo(shareId, shareCode);
                // queryShareInfo returns null when the no-login DriveExpand is missing, or when
                // the request itself yields null. Either way the receiver gets the server-error
                // code with the share id.
                if (share == null) {
                    eventId = 4;
                    resultCode = "share link QueryShareUserInfo share return null";
                    FilesLogger.logError(TAG, resultCode);
                    handler.obtainMessage(MSG_SHARE_SERVER_ERROR, shareId).sendToTarget();
                    return;
                }
                Message msg = handler.obtainMessage(20226667, share);
                msg.sendToTarget();
                // A null owner and a null photo link both collapse to null, which the empty check
                // below treats as "no avatar".
                String profilePhotoLink = Optional.ofNullable(share.getOwner())
                    .map(User::getProfilePhotoLink)
                    .orElse(null);
                // Counted as eventId 4 in the report, although the share was already delivered
                // successfully.
                if (TextUtils.isEmpty(profilePhotoLink)) {
                    eventId = 4;
                    resultCode = "share link QueryShareUserInfo profilePhotoLink is empty";
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                // A separate try keeps avatar failures out of the outer catch blocks. Otherwise
                // notifyShareError would send a share error after the share had already been
                // delivered.
                try {
                    // A null file id keeps the avatar out of BitmapCache2, and shareOwner false
                    // keeps the download on the non-owner path.
                    ShareOperateUtil.downloadImage(null, profilePhotoLink, shareId,
                        shareCode, handler, 20226668, false);
                } catch (Exception imageException) {
                    FilesLogger.logError(TAG, "share link QueryShareUserInfo downloadImageByUrl exception: "
                        + imageException.toString());
                    eventId = 3;
                    resultCode = imageException.toString();
                }
            } catch (DownloadException downloadException) {
                FilesLogger.logError(TAG, "share link QueryShareUserInfo CException: " + downloadException.toString());
                eventId = 3;
                resultCode = downloadException.toString();
                // Both catch branches pass the share id to notifyShareError, so the receiver gets
                // one of the MSG_SHARE_* codes from toShareErrorCode.
                ShareOperateUtil.notifyShareError(downloadException, handler, shareId);
            } catch (Exception exception) {
                FilesLogger.logError(TAG, "share link QueryShareUserInfo exception: " + exception.toString());
                eventId = 3;
                resultCode = exception.toString();
                ShareOperateUtil.notifyShareError(exception, handler, shareId);
            } finally {
                long cost = System.currentTimeMillis() - beginTime;
                FilesLogger.logInfo(TAG, "share link QueryShareUserInfo total time is: " + cost);
                map.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                map.put("totalTime", cost + "ms");
                ReportUtils.reportEvent(eventId, resultCode,
                        EventCodeMapper.getEventCode("09013"),
                        "query_share_user_info", map);
            }
        }
    }

    /**
     * Converts one page of listed files into CloudFileInfo models. Each model is tagged with its
     * parent directory, share id, code and owner flag, plus the risk and thumbnail fields the list
     * request asked for. The models are written to the share database with
     * ShareDbUtil.insertOrUpdateFiles before being returned. An empty input still calls
     * insertOrUpdateFiles, with an empty list. QueryShareFilesTask ignores the returned list and
     * rereads the directory from the database.
     */
    public static List<CloudFileInfo> toFileBeans(
        List<CommonFile> files, String dirId, String shareId, String shareCode,
        boolean isFromShare, boolean isShareOwner) {
        List<CloudFileInfo> fileModelList = new ArrayList<>(files.size());
        for (CommonFile file : files) {
            CloudFileInfo fileModel = CloudDiskUtil.toFileData(file);
            fileModel.setFileParent(dirId);
            fileModel.setShareId(shareId);
            fileModel.setShareCode(shareCode);
            fileModel.setFromShare(isFromShare);
            fileModel.setShareOwner(isShareOwner);
            // Set to true for every model, whatever isFromShare is.
            fileModel.setFromCloudDisk(true);
            fileModel.setRiskFile(file.isRiskFile());
            fileModel.setRiskType(file.getRiskType());
            fileModel.setScaState(file.getScaState());
            fileModel.setSmallThumbnailDownloadLink(file.getSmallThumbnailDownloadLink());
            // The server's thumbnailDownloadLink becomes the large thumbnail link, which
            // QueryAndDownloadLcdThumbnailTask reads back with getLcdThumbnailLink.
            fileModel.setLcdThumbnailLink(file.getThumbnailDownloadLink());
            fileModelList.add(fileModel);
        }
        // Written before returning, so the database holds this page by the time the caller rereads
        // it.
        ShareDbUtil.insertOrUpdateFiles(fileModelList);
        return fileModelList;
    }

    /**
     * 查询分享文件列表
     */
    public static class QueryShareFilesTask extends Task {
        public final String shareId;

        public final String shareCode;

        public final Handler handler;

        /**
         * When true, each fetched page is sent as 20226665 as soon as it is stored. When false,
         * the receiver sees the cached list, if any, and then the final full list.
         */
        public final boolean pushPartial;

        public final String parentId;

        /**
         * The share's status at construction. It is written to the directory row with every page
         * and on cancel.
         */
        public final Integer shareStatus;

        public final boolean isOwner;

        /**
         * The directory being listed: parentId if given, otherwise the share id for the share's
         * root. It is set at the start of call() and used as obj for timeout and error messages.
         */
        public String dirId;

        /**
         * The current merged list for dirId, reread from ShareDbUtil after every page.
         * clearPendingMessages removes 20226665 by this object. Handler matches obj by reference,
         * so only queued messages carrying the current list instance are removed.
         */
        public List<CloudFileInfo> fileList;

        /**
         * Starts true. It is cleared by any send through sendIfActive, by the first page received
         * and by handleError. onTimeout acts only while it is still true, that is, when nothing
         * reached the handler within 5 seconds.
         */
        public volatile boolean networkTimeout = true;

        /**
         * Set by cancel() and by onTimeout. Once set, sendIfActive drops all messages, and the
         * page loop saves its cursor with cacheStatus 2 and stops at the next page boundary.
         */
        public volatile boolean canceled;

        /**
         * Values used here: 0 before paging, 1 while paging, 2 when stopped by cancel and 4 when
         * the listing is complete. 3 is written to the database on failure without changing this
         * field. A stored 4 lets later calls serve the directory entirely from the database.
         */
        public int cacheStatus = 0;

        /**
         * share must not be null, because its id, code, status and owner flag are all copied here.
         */
        public QueryShareFilesTask(Share share, String parentFolder, Handler mHandler, boolean partial) {
            shareId = share.getId();
            shareCode = share.getShareCode();
            shareStatus = share.getShareStatus();
            isOwner = share.isOwner();
            parentId = parentFolder;
            handler = mHandler;
            pushPartial = partial;
        }

        /**
         * The value goes in arg1. handleError uses it for the seconds left in a 429 lockout.
         */
        public final void sendWithArg(Handler handler, int msg, int arg1, Object obj) {
            sendIfActive(handler, msg, arg1, 0, obj);
        }

        /**
         * Sends with both arg1 and arg2 set to 0.
         */
        public final void sendWithObject(Handler handler, int msg, Object obj) {
            sendIfActive(handler, msg, 0, 0, obj);
        }

        /**
         * Posted 5 seconds after call() starts. It marks the task canceled, so the worker stops at
         * its next page boundary and later results are dropped. It then sends 20226671 with dirId
         * directly, so the timeout itself is not blocked by canceled.
         */
        private void onTimeout() {
            if (!networkTimeout || isSilence()) {
                return;
            }
            canceled = true;
            FilesLogger.logDebug(TAG, "share link QueryShareFilesTask timeout, dirId: " + dirId);
            handler.obtainMessage(20226671, dirId).sendToTarget();
        }

        /**
         * Every send through here clears networkTimeout, so the timeout cannot fire after the
         * handler has received something. Silent and cancelled tasks send nothing.
         */
        public final void sendIfActive(Handler handler, int msg, int arg1, int arg2, Object obj) {
            if (handler != null && !canceled && !isSilence()) {
                networkTimeout = false;
                handler.obtainMessage(msg, arg1, arg2, obj).sendToTarget();
            }
        }

        /**
         * Maps a listing exception to a message. A 403 with 4036 sends 20226663. A 429 with 4294
         * sends 20226664 with the seconds left in arg1, 60 when the body lacks errorData. Anything
         * else goes through notifyShareError. notifyShareError sends directly and does not check
         * canceled or silence, which is why those checks come first here.
         */
        public final void handleError(Exception exception, Handler handler) {
            if (canceled) {
                FilesLogger.logError(TAG, "share link QueryShareFilesTask is cancel");
                return;
            }
            if (isSilence()) {
                FilesLogger.logError(TAG, "share link QueryShareFilesTask is silence");
                return;
            }
            // Cleared even for the notifyShareError path, so the 5-second timeout does not add a
            // second message after the error.
            networkTimeout = false;
            if (CloudUtil.isErrorCodeMatchHttp(403, "4036", exception)) {
                FilesLogger.logError(TAG, "share link share code error");
                sendWithObject(handler, 20226663, dirId);
                return;
            }
            if (CloudUtil.isErrorCodeMatchHttp(429, "4294", exception)) {
                int leftSeconds = getForbiddenLeftSeconds(exception);
                // dirId travels as obj, like the other listing messages, so the receiver can match
                // the lockout to its directory.
                sendWithArg(handler, 20226664, leftSeconds, dirId);
                FilesLogger.logError(TAG, "share link share code request_error_too_many, leftSeconds: " + leftSeconds);
                return;
            }
            notifyShareError(exception, handler, dirId);
        }

        /**
         * Removes every queued message with a code this task can send, whichever sender queued it.
         * The one exception is 20226665, which is matched by the current fileList instance.
         */
        public final void clearPendingMessages() {
            if (handler != null) {
                handler.removeMessages(20226665, fileList);
                handler.removeMessages(20226666);
                handler.removeMessages(20226663);
                handler.removeMessages(20226664);
                handler.removeMessages(20226671);
                handler.removeMessages(MSG_SHARE_ERROR);
                handler.removeMessages(MSG_SHARE_ERROR_AS_RULE);
                handler.removeMessages(MSG_SHARE_STATUS_INVALID);
                handler.removeMessages(MSG_SHARE_FILE_NOT_EXIST);
                handler.removeMessages(MSG_SHARE_FILES_NOT_EXIST);
                handler.removeMessages(MSG_SHARE_RECEIVE_COUNT_BEYOND_LIMIT);
                handler.removeMessages(MSG_SHARE_ERROR_AS_FILE_NOT_SUPPORT);
                handler.removeMessages(MSG_SHARE_SERVER_ERROR);
                handler.removeMessages(MSG_SHARE_NETWORK_DISCONNECTED);
            }
        }

        /**
         * Going silent drops queued results. call() keeps running and still stores pages, but
         * sends nothing and empties fileList at each page.
         */
        @Override
        public void setSilence(boolean silence) {
            super.setSilence(silence);
            if (silence) {
                clearPendingMessages();
            }
        }

        /**
         * The flag is set after super.cancel(), and queued results are then removed. A page
         * already in flight still finishes, and its row is saved with status 2 at the next loop
         * turn.
         */
        @Override
        public boolean cancel() {
            boolean canceledResult = super.cancel();
            canceled = true;
            clearPendingMessages();
            return canceledResult;
        }

        @Override
        public boolean syncLock() {
            return false;
        }

        @Override
        public void call() {
            // Serves the listing from the share database first and pages the rest from the server.
            // A cached error status ends the call by resending that status. A row with cacheStatus
            // 4 is sent as it is. Otherwise the cached files are sent, then pages of 50 are
            // fetched from the stored cursor until the server returns none. Each page is saved
            // through toFileBeans, and the directory row is updated. The final list is sent as
            // 20226665, so with pushPartial the receiver can get the last page's list twice.
            FilesLogger.logInfo(TAG, "share link QueryShareFilesTask start");
            long beginTime = System.currentTimeMillis();
            String resultCode = "success";
            int eventId = 0;

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(EVENT_SIZE);
            map.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
            map.put("share_id", shareId);
            map.put("share_code", shareCode);
            map.put("parent_id", parentId);

            // An empty or null parentId lists the share's root under the share id itself.
            dirId = !TextUtils.isEmpty(parentId) ? parentId : shareId;
            if (handler != null) {
                // The 5-second timeout is posted before any database work, so slow reads count
                // toward it.
                handler.postDelayed(this::onTimeout, 5000L);
            }
            try {
                // 查缓存
                ShareDirectory shareDirectory = ShareDbUtil.queryDirByShareIdAndDirId(shareId, dirId);
                FilesLogger.logDebug(TAG, "share link QueryShareFilesTask ShareDirectory: " + shareDirectory);
                // A stored status from 20220121 to 20220128, other than 20220122, is a remembered
                // share error. For example, 20220125 (MSG_SHARE_FILE_NOT_EXIST) is resent as the
                // message code with dirId, and no server request is made. 20220122 is the code
                // QueryLinkShareTask sends for a successful lookup. 20220129 and 20220130 lie
                // above the range, so network and server failures are retried.
                Integer shareStatusLocal = shareDirectory.getShareStatus();
                // 分享状态判断
                if (shareStatusLocal != null && shareStatusLocal >= MSG_SHARE_ERROR
                    && shareStatusLocal <= MSG_SHARE_ERROR_AS_FILE_NOT_SUPPORT
                    && shareStatusLocal != 20220122) {
                    sendWithObject(handler, shareStatusLocal, dirId);
                    resultCode = "share link QueryShareFilesTask cache error: " + shareStatusLocal;
                    eventId = 3;
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                // 查询风险文件缓存
                boolean existRiskFileLocal = shareDirectory.isExistRiskFile();
                // The cached risk flag for dirId is published before any network call, and is
                // later raised to true if a page reports risk.
                HiDiskCommonUtil.setExistRiskFile(dirId, existRiskFileLocal);
                // 查缓存
                fileList = ShareDbUtil.queryFilesByShareIdAndDirId(shareId, dirId, isOwner);
                // Cached files are published for dirId even when the listing then goes to the
                // server.
                HiDiskCommonUtil.cacheFileList(dirId, fileList);
                // 4 is the complete-cache status written by the page loop when the server returns
                // no further cursor.
                int cacheStatusLocal = shareDirectory.getCacheStatus();
                // 全量缓存
                if (4 == cacheStatusLocal) {
                    // 发送数据
                    sendWithObject(handler, 20226665, fileList);
                    resultCode = "share link QueryShareFilesTask exist complete cache";
                    FilesLogger.logInfo(TAG, resultCode);
                    return;
                }
                // 非登录获取文件列表
                DriveExpand driveExpand = NoLoginDriveExpandBuilderManager.getInstance().getDriveExpand();
                // Listing uses the no-login DriveExpand, as queryShareInfo does. Access rests on
                // the share id and code headers set below.
                if (driveExpand == null) {
                    sendWithObject(handler, 20226666, dirId);
                    resultCode = "share link QueryShareFilesTask Get drive null";
                    eventId = 4;
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                // 重新开始计时
                beginTime = System.currentTimeMillis();

                // Checked again after the database reads, so a cancel or timeout during them stops
                // before any network work.
                if (canceled) {
                    sendWithObject(handler, 20226666, dirId);
                    resultCode = "share link QueryShareFilesTask is cancel before query files";
                    eventId = 6;
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }

                // 进行中状态，需要请求远端
                if (fileList.size() > 0) {
                    sendWithObject(handler, 20226665, fileList);
                }

                // The requested fields cover what toFileBeans copies, including both thumbnail
                // links and the risk fields.
                DriveExpand.Shares.CommonList commonList = driveExpand.shares().commonList();
                commonList.setFields("nextCursor,isExistRiskFile,files(id,fileName,mimeType,editedTime,size,"
                    + "isRiskFile,scaState,riskType,thumbnailDownloadLink,smallThumbnailDownloadLink,"
                    + "signedDownloadLink,onLineViewLink)");
                commonList.getHeaders().set("x-hw-shareId", shareId);
                commonList.getHeaders().set("x-hw-shareCode", shareCode);
                // Folders come first, then names. The database reread after each page decides the
                // order the receiver finally sees.
                commonList.setOrderBy("folder,fileName");

                if (!TextUtils.isEmpty(parentId)) {
                    // The parent id is quoted into the query. Without a parentId, no filter is
                    // set, and the request lists the share's root.
                    commonList.setQueryParam("'" + parentId + "' in parentFolder");
                }
                // Pages of 50 here, while queryCommonFiles uses 100.
                commonList.setPageSize(50);
                // Resumes from the cursor stored after the last saved page, so an interrupted
                // listing continues where it stopped. fileList already holds the earlier pages
                // from the database.
                String cursor = shareDirectory.getNextCursor();
                commonList.setCursor(cursor);
                // Starts from the cached flag and is only ever raised to true, never cleared,
                // during paging.
                boolean existRiskFile = shareDirectory.isExistRiskFile();
                // Marks the listing in progress. The row gets this value with the first page.
                cacheStatus = 1;
                int fileCount = 0;

                // 请求远端列表，并保存到缓存
                while (true) {
                    // A cancel or timeout saves the current cursor with status 2, so the next call
                    // resumes from the same page instead of starting over.
                    if (canceled) {
                        cacheStatus = 2;
                        ShareDbUtil.insertOrUpdateDirectory(shareId, dirId, cursor, existRiskFile, shareStatus, cacheStatus);
                        resultCode = "share link QueryShareFilesTask is cancel after query files";
                        eventId = 6;
                        FilesLogger.logError(TAG, resultCode);
                        break;
                    }
                    // A silent task empties its in-memory list each turn but still fetches and
                    // stores pages.
                    if (isSilence()) {
                        fileList.clear();
                    }
                    // Exceptions leave the loop for the catch blocks. Pages already stored keep
                    // their cursor in the database.
                    CommonFileList commonFileList = new SyncDriveRequest<CommonFileList>(commonList).execute();
                    // Cleared after the first response, so the timeout cannot fire once the server
                    // has answered, even when pushPartial is off and nothing was sent.
                    networkTimeout = false;
                    // The cursor is also set on the request right away, so the next turn fetches
                    // the following page.
                    cursor = commonFileList.getNextCursor();
                    commonList.setCursor(cursor);
                    if (commonFileList.isExistRiskFile()) {
                        HiDiskCommonUtil.setExistRiskFile(dirId, Boolean.TRUE);
                        existRiskFile = true;
                    }
                    List<CommonFile> tempFileList = commonFileList.getFiles();
                    // An empty page adds nothing but still updates the directory row with the new
                    // cursor.
                    if (tempFileList != null && !tempFileList.isEmpty()) {
                        fileCount += tempFileList.size();
                        // The return value is ignored. The list is reread from the database, which
                        // merges this page with the cached earlier pages.
                        toFileBeans(tempFileList, dirId, shareId, shareCode, true, isOwner);
                        if (isSilence()) {
                            fileList.clear();
                        } else {
                            fileList = ShareDbUtil.queryFilesByShareIdAndDirId(shareId, dirId, isOwner);
                            HiDiskCommonUtil.cacheFileList(dirId, fileList);
                            if (pushPartial) {
                                sendWithObject(handler, 20226665, fileList);
                            }
                        }
                    }
                    // 没有游标，修改为全量缓存
                    if (TextUtils.isEmpty(cursor)) {
                        // No further cursor means the whole directory is stored. Status 4 lets the
                        // next call serve it from the database without a request.
                        cacheStatus = 4;
                    }
                    // The row is written after every page, so the stored cursor always points past
                    // the last saved page. For example, after two pages of 50 with a third
                    // pending, an interruption leaves the third page's cursor with status 1 and
                    // 100 files stored.
                    ShareDbUtil.insertOrUpdateDirectory(shareId, dirId, cursor, existRiskFile, shareStatus, cacheStatus);
                    if (TextUtils.isEmpty(cursor)) {
                        break;
                    }
                }
                // After a cancel, sendIfActive drops this send, and the loop's break lands here.
                sendWithObject(handler, 20226665, fileList);
                map.put("fileCount", String.valueOf(fileCount));
                map.put("query_finished", HiDiskCommonUtil.getCurrentTimeText());
                FilesLogger.logInfo(TAG, "share link QueryShareFilesTask fileModelList size: " + fileList.size());
            } catch (DownloadException downloadException) {
                FilesLogger.logError(TAG, "share link QueryShareFilesTask CException: " + downloadException.toString());
                eventId = 3;
                resultCode = downloadException.toString();
                // A DownloadException sends 20226666 and marks the row with cacheStatus 3. It
                // leaves the stored shareStatus unchanged, so the next call fetches again.
                sendWithObject(handler, 20226666, dirId);
                // 失败在DB刷新缓存状态
                ContentValues values = new ContentValues();
                values.put("cacheStatus", Integer.valueOf(3));
                ShareDbUtil.updateDirByContentValues(shareId, dirId, values);
            } catch (Exception exception) {
                FilesLogger.logError(TAG, "share link QueryShareFilesTask exception: " + exception.toString());
                eventId = 3;
                resultCode = exception.toString();
                // Other exceptions also store toShareErrorCode's result as shareStatus. If it
                // falls in the cached error range, for example 20220124 for 403/4942, the next
                // call replays it without a request. The 4036 and 4294 cases have no dedicated
                // code there, so they are stored as 20220129 or 20220130 depending on
                // connectivity.
                handleError(exception, handler);
                // 分享态更新数据库分享状态
                ContentValues values = new ContentValues();
                values.put("shareStatus", Integer.valueOf(toShareErrorCode(exception)));
                values.put("cacheStatus", Integer.valueOf(3));
                // 失败在DB刷新缓存状态
                ShareDbUtil.updateDirByContentValues(shareId, dirId, values);
            } finally {
                long cost = System.currentTimeMillis() - beginTime;
                FilesLogger.logInfo(TAG, "share link QueryShareFilesTask total time is: " + cost);
                // These flags show afterwards whether the run was silenced, cancelled or timed
                // out, and how far the cache got.
                map.put("isSilence", String.valueOf(isSilence()));
                map.put("cacheStatus", String.valueOf(cacheStatus));
                map.put("user_cancel", String.valueOf(canceled));
                map.put("network_timeout", String.valueOf(networkTimeout));
                map.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                map.put("totalTime", cost + "ms");
                ReportUtils.reportEvent(eventId, resultCode,
                        EventCodeMapper.getEventCode("09013"),
                        "queryLinkShareFiles", map);
            }
        }
    }

    /**
     * 查询分享链接
     */
    public static class QueryLinkShareTask extends Task {
        public final Handler handler;

        /**
         * Holds share.getId(), the share id. It is used as the id for queryShareInfo and as obj
         * for errors.
         */
        public final String fileId;

        public final String shareCode;

        public final Share share;

        public QueryLinkShareTask(Share share, Handler mHandler) {
            this.share = share;
            this.fileId = share.getId();
            this.shareCode = share.getShareCode();
            this.handler = mHandler;
        }

        @Override
        public boolean syncLock() {
            return false;
        }

        @Override
        public void call() {
            // Looks up the share anonymously through queryShareInfo and sends 20220122 with the
            // result. When the share asks for timeout tips, message 13 is posted 5 seconds ahead.
            // This task never removes it, so it is delivered after a fast answer too, unless the
            // receiver removes it itself. The handler is used without a null check.
            FilesLogger.logInfo(TAG, "share link queryLink start");
            long beginTime = System.currentTimeMillis();
            String resultCode = "success";
            int eventId = 0;
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(EVENT_SIZE);
            map.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
            map.put("requestBody", String.valueOf(share));

            if (share.isNeedTimeOutTips()) {
                handler.sendEmptyMessageDelayed(13, 5000L);
            }
            try {
                String shareCodeTemp = shareCode;
                // The skip flag sends an empty code header instead of the share's code.
                if (share.isSkipShareCode()) {
                    shareCodeTemp = "";
                }
                Share shareInfo = ShareOperateUtil.queryShareInfo(fileId, shareCodeTemp);
                if (shareInfo == null) {
                    FilesLogger.logError(TAG, "share link queryLink share is null");
                    // Sent without an obj, while the error branches below pass the share id.
                    handler.sendEmptyMessage(MSG_SHARE_SERVER_ERROR);
                } else {
                    // The caller's code is put back on the result, so the object sent to the
                    // handler carries it rather than the server's value.
                    shareInfo.setShareCode(shareCode);
                    handler.sendMessage(handler.obtainMessage(20220122, shareInfo));
                }
                map.put("responseBody", String.valueOf(shareInfo));
            } catch (DownloadException downloadException) {
                FilesLogger.logError(TAG, "share link queryLink CException: " + downloadException.toString());
                eventId = 3;
                resultCode = downloadException.toString();
                ShareOperateUtil.notifyShareError(downloadException, handler, fileId);
            } catch (Exception exception) {
                FilesLogger.logError(TAG, "share link queryLink exception: " + exception.toString());
                eventId = 3;
                resultCode = exception.toString();
                ShareOperateUtil.notifyShareError(exception, handler, fileId);
            } finally {
                long cost = System.currentTimeMillis() - beginTime;
                FilesLogger.logInfo(TAG, "share link queryLink total time is: " + cost);
                map.put("totalTime", cost + "ms");
                map.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                ReportUtils.reportEvent(eventId, resultCode,
                        EventCodeMapper.getEventCode("09013"),
                        "queryLinkShare", map);
                // These two calls run in finally, so every lookup, successful or not, reaches them
                // after the event report.
                HiDiskCommonUtil.reportEntry(2022);
                UBAAnalyze.E("PVF", String.valueOf(2022), "1", "8");
            }
        }
    }

    /**
     * 创建分享链接
     *
     * @param share   share
     * @param handler Handler
     */
    public static class CreateShareLinkTask extends Task {
        public final Share share;

        public final Handler handler;

        public CreateShareLinkTask(Share share, Handler mHandler) {
            this.share = share;
            this.handler = mHandler;
        }

        @Override
        public boolean syncLock() {
            return false;
        }

        /**
         * Maps a create failure to a message code. obj defaults to the Boolean result of
         * SyncDriveRequest.checkIsAtInvalid. For 400/4905, obj becomes the first valid file name
         * from the error body. 403/4964 reuses MSG_SHARE_ERROR_AS_FILE_NOT_SUPPORT. Unmatched
         * errors give 10, the same code the null-result paths send. For example, a 403 with 4984
         * sends 26, as UpdateShareLinkTask.notifyError does.
         */
        public final void handleError(Exception exception) {
            boolean isAtInvalid = SyncDriveRequest.checkIsAtInvalid(exception);

            int eventType;
            Object data = isAtInvalid;
            if (CloudUtil.isErrorCodeMatchHttp(403, "4944", exception)) {
                eventType = 38;
            } else if (CloudUtil.isErrorCodeMatchHttp(400, "4911", exception)) {
                eventType = 36;
            } else if (CloudUtil.isErrorCodeMatchHttp(400, "4905", exception)) {
                data = ShareOperateUtil.getErrorFileName(exception);
                eventType = 35;
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4964", exception)) {
                eventType = MSG_SHARE_ERROR_AS_FILE_NOT_SUPPORT;
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4984", exception)) {
                eventType = 26;
            } else if (CloudUtil.isErrorCodeMatchHttp(404, "4041", exception)) {
                eventType = 16;
            } else {
                eventType = 10;
            }

            handler.obtainMessage(eventType, data).sendToTarget();
        }

        @Override
        public void call() {
            // Checks the ST status, creates the share with the listed response fields and the risk
            // token header, and sends 9 with the created Share only when it has a non-empty link.
            // Every other outcome sends 10, 34 or a handleError code. share.getFiles() is read
            // before the try block.
            FilesLogger.logInfo(TAG, "share link CreateShareLinkTask execute file size: " + share.getFiles().size());
            long beginTime = System.currentTimeMillis();
            String resultCode = "success";
            int eventId = 0;

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(EVENT_SIZE);
            map.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
            map.put("share_request_body", share.toString());
            try {
                if (CloudUtil.isStInvalid("createShareLinkOperator")) {
                    // Sends 10 with Boolean.TRUE, the same shape a session-invalid
                    // DownloadException produces below.
                    handler.obtainMessage(10, Boolean.TRUE).sendToTarget();
                    eventId = 2;
                    resultCode = "share link CreateShareLinkTask ST invalid";
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
                if (driveExpand == null) {
                    // Sent without an obj, so the receiver sees null rather than a Boolean in this
                    // case.
                    handler.obtainMessage(10).sendToTarget();
                    eventId = 4;
                    resultCode = "share link create Get drive null";
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                // 重新开始计时
                beginTime = System.currentTimeMillis();
                DriveExpand.Shares.Create create = driveExpand.shares().create(share);
                {
                    // The same field list as queryShareInfo and UpdateShareLinkTask, so all three
                    // return Share objects populated the same way.
                    create.setFields("id,name,link,createdTime,editedTime,isMultiShare,shareCode,isOwner,"
                        + "shareStatus,expirationDays,viewCount,downCount,storeCount,file(id,fileName,mimeType,"
                        + "editedTime,size,isRiskFile,scaState,riskType,thumbnailDownloadLink,"
                        + "smallThumbnailDownloadLink,signedDownloadLink,onLineViewLink),owner,properties");
                    // The risk token header is also set on update and delete requests.
                    create.getHeaders().set("x-hw-risk-token", RiskTokenProvider.getRiskToken());
                }
                Share shareResult = new SyncDriveRequest<Share>(create).execute();
                if (shareResult == null) {
                    handler.obtainMessage(10).sendToTarget();
                    eventId = 4;
                    resultCode = "share link create link share return null";
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                // A result without a link counts as a failure, with eventId 4.
                if (!TextUtils.isEmpty(shareResult.getLink())) {
                    handler.obtainMessage(9, shareResult).sendToTarget();
                } else {
                    handler.obtainMessage(10).sendToTarget();
                    eventId = 4;
                    resultCode = "share link create shortLink is empty";
                    FilesLogger.logError(TAG, resultCode);
                }
            } catch (DownloadException downloadException) {
                FilesLogger.logError(TAG, "share link create CException: " + downloadException.toString());
                eventId = 3;
                resultCode = downloadException.toString();
                // obj tells the receiver whether the session was invalid. In that case a false ST
                // status is also recorded under createShareLinkOperator, the key the isStInvalid
                // check above uses.
                boolean isAtInvalid = ShareOperateUtil.isSessionInvalid(downloadException);
                handler.obtainMessage(10, isAtInvalid).sendToTarget();
                if (ShareOperateUtil.isSessionInvalid(downloadException)) {
                    CloudUtil.setStStatus(false, "createShareLinkOperator");
                }
            } catch (Exception ex) {
                FilesLogger.logError(TAG, "share link create exception: " + ex.toString());
                eventId = 3;
                resultCode = ex.toString();
                // A 403 with 4953 is sent as 34 by sendForbiddenMessage, and handleError is
                // skipped. The return still runs the finally report.
                if (ShareOperateUtil.handleForbidden(ex, handler)) {
                    return;
                }
                handleError(ex);
            } finally {
                long cost = System.currentTimeMillis() - beginTime;
                FilesLogger.logInfo(TAG, "share link create total time is: " + cost);
                map.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                map.put("totalTime", cost + "ms");
                ReportUtils.reportEvent(eventId, resultCode,
                        EventCodeMapper.getEventCode("09013"),
                        "createLinkShare", map);
            }
        }
    }

    /**
     * 更新分享信息
     */
    public static class UpdateShareLinkTask extends Task {
        public final String shareId;

        public final Share share;

        public final Handler handler;

        public UpdateShareLinkTask(String shareIdData, Share shareData, Handler mHandler) {
            this.shareId = shareIdData;
            this.share = shareData;
            this.handler = mHandler;
        }

        @Override
        public boolean syncLock() {
            return false;
        }

        /**
         * The default code is 15. A 404 with 4045 becomes MSG_SHARE_FILE_NOT_EXIST, a 403 with
         * 4964 MSG_SHARE_ERROR_AS_FILE_NOT_SUPPORT, and a 403 with 4984 becomes 26. Every case is
         * sent through dispatchEmpty, without an obj.
         */
        public final void notifyError(Exception exception) {
            int messageType = 15;
            if (CloudUtil.isErrorCodeMatchHttp(404, "4045", exception)) {
                messageType = MSG_SHARE_FILE_NOT_EXIST;
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4964", exception)) {
                messageType = MSG_SHARE_ERROR_AS_FILE_NOT_SUPPORT;
            } else if (CloudUtil.isErrorCodeMatchHttp(403, "4984", exception)) {
                messageType = 26;
            }
            ShareOperateUtil.dispatchEmpty(handler, messageType);
        }

        /**
         * Writes name, status, creation time as RFC 3339 text, expiration days, view count and
         * share code from the server's response into the local share row keyed by shareId. The
         * database thus reflects the server's values, not the request's. getCreatedTime() must not
         * be null.
         */
        public final void saveShare(Share shareInfo) {
            ContentValues values = new ContentValues();
            values.put("name", shareInfo.getName());
            values.put("shareStatus", shareInfo.getShareStatus());
            values.put("createdTime", shareInfo.getCreatedTime()
                .toStringRfc3339());
            values.put("expirationDays", shareInfo.getExpirationDays());
            values.put("viewCount", shareInfo.getViewCount());
            values.put("shareCode", shareInfo.getShareCode());
            ShareDbUtil.updateShareRecord(shareId, values);
        }

        @Override
        public void call() {
            // Checks the request, connectivity and ST status before calling shares().update. On
            // success it stores the response locally through saveShare, then sends 14 with it.
            // Failures send 15 unless a more specific code applies. Unlike CreateShareLinkTask,
            // this task checks the network up front and reports it as 1014.
            long beginTime = System.currentTimeMillis();
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(EVENT_SIZE);
            map.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
            map.put("share_id", shareId);
            String resultCode = "success";
            int eventId = 0;
            try {
                if (share == null) {
                    ShareOperateUtil.dispatchEmpty(handler, 15);
                    resultCode = "share link UpdateShareLinkTask request share is null";
                    eventId = 4;
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                map.put("requestBody", share.toString());
                if (!DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
                    // The only early exit that reports eventId 1.
                    ShareOperateUtil.dispatchEmpty(handler, 1014);
                    resultCode = "share link UpdateShareLinkTask network disconnected";
                    eventId = 1;
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                // This task uses its own ST key, updateShareLinkOperator, which the session-error
                // branch below also writes.
                if (CloudUtil.isStInvalid("updateShareLinkOperator")) {
                    ShareOperateUtil.dispatchEmpty(handler, 15);
                    eventId = 2;
                    resultCode = "share link UpdateShareLinkTask ST invalid";
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                DriveExpand drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
                if (drive == null) {
                    ShareOperateUtil.dispatchEmpty(handler, 15);
                    eventId = 4;
                    resultCode = "share link UpdateShareLinkTask Get drive null";
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }

                DriveExpand.Shares.Update update = drive.shares().update(shareId, share)
                    .setFields("id,name,link,createdTime,editedTime,isMultiShare,shareCode,isOwner,"
                        + "shareStatus,expirationDays,viewCount,downCount,storeCount,file(id,fileName,mimeType,"
                        + "editedTime,size,isRiskFile,scaState,riskType,thumbnailDownloadLink,"
                        + "smallThumbnailDownloadLink,signedDownloadLink,onLineViewLink),owner,properties");
                update.getHeaders().set("x-hw-risk-token", RiskTokenProvider.getRiskToken());
                Share responseShare = new SyncDriveRequest<Share>(update).execute();
                if (responseShare == null) {
                    ShareOperateUtil.dispatchEmpty(handler, 15);
                    resultCode = "share link UpdateShareLinkTask share return null";
                    eventId = 4;
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                map.put("responseBody", responseShare.toString());
                // The local row is updated before the handler hears of success, so a receiver
                // reading the database sees the new values.
                saveShare(responseShare);
                ShareOperateUtil.dispatchWithObject(handler, 14, responseShare);
            } catch (DownloadException downloadException) {
                FilesLogger.logError(TAG, "share link UpdateShareLinkTask fail: " + downloadException.toString());
                eventId = 3;
                resultCode = downloadException.toString();
                // In this branch only the ST status changes. No message is sent to the handler for
                // an invalid session.
                if (ShareOperateUtil.isSessionInvalid(downloadException)) {
                    CloudUtil.setStStatus(false, "updateShareLinkOperator");
                } else if (CloudUtil.isErrorCodeMatchHttp(404, "4045", downloadException)) {
                    // A 404 with 4045 gets its own code here as well as in notifyError, because a
                    // DownloadException never reaches notifyError.
                    ShareOperateUtil.dispatchEmpty(handler, MSG_SHARE_FILE_NOT_EXIST);
                } else {
                    ShareOperateUtil.dispatchEmpty(handler, 15);
                }
            } catch (Exception ex) {
                FilesLogger.logError(TAG, "share link UpdateShareLinkTask fail: " + ex.toString());
                eventId = 3;
                resultCode = ex.toString();
                // A 403 with 4953 is sent as 34 with the raw response body, and notifyError is
                // skipped.
                if (ShareOperateUtil.handleForbidden(ex, handler)) {
                    return;
                }
                notifyError(ex);
            } finally {
                long cost = System.currentTimeMillis() - beginTime;
                FilesLogger.logInfo(TAG, "share link update total time is: " + cost);
                map.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                map.put("totalTime", cost + "ms");
                ReportUtils.reportEvent(eventId, resultCode,
                        EventCodeMapper.getEventCode("09013"),
                        "updateLinkShare", map);
            }
        }
    }

    /**
     * 创建分享链接
     *
     * @param share   分享信息
     * @param handler handler
     * @return 返回得分享task
     */
    public static Task newCreateShareLinkTask(Share share, Handler handler) {
        CreateShareLinkTask createLinkShareTask;
        createLinkShareTask = new CreateShareLinkTask(share, handler);
        // Submitted with submit(). The risk, online-view-link and online-view tasks use
        // submitTask(task, false) instead. The returned Task lets the caller cancel the run.
        TaskScheduler3.getInstance().submit(createLinkShareTask);
        return createLinkShareTask;
    }

    /**
     * 修改分享任务
     *
     * @param shareId 分享id
     * @param share   分享信息
     * @param handler Handler，通过消息获取结果
     * @return 返回的task
     */
    public static Task newUpdateShareLinkTask(String shareId, Share share, Handler handler) {
        UpdateShareLinkTask linkTask;
        linkTask = new UpdateShareLinkTask(shareId, share, handler);

        // Submitted the same way as the create task. The result arrives as 14 on success, or as
        // 15, 1014, 20220125, 26, 34 or MSG_SHARE_ERROR_AS_FILE_NOT_SUPPORT on failure.
        TaskScheduler3.getInstance().submit(linkTask);
        return linkTask;
    }

    /**
     * 删除分享链接
     *
     * @param shareId 分享id
     */
    public static void deleteShareLink(String shareId)
        throws DownloadException, IOException {
        // Unlike the tasks, this method reports failure by throwing. An invalid ST raises
        // DownloadException 1102, which isSessionInvalid recognizes, and a missing DriveExpand
        // raises 3012. The response is discarded, so success is just the absence of an exception.
        if (CloudUtil.isStInvalid("netDiskCloudOperator")) {
            throw new DownloadException(1102, "deleteShareLink st invalid.",
                    "checkStStatusBackground");
        }
        DriveExpand drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
        if (drive == null) {
            throw new DownloadException(3012, "deleteShareLink driveExpand is null");
        }
        DriveExpand.Shares.Delete delete = drive.shares().delete(shareId);
        delete.getHeaders().set("x-hw-risk-token", RiskTokenProvider.getRiskToken());

        new SyncDriveRequest<>(delete).execute();
    }

    /**
     * 查询分享在线打开链接
     */
    public static class QueryShareOnlineViewLinkTask extends Task {
        public final String fileId;

        public final String shareId;

        public final String shareCode;

        public final Share share;

        public final Handler handler;

        /**
         * Set only by cancel(). After that, sendResult drops both outcomes.
         */
        public volatile boolean canceled;

        public QueryShareOnlineViewLinkTask(String fileId, Share share, Handler handler) {
            this.share = share;
            this.fileId = fileId;
            this.shareId = share.getId();
            this.shareCode = share.getShareCode();
            this.handler = handler;
        }

        /**
         * Outcomes use code 1 with the link on success and code 0 with null on failure.
         */
        public final void sendResult(int msgResultCode, Object data) {
            if (canceled || handler == null) {
                return;
            }
            handler.obtainMessage(msgResultCode, data).sendToTarget();
        }

        @Override
        public void call() {
            // Requests only onLineViewLink for the file, with the share headers. It sends 1 with
            // the link, which is null if the server left the field out, or 0 on any failure.
            FilesLogger.logInfo(TAG, "share link QueryShareOnlineViewLink start");
            long beginTime = System.currentTimeMillis();
            String resultCode = "success";
            int eventId = 0;

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(EVENT_SIZE);
            map.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
            map.put("requestBody", String.valueOf(share));
            try {
                Drive drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
                if (drive == null) {
                    eventId = 4;
                    resultCode = "share link QueryShareOnlineViewLink Get drive null";
                    FilesLogger.logError(TAG, resultCode);
                    sendResult(0, null);
                    return;
                }
                Drive.Files.Get getDriveRequest = drive.files().get(fileId);

                // Share headers are always set here, even for owners, unlike QueryFileIsRiskTask.
                getDriveRequest.getHeaders().set("x-hw-shareId", shareId);
                getDriveRequest.getHeaders().set("x-hw-shareCode", shareCode);
                getDriveRequest.setFields("onLineViewLink");

                File file = new SyncDriveRequest<File>(getDriveRequest).execute();
                if (file == null) {
                    eventId = 4;
                    resultCode = "share link QueryShareOnlineViewLink file return null";
                    FilesLogger.logError(TAG, resultCode);
                    sendResult(0, null);
                    return;
                }
                // Success needs only a non-null File. An empty link still goes out as code 1.
                sendResult(1, file.getOnLineViewLink());
                map.put("responseBody", String.valueOf(file));
            } catch (DownloadException downloadException) {
                FilesLogger.logError(TAG, "share link QueryShareOnlineViewLink CException: "
                    + downloadException.toString());
                eventId = 3;
                resultCode = downloadException.toString();
                sendResult(0, null);
            } catch (Exception ex) {
                FilesLogger.logError(TAG, "share link QueryShareOnlineViewLink exception: " + ex.toString());
                eventId = 3;
                resultCode = ex.toString();
                sendResult(0, null);
            } finally {
                long cost = System.currentTimeMillis() - beginTime;
                FilesLogger.logInfo(TAG, "share link QueryShareOnlineViewLink total time is: " + cost);
                map.put("user_cancel", String.valueOf(canceled));
                map.put("totalTime", cost + "ms");
                map.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                ReportUtils.reportEvent(eventId, resultCode,
                        EventCodeMapper.getEventCode("09013"),
                        "queryLinkShareOnlineViewLink", map);
            }
        }

        /**
         * Codes 1 and 0 are removed from the handler by code alone, so any other queued messages
         * with these small codes on the same handler are dropped too.
         */
        @Override
        public boolean cancel() {
            boolean result = super.cancel();
            canceled = true;
            if (handler != null) {
                handler.removeMessages(1);
                handler.removeMessages(0);
            }
            return result;
        }
    }

    /**
     * 在线查看分享文件
     */
    public static class OnlineViewShareTask extends Task {
        public final String fileId;

        public final String shareId;

        public final String shareCode;

        /**
         * May be null. Every call into it is guarded.
         */
        public OnlineViewShare callback;

        public volatile boolean canceled;

        public OnlineViewShareTask(String shareId, String shareCode, String fileId, OnlineViewShare callback) {
            this.shareId = shareId;
            this.shareCode = shareCode;
            this.fileId = fileId;
            this.callback = callback;
        }

        /**
         * A cancelled task only logs the failure. Otherwise the callback gets toShareErrorCode's
         * result, including for the DownloadException built locally when DriveExpand is missing.
         */
        public final void notifyViewFailed(Exception exception) {
            if (canceled) {
                FilesLogger.logError(TAG, "share link OnlineViewShareTask viewFailed is cancel： " + exception.toString());
                return;
            }
            if (callback != null) {
                callback.viewFailed(toShareErrorCode(exception));
            }
        }

        @Override
        public void call() {
            // Calls shares().onlineView for the file, with only the share code header. The
            // response is ignored. viewSuccess() is called unless the task was cancelled while the
            // request ran.
            FilesLogger.logInfo(TAG, "share link OnlineViewShareTask start");
            long beginTime = System.currentTimeMillis();
            String resultCode = "success";
            int eventId = 0;

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(EVENT_SIZE);
            map.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
            map.put("share_id", shareId);
            map.put("share_code", shareCode);
            map.put("fileId", fileId);
            try {
                DriveExpand drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
                if (drive == null) {
                    eventId = 4;
                    resultCode = "share link OnlineViewShareTask Get drive null";
                    notifyViewFailed(new DownloadException(4, resultCode));
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                DriveExpand.Shares.OnlineView onlineView = drive.shares().onlineView(shareId, fileId);
                {
                    // Only the share code travels as a header. The share id and file id are passed
                    // to onlineView itself.
                    onlineView.getHeaders().set("x-hw-shareCode", shareCode);
                }

                new SyncDriveRequest<>(onlineView).execute();
                // Checked after the request, so a cancel during it suppresses the success callback
                // and is reported with eventId 6.
                if (canceled) {
                    eventId = 6;
                    resultCode = "share link OnlineViewShareTask is cancel after call onlineViewShare";
                    FilesLogger.logError(TAG, resultCode);
                    return;
                }
                if (callback != null) {
                    FilesLogger.logInfo(TAG, "share link OnlineViewShareTask ");
                    callback.viewSuccess();
                }
            } catch (DownloadException downloadException) {
                FilesLogger.logError(TAG, "share link OnlineViewShareTask CException: " + downloadException.toString());
                eventId = 3;
                resultCode = downloadException.toString();
                notifyViewFailed(downloadException);
            } catch (Exception ex) {
                FilesLogger.logError(TAG, "share link OnlineViewShareTask exception: " + ex.toString());
                eventId = 3;
                resultCode = ex.toString();
                notifyViewFailed(ex);
            } finally {
                long cost = System.currentTimeMillis() - beginTime;
                FilesLogger.logInfo(TAG, "share link OnlineViewShareTask total time is: " + cost);
                map.put("user_cancel", String.valueOf(canceled));
                map.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                map.put("totalTime", cost + "ms");
                ReportUtils.reportEvent(eventId, resultCode,
                        EventCodeMapper.getEventCode("09013"),
                        "linkShareOnlineView", map);
            }
        }

        /**
         * Only sets the flag. No handler is involved, and an in-flight request runs to completion.
         */
        @Override
        public boolean cancel() {
            boolean result = super.cancel();
            canceled = true;
            return result;
        }
    }

    /**
     * Runs loadSmallThumbnail synchronously on the caller's thread, so the large-thumbnail task's
     * worker does the small load too.
     */
    public static void runSmallThumbnailLoad(CloudFileInfo fileBean, Handler handler) {
        loadSmallThumbnail(fileBean, handler);
    }

    /**
     * Delegates to sendCachedThumbnail. A true result means the drawable has already been sent as
     * 20226669.
     */
    public static boolean tryCachedThumbnail(String fileId, boolean isLcd, Handler handler) {
        return sendCachedThumbnail(fileId, isLcd, handler);
    }

    /**
     * Delegates to sendForbiddenMessage. A true result means message 34 was sent, and the caller
     * must not send its own error.
     */
    public static boolean handleForbidden(Exception exception, Handler handler) {
        return sendForbiddenMessage(exception, handler);
    }

    /**
     * Delegates to getForbiddenLeftTime, which uses 60 seconds when the body has no lockout value.
     */
    public static int getForbiddenLeftSeconds(Exception exception) {
        return getForbiddenLeftTime(exception);
    }

    /**
     * Looks up paths in DatabaseUtil and decodes them with BitmapFactory.decodeFile, which returns
     * null when the file is missing or cannot be decoded. A large request tries only the big
     * thumbnail path. A small request tries the small path, then the big one. In both cases the
     * cache path is the last fallback, so a small request can decode up to three files before
     * returning null.
     */
    public static Bitmap decodeThumbnail(String fileId, boolean isLcd) {
        Bitmap result;
        if (isLcd) {
            String bigThumbnailPath = DatabaseUtil.getInstance().queryBigThumbnailPath(fileId);
            result = BitmapFactory.decodeFile(bigThumbnailPath);
        } else {
            String smallPath = DatabaseUtil.getInstance().querySmallThumbnailPath(fileId);
            result = BitmapFactory.decodeFile(smallPath);
            if (result == null) {
                String bigPath = DatabaseUtil.getInstance().queryBigThumbnailPath(fileId);
                result = BitmapFactory.decodeFile(bigPath);
            }
        }
        if (result == null) {
            String cachePath = DatabaseUtil.getInstance().queryCachePath(fileId);
            result = BitmapFactory.decodeFile(cachePath);
        }
        return result;
    }

    /**
     * Delegates to getFirstValidFileName, which returns an empty string when the body has no such
     * field.
     */
    public static String getErrorFileName(Exception exception) {
        return getFirstValidFileName(exception);
    }

    /**
     * Null-safe: a null handler sends nothing.
     */
    public static void dispatchEmpty(Handler handler, int what) {
        sendEmptyMessage(handler, what);
    }

    /**
     * Null-safe like dispatchEmpty. UpdateShareLinkTask uses it to send 14 with the server's
     * Share.
     */
    public static void dispatchWithObject(Handler handler, int what, Object data) {
        sendMessageWithObject(handler, what, data);
    }

    /**
     * 查询分享链接
     *
     * @param share   分享对象
     * @param handler handler对象
     * @return 返回task
     */
    public static Task newQueryLinkTask(Share share, Handler handler) {
        // The result arrives as 20220122 with the Share, or as an error code from
        // toShareErrorCode, plus 13 after 5 seconds when the share asks for timeout tips.
        QueryLinkShareTask shareQueryLinkTask;
        shareQueryLinkTask = new QueryLinkShareTask(share, handler);
        TaskScheduler3.getInstance().submit(shareQueryLinkTask);
        return shareQueryLinkTask;
    }

    /**
     * Anonymous lookup of a share by id, with the share code header. It returns null when the
     * no-login DriveExpand is unavailable, and otherwise whatever SyncDriveRequest.execute
     * returns. DownloadException and IOException propagate to the caller, and callers map them
     * with notifyShareError.
     */
    public static Share queryShareInfo(String fileId, String shareCode) throws DownloadException, IOException {
        DriveExpand drive = NoLoginDriveExpandBuilderManager.getInstance().getDriveExpand();
        if (drive == null) {
            return null;
        }
        DriveExpand.Shares.Get getShare = drive.shares().get(fileId);
        getShare.getHeaders().set("x-hw-shareCode", shareCode);
        getShare.setFields("id,name,link,createdTime,editedTime,isMultiShare,shareCode,isOwner,"
            + "shareStatus,expirationDays,viewCount,downCount,storeCount,file(id,fileName,mimeType,"
            + "editedTime,size,isRiskFile,scaState,riskType,thumbnailDownloadLink,"
            + "smallThumbnailDownloadLink,signedDownloadLink,onLineViewLink),owner,properties");

        return new SyncDriveRequest<Share>(getShare).execute();
    }

    /**
     * Collects every page of a share directory's listing in memory, 100 files per request, without
     * touching the share database. Unlike QueryShareFilesTask, it neither resumes from a stored
     * cursor nor stops on cancel. A session-invalid DownloadException records a false
     * queryShareLinkOperator ST status before being rethrown, and IOExceptions are logged and
     * rethrown.
     */
    public static List<CommonFile> queryCommonFiles(
        DriveExpand drive, String shareId, String shareCode,
        String parentId) throws IOException, DownloadException {
        DriveExpand.Shares.CommonList commonList
            = drive.shares().commonList()
            .setFields("nextCursor,isExistRiskFile,files(id,fileName,mimeType,editedTime,"
            + "size,isRiskFile,scaState,riskType,thumbnailDownloadLink,smallThumbnailDownloadLink,"
            + "signedDownloadLink,onLineViewLink)");
        commonList.getHeaders().set("x-hw-shareId", shareId);
        commonList.getHeaders().set("x-hw-shareCode", shareCode);
        if (!TextUtils.isEmpty(parentId)) {
            commonList.setQueryParam("'" + parentId + "' in parentFolder");
        }
        commonList.setPageSize(100);
        List<CommonFile> fileList = new ArrayList<>(100);
        try {
            String cursor;
            do {
                CommonFileList result = new SyncDriveRequest<CommonFileList>(commonList).execute();
                cursor = result.getNextCursor();
                commonList.setCursor(cursor);
                List<CommonFile> temp = result.getFiles();
                // continue in a do-while jumps to the condition. An empty page that carries a
                // cursor still leads to the next request, and an empty page without one ends the
                // loop.
                if (temp == null || temp.isEmpty()) {
                    continue;
                }
                fileList.addAll(temp);
            } while (!TextUtils.isEmpty(cursor));
        } catch (DownloadException downloadException) {
            FilesLogger.logError(TAG, "queryFilesByCommonList error errorCode = "
                + downloadException.getErrorCode() + " errorMsg =  " + downloadException.getMessage());
            if (ShareOperateUtil.isSessionInvalid(downloadException)) {
                CloudUtil.setStStatus(false, "queryShareLinkOperator");
            }
            throw downloadException;
        } catch (IOException ioException) {
            FilesLogger.logError(TAG, "queryFilesByCommonList error errorMsg = "
                + ioException.getMessage());
            throw ioException;
        }
        return fileList;
    }

    /**
     * Null-safe wrapper. The message carries only its code.
     */
    public static void sendEmptyMessage(Handler handler, int msg) {
        if (handler != null) {
            handler.obtainMessage(msg).sendToTarget();
        }
    }

    /**
     * Null-safe wrapper that sends obj along with the code.
     */
    public static void sendMessageWithObject(Handler handler, int msg, Object obj) {
        if (handler != null) {
            handler.obtainMessage(msg, obj).sendToTarget();
        }
    }

    /**
     * Looks up the bitmap in BitmapCache2 by file id and lcd flag. It sends 20226669 with a new
     * RefCountedBitmapDrawable around it only when the bitmap exists and has not been recycled. A
     * recycled bitmap counts as a miss, so callers go on to decoding or download.
     */
    public static boolean sendCachedThumbnail(String fileId, boolean lcd, Handler handler) {
        Bitmap bitmap = null;
        BitmapDrawable cached = BitmapCache2.getInstance().getBitmap(fileId, lcd);
        if (cached != null) {
            bitmap = cached.getBitmap();
        }
        boolean exists = bitmap != null && !bitmap.isRecycled();
        if (exists) {
            handler.obtainMessage(20226669,
                    new RefCountedBitmapDrawable(bitmap))
                .sendToTarget();
        }
        return exists;
    }

    /**
     * 查询分享文件夹下文件列表
     *
     * @param shareStatus 分享信息
     * @param parentId    父文件夹
     * @param handler     Handler
     * @param pushPartial 是否分批推送结果
     * @return 返回得到task
     */
    public static Task newQueryShareFilesTask(Share shareStatus, String parentId,
        Handler handler, boolean pushPartial) {
        QueryShareFilesTask queryShareFilesTask;
        queryShareFilesTask = new QueryShareFilesTask(shareStatus, parentId, handler, pushPartial);
        // Submitted with submit(). Results arrive as 20226665 with file lists, or as 20226663,
        // 20226664, 20226666, 20226671 or a MSG_SHARE_* code.
        TaskScheduler3.getInstance().submit(queryShareFilesTask);
        return queryShareFilesTask;
    }

    /**
     * 查询是否是风险文件
     *
     * @param fileId  文件Id
     * @param handler Handler
     * @param share   分享信息
     * @return 任务task
     */
    public static Task newQueryFileIsRiskTask(String fileId, Share share, Handler handler) {
        QueryFileIsRiskTask task;
        task = new QueryFileIsRiskTask(fileId, share, handler);
        // Submitted with submitTask(task, false), like the other two tasks that keep a volatile
        // canceled flag.
        TaskScheduler3.getInstance().submitTask(task, false);
        return task;
    }

    /**
     * 查询在线打开链接
     *
     * @param fileId  文件Id
     * @param share   分享信息
     * @param handler Handler
     * @return 返回task
     */
    public static Task newQueryShareOnlineViewLinkTask(String fileId, Share share, Handler handler) {
        QueryShareOnlineViewLinkTask queryShareFilesTask;
        queryShareFilesTask = new QueryShareOnlineViewLinkTask(fileId, share, handler);
        // The result arrives as 1 with the link or 0 with null, and cancel() drops both.
        TaskScheduler3.getInstance().submitTask(queryShareFilesTask, false);
        return queryShareFilesTask;
    }

    /**
     * 在线查看分享文件
     *
     * @param shareId   分享Id
     * @param shareCode 分享码
     * @param fileId    文件Id
     * @param callback  回调
     * @return 返回task
     */
    public static Task newOnlineViewShareTask(String shareId, String shareCode, String fileId,
        OnlineViewShare callback) {
        OnlineViewShareTask onlineViewShareTask = new OnlineViewShareTask(shareId, shareCode, fileId, callback);
        // Reports through the OnlineViewShare callback, not a Handler.
        TaskScheduler3.getInstance().submitTask(onlineViewShareTask, false);
        return onlineViewShareTask;
    }

    /**
     * 查询分享用户信息
     *
     * @param shareId 分享id
     * @param handler Handler
     * @return 任务task
     */
    public static Task newQueryShareUserInfoTask(String shareId, String shareCode, Handler handler) {
        // A null handler yields null and nothing is submitted, because call() uses the handler
        // without checks.
        if (handler == null) {
            return null;
        }
        QueryShareUserInfoTask task = new QueryShareUserInfoTask(shareId, shareCode, handler);
        TaskScheduler3.getInstance().submit(task);
        return task;
    }

    /**
     * 查询大图缓存，不存在则查询大图链接，再下载
     *
     * @param fileBean 文件数据模型
     * @param handler  Handler
     * @return 任务Task
     */
    public static Task newQueryAndDownloadLcdThumbnailTask(CloudFileInfo fileBean,
        Handler handler) {
        // A null handler yields null without submitting, because every path of call() delivers
        // through the handler.
        if (handler == null) {
            return null;
        }
        QueryAndDownloadLcdThumbnailTask queryAndDownloadLcdThumbnailTask =
            new QueryAndDownloadLcdThumbnailTask(fileBean, handler);
        TaskScheduler3.getInstance().submit(queryAndDownloadLcdThumbnailTask);
        return queryAndDownloadLcdThumbnailTask;
    }

    /**
     * Handles 403/4953 for the create and update tasks. When that code matches and
     * checkIsAtInvalid is false, it sends 34 with the raw response body from getResponseContent
     * and returns true, so the caller skips its own mapping. A null handler or any other error
     * returns false.
     */
    public static boolean sendForbiddenMessage(Exception exception, Handler handler) {
        if (handler == null) {
            return false;
        }
        if (!CloudUtil.isErrorCodeMatchHttp(403, "4953",
            exception) || SyncDriveRequest.checkIsAtInvalid(exception)) {
            return false;
        }
        handler.obtainMessage(34,
            getResponseContent(exception)).sendToTarget();
        return true;
    }

    /**
     * 发起网盘分享界面
     *
     * @param fromActivity  来源Activity
     * @param linkShareCall 调回
     * @param selectedFiles 选择的文件
     * @param fileCount     文件夹数量
     * @param fromPath      来源路径
     */
    public static void startLinkShareActivity(Activity fromActivity,
        LinkShareCaller linkShareCall, List<CommonFileBean> selectedFiles,
        int fileCount, String fromPath) {
        // Every exit but one reports through reportShareMenu with this map: result type 4 for
        // rejected input or a failed launch, and 0 for a launch or the share-by-file fallback. The
        // return for more than 100 items is the only exit that reports nothing.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<String, String>();
        mapValue.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        mapValue.put("from", fromPath);
        String dataVersion = AccountManager4.getInstance().getDataVersion();
        mapValue.put("dataVersion", dataVersion);

        if (fromActivity == null) {
            FilesLogger.logError(TAG, "share link activity is null from：" + fromPath);
            HiDiskCommonUtil.reportShareMenu(4, "activity is null", mapValue);
            return;
        }
        if (linkShareCall == null) {
            FilesLogger.logError(TAG, "share link linkShareCaller is empty from：" + fromPath);
            HiDiskCommonUtil.reportShareMenu(4, "linkShareCaller is null", mapValue);
            return;
        }
        // selectedFiles must not be null. An empty list is rejected before get(0) is reached.
        if (selectedFiles.isEmpty()) {
            FilesLogger.logError(TAG, "share link selectedFiles is empty from：" + fromPath);
            HiDiskCommonUtil.reportShareMenu(4, "selectedFiles is empty", mapValue);
            return;
        }

        int selectCount = selectedFiles.size();
        // Only the first item decides fromCloudDisk for the whole selection.
        boolean fromCloudDisk = selectedFiles.get(0).isFromCloudDisk();
        boolean isChinaRegionAccount = AccountManager3.getInstance().isChinaRegion();
        boolean isMigrationAfter = AccountManager4.getInstance().isMigrationAfter();
        // The region flag is not passed to the feature check. It is only logged and reported.
        boolean isSupportLinkShare = HiDiskCommonUtil.isFeatureEnabled(selectCount, fromCloudDisk, isMigrationAfter);

        mapValue.put("totalCount", String.valueOf(selectCount));
        // The fileCount parameter is treated as the folder count. For example, 5 selected items
        // with fileCount 2 report fileCount 3 and folderCount 2.
        mapValue.put("fileCount", String.valueOf(selectCount - fileCount));
        mapValue.put("folderCount", String.valueOf(fileCount));
        mapValue.put("fromCloudDisk", String.valueOf(fromCloudDisk));
        mapValue.put("isChinaRegionAccount", String.valueOf(isChinaRegionAccount));
        mapValue.put("isMigrationAfter", String.valueOf(isMigrationAfter));
        mapValue.put("supportLinkShare", String.valueOf(isSupportLinkShare));
        if (!isSupportLinkShare) {
            FilesLogger.logInfo(TAG, "share link not support, selectCount: " + selectCount
                    + ", fromCloudDisk: " + fromCloudDisk + ", isChinaRegionAccount: " + isChinaRegionAccount
                    + ", dataVersion: " + dataVersion + ", migrationAfter: " + isMigrationAfter);
            // When link sharing is unavailable, the caller's own share-by-file path runs, and the
            // result is reported as type 0.
            linkShareCall.shareByFile();
            HiDiskCommonUtil.reportShareMenu(0, "share by file", mapValue);
            return;
        }

        // Exactly 100 items are allowed. More shows the plural limit tip for 100 and returns
        // without a report.
        if (selectCount > 100) {
            ToastHelper.showToast(fromActivity, fromActivity.getResources().getQuantityString(
                R.plurals.share_count_limit_tip, 100, 100), Toast.LENGTH_SHORT);
            return;
        }

        // State for the share screen goes into the ShareLinkUtil singleton and is set before
        // startActivity. A later launch overwrites it, and only from and isSplit travel in the
        // Intent.
        ShareLinkUtil shareLinkUtil = ShareLinkUtil.getInstance();
        shareLinkUtil.setListener(linkShareCall);
        shareLinkUtil.setSelectedFiles(selectedFiles);
        shareLinkUtil.setPosition(fileCount);

        HiDiskCommonUtil.reportFileDetail(selectedFiles.get(0), fromPath);

        Intent intent = new Intent();
        // An explicit component. If that activity is absent, startActivity throws
        // ActivityNotFoundException, which is caught below.
        intent.setComponent(new ComponentName("com.huawei.filemanager",
            "com.huawei.hidisk.cloud.view.activity.NetDiskLinkShareActivity"));
        intent.putExtra("from", fromPath);
        intent.putExtra("isSplit", FileNavigationUtils.updateSplitFlag(fromActivity));

        String eventResultDesc = "success";
        int eventResultType = 0;
        try {
            fromActivity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            FilesLogger.logError(TAG, "share link startNetDiskLinkShareActivity failed, from：" + fromPath);
            eventResultType = 4;
            eventResultDesc = exception.toString();
        } finally {
            // The report runs in finally, with type 0 after a successful launch or 4 with the
            // exception text after a failed one.
            HiDiskCommonUtil.reportShareMenu(eventResultType, eventResultDesc, mapValue);
        }
    }
}
