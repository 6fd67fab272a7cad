/*
 * Decides, after a network change, whether pending transfers resume at once or wait for the user.
 * processTransferTaskOnChange refreshes config and, when the network changed, is connected and its
 * type is not 275, sums taskCount and promptSize from the two managers and starts share uploads
 * that pass the threshold. If the network type and total size pass the threshold, it posts a
 * message to a main-looper handler that shows a dialog; otherwise it resets transfers at once. The
 * dialog's click runnables later reach back through the static accessors to set a type on each
 * manager and reset transfers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hidisk.common.model.been.TaskPauseDlgParam;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 网络传输管理
 */
public class NetTransferManager {
    // 下载管理器
    public UploadManager downloadManager;
    // 上传管理器
    public DownloadManager uploadManager;
    // 弹框
    public AlertDialogWrapper dialog;
    // 前台监听
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 carrying a Map is handled; the cast assumes Long values under
            // taskCount and promptSize, as processTransferTaskOnChange puts there.
            if (msg.what != 1 || null == msg.obj || !(msg.obj instanceof Map)) {
                return;
            }
            Map<String, Long> obj = (Map<String, Long>) msg.obj;
            showPrompt(NetTransferManager.this, obj.get("taskCount"), obj.get("promptSize"));
        }
    };

    public NetTransferManager() {
        uploadManager = DownloadManager.getInstance();
        downloadManager = UploadManager.getInstance();
    }

    /**
     * 获取实例
     * @return NetTransferManager
     */
    public static NetTransferManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 处理任务变更
     */
    public void processTransferTaskOnChange(Context context, boolean networkHasChanged) {
        FilesLogger.logInfo("NetTransfManager", "enter processTransferTaskOnChange, Thread name is : "
                + Thread.currentThread().getName());
        // 刷新配置
        ConfigManager.getInstance().refreshConfig(context);
        if (networkHasChanged && CommonUtil.isNetworkConnected(context)
                && CommonUtil.networkSetting.getNetworkType() != 275) {
            Map<String, Long> uploadCountAndSize = uploadManager.getDownloadSummary();
            Map<String, Long> downloadCountAndSize = downloadManager.getUploadCounts();

            // Both summaries must contain taskCount and promptSize; a missing key yields null, and
            // unboxing it throws NullPointerException.
            Long taskCount = uploadCountAndSize.get("taskCount") + downloadCountAndSize.get("taskCount");
            Long promptSize = uploadCountAndSize.get("promptSize") + downloadCountAndSize.get("promptSize");
            FilesLogger.logInfo("NetTransfManager", "taskCount = " + taskCount
                    + ", promptSize = " + promptSize);
            checkUploadTasks();
            // Type 273 prompts for any pending size above zero; type 274 only from 104857600
            // upward. Example: type 274 with promptSize 50000000 skips the dialog and resets
            // transfers below.
            if ((CommonUtil.networkSetting.getNetworkType() == 273 && promptSize > 0)
                || (CommonUtil.networkSetting.getNetworkType() == 274 && promptSize >= 104857600L)) {
                Map<String, Long> params = new HashMap<>();
                params.put("taskCount", taskCount);
                params.put("promptSize", promptSize);
                // Sent to the main-looper handler so the dialog is built on the UI thread,
                // whatever thread called this method.
                uiHandler.sendMessage(uiHandler.obtainMessage(1, params));
                // Returning here skips resetTransfers. Transfers are reset after the user picks a
                // dialog button, or at once when no activity can show the dialog.
                return;
            }
        }
        resetTransfers(context);
    }

    /**
     * Applies the same type and size threshold to the share helper's pending size, and starts its
     * upload tasks only when it is met.
     */
    public final void checkUploadTasks() {
        long promptSize = ShareTransferHelper.getInstance().getPendingSize();
        FilesLogger.logInfo("NetTransfManager", "checkShareUploadTasks remained: " + promptSize);
        if ((CommonUtil.networkSetting.getNetworkType() == 273 && promptSize > 0)
                || (CommonUtil.networkSetting.getNetworkType() == 274
                    && promptSize >= 104857600L)) {
            ShareTransferHelper.getInstance().startUploadTasks();
        }
    }

    public final void showMobileNetworkPrompt(Long taskCount, Long promptSize) {
        Activity activity = ActivityCallbacks.getTopActivity();
        // With no live top activity no prompt can be shown, so the transfers are reset at once.
        if (null == activity || activity.isFinishing()) {
            FilesLogger.logError("NetTransfManager", "activity is null or isFinishing");
            resetTransfers(AppContext2.getContext());
            return;
        }
        // A prompt already on screen is left as is and no reset happens here; its buttons reset
        // transfers when the user answers.
        if (dialog !=  null && dialog.isShowing()) {
            FilesLogger.logError("NetTransfManager", "dialog is showing");
            return;
        }
        TaskPauseDlgParam param = new TaskPauseDlgParam();
        param.setContext(activity);
        param.setTaskCount(taskCount);
        param.setPromptSize(promptSize);
        ExecutorService executor = CommonUtil.getExecutorService();
        param.setPositive(new PositiveClickListener(this, executor, activity));
        param.setNegative(new NegativeClickListener(this, executor, activity));
        dialog = UIUtil.createTaskPauseDialog(param);
        dialog.show();
        FilesLogger.logInfo("NetTransfManager", "show mobile network prompt dialog");
    }

    /**
     * Sets the sync flag from whether the device is online and clears share tasks before the
     * managers and the save-file task react to the change.
     */
    public final void resetTransfers(Context context) {
        GlobalConfig.setSyncEnabled(DeviceUtils.isDeviceOnline(context));
        ShareTransferHelper.getInstance().clearTasks();
        // 上传重置
        uploadManager.processNetworkChange();
        // 下载重置
        downloadManager.onNetworkStateChanged();
        // 复制重置
        SaveFileCloudManager.getInstance().startSaveFileTask();
    }

    public static void showPrompt(NetTransferManager manager, Long taskCount, Long promptSize) {
        manager.showMobileNetworkPrompt(taskCount, promptSize);
    }

    /**
     * Static accessors used by the click runnables, which run on the executor and reach the
     * manager only through these.
     */
    public static DownloadManager getUploadManager(NetTransferManager manager) {
        return manager.uploadManager;
    }

    public static UploadManager getDownloadManager(NetTransferManager manager) {
        return manager.downloadManager;
    }

    public static void resetTransfersFor(NetTransferManager manager, Context context) {
        manager.resetTransfers(context);
    }

    public static class InstanceHolder {
        public static NetTransferManager INSTANCE = new NetTransferManager();
    }
}
