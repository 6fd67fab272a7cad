/*
 * Both loaders hand the whole query to MediaCategoryHelper: the category's content URI, a
 * selection built from a category, the caller's sort order and the task, which is passed through
 * unchanged. Each loader returns the helper's list as is.
 */
package unnamed;

import android.content.Context;

import com.huawei.hidisk.common.model.enums.CategoryEnum;

import java.util.ArrayList;

/**
 * The image and video buckets of the media store, the "all" entry first, in the given order.
 */
public final class MediaBucketLoader {
    private MediaBucketLoader() {
    }

    /**
     * The image loader asks for the IMAGE_BUCKETS selection, while the video loader asks for the
     * VIDEO selection; both pass an empty string and false.
     */
    public static ArrayList<FileListItem> loadImageBuckets(Context context, String sortOrder, BaseTask2 task) {
        return MediaCategoryHelper.queryCategory(context, MediaCategoryHelper.getUriForCategory(CategoryEnum.IMAGE),
                MediaCategoryHelper.getSelectionForCategory(CategoryEnum.IMAGE_BUCKETS, "", false), sortOrder,
                CategoryEnum.IMAGE, task);
    }

    public static ArrayList<FileListItem> loadVideoBuckets(Context context, String sortOrder, BaseTask2 task) {
        return MediaCategoryHelper.queryCategory(context, MediaCategoryHelper.getUriForCategory(CategoryEnum.VIDEO),
                MediaCategoryHelper.getSelectionForCategory(CategoryEnum.VIDEO, "", false), sortOrder,
                CategoryEnum.VIDEO, task);
    }
}
