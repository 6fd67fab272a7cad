/*
 * Keeps an ordered list of selected media items. Each successful add, addAll or remove updates a
 * count of items whose media is a BaseRecordEntry. It also renumbers every remaining item from 1
 * and marks it checked. isVideoLimitReached compares that count with a limit taken from
 * MediaConfigs.
 */
package unnamed;

import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class MediaSelectionList extends ArrayList<MediaItem> {
    private static final long serialVersionUID = -2615749652910758503L;

    public int videoCount;

    /**
     *获取Video数量
     * @return 确定并返回值
     */
    public int getVideoCount() {
        return videoCount;
    }

    /**
     * @param videoCount 设置videoCount值
     */
    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     *检查Video Limit
     *@param config 媒体配置
     * @return 返回布尔值
     */
    public boolean isVideoLimitReached(MediaConfigs config) {
        // With maxSelectVideoNum 1 and one video selected, 1 <= 1 returns true.
        if (config.maxSelectVideoNum <= videoCount) {
            return true;
        }
        return false;
    }

    /**
     * 添加MediaItem到列表
     * @param item mediaItem
     * @return 返回布尔值
     */
    @Override
    public boolean add(MediaItem item) {
        boolean result = super.add(item);
        if (result) {
            if (item.getMedia() instanceof BaseRecordEntry) {
                videoCount = videoCount + 1;
            }
            refreshIndexes();
        }
        return result;
    }

    /**
     *刷新索引列表
     */
    public final void refreshIndexes() {
        // Indexes are 1-based: three items get 1, 2 and 3, and all are marked checked.
        int index = 1;
        for (MediaItem item : this) {
            item.setChecked(true);
            item.setIndex(index);
            index = index + 1;
        }
    }

    /**
     * 从移除指定的MediaItem
     *@param object 目标对象
     * @return 确认并返回值
     */
    @Override
    public boolean remove(Object object) {
        // Non-MediaItem arguments are rejected before the list is touched, so the count stays
        // unchanged.
        if (!(object instanceof MediaItem)) {
            return false;
        }
        MediaItem item = (MediaItem) object;
        boolean result = super.remove(object);
        if (result) {
            if (item.getMedia() instanceof BaseRecordEntry) {
                videoCount = videoCount - 1;
            }
            // The removed item is reset to index 0 and unchecked so it no longer shows as
            // selected.
            item.setIndex(0);
            item.setChecked(false);
            refreshIndexes();
        }
        return result;
    }

    /**
     * add全部方法
     *@param collection 待添加的集合
     * @return 返回布尔值
     */
    @Override
    public boolean addAll(Collection<? extends MediaItem> collection) {
        boolean result = super.addAll(collection);
        if (result) {
            // Walks the given collection rather than the whole list, so only newly added items are
            // counted.
            Iterator<? extends MediaItem> iterator = collection.iterator();
            while (iterator.hasNext()) {
                MediaItem item = iterator.next();
                if (item.getMedia() instanceof BaseRecordEntry) {
                    videoCount = videoCount + 1;
                }
            }
            refreshIndexes();
        }
        return result;
    }
}
