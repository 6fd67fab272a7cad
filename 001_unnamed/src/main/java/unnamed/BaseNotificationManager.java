/*
 * Keeps the text and counters of a progress notification for a restore or delete job, and redraws
 * it when the system locale changes. The observer from getProgressObserver feeds job events into
 * showProgressNotification (start, counters reset) and updateNotification (counters, status and
 * param stored). Both only rebuild the text fields; showPopNotification is what hands title,
 * progress and text to the BaseNotification. A locale broadcast replays the stored state through
 * the same two methods, so the text is rebuilt from string resources in the new language. While
 * mBaseNotification is null, nothing is shown or replayed.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.RecentlyDeleteProgressObserver;

public class BaseNotificationManager {

    private static final String TAG = "BaseNotificationManager";

    /**
     * Display target; while null, showPopNotification does nothing and the locale receiver returns
     * before replaying.
     */
    public BaseNotification mBaseNotification;

    public Context mContext;

    public int mTotalCount;

    public int mFinishedCount;

    public String mNotificationTitle;

    public String mNotificationText;

    public int mProgress;

    public boolean mExecuteStatus;

    /**
     * Set by the observer's externalDeviceRemoved and cleared only by showProgressNotification;
     * while true, a locale change replays the last update instead of the start text.
     */
    public boolean mDeviceRemoved;

    public FileOperateParam mFileOperateParam;

    /**
     * True only while the locale receiver replays state, and set back to false on both of its exit
     * paths; volatile so other threads see the change.
     */
    public volatile boolean mIsLocaleChanged;

    /**
     * Registration needs a context, so when the application context is null no receiver is
     * registered and locale changes are not followed. The receiver field is already set here
     * because field initializers run before the constructor body.
     */
    public BaseNotificationManager() {
        this.mContext = AppManager.getInstance().getContext();
        if (this.mContext == null) {
            FilesLogger.logInfo(TAG, "recent delete BaseNotificationManager mContext is null");
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        this.mContext.registerReceiver(this.localeChangedReceiver, intentFilter);
    }

    public BroadcastReceiver localeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FilesLogger.logInfo(TAG, "recent delete onReceive Action()");
            if ("android.intent.action.LOCALE_CHANGED".equals(new HiCloudSafeIntent(intent).getAction())) {
                mIsLocaleChanged = true;
                BaseNotification baseNotification = BaseNotificationManager.this.mBaseNotification;
                if (baseNotification == null) {
                    FilesLogger.logInfo(TAG, "recent delete onReceive mBaseNotification is null");
                    mIsLocaleChanged = false;
                    return;
                }
                // A shown notification with progress still 0, a known total, no finished items and
                // no device removal is treated as just started, so the start text is rebuilt.
                // Otherwise the last update is replayed with its stored status and param.
                if (baseNotification.getNotification() != null && mProgress == 0 && mTotalCount > 0
                        && mFinishedCount == 0 && !mDeviceRemoved) {
                    showProgressNotification(mTotalCount);
                } else {
                    updateNotification(mProgress, mFinishedCount, mExecuteStatus, mFileOperateParam);
                }
                mIsLocaleChanged = false;
            }
        }
    };

    public void clearPopNotification() {
        FilesLogger.logInfo(TAG, "recent delete clearPopNotification");
        BaseNotification baseNotification = this.mBaseNotification;
        if (baseNotification != null) {
            baseNotification.cancelNotification();
        }
    }

    public void clearNotification() {
        FilesLogger.logInfo(TAG, "recent delete clearPopNotification");
    }

    public RecentlyDeleteProgressObserver getProgressObserver() {
        return this.progressObserver;
    }


    /**
     * Cancels any shown notification, zeroes the counters, rebuilds the start text, then stores
     * the new param and returns this for chaining. Because the total becomes 0, a locale change
     * before the next initProgress takes the replay branch, not the start branch.
     */
    public BaseNotificationManager reset(FileOperateParam fileOperateParam) {
        clearPopNotification();
        showProgressNotification(0);
        this.mFileOperateParam = fileOperateParam;
        return this;
    }

    /**
     * Pushes the stored title, progress and text; call it after showProgressNotification or
     * updateNotification so the text matches the latest counters.
     */
    public void showPopNotification() {
        if (this.mBaseNotification != null) {
            FilesLogger.logInfo(TAG, "recent delete showPopNotification");
            this.mBaseNotification.showNotification(this.mNotificationTitle, this.mProgress, this.mNotificationText);
        }
    }

    /**
     * Starts a new run: total set to totalNum, finished count, progress and the device-removed
     * flag cleared. Percent text is used only when the device allows it and this is a restore or
     * delete subclass, e.g. the restoring string plus " 0%"; otherwise the app name string.
     */
    public void showProgressNotification(int totalNum) {
        FilesLogger.logInfo(TAG, "recent delete showProgressNotification totalNum: " + totalNum);
        if (this.mContext == null) {
            FilesLogger.logInfo(TAG, "recent delete showProgressNotification mContext is null");
            this.mContext = AppManager.getInstance().getContext();
        }
        this.mTotalCount = totalNum;
        this.mFinishedCount = 0;
        this.mProgress = 0;
        if (DeviceUtils.shouldShowProgressPercent() && (this instanceof RestoreNotificationManager)) {
            this.mNotificationText = this.mContext.getString(R.string.dialog_restoring) + " " + this.mProgress + "%";
        } else if (DeviceUtils.shouldShowProgressPercent() && (this instanceof DeleteNotificationManager)) {
            this.mNotificationText = this.mContext.getString(R.string.box_file_deleting) + " " + this.mProgress + "%";
        } else {
            this.mNotificationText = this.mContext.getString(R.string.filemanager_name);
        }
        this.mDeviceRemoved = false;
    }

    /**
     * Stores the latest counters, status and param so that a later locale change can replay them.
     * Example: progress = 45 on a delete manager gives the deleting string followed by " 45%".
     */
    public void updateNotification(int progress, int finishedNum, boolean executeStatus, FileOperateParam fileOperateParam) {
        FilesLogger.logInfo(TAG, "recent delete updateNotification progress: " + progress);
        if (this.mContext == null) {
            FilesLogger.logInfo(TAG, "recent delete updateNotification mContext is null");
            this.mContext = AppManager.getInstance().getContext();
        }
        // mTotalCount is left unchanged here, so the locale receiver's start test still uses the
        // total from the last showProgressNotification.
        this.mProgress = progress;
        this.mFinishedCount = finishedNum;
        if (DeviceUtils.shouldShowProgressPercent() && (this instanceof RestoreNotificationManager)) {
            this.mNotificationText = this.mContext.getString(R.string.dialog_restoring) + " " + this.mProgress + "%";
        } else if (DeviceUtils.shouldShowProgressPercent() && (this instanceof DeleteNotificationManager)) {
            this.mNotificationText = this.mContext.getString(R.string.box_file_deleting) + " " + this.mProgress + "%";
        } else {
            this.mNotificationText = this.mContext.getString(R.string.filemanager_name);
        }
        this.mExecuteStatus = executeStatus;
        this.mFileOperateParam = fileOperateParam;
    }

    /**
     * Maps job events onto this manager's state; none of the callbacks show the notification
     * themselves.
     */
    public RecentlyDeleteProgressObserver progressObserver = new RecentlyDeleteProgressObserver() {
        @Override
        public void initProgress(int progress, int totalNum, FileOperateParam fileOperateParam) {
            FilesLogger.logInfo(TAG, "recent delete initProgress totalCount: " + totalNum);
            // The progress and param arguments are ignored; only the total is kept.
            showProgressNotification(totalNum);
        }

        @Override
        public void externalDeviceRemoved(int progress, int finishedNum, FileOperateParam fileOperateParam) {
            FilesLogger.logInfo(TAG, "recent delete externalDeviceRemoved finishedCount: " + finishedNum
                    + ", progress: " + progress);
            // Flag set before the update so a later locale change replays this stopped state
            // rather than the start text; status is forced to false.
            mDeviceRemoved = true;
            updateNotification(progress, finishedNum, false, fileOperateParam);
        }

        @Override
        public void refreshProgress(int progress, int finishedNum, boolean executeStatus, FileOperateParam param) {
            FilesLogger.logInfo(TAG, "recent delete refreshProgress finishedNum: " + finishedNum
                    + ", executeStatus: " + executeStatus + ", progress: " + progress);
            updateNotification(progress, finishedNum, executeStatus, param);
        }

        @Override
        public void finishProgress(int progress, int finishedNum, boolean executeStatus, FileOperateParam fileOperateParam) {
            FilesLogger.logInfo(TAG, "recent delete finishProgress finishedNum: " + finishedNum
                    + ", executeStatus: " + executeStatus + ", progress: " + progress);
            updateNotification(progress, finishedNum, executeStatus, fileOperateParam);
        }

        @Override
        public void stopProgress(int progress, int finishedNum, FileOperateParam fileOperateParam) {
            FilesLogger.logInfo(TAG, "recent delete notifyStopProgress finishedCount: " + finishedNum);
            // A stop is stored like a failed run, with status false, but mDeviceRemoved is not
            // set.
            updateNotification(progress, finishedNum, false, fileOperateParam);
        }
    };
}
