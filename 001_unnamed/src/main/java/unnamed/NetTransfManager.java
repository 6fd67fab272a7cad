/*
 * Singleton that reacts to network changes for transfers. processTransferTaskOnChange first
 * notifies MakeUpManager. It then resyncs at once, or, on a mobile connection whose pending bytes
 * reach the threshold for the current network type, posts the totals to a main-looper handler that
 * shows a pause dialog. The dialog's listeners receive this manager, a single-thread executor and
 * the activity, which PositiveRunnable and NegativeRunnable read before resyncing.
 * syncTransferState is the common ending: it sets the global sync flag from connectivity and
 * notifies the share-upload, download, upload and save-file managers.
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
 * Network Transfer Manager
 *
 */
public class NetTransfManager {
    static final String TAG = "NetTransfManager";

    private static final int MSG_TYPE_SHOW_DIALOG = 1;

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, which fits in int before widening to long.
     */
    private static final long TASK_PAUSE_DLG_PROMPT_SIZE = 100 * 1024 * 1024;

    public DownloadManager downloadManager;

    public UploadManager uploadManager;

    public AlertDialogWrapper promptDialog;

    /**
     * Bound to the main looper so the dialog is always built on the UI thread, whatever thread
     * reports the network change.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TYPE_SHOW_DIALOG && msg.obj != null && msg.obj instanceof Map) {
                Map<String, Long> params = (Map<String, Long>) msg.obj;
                showPromptDialog(params.get("taskCount"), params.get("promptSize"));
            }
        }
    };

    public NetTransfManager() {
        downloadManager = DownloadManager.getInstance();
        uploadManager = UploadManager.getInstance();
    }

    /**
     * The holder class loads on the first getInstance call, which is when the single instance is
     * created.
     */
    public static class InstanceHolder {
        public static NetTransfManager instance = new NetTransfManager();
    }

    public static NetTransfManager getInstance() {
        return InstanceHolder.instance;
    }

    public void processTransferTaskOnChange(Context context, boolean notifyNetwork) {
        FilesLogger.i(TAG, "enter processTransferTaskOnChange, Thread name is : "
                + Thread.currentThread().getName());

        MakeUpManager.getInstance().onNetworkChanged(context);

        // No prompt is needed when notifying is off, the connection is not mobile, or the network
        // type is 275, so transfers resync immediately.
        if (!notifyNetwork || !CommonUtil.isMobileConnected(context) ||
                CommonUtil.NetworkSetting.getNetworkType() == 275) {
            syncTransferState(context);
            return;
        }

        Map<String, Long> downloadStatistics = downloadManager.getMobilePromptInfo();
        Map<String, Long> uploadStatistics = uploadManager.checkMobileUploadTasks();

        // Totals merge both directions. Example: 3 downloads of 40 MB plus 2 uploads of 70 MB give
        // taskCount 5 and promptSize 110 MB.
        Long taskCount = downloadStatistics.get("taskCount") + uploadStatistics.get("taskCount");
        Long promptSize = downloadStatistics.get("promptSize") + uploadStatistics.get("promptSize");
        FilesLogger.i(TAG, "taskCount = " + taskCount + ", promptSize = " + promptSize);

        // Share uploads are checked before the prompt decision and whatever it turns out to be.
        checkShareUploadTasks();

        // && binds tighter than ||. Type 273 prompts on any pending bytes, type 274 only at
        // 104,857,600 bytes or more, and any other type resyncs. The 110 MB example (115,343,360
        // bytes) prompts under 274.
        if (CommonUtil.NetworkSetting.getNetworkType() == 273
                && promptSize > 0
                || CommonUtil.NetworkSetting.getNetworkType() == 274
                && promptSize >= TASK_PAUSE_DLG_PROMPT_SIZE) {
            Map<String, Long> params = new HashMap<>();
            params.put("taskCount", taskCount);
            params.put("promptSize", promptSize);
            handler.sendMessage(handler.obtainMessage(MSG_TYPE_SHOW_DIALOG, params));
            // The resync is deferred here. Both dialog buttons run it after applying the chosen
            // network type; with no activity to show the dialog, showPromptDialog runs it at once.
            return;
        }

        syncTransferState(context);
    }

    public final void checkShareUploadTasks() {
        long remainded = ShareUploadManager.getInstance().getPendingBytes();
        FilesLogger.i(TAG, "checkShareUploadTasks remained: " + remainded);
        // Uses the same thresholds as the prompt, but over the threshold share uploads have their
        // callbacks suspended instead of asking the user.
        if (CommonUtil.NetworkSetting.getNetworkType() == 273
                && remainded > 0
                || CommonUtil.NetworkSetting.getNetworkType() == 274
                && remainded >= TASK_PAUSE_DLG_PROMPT_SIZE) {
            ShareUploadManager.getInstance().suspendAllCallbacks();
        }
    }

    /**
     * Skipped when there is no live activity (transfers then resync without asking) or a prompt is
     * already showing, so repeated network changes do not stack dialogs.
     */
    public final void showPromptDialog(Long taskCount, Long promptSize) {
        Activity activity = ActivityCallbacks.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            FilesLogger.e(TAG, "activity is null or isFinishing");
            syncTransferState(AppContext2.getContext());
            return;
        }

        if (promptDialog != null && promptDialog.isShowing()) {
            FilesLogger.e(TAG, "dialog is showing");
            return;
        }

        TaskPauseDlgParam param = new TaskPauseDlgParam();
        param.setContext(activity);
        param.setTaskCount(taskCount);
        param.setPromptSize(promptSize);

        // Both listeners get the same executor, so either button's work runs on that single
        // thread.
        ExecutorService executorService = CommonUtil.getSingleThreadExecutor();
        param.setPositive(new PositiveClickListener(this, executorService, activity));
        param.setNegative(new NegativeClickListener(this, executorService, activity));
        // Kept so a later call can see the dialog is still showing and return early.
        promptDialog = UIUtil.createTaskPauseDialog(param);
        promptDialog.show();
        FilesLogger.i(TAG, "show mobile network prompt dialog");
    }

    /**
     * Sets the global sync flag from connectivity first, so the managers notified after it see the
     * current value.
     */
    public final void syncTransferState(Context context) {
        GlobalConfig.setSyncEnabled(DeviceUtils.isNetworkConnected(context));
        ShareUploadManager.getInstance().onNetworkChanged();
        downloadManager.processNetworkChange();
        uploadManager.onNetworkChanged();
        SaveFileCloudManager.getInstance().startSaveFileTask();
    }
}
