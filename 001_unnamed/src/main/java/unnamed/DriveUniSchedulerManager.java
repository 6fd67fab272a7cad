/*
 * Registers a binder callback with the device's scheduling SDK so that CPU load notices reach a
 * CpuLoadListener, and pauses the calling thread during transfer progress when CPU load reduction
 * applies. registerCallback stores the listener and, through registerSdkCallback, creates a
 * SdkCallbackStub, links it to the SDK service's death and registers it. When that service dies,
 * the stub posts a delayed message to a main-looper handler, and checkSdkService then polls for
 * the service and registers again once it is back. Separately, notifyProgress runs
 * shouldIgnoreSleep, which decides from configuration and foreground state whether to sleep and
 * reports each change in that decision.
 */
package unnamed;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import com.huawei.android.iaware.IAwareSdkEx;

import java.util.LinkedHashMap;

public class DriveUniSchedulerManager {
    private static final int CHECK_SDK_SERVICE = 101;
    private static final String PACKAGE_NAME = "com.huawei.filemanager";
    private static final String TAG = "DriveUniSchedulerManager";
    /**
     * Set by registerCallback; notifyCpuLoad calls it directly, so it must be set before the SDK
     * delivers a matching notice.
     */
    public CpuLoadListener callback = null;
    /**
     * Bound to the main looper, so retry checks run on the main thread whichever thread posted
     * them, including the binder thread that reports a death.
     */
    public final MessageHandler handler = new MessageHandler(Looper.getMainLooper());
    /**
     * Last offload decision that was reported; it starts false, so the first report is sent only
     * once offloading turns on.
     */
    public boolean isOffloadCpu = false;
    public SdkCallbackStub sdkCallback = null;
    /**
     * Set by every checkSdkService run, including one that gives up; while true it lets
     * registerSdkCallback replace an existing stub.
     */
    public boolean sdkCheckPending;

    public interface CpuLoadListener {
        void onCpuLoad(int i, int i2);
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialization makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static final DriveUniSchedulerManager INSTANCE = new DriveUniSchedulerManager();

        public static DriveUniSchedulerManager getInstance() {
            return INSTANCE;
        }
    }

    public static DriveUniSchedulerManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Binder object handed to the SDK; incoming transactions arrive on a binder thread, and it
     * also receives the death notice of the service it links to.
     */
    public class SdkCallbackStub extends Binder implements IBinder.DeathRecipient {
        public IBinder sdkBinder;

        public SdkCallbackStub() {
        }

        /**
         * Returns at once if a binder is already held; a failed lookup is only logged and leaves
         * sdkBinder null, so a later call on this stub looks up again.
         */
        public void linkToSdkService() {
            if (this.sdkBinder != null) {
                return;
            }
            try {
                this.sdkBinder = ActivityUtils.getService("IAwareSdkService");
                if (this.sdkBinder != null) {
                    this.sdkBinder.linkToDeath(this, 0);
                } else {
                    FilesLogger.logError(DriveUniSchedulerManager.TAG, "failed to get IAwareSdkService.");
                }
            } catch (RemoteException re) {
                FilesLogger.logError(DriveUniSchedulerManager.TAG, "linkToSdkService error: " + re.getMessage());
            }
        }

        @Override
        public void binderDied() {
            // Clearing the binder first lets linkToSdkService look the service up again; the
            // message carries retry index 1 and is handled after 5000 ms.
            this.sdkBinder = null;
            FilesLogger.logInfo(DriveUniSchedulerManager.TAG, "IAwareSdkService died.");
            Message msg = DriveUniSchedulerManager.this.handler.obtainMessage(DriveUniSchedulerManager.CHECK_SDK_SERVICE, 1, 0);
            DriveUniSchedulerManager.this.handler.sendMessageDelayed(msg, 5000);
        }

        public final void notifyCpuLoad(int level, int resType) {
            FilesLogger.logInfo(DriveUniSchedulerManager.TAG, "Cpu load notify level : " + level + ",resType : " + resType);
            // Only resType 16 reaches the listener; any other value is logged and dropped.
            if (resType == 16) {
                DriveUniSchedulerManager.this.callback.onCpuLoad(level, resType);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Transaction code 1 is the only one handled here; other codes get Binder's default
            // handling.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose interface token differs; the two ints are then read level
            // first and resType second, which must match the writer's order.
            data.enforceInterface("com.huawei.iaware.sdk.uniSchedulerCallback");
            int level = data.readInt();
            int resType = data.readInt();
            notifyCpuLoad(level, resType);
            reply.writeNoException();
            return true;
        }
    }

    public DriveUniSchedulerManager() {
    }

