/*
 * Coordinates one shared background MakeUpTask held in a static field. startAssetRefund creates
 * and submits a task only when none is unfinished, and first registers a power-disconnect receiver
 * that can cancel it. A network change submits a NetworkChangeTask that may also cancel it.
 * clearTask drops the finished task and unregisters the receiver. The static helpers check hour
 * windows, check the charging requirement and parse refund statuses, and deleteMakeUpRecord
 * removes an item's local files, asset entries and database row.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.cloud.drive.expand.util.DriveUtil;
import com.huawei.hidisk.common.model.cloud.TimeRangeItem;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 补齐管理
 *
 */
public class MakeUpManager {
    private static final String TAG = "MakeUpManager";

    /**
     * Guards only the lazy creation in getInstance; currentTask and powerReceiver are read and
     * written without taking it.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();
    public static MakeUpManager instance;

    /**
     * Read by the manager, the receiver and NetworkChangeTask. A null or finished task means a new
     * one may start; clearTask resets it to null.
     */
    public static MakeUpTask currentTask;

    /**
     * 获取当前任务
     *
     * @return 当前任务
     */
    public static MakeUpTask getCurrentTask() {
        return currentTask;
    }

    /**
     * 单实例
     *
     * @return 补齐对象
     */
    public static MakeUpManager getInstance() {
        // The check and the creation run under one lock, so two threads calling at once cannot
        // each build an instance.
        LOCK.lock();
        try {
            if (instance == null) {
                instance = new MakeUpManager();
            }
            return instance;
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * 执行图库数据破损退化任务
     */
    public void startAssetRefund() {
        FilesLogger.d(TAG, "assetRefund");
        // A second call while a task is still running is ignored, so only one task runs at a time.
        if (currentTask != null && !currentTask.isFinished()) {
            FilesLogger.d(TAG, "assetRefund has makeUpTask is running");
            return;
        }
        // 充电广播
        registerPowerReceiver();
        currentTask = new MakeUpTask();
        TaskScheduler3.getScheduler().submit(currentTask);
    }

    public PowerDisconnectReceiver powerReceiver;

    public final void registerPowerReceiver() {
        Context mContext = AppContext2.getContext();
        // Without a context no receiver is registered, but startAssetRefund still submits the
        // task.
        if (mContext == null) {
            return;
        }
        IntentFilter disChargingFilter = new IntentFilter();
        disChargingFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        powerReceiver = new PowerDisconnectReceiver();
        FilesLogger.d(TAG, "registerPowerDisconnectedReceiver: " + powerReceiver);
        mContext.registerReceiver(powerReceiver, disChargingFilter);
    }

    public void unregisterPowerReceiver() {
        Context mContext = AppContext2.getContext();
        // Returns if the receiver was never registered or was already removed. Setting the field
        // to null afterwards makes repeated calls do nothing.
        if (powerReceiver == null || mContext == null) {
            return;
        }
        FilesLogger.d(TAG, "unregisterPowerReceiver: " + powerReceiver);
        mContext.unregisterReceiver(powerReceiver);
        powerReceiver = null;
    }

    /**
     * 断电接受器
     */
    public static class PowerDisconnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_DISCONNECTED.equals(new SafeIntent(intent).getAction())) {
                FilesLogger.i(TAG, "receive power disconnected");
                // Cancels only a task that exists, is unfinished and reports isChargingAllowed as
                // true; in every other case the disconnect is ignored.
                if (getCurrentTask() == null || getCurrentTask().isFinished() || !getCurrentTask().isChargingAllowed()) {
                    return;
                }
                getCurrentTask().cancel();
            }
        }
    }

    /**
     * 网络状态改变时通知
     *
     * @param context 上下文
     */
    public void onNetworkChanged(Context context) {
        FilesLogger.i(TAG, "netWorkStatusChanged");
        TaskScheduler3.getScheduler().submit(new NetworkChangeTask());
    }

    /**
     * 网络改变任务
     */
    public static class NetworkChangeTask extends BackgroundTask {
        @Override
        public void call() throws CloudException {
            try {
                // Returns before sleeping when no task exists, so that case costs no delay.
                if (getCurrentTask() == null) {
                    return;
                }
                // While Wi-Fi is still connected, the task keeps running.
                if (CommonUtil.isWifiConnected(AppContext2.getContext())) {
                    return;
                }
                // Waits 1.5 s for the network state to settle, then reads currentTask again,
                // because clearTask may have set it to null in the meantime.
                Thread.sleep(1500);
                MakeUpTask currentTask = getCurrentTask();
                if (currentTask == null) {
                    return;
                }
                // Cancels when there is no mobile connection either, or when mobile is the only
                // link and the task is over its size limit.
                if (!CommonUtil.isMobileConnected(AppContext2.getContext()) || currentTask.isOverSizeLimit()) {
                    currentTask.cancel();
                }
            } catch (Exception e) {
                // Every exception, including an interrupted sleep, is logged here and not
                // rethrown.
                FilesLogger.i(TAG, "NetWorkChangeListener error: " + e.toString());
            }
        }
    }

    /**
     * 清空任务
     * @param makeUpTask 补齐任务
     */
    public void clearTask(MakeUpTask makeUpTask) {
        FilesLogger.i(TAG, "clearTask " + makeUpTask);
        // Clears the field only when the finishing task is still the current one, so a task that
        // was replaced cannot null out its successor.
        if (currentTask == makeUpTask) {
            currentTask = null;
        }
        unregisterPowerReceiver();
    }

    /**
     * 是否在时间戳上
     * @param timeRangeItems 时间范围List
     * @return 是布尔值
     */
    public static boolean isInTimeRange(List<TimeRangeItem> timeRangeItems) {
        // A null or empty list means no time limit, so the check passes.
        if (timeRangeItems == null || timeRangeItems.size() == 0) {
            return true;
        }
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        for (TimeRangeItem timeRangeItem : timeRangeItems) {
            if (timeRangeItem == null) {
                continue;
            }
            // Both ends are inclusive whole hours: begin 22 and end 23 match from 22:00 to 23:59.
            // A range whose begin is greater than its end matches no hour.
            if (currentHour >= timeRangeItem.getBegin() && currentHour <= timeRangeItem.getEnd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 充电对象状态是否正常
     * @param chargingStatus 充电状态
     * @return true 充电状态正常
     */
    public static boolean isChargingStatusOk(Integer chargingStatus) {
        // A null or 0 status means charging is not required.
        if (chargingStatus == null) {
            return true;
        }
        if (chargingStatus == 0) {
            return true;
        }
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver only returns the last sticky battery broadcast; nothing
        // stays registered.
        Intent batteryStatus = AppContext2.getContext().registerReceiver(null, ifilter);
        boolean isCharging = false;
        if (batteryStatus != null) {
            int status = new HiCloudSafeIntent(batteryStatus).getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        FilesLogger.i(TAG, "checkRefundChargingStatus isCharging = " + isCharging + ",chargingStatus = " + chargingStatus);
        // Passes only when the status is 1 and the device is charging or full. Any other value,
        // such as 2, gives false even while charging.
        return isCharging && chargingStatus == 1;
    }

    /**
     * build makeUp key
     *
     * @param originKey raw
     * @param makeUp    bool
     * @return String
     */
    public String buildMakeUpKey(String originKey, boolean makeUp) {
        // For originKey "abc", true gives "makeUp_abc" and false gives "makeUp_thumbnail_abc".
        if (makeUp) {
            return "makeUp_" + originKey;
        }
        return "makeUp_thumbnail_" + originKey;
    }

    /**
     * 删除补齐记录
     *
     * @param makeUpItem makeUpItem
     */
    public void deleteMakeUpRecord(MakeUpItem makeUpItem, SQLiteDatabase db) {
        if (makeUpItem == null) {
            FilesLogger.i(TAG, "deleteMakeUpRecord makeUpItem is null.");
            return;
        }
        try {
            // Only type 1 items have a local file and thumbnail to delete.
            if (makeUpItem.getType() == 1) {
                // 删除补齐文件
                deleteFile(makeUpItem.getFilePath());
                deleteFile(makeUpItem.getThumbnailPath());
            }
            // 删除补齐图库
            DriveUtil.clearAssetDb(buildMakeUpKey(makeUpItem.getFileId(), true),
                    buildMakeUpKey(makeUpItem.getFileId(), false), db);
            // 删除补齐数据库记录
            DatabaseUtil.getInstance().deleteMakeUpItem(makeUpItem);
        } catch (Exception e) {
            FilesLogger.i(TAG, "deleteMakeUpRecord exception: " + e.toString());
        }
    }

    /**
     * 删除文件
     *
     * @param filePath filePath
     */
    public void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File deleteFile = FileUtils.getFile(filePath);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
    }

    /**
     * 图库破损退化的状态
     *
     * @return Set<Integer>
     */
    public static Set<Integer> getRefundDiskStatuses() {
        Set<Integer> allAssetRefundDiskStatus = new HashSet<>();
        // Takes a comma-separated list: "3,,5" gives {3, 5}, because empty pieces are skipped and
        // duplicates merge in the set.
        String allStatusStr = TaskExecutor3.getRefundStatuses();
        if (TextUtils.isEmpty(allStatusStr)) {
            FilesLogger.i(TAG, "getAllAssetRefundDiskStatus allStatusStr is null");
            return allAssetRefundDiskStatus;
        }
        FilesLogger.d(TAG, "getAllAssetRefundDiskStatus allRefundStatus = " + allAssetRefundDiskStatus);
        for (String tempStatus : allStatusStr.split(",")) {
            if (TextUtils.isEmpty(tempStatus)) {
                continue;
            }
            allAssetRefundDiskStatus.add(NumberParser.parse(tempStatus));
        }
        return allAssetRefundDiskStatus;
    }
}
