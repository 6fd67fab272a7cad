/*
 * Runs one encrypted file box: it moves files into it, restores or opens them, deletes them, and
 * manages its password, protect answer and lifecycle. Public request methods first check the
 * current box state against allowedMessagesByState and the busy flags in checkOperationAllowed.
 * They then queue a numbered Message on requestHandler, whose callback routes it to a procMsg
 * worker. Workers encrypt or decrypt through encryptor, keep file records and box state in
 * stateManager, and report results through callback or dispatcher. The stopped, requestPending and
 * currentFileName fields are shared between callers, workers and the progress listener. The box
 * state moves from 0 to 1 on init or enable and to 2 on login or enable, back to 0 on destroy, and
 * to -3 once the whole box is deleted.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SafeBoxManager implements SafeBoxApi, SafeBoxOperations {
    private static final String TAG = "StrongBox";
    public static final Uri cloudDeleteUri = Uri.parse("content://com.huawei.gallery.provider/delete_cloud_files");
    // Request messages accepted in each box state; state -3 accepts none.
    public static final HashMap<Integer, ArrayList<Integer>> allowedMessagesByState = new HashMap<>();
    /**
     * Volatile, so a lockBox write from any thread is visible to the worker loops that poll it
     * between files and before decrypting. It stays true until procMsgResume clears it for the
     * message 11 that lockBox queues.
     */
    public volatile boolean stopped;
    /**
     * Set by every request method that queues work and cleared in handleMessage after a message is
     * processed; while true, checkOperationAllowed answers -4 so a second request cannot be queued
     * on top.
     */
    public boolean requestPending;
    /**
     * Set before each encrypt or decrypt so progressListener events carry the file being
     * processed, and reused as the destination name when recovering or restoring.
     */
    public String currentFileName;
    public TransferCallback callback;
    /**
     * Name prefix for encrypted files, loaded from a string resource at the start of each add
     * batch and placed before the generated file name in addFileToBox.
     */
    public String tagTitle;
    public StrongBoxCryptoManager encryptor = new StrongBoxCryptoManager();
    /**
     * True while an image or video is being added; lockBox then skips encryptor.cancel, so only
     * the stopped flag halts that add.
     */
    public boolean isMediaFile = false;
    /**
     * Set when a restore step fails in a way that must stop the delete-with-restore loop;
     * procMsgDelete then keeps the box rather than destroying it.
     */
    public boolean restoreAborted = false;
    /**
     * Side result of getMediaType for the file just classified: true when the media store reported
     * no MIME type, which makes shouldDeleteCloud false.
     */
    public boolean mimeUnknown = false;
    /**
     * Whether the gallery provider at cloudDeleteUri is reachable; refreshed once per add batch in
     * moveFilesToBox.
     */
    public boolean useCloud = false;
    /**
     * Routes queued request messages: setting messages are tried first, and only codes that
     * handleSettingMessage does not recognise go on to the task switch.
     */
    public final RequestSender requestHandler = new RequestSender(new RequestSender.Callback() {
        public final void handleTaskMessage(Message msg) {
            int msgType = msg.what;
            // Codes 4 and 16 are checked before the switch; 4 destroys the box session, 16 empties
            // an image cache folder given in msg.obj.
            if (msgType == 4) {
                SafeBoxManager.this.procMsgDestroy(msg);
            } else if (msgType == 16) {
                SafeBoxManager.this.procMsgClearImageCache(msg);
            } else {
                switch (msgType) {
                    case 6:
                        SafeBoxManager.this.procMsgDelete(msg);
                        break;
                    case 7:
                        SafeBoxManager.this.procMsgAddFiles(msg);
                        break;
                    case 8:
                        SafeBoxManager.this.procMsgOpenFile(msg);
                        break;
                    case 9:
                        SafeBoxManager.this.procMsgRecoverFiles(msg);
                        break;
                    case 10:
                        SafeBoxManager.this.procMsgDeleteFiles(msg);
                        break;
                    case 11:
                        SafeBoxManager.this.procMsgResume(msg);
                        break;
                    case 12:
                        SafeBoxManager.this.procMsgCleanTemp(msg);
                        break;
                    // Codes 15 and any unknown code end here; getFileThumbnail uses 15 but calls
                    // its worker directly instead of queueing it.
                    default:
                        FilesLogger.logInfo(TAG, "there no default for this.");
                        break;
                }
            }
        }

        // Returns true when msg.what is one of the password, login, init, enable, protect-answer
        // or create-folders codes; false lets handleMessage hand the message to handleTaskMessage.
        public final boolean handleSettingMessage(Message msg) {
            boolean result = true;
            switch (msg.what) {
                case 0:
                    SafeBoxManager.this.procMsgInit(msg);
                    break;
                case 1:
                    SafeBoxManager.this.procMsgEnable(msg);
                    break;
                case 2:
                    SafeBoxManager.this.procMsgSetPasswd(msg);
                    break;
                case 3:
                    SafeBoxManager.this.procMsgSetProtectAnswer(msg);
                    break;
                case 5:
                    SafeBoxManager.this.procMsgSetPasswdByProtectAnswer(msg);
                    break;
                case 13:
                    SafeBoxManager.this.procMsgLogin(msg);
                    break;
                case 14:
                    SafeBoxManager.this.procMsgCreateFolders(msg);
                    break;
                case 17:
                    SafeBoxManager.this.procMsgSetPasswdByOldPasswd(msg);
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }

        // A null message is ignored without touching requestPending; otherwise requestPending is
        // cleared after dispatch, even for codes neither switch handles.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                return false;
            }
            FilesLogger.logInfo(TAG, "mRequestSender msg.what = " + msg.what);
            if (!handleSettingMessage(msg)) {
                handleTaskMessage(msg);
            }
            SafeBoxManager.this.requestPending = false;
            return false;
        }

        // An exception from a worker only resets the running task to 0 so getBusinessState can
        // report idle again.
        @Override
        public void onError(Exception e) {
            SafeBoxManager.this.stateManager.setRunningTask(0);
        }
    });
    /**
     * Source paths whose plain copy could not be deleted after being added to the box; emptied at
     * the start of each batch and retried on a background thread by deleteRemainSrcFiles.
     */
    public ArrayList<String> sourceFilesToDelete = new ArrayList<>();
    /**
     * Turns encryptor progress into a ProgressEvent carrying the current box state, the byte
     * counts and currentFileName, sent to the dispatcher as message 4.
     */
    public ProgressListener progressListener = new ProgressListener() {
        public void notifyProgress(long bytesRead, long contentLength) {
            ProgressEvent event = new ProgressEvent();
            event.setState(SafeBoxManager.this.getBoxConfig().state);
            event.setTotalSize(contentLength);
            event.setFinishedSize(bytesRead);
            event.setFileName(SafeBoxManager.this.currentFileName);
            SafeBoxManager.this.sendToDispatcher(4, event);
        }

        @Override
        public void onProgress(long bytesRead, long contentLength) {
            notifyProgress(bytesRead, contentLength);
        }
    };
    public final BoxMessageHandler dispatcher;
    public final SafeBoxStateManager stateManager;

    static {
        // Mapping -3 to null makes checkOperationAllowed reject every request once procMsgDelete
        // has destroyed the box. State 0 allows init, enable, destroy and delete; state 1 adds
        // login and the password codes; state 2 allows file work plus the password codes.
        allowedMessagesByState.put(-3, null);
        ArrayList<Integer> stateObj0 = new ArrayList<>();
        stateObj0.add(0);
        stateObj0.add(1);
        stateObj0.add(4);
        stateObj0.add(6);
        allowedMessagesByState.put(0, stateObj0);
        ArrayList<Integer> stateObj1 = new ArrayList<>();
        stateObj1.add(13);
        stateObj1.add(2);
        stateObj1.add(17);
        stateObj1.add(3);
        stateObj1.add(5);
        stateObj1.add(4);
        stateObj1.add(6);
        allowedMessagesByState.put(1, stateObj1);
        ArrayList<Integer> stateObj2 = new ArrayList<>();
        stateObj2.add(7);
        stateObj2.add(8);
        stateObj2.add(12);
        stateObj2.add(9);
        stateObj2.add(10);
        stateObj2.add(2);
        stateObj2.add(17);
        stateObj2.add(3);
        stateObj2.add(5);
        stateObj2.add(4);
        stateObj2.add(6);
        allowedMessagesByState.put(2, stateObj2);
    }

    /**
     * Wraps a bare path in a BoxInfo built with the flag true; the other constructor takes a ready
     * BoxInfo.
     */
    public SafeBoxManager(StrongBoxManager dispatcher, String path) {
        this.dispatcher = dispatcher;
        this.stateManager = new SafeBoxStateManager(this, new BoxInfo(path, true));
    }

    public SafeBoxManager(BoxMessageHandler dispatcher, BoxInfo boxInfo) {
        this.dispatcher = dispatcher;
        this.stateManager = new SafeBoxStateManager(this, boxInfo);
    }

    @Override
    public int getProtectQuestionType() {
        return this.stateManager.getProtectQuestionType();
    }

    /**
     * Returns 0 for internal storage, 1 for a removable volume, 2 for a private path, 4 for the
     * extended path and 3 for anything else, including an empty path. Prefixes are tested in that
     * order, so a path under both the internal path and another root counts as 0. Example: with a
     * removable path "/storage/sd1", "/storage/sd1/a.jpg" yields 1.
     */
    public final int classifySource(String filePath, ProgressCallback rootConfig) {
        if (TextUtils.isEmpty(filePath)) {
            return 3;
        }
        if (filePath.startsWith(rootConfig.getInternalPath())) {
            return 0;
        }
        List<String> removablePaths = rootConfig.getRemovablePaths();
        for (String removablePath : removablePaths) {
            if (filePath.startsWith(removablePath)) {
                return 1;
            }
        }
        List<String> privatePaths = rootConfig.getPrivatePaths();
        for (String privatePath : privatePaths) {
            if (filePath.startsWith(privatePath)) {
                return 2;
            }
        }
        return filePath.startsWith(rootConfig.getExtendedPath()) ? 4 : 3;
    }

    /**
     * Cloud-row deletion applies only to images (1) and videos (2) whose MIME type the media store
     * knew, and only when the provider was reachable at the start of the batch.
     */
    public final boolean shouldDeleteCloud(int mediaType) {
        return (1 == mediaType || 2 == mediaType) && !this.mimeUnknown && this.useCloud;
    }

    /**
     * Empties, in order, the box temp folder on each storage root, the box's own temp folder
     * except its .nomedia marker, and the boxtempfolder under the app cache. A failure to resolve
     * the cache path only skips the last step.
     */
    public static void clearTempFolders(String path, String boxName) {
        clearStorageRoots();
        clearFolderExceptNoMedia(path, boxName);
        String appCachePath;
        try {
            // getCanonicalPath can throw IOException; any exception here, such as a missing
            // context, is logged and turns into the early return below.
            appCachePath = AppManager.getInstance().getContext().getCacheDir().getCanonicalPath() + File.separator + "boxtempfolder";
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getOpenFilePath Exception e: " + e.toString());
            appCachePath = null;
        }
        if (TextUtils.isEmpty(appCachePath)) {
            return;
        }
        deletePathContents(appCachePath);
    }

    /**
     * Called only after the encrypted file is in its final place. Without a record the source is
     * kept and the task counts a -6 failure. With one, the source's disk thumbnail cache is
     * dropped, then the plain source is removed either through the gallery provider or directly
     * from disk.
     */
    public final void finishAddFile(FileInfo fileInfo, int mediaType, TaskStatus taskStatus, String srcPath, SharedPreferences sp) {
        if (this.stateManager.addFileRecord(fileInfo, mediaType)) {
            ContentProviderClient client = null;
            try {
                try {
                    DiskBitmapCache.deleteCache(srcPath);
                    if (shouldDeleteCloud(mediaType)) {
                        String[] oneSrcPaths = {srcPath};
                        ContentResolver contentResolver = AppContext2.getContext().getContentResolver();
                        // An unstable client does not tie this process to the provider's lifetime;
                        // null means the provider is not available, and the code falls back to a
                        // direct resolver delete.
                        client = contentResolver.acquireUnstableContentProviderClient(cloudDeleteUri);
                        if (client != null) {
                            FilesLogger.logInfo(TAG, "client delete");
                            // Ownership of the client passes to the executor task, which closes it
                            // in deleteCloudRows; nulling the local keeps the finally block below
                            // from closing it while the task still needs it.
                            final ContentProviderClient finalClient = client;
                            client = null;
                            FileDeleter.executor.execute(() -> deleteCloudRows(finalClient, oneSrcPaths));
                        } else {
                            AppContext2.getContext().getContentResolver().delete(cloudDeleteUri, buildWhereClause(oneSrcPaths), oneSrcPaths);
                        }
                        FilesLogger.logInfo(TAG, "procAddOneFile delete cloud end");
                    } else {
                        boolean deleted = BoxFileHelper.deleteFile(FileUtils.getFile(srcPath));
                        // A source that cannot be deleted now is queued for the retry thread
                        // started after the batch.
                        if (!deleted) {
                            this.sourceFilesToDelete.add(srcPath);
                        }
                        FilesLogger.logInfo(TAG, "procAddOneFile delete file end");
                    }
                } catch (Exception e) {
                    FilesLogger.logInfo(TAG, "delete_cloud_files Exception: " + e.getMessage());
                    boolean deleted2 = BoxFileHelper.deleteFile(FileUtils.getFile(srcPath));
                    if (!deleted2) {
                        this.sourceFilesToDelete.add(srcPath);
                    }
                }
            } finally {
                if (client != null) {
                    client.close();
                }
            }
            // The item is announced only when the shared preference counters choiceItem and
            // choiceItem2 match and ifFinished is 0; otherwise the mismatch is logged. The success
            // count below grows in both cases.
            int currentPos = sp.getInt("choiceItem", 0);
            int totalCount = sp.getInt("choiceItem2", 0);
            int ifFinished = sp.getInt("ifFinished", 0);
            if (currentPos != totalCount || ifFinished != 0) {
                FilesLogger.logError(TAG, "add error choiceItem= " + currentPos + ", choiceItem2= " + totalCount + ", ifFinished= " + ifFinished);
            } else {
                // A registered TransferCallback takes the new item; without one, it goes to the
                // dispatcher as message 6.
                TransferCallback transferCallback = this.callback;
                if (transferCallback != null) {
                    transferCallback.onItemAdded(fileInfo);
                } else {
                    sendToDispatcher(6, fileInfo);
                }
            }
            taskStatus.setSuccessCount(taskStatus.getSuccessCount() + 1);
            taskStatus.setErrorCode(0);
        } else {
            taskStatus.setFailCount(taskStatus.getFailCount() + 1);
            taskStatus.setErrorCode(-6);
        }
    }

    /**
     * destPath holds the freshly encrypted temp file. It is renamed into the box's files folder
     * under tagTitle plus a generated name, and a thumbnail is attempted for images and videos.
     * Then a FileInfo built from source and target facts is handed to finishAddFile. A failed
     * rename deletes the temp file and counts -5.
     */
    public final void addFileToBox(String srcPath, String destPath, String sourceId, String sourceName, BoxInfo boxInfo, int storageType, TaskStatus taskStatus, List<String> storageRoots) {
        boolean needThumbnail;
        File srcFile = FileUtils.getFile(srcPath);
        int mediaType = getMediaType(srcFile);
        if (1 == mediaType || 2 == mediaType) {
            needThumbnail = true;
        } else {
            needThumbnail = false;
        }
        if (needThumbnail) {
            this.isMediaFile = true;
        }
        String dirPath = boxInfo.getPath();
        String targetPath = BoxFileHelper.getFilesPath(dirPath, boxInfo.boxName) + File.separator + this.tagTitle + BoxFileHelper.generateFileName();
        File destFile = FileUtils.getFile(targetPath);
        File encryptedFile = FileUtils.getFile(destPath);
        // renameTo only moves within one file system, which holds here because the temp folder and
        // files folder both come from the same box path.
        boolean switchRet = encryptedFile.renameTo(destFile);
        if (switchRet) {
            FileInfo info = new FileInfo();
            // The temp path is free again after the rename, so createThumbnail reuses it as
            // scratch space for the plain thumbnail before encrypting it to targetPath + "_tmb".
            String thumbnailPath = createThumbnail(srcPath, destPath, targetPath + "_tmb", mediaType, taskStatus);
            // For images and videos, a missing thumbnail is fatal only when the source has
            // vanished or the task was stopped; the moved file is then deleted and no record is
            // written. Otherwise the file is recorded, with a null thumbnail if creation failed.
            if (needThumbnail && thumbnailPath == null && (!srcFile.exists() || this.stopped)) {
                FilesLogger.logInfo(TAG, "create Thumbnail failed for Image or Video");
                BoxFileHelper.deleteFile(destFile);
            } else {
                info.setThumbnailPath(thumbnailPath);
                info.setStorageType(storageType);
                info.setBoxPath(dirPath);
                info.setSourceId(sourceId);
                info.setSourceName(sourceName);
                info.setEncryptedPath(targetPath);
                info.setEncryptedSize(destFile.length());
                info.setStatus(2);
                info.setOriginalPath(srcPath);
                info.setOriginalSize(srcFile.length());
                info.setLastModified(srcFile.lastModified());
                // storageRoots keeps the order from listStorageRoots, so the first root that
                // prefixes srcPath wins, or "" when none does.
                String matchedRoot = matchRootPrefix(srcPath, storageRoots);
                info.setStorageRoot(matchedRoot);
                SharedPreferences sp2 = AppContext2.getContext().getSharedPreferences("FileManager_SP", Context.MODE_PRIVATE);
                finishAddFile(info, mediaType, taskStatus, srcPath, sp2);
            }
        } else {
            boolean deleted = encryptedFile.delete();
            if (!deleted) {
                FilesLogger.logError(TAG, "[procMsgAddFile] tmpFile.delete failed");
            }
            taskStatus.setFailCount(taskStatus.getFailCount() + 1);
            taskStatus.setErrorCode(-5);
        }
    }

    /**
     * Example: path "/storage/emulated/0/a.jpg" with roots ["/storage/emulated/0", "/data"]
     * returns "/storage/emulated/0"; a null or empty path returns "" without scanning.
     */
    public final String matchRootPrefix(String path, List<String> roots) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        for (String root : roots) {
            if (path.startsWith(root)) {
                return root;
            }
        }
        return "";
    }

    /**
     * Returns 1 for image, 2 for video, 4 for audio and 8 for anything else. The media store type
     * is checked first ("video" before "audio" before "image"), and the extension-based type only
     * when that is null or matches none of them. Example: "video/mp4" gives 2. mimeUnknown is
     * reset on each call and set only when the media store has no type, so it always describes the
     * file classified last.
     */
    public final int getMediaType(File file) {
        this.mimeUnknown = false;
        String mimeType = MediaUriHelper.getMimeTypeFromMedia(file);
        if (mimeType != null) {
            if (mimeType.contains("video")) {
                return 2;
            }
            if (mimeType.contains("audio")) {
                return 4;
            }
            if (mimeType.contains("image")) {
                return 1;
            }
        } else {
            this.mimeUnknown = true;
        }
        MimeType fileType = MimeTypeUtils.getMimeType(PathUtils.getPath(file), false);
        if (fileType.isImage()) {
            return 1;
        }
        if (fileType.isAudio()) {
            return 4;
        }
        return fileType.isVideo() ? 2 : 8;
    }

    /**
     * Null entries are skipped; a null or empty list gives 0.
     */
    public final long totalFileSize(ArrayList<FileInfo> fileInfos) {
        long totalSize = 0L;
        if (fileInfos != null && fileInfos.size() != 0) {
            for (FileInfo info : fileInfos) {
                if (info != null) {
                    totalSize += info.getFileSize();
                }
            }
        }
        return totalSize;
    }

    /**
     * Writes .nomedia markers into the box root, data, files and temp folders, plus two tip files
     * in the root whose names come from localized string resources.
     */
    public static void createNoMediaFiles(String path, String name) {
        String exportTipCn = AppContext2.getContext().getResources().getString(R.string.safeboxfile_title_tipinfo_cn_self);
        String exportTipEn = AppContext2.getContext().getResources().getString(R.string.safeboxfile_title_tipinfo_en_self);
        File[] noMediaFiles = {FileUtils.getFile(BoxFileHelper.getRootPath(path) + File.separator + ".nomedia"), FileUtils.getFile(BoxFileHelper.getDataPath(path, name) + File.separator + ".nomedia"), FileUtils.getFile(BoxFileHelper.getFilesPath(path, name) + File.separator + ".nomedia"), FileUtils.getFile(BoxFileHelper.getTempPath(path, name) + File.separator + ".nomedia"), FileUtils.getFile(BoxFileHelper.getRootPath(path) + File.separator + exportTipCn), FileUtils.getFile(BoxFileHelper.getRootPath(path) + File.separator + exportTipEn)};
        BoxFileHelper.createFiles(noMediaFiles);
    }

    /**
     * Deletes every entry of the box temp folder except a .nomedia file directly inside it, then
     * passes the folder to the media scanner with remove set to false. Nothing happens if the
     * folder is absent, not a directory or empty.
     */
    public static void clearFolderExceptNoMedia(String path, String name) {
        String boxTempPath = BoxFileHelper.getTempPath(path, name);
        File tmpFolder = FileUtils.getFile(boxTempPath);
        if (!tmpFolder.exists() || !tmpFolder.isDirectory()) {
            return;
        }
        File[] files = tmpFolder.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            if (file != null && !isNoMediaFile(file, boxTempPath)) {
                FileDeleter.delete(file);
            }
        }
        scanMediaPath(boxTempPath, false);
    }

    /**
     * Matches by exact string comparison with File.getParent, so folderPath must be given without
     * a trailing separator to match.
     */
    public static boolean isNoMediaFile(File file, String folderPath) {
        return file.isFile() && folderPath.equals(file.getParent()) && ".nomedia".equals(file.getName());
    }

    /**
     * Clears the box temp folder under the internal path, each removable path and each private
     * path; null or empty lists are skipped.
     */
    public static void clearStorageRoots() {
        String externalDir = PathManager.getInstance().getInternalPath();
        clearPathFolder(externalDir);
        List<String> removablePaths = PathManager.getInstance().getRemovablePaths();
        if (removablePaths != null && !removablePaths.isEmpty()) {
            for (String removablePath : removablePaths) {
                clearPathFolder(removablePath);
            }
        }
        List<String> privatePaths = PathManager.getInstance().getPrivatePaths();
        if (privatePaths == null || privatePaths.isEmpty()) {
            return;
        }
        for (String privatePath : privatePaths) {
            clearPathFolder(privatePath);
        }
    }

    public static void clearPathFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String boxTempPath = BoxFileHelper.getBoxTempPath(path);
        deletePathContents(boxTempPath);
    }

    /**
     * A plain file at path is deleted outright; for a directory only its children are deleted, so
     * the directory itself stays. A missing path does nothing.
     */
    public static void deletePathContents(String path) {
        File tmpFolder = FileUtils.getFile(path);
        if (!tmpFolder.exists()) {
            return;
        }
        if (tmpFolder.isFile()) {
            FileDeleter.delete(FileUtils.getFile(path));
            return;
        }
        File[] files = tmpFolder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileDeleter.delete(file);
        }
    }

    /**
     * Does nothing when the app context is not yet available.
     */
    public static void scanMediaPath(String path, boolean remove) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        MediaScanner.scan(context, path, remove, true);
    }

    // Appends "(n)" before the extension until the path is free.
    public static String getUniqueFilePath(String oriPathName) {
        // Example: if "/d/a.txt" exists, "/d/a(1).txt" is tried, then "/d/a(2).txt", and so on
        // until one is free. A dot counts as an extension only when it comes after the last
        // separator and is not at index 0, so "/d.x/file" becomes "/d.x/file(1)". The loop ends
        // only when a free name is found.
        if (oriPathName == null) {
            return null;
        }
        if (!FileUtils.getFile(oriPathName).exists()) {
            return oriPathName;
        }
        int i = 0;
        int pos = oriPathName.lastIndexOf(".");
        String suffix = null;
        String baseName = oriPathName;
        if (pos > 0 && pos > oriPathName.lastIndexOf(File.separator)) {
            suffix = oriPathName.substring(pos + 1);
            baseName = oriPathName.substring(0, pos);
        }
        StringBuilder sb = new StringBuilder();
        while (true) {
            i++;
            sb.delete(0, sb.length());
            sb.append(baseName);
            sb.append("(");
            sb.append(i);
            sb.append(")");
            if (suffix != null) {
                sb.append(".");
                sb.append(suffix);
            }
            File file = FileUtils.getFile(sb.toString());
            if (!file.exists()) {
                return PathUtils.getPath(file);
            }
        }
    }

    /**
     * Returns null for anything but images (1) and videos (2), and when decoding fails. Decoding
     * writes the plain thumbnail to tmpPath, which is encrypted to tmbPath and then deleted
     * whatever the outcome. An encryption failure counts as a task failure and returns null.
     */
    public final String createThumbnail(String srcPath, String tmpPath, String tmbPath, int mediaType, TaskStatus taskStatus) {
        if (mediaType != 1 && mediaType != 2) {
            return null;
        }
        FilesLogger.logInfo(TAG, "procAddOneFile createTmbEncrypted start");
        int decryptResult = ImageDecoder2.createThumbnail(mediaType, srcPath, tmpPath);
        FilesLogger.logInfo(TAG, "procAddOneFile createTmbEncrypted end");
        if (decryptResult != 0) {
            return null;
        }
        String result = tmbPath;
        int encryptResult = this.encryptor.encryptFile(tmpPath, tmbPath, null);
        FilesLogger.logInfo(TAG, "procAddOneFile createTmbEncrypted addFile end");
        if (encryptResult != 0) {
            taskStatus.setFailCount(taskStatus.getFailCount() + 1);
            taskStatus.setErrorCode(toErrorCode(encryptResult));
            taskStatus.setLastError(toErrorCode(encryptResult));
            result = null;
        }
        File thumbnailTmpFile = FileUtils.getFile(tmpPath);
        boolean deleteResult = thumbnailTmpFile.delete();
        if (!deleteResult) {
            FilesLogger.logError(TAG, "[createThumbnailUtil] delete file failed.");
        }
        return result;
    }

    // Maps encryptor result codes to task error codes.
    public static int toErrorCode(int cryptErrCode) {
        // Example: an encryptor result of 256 becomes -9 and 262 becomes -8; any value not listed,
        // such as 1, becomes -255.
        switch (cryptErrCode) {
            case 0:
                return 0;
            case 256:
                return -9;
            case 262:
                return -8;
            case 264:
                return -7;
            default:
                return -255;
        }
    }

    /**
     * Resolves each id through stateManager, appending found records to collectedFiles and
     * returning the sum of their sizes. An unknown id counts a -9 failure. A stop ends the scan
     * early, leaving the remaining ids uncounted.
     */
    public final long collectFiles(ArrayList<Long> fileIds, TaskStatus taskStatus, List<FileInfo> collectedFiles) {
        long totalSize = 0L;
        for (Long id : fileIds) {
            long fileId = id;
            if (this.stopped) {
                break;
            }
            FileInfo info = this.stateManager.getFileInfo(fileId);
            if (info != null) {
                totalSize += info.getFileSize();
                collectedFiles.add(info);
            } else {
                taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                taskStatus.setErrorCode(-9);
            }
        }
        return totalSize;
    }

    /**
     * The decrypted temp file is renamed to a unique name under targetRoot, and the record is
     * deleted before the encrypted file and thumbnail, so a failed record delete leaves the box
     * intact. The restored copy is then removed again and -6 is counted. A failed rename counts -5
     * and leaves everything in the box.
     */
    public final void recoverOneFile(String targetRoot, TaskStatus taskStatus, long fileId, FileInfo info, File decryptedFile) {
        File destFile = FileUtils.getFile(getUniqueFilePath(targetRoot + File.separator + this.currentFileName));
        FileHelper.ensureParentDirectory(destFile);
        boolean switchRet = decryptedFile.renameTo(destFile);
        if (switchRet) {
            boolean updateRet = this.stateManager.deleteFileRecord(info);
            if (updateRet) {
                FileDeleter.delete(FileUtils.getFile(info.getEncryptedPath()));
                if (info.getThumbnailPath() != null) {
                    FileDeleter.delete(FileUtils.getFile(info.getThumbnailPath()));
                }
                TransferCallback transferCallback = this.callback;
                if (transferCallback != null) {
                    transferCallback.onItemRemoved(info);
                } else {
                    sendToDispatcher(8, info);
                }
                taskStatus.setSuccessCount(taskStatus.getSuccessCount() + 1);
                taskStatus.setErrorCode(0);
                String destFilePath = PathUtils.getPath(destFile);
                // Passes remove as true for the new file's path to the media scanner.
                scanMediaPath(destFilePath, true);
            } else {
                taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                taskStatus.setErrorCode(-6);
                FileDeleter.delete(destFile);
            }
        } else {
            taskStatus.setFailCount(taskStatus.getFailCount() + 1);
            taskStatus.setErrorCode(-5);
            AnalyticsReportUtil.reportSafeBox("SafeBox recover file error: -5");
        }
    }

    /**
     * Every file in the list is decrypted to the same tmpFilePath, then moved by recoverOneFile.
     * The temp file is deleted after each iteration. A snapshot copy of the status is published,
     * so stateManager never shares the live counters. A decryption error during a stop is recorded
     * as 0 rather than as a failure.
     */
    public final void recoverFileList(List<FileInfo> fileList, String targetRoot, TaskStatus taskStatus, String tmpFilePath) {
        for (FileInfo info : fileList) {
            if (this.stopped) {
                return;
            }
            long fileId = info.getId();
            if (this.stopped) {
                return;
            }
            this.currentFileName = BoxFileHelper.getFileName(info.getOriginalPath());
            File decryptedFile = FileUtils.getFile(tmpFilePath);
            FileHelper.ensureParentDirectory(decryptedFile);
            int ret = this.encryptor.decryptToFile(info.getEncryptedPath(), tmpFilePath, info.getEncryptType(), this.progressListener);
            if (ret == 0) {
                recoverOneFile(targetRoot, taskStatus, fileId, info, decryptedFile);
                taskStatus.setFinishedSize(info.getFileSize() + taskStatus.getFinishedSize());
            } else if (this.stopped) {
                taskStatus.setErrorCode(0);
            } else {
                int errorCode = toErrorCode(ret);
                AnalyticsReportUtil.reportSafeBox("SafeBox recover file error: " + errorCode);
                taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                taskStatus.setErrorCode(errorCode);
            }
            FileDeleter.delete(decryptedFile);
            this.stateManager.setTaskStatus(new TaskStatus(taskStatus));
        }
    }

    /**
     * A stopped task records 0 and nothing else. A real decryption error is counted and reported,
     * and it aborts the remaining restores unless it maps to -9, which lets the loop go on with
     * the next file.
     */
    public final void handleRestoreError(int ret, TaskStatus taskStatus) {
        if (this.stopped) {
            taskStatus.setErrorCode(0);
            return;
        }
        taskStatus.setFailCount(taskStatus.getFailCount() + 1);
        int errorCode = toErrorCode(ret);
        taskStatus.setErrorCode(errorCode);
        AnalyticsReportUtil.reportSafeBox("SafeBox delete with restore file, Decrypt error: " + errorCode);
        if (taskStatus.getErrorCode() != -9) {
            this.restoreAborted = true;
        }
    }

    /**
     * Works like recoverOneFile but always notifies the dispatcher with message 8, adds the file
     * size to the finished size here, and sets restoreAborted on a record or rename failure, so
     * procMsgDelete will not destroy the box afterwards.
     */
    public final void restoreFileToPath(String targetRoot, File decryptedFile, FileInfo info, TaskStatus taskStatus) {
        File destFile = FileUtils.getFile(getUniqueFilePath(targetRoot + File.separator + this.currentFileName));
        FileHelper.ensureParentDirectory(destFile);
        boolean switchRet = decryptedFile.renameTo(destFile);
        if (switchRet) {
            boolean updateRet = this.stateManager.deleteFileRecord(info);
            if (updateRet) {
                FileDeleter.delete(FileUtils.getFile(info.getEncryptedPath()));
                if (info.getThumbnailPath() != null) {
                    FileDeleter.delete(FileUtils.getFile(info.getThumbnailPath()));
                }
                sendToDispatcher(8, info);
                taskStatus.setSuccessCount(taskStatus.getSuccessCount() + 1);
                taskStatus.setFinishedSize(info.getFileSize() + taskStatus.getFinishedSize());
                taskStatus.setErrorCode(0);
                String destFilePath = PathUtils.getPath(destFile);
                scanMediaPath(destFilePath, true);
            } else {
                taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                taskStatus.setErrorCode(-6);
                AnalyticsReportUtil.reportSafeBox("SafeBox delete with restore file, db error: -6");
                FileDeleter.delete(destFile);
                this.restoreAborted = true;
            }
        } else {
            taskStatus.setFailCount(taskStatus.getFailCount() + 1);
            taskStatus.setErrorCode(-5);
            AnalyticsReportUtil.reportSafeBox("SafeBox delete with restore file, rename error: -5");
            this.restoreAborted = true;
        }
    }

    /**
     * Restores each file to targetRoot before the box is destroyed. A null entry counts a -9
     * failure and the loop continues. The loop ends on stop, or after the first file whose failure
     * set restoreAborted.
     */
    public final void deleteFilesWithRestore(ArrayList<FileInfo> fileList, TaskStatus taskStatus, String tmpFilePath, String targetRoot) {
        AnalyticsReportUtil.reportSafeBox("SafeBox delete with restore " + taskStatus.getTotalCount() + " files start.");
        for (FileInfo info : fileList) {
            if (this.stopped) {
                return;
            }
            if (info == null) {
                taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                taskStatus.setErrorCode(-9);
                this.stateManager.setTaskStatus(taskStatus);
            } else {
                if (this.stopped) {
                    return;
                }
                this.currentFileName = BoxFileHelper.getFileName(info.getOriginalPath());
                File decryptedFile = FileUtils.getFile(tmpFilePath);
                FileHelper.ensureParentDirectory(decryptedFile);
                int ret = this.encryptor.decryptToFile(info.getEncryptedPath(), tmpFilePath, info.getEncryptType(), this.progressListener);
                if (ret == 0) {
                    restoreFileToPath(targetRoot, decryptedFile, info, taskStatus);
                } else {
                    handleRestoreError(ret, taskStatus);
                }
                FileDeleter.delete(decryptedFile);
                this.stateManager.setTaskStatus(new TaskStatus(taskStatus));
                if (this.restoreAborted) {
                    break;
                }
            }
        }
    }

    /**
     * Resets the encryptor only when no stop is in force; a stopped add still walks into
     * moveFilesToBox, whose loop exits at once. The running task is set to 6 for the duration and
     * back to 0 on both exits.
     */
    public void procMsgAddFiles(Message msg) {
        if (!this.stopped) {
            this.encryptor.reset();
        }
        ArrayList<String> paths = ((PathHolder) msg.obj).filePaths;
        this.stateManager.setRunningTask(6);
        TransferCallback transferCallback = this.callback;
        if (transferCallback != null) {
            transferCallback.onStarted();
        }
        if (paths != null && !paths.isEmpty()) {
            moveFilesToBox(paths);
            deleteRemainSrcFiles();
            this.stateManager.setRunningTask(0);
            return;
        }
        this.stateManager.setRunningTask(0);
    }

    /**
     * Publishes a fresh status, refreshes the per-batch settings (provider availability, storage
     * roots, root config, name prefix), then adds the paths one by one. Progress is published
     * after each file, and totals are reported to analytics at the end. Private-path sources are
     * refused with -10, which also raises the stop request on FileOpManager2.
     */
    public final void moveFilesToBox(ArrayList<String> paths) {
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setTaskType(6);
        taskStatus.setTotalCount(paths.size());
        this.stateManager.setTaskStatus(taskStatus);
        BoxInfo boxInfo = currentBoxPath();
        String boxPath = boxInfo.getPath();
        String boxSourceId = PathManager.getInstance().getSourceId(boxPath);
        String boxSourceName = PathManager.getInstance().getSourceName(boxPath);
        // The single temp file every add in this batch encrypts into before it is renamed into the
        // files folder.
        String boxTmpPath = BoxFileHelper.getTempPath(boxPath, boxInfo.boxName) + File.separator + "temp";
        createNoMediaFiles(boxPath, boxInfo.boxName);
        // Cleared at the start of each batch. The retry thread from the previous batch reads its
        // own copy of this list.
        this.sourceFilesToDelete.clear();
        AnalyticsReportUtil.reportSafeBox(paths.size() + " files start move to SafeBox");
        this.useCloud = DeviceUtils.isProviderAvailable(cloudDeleteUri, AppContext2.getContext());
        List<String> storageRoots = listStorageRoots();
        ProgressCallback options = PathManager.getInstance().getRootConfig();
        this.tagTitle = AppContext2.getContext().getResources().getString(R.string.safeboxfile_tagtitle);
        for (String path : paths) {
            if (this.stopped) {
                break;
            }
            // A null path keeps type 3 and still goes to addOneFile.
            int pathType = 3;
            if (path != null) {
                pathType = classifySource(path, options);
            }
            if (2 == pathType) {
                taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                taskStatus.setErrorCode(-10);
                FileOpManager2.getInstance().setStopRequested(true);
                this.stateManager.setTaskStatus(taskStatus);
            } else {
                this.isMediaFile = false;
                if (this.stopped) {
                    break;
                }
                addOneFile(path, boxTmpPath, boxSourceId, boxSourceName, boxInfo, pathType, taskStatus, storageRoots);
                this.stateManager.setTaskStatus(taskStatus);
            }
        }
        AnalyticsReportUtil.reportSafeBox("move to SafeBox end, " + taskStatus.getSuccessCount() + " success, " + taskStatus.getFailCount() + " fail.");
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("strongBoxAddTotal", String.valueOf(taskStatus.getSuccessCount() + taskStatus.getFailCount()));
        eventMap.put("strongBoxAddSuccess", String.valueOf(taskStatus.getSuccessCount()));
        eventMap.put("strongBoxAddFail", String.valueOf(taskStatus.getFailCount()));
        HiDiskCommonUtil.reportEventWithParams(859, eventMap);
        UBAAnalyze.onEvent("CKF", String.valueOf(859), eventMap);
        this.isMediaFile = false;
    }

    /**
     * The encrypted output always goes to destPath first; on any encryptor failure that temp file
     * is deleted, and the failure is counted unless the task was stopped, in which case the error
     * code is set to 0.
     */
    public final void addOneFile(String srcPath, String destPath, String sourceId, String sourceName, BoxInfo boxInfo, int storageType, TaskStatus taskStatus, List<String> storageRoots) {
        this.currentFileName = BoxFileHelper.getFileName(srcPath);
        FilesLogger.logInfo(TAG, "procAddOneFile start");
        int ret = this.encryptor.encryptFile(srcPath, destPath, this.progressListener);
        if (ret == 0) {
            addFileToBox(srcPath, destPath, sourceId, sourceName, boxInfo, storageType, taskStatus, storageRoots);
            FilesLogger.logInfo(TAG, "procAddOneFile end");
        } else {
            File encryptedFile = FileUtils.getFile(destPath);
            boolean deleteResult = encryptedFile.delete();
            if (!deleteResult) {
                FilesLogger.logError(TAG, "[procMsgAddFile] tmpFile1.delete failed");
            }
            if (this.stopped) {
                taskStatus.setErrorCode(0);
                return;
            }
            int errorCode = toErrorCode(ret);
            AnalyticsReportUtil.reportSafeBox("add to SafeBox error: " + errorCode);
            taskStatus.setFailCount(taskStatus.getFailCount() + 1);
            taskStatus.setErrorCode(errorCode);
            taskStatus.setLastError(errorCode);
        }
    }

    /**
     * Saves the current encrypted token and salt as a backup before changing the password from the
     * description and url fields of the message. The backup is cleared only when
     * finishPasswordChange confirms the binding and biometric updates, or right away when the
     * change itself fails; failure also sets running task 17 before the final reset to 0.
     */
    public void procMsgSetPasswdByProtectAnswer(Message msg) {
        BannerLanguageInfo info = (BannerLanguageInfo) msg.obj;
        this.stateManager.setRunningTask(13);
        String prePwd = StrongBoxManager.getInstance().getCurrentUserId();
        BindBoxUtil.getInstance().saveBackupToken(prePwd, this.stateManager.getEncryptedToken(), this.stateManager.getTokenSalt());
        boolean setPsdRet = this.stateManager.setPasswordByAnswer(info.description, info.url, "procMsgSetPasswdByProtectAnswer");
        if (setPsdRet) {
            finishPasswordChange(info, prePwd);
        } else {
            FilesLogger.logError(TAG, "procMsgSetPasswdByProtectAnswer fail");
            this.stateManager.setRunningTask(17);
            BindBoxUtil.getInstance().saveBackupToken(prePwd, "", "");
        }
        this.stateManager.setRunningTask(0);
    }

    public void procMsgCreateFolders(Message msg) {
        BoxInfo boxInfo = currentBoxPath();
        BoxFileHelper.createFolders(boxInfo.getPath(), boxInfo.boxName);
    }

    /**
     * Example: fileName "/x/photo.jpg" gives "<cache>/boxtempfolder/<random name>.jpg", provided
     * the extension helper returns "jpg". boxPath is the base only when the cache path cannot be
     * resolved, and a null argument gives "".
     */
    public static String buildTempFilePath(String boxPath, String fileName) {
        if (boxPath == null || fileName == null) {
            return "";
        }
        String saveFolder;
        try {
            saveFolder = AppManager.getInstance().getContext().getCacheDir().getCanonicalPath() + File.separator + "boxtempfolder";
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getOpenFilePath Exception e: " + e.toString());
            saveFolder = null;
        }
        StringBuilder destFile;
        if (saveFolder != null) {
            destFile = new StringBuilder(saveFolder);
        } else {
            destFile = new StringBuilder(boxPath);
        }
        String uuidName = DefaultPathProvider.randomName();
        destFile.append(File.separator);
        destFile.append(uuidName);
        String ext = HiDiskCommonUtil.getExtension(fileName);
        if (!ext.isEmpty()) {
            destFile.append(".");
            destFile.append(ext);
        }
        return destFile.toString();
    }

    /**
     * changePassword requires both the new (description) and old (title) passwords plus a
     * non-empty binding key (pictureName) and salt (language).
     */
    public final boolean hasAllPasswordFields(BannerLanguageInfo info) {
        return info.description != null && info.title != null && !TextUtils.isEmpty(info.pictureName) && !TextUtils.isEmpty(info.language);
    }

    /**
     * Messages carrying anything but BannerLanguageInfo are logged and dropped without touching
     * the running task. Otherwise the flow matches procMsgSetPasswdByProtectAnswer, using
     * setPassword with only the new password.
     */
    public void procMsgSetPasswd(Message msg) {
        Object data = msg.obj;
        if (!(data instanceof BannerLanguageInfo)) {
            FilesLogger.logError(TAG, "procMsgSetPasswd error");
            return;
        }
        BannerLanguageInfo info = (BannerLanguageInfo) data;
        this.stateManager.setRunningTask(13);
        String prePwd = StrongBoxManager.getInstance().getCurrentUserId();
        BindBoxUtil.getInstance().saveBackupToken(prePwd, this.stateManager.getEncryptedToken(), this.stateManager.getTokenSalt());
        boolean setPsdRet = this.stateManager.setPassword(info.description, "procMsgSetPasswd");
        if (setPsdRet) {
            finishPasswordChange(info, prePwd);
        } else {
            FilesLogger.logError(TAG, "procMsgSetPasswd fail");
            this.stateManager.setRunningTask(17);
            BindBoxUtil.getInstance().saveBackupToken(prePwd, "", "");
        }
        this.stateManager.setRunningTask(0);
    }

    /**
     * The binding check is one of three cases. A given pictureName writes a new encrypted token;
     * with no pictureName, a box not bound to the user id passes, while a bound one must verify
     * its stored password. The encryptor key is refreshed whatever the outcome. The backup token
     * is cleared only when both the binding and the biometric password write succeeded.
     */
    public final void finishPasswordChange(BannerLanguageInfo info, String prePwd) {
        boolean bindingStatus;
        if (!TextUtils.isEmpty(info.pictureName)) {
            bindingStatus = BindBoxUtil.getInstance().writeEncryptedToken(prePwd, info.pictureName);
        } else {
            boolean isBindToPassword = BindBoxUtil.getInstance().isBound(prePwd);
            if (!isBindToPassword) {
                bindingStatus = true;
            } else {
                String oldPsd = BindBoxUtil.getInstance().getBoundPassword(prePwd);
                bindingStatus = this.stateManager.verifyPassword(oldPsd);
            }
        }
        boolean onPasswdRet = onPasswordChanged(info.description);
        this.encryptor.updateKey(this.stateManager.getKeyId());
        if (bindingStatus && onPasswdRet) {
            BindBoxUtil.getInstance().saveBackupToken(prePwd, "", "");
        }
    }

    /**
     * True when the index reports damage or the box folder is gone from the current box path.
     */
    @Override
    public boolean needRebuild() {
        return this.stateManager.isIndexDamaged() || !BoxFileHelper.isBoxExists(currentBoxPath().getPath());
    }

    /**
     * Decrypts one file by id into a temp path in the app cache (or the box temp folder) and sends
     * that path to the dispatcher as message 5 on success. On failure or stop the partial output
     * is deleted; a stop counts as error 0, while an unknown id counts -9.
     */
    public void procMsgOpenFile(Message msg) {
        if (!this.stopped) {
            this.encryptor.reset();
        }
        this.stateManager.setRunningTask(10);
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setTaskType(10);
        taskStatus.setTotalCount(1);
        this.stateManager.setTaskStatus(taskStatus);
        AnalyticsReportUtil.reportSafeBox("SafeBox open file start");
        long id = (Long) msg.obj;
        FileInfo info = this.stateManager.getFileInfo(id);
        if (info != null) {
            BoxInfo boxInfo = currentBoxPath();
            String boxTmpPath = BoxFileHelper.getTempPath(boxInfo.getPath(), boxInfo.boxName);
            String destFilePath = buildTempFilePath(boxTmpPath, info.getOriginalPath());
            // 255 stands until decryption runs, so a stop before decryption never reaches
            // toErrorCode.
            int ret = 255;
            if (!this.stopped) {
                this.currentFileName = BoxFileHelper.getFileName(info.getOriginalPath());
                ret = this.encryptor.decryptFile(info.getEncryptedPath(), destFilePath, info.getEncryptType(), this.progressListener);
            }
            if (!this.stopped && ret == 0) {
                taskStatus.setSuccessCount(taskStatus.getSuccessCount() + 1);
                sendToDispatcher(5, destFilePath);
            } else {
                if (this.stopped) {
                    taskStatus.setErrorCode(0);
                } else {
                    int errorCode = toErrorCode(ret);
                    AnalyticsReportUtil.reportSafeBox("SafeBox open file error: " + errorCode);
                    taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                    taskStatus.setErrorCode(errorCode);
                }
                FileDeleter.delete(FileUtils.getFile(destFilePath));
            }
        } else {
            taskStatus.setFailCount(taskStatus.getFailCount() + 1);
            taskStatus.setErrorCode(-9);
        }
        this.stateManager.setTaskStatus(taskStatus);
        this.stateManager.setRunningTask(0);
        FilesLogger.logInfo(TAG, "procMsgOpenFile end");
    }

    /**
     * msg.obj pairs the file ids with the destination folder, whose last path segment is shown as
     * the target folder name. Missing ids or destination end the task at once.
     */
    public void procMsgRecoverFiles(Message msg) {
        if (!this.stopped) {
            this.encryptor.reset();
        }
        LongIdBundle lidBundle = (LongIdBundle) msg.obj;
        ArrayList<Long> fileIdList = lidBundle.ids;
        String destFilePath = lidBundle.label;
        this.stateManager.setRunningTask(7);
        if (fileIdList == null || fileIdList.isEmpty() || destFilePath == null) {
            this.stateManager.setRunningTask(0);
            return;
        }
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setTaskType(7);
        taskStatus.setTotalCount(fileIdList.size());
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        long totalSize = collectFiles(fileIdList, taskStatus, fileInfos);
        taskStatus.setTotalSize(totalSize);
        String targetFolder = destFilePath.substring(destFilePath.lastIndexOf("/") + 1);
        taskStatus.setTargetFolder(targetFolder);
        this.stateManager.setTaskStatus(new TaskStatus(taskStatus));
        // The decryption temp file lives in the box temp folder of the destination's storage root,
        // keeping it on the same file system as the destination, where File.renameTo can move it.
        String tmpFilePath = BoxFileHelper.getBoxTempPath(PathManager.getInstance().getRootPath(destFilePath)) + File.separator + DefaultPathProvider.randomName();
        AnalyticsReportUtil.reportSafeBox("SafeBox recover " + fileIdList.size() + " files start.");
        recoverFileList(fileInfos, destFilePath, taskStatus, tmpFilePath);
        AnalyticsReportUtil.reportSafeBox("SafeBox recover end, " + taskStatus.getSuccessCount() + " success, " + taskStatus.getFailCount() + " fail.");
        this.stateManager.setRunningTask(0);
    }

    /**
     * Removes every file and then the box itself. A non-null path in msg.obj restores files there
     * first; null deletes them without restoring. The box data folder, key, binding and stored
     * biometric password are torn down only when the run was neither stopped nor aborted. The
     * state then becomes -3 and the request handler stops, so later requests are refused.
     */
    public void procMsgDelete(Message msg) {
        if (!this.stopped) {
            this.encryptor.reset();
        }
        String destRootPath = (String) msg.obj;
        ArrayList<FileInfo> fileInfos = getAllFiles();
        BoxInfo boxInfo = currentBoxPath();
        String boxPath = boxInfo.getPath();
        this.restoreAborted = false;
        AnalyticsReportUtil.reportSafeBox("SafeBox delete start");
        if (destRootPath != null) {
            procMsgDeleteWithRestore(fileInfos, destRootPath, boxInfo);
        } else {
            deleteAllFiles(fileInfos);
        }
        if (!this.stopped && !this.restoreAborted) {
            BindBoxUtil.getInstance().clearBinding(StrongBoxManager.getInstance().getBoxAccount().getAccountId());
            FrameLogger.writeLogAsync(TAG, "11 destroy");
            this.stateManager.setRunningTask(5);
            FileDeleter.delete(FileUtils.getFile(BoxFileHelper.getDataPath(boxPath, boxInfo.boxName)));
            this.encryptor.destroy();
            this.stateManager.setBoxState(-3);
            // An empty password is written to the biometric store, if one is associated, and the
            // database backup is removed.
            onPasswordChanged("");
            this.stateManager.setRunningTask(0);
            this.requestHandler.stop();
            return;
        }
        this.stateManager.setRunningTask(0);
    }

    /**
     * Publishes a status with total count and size before restoring. The restore root folder is
     * created when the destination lies under it. An empty list skips the loop but still counts as
     * a finished restore for procMsgDelete.
     */
    public final void procMsgDeleteWithRestore(ArrayList<FileInfo> fileInfos, String destRootPath, BoxInfo boxInfo) {
        this.stateManager.setRunningTask(15);
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setTaskType(15);
        taskStatus.setTotalCount(fileInfos.size());
        long totalSize = totalFileSize(fileInfos);
        taskStatus.setTotalSize(totalSize);
        String targetFolder = destRootPath.substring(destRootPath.lastIndexOf("/") + 1);
        taskStatus.setTargetFolder(targetFolder);
        this.stateManager.setTaskStatus(new TaskStatus(taskStatus));
        if (destRootPath.startsWith(boxInfo.getRestoreRoot()) && !FileUtils.getFile(boxInfo.getRestoreRoot()).mkdirs()) {
            FilesLogger.logError(TAG, "[procMsgDelete] mkdir failed");
        }
        String tmpFilePath = BoxFileHelper.getBoxTempPath(PathManager.getInstance().getRootPath(destRootPath)) + File.separator + DefaultPathProvider.randomName();
        if (!fileInfos.isEmpty()) {
            deleteFilesWithRestore(fileInfos, taskStatus, tmpFilePath, destRootPath);
        }
    }

    /**
     * Deletes each record and then its encrypted file and thumbnail, notifying the dispatcher with
     * message 8. Record failures count -6 and null entries -9; neither stops the loop, only a stop
     * does.
     */
    public final void deleteAllFiles(ArrayList<FileInfo> fileInfos) {
        this.stateManager.setRunningTask(16);
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setTaskType(16);
        taskStatus.setTotalCount(fileInfos.size());
        this.stateManager.setTaskStatus(taskStatus);
        if (fileInfos.isEmpty()) {
            return;
        }
        for (FileInfo info : fileInfos) {
            if (this.stopped) {
                return;
            }
            if (info == null) {
                taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                taskStatus.setErrorCode(-9);
                this.stateManager.setTaskStatus(taskStatus);
            } else {
                if (this.stopped) {
                    return;
                }
                boolean updateRet = this.stateManager.deleteFileRecord(info);
                if (updateRet) {
                    FileDeleter.delete(FileUtils.getFile(info.getEncryptedPath()));
                    if (info.getThumbnailPath() != null) {
                        FileDeleter.delete(FileUtils.getFile(info.getThumbnailPath()));
                    }
                    sendToDispatcher(8, info);
                    taskStatus.setSuccessCount(taskStatus.getSuccessCount() + 1);
                    taskStatus.setErrorCode(0);
                } else {
                    taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                    taskStatus.setErrorCode(-6);
                }
                this.stateManager.setTaskStatus(taskStatus);
            }
        }
    }

    @Override
    public boolean isPasswordSet() {
        return this.stateManager.isPasswordSet();
    }

    /**
     * Deletes the listed ids from the box without restoring them. Each removal goes to the
     * callback, or to the dispatcher as message 7. After each id the callback also gets the
     * success count and the remainder of the total, so ids that failed count as remaining. Pending
     * dispatcher messages of type 3 are cancelled once the loop ends.
     */
    public void procMsgDeleteFiles(Message msg) {
        ArrayList<Long> fileIdList = (ArrayList) msg.obj;
        this.stateManager.setRunningTask(12);
        if (fileIdList == null || fileIdList.isEmpty()) {
            this.stateManager.setRunningTask(0);
            return;
        }
        TaskStatus taskStatus = new TaskStatus();
        taskStatus.setTaskType(12);
        taskStatus.setTotalCount(fileIdList.size());
        this.stateManager.setTaskStatus(taskStatus);
        AnalyticsReportUtil.reportSafeBox("SafeBox delete " + fileIdList.size() + " files start.");
        for (Long id : fileIdList) {
            long fileId = id;
            if (this.stopped) {
                break;
            }
            FileInfo info = this.stateManager.getFileInfo(fileId);
            if (info != null) {
                if (this.stopped) {
                    break;
                }
                boolean updateRet = this.stateManager.deleteFileRecord(info);
                if (updateRet) {
                    FileDeleter.delete(FileUtils.getFile(info.getEncryptedPath()));
                    if (info.getThumbnailPath() != null) {
                        FileDeleter.delete(FileUtils.getFile(info.getThumbnailPath()));
                    }
                    TransferCallback transferCallback = this.callback;
                    if (transferCallback != null) {
                        transferCallback.onItemRemoved(info);
                    } else {
                        sendToDispatcher(7, info);
                    }
                    taskStatus.setSuccessCount(taskStatus.getSuccessCount() + 1);
                    taskStatus.setErrorCode(0);
                } else {
                    taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                    taskStatus.setErrorCode(-6);
                }
                TransferCallback transferCallback2 = this.callback;
                if (transferCallback2 != null) {
                    transferCallback2.onProgressChanged(taskStatus.getSuccessCount(), taskStatus.getTotalCount() - taskStatus.getSuccessCount());
                }
                this.stateManager.setTaskStatus(taskStatus);
            } else {
                taskStatus.setFailCount(taskStatus.getFailCount() + 1);
                taskStatus.setErrorCode(-9);
                this.stateManager.setTaskStatus(taskStatus);
            }
        }
        MessageDispatcher.getInstance().cancelMessages(3);
        TransferCallback transferCallback3 = this.callback;
        if (transferCallback3 != null) {
            transferCallback3.onProgressChanged(taskStatus.getSuccessCount(), taskStatus.getTotalCount() - taskStatus.getSuccessCount());
        }
        this.stateManager.setRunningTask(0);
        AnalyticsReportUtil.reportSafeBox("SafeBox delete files end, " + taskStatus.getSuccessCount() + " success, " + taskStatus.getFailCount() + " fail.");
    }

    /**
     * Clears temp folders and writes the .nomedia markers even when msg.obj carries no entry. A
     * created index moves the box through state 1, where the password and protect info are stored,
     * into state 2 with the key loaded. If the index cannot be created, the data folder is
     * deleted.
     */
    public void procMsgEnable(Message msg) {
        FileEntry2 fileEntry = (FileEntry2) msg.obj;
        this.stateManager.setRunningTask(1);
        BoxInfo boxInfo = currentBoxPath();
        String boxPath = boxInfo.getPath();
        clearTempFolders(boxPath, boxInfo.boxName);
        createNoMediaFiles(boxPath, boxInfo.boxName);
        if (fileEntry.entry == null) {
            return;
        }
        boolean hasIndex = this.stateManager.createIndex(fileEntry.entry.getPassword());
        if (hasIndex) {
            this.stateManager.setBoxState(1);
            onPasswordChanged(fileEntry.entry.getPassword());
            this.stateManager.saveProtectInfo(fileEntry.entry, "procMsgEnable");
            this.encryptor.initKey(this.stateManager.getKeyId());
            this.stateManager.setBoxState(2);
        } else {
            FileDeleter.delete(FileUtils.getFile(BoxFileHelper.getDataPath(boxPath, boxInfo.boxName)));
        }
        this.stateManager.setRunningTask(0);
    }

    /**
     * Only acts in state 0: it prepares the box folders, clears temp files and moves to state 1
     * when an index already exists, telling StrongBoxManager the box is ready. Without an index
     * the box stays in 0, waiting for enable.
     */
    public void procMsgInit(Message msg) {
        this.stateManager.setRunningTask(2);
        int state = this.stateManager.getBoxState();
        if (state == 0) {
            BoxInfo boxInfo = currentBoxPath();
            String boxPath = boxInfo.getPath();
            BoxFileHelper.initFolders(boxPath, boxInfo.boxName);
            clearTempFolders(boxPath, boxInfo.boxName);
            if (this.stateManager.hasIndex()) {
                this.stateManager.setBoxState(1);
                StrongBoxManager.getInstance().onBoxInitialized();
            }
        }
        this.stateManager.setRunningTask(0);
        FilesLogger.logInfo(TAG, "[init] end");
    }

    /**
     * Logs in only from state 1 with a verified password; the session is then started, the key is
     * loaded and the box moves to state 2. Other states or a wrong password leave everything as
     * is.
     */
    public void procMsgLogin(Message msg) {
        int state = this.stateManager.getBoxState();
        this.stateManager.setRunningTask(3);
        String passwd = (String) msg.obj;
        FilesLogger.logInfo(TAG, "procMsgLogin start boxState: " + state);
        if (1 == state && this.stateManager.verifyPassword(passwd)) {
            this.stateManager.login(passwd, "procMsgLogin");
            this.encryptor.initKey(this.stateManager.getKeyId());
            this.stateManager.setBoxState(2);
        }
        this.stateManager.setRunningTask(0);
        FilesLogger.logInfo(TAG, "procMsgLogin end");
    }

    /**
     * Returns null unless the box is logged in (state 2).
     */
    @Override
    public String getSessionKey() {
        if (getBoxState() == 2) {
            return this.stateManager.getSessionKey();
        }
        return null;
    }

    @Override
    public String getBoxToken() {
        return this.stateManager.getBoxToken();
    }

    @Override
    public int getPasswordType() {
        return this.stateManager.getPasswordType();
    }

    /**
     * msg.obj must be a folder path; its direct children are deleted. A non-folder path gives null
     * from listFiles and is ignored, and any exception, a wrong object type included, is only
     * logged.
     */
    public final void procMsgClearImageCache(Message msg) {
        try {
            String imgSavePath = (String) msg.obj;
            File folder = FileUtils.getFile(imgSavePath);
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    FileDeleter.delete(file);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "procMsgClearImageCacheFile: " + e.toString());
        }
    }

    @Override
    public TaskStatus getTaskStatus() {
        return this.stateManager.getTaskStatus();
    }

    @Override
    public String getEncryptVersion() {
        return this.encryptor.getVersion();
    }

    @Override
    public void setKeyId(String keyId) {
        this.encryptor.updateKey(keyId);
    }

    @Override
    public void setCallback(TransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public void clearEncryptCache() {
        this.encryptor.clearCache();
    }

    /**
     * One placeholder per path, e.g. a single path gives "_data IN (?)" and three give "_data IN
     * (?,?,?)"; the paths are bound as the selection arguments.
     */
    public final String buildWhereClause(String[] oneSrcPaths) {
        return "_data IN (" + TextUtils.join(",", Collections.nCopies(oneSrcPaths.length, "?")) + ")";
    }

    /**
     * Runs on FileDeleter's executor and owns the client passed from finishAddFile, closing it
     * after the delete whether or not the remote call failed.
     */
    private void deleteCloudRows(ContentProviderClient client, String[] srcPaths) {
        try {
            client.delete(cloudDeleteUri, buildWhereClause(srcPaths), srcPaths);
        } catch (RemoteException e) {
            FilesLogger.logError(TAG, "delete error");
        } finally {
            client.close();
        }
    }

    /**
     * Order matters to matchRootPrefix: mounted volume paths come first, then the box root, then
     * the first path segment of the app cache directory.
     */
    public final List<String> listStorageRoots() {
        List<String> roots = new ArrayList<>();
        Context context = AppManager.getInstance().getContext();
        StorageVolume[] volumes = StorageHelper.getVolumes((StorageManager) context.getSystemService("storage"));
        for (StorageVolume volume : volumes) {
            String path = StorageHelper.getVolumePath(volume);
            if (!TextUtils.isEmpty(path)) {
                roots.add(path);
            }
        }
        String safeBoxRoot = PathManager.getInstance().getSafeBoxRoot();
        if (!TextUtils.isEmpty(safeBoxRoot)) {
            roots.add(safeBoxRoot);
        }
        try {
            File cacheDir = context.getCacheDir();
            if (cacheDir != null) {
                String cacheRoot = cacheDir.getPath();
                // Example: "/data/user/0/app/cache" has its second slash at index 5, so "/data" is
                // added.
                int secondSlash = cacheRoot.indexOf("/", 1);
                if (secondSlash > 0) {
                    cacheRoot = cacheRoot.substring(0, secondSlash);
                    if (!TextUtils.isEmpty(cacheRoot)) {
                        roots.add(cacheRoot);
                    }
                }
            } else {
                FilesLogger.logError(TAG, "getCacheDir() == null");
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, e.toString());
        }
        return roots;
    }

    @Override
    public BoxInfo parseBoxInfo(String path) {
        return SafeBoxStateManager.parseBoxInfo(path);
    }

    /**
     * Falls back to an empty BoxInfo so callers can read the path and name without a null check.
     */
    @Override
    public BoxInfo currentBoxPath() {
        BoxInfo info = this.stateManager.getBoxInfo();
        return info == null ? new BoxInfo() : info;
    }

    /**
     * Handles message 11 from lockBox: clears stopped and isMediaFile and resets the encryptor so
     * the next queued task starts clean.
     */
    public void procMsgResume(Message msg) {
        this.encryptor.reset();
        this.stopped = false;
        this.isMediaFile = false;
    }

    /**
     * Handles message 4 from close: drops the key, returns the box to state 0 and stops the
     * request handler.
     */
    public void procMsgDestroy(Message msg) {
        this.stateManager.setRunningTask(4);
        this.encryptor.destroy();
        this.stateManager.setBoxState(0);
        this.stateManager.setRunningTask(0);
        this.requestHandler.stop();
    }

    @Override
    public int getBoxState() {
        return this.stateManager.getBoxState();
    }

    @Override
    public boolean isInBox(String path) {
        return this.stateManager.isInBox(path);
    }

    @Override
    public String getProtectQuestion() {
        return this.stateManager.getProtectQuestion();
    }

    @Override
    public FileInfo getFileInfo(long fileId) {
        return this.stateManager.getFileInfo(fileId);
    }

    /**
     * A successful check releases the fingerprint manager; stateManager decides whether the
     * password is correct.
     */
    @Override
    public boolean checkPassword(String password) {
        boolean verifyResult = this.stateManager.checkPassword(password);
        if (verifyResult) {
            FingerprintAuthManager.getInstance().release();
        }
        return verifyResult;
    }

    /**
     * A logged-in box (state 2) is demoted to 1, so a fresh init needs a new login, and any
     * running task is stopped through lockBox. If message 0 is allowed, init is queued; otherwise
     * message 14 is queued to create the box folders, without a state check.
     */
    @Override
    public void init() {
        int st = this.stateManager.getBoxState();
        FilesLogger.logInfo(TAG, "init state = " + st);
        if (st == 2) {
            this.stateManager.setBoxState(1);
        }
        if (this.stateManager.getBusinessState().state != 0) {
            lockBox();
        }
        if (checkOperationAllowed(0) == 0) {
            FilesLogger.logInfo(TAG, "[init] begin");
            this.requestPending = true;
            Message msg = Message.obtain();
            msg.what = 0;
            this.requestHandler.sendRequestMessage(msg);
            return;
        }
        Message msg2 = Message.obtain();
        msg2.what = 14;
        this.requestHandler.sendRequestMessage(msg2);
    }

    /**
     * The encryptor is cancelled only for non-media adds; loops then see stopped and exit, and
     * message 11 queues the resume that clears it.
     */
    @Override
    public void lockBox() {
        this.stopped = true;
        if (!this.isMediaFile) {
            this.encryptor.cancel();
        }
        this.requestHandler.sendEmptymessage(11);
    }

    /**
     * Stores the protect question and answer carried in msg.obj, then deletes the database backup
     * file in the box data folder.
     */
    public void procMsgSetProtectAnswer(Message msg) {
        FileSource entry = (FileSource) msg.obj;
        this.stateManager.setRunningTask(14);
        this.stateManager.saveProtectInfo(entry, "procMsgSetProtectAnswer");
        BoxInfo boxInfo = currentBoxPath();
        DbBackupHelper.deleteBackupFile(BoxFileHelper.getDataPath(boxInfo.getPath(), boxInfo.getName()));
        this.stateManager.setRunningTask(0);
    }

    /**
     * The new password is in description, the old in title, the new binding key in pictureName and
     * its salt in language. After a successful change, the box must verify the binding key and the
     * token must be written. Only then is the biometric password updated and the key refreshed;
     * otherwise the password is changed back from new to old. The backup token is cleared on a
     * failed change, or after the biometric write succeeds.
     */
    public final void procMsgSetPasswdByOldPasswd(Message msg) {
        Object data = msg.obj;
        if (!(data instanceof BannerLanguageInfo)) {
            FilesLogger.logError(TAG, "procMsgSetPassWdByOldPassWd error");
            return;
        }
        BannerLanguageInfo info = (BannerLanguageInfo) data;
        String newPsd = info.description;
        String oldPsd = info.title;
        this.stateManager.setRunningTask(13);
        String prePsd = StrongBoxManager.getInstance().getCurrentUserId();
        BindBoxUtil.getInstance().saveBackupToken(prePsd, this.stateManager.getEncryptedToken(), this.stateManager.getTokenSalt());
        boolean setPsdRet = this.stateManager.changePassword(newPsd, oldPsd, "procMsgSetPasswd");
        if (setPsdRet) {
            int result;
            String newBindingKey = info.pictureName;
            String saltValue = info.language;
            if (this.stateManager.verifyPassword(BindBoxUtil.buildBindingKey(newBindingKey, saltValue)) && BindBoxUtil.getInstance().writeEncryptedToken(prePsd, newBindingKey)) {
                FilesLogger.logInfo(TAG, "writeEncryptedToken success");
                if (onPasswordChanged(newPsd)) {
                    BindBoxUtil.getInstance().saveBackupToken(prePsd, "", "");
                }
                this.encryptor.updateKey(this.stateManager.getKeyId());
                result = 0;
            } else {
                result = 1;
            }
            if (result != 0) {
                FilesLogger.logError(TAG, "revert to old pass");
                this.stateManager.changePassword(oldPsd, newPsd, "procMsgSetPasswd");
            }
        } else {
            FilesLogger.logError(TAG, "procMsgSetPassWdByOldPassWd fail");
            BindBoxUtil.getInstance().saveBackupToken(prePsd, "", "");
            this.stateManager.setRunningTask(17);
        }
        this.stateManager.setRunningTask(0);
    }

    @Override
    public int getErrorCount() {
        return this.stateManager.getErrorCount();
    }

    /**
     * With neither fingerprint nor face association there is nothing to update and the result is
     * true; otherwise the password write is tried up to two times. The fingerprint manager is
     * released and the database backup file deleted in every case.
     */
    public final boolean onPasswordChanged(String password) {
        FingerprintAuthManager authManager = FingerprintAuthManager.getInstance();
        boolean writeRet;
        if (!authManager.hasAssociation() && !FaceIdAuthManager.hasAssociation()) {
            writeRet = true;
        } else {
            writeRet = authManager.writePassword(password);
            if (!writeRet) {
                writeRet = authManager.writePassword(password);
                FilesLogger.logInfo(TAG, "onPasswdChanged writeRet: " + writeRet);
            }
        }
        FingerprintAuthManager.getInstance().release();
        BoxInfo boxInfo = currentBoxPath();
        DbBackupHelper.deleteBackupFile(BoxFileHelper.getDataPath(boxInfo.getPath(), boxInfo.getName()));
        return writeRet;
    }

    /**
     * Queues message 16 so procMsgClearImageCache empties the folder at objId; no state check
     * applies.
     */
    @Override
    public void sendRequest(String objId) {
        Message msg = Message.obtain();
        msg.what = 16;
        msg.obj = objId;
        this.requestHandler.sendRequestMessage(msg);
    }

    // 0 when the message may run now, -3 when the box state forbids it, -4 when busy.
    public final int checkOperationAllowed(int messageType) {
        // Example: in state 1 a request for code 7 is not in the list and gets -3; code 13 passes
        // the list but still gets -4 while a request is pending or the business state is not 0.
        int state = this.stateManager.getBoxState();
        ArrayList<Integer> allowed = allowedMessagesByState.get(state);
        if (allowed != null && allowed.contains(messageType)) {
            if (this.stateManager.getBusinessState() == null) {
                return -4;
            }
            if (!this.requestPending && this.stateManager.getBusinessState().state == 0) {
                return 0;
            }
            return -4;
        }
        return -3;
    }

    /**
     * Message.obtain with a null target only packs the code and payload; the message goes straight
     * to the dispatcher, never through a Handler. Without a dispatcher it is dropped.
     */
    public final void sendToDispatcher(int messageType, Object content) {
        if (this.dispatcher != null) {
            Message msg = Message.obtain(null, messageType, content);
            this.dispatcher.onBoxMessage(msg, this);
        }
    }

    /**
     * A null path returns an empty array instead of reaching the encryptor.
     */
    @Override
    public byte[] getEncryptedBytes(String srcFilePath, int length) {
        if (srcFilePath == null) {
            return new byte[0];
        }
        return this.encryptor.readBytes(srcFilePath, length);
    }

    @Override
    public BusinessStateInfo getBoxConfig() {
        BusinessStateInfo boxConfig = this.stateManager.getBusinessState();
        return boxConfig == null ? new BusinessStateInfo() : boxConfig;
    }

    /**
     * Concatenates images (1), audio (4), videos (2) and others (8) in that order.
     */
    @Override
    public ArrayList<FileInfo> getAllFiles() {
        ArrayList<FileInfo> allFiles = new ArrayList<>();
        allFiles.addAll(getFilesByType(1));
        allFiles.addAll(getFilesByType(4));
        allFiles.addAll(getFilesByType(2));
        allFiles.addAll(getFilesByType(8));
        return allFiles;
    }

    /**
     * Copies the state manager's copy-on-write list, so callers may modify the result; a missing
     * list gives an empty one.
     */
    @Override
    public ArrayList<FileInfo> getFilesByType(int mediaType) {
        CopyOnWriteArrayList<FileInfo> fileInfos = this.stateManager.getFilesByType(mediaType);
        return fileInfos != null ? new ArrayList<>(fileInfos) : new ArrayList<>();
    }

    /**
     * Copies the pending list before starting the thread, so the next batch can clear the field
     * while this thread still works on its copy; uncaught errors are logged via the handler.
     */
    public final void deleteRemainSrcFiles() {
        if (this.sourceFilesToDelete.isEmpty()) {
            return;
        }
        final ArrayList<String> remainFiles = new ArrayList<>(this.sourceFilesToDelete);
        Thread deleteFileThread = new Thread() {
            @Override
            public void run() {
                for (String delFile : remainFiles) {
                    BoxFileHelper.deleteFile(FileUtils.getFile(delFile));
                }
            }
        };
        deleteFileThread.setName("StrongBox-Thread-deleteRemainSrcFiles");
        deleteFileThread.setUncaughtExceptionHandler(new LoggingExceptionHandler(TAG));
        deleteFileThread.start();
    }

    /**
     * A null argument gives -2 and queues nothing; otherwise the state check for code 5 decides,
     * and only 0 queues the request.
     */
    @Override
    public int setPassword(BannerLanguageInfo passwordInfo) {
        int status;
        if (passwordInfo != null) {
            status = checkOperationAllowed(5);
        } else {
            status = -2;
        }
        if (status == 0) {
            this.requestPending = true;
            Message message = Message.obtain();
            message.what = 5;
            message.obj = passwordInfo;
            this.requestHandler.sendRequestMessage(message);
        }
        return status;
    }

    /**
     * Only a missing new password (description) gives -2; the argument itself must not be null.
     */
    @Override
    public int setNewPassword(BannerLanguageInfo passwordInfo) {
        int status;
        if (passwordInfo.description != null) {
            status = checkOperationAllowed(2);
        } else {
            status = -2;
        }
        if (status == 0) {
            this.requestPending = true;
            Message message = Message.obtain();
            message.what = 2;
            message.obj = passwordInfo;
            this.requestHandler.sendRequestMessage(message);
        }
        return status;
    }

    /**
     * Enabling is allowed from state 0 only, per allowedMessagesByState; a null entry gives -2.
     */
    public int enableBox(FileEntry2 entry) {
        int status;
        if (entry != null) {
            status = checkOperationAllowed(1);
        } else {
            status = -2;
        }
        if (status == 0) {
            this.requestPending = true;
            Message message = Message.obtain();
            message.what = 1;
            message.obj = entry;
            this.requestHandler.sendRequestMessage(message);
        }
        return status;
    }

    /**
     * Packs the protect question, answer and password into a FileSource for
     * procMsgSetProtectAnswer; a null password gives -2.
     */
    @Override
    public int addFileEntry(int questionIndex, int answerType, String question, String answer, String password) {
        int status;
        if (password != null) {
            status = checkOperationAllowed(3);
        } else {
            status = -2;
        }
        if (status == 0) {
            this.requestPending = true;
            FileSource fileEntry = new FileSource();
            fileEntry.setQuestion(question);
            fileEntry.setAnswer(answer);
            fileEntry.setPassword(password);
            fileEntry.setQuestionIndex(questionIndex);
            fileEntry.setAnswerType(answerType);
            Message message = Message.obtain();
            message.what = 3;
            message.obj = fileEntry;
            this.requestHandler.sendRequestMessage(message);
        }
        return status;
    }

    /**
     * Null or empty path lists give -2. Without a registered callback, FileOpManager2's listener
     * is adopted before queueing, so workers report through it.
     */
    @Override
    public int addFiles(PathHolder pathInfo) {
        int status;
        if (pathInfo == null || pathInfo.filePaths == null || pathInfo.filePaths.isEmpty()) {
            status = -2;
        } else {
            status = checkOperationAllowed(7);
        }
        if (status == 0) {
            if (this.callback == null) {
                this.callback = FileOpManager2.getInstance().getListener();
            }
            this.requestPending = true;
            Message message = Message.obtain();
            message.what = 7;
            message.obj = pathInfo;
            this.requestHandler.sendRequestMessage(message);
        }
        return status;
    }

    @Override
    public int openFile(Long id) {
        int status = checkOperationAllowed(8);
        if (status == 0) {
            this.requestPending = true;
            Message message = Message.obtain();
            message.what = 8;
            message.obj = id;
            this.requestHandler.sendRequestMessage(message);
        }
        return status;
    }

    /**
     * deletePath may be null, which makes procMsgDelete delete the box contents without restoring
     * them.
     */
    @Override
    public int delete(String deletePath) {
        int status = checkOperationAllowed(6);
        if (status == 0) {
            this.requestPending = true;
            Message message = Message.obtain();
            message.what = 6;
            message.obj = deletePath;
            this.requestHandler.sendRequestMessage(message);
        }
        return status;
    }

    @Override
    public int recoverFiles(ArrayList<Long> fileIdList, String destFilePath) {
        int status;
        if (fileIdList != null && !fileIdList.isEmpty() && destFilePath != null) {
            status = checkOperationAllowed(9);
        } else {
            status = -2;
        }
        if (status == 0) {
            this.requestPending = true;
            if (this.callback == null) {
                this.callback = FileOpManager2.getInstance().getListener();
            }
            LongIdBundle lidBundle = new LongIdBundle(fileIdList, destFilePath);
            Message msg = Message.obtain();
            msg.what = 9;
            msg.obj = lidBundle;
            this.requestHandler.sendRequestMessage(msg);
        }
        return status;
    }

    @Override
    public int deleteFiles(ArrayList<Long> fileIdList) {
        int status;
        if (fileIdList != null && !fileIdList.isEmpty()) {
            status = checkOperationAllowed(10);
        } else {
            status = -2;
        }
        if (status == 0) {
            this.requestPending = true;
            if (this.callback == null) {
                this.callback = FileOpManager2.getInstance().getListener();
            }
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = fileIdList;
            this.requestHandler.sendRequestMessage(msg);
        }
        return status;
    }

    /**
     * Handles code 12: marks the running task 11 while the box temp folders are cleared.
     */
    public void procMsgCleanTemp(Message msg) {
        this.stateManager.setRunningTask(11);
        BoxInfo boxInfo = currentBoxPath();
        clearTempFolders(boxInfo.getPath(), boxInfo.boxName);
        this.stateManager.setRunningTask(0);
    }

    /**
     * Translates event codes for the dispatcher: 0 passes through, 1 sends a clone of the business
     * state (null is dropped), 6 becomes 3, and any other code is ignored.
     */
    @Override
    public void dispatchEvent(int messageType, Object content) {
        switch (messageType) {
            case 0:
                sendToDispatcher(0, content);
                return;
            case 1:
                if (content != null) {
                    BusinessStateInfo state = (BusinessStateInfo) content;
                    sendToDispatcher(1, state.clone());
                    return;
                }
                return;
            case 6:
                sendToDispatcher(3, content);
                return;
            default:
                return;
        }
    }

    /**
     * Decrypts an image asynchronously for display. A box on a removable volume decrypts into
     * .safebox_cache under the app cache rather than next to the box. The file id doubles as the
     * decryption task key, and ImageDecryptCallback receives the result along with the caller's
     * callback.
     */
    public void procMsgOpenImageFile(Message msg) {
        if (msg != null) {
            HashMap objPack = (HashMap) msg.obj;
            long id = (Long) objPack.get("id");
            ImageFileCallback callBack = (ImageFileCallback) objPack.get("callBack");
            FileInfo info = this.stateManager.getFileInfo(id);
            if (info != null) {
                BoxInfo boxInfo = currentBoxPath();
                String boxTmpPath = boxInfo.getPath();
                // Boxes on removable storage decrypt images into the app cache instead.
                for (String sdPath : new SdCardPathProvider().getRemovableVolumePaths(AppManager.getInstance().getContext(), true)) {
                    if (boxTmpPath == null || !boxTmpPath.contains(sdPath)) {
                        continue;
                    }
                    File cacheFile = AppContext2.getContext().getCacheDir();
                    if (cacheFile != null) {
                        boxTmpPath = cacheFile.getPath();
                        if (boxTmpPath != null) {
                            boxTmpPath = boxTmpPath + "/" + ".safebox_cache";
                        } else {
                            FilesLogger.logError(TAG, "procMsgOpenImageFile path  error");
                        }
                    } else {
                        FilesLogger.logError(TAG, "procMsgOpenImageFile File  error");
                    }
                    break;
                }
                // An empty base path or box name leaves the callback uncalled.
                if (TextUtils.isEmpty(boxTmpPath) || TextUtils.isEmpty(boxInfo.boxName)) {
                    FilesLogger.logError(TAG, "procMsgOpenImageFile  error ");
                    return;
                }
                String destFilePath = buildTempFilePath(BoxFileHelper.getTempPath(boxTmpPath, boxInfo.boxName), info.getOriginalPath());
                ImageDecryptCallback progress = new ImageDecryptCallback(info, destFilePath, callBack);
                this.currentFileName = BoxFileHelper.getFileName(info.getOriginalPath());
                this.encryptor.decryptImage(info.getEncryptedPath(), destFilePath, info.getEncryptType(), progress, String.valueOf(id));
            }
        }
    }

    /**
     * Runs procMsgOpenImageFile on the caller's thread, skipping checkOperationAllowed and the
     * request queue; the result always comes through callBack, and the method returns 0 either
     * way.
     */
    @Override
    public int getFileThumbnail(long id, ImageFileCallback callBack) {
        Message msg = Message.obtain();
        msg.what = 15;
        HashMap objPack = new HashMap<>();
        objPack.put("id", id);
        objPack.put("callBack", callBack);
        msg.obj = objPack;
        procMsgOpenImageFile(msg);
        return 0;
    }

    @Override
    public boolean verifyPassword(String passwordInfo) {
        boolean verifyResult = this.stateManager.verifyPassword(passwordInfo);
        if (verifyResult) {
            FingerprintAuthManager.getInstance().release();
        }
        return verifyResult;
    }

    /**
     * A null password or a refused state check drops the request silently, since no status is
     * returned.
     */
    @Override
    public void login(String passwd) {
        if ((passwd != null ? checkOperationAllowed(13) : -2) == 0) {
            this.requestPending = true;
            Message msg = Message.obtain();
            msg.what = 13;
            msg.obj = passwd;
            this.requestHandler.sendRequestMessage(msg);
        }
    }

    /**
     * Queues code 12, which procMsgCleanTemp handles, when allowed; the value returned is 12
     * either way.
     */
    @Override
    public int removeFileById(Long transferId) {
        if (checkOperationAllowed(12) == 0) {
            this.requestPending = true;
            Message msg = Message.obtain();
            msg.what = 12;
            msg.obj = transferId;
            this.requestHandler.sendRequestMessage(msg);
        }
        return 12;
    }

    /**
     * Queues the destroy message without a state check and sets requestPending, so other requests
     * get -4 until it is handled.
     */
    @Override
    public int close() {
        this.requestPending = true;
        this.requestHandler.sendEmptymessage(4);
        return 0;
    }

    /**
     * Only a request with all four fields present is checked against the state table for code 17.
     */
    @Override
    public int changePassword(BannerLanguageInfo passwordInfo) {
        int status;
        if (hasAllPasswordFields(passwordInfo)) {
            status = checkOperationAllowed(17);
        } else {
            status = -2;
        }
        if (status == 0) {
            this.requestPending = true;
            Message message = Message.obtain();
            message.obj = passwordInfo;
            message.what = 17;
            this.requestHandler.sendRequestMessage(message);
        }
        return status;
    }
}
