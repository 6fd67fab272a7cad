/*
 * Runs one paste job on its own thread: it takes cloud or share-link file entries, downloads the
 * ones not yet cached, and copies the cached copies into the local directory targetDir. run() sets
 * the order. In save mode, prepareDownloadSource sorts the entries into pasteList and
 * downloadList, recursing into share folders through collectShareFiles. Then downloadFiles submits
 * and polls the batch download, prepareCopy appends the downloaded entries to pasteList, and
 * pasteFiles walks sourcemodel recursively, copying each cached file through copyOrMoveFile and
 * the conflict methods. A conflict blocks the worker on the shared ConditionVariable notifier
 * until the handler side, pause() or cancel() opens it. Progress and results leave only as Handler
 * messages and notifications, built from counters such as failCount, completedCount and
 * putFileNum, while two Timers refresh the notification text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.huawei.feedback.log.BaseLogger;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * 磁盘文件复制线程
 */
public class PasteTaskThread extends PasteThread {
    /**
     * 记录share信息
     */
    public String shareid;
    /**
     * Set with shareid by loadShareInfo from the first source entry; collectShareFiles passes both
     * to listShareSubFiles for every share folder it expands.
     */
    public String sharecode;
    /**
     * 当前正在粘贴的文件名
     */
    public String currentFileName;
    /**
     * 失败数量
     */
    public int failCount = 0;
    /**
     * 粘贴冲突选择及错误信息
     */
    public PasteState pasteState = new PasteState();
    /**
     * 用户选择的移动网络使用方式
     */
    public int mobileUse = 1;
    /**
     * 初始失败数量
     */
    public int initialFailCount = 0;
    /**
     * 正在获取下载列表
     */
    public boolean loadingList = false;
    /**
     * Added to the item totals in showFailNotify and showSaveFailNotify; nothing in this class
     * changes it from 0.
     */
    public int additionalCount = 0;
    /**
     * 每个fileId在待处理列表中出现的次数
     */
    public HashMap<String, Integer> fileIdCounts = new HashMap<>();
    /**
     * Set per file in pasteDownloadedFile and ANDed into isLocalOnly(). While it is false,
     * copyOrMoveFile copies a same-directory file instead of renaming it, and deleteMediaEntry
     * leaves the media row in place.
     */
    public boolean overwriteAll = true;
    /**
     * 上报的结果码及消息内容
     */
    public int resultCode = 0;
    /**
     * Sent with resultCode by reportResult; run() replaces it with "procFileList" and code 5 when
     * prepareDownloadSource stops the job.
     */
    public String resultMessage = "success";
    /**
     * Written on every poll in downloadFiles from the service's success and fail lists, so each
     * holds the count from the last poll, not a running sum.
     */
    public int downloadSuccessNum = 0;
    public int downloadFailNum = 0;
    /**
     * Grows by each list size that pasteFiles sees, folders' child lists included, so it counts
     * folders as well as files.
     */
    public int putFileNum = 0;
    /**
     * 上次检查时是否使用移动数据下载
     */
    public boolean mobileDataAllowed = false;
    /**
     * 分享文件夹的子文件列表
     */
    public HashMap<String, ArrayList<CloudFileInfo>> shareSubFiles = new HashMap<>();
    /**
     * 待粘贴文件列表
     */
    public ArrayList<CloudFileInfo> pasteList;
    /**
     * The paste destination; isInsideTargetDir compares every created path against its canonical
     * form.
     */
    public File targetDir;
    /**
     * true表示是保存到本地的操作。
     */
    public boolean isSave;
    /**
     * Used for strings, resources and the media scan; finishPaste and run also test it against
     * HiDiskBaseActivity before dismissing commonController.
     */
    public Context context;
    /**
     * 需要下载的文件列表
     */
    public ArrayList<CloudFileInfo> downloadList;
    /**
     * 选择的源文件列表
     */
    public ArrayList<CloudFileInfo> sourcemodel;
    /**
     * The dialog that asks about a conflict; pause and cancel release it when it waits.
     */
    public ConflictController commonController;
    /**
     * The timers of the download notice and of the paste notice.
     */
    public Timer messageTimer;
    /**
     * Owned by startDownloadNotifyTimer and cleared only by the synchronized stopMessageTimer,
     * which the timer thread and the paste thread can both call.
     */
    public TimerTask messageTimerTask;
    /**
     * Owned by startPasteNotifyTimer and cleared only by the synchronized stopStatusTimer.
     */
    public Timer statusTimer;
    public TimerTask statusTimerTask;

    /**
     * items is copied into a new pasteList, so the adds made by classifyFiles, collectShareFiles
     * and prepareCopy do not touch the caller's list. list and files are stored as given, so
     * entries added to downloadList are seen by whoever passed it in.
     */
    public PasteTaskThread(Context context, boolean flag, Handler handler, PasteManager.CloudOption cloudOption,
                           File tarFile, ArrayList<CloudFileInfo> items, ConditionVariable pasteCondition,
                           ConflictController conflictController, ArrayList<CloudFileInfo> list,
                           ArrayList<CloudFileInfo> files, boolean saveMode) {
        super(flag, handler, cloudOption, 0);
        pasteList = new ArrayList<>();
        pasteList.addAll(items);
        targetDir = tarFile;
        isSave = saveMode;
        notifier = pasteCondition;
        this.context = context;
        commonController = conflictController;
        downloadList = list;
        sourcemodel = files;
        // The syncing flag stays false while the job runs; finishPaste, stopPaste, stopWithMessage
        // and several early exits set it back to true.
        HiDiskCommonUtil.setSyncing(false);
        // Computed once here; startCloudPaste and pasteFile later use it with hasSdPaths() to
        // report a removed card as a card removal instead of a copy error.
        sdCardTarget = PathManager.getInstance().isUnderExternalStorage(tarFile.getPath());
    }

    /**
     * initialFailCount is not reset by run() and is added to failCount wherever failures are
     * reported, e.g. 2 initial plus 1 during the paste gives fail_nums 3.
     */
    public PasteTaskThread(Context context, boolean flag, Handler handler, PasteManager.CloudOption cloudOption,
                           File tarFile, ArrayList<CloudFileInfo> items, ConditionVariable pasteCondition,
                           ConflictController conflictController, ArrayList<CloudFileInfo> list,
                           ArrayList<CloudFileInfo> files, boolean saveMode, int initialFailCount) {
        this(context, flag, handler, cloudOption, tarFile, items, pasteCondition, conflictController, list, files, saveMode);
        this.initialFailCount = initialFailCount;
    }

