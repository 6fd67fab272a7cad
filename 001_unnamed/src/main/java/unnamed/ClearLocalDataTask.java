package unnamed;

public class ClearLocalDataTask extends BaseTask2 {

    public String clearTag;

    public ClearLocalDataTask(String clearTag) {
        this.clearTag = clearTag;
    }

    @Override
    public void doTask() {
        FilesLogger.i("ClearLocalDataTask", "clear local data start");
        // Runs synchronously, so the flag reset and the new sync happen only after clearing
        // returns.
        CloudCacheUtil.clearCloudDiskCacheSync();
        CloudUtil.reportClearFinish(clearTag);

        SpUtil.setCloudClearLocalCache(false);
        CloudOperate.getInstance().startSync(1);
        FilesLogger.i("ClearLocalDataTask", "clear local data end");
    }
}
