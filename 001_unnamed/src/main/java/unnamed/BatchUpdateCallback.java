package unnamed;

import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.Drive;

/**
 * One kind of batched drive update (rename, move, recycle, restore): the body to send for a row,
 * last changes to the request, and what the row keeps once the server took the update.
 */
public interface BatchUpdateCallback {
    File buildUpdateFile(CloudFileInfo fileModel);

    void beforeUpdate(CloudFileInfo fileModel, Drive.Files.Update update);

    void onUpdateSuccess(CloudFileInfo fileModel);
}
