package unnamed;

import com.huawei.cloud.base.batch.json.JsonBatchCallback;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.json.JsonError;
import com.huawei.cloud.services.drive.model.File;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Batch callback for refetching one local entry from the cloud: the cloud copy, under the local
 * row's id, joins the result list; an entry gone from the cloud (404/4041) loses its local row.
 */
public class BatchGetCallback extends JsonBatchCallback<File> {
    private static final String TAG = "BatchGetCallback";

    public CloudFileInfo localFile;

    public List<CloudFileInfo> result;

    public int operateType;

    public int operateSubType;

    public BatchGetCallback(CloudFileInfo localFile, List<CloudFileInfo> result, int operateType, int operateSubType) {
        this.localFile = localFile;
        this.result = result;
        this.operateType = operateType;
        this.operateSubType = operateSubType;
    }

    /** A get with no sub-type of its operation. */
    public BatchGetCallback(CloudFileInfo localFile, List<CloudFileInfo> result, int operateType) {
        this(localFile, result, operateType, -1);
    }

    @Override
    public void onSuccess(File fileData, HttpHeaders responseHeaders) {
        CloudFileInfo cloudFile = CloudDiskUtil.toFileData(fileData);
        cloudFile.setLocalId(localFile.getLocalId());
        synchronized (result) {
            result.add(cloudFile);
        }
        FilesLogger.logDebug(TAG, "operateType " + operateType + "/" + operateSubType + ": " + fileData.getFileName());
    }

    @Override
    public void onFailure(JsonError error, HttpHeaders responseHeaders) {
        FilesLogger.logError(TAG, "onFailure: " + error);
        if (error != null && CloudUtil.isSpecifiedErrorJson(404, "4041", error)) {
            DatabaseUtil.getInstance().deleteDataInDb(new ArrayList<>(Collections.singletonList(localFile)), true);
        }
    }
}
