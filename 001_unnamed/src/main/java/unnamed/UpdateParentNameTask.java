/*
 * Fills in the missing parent folder name of upload records. For each upload item whose parentName
 * is null, it finds the cloud file row whose _id is the item's local id. It then resolves the
 * parent's name by the parent's file id or, when that is empty, by the parent's local id. The
 * first name found is written back to the upload item. Items with no matching file or no name
 * found are left unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.hidisk.common.R;

import java.util.ArrayList;

public class UpdateParentNameTask implements Runnable {
    @Override
    public void run() {
        ArrayList<FileUploadInfo> items = UploadDatabaseUtil.getInstance().queryUploadItem("parentName is null ", null);
        FilesLogger.logInfo("UpdateParentNameRunable", "UpdateParentNameRunable run item count : " + items.size());
        if (items.size() == 0) {
            return;
        }
        for (FileUploadInfo item : items) {
            int id = item.getLocalId();
            ArrayList<CloudFileInfo> fileInfos = DatabaseUtil.getInstance().queryCloudFileInfo(
                    "_id = ?", new String[]{String.valueOf(id)}, null, false, false);
            if (fileInfos.size() > 0) {
                CloudFileInfo fileInfo = fileInfos.get(0);
                String fileParent = fileInfo.getFileParent();
                ArrayList<String> names;
                if (!TextUtils.isEmpty(fileParent)) {
                    // Files directly under the root get the drive's display name
                    if (fileParent.equals(AccountManager3.getInstance().getRootFileId())) {
                        names = new ArrayList<String>();
                        Context context = AppContext2.getContext();
                        // Without a context or resources, this item is skipped and the loop moves
                        // on to the next one.
                        if (context == null) {
                            continue;
                        }
                        Resources resources = context.getResources();
                        if (resources == null) {
                            continue;
                        }
                        names.add(resources.getString(R.string.hidisk_hw_net_disk));
                    } else {
                        names = DatabaseUtil.getInstance().queryFileNames(
                                "fileId = ?", new String[]{fileParent});
                    }

                } else {
                    // An empty parent file id falls back to the parent's local row id.
                    int parentLocalId = fileInfo.getFileParentLocalId();
                    names = DatabaseUtil.getInstance().queryFileNames(
                            "_id = ?", new String[]{String.valueOf(parentLocalId)});
                }
                // When several rows match, only the first name is used.
                if (names.size() > 0) {
                    String parentName = names.get(0);
                    item.setParentName(parentName);
                    UploadDatabaseUtil.getInstance().updateItem(item);
                }
            }
        }
    }
}
