/*
 * Runs on a worker thread to fetch a set of cloud items into a local cache and then pass the
 * cached copies on to a caller-supplied handler, an in-app viewer or the system share sheet. run
 * first flattens the input through collectFiles, which walks directories, skips items already
 * downloaded and stops on risk-flagged items; downloadFiles then asks for a mobile-network
 * decision when needed, posts setup messages and polls the cache manager every half second until
 * each item is settled, cancelled or the network drops. Progress and outcome reach the UI as
 * numbered messages on the inherited handler, and several steps block the worker until the UI
 * answers through PasteHandler, a latch or the shared AppUtils confirmation flag. failCount,
 * mobileUse and waitingMobileChoice are written during the download and read afterwards by run to
 * pick the final message, and finishPaste runs last in every path through run.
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
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FileDownloadThread extends FilePasteThread {
    private static final String TAG = "DownloadThread";

    /**
     * Set to null by finishPaste, so it is only usable while run is active.
     */
    public Context context5;

    /**
     * Obtained from ServiceLocator and possibly null; downloadFiles, collectFiles and
     * getCachePaths each check it before use.
     */
    public DriveFileView cacheManager;

    //取消标志
    public boolean showCancel;

    public int operateType;

    public FileListFragment fragment;

    public ArrayList<CloudFileInfo> inputFiles;

    /**
     * Filled by collectFiles with the non-directory, not yet downloaded, non-risk items that
     * downloadFiles works on.
     */
    public ArrayList<CloudFileInfo> selectedFiles = new ArrayList<>();

    /**
     * Number of items treated as failed; run reports a download failure when it is above zero,
     * except for operateType 5.
     */
    public int failCount = 0;

    /**
     * Assigned in run from getCachePaths and read by shareFiles and openFileOnUiThread, which only
     * run after it is set.
     */
    public ArrayList<String> cachePaths;

    /**
     * Starts at 1 and is overwritten from PasteHandler.getChoice; values 0 and 2 stop the download
     * in downloadFiles and run.
     */
    public int mobileUse = 1;  //表示用户的移动网络选择

    /**
     * Set once the mobile prompt has been sent; postMessageSetup then skips re-reading the choice
     * and run treats a 0 choice as handled.
     */
    public boolean waitingMobileChoice = false;  //表示用户正在选择移动网络

    public boolean preferDocViewer = false;

    public ToastHelper downloadLock = new ToastHelper();

    public FileShareHandler fileHandler;

    public Handler fileDownloadHandler;

    public FileDownloadThread(Context context, boolean cancelable, Handler handler,
                              Handler fileDownloadHandler,
                              CloudAccountInfo userInfo, ConditionVariable pauseCondt, ProgressDialog2 pd,
                              ArrayList<CloudFileInfo> fileList, int operateType,
                              FileListFragment fragment,
                              boolean showCancel, boolean preferDocViewer) {
        super(cancelable, handler, userInfo, 1);
        cacheManager = ServiceLocator.getInstance().getService(DriveFileView.class);
        this.pauseCondition = pauseCondt;
        this.context5 = context;
        this.showCancel = showCancel;
        this.pendingOperation = pd;
        this.inputFiles = fileList;
        this.operateType = operateType;
        this.fragment = fragment;
        this.fileDownloadHandler = fileDownloadHandler;
        this.preferDocViewer = preferDocViewer;
        // Clears the shared finished flag that sleepAndResume and downloadFiles set to true when
        // they end early.
        AppUtils.setFinished(false);
    }

    /**
     * Returns 0 only when there is something to download, the network is up, the cache manager
     * allows the items and mobileUse is not 2; any other result is 1 and makes downloadFiles stop.
     */
    public final int prepareDownload() {
        if (selectedFiles.size() > 0) {
            if (!DeviceUtils.isNetworkConnected(ApplicationHolder.getInstance().getContext())) {
                // Every selected item counts as failed when there is no connection, so run later
                // posts the failure message.
                failCount = selectedFiles.size();
                return 1;
            }

            boolean passed = cacheManager != null && cacheManager.checkItemsAllowed(selectedFiles, operateType, false);
            if (!passed) {
                handler.obtainMessage(53,
                        context5.getString(R.string.download_fail)).sendToTarget();
                failCount = selectedFiles.size();
                // Pauses for the inherited interval before flagging the operation finished, giving
                // the message 53 dialog time to appear.
                sleepAndResume();
                return 1;
            }
            if (mobileUse == 2) {
                return 1;
            }
            return 0;
        }
        return 1;
    }

    //下载文件
    public final void downloadFiles() {
        if (null == cacheManager) {
            return;
        }
        // The total feeds the mobile-network check and is sent with message 22 as the size to
        // transfer.
        totalSize = calcTotalSize(selectedFiles);

        int totalFiles = selectedFiles.size();
        FilesLogger.i(TAG, "total size : " + totalSize);
        promptMobileNetwork();
        // A 0 or 2 choice ends the run here only when the prompt offered a cancel button;
        // otherwise setup continues and prepareDownload rejects 2 later.
        if ((mobileUse == 2 || mobileUse == 0) && showCancel) {
            AppUtils.setFinished(true);
            return;
        }

        // Set Operation type
        postMessageSetup(totalFiles);
        setTransferType(TransferType.DOWNLOADING);
        // The shared confirmation flag is read as a cancel request at each checkpoint of this
        // method.
        if (AppUtils.isConfirmed()) {
            return;
        }
        if (prepareDownload() != 0) {
            return;
        }
        // These locals shadow the cachePaths field; the field is filled separately in run from
        // getCachePaths.
        ArrayList<String> downloadSuccess;
        ArrayList<String> cachePaths;
        while (true) {
            downloadSuccess = new ArrayList<String>();
            cachePaths = new ArrayList<String>();
            // setSelection fills both fresh lists on every pass; entries in downloadSuccess are
            // counted as failures and entries in cachePaths as completed items.
            cacheManager.setSelection(downloadSuccess, cachePaths, operateType);
            // Every selected item is in cachePaths, so the download is complete with no failures.
            if (cachePaths.size() == selectedFiles.size()) {
                return;
            }
            if (downloadSuccess.size() == selectedFiles.size()) {
                cacheManager.setColumnCount(operateType);
                FilesLogger.i(TAG, "Downloads Files Error");
                failCount = downloadSuccess.size();
                sleepAndResume();
                return;
            }
            // A mix of completed and failed items that covers the whole selection ends the loop;
            // for example 5 selected, 3 in cachePaths and 2 in downloadSuccess gives failCount 2.
            if (downloadSuccess.size() > 0 && downloadSuccess.size() + cachePaths.size() == selectedFiles.size()) {
                failCount = downloadSuccess.size();
                return;
            }
            if (!DeviceUtils.isNetworkConnected(context5)) {
                cacheManager.setColumnCount(operateType);
                // Whatever has not reached cachePaths yet counts as failed; with 5 selected and 3
                // cached, failCount becomes 2.
                failCount = selectedFiles.size() - cachePaths.size();
                return;
            }
            if (AppUtils.isConfirmed()) {
                return;
            }

            // The value from getTimestamp is used as the bytes completed so far and sent to the UI
            // with message 9.
            bytesDone = cacheManager.getTimestamp(operateType);
            handler.obtainMessage(9, Long.valueOf(bytesDone)).sendToTarget();
            // 更新进度
            updateProgressText(bytesDone, selectedFiles.size());
            // Also acts as the loop's delay: about 500 ms (25 steps of 20 ms) between polls unless
            // a cancel is seen first.
            if (waitForCancel()) {
                return;
            }
            if ((cachePaths.size() + downloadSuccess.size()) == selectedFiles.size()) {
                return;
            }
        }
    }

    //分享文件
    public final void shareFiles() {
        // fileHandler is only created in run just before this call, so a direct call without it
        // does nothing.
        if (context5 == null || null == fileHandler) {
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        HashSet<String> fileTypes = new HashSet<String>();
        // A missing cache file reports itself to fileHandler with code 1216 and ends the scan, but
        // the URIs gathered before it are still shared.
        for (String cachePath : cachePaths) {
            File file = new File(cachePath);
            if (file.exists()) {
                AppUtils.addShareUri(file, imageUris, fileTypes);
            } else {
                Message msg = fileHandler.obtainMessage();
                msg.what = 1216;
                msg.obj = file;
                fileHandler.sendMessage(msg);
                break;
            }
        }

        // A single distinct MIME type is used as is; several are reduced to one common type by
        // HiDiskCommonUtil.
        if (fileTypes.size() == 1) {
            intent.setType((String) fileTypes.toArray()[0]);
        } else {
            intent.setType(HiDiskCommonUtil.getCommonMimeType(fileTypes));
        }
        // One URI is sent with ACTION_SEND, several with ACTION_SEND_MULTIPLE; with no URIs the
        // intent carries no action or stream.
        if (imageUris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        } else if (imageUris.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }

        CommonUtil.startShare(intent, fragment.getActivity());
    }

    /**
     * Polls the confirmation flag 25 times at 20 ms; an interrupt calls sleepAndResume but does
     * not end the loop, so the method can still return false afterwards.
     */
    public final boolean waitForCancel() {
        for (int i = 0; i < 25; i++) {
            try {
                Thread.sleep(20);
                if (AppUtils.isConfirmed()) {
                    return true;
                }
            } catch (InterruptedException exception) {
                BaseLogger.i(TAG, "download exception:", exception.getMessage());
                sleepAndResume();
            }
        }
        return false;
    }

    /**
     * Without a PasteHandler this always returns true; with one it reflects whether the dialog has
     * not been dismissed.
     */
    public final boolean isNetworkAllowed() {
        if (handler instanceof PasteHandler) {
            return !((PasteHandler) handler).isDismissed();
        }
        return true;
    }

    /**
     * Only the first cached path is opened, and the MIME lookup and viewer launch happen on the UI
     * thread.
     */
    public final void openFileOnUiThread() {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final File file = FileUtils.newFile(cachePaths.get(0));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MimeType mimeType = MimeTypeUtils.resolve(
                        FilePathUtil.getPath(file), false);
                // For documents the fragment first refreshes the entry for the first input item.
                if (mimeType.isDoc()) {
                    fragment.updateFileItem(inputFiles.get(0));
                }
                // Videos and images, or any non-document when preferDocViewer is set, use the call
                // whose last argument is true; everything else passes false.
                if (mimeType.isVideo() || mimeType.isImage() || (preferDocViewer && !mimeType.isDoc())) {
                    DrmHelper.getInstance().viewSelectedSingleFile(activity, file, null, downloadLock, 1, true, true);
                } else {
                    DrmHelper.getInstance().viewSelectedSingleFile(activity, file, null, downloadLock, 1, true, false);
                }
            }
        });
    }

    public final void sleepAndResume() {
        try {
            // intervalMs is inherited; any exception during the sleep is logged and the finished
            // flag is still set.
            Thread.sleep(intervalMs);
        } catch (Exception e) {
            FilesLogger.i(TAG, "sleep refresh Time");
        }
        AppUtils.setFinished(true);
    }

    /**
     * Runs only for a positive total that FileSizeChecker says needs confirmation and when the
     * handler is a PasteHandler, since the wait relies on its state.
     */
    public final void promptMobileNetwork() {
        if (totalSize > 0 && FileSizeChecker.needsMobileConfirm(totalSize)
                && handler instanceof PasteHandler) {
            Message message = new Message();
            message.what = 55;
            Bundle data = new Bundle();
            data.putLong("totalSize", totalSize);
            data.putBoolean("isShowCancel", showCancel);
            message.setData(data);
            handler.sendMessage(message);
            waitingMobileChoice = true;
            // Blocks the worker, checking every 500 ms, until PasteHandler reports it is aborted;
            // interrupts are logged and do not end the wait.
            while (true) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    FilesLogger.e(TAG, "wait user choice mobile network "
                            + "Thread.sleep InterruptedException: " + e.toString());
                }
                if (((PasteHandler) handler).isAborted()) {
                    break;
                }
            }
            applyMobileUseChoice();
        }
    }

    /**
     * Copies the handler's choice into mobileUse and into CommonUtil so other code sees the same
     * value; non-PasteHandler handlers leave mobileUse at its current value.
     */
    public final void applyMobileUseChoice() {
        if (handler instanceof PasteHandler) {
            mobileUse = ((PasteHandler) handler).getChoice();
            FilesLogger.i(TAG, "mobileUse" + mobileUse);
            CommonUtil.setMobileUse(mobileUse);
        }
    }

    public final void updateShareTitle() {
        setActivityTitle(this.context5.getString(com.huawei.hidisk.filemanager.R.string.download_share_files));
    }

    @Override
    @SuppressLint("InflateParams")
    public void run() {
        // isRunning is inherited; a thread that is not runnable skips all work, including
        // finishPaste.
        if (!isRunning()) {
            FilesLogger.i(TAG, "is not runnable");
            return;
        }

        try {
            cancelled = false;
            selectedCount = 0;
            // A true result means collectFiles already showed a risk prompt or ended the
            // operation, so nothing is downloaded.
            if (collectFiles(inputFiles, selectedFiles)) {
                return;
            }

            FilesLogger.i(TAG, "download file begin");
            if (selectedFiles.size() > 0) {
                downloadFiles();
                // A mobile choice of 2, or 0 after the prompt was shown, ends the run without the
                // completion messages or any share or open step.
                boolean mobileChoiceHandled = mobileUse == 2 || (waitingMobileChoice && mobileUse == 0);
                if (mobileChoiceHandled) {
                    return;
                }
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessageDelayed(20, 400);
            }

            if (failCount > 0 && operateType != 5) {
                handler.obtainMessage(24,
                        context5.getString(com.huawei.hidisk.filemanager.R.string.download_fail)).sendToTarget();
            } else if (AppUtils.isConfirmed()) {
                handler.obtainMessage(24,
                        context5.getString(com.huawei.hidisk.filemanager.R.string.archive_cancel)).sendToTarget();
            } else {
                // Built from inputFiles rather than selectedFiles, so items that were already
                // downloaded are included too.
                cachePaths = getCachePaths(inputFiles);
                // 判断cachePath是否为空
                if (!cachePaths.isEmpty()) {
                    if (null != fileDownloadHandler) {
                        String cachePath = cachePaths.get(0);
                        FilesLogger.i(TAG, "fileDownLoadHandler cachePath: " + cachePath);
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = cachePath;
                        fileDownloadHandler.sendMessage(msg);
                    } else {
                        // Looper.prepare throws if called twice on one thread, so it runs only
                        // when this thread has no Looper yet.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        fileHandler = new FileShareHandler(fragment);
                        // operateType 4 opens the first cached file; every other type shares all
                        // cached files.
                        if (operateType == 4) {
                            openFileOnUiThread();
                        } else {
                            shareFiles();
                        }
                    }
                } else {
                    handler.obtainMessage(24,
                            context5.getString(com.huawei.hidisk.filemanager.R.string.operate_failed)).sendToTarget();
                }
            }
        } catch (Exception ex) {
            FilesLogger.e(TAG, "NetDiskDownloadThread Exception: " + ex.toString());
        } finally {
            // Runs on every exit from the try block, including the early returns.
            finishPaste();
        }
    }

    @Override
    public void finishPaste() {
        decrementInstanceCount();
        context5 = null;
        releaseResources();
    }

    /**
     * Recursive: directory children are fetched through queryItemsPage and appended to the same
     * outFileList, and a true from any nested call is returned at once.
     */
    public final boolean collectFiles(ArrayList<CloudFileInfo> fileItems,
                                      ArrayList<CloudFileInfo> outFileList) {
        int downloadedCount = 0;
        int riskFileCount = 0;
        CloudFileInfo riskFile = null;
        for (CloudFileInfo item : fileItems) {
            if (item.isCloudDirectory()) {
                if (cacheManager != null) {
                    ArrayList<CloudFileInfo> children = cacheManager.queryItemsPage(item.getFileId(), item.getLocalId(), 1);
                    if (collectFiles(children, outFileList)) {
                        return true;
                    }
                }
            } else if (item.isDownloaded()) {
                downloadedCount++;
            } else if (item.isRiskFile()) {
                riskFile = item;
                riskFileCount += 1;
            } else {
                outFileList.add(item);
            }
        }
        if (riskFileCount > 0) {
            // The count mixes this level's downloadedCount with everything collected into
            // outFileList so far, including earlier directories.
            if (downloadedCount + outFileList.size() > 0) {
                // Message 60 carries the latch, and the worker waits until the receiver counts it
                // down; an interrupt also ends the wait.
                CountDownLatch synchronousSttingLatch = new CountDownLatch(1);
                postMessage(60, 1, riskFileCount, synchronousSttingLatch);
                try {
                    synchronousSttingLatch.await();
                } catch (InterruptedException ie) {
                    FilesLogger.e(TAG, "wait choose risk file InterruptedException: " + ie.getMessage());
                }
                return isNetworkAllowed();
            }
            // 仅有风险文件时显示危险提示
            postMessage(59, 1, riskFileCount, riskFile);
            return true;
        }
        return false;
    }

    /**
     * Returns an empty list when the input or the cache manager is null; items with no database
     * row, an empty path or no file on disk are skipped, so the result can be shorter than the
     * input.
     */
    public final ArrayList<String> getCachePaths(ArrayList<CloudFileInfo> downList) {
        ArrayList<String> cachePaths = new ArrayList<String>();
        if (null == downList || cacheManager == null) {
            return cachePaths;
        }

        for (CloudFileInfo item : downList) {
            String selection = "fileId = ?";
            String[] selectionArgs = new String[]{item.getFileId()};
            List<CloudFileInfo> list = cacheManager.queryItemsByIds(selection, selectionArgs);
            if (list.isEmpty()) {
                continue;
            }
            // When several rows match the fileId only the first is used.
            CloudFileInfo cloudFileItem = list.get(0);
            String cachePath = cloudFileItem.getCachePath();
            if (!TextUtils.isEmpty(cachePath) && FileUtils.newFile(cachePath).exists()) {
                cachePaths.add(cachePath);
            }
        }
        return cachePaths;
    }

    /**
     * Plain sum of getFileSize over the items; an empty list gives 0.
     */
    public final long calcTotalSize(ArrayList<CloudFileInfo> fileItems) {
        long totalSize = 0;
        for (CloudFileInfo fileItem : fileItems) {
            totalSize = totalSize + fileItem.getFileSize();
        }
        return totalSize;
    }

    /**
     * Reads the mobile choice here when no prompt was shown, so mobileUse reflects the handler's
     * current choice either way.
     */
    public final void postMessageSetup(int totalFiles) {
        if (!waitingMobileChoice) {
            applyMobileUseChoice();
        }
        if (mobileUse != 2) {
            handler.obtainMessage(14).sendToTarget();
            updateShareTitle();

            // 显示加载进度
            updateProgressText(cacheManager.getTimestamp(operateType), selectedFiles.size());
        }
        // operationType is the inherited field sent as arg1 of message 1.
        operationType = 26;
        if (!AppUtils.isConfirmed() && mobileUse != 2) {
            handler.obtainMessage(1, operationType,
                    0, getFirstLineText()).sendToTarget();
            // Message 22 carries the file count as arg1 and the total byte size as obj.
            handler.obtainMessage(22,
                    totalFiles, 0, totalSize).sendToTarget();
        }
    }

    /**
     * With a null handler the message is dropped and only a log line is written.
     */
    public final void postMessage(int code, int arg1, int arg2, Object msg) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = code;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = msg;
            handler.sendMessage(message);
        } else {
            FilesLogger.i(TAG, "sendMessage handler is null");
        }
    }

}
