package unnamed;

import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;

/**
 * One kind of batched cloud update: builds the update body for a file, sets the request
 * options, and records a successful update. It is BatchUpdateCallback under CloudOperate's names,
 * so BatchUpdateFileCallback runs it.
 */
public interface UpdateCallback extends BatchUpdateCallback {
    File createUpdateFile(CloudFileInfo fileModel);

    void onUpdateSuccess(CloudFileInfo fileModel);

    void setRequestOptions(CloudFileInfo fileModel, Drive.Files.Update update);

    @Override
    default File buildUpdateFile(CloudFileInfo fileModel) {
        return createUpdateFile(fileModel);
    }

    @Override
    default void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update) {
        setRequestOptions(fileModel, update);
    }
}