    // 显示等待用户选择网络连接状态
    public final void showMobileNotify() {
        // A prompt is sent only when there are bytes to fetch, needPrompt accepts the size, and
        // the handler is a PasteHandler2, because the wait below polls that handler type.
        if (totalSize > 0) {
            if (MobileDataChecker.needPrompt(totalSize)
                    && workHandler instanceof PasteHandler2) {
                Message msg = new Message();
                msg.what = 55;
                Bundle bundle = new Bundle();
                bundle.putLong("totalSize", totalSize);
                bundle.putBoolean("isShowCancel", false);
                msg.setData(bundle);
                workHandler.sendMessage(msg);
                // Polls once a second until the handler reports the prompt closed; an interrupt is
                // only logged and the loop keeps waiting, so this thread stays here until the user
                // answers.
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        FilesLogger.logError(
                                "FileListPasteThreadFromDisk",
                                "wait user choice mobile network Thread.sleep InterruptedException: "
                                        + e.toString());
                    }
                } while (!((PasteHandler2) workHandler).isMobileNetCanceled());
                // The stored choice decides the rest: downloadFiles returns at once when mobileUse
                // is 0, and isMobileDataAllowed treats 2 as permission to use mobile data.
                if (workHandler instanceof PasteHandler2) {
                    mobileUse = ((PasteHandler2) workHandler).getUserChoice();
                    FilesLogger.logInfo("FileListPasteThreadFromDisk",
                            "mobileUse" + mobileUse);
                }
            }
        }
    }

    // 获取文件夹的子文件列表
    public final ArrayList<CloudFileInfo> listSubFiles(CloudFileInfo tk, CloudDiskService2 iService) {
        ArrayList<CloudFileInfo> list;
        // Save mode reads the children cached by collectShareFiles, with entries swapped for their
        // pasteList copies; otherwise the children come from the service by fileId and localId.
        // The cached path can return null for a folder that was never expanded, which pasteFiles
        // treats as an empty list.
        if (isSave) {
            list = getShareLinkFiles(tk);
        } else {
            list = iService.listChildren(tk
                    .getFileId(), tk.getLocalId(), 1);
        }
        return list;
    }

    /**
     * 上报粘贴结果
     */
    public final void reportResult() {
        // LinkedHashMap keeps the keys in insertion order; fail_nums counts failures from this run
        // plus those handed in through the constructor.
        LinkedHashMap<String, String> compMap = new LinkedHashMap<>();
        compMap.put("download_success_num", String.valueOf(downloadSuccessNum));
        compMap.put("download_fail_num", String.valueOf(downloadFailNum));
        compMap.put("fail_nums", String.valueOf(failCount + initialFailCount));
        compMap.put("paset_file_num", String.valueOf(putFileNum));
        compMap.put("is_save_file", String.valueOf(isSave));
        AnalyticsReporter.report(resultCode, resultMessage, null, "save_copy_to_local",
                compMap);
    }

    /**
     * 结束粘贴下载的进度，暂停操作
     */
    @Override
    public void pause() {
        // Opens notifier so a worker waiting in pasteEntry wakes, sees the paused state and leaves
        // the wait.
        super.pause();

        FilesLogger.logDebug(
                "FileListPasteThreadFromDisk",
                "undo block NetDiskPaste Thread");
        if (notifier != null) {
            // This wakes a paste blocked on a conflict prompt so it can see the paused state. As
            // in cancel(), the condition is left open.
            notifier.open();
        }

        // commonController is nulled after the dismiss so finishPaste and run() do not dismiss it
        // a second time.
        if (commonController != null && commonController.isShowing()) {
            commonController.dismiss();
            commonController = null;
        }
    }

    /**
     * Ends the job from the handler's point of view: message 53 carries msg, the pasting flag is
     * cleared, a failure notification is shown and syncing is switched back on. It returns
     * normally, so the caller decides whether to go on.
     */
    public final void stopWithMessage(String msg) {
        workHandler.obtainMessage(53, msg).sendToTarget();
        HiDiskCommonUtil.setPasting(false);
        showCompleteNotify(false);
        HiDiskCommonUtil.setSyncing(true);
        FilesLogger.logError("FileListPasteThreadFromDisk", msg);
    }

    //显示通知
    public final void sendNotification(String firstLineText, String secondLineText, String filePath, int sb) {
        // Both branches post under id 101011, the same id showCompleteOrFail uses for the success
        // notice; save mode uses the variant that takes an extra false argument.
        if (isSave) {
            progressDialog.showPasteNotificationWithExtra(101011, secondLineText,
                    firstLineText, filePath, sb,
                    getFirstLineText(), progressText, false);
        } else {
            progressDialog.showPasteNotification(101011, secondLineText,
                    firstLineText, filePath, sb,
                    getFirstLineText(), progressText);
        }
    }

    /**
     * 复制、移动、下载操作完毕
     */
    @Override
    public void finishPaste() {
        // Order matters here: the share cache and global flags are cleared before the completion
        // notice, which counts the job a success only when failCount plus initialFailCount is 0.
        // pasteState is reset so the next job starts without stored conflict answers. Last come
        // message 2, a media scan of targetDir, and message 20 posted 400 ms later.
        super.finishPaste();
        shareSubFiles.clear();
        HiDiskCommonUtil.setPasting(false);
        HiDiskCommonUtil.setSyncing(true);
        showCompleteNotify(failCount + initialFailCount == 0);
        PasteManager.getInstance().setPasteActive(false);
        PasteThread.setPasteRunning(false);
        if (context instanceof HiDiskBaseActivity && commonController != null) {
            commonController.dismiss();
        }
        FilesLogger.logInfo("FileListPasteThreadFromDisk",
                "copy file end"
                        + " fail num: "
                        + (failCount + initialFailCount)
                        + " paste num: " + putFileNum);
        pasteState.reset();
        workHandler.sendEmptyMessage(2);
        String path = PathUtils.getPathString(targetDir);
        MediaScanner.scanPath(context, path, false, true);
        workHandler.sendEmptyMessageDelayed(20, 400L);
    }

    // 更新下载进度
    public final void refreshDownloadProgress(CloudDiskService2 iService) {
        // Each poll compares the mobile-data state with the state seen on the previous poll. If
        // both allow mobile data, the stored bytesDone is re-sent as message 58 without asking the
        // service. Otherwise the service is queried, message 9 is sent and the text is updated.
        // Example: at the first poll on mobile data the stored flag is still false, so the service
        // is queried; from the second poll on, message 58 repeats that value.
        if (iService == null) {
            return;
        }
        boolean flag = isMobileDataAllowed();
        if (flag && mobileDataAllowed) {
            workHandler.obtainMessage(58,
                    Long.valueOf(bytesDone)).sendToTarget();
        } else {
            bytesDone = iService.getDownloadedBytes(1);
            workHandler.obtainMessage(9,
                    Long.valueOf(bytesDone)).sendToTarget();
            updateProgressText(bytesDone);
        }
        mobileDataAllowed = flag;
    }

    // 发送处理Handler消息
    public final void sendHandlerMessage(int type, int value0, int value1, Object obj) {
        // Copies the two ints and the object into a pooled Message; a null handler drops the
        // message with only a log line.
        if (workHandler == null) {
            FilesLogger.logInfo("FileListPasteThreadFromDisk", "sendMessage handler is null");
            return;
        }
        Message msg = workHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = value0;
        msg.arg2 = value1;
        msg.obj = obj;
        workHandler.sendMessage(msg);
    }

    /**
     * 开始粘贴操作。此方法会检查磁盘空间。如果磁盘空间不足，则通知用户。
     *
     * @param files
     *            {@code List}: 要粘贴的目录列表。 targetDir {@code File}: 粘贴的目标目录。
     */
    @Override
    public void startCloudPaste(ArrayList<CloudFileInfo> files, File targetDir) {
        // An empty or missing input ends the job before the base class runs. abortedByUser is set
        // after stopPaste, so stopPaste's failure notice is still shown, and run() then skips
        // pasteFiles and counts every source entry as failed.
        if (targetDir == null || files == null || files.size() == 0) {
            workHandler.sendEmptyMessage(2);
            stopPaste();
            abortedByUser = true;
            return;
        }

        super.startCloudPaste(files, targetDir);

        // totalSize is read after the base call; for a job with downloads, run() set it just
        // before from the download list.
        long spaceNeed = this.totalSize;
        // A target that was on external storage while no SD path is mounted now means the card was
        // removed, so the job is stopped with message 24 before any space check.
        if (sdCardTarget
                && !PathManager.getInstance().hasSdPaths()) {
            String msg = context.getString(com.huawei.hidisk.filemanager.R.string.remove_sd_card_warning);
            workHandler.obtainMessage(24, msg).sendToTarget();
            workHandler.sendEmptyMessage(2);
            HiDiskCommonUtil.setSyncing(true);
            return;
        }
        // Too little space sends messages 4 and 2 and turns syncing back on; this branch does not
        // return.
        if (spaceNeed > FileDeleter.getAvailableSize(targetDir.getPath())) {
            workHandler.sendEmptyMessage(4);
            workHandler.sendEmptyMessage(2);
            HiDiskCommonUtil.setSyncing(true);
        }

        // The low-capacity hint is checked only for an internal-storage target on a device that
        // also has external storage.
        if (PathManager.getInstance().isInternalPath(PathUtils.getPathString(targetDir))
                && PathManager.getInstance().hasExternalStorage()) {
            showLowCapacityHint();
        }
    }

    /**
     * 显示剪切、复制过程中的通知栏
     *
     * @param firstLineTextTmp
     *            源文件所在目录
     * @param title
     *            标题栏信息
     */
    public final void showPasteNotification(String firstLineTextTmp, String title) {

        // The notification object is created lazily with the application context and reused by
        // later calls and by sendNotification.
        AppManager app = AppManager.getInstance();
        Context applicationContext = app.getContext();

        try {
            if (progressDialog == null) {
                progressDialog = new CopyAndCutProgressNotification(
                        applicationContext, 101009, false);
            }

            String secondLineText = context.getString(R.string.upload_init);
            String progressMsg = "";
            String firstLineText = title;
            // operationType picks the channel and the second-line text: prepareCopy sets 27 for
            // copy and 32 for save, downloadFiles sets 26, and 28 uses the moving string. With
            // more than one item, the first line becomes the plural "name and N others" text built
            // from the first entry and the count.
            switch (operationType) {
                case 28:
                    progressMsg = "cut";
                    secondLineText = context.getString(
                            R.string.moving)
                            + " 0%";
                    if (pasteList.size() > 1) {
                        firstLineText = context
                                .getResources()
                                .getQuantityString(
                                        R.plurals.number_in_copy_and_cut1,
                                        pasteList.size(),
                                        pasteList.get(0)
                                                .getFileName(),
                                        pasteList.size());
                    }
                    break;
                case 27:
                    progressMsg = "copy";
                    secondLineText = context
                            .getString(R.string.pasting)
                            + " 0%";
                    if (pasteList.size() > 1) {
                        firstLineText = context
                                .getResources()
                                .getQuantityString(
                                        R.plurals.number_in_copy_and_cut1,
                                        pasteList.size(),
                                        pasteList.get(0)
                                                .getFileName(),
                                        pasteList.size());
                    }
                    break;
                case 32:
                    progressMsg = "copy";
                    secondLineText = context
                            .getString(R.string.saving)
                            + " 0%";
                    if (pasteList.size() > 1) {
                        firstLineText = context
                                .getResources()
                                .getQuantityString(
                                        R.plurals.number_in_copy_and_cut1,
                                        pasteList.size(),
                                        pasteList.get(0)
                                                .getFileName(),
                                        pasteList.size());
                    }
                    break;
                case 26:
                    progressMsg = "downloading";
                    secondLineText = context
                            .getString(R.string.downloading)
                            + " 0%";
                    if (downloadList.size() > 1) {
                        firstLineText = context
                                .getResources()
                                .getQuantityString(
                                        R.plurals.number_in_copy_and_cut1,
                                        downloadList.size(),
                                        downloadList
                                                .get(0)
                                                .getFileName(),
                                        downloadList.size());
                    }
                    break;
                default:
                    break;
            }
            // Outside a download, while no copy is in progress, only the texts are stored and
            // every notification is cancelled. Otherwise notifications 101011 and 101012 are
            // cancelled and a progress notification starts at 0 of totalSize bytes.
            if (operationType != 26 && !copyInProgress) {
                FilesLogger
                        .logInfo(
                                "FileListPasteThreadFromDisk",
                                "the non-download progress is not displayed.");
                progressDialog.setTexts(firstLineText,
                        secondLineText);
                progressDialog.cancelNotifications();
            } else {
                progressDialog.cancelNotification(101011);
                progressDialog.cancelNotification(101012);
                progressDialog.setChannelId(progressMsg);
                progressDialog.showPasteProgress(firstLineTextTmp,
                        firstLineText, totalSize, 0L,
                        secondLineText, getFirstLineText(), progressText, isSave);
            }
        } catch (Exception e) {
            FilesLogger.logError(
                    "FileListPasteThreadFromDisk",
                    "sendNotification Exception: " + e.toString());
        }
    }

    /**
     * 用户操作取消
     */
    @Override
    public void cancel() {
        // Opens notifier so a worker blocked in pasteEntry wakes and can see the cancelled state;
        // the controller is dismissed and dropped as in pause().
        super.cancel();

        FilesLogger.logDebug("FileListPasteThreadFromDisk", "undo block Paste Thread.");
        if (notifier != null) {
            // open() wakes a thread blocked in pasteEntry or elsewhere on this condition. The
            // condition is left open so the woken thread sees it; pasteEntry re-arms it itself.
            notifier.open();
        }

        if (commonController != null && commonController.isShowing()) {
            commonController.dismiss();
            commonController = null;
        }

    }

    // 复制一个文件列表
    public final void pasteFiles(String path, ArrayList<CloudFileInfo> list) {
        // A null or empty list ends this level of the recursion without counting anything.
        if (list == null || list.size() == 0) {
            return;
        }
        putFileNum += list.size();
        CloudDiskService2 iService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (iService == null) {
            return;
        }
        // Each entry becomes a folder (create it, then recurse), a cached file
        // (pasteDownloadedFile) or a failure. Example: [folderA holding two cached files, b.txt
        // cached] adds 2 to putFileNum here and 2 more inside the recursion, so it reaches 4.
        for (int i = 0; i < list.size(); i++) {
            CloudFileInfo tempModel = list.get(i);
            CloudFileInfo model;
            // In save mode the entry is used as given and its downloaded flag is recomputed from
            // the cache file; otherwise it is looked up again by fileId, and an entry with no row
            // is skipped without counting a failure.
            if (isSave) {
                model = list.get(i);
                if (!model.isCloudDirectory()) {
                    boolean isDown = checkDownloaded(model);
                    model.setDownloaded(isDown);
                }
            } else {
                List<CloudFileInfo> queryList = iService.queryFiles("fileId = ?", new String[]{tempModel.getFileId()});
                if (queryList.isEmpty()) {
                    continue;
                }
                model = queryList.get(0);
            }
            if (model.isCloudDirectory()) {
                // A folder name that resolves outside targetDir, e.g. one containing "..", is
                // counted as a failure and neither created nor descended into.
                String folderPath = path + File.separator + model.getFileName();
                if (!isInsideTargetDir(FileUtils.toFile(folderPath))) {
                    FilesLogger.logError("FileListPasteThreadFromDisk", "folder path out of target dir");
                    failCount++;
                    continue;
                }
                try {
                    FileHelper.createDirectoryChecked(FileUtils.toFile(folderPath));
                } catch (NoSpaceException e) {
                    FilesLogger.logError("FileListPasteThreadFromDisk", " NoSpaceException:" + e.toString());
                    stopWithMessage(context.getString(R.string.hint_no_enough_space));
                } catch (Exception e) {
                    FilesLogger.logError("FileListPasteThreadFromDisk", "Exception: " + e.toString());
                    stopWithMessage(context.getString(R.string.hint_unknown_execption));
                }
                // The child list comes from the share cache in save mode or from the service
                // otherwise, and the recursion builds its paths under this folder's path.
                ArrayList<CloudFileInfo> subFiles = listSubFiles(model, iService);
                pasteFiles(path + File.separator + model.getFileName(), subFiles);
            } else if (model.isDownloaded()) {
                pasteDownloadedFile(i, model, path);
            } else if (!model.isRiskFile()) {
                failCount++;
            }
        }
    }

    /**
     * 将已下载的文件粘贴到目标目录，文件名过长时截断。
     *
     * @param i
     *            当前操作文件序号。
     * @param fileModel
     *            要粘贴的文件。
     * @param targetDirPath
     *            要粘贴到的目标目录。
     */
    public final void pasteDownloadedFile(int i, CloudFileInfo fileModel, String targetDirPath) {
        // checkSourceFile returns 1 for a failure that is counted and 2 for a skip that is not.
        File sf = new File(fileModel.getCachePath());
        int retCode1 = checkSourceFile(sf);
        if (retCode1 == 1) {
            failCount++;
            return;
        } else if (retCode1 == 2) {
            return;
        }

        String fileName = fileModel.getFileName();
        // An over-long name keeps its suffix from the last dot: truncateName cuts the whole name
        // to 250 minus the suffix length, then the suffix is appended. Example: for "clip.mp4" the
        // suffix ".mp4" has 4 characters, so the name is cut to 246 and ".mp4" is added.
        if (FileDeleter.isNameTooLong(fileName)) {
            String suffix = "";
            if (fileName.lastIndexOf(".") != -1) {
                suffix = fileName.substring(fileName.lastIndexOf("."));
            }
            fileModel.setFileName(FileDeleter.truncateName(fileName,
                    250 - suffix.length())
                    + suffix);
        }

        // currentFileName is what the message timer shows; once it is set, that timer's ticks
        // begin sending updates.
        currentFileName = fileModel.getFileName();
        File targetFile = FileUtils.toFile(targetDirPath + File.separator + fileModel.getFileName());
        if (!isInsideTargetDir(targetFile)) {
            FilesLogger.logError("FileListPasteThreadFromDisk", "file path out of target dir");
            failCount++;
            return;
        }
        // The ".tmp" path next to the target counts as an existing target in copyOrMoveFile, so a
        // leftover temporary file also triggers the conflict or same-directory paths.
        File tmpFile = FileUtils.toFile(PathUtils.getPathString(targetFile) + ".tmp");
        boolean isSameDir = targetDir.equals(FileUtils.canonicalFile(sf.getParentFile()));

        if (isRunning()) {
            // In save mode one fileId can appear several times in the job. Every occurrence but
            // the last clears overwriteAll, which turns isLocalOnly() off for that copy. Example:
            // 3 occurrences give count 3→2 (false), 2→1 (false), then 1 (true).
            if (isSave) {
                int count = fileIdCounts.getOrDefault(fileModel.getFileId(), 0);
                if(count>1){
                    overwriteAll = false;
                    fileIdCounts.put(fileModel.getFileId(),count-1);
                }else{
                    overwriteAll = true;
                }
            }else{
                overwriteAll = true;
            }
            // 1 counts a failure, 2 is a skip; only a 0 result advances completedCount and may
            // delete the source's media row.
            int retCode = copyOrMoveFile(i, sf, targetFile, tmpFile, isSameDir, fileModel.getFileName());
            FilesLogger.logInfo("FileListPasteThreadFromDisk", "copy file retCode: " + retCode);
            if (retCode == 1) {
                failCount++;
                return;
            } else if (retCode == 2) {
                return;
            }

            completedCount++;
            deleteMediaEntry(sf, isSameDir);
        }
    }

    /**
     * Calls a named static acquire method on two stream classes through
     * FileUtils.invokeStaticMethod; run() calls the matching release method in its finally block.
     */
    public final int copyOrMoveFile(int i, File sf, File targetFile, File tmpFile, boolean isSameDir, String name) {
        int retCode;
        FileUtils.invokeStaticMethod(
                AppManager.getInstance().getContext(),
                "acquireSelfRefreshSDCardFS",
                "com.huawei.libcore.io.ExternalStorageFileInputStream");
        FileUtils.invokeStaticMethod(
                AppManager.getInstance().getContext(),
                "acquireSelfRefreshSDCardFS",
                "com.huawei.libcore.io.ExternalStorageFileOutputStream");
        // The free-target case copies straight into the parent directory. A same-directory target
        // is renamed into place when isLocalOnly() holds, or becomes a copy via createCopy. Any
        // other existing target goes to the conflict handling in pasteEntry.
        if (!targetFile.exists() && !tmpFile.exists()) {
            retCode = pasteFile(i, sf, targetFile, name);
        } else if (isSameDir) {
            if (isLocalOnly()) {
                retCode = cutFile(sf, targetFile) ? 0 : 1;
            } else {
                retCode = createCopy(i, sf, context);
            }
        } else {
            retCode = pasteEntry(i, sf, targetFile);
        }
        return retCode;
    }

    /**
     * 将文件拷贝到指定目录——带确认覆盖选项
     *
     * @param i
     *            当前操作文件序号。
     * @param sourceFile
     *            待拷贝的源文件。
     * @param destFile
     *            到拷贝的目的文件。
     * @return int 拷贝结果。成功、失败还是被用户取消了。
     */
    public final int pasteEntry(int i, File sourceFile, File destFile) {
        // The mismatched-type cases never prompt: a file landing on a directory gets a unique
        // name, and a directory landing on a file gets a non-conflicting one. Both are skipped (2)
        // if the new name fails checkNameLength.
        if (sourceFile.isFile() && destFile.isDirectory()) {
            File pasteFile = HiDiskCommonUtil.getUniqueFile(destFile);
            if (checkNameLength(pasteFile, isLocalOnly())) {
                return copySingleFile(i, sourceFile, pasteFile);
            }
            return 2;
        } else if (sourceFile.isDirectory() && destFile.isFile()) {
            File pasteFile = FileHelper.getNonConflictingFile(destFile);
            if (checkNameLength(pasteFile, isLocalOnly())) {
                return pasteFolder(i, sourceFile, pasteFile);
            }
            return 2;
        } else if (sourceFile.isDirectory() && destFile.isDirectory()) {
            // A "for all" answer stored earlier, read through isCompleted() for directories and
            // isNotified() for files, is applied without asking again.
            if (isCompleted()) {
                return applyConflictPolicy(i, sourceFile,
                        destFile, pasteState.getDirConflictAction(this));
            }
        } else {
            if (isNotified()) {
                return applyConflictPolicy(i, sourceFile,
                        destFile, pasteState.getFileConflictAction(this));
            }
        }

        // Message 12 comes before the prompt. The choice is reset to -1 so an old answer is not
        // reused, and the prompt message carries the file index in arg1 and both files in an
        // OverwriteInfo.
        workHandler.sendEmptyMessage(12);

        pasteState.setUserChoice(-1);

        OverwriteInfo info = new OverwriteInfo(sourceFile, destFile);
        Message msg = workHandler.obtainMessage(-1, i, 0, info);

        workHandler.sendMessage(msg);

        FilesLogger.logDebug("FileListPasteThreadFromDisk", "Block Paste Thread");
        // This blocks until the UI, pause() or cancel() opens notifier. close() then re-arms
        // it so the next conflict blocks again. notifier must be non-null here; it comes
        // from the constructor.
        notifier.block();
        notifier.close();
        // Runs after the wake-up, whether the UI answered or pause() or cancel() opened the
        // condition.
        return handleConflictChoice(i, sourceFile, destFile);
    }

    /**
     * CANCEL fails (1) and PASS skips (2). REMAIN resolves a different target name through
     * resolveTargetFile; every other action copies onto destFile as it is. When isRunning() is
     * false it returns 0 without copying.
     */
    public final int applyConflictPolicy(int i, File sourceFile, File destFile, PasteThread.ConflictAction action) {
        if (action == PasteThread.ConflictAction.CANCEL) {
            return 1;
        } else if (action == PasteThread.ConflictAction.PASS) {
            return 2;
        } else if (action == PasteThread.ConflictAction.REMAIN) {
            destFile = FileHelper.resolveTargetFile(sourceFile, destFile);
        }

        if (isRunning()) {
            if (sourceFile.isDirectory()) {
                return pasteDirectory(i, sourceFile, destFile);
            } else {
                return copySingleFile(i, sourceFile, destFile);
            }
        }
        return 0;
    }

    // 按用户在覆盖对话框中的选择继续粘贴
    public final int handleConflictChoice(int i, File sourceFile, File destFile) {
        // 1 fails and 2 skips, with message 11 sent on a skip. 3 resolves a different target name.
        // Any other value, including the -1 set before the prompt, copies onto destFile if the
        // thread is still running, and a directory is merged only when the target is missing or is
        // itself a directory.
        int choice = pasteState.getUserChoice();
        if (choice == 1) {
            return 1;
        }
        if (choice == 2) {
            workHandler.sendEmptyMessage(11);
            return 2;
        }
        if (choice == 3) {
            destFile = FileHelper.resolveTargetFile(sourceFile, destFile);
        }
        workHandler.sendEmptyMessage(11);
        if (isRunning()) {
            if (sourceFile.isDirectory() && (!destFile.exists() || destFile.isDirectory())) {
                return pasteDirectory(i, sourceFile, destFile);
            }
            return copySingleFile(i, sourceFile, destFile);
        }
        return 0;
    }

    /**
     * Succeeds when tryRename throws nothing; any exception is logged and reported as false, which
     * copyOrMoveFile turns into failure code 1.
     */
    public final boolean cutFile(File sourceFile, File destFile) {
        try {
            tryRename(sourceFile, destFile);
            return true;
        } catch (Exception e) {
            FilesLogger.logError("FileListPasteThreadFromDisk",
                    "cutCurrentFile  error " + e.toString());
            return false;
        } finally {
            if (!sourceFile.exists()) {
                FilesLogger.logError(
                        "FileListPasteThreadFromDisk",
                        "PasteThread cut Fail:" + sourceFile);
            }
        }
    }

    /**
     * Failures go through handleCopyException and count as 1; a normal return is 0.
     */
    public final int createCopy(int i, File file, Context context) {
        File copyFile = null;
        try {
            copyFile = createCopyFile(file, context);
        } catch (Exception e) {
            FilesLogger.logError("FileListPasteThreadFromDisk", "PasteThread " + e.toString());
            return handleCopyException(i, e);
        } finally {
            if (copyFile == null || !copyFile.exists()) {
                FilesLogger.logError("FileListPasteThreadFromDisk", "PasteThread createCopy Fail:" + file);
            }
        }
        return 0;
    }

    /**
     * Two existing directories are merged child by child: a missing child is copied in, and an
     * existing one goes back through pasteEntry, so conflicts deep in the tree still prompt. The
     * loop stops at the first 1, and the result is the code of the last child handled. Any other
     * pair of paths is copied as a whole folder through pasteFolder.
     */
    public final int pasteDirectory(int i, File sourceFile, File destFile) {
        if (sourceFile == null || destFile == null) {
            return 2;
        }

        int rCode = 0;

        FileRedirector sourceDir = new FileRedirector(sourceFile);
        FileRedirector destDir = new FileRedirector(destFile);
        boolean isOld = sourceDir.exists() && destDir.exists()
                && sourceDir.isDirectory() && destDir.isDirectory();
        if (isOld) {
            File[] subFiles = sourceDir.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                for (File file : subFiles) {
                    // Checked before each child so a cancel stops the merge at once with message
                    // 13 and failure code 1.
                    if (HiDiskCommonUtil.isCancelled()) {
                        workHandler.sendEmptyMessage(13);
                        return 1;
                    }
                    File targetFileDest = FileUtils.toFile(destFile.getPath() + File.separator + file.getName());
                    if (!FileRedirector.fileExists(targetFileDest)) {
                        rCode = copyFileWithPrompt(i, file, destFile);
                    } else {
                        rCode = pasteEntry(i, file, targetFileDest);
                    }

                    if (rCode == 1) {
                        break;
                    }
                }
            }

            return rCode;
        } else {
            return pasteFolder(i, sourceFile, destFile);
        }
    }

    /**
     * Delegates to the base copySingleFile(File, File): an exception maps through
     * handleCopyException, false becomes a skip (2), and a thread that is not running returns 0
     * without copying.
     */
    public final int copySingleFile(int i, File sourceFile, File destFile) {
        if (isRunning()) {
            boolean copied;
            try {
                copied = copySingleFile(sourceFile, destFile);
            } catch (Exception e) {
                FilesLogger.logError("FileListPasteThreadFromDisk",
                        "handleCopySingleFile copy single file error: " + e.toString());
                return handleCopyException(i, e);
            }
            if (!copied) {
                return 2;
            }
        }
        return 0;
    }

    public final int pasteFile(int i, File sourceFile, File targetFile, String name) {
        int retCode = 0;
        try {
            // Copies the source into the target's parent under the given name; false means skip
            // (2).
            retCode = copyFileIntoFolder(sourceFile, targetFile.getParentFile(), name) ? 0 : 2;
        } catch (Exception e) {
            FilesLogger.logError("FileListPasteThreadFromDisk", "pasteFile Exception: " + e.toString());
            // A removed SD card is reported with message 24 and 2 in place of the usual error
            // mapping; the other exceptions follow the same mapping as handleCopyException and
            // yield 1.
            if (sdCardTarget && !PathManager.getInstance().hasSdPaths()) {
                String msg = context.getString(com.huawei.hidisk.filemanager.R.string.remove_sd_card_warning);
                workHandler.obtainMessage(24, msg).sendToTarget();
                workHandler.sendEmptyMessage(2);
            } else {
                if (e instanceof NoSpaceException) {
                    // Only the first item (index 0) marks the manager's copy result as failed with
                    // code -1; later items only send message 4.
                    if (i == 0) {
                        PasteManager.getInstance().setCopyResult(false);
                        PasteManager.getInstance().setResultCode(-1);
                    }
                    workHandler.sendEmptyMessage(4);
                } else if (e instanceof DestFileException) {
                    String errorMsg = pasteState.getDestLocation(e);
                    if (errorMsg != null) {
                        workHandler.obtainMessage(16, errorMsg).sendToTarget();
                    }
                } else if (!(e instanceof StopOperationException2)) {
                    workHandler.sendEmptyMessage(15);
                }
                retCode = 1;
            }
        }
        return retCode;
    }

    // 根据异常类型通知界面，返回失败
    public final int handleCopyException(int i, Exception e) {
        // Every branch returns 1. NoSpaceException sends message 4, DestFileException sends
        // message 16 only when pasteState yields a location, a stop sends nothing, and anything
        // else sends message 15.
        if (e instanceof NoSpaceException) {
            if (i == 0) {
                PasteManager.getInstance().setCopyResult(false);
                PasteManager.getInstance().setResultCode(-1);
            }
            workHandler.sendEmptyMessage(4);
        } else if (e instanceof DestFileException) {
            String errorMsg = pasteState.getDestLocation(e);
            if (errorMsg != null) {
                workHandler.obtainMessage(16, errorMsg).sendToTarget();
            }
        } else {
            if (e instanceof StopOperationException2) {
                return 1;
            }
            workHandler.sendEmptyMessage(15);
        }
        return 1;
    }

    /**
     * Only the three checked copy exceptions are caught and mapped to 1; any runtime exception
     * goes up to the catch in run(), which ends the paste through finishPaste.
     */
    public final int copyFileWithPrompt(int i, File sourceFile, File destDir) {
        if (isRunning()) {
            boolean copied;
            try {
                copied = copyFileIntoFolder(sourceFile, destDir, sourceFile.getName());
            } catch (StopOperationException2 e) {
                FilesLogger.logError("FileListPasteThreadFromDisk",
                        "From DiskFile\uff0c StopOperationException: " + e.toString());
                return handleCopyException(i, e);
            } catch (NoSpaceException e) {
                FilesLogger.logError("FileListPasteThreadFromDisk",
                        "From DiskFile\uff0cNoSpaceException: " + e.toString());
                return handleCopyException(i, e);
            } catch (DestFileException e) {
                FilesLogger.logError("FileListPasteThreadFromDisk",
                        "From DiskFile\uff0cDestFileException: " + e.toString());
                return handleCopyException(i, e);
            }
            if (!copied) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Same contract as copyFileWithPrompt for whole folders: mapped exceptions give 1, false gives
     * 2, and a thread that is not running returns 0.
     */
    public final int pasteFolder(int i, File sourceFile, File destFile) {
        if (isRunning()) {
            boolean copied;
            try {
                copied = copyFolderToFolder(sourceFile, destFile);
            } catch (NoSpaceException e) {
                FilesLogger.logError("FileListPasteThreadFromDisk",
                        "From DiskFolder \uff0cNoSpaceException: " + e.toString());
                return handleCopyException(i, e);
            } catch (StopOperationException2 e) {
                FilesLogger.logError("FileListPasteThreadFromDisk",
                        "From DiskFolder \uff0c StopOperationException: " + e.toString());
                return handleCopyException(i, e);
            } catch (DestFileException e) {
                FilesLogger.logError("FileListPasteThreadFromDisk",
                        "From DiskFolder \uff0cDestFileException: " + e.toString());
                return handleCopyException(i, e);
            }
            if (!copied) {
                return 2;
            }
        }
        return 0;
    }

    // 剪切后删除源文件的媒体库记录
    public final void deleteMediaEntry(File file, boolean isSameDir) {
        // The media row of the source is removed only for a move across directories (isLocalOnly()
        // and not the same directory), outside a cancel, and only for paths that the media checks
        // accept. A delete error is logged and ignored.
        if (isRunning() && isLocalOnly() && !isSameDir && !HiDiskCommonUtil.isCancelled()
                && !FileDeleter.isExcludedFromMedia(file)
                && AppContext.isMediaStorePath(PathUtils.getPathString(file))) {
            try {
                resolver.delete(mediaUri, "_data = ?", new String[]{PathUtils.getPathString(file)});
            } catch (Exception e) {
                FilesLogger.logError("FileListPasteThreadFromDisk", "SystemFileDelete Exception: " + e.toString());
            }
        }
    }

    /**
     * Unlike finishPaste, this leaves the manager's active flag and the paste-running flag as they
     * are.
     */
    public final void stopPaste() {
        HiDiskCommonUtil.setPasting(false);
        showCompleteNotify(false);
        HiDiskCommonUtil.setSyncing(true);
    }

    /**
     * The limit is on UTF-8 bytes, not characters: a 90-character CJK name is 270 bytes and is
     * rejected. A name over 250 bytes has at least 63 characters, since no UTF-8 character exceeds
     * 4 bytes, so the 10-character substring for the message is always available.
     */
    public boolean checkNameLength(File targetDir, boolean local) {
        if (targetDir.getName().getBytes(StandardCharsets.UTF_8).length > 250L) {
            // local picks the move wording and otherwise the copy wording; an existing directory
            // picks the folder text.
            String messageTemplate = local ? (targetDir.exists() && targetDir.isDirectory()
                    ? context
                    .getString(R.string.move_folder_name_too_long)
                    : context.getString(R.string.move_file_name_too_long))
                    : (targetDir.exists() && targetDir.isDirectory()
                    ? context
                    .getString(R.string.copy_folder_name_too_long)
                    : context.getString(R.string.copy_file_name_too_long));
            String reloadMsg = MessageFormat.format(messageTemplate, targetDir.getName().substring(0, 10) + "\u2026");
            Message msg = workHandler.obtainMessage(8,
                    reloadMsg);
            workHandler.sendMessage(msg);
            return false;
        }
        return true;
    }

    /**
     * Compares canonical paths so "..", "." and symbolic links are resolved first. The separator
     * is appended to the base so "/a/bc" is not taken as inside "/a/b". Failing to resolve a path
     * counts as outside.
     */
    private boolean isInsideTargetDir(File file) {
        try {
            String base = targetDir.getCanonicalPath();
            String child = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return child.equals(base) || child.startsWith(prefix);
        } catch (IOException e) {
            FilesLogger.logError("FileListPasteThreadFromDisk", "getCanonicalPath error: " + e.toString());
            return false;
        }
    }

    /**
     * True when targetDir is sourceFile or lies beneath it; separators on both sides avoid prefix
     * matches. Example: source "/x" and target "/x/y" give "/x/y/".startsWith("/x/"), which is
     * true, while target "/xy" gives false.
     */
    public final boolean isSubPath(File targetDir, File sourceFile) {
        return (PathUtils.getPathString(targetDir) + File.separator)
                .startsWith(PathUtils.getPathString(sourceFile)
                        + File.separator);
    }

    /**
     * Sums the recorded file sizes as long; folders add whatever size their entries report.
     */
    public final long totalSize(ArrayList<CloudFileInfo> models) {
        long sum = 0;
        for (CloudFileInfo model : models) {
            sum += model.getFileSize();
        }
        return sum;
    }

    // 检查磁盘空间大小
    public final void showLowCapacityHint() {
        // The hint covers only a tight fit: 15728640 bytes is 15 MiB, so with 20 MiB free and 10
        // MiB needed, 10 MiB remains and message 6 is sent. A result of 0 or less, or of 15 MiB or
        // more, sends nothing.
        long needSize = totalSize;
        StatFs inStatFs = new StatFs(PathManager.getInstance().getInternalStoragePath());
        long inAvail = (long) inStatFs.getAvailableBlocks()
                * (long) inStatFs.getBlockSize();
        long leave = inAvail - needSize;
        if (leave > 0 && leave < 15728640L) {
            String shortage = context.getString(R.string.hint_phone_capacity_new);
            Message sMsg = workHandler.obtainMessage(6,
                    shortage);
            workHandler.sendMessage(sMsg);
        }
    }

    // 保存时检查目标空间，空间不足返回true
    public final boolean checkSaveSpace() {
        // Returns true only in save mode when totalSize exceeds the free space of targetDir; run()
        // then returns before downloading. An internal target gets the save-failed notification,
        // any other target gets message 53 with the no-space text.
        if (!isSave) {
            return false;
        }
        if (totalSize <= FileDeleter.getAvailableSize(targetDir.getPath())) {
            return false;
        }
        if (PathManager.getInstance().isInternalPath(PathUtils.getPathString(targetDir))) {
            notifySaveFailed();
        } else {
            String info = context.getString(com.huawei.hidisk.filemanager.R.string.hint_no_enough_space);
            workHandler.obtainMessage(53, info).sendToTarget();
            progressDialog.cancelNotifications();
            HiDiskCommonUtil.setSyncing(true);
        }
        return true;
    }

    /**
     * When getSaveState() is 3, nothing is reported here; that state is handled by
     * handleSaveInterrupted, which prepareCopy calls next. Otherwise message 53 names the failure
     * and failCount is replaced by count.
     */
    public final void onDownloadFailed(int count) {
        if (isSave && HiDiskCommonUtil.getSaveState() == 3) {
            return;
        }
        String msg;
        if (isSave) {
            msg = context.getString(R.string.downloadFailAndSaveFailed);
        } else {
            msg = context.getString(R.string.downloadFailAndCopyFailed);
        }
        workHandler.obtainMessage(53, msg).sendToTarget();
        FilesLogger.logInfo("FileListPasteThreadFromDisk", "Downloads Files Error");
        failCount = count;
    }

    public final boolean handleSaveInterrupted() {
        // Resets the state to 0 so the failure is reported only once.
        if (isSave && HiDiskCommonUtil.getSaveState() == 3) {
            HiDiskCommonUtil.setSaveState(0);
            notifySaveFailed();
            return true;
        }
        return false;
    }

    // 保存失败时显示失败通知
    public final void notifySaveFailed() {
        // The count covers pending downloads, pending pastes and the failures handed in, e.g. 2 +
        // 3 + 1 = 6 items in the title. The notification is skipped when abortedByUser is set.
        if (isSave) {
            workHandler.sendEmptyMessage(57);
            workHandler.sendEmptyMessage(2);
            int totalSize = downloadList.size() + pasteList.size() + initialFailCount;
            if (!abortedByUser) {
                String path = PathManager.getInstance().getPathDisplayName(targetDir.getPath());
                String targetName = path.substring(path.lastIndexOf("/") + 1);
                String firstLineTextTmp = context.getResources().getQuantityString(
                        R.plurals.path_select_title_save, totalSize, totalSize,
                        HiDiskCommonUtil.addDoubleQuotes(targetName, false));
                String title = context.getResources().getQuantityString(
                        R.plurals.fail_title_save, totalSize, totalSize);
                String firstLineText;
                int position;
                // The parent folder shown comes from the first paste entry, or from the first
                // download entry when nothing is queued to paste.
                if (pasteList.size() != 0) {
                    firstLineText = pasteList.get(0).getFileParent();
                    position = pasteList.get(0).getFileParentLocalId();
                } else {
                    firstLineText = downloadList.get(0).getFileParent();
                    position = downloadList.get(0).getFileParentLocalId();
                }
                sendNotification(title, firstLineTextTmp, firstLineText, position);
            }
        }
    }

    // 下载结束后准备复制，返回true表示停止
    public final boolean prepareCopy() {
        // Returns true to make run() stop. Otherwise it switches to the copy phase with type 32
        // for save or 27 for copy, and appends every download entry to pasteList, so those files
        // appear in later counts and in the pasteList lookups of getShareLinkFiles.
        if (handleSaveInterrupted()) {
            return true;
        }
        if (HiDiskCommonUtil.isCancelled()) {
            workHandler.sendEmptyMessage(2);
            showCompleteNotify(false);
            return true;
        }
        setProgressType(PasteThread.ProgressPhase.COPYING);
        if (isSave) {
            operationType = 32;
        } else {
            operationType = 27;
        }
        for (CloudFileInfo model : downloadList) {
            pasteList.add(model);
        }
        return false;
    }

    // 下载需要下载的文件并等待完成
    public final void downloadFiles() {
        int size = downloadList.size();
        FilesLogger.logInfo("FileListPasteThreadFromDisk", "total size : " + totalSize);
        // Blocks for the mobile-data prompt first; a choice of 0 ends the download step with
        // syncing on and nothing submitted.
        showMobileNotify();
        if (mobileUse == 0) {
            HiDiskCommonUtil.setSyncing(true);
            return;
        }
        CloudDiskService2 iService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (iService == null) {
            return;
        }
        // The progress text is built and the handler informed before operationType becomes 26, so
        // listeners see the download phase starting.
        workHandler.obtainMessage(14).sendToTarget();
        showPasteProgress();
        updateProgressText(iService.getDownloadedBytes(1));
        operationType = 26;
        if (!HiDiskCommonUtil.isCancelled()) {
            workHandler.obtainMessage(1, operationType, 0, getFirstLineText()).sendToTarget();
            workHandler.obtainMessage(22, size, 0, Long.valueOf(totalSize)).sendToTarget();
        }
        setProgressType(PasteThread.ProgressPhase.DOWNLOADING);
        if (!isSave) {
            showDownloadNotify();
        }
        // Anything but 0 means the batch was not submitted, and critNotice has already set
        // failCount.
        if (critNotice(iService) != 0) {
            return;
        }
        ArrayList<String> failList = new ArrayList<>();
        ArrayList<String> successList = new ArrayList<>();
        // Polls once a second. It leaves when all succeeded, when all failed (downloads cancelled
        // and the job stopped), or when every item has finished with some failures. The network
        // dropping or a user cancel also ends it, counting unfinished items as failed. Example: 5
        // items with 3 done and 2 failed gives failCount 2 and returns.
        do {
            failList.clear();
            successList.clear();
            iService.queryDownloadStatus(failList, successList, 1);
            downloadSuccessNum = successList.size();
            downloadFailNum = failList.size();
            if (successList.size() == downloadList.size()) {
                return;
            }
            if (failList.size() == downloadList.size()) {
                iService.cancelDownload(1);
                onDownloadFailed(failList.size());
                stopPaste();
                return;
            }
            if (failList.size() > 0 && failList.size() + successList.size() == downloadList.size()) {
                failCount = failList.size();
                return;
            }
            if (!DeviceUtils.isNetworkAvailable(context)) {
                iService.cancelDownload(1);
                failCount = downloadList.size() - successList.size();
                return;
            }
            if (HiDiskCommonUtil.isCancelled()) {
                iService.cancelDownload(1);
                failCount = downloadList.size() - successList.size();
                return;
            }
            refreshDownloadProgress(iService);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                BaseLogger.i("FileListPasteThreadFromDisk", "download exception:", e.getMessage());
                stopPaste();
            }
        } while (bytesDone < totalSize || failList.size() + successList.size() != downloadList.size());
    }

    // 显示通知栏并启动通知刷新计时器
    public final void showDownloadNotify() {
        // In the download phase the status timer runs with the download name, or the source name
        // in save mode; in any other phase the message timer runs, keyed on currentFileName.
        if (getPhase() == PasteThread.ProgressPhase.DOWNLOADING) {
            if (isSave) {
                showPasteNotification(sourcemodel.get(0).getFileParent(), sourcemodel.get(0).getFileName());
            } else {
                showPasteNotification(sourcemodel.get(0).getFileParent(), downloadList.get(0).getFileName());
            }
            startPasteNotifyTimer();
            return;
        }
        showPasteNotification(sourcemodel.get(0).getFileParent(), sourcemodel.get(0).getFileName());
        startDownloadNotifyTimer();
    }

    /**
     * Takes the share id and code from the first source entry only; every expansion in
     * collectShareFiles uses that one pair.
     */
    public final void loadShareInfo() {
        if (sourcemodel == null || sourcemodel.size() == 0) {
            FilesLogger.logInfo("FileListPasteThreadFromDisk", "fileModel is null");
            return;
        }
        CommonFileBean bean = sourcemodel.get(0);
        shareid = bean.getShareId();
        sharecode = bean.getShareCode();
    }

    /**
     * Returns the cached children of one share folder, swapping each child for the pasteList entry
     * with the same fileId so later steps see that entry's state. With a duplicate fileId the last
     * pasteList entry wins. A folder not in the cache yields null, an empty fileId an empty list.
     */
    public final ArrayList<CloudFileInfo> getShareLinkFiles(CloudFileInfo fileModel) {
        ArrayList<CloudFileInfo> replaceList = new ArrayList<>();
        if (pasteList == null || TextUtils.isEmpty(fileModel.getFileId())) {
            return replaceList;
        }
        ArrayList<CloudFileInfo> queryList = shareSubFiles.get(fileModel.getFileId());
        if (queryList == null) {
            FilesLogger.logInfo("FileListPasteThreadFromDisk", "shareLinkQuerySubFile queryList is null.");
            return queryList;
        }
        HashMap<String, CloudFileInfo> cloudFileModelMap = new HashMap<>();
        for (CloudFileInfo cloudFileModel : pasteList) {
            if (TextUtils.isEmpty(cloudFileModel.getFileId())) {
                continue;
            }
            cloudFileModelMap.put(cloudFileModel.getFileId(), cloudFileModel);
        }

        for (CloudFileInfo queryModel : queryList) {
            CloudFileInfo replaceModel = cloudFileModelMap.getOrDefault(queryModel.getFileId(), queryModel);
            replaceList.add(replaceModel);
        }

        return replaceList;
    }

    /**
     * 粘贴剪切完成提示。
     * @param errorResult :是否全部成功
     */
    public final void showCompleteNotify(boolean errorResult) {
        // Nothing is shown once abortedByUser is set. Otherwise current notifications are cleared
        // and the text is picked by operationType: 28 uses the move plural, 32 the save plural,
        // others load_complete. Example: a save with completedCount 3 shows the save plural with 3
        // and the quoted target name.
        try {
            if (abortedByUser) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.cancelNotifications();
            }
            String path = PathManager.getInstance().getPathDisplayName(targetDir.getPath());
            String targetName = path.substring(path.lastIndexOf("/") + 1);

            String fileName = context.getString(R.string.load_complete);
            String secondLineStr = context.getString(R.string.load_complete);
            if (operationType == 28) {
                fileName = context
                        .getString(R.string.cut_complete_view);
                secondLineStr = context.getResources()
                        .getQuantityString(
                                R.plurals.move_number,
                                completedCount,
                                completedCount,
                                CommonUtil.quoteForLocale(context,
                                        targetName));
            } else if (operationType == 32) {
                fileName = context
                        .getString(R.string.save_complete_view);
                secondLineStr = context.getResources()
                        .getQuantityString(
                                R.plurals.path_select_title_save,
                                completedCount,
                                completedCount,
                                HiDiskCommonUtil.addDoubleQuotes(
                                        targetName, false));
            }

            // With nothing completed the first line always falls back to load_complete.
            if (completedCount == 0) {
                fileName = context
                        .getString(R.string.load_complete);
            }

            showCompleteOrFail(errorResult, targetName, fileName, secondLineStr);
        } catch (Exception e) {
            FilesLogger.logInfo("FileListPasteThreadFromDisk",
                    "showCompleteNotify error: " + e.toString());
        }
    }

    /**
     * 显示失败通知
     */
    public final void showFailNotify(String targetName, String thirdLineStr, String firstLineStrTmp) {
        String title = thirdLineStr;
        // The text depends on operationType: 26 counts downloads, 28 and 27 count pasteList, and
        // 32 counts pasteList plus initial and additional failures. The failure count for 32 also
        // adds initialFailCount.
        if (operationType == 26) {
            firstLineStrTmp = context.getResources().getQuantityString(R.plurals.path_select_title_download2, downloadList.size(), downloadList.size(), HiDiskCommonUtil.addDoubleQuotes(targetName, false));
            title = context.getResources().getQuantityString(R.plurals.fail_download_title, failCount, failCount);
        } else if (operationType == 28) {
            firstLineStrTmp = context
                    .getResources()
                    .getQuantityString(R.plurals.path_select_title_cut,
                            pasteList.size(),
                            pasteList.size())
                    + HiDiskCommonUtil.addDoubleQuotes(targetName, true);
            title = context
                    .getResources()
                    .getQuantityString(R.plurals.fail_title_cut,
                            failCount, failCount);
        } else if (operationType == 27) {
            firstLineStrTmp = context
                    .getResources()
                    .getQuantityString(R.plurals.past_number,
                            pasteList.size(),
                            pasteList.size(), HiDiskCommonUtil.addDoubleQuotes(targetName, false));
            title = context
                    .getResources()
                    .getQuantityString(R.plurals.fail_title_copy,
                            failCount, failCount);
        } else if (operationType == 32) {
            int totalSize = pasteList.size() + initialFailCount + additionalCount;
            firstLineStrTmp = context
                    .getResources()
                    .getQuantityString(R.plurals.path_select_title_save,
                            totalSize,
                            totalSize, HiDiskCommonUtil.addDoubleQuotes(targetName, false));
            title = context
                    .getResources()
                    .getQuantityString(R.plurals.fail_title_save,
                            failCount + initialFailCount,
                            failCount + initialFailCount);
        }
        String firstLineText;
        int position;
        // The parent folder shown falls back from pasteList to downloadList to sourcemodel, taking
        // the first entry of the first non-empty list.
        if (pasteList.size() != 0) {
            firstLineText = pasteList.get(0).getFileParent();
            position = pasteList.get(0).getFileParentLocalId();
        } else if (downloadList.size() != 0) {
            firstLineText = downloadList.get(0).getFileParent();
            position = downloadList.get(0).getFileParentLocalId();
        } else {
            firstLineText = sourcemodel.get(0).getFileParent();
            position = sourcemodel.get(0).getFileParentLocalId();
        }
        sendNotification(title, firstLineStrTmp, firstLineText, position);
    }

    public final void showCompleteOrFail(boolean errorResult, String targetName, String thirdLineStr, String firstLineStrTmp) {
        // On success a copy (27) posts nothing; other types post the file-paste notification for
        // targetDir under id 101011. Failure goes to showFailNotify.
        if (errorResult) {
            if(operationType == 27){
                return;
            }
            progressDialog.showFilePasteNotification(101011, firstLineStrTmp,
                    thirdLineStr, targetDir, true);
        } else {
            showFailNotify(targetName, thirdLineStr, firstLineStrTmp);
        }
    }

    /**
     * Builds the save failure notice directly; the plural is chosen by pasteList plus initial and
     * additional failures, but the number printed is pasteList plus initial failures plus
     * failCount.
     */
    public final void showSaveFailNotify() {
        if (abortedByUser) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.cancelNotifications();
        }
        String path = PathManager.getInstance().getPathDisplayName(
                targetDir.getPath());
        String targetName = path.substring(path.lastIndexOf("/") + 1);
        String firstLineTextTmp;

        int totalSize = pasteList.size() + initialFailCount + additionalCount;
        firstLineTextTmp = context.getResources().getQuantityString(
                R.plurals.path_select_title_save, totalSize, pasteList.size() + initialFailCount + failCount,
                HiDiskCommonUtil.addDoubleQuotes(
                        targetName, false));

        String fileName = context
                .getResources()
                .getQuantityString(R.plurals.fail_title_save,
                        failCount + initialFailCount,
                        failCount + initialFailCount);

        sendNotification(fileName, firstLineTextTmp, sourcemodel.get(0).getFileParent(),
                sourcemodel.get(0).getFileParentLocalId());
    }

    /**
     * Ticks start at once and repeat every updateInterval on the Timer's own thread, sending
     * message 23 to uiHandler with the current name and the progress text.
     */
    public final void startDownloadNotifyTimer() {
        try {
            messageTimer = new Timer();
            messageTimerTask = new TimerTask() {

                @Override
                public void run() {
                    if (!HiDiskCommonUtil.isCancelled() && HiDiskCommonUtil.isPasting()) {
                        // The tick is skipped until the first file name is set.
                        if (currentFileName == null) {
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 23;
                        msg.obj = currentFileName;
                        Bundle b = new Bundle();
                        b.putString("firstLineMsg",
                                getFirstLineText());
                        b.putString("secLineMsg", progressText);
                        b.putBoolean("isCopyFromCloud", true);
                        msg.setData(b);
                        uiHandler.sendMessage(msg);
                    } else {
                        FilesLogger.logInfo(
                                "FileListPasteThreadFromDisk",
                                "startUpdateNotifyTimer updatenotify stop for paste end");
                        // The task cancels itself and clears both fields once the paste is
                        // cancelled or no longer pasting.
                        stopMessageTimer();
                    }
                }
            };
            messageTimer.schedule(messageTimerTask, 0L,
                    updateInterval);
            // Checked after scheduling so a job that already ended does not leave the timer
            // running.
            if (HiDiskCommonUtil.isCancelled() || !HiDiskCommonUtil.isPasting()) {
                FilesLogger.logInfo(
                        "FileListPasteThreadFromDisk",
                        "startUpdateNotifyTimer updatenotify stop");
                stopMessageTimer();
            }
        } catch (Exception e) {
            FilesLogger.logError("FileListPasteThreadFromDisk",
                    "startUpdateNotifyTimer updatenotify Exception : "
                            + e.toString());
            stopMessageTimer();
        }
    }

    /**
     * Ticks continue while the job is active and either the share list is loading or downloads are
     * queued; otherwise the task stops its own timer.
     */
    public final void startPasteNotifyTimer() {
        try {
            statusTimer = new Timer();
            statusTimerTask = new TimerTask() {

                @Override
                public void run() {
                    boolean isValid = !HiDiskCommonUtil.isCancelled() && HiDiskCommonUtil.isPasting();
                    boolean isNeedDownload = downloadList != null && !downloadList.isEmpty();

                    if (isValid && (loadingList || isNeedDownload)) {
                        Message msg = new Message();
                        msg.what = 23;
                        Bundle b = new Bundle();
                        String tmp;
                        // The name shown is the first download entry, or the plural "first name
                        // and N others" form for a download (26) or copy (27) of several items;
                        // with no downloads it comes from sourcemodel the same way.
                        if (downloadList != null && downloadList.size() != 0) {
                            tmp = downloadList.get(0).getFileName();
                            if (operationType == 26 && downloadList.size() > 1) {
                                tmp = context.getResources().getQuantityString(
                                        R.plurals.number_in_copy_and_cut1,
                                        downloadList.size(),
                                        downloadList.get(0).getFileName(),
                                        downloadList.size());
                            }
                            if (operationType == 27 && pasteList.size() > 1) {
                                tmp = context.getResources().getQuantityString(
                                        R.plurals.number_in_copy_and_cut1,
                                        pasteList.size(),
                                        pasteList.get(0).getFileName(),
                                        pasteList.size());
                            }
                        } else {
                            tmp = sourcemodel.get(0).getFileName();
                            if (sourcemodel.size() > 1) {
                                tmp = context
                                    .getResources()
                                    .getQuantityString(
                                            R.plurals.number_in_copy_and_cut1,
                                            sourcemodel.size(),
                                            sourcemodel.get(0).getFileName(),
                                            sourcemodel.size());
                            }
                        }
                        // When mobile data was allowed at the last progress poll and is still
                        // allowed now, the NO_NETWORK string is shown in place of the name.
                        msg.obj = mobileDataAllowed && isMobileDataAllowed()
                                ? context.getString(ErrorCode2.NO_NETWORK)
                                : tmp;
                        b.putString("firstLineMsg", getFirstLineText());
                        b.putString("secLineMsg", progressText);
                        b.putBoolean("isCopyFromCloud", true);
                        msg.setData(b);
                        uiHandler.sendMessage(msg);
                    } else {
                        FilesLogger.logInfo("FileListPasteThreadFromDisk",
                                "startUpdateNotifyTimer updatenotify stop for paste end");
                        stopStatusTimer();
                    }
                }
            };

            statusTimer.schedule(statusTimerTask, 0L, updateInterval);
            if (HiDiskCommonUtil.isCancelled() || !HiDiskCommonUtil.isPasting()) {
                FilesLogger.logInfo("FileListPasteThreadFromDisk",
                        "startUpdateNotifyTimer updatenotify stop");
                stopStatusTimer();
            }
        } catch (Exception e) {
            FilesLogger.logError("FileListPasteThreadFromDisk",
                    "startUpdateNotifyTimer updatenotify Exception : "
                            + e.toString());
            stopStatusTimer();
        }
    }

    /**
     * synchronized because the timer thread and the paste thread can both call it; the null checks
     * make a second call harmless.
     */
    private synchronized void stopMessageTimer() {
        if (messageTimerTask != null) {
            messageTimerTask.cancel();
            messageTimerTask = null;
        }
        if (messageTimer != null) {
            messageTimer.cancel();
            messageTimer = null;
        }
    }

    private synchronized void stopStatusTimer() {
        if (statusTimerTask != null) {
            statusTimerTask.cancel();
            statusTimerTask = null;
        }
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }

    /**
     * The first line counts downloads plus pastes and picks cut, copy or save wording from the
     * manager's cloud option type 2, 1 or 24; any other type leaves the text unchanged.
     */
    public final void showPasteProgress() {
        // "in xx folder"
        String path = PathManager.getInstance().getFileDisplayPath(targetDir);
        String targetName = path.substring(path.lastIndexOf("/") + 1);
        PasteManager.CloudOption option = PasteManager.getInstance().getCloudOption();
        int totalSize = downloadList.size() + pasteList.size();
        if (option.getType() == 2) {
            setFirstLineText(context
                    .getResources()
                    .getQuantityString(R.plurals.path_select_title_cut,
                            totalSize,
                            totalSize)
                    + HiDiskCommonUtil.addDoubleQuotes(targetName, true));
        } else if (option.getType() == 1) {
            setFirstLineText(context
                    .getResources()
                    .getQuantityString(R.plurals.copying_process_dialog_msg,
                            totalSize,
                            totalSize, HiDiskCommonUtil.addDoubleQuotes(targetName, false)));
        } else if (option.getType() == 24) {
            setFirstLineText(context.getResources().getQuantityString(
                    R.plurals.path_select_title_save, totalSize, totalSize,
                    HiDiskCommonUtil.addDoubleQuotes(targetName, false)));
        }
    }

    // 提交下载任务，返回0表示下载已开始
    public final int critNotice(CloudDiskService2 iService) {
        // Returns 0 only when the batch was submitted. An empty download list returns 1 without
        // setting failCount; no network or a refused batch marks every download as failed, and a
        // refused batch also stops the job.
        if (downloadList.size() > 0) {
            if (workHandler instanceof PasteHandler2) {
                // Reads the user's network choice again here and passes it to setListStyle.
                mobileUse = ((PasteHandler2) workHandler).getUserChoice();
                FilesLogger.logInfo("FileListPasteThreadFromDisk", "mobileUse" + mobileUse);
                CommonUtil.setListStyle(mobileUse);
            }
            if (!DeviceUtils.isNetworkAvailable(AppManager.getInstance().getContext())) {
                failCount = downloadList.size();
                return 1;
            }
            if (!iService.downloadBatch(downloadList, 1, isSave)) {
                String msg;
                if (isSave) {
                    msg = context
                            .getString(R.string.downloadFailAndSaveFailed);
                } else {
                    msg = context
                            .getString(R.string.downloadFailAndCopyFailed);
                }
                workHandler.obtainMessage(53, msg).sendToTarget();
                failCount = downloadList.size();
                stopPaste();
                return 1;
            }
            return 0;
        }
        return 1;
    }

    // 检查源文件是否存在
    public final int checkSourceFile(File sourceFile) {
        // 用户取消
        if (HiDiskCommonUtil.isCancelled()) {
            workHandler.sendEmptyMessage(13);
            return 1;
        }
        if (!isRunning()) {
            return 1;
        }

        if (sourceFile == null) {
            return 2;
        }

        // A missing source follows the stored policy: skip-to-all skips and NO fails. With no
        // stored policy, message 7 asks the user and the thread blocks; a stop during the wait
        // fails, any other wake-up skips.
        if (!fileExists(sourceFile)) {
            FilesLogger.logWarn("FileListPasteThreadFromDisk",
                    "[PasteThread]:srcFile not exist" + sourceFile);

            if (PasteThread.ConflictChoice.SKIP_TO_ALL.equals(conflictPolicy)) {
                return 2;
            } else if (PasteThread.ConflictChoice.NO.equals(conflictPolicy)) {
                return 1;
            } else {
                workHandler.obtainMessage(7,
                        sourceFile.getName()).sendToTarget();
                try {
                    blockThread();
                } catch (StopOperationException2 e) {
                    return 1;
                }
                return 2;
            }
        }
        if (!checkNameLength(sourceFile, isLocalOnly())) {
            return 2;
        }
        // Copying a folder into itself or into its own subfolder is refused with message 3 and
        // counted as a skip.
        if (isSubPath(targetDir, sourceFile)) {
            workHandler.sendEmptyMessage(3);
            return 2;
        }

        return 0;
    }

    /**
     * 检查文件是否下载完成。
     */
    public final boolean checkDownloaded(CloudFileInfo fileModel) {
        // Downloaded means a cache path is set and a file exists there; the entry's own downloaded
        // flag is not read.
        if (fileModel == null) {
            FilesLogger.logInfo("FileListPasteThreadFromDisk", "checkDownloaded fileModel is null.");
            return false;
        }
        String path = fileModel.getCachePath();
        if (path != null) {
            File file = FileUtils.toFile(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 分类文件，分为云文件夹、风险文件、待下载文件和待粘贴的文件
     *
     * @param downloadList
     * 用于接收云文件夹的列表。
     * @return true表示包含风险文件，停止处理。
     */
    public final boolean classifyFiles(ArrayList<CloudFileInfo> downloadList) {
        // The parameter downloadList collects cloud folders for expansion, while this.downloadList
        // collects files to fetch; cached files go to pasteList. Every file queued for download or
        // paste bumps its fileId count, which pasteDownloadedFile later uses for repeated entries.
        if (sourcemodel == null || sourcemodel.size() == 0) {
            return false;
        }
        int riskSize = 0;
        CloudFileInfo riskFile = null;
        Integer count;
        for (CloudFileInfo model : sourcemodel) {
            // A cancel returns false ("don't stop"); prepareDownloadSource checks the cancel flags
            // itself after expanding folders.
            if (HiDiskCommonUtil.isCancelled() || HiDiskCommonUtil.isChooseCanceled()) {
                return false;
            }
            if (model.isCloudDirectory()) {
                downloadList.add(model);
            } else if (model.isDownloaded()) {
                count = fileIdCounts.getOrDefault(model.getFileId(), 0) + 1;
                fileIdCounts.put(model.getFileId(), count);
                pasteList.add(model);
            } else if (model.isRiskFile()) {
                riskFile = model;
                riskSize += 1;
            } else {
                count = fileIdCounts.getOrDefault(model.getFileId(), 0) + 1;
                fileIdCounts.put(model.getFileId(), count);
                this.downloadList.add(model);
            }
        }

        // With risk files plus other work, message 60 asks the user and this thread waits on the
        // latch, then stops unless the handler reports "continue". With only risk files, message
        // 59 reports the last one and the job stops.
        if (riskSize > 0) {
            if (pasteList.size() + downloadList.size() + this.downloadList.size() > 0) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                sendHandlerMessage(60, 2, riskSize, countDownLatch);
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    FilesLogger.logError(
                            "FileListPasteThreadFromDisk",
                            "wait choose risk file InterruptedException: "
                                    + e.getMessage());
                }
                return shouldStopForRisk();
            } else {
                sendHandlerMessage(59, 2, riskSize, riskFile);
                return true;
            }
        }

        return false;
    }

    public final boolean shouldStopForRisk() {
        // Without a PasteHandler2 there is no answer to read, so the job stops.
        if (workHandler instanceof PasteHandler2) {
            return !((PasteHandler2) workHandler).isRiskContinued();
        }
        return true;
    }

    /**
     * 下载需要的文件后粘贴到目标目录。
     */
    @SuppressLint("InflateParams")
    @Override
    public void run() {
        // A thread that is not running or has no pasteList ends here. Only the manager's active
        // flag, the dialog and pasteState are reset; finishPaste and reportResult do not run.
        boolean running = isRunning();
        boolean needDownload = true;
        boolean halted = !(running && pasteList != null);
        abortedByUser = false;
        if (halted) {
            FilesLogger.logError("FileListPasteThreadFromDisk", "Thread halt or source file is null.");
            PasteManager.getInstance().setPasteActive(false);
            if (context instanceof HiDiskBaseActivity && commonController != null) {
                commonController.dismiss();
            }
            pasteState.reset();
            return;
        }
        completedCount = 0;
        FilesLogger.logInfo("FileListPasteThreadFromDisk", "copy file begin.");
        // In save mode this sorts and expands the sources; true means the job ended there,
        // reported with result code 5.
        if (prepareDownloadSource()) {
            resultMessage = "procFileList";
            resultCode = 5;
            workHandler.sendEmptyMessage(2);
            return;
        }
        FilesLogger.logInfo("FileListPasteThreadFromDisk", "needDownload size(): " + downloadList.size());
        // totalSize is set from the download list before the space check and the download; with
        // nothing to fetch, the notification is started later instead.
        if (downloadList.size() > 0) {
            totalSize = totalSize(downloadList);
            if (checkSaveSpace()) {
                return;
            }
            downloadFiles();
            FilesLogger.logInfo("FileListPasteThreadFromDisk",
                    "download success num: " + downloadSuccessNum + " failNum: " + downloadFailNum);
        } else {
            needDownload = false;
        }
        if (prepareCopy()) {
            return;
        }
        bytesDone = 0L;
        // bytesDone is reset first so copy progress starts from 0 rather than the downloaded byte
        // count.
        startCloudPaste(pasteList, targetDir);
        if (!needDownload) {
            showDownloadNotify();
        }
        createdFiles.clear();
        // pasteFiles counts failures afresh, including entries that are neither marked downloaded
        // nor risky, so earlier counts from the download step are dropped here.
        failCount = 0;
        try {
            String path = PathUtils.getPathString(targetDir);
            if (!HiDiskCommonUtil.isCancelled() && !abortedByUser) {
                pasteFiles(path, sourcemodel);
            } else {
                // A cancelled or aborted job counts every source entry as failed without copying.
                failCount = sourcemodel.size();
            }
        } catch (Exception e) {
            FilesLogger.logError("FileListPasteThreadFromDisk", "paste other error: " + e.toString());
        } finally {
            finishPaste();
            reportResult();
            FileUtils.invokeStaticMethod(AppManager.getInstance().getContext(),
                    "releaseSelfRefreshSDCardFS", "com.huawei.libcore.io.ExternalStorageFileInputStream");
            FileUtils.invokeStaticMethod(AppManager.getInstance().getContext(),
                    "releaseSelfRefreshSDCardFS", "com.huawei.libcore.io.ExternalStorageFileOutputStream");
        }
    }

    /**
     * 准备待复制文件，返回true表示不再继续
     */
    public final boolean prepareDownloadSource() {
        // Only save mode needs this step; it returns true whenever the job should end here.
        if (!isSave) {
            return false;
        }
        if (sourcemodel == null || sourcemodel.isEmpty()) {
            FilesLogger.logError("FileListPasteThreadFromDisk", "fileModel list is null");
            return true;
        }

        // 云文件夹列表
        ArrayList<CloudFileInfo> cloudList = new ArrayList<>();
        if (classifyFiles(cloudList)) {
            FilesLogger.logInfo("FileListPasteThreadFromDisk", "choose file contain risk file");
            return true;
        }

        // loadingList keeps the status timer running while share folders are listed, before any
        // download is queued.
        loadingList = true;
        workHandler.obtainMessage(14).sendToTarget();
        setFirstLineText(context.getString(com.huawei.hidisk.filemanager.R.string.upload_init));
        if (!HiDiskCommonUtil.isCancelled()) {
            workHandler.obtainMessage(1, operationType, 0, getFirstLineText()).sendToTarget();
        }
        // 下载通知
        setProgressType(PasteThread.ProgressPhase.DOWNLOADING);
        showDownloadNotify();

        loadShareInfo();
        collectShareFiles(cloudList);
        loadingList = false;
        if (HiDiskCommonUtil.isCancelled() || HiDiskCommonUtil.isChooseCanceled()) { // 用户退出提示
            String info = context.getString(com.huawei.hidisk.filemanager.R.string.archive_cancel);
            workHandler.obtainMessage(53, info).sendToTarget();
            progressDialog.cancelNotifications();
            return true;
        }
        // 处理空文件夹情况
        if (downloadList.size() == 0) {
            if (failCount == 0) {
                String info = context.getString(com.huawei.hidisk.filemanager.R.string.save_empty_folder);
                workHandler.obtainMessage(53, info).sendToTarget();
                progressDialog.cancelNotifications();
            } else if (pasteList.size() == 0) {
                workHandler.sendEmptyMessage(2);
                showSaveFailNotify();
            }
            return true;
        }

        return false;
    }

    // 递归获取分享文件夹中的文件并分类
    public final void collectShareFiles(ArrayList<CloudFileInfo> models) {
        // Expands share folders depth-first. Each folder's children are cached under its fileId
        // for getShareLinkFiles, and files are sorted into pasteList or downloadList with their
        // fileId counted. Risk files are left out, and without the service a folder is skipped.
        CloudDiskService2 iService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (models == null || models.size() == 0) {
            return;
        }
        for (CloudFileInfo model : models) {
            if (HiDiskCommonUtil.isCancelled() || HiDiskCommonUtil.isChooseCanceled()) {
                return;
            }
            if (model.isCloudDirectory()) {
                if (iService != null) {
                    ArrayList<CloudFileInfo> subFileModels = iService.listShareSubFiles(model.getFileId(), shareid, sharecode);
                    shareSubFiles.put(model.getFileId(), subFileModels);
                    collectShareFiles(subFileModels);
                }
            } else {
                // 同一fileId可能出现多次，记录次数
                if (model.isDownloaded()) {
                    int count = fileIdCounts.getOrDefault(model.getFileId(), 0) + 1;
                    fileIdCounts.put(model.getFileId(), count);
                    pasteList.add(model);
                } else if (!model.isRiskFile()) {
                    int count = fileIdCounts.getOrDefault(model.getFileId(), 0) + 1;
                    fileIdCounts.put(model.getFileId(), count);
                    downloadList.add(model);
                }
            }
        }
    }

    /**
     * Both the base condition and overwriteAll must hold, so a repeated save entry is never
     * treated as a move.
     */
    @Override
    public boolean isLocalOnly() {
        return super.isLocalOnly() && overwriteAll;
    }

    /**
     * True only when Wi-Fi is not connected, some network is, and the user chose option 2 at the
     * mobile-data prompt.
     */
    public final boolean isMobileDataAllowed() {
        return !CommonUtil.isWifiConnected(null)
                && CommonUtil.isNetworkConnected(context)
                && mobileUse == 2;
    }
}
