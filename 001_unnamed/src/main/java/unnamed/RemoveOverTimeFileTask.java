/*
 * Runs as a thread-pool task that loads every recycle-bin record, picks those whose remaining
 * days, counted from their GMT modify time, are not positive or whose modify time is empty, and
 * deletes the picked records in one batch call.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;

public class RemoveOverTimeFileTask implements TaskObject {

    /**
     * Does nothing, so cancelling has no effect on a run in progress.
     */
    @Override
    public void onCancelTask() {

    }

    @Override
    public void runTask() {
        // 删除最近删除中，超过30天的文件
        FilesLogger.i("RemoveOverTimeFileThread", "delete files that do not exist for more than 30 days begin.");
        ArrayList<FileInfo2> fileList = RecycleDbManager.getInstance().getRecycleFiles();
        ArrayList<FileInfo2> deleteList = new ArrayList<FileInfo2>();
        long now = System.currentTimeMillis();
        FilesLogger.i("RemoveOverTimeFileThread", "query recycle files total size: " + fileList.size());
        for (FileInfo2 item : fileList) {
            String modifyTime = item.getModifyTime();
            // An item is kept only if both hold. For example, 0 remaining days or an empty modify
            // time puts it on the delete list.
            if (AppUtils.getRemainingDays(now, TimeUtil.parseGmtTime(modifyTime), false) > 0
                    && !TextUtils.isEmpty(modifyTime)) {
                continue;
            }
            deleteList.add(item);
        }
        // Avoids a database call when nothing qualifies.
        if (deleteList.size() > 0) {
            FilesLogger.i("RemoveOverTimeFileThread", "delete clear files total size: " + deleteList.size());
            RecycleDbManager.getInstance().deleteRecycleFiles(deleteList);
        }
        FilesLogger.i("RemoveOverTimeFileThread", "delete files that do not exist for more than 30 days end.");
    }
}
