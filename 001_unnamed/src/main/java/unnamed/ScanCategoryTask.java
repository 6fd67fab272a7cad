/*
 * Loads image or video buckets on a task and posts the results to a Handler. runTask calls
 * loadMediaFiles, which checks storage permission, builds a sort clause, loads buckets through
 * MediaBucketLoader and hands the list to notifyResult. notifyBuckets then sends one what 7
 * message for each bucket's children, with categoryIndex in arg1. The permission-denied,
 * empty-result and cancel messages also put the hash code of the folder's absolute file in arg2. A
 * categoryIndex of 0 selects images, and any other value selects videos.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.enums.CategoryEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ScanCategoryTask extends BaseTask2 {
    /**
     * Every message from this task is posted with sendMessage, so it is handled on this handler's
     * thread.
     */
    public Handler handler;
    /**
     * Does three jobs: it chooses images (0) or videos, it is passed to buildSortOrder as the sort
     * flags, and it is sent in arg1 of every message.
     */
    public int categoryIndex;
    /**
     * Only the hash code of its absolute file is used, as arg2 in some messages.
     */
    public File folder;
    public Context context;
    /**
     * When true, an empty result is still reported even if the filter selection is not full.
     */
    public boolean fromFilter;

    public ScanCategoryTask(Context context, Handler handler, int categoryIndex, File folder, boolean fromFilter) {
        this.handler = handler;
        this.categoryIndex = categoryIndex;
        this.folder = folder;
        this.context = context;
        this.fromFilter = fromFilter;
    }

    /**
     * @param sortType sort flags
     * @return sort order
     */
    public static String buildSortOrder(int sortType) {
        // The direction starts as descending and becomes ascending only when isAscending reports
        // it for sortType.
        String sortOrder = "desc";
        boolean sortUp = HiDiskCommonUtil.isAscending(sortType);
        int sortBy = HiDiskCommonUtil.getLowBits(sortType);
        if (sortUp) {
            sortOrder = "asc";
        }

        // The low bits choose the leading key: 0 gives mime_type, 2 gives _size, 1 gives title
        // alone, and any other value gives date_modified. The localized title key always comes
        // last. Example: low bits 2, descending, gives "_size desc, title COLLATE LOCALIZED desc".
        String orderBy = "title COLLATE LOCALIZED " + sortOrder;
        if (sortBy == 0) {
            orderBy = "mime_type " + sortOrder + ", " + orderBy;
        } else if (sortBy == 2) {
            orderBy = "_size " + sortOrder + ", " + orderBy;
        } else if (sortBy != 1) {
            orderBy = "date_modified " + sortOrder + ", " + orderBy;
        }
        return orderBy;
    }

    @Override
    public void onCancel() {
        // Sends what 3 with the category index, the folder hash and no payload; ScanHandler takes
        // no action for what 3.
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = null;
        msg.arg1 = categoryIndex;
        msg.arg2 = folder.getAbsoluteFile().hashCode();
        handler.sendMessage(msg);
    }

    /**
     * Only a non-null empty list counts. It is posted as what 7 with the category name under the
     * bundle key "name", and true is returned so the caller stops. A null or non-empty list
     * returns false and sends nothing.
     */
    public final boolean sendEmptyResult(ArrayList<FileListItem> vaildResult, CategoryEnum categoryType) {
        if (vaildResult != null && vaildResult.size() == 0) {
            File tmpFolder = folder.getAbsoluteFile();
            FilesLogger.i("ScanSpecialCategoryByCacheTask", "procSendMessage() validResult=0");
            Message msg = Message.obtain();
            msg.what = 7;
            String name = categoryType.name();
            msg.obj = vaildResult;
            msg.arg1 = categoryIndex;
            msg.arg2 = tmpFolder.hashCode();
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            msg.setData(bundle);
            handler.sendMessage(msg);
            return true;
        }
        return false;
    }

    /**
     * For image buckets, true when isFullMask holds for the image selection. For every other
     * category, both the type selection and the class selection must be full.
     */
    public final boolean isSelectAll(CategoryEnum categoryType) {
        if (categoryType == CategoryEnum.IMAGE_BUCKETS) {
            return MediaCategoryHelper.isFullMask(FilterSwitchUtil.getImageSelection(false),
                    FilterSwitchUtil.getImageAllMask());
        } else {
            return MediaCategoryHelper.isFullMask(FilterSwitchUtil.getTypeSelection(false),
                    FilterSwitchUtil.getTypeAllMask())
                    && MediaCategoryHelper.isFullMask(FilterSwitchUtil.getClassSelection(false),
                    FilterSwitchUtil.getClassAllMask());
        }
    }

    public final void loadMediaFiles() {
        // Without storage permission, a what 7 message with a null obj is still sent for this
        // folder, and nothing is loaded.
        if (!StoragePermissionChecker.getInstance().hasPermission(context)) {
            File tmpFolder = folder.getAbsoluteFile();
            Message msg = Message.obtain();
            msg.what = 7;
            msg.obj = null;
            msg.arg1 = categoryIndex;
            msg.arg2 = tmpFolder.hashCode();
            handler.sendMessage(msg);
            return;
        }
        String sortOrder = buildSortOrder(categoryIndex);
        ArrayList<FileListItem> vaildResult;
        if (categoryIndex == 0) {
            FilesLogger.i("ScanSpecialCategoryByCacheTask", "image buckets images start");
            vaildResult = MediaBucketLoader.loadImageBuckets(context, sortOrder, this);
            FilesLogger.i("ScanSpecialCategoryByCacheTask", "image buckets images end");
        } else {
            FilesLogger.i("ScanSpecialCategoryByCacheTask", "video buckets videos start");
            vaildResult = MediaBucketLoader.loadVideoBuckets(context, sortOrder, this);
            FilesLogger.i("ScanSpecialCategoryByCacheTask", "video buckets videos end");
        }
        // A null load result ends the task without any message.
        if (vaildResult == null) {
            FilesLogger.i("ScanSpecialCategoryByCacheTask", "loadImagesOrVideo() vaildResult=null");
            return;
        }
        notifyResult(vaildResult);
    }

    /**
     * Steps: when the selection is not full and the query did not come from the filter, an empty
     * list is dropped silently; otherwise an empty list goes out through sendEmptyResult.
     * Non-empty lists send buckets from index 1 onward, then bucket 0 last.
     */
    public final void notifyBuckets(ArrayList<FileListItem> vaildResult, CategoryEnum categoryType, CategoryEnum childType,
                                String sortErrorName) {
        boolean isSelectAll = isSelectAll(categoryType);
        if (vaildResult != null) {
            FilesLogger.i("ScanSpecialCategoryByCacheTask",
                    "notifyBuckets() isSelectAll:" + isSelectAll + "------mIsQueryFromFilter:" + fromFilter + "----size:"
                            + vaildResult.size());
        }
        if (!isSelectAll && !fromFilter && vaildResult != null && vaildResult.size() == 0) {
            return;
        }
        if (sendEmptyResult(vaildResult, categoryType)) {
            return;
        }
        // Each bucket's message is named childType plus "_" plus the bucket name, for example
        // "IMAGE_Camera" for a bucket called Camera, and carries that bucket's children list.
        for (int i = 1; i < vaildResult.size(); i++) {
            Message msg = Message.obtain();
            msg.what = 7;
            String name = childType.name() + "_" + vaildResult.get(i).getBucketName();
            msg.obj = vaildResult.get(i).getChildren();
            msg.arg1 = categoryIndex;
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        // Bucket 0 is sent only when its name is empty and it has children. Its children are
        // sorted in place first, giving the name "IMAGE_" or "VIDEO_".
        if (vaildResult.get(0).getBucketName().equals("") && vaildResult.get(0).getChildren() != null
                && vaildResult.get(0).getChildren().size() > 0) {
            try {
                // Any exception from sorting or sending is caught and logged with sortErrorName as
                // a prefix. Only this last message is lost; the per-bucket messages have already
                // been sent.
                Collections.sort(vaildResult.get(0).getChildren());
                Message msg = Message.obtain();
                msg.what = 7;
                String name = childType.name() + "_" + vaildResult.get(0).getBucketName();
                msg.obj = vaildResult.get(0).getChildren();
                msg.arg1 = categoryIndex;
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                FilesLogger.e("ScanSpecialCategoryByCacheTask", sortErrorName + e.toString());
            }
        }
    }

    public final void notifyResult(ArrayList<FileListItem> vaildResult) {
        // A cancelled task posts nothing, even though loading has already finished.
        if (isCancelled()) {
            return;
        }

        // Index 0 reports image buckets with IMAGE children; any other index reports video buckets
        // with VIDEO children.
        if (categoryIndex == 0) {
            notifyBuckets(vaildResult, CategoryEnum.IMAGE_BUCKETS, CategoryEnum.IMAGE,
                    "procSendMessage notifyDataSetChanged IMAGE_CATEGORY_INDEX sort error:");
        } else {
            notifyBuckets(vaildResult, CategoryEnum.VIDEO_BUCKETS, CategoryEnum.VIDEO,
                    "notifyDataSetChanged VIDEO_CATEGORY_INDEX sort error:");
        }
    }

    @Override
    public void runTask() {
        loadMediaFiles();
    }
}
