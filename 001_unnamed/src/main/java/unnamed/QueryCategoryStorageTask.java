/*
 * Computes storage usage for one media category, or for all categories at once, and posts the
 * result back to the thread that owns a Handler. When run on a worker thread, run either sends the
 * single count for type, or calls queryCategorySize2 to build six StorageCategoryItem entries.
 * Each entry holds colors, a label and a fraction of total storage. The list goes to the handler,
 * or to CategoryPreloadManager when useEventBus has been set to true before run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.List;

public class QueryCategoryStorageTask implements Runnable {

    /**
     * Category code passed to MediaCategoryHelper.getTotalCount; it is also the Message what code
     * for single-category results.
     */
    public int type;

    /**
     * Receives every result this task produces, via obtainMessage(...).sendToTarget().
     */
    public Handler handler;

    /**
     * Storage location used for both the per-category totals and the available-space query.
     */
    public String path;

    public QueryCategoryStorageTask(int type, Handler handler, String path) {
        this.type = type;
        this.handler = handler;
        this.path = path;
    }

    @Override
    public void run() {
        long totalCount = MediaCategoryHelper.getTotalCount(AppManager.getInstance().getContext(), type, path);
        // type 15 asks for the size breakdown of all categories
        if (type == 15) {
            queryCategorySize2();
        } else {
            // obj is the boxed Long count, and what is the requested type.
            handler.obtainMessage(type, totalCount).sendToTarget();
        }
    }

    public final void queryCategorySize2() {
        FilesLogger.logInfo("QueryCategoryStorageTask", "queryCategorySize() start");
        // Category codes are passed as 0, 2, 1, 3, 4, so the calls run in a different order from
        // the items built below.
        long imageSize = MediaCategoryHelper.getTotalCount(AppManager.getInstance().getContext(), 0, path);
        long videoSize = MediaCategoryHelper.getTotalCount(AppManager.getInstance().getContext(), 2, path);
        long audioSize = MediaCategoryHelper.getTotalCount(AppManager.getInstance().getContext(), 1, path);
        long docSize = MediaCategoryHelper.getTotalCount(AppManager.getInstance().getContext(), 3, path);
        long compressSize = MediaCategoryHelper.getTotalCount(AppManager.getInstance().getContext(), 4, path);
        String totalStorage = HiDiskCommonUtil.getTotalStorageString();
        long totalStorageLong = HiDiskCommonUtil.parseStorageSize(totalStorage);
        long leftStorage = FileHelper.getAvailableStorageSpace(path);
        // Whatever is used but not covered by the five categories counts as other. Example: total
        // 100, free 40, categories 10+20+5+5+0 gives other 20.
        long otherSize = totalStorageLong - leftStorage - imageSize - videoSize - audioSize - docSize - compressSize;
        FilesLogger.logInfo("QueryCategoryStorageTask", "queryCategorySize() imageSize:" + imageSize + "----videoSize:" + videoSize
                + "----audioSize:" + audioSize + "-----documentSize:" + docSize + "----compressSize:"
                + compressSize + "-----otherSize:" + otherSize +"------total:"+totalStorageLong);
        List<StorageCategoryItem> items = new ArrayList<>();
        Context context = AppManager.getInstance().getContext();
        StorageCategoryItem item = new StorageCategoryItem();
        item.setColor(context.getResources().getColor(R.color.storage_image_color));
        item.setDarkColor(context.getResources().getColor(R.color.storage_image_dark_color));
        item.setName(context.getString(R.string.image_category));
        // Multiplying by 1.0f forces float division, so 10/100 gives 0.1 instead of integer 0.
        // With a zero total the float division does not throw; it yields NaN or infinity.
        item.setProportion(imageSize/(totalStorageLong*1.0f));
        items.add(item);

        StorageCategoryItem item2 = new StorageCategoryItem();
        item2.setColor(context.getResources().getColor(R.color.storage_video_color));
        item2.setDarkColor(context.getResources().getColor(R.color.storage_video_dark_color));
        item2.setName(context.getString(R.string.video_category));
        item2.setProportion(videoSize/(totalStorageLong*1.0f));
        items.add(item2);

        StorageCategoryItem item3 = new StorageCategoryItem();
        item3.setColor(context.getResources().getColor(R.color.storage_audio_color));
        item3.setDarkColor(context.getResources().getColor(R.color.storage_audio_dark_color));
        item3.setName(context.getString(R.string.audio_category));
        item3.setProportion(audioSize/(totalStorageLong*1.0f));
        items.add(item3);

        StorageCategoryItem item4 = new StorageCategoryItem();
        item4.setColor(context.getResources().getColor(R.color.storage_document_color));
        item4.setDarkColor(context.getResources().getColor(R.color.storage_document_dark_color));
        item4.setName(context.getString(R.string.document_category));
        // Adding 0.f promotes to float just like the other items' *1.0f.
        item4.setProportion(docSize/(totalStorageLong+0.f));
        items.add(item4);

        StorageCategoryItem item5 = new StorageCategoryItem();
        item5.setColor(context.getResources().getColor(R.color.storage_compress_color));
        item5.setDarkColor(context.getResources().getColor(R.color.storage_compress_dark_color));
        item5.setName(context.getString(R.string.compress_category));
        item5.setProportion(compressSize/(totalStorageLong*1.0f));
        items.add(item5);

        StorageCategoryItem item6 = new StorageCategoryItem();
        item6.setColor(context.getResources().getColor(R.color.storage_other_color));
        item6.setDarkColor(context.getResources().getColor(R.color.storage_other_dark_color));
        item6.setName(context.getString(R.string.other_app));
        item6.setProportion(otherSize/(totalStorageLong*1.0f));
        items.add(item6);
        // Both branches carry the same six-item list in image, video, audio, document, compress,
        // other order. The handler path uses what code 2, and its obj is a List rather than the
        // Long that run sends.
        if(!useEventBus){
            handler.obtainMessage(2, items).sendToTarget();
        }else{
            // The message is built directly rather than from the handler, because it is stored
            // under the "storage_category" key instead of being sent.
            Message message = new Message();
            message.obj = items;
            CategoryPreloadManager.getInstance().putMessage("storage_category",message);
        }
        FilesLogger.logInfo("QueryCategoryStorageTask", "queryCategorySize() end");
    }

    /**
     * Defaults to false, so results go to the handler unless a caller sets this before the task
     * runs.
     */
    public boolean useEventBus;
}
