/*
 * Adapts a list of cloud-drive file entries into grid cells or list rows. Each row shows a name, a
 * time and size subtitle, a thumbnail or default icon, and upload and download status indicators.
 * getView first builds or reuses a row through getGridView or getListView, which fill in the
 * holder, thumbnail and checkbox. bindGridItemView or bindListItemView then lays sync status over
 * it, chosen from the item's dirty flag, optype, directory flag, upload flag and
 * getUploadDownLoadStatus code. Selection is tracked two ways: each item's checked flag drives
 * counts, selectAll and getCheckedItems, while an external SelectionModel keyed by position drives
 * getSelectedItems and row highlighting. When filterEnabled is on, mimeTypeFilter, extensionFilter
 * and maxSelectCount limit which files may be checked. Much of the status text depends on the
 * process-wide GlobalConfig sync flag, which notifyDataSetChanged refreshes from network
 * availability before every redraw.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.hicloud.commonlib.view.SpanClickText;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.common.view.widget.CloudGridView;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudFileAdapter extends BaseAdapter {
    /**
     * When non-null, and FileNavigationUtils.updateSplitFlag is true, getView attaches a
     * CloudDragListener built from this handler to every bound row.
     */
    public DragHandler dragHandler;

    /**
     * When true, subtitles append " - " followed by getDeviceInfo's text, but only if that text is
     * non-empty.
     */
    public boolean showDeviceInfo;

    /**
     * Bitmap cache shared through its singleton. Thumbnails are looked up by file id first and
     * then by the item's cache path.
     */
    public BitmapCache2 imageCache;

    public Fragment hostFragment;

    /**
     * Singleton thumbnail loader. bindGridFileItem and bindListItem fall back to default icons
     * when this is null, even for preview types.
     */
    public ThumbnailLoader thumbnailLoader;

    public boolean gridMode;

    /**
     * Passed together with extensionFilter to MimeTypeUtils.isMimeTypeMatch. Every filter check in
     * this adapter uses the pair, never one of them alone.
     */
    public String mimeTypeFilter;

    public ArrayList<String> extensionFilter;

    /**
     * Upper bound on checked items when filtering. A negative value turns off the cap in
     * countPreviewableLimited and isItemSelectable. The field stays 0 until setMaxSelectCount is
     * called.
     */
    public int maxSelectCount;

    /**
     * Starts as "" and is passed with maxSelectCount to HiDiskCommonUtil.isCloudOrStrongBox. When
     * that call returns true, the maxSelectCount limit is skipped in isItemSelectable and
     * isVisibleInSelection.
     */
    public String searchKeyword;

    /**
     * Row index that updateGridActivated and updateListActivated mark as activated in multi-window
     * mode. The value -1 means no row.
     */
    public int selectedPosition;

    public ItemOnHoverListener hoverListener;

    /**
     * Backing rows. Marked volatile because the whole list can be swapped, and it becomes null
     * after clear(), so readers must handle null. Most public readers check for null, but the
     * counting helpers read it directly.
     */
    public volatile ArrayList<CloudFileInfo> items = null;

    /**
     * Reloaded and given a fresh LinearInterpolator on every getView call that reaches a real
     * item.
     */
    public Animation imageAnimation;

    /**
     * One Calendar shared by every relative-time string this adapter formats.
     */
    public Calendar calendar;

    public Context context;

    /**
     * Position-based selection state. It is read by getSelectedItems, isItemChecked and the two
     * background helpers, and is separate from each item's checked flag.
     */
    public SelectionModel selectionManager;

    /**
     * Receives preview clicks from bindSelectClick. Nothing is notified while it is null.
     */
    public SelectionListener itemClickListener;

    /**
     * While true, rows show checkboxes, the list directory arrow is hidden and the grid mask icon
     * is hidden.
     */
    public boolean selectionMode;

    /**
     * Turns on the mime, extension and count limits for selection and shows the preview button on
     * cloud file types.
     */
    public boolean filterEnabled;

    /**
     * Handed to ThumbnailLoader for every thumbnail request. It stays null until setMainHandler is
     * called.
     */
    public Handler mainHandler;

    public CloudFileAdapter(Context context, ArrayList<CloudFileInfo> items) {
        this.searchKeyword = "";
        this.selectedPosition = -1;
        this.gridMode = false;
        this.items = null;
        this.itemClickListener = null;
        this.context = context;
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        this.thumbnailLoader = ThumbnailLoader.getInstance();
        this.imageCache = BitmapCache2.getInstance();
        this.calendar = Calendar.getInstance();
    }

    public void setFilterEnabled(boolean enabled) {
        this.filterEnabled = enabled;
    }

    public void setHoverListener(ItemOnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    public void setItemClickListener(SelectionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public boolean isGridMode() {
        return this.gridMode;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setMimeTypeFilter(String mimeTypeFilter) {
        this.mimeTypeFilter = mimeTypeFilter;
    }

    public void setExtensionFilter(ArrayList<String> extensionFilter) {
        this.extensionFilter = extensionFilter;
    }

    public void setShowDeviceInfo(boolean showDeviceInfo) {
        this.showDeviceInfo = showDeviceInfo;
    }

    /**
     * Delegates to CloudUiUtil.getRecentText with the adapter's context. Every caller appends the
     * result only when it is non-empty.
     */
    public String getDeviceInfo(String deviceCategory, int operation) {
        return CloudUiUtil.getRecentText(this.context, deviceCategory, operation);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears the existing list in place rather than replacing it, so a reference taken earlier
     * from getItemsList sees the new contents. A new list is created only after clear() has
     * dropped the old one. This call does not trigger a redraw.
     */
    public void setItems(ArrayList<CloudFileInfo> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Behaves the same as setItems: clears in place or creates a list, then copies the entries,
     * without notifying observers.
     */
    public void replaceItems(ArrayList<CloudFileInfo> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Empties the list and then drops it. Afterwards getCount is 0, getItem returns null and
     * getView returns placeholders until setItems or replaceItems recreates the list.
     */
    public void clear() {
        if (this.items != null) {
            this.items.clear();
        }
        this.items = null;
    }

    /**
     * Returns the live backing list itself, so the caller's edits change what the adapter shows.
     */
    public ArrayList<CloudFileInfo> getItemsList() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        // Position -1, and any position at or past the end, give null. Other negative positions go
        // straight to ArrayList.get.
        return position == -1 ? null : position < this.items.size() ? this.items.get(position) : null;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectionManager(SelectionModel selectionManager) {
        this.selectionManager = selectionManager;
    }

    public void setSelectionMode(boolean isSelection) {
        this.selectionMode = isSelection;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes the shared sync flag from current connectivity before observers rebind rows.
        // Every binder that reads GlobalConfig.isSyncEnabled therefore sees the network state as
        // of this redraw. refresh and updateUploadItem both go through here.
        GlobalConfig.setSyncEnabled(DeviceUtils.isNetworkAvailable(this.context));
        super.notifyDataSetChanged();
    }

    /**
     * With filtering on, counts previewable downloaded files capped by maxSelectCount; otherwise
     * counts rows that are not manual uploads. Example with filtering: 10 items, 6 previewable and
     * a cap of 3 gives 3, while a cap of -1 gives 6.
     */
    public int getVisibleCount() {
        if (this.items != null) {
            if (this.filterEnabled) {
                return countPreviewableLimited();
            }
            return countListItems();
        }
        return 0;
    }

    /**
     * Math.min applies only for a non-negative cap. For example, a cap of 0 with 4 previewable
     * files returns 0.
     */
    public final int countPreviewableLimited() {
        int count = countPreviewable();
        if (this.maxSelectCount >= 0) {
            return Math.min(this.maxSelectCount, count);
        }
        return count;
    }

    /**
     * Counts items whose checked flag is set and that are cloud directories. Reads items directly,
     * so the list must be non-null when this is called.
     */
    public int countCheckedDirectories() {
        int count = 0;
        Iterator<CloudFileInfo> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            CommonFileBean commonFileBean = iterator.next();
            if (commonFileBean.isChecked() && commonFileBean.isCloudDirectory()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A file counts only when all three hold: it is not a directory, it is downloaded, and its
     * mime type from the file name matches the filters. This is stricter than isPreviewable, which
     * checks only the mime type.
     */
    public final int countPreviewable() {
        Iterator<CloudFileInfo> iterator = this.items.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            CommonFileBean commonFileBean = iterator.next();
            if (!commonFileBean.isCloudDirectory() && commonFileBean.isDownloaded()
                    && MimeTypeUtils.isMimeTypeMatch(MimeTypeUtils.getFileTypeInfo(commonFileBean.getFileName(), false).getMimeType(),
                    this.mimeTypeFilter, this.extensionFilter)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Mime and extension match only, with no download or directory check. The preview click
     * listener uses this to ignore files outside the filter.
     */
    public final boolean isPreviewable(CloudFileInfo fileInfo) {
        return MimeTypeUtils.isMimeTypeMatch(MimeTypeUtils.getFileTypeInfo(fileInfo.getFileName(), false).getMimeType(),
                this.mimeTypeFilter, this.extensionFilter);
    }

    /**
     * Counts per-item checked flags, not SelectionModel positions. isVisibleInSelection calls this
     * for every row it tests, so each call walks the whole list.
     */
    public int countChecked() {
        int count = 0;
        Iterator<CloudFileInfo> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            CommonFileBean commonFileBean = iterator.next();
            if (commonFileBean.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Walks a CopyOnWriteArrayList snapshot of items, so edits made to the live list during the
     * count do not disturb the loop. Example: 5 rows, 2 of them manual uploads (isUpLoad true,
     * isAuto false), gives 3. Auto uploads are still counted.
     */
    public final int countListItems() {
        CopyOnWriteArrayList<CloudFileInfo> copyList = new CopyOnWriteArrayList<>(this.items);
        int count = 0;
        if (this.items != null) {
            for (int i = 0; i < copyList.size(); i++) {
                CloudFileInfo item = copyList.get(i);
                // Manual uploads still in progress are not counted
                if (!(item.isUpLoad() && !item.isAuto())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Walks positions 0 to getCount()-1 and keeps the rows the SelectionModel reports as selected.
     * Returns a new empty list when no SelectionModel is set.
     */
    public ArrayList<CloudFileInfo> getSelectedItems() {
        ArrayList<CloudFileInfo> result = new ArrayList<>();
        if (this.selectionManager == null) {
            return result;
        }
        int itemCount = getCount();
        for (int i = 0; i < itemCount; i++) {
            Object item = getItem(i);
            if (item != null && (item instanceof CloudFileInfo) && this.selectionManager.isSelected(i)) {
                result.add((CloudFileInfo) item);
            }
        }
        return result;
    }

    /**
     * Collects items by their own checked flag, skipping null entries. An empty list is returned
     * when items is null.
     */
    public ArrayList<CloudFileInfo> getCheckedItems() {
        ArrayList<CloudFileInfo> checkedItems = new ArrayList<>();
        if (this.items == null) {
            return new ArrayList<>();
        }
        Iterator<CloudFileInfo> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            CloudFileInfo item = iterator.next();
            if (item != null && item.isChecked()) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    /**
     * Grid mode reports items by checked flag; list mode reports them by SelectionModel position.
     */
    public ArrayList<CloudFileInfo> getItemsForSelection(boolean isGridMode) {
        return isGridMode ? getCheckedItems() : getSelectedItems();
    }

    /**
     * Positions past the data, or any position after clear(), get an empty TextView placeholder,
     * so the host never receives null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup row) {
        if (isEmptyPosition(position)) {
            return new TextView(this.context);
        }
        this.imageAnimation = AnimationUtils.loadAnimation(this.context, R.anim.img_animation);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        this.imageAnimation.setInterpolator(linearInterpolator);
        CloudFileInfo uploadFileInfo = (CloudFileInfo) getItem(position);
        String modifyTime = uploadFileInfo.getModifyTime();
        View itemView;
        // Current time in UTC, kept only if parsing the item's modify time below throws.
        DateTime dateTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        try {
            dateTime = new DateTime(modifyTime);
        } catch (Exception e) {
            FilesLogger.logInfo("DirectoryAdapter", "directory adapter view parse modifyTime error: " + e.toString());
        } finally {
            // Falls back to the current time when the modify time cannot be parsed
            long timeInMillis = dateTime.getValue();
            // The get*View call must run before the matching bind*ItemView call, because it
            // creates the holder and stores it as the view tag that the bind method reads back.
            if (isGridMode()) {
                itemView = getGridView(convertView, position, row);
                bindGridItemView(itemView, uploadFileInfo, timeInMillis);
            } else {
                itemView = getListView(convertView, position, row);
                bindListItemView(itemView, uploadFileInfo, timeInMillis);
            }
        }
        // Drag support is attached only when a drag handler is set and updateSplitFlag is true for
        // the context. Otherwise a recycled view keeps any listener it already had.
        if (this.dragHandler != null && FileNavigationUtils.updateSplitFlag(this.context)) {
            itemView.setOnDragListener(new CloudDragListener(this.context, this.dragHandler));
        }
        FocusManager.getInstance().register(itemView);
        return itemView;
    }

    /**
     * Starts from a clean state because views are recycled: all five grid icons go to 8
     * (View.GONE), the mask icon is hidden, and the time text returns to the secondary colour a
     * risk binding may have turned red.
     */
    public final void bindGridItemView(View convertView, CloudFileInfo cloudFileInfo, long timeInMillis) {
        GridViewHolder gridViewHolder = (GridViewHolder) convertView.getTag();
        boolean isDownload = cloudFileInfo.isDownloaded();
        setGridIconVisibility(gridViewHolder, 8, 8, 8, 8, 8);
        gridViewHolder.maskIcon.setVisibility(View.GONE);
        gridViewHolder.timeText.setTextColor(this.context.getResources().getColor(R.color.emui_color_text_secondary, null));
        // Dirty items with optype 2 show only the waiting state and skip the thumbnail-related
        // visibility and risk binding below.
        if (cloudFileInfo.isDirty() && cloudFileInfo.getoptype() == 2) {
            bindGridWaitingStatus(cloudFileInfo, gridViewHolder, isDownload);
            return;
        }
        // For directories only status 7 rewrites the subtitle, as "relative time - entry count -
        // sync error". Any other status keeps the subtitle getGridView already set.
        if (cloudFileInfo.isCloudDirectory()) {
            if (cloudFileInfo.getUploadDownLoadStatus() == 7) {
                gridViewHolder.subInfoText.setText(new StringBuilder().append(HiDiskCommonUtil.getRelativeTimeString(timeInMillis, this.calendar, false)).append(" - ").append(CloudUtil.getRecentFileCountText(cloudFileInfo.getFileCount() + cloudFileInfo.getDirCount())).append(" - ").append(this.context.getString(R.string.sync_error)));
                return;
            }
            return;
        }
        FilesLogger.logDebug("DirectoryAdapter", "download in grid view: " + isDownload);
        // The detail strip is hidden for downloaded files and for files still showing a default
        // icon. The cloud-sync and download-done icons are mutually exclusive, chosen by the
        // download flag.
        gridViewHolder.detailLayout.setVisibility((isDownload || cloudFileInfo.isDefaultThumbnail()) ? View.GONE : View.VISIBLE);
        gridViewHolder.cloudSyncIcon.setVisibility(isDownload ? View.GONE : View.VISIBLE);
        gridViewHolder.downloadStatusIcon.setVisibility(isDownload ? View.VISIBLE : View.GONE);
        bindGridStatus(cloudFileInfo, gridViewHolder);
        bindGridRiskStatus(cloudFileInfo, gridViewHolder);
    }

    /**
     * Uploads and downloads take different paths. syncDownloadStatus runs before
     * bindGridStatusText so that the status code it switches on is current.
     */
    public final void bindGridStatus(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder) {
        if (cloudFileInfo.isUpLoad()) {
            bindGridUploadStatus(cloudFileInfo, gridViewHolder);
        } else {
            CloudUtil.syncDownloadStatus(cloudFileInfo);
            bindGridStatusText(cloudFileInfo, gridViewHolder);
        }
        FilesLogger.logInfo("DirectoryAdapter", "setGridViewStatus: " + ("fileId: " + cloudFileInfo.getFileId() + " name : " + cloudFileInfo.getFileName() + " isUpload: " + cloudFileInfo.isUpLoad() + " isDownload: " + cloudFileInfo.isDownloaded() + " uploadDownloadStatus: " + cloudFileInfo.getUploadDownLoadStatus() + " isDirty: " + cloudFileInfo.isDirty() + " optype: " + cloudFileInfo.getoptype() + " isAuto: " + cloudFileInfo.isAuto()));
        // Selection mode hides the mask icon again in case a status binder above made it visible.
        if (this.selectionMode) {
            gridViewHolder.maskIcon.setVisibility(View.GONE);
        }
        int uploadDownLoadStatus = cloudFileInfo.getUploadDownLoadStatus();
        // Runs last so that, while offline, status 0 or 4 replaces whatever text the binders above
        // chose with the pending network message.
        if (!GlobalConfig.isSyncEnabled() && (uploadDownLoadStatus == 0 || uploadDownLoadStatus == 4)) {
            bindGridPendingStatus(gridViewHolder, cloudFileInfo);
        }
    }

    /**
     * Starts by hiding the four list status icons, 8 being View.GONE, and resetting the subtitle's
     * span colour, because recycled rows may still show the previous item's state.
     */
    public final void bindListItemView(View convertView, CloudFileInfo cloudFileInfo, long timeInMillis) {
        ListViewHolder listViewHolder = (ListViewHolder) convertView.getTag();
        setListVisibilities(listViewHolder, 8, 8, 8, 8);
        listViewHolder.subInfoText.setSpanTextColor(this.context.getColor(R.color.emui_color_text_secondary));
        // Takes the normal path unless all three hold: the item is dirty, has optype 2, and
        // FileStateUtil does not report it unavailable. Only then does bindListWaitingStatus run
        // instead.
        if (!cloudFileInfo.isDirty() || cloudFileInfo.getoptype() != 2 || FileStateUtil.isUnavailable(cloudFileInfo)) {
            if (cloudFileInfo.isCloudDirectory()) {
                if (cloudFileInfo.getUploadDownLoadStatus() == 7) {
                    listViewHolder.subInfoText.setText(new StringBuilder().append(HiDiskCommonUtil.getRelativeTimeString(timeInMillis, this.calendar, false)).append(" - ").append(CloudUtil.getRecentFileCountText(cloudFileInfo.getFileCount() + cloudFileInfo.getDirCount())).append(" - ").append(this.context.getString(R.string.sync_error)));
                    return;
                }
                return;
            }
            boolean isDownload = cloudFileInfo.isDownloaded();
            FilesLogger.logDebug("DirectoryAdapter", "download in list view: " + isDownload);
            // setListVisibility takes cloud sync, stream sync and download status in that order.
            // So (8,8,0) shows only the download-done icon, and (0,8,8) shows only the cloud-sync
            // icon.
            if (isDownload) {
                setListVisibility(listViewHolder, 8, 8, 0);
            } else {
                setListVisibility(listViewHolder, 0, 8, 8);
            }
            // Status binding must come before bindListRiskText, because the risk binder rewrites
            // the first segment of whatever subtitle the status binder produced.
            bindListStatus(cloudFileInfo, timeInMillis, listViewHolder);
            bindListRiskText(cloudFileInfo, listViewHolder);
            return;
        }
        bindListWaitingStatus(cloudFileInfo, listViewHolder);
    }

    /**
     * Only the stream-sync icon is shown; setListVisibilities puts upload fail third and download
     * status last. Status 7 with a logged-in account shows the basic-server message and stops.
     */
    public final void bindListWaitingStatus(CloudFileInfo cloudFileInfo, ListViewHolder listViewHolder) {
        setListVisibilities(listViewHolder, 8, 0, 8, 8);
        if (cloudFileInfo.getUploadDownLoadStatus() == 7 && AccountManager3.getInstance().isLoggedIn()) {
            listViewHolder.subInfoText.setText(this.context.getString(R.string.file_sync_basic_server));
            return;
        }
        // Picks a base message from the auto-sync setting, then lets two overrides replace it:
        // offline wins over everything, then status 7. Example: online with auto sync on and
        // status 0 shows the processing text, while the same item offline shows the
        // waiting-for-network text.
        if (!CloudDiskSyncManager.getInstance().isAutoSyncEnabled()) {
            listViewHolder.subInfoText.setText(this.context.getString(R.string.file_sync_waiting));
        } else {
            listViewHolder.subInfoText.setText(this.context.getString(R.string.file_sync_processing));
        }
        if (!GlobalConfig.isSyncEnabled()) {
            listViewHolder.subInfoText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 7) {
            listViewHolder.subInfoText.setText(this.context.getString(R.string.file_sync_waiting));
        }
    }

    /**
     * A default-thumbnail cell hides the detail strip and draws the sync default icon over the
     * image. A real thumbnail keeps the strip and shows the stream-sync badge.
     */
    public final void bindGridWaitingStatus(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder, boolean isDownload) {
        if (cloudFileInfo.isDefaultThumbnail()) {
            gridViewHolder.detailLayout.setVisibility(View.GONE);
            setDefaultIcon(gridViewHolder, this.context.getResources(), R.drawable.ic_huaweidrive_grid_file_sync_default);
        } else {
            gridViewHolder.detailLayout.setVisibility(View.VISIBLE);
            gridViewHolder.streamSyncIcon.setVisibility(View.VISIBLE);
        }
        // Text priority is offline first, then status 7, then the auto-sync setting. The subtitle
        // is cleared on every branch, so only the time line carries the state.
        if (!GlobalConfig.isSyncEnabled()) {
            gridViewHolder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            gridViewHolder.subInfoText.setText("");
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 7) {
            gridViewHolder.timeText.setText(this.context.getString(R.string.file_sync_waiting));
            gridViewHolder.subInfoText.setText("");
        } else {
            if (!CloudDiskSyncManager.getInstance().isAutoSyncEnabled()) {
                gridViewHolder.timeText.setText(this.context.getString(R.string.file_sync_waiting));
            } else {
                gridViewHolder.timeText.setText(this.context.getString(R.string.file_sync_processing));
            }
            gridViewHolder.subInfoText.setText("");
        }
    }

    /**
     * Looks up the cache by file id first and falls back to the cache path. A hit counts only if
     * its Bitmap is non-null and not recycled; a recycled or missing bitmap is treated as a miss.
     */
    public final void loadListThumbnail(ListViewHolder viewHolder, CloudFileInfo item, Resources res) {
        String fileId = item.getFileId();
        String filePath = null;
        BitmapDrawable drawable = this.imageCache.get(fileId);
        boolean hasValidBitmap = true;

        if (drawable == null) {
            filePath = item.getCachePath();
            drawable = this.imageCache.get(filePath);
        }

        if (drawable != null) {
            Bitmap bmp = drawable.getBitmap();
            if (bmp == null || bmp.isRecycled()) {
                hasValidBitmap = false;
            }
        } else {
            hasValidBitmap = false;
        }

        int category = item.getFileCategory();

        if (hasValidBitmap) {
            // Category 5 goes through applyDrawable; every other category goes through
            // applyThumbnailDrawable. Category 2 additionally shows the video overlay, and any
            // other category hides it so a recycled row does not keep it.
            if (category == 5) {
                RoundRectImageView.applyDrawable(viewHolder.icon, drawable);
            } else {
                RoundRectImageView.applyThumbnailDrawable(viewHolder.icon, drawable);
            }
            if (category == 2) {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
            }
            item.setDefaultThumbnail(false);
        } else {
            int iconRes = MimeTypeUtils.getDefaultFileIcon(item.getFileName());
            Drawable iconDrawable = res.getDrawable(iconRes);

            RoundRectImageView.applyDrawable(viewHolder.icon, iconDrawable);
            item.setDefaultThumbnail(true);

            // Without a file id, a ThumbnailTask keyed by the cache path is submitted to
            // FileDeleter. With an id, ThumbnailLoader is asked instead. Either way the icon's tag
            // is set to the key of the request, and getListView clears that tag when the row is
            // reused.
            if (TextUtils.isEmpty(fileId)) {
                viewHolder.icon.setTag(filePath);
                ThumbnailTask runnable = new ThumbnailTask(
                    (byte) item.getFileCategory(),
                    item.getPosition(),
                    null,
                    filePath,
                    viewHolder.icon,
                    viewHolder.videoIcon,
                    true
                );
                FileDeleter.submit(runnable);
            } else {
                viewHolder.icon.setTag(item.getFileId());
                this.thumbnailLoader.loadThumbnail(item, viewHolder.icon, this.mainHandler, viewHolder.videoIcon);
            }
        }
    }


    /**
     * Needs both "fileId" and "thumbnailPath" in the bundle and a live item list. Only the first
     * item with that id is updated. The CacheManager entry for the id is written as "false" even
     * when no item matched. Nothing is redrawn here, so the change shows on the next bind.
     */
    public void applyThumbnailResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String fileId = bundle.getString("fileId");
        String thumbnailPath = bundle.getString("thumbnailPath");
        if (fileId == null || thumbnailPath == null || this.items == null) {
            return;
        }
        Iterator<CloudFileInfo> iterator = this.items.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            CloudFileInfo item = iterator.next();
            if (fileId.equals(item.getFileId())) {
                item.setThumbnailPath(thumbnailPath);
                item.setDefaultThumbnail(false);
                break;
            }
        }
        CacheManager.getInstance().put(fileId, "false");
    }

    /**
     * Clears the default-thumbnail mark on the first item with the given id. A null id, or a
     * cleared list, leaves everything unchanged.
     */
    public void markThumbnailReady(String fileId) {
        if (fileId == null) {
            return;
        }
        if (this.items != null) {
            Iterator<CloudFileInfo> iterator = this.items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                CloudFileInfo item = iterator.next();
                if (fileId.equals(item.getFileId())) {
                    item.setDefaultThumbnail(false);
                    break;
                }
            }
        }
    }

    /**
     * Unlike the list version, the second lookup calls loadBitmap with the cache path and file
     * size rather than a plain get. Success requires a non-null, unrecycled bitmap.
     */
    public final void loadGridThumbnail(GridViewHolder holder, CloudFileInfo fileInfo, Resources res) {
        String fileId = fileInfo.getFileId();
        boolean hasValidBitmap = false;
        String filePath = null;
        BitmapDrawable drawable = this.imageCache.get(fileId);

        if (drawable == null) {
            filePath = fileInfo.getCachePath();
            drawable = this.imageCache.loadBitmap(filePath, true, fileInfo.getFileSize());
        }

        if (drawable != null) {
            Bitmap bmp = drawable.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                hasValidBitmap = true;
            }
        }

        int category = fileInfo.getFileCategory();

        // A hit is drawn CENTER_CROP. Category 5 uses applyDrawable; the rest hand the raw bitmap
        // to applyThumbnailBitmap. The player overlay appears only for category 2.
        if (hasValidBitmap) {
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            fileInfo.setDefaultThumbnail(false);
            if (category == 5) {
                RoundRectImageView.applyDrawable(holder.icon, drawable);
            } else {
                RoundRectImageView.applyThumbnailBitmap(holder.icon, drawable.getBitmap());
            }
            if (category == 2) {
                holder.playerIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playerIcon.setVisibility(View.GONE);
            }
        } else {
            // On a miss, the grid-styled default icon for the file name is shown. A request is
            // issued only when there is a file id or a non-empty cache path, so an item with
            // neither stays on the default icon.
            int defaultIconRes = MimeTypeUtils.getFileIconWithStyle(fileInfo.getFileName(), isGridMode());
            Drawable defaultDrawable = res.getDrawable(defaultIconRes);

            RoundRectImageView.applyGridDrawable(holder.icon, defaultDrawable);
            fileInfo.setDefaultThumbnail(true);

            if (TextUtils.isEmpty(fileId)) {
                if (!TextUtils.isEmpty(filePath)) {
                    holder.icon.setTag(filePath);
                    ThumbnailTask task = new ThumbnailTask(
                        (byte) fileInfo.getFileCategory(),
                        fileInfo.getPosition(),
                        null,
                        filePath,
                        holder.icon,
                        holder.playerIcon,
                        true
                    );
                    FileDeleter.submit(task);
                }
            } else {
                holder.icon.setTag(fileInfo.getFileId());
                // The grid request also passes the default-icon view and the detail strip, so the
                // loader receives every view whose state depends on the default-thumbnail mark.
                this.thumbnailLoader.loadThumbnailWithDetail(
                    fileInfo,
                    holder.icon,
                    this.mainHandler,
                    holder.playerIcon,
                    holder.defaultIcon,
                    holder.detailLayout
                );
            }
        }
    }


    /**
     * Takes View visibility constants in the order cloud sync, stream sync, download status,
     * upload fail, default icon. Callers pass 8 (View.GONE) or 0 (View.VISIBLE). For example,
     * (8,0,8,8,8) leaves only the stream-sync badge visible.
     */
    public final void setGridIconVisibility(GridViewHolder holder, int cloudSync, int streamSync, int downloadStatus, int uploadFail, int defaultIcon) {
        holder.cloudSyncIcon.setVisibility(cloudSync);
        holder.streamSyncIcon.setVisibility(streamSync);
        holder.downloadStatusIcon.setVisibility(downloadStatus);
        holder.uploadFailIcon.setVisibility(uploadFail);
        holder.defaultIcon.setVisibility(defaultIcon);
    }

    /**
     * Picks the preview view from whichever holder type is passed; other types, a null file or a
     * missing preview view do nothing. The click listener is replaced on every bind, so a recycled
     * view always acts on its current file.
     */
    public final void bindSelectClick(Object holder, final CloudFileInfo fileInfo) {
        View previewImg = null;
        if (fileInfo == null) {
            return;
        }
        if (holder instanceof GridViewHolder) {
            previewImg = ((GridViewHolder) holder).previewImage;
        } else if (holder instanceof ListViewHolder) {
            previewImg = ((ListViewHolder) holder).previewFrame;
        }
        if (previewImg == null) {
            return;
        }
        // The preview control is shown and clickable only while filtering and only for cloud file
        // types. Otherwise it is hidden and made unclickable.
        if (this.filterEnabled && MimeTypeUtils.isCloudFileType(fileInfo.getCloudFileType())) {
            previewImg.setVisibility(View.VISIBLE);
            previewImg.setClickable(true);
        } else {
            previewImg.setVisibility(View.GONE);
            previewImg.setClickable(false);
        }

        previewImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On click, files outside the filter are ignored. Otherwise the listener gets a
                // new list holding every current item plus the clicked file, so it can keep the
                // list without touching the adapter's own.
                if (CloudFileAdapter.this.itemClickListener != null) {
                    if (!CloudFileAdapter.this.isPreviewable(fileInfo)) {
                        return;
                    }
                    ArrayList<CommonFileBean> copyList = new ArrayList<>();
                    copyList.addAll(CloudFileAdapter.this.items);
                    CloudFileAdapter.this.itemClickListener.onSelectionChanged(copyList, fileInfo);
                }
            }
        });
    }

    /**
     * Maps four status codes to error strings, with 312 and 10113 sharing the space-error text.
     * Any other code leaves the subtitle as it was. Used only for auto items; manual items go
     * through bindListErrorMessage.
     */
    public final void bindListErrorText(ListViewHolder holder, CloudFileInfo fileInfo) {
        if (fileInfo.getUploadDownLoadStatus() == 526) {
            holder.subInfoText.setText(this.context.getString(R.string.file_sync_basic_server));
        } else if (fileInfo.getUploadDownLoadStatus() == 312) {
            holder.subInfoText.setText(this.context.getString(R.string.file_sync_space_error));
        } else if (fileInfo.getUploadDownLoadStatus() == 10113) {
            holder.subInfoText.setText(this.context.getString(R.string.file_sync_space_error));
        } else if (fileInfo.getUploadDownLoadStatus() == 102) {
            holder.subInfoText.setText(this.context.getString(R.string.src_file_not_exit));
        }
    }

    /**
     * Grid twin of bindListErrorText with the same four codes and strings. An unmatched code
     * leaves the subtitle unchanged.
     */
    public final void bindGridErrorText(GridViewHolder holder, CloudFileInfo fileInfo) {
        if (fileInfo.getUploadDownLoadStatus() == 526) {
            holder.subInfoText.setText(this.context.getString(R.string.file_sync_basic_server));
        } else if (fileInfo.getUploadDownLoadStatus() == 312) {
            holder.subInfoText.setText(this.context.getString(R.string.file_sync_space_error));
        } else if (fileInfo.getUploadDownLoadStatus() == 10113) {
            holder.subInfoText.setText(this.context.getString(R.string.file_sync_space_error));
        } else if (fileInfo.getUploadDownLoadStatus() == 102) {
            holder.subInfoText.setText(this.context.getString(R.string.src_file_not_exit));
        }
    }

    public final void bindListWaitingText(CloudFileInfo fileInfo, ListViewHolder holder) {
        // The mask covers the row only while the file has no id yet.
        holder.maskView.setVisibility(fileInfo.getFileId() == null ? View.VISIBLE : View.GONE);
        if (GlobalConfig.isSyncEnabled()) {
            holder.subInfoText.setText(this.context.getString(R.string.file_sync_waiting));
        } else {
            holder.subInfoText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
        }
    }

    /**
     * Grid and list checkboxes share updateCheckBox, passing their own box and mask views.
     */
    public final void bindGridCheckBox(GridViewHolder holder, CloudFileInfo fileInfo) {
        updateCheckBox(holder.checkBox, holder.maskView, fileInfo);
    }

    public final void bindListCheckBox(ListViewHolder holder, CloudFileInfo fileInfo) {
        updateCheckBox(holder.checkBox, holder.maskView, fileInfo);
    }

    /**
     * Sets the mask first from filter visibility, then configures the box. The box is never
     * clickable, so touches pass to the row. jumpDrawablesToCurrentState skips the check animation
     * a recycled view would otherwise replay.
     */
    public final void updateCheckBox(final CheckBox checkBox, View view, CloudFileInfo fileInfo) {
        updateCheckVisibility(view, fileInfo);

        if (this.selectionMode) {
            checkBox.setChecked(fileInfo.isChecked());
            checkBox.jumpDrawablesToCurrentState();
            checkBox.setClickable(false);
            checkBox.setSoundEffectsEnabled(false);
            checkBox.setVisibility(View.VISIBLE);

            // While filtering, a visible directory or downloaded file keeps the box. A visible
            // file that is not downloaded loses both box and mask. A row that is not visible loses
            // only its box, so the mask set above stays on.
            if (this.filterEnabled) {
                if (isVisibleInSelection(fileInfo)) {
                    boolean isDownloaded = fileInfo.isCloudDirectory() || fileInfo.isDownloaded();
                    if (isDownloaded) {
                        checkBox.setChecked(fileInfo.isChecked());
                        checkBox.jumpDrawablesToCurrentState();
                        checkBox.setClickable(false);
                        checkBox.setSoundEffectsEnabled(false);
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setChecked(false);
                        checkBox.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    }
                } else {
                    checkBox.setChecked(false);
                    checkBox.setVisibility(View.GONE);
                }
            }
        } else {
            // Outside selection mode the widget is unchecked and hidden. The item's own checked
            // flag is not changed.
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }
    }


    /**
     * The mask is shown only while filtering and only for rows isVisibleInSelection rejects; in
     * every other case it is hidden.
     */
    public void updateCheckVisibility(View mask, CloudFileInfo item) {
        if (this.filterEnabled) {
            if (isVisibleInSelection(item)) {
                mask.setVisibility(View.GONE);
            } else {
                mask.setVisibility(View.VISIBLE);
            }
        } else {
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * Matches rows by local id and resets only the first match: status 1, the new file id, syncing
     * on, paused off and progress cleared. It then triggers a full redraw. A null argument does
     * nothing, and items must be non-null.
     */
    public void updateUploadItem(CloudFileInfo newItem) {
        if (newItem == null) {
            return;
        }
        Iterator<CloudFileInfo> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            CloudFileInfo existItem = iterator.next();
            if (existItem.getLocalId() == newItem.getLocalId()) {
                existItem.setUploadDownLoadStatus(1);
                existItem.setFileId(newItem.getFileId());
                existItem.setSyncing(true);
                existItem.setPaused(false);
                existItem.resetProgress();
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Hides the divider under the last row only. Example: with 4 rows, position 3 has no divider
     * and positions 0 to 2 show one.
     */
    public final void setDividerVisibility(ListViewHolder holder, int position) {
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to the application context's resources when the adapter has no context. The name
     * is read back from nameText, so this must run after the name is set. The description is the
     * cached or not-cached prefix followed by the name.
     */
    public final void setListContentDescription(ListViewHolder holder, CloudFileInfo item) {
        Resources res = this.context == null ? AppManager.getInstance().getContext().getResources() : this.context.getResources();
        String cachedDesc = res.getString(R.string.cloud_item_cached_desc);
        String notCachedDesc = res.getString(R.string.cloud_item_not_cached_desc);

        if (holder.nameText == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        CharSequence name = holder.nameText.getText();
        builder.append(item.isDownloaded() ? cachedDesc + name : notCachedDesc + name);

        holder.nameText.setContentDescription(builder.toString());
    }

    public void setDragHandler(DragHandler dragHandler) {
        this.dragHandler = dragHandler;
    }

    public Fragment getFragment() {
        return this.hostFragment;
    }

    public void setFragment(Fragment fragment) {
        this.hostFragment = fragment;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * Directories are always selectable. Files must be downloaded and match the filters. The count
     * cap applies only when isLimit is true, the cap is non-negative and isCloudOrStrongBox is
     * false. Example with a cap of 3: checkedCount 2 passes, 3 fails.
     */
    public final boolean isItemSelectable(CloudFileInfo item, boolean isLimit, int checkedCount) {
        if (item.isCloudDirectory()) {
            return true;
        }
        if (!item.isDownloaded()) {
            return false;
        }

        if (!MimeTypeUtils.isMimeTypeMatch(MimeTypeUtils.getFileTypeInfo(item.getFileName(), false).getMimeType(), this.mimeTypeFilter, this.extensionFilter)) {
            return false;
        }

        boolean noLimit = HiDiskCommonUtil.isCloudOrStrongBox(this.searchKeyword, this.maxSelectCount);
        if (!noLimit && isLimit && this.maxSelectCount >= 0 && checkedCount >= this.maxSelectCount) {
            return false;
        }

        return true;
    }

    /**
     * Reports SelectionModel state, not the item's checked flag; returns false when no model is
     * set.
     */
    public boolean isItemChecked(int position) {
        if (this.selectionManager == null) {
            return false;
        }
        return this.selectionManager.isSelected(position);
    }

    /**
     * Caches every grid cell view once at inflation. getGridView stores it as the view tag and
     * detects reusable cells by this type.
     */
    public static class GridViewHolder {

        public LinearLayout contentLayout;

        public ImageView icon;

        public ImageView defaultIcon;

        public ImageView maskIcon;

        public TextView nameText;

        public TextView timeText;

        public TextView subInfoText;

        public CheckBox checkBox;

        public ImageView cloudSyncIcon;

        public ImageView streamSyncIcon;

        public ImageView downloadStatusIcon;

        public ImageView uploadFailIcon;

        public RelativeLayout detailLayout;

        public ImageView previewImage;

        public View maskView;

        public ImageView playerIcon;

        /**
         * The checkbox gets ink styling immediately. On e-ink devices the four status icons are
         * swapped for ink variants, so later visibility changes show the ink images.
         */
        public GridViewHolder(View view) {
            this.contentLayout = (LinearLayout) ViewUtils.findView(view, R.id.layout_file_detail);
            this.icon = (ImageView) ViewUtils.findView(view, R.id.grid_file_icon);
            this.defaultIcon = (ImageView) ViewUtils.findView(view, R.id.grid_default_file_icon);
            this.maskIcon = (ImageView) ViewUtils.findView(view, R.id.grid_file_mask_icon);
            this.nameText = (TextView) ViewUtils.findView(view, R.id.grid_file_name);
            this.timeText = (TextView) ViewUtils.findView(view, R.id.grid_file_modify_time);
            this.subInfoText = (TextView) ViewUtils.findView(view, R.id.grid_file_subinfo);
            this.checkBox = (CheckBox) ViewUtils.findView(view, R.id.file_chk);
            HiDiskCommonUtil.setCheckBoxInkStyle(this.checkBox);
            this.cloudSyncIcon = (ImageView) ViewUtils.findView(view, R.id.netdisk_file_cloud_sync);
            this.streamSyncIcon = (ImageView) ViewUtils.findView(view, R.id.netdisk_file_stream_sync);
            this.downloadStatusIcon = (ImageView) ViewUtils.findView(view, R.id.netdisk_file_download_status);
            this.uploadFailIcon = (ImageView) ViewUtils.findView(view, R.id.netdisk_file_image_uploadFail);
            this.detailLayout = (RelativeLayout) ViewUtils.findView(view, R.id.layout_cloud_item_status);
            this.previewImage = (ImageView) ViewUtils.findView(view, R.id.img_preview);
            this.maskView = ViewUtils.findView(view, R.id.grid_mask_view);
            this.playerIcon = (ImageView) ViewUtils.findView(view, R.id.grid_file_image_player);
            if (AppUtils.isEInkSupported()) {
                this.uploadFailIcon.setImageResource(R.drawable.ic_huaweidrive_grid_fail_tip_ink_src);
                this.cloudSyncIcon.setImageResource(R.drawable.ic_huaweidrive_grid_cloud_sync_ink_src);
                this.streamSyncIcon.setImageResource(R.drawable.ic_huaweidrive_grid_file_sync_ink_src);
                this.downloadStatusIcon.setImageResource(R.drawable.ic_huaweidrive_grid_download_finish_ink_src);
            }
        }
    }

    /**
     * Caches every list row view once at inflation. getListView reuses a row only when its tag is
     * this type.
     */
    public static class ListViewHolder {

        public SpanClickText subInfoText;

        public CheckBox checkBox;

        public ImageView dirOpenIcon;

        public ImageView streamSyncIcon;

        public ImageView cloudSyncIcon;

        public ImageView downloadStatusIcon;

        public ImageView uploadFailIcon;

        public RelativeLayout detailLayout;

        public LinearLayout divider;

        public ImageView videoIcon;

        public View maskView;

        public View previewFrame;

        public ImageView icon;

        public TextView nameText;

        /**
         * Mirrors GridViewHolder setup: ink styling for the checkbox, and ink status icons when
         * e-ink is supported.
         */
        public ListViewHolder(View view) {
            this.detailLayout = (RelativeLayout) ViewUtils.findView(view, R.id.layout_file_detail);
            this.icon = (ImageView) ViewUtils.findView(view, R.id.file_icon);
            this.nameText = (TextView) ViewUtils.findView(view, R.id.file_name);
            this.subInfoText = (SpanClickText) ViewUtils.findView(view, R.id.file_subinfo);
            this.checkBox = (CheckBox) ViewUtils.findView(view, R.id.file_chk);
            HiDiskCommonUtil.setCheckBoxInkStyle(this.checkBox);
            this.dirOpenIcon = (ImageView) ViewUtils.findView(view, R.id.list_dict_open);
            this.divider = (LinearLayout) ViewUtils.findView(view, R.id.view_file_item_divider);
            this.videoIcon = (ImageView) ViewUtils.findView(view, R.id.file_icon_video);
            this.streamSyncIcon = (ImageView) ViewUtils.findView(view, R.id.netdisk_file_stream_sync);
            this.cloudSyncIcon = (ImageView) ViewUtils.findView(view, R.id.netdisk_file_cloud_sync);
            this.downloadStatusIcon = (ImageView) ViewUtils.findView(view, R.id.netdisk_file_download_status);
            this.uploadFailIcon = (ImageView) ViewUtils.findView(view, R.id.netdisk_file_image_uploadFail);
            this.previewFrame = ViewUtils.findView(view, R.id.ll_preview_frame);
            this.maskView = ViewUtils.findView(view, R.id.mask_view);
            if (AppUtils.isEInkSupported()) {
                this.uploadFailIcon.setImageResource(R.drawable.ic_huaweidrive_list_fail_tip_ink_src);
                this.cloudSyncIcon.setImageResource(R.drawable.ic_huaweidrive_list_cloud_sync_ink_src);
                this.streamSyncIcon.setImageResource(R.drawable.ic_huaweidrive_list_file_sync_ink_src);
                this.downloadStatusIcon.setImageResource(R.drawable.ic_huaweidrive_list_download_finish_ink_src);
            }
        }
    }

    /**
     * Only the stream-sync badge is shown. Status 3 shows the waiting-offline text when online and
     * the waiting-network text when offline; any other status shows the pause-set-offline text.
     * The subtitle is cleared in both cases.
     */
    public final void bindGridPausedStatus(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder) {
        setGridIconVisibility(gridViewHolder, 8, 0, 8, 8, 8);
        if (cloudFileInfo.getUploadDownLoadStatus() == 3) {
            if (GlobalConfig.isSyncEnabled()) {
                gridViewHolder.timeText.setText(this.context.getString(R.string.cloud_disk_waiting_offline));
            } else {
                gridViewHolder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
            gridViewHolder.subInfoText.setText("");
            return;
        }
        gridViewHolder.timeText.setText(this.context.getString(R.string.cloud_disk_pause_set_offline));
        gridViewHolder.subInfoText.setText("");
    }

    /**
     * For files, picks the default overlay by download state, with ink variants on e-ink devices.
     * Auto items while offline show the sync-failed text and stop. Manual items re-pick the icon,
     * using cloud-sync rather than file-sync when not downloaded. Directories go straight to
     * bindGridProgressStatus.
     */
    public final void bindGridDefaultThumbnail(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder, Resources resources, boolean isAuto, long totalSize) {
        long fileSize = cloudFileInfo.getFileSize();
        boolean isEInkSupported = AppUtils.isEInkSupported();
        if (!cloudFileInfo.isCloudDirectory()) {
            if (cloudFileInfo.isDownloaded()) {
                setDefaultIcon(gridViewHolder, resources, isEInkSupported ? R.drawable.ic_huaweidrive_grid_download_finish_default_ink_src : R.drawable.ic_huaweidrive_grid_download_finish_default);
            } else {
                setDefaultIcon(gridViewHolder, resources, isEInkSupported ? R.drawable.ic_huaweidrive_grid_file_sync_default_ink_src : R.drawable.ic_huaweidrive_grid_file_sync_default);
            }
            if (isAuto) {
                if (!GlobalConfig.isSyncEnabled()) {
                    gridViewHolder.timeText.setText(this.context.getString(R.string.file_sync_failed));
                    gridViewHolder.subInfoText.setText("");
                    return;
                }
            } else if (cloudFileInfo.isDownloaded()) {
                setDefaultIcon(gridViewHolder, resources, isEInkSupported ? R.drawable.ic_huaweidrive_grid_download_finish_default_ink_src : R.drawable.ic_huaweidrive_grid_download_finish_default);
            } else {
                setDefaultIcon(gridViewHolder, resources, isEInkSupported ? R.drawable.ic_huaweidrive_grid_cloud_sync_default_ink_src : R.drawable.ic_huaweidrive_grid_cloud_sync_default);
            }
        }
        bindGridProgressStatus(cloudFileInfo, gridViewHolder, resources, isAuto, totalSize, fileSize);
    }

    /**
     * The caller passes the file size as totalSize, so percentages are measured against the whole
     * file. Codes outside the listed cases leave the cell as it was.
     */
    public final void bindGridProgressStatus(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder, Resources resources, boolean isAuto, long totalSize, long fileSize) {
        switch (cloudFileInfo.getUploadDownLoadStatus()) {
            case 1:
            case 6:
                // Auto items show the processing text plus a down arrow and the bytes moved so
                // far. Manual items show the setting-offline text with a percentage.
                if (isAuto) {
                    gridViewHolder.timeText.setText(this.context.getString(R.string.file_sync_processing));
                    gridViewHolder.subInfoText.setText(new StringBuilder().append(this.context.getString(R.string.down_arrow)).append(AppUtils.formatFileSize(cloudFileInfo.getUploadOrDownloadLen())));
                    break;
                }
                setDefaultIcon(gridViewHolder, resources, R.drawable.ic_huaweidrive_grid_file_sync_default);
                gridViewHolder.timeText.setText(new StringBuilder().append(this.context.getString(R.string.cloud_disk_setting_offline)).append("(").append(HiDiskCommonUtil.getPercent(cloudFileInfo.getUploadOrDownloadLen(), totalSize)).append("%").append(")"));
                gridViewHolder.subInfoText.setText("");
                break;
            case 2: {
                StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.formatFileSize(fileSize));
                if (this.showDeviceInfo) {
                    String deviceInfo = getDeviceInfo(cloudFileInfo.getDeviceCategory(), cloudFileInfo.getOperationType());
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        sb.append(" - ").append(deviceInfo);
                    }
                }
                gridViewHolder.subInfoText.setText(sb.toString());
                if (cloudFileInfo.isDownloaded()) {
                    setDefaultIcon(gridViewHolder, resources, R.drawable.ic_huaweidrive_grid_download_finish_default);
                }
                break;
            }
            case 3:
            case 4:
                // Status 3 and 4 are handed to bindGridSyncStatus, which chooses text by auto flag
                // and network state.
                bindGridSyncStatus(cloudFileInfo, gridViewHolder, resources, isAuto);
                break;
            case 5:
            case 7:
            case 9:
                // Status 5, 7 and 9 change text only for auto items. Manual items keep the text
                // already set.
                if (isAuto) {
                    gridViewHolder.timeText.setText(this.context.getString(R.string.file_sync_waiting));
                    gridViewHolder.subInfoText.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows size and device info, then clears the item's upload flag. Later binds therefore take
     * the download path in bindGridStatus.
     */
    public final void bindGridUploadDone(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.formatFileSize(cloudFileInfo.getFileSize()));
        if (showDeviceInfo) {
            String deviceInfo = getDeviceInfo(cloudFileInfo.getDeviceCategory(), cloudFileInfo.getOperationType());
            if (!TextUtils.isEmpty(deviceInfo)) {
                sb.append(" - ").append(deviceInfo);
            }
        }
        gridViewHolder.subInfoText.setText(sb.toString());
        cloudFileInfo.setUpLoad(false);
    }

    /**
     * The mask is always shown. The paused branch (6 or 8) returns before the subtitle is cleared,
     * so only the other branches blank it.
     */
    public final void bindGridUploadProgress(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder, long fileSize) {
        gridViewHolder.maskView.setVisibility(View.VISIBLE);
        boolean isPaused = cloudFileInfo.getUploadDownLoadStatus() == 6 || cloudFileInfo.getUploadDownLoadStatus() == 8;
        if (isPaused) {
            gridViewHolder.timeText.setText(this.context.getString(R.string.cloud_disk_pause_upload) + "(" + HiDiskCommonUtil.getPercent(cloudFileInfo.getUploadOrDownloadLen(), fileSize) + "%" + ")");
            return;
        }
        // Status 0 or 4 shows a waiting percentage only while sync is enabled; offline it shows
        // the network message. 10 shows network, 11 shows re-authorization, and every other code
        // shows the generic upload-failure text.
        boolean isWaiting = cloudFileInfo.getUploadDownLoadStatus() == 0 || cloudFileInfo.getUploadDownLoadStatus() == 4;
        if (isWaiting) {
            if (GlobalConfig.isSyncEnabled()) {
                gridViewHolder.timeText.setText(this.context.getString(R.string.uploadoad_waiting) + "(" + HiDiskCommonUtil.getPercent(cloudFileInfo.getUploadOrDownloadLen(), fileSize) + "%" + ")");
            } else {
                gridViewHolder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 10) {
            gridViewHolder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
        } else if (cloudFileInfo.getUploadDownLoadStatus() == 11) {
            gridViewHolder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_reauth_upload_fail));
        } else {
            gridViewHolder.timeText.setText(this.context.getString(R.string.cloud_disk_upload_fail));
        }
        gridViewHolder.subInfoText.setText("");
    }

    /**
     * Reached for upload items that show a default thumbnail. Only the default overlay is visible,
     * starting with the file-sync icon. Status 7 with a logged-in account sets the basic-server
     * text and leaves the subtitle untouched.
     */
    public final void bindGridDownloadStatus(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder, Resources resources, boolean isAuto, long fileSize) {
        setGridIconVisibility(gridViewHolder, 8, 8, 8, 8, 0);
        setDefaultIcon(gridViewHolder, resources, R.drawable.ic_huaweidrive_grid_file_sync_default);
        if (cloudFileInfo.getUploadDownLoadStatus() == 7 && AccountManager3.getInstance().isLoggedIn()) {
            gridViewHolder.timeText.setText(this.context.getString(R.string.file_sync_basic_server));

        } else if (isAuto) {
            if (GlobalConfig.isSyncEnabled()) {
                gridViewHolder.timeText.setText(this.context.getString(R.string.file_sync_waiting));
            } else {
                gridViewHolder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
            gridViewHolder.subInfoText.setText("");
        } else {
            // Manual items with status 3 or 11 switch the overlay to the fail tip, then
            // bindGridUploadProgress writes the progress or failure text.
            if (cloudFileInfo.getUploadDownLoadStatus() == 3 || cloudFileInfo.getUploadDownLoadStatus() == 11) {
                setDefaultIcon(gridViewHolder, resources, R.drawable.ic_huaweidrive_grid_fail_tip_default);
            }
            bindGridUploadProgress(cloudFileInfo, gridViewHolder, fileSize);
        }
    }

    /**
     * An item counts as pending when it is auto, uploading, or needsUploadRetry reports it. Only
     * pending items get the waiting-network text, but the subtitle is cleared for every item.
     */
    public final void bindGridPendingStatus(GridViewHolder holder, CloudFileInfo item) {
        boolean isPending = item.isAuto() || item.isUpLoad() || HiDiskCommonUtil.needsUploadRetry(item);

        // With a default thumbnail, the default overlay is shown whether or not the item is
        // pending, and is switched to the file-sync icon only when pending. With a real thumbnail,
        // the overlay is hidden and the stream-sync badge is shown only when pending.
        if (item.isDefaultThumbnail()) {
            holder.defaultIcon.setVisibility(View.VISIBLE);
            if (isPending) {
                setDefaultIcon(holder, this.context.getResources(), R.drawable.ic_huaweidrive_grid_file_sync_default);
                holder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
        } else {
            holder.defaultIcon.setVisibility(View.GONE);
            if (isPending) {
                holder.streamSyncIcon.setVisibility(View.VISIBLE);
                holder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
        }
        holder.subInfoText.setText("");
    }

    /**
     * Codes are tested in order and the first match wins. If none matches, the max-size text
     * appears only for files larger than SizeLimitConfig.getMaxFileSize(); otherwise the subtitle
     * is left unchanged. Code 10114 is handled only by the list version.
     */
    public final void bindGridErrorMessage(GridViewHolder holder, CloudFileInfo item) {
        if (item.getUploadDownLoadStatus() == 314) {
            holder.subInfoText.setText(this.context.getString(R.string.target_folder_limited));
            return;
        }
        if (item.getUploadDownLoadStatus() == 313) {
            holder.subInfoText.setText(this.context.getString(R.string.upload_file_contains_illegal_characters));
            return;
        }
        if (item.getUploadDownLoadStatus() == 315) {
            holder.subInfoText.setText(this.context.getString(R.string.upload_file_contains_illegal_information));
            return;
        }

        if (item.getUploadDownLoadStatus() == 526) {
            holder.subInfoText.setText(this.context.getString(R.string.netdisk_space_basic_server));
            return;
        }
        if (item.getUploadDownLoadStatus() == 312) {
            holder.subInfoText.setText(this.context.getString(R.string.netdisk_space_not_enough_new));
            return;
        }
        if (item.getUploadDownLoadStatus() == 10112) {
            holder.subInfoText.setText(this.context.getString(R.string.upfile_name_too_long));
            return;
        }
        if (item.getUploadDownLoadStatus() == 102) {
            holder.subInfoText.setText(this.context.getString(R.string.src_file_not_exit));
            return;
        }
        if (item.getUploadDownLoadStatus() == 10113) {
            holder.subInfoText.setText(this.context.getString(R.string.netdisk_space_not_enough_new));
            return;
        }
        if (item.getUploadDownLoadStatus() == 301) {
            holder.subInfoText.setText(this.context.getString(R.string.dest_same_file));
            return;
        }

        if (item.getFileSize() > SizeLimitConfig.getMaxFileSize()) {
            holder.subInfoText
                    .setText(CloudUiUtil.formatSizeText(this.context, SizeLimitConfig.getMaxFileSize()));
        }
    }

    /**
     * Auto items show waiting or network text and stop. Manual items get the file-sync overlay,
     * then status 3 picks waiting-offline or network text, and any other code, such as 4, shows
     * the pause-set-offline text.
     */
    public final void bindGridSyncStatus(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder, Resources resources, boolean isAuto) {
        if (isAuto) {
            if (GlobalConfig.isSyncEnabled()) {
                gridViewHolder.timeText.setText(this.context.getString(R.string.file_sync_waiting));
            } else {
                gridViewHolder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }

            gridViewHolder.subInfoText.setText("");
            return;
        }

        int defaultIconRes = R.drawable.ic_huaweidrive_grid_file_sync_default;
        setDefaultIcon(gridViewHolder, resources, defaultIconRes);

        if (cloudFileInfo.getUploadDownLoadStatus() == 3) {
            if (GlobalConfig.isSyncEnabled()) {
                gridViewHolder.timeText.setText(this.context.getString(R.string.cloud_disk_waiting_offline));
            } else {
                setDefaultIcon(gridViewHolder, resources, defaultIconRes);
                gridViewHolder.timeText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
            gridViewHolder.subInfoText.setText("");
        } else {
            gridViewHolder.timeText.setText(this.context.getString(R.string.cloud_disk_pause_set_offline));
            gridViewHolder.subInfoText.setText("");
        }
    }

    /**
     * True when the list was cleared or the position lies past its end. getView then returns a
     * bare placeholder.
     */
    public final boolean isEmptyPosition(int position) {
        return this.items == null || position >= this.items.size();
    }

    public final View getGridView(View convertView, final int position, ViewGroup parent) {
        final View view;
        final GridViewHolder holder;

        // A cell is reused only if its tag is a GridViewHolder, so rows inflated for list mode are
        // never reused in grid mode. Clearing the two tags removes keys left by the previous item.
        if (convertView != null && convertView.getTag() instanceof GridViewHolder) {
            view = convertView;
            holder = (GridViewHolder) view.getTag();
            holder.icon.setTag(null);
            holder.subInfoText.setTag(null);
        } else {
            // The aging-font layout is chosen at inflation time. The hover listener is attached
            // only here, so a later setHoverListener affects only newly inflated cells.
            int layoutId = HiDiskCommonUtil.isAgingFontEnabled(this.context) ? R.layout.cloud_grid_file_item_aging_font : R.layout.cloud_grid_file_item;
            view = LayoutInflater.from(this.context).inflate(layoutId, parent, false);
            holder = new GridViewHolder(view);
            HiDiskCommonUtil.agingCheckBoxConfig(holder.checkBox, this.context);
            view.setTag(holder);
            view.setOnHoverListener(this.hoverListener);
        }

        // During a CloudGridView measuring pass the cell is returned unbound, which skips
        // thumbnail loading and status work on views used only for sizing.
        if (parent instanceof CloudGridView && ((CloudGridView) parent).measuring) {
            return view;
        }

        if (holder.contentLayout != null) {
            holder.contentLayout.setActivated(false);
        }

        Resources resources = this.context.getResources();
        final CloudFileInfo item = (CloudFileInfo) getItem(position);

        // Without resources or an item, the view is returned with only its activation reset.
        if (resources == null || item == null) {
            return view;
        }

        // Records the row index on the item; ThumbnailTask requests are later built from it.
        item.setPosition(position);
        holder.nameText.setText(item.getFileName());
        holder.timeText.setVisibility(View.VISIBLE);
        holder.maskView.setVisibility(View.GONE);
        holder.playerIcon.setVisibility(View.GONE);
        // With aging fonts the subtitle is made INVISIBLE, which keeps its space, rather than
        // GONE. Branches below make it visible when they have text.
        holder.subInfoText.setVisibility(HiDiskCommonUtil.isAgingFontEnabled(this.context) ? View.INVISIBLE : View.GONE);

        holder.icon.setAdjustViewBounds(true);
        holder.defaultIcon.setAdjustViewBounds(true);

        // Same fallback as getView: an unparsable modify time is shown as the current moment.
        String modifyTime = item.getModifyTime();
        DateTime dateTime;
        try {
            dateTime = new DateTime(modifyTime);
        } catch (Exception e) {
            dateTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        }
        long timestamp = dateTime.getValue();
        String formattedTime = HiDiskCommonUtil.getRelativeTimeString(timestamp, this.calendar, false);
        holder.timeText.setText(formattedTime);

        if (item.isCloudDirectory()) {
            RoundRectImageView.applyFolderDrawable(holder.icon, getFolderIcon(resources, item, true), false);
            int uniqueId = item.getLocalId();

            // Both views are tagged with the local id, which the async count task receives along
            // with the views.
            holder.subInfoText.setTag(uniqueId);
            holder.icon.setTag(uniqueId);

            // When sub-counts are ready, shows the entry count plus device info. Otherwise it
            // starts an async count bound to the subtitle and icon, and meanwhile shows the cached
            // count only if device info is on and a cached value exists.
            if (item.getSubCountReady()) {
                int fileCount = item.getFileCount() + item.getDirCount();
                StringBuilder textBuilder = new StringBuilder(CloudUtil.getRecentFileCountText(fileCount));
                if (this.showDeviceInfo) {
                    String deviceInfo = getDeviceInfo(item.getDeviceCategory(), item.getOperationType());
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        textBuilder.append(" - ").append(deviceInfo);
                    }
                }
                holder.subInfoText.setText(textBuilder.toString());
                holder.subInfoText.setVisibility(View.VISIBLE);
            } else {
                holder.subInfoText.setTag(uniqueId);
                DriveCloudRequest.executeCountSubFile(new SubCountLoadTask(item, holder.subInfoText, holder.icon, true, this.showDeviceInfo));
                Integer cachedCount = RecentSourceCache.getCachedCount(item.getLocalId());
                if (this.showDeviceInfo && cachedCount != null) {
                    StringBuilder textBuilder = new StringBuilder(CloudUtil.getRecentFileCountText(cachedCount));
                    String deviceInfo = getDeviceInfo(item.getDeviceCategory(), item.getOperationType());
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        textBuilder.append(" - ").append(deviceInfo);
                    }
                    holder.subInfoText.setText(textBuilder.toString());
                    holder.subInfoText.setVisibility(View.VISIBLE);
                }
            }

            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setGridIconVisibility(holder, 8, 8, 8, 8, 8);
        } else {
            holder.subInfoText.setTag(item.getLocalId());
            bindGridFileItem(holder, item, resources);
            updateGridActivated(holder, item, position);
        }

        // Runs after the branch above, so the checkbox rules in updateCheckBox override any
        // checkbox visibility bindGridFileItem set. The content description comes last because it
        // reads the name text set above.
        bindGridCheckBox(holder, item);
        bindSelectClick(holder, item);
        updateItemBackground(position, view, resources);
        view.setTag(TagIds.dragFileTag, item);
        view.setTag(TagIds.convertViewPositionTag, position);
        setGridContentDescription(holder, item);

        return view;
    }

    /**
     * Subtitle is size plus optional device info. Preview types go through loadGridThumbnail when
     * a loader exists; others get the default file icon, a state overlay and the default-thumbnail
     * mark.
     */
    public final void bindGridFileItem(GridViewHolder holder, CloudFileInfo item, Resources resources) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.formatFileSize(item.getFileSize()));
        if (this.showDeviceInfo) {
            String deviceInfo = getDeviceInfo(item.getDeviceCategory(), item.getOperationType());
            if (!TextUtils.isEmpty(deviceInfo)) {
                sb.append(" - ").append(deviceInfo);
            }
        }
        holder.subInfoText.setText(sb.toString());
        holder.subInfoText.setVisibility(View.VISIBLE);
        if (CloudUtil.isPreviewType(item.getFileCategory()) && this.thumbnailLoader != null) {
            loadGridThumbnail(holder, item, resources);
        } else {
            RoundRectImageView.applyGridDrawable(holder.icon, resources.getDrawable(MimeTypeUtils.getDefaultFileIcon(item.getFileName())));
            holder.icon.setTag(item.getFileId());
            RoundRectImageView.applyGridDrawable(holder.defaultIcon, resources.getDrawable(item.isDownloaded()
                    ? R.drawable.ic_huaweidrive_grid_download_finish_default
                    : R.drawable.ic_huaweidrive_grid_cloud_sync_default));
            item.setDefaultThumbnail(true);
        }
        // Visibility depends on download state and the default-thumbnail mark. Downloaded cells
        // hide the cloud badge and show either the overlay or the download-done badge. Other cells
        // show either the overlay or the cloud-sync badge, never both. The checkbox hidden here is
        // set again by bindGridCheckBox afterwards.
        if (item.isDownloaded()) {
            holder.cloudSyncIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            if (item.isDefaultThumbnail()) {
                holder.defaultIcon.setVisibility(View.VISIBLE);
                holder.downloadStatusIcon.setVisibility(View.GONE);
            } else {
                holder.defaultIcon.setVisibility(View.GONE);
                holder.downloadStatusIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.downloadStatusIcon.setVisibility(View.GONE);
            if (item.isDefaultThumbnail()) {
                holder.defaultIcon.setVisibility(View.VISIBLE);
                holder.cloudSyncIcon.setVisibility(View.GONE);
            } else {
                holder.cloudSyncIcon.setVisibility(View.VISIBLE);
                holder.defaultIcon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * List rows use UIUtil's background logic with the tablet-layout flag. Grid cells use
     * updateItemBackground below instead.
     */
    public final void updateItemHighlight(int position, View view, Resources res) {
        UIUtil.updateItemBackground(this.selectionManager, res, position, view, DeviceUtils.isTabletLayout());
    }

    /**
     * On phone layouts, a position the SelectionModel has selected gets the focus background.
     * Every other case, including every tablet layout, gets the selector background, and the
     * view's pressed state is cleared 50 ms later on the main looper.
     */
    public final void updateItemBackground(int position, View view, Resources res) {
        if (this.selectionManager == null || view == null || res == null) {
            return;
        }

        if (this.selectionManager.selectedPositions.size() > 0
                && this.selectionManager.selectedPositions.contains(position)
                && !DeviceUtils.isTabletLayout()) {
            int bgRes = com.huawei.hidisk.common.R.drawable.hidisk_focus_grid_bg;
            view.setBackground(res.getDrawable(bgRes));
        } else {
            int bgRes = R.drawable.pieview_selector;
            view.setBackground(res.getDrawable(bgRes));

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> resetPressed(view), 50L);
        }
    }

    /**
     * Activation applies only while net sync is enabled and with a non-null layout. Only a
     * non-directory row at selectedPosition in multi-window is
     * activated; -1 means no row.
     */
    public final void updateGridActivated(GridViewHolder holder, CloudFileInfo item, int position) {
        if (holder.contentLayout != null && AppManager.getInstance().isNetSyncEnabled()) {
            if (HiDiskCommonUtil.isMultiWindow()) {
                if (!item.isCloudDirectory()) {
                    if (getSelectedPosition() == -1 || position != getSelectedPosition()) {
                        holder.contentLayout.setActivated(false);
                    } else {
                        holder.contentLayout.setActivated(true);
                    }
                } else {
                    holder.contentLayout.setActivated(false);
                }
            } else {
                holder.contentLayout.setActivated(false);
            }
        }
    }

    /**
     * Posted from updateItemBackground. It touches only the pressed state, not selection or
     * activation.
     */
    public static void resetPressed(View view) {
        view.setPressed(false);
    }

    public final View getListView(View convertView, int position, ViewGroup parent) {
        final View view;
        final ListViewHolder holder;

        // Reuse requires a ListViewHolder tag, so grid cells are never reused as rows. Clearing
        // the icon and subtitle tags drops keys from the previous item.
        if (convertView != null && convertView.getTag() instanceof ListViewHolder) {
            view = convertView;
            holder = (ListViewHolder) view.getTag();
            holder.icon.setTag(null);
            holder.subInfoText.setTag(null);
        } else {
            int layoutId = HiDiskCommonUtil.isAgingFontEnabled(context) ? R.layout.view_file_item_aging_font : R.layout.view_file_item;
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ListViewHolder(view);
            HiDiskCommonUtil.agingCheckBoxConfig(holder.checkBox, context);
            view.setTag(holder);
            view.setOnHoverListener(hoverListener);
        }

        // The row style and divider are applied before the null-item check, so even a row with no
        // data gets them.
        UIUtil.applyItemStyle(view, -1);

        setDividerVisibility(holder, position);

        Resources resources = this.context.getResources();
        CloudFileInfo item = (CloudFileInfo) getItem(position);

        View detailView = holder.detailLayout;
        if (detailView != null) {
            detailView.setActivated(false);
        }

        // A null item leaves the recycled row otherwise unbound.
        if (item != null) {
            item.setPosition(position);
            // setBidiText is used for the name so right-to-left names display correctly.
            CommonUtil.setBidiText(holder.nameText, item.getFileName());

            holder.videoIcon.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
            holder.subInfoText.setVisibility(View.VISIBLE);

            if (item.isCloudDirectory()) {
                setListDirectoryLayout(holder);

                String modifyTime = item.getModifyTime();
                int uniqueId = item.getLocalId();

                holder.icon.setTag(uniqueId);
                RoundRectImageView.applyFolderDrawable(holder.icon, getFolderIcon(resources, item, false), false);
                holder.subInfoText.setTag(uniqueId);

                // The directory subtitle comes from CloudUtil.getModifyTimeText, which also
                // receives the subtitle and icon views and the device-info flag. Device info is
                // then appended here when non-empty.
                StringBuilder infoBuilder = new StringBuilder(
                        CloudUtil.getModifyTimeText(modifyTime, calendar, item, holder.subInfoText, holder.icon, showDeviceInfo)
                );
                if (showDeviceInfo) {
                    String deviceInfo = getDeviceInfo(item.getDeviceCategory(), item.getOperationType());
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        infoBuilder.append(" - ").append(deviceInfo);
                    }
                }
                holder.subInfoText.setText(infoBuilder.toString());
            } else {
                bindListItem(holder, item, resources);
                updateListActivated(holder, item, position);
            }

            // Checkbox binding runs after bindListItem, so it decides checkbox visibility.
            // bindListStatus, called later from getView, can still hide the box.
            bindListCheckBox(holder, item);
            bindSelectClick(holder, item);
            view.setTag(TagIds.dragFileTag, item);
            view.setTag(TagIds.convertViewPositionTag, position);
            setListContentDescription(holder, item);
            updateItemHighlight(position, view, resources);
        }

        return view;
    }

    /**
     * Same activation rules as updateGridActivated, applied to the list row's detail layout: only
     * a non-directory row at selectedPosition, in multi-window mode with net sync on.
     */
    public final void updateListActivated(ListViewHolder holder, CloudFileInfo item, int position) {
        if (holder.detailLayout != null && AppManager.getInstance().isNetSyncEnabled()) {
            if (HiDiskCommonUtil.isMultiWindow()) {
                if (!item.isCloudDirectory()) {
                    if (getSelectedPosition() == -1 || position != getSelectedPosition()) {
                        holder.detailLayout.setActivated(false);
                    } else {
                        holder.detailLayout.setActivated(true);
                    }
                } else {
                    holder.detailLayout.setActivated(false);
                }
            } else {
                holder.detailLayout.setActivated(false);
            }
        }
    }

    /**
     * The open-directory arrow is hidden in selection mode. All four status icons are hidden for
     * directories.
     */
    public final void setListDirectoryLayout(ListViewHolder holder) {
        if (!selectionMode) {
            holder.dirOpenIcon.setVisibility(View.VISIBLE);
        } else {
            holder.dirOpenIcon.setVisibility(View.GONE);
        }
        setListVisibilities(holder, 8, 8, 8, 8);
    }

    /**
     * Same order and strings as bindGridErrorMessage, with one more code, 10114, for the folder
     * upload limit. The first match wins, and the size-limit text is the last fallback.
     */
    public final void bindListErrorMessage(ListViewHolder holder, CloudFileInfo item) {
        if (item.getUploadDownLoadStatus() == 314) {
            holder.subInfoText.setText(this.context.getString(R.string.target_folder_limited));
            return;
        }
        if (item.getUploadDownLoadStatus() == 313) {
            holder.subInfoText.setText(this.context.getString(R.string.upload_file_contains_illegal_characters));
            return;
        }
        if (item.getUploadDownLoadStatus() == 315) {
            holder.subInfoText.setText(this.context.getString(R.string.upload_file_contains_illegal_information));
            return;
        }

        if (item.getUploadDownLoadStatus() == 526) {
            holder.subInfoText.setText(this.context.getString(R.string.netdisk_space_basic_server));
            return;
        }
        if (item.getUploadDownLoadStatus() == 312) {
            holder.subInfoText.setText(this.context.getString(R.string.netdisk_space_not_enough_new));
            return;
        }
        if (item.getUploadDownLoadStatus() == 10112) {
            holder.subInfoText.setText(this.context.getString(R.string.upfile_name_too_long));
            return;
        }
        if (item.getUploadDownLoadStatus() == 102) {
            holder.subInfoText.setText(this.context.getString(R.string.src_file_not_exit));
            return;
        }
        if (item.getUploadDownLoadStatus() == 10113) {
            holder.subInfoText.setText(this.context.getString(R.string.netdisk_space_not_enough_new));
            return;
        }
        if (item.getUploadDownLoadStatus() == 301) {
            holder.subInfoText.setText(this.context.getString(R.string.dest_same_file));
            return;
        }
        if (item.getUploadDownLoadStatus() == 10114) {
            holder.subInfoText.setText(this.context.getString(R.string.cloud_disk_folder_limit_upload));
            return;
        }

        if (item.getFileSize() > SizeLimitConfig.getMaxFileSize()) {
            holder.subInfoText
                    .setText(CloudUiUtil.formatSizeText(this.context, SizeLimitConfig.getMaxFileSize()));
        }
    }

    /**
     * A count from RecentSourceCache takes precedence over the item's file and directory counts.
     * Example: no cached value, 0 files and 2 directories gives 2, so the non-empty folder icon is
     * used. E-ink icons ignore the count.
     */
    public final Drawable getFolderIcon(Resources resources, CloudFileInfo item, boolean isGrid) {
        Integer cachedCount = RecentSourceCache.getCachedCount(item.getLocalId());
        int countToDisplay = (cachedCount != null) ? cachedCount : item.getFileCount() + item.getDirCount();

        boolean isEInk = AppUtils.isEInkSupported();

        int drawableRes;

        if (isGrid) {
            if (isEInk) {
                drawableRes = R.drawable.hidisk_icon_folder_grid_ink_src;
            } else {
                drawableRes = countToDisplay > 0 ? R.drawable.hidisk_ic_folder_grid : R.drawable.hidisk_ic_empty_folder_grid;
            }
        } else {
            if (isEInk) {
                drawableRes = R.drawable.hidisk_icon_folder_ink_src;
            } else {
                drawableRes = countToDisplay > 0 ? R.drawable.hidisk_ic_list_folder : R.drawable.hidisk_ic_list_empty_folder;
            }
        }

        return resources.getDrawable(drawableRes);
    }

    /**
     * Argument order is cloud sync, stream sync, download status. Upload fail is left unchanged.
     */
    public final void setListVisibility(ListViewHolder holder, int cloudSync, int streamSync, int downloadStatus) {
        holder.cloudSyncIcon.setVisibility(cloudSync);
        holder.streamSyncIcon.setVisibility(streamSync);
        holder.downloadStatusIcon.setVisibility(downloadStatus);
    }

    /**
     * Argument order is cloud sync, stream sync, upload fail, download status. Download status
     * comes last here, unlike setListVisibility.
     */
    public final void setListVisibilities(ListViewHolder holder, int cloudSync, int streamSync, int uploadFail, int downloadStatus) {
        holder.cloudSyncIcon.setVisibility(cloudSync);
        holder.streamSyncIcon.setVisibility(streamSync);
        holder.uploadFailIcon.setVisibility(uploadFail);
        holder.downloadStatusIcon.setVisibility(downloadStatus);
    }

    /**
     * Hides the open arrow, which a recycled directory row may still show.
     */
    public final void bindListItem(ListViewHolder holder, CloudFileInfo item, Resources res) {
        holder.dirOpenIcon.setVisibility(View.GONE);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        String timeString = item.getModifyTime();
        DateTime dateTime;
        try {
            dateTime = new DateTime(timeString);
        } catch (Exception e) {
            dateTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        }

        // Subtitle format is "relative time - size", plus " - device" when enabled and non-empty.
        // bindListRiskText later splits on the same separator.
        long timestamp = dateTime.getValue();
        String infoText = HiDiskCommonUtil.getRelativeTimeString(timestamp, this.calendar, false);

        StringBuilder sizeInfo = new StringBuilder();
        sizeInfo.append(infoText).append(" - ")
                .append(AppUtils.formatFileSize(item.getFileSize()));

        if (this.showDeviceInfo) {
            String deviceInfo = getDeviceInfo(item.getDeviceCategory(), item.getOperationType());
            if (!TextUtils.isEmpty(deviceInfo)) {
                sizeInfo.append(" - ").append(deviceInfo);
            }
        }

        holder.subInfoText.setText(sizeInfo.toString());

        // Preview types load a thumbnail when a loader exists. Everything else gets the default
        // file icon, with the icon tagged by file id.
        if (CloudUtil.isPreviewType(item.getFileCategory()) && this.thumbnailLoader != null) {
            loadListThumbnail(holder, item, res);
        } else {
            RoundRectImageView.applyDrawable(holder.icon, res.getDrawable(MimeTypeUtils.getDefaultFileIcon(item.getFileName())));
            holder.icon.setTag(item.getFileId());
        }

        // Downloaded rows show the download-done badge and hide the cloud badge and checkbox;
        // other rows show the cloud badge. bindListCheckBox runs afterwards and resets the
        // checkbox.
        boolean isDownloaded = item.isDownloaded();
        if (isDownloaded) {
            holder.cloudSyncIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.downloadStatusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.cloudSyncIcon.setVisibility(View.VISIBLE);
            holder.downloadStatusIcon.setVisibility(View.GONE);
        }
    }


    /**
     * syncDownloadStatus runs before the download binder so the status it switches on is current.
     * Uploads skip that step.
     */
    public final void bindListStatus(CloudFileInfo cloudFileInfo, long timeInMillis, ListViewHolder listViewHolder) {
        if (cloudFileInfo.isUpLoad()) {
            bindListUploadStatus(cloudFileInfo, listViewHolder, timeInMillis);
        } else {
            CloudUtil.syncDownloadStatus(cloudFileInfo);
            bindListDownloadStatus(cloudFileInfo, listViewHolder, timeInMillis);
        }
        FilesLogger.logInfo("DirectoryAdapter", "setListViewStatus: " + ("fileId: " + cloudFileInfo.getFileId() + " name : " + cloudFileInfo.getFileName() + " isUpload: " + cloudFileInfo.isUpLoad() + " isDownload: " + cloudFileInfo.isDownloaded() + " uploadDownloadStatus: " + cloudFileInfo.getUploadDownLoadStatus() + " isDirty: " + cloudFileInfo.isDirty() + " optype: " + cloudFileInfo.getoptype() + " isAuto: " + cloudFileInfo.isAuto() + " isRiskFile: " + cloudFileInfo.isRiskFile()));
        // Runs after getListView's checkbox binding, so it can hide boxes again. Non-auto rows
        // lose the box while uploading or when filtered out. Filtered files that are not
        // downloaded lose it whether auto or not.
        if (selectionMode) {
            CheckBox checkBox = listViewHolder.checkBox;
            if (!cloudFileInfo.isAuto()) {
                checkBox.setVisibility(cloudFileInfo.isUpLoad()
                        || (this.filterEnabled && !isVisibleInSelection(cloudFileInfo)) ? View.GONE : View.VISIBLE);
            }
            if (this.filterEnabled && cloudFileInfo.isFile()) {
                if (!cloudFileInfo.isDownloaded()) {
                    checkBox.setVisibility(View.GONE);
                }
            }
        }
        int uploadDownLoadStatus = cloudFileInfo.getUploadDownLoadStatus();
        // Offline rows with status 0 or 4 get the pending network text last, overriding the status
        // text set above.
        if (!GlobalConfig.isSyncEnabled()) {
            if (uploadDownLoadStatus == 0 || uploadDownLoadStatus == 4) {
                bindListPendingStatus(listViewHolder, cloudFileInfo);
            }
        }
    }

    /**
     * Grid twin of setListContentDescription. It reads the name already set on nameText, so it
     * must run after the name is bound.
     */
    public final void setGridContentDescription(GridViewHolder gridViewHolder, CloudFileInfo cloudFileInfo) {
        Resources resources = this.context == null ? AppManager.getInstance().getContext().getResources() : this.context.getResources();
        String cachedDesc = resources.getString(R.string.cloud_item_cached_desc);
        String notCachedDesc = resources.getString(R.string.cloud_item_not_cached_desc);
        if (gridViewHolder.nameText == null) {
            return;
        }
        CharSequence text = gridViewHolder.nameText.getText();
        StringBuilder sb = new StringBuilder();
        if (cloudFileInfo.isDownloaded()) {
            sb.append(cachedDesc).append(text);
        } else {
            sb.append(notCachedDesc).append(text);
        }
        gridViewHolder.nameText.setContentDescription(sb.toString());
    }

    /**
     * Limit is reached when the checked count equals the cap and this item is unchecked.
     * Directories pass unless the limit is reached. Then a mime match is required, and
     * isCloudOrStrongBox overrides the limit. Example with a cap of 2 and 2 checked: an unchecked
     * matching file fails, while a checked one passes.
     */
    public final boolean isVisibleInSelection(CloudFileInfo item) {
        if (!this.filterEnabled) {
            return true;
        }
        boolean limit = false;
        if (maxSelectCount == countChecked() && !item.isChecked()) {
            limit = true;
        }
        if (item.isCloudDirectory() && !limit) {
            return true;
        }
        if (!MimeTypeUtils.isMimeTypeMatch(MimeTypeUtils.getFileTypeInfo(item.getFileName(), false).getMimeType(), mimeTypeFilter, extensionFilter)) {
            return false;
        }

        boolean isCloudOrStrongBox = HiDiskCommonUtil.isCloudOrStrongBox(this.searchKeyword, this.maxSelectCount);
        return isCloudOrStrongBox || !limit;
    }

    /**
     * Works on a snapshot copy. Manual uploads are always skipped. While filtering, items
     * isItemSelectable rejects are skipped unless they are already checked, so such items are
     * still set to the new value.
     */
    public void selectAll(boolean checked, boolean limit) {
        if (this.items == null) {
            return;
        }
        int i = 0;
        CopyOnWriteArrayList<CloudFileInfo> copy = new CopyOnWriteArrayList<>(this.items);
        Iterator<CloudFileInfo> iterator = copy.iterator();
        while (iterator.hasNext()) {
            CloudFileInfo item = iterator.next();

            // When checking, the running count is passed as checkedCount with isLimit true, so the
            // cap stops the pass. Example: a cap of 2 and three eligible files gives the first two
            // checked; the third fails at count 2. When unchecking, isLimit is false and the count
            // stays 0.
            if ((item.isUpLoad() && !item.isAuto())
                    || (this.filterEnabled && !isItemSelectable(item, checked, i) && !item.isChecked())) {
                continue;
            }
            item.setChecked(checked);
            if (checked) {
                i++;
            }
        }
    }

    /**
     * Called from the preview button with a copy of all items and the clicked file.
     */
    public interface SelectionListener {
        void onSelectionChanged(ArrayList<CommonFileBean> arrayList, CloudFileInfo cloudFileInfo);
    }

    /**
     * Always leaves the overlay visible. Callers that hide every icon through
     * setGridIconVisibility and then call this end with only the overlay showing.
     */
    public static void setDefaultIcon(GridViewHolder gridViewHolder, Resources resources, int iconRes) {
        RoundRectImageView.applyGridDrawable(gridViewHolder.defaultIcon, resources.getDrawable(iconRes));
        gridViewHolder.defaultIcon.setVisibility(View.VISIBLE);
    }

    /**
     * With no context or resources nothing changes. A default-thumbnail cell is bound by
     * bindGridDefaultThumbnail, and only afterwards is its detail strip hidden, overriding any
     * visibility set during that call.
     */
    public final void bindGridStatusText(CloudFileInfo cloudFileInfo, GridViewHolder gridViewHolder) {
        if (this.context == null || this.context.getResources() == null) {
            return;
        }
        Resources resources = this.context.getResources();
        boolean isAuto = cloudFileInfo.isAuto();
        long fileSize = cloudFileInfo.getFileSize();
        if (cloudFileInfo.isDefaultThumbnail()) {
            bindGridDefaultThumbnail(cloudFileInfo, gridViewHolder, resources, isAuto, fileSize);
            gridViewHolder.detailLayout.setVisibility(View.GONE);
            return;
        }
        gridViewHolder.detailLayout.setVisibility(View.VISIBLE);
        // Without a default thumbnail, the detail strip is shown. Status 1 and 6 sync the size
        // from the task, then show the setting-offline percentage with only the stream badge.
        // Status 2 shows the size, 3 and 4 show paused text, and other codes leave the text
        // unchanged.
        switch (cloudFileInfo.getUploadDownLoadStatus()) {
            case 1:
            case 6:
                CloudUtil.syncFileSizeFromTask(cloudFileInfo);
                setGridIconVisibility(gridViewHolder, 8, 0, 8, 8, 8);
                gridViewHolder.timeText.setText(this.context.getString(R.string.cloud_disk_setting_offline) + "(" + HiDiskCommonUtil.getPercent(cloudFileInfo.getUploadOrDownloadLen(), fileSize) + "%" + ")");
                gridViewHolder.subInfoText.setText("");
                return;
            case 2:
                bindGridSizeInfo(cloudFileInfo, gridViewHolder);
                return;
            case 3:
                bindGridPausedStatus(cloudFileInfo, gridViewHolder);
                return;
            case 4:
                bindGridPausedStatus(cloudFileInfo, gridViewHolder);
                return;
            default:
                return;
        }
    }

    /**
     * Subtitle is the formatted size followed by " - device" when device info is on and non-empty.
     */
    public final void bindGridSizeInfo(CloudFileInfo fileInfo, GridViewHolder gridViewHolder) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.formatFileSize(fileInfo.getFileSize()));
        if (this.showDeviceInfo) {
            String deviceInfo = getDeviceInfo(fileInfo.getDeviceCategory(), fileInfo.getOperationType());
            if (!TextUtils.isEmpty(deviceInfo)) {
                sb.append(" - ").append(deviceInfo);
            }
        }
        gridViewHolder.subInfoText.setText(sb.toString());
    }

    /**
     * Kept as a separate entry point; it goes through the overridden notifyDataSetChanged, so the
     * sync flag is refreshed too.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public final void bindListUploadStatus(CloudFileInfo fileInfo, ListViewHolder listViewHolder, long timeInMillis) {
        long fileSize = fileInfo.getFileSize();
        boolean isAuto = fileInfo.isAuto();
        // Waiting, paused and failed upload codes all share bindListUploadProgress. Codes 1 and 2
        // count as active. 5 means the upload is finished, and 21014041 gets its own no-path
        // failure text. Any other code is treated as a failure.
        switch (fileInfo.getUploadDownLoadStatus()) {
            case 0:
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                bindListUploadProgress(fileInfo, listViewHolder, fileSize, isAuto);
                return;
            case 1:
            case 2:
                CloudUtil.syncFileSize(fileInfo);
                setListVisibilities(listViewHolder, 8, 0, 8, 8);
                // Active auto uploads hide the mask once a file id exists and show processing, an
                // up arrow and the bytes sent. Manual uploads always keep the mask and show an
                // uploading percentage.
                if (isAuto) {
                    listViewHolder.maskView.setVisibility(fileInfo.getFileId() != null ? View.GONE : View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.context.getString(R.string.file_sync_processing));
                    sb.append(" - ");
                    sb.append(this.context.getString(R.string.up_arrow));
                    sb.append(AppUtils.formatFileSize(fileInfo.getUploadOrDownloadLen()));
                    listViewHolder.subInfoText.setText(sb.toString());
                    return;
                }
                listViewHolder.maskView.setVisibility(View.VISIBLE);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.context.getString(R.string.file_uploading));
                sb2.append("(");
                sb2.append(HiDiskCommonUtil.getPercent(fileInfo.getUploadOrDownloadLen(), fileSize));
                sb2.append("%");
                sb2.append(")");
                listViewHolder.subInfoText.setText(sb2.toString());
                return;
            case 5:
                StringBuilder sb3 = new StringBuilder();
                sb3.append(HiDiskCommonUtil.getRelativeTimeString(timeInMillis, this.calendar, false));
                sb3.append(" - ");
                sb3.append(AppUtils.formatFileSize(fileInfo.getFileSize()));
                if (showDeviceInfo) {
                    String deviceInfo = getDeviceInfo(fileInfo.getDeviceCategory(), fileInfo.getOperationType());
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        sb3.append(" - ").append(deviceInfo);
                    }
                }
                listViewHolder.subInfoText.setText(sb3.toString());
                // Clearing the upload flag after the finished state is drawn sends later binds
                // down the download path.
                fileInfo.setUpLoad(false);
                return;
            case 21014041:
                setListVisibilities(listViewHolder, 8, 8, 0, 8);
                listViewHolder.subInfoText.setText(this.context.getString(R.string.cloud_disk_upload_no_path_fail));
                return;
            default:
                bindListOtherFail(listViewHolder, fileInfo, isAuto);
                return;
        }
    }

    /**
     * Grid upload binder. A default-thumbnail cell gets an overlay chosen by download state and
     * the status detail. Its detail strip is hidden last, after bindGridStatusDetail has run.
     */
    public final void bindGridUploadStatus(CloudFileInfo fileInfo, GridViewHolder holder) {
        if (this.context == null || this.context.getResources() == null) {
            return;
        }
        Resources resources = this.context.getResources();
        boolean isAuto = fileInfo.isAuto();
        long fileSize = fileInfo.getFileSize();
        if (fileInfo.isDefaultThumbnail()) {
            setDefaultIcon(holder, resources, fileInfo.isDownloaded() ? R.drawable.ic_huaweidrive_grid_download_finish_default : R.drawable.ic_huaweidrive_grid_file_sync_default);
            bindGridStatusDetail(fileInfo, holder, resources, isAuto, fileSize);
            holder.detailLayout.setVisibility(View.GONE);
            return;
        }
        holder.detailLayout.setVisibility(View.VISIBLE);
        // Same code groups as the list upload binder, each showing only the badge that fits. The
        // default case passes false for the auto flag, so real-thumbnail failures always use the
        // fuller bindGridErrorMessage.
        switch (fileInfo.getUploadDownLoadStatus()) {
            case 0:
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                setGridIconVisibility(holder, 8, 0, 8, 8, 8);
                bindGridUploadProgress(fileInfo, holder, fileSize);
                return;
            case 1:
            case 2:
                CloudUtil.syncFileSize(fileInfo);
                setGridIconVisibility(holder, 8, 0, 8, 8, 8);
                bindGridUploadingText(fileInfo, holder, fileSize);
                return;
            case 5:
                StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.formatFileSize(fileInfo.getFileSize()));
                if (showDeviceInfo) {
                    String deviceInfo = getDeviceInfo(fileInfo.getDeviceCategory(), fileInfo.getOperationType());
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        sb.append(" - ").append(deviceInfo);
                    }
                }
                holder.subInfoText.setText(sb.toString());
                fileInfo.setUpLoad(false);
                return;
            case 21014041:
                setGridIconVisibility(holder, 8, 8, 8, 0, 8);
                holder.timeText.setText(this.context.getString(R.string.cloud_disk_upload_no_path_fail));
                return;
            default:
                setGridIconVisibility(holder, 8, 8, 8, 0, 8);
                bindGridOtherFail(holder, fileInfo, false);
                return;
        }
    }

    /**
     * Code 21014041 is checked before the switch and shows only the fail badge with the no-path
     * text. The remaining groups pick the download-style, active, finished or failure layout.
     */
    public final void bindGridStatusDetail(CloudFileInfo fileInfo, GridViewHolder holder, Resources resources, boolean isAuto, long fileSize) {
        int uploadDownLoadStatus = fileInfo.getUploadDownLoadStatus();
        if (uploadDownLoadStatus == 21014041) {
            setGridIconVisibility(holder, 8, 8, 8, 0, 8);
            holder.timeText.setText(this.context.getString(R.string.cloud_disk_upload_no_path_fail));
            return;
        }
        switch (uploadDownLoadStatus) {
            case 0:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                bindGridDownloadStatus(fileInfo, holder, resources, isAuto, fileSize);
                break;
            case 1:
            case 2:
                setGridIconVisibility(holder, 8, 8, 8, 8, 0);
                setDefaultIcon(holder, resources, R.drawable.ic_huaweidrive_grid_file_sync_default);
                // Active auto uploads show processing plus an up arrow and the bytes sent. Manual
                // uploads fall through to the masked uploading percentage.
                if (isAuto) {
                    holder.timeText.setText(this.context.getString(R.string.file_sync_processing));
                    holder.subInfoText.setText(new StringBuilder().append(this.context.getString(R.string.up_arrow)).append(AppUtils.formatFileSize(fileInfo.getUploadOrDownloadLen())));
                    break;
                }
                bindGridUploadingText(fileInfo, holder, fileSize);
                break;
            case 5:
                bindGridUploadDone(fileInfo, holder);
                break;
            default:
                setGridIconVisibility(holder, 8, 8, 8, 8, 0);
                setDefaultIcon(holder, resources, R.drawable.ic_huaweidrive_grid_fail_tip_default);
                bindGridOtherFail(holder, fileInfo, isAuto);
                break;
        }
    }

    /**
     * Without a context, writes size and device info instead of an error. Otherwise it logs the
     * item status and chooses the short auto error map or the full manual one.
     */
    public final void bindGridOtherFail(GridViewHolder holder, CloudFileInfo fileInfo, boolean isAuto) {
        if (this.context == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(AppUtils.formatFileSize(fileInfo.getFileSize()));
            if (this.showDeviceInfo) {
                String deviceInfo = getDeviceInfo(fileInfo.getDeviceCategory(), fileInfo.getOperationType());
                if (!TextUtils.isEmpty(deviceInfo)) {
                    sb.append(" - ").append(deviceInfo);
                }
            }
            holder.subInfoText.setText(sb.toString());
        } else {
            FilesLogger.logInfo("DirectoryAdapter", "procOtherUploadFail itemStatus = " + fileInfo.getStatus());
            if (isAuto) {
                bindGridErrorText(holder, fileInfo);
            } else {
                bindGridErrorMessage(holder, fileInfo);
            }
        }
    }

    /**
     * The stream badge is shown first, and auto rows stop at the waiting text. For manual rows the
     * mask stays on, status 6 or 8 shows a paused percentage, and status 0 or 4 shows a waiting
     * percentage online or the network text offline.
     */
    public final void bindListUploadProgress(CloudFileInfo fileInfo, ListViewHolder listViewHolder, long fileSize, boolean isAuto) {
        setListVisibilities(listViewHolder, 8, 0, 8, 8);
        if (isAuto) {
            bindListWaitingText(fileInfo, listViewHolder);
            return;
        }
        listViewHolder.maskView.setVisibility(View.VISIBLE);
        boolean isPaused = fileInfo.getUploadDownLoadStatus() == 6 || fileInfo.getUploadDownLoadStatus() == 8;
        if (isPaused) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.context.getString(R.string.cloud_disk_pause_upload));
            sb.append("(");
            sb.append(HiDiskCommonUtil.getPercent(fileInfo.getUploadOrDownloadLen(), fileSize));
            sb.append("%");
            sb.append(")");
            listViewHolder.subInfoText.setText(sb.toString());
            return;
        }
        boolean isWaiting = fileInfo.getUploadDownLoadStatus() == 0 || fileInfo.getUploadDownLoadStatus() == 4;
        if (isWaiting) {
            if (GlobalConfig.isSyncEnabled()) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.context.getString(R.string.uploadoad_waiting));
                sb2.append("(");
                sb2.append(HiDiskCommonUtil.getPercent(fileInfo.getUploadOrDownloadLen(), fileSize));
                sb2.append("%");
                sb2.append(")");
                listViewHolder.subInfoText.setText(sb2.toString());
                return;
            }
            listViewHolder.subInfoText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            return;
        }
        // Status 10 shows the network text and 11 the re-authorization text. Any other code
        // reaching here, such as 3 or 9 from bindListUploadStatus, swaps the stream badge for the
        // fail icon.
        if (fileInfo.getUploadDownLoadStatus() == 10) {
            listViewHolder.subInfoText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
        } else if (fileInfo.getUploadDownLoadStatus() == 11) {
            listViewHolder.subInfoText.setText(this.context.getString(R.string.hidisk_cloud_disk_reauth_upload_fail));
        } else {
            listViewHolder.streamSyncIcon.setVisibility(View.GONE);
            listViewHolder.uploadFailIcon.setVisibility(View.VISIBLE);
            listViewHolder.subInfoText.setText(this.context.getString(R.string.cloud_disk_upload_fail));
        }
    }

    /**
     * Codes not listed leave the row as the earlier binders set it. Integer.MAX_VALUE shows only
     * the cloud badge, and only for files not yet downloaded.
     */
    public final void bindListDownloadStatus(CloudFileInfo fileInfo, ListViewHolder listViewHolder, long timeInMillis) {
        long fileSize = fileInfo.getFileSize();
        boolean isAuto = fileInfo.isAuto();
        switch (fileInfo.getUploadDownLoadStatus()) {
            case Integer.MAX_VALUE:
                if (!fileInfo.isDownloaded()) {
                    setListVisibility(listViewHolder, 0, 8, 8);
                    return;
                }
                return;
            // Status 1 and 6 are bound identically. Auto rows show processing, a down arrow and
            // the bytes received; manual rows show the setting-offline percentage.
            case 1:
                CloudUtil.syncFileSizeFromTask(fileInfo);
                setListVisibility(listViewHolder, 8, 0, 8);
                if (isAuto) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.context.getString(R.string.file_sync_processing));
                    sb.append(" - ");
                    sb.append(this.context.getString(R.string.down_arrow));
                    sb.append(AppUtils.formatFileSize(fileInfo.getUploadOrDownloadLen()));
                    listViewHolder.subInfoText.setText(sb.toString());
                    return;
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.context.getString(R.string.cloud_disk_setting_offline));
                sb2.append("(");
                sb2.append(HiDiskCommonUtil.getPercent(fileInfo.getUploadOrDownloadLen(), fileSize));
                sb2.append("%");
                sb2.append(")");
                listViewHolder.subInfoText.setText(sb2.toString());
                return;
            // Status 2 rebuilds the "time - size - device" subtitle and switches to the
            // download-done badge once the file is downloaded.
            case 2:
                StringBuilder sb3 = new StringBuilder();
                sb3.append(HiDiskCommonUtil.getRelativeTimeString(timeInMillis, this.calendar, false));
                sb3.append(" - ");
                sb3.append(AppUtils.formatFileSize(fileInfo.getFileSize()));
                if (showDeviceInfo) {
                    String deviceInfo = getDeviceInfo(fileInfo.getDeviceCategory(), fileInfo.getOperationType());
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        sb3.append(" - ").append(deviceInfo);
                    }
                }
                listViewHolder.subInfoText.setText(sb3.toString());
                if (fileInfo.isDownloaded()) {
                    setListVisibility(listViewHolder, 8, 8, 0);
                    return;
                }
                return;
            case 3:
                bindListPausedStatus(fileInfo, listViewHolder, fileSize, isAuto);
                return;
            case 4:
                bindListPausedStatus(fileInfo, listViewHolder, fileSize, isAuto);
                return;
            // Status 5 and 9 change only auto rows, to waiting text with the stream badge.
            case 5:
            case 9:
                if (isAuto) {
                    setListVisibility(listViewHolder, 8, 0, 8);
                    listViewHolder.subInfoText.setText(this.context.getString(R.string.file_sync_waiting));
                    return;
                }
                return;
            case 6:
                CloudUtil.syncFileSizeFromTask(fileInfo);
                setListVisibility(listViewHolder, 8, 0, 8);
                if (isAuto) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(this.context.getString(R.string.file_sync_processing));
                    sb4.append(" - ");
                    sb4.append(this.context.getString(R.string.down_arrow));
                    sb4.append(AppUtils.formatFileSize(fileInfo.getUploadOrDownloadLen()));
                    listViewHolder.subInfoText.setText(sb4.toString());
                    return;
                }
                StringBuilder sb5 = new StringBuilder();
                sb5.append(this.context.getString(R.string.cloud_disk_setting_offline));
                sb5.append("(");
                sb5.append(HiDiskCommonUtil.getPercent(fileInfo.getUploadOrDownloadLen(), fileSize));
                sb5.append("%");
                sb5.append(")");
                listViewHolder.subInfoText.setText(sb5.toString());
                return;
            case 7:
                bindListPausedStatus(fileInfo, listViewHolder, fileSize, isAuto);
                return;
            default:
                return;
        }
    }

    /**
     * Auto rows choose waiting or network text from the sync flag. Manual status 3 shows
     * waiting-offline online and network text offline, and status 7 always shows network text.
     * Remaining codes, such as 4, show the pause-set-offline percentage.
     */
    public final void bindListPausedStatus(CloudFileInfo fileInfo, ListViewHolder listViewHolder, long fileSize, boolean isAuto) {
        setListVisibility(listViewHolder, 8, 0, 8);
        if (isAuto) {
            if (GlobalConfig.isSyncEnabled()) {
                listViewHolder.subInfoText.setText(this.context.getString(R.string.file_sync_waiting));
            } else {
                listViewHolder.subInfoText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
        } else if (fileInfo.getUploadDownLoadStatus() == 3) {
            if (GlobalConfig.isSyncEnabled()) {
                listViewHolder.subInfoText.setText(this.context.getString(R.string.cloud_disk_waiting_offline));
            } else {
                setListVisibility(listViewHolder, 8, 0, 8);
                listViewHolder.subInfoText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
        } else if (fileInfo.getUploadDownLoadStatus() == 7) {
            setListVisibility(listViewHolder, 8, 0, 8);
            listViewHolder.subInfoText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(this.context.getString(R.string.cloud_disk_pause_set_offline));
            sb.append("(");
            sb.append(HiDiskCommonUtil.getPercent(fileInfo.getUploadOrDownloadLen(), fileSize));
            sb.append("%");
            sb.append(")");
            listViewHolder.subInfoText.setText(sb.toString());
        }
    }

    /**
     * Grid uploading state: the mask is shown, the time line carries the uploading percentage and
     * the subtitle is blanked.
     */
    public final void bindGridUploadingText(CloudFileInfo fileInfo, GridViewHolder holder, long fileSize) {
        holder.maskView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        sb.append(this.context.getString(R.string.file_uploading));
        sb.append("(");
        sb.append(HiDiskCommonUtil.getPercent(fileInfo.getUploadOrDownloadLen(), fileSize));
        sb.append("%");
        sb.append(")");
        holder.timeText.setText(sb.toString());
        holder.subInfoText.setText("");
    }

    /**
     * Risk files force the time line visible, with the against-rule text in the share_expired
     * colour. Every other file gets the secondary colour back, undoing a red colour left on a
     * recycled cell.
     */
    public final void bindGridRiskStatus(CloudFileInfo cloudFileInfo, GridViewHolder holder) {
        if (cloudFileInfo.isRiskFile()) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(R.string.file_against_rule);
            holder.timeText.setTextColor(this.context.getResources().getColor(R.color.share_expired, null));
        } else {
            holder.timeText.setTextColor(this.context.getResources().getColor(R.color.emui_color_text_secondary, null));
        }
    }

    public final void bindListRiskText(CloudFileInfo item, ListViewHolder holder) {
        if (item.isRiskFile()) {
            CharSequence subInfo = holder.subInfoText.getText();
            String riskText = this.context.getString(R.string.file_against_rule);
            String formattedText;

            // Example: "2 days ago - 3 MB" becomes the risk text followed by " - 3 MB". An empty
            // subtitle splits into one empty part, so the result is just the risk text. Both join
            // branches produce the same string.
            if (subInfo != null) {
                // Replace the first segment of the subtitle with the risk notice
                String[] parts = subInfo.toString().split(" - ");
                if (parts != null && parts.length > 0) {
                    parts[0] = riskText;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    formattedText = String.join(" - ", parts);
                } else {
                    StringJoiner joiner = new StringJoiner(" - ");
                    for (String part : parts) {
                        joiner.add(part);
                    }
                    formattedText = joiner.toString();
                }
            } else {
                formattedText = riskText;
            }

            int color = this.context.getColor(R.color.share_expired);
            // setSpanText colours only the risk segment within the joined text.
            holder.subInfoText.setSpanText(formattedText, riskText, color);
            holder.subInfoText.setVisibility(View.VISIBLE);
        }

        // Runs for every row, risk or not. It sets the secondary text colour and removes any
        // movement method the subtitle had.
        int defaultColor = this.context.getResources().getColor(R.color.emui_color_text_secondary, null);
        holder.subInfoText.setTextColor(defaultColor);
        holder.subInfoText.setMovementMethod(null);
    }


    /**
     * Pending rows get the waiting-network text with only the stream badge. Unlike the grid
     * version, rows that are not pending keep their subtitle.
     */
    public final void bindListPendingStatus(ListViewHolder holder, CloudFileInfo item) {
        boolean isPending = item.isAuto() || item.isUpLoad() || HiDiskCommonUtil.needsUploadRetry(item);

        if (isPending) {
            holder.subInfoText.setText(this.context.getString(R.string.hidisk_cloud_disk_waiting_network));
            setListVisibilities(holder, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
    }

    public final void bindListOtherFail(ListViewHolder listViewHolder, CloudFileInfo cloudFileInfo, boolean isAuto) {
        if (this.context == null) {
            listViewHolder.subInfoText.setText(AppUtils.formatFileSize(cloudFileInfo.getFileSize()));
            return;
        }
        FilesLogger.logInfo("DirectoryAdapter", "procOtherUploadFail itemStatus = " + cloudFileInfo.getStatus());
        // Shows only the upload-fail icon, then picks auto or manual error text. Without a
        // context, only the size is written and no icon changes.
        setListVisibilities(listViewHolder, 8, 8, 0, 8);
        if (isAuto) {
            bindListErrorText(listViewHolder, cloudFileInfo);
        } else {
            bindListErrorMessage(listViewHolder, cloudFileInfo);
        }
    }
}
