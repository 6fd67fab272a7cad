package unnamed;

import com.huawei.android.hicloud.commonlib.receiver.CommonNotifyCallBack;

/**
 * Registers the callbacks that the common notify receiver offers its broadcasts to (the shared
 * list of AlarmNotifyManager), and paces busy worker threads.
 */
public class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();
    private static final long OFFLOAD_SLEEP_MS = 10L;

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void register(CommonNotifyCallBack callback) {
        if (callback != null && !AlarmNotifyManager.callbacks.contains(callback)) {
            FilesLogger.d("EventBus", "registerCallback = " + callback.getClass().getSimpleName());
            AlarmNotifyManager.callbacks.add(callback);
        }
    }

    public void sleepForOffloadCpu() {
        try {
            Thread.sleep(OFFLOAD_SLEEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
