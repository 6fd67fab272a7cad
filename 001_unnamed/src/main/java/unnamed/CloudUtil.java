/*
 * Static helpers for the cloud-disk screens and transfer code: they copy transfer state onto file
 * beans from the upload and download caches in CacheRefresher, decide whether a failed request may
 * be retried, and pick error codes out of server JSON bodies. The migration handlers send 403
 * replies whose detail code ends in 4031 to sendMigratedBroadcast. That method spaces out its
 * broadcast and its reset of uploads and sync through the time fields below, then starts the
 * shared periodic Timer. Service-token checks combine login, network and the foreground screen,
 * which they find through getTopActivity and the split-mode CloudService. Other helpers queue
 * search-index tasks on FileDeleter, read stored account names with an in-place re-encryption, and
 * format sizes, times and counts; many methods near the end only forward to earlier ones under
 * other names.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.json.JsonError;
import com.huawei.hidisk.common.model.been.transfers.DownloadItem;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hicloud.account.login.HisyncAccountManager;
import com.huawei.hicloud.request.basic.bean.PostOpDescReq;
import com.huawei.hicloud.request.opengw.bean.Result;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.router.impl.CloudDiskRouterImpl;
import com.huawei.hidisk.cloud.splitmode.view.fragment.CloudDiskFragmentProxy;
import com.huawei.hidisk.cloud.splitmode.view.fragment.ShareDetailFragmentProxy;
import com.huawei.hidisk.cloud.splitmode.view.fragment.ShareManagerFragmentProxy;
import com.huawei.hidisk.cloud.view.fragment.DirectoryListFragment;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudUtil {

    /**
     * Last value given to setSyncMark; only its getter and setter here touch it.
     */
    public static long syncMark = 0;

    /**
     * Periodic sync timer; a non-null value means it is running. It is created and cancelled only
     * inside the synchronized startPeriodicTimer and stopPeriodicTimer, so two callers cannot
     * start two timers at once.
     */
    public static Timer syncTimer;

    /**
     * Wall-clock millis of the last migrated broadcast; isBroadcastAllowed lets the next one
     * through only 1000 ms later.
     */
    public static long lastBroadcastTime = 0L;

    /**
     * Wall-clock millis of the last reset done by sendMigratedBroadcast; isResetDue waits 10000 ms
     * after it. handleMigratedReset resets without updating it.
     */
    public static long lastResetTime = 0L;

    public static boolean forceRefresh = false;

    /**
     * Flag behind isEnabled and setEnabled, true when the class loads.
     */
    public static boolean enabled = true;

    /**
     * Time of the last refresh broadcast, used for the 3000 ms spacing in sendRefreshBroadcast; it
     * is zero at load, so the first call sends.
     */
    public static long lastRefreshSendTime;

    /**
     * Operation types 1, 4 and 5, filled once in the static block. isNotInTypeList, needsRetry and
     * isCloudOperationType all read this public, mutable list, so a change made anywhere changes
     * all three results.
     */
    public static ArrayList<Integer> noRetryTypes = new ArrayList<>();
    static {
        noRetryTypes.add(1);
        noRetryTypes.add(5);
        noRetryTypes.add(4);
        lastRefreshSendTime = 0L;
    }

    /**
     * Copies the size from the upload cache, keyed by the bean's local id; with no cached upload
     * the bean keeps its own size.
     */
    public static void syncFileSize(CloudFileInfo cloudFileInfo) {
        FileUploadInfo cacheItem = CacheRefresher.getUploadItems().get(cloudFileInfo.getLocalId());
        if (cacheItem != null) {
            cloudFileInfo.setFileSize(cacheItem.getFileSize());
        }
    }

    public static void setLastBroadcastTime(long lastBroadcastTime) {
        CloudUtil.lastBroadcastTime = lastBroadcastTime;
    }

    /**
     * The category group picks the provider: 0 gives ImageThumbnailProvider, 1
     * VideoThumbnailProvider, 2 DocumentThumbnailProvider, and any other value returns null at
     * once. Both the large (lcd) and the small thumbnail are tried in tempThumbDir. When both
     * succeed the result holds small then large; otherwise it holds only the one that succeeded,
     * or is null when neither did. Callers must handle null and arrays of length 1 and 2.
     */
    public static Thumbnail[] generateLocalThumbnails(File sourceFile, String tempThumbDir, int fileCategory) {
        FilesLogger.logInfo("CloudUtil", "Generate Local Thumbnails Start ");
        StateProvider thumbnailProvider = null;
        switch (FileCategory.categoryOf(fileCategory)) {
            case 0:
                thumbnailProvider = new ImageThumbnailProvider();
                break;
            case 1:
                thumbnailProvider = new VideoThumbnailProvider();
                break;
            case 2:
                thumbnailProvider = new DocumentThumbnailProvider();
                break;
            default:
                thumbnailProvider = null;
                break;
        }
        if (thumbnailProvider == null) {
            return null;
        }
        ThumbnailGenerator thumbnailGenerator = thumbnailProvider.getState();
        Thumbnail lcd = thumbnailGenerator.generateLcd(tempThumbDir, sourceFile, fileCategory);
        Thumbnail thumbnail = thumbnailGenerator.generateThumbnail(tempThumbDir, sourceFile, fileCategory);
        // Stays null when both generators fail.
        Thumbnail[] thumbnails = null;
        if (lcd != null && thumbnail != null) {
            FilesLogger.logInfo("CloudUtil", "Generate Big&Small Thumbnails Success");
            thumbnails = new Thumbnail[]{thumbnail, lcd};
        } else if (lcd != null) {
            FilesLogger.logInfo("CloudUtil", "Generate Big Thumbnail Success,But Small One Failed");
            thumbnails = new Thumbnail[]{lcd};
        } else if (thumbnail != null) {
            FilesLogger.logInfo("CloudUtil", "Generate Small Thumbnail Success,But Big One Failed");
            thumbnails = new Thumbnail[]{thumbnail};
        } else {
            FilesLogger.logWarn("CloudUtil", "Generate Big&Small Thumbnails Failed");
        }
        FilesLogger.logInfo("CloudUtil", "Generate Local Thumbnails End.");
        return thumbnails;
    }

    /**
     * Cancels the timer and drops it so startPeriodicTimer can make a fresh one; a cancelled
     * java.util.Timer cannot take new tasks, which is why the field is cleared.
     */
    public static synchronized void stopPeriodicTimer() {
        if (isTimerRunning()) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    /**
     * isNonRetryableError runs first, and after it only 12, 102, 103 and 10114 count as retryable.
     * A code in both lists, such as 102, therefore yields false. For example 103 gives true, while
     * 3 and 500 give false.
     */
    public static boolean isRetryableError(int errorCode) {
        if (isNonRetryableError(errorCode)) {
            return false;
        } else {
            if (errorCode != 12) {
                if (errorCode != 102) {
                    if (errorCode != 103) {
                        if (errorCode != 10114) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Fixed set of codes that must not be retried; any code not listed gives false, including zero
     * and negatives.
     */
    public static boolean isNonRetryableError(int errorCode) {
        switch (errorCode) {
            case 3:
            case 9:
            case 11:
            case 102:
            case 301:
            case 312:
            case 313:
            case 314:
            case 315:
            case 526:
            case 10113:
            case 10117:
            case 21014041:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the name unchanged when the list is null or does not hold it. Otherwise the common
     * util's makeUniqueFileName, starting at 1, builds a new name against the same list.
     */
    public static String ellipsizeIfListed(String fileName, ArrayList<String> existingNames) {
        if (existingNames != null && existingNames.contains(fileName)) {
            String newName = HiDiskCommonUtil.makeUniqueFileName(fileName, 1, existingNames);
            return newName;
        } else {
            return fileName;
        }
    }

    /**
     * Cuts at the last dot, so "a.b.txt" gives "a.b" and ".profile" gives an empty string.
     * Directories and names without a dot come back whole. For a file, a null name throws.
     */
    public static String getNameWithoutExtension(boolean isDirectory, String fileName) {
        return !isDirectory && fileName.lastIndexOf(".") != -1
                ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
    }

    /**
     * Builds a new map on each call, so a caller may change it. Every key maps to itself, which
     * makes it an identity projection of these column names.
     */
    public static HashMap<String, String> getFileFieldMap() {
        HashMap<String, String> field = new HashMap<>();
        field.put("_id", "_id");
        field.put("fileId", "fileId");
        field.put("preFileId", "preFileId");
        field.put("fileName", "fileName");
        field.put("fileSize", "fileSize");
        field.put("fileSha256", "fileSha256");
        field.put("fileMd5", "fileMd5");
        field.put("modifyTime", "modifyTime");
        field.put("fileParent", "fileParent");
        field.put("_fileParentId", "_fileParentId");
        field.put("isDirectory", "isDirectory");
        field.put("isRecycled", "isRecycled");
        field.put("directlyRecycled", "directlyRecycled");
        field.put("fileType", "fileType");
        field.put("fileCategory", "fileCategory");
        field.put("srcPath", "srcPath");
        field.put("version", "version");
        field.put("contentVersion", "contentVersion");
        field.put("nameForSort", "nameForSort");
        field.put("lastViewTime", "lastViewTime");
        field.put("cacheStatus", "cacheStatus");
        field.put("uploadStatus", "uploadStatus");
        field.put("cachePath", "cachePath");
        field.put("localSha256", "localSha256");
        field.put("lcdPath", "lcdPath");
        field.put("thumbnailPath", "thumbnailPath");
        field.put("opType", "opType");
        field.put("isDirty", "isDirty");
        field.put("isCloudExist", "isCloudExist");
        field.put("recycledTime", "recycledTime");
        field.put("opTypeV2", "opTypeV2");
        field.put("is_auto_upload", "is_auto_upload");
        field.put("folder_upload", "folder_upload");
        field.put("device_category", "device_category");
        field.put("operation_type", "operation_type");
        field.put("file_create_type", "file_create_type");
        field.put("isRiskFile", "isRiskFile");
        return field;
    }

    /**
     * Matches when the body's top-level code equals expectedCode and the errorCode of the first
     * errorDetail entry ends with errorCode. For example, with errorCode "4031" a detail code
     * "31084031" is cut to "4031" and matches, while "31" stays whole and fails. Empty content, a
     * missing errorDetail array or a missing first object all give false.
     */
    public static boolean isErrorCodeMatchString(int expectedCode, String errorCode, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        int code = JsonParser2.getJsonInt(content, "code");
        if (code != expectedCode) {
            return false;
        }
        JSONArray errorDetailArray = JsonParser2.getJsonArray(content, "errorDetail");
        // optJSONObject(0) gives null both for an empty array and for a first element that is not
        // an object, so both cases are rejected here.
        if (errorDetailArray == null || errorDetailArray.optJSONObject(0) == null) {
            return false;
        }
        JSONObject errorDetail = errorDetailArray.optJSONObject(0);
        String tmpErrorCode = JsonParser2.getJsonString(errorDetail.toString(), "errorCode");
        // Keeps only the last errorCode.length() characters of the server's code, so the test is a
        // suffix match.
        if (tmpErrorCode.length() > errorCode.length()) {
            tmpErrorCode = tmpErrorCode.substring(tmpErrorCode.length() - errorCode.length());
        }
        if (errorCode.equals(tmpErrorCode)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false, meaning not invalid, when no one is logged in or, if the network check is
     * asked for, when there is no network. The foreground screen is looked at only in split mode;
     * otherwise the foreground flag passed on stays false.
     */
    public static boolean isStInvalidInBackground(boolean isCheckNetWork, String opeartionType) {
        if (!AccountManager3.getAccountManager().isLoggedIn()) {
            return false;
        }
        if (isCheckNetWork && !DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
            return false;
        }

        FilesLogger.logInfo("CloudUtil",
                "checkStStatusBackground, checkNetWorkt = " + isCheckNetWork + ", operationType = " + opeartionType);

        // getTopActivity may return null, and that null is what updateSplitFlag receives.
        boolean isSplitMode = ActivityUtils.updateSplitFlag(getTopActivity());
        boolean isForgroun = false;
        if (isSplitMode) {
            isForgroun = checkSplitModeForeground(opeartionType);
        }

        boolean isStInvalid = HisyncAccountManager.m().i(opeartionType, isForgroun);
        FilesLogger.logInfo("CloudUtil",
                "getIsStInvalidStatus, splitMode = " + isSplitMode + ", isForgroun = " + isForgroun
                        + ", isAlreadyStInvalid = " + isStInvalid + ", opeartionType = "
                        + opeartionType);
        return isStInvalid;
    }

    /** Whether the service token is known to be invalid (as setStStatus last recorded it). */
    public static boolean isStInvalid(String opeartionType) {
        return AccountManager4.getInstance().isStInvalid();
    }

    /** Records the service token as valid or not, for the operation that found it out. */
    public static void setStStatus(boolean isValid, String opeartionType) {
        FilesLogger.logInfo("CloudUtil", "setStStatus " + isValid + ", operationType = " + opeartionType);
        // The value is stored inverted: the manager keeps an invalid flag, so a valid token clears
        // it.
        AccountManager4.getInstance().setStInvalid(!isValid);
    }

    public static boolean isEnabled() {
        return CloudUtil.enabled;
    }

    /**
     * Online, the download check of CloudDiskService2 decides, and account validity is the
     * fallback when that service is not registered. Offline, the method shows the disconnect toast
     * and returns true at the first file that is not downloaded. It returns false when all files
     * are downloaded, which includes an empty list.
     */
    public static boolean checkNetworkAndDownloaded(Context context, ArrayList<CloudFileInfo> cloudFileInfoList, String opeartionType) {
        if (DeviceUtils.isNetworkConnected(context)) {
            CloudDiskService2 cloudDiskService2 = ServiceLocator.getInstance().get(CloudDiskService2.class);
            if (cloudDiskService2 != null) {
                return cloudDiskService2.checkDownloadAllowed(false, opeartionType);
            } else {
                return AccountUtils.isAccountValid(opeartionType);
            }
        } else {
            for (CloudFileInfo cloudFileInfo : cloudFileInfoList) {
                if (!cloudFileInfo.isDownloaded()) {
                    ToastHelper.showToast(context, R.string.alert_net_disconnect_new, 0);
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isTimerRunning() {
        return syncTimer != null;
    }

    public static void setForceRefresh(boolean forceRefresh) {
        CloudUtil.forceRefresh = forceRefresh;
    }

    /**
     * Same copy as syncFileSize but from the download cache, keyed by file id rather than local
     * id, and it takes the task's item size.
     */
    public static void syncFileSizeFromTask(CloudFileInfo cloudFileInfo) {
        DownloadItem2 cacheItem = CacheRefresher.getDownloadTasks().get(cloudFileInfo.getFileId());
        if (cacheItem != null) {
            cloudFileInfo.setFileSize(cacheItem.getItemSize());
        }
    }

    /**
     * Does nothing for null, or for anything other than an HTTP 403 whose first error detail ends
     * in 4031. Only that case reaches sendMigratedBroadcast, with its time spacing.
     */
    public static void handleForbiddenSync(IOException ex, boolean isSyncFail) {
        if (ex == null) {
            return;
        }
        boolean is4031 = isForbidden4031(ex);
        if (!is4031) {
            return;
        }
        sendMigratedBroadcast(isSyncFail);
    }

    /**
     * Unlike handleMigratedSync, a match here resets uploads and sync and starts the timer at
     * once. It sends no broadcast, skips the isResetDue spacing and leaves lastResetTime as it
     * was.
     */
    public static void handleMigratedReset(String healthDataStr) {
        if (TextUtils.isEmpty(healthDataStr)) {
            return;
        }

        boolean is4031 = isMigratedForbidden(healthDataStr);
        if (!is4031) {
            return;
        }

        resetSyncState();
        startPeriodicTimer();
    }

    /**
     * Falls back to the fixed string when context is null or no per-user id comes back. The
     * context is only null-checked and is not passed on. getDeviceId has the same body.
     */
    public static String getDefaultDeviceId(Context context) {
        String deviceId = "123456789123456";
        if (context != null) {
            String deviceSerial = AnalyticsReportUtil.getDeviceIdForCurrentUser(DeviceUtils.getDeviceSerial());
            if (!TextUtils.isEmpty(deviceSerial)) {
                deviceId = deviceSerial;
            }
        }
        return deviceId;
    }

    // 检查是否不在指定类型列表中
    public static boolean isNotInTypeList(int type) {
        // 如果类型是7，直接返回false
        if (type == 7) {
            return false;
        }
        // 检查类型是否在列表中
        return !noRetryTypes.contains(Integer.valueOf(type));
    }

    /**
     * A null service means no split mode; otherwise the service decides for this activity, which
     * may itself be null.
     */
    public static boolean isSplitModeAvailable(Activity topActivity, CloudService cloudService) {
        return cloudService != null && cloudService.isAvailable(topActivity);
    }

    /**
     * All the changeIndexBy methods need a non-empty account id and a search service that is not
     * blocked. Each then queues one task on FileDeleter and returns without waiting. Here an empty
     * path also does nothing, and a blocked search only logs.
     */
    public static void changeIndexByPath(String filePath, String needLogMsg) {
        if (TextUtils.isEmpty(AccountManager3.getAccountManager().getAccountId())) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!HiSearchUtils.isHiSearchBlocked()) {
            if (!TextUtils.isEmpty(needLogMsg)) {
                FilesLogger.logInfo("CloudUtil", needLogMsg);
            }
            FileDeleter.submit(new SearchIndexUpdateTask(filePath));
        } else {
            FilesLogger.logInfo("CloudUtil", "change index is not support");
        }
    }

    /**
     * Queues one update covering both the file beans and the path list, and passes needConfirm on
     * to the task.
     */
    public static void changeIndexByItems(ArrayList<CloudFileInfo> cloudFileInfoList, ArrayList<String> pathList, String needConfirm) {
        if (TextUtils.isEmpty(AccountManager3.getAccountManager().getAccountId())) {
            return;
        }
        if (!HiSearchUtils.isHiSearchBlocked()) {
            FileDeleter.submit(
                    new SearchIndexUpdateTask(cloudFileInfoList, pathList, needConfirm));
        } else {
            FilesLogger.logInfo("CloudUtil", "change index is not support");
        }
    }

    /**
     * Queues an update for one bean; unlike the path and name forms it does not check the argument
     * for emptiness.
     */
    public static void changeIndexByFile(CloudFileInfo cloudFileInfo, String needLogMsg) {
        if (TextUtils.isEmpty(AccountManager3.getAccountManager().getAccountId())) {
            return;
        }
        if (!HiSearchUtils.isHiSearchBlocked()) {
            if (!TextUtils.isEmpty(needLogMsg)) {
                FilesLogger.logInfo("CloudUtil", needLogMsg);
            }
            FileDeleter.submit(new SearchIndexUpdateTask(cloudFileInfo));
        } else {
            FilesLogger.logInfo("CloudUtil", "change index is not support");
        }
    }

    /**
     * The upload state wins. A cached upload keyed by the local id is copied onto the bean and
     * marks it as an upload, unless its status is 5. Status 5, or no entry at all, falls through
     * to the download cache.
     */
    public static void syncUploadStatus(CloudFileInfo cloudFileInfo) {

        FileUploadInfo uploadCache = CacheRefresher.getUploadItems()
                .get(cloudFileInfo.getLocalId());
        if (uploadCache != null && uploadCache.getUploadStatus() != 5) {

            cloudFileInfo.setUploadDownLoadStatus(uploadCache.getUploadStatus());
            cloudFileInfo.setUploadOrDownloadLen(uploadCache.getUploadLength());
            cloudFileInfo.setUpLoad(true);
            cloudFileInfo.setAuto(uploadCache.isAuto());
        } else {

            syncDownloadStatus(cloudFileInfo);
        }
    }

    /**
     * Queues a delete of the index entries for all the paths rather than an update;
     * changeIndexByName does the same for one name.
     */
    public static void changeIndexByList(ArrayList<String> pathList, String needLogMsg) {
        if (TextUtils.isEmpty(AccountManager3.getAccountManager().getAccountId())) {
            return;
        }
        if (!HiSearchUtils.isHiSearchBlocked()) {
            if (!TextUtils.isEmpty(needLogMsg)) {
                FilesLogger.logInfo("CloudUtil", needLogMsg);
            }

            FileDeleter.submit(new HiSearchDeleteTask(pathList));
        } else {
            FilesLogger.logInfo("CloudUtil", "change index is not support");
        }
    }

    /**
     * Loads the share activity class by name, and nothing changes if it cannot be loaded. With the
     * net tab off the activity is disabled at once. Otherwise openShareLinkCallback makes the
     * choice later, run through FileDeleter.executeCallback with the callback's boolean.
     */
    public static void openShareLink(Context context) {
        Class shareActivityClass = null;
        try {
            shareActivityClass = context.getClassLoader()
                    .loadClass("com.huawei.hidisk.cloud.view.activity.LinkShareActivity");
        } catch (ClassNotFoundException e) {
            FilesLogger.logError("CloudUtil", "share link class not found");
        }
        if (shareActivityClass == null) {
            FilesLogger.logInfo("CloudUtil", "share link cls is null");
            return;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            FilesLogger.logInfo("CloudUtil", "share link packageManager is null");
            return;
        }
        if (!HiDiskCommonUtil.isAddNetTab()) {
            FilesLogger.logInfo("CloudUtil", "cloud disk not open");
            HiDiskCommonUtil.disableShareActivity(context, pm, shareActivityClass);
            return;
        }
        // Effectively-final copy for the lambda, needed because shareActivityClass is reassigned
        // above.
        final Class cls = shareActivityClass;
        FileDeleter.executeCallback(isAddShare -> openShareLinkCallback(context, pm, cls, isAddShare));
    }

    /**
     * A null activity gives false without asking the account manager.
     */
    public static boolean isNeedJumpToMainByActivity(Activity activity) {
        FilesLogger.logInfo("CloudUtil", "enter isNeedJumpToMainByActivity");
        if (activity == null) {
            FilesLogger.info("CloudUtil",
                    "isNeedJumpToMainByActivity activity is null, return false ");
            return false;
        }
        boolean isNeed = HisyncAccountManager.m().z(activity);
        FilesLogger.info("CloudUtil", "isNeedJumpToMainByActivity isNeed = " + isNeed);
        return isNeed;
    }

    /**
     * Reads the stored login name. If the upgrade flag loginUsernameKeyCbc is set, or sync is off,
     * the name is only decoded and nothing is written. Otherwise it is decrypted when the CBC flag
     * is set, re-encrypted, stored back with the upgrade flag, and returned as plain text, so
     * later calls take the first branch. Missing preferences lead to an empty name.
     */
    public static String getAccountName() {
        SharedPreferences clientInit = PrefsUtil
                .getSharedPreferences(AppContext2.getContext(), "init_client");
        String accountName = "";
        boolean isCbcEncrypted = false;
        boolean isKeyCbcUpgrade = false;
        if (clientInit == null) {
            FilesLogger.logError("CloudUtil", "getAccountName clientInit null");
        } else {
            accountName = clientInit.getString("loginUserName", "");
            isCbcEncrypted = clientInit.getBoolean("loginUsernameCtr", false);
            isKeyCbcUpgrade = clientInit.getBoolean("loginUsernameKeyCbc", false);
        }

        if (isKeyCbcUpgrade || !HiCloudManager.getInstance().isSyncEnabled()) {
            return CryptoUtil.decodeValue(accountName);
        }
        if (isCbcEncrypted) {
            accountName = CryptoUtil.decrypt(accountName);
        }
        if (clientInit != null) {
            android.content.SharedPreferences.Editor editor = clientInit.edit();
            editor.putString("loginUserName", CryptoUtil.encrypt(accountName));
            editor.putBoolean("loginUsernameKeyCbc", true);
            // commit writes synchronously, so the upgrade flag is stored before the name is
            // returned.
            editor.commit();
        }
        return accountName;
    }

    /**
     * Empty for a null context or missing preferences; otherwise the stored userId after
     * decodeValue.
     */
    public static String getUserId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences clientInit = PrefsUtil.getSharedPreferences(context, "init_client");
        if (clientInit == null) {
            FilesLogger.logError("CloudUtil", "getUserID mSharedPreferences null");
            return "";
        }
        return CryptoUtil.decodeValue(clientInit.getString("userId", ""));
    }

    /**
     * Walks the fail list, skipping entries whose name differs from destName unless destName is
     * null, and stops at the first recognized code; 401 and 402 share one message. For example,
     * entries with codes 500 then 103 give dest_dir_not_exit. When no code is recognized,
     * defaultMsg comes back.
     */
    public static int getFailMessageRes(String destName, int defaultMsg, Result result) {

        if (null == result) {
            return defaultMsg;
        }
        List<Result.ErrMsg> list = result.getFailList();
        int messageRes = defaultMsg;
        for (Result.ErrMsg errMsg : list) {
            if (destName != null) {
                if (!destName.equals(errMsg.getName())) {
                    continue;
                }
            }

            int errorCode = errMsg.getErrCode();
            if (errorCode == 301) {
                messageRes = R.string.dest_same_file;
                break;
            } else if (errorCode == 302) {
                messageRes = R.string.dest_same_dir;
                break;
            } else if (errorCode == 102) {
                messageRes = R.string.delete_file_not_exit;
                break;
            } else if (errorCode == 101) {
                messageRes = R.string.parent_dir_not_exit;
                break;
            } else if (errorCode == 103) {
                messageRes = R.string.dest_dir_not_exit;
                break;
            } else if (errorCode == 401) {
                messageRes = R.string.create_new_folder_failed;
                break;
            } else if (errorCode == 402) {

                messageRes = R.string.create_new_folder_failed;
                break;
            }
        }
        return messageRes;
    }

    public static void changeIndexByFiles(ArrayList<CloudFileInfo> cloudFileInfoList, String needConfirm) {
        if (TextUtils.isEmpty(AccountManager3.getAccountManager().getAccountId())) {
            return;
        }
        if (!HiSearchUtils.isHiSearchBlocked()) {
            FileDeleter.submit(
                    new SearchIndexUpdateTask(cloudFileInfoList, needConfirm));
        } else {
            FilesLogger.logInfo("CloudUtil", "change index is not support");
        }
    }

    /**
     * In split mode, no current fragment counts as no jump needed. The recent-delete and share
     * screens do need one, and any other fragment does not. Outside split mode the result is the
     * negation of isNeedJumpToMainByActivity for the top activity.
     */
    public static boolean isNoNeedJumpToMain() {
        CloudService cloudService = ServiceLocator.getInstance().get(CloudService.class);
        Activity topActivity = getTopActivity();
        if (isSplitModeAvailable(topActivity, cloudService)) {
            Fragment currentFragment = cloudService.getCurrentFragment(topActivity);
            if (currentFragment == null) {
                FilesLogger.logError("CloudUtil", "isNoNeedJumpToMain current fragment is null ");
                return true;
            }
            FragmentProxy fragmentProxy = cloudService.toProxy(currentFragment);
            boolean isRecentDeleteFragment = cloudService.isRecentDelete(fragmentProxy);
            if (isRecentDeleteFragment) {
                FilesLogger.logInfo("CloudUtil",
                        "isNoNeedJumpToMain: false, isRecentDeleteFragment = "
                                + isRecentDeleteFragment);
                return false;
            }
            boolean isShareManagerFragment = fragmentProxy instanceof ShareManagerFragmentProxy;
            boolean isShareDetailFragment = fragmentProxy instanceof ShareDetailFragmentProxy;
            if (isShareManagerFragment || isShareDetailFragment) {
                FilesLogger.logInfo("CloudUtil",
                        "isNoNeedJumpToMain: false, isShareManagerFragment = "
                                + isShareManagerFragment + ", isShareDetailFragment = "
                                + isShareDetailFragment);
                return false;
            }
            FilesLogger.logInfo("CloudUtil",
                    "isNoNeedJumpToMain: true, isRecentDeleteFragment = "
                            + isRecentDeleteFragment
                            + "isShareManagerFragment = " + isShareManagerFragment
                            + ", isShareDetailFragment = " + isShareDetailFragment);
            return true;
        } else {
            return !isNeedJumpToMainByActivity(topActivity);
        }
    }

    /**
     * Cancels auto uploads, pauses manual ones, ends sync with the argument 2, then destroys the
     * batch manager, in that order. The callers in this class start the periodic timer right after
     * it.
     */
    public static void resetSyncState() {
        AutoUploadManager.getInstance().cancelAllTask();
        UploadManager.getInstance().pauseAllTask(false);
        CloudDiskSyncManager.getInstance().endSync(2);
        BatchTaskManager.getInstance().destroy();
    }

    public static boolean isForceRefresh() {
        return forceRefresh;
    }

    /**
     * With the network check asked for, no network gives false. When logged in, the top
     * component's class name must end with splitClassName or the result is false. When logged out
     * that check is skipped and the account manager decides directly.
     */
    public static boolean checkStStatusForegroundByActivity(boolean isCheckNetWork, String opeartionType, String splitClassName) {
        Context context = AppContext2.getContext();
        if (isCheckNetWork && !DeviceUtils.isNetworkConnected(context)) {
            return false;
        }
        boolean isLogin = AccountManager3.getAccountManager().isLoggedIn();
        if (isLogin) {
            Context contextNew = AppContext2.getContext();
            ComponentName cn = HisyncAccountManager.m().l(contextNew);
            if (cn == null) {
                FilesLogger.error("CloudUtil",
                        "checkStStatusForgroundByActivity: cn is null return false");
                return false;
            }
            String currentTopClass = cn.getClassName();

            if (!currentTopClass.endsWith(splitClassName)) {
                FilesLogger.error("CloudUtil",
                        "checkStStatusForgroundByActivity: activity not satify, currentTopClass = "
                                + currentTopClass + ", expectTopeClass = "
                                + splitClassName);
                return false;
            }
        }

        boolean isCloudDiskStInvalid = HisyncAccountManager.m().j(context, opeartionType);
        FilesLogger.logInfo("CloudUtil",
                "checkStStatusForgroundByActivity, clouddisk st invalid statuts = "
                        + isCloudDiskStInvalid + ", operationType = " + opeartionType);
        return isCloudDiskStInvalid;
    }

    /**
     * Deletes the cache copy first, and then the large-image copy when the name has a dot after
     * its first character. Each branch logs success when the file was already gone or was deleted;
     * a delete that fails is not logged.
     */
    public static void deleteLocalFile(String fileName) {
        if (fileName == null) {
            return;
        }
        // 删除缓存文件，包括大图 小图
        File localCacheFile = FileUtils.getFile(PathUtil.getNetdiskLocalPath(fileName, false, false));
        if (!localCacheFile.exists() || localCacheFile.delete()) {
            FilesLogger.logInfo("CloudUtil", "delFile true");
        }

        // 大图真实路径
        if (fileName.lastIndexOf(".") > 0) {
            File bigFile = FileUtils.getFile(PathUtil.getNetdiskLocalPath(fileName, true, false));
            if (!bigFile.exists() || bigFile.delete()) {
                FilesLogger.logInfo("CloudUtil", "delFile big true");
            }
        }
    }

    /**
     * Only types 0, 1 and 2 qualify; isThumbnailCategory forwards here.
     */
    public static boolean isPreviewType(int type) {
        return type == 0 || type == 2 || type == 1;
    }

    /**
     * Queues an index delete for one name; an empty name or a missing account does nothing.
     */
    public static void changeIndexByName(String fileName, String needLogMsg) {
        if (TextUtils.isEmpty(AccountManager3.getAccountManager().getAccountId())) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!HiSearchUtils.isHiSearchBlocked()) {
            if (!TextUtils.isEmpty(needLogMsg)) {
                FilesLogger.logInfo("CloudUtil", needLogMsg);
            }

            FileDeleter.submit(new HiSearchDeleteTask(fileName));
        } else {
            FilesLogger.logInfo("CloudUtil", "change index is not support");
        }
    }

    /**
     * Exact decimal maths, then truncation. For example, 25 percent of 400 is 0.25 × 400 = 100,
     * and 33 percent of 10 is 3.3, which becomes 3. Dividing by 100 always gives a finite decimal,
     * so BigDecimal.divide does not throw here.
     */
    public static long multiplyPercent(long percent, long total) {
        return new BigDecimal(total).multiply(new BigDecimal(percent).divide(new BigDecimal("100")))
                .longValue();
    }

    /**
     * The background token check without the network test.
     */
    public static boolean checkStStatusBackground(String opeartionType) {
        FilesLogger.logInfo("CloudUtil", "checkStStatusBackground, operationType = " + opeartionType);
        return isStInvalidInBackground(false, opeartionType);
    }

    /**
     * A non-empty account id is first saved with AssetModeUtil.setId and then used; otherwise the
     * id saved earlier is used. The report is posted within this call, and any exception is
     * logged, not thrown.
     */
    public static void reportClearFinish(String accountId) {

        String id;
        if (!TextUtils.isEmpty(accountId)) {
            id = accountId;
            AssetModeUtil.setId(id);
        } else {
            id = AssetModeUtil.getId();
        }
        ClearReportClient client = new ClearReportClient(id);

        PostOpDescReq request = new PostOpDescReq();

        request.setOpDesc("service:client,action:dataInit,bus:CloudDisk,result:ok");
        request.setStored(false);
        request.setEventTime(System.currentTimeMillis());

        try {
            FilesLogger.logInfo("CloudUtil", "reportClearFinish result: " + client.postOpDesc(request).getResult());
        } catch (Exception e) {
            FilesLogger.logError("CloudUtil", "reportClearFinish error: " + e.toString());
        }

    }

    /**
     * Two independent steps. The broadcast goes out only if 1000 ms have passed since the last one
     * and, for a sync caller, only while sync is running; its time is then recorded. Separately,
     * once 10000 ms have passed since the last reset, uploads and sync are reset and the timer is
     * started, whether or not the broadcast was sent. For example, two calls 500 ms apart send one
     * broadcast and do at most one reset.
     */
    public static void sendMigratedBroadcast(boolean isFromSync) {
        // For a sync caller, no sync in progress means no broadcast, even after the 1000 ms have
        // passed.
        if (isBroadcastAllowed() && (!isFromSync || CloudDiskSyncManager.getInstance().isSyncing())) {
            Context context = AppContext2.getContext();
            FilesLogger.logInfo("CloudUtil", "send syncDiskMigrated broadcast");
            Intent intent = new Intent("com.huawei.hidisk.cloud.action.syncDiskMigrated");
            intent.putExtra("isFromSync", isFromSync);
            LocalBroadcastHelper.getManager(context).sendBroadcast(intent);
            setLastBroadcastTime(System.currentTimeMillis());
        }
        if (isResetDue()) {
            resetSyncState();
            startPeriodicTimer();
            // Recorded after the reset and the timer start, so the 10000 ms spacing counts from
            // when they finished.
            lastResetTime = System.currentTimeMillis();
        }
    }

    /**
     * The body-based twin of handleForbiddenSync: the 4031 test reads the health-data JSON instead
     * of an exception.
     */
    public static void handleMigratedSync(String healthDataStr, boolean isSyncFail) {
        if (TextUtils.isEmpty(healthDataStr)) {
            return;
        }

        boolean is4031 = isMigratedForbidden(healthDataStr);
        if (!is4031) {
            return;
        }
        sendMigratedBroadcast(isSyncFail);
    }

    /**
     * A null top activity gives false rather than being passed to ActivityUtils.
     */
    public static boolean isSplitMode() {
        Activity topActivity = getTopActivity();
        if (topActivity == null) {
            FilesLogger.logWarn("CloudUtil", "isSplitMode activity is null, return false");
            return false;
        }
        return ActivityUtils.updateSplitFlag(topActivity);
    }

    /**
     * Only the network test guards this check; login and the foreground screen are not looked at
     * here.
     */
    public static boolean isStInvalidForeground(boolean isCheckNetWork, String opeartionType) {
        Context context = AppContext2.getContext();
        if (isCheckNetWork && !DeviceUtils.isNetworkConnected(context)) {
            return false;
        }
        boolean isStInvalid = HisyncAccountManager.m().j(context, opeartionType);
        FilesLogger.logInfo("CloudUtil",
                "checkStStatusForground, clouddisk st invalid statuts = " + isStInvalid + ", operationType = " + opeartionType);
        return isStInvalid;
    }

    /**
     * Integer.MAX_VALUE is the status that means no transfer state. With no task, the bean gets
     * that status, and its downloaded flag is cleared only when the map holds the key with a null
     * value. A finished task (status 2) counts as downloaded only if its cache file exists;
     * without a cache path the bean is reset to no state. Other non-zero statuses copy size,
     * status, progress and the auto flag, but only for types that isNotInTypeList accepts. Status
     * 0, or types 1, 4, 5 and 7, leave everything but the upload flag as it was.
     */
    public static void syncDownloadStatus(CommonFileBean commonFileBean) {

        DownloadItem2 cacheItem = CacheRefresher.getDownloadTasks().get(commonFileBean.getFileId());
        if (cacheItem == null) {
            commonFileBean.setUploadDownLoadStatus(Integer.MAX_VALUE);
            // containsKey tells a key mapped to null apart from a missing key, and only the first
            // case clears downloaded.
            if (CacheRefresher.getDownloadTasks().containsKey(commonFileBean.getFileId())) {
                commonFileBean.setDownloaded(false);
            }
            FilesLogger.logDebug("CloudUtil", "downloadItem is null.");
        } else {
            commonFileBean.setUpLoad(false);
            if (cacheItem.getItemStatus() == 2) {
                if (!TextUtils.isEmpty(commonFileBean.getCachePath())) {
                    boolean isDownloaded = FileUtils
                            .getFile(commonFileBean.getCachePath()).exists();
                    FilesLogger.logDebug("CloudUtil",
                            "downloadItem has download: " + isDownloaded);

                    commonFileBean.setUploadDownLoadStatus(cacheItem.getItemStatus());
                    commonFileBean.setDownloaded(isDownloaded);
                } else {
                    commonFileBean.setUploadDownLoadStatus(Integer.MAX_VALUE);
                    commonFileBean.setDownloaded(false);
                }
            } else if (cacheItem.getItemStatus() != 0
                    && isNotInTypeList(cacheItem.operationType)) {
                commonFileBean.setDownloaded(false);

                commonFileBean.setFileSize(cacheItem.getItemSize());
                commonFileBean.setUploadDownLoadStatus(cacheItem.getItemStatus());
                commonFileBean.setUploadOrDownloadLen(cacheItem.getFileDownlen());
                commonFileBean.setAuto(!cacheItem.manualDownload);
            }
        }
    }

    /**
     * Size 0 with isTranslated shows the unknown string when a context exists. Every other case,
     * including size 0 with isTranslated false, is formatted.
     */
    public static String getSizeText(long size, boolean isTranslated) {
        if (isTranslated && size == 0
                && AppContext2.getContext() != null) {
            return AppContext2.getContext().getResources().getString(R.string.unknown);
        } else {
            return FragmentUtil.formatSize(size);
        }

    }

    /**
     * Same read-and-upgrade path as getAccountName, under the accountName keys. It returns an
     * empty string before the user unlocks the device, when credential-protected storage cannot be
     * read.
     */
    public static String getStoredAccountName() {
        if (!DeviceUtils.isUserUnlocked(AppContext2.getContext())) {
            return "";
        }
        SharedPreferences clientInit = PrefsUtil
                .getSharedPreferences(AppContext2.getContext(), "init_client");
        String accountName = "";
        boolean isCbcEncrypted = false;
        boolean isKeyCbcUpgrade = false;
        if (clientInit == null) {
            FilesLogger.logError("CloudUtil", "getAccountName clientInit null");
        } else {
            accountName = clientInit.getString("accountName", "");
            isCbcEncrypted = clientInit.getBoolean("accountNameCtr", false);
            isKeyCbcUpgrade = clientInit.getBoolean("accountNameKeyCbc", false);
        }
        if (isKeyCbcUpgrade || !HiCloudManager.getInstance().isSyncEnabled()) {
            return CryptoUtil.decodeValue(accountName);
        }

        if (isCbcEncrypted) {
            accountName = CryptoUtil.decrypt(accountName);
        }
        if (clientInit != null) {
            android.content.SharedPreferences.Editor editor = clientInit.edit();
            editor.putString("accountName", CryptoUtil.encrypt(accountName));
            editor.putBoolean("accountNameKeyCbc", true);
            editor.commit();
        }
        return accountName;
    }

    /**
     * The storage type picks the volume: 1 internal, 2 the first SD path, 3 the first U disk path.
     * Type 0 and unknown types only log and keep the space at 0, so they give false for any size
     * of zero or more. The free space must be strictly greater than the size, so 100 free bytes
     * for a 100-byte file gives false.
     */
    public static boolean hasEnoughStorage(long fileSize, String defaultStorage) {
        boolean hasEnoughStorage = false;
        String internalPath = PathManager.getInstance().getInternalStoragePath();
        List<String> sdCardpathList = PathManager.getInstance().getSdPaths();
        String sdCardPath = null;
        if (sdCardpathList != null && sdCardpathList.size() > 0) {
            sdCardPath = sdCardpathList.get(0);
        }
        List<String> udiskPathList = PathManager.getInstance().getUDiskPaths();
        String udiskPath = null;
        if (udiskPathList != null && udiskPathList.size() > 0) {
            udiskPath = udiskPathList.get(0);
        }
        long storageSpace = 0;
        switch (PathManager.getInstance().getStorageType(defaultStorage)) {
            case 1:
                storageSpace = ApkInfoReader.getAvailableSpace(internalPath);
                FilesLogger.logInfo("CloudUtil", "ActualSize:" + fileSize
                        + ",internalStorage AvailableStorageSpace:" + storageSpace);
                break;
            case 2:
                storageSpace = ApkInfoReader.getAvailableSpace(sdCardPath);
                FilesLogger.logInfo("CloudUtil", "ActualSize:" + fileSize
                        + ",sdStorageAvailableStorageSpace:" + storageSpace);
                break;
            case 0:
                FilesLogger.logInfo("CloudUtil",
                        "DEFAULT_STORAGE_PATH ActualSize:" + fileSize
                                + ",udiskStorage AvailableStorageSpace:" + storageSpace);
                break;
            case 3:
                storageSpace = ApkInfoReader.getAvailableSpace(udiskPath);
                FilesLogger.logInfo("CloudUtil", "ActualSize:" + fileSize
                        + ",udiskStorage AvailableStorageSpace:" + storageSpace);
                break;
            default:
                break;
        }

        if (storageSpace > fileSize) {
            hasEnoughStorage = true;
        }
        return hasEnoughStorage;
    }

    /**
     * Asks for at most maxTaskCount running tasks and compares the short class name of each task's
     * top activity with className, so the name must be given in that form; the first match gives
     * true. getRunningTasks is deprecated, and on newer Android it returns only the caller's own
     * tasks.
     */
    public static boolean isAppRunningInStack(Context context, String className, int maxTaskCount) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            FilesLogger.logError("CloudUtil", "ActivityManager is null");
            return false;
        }
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
                .getRunningTasks(maxTaskCount);
        if (runningTasks == null) {
            FilesLogger.logError("CloudUtil", "RunningTask is null");
            return false;
        }
        String topActivityClassName = "";
        for (int i = 0; i < runningTasks.size(); i++) {
            ComponentName topActivity = runningTasks.get(i).topActivity;
            if (topActivity != null) {
                topActivityClassName = topActivity.getShortClassName();
            }
            if (!TextUtils.isEmpty(topActivityClassName)
                    && topActivityClassName.equals(className)) {
                FilesLogger.logDebug("CloudUtil", "app is running in stack");
                return true;
            }
        }
        FilesLogger.logDebug("CloudUtil", "app is background");
        return false;
    }

    public static long getSyncMark() {
        return syncMark;
    }

    public static void setSyncMark(long mark) {
        syncMark = mark;
    }

    /**
     * True once at least 1000 ms have passed; the first call after load passes because the stored
     * time starts at 0.
     */
    public static boolean isBroadcastAllowed() {
        return System.currentTimeMillis() - lastBroadcastTime >= 1000;
    }

    /**
     * Converts the seconds offset from RecentFileUtil to millis and formats it in UTC with
     * milliseconds and a literal Z. Locale.US keeps ASCII digits whatever the device locale. A new
     * formatter is built on each call because SimpleDateFormat is not thread-safe.
     */
    public static String formatUtcTime(int offsetDays) {
        long offsetMs = RecentFileUtil
                .getDateOffsetSeconds(System.currentTimeMillis(), offsetDays) * 1000L;
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(offsetMs));
    }

    /**
     * A modifyTime that cannot be parsed falls back to now in UTC. When the counts are ready, the
     * sum of folder and file counts is appended. Otherwise a SubCountLoadTask is started unless
     * the count was already queried and its state is 2, and any count already in SubCountCache is
     * appended in the meantime.
     */
    public static String getModifyTimeText(String modifyTime, Calendar calendar, CloudFileInfo cloudFileInfo,
                                           TextView textView, ImageView imageView, boolean isRecentPage) {
        DateTime dateTime;
        try {
            dateTime = new DateTime(modifyTime);
        } catch (Exception e) {
            dateTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        }
        String text = HiDiskCommonUtil.formatModifyTime(dateTime.getValue(), calendar, false);
        if (cloudFileInfo.getSubCountReady()) {
            text = text + " - " + getRecentFileCountText(cloudFileInfo.getDirCount() + cloudFileInfo.getFileCount());
        } else {
            // load the sub item count asynchronously unless it is already done
            if (!cloudFileInfo.isSubCountQueried() || cloudFileInfo.getSubCountState() != 2) {
                FileDeleter.execute(new SubCountLoadTask(cloudFileInfo, textView, imageView, false, isRecentPage));
            }
            Integer subCount = SubCountCache.getSubCount(cloudFileInfo.getLocalId());
            if (subCount != null) {
                text = text + " - " + getRecentFileCountText(subCount);
            }
        }
        return text;
    }

    public static void setEnabled(boolean enabled) {
        CloudUtil.enabled = enabled;
    }

    /**
     * Puts 9123 in front of a random number and parses the result. With 99999 the value is
     * 912399999, which still fits an int.
     */
    public static int generateRequestId() {
        return NumberParser.parseInt("9123" + DeviceUtils.randomInt(1, 99999));
    }

    /**
     * A null activity or component gives false. Otherwise two account-manager checks on the class
     * name decide, and either one is enough.
     */
    public static boolean checkForegroundByActivity(Activity activity, String operationType) {
        FilesLogger.logInfo("CloudUtil",
                "enter checkIsForgroundByActivity, opeartionType = " + operationType);
        if (activity == null) {
            FilesLogger.info("CloudUtil",
                    "checkIsForgroundByActivity activity is null, return false , operationType = "
                            + operationType);
            return false;
        }
        ComponentName componentName = activity.getComponentName();
        if (componentName == null) {
            FilesLogger.info("CloudUtil",
                    "checkIsForgroundByActivity activityComponentName is null, return false , operationType = "
                            + operationType);
            return false;
        }
        String activityName = componentName.getClassName();
        boolean isForground = HisyncAccountManager.m().u(activityName)
                || HisyncAccountManager.m().v(activityName, operationType);
        FilesLogger.info("CloudUtil",
                "checkIsForgroundByActivity status = " + isForground + ", operationType = "
                        + operationType);
        return isForground;
    }

    /**
     * Same body as getDefaultDeviceId.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "123456789123456";
        if (context != null) {
            String deviceSerial = AnalyticsReportUtil.getDeviceIdForCurrentUser(DeviceUtils.getDeviceSerial());

            if (!TextUtils.isEmpty(deviceSerial)) {
                deviceId = deviceSerial;
            }
        }
        return deviceId;
    }

    /**
     * Account data is cleared only after the user has unlocked the device. The cache, the drive
     * builders, the drive state and the login info are cleared either way. An
     * IllegalStateException from any step is logged and stops the steps after it.
     */
    public static void processHwidLogout(Context context, Intent data) {
        try {
            SharedPreferences clientInit = PrefsUtil
                    .getSharedPreferences(context, "init_client");
            if (clientInit == null) {
                FilesLogger.logError("CloudUtil", "processHwidLogout clientInit null");
                return;
            }

            boolean isUserUnlocked = DeviceUtils.isUserUnlocked(context);
            if (isUserUnlocked) {
                AuthManager.getInstance().clearAccount();
            } else {
                FilesLogger.info("CloudUtil", "processHwidLogout user not unlock");
            }
            CloudCacheUtil.clearCloudCacheInfo(context);
            DriveExpandBuilderManager.getInstance().release();
            CloudDiskRouterImpl.clearDriveState();
            clearLoginInfo(context);
        } catch (IllegalStateException e) {
            FilesLogger.error("CloudUtil", "processHwidLogout: " + e.toString());
        }
    }

    /**
     * True at least 10000 ms after the last reset that sendMigratedBroadcast recorded.
     */
    public static boolean isResetDue() {
        return System.currentTimeMillis() - lastResetTime >= 10000;
    }

    /**
     * The share activity is enabled only when isAddShare is true, isDomesticRom is false and the
     * common util reports the ROM as not supported. In that case, if LoginStatusUtil reports all
     * logged in, the China-region answer decides; otherwise the ROM flag in AppConfig decides. All
     * other paths disable it.
     */
    public static void openShareLinkCallback(Context context, PackageManager pm,
                                             Class cls, boolean isAddShare) {
        if (isAddShare) {
            if (!AppConfig.isDomesticRom && !HiDiskCommonUtil.isRomSupported(context)) {
                boolean isLoginStatusReady = LoginStatusUtil.isAllLoggedIn();
                Boolean isChinaRegion = AccountManager3.getAccountManager().isChinaRegion();
                boolean isShowLinkShare =
                        isLoginStatusReady ? isChinaRegion.booleanValue() : AppConfig.isHuaweiRom;
                FilesLogger.logInfo("CloudUtil",
                        "share link log status:" + isLoginStatusReady + " china region:"
                                + isChinaRegion + " ROM:" + AppConfig.isHuaweiRom);
                if (isShowLinkShare) {
                    HiDiskCommonUtil.enableActivity(context, pm, cls);
                } else {
                    HiDiskCommonUtil.disableShareActivity(context, pm, cls);
                }
            } else {
                HiDiskCommonUtil.disableShareActivity(context, pm, cls);
            }
        } else {
            FilesLogger.logInfo("CloudUtil", "share link not open");
            HiDiskCommonUtil.disableShareActivity(context, pm, cls);
        }
    }

    /**
     * Only the code inside the error object counts; the HTTP status and the error detail are not
     * looked at.
     */
    public static boolean isErrorCodeInHttp(int errorCode, Exception exception) {
        if (!(exception instanceof HttpResponseException)) {
            return false;
        }
        HttpResponseException httpResponseException = (HttpResponseException) exception;
        if (TextUtils.isEmpty(httpResponseException.getContent())) {
            return false;
        }
        String content = JsonParser2.getJsonString(httpResponseException.getContent(), "error");
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        int code = JsonParser2.getJsonInt(content, "code");
        if (code == errorCode) {
            return true;
        }
        return false;
    }

    /**
     * Saved in the init_client preferences under isShowUpgradeDialog.
     */
    public static void setShowUpgradeDialog(boolean isShow) {
        PrefsUtil.putBoolean(AppContext2.getContext(), "init_client",
                "isShowUpgradeDialog", isShow);
    }

    /**
     * Accepts a body wrapped as {"error":{...}} as well as the bare object. It matches when the
     * code is 403 and the first detail's errorCode, cut to its last four characters, is 4031. For
     * example, "12344031" matches and "031" does not.
     */
    public static boolean isMigratedForbidden(String healthDataStr) {
        if (TextUtils.isEmpty(healthDataStr)) {
            FilesLogger.logWarn("CloudUtil", "isMigratedForbidden no content");
            return false;
        }

        String errorStr = JsonParser2.getJsonString(healthDataStr, "error");
        String jsonStr = !TextUtils.isEmpty(errorStr) ? errorStr : healthDataStr;
        int code = JsonParser2.getJsonInt(jsonStr, "code");
        if (code != 403) {
            return false;
        } else {
            JSONArray errorDetailJa = JsonParser2.getJsonArray(jsonStr, "errorDetail");
            if (errorDetailJa != null && errorDetailJa.optJSONObject(0) != null) {
                JSONObject errorDetailJo = errorDetailJa.optJSONObject(0);
                String errorCode = JsonParser2.getJsonString(errorDetailJo.toString(),
                        "errorCode");
                if (errorCode.length() > 4) {
                    errorCode = errorCode.substring(errorCode.length() - 4);
                }
                if (errorCode.equals("4031")) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * The message may carry text before the JSON, so it is cut at the first {"error": before
     * parsing. The error object then gets the same code-and-suffix test as in
     * isErrorCodeMatchString.
     */
    public static boolean isErrorCodeMatch(int expectedCode, String errorCode, CloudException cloudException) {
        String content = cloudException.getMessage();
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        if (content.contains("{\"error\":")) {
            content = content.substring(content.indexOf("{\"error\":"));
        }
        content = JsonParser2.getJsonString(content, "error");
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        int code = JsonParser2.getJsonInt(content, "code");
        if (code != expectedCode) {
            return false;
        }
        JSONArray errorDetailArray = JsonParser2.getJsonArray(content, "errorDetail");
        if (errorDetailArray == null || errorDetailArray.optJSONObject(0) == null) {
            return false;
        }
        JSONObject errorDetail = errorDetailArray.optJSONObject(0);
        String tmpErrorCode = JsonParser2.getJsonString(errorDetail.toString(), "errorCode");
        if (tmpErrorCode.length() > errorCode.length()) {
            tmpErrorCode = tmpErrorCode.substring(tmpErrorCode.length() - errorCode.length());
        }
        if (errorCode.equals(tmpErrorCode)) {
            return true;
        }
        return false;
    }

    /**
     * Needs HTTP status 403 as well as the 4031 suffix in the body's first error detail. A body
     * without an error object gives false, unlike isMigratedForbidden, which also reads bare
     * objects.
     */
    public static boolean isForbidden4031(IOException exception) {
        if (!(exception instanceof HttpResponseException)) {
            return false;
        }

        HttpResponseException httpResponseException = (HttpResponseException) exception;
        if (httpResponseException.getStatusCode() != 403) {
            return false;
        }

        if (TextUtils.isEmpty(httpResponseException.getContent())) {
            FilesLogger.logWarn("CloudUtil", " no content");
            return false;
        }

        String errorStr = JsonParser2.getJsonString(httpResponseException.getContent(), "error");
        if (TextUtils.isEmpty(errorStr)) {
            FilesLogger.logWarn("CloudUtil", " no error msg");
            return false;
        } else {
            JSONArray errorDetailJa = JsonParser2.getJsonArray(errorStr, "errorDetail");
            if (errorDetailJa != null && errorDetailJa.optJSONObject(0) != null) {
                JSONObject errorDetailObject = errorDetailJa.optJSONObject(0);
                String errorCode = JsonParser2.getJsonString(errorDetailObject.toString(), "errorCode");
                if (errorCode.length() > 4) {
                    errorCode = errorCode.substring(errorCode.length() - 4);
                }
                if (errorCode.equals("4031")) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Only a finished download (status 2) has a local copy worth keeping in the download cache.
     */
    public static boolean isCacheableStatus(int status) {
        return status == 2;
    }

    /**
     * Status 11 gives true, and otherwise operation type 7 gives false. For types 1, 4 and 5, a
     * task whose status is neither 2 nor 5 is retried only at status 9 or 7; all other tasks are
     * retried. For example, type 4 at status 3 gives false, type 4 at status 9 gives true and type
     * 2 at status 3 gives true. Null gives false.
     */
    public static boolean needsRetry(DownloadItem task) {
        if (task == null) {
            return false;
        }

        if (task.getItemStatus() == 11) {
            return true;
        }

        int opType = task.getOperationType();
        if (opType == 7) {
            return false;
        }

        boolean isPendingInList = noRetryTypes.contains(Integer.valueOf(opType))
                && task.getItemStatus() != 2 && task.getItemStatus() != 5;

        return !isPendingInList || task.getItemStatus() == 9 || task.getItemStatus() == 7;
    }

    /**
     * Split mode with a service goes to the fragment check; otherwise the activity check runs,
     * which returns false for a null top activity.
     */
    public static boolean checkSplitModeForeground(String operationType) {
        FilesLogger.logInfo("CloudUtil",
                "enter checkSplitModeCloudDiskForground, opeartionType = " + operationType);
        CloudService cloudService = ServiceLocator.getInstance().get(CloudService.class);
        Activity topActivity = getTopActivity();
        if (isSplitModeAvailable(topActivity, cloudService)) {
            return checkSplitDetail(topActivity, cloudService, operationType);
        }
        return checkForegroundByActivity(topActivity, operationType);
    }

    /**
     * The plural form is chosen from the raw count, and UnitFormatter's formatted number is filled
     * in.
     */
    public static String getRecentFileCountText(int fileCount) {
        StringBuilder builder = new StringBuilder(64);
        Context context = AppContext2.getContext();
        String formattedCount = UnitFormatter.formatNumber(fileCount);
        builder.append(context.getResources().getQuantityString(R.plurals.recent_file_unit, fileCount, formattedCount));
        return builder.toString();
    }

    /**
     * Sends at most once per 3000 ms. A call made when no manual task is pending and no auto
     * upload is running sends at once, so a refresh at the end of uploads is not held back by the
     * spacing.
     */
    public static void sendRefreshBroadcast(String dirId, int localId) {
        long timeStamp = System.currentTimeMillis();
        boolean isUploadFinish = false;
        // Both managers being idle is the upload-finished state sent as file_upload_finish.
        if (!UploadManager.getInstance().hasPendingTasks() && AutoUploadManager.getInstance().getUploadingCount() == 0) {
            isUploadFinish = true;
        }
        if (timeStamp - lastRefreshSendTime > 3000L || isUploadFinish) {
            FilesLogger.logInfo("CloudUtil", "send broadcast to refresh netdisk fileinfo");
            lastRefreshSendTime = timeStamp;
            Context context = AppContext2.getContext();
            Intent intent = new Intent();
            intent.setAction("com.huawei.hidisk.action.REFRESH_NETDISK_FILE_INFO");
            intent.putExtra("file_upload_finish", isUploadFinish);
            intent.putExtra("refresh_dir_id", dirId);
            intent.putExtra("refresh_local_id", localId);
            LocalBroadcastHelper.getManager(context).sendBroadcast(intent);
        }
    }

    /**
     * Returns the full errorCode of the first error detail, without the suffix cut the match
     * methods use. It gives null for empty input, a missing error object, a missing detail, or any
     * exception.
     */
    public static String parseErrorCode(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return null;
            }
            String errorResponse = JsonParser2.getJsonString(msg, "error");
            if (TextUtils.isEmpty(errorResponse)) {
                return null;
            }
            String errorCode = null;
            JSONArray errorDetailArray = JsonParser2.getJsonArray(errorResponse, "errorDetail");

            if (errorDetailArray != null && errorDetailArray.optJSONObject(0) != null) {
                JSONObject errorDetail = errorDetailArray.optJSONObject(0);
                errorCode = JsonParser2.getJsonString(errorDetail.toString(), "errorCode");
            }
            return errorCode;
        } catch (Exception e) {
            FilesLogger.logError("CloudUtil", "parseErrorCode for exception error : " + e.toString());
        }

        return null;
    }

    /**
     * HTTP-exception form of the code-and-suffix match; exceptions that are not HTTP, and empty
     * bodies, give false.
     */
    public static boolean isErrorCodeMatchHttp(int expectedCode, String errorCode, Exception httpEx) {
        if (!(httpEx instanceof HttpResponseException)) {
            return false;
        }
        HttpResponseException httpResponseException = (HttpResponseException) httpEx;
        if (TextUtils.isEmpty(httpResponseException.getContent())) {
            return false;
        }

        String content = JsonParser2.getJsonString(httpResponseException.getContent(), "error");
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        int code = JsonParser2.getJsonInt(content, "code");
        if (code != expectedCode) {
            return false;
        }
        JSONArray errorDetailArray = JsonParser2.getJsonArray(content, "errorDetail");
        if (errorDetailArray == null || errorDetailArray.optJSONObject(0) == null) {
            return false;
        }
        JSONObject errorDetail = errorDetailArray.optJSONObject(0);
        String tmpErrorCode = JsonParser2.getJsonString(errorDetail.toString(), "errorCode");
        if (tmpErrorCode.length() > errorCode.length()) {
            tmpErrorCode = tmpErrorCode.substring(tmpErrorCode.length() - errorCode.length());
        }
        if (errorCode.equals(tmpErrorCode)) {
            return true;
        }
        return false;
    }

    /**
     * Like isMigratedForbidden but for any code and any suffix, read from the JsonError's string
     * form, which may be wrapped or bare.
     */
    public static boolean isSpecifiedErrorJson(int code, String errorCode, JsonError jsonError) {
        String errorJson = jsonError.toString();
        if (TextUtils.isEmpty(errorJson)) {
            FilesLogger.logWarn("CloudUtil", "isSpecifiedError no content");
            return false;
        }

        String errorStr = JsonParser2.getJsonString(errorJson, "error");
        String jsonStr = !TextUtils.isEmpty(errorStr) ? errorStr : errorJson;
        int errorCodeInt = JsonParser2.getJsonInt(jsonStr, "code");
        if (errorCodeInt != code) {
            return false;
        } else {
            JSONArray errorDetailJa = JsonParser2.getJsonArray(jsonStr, "errorDetail");
            if (errorDetailJa != null && errorDetailJa.optJSONObject(0) != null) {
                JSONObject errorDetailJo = errorDetailJa.optJSONObject(0);
                String detailErrorCode = JsonParser2.getJsonString(errorDetailJo.toString(), "errorCode");
                if (detailErrorCode.length() > errorCode.length()) {
                    detailErrorCode = detailErrorCode.substring(detailErrorCode.length() - errorCode.length());
                }
                if (detailErrorCode.equals(errorCode)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Reads the framework's private ActivityThread.mActivities by reflection and returns the first
     * record the map yields whose paused flag is false. Any reflection failure, such as a renamed
     * field or a blocked hidden API, is logged and gives null. Having no resumed activity also
     * gives null.
     */
    public static Activity getTopActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object currentActivityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(currentActivityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    FilesLogger.logInfo("CloudUtil", "getTopActivity = " + activity.toString());
                    return activity;
                }
            }

            return null;
        } catch (Exception e) {
            FilesLogger.logInfo("CloudUtil", "getTopActivity exception :" + e.getMessage());
        }

        return null;
    }

    /**
     * Shows the not-exist message and returns false for an empty path or a missing file.
     */
    public static boolean checkFileExistsToOpen(String filePath, ToastHelper toastHelper) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            toastHelper.showMessage(R.string.file_not_exist_to_open, 0);
            return false;
        }
        return true;
    }

    /**
     * Adds up, over the files, the upload manager's count for each file's cache path. For example,
     * counts {"/a": 2} and two files cached at "/a" give 4. An empty map returns 0 without running
     * the loop.
     */
    public static int countCacheConflicts(ArrayList<CloudFileInfo> fileInfos) {
        HashMap<String, Integer> cacheConflictHash = UploadManager.getInstance().getCloudFilePathCounts();
        if (cacheConflictHash.size() == 0) {
            return 0;
        }
        int conflictCount = 0;

        for (CloudFileInfo fileInfo : fileInfos) {
            conflictCount += cacheConflictHash.getOrDefault(fileInfo.getCachePath(), 0);
        }
        FilesLogger.logDebug("CloudUtil",
                "checkCacheConflictCount" + conflictCount);
        return conflictCount;
    }

    public static String getFileTypeName(int fileType) {
        String fileTypeName = "others";
        if (fileType == 0) {
            fileTypeName = "image";
        } else if (fileType == 1) {
            fileTypeName = "audio";
        } else if (fileType == 2) {
            fileTypeName = "video";
        } else if (fileType == 3) {
            fileTypeName = "document";
        } else if (fileType == 4) {
            fileTypeName = "compress";
        } else if (fileType == 5) {
            fileTypeName = "application";
        }
        return fileTypeName;
    }

    /**
     * Null for an empty body; otherwise the result of parseErrorCode on that body.
     */
    public static String parseErrorCodeFromHttp(HttpResponseException exception) {
        String errorResponse = exception.getContent();
        if (TextUtils.isEmpty(errorResponse)) {
            return null;
        }
        return parseErrorCode(errorResponse);
    }

    /**
     * The first run is immediate, then the task repeats every 300000 ms (five minutes) on the
     * timer's own background thread. A timer that is already running is left as it is, so repeated
     * calls do not stack tasks.
     */
    public static synchronized void startPeriodicTimer() {
        if (!isTimerRunning()) {
            syncTimer = new Timer();
            syncTimer.schedule(new PeriodicSyncTask(), 0L, 300000L);
        }
    }

    /**
     * A zero total gives 0, and progress above the total is clamped, so non-negative input gives 0
     * to 100. For example, 150 of 100 gives 100 and 1 of 3 gives 33.
     */
    public static int calcPercent(long progress, long total) {
        if (total == 0) {
            return 0;
        }
        if (progress > total) {
            progress = total;
        }
        return (int) ((progress * 100) / total);
    }

    /**
     * True for the cloud-disk and share fragments. On the recent-delete fragment it also needs the
     * account manager's operation check on the activity. A null service, a null fragment or any
     * other fragment gives false.
     */
    public static boolean checkSplitDetail(Activity topActivity, CloudService cloudService, String opeartionType) {
        FilesLogger.logInfo("CloudUtil", "enter checkSplitDetail, opeartionType = " + opeartionType);
        if (cloudService == null) {
            return false;
        }
        Fragment currentFragment = cloudService.getCurrentFragment(topActivity);
        if (currentFragment == null) {
            FilesLogger.logError("CloudUtil",
                    "checkSplitDetail current fragment is null , opeartionType = " + opeartionType);
            return false;
        }
        FragmentProxy fragmentProxy = cloudService.toProxy(currentFragment);
        if (fragmentProxy instanceof CloudDiskFragmentProxy) {
            FilesLogger.logInfo("CloudUtil",
                    "checkSplitDetail: true, isCloudDiskFragment is true, opeartionType = " + opeartionType);
            return true;
        }
        boolean isShareManagerFragment = fragmentProxy instanceof ShareManagerFragmentProxy;
        boolean isShareDetailFragment = fragmentProxy instanceof ShareDetailFragmentProxy;
        if (isShareManagerFragment || isShareDetailFragment) {
            FilesLogger.logInfo("CloudUtil",
                    "checkSplitDetail: true, isShareManagerFragment = " + isShareManagerFragment
                            + ", isShareDetailFragment = " + isShareDetailFragment
                            + ", opeartionType = " + opeartionType);
            return true;
        }
        boolean isRecentDeleteFragment = cloudService.isRecentDelete(fragmentProxy);
        boolean isDeleteOperation = HisyncAccountManager.m().w(topActivity, opeartionType);
        if (isRecentDeleteFragment && isDeleteOperation) {
            FilesLogger.logInfo("CloudUtil",
                    "checkSplitDetail: true, isRecentDeleteFragment = " + isRecentDeleteFragment
                            + ", isDeleteOperation = " + isDeleteOperation
                            + ", opeartionType = " + opeartionType);
            return true;
        }
        FilesLogger.logInfo("CloudUtil",
                "checkSplitDetail: false, isRecentDeleteFragment = " + isRecentDeleteFragment
                        + ", isDeleteOperation = " + isDeleteOperation
                        + ", opeartionType = " + opeartionType);
        return false;
    }

    /**
     * Cuts any text before the first {"error": in the message, as isErrorCodeMatch does, and then
     * parses.
     */
    public static String parseErrorCodeFromException(CloudException exception) {
        String errorResponse = exception.getMessage();
        if (TextUtils.isEmpty(errorResponse)) {
            return null;
        }

        if (errorResponse.contains("{\"error\":")) {
            errorResponse = errorResponse.substring(errorResponse.indexOf("{\"error\":"));
        }
        return parseErrorCode(errorResponse);
    }

    /**
     * Blanks the stored name-change value with a synchronous commit, then sends the ACCOUNT_LOGOUT
     * broadcast through LocalBroadcastHelper.
     */
    public static void clearLoginInfo(Context context) {
        android.content.SharedPreferences.Editor editor = SpUtil.getProtectedSharedPreferences(context, "account_info", 0).edit();
        editor.putString("login_user_nameChange", "");
        editor.commit();
        Intent intent = new Intent();
        intent.setAction("com.huawei.hidisk.action.cloud.ACCOUNT_LOGOUT");
        LocalBroadcastHelper.getManager(context).sendBroadcast(intent);
    }

    /**
     * JSON twin of getFailMessageRes without the name filter: the first recognized errCode in
     * failList picks the message. A missing failList or a malformed entry throws JSONException,
     * which is logged, and the default comes back unchanged, because each assignment is followed
     * by a break.
     */
    public static int showErrMsgFromJson(int defMsg, JSONObject json) {
        try {
            JSONArray failList = json.getJSONArray("failList");
            int failLength = failList.length();
            for (int index = 0; index < failLength; ++index) {
                JSONObject failElement = failList.getJSONObject(index);
                int errorCode = failElement.getInt("errCode");
                if (errorCode == 301) {
                    defMsg = R.string.dest_same_file;
                    break;
                } else if (errorCode == 102) {
                    defMsg = R.string.delete_file_not_exit;
                    break;
                } else if (errorCode == 302) {
                    defMsg = R.string.dest_same_dir;
                    break;
                } else if (errorCode == 401) {
                    defMsg = R.string.create_new_folder_failed;
                    break;
                } else if (errorCode == 402) {
                    defMsg = R.string.create_new_folder_failed;
                    break;
                } else if (errorCode == 101) {
                    defMsg = R.string.parent_dir_not_exit;
                    break;
                } else if (errorCode == 103) {
                    defMsg = R.string.dest_dir_not_exit;
                    break;
                }
            }
        } catch (JSONException e) {
            FilesLogger.logError("CloudUtil", "showErrMsg(final int defMsg, final JSONObject json)");
        }
        return defMsg;
    }

    /**
     * Compares expectedCode with the exception's own error code instead of the JSON code, but the
     * message must still contain an error object for the detail suffix test.
     */
    public static boolean isErrorCodeMatchByResult(int expectedCode, String errorCode, CloudException exception) {
        if (TextUtils.isEmpty(exception.getMessage())) {
            return false;
        }
        String content = JsonParser2.getJsonString(exception.getMessage(), "error");
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        int errorCodeFromMessage = exception.getErrorCode();
        if (errorCodeFromMessage != expectedCode) {
            return false;
        }
        JSONArray errorDetailArray = JsonParser2.getJsonArray(content, "errorDetail");
        if (errorDetailArray == null || errorDetailArray.optJSONObject(0) == null) {
            return false;
        }
        JSONObject errorDetail = errorDetailArray.optJSONObject(0);
        String tmpErrorCode = JsonParser2.getJsonString(errorDetail.toString(), "errorCode");
        if (tmpErrorCode.length() > errorCode.length()) {
            tmpErrorCode = tmpErrorCode.substring(tmpErrorCode.length() - errorCode.length());
        }
        if (errorCode.equals(tmpErrorCode)) {
            return true;
        }
        return false;
    }

    /** The same check for a failed download: its code and message. */
    public static boolean isErrorCodeMatchByResult(int expectedCode, String errorCode, DownloadException exception) {
        // A null exception gives false. Otherwise the download error's code, sub code and message
        // are wrapped in a CloudException for the message-based check.
        return exception != null && isErrorCodeMatchByResult(expectedCode, errorCode,
                new CloudException(exception.getCode(), exception.getSubCode(), exception.getMessage()));
    }

    /**
     * The rows of the cloud folder list on screen (CloudUiUtil.getListController), or null.
     * getDirectoryListFromFragment checks the second fragment instead.
     */
    public static CloudFileAdapter getCurrentDirectoryList() {
        CloudListController controller = CloudUiUtil.getListController();
        return controller == null ? null : controller.getAdapter();
    }

    /**
     * Only a DirectoryListFragment in the second slot counts; any other fragment, or null, gives
     * null.
     */
    public static CloudFileAdapter getDirectoryListFromFragment() {
        Fragment topFragment = HiDiskCommonUtil.getSecondFragment();
        if (topFragment instanceof DirectoryListFragment) {
            DirectoryListFragment directoryListFragment = (DirectoryListFragment) topFragment;
            CloudFileAdapter adapter = directoryListFragment.getAdapter();
            return adapter;
        }
        return null;
    }

    /**
     * Exceptions that are not HTTP, and empty bodies, give null.
     */
    public static String parseErrorCodeFromHttpEx(Exception httpEx) {
        if (!(httpEx instanceof HttpResponseException)) {
            return null;
        }
        HttpResponseException httpResponseException = (HttpResponseException) httpEx;
        String errorResponse = httpResponseException.getContent();
        if (TextUtils.isEmpty(errorResponse)) {
            return null;
        }
        return parseErrorCode(errorResponse);
    }

    /*
     * The names that callers use for the error-code checks above.
     */

    public static boolean isHttpError(int expectedCode, String errorCode, Exception httpEx) {
        return isErrorCodeMatchHttp(expectedCode, errorCode, httpEx);
    }

    public static boolean matchesHttpErrorCode(int expectedCode, String errorCode, Exception httpEx) {
        return isErrorCodeMatchHttp(expectedCode, errorCode, httpEx);
    }

    public static boolean isExceptionMatch(int expectedCode, String errorCode, Exception httpEx) {
        return isErrorCodeMatchHttp(expectedCode, errorCode, httpEx);
    }

    public static boolean isJsonErrorMatch(int code, String errorCode, JsonError jsonError) {
        return isSpecifiedErrorJson(code, errorCode, jsonError);
    }

    public static boolean matchesJsonErrorCode(int code, String errorCode, JsonError jsonError) {
        return isSpecifiedErrorJson(code, errorCode, jsonError);
    }

    public static boolean isErrorMatch(int expectedCode, String errorCode, Exception httpEx) {
        return isErrorCodeMatchHttp(expectedCode, errorCode, httpEx);
    }

    /**
     * Takes the raw body text, not an exception.
     */
    public static boolean isErrorMessageMatch(int expectedCode, String errorCode, String content) {
        return isErrorCodeMatchString(expectedCode, errorCode, content);
    }

    /**
     * Returns the errorCode string of the first detail, the same value as parseErrorCodeFromHttp.
     */
    public static String getErrorDetail(HttpResponseException exception) {
        return parseErrorCodeFromHttp(exception);
    }

    /**
     * Returns the full detail error code, or null when the exception is not an HTTP one.
     */
    public static String getErrorCode(Exception httpEx) {
        return parseErrorCodeFromHttpEx(httpEx);
    }

    /**
     * A null list, or a name not in it, returns fileName itself.
     */
    public static String getUniqueName(String fileName, ArrayList<String> existingNames) {
        return ellipsizeIfListed(fileName, existingNames);
    }

    public static boolean isThumbnailCategory(int category) {
        return isPreviewType(category);
    }

    public static void updateSearchIndex(CloudFileInfo cloudFileInfo, String needLogMsg) {
        changeIndexByFile(cloudFileInfo, needLogMsg);
    }

    public static void updateRecycleFiles(ArrayList<CloudFileInfo> cloudFileInfoList, String needConfirm) {
        changeIndexByFiles(cloudFileInfoList, needConfirm);
    }

    public static void updateRecycleChanges(ArrayList<CloudFileInfo> cloudFileInfoList, ArrayList<String> pathList,
                                            String needConfirm) {
        changeIndexByItems(cloudFileInfoList, pathList, needConfirm);
    }

    /** The upload and download state of the file, from the transfer caches. */
    public static void updateFileTransferState(CloudFileInfo cloudFileInfo) {
        // The upload entry takes precedence, and the download cache is used only when there is no
        // upload entry or its status is 5.
        syncUploadStatus(cloudFileInfo);
    }

    /** The cloud operation types of the transfer table: those in noRetryTypes. */
    public static boolean isCloudOperationType(int type) {
        // Type 7 is not in the list, so it gives false here.
        return noRetryTypes.contains(Integer.valueOf(type));
    }

    /** Whether the download is neither paused nor stopped. */
    public static boolean isTransferPending(DownloadItem2 task) {
        // A null task gives false, and a task without a callback counts as pending.
        if (task == null) {
            return false;
        }
        FileDownloadCallback callback = task.getCallback();
        return callback == null || (!callback.isPaused() && !callback.isStopped());
    }

    /** Bytes done of the length, from the uploader's progress fraction (0 to 1). */
    public static long calculateProgress(double progress, long length) {
        // The cast truncates toward zero: 0.5 of 1001 is 500.5, which gives 500.
        return (long) (progress * length);
    }

    /** Keeps the last upload failure, for the upload screen's error line. */
    public static void recordUploadError(String message, boolean isUpdate) {
        FilesLogger.logError("CloudUtil", "upload error, isUpdate = " + isUpdate + ": " + message);
        // Each call overwrites the one key, chosen by isUpdate, in the upload_error preferences.
        PrefsUtil.putString(AppContext2.getContext(), "upload_error", isUpdate ? "last_update_error"
                : "last_upload_error", message);
    }
    /** The upload's thumbnails, named after the file, by the kind its extension gives. */
    public static Thumbnail[] createThumbnails(File sourceFile, String name, String thumbnailParam) {
        // The extension is the text after the last dot, or empty when there is none, and its type
        // id picks the provider in generateLocalThumbnails. name is passed on as that method's
        // directory argument.
        String fileName = sourceFile.getName();
        String extension = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1);
        return generateLocalThumbnails(sourceFile, name, MimeTypeUtils.getTypeId(extension));
    }
}