    public class MessageHandler extends Handler {
        public MessageHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 101) {
                FilesLogger.logWarn(DriveUniSchedulerManager.TAG, "unknown msg: " + msg.what);
            } else {
                // arg1 carries the retry index, which checkSdkService raises by one on each
                // repost.
                DriveUniSchedulerManager.this.checkSdkService(msg.arg1);
            }
        }
    }

    // Retries up to three times, five seconds apart, until the IAware SDK service is available.
    public final void checkSdkService(int msgIndex) {
        this.sdkCheckPending = true;
        // A death posts index 1, so lookups run at indexes 1, 2 and 3 and index 4 ends the chain;
        // because sdkCheckPending is already set, a later registerCallback still registers again.
        if (msgIndex > 3) {
            FilesLogger.logError(TAG, "failed to get IAwareSdkService. Out of count 3");
            return;
        }
        FilesLogger.logInfo(TAG, "checkSdkService retry time: " + msgIndex);
        // This lookup only tests whether the service is available; registerSdkCallback does its
        // own lookup through a new stub.
        if (ActivityUtils.getService("IAwareSdkService") != null) {
            FilesLogger.logInfo(TAG, "IAwareSdkService on");
            registerSdkCallback();
            return;
        }
        Message msg = this.handler.obtainMessage(CHECK_SDK_SERVICE, msgIndex + 1, 0);
        this.handler.sendMessageDelayed(msg, 5000);
    }

    /**
     * Sleep is wanted only when CPU load reduction is enabled, GlobalConfig.isAnimationEnabled
     * returns false and no activity is in the foreground; every other combination returns true.
     * The decision goes to reportLoadReduction on each call, and that method sends an event only
     * when the decision changes.
     */
    public final boolean shouldIgnoreSleep() {
        boolean isCpuFree = GlobalConfig.isAnimationEnabled();
        boolean isForeground = ManagerRegistry.getInstance().getForegroundActivityCount() > 0;
        boolean enableCPULoadReduction = FileDeleter.isCpuLoadReductionEnabled();
        boolean ignoreSleep = true;
        boolean isOffloadCPU = enableCPULoadReduction && !isCpuFree && !isForeground;
        String sleepCondition = "isOffloadCPU:" + isOffloadCPU + ",isCpuFree:" + isCpuFree + ", isForeground:" + isForeground + ", enableCPULoadReduction:" + enableCPULoadReduction;
        FilesLogger.logDebug(TAG, "ignoreSleep " + sleepCondition);
        reportLoadReduction(isOffloadCPU, sleepCondition);
        if (isOffloadCPU) {
            ignoreSleep = false;
        }
        return ignoreSleep;
    }

    public final String buildCallbackParams() {
        // Yields the package name followed by 17 and three -1 values, separated by commas; the
        // char separators join as text because the left operand is already a String.
        return PACKAGE_NAME + ',' + 17 + ',' + -1 + ',' + -1 + ',' + -1;
    }

    public void registerCallback(CpuLoadListener callback) {
        FilesLogger.i(TAG, "registerDriveUSCCallback");
        this.callback = callback;
        // Registers with the SDK when no stub exists yet or a service check has run since the last
        // registration; otherwise only the listener is replaced.
        if (this.sdkCallback == null || this.sdkCheckPending) {
            registerSdkCallback();
        }
    }

    public final void registerSdkCallback() {
        if (this.sdkCallback == null || this.sdkCheckPending) {
            FilesLogger.i(TAG, "registerUSCCallback start");
            // Clearing the flag before registering means that another registration through this
            // path needs another checkSdkService run.
            this.sdkCheckPending = false;
            this.sdkCallback = new SdkCallbackStub();
            String params = buildCallbackParams();
            this.sdkCallback.linkToSdkService();
            IAwareSdkEx.registerCallback(3054, params, this.sdkCallback);
            return;
        }
        FilesLogger.i(TAG, "registerUSCCallback already");
    }

    public final void reportLoadReduction(boolean isOffloadCPU, String sleepCondition) {
        // Reports only when the decision changes, so repeated progress calls under the same
        // conditions send nothing.
        if (this.isOffloadCpu != isOffloadCPU) {
            this.isOffloadCpu = isOffloadCPU;
            String eventValue = EventCodeMapper.getEventValue("09016");
            LinkedHashMap<String, String> extras = new LinkedHashMap<>();
            extras.put("sleepDuration", String.valueOf(FileDeleter.getSleepDuration()));
            extras.put("sleepCondition", sleepCondition);
            ReportUtils.report(0, "success", eventValue, "driveLoadReduction", "09016", extras);
        }
    }

    /**
     * Blocks the calling thread with SystemClock.sleep, which ignores interrupts; a duration of
     * zero or less skips the pause.
     */
    public void sleepForOffloadCpu() {
        if (shouldIgnoreSleep()) {
            return;
        }
        long sleepDuration = FileDeleter.getSleepDuration();
        FilesLogger.logDebug(TAG, "sleepForOffloadCPU duration = " + sleepDuration);
        if (sleepDuration > 0) {
            SystemClock.sleep(sleepDuration);
        }
    }

    /** A transfer reported progress: the point where it pauses while the CPU is offloaded. */
    public void notifyProgress() {
        sleepForOffloadCpu();
    }

    /** Registers for the drive's load notices (sync task count, main error). */
    public void registerDriveCallback(CpuLoadListener callback) {
        registerCallback(callback);
    }
}
