/*
 * Loads image or video bucket lists on a RemoteTask and posts them to handler. execute calls
 * scanCategory, which checks storage permission, reads image buckets when category is 0 and video
 * buckets otherwise, filters them with ListUtils.filterBuckets, and sends a what 7 message with
 * the list, the category in arg1, the directory's absolute-file hashCode in arg2 and taskName in
 * the data bundle. It then sends a local preload broadcast with the category as index.
 * onTaskCancelled posts a what 3 message with the same arg1 and arg2 and no list.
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

/**
 * Scans image or video category information
 *
 */
public class ScanSpecialCategoryByCacheForThumbTask extends RemoteTask {
    private static final String TAG = "ScanSpecialCategoryByCacheForThumbTask";

    public Handler handler;

    public int category;

    public File directory;

    public Context context;

    /**
     * @param context   context
     * @param handler  handler
     * @param category category
     * @param directory directory
     */
    public ScanSpecialCategoryByCacheForThumbTask(Context context, Handler handler, int category, File directory) {
        this.handler = handler;
        this.category = category;
        this.directory = directory;
        this.context = context;
    }

    @Override
    public void onTaskCancelled() {
        // Uses the same arg2 key as scanCategory, so the receiver can match the cancellation to
        // its directory.
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = null;
        msg.arg1 = category;
        msg.arg2 = directory.getAbsoluteFile().hashCode();
        handler.sendMessage(msg);
    }

    @Override
    public void execute() {
        scanCategory();
    }

    public final void scanCategory() {
        if (!StoragePermissionChecker.getInstance().hasPermission(context)) {
            // Without permission a what 7 message goes out with a null obj, and no broadcast is
            // sent.
            File targetFile = directory.getAbsoluteFile();
            Message msg = Message.obtain();
            msg.what = 7;
            msg.obj = null;
            msg.arg1 = category;
            msg.arg2 = targetFile.hashCode();
            handler.sendMessage(msg);
            return;
        }
        ArrayList<CategoryItem> vaildResult;
        if (category == 0) {
            FilesLogger.info(TAG, "image buckets start");
            vaildResult = CategoryDbHelper.getImageCategories(context, hashCode());
            FilesLogger.info(TAG, "image buckets end");
        } else {
            FilesLogger.info(TAG, "video buckets start");
            vaildResult = CategoryDbHelper.getVideoCategories(context);
            FilesLogger.info(TAG, "video buckets end");
        }
        // A null result, a cancel request or an empty filtered list ends the scan with no message
        // and no broadcast; the cancel check comes after filtering.
        if (vaildResult == null) {
            FilesLogger.info(TAG, "loadImagesOrVideo() vaildResult=null");
            return;
        }
        ArrayList<CategoryItem> calclist = ListUtils.filterBuckets(vaildResult);
        if (isCancelRequested()) {
            return;
        }
        if (calclist.isEmpty()) {
            return;
        }
        File targetFile = this.directory.getAbsoluteFile();
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = calclist;
        msg.arg1 = category;
        msg.arg2 = targetFile.hashCode();
        Bundle data = new Bundle();
        data.putString("name", taskName);
        msg.setData(data);
        FilesLogger.info(TAG, "ScanSpecialCategoryByCacheForThumbTask end catEnumName " + taskName + " this.hashCode()" + this.hashCode());
        handler.sendMessage(msg);
        SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.preload"));
        intent.putExtra("index", category);
        LocalBroadcastHelper localBroadcastManager = LocalBroadcastHelper.getInstance(context);
        localBroadcastManager.send(intent);
    }

}
