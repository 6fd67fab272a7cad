/*
 * Downloads a set of cloud files into local cache on a worker thread, then passes the cached paths
 * on to a supplied handler, a single-file viewer or the system share chooser. run() drives the
 * flow. collectDownloadable expands directories and filters out downloaded and risk files into
 * pendingFiles. downloadFiles asks for mobile-data consent, starts the transfer through
 * cloudFileDao and polls its results every half second. getCachePaths then looks up where each
 * source file landed. Prompts go to workHandler as messages while this thread blocks, by latch or
 * polling, until the handler records the user's choice; failCount, mobileUseState and
 * networkChoiceShown carry outcomes between these steps.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.feedback.log.BaseLogger;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NetDiskDownloadThread extends PasteThread {
    private ConditionVariable pauseCondition;

    private static final String TAG = "DownloadThread";

    /**
     * Files still to fetch, filled by collectDownloadable; its size is the total that every
     * completion check in downloadFiles compares against.
     */
    public ArrayList<CloudFileInfo> pendingFiles = new ArrayList<CloudFileInfo>();

    /**
     * Number of files counted as failed; run() shows the failure tip when it is positive, unless
     * operationType2 is 5.
     */
    public int failCount = 0;

    public FileListFragment fileListFragment;

    public Context context;

    public boolean showCancelButton;

    public Handler fileHandler;

    /**
     * Passed to cloudFileDao for start, progress, results and cancel calls; in run(), 4 opens a
     * single file instead of sharing and 5 suppresses the failure tip.
     */
    public int operationType2;

    public ArrayList<CloudFileInfo> sourceFiles;

    /**
     * Resolved once from the ServiceLocator; when null, downloadFiles returns at once and
     * getCachePaths yields an empty list.
     */
    public CloudDiskService2 cloudFileDao = ServiceLocator.getInstance()
        .getService(CloudDiskService2.class);

    public FileShareHandler shareHandler;

    /**
     * Read from PasteHandler2.getUserChoice; 2 stops the download before any start notification,
     * and 0 also stops it when showCancelButton is set.
     */
    public int mobileUseState = 1;

    /**
     * Set once the mobile-data prompt is sent; it stops notifyDownloadStart from re-reading the
     * choice, and with state 0 it makes run() skip the refresh messages.
     */
    public boolean networkChoiceShown = false;

    public boolean singleClickPreview = false;

    public ToastHelper viewOptions = new ToastHelper();

    /**
     * 下载类线程构造函数
     *
     * @param context Context实例
     * @param handler Handler
     * @param fileHandler 接收缓存路径的Handler
     * @param pauseCondition 暂停条件
     * @param files 文件LIST
     * @param operationType2 操作类别
     * @param fragment Fragment实例
     */
    public NetDiskDownloadThread(Context context, boolean isCopy, Handler handler,
                                 Handler fileHandler, PasteManager.CloudOption serviceType, ConditionVariable pauseCondition,
                                 ConflictController notifier, ArrayList<CloudFileInfo> files, int operationType2,
                                 FileListFragment fragment, boolean syncRefresh, boolean clickSingleToPreview) {
        // Also clears the shared downloading flag; waitRefreshTime and the declined-mobile-data
        // branch of downloadFiles set it back to true.
        super(isCopy, handler, serviceType, 1);
        this.pauseCondition = pauseCondition;
        this.context = context;
        // The syncRefresh argument is sent to the mobile-data prompt and decides whether a choice
        // of 0 stops the download.
        this.showCancelButton = syncRefresh;
        this.notifier = pauseCondition;
        this.sourceFiles = files;
        this.operationType2 = operationType2;
        this.fileListFragment = fragment;
        this.fileHandler = fileHandler;
        this.singleClickPreview = clickSingleToPreview;
        HiDiskCommonUtil.setDownloading(false);
    }

    @Override
    public void finishPaste() {
        // Called from run()'s finally block; drops the context reference before the parent
        // releases its resources.
        PasteThread.decrementInstanceCount();
        context = null;
        releaseResources();
    }

    public ArrayList<String> filePaths;

    /**
     * Keeps a source file only if the DAO has a row for its id and that row's cache path is
     * non-empty and exists on disk, in source order; for example, three sources with one uncached
     * give two paths, and a null source or DAO gives an empty list.
     */
    public final ArrayList<String> getCachePaths(ArrayList<CloudFileInfo> source) {
        List tempList;
        ArrayList<String> paths = new ArrayList<String>();
        if (source != null && cloudFileDao != null) {
            for (CloudFileInfo sourceFile : source) {
                tempList = cloudFileDao.queryFiles("fileId = ?", new String[] {sourceFile.getFileId()});
                if (tempList.isEmpty()) {
                    continue;
                }
                String cachePath = ((CloudFileInfo) tempList.get(0)).getCachePath();
                if (!TextUtils.isEmpty(cachePath) && FileUtils.toFile(cachePath).exists()) {
                    paths.add(cachePath);
                }
            }
        }
        return paths;
    }

    /**
     * 进度条下载前准备工作
     */
    public final int prepareDownload() {
        // Returns 0 only when the transfer started and the user did not decline mobile data; any 1
        // makes downloadFiles stop. With no network, every pending file counts as failed before
        // the DAO is called.
        if (pendingFiles.size() <= 0) {
            return 1;
        }
        if (!DeviceUtils.isNetworkConnected(AppManager.getInstance().getContext())) {
            failCount = pendingFiles.size();
            return 1;
        }
        boolean isStarted;

        isStarted = cloudFileDao != null && cloudFileDao.startDownload(pendingFiles, operationType2,
            false);

        // On a failed start, posts the download_fail text, counts every pending file as failed and
        // pauses one refresh interval.
        if (!isStarted) {
            workHandler.obtainMessage(53,
                context.getString(R.string.download_fail)).sendToTarget();
            failCount = pendingFiles.size();
            waitRefreshTime();
            return 1;
        }
        if (mobileUseState == 2) {
            return 1;
        }
        return 0;
    }

    /**
     * 通知下载线程开始下载文件
     */
    public final void notifyDownloadStart(int totalFiles) {
        // If the prompt was shown, waitForMobileChoice has already refreshed the choice, so it is
        // read here only when it was not.
        if (!networkChoiceShown) {
            refreshMobileUse();
        }
        if (mobileUseState != 2) { // 取消流量提示后文件不显示下载中
            workHandler.obtainMessage(14)
                .sendToTarget();
            showShareMessage();

            // Seeds the progress display with the bytes the DAO already reports for this
            // operation.
            long downloadedSize = cloudFileDao.getDownloadedSize(operationType2);
            updateProgress(downloadedSize, pendingFiles.size());
        }

        // Set before the notification messages, which carry it as arg1.
        operationType = 26;
        boolean isDL = true;
        if (HiDiskCommonUtil.isCancelled() || mobileUseState == 2) {
            isDL = false;
        }
        // 通知通知栏
        if (isDL) {
            // Sends the notification only when neither cancelled nor declined; message 22 carries
            // the file count and totalSize.
            workHandler
                .obtainMessage(1, operationType,
                    0, PasteThread.getFirstLineText())
                .sendToTarget();
            workHandler
                .obtainMessage(22, totalFiles,
                    0, totalSize)
                .sendToTarget();
        }
    }

    /**
     * 下载文件
     */
    public final void downloadFiles() {
        if (cloudFileDao == null) {
            return;
        }
        // Computed before waitForMobileChoice, which decides from this total whether a prompt is
        // needed.
        totalSize = sumFileSize(pendingFiles);
        int totalFiles = pendingFiles.size();

        FilesLogger.i(TAG, "total size : " + totalSize);

        // Blocks until the user answers the mobile-data prompt, if one is shown.
        waitForMobileChoice();

        if ((mobileUseState != 2
            && mobileUseState != 0)
            || !showCancelButton) {
            notifyDownloadStart(totalFiles);
        } else {
            HiDiskCommonUtil.setDownloading(true);
            return;
        }

        setProgressType(ProgressPhase.DOWNLOADING);
        if (HiDiskCommonUtil.isCancelled()) {
            return;
        }

        if (prepareDownload() != 0) {
            return;
        }

        ArrayList<String> failedList;
        ArrayList<String> succeededList;
        // Each pass rebuilds both lists from the DAO, then checks in order: all succeeded, all
        // failed, every file finished with some failures, network lost, user cancel; otherwise it
        // reports progress and waits 0.5 s. Example: with 5 pending, 3 succeeded and 2 failed,
        // failCount becomes 2 and the method returns.
        do {
            failedList = new ArrayList<String>();
            succeededList = new ArrayList<String>();

            cloudFileDao.getDownloadResults(failedList, succeededList, operationType2);

            if (succeededList.size() == pendingFiles.size()) {
                return;
            }

            if (failedList.size() == pendingFiles.size()) { // 批量下载文件均失败
                cloudFileDao.cancelDownload((operationType2));
                FilesLogger.i(TAG, "Downloads Files Error");
                failCount = failedList.size();
                waitRefreshTime();
                return;
            }

            if (failedList.size() > 0
                && failedList.size() + succeededList.size() == pendingFiles.size()) {
                failCount = failedList.size();
                return;
            }

            if (!DeviceUtils.isNetworkConnected(context)) {
                cloudFileDao.cancelDownload((operationType2));
                // Example: 5 pending with 3 succeeded when the network drops gives failCount 2.
                failCount = pendingFiles.size() - succeededList.size(); // 失败的文件数
                return;
            }

            if (HiDiskCommonUtil.isCancelled()) {
                return;
            }

            bytesDone = cloudFileDao.getDownloadedSize(operationType2);
            workHandler.obtainMessage(9,
                bytesDone).sendToTarget();
            updateProgress(bytesDone, pendingFiles.size());

            // A cancel seen during the half-second wait ends the loop at once.
            if (waitForCancel()) {
                break;
            }
        } while (failedList.size() + succeededList.size() != pendingFiles.size());
    }

    /**
     * 分享文件
     */
    public final void shareFiles() {
        // filePaths must already be set by run(); without a context or shareHandler nothing is
        // shared.
        if (context == null || shareHandler == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        HashSet<String> mimeTypes = new HashSet<String>();
        Intent intentMulti = new Intent();
        intentMulti.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Stops at the first missing path and sends it to shareHandler as message 1216; URIs
        // collected before it are still shared.
        for (String filePath : filePaths) {
            File temp = new File(filePath);
            if (temp.exists()) {
                HiDiskCommonUtil.collectFileUris(temp, uris, mimeTypes);
            } else {
                Message message = shareHandler.obtainMessage();
                message.what = 1216;
                message.obj = temp;
                shareHandler.sendMessage(message);
                break;
            }
        }

        // One MIME type is used as it stands; a mix is reduced to a common type by
        // HiDiskCommonUtil.
        if (mimeTypes.size() == 1) {
            intentMulti.setType(mimeTypes.toArray()[0].toString());
        } else {
            intentMulti.setType((HiDiskCommonUtil.getCommonMimeType(mimeTypes)));
        }
        // With no URIs, the intent goes on with no action or stream set.
        if (uris.size() == 1) {
            intentMulti.setAction(Intent.ACTION_SEND);
            intentMulti.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else if (uris.size() > 1) {
            intentMulti.setAction(Intent.ACTION_SEND_MULTIPLE);
            intentMulti.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        CommonUtil.showShareList(intentMulti, fileListFragment.getActivity());
    }

    /**
     * 等待期间检查是否已取消
     */
    public final boolean waitForCancel() {
        // 循环取消判断 0.5s
        for (int i = 0; i < 25; i++) {
            try {
                Thread.sleep(20);
                if (HiDiskCommonUtil.isCancelled()) {
                    return true;
                }
            } catch (InterruptedException e) {
                BaseLogger.i(TAG, "download exception:", e.getMessage());
                waitRefreshTime();
            }
        }
        return false;
    }

    /**
     * 计算文件大小
     *
     * @param files 文件LIST
     * @return 文件大小
     */
    public final long sumFileSize(ArrayList<CloudFileInfo> files) {
        // Summed as long; an empty list gives 0.
        long sum = 0;
        for (CloudFileInfo file : files) {
            sum += file.getFileSize();
        }
        return sum;
    }

    /**
     * 用户是否在风险文件对话框中选择继续
     */
    public final boolean isUserContinue() {
        // run() stops when collectDownloadable returns this value, so a handler reporting risk
        // continued gives false and the download proceeds, while any other handler type gives true
        // and stops it.
        if (workHandler instanceof PasteHandler2) {
            PasteHandler2 pasteHandler2 = (PasteHandler2) workHandler;
            return !pasteHandler2.isRiskContinued();
        }
        return true;
    }

    /**
     * 浏览单个文件
     */
    public final void viewSingleFile() {
        // Uses the first cache path and the first source file; run() calls this only after
        // checking that filePaths is not empty.
        final Activity activity = fileListFragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final File file = FileUtils.toFile(filePaths.get(0));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MimeType mimeType = MimeTypeUtils.getMimeType(PathUtils.getPath(file), false);
                // Document files are also reported to the fragment, cast to CommonFileBean, before
                // being viewed.
                if(mimeType.isDoc()){
                    fileListFragment.onDocFileOpened(
                            (CommonFileBean)sourceFiles.
                                    get(0));
                }
                // The last flag is false only for a file that is neither video nor image when
                // single-click preview is off.
                if (!mimeType.isVideo() && !mimeType.isImage()
                        && !singleClickPreview) {
                    // 单个文件非视频非图片，且单击下载不直接预览
                    new DrmClientAdapter().viewSelectedSingleFile(activity, file, null,
                            viewOptions,
                            1, true, false);
                } else {
                    new DrmClientAdapter().viewSelectedSingleFile(activity, file, null,
                            viewOptions,
                            1, true, true);
                }
            }
        });
    }

    /**
     * 刷新界面时间等待
     */
    public final void waitRefreshTime() {
        try {
            // updateInterval comes from the parent; the downloading flag is set afterwards even if
            // the sleep fails.
            Thread.sleep(updateInterval); // 刷新界面
        } catch (Exception e) {
            FilesLogger.i(TAG, "sleep refresh Time");
        }
        HiDiskCommonUtil.setDownloading(true);
    }

    /**
     * 收集传入的CloudFileInfo实例中已经下载到本地和未下载到本地的文件
     */
    public final boolean collectDownloadable(ArrayList<CloudFileInfo> fileInfos,
                                        ArrayList<CloudFileInfo> files2Download) {
        int riskFileCount = 0;
        int alreadyDlCount = 0;
        CloudFileInfo riskFile = null;

        // Directory children are listed and collected into the same files2Download; the nested
        // call runs its own risk check, and its return value is not used here.
        for (CloudFileInfo cloudFileInfo : fileInfos) {
            if (cloudFileInfo.isCloudDirectory()) {
                if (cloudFileDao != null) { // 递归处理
                    ArrayList<CloudFileInfo> filesList = cloudFileDao.listChildren(cloudFileInfo.getFileId(),
                        cloudFileInfo.getLocalId(), 1);
                    collectDownloadable(filesList, files2Download);
                }
                continue;
            }
            // 判断文件是否已下载
            if (cloudFileInfo.isDownloaded()) {
                ++alreadyDlCount;
            } else {
                if (cloudFileInfo.isRiskFile()) {
                    ++riskFileCount;
                    riskFile = cloudFileInfo;
                } else {
                    files2Download.add(cloudFileInfo);
                }
            }
        }
        // Only the last risk file seen is kept in riskFile; with no risk files the method returns
        // false and run() goes on.
        if (riskFileCount > 0) { // 收集到风险文件
            // Example: one downloaded, one risk and one normal file give 1 + 1 > 0, so the dialog
            // is requested and this thread blocks until the handler counts the latch down.
            if (files2Download.size() + alreadyDlCount > 0) { // 需显示风险文件选择对话框
                CountDownLatch latch = new CountDownLatch(1);
                sendHandlerMessage(60, 1,
                    riskFileCount, latch);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    FilesLogger.e(TAG, "wait choose risk file InterruptedException: " + e.getMessage());
                }
                return isUserContinue();
            } else { // 所有文件都是风险文件
                // When every file is a risk file, message 59 carries the last one and true is
                // returned, so run() stops.
                sendHandlerMessage(59, 1,
                    riskFileCount, riskFile);
                return true;
            }
        }
        return false;
    }

    /**
     * 等待用户在流量限额提示框中选择操作
     */
    public final void waitForMobileChoice() {
        // Prompts only for a positive total that MobileDataChecker flags and a PasteHandler2, so
        // the cast in the polling loop below holds.
        if (totalSize > 0 && MobileDataChecker.needPrompt(totalSize) && workHandler instanceof PasteHandler2) {
            Message msg = new Message();
            msg.what = 55;
            Bundle data = new Bundle();
            data.putLong("totalSize", totalSize);
            data.putBoolean("isShowCancel", showCancelButton);
            msg.setData(data);
            workHandler.sendMessage(msg);
            networkChoiceShown = true;
        } else {
            return;
        }
        // Polls every 500 ms until the handler reports isMobileNetCanceled, then reads the choice;
        // an interrupt is only logged and polling continues.
        do {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                FilesLogger.e(TAG, "wait user choice mobile network Thread.sleep InterruptedException: "
                    + e.toString());
            }
        } while (!((PasteHandler2) workHandler).isMobileNetCanceled());
        refreshMobileUse();
    }

    /**
     * 向主线程发送消息
     *
     * @param msgType 消息类型
     * @param arg1 参数1
     * @param arg2 参数2
     * @param args 额外参数
     */
    public final void sendHandlerMessage(int msgType, int arg1, int arg2, Object args) {
        // Without a handler the message is logged and dropped.
        if (workHandler == null) {
            FilesLogger.i(TAG, "sendMessage handler is null");
            return;
        }
        Message msg = workHandler.obtainMessage();
        msg.what = msgType;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = args;
        workHandler.sendMessage(msg);
    }

    /**
     * 更新mobileUseState
     */
    public final void refreshMobileUse() {
        // Any other handler type leaves mobileUseState at its starting value of 1; the choice is
        // also passed on to CommonUtil.setListStyle.
        if (workHandler instanceof PasteHandler2) {
            PasteHandler2 pasteHandler2 = (PasteHandler2) workHandler;
            mobileUseState = pasteHandler2.getUserChoice();
            FilesLogger.i(TAG, "mobileUse" + mobileUseState);
            CommonUtil.setListStyle(mobileUseState);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void run() {
        // Returns before the try, so finishPaste is not called on this path.
        if (!running) {
            FilesLogger.i(TAG, "is not runnable");
            return;
        }
        try {
            String tip;
            abortedByUser = false;
            completedCount = 0;

            if (collectDownloadable(sourceFiles, pendingFiles)) {
                return;
            }

            FilesLogger.i(TAG, "download file begin");
            // 判断是否有需要下载的文件
            if (pendingFiles.size() > 0) {
                downloadFiles();
                // 用户在流量提示中取消或选择后不再刷新界面
                if (mobileUseState == 2 || networkChoiceShown
                    && mobileUseState == 0) {
                    return;
                }
                workHandler.sendEmptyMessage(2);
                // Message 20 follows message 2 after 400 ms.
                workHandler.sendEmptyMessageDelayed(20, 400L);
            }

            // 下载失败
            if (failCount > 0 && operationType2 != 5) {
                tip = context.getString(com.huawei.hidisk.filemanager.R.string.download_fail);
                workHandler.obtainMessage(24, tip)
                    .sendToTarget();
                return;
            }

            if (HiDiskCommonUtil.isCancelled()) {
                tip = context.getString(com.huawei.hidisk.filemanager.R.string.archive_cancel);
                workHandler.obtainMessage(24, tip)
                    .sendToTarget();
                return;
            }

            // Paths come from the full source list, including files that were already downloaded.
            filePaths = getCachePaths(sourceFiles);
            if (filePaths.isEmpty()) {

                tip = context.getString(com.huawei.hidisk.filemanager.R.string.operate_failed);
                workHandler.obtainMessage(24, tip)
                    .sendToTarget();
                return;
            }
            // With a fileHandler, only the first cache path is sent, as message 2, and nothing is
            // viewed or shared.
            if (fileHandler != null) {
                String cachePath = filePaths.get(0);
                FilesLogger.i(TAG, "fileDownLoadHandler cachePath: " + cachePath);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = cachePath;
                fileHandler.sendMessage(message);
                return;
            }
            // Prepares a Looper for this worker thread if it has none, before FileShareHandler is
            // created here.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            shareHandler = new FileShareHandler(fileListFragment);
            if (operationType2 == 4) {
                viewSingleFile();
                return;
            } else {
                shareFiles();
            }
        } catch (Exception e) {
            // Any exception is logged; the finally block still runs finishPaste.
            FilesLogger.e(TAG, "NetDiskDownloadThread Exception: " + e.toString());
        } finally {
            finishPaste();
        }
    }

    public final void showShareMessage() {

        // Sets the shared first-line text that notifyDownloadStart then reads for its
        // notification.
        PasteThread.setFirstLineText(context.getString(com.huawei.hidisk.filemanager.R.string.download_share_files));
    }

}
