/*
 * Background task that loads image or video category buckets and reports them to a Handler. doTask
 * calls scanSpecialCategory, which checks storage permission and queries the category database by
 * media type. It then filters the buckets and, unless the task is cancelled, sends them as message
 * what 7 and announces a preload by local broadcast. Each message carries the media type in arg1
 * and the hash of the absolute directory in arg2, and together these identify the request.
 * cancelTask sends what 3 with the same keys and a null obj.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.util.ArrayList;

public class ScanSpecialCategoryTask extends BaseTask2 {

    /**
     * 0 selects images; any other value selects videos.
     */
    public int mediaType;
    public Handler handler;
    public Context context;
    public File directory;

    public ScanSpecialCategoryTask(Context context, Handler handler, int type, File directory) {
        this.handler = handler;
        this.mediaType = type;
        this.directory = directory;
        this.context = context;
    }

    @Override
    public void cancelTask() {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = null;
        message.arg1 = mediaType;
        message.arg2 = directory.getAbsoluteFile().hashCode();
        handler.sendMessage(message);
    }

    public final void scanSpecialCategory() {
        boolean hasPermission = StoragePermissionChecker.getInstance().checkPermission(context);
        // Without permission, the same what 7 message is sent with a null obj, so the receiver
        // still gets an answer for this type and directory.
        if (!hasPermission) {
            File absoluteDirectory = directory.getAbsoluteFile();
            Message message = Message.obtain();
            message.what = 7;
            message.obj = null;
            message.arg1 = mediaType;
            message.arg2 = absoluteDirectory.hashCode();
            handler.sendMessage(message);
            return;
        }

        ArrayList<CategoryItem> mediaBucketFileList;
        if (mediaType == 0) {
            FilesLogger.logInfo("ScanSpecialCategoryByCacheForThumbTask", "image buckets start");
            mediaBucketFileList =
                    CategoryDbHelper.getImageCategories(context, hashCode());
            FilesLogger.logInfo("ScanSpecialCategoryByCacheForThumbTask", "image buckets end");
        } else {
            FilesLogger.logInfo("ScanSpecialCategoryByCacheForThumbTask", "video buckets start");
            mediaBucketFileList = CategoryDbHelper.getVideoCategories(context);
            FilesLogger.logInfo("ScanSpecialCategoryByCacheForThumbTask", "video buckets end");
        }

        // A null query result ends the task with no message at all, unlike the permission case.
        if (null == mediaBucketFileList) {
            FilesLogger.logInfo("ScanSpecialCategoryByCacheForThumbTask",
                    "loadImagesOrVideo() vaildResult=null");
            return;
        }

        mediaBucketFileList = ListUtils.filterBuckets(mediaBucketFileList);

        // The database query has already run by this point; cancellation only stops delivery. An
        // empty filtered list also sends nothing.
        if (!isCancelled()) {
            if (mediaBucketFileList.isEmpty()) return;
            File absoluteDirectory = directory.getAbsoluteFile();
            Message message = Message.obtain();
            message.what = 7;
            message.obj = mediaBucketFileList;
            message.arg1 = mediaType;
            message.arg2 = absoluteDirectory.hashCode();
            Bundle bundle = new Bundle();
            // The tag is the category name the preload manager set.
            bundle.putString("name", getTag());
            message.setData(bundle);
            FilesLogger.logInfo("ScanSpecialCategoryByCacheForThumbTask",
                    "ScanSpecialCategoryByCacheForThumbTask end catEnumName "
                            + getTag() + " this.hashCode()" + hashCode());
            handler.sendMessage(message);
            SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.preload"));
            // The broadcast's "index" extra carries the same media type as arg1.
            intent.putExtra("index", mediaType);
            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void doTask() {
        scanSpecialCategory();
    }
}
