/*
 * Runs a keyword-filtered image or video bucket query, merges the results into the preloaded
 * category cache, then sends a local broadcast so listeners reload. execute calls loadBuckets,
 * which picks the query by category and passes the rows to updateBucketCache; that method reads
 * the cached Message for the category, merges by item key, writes the merged list and tags back
 * into the same Message and stores it again. On cancellation a message with what 3 goes to the
 * handler instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScanSpecialCategoryForBucketThumbTask extends RemoteTask {
    private static final String TAG = "ScanSpecialCategoryForBucketThumbTask";

    public Handler handler;

    public int category;

    public File folder;

    public Context context;

    public String query;

    public ScanSpecialCategoryForBucketThumbTask(Context context, Handler handler, int category, File folder,
        String query) {
        this.handler = handler;
        this.category = category;
        this.folder = folder;
        this.context = context;
        this.query = query;
    }

    /**
     * Posts what=3 with a null payload, tagged with the category and the folder's absolute-path
     * hash so the receiver can tell which scan stopped; skipped when no handler was given.
     */
    @Override
    public void onTaskCancelled() {
        if (handler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = null;
        msg.arg1 = category;
        msg.arg2 = folder.getAbsoluteFile().hashCode();
        handler.sendMessage(msg);
    }

    @Override
    public void execute() {
        loadBuckets();
    }

    /**
     * 按媒体类型加载图片或视频分类并更新缓存
     */
    public final void loadBuckets() {
        ArrayList<CategoryItem> items;
        // Category 0 selects images; any other value selects videos.
        if (category == 0) {
            items = CategoryDbHelper.getImageCategoriesByKeyword(context, 0,
                query);
            updateBucketCache(items, CategoryEnum.IMAGE_BUCKETS);
        } else {
            items = CategoryDbHelper.getVideoCategoriesByKeyword(context, query);
            updateBucketCache(items, CategoryEnum.VIDEO_BUCKETS);
        }
    }

    public final void updateBucketCache(ArrayList<CategoryItem> items, CategoryEnum cat) {
        // Empty query results leave the cache unchanged and send no broadcast.
        if (items == null || items.isEmpty()) {
            return;
        }

        // Results only extend an existing cached list; if the cache holds none, nothing is merged
        // or sent.
        Message message = CategoryPreloadManager.getInstance().getCachedMessage(cat.name());
        ArrayList<CategoryItem> list = (ArrayList<CategoryItem>) message.obj;
        if (list == null || list.isEmpty()) {
            return;
        }

        // Merge by key: cached items keep their order, a result with an existing key replaces that
        // entry in place, new keys are appended and null results are skipped; e.g. cache [A,B]
        // with results [B',C] becomes [A,B',C].
        LinkedHashMap<String, CategoryItem> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getKey(), list.get(i));
        }
        for (int i = 0; i < items.size(); i++) {
            CategoryItem item = items.get(i);
            if (item != null) {
                map.put(item.getKey(), item);
            }
        }
        ArrayList<CategoryItem> itemArrayList = new ArrayList<>();
        for (Map.Entry<String, CategoryItem> entry : map.entrySet()) {
            itemArrayList.add(entry.getValue());
        }

        File parentFolder = folder.getAbsoluteFile();
        message.obj = itemArrayList;
        // Image buckets are tagged 0 and video buckets 2, and arg2 carries the same folder hash
        // that onTaskCancelled sends.
        message.arg1 = (cat == CategoryEnum.IMAGE_BUCKETS) ? 0
            : 2;
        message.arg2 = parentFolder.hashCode();
        FilesLogger.i(TAG, "updateBucketItemCache() list.size=" + list.size());
        // The Message is stored back under the category name before the broadcast, so listeners
        // reading the cache see the merged list.
        CategoryPreloadManager.getInstance().cacheMessage(cat.name(), message);
        SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.update"));
        LocalBroadcastHelper.getInstance(context).send(intent);
    }
}
