package unnamed;

import com.huawei.cloud.base.batch.json.JsonBatchCallback;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.json.JsonError;

/**
 * Batch callback for deleting one cloud directory. The local rows are removed by the sync once
 * the batch has run; a failure is logged.
 */
public class BatchDeleteDirCallback extends JsonBatchCallback<Void> {
    private static final String TAG = "BatchDeleteDirCallback";

    public CloudFileInfo dirFileInfo;

    public BatchDeleteDirCallback(CloudFileInfo dirFileInfo) {
        this.dirFileInfo = dirFileInfo;
    }

    @Override
    public void onSuccess(Void result, HttpHeaders responseHeaders) {
        FilesLogger.logDebug(TAG, "deleted: " + dirFileInfo.getFileName());
    }

    @Override
    public void onFailure(JsonError error, HttpHeaders responseHeaders) {
        FilesLogger.logError(TAG, "onFailure " + dirFileInfo.getFileName() + ": " + error);
    }
}
