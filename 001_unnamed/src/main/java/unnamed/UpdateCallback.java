package unnamed;

import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;

/**
 * One kind of batched cloud update: builds the update body for a file, sets the request
 * options, and records a successful update.
 */
public interface UpdateCallback {
    File createUpdateFile(CloudFileInfo fileModel);

    void onUpdateSuccess(CloudFileInfo fileModel);

    void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update);
}
