package unnamed;

public class ClearLocalDataTask extends BaseTask2 {

    public String clearTag;

    public ClearLocalDataTask(String clearTag) {
        this.clearTag = clearTag;
    }

    @Override
    public void call() {
        FilesLogger.i("ClearLocalDataTask", "clear local data start");
        // Runs synchronously, so the flag reset and onLocalDataCleared happen only after clearing
        // returns.
        CloudCacheUtil.clearCloudDiskCacheSync();
        CloudUtil.reportClearFinish(clearTag);

        DeviceStateHelper.setCloudClearLocalCache(false);
        CloudOperate.getInstance().onLocalDataCleared(1);
        FilesLogger.i("ClearLocalDataTask", "clear local data end");
    }
}
