/*
 * Handles each result of a batched cloud drive request made for one local file record. On success,
 * the returned cloud File is converted with CloudDiskUtil.toFileData and replaces the stored local
 * model through CloudOperate. On failure, an error that CloudUtil matches as status 404 with code
 * "4041" deletes the local record. Any other failure, including a null error, marks the record
 * recycled, not dirty, with a fresh modify time. For cloud directories it first calls
 * recycleChildren.
 */
package unnamed;

import android.content.ContentValues;

import com.huawei.cloud.base.batch.json.JsonBatchCallback;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.json.JsonError;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.services.drive.model.File;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BatchRevertDirCallback extends JsonBatchCallback<File> {
    public CloudFileInfo localFile;

    /**
     * Keeps the local model that every callback outcome applies to.
     */
    public BatchRevertDirCallback(CloudFileInfo localFile2) {
        this.localFile = localFile2;
    }

    @Override
    public void onSuccess(File fileData, HttpHeaders responseHeaders) {
        FilesLogger.logDebug("BatchRevertDirCallback", "cloud file: " + fileData.getFileName());
        CloudOperate.getInstance().replaceWithCloudModel(CloudDiskUtil.toFileData(fileData), this.localFile);
    }

    @Override
    public void onFailure(JsonError e, HttpHeaders responseHeaders) {
        // Built before the branch but used only by the two update paths; the 404 path deletes the
        // row instead.
        ContentValues values = new ContentValues();
        values.put("isRecycled", (Integer) 1);
        values.put("directlyRecycled", (Integer) 1);
        values.put("recycledTime", "");
        // Now, formatted as an RFC 3339 string in UTC, so the stored time does not depend on the
        // device zone.
        values.put("modifyTime", new DateTime(new Date(), TimeZone.getTimeZone("UTC")).toStringRfc3339());
        values.put("isDirty", (Integer) 0);
        values.put("opType", (Integer) 2);
        values.put("opTypeV2", (Integer) 16);
        // A null error and an unmatched error run identical steps; only the specific 404 case
        // differs.
        if (e == null) {
            FilesLogger.logWarn("BatchRevertDirCallback", "use local fileModel");
            // Only cloud directories go through recycleChildren; plain files get the database update
            // alone.
            if (this.localFile.isCloudDirectory()) {
                CloudOperate.getInstance().recycleChildren(this.localFile);
            }
            // The row is located by both the cloud file id and the local id.
            DatabaseUtil.getInstance().updateDataInDb(this.localFile.getFileId(), this.localFile.getLocalId(), values);
        } else if (CloudUtil.isSpecifiedErrorJson(404, "4041", e)) {
            ArrayList<CloudFileInfo> deleteFileModelList = new ArrayList<>();
            deleteFileModelList.add(this.localFile);
            DatabaseUtil.getInstance().deleteDataInDb(deleteFileModelList, true);
        } else {
            FilesLogger.logWarn("BatchRevertDirCallback", "use local fileModel");
            if (this.localFile.isCloudDirectory()) {
                CloudOperate.getInstance().recycleChildren(this.localFile);
            }
            DatabaseUtil.getInstance().updateDataInDb(this.localFile.getFileId(), this.localFile.getLocalId(), values);
        }
    }
}
