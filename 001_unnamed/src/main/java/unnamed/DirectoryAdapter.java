/*
 * Binds a list of cloud file records to rows of an AdapterView, in either a list or a grid layout,
 * showing the name, modify time, size or folder count, thumbnail, and upload, download or sync
 * status. getView parses the record's modify time and then runs two passes. The first is
 * bindListItemView or bindGridItemView, which fills in the content that does not change. The
 * second is bindListTransferStatus or bindGridTransferStatus, which resets the status icons and
 * may overwrite the texts the first pass wrote. Selection works two ways: an ItemSelector that
 * tracks positions, and a checked flag on each record. filterMode, the MIME filter and
 * maxSelectCount limit which records may be checked. Mode flags set through the setters (gridMode,
 * selectMode, checkable, filterMode) only reach the screen on the next notifyDataSetChanged, which
 * also samples network connectivity once into CloudConfigStore for every status binder in that
 * pass to read.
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
import android.widget.AdapterView;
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

/**
 * Adapter that binds cloud files to the list and grid views of a directory.
 */
public class DirectoryAdapter extends BaseAdapter {
    /**
     * Log tag passed to every FilesLogger call in this adapter.
     */
    private final String TAG = "DirectoryAdapter";

    /**
     * The rows being shown. setItems and updateItems clear and refill this same list object rather
     * than replacing it. After releaseItems it is null, so getCount returns 0 and getView returns
     * a blank TextView.
     */
    public volatile ArrayList<CloudFileInfo> items = null;

    /**
     * Position-based selection state. getSelectedItems, isSelectedPosition and both background
     * binders read it, and a null selector means no position counts as selected.
     */
    public ItemSelector selection;

    public Context context;

    /**
     * When set, each bound row gets a CloudDragListener, but only while
     * CommonUtil.isNavigationSplit reports true.
     */
    public DragCallback dragListener;

    /**
     * Attached only to newly inflated rows in bindListItemView and bindGridItemView, so a later
     * setHoverListener call does not reach rows that were already inflated.
     */
    public ItemOnHoverListener hoverListener;

    /**
     * Filter string that MimeTypeUtils.isMimeTypeMatched checks together with mimeTypeList to
     * decide whether a file counts as a match in filter mode.
     */
    public String fileTypeFilter;

    /**
     * Passed with maxSelectCount to HiDiskCommonUtil.isUnlimitedSelect; when that returns true,
     * the selection cap is ignored in isSelectable and canSelectWithLimit.
     */
    public String keyword = "";

    /**
     * Row highlighted as activated in split screen; -1 means no row, and only file rows (never
     * folders) can be activated.
     */
    public int selectedPosition = -1;

    /**
     * Chooses between the grid binders and the list binders in getView, and is passed to
     * MimeTypeUtils when picking grid fallback icons.
     */
    public boolean gridMode = false;

    public ThumbnailLoader thumbnailLoader;

    public Animation animation;

    /**
     * Shared bitmap cache that both thumbnail binders check, first by file id and then by cache
     * path, before starting any load.
     */
    public BitmapCache2 drawableCache;

    /**
     * Calendar reused by every AppUtils.formatTimeDisplay call when turning a modify time into
     * display text.
     */
    public Calendar calendar;

    /**
     * Notified by the preview view's click listener with a copy of all rows and the clicked
     * record, but only if the clicked record matches the MIME filter.
     */
    public OnSelectListener selectListener = null;

    /**
     * When true, every sub-info text builder appends the device and operation description from
     * formatSubInfo after " - ", as long as that description is not empty.
     */
    public boolean selectMode;

    /**
     * When true, rows show checkboxes and list folders hide their open arrow. When false,
     * bindCheckBox unchecks and hides every checkbox.
     */
    public boolean checkable;

    public Fragment fragment;
    /**
     * Handed to thumbnailLoader on every list and grid thumbnail request.
     */
    public Handler handler;
    public ArrayList<String> mimeTypeList;
    /**
     * Picker mode: only folders, and downloaded files whose MIME type matches, can be checked, and
     * the rest are masked. getVisibleCount switches to counting limited matches.
     */
    public boolean filterMode;
    /**
     * Selection cap. A negative value means no cap in countLimitedMatches and canSelectWithLimit.
     * Left at its default of 0, isSelectable treats any unchecked record as over the limit while
     * nothing is checked, unless isUnlimitedSelect returns true.
     */
    public int maxSelectCount;

    /**
     * Callback for a tap on a row's preview view; it receives all rows plus the tapped record.
     */
    public interface OnSelectListener {
        void onSelectionChanged(ArrayList<CommonFileBean> items, CloudFileInfo selectedItem);
    }

    /**
     * Copies the given records into an adapter-owned list, so later changes to the caller's list
     * do not change the rows; the records themselves are shared. It also fetches the thumbnail
     * loader and bitmap cache singletons. A null filedatas gives an empty adapter.
     */
    public DirectoryAdapter(Context context, ArrayList<CloudFileInfo> filedatas) {
        this.context = context;
        if (null == items) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        if (null != filedatas) {
            items.addAll(filedatas);
        }
        thumbnailLoader = ThumbnailLoader.getInstance();
        drawableCache = BitmapCache2.getInstance();
        calendar = Calendar.getInstance();
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Walks every position from 0 to getCount() - 1 and keeps the records the selector marks, in
     * row order. Example: with 3 rows and positions 0 and 2 selected, it returns rows 0 and 2.
     * Without a selector it returns a new empty list.
     */
    public ArrayList<CloudFileInfo> getSelectedItems() {
        ArrayList<CloudFileInfo> selecteditems = new ArrayList<>();
        if (selection == null) {
            return selecteditems;
        }
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Object item = getItem(i);
            if (null != item && item instanceof CloudFileInfo && selection.isSelected(i)) {
                selecteditems.add((CloudFileInfo) item);
            }
        }
        return selecteditems;
    }

    /**
     * isSingle true reads each record's checked flag through getCheckedItems. isSingle false reads
     * the position selector through getSelectedItems. The two sources are kept separately and may
     * disagree.
     */
    public ArrayList<CloudFileInfo> getItemsByCheck(boolean isSingle) {
        if (isSingle) {
            return getCheckedItems();
        }
        return getSelectedItems();
    }

    public boolean isGridMode() {
        return gridMode;
    }

    /**
     * Same effect as notifyDataSetChanged, including the connectivity sample.
     */
    public void refreshView() {
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Samples connectivity once before the redraw, so every status binder in this pass reads
        // the same value from CloudConfigStore.isNetworkConnected instead of querying the device
        // for each row.
        CloudConfigStore.setNetworkConnected(DeviceUtils.isNetworkConnected(context));
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    @Override
    public Object getItem(int position) {
        if (null == items) {
            return null;
        }
        if (position != AdapterView.INVALID_POSITION && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView;
        // Guards against a released list or a stale position: it returns a placeholder view
        // instead of casting a null record.
        if (isPositionInvalid(position)) {
            return new TextView(context);
        }
        // The animation is reloaded and given a fresh linear interpolator on every call, so the
        // field always holds the most recent instance.
        animation = AnimationUtils.loadAnimation(context, R.anim.img_animation);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        CloudFileInfo itemBean = (CloudFileInfo) getItem(position);
        String originTime = itemBean.getModifyTime();
        // If the record's modify time cannot be parsed, the current time in UTC stands in for it.
        DateTime nowTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        DateTime parsedTime = nowTime;
        try {
            parsedTime = new DateTime(originTime);
        } catch (Exception ex) {
            FilesLogger.i(TAG, "directory adapter view parse modifyTime error: " + ex.toString());
        } finally {
            // Binding sits in finally, so a row is produced whether or not parsing threw;
            // parsedTime keeps the "now" value when the catch ran.
            long modifyTime = parsedTime.getValue();
            if (isGridMode()) {
                // The grid path needs gridMode set before the view is recycled. A recycled list
                // row has no GridHolder tag, so it is inflated again as a grid row.
                convertView = bindGridItemView(view, position, parent);
                bindGridTransferStatus(convertView, itemBean, modifyTime);
            } else {
                convertView = bindListItemView(view, position, parent);
                bindListTransferStatus(convertView, itemBean, modifyTime);
            }
        }
        // The drag listener is attached only when a callback exists and navigation split is
        // active.
        if (dragListener != null && CommonUtil.isNavigationSplit(context)) {
            convertView.setOnDragListener(new CloudDragListener(context, dragListener));
        }
        // A long-click touch animation is attached on every bind, recycled views included.
        LongClickAnimHelper.getInstance().attachTouchListener(convertView);
        return convertView;
    }

    /**
     * Counts every record except manual uploads, meaning isUpLoad true with isAuto false; auto
     * uploads are still counted. Example: 5 rows, 2 of them manual uploads, gives 3. It iterates
     * over a CopyOnWriteArrayList snapshot, so changes made to items during the count do not
     * affect it.
     */
    public final int countNotUploaded() {
        CopyOnWriteArrayList<CloudFileInfo> tempList = new CopyOnWriteArrayList<>(items);
        int count = 0;
        if (null != items) {
            for (int i = 0; i < tempList.size(); i++) {
                CommonFileBean item = tempList.get(i);
                if (!(item.isUpLoad() && !item.isAuto())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * In filter mode, returns the capped number of downloaded files that match the filter.
     * Otherwise it returns the number of records that are not manual uploads.
     */
    public int getVisibleCount() {
        if (items == null) {
            return 0;
        }
        return filterMode ? countLimitedMatches() : countNotUploaded();
    }

    /**
     * Counts only downloaded files (not folders) whose MIME type, derived from the file name,
     * matches fileTypeFilter and mimeTypeList.
     */
    public final int countMatchedDownloads() {
        int count = 0;
        for (CloudFileInfo item : items) {
            if (!item.isCloudDirectory() && item.isDownloaded()) {
                String mime = MimeTypeUtils.getFileType(item.getFileName(), false).getMimeType();
                if (MimeTypeUtils.isMimeTypeMatched(mime, fileTypeFilter, mimeTypeList)) {
                    count++;
                }
            }
        }
        return count;
    }

    public final int countLimitedMatches() {
        // Applies the cap. Example: maxSelectCount 9 with 12 matches gives 9; with 4 matches it
        // gives 4; maxSelectCount -1 with 12 matches gives 12.
        int matchCount = countMatchedDownloads();
        return (maxSelectCount < 0) ? matchCount : Math.min(maxSelectCount, matchCount);
    }

    /**
     * Builds the accessibility description as the cached or not-cached prefix followed by the name
     * currently shown in the view, so it has to run after the name text is set. bindGridItemView
     * calls it last for that reason. It falls back to the application context's resources when
     * context is null.
     */
    public final void setGridContentDescription(GridHolder holder, CloudFileInfo item) {
        Resources resource;
        if (context == null) {
            resource = AppManager.getInstance().getContext().getResources();
        } else {
            resource = context.getResources();
        }
        String cached = resource.getString(R.string.cloud_item_cached_desc);
        String notCached = resource.getString(R.string.cloud_item_not_cached_desc);
        if (holder.gridFileName == null) {
            return;
        }
        CharSequence title = holder.gridFileName.getText();
        StringBuilder viewDesc = new StringBuilder();
        if (item.isDownloaded()) {
            viewDesc.append(cached).append(title);
        } else {
            viewDesc.append(notCached).append(title);
        }
        holder.gridFileName.setContentDescription(viewDesc.toString());
    }

    /**
     * List counterpart of setGridContentDescription: it reads the displayed name from
     * holder.fileName, so it too must run after TextDirectionUtil has set the name.
     */
    public final void setListContentDescription(ListHolder holder, CloudFileInfo item) {
        Resources resource;
        if (context == null) {
            resource = AppManager.getInstance().getContext().getResources();
        } else {
            resource = context.getResources();
        }
        String cached = resource.getString(R.string.cloud_item_cached_desc);
        String notCached = resource.getString(R.string.cloud_item_not_cached_desc);
        if (holder.fileName == null) {
            return;
        }
        CharSequence title = holder.fileName.getText();
        StringBuilder viewDesc = new StringBuilder();
        if (item.isDownloaded()) {
            viewDesc.append(cached).append(title);
        } else {
            viewDesc.append(notCached).append(title);
        }
        holder.fileName.setContentDescription(viewDesc.toString());
    }

    public ArrayList<CloudFileInfo> getItems() {
        return items;
    }

    /**
     * Reads each record's checked flag and skips null entries. It returns a new list, which is
     * empty when the rows have been released.
     */
    public ArrayList<CloudFileInfo> getCheckedItems() {
        ArrayList<CloudFileInfo> results = new ArrayList<>();
        if (items == null) {
            return new ArrayList<>();
        }
        Iterator<CloudFileInfo> it = items.iterator();
        while (it.hasNext()) {
            CloudFileInfo item = it.next();
            if (item != null && item.isChecked()) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * isSelectable compares this count with maxSelectCount to decide whether an unchecked record
     * may still be checked. Example: cap 3 with 3 rows checked puts every unchecked row at the
     * limit.
     */
    public int getCheckedCount() {
        int count = 0;
        for (CloudFileInfo itemBean : items) {
            if (itemBean.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts records that are both checked and folders.
     */
    public int countCheckedDirectories() {
        int count = 0;
        for (CloudFileInfo item : items) {
            if (item.isChecked() && item.isCloudDirectory()) {
                count++;
            }
        }
        return count;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Reads the selector field into a local once, so the null check and the lookup use the same
     * object.
     */
    public boolean isSelectedPosition(int position) {
        ItemSelector selector = this.selection;
        if (selector == null) {
            return false;
        }
        return selector.isSelected(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Reuses the existing list object when there is one: it clears it, then copies the new records
     * in. A null argument leaves the adapter empty. Nothing is redrawn until refreshView or
     * notifyDataSetChanged is called.
     */
    public void setItems(ArrayList<CloudFileInfo> items) {
        if (null == this.items) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        if (null != items) {
            this.items.addAll(items);
        }
    }

    /**
     * Same clear-and-copy behaviour as setItems, and it also leaves the redraw to the caller.
     */
    public void updateItems(ArrayList<CloudFileInfo> items) {
        if (null == this.items) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        if (null != items) {
            this.items.addAll(items);
        }
    }

    /**
     * Called by bindListStatus only when the device is offline and the status is 0 or 4. For auto,
     * uploading or upload-waiting records it shows the waiting-for-network text with only the
     * stream-sync icon visible.
     */
    public final void bindListWaitingStatus(ListHolder listHolder, CloudFileInfo item) {
        if (item.isAuto() || item.isUpLoad() || HiDiskCommonUtil.isUploadWaiting(item)) {
            listHolder.subInfo.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
            setListIconVisibility(listHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
    }

    /**
     * The row stays masked while the record has no file id. The text reads as waiting for sync
     * when online and waiting for network when offline.
     */
    public final void bindListAutoWaiting(CloudFileInfo item, ListHolder listHolder) {
        listHolder.maskView.setVisibility(item.getFileId() == null ? View.VISIBLE : View.GONE);
        if (CloudConfigStore.isNetworkConnected()) {
            listHolder.subInfo.setText(context.getString(R.string.file_sync_waiting));
        } else {
            listHolder.subInfo.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
        }
    }

    /**
     * Reuses the holder when the recycled view was a grid row, otherwise inflates a grid layout
     * and attaches a new holder. The icon and sub-info tags are cleared first, so a recycled row
     * carries no identity from its previous record until this bind sets new tags.
     */
    public final View bindGridItemView(View convertView, int position, ViewGroup parent) {
        GridHolder holder;
        if (convertView != null && convertView.getTag() instanceof GridHolder) {
            holder = (GridHolder) convertView.getTag();
            holder.gridFileIcon.setTag(null);
            holder.gridFileSubinfo.setTag(null);
        } else {
            // Large-text (aging font) users get a separate layout.
            int layoutId = HiDiskCommonUtil.isAgingFont(context)
                    ? R.layout.cloud_grid_file_item_aging_font : R.layout.cloud_grid_file_item;
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new GridHolder(convertView);
            // Checkbox adaptation, the holder tag and the hover listener are set up once per
            // inflated view, not on every recycle.
            HiDiskCommonUtil.adaptCheckBox(holder.fileChk, context);
            convertView.setTag(holder);
            convertView.setOnHoverListener(hoverListener);
        }
        // The grid can ask for binding to be skipped, and the view is then returned unchanged.
        // getView still runs bindGridTransferStatus on it afterwards.
        if (parent instanceof CloudGridView && ((CloudGridView) parent).skipBinding) {
            return convertView;
        }

        LinearLayout detailLayout = holder.layoutFileDetail;
        if (detailLayout != null) {
            // Cleared on every bind so a recycled row does not stay highlighted; bindGridActivated
            // may set it again for the selected file.
            detailLayout.setActivated(false);
        }

        Resources resources = context.getResources();
        final CloudFileInfo itemBean = (CloudFileInfo) getItem(position);
        if (resources != null && itemBean != null) {
            // Stores the row index on the record; the thumbnail tasks later receive it through
            // getPosition.
            itemBean.setPosition(position);
            String fileName = itemBean.getFileName();
            holder.gridFileName.setText(fileName);
            holder.gridFileModifyTime.setVisibility(View.VISIBLE);
            holder.maskView.setVisibility(View.GONE);
            holder.playerIcon.setVisibility(View.GONE);
            // INVISIBLE keeps the line's space in the aging-font layout, while GONE collapses it.
            // The directory or file branch below makes it visible again where it has content.
            holder.gridFileSubinfo.setVisibility(
                    HiDiskCommonUtil.isAgingFont(context) ? View.INVISIBLE : View.GONE);
            holder.gridFileIcon.setAdjustViewBounds(true);
            holder.gridDefaultFileIcon.setAdjustViewBounds(true);
            String originTime = itemBean.getModifyTime();
            DateTime modifyTime;
            try {
                // An unparseable time shows as the current UTC time rather than failing the bind.
                modifyTime = new DateTime(originTime);
            } catch (Exception e) {
                modifyTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
            }
            String displayTime = AppUtils.formatTimeDisplay(modifyTime.getValue(),
                    calendar, false);
            holder.gridFileModifyTime.setText(displayTime);

            if (itemBean.isCloudDirectory()) { // this is a directory
                // Folder rows use a folder or empty-folder drawable chosen by getFolderIcon, and
                // the icon and sub-info views are tagged with the local id.
                Drawable drawable = getFolderIcon(resources, itemBean, true);
                RoundRectImageView.setFolderDrawable(holder.gridFileIcon, drawable, false);
                int id = itemBean.getLocalId();
                holder.gridFileSubinfo.setTag(id);
                holder.gridFileIcon.setTag(id);
                // When counts are ready, files and folders are added together. Example: 3 files
                // and 2 subfolders are formatted from 5, with the device description appended in
                // select mode.
                if (itemBean.getSubCountReady()) {
                    int estimated = itemBean.getFileCount() + itemBean.getDirCount();
                    StringBuilder builder = new StringBuilder(CloudUtil.formatFileCountUnit(estimated));
                    if (selectMode) {
                        String detailText = formatSubInfo(itemBean.getDeviceCategory(),
                                itemBean.getOperationType());
                        if (!TextUtils.isEmpty(detailText)) {
                            builder.append(" - ").append(detailText);
                        }
                    }
                    holder.gridFileSubinfo.setText(builder.toString());
                    holder.gridFileSubinfo.setVisibility(View.VISIBLE);
                } else {
                    holder.gridFileSubinfo.setTag(id);
                    // When counts are not ready, an asynchronous count task gets the sub-info and
                    // icon views of this row. Meanwhile, in select mode, a count already cached
                    // for this local id is shown. Outside select mode the sub-info stays hidden
                    // until the task updates it.
                    CloudDriveRequests.executeCountSubFile(new FolderCountTask(itemBean,
                            holder.gridFileSubinfo, holder.gridFileIcon, true, selectMode));
                    Integer value = RecentSourceCache.get(itemBean.getLocalId());
                    if (selectMode && value != null) {
                        StringBuilder sb = new StringBuilder(CloudUtil.formatFileCountUnit(value));
                        String detailText = formatSubInfo(itemBean.getDeviceCategory(),
                                itemBean.getOperationType());
                        if (!TextUtils.isEmpty(detailText)) {
                            sb.append(" - ").append(detailText);
                        }
                        holder.gridFileSubinfo.setText(sb.toString());
                        holder.gridFileSubinfo.setVisibility(View.VISIBLE);
                    }
                }
                holder.gridFileIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Folders never show the five status icons.
                setGridIconVisibility(holder, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            } else {
                holder.gridFileSubinfo.setTag(itemBean.getLocalId());
                // File rows get their size text and thumbnail first, then the split-screen
                // highlight.
                bindGridItem(holder, itemBean, resources);
                bindGridActivated(holder, itemBean, position);
            }

            bindGridCheckBox(holder, itemBean);
            bindPreviewClick(holder, itemBean);
            // Background choice depends on whether the position is in the selector's selected set.
            bindSelectionBackground(position, convertView, resources);

            // Lets drag handling and position lookups find the record and index from the view
            // alone.
            convertView.setTag(TagIds.dragFileTag, itemBean);
            convertView.setTag(TagIds.convertViewPositionTag, position);
            setGridContentDescription(holder, itemBean);
        }

        return convertView;
    }

    /**
     * Used when offline with status 0 or 4. With a default thumbnail, waiting records get the sync
     * placeholder icon; with a real thumbnail they get the stream-sync badge. Either way the time
     * line shows waiting-for-network and the sub-info is cleared.
     */
    public final void bindGridDefaultStatus(GridHolder holder, CloudFileInfo item) {
        boolean needUploadWaiting = item.isAuto() || item.isUpLoad()
                || HiDiskCommonUtil.isUploadWaiting(item);
        boolean isDefault = item.isDefaultThumbnail();
        if (isDefault) {
            holder.gridDefaultFileIcon.setVisibility(View.VISIBLE);
            if (needUploadWaiting) {
                setGridIcon(holder, context.getResources(),
                        R.drawable.ic_huaweidrive_grid_file_sync_default);
                String upWaiting = context.getString(R.string.hidisk_cloud_disk_waiting_network);
                holder.gridFileModifyTime.setText(upWaiting);
            }
        } else {
            holder.gridDefaultFileIcon.setVisibility(View.GONE);
            if (needUploadWaiting) {
                holder.streamSyncIcon.setVisibility(View.VISIBLE);
                String statusUpload = context.getString(R.string.hidisk_cloud_disk_waiting_network);
                holder.gridFileModifyTime.setText(statusUpload);
            }
        }
        holder.gridFileSubinfo.setText("");
    }

    /**
     * Replaces the placeholder drawable and makes the placeholder visible; several binders call it
     * more than once per bind, and the last call decides the icon.
     */
    public static void setGridIcon(GridHolder holder, Resources resources, int image) {
        RoundRectImageView.setDefaultDrawable(holder.gridDefaultFileIcon, resources.getDrawable(image));
        holder.gridDefaultFileIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Status for dirty records with sync operation type 2. Default-thumbnail records show the sync
     * placeholder with the status strip hidden; other records show the strip with the stream-sync
     * badge. Text order: offline shows waiting-for-network, status 7 shows sync waiting, otherwise
     * the text depends on whether a sync task is running.
     */
    public final void bindGridPendingStatus(CloudFileInfo item, GridHolder holder, boolean isDownloaded) {
        if (item.isDefaultThumbnail()) {
            holder.statusLayout.setVisibility(View.GONE);
            setGridIcon(holder, context.getResources(), R.drawable.ic_huaweidrive_grid_file_sync_default);
        } else {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.streamSyncIcon.setVisibility(View.VISIBLE);
        }

        if (!CloudConfigStore.isNetworkConnected()) {
            holder.gridFileModifyTime.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
            holder.gridFileSubinfo.setText("");
        } else if (item.getUploadDownLoadStatus() == 7) {
            holder.gridFileModifyTime.setText(context.getString(R.string.file_sync_waiting));
            holder.gridFileSubinfo.setText("");
        } else {
            if (!SyncTaskManager.getInstance().isSyncRunning()) {
                holder.gridFileModifyTime.setText(context.getString(R.string.file_sync_waiting));
            } else {
                holder.gridFileModifyTime.setText(context.getString(R.string.file_sync_processing));
            }
            holder.gridFileSubinfo.setText("");
        }
    }

    /**
     * Runs after bindGridItemView. It hides all five status icons and the mask icon, and resets
     * the time color so a recycled row loses an earlier risk color. Dirty records with sync
     * operation type 2 stop at the pending binder. Folders only get the sync-error line when their
     * status is 7.
     */
    public final void bindGridTransferStatus(View convertView, CloudFileInfo item, long modifyTime) {
        GridHolder gridHolder = (GridHolder) convertView.getTag();
        boolean isDownloaded = item.isDownloaded();

        setGridIconVisibility(gridHolder, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        gridHolder.gridFileMaskIcon.setVisibility(View.GONE);

        gridHolder.gridFileModifyTime.setTextColor(context.getResources()
                .getColor(R.color.emui_color_text_secondary, null));
        if (item.isDirty() && item.getSyncOpType() == 2) {
            bindGridPendingStatus(item, gridHolder, isDownloaded);
            return;
        }

        if (item.isCloudDirectory()) { // this is a directory
            if (item.getUploadDownLoadStatus() == 7) {
                int estimatedCount = item.getFileCount() + item.getDirCount();
                String fileItemCount = CloudUtil.formatFileCountUnit(estimatedCount);
                // Example: a folder holding 4 files and 1 subfolder with status 7 reads as the
                // formatted time, " - ", the count text for 5, " - ", then the sync-error string.
                String statusText = AppUtils.formatTimeDisplay(modifyTime, calendar,
                        false) + " - " + fileItemCount + " - " + context.getString(R.string.sync_error);
                gridHolder.gridFileSubinfo.setText(statusText);
            }
            return;
        }
        FilesLogger.d(TAG, "download in grid view: " + isDownloaded);
        // The status strip shows only for files that are neither downloaded nor on a placeholder
        // thumbnail; the cloud badge and the downloaded badge are mutually exclusive.
        gridHolder.statusLayout.setVisibility(
                !isDownloaded && !item.isDefaultThumbnail() ? View.VISIBLE : View.GONE);
        gridHolder.cloudSyncIcon.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);
        gridHolder.downloadStatusIcon.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
        bindGridStatus(item, gridHolder);
        bindGridRiskStatus(item, gridHolder);
    }

    /**
     * Masks the tile and writes the uploading label followed by HiDiskCommonUtil.getPercent of
     * transferred bytes over file size, in parentheses with a percent sign.
     */
    public final void bindGridUploadProgress(CloudFileInfo item, GridHolder gridHolder, long fileSize) {
        gridHolder.maskView.setVisibility(View.VISIBLE);
        String statusUploadProcessing = context.getString(R.string.file_uploading) + "("
                + HiDiskCommonUtil.getPercent(item.getUploadOrDownloadLen(), fileSize) + "%" + ")";
        gridHolder.gridFileModifyTime.setText(statusUploadProcessing);
        gridHolder.gridFileSubinfo.setText("");
    }

    /**
     * Picks the time-line text for queued, paused or failed uploads. Statuses 6 and 8 show the
     * pause label with a percentage and return without clearing the sub-info. Statuses 0 and 4
     * show the waiting label with a percentage when online, or waiting-for-network when offline.
     * 10 shows waiting-for-network, 11 shows the re-auth failure, and any other status shows the
     * upload-failure text.
     */
    public final void bindGridProgress(CloudFileInfo item, GridHolder gridHolder, long fileSize) {
        gridHolder.maskView.setVisibility(View.VISIBLE);
        int transferStatus = item.getUploadDownLoadStatus();
        if (transferStatus == 6 || transferStatus == 8) {
            String pauseUpload = context.getString(R.string.cloud_disk_pause_upload);
            String statusUploadPause = pauseUpload + "("
                    + HiDiskCommonUtil.getPercent(item.getUploadOrDownloadLen(), fileSize) + "%" + ")";
            gridHolder.gridFileModifyTime.setText(statusUploadPause);
            return;
        }
        if (transferStatus == 0 || transferStatus == 4) {
            if (CloudConfigStore.isNetworkConnected()) {
                String uploadWaiting = context.getString(R.string.uploadoad_waiting);
                String statusUploadWaiting = uploadWaiting + "("
                        + HiDiskCommonUtil.getPercent(item.getUploadOrDownloadLen(), fileSize) + "%" + ")";
                gridHolder.gridFileModifyTime.setText(statusUploadWaiting);
            } else {
                String networkWaiting = context.getString(R.string.hidisk_cloud_disk_waiting_network);
                gridHolder.gridFileModifyTime.setText(networkWaiting);
            }
        } else if (item.getUploadDownLoadStatus() == 10) {
            String networkWaiting = context.getString(R.string.hidisk_cloud_disk_waiting_network);
            gridHolder.gridFileModifyTime.setText(networkWaiting);
        } else if (item.getUploadDownLoadStatus() == 11) {
            String reAuditFile = context.getString(R.string.hidisk_cloud_disk_reauth_upload_fail);
            gridHolder.gridFileModifyTime.setText(reAuditFile);
        } else {
            String uploadFail = context.getString(R.string.cloud_disk_upload_fail);
            gridHolder.gridFileModifyTime.setText(uploadFail);
        }
        gridHolder.gridFileSubinfo.setText("");
    }

    /**
     * Sets all five grid status views in one call; argument order is cloud sync, stream sync,
     * downloaded, upload failure, placeholder icon.
     */
    public final void setGridIconVisibility(GridHolder gridHolder, int cloudSync, int streamSync,
            int downloadStatus, int uploadFail, int defaultIcon) {
        gridHolder.cloudSyncIcon.setVisibility(cloudSync);
        gridHolder.streamSyncIcon.setVisibility(streamSync);
        gridHolder.downloadStatusIcon.setVisibility(downloadStatus);
        gridHolder.uploadFailIcon.setVisibility(uploadFail);
        gridHolder.gridDefaultFileIcon.setVisibility(defaultIcon);
    }

    /**
     * List counterpart of bindGridItemView: it reuses the holder when the recycled view is a list
     * row and otherwise inflates the list or aging-font layout. Unlike the grid path there is no
     * skip-binding check.
     */
    public final View bindListItemView(View convertView, int position, ViewGroup parent) {
        ListHolder holder;
        if (convertView != null && convertView.getTag() instanceof ListHolder) {
            holder = (ListHolder) convertView.getTag();
            holder.fileIcon.setTag(null);
            holder.subInfo.setTag(null);
        } else {
            int layoutId = HiDiskCommonUtil.isAgingFont(context)
                    ? R.layout.view_file_item_aging_font : R.layout.view_file_item;
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ListHolder(convertView);
            HiDiskCommonUtil.adaptCheckBox(holder.checkBox, context);
            convertView.setTag(holder);
            convertView.setOnHoverListener(hoverListener);
        }
        // Resets the row's background state before the divider and content are bound.
        ItemBackgroundHelper.resetItemView(convertView, -1);
        // The last row hides its divider.
        setListDividerVisibility(holder, position);

        Resources resources = context.getResources();
        final CloudFileInfo itemBean = (CloudFileInfo) getItem(position);

        RelativeLayout detailLayout = holder.detailLayout;
        if (detailLayout != null) {
            detailLayout.setActivated(false);
        }

        if (itemBean != null) {
            itemBean.setPosition(position);
            // 设置item的文件名
            String fileName = itemBean.getFileName();
            // The name is set through the bidi helper so mixed-direction file names display in the
            // right order.
            TextDirectionUtil.setBidiText(holder.fileName, fileName);
            holder.videoIcon.setVisibility(View.GONE);
            holder.maskView.setVisibility(View.GONE);
            holder.subInfo.setVisibility(View.VISIBLE);

            // Folder rows hide every status icon and show the open arrow only when checkboxes are
            // off. Their date line comes from CloudUtil.buildFileDateText, which is given the
            // sub-info and icon views for this row.
            if (itemBean.isCloudDirectory()) { // this is a directory
                bindListDirectoryIcons(holder);

                String originTime = itemBean.getModifyTime();
                int id = itemBean.getLocalId();
                holder.fileIcon.setTag(id);
                Drawable drawable = getFolderIcon(resources, itemBean, false);
                RoundRectImageView.setFolderDrawable(holder.fileIcon, drawable, false);
                holder.subInfo.setTag(id);
                String dateContent = CloudUtil.buildFileDateText(originTime,
                        calendar, itemBean, holder.subInfo, holder.fileIcon, selectMode);
                StringBuilder builder = new StringBuilder(dateContent);
                if (selectMode) {
                    String detailText = formatSubInfo(itemBean.getDeviceCategory(),
                            itemBean.getOperationType());
                    if (!TextUtils.isEmpty(detailText)) {
                        builder.append(" - ").append(detailText);
                    }
                }
                holder.subInfo.setText(builder.toString());
            } else { // not directory
                // File rows get time, size and icon first, then the split-screen highlight.
                bindListItem(holder, itemBean, resources);
                bindListActivated(holder, itemBean, position);
            }

            // The checkbox is decided last within this pass, so it overrides the checkbox hiding
            // done in bindListItem. bindListStatus may change it again in the status pass.
            bindListCheckBox(holder, itemBean);

            bindPreviewClick(holder, itemBean);
            convertView.setTag(TagIds.dragFileTag, itemBean);
            convertView.setTag(TagIds.convertViewPositionTag, position);
            setListContentDescription(holder, itemBean);

            // The background is chosen from the selector state after all content is bound.
            updateListBackground(position, convertView, resources);
        }
        return convertView;
    }

    /**
     * Only has an effect when split mode is enabled and the detail layout exists. Context must be
     * an Activity, because it is cast for the split-screen check. A file row lights up only when
     * selectedPosition is not -1 and equals this position; folders never do.
     */
    public final void bindListActivated(ListHolder holder, CloudFileInfo item, int position) {
        if (holder.detailLayout != null && AppManager.getInstance().isSplitModeEnabled()) {
            if (HiDiskCommonUtil.isSplitScreen((Activity) context)) {
                if (!item.isCloudDirectory()) {
                    if (getSelectedPosition() != -1 && position == getSelectedPosition()) {
                        holder.detailLayout.setActivated(true);
                    } else {
                        holder.detailLayout.setActivated(false);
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
     * Grid counterpart of bindListActivated, with the same rules and the same need for an Activity
     * context.
     */
    public final void bindGridActivated(GridHolder holder, CloudFileInfo item, int position) {
        if (holder.layoutFileDetail != null && AppManager.getInstance().isSplitModeEnabled()) {
            if (HiDiskCommonUtil.isSplitScreen((Activity) context)) {
                if (!item.isCloudDirectory()) {
                    if (getSelectedPosition() != -1 && position == getSelectedPosition()) {
                        holder.layoutFileDetail.setActivated(true);
                    } else {
                        holder.layoutFileDetail.setActivated(false);
                    }
                } else {
                    holder.layoutFileDetail.setActivated(false);
                }
            } else {
                holder.layoutFileDetail.setActivated(false);
            }
        }
    }

    /**
     * Builds the sub-info as "formatted time - size", plus " - " and the device description in
     * select mode. The status pass may later replace this text.
     */
    public final void bindListItem(ListHolder holder, CloudFileInfo item, Resources resources) {
        holder.openIcon.setVisibility(View.GONE);
        new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").setTimeZone(TimeZone.getTimeZone("GMT"));
        String originTime = item.getModifyTime();
        DateTime modifyTime;
        try {
            // An unparseable time falls back to the current UTC time.
            modifyTime = new DateTime(originTime);
        } catch (Exception e) {
            modifyTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        }
        StringBuilder builder = new StringBuilder();
        builder.append(AppUtils.formatTimeDisplay(modifyTime.getValue(), calendar, false));
        builder.append(" - ");
        builder.append(CloudFileHelper.formatFileSize(item.getFileSize()));
        if (selectMode) {
            String detailText = formatSubInfo(item.getDeviceCategory(), item.getOperationType());
            if (!TextUtils.isEmpty(detailText)) {
                builder.append(" - ").append(detailText);
            }
        }
        holder.subInfo.setText(builder.toString());
        // Thumbnail categories go through the cache or loader. Other files get their MIME icon,
        // and the icon is tagged with the file id.
        if (CloudUtil.isThumbnailCategory(item.getFileCategory()) && thumbnailLoader != null) {
            bindListThumbnail(holder, item, resources);
        } else {
            RoundRectImageView.setIconDrawable(holder.fileIcon,
                    resources.getDrawable(MimeTypeUtils.getFileIconRes(item.getFileName())));
            holder.fileIcon.setTag(item.getFileId());
        }
        // Downloaded files swap the cloud badge for the downloaded badge and hide the checkbox.
        // bindListCheckBox, which runs after this, decides the checkbox's final state.
        if (item.isDownloaded()) {
            holder.cloudSyncIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.downloadStatusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.cloudSyncIcon.setVisibility(View.VISIBLE);
            holder.downloadStatusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the size line first, then picks the icon. Records outside thumbnail categories get
     * their MIME icon plus a placeholder and are marked as on a default thumbnail. That flag then
     * drives the badge choice below and the status binders.
     */
    public final void bindGridItem(GridHolder holder, CloudFileInfo item, Resources resources) {
        StringBuilder builder = new StringBuilder();
        builder.append(CloudFileHelper.formatFileSize(item.getFileSize()));
        if (selectMode) {
            String detailText = formatSubInfo(item.getDeviceCategory(), item.getOperationType());
            if (!TextUtils.isEmpty(detailText)) {
                builder.append(" - ").append(detailText);
            }
        }
        holder.gridFileSubinfo.setText(builder.toString());
        holder.gridFileSubinfo.setVisibility(View.VISIBLE);
        if (CloudUtil.isThumbnailCategory(item.getFileCategory()) && thumbnailLoader != null) {
            bindGridThumbnail(holder, item, resources);
        } else {
            RoundRectImageView.setDefaultDrawable(holder.gridFileIcon,
                    resources.getDrawable(MimeTypeUtils.getFileIconRes(item.getFileName())));
            holder.gridFileIcon.setTag(item.getFileId());
            RoundRectImageView.setDefaultDrawable(holder.gridDefaultFileIcon,
                    resources.getDrawable(item.isDownloaded()
                            ? R.drawable.ic_huaweidrive_grid_download_finish_default
                            : R.drawable.ic_huaweidrive_grid_cloud_sync_default));
            item.setDefaultThumbnail(true);
        }
        // Downloaded: shows the placeholder when there is no real thumbnail, otherwise the
        // downloaded badge. Not downloaded: shows the placeholder or the cloud badge. Either way
        // exactly one of the two is visible.
        if (item.isDownloaded()) {
            holder.cloudSyncIcon.setVisibility(View.GONE);
            holder.fileChk.setVisibility(View.GONE);
            if (item.isDefaultThumbnail()) {
                holder.gridDefaultFileIcon.setVisibility(View.VISIBLE);
                holder.downloadStatusIcon.setVisibility(View.GONE);
            } else {
                holder.gridDefaultFileIcon.setVisibility(View.GONE);
                holder.downloadStatusIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.downloadStatusIcon.setVisibility(View.GONE);
            if (item.isDefaultThumbnail()) {
                holder.gridDefaultFileIcon.setVisibility(View.VISIBLE);
                holder.cloudSyncIcon.setVisibility(View.GONE);
            } else {
                holder.cloudSyncIcon.setVisibility(View.VISIBLE);
                holder.gridDefaultFileIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides all four list status icons and resets the highlight color before choosing a status.
     * Dirty records with sync operation type 2 go to the pending text only when
     * FileStatusReflector has not already handled them as a move.
     */
    public final void bindListTransferStatus(View convertView, CloudFileInfo item, long modifyTime) {
        ListHolder listHolder = (ListHolder) convertView.getTag();
        setListIconVisibility(listHolder, View.GONE, View.GONE, View.GONE, View.GONE);
        listHolder.subInfo.setSpanTextColor(context.getColor(R.color.emui_color_text_secondary));

        if (item.isDirty() && item.getSyncOpType() == 2 && !FileStatusReflector.isMoveHandled(item)) {
            bindListPending(item, listHolder);
            return;
        }

        if (item.isCloudDirectory()) { // this is a directory
            // Folders only get a status line when their status is 7, in the form "time - count -
            // sync error".
            if (item.getUploadDownLoadStatus() == 7) {
                int estimatedCount = item.getFileCount() + item.getDirCount();
                String fileItemCount = CloudUtil.formatFileCountUnit(estimatedCount);
                String statusText = AppUtils.formatTimeDisplay(modifyTime, calendar,
                        false) + " - " + fileItemCount + " - " + context.getString(R.string.sync_error);
                listHolder.subInfo.setText(statusText);
            }
            return;
        }

        boolean isDownloaded = item.isDownloaded();
        FilesLogger.d(TAG, "download in list view: " + isDownloaded);
        // Downloaded files show the downloaded badge, others the cloud badge; the status binders
        // below may swap these again.
        if (isDownloaded) {
            setListIconVisibility(listHolder, View.GONE, View.GONE, View.VISIBLE);
        } else {
            setListIconVisibility(listHolder, View.VISIBLE, View.GONE, View.GONE);
        }
        bindListStatus(item, modifyTime, listHolder);
        // The risk pass runs last because it rewrites the first segment of whatever sub-info text
        // the status pass left.
        bindListRiskStatus(item, listHolder);
    }

    /**
     * Shows the stream-sync icon and sets the text twice. First it depends on whether a sync task
     * is running; then an offline device overrides it with waiting-for-network, and status 7
     * overrides it with sync waiting.
     */
    public final void bindListPending(CloudFileInfo item, ListHolder listHolder) {
        setListIconVisibility(listHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        if (!SyncTaskManager.getInstance().isSyncRunning()) {
            listHolder.subInfo.setText(context.getString(R.string.file_sync_waiting));
        } else {
            listHolder.subInfo.setText(context.getString(R.string.file_sync_processing));
        }
        if (!CloudConfigStore.isNetworkConnected()) {
            listHolder.subInfo.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
        } else if (item.getUploadDownLoadStatus() == 7) {
            listHolder.subInfo.setText(context.getString(R.string.file_sync_waiting));
        }
    }

    /**
     * For risk files, splits the current sub-info on " - " and replaces the first segment with the
     * rule-violation text. Example: "time - 2 MB" becomes "<risk text> - 2 MB", with the risk text
     * highlighted. For every record it then resets the text color and clears the movement method.
     */
    public final void bindListRiskStatus(CloudFileInfo item, ListHolder listHolder) {
        if (item.isRiskFile()) {
            CharSequence text = listHolder.subInfo.getText();
            String riskText = context.getString(R.string.file_against_rule);
            String content;
            if (text != null) {
                String[] parts = text.toString().split(" - ");
                if (parts != null && parts.length > 0) {
                    parts[0] = riskText;
                }
                // String.join is used on API 26 and later, and StringJoiner on older releases;
                // both give the same " - "-joined string.
                if (Build.VERSION.SDK_INT >= 26) {
                    content = String.join(" - ", parts);
                } else {
                    StringJoiner joiner = new StringJoiner(" - ");
                    for (String part : parts) {
                        joiner.add(part);
                    }
                    content = joiner.toString();
                }
            } else {
                content = riskText;
            }
            listHolder.subInfo.setSpanText(content, riskText, context.getColor(R.color.share_expired));
            listHolder.subInfo.setVisibility(View.VISIBLE);
        }
        listHolder.subInfo.setTextColor(context.getResources().getColor(R.color.emui_color_text_secondary, null));
        listHolder.subInfo.setMovementMethod(null);
    }

    /**
     * Three-argument overload: it leaves the upload-failure icon as it is, unlike the
     * four-argument overload below.
     */
    public final void setListIconVisibility(ListHolder holder, int cloudSync, int streamSync, int downloadStatus) {
        holder.cloudSyncIcon.setVisibility(cloudSync);
        holder.streamSyncIcon.setVisibility(streamSync);
        holder.downloadStatusIcon.setVisibility(downloadStatus);
    }

    public final void setListIconVisibility(ListHolder holder, int cloudSync, int streamSync, int uploadFail,
            int downloadStatus) {
        holder.cloudSyncIcon.setVisibility(cloudSync);
        holder.streamSyncIcon.setVisibility(streamSync);
        holder.uploadFailIcon.setVisibility(uploadFail);
        holder.downloadStatusIcon.setVisibility(downloadStatus);
    }

    /**
     * Upload path of the list status pass. The no-path status returns early with the failure icon.
     * Statuses 0, 3, 4, 6, 8, 9, 10 and 11 go to the progress binder, and 1 and 2 show live
     * progress. Status 5 restores the normal "time - size" line and clears the record's upload
     * flag, so later binds take the download path. Any other status goes to the failure-reason
     * binders.
     */
    public final void bindListUploadStatus(CloudFileInfo item, ListHolder listHolder, long modifyTime) {
        long fileSize = item.getFileSize();
        boolean isAuto = item.isAuto();
        int transferStatus = item.getUploadDownLoadStatus();
        // 21014041: the upload target path no longer exists
        if (transferStatus == 21014041) {
            setListIconVisibility(listHolder, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            listHolder.subInfo.setText(context.getString(R.string.cloud_disk_upload_no_path_fail));
            return;
        }
        switch (transferStatus) {
            case 0:
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                bindListUploadProgress(item, listHolder, fileSize, isAuto);
                break;
            case 1:
            case 2:
                // Refreshes the record's size from its transfer task before the percentage is
                // computed.
                CloudUtil.updateFileSizeFromTask(item);
                setListIconVisibility(listHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE);
                if (isAuto) {
                    // Auto uploads show the syncing label, an up arrow and the bytes sent so far
                    // instead of a percentage; they are masked only while the record has no file
                    // id.
                    listHolder.maskView.setVisibility(item.getFileId() != null ? View.GONE : View.VISIBLE);
                    String statusSyncing = context.getString(R.string.file_sync_processing) + " - "
                            + context.getString(R.string.up_arrow)
                            + CloudFileHelper.formatFileSize(item.getUploadOrDownloadLen());
                    listHolder.subInfo.setText(statusSyncing);
                    return;
                }
                listHolder.maskView.setVisibility(View.VISIBLE);
                String statusUploadProcessing = context.getString(R.string.file_uploading) + "("
                        + HiDiskCommonUtil.getPercent(item.getUploadOrDownloadLen(), fileSize) + "%" + ")";
                listHolder.subInfo.setText(statusUploadProcessing);
                break;
            case 5:
                StringBuilder builder = new StringBuilder();
                builder.append(AppUtils.formatTimeDisplay(modifyTime, calendar, false));
                builder.append(" - ");
                builder.append(CloudFileHelper.formatFileSize(item.getFileSize()));
                if (selectMode) {
                    String detailText = formatSubInfo(item.getDeviceCategory(), item.getOperationType());
                    if (!TextUtils.isEmpty(detailText)) {
                        builder.append(" - ").append(detailText);
                    }
                }
                listHolder.subInfo.setText(builder.toString());
                item.setUpLoad(false);
                break;
            default:
                bindListOtherUploadFail(listHolder, item, isAuto);
                break;
        }
    }

    /**
     * Shows the stream-sync icon. Auto records get the auto-waiting text and return. Manual
     * records are masked, then: statuses 0 and 4 show waiting with a percentage (or
     * waiting-for-network when offline), 6 and 8 show paused with a percentage, 10 shows
     * waiting-for-network, and 11 shows the re-auth failure.
     */
    public final void bindListUploadProgress(CloudFileInfo item, ListHolder listHolder, long fileSize,
            boolean isAuto) {
        setListIconVisibility(listHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        if (isAuto) {
            bindListAutoWaiting(item, listHolder);
            return;
        }
        listHolder.maskView.setVisibility(View.VISIBLE);
        int transferStatus = item.getUploadDownLoadStatus();
        if (transferStatus == 0 || item.getUploadDownLoadStatus() == 4) {
            if (CloudConfigStore.isNetworkConnected()) {
                String uploadWaiting = context.getString(R.string.uploadoad_waiting) + "("
                        + HiDiskCommonUtil.getPercent(item.getUploadOrDownloadLen(), fileSize) + "%" + ")";
                listHolder.subInfo.setText(uploadWaiting);
            } else {
                listHolder.subInfo.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
            return;
        }
        if (item.getUploadDownLoadStatus() == 6 || item.getUploadDownLoadStatus() == 8) {
            String statusUploadPause = context.getString(R.string.cloud_disk_pause_upload) + "("
                    + HiDiskCommonUtil.getPercent(item.getUploadOrDownloadLen(), fileSize) + "%" + ")";
            listHolder.subInfo.setText(statusUploadPause);
        } else if (item.getUploadDownLoadStatus() == 10) {
            listHolder.subInfo.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
        } else if (item.getUploadDownLoadStatus() == 11) {
            listHolder.subInfo.setText(context.getString(R.string.hidisk_cloud_disk_reauth_upload_fail));
        } else {
            // Every other status routed here, such as 3 or 9, swaps the stream-sync icon for the
            // failure icon and shows the upload-failure text.
            listHolder.streamSyncIcon.setVisibility(View.GONE);
            listHolder.uploadFailIcon.setVisibility(View.VISIBLE);
            listHolder.subInfo.setText(context.getString(R.string.cloud_disk_upload_fail));
        }
    }

    /**
     * Download path of the list status pass. Status 9 skips the switch and goes straight to the
     * auto-waiting text at the end. Integer.MAX_VALUE only shows the cloud icon for records that
     * are not downloaded. Status 5 breaks out to the same auto-waiting tail. Unlisted statuses
     * return with nothing changed.
     */
    public final void bindListDownloadStatus(CloudFileInfo item, ListHolder listHolder, long modifyTime) {
        long fileSize = item.getFileSize();
        boolean isAuto = item.isAuto();
        int transferStatus = item.getUploadDownLoadStatus();
        if (transferStatus != 9) {
            if (transferStatus == Integer.MAX_VALUE) {
                if (!item.isDownloaded()) {
                    setListIconVisibility(listHolder, View.VISIBLE, View.GONE, View.GONE);
                }
                return;
            }
            switch (transferStatus) {
                case 1:
                case 6:
                    // Statuses 1 and 6 refresh the download state and show progress: auto records
                    // show bytes received after a down arrow, manual records show the
                    // offline-saving label with a percentage.
                    CloudUtil.updateDownloadState(item);
                    setListIconVisibility(listHolder, View.GONE, View.VISIBLE, View.GONE);
                    if (isAuto) {
                        String statusSyncing = context.getString(R.string.file_sync_processing) + " - "
                                + context.getString(R.string.down_arrow)
                                + CloudFileHelper.formatFileSize(item.getUploadOrDownloadLen());
                        listHolder.subInfo.setText(statusSyncing);
                        return;
                    }
                    String percent = context.getString(R.string.cloud_disk_setting_offline) + "("
                            + HiDiskCommonUtil.getPercent(item.getUploadOrDownloadLen(), fileSize) + "%" + ")";
                    listHolder.subInfo.setText(percent);
                    return;
                case 2:
                    // Status 2 restores the "time - size" line and, for downloaded records, the
                    // downloaded badge.
                    StringBuilder builder = new StringBuilder();
                    builder.append(AppUtils.formatTimeDisplay(modifyTime, calendar, false));
                    builder.append(" - ");
                    builder.append(CloudFileHelper.formatFileSize(item.getFileSize()));
                    if (selectMode) {
                        String detailText = formatSubInfo(item.getDeviceCategory(), item.getOperationType());
                        if (!TextUtils.isEmpty(detailText)) {
                            builder.append(" - ").append(detailText);
                        }
                    }
                    listHolder.subInfo.setText(builder.toString());
                    if (item.isDownloaded()) {
                        setListIconVisibility(listHolder, View.GONE, View.GONE, View.VISIBLE);
                    }
                    return;
                case 3:
                case 4:
                case 7:
                    bindListDownload(item, listHolder, fileSize, isAuto);
                    return;
                case 5:
                    break;
                default:
                    return;
            }
        }
        // Reached for statuses 5 and 9; only auto records show the sync-waiting text with the
        // stream-sync icon.
        if (isAuto) {
            setListIconVisibility(listHolder, View.GONE, View.VISIBLE, View.GONE);
            listHolder.subInfo.setText(context.getString(R.string.file_sync_waiting));
        }
    }

    /**
     * Runs the upload or download binder, logs a summary of the record's state, then adjusts
     * checkboxes and applies the offline override. The download state is refreshed before the
     * download binder reads it.
     */
    public final void bindListStatus(CloudFileInfo item, long modifyTime, ListHolder listHolder) {
        if (item.isUpLoad()) {
            bindListUploadStatus(item, listHolder, modifyTime);
        } else {
            CloudUtil.updateDownloadState(item);
            bindListDownloadStatus(item, listHolder, modifyTime);
        }
        String itemInfo = "fileId: " + item.getFileId() + " name : " + item.getFileName()
            + " isUpload: " + item.isUpLoad() + " isDownload: " + item.isDownloaded()
            + " uploadDownloadStatus: " + item.getUploadDownLoadStatus()
            + " isDirty: " + item.isDirty() + " optype: " + item.getSyncOpType()
            + " isAuto: " + item.isAuto() + " isRiskFile: " + item.isRiskFile();
        FilesLogger.i(TAG, "setListViewStatus: " + itemInfo);

        // In checkable mode, manual records hide their checkbox while uploading and show it
        // otherwise; auto records keep what bindCheckBox set. In filter mode, files that are not
        // downloaded always hide it.
        if (checkable) {
            if (!item.isAuto()) {
                boolean isUpLoad = item.isUpLoad();
                listHolder.checkBox.setVisibility(isUpLoad ? View.GONE : View.VISIBLE);
            }
            if (filterMode && item.isFile() && !item.isDownloaded()) {
                listHolder.checkBox.setVisibility(View.GONE);
            }
        }

        int uploadDownLoadStatus = item.getUploadDownLoadStatus();
        // Offline with status 0 or 4 replaces whatever the binders above wrote with the
        // waiting-for-network text.
        if (!CloudConfigStore.isNetworkConnected() && (uploadDownLoadStatus == 0 || uploadDownLoadStatus == 4)) {
            bindListWaitingStatus(listHolder, item);
        }
    }

    /**
     * Shows the stream-sync icon. Auto records show sync waiting or waiting-for-network depending
     * on connectivity. Status 3 shows the offline-waiting text when online. Status 7 shows
     * waiting-for-network. Anything else, 4 included, shows the paused-offline label with a
     * percentage.
     */
    public final void bindListDownload(CloudFileInfo item, ListHolder listHolder, long fileSize, boolean isAuto) {
        setListIconVisibility(listHolder, View.GONE, View.VISIBLE, View.GONE);
        if (isAuto) {
            if (CloudConfigStore.isNetworkConnected()) {
                listHolder.subInfo.setText(context.getString(R.string.file_sync_waiting));
            } else {
                listHolder.subInfo.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
        } else if (item.getUploadDownLoadStatus() == 3) {
            if (CloudConfigStore.isNetworkConnected()) {
                listHolder.subInfo.setText(context.getString(R.string.cloud_disk_waiting_offline));
            } else {
                setListIconVisibility(listHolder, View.GONE, View.VISIBLE, View.GONE);
                listHolder.subInfo.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
        } else if (item.getUploadDownLoadStatus() == 7) {
            setListIconVisibility(listHolder, View.GONE, View.VISIBLE, View.GONE);
            listHolder.subInfo.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
        } else {
            String percent = context.getString(R.string.cloud_disk_pause_set_offline) + "("
                    + HiDiskCommonUtil.getPercent(item.getUploadOrDownloadLen(), fileSize) + "%" + ")";
            listHolder.subInfo.setText(percent);
        }
    }

    /**
     * Shows the failure icon and picks a reason from the auto-sync or the manual-upload table.
     * Without a context it only shows the size.
     */
    public final void bindListOtherUploadFail(ListHolder listHolder, CloudFileInfo item, boolean isAuto) {
        if (context != null) {
            FilesLogger.i(TAG, "procOtherUploadFail itemStatus = " + item.getStatus());
            setListIconVisibility(listHolder, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            if (isAuto) {
                bindListSyncFailReason(listHolder, item);
            } else {
                bindListUploadFailReason(listHolder, item);
            }
        } else {
            listHolder.subInfo.setText(CloudFileHelper.formatFileSize(item.getFileSize()));
        }
    }

    /**
     * Statuses 312 and 10113 share the space-error text and 102 shows the missing-source text. Any
     * other status leaves the sub-info as the earlier binders wrote it.
     */
    public final void bindListSyncFailReason(ListHolder listHolder, CloudFileInfo item) {
        if (item.getUploadDownLoadStatus() == 312) {
            listHolder.subInfo.setText(context.getString(R.string.file_sync_space_error));
        } else if (item.getUploadDownLoadStatus() == 10113) {
            listHolder.subInfo.setText(context.getString(R.string.file_sync_space_error));
        } else if (item.getUploadDownLoadStatus() == 102) {
            listHolder.subInfo.setText(context.getString(R.string.src_file_not_exit));
        }
    }

    /**
     * Checks the listed failure statuses in order. If none match and the file is larger than the
     * configured maximum upload size, it shows the size-limit text. Otherwise the existing
     * sub-info stays.
     */
    public final void bindListUploadFailReason(ListHolder listHolder, CloudFileInfo item) {
        if (item.getUploadDownLoadStatus() == 314) {
            listHolder.subInfo.setText(context.getString(R.string.target_folder_limited));
        } else if (item.getUploadDownLoadStatus() == 313) {
            listHolder.subInfo.setText(context.getString(R.string.upload_file_contains_illegal_characters));
        } else if (item.getUploadDownLoadStatus() == 315) {
            listHolder.subInfo.setText(context.getString(R.string.upload_file_contains_illegal_information));
        } else if (item.getUploadDownLoadStatus() == 312) {
            listHolder.subInfo.setText(context.getString(R.string.netdisk_space_not_enough_new));
        } else if (item.getUploadDownLoadStatus() == 10112) {
            listHolder.subInfo.setText(context.getString(R.string.upfile_name_too_long));
        } else if (item.getUploadDownLoadStatus() == 102) {
            listHolder.subInfo.setText(context.getString(R.string.src_file_not_exit));
        } else if (item.getUploadDownLoadStatus() == 10113) {
            listHolder.subInfo.setText(context.getString(R.string.netdisk_space_not_enough_new));
        } else if (item.getUploadDownLoadStatus() == 301) {
            listHolder.subInfo.setText(context.getString(R.string.dest_same_file));
        } else if (item.getUploadDownLoadStatus() == 10114) {
            listHolder.subInfo.setText(context.getString(R.string.cloud_disk_folder_limit_upload));
        } else if (item.getFileSize() > SizeLimitConfig.getMaxUploadSize()) {
            listHolder.subInfo.setText(CloudFileHelper.formatSizeLimit(context, SizeLimitConfig.getMaxUploadSize()));
        }
    }

    /**
     * Grid counterpart of bindListOtherUploadFail. Without a context it falls back to the size
     * line, with the device description in select mode.
     */
    public final void bindGridOtherUploadFail(GridHolder gridHolder, CloudFileInfo item, boolean isAuto) {
        if (context != null) {
            FilesLogger.i(TAG, "procOtherUploadFail itemStatus = " + item.getStatus());
            if (isAuto) {
                bindGridSyncFailReason(gridHolder, item);
            } else {
                bindGridUploadFailReason(gridHolder, item);
            }
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(CloudFileHelper.formatFileSize(item.getFileSize()));
            if (selectMode) {
                String detailText = formatSubInfo(item.getDeviceCategory(), item.getOperationType());
                if (!TextUtils.isEmpty(detailText)) {
                    builder.append(" - ").append(detailText);
                }
            }
            gridHolder.gridFileSubinfo.setText(builder.toString());
        }
    }

    /**
     * Same mapping as bindListSyncFailReason, applied to the grid sub-info line. Unlisted statuses
     * leave the text unchanged.
     */
    public final void bindGridSyncFailReason(GridHolder gridHolder, CloudFileInfo item) {
        if (item.getUploadDownLoadStatus() == 312) {
            gridHolder.gridFileSubinfo.setText(context.getString(R.string.file_sync_space_error));
        } else if (item.getUploadDownLoadStatus() == 10113) {
            gridHolder.gridFileSubinfo.setText(context.getString(R.string.file_sync_space_error));
        } else if (item.getUploadDownLoadStatus() == 102) {
            gridHolder.gridFileSubinfo.setText(context.getString(R.string.src_file_not_exit));
        }
    }

    /**
     * Same order as the list table but without the 10114 folder-limit case. The size-limit text is
     * again the last resort, and anything unmatched leaves the sub-info unchanged.
     */
    public final void bindGridUploadFailReason(GridHolder gridHolder, CloudFileInfo itemBean) {
        if (itemBean.getUploadDownLoadStatus() == 314) {
            gridHolder.gridFileSubinfo.setText(context.getString(R.string.target_folder_limited));
        } else if (itemBean.getUploadDownLoadStatus() == 313) {
            gridHolder.gridFileSubinfo.setText(context.getString(
                    R.string.upload_file_contains_illegal_characters));
        } else if (itemBean.getUploadDownLoadStatus() == 315) {
            gridHolder.gridFileSubinfo.setText(
                    context.getString(R.string.upload_file_contains_illegal_information));
        } else if (itemBean.getUploadDownLoadStatus() == 312) {
            gridHolder.gridFileSubinfo.setText(context.getString(R.string.netdisk_space_not_enough_new));
        } else if (itemBean.getUploadDownLoadStatus() == 10112) {
            gridHolder.gridFileSubinfo.setText(context.getString(R.string.upfile_name_too_long));
        } else if (itemBean.getUploadDownLoadStatus() == 102) {
            gridHolder.gridFileSubinfo.setText(context.getString(R.string.src_file_not_exit));
        } else if (itemBean.getUploadDownLoadStatus() == 10113) {
            gridHolder.gridFileSubinfo.setText(context.getString(R.string.netdisk_space_not_enough_new));
        } else if (itemBean.getUploadDownLoadStatus() == 301) {
            gridHolder.gridFileSubinfo.setText(context.getString(R.string.dest_same_file));
        } else if (itemBean.getFileSize() > SizeLimitConfig.getMaxUploadSize()) {
            gridHolder.gridFileSubinfo.setText(CloudFileHelper.formatSizeLimit(
                    context, SizeLimitConfig.getMaxUploadSize()));
        }
    }

    /**
     * A cached count from RecentSourceCache takes priority over the item's own counts. Example: 0
     * files and 0 folders give the empty-folder icon. On ink screens the ink icon is used whatever
     * the count.
     */
    public final Drawable getFolderIcon(Resources resources, CloudFileInfo item, boolean isGrid) {
        Integer cachedCount = RecentSourceCache.get(item.getLocalId());
        int count;
        if (cachedCount != null) {
            count = cachedCount;
        } else {
            int dirCount = item.getDirCount();
            count = item.getFileCount() + dirCount;
        }
        boolean isInkScreen = HiDiskCommonUtil.isInkScreen();
        // Nested choice: grid or list first, then ink screen, then whether the count is above
        // zero.
        return resources.getDrawable(isGrid
                ? isInkScreen ? R.drawable.hidisk_icon_folder_grid_ink_src
                : count > 0 ? R.drawable.hidisk_ic_folder_grid : R.drawable.hidisk_ic_empty_folder_grid
                : isInkScreen ? R.drawable.hidisk_icon_folder_ink_src
                : count > 0 ? R.drawable.hidisk_ic_list_folder : R.drawable.hidisk_ic_list_empty_folder);
    }

    /**
     * Grid counterpart of bindListStatus: it routes to the upload or download binder, logs the
     * record's state, hides the mask icon in checkable mode, and applies the offline default
     * status for statuses 0 and 4.
     */
    public final void bindGridStatus(CloudFileInfo itemBean, GridHolder gridHolder) {
        if (itemBean.isUpLoad()) {
            bindGridUploadStatus(itemBean, gridHolder);
        } else {
            CloudUtil.updateDownloadState(itemBean);
            bindGridDownloadStatus(itemBean, gridHolder);
        }

        String itemInfo = "fileId: " + itemBean.getFileId() + " name : "
                + itemBean.getFileName() + " isUpload: " + itemBean.isUpLoad()
                + " isDownload: " + itemBean.isDownloaded() + " uploadDownloadStatus: "
                + itemBean.getUploadDownLoadStatus() + " isDirty: " + itemBean.isDirty()
                + " optype: " + itemBean.getSyncOpType() + " isAuto: " + itemBean.isAuto();
        FilesLogger.i(TAG, "setGridViewStatus: " + itemInfo);
        if (this.checkable) {
            gridHolder.gridFileMaskIcon.setVisibility(View.GONE);
        }

        int uploadDownLoadStatus = itemBean.getUploadDownLoadStatus();
        // Offline with status 0 or 4 overrides the earlier binders through bindGridDefaultStatus.
        if (!CloudConfigStore.isNetworkConnected() && (uploadDownLoadStatus == 0 || uploadDownLoadStatus == 4)) {
            bindGridDefaultStatus(gridHolder, itemBean);
        }
    }

    /**
     * Records on a placeholder thumbnail get the placeholder icon, go through the
     * default-thumbnail table and hide the status strip. Other records show the strip and use the
     * switch below, which has the same status groups as the list upload binder.
     */
    public final void bindGridUploadStatus(CloudFileInfo itemBean, GridHolder gridHolder) {
        if (context == null || context.getResources() == null) {
            return;
        }
        Resources resources = context.getResources();
        boolean isAuto = itemBean.isAuto();
        long fileSize = itemBean.getFileSize();

        if (itemBean.isDefaultThumbnail()) {
            setGridIcon(gridHolder, resources, itemBean.isDownloaded()
                    ? R.drawable.ic_huaweidrive_grid_download_finish_default
                    : R.drawable.ic_huaweidrive_grid_file_sync_default);
            bindGridDefaultUploadStatus(itemBean, gridHolder, resources, isAuto, fileSize);
            gridHolder.statusLayout.setVisibility(View.GONE);
            return;
        }
        gridHolder.statusLayout.setVisibility(View.VISIBLE);
        int transferStatus = itemBean.getUploadDownLoadStatus();
        // 21014041: the upload target path no longer exists
        if (transferStatus == 21014041) {
            setGridIconVisibility(gridHolder, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            gridHolder.gridFileModifyTime.setText(context.getString(R.string.cloud_disk_upload_no_path_fail));
            return;
        }
        switch (transferStatus) {
            case 0:
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                setGridIconVisibility(gridHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                bindGridProgress(itemBean, gridHolder, fileSize);
                break;
            case 1:
            case 2:
                CloudUtil.updateFileSizeFromTask(itemBean);
                setGridIconVisibility(gridHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                bindGridUploadProgress(itemBean, gridHolder, fileSize);
                break;
            case 5:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(CloudFileHelper.formatFileSize(itemBean.getFileSize()));
                if (selectMode) {
                    String detailText = formatSubInfo(itemBean.getDeviceCategory(),
                            itemBean.getOperationType());
                    if (!TextUtils.isEmpty(detailText)) {
                        stringBuilder.append(" - ").append(detailText);
                    }
                }
                gridHolder.gridFileSubinfo.setText(stringBuilder.toString());
                // Status 5 restores the size line and clears the upload flag, so the next bind
                // takes the download path.
                itemBean.setUpLoad(false);
                break;
            default:
                setGridIconVisibility(gridHolder, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
                bindGridOtherUploadFail(gridHolder, itemBean, isAuto);
                break;
        }
    }

    /**
     * Placeholder-thumbnail records go to bindGridDefaultDownloadStatus with the strip hidden.
     * Otherwise statuses 1 and 6 fall through to the progress text, 2 shows the size line, 3 and 4
     * show the waiting text, and any other status returns with nothing changed.
     */
    public final void bindGridDownloadStatus(CloudFileInfo itemBean, GridHolder gridHolder) {
        if (context == null || context.getResources() == null) {
            return;
        }
        Resources resources = context.getResources();
        boolean isAuto = itemBean.isAuto();
        long fileSize = itemBean.getFileSize();
        if (itemBean.isDefaultThumbnail()) {
            bindGridDefaultDownloadStatus(itemBean, gridHolder, resources, isAuto, fileSize);
            gridHolder.statusLayout.setVisibility(View.GONE);
            return;
        }
        gridHolder.statusLayout.setVisibility(View.VISIBLE);
        int transferStatus = itemBean.getUploadDownLoadStatus();
        if (transferStatus != 1) {
            if (transferStatus == 2) {
                bindGridFileSize(itemBean, gridHolder);
                return;
            }
            if (transferStatus == 3 || transferStatus == 4) {
                bindGridDownloadWaiting(itemBean, gridHolder);
                return;
            }
            if (transferStatus != 6) {
                return;
            }
        }
        CloudUtil.updateDownloadState(itemBean);
        setGridIconVisibility(gridHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        String statusDownloadProcessing = context.getString(R.string.cloud_disk_setting_offline) + "("
                + HiDiskCommonUtil.getPercent(itemBean.getUploadOrDownloadLen(), fileSize) + "%" + ")";
        gridHolder.gridFileModifyTime.setText(statusDownloadProcessing);
        gridHolder.gridFileSubinfo.setText("");
    }

    /**
     * Status 3 shows the offline-waiting text or waiting-for-network depending on connectivity;
     * any other status shows the paused-offline label. Both clear the sub-info.
     */
    public final void bindGridDownloadWaiting(CloudFileInfo itemBean, GridHolder gridHolder) {
        setGridIconVisibility(gridHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        if (itemBean.getUploadDownLoadStatus() == 3) {
            if (CloudConfigStore.isNetworkConnected()) {
                gridHolder.gridFileModifyTime.setText(context.getString(R.string.cloud_disk_waiting_offline));
            } else {
                gridHolder.gridFileModifyTime.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
            gridHolder.gridFileSubinfo.setText("");
        } else {
            gridHolder.gridFileModifyTime.setText(context.getString(R.string.cloud_disk_pause_set_offline));
            gridHolder.gridFileSubinfo.setText("");
        }
    }

    /**
     * Default-thumbnail counterpart of the upload switch; status 7 also counts as pending here,
     * unlike in bindGridUploadStatus. Auto records in progress show the syncing label with an up
     * arrow and bytes sent on the sub-info line.
     */
    public final void bindGridDefaultUploadStatus(CloudFileInfo itemBean, GridHolder gridHolder,
            Resources resources, boolean isAuto, long fileSize) {
        int transferStatus = itemBean.getUploadDownLoadStatus();
        if (transferStatus == 21014041) {
            setGridIconVisibility(gridHolder, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            gridHolder.gridFileModifyTime.setText(context.getString(R.string.cloud_disk_upload_no_path_fail));
            return;
        }
        switch (transferStatus) {
            case 0:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                bindGridSwitchPending(itemBean, gridHolder, resources, isAuto, fileSize);
                break;
            case 1:
            case 2:
                setGridIconVisibility(gridHolder, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
                setGridIcon(gridHolder, resources, R.drawable.ic_huaweidrive_grid_file_sync_default);
                if (isAuto) {
                    gridHolder.gridFileModifyTime.setText(context.getString(R.string.file_sync_processing));
                    String sizeText = context.getString(R.string.up_arrow)
                            + CloudFileHelper.formatFileSize(itemBean.getUploadOrDownloadLen());
                    gridHolder.gridFileSubinfo.setText(sizeText);
                    break;
                }
                bindGridUploadProgress(itemBean, gridHolder, fileSize);
                break;
            case 5:
                bindGridUploadSuccess(itemBean, gridHolder);
                break;
            default:
                setGridIconVisibility(gridHolder, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
                // Unlisted statuses show the failure placeholder before the failure-reason tables
                // fill the sub-info.
                setGridIcon(gridHolder, resources, R.drawable.ic_huaweidrive_grid_fail_tip_default);
                bindGridOtherUploadFail(gridHolder, itemBean, isAuto);
                break;
        }
    }

    /**
     * Shows the sync placeholder. Auto records get sync waiting or waiting-for-network. Manual
     * records with status 3 or 11 switch to the failure placeholder, then bindGridProgress writes
     * the status text.
     */
    public final void bindGridSwitchPending(CloudFileInfo item, GridHolder gridHolder, Resources resources,
            boolean isAuto, long fileSize) {
        setGridIconVisibility(gridHolder, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
        setGridIcon(gridHolder, resources, R.drawable.ic_huaweidrive_grid_file_sync_default);
        if (isAuto) {
            String sync = CloudConfigStore.isNetworkConnected()
                    ? context.getString(R.string.file_sync_waiting)
                    : context.getString(R.string.hidisk_cloud_disk_waiting_network);
            gridHolder.gridFileModifyTime.setText(sync);
            gridHolder.gridFileSubinfo.setText("");
        } else {
            if (item.getUploadDownLoadStatus() == 3 || item.getUploadDownLoadStatus() == 11) {
                setGridIcon(gridHolder, resources, R.drawable.ic_huaweidrive_grid_fail_tip_default);
            }
            bindGridProgress(item, gridHolder, fileSize);
        }
    }

    /**
     * Restores the size line (plus device description in select mode) and clears the upload flag.
     */
    public final void bindGridUploadSuccess(CloudFileInfo itemBean, GridHolder gridHolder) {
        StringBuilder builder = new StringBuilder();
        builder.append(CloudFileHelper.formatFileSize(itemBean.getFileSize()));
        if (selectMode) {
            String detailText = formatSubInfo(itemBean.getDeviceCategory(), itemBean.getOperationType());
            if (!TextUtils.isEmpty(detailText)) {
                builder.append(" - ").append(detailText);
            }
        }
        gridHolder.gridFileSubinfo.setText(builder.toString());
        itemBean.setUpLoad(false);
    }

    /**
     * Writes the size line, plus the device description in select mode, without touching the
     * upload flag.
     */
    public final void bindGridFileSize(CloudFileInfo itemBean, GridHolder gridHolder) {
        StringBuilder builder = new StringBuilder();
        builder.append(CloudFileHelper.formatFileSize(itemBean.getFileSize()));
        if (selectMode) {
            String detailText = formatSubInfo(itemBean.getDeviceCategory(), itemBean.getOperationType());
            if (!TextUtils.isEmpty(detailText)) {
                builder.append(" - ").append(detailText);
            }
        }
        gridHolder.gridFileSubinfo.setText(builder.toString());
    }

    /**
     * Files get a placeholder picked by download state and ink screen. Manual records then replace
     * it with the cloud-sync variant when not downloaded. Auto records that are offline stop at
     * the sync-failed text. Folders skip the icon and go straight to the progress table.
     */
    public final void bindGridDefaultDownloadStatus(CloudFileInfo item, GridHolder gridHolder, Resources resources,
            boolean isAuto, long totalSize) {
        long fileSize = item.getFileSize();
        boolean isInkScreen = HiDiskCommonUtil.isInkScreen();
        if (!item.isCloudDirectory()) {
            setGridIcon(gridHolder, resources,
                    item.isDownloaded()
                            ? isInkScreen ? R.drawable.ic_huaweidrive_grid_download_finish_default_ink_src
                            : R.drawable.ic_huaweidrive_grid_download_finish_default
                            : isInkScreen ? R.drawable.ic_huaweidrive_grid_file_sync_default_ink_src
                            : R.drawable.ic_huaweidrive_grid_file_sync_default);
            if (isAuto) {
                if (!CloudConfigStore.isNetworkConnected()) {
                    gridHolder.gridFileModifyTime.setText(context.getString(R.string.file_sync_failed));
                    gridHolder.gridFileSubinfo.setText("");
                    return;
                }
            } else {
                setGridIcon(gridHolder, resources,
                        item.isDownloaded()
                                ? isInkScreen ? R.drawable.ic_huaweidrive_grid_download_finish_default_ink_src
                                : R.drawable.ic_huaweidrive_grid_download_finish_default
                                : isInkScreen ? R.drawable.ic_huaweidrive_grid_cloud_sync_default_ink_src
                                : R.drawable.ic_huaweidrive_grid_cloud_sync_default);
            }
        }
        bindGridDefaultDownloadProgress(item, gridHolder, resources, isAuto, totalSize, fileSize);
    }

    /**
     * Statuses 1 and 6 show progress: auto records get bytes after a down arrow, manual records
     * get a percentage of totalSize. Status 2 shows the size line and the finished placeholder
     * when downloaded. 3 and 4 go to the waiting binder. 5, 7 and 9 only change auto records.
     * Anything else leaves the tile unchanged.
     */
    public final void bindGridDefaultDownloadProgress(CloudFileInfo item, GridHolder gridHolder,
            Resources resources, boolean isAuto, long totalSize, long fileSize) {
        switch (item.getUploadDownLoadStatus()) {
            case 1:
            case 6:
                if (isAuto) {
                    gridHolder.gridFileModifyTime.setText(context.getString(R.string.file_sync_processing));
                    String sizeText = context.getString(R.string.down_arrow)
                            + CloudFileHelper.formatFileSize(item.getUploadOrDownloadLen());
                    gridHolder.gridFileSubinfo.setText(sizeText);
                    break;
                }
                setGridIcon(gridHolder, resources, R.drawable.ic_huaweidrive_grid_file_sync_default);
                String percent = context.getString(R.string.cloud_disk_setting_offline) + "("
                        + HiDiskCommonUtil.getPercent(item.getUploadOrDownloadLen(), totalSize) + "%" + ")";
                gridHolder.gridFileModifyTime.setText(percent);
                gridHolder.gridFileSubinfo.setText("");
                break;
            case 2:
                StringBuilder builder = new StringBuilder();
                builder.append(CloudFileHelper.formatFileSize(fileSize));
                if (selectMode) {
                    String detailText = formatSubInfo(item.getDeviceCategory(), item.getOperationType());
                    if (!TextUtils.isEmpty(detailText)) {
                        builder.append(" - ").append(detailText);
                    }
                }
                gridHolder.gridFileSubinfo.setText(builder.toString());
                if (item.isDownloaded()) {
                    setGridIcon(gridHolder, resources, R.drawable.ic_huaweidrive_grid_download_finish_default);
                }
                break;
            case 3:
            case 4:
                bindGridDefaultDownloadWaiting(item, gridHolder, resources, isAuto);
                break;
            case 5:
            case 7:
            case 9:
                if (isAuto) {
                    gridHolder.gridFileModifyTime.setText(context.getString(R.string.file_sync_waiting));
                    gridHolder.gridFileSubinfo.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Auto records show sync waiting or waiting-for-network. Manual records show the sync
     * placeholder, with the offline-waiting text for status 3 when online, waiting-for-network
     * when offline, and the paused-offline label for other statuses.
     */
    public final void bindGridDefaultDownloadWaiting(CloudFileInfo item, GridHolder gridHolder,
            Resources resources, boolean isAuto) {
        if (isAuto) {
            if (CloudConfigStore.isNetworkConnected()) {
                gridHolder.gridFileModifyTime.setText(context.getString(R.string.file_sync_waiting));
            } else {
                gridHolder.gridFileModifyTime.setText(context.getString(R.string.hidisk_cloud_disk_waiting_network));
            }
            gridHolder.gridFileSubinfo.setText("");
        } else {
            setGridIcon(gridHolder, resources, R.drawable.ic_huaweidrive_grid_file_sync_default);
            if (item.getUploadDownLoadStatus() == 3) {
                if (CloudConfigStore.isNetworkConnected()) {
                    gridHolder.gridFileModifyTime.setText(context.getString(R.string.cloud_disk_waiting_offline));
                } else {
                    setGridIcon(gridHolder, resources, R.drawable.ic_huaweidrive_grid_file_sync_default);
                    gridHolder.gridFileModifyTime.setText(
                            context.getString(R.string.hidisk_cloud_disk_waiting_network));
                }
                gridHolder.gridFileSubinfo.setText("");
            } else {
                gridHolder.gridFileModifyTime.setText(context.getString(R.string.cloud_disk_pause_set_offline));
                gridHolder.gridFileSubinfo.setText("");
            }
        }
    }

    /**
     * Risk files force the time line visible and show the rule-violation text in the warning
     * color. Other records get the normal secondary color back, so a recycled tile loses the
     * warning color.
     */
    public final void bindGridRiskStatus(CloudFileInfo item, GridHolder gridHolder) {
        if (item.isRiskFile()) {
            gridHolder.gridFileModifyTime.setVisibility(View.VISIBLE);
            gridHolder.gridFileModifyTime.setText(R.string.file_against_rule);
            gridHolder.gridFileModifyTime.setTextColor(
                    context.getResources().getColor(R.color.share_expired, null));
        } else {
            gridHolder.gridFileModifyTime.setTextColor(
                    context.getResources().getColor(R.color.emui_color_text_secondary, null));
        }
    }

    public final void bindGridCheckBox(GridHolder gridHolder, CloudFileInfo item) {
        bindCheckBox(gridHolder.fileChk, gridHolder.maskView, item);
    }

    public final void bindListCheckBox(ListHolder listHolder, CloudFileInfo item) {
        bindCheckBox(listHolder.checkBox, listHolder.maskView, item);
    }

    /**
     * The open arrow only appears when checkboxes are off; all four list status icons are hidden
     * for folders.
     */
    public final void bindListDirectoryIcons(ListHolder holder) {
        if (!checkable) {
            holder.openIcon.setVisibility(View.VISIBLE);
        } else {
            holder.openIcon.setVisibility(View.GONE);
        }
        setListIconVisibility(holder, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    public final void setListDividerVisibility(ListHolder holder, int position) {
        if (position == getCount() - 1) {
            holder.dividerLayout.setVisibility(View.GONE);
        } else {
            holder.dividerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the list is released or the position is past the end; negative positions are not
     * checked here.
     */
    public final boolean isPositionInvalid(int position) {
        return null == items || position >= items.size();
    }

    /**
     * Sets the mask first, then the checkbox. Outside checkable mode the checkbox is unchecked and
     * hidden. The checkbox is never clickable itself, so taps reach the row. In filter mode,
     * selectable files that are not downloaded hide both checkbox and mask, and unselectable
     * records hide the checkbox.
     */
    public final void bindCheckBox(CheckBox checkBox, View maskView, CloudFileInfo item) {
        bindMaskView(maskView, item);
        if (checkable) {
            checkBox.setChecked(item.isChecked());
            checkBox.jumpDrawablesToCurrentState();
            checkBox.setClickable(false);
            checkBox.setSoundEffectsEnabled(false);
            checkBox.setVisibility(View.VISIBLE);
            if (filterMode) {
                if (isSelectable(item)) {
                    if (!item.isCloudDirectory() && !item.isDownloaded()) {
                        checkBox.setChecked(false);
                        checkBox.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                    } else {
                        checkBox.setChecked(item.isChecked());
                        checkBox.jumpDrawablesToCurrentState();
                        checkBox.setClickable(false);
                        checkBox.setSoundEffectsEnabled(false);
                        checkBox.setVisibility(View.VISIBLE);
                    }
                } else {
                    checkBox.setChecked(false);
                    checkBox.setVisibility(View.GONE);
                }
            }
        } else {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Masks a row only in filter mode, and only when isSelectable rejects the record.
     */
    public void bindMaskView(View maskView, CloudFileInfo item) {
        if (filterMode) {
            if (isSelectable(item)) {
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
            }
        } else {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Outside filter mode every record is selectable. Example with cap 3 and 3 rows checked: an
     * unchecked folder is at the limit and falls through to the MIME check on its name. An already
     * checked file passes the limit test, so it stays selectable if its type matches.
     */
    public boolean isSelectable(CloudFileInfo itemBean) {
        if (!filterMode) {
            return true;
        }
        boolean isLimited = maxSelectCount == getCheckedCount() && !itemBean.isChecked();
        if (itemBean.isCloudDirectory() && !isLimited) {
            return true;
        }
        String mimeType = MimeTypeUtils.getFileType(itemBean.getFileName(), false).getMimeType();
        if (!MimeTypeUtils.isMimeTypeMatched(mimeType, fileTypeFilter, mimeTypeList)) {
            return false;
        }
        // 校验选择个数
        return HiDiskCommonUtil.isUnlimitedSelect(keyword, maxSelectCount) || !isLimited;
    }

    /**
     * Derives the MIME type from the file name and checks it against the filter string and MIME
     * list.
     */
    public final boolean isMimeTypeMatched(CloudFileInfo item) {
        String mimeType = MimeTypeUtils.getFileType(item.getFileName(), false).getMimeType();
        return MimeTypeUtils.isMimeTypeMatched(mimeType, fileTypeFilter, mimeTypeList);
    }

    public void setHoverListener(ItemOnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    public void setDragListener(DragCallback dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * The preview view is shown and clickable only in filter mode for previewable file types. The
     * click listener is attached in every case. It acts only when a select listener is set and the
     * record matches the filter, and it passes a copy of the rows.
     */
    public final void bindPreviewClick(Object holder, final CloudFileInfo item) {
        if (item == null) {
            return;
        }
        View previewView = null;
        if (holder instanceof GridHolder) {
            previewView = ((GridHolder) holder).previewImage;
        } else if (holder instanceof ListHolder) {
            previewView = ((ListHolder) holder).previewFrame;
        }
        if (previewView == null) {
            return;
        }
        if (filterMode && MimeTypeUtils.isPreviewableType(item.getCloudFileType())) {
            previewView.setVisibility(View.VISIBLE);
            previewView.setClickable(true);
        } else {
            previewView.setVisibility(View.GONE);
            previewView.setClickable(false);
        }
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (selectListener != null) {
                    if (!isMimeTypeMatched(item)) {
                        return;
                    }
                    ArrayList<CommonFileBean> list = new ArrayList<>();
                    list.addAll(items);
                    selectListener.onSelectionChanged(list, item);
                }
            }
        });
    }

    /**
     * Sets every record's checked flag, skipping manual uploads. In filter mode, records that
     * cannot be selected are skipped unless they are already checked. Example with cap 2 and three
     * matching downloaded files: the first two are checked and the third is skipped. Folders also
     * count toward selectedSize.
     */
    public void setAllChecked(boolean flag, boolean extra) {
        if (null == items) {
            return;
        }
        int selectedSize = 0;
        for (final CloudFileInfo item : new CopyOnWriteArrayList<>(items)) {
            if (item.isUpLoad() && !item.isAuto()) {
                continue;
            }
            if (filterMode && !canSelectWithLimit(item, flag, selectedSize) && !item.isChecked()) {
                continue;
            }
            item.setChecked(flag);
            if (flag) {
                selectedSize++;
            }
        }
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * Folders always pass. Files must be downloaded and match the MIME filter. When checking (flag
     * true) under a non-negative cap that applies, selectedSize must still be below the cap.
     * Example: cap 2 with selectedSize 2 returns false.
     */
    public final boolean canSelectWithLimit(CloudFileInfo item, boolean flag, int selectedSize) {
        if (item.isCloudDirectory()) {
            return true;
        }

        if (!item.isDownloaded()) {
            return false;
        }

        String mimeType = MimeTypeUtils.getFileType(item.getFileName(), false).getMimeType();

        if (!MimeTypeUtils.isMimeTypeMatched(mimeType, fileTypeFilter, mimeTypeList)) {
            return false;
        }

        // 校验选择个数
        if (!HiDiskCommonUtil.isUnlimitedSelect(keyword, maxSelectCount) && flag) {
            int limit = maxSelectCount;
            if (limit >= 0 && selectedSize >= limit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the cache by file id, then by local cache path. cachePath stays null when the id
     * lookup hits. A live bitmap is shown directly, with category 5 styled as an icon and category
     * 2 given the video badge.
     */
    public final void bindListThumbnail(ListHolder listHolder, CloudFileInfo itemBean, Resources resources) {
        String fileId = itemBean.getFileId();
        BitmapDrawable drawable = drawableCache.getDrawable(fileId);
        Bitmap rawBitmap = null;
        String cachePath;
        if (drawable == null) {
            cachePath = itemBean.getCachePath();
            drawable = drawableCache.getDrawable(cachePath);
        } else {
            cachePath = null;
        }
        if (drawable != null) {
            rawBitmap = drawable.getBitmap();
        }

        boolean isBitmapValid = rawBitmap != null && !rawBitmap.isRecycled();

        int mediaType = itemBean.getFileCategory();
        if (isBitmapValid) {
            if (mediaType == 5) {
                RoundRectImageView.setIconDrawable(listHolder.fileIcon, drawable);
            } else {
                RoundRectImageView.setThumbnailDrawable(listHolder.fileIcon, drawable);
            }

            if (mediaType == 2) {
                listHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                listHolder.videoIcon.setVisibility(View.GONE);
            }
            itemBean.setDefaultThumbnail(false);
        } else {
            RoundRectImageView.setIconDrawable(listHolder.fileIcon,
                    resources.getDrawable(MimeTypeUtils.getFileIconRes(itemBean.getFileName())));
            itemBean.setDefaultThumbnail(true);
            if (TextUtils.isEmpty(fileId)) {
                listHolder.fileIcon.setTag(cachePath);
                FileDeleter.execute(new ListThumbnailTask((byte) itemBean.getFileCategory(),
                        itemBean.getPosition(), null, cachePath,
                        listHolder.fileIcon, listHolder.videoIcon, true));
            } else {
                listHolder.fileIcon.setTag(itemBean.getFileId());
                thumbnailLoader.loadListThumbnail(itemBean, listHolder.fileIcon, handler, listHolder.videoIcon);
            }
        }
    }

    /**
     * Grid counterpart of bindListThumbnail. The path lookup uses a scaled drawable sized by file
     * size, and a real bitmap is cropped to fill the tile. No task starts when both the file id
     * and the cache path are empty.
     */
    public final void bindGridThumbnail(GridHolder gridHolder, CloudFileInfo itemBean, Resources resources) {
        String fileId = itemBean.getFileId();
        BitmapDrawable drawable = drawableCache.getDrawable(fileId);
        Bitmap rawBitmap = null;
        String cachePath;
        if (drawable == null) {
            cachePath = itemBean.getCachePath();
            drawable = drawableCache.getScaledDrawable(cachePath, true, itemBean.getFileSize());
        } else {
            cachePath = null;
        }
        if (drawable != null) {
            rawBitmap = drawable.getBitmap();
        }
        int mediaType = itemBean.getFileCategory();
        if (rawBitmap != null && !rawBitmap.isRecycled()) {
            gridHolder.gridFileIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemBean.setDefaultThumbnail(false);
            if (mediaType == 5) {
                RoundRectImageView.setIconDrawable(gridHolder.gridFileIcon, drawable);
            } else {
                RoundRectImageView.setThumbnailBitmap(gridHolder.gridFileIcon, rawBitmap);
            }
            if (mediaType == 2) {
                gridHolder.playerIcon.setVisibility(View.VISIBLE);
            } else {
                gridHolder.playerIcon.setVisibility(View.GONE);
            }
        } else {
            RoundRectImageView.setDefaultDrawable(gridHolder.gridFileIcon,
                    resources.getDrawable(MimeTypeUtils.getFileIconResForMode(itemBean.getFileName(),
                            isGridMode())));
            itemBean.setDefaultThumbnail(true);
            if (TextUtils.isEmpty(fileId)) {
                if (!TextUtils.isEmpty(cachePath)) {
                    gridHolder.gridFileIcon.setTag(cachePath);
                    FileDeleter.execute(new GridThumbnailTask((byte) itemBean.getFileCategory(),
                            itemBean.getPosition(), null, cachePath,
                            gridHolder.gridFileIcon, gridHolder.playerIcon, true));
                }
            } else {
                gridHolder.gridFileIcon.setTag(itemBean.getFileId());
                thumbnailLoader.loadGridThumbnail(itemBean, gridHolder.gridFileIcon, handler,
                        gridHolder.playerIcon, gridHolder.gridDefaultFileIcon, gridHolder.statusLayout);
            }
        }
    }

    public final void updateListBackground(int position, View convertView, Resources resources) {
        ItemBackgroundHelper.updateBackground(selection, resources, position, convertView);
    }

    // 设置选中背景
    public final void bindSelectionBackground(int position, View convertView, Resources resources) {
        // Reads the selector once so the null check and the lookup use the same object.
        ItemSelector selector = this.selection;
        if (selector == null || null == convertView || resources == null) {
            return;
        }
        if (selector.selectedPositions.size() > 0 && this.selection.selectedPositions.contains(position)) {
            convertView.setBackground(resources.getDrawable(
                    com.huawei.hidisk.common.R.drawable.hidisk_focus_grid_bg));
        } else {
            convertView.setBackground(resources.getDrawable(R.drawable.pieview_selector));
            // Rows that are not selected get the selector drawable and have their pressed state
            // cleared 50 ms later on the main thread.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(() -> convertView.setPressed(false), 50L);
        }
    }

    /**
     * Returns the device and operation description that select mode appends after " - "; an empty
     * result is skipped by every caller.
     */
    public String formatSubInfo(String devCate, int type) {
        return CloudFileHelper.getDeviceOperationDesc(context, devCate, type);
    }

    /**
     * After this, getCount returns 0, getView returns blank views, and the next setItems or
     * updateItems allocates a new list.
     */
    public void releaseItems() {
        if (null != items) {
            items.clear();
        }

        items = null;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSelection(ItemSelector selection) {
        this.selection = selection;
    }

    public void setMimeTypes(ArrayList<String> mimeTypes) {
        this.mimeTypeList = mimeTypes;
    }

    public void setFileTypeFilter(String fileTypeFilter) {
        this.fileTypeFilter = fileTypeFilter;
    }

    /**
     * Finds the first row with the same local id. It marks that row as started at status 1, not
     * paused, with its progress reset, copies the file id across, and redraws. A null argument or
     * no match changes nothing.
     */
    public void updateItemStatus(CloudFileInfo local) {
        if (local == null) {
            return;
        }
        for (CloudFileInfo item : items) {
            if (item.getLocalId() == local.getLocalId()) {
                item.setUploadDownLoadStatus(1);
                item.setFileId(local.getFileId());
                item.setTransferStarted(true);
                item.setPaused(false);
                item.resetProgress();
                // 触发DirectoryAdapter进行刷新
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Reads the "fileId" and "thumbnailPath" keys; if either is missing or the rows are released,
     * it does nothing. The first matching row takes the path and drops its placeholder flag. The
     * cache entry is written even when no row matched.
     */
    public void restoreThumbnailPath(Bundle state) {
        if (state == null) {
            return;
        }
        String fileId = state.getString("fileId");
        String thumbnailPath = state.getString("thumbnailPath");
        if (fileId == null || thumbnailPath == null || items == null) {
            return;
        }
        for (CloudFileInfo item : items) {
            if (fileId.equals(item.getFileId())) {
                item.setThumbnailPath(thumbnailPath);
                item.setDefaultThumbnail(false);
                break;
            }
        }
        CacheRefresher.getCache().put(fileId, "false");
    }

    /**
     * Marks the item with the given file id as having a loaded thumbnail.
     */
    public void markThumbnailLoaded(String fileId) {
        if (null == fileId) {
            return;
        }
        // Only the first row with this file id is updated; the change shows on the next redraw.
        if (null != items) {
            for (CloudFileInfo item : items) {
                if (fileId.equals(item.getFileId())) {
                    item.setDefaultThumbnail(false);
                    break;
                }
            }
        }
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setSelectMode(boolean isSelect) {
        this.selectMode = isSelect;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Holds one list row's views, looked up once at inflation. Ink screens swap the four status
     * icons for ink variants.
     */
    public static class ListHolder {
        public RelativeLayout detailLayout;
        public ImageView fileIcon;
        public TextView fileName;
        public SpanClickText subInfo;
        public CheckBox checkBox;
        public ImageView openIcon;
        public LinearLayout dividerLayout;
        public ImageView videoIcon;
        public ImageView streamSyncIcon;
        public ImageView cloudSyncIcon;
        public ImageView downloadStatusIcon;
        public ImageView uploadFailIcon;
        public View previewFrame;
        public View maskView;

        public ListHolder(View convertView) {
            detailLayout = (RelativeLayout) ViewUtil.findView(convertView, R.id.layout_file_detail);
            fileIcon = (ImageView) ViewUtil.findView(convertView, R.id.file_icon);
            fileName = (TextView) ViewUtil.findView(convertView, R.id.file_name);
            subInfo = (SpanClickText) ViewUtil.findView(convertView, R.id.file_subinfo);
            checkBox = (CheckBox) ViewUtil.findView(convertView, R.id.file_chk);
            HiDiskCommonUtil.applyCheckBoxInkStyle(checkBox);
            openIcon = (ImageView) ViewUtil.findView(convertView, R.id.list_dict_open);
            dividerLayout = (LinearLayout) ViewUtil.findView(convertView, R.id.view_file_item_divider);
            videoIcon = (ImageView) ViewUtil.findView(convertView, R.id.file_icon_video);
            streamSyncIcon = (ImageView) ViewUtil.findView(convertView, R.id.netdisk_file_stream_sync);
            cloudSyncIcon = (ImageView) ViewUtil.findView(convertView, R.id.netdisk_file_cloud_sync);
            downloadStatusIcon = (ImageView) ViewUtil.findView(convertView, R.id.netdisk_file_download_status);
            uploadFailIcon = (ImageView) ViewUtil.findView(convertView, R.id.netdisk_file_image_uploadFail);
            previewFrame = ViewUtil.findView(convertView, R.id.ll_preview_frame);
            maskView = ViewUtil.findView(convertView, R.id.mask_view);

            if (HiDiskCommonUtil.isInkScreen()) {
                uploadFailIcon.setImageResource(R.drawable.ic_huaweidrive_list_fail_tip_ink_src);
                cloudSyncIcon.setImageResource(R.drawable.ic_huaweidrive_list_cloud_sync_ink_src);
                streamSyncIcon.setImageResource(R.drawable.ic_huaweidrive_list_file_sync_ink_src);
                downloadStatusIcon.setImageResource(R.drawable.ic_huaweidrive_list_download_finish_ink_src);
            }
        }
    }

    /**
     * Holds one grid tile's views, looked up once at inflation, with ink variants for the four
     * status icons on ink screens.
     */
    public static class GridHolder {
        public LinearLayout layoutFileDetail;
        public ImageView gridFileIcon;
        public ImageView gridDefaultFileIcon;
        public ImageView gridFileMaskIcon;
        public TextView gridFileName;
        public TextView gridFileModifyTime;
        public TextView gridFileSubinfo;
        public CheckBox fileChk;
        public ImageView cloudSyncIcon;
        public ImageView streamSyncIcon;
        public ImageView downloadStatusIcon;
        public ImageView uploadFailIcon;
        public RelativeLayout statusLayout;
        public ImageView previewImage;
        public View maskView;
        public ImageView playerIcon;

        public GridHolder(View convertView) {
            layoutFileDetail = (LinearLayout) ViewUtil.findView(convertView, R.id.layout_file_detail);
            gridFileIcon = (ImageView) ViewUtil.findView(convertView, R.id.grid_file_icon);
            gridDefaultFileIcon = (ImageView) ViewUtil.findView(convertView, R.id.grid_default_file_icon);
            gridFileMaskIcon = (ImageView) ViewUtil.findView(convertView, R.id.grid_file_mask_icon);
            gridFileName = (TextView) ViewUtil.findView(convertView, R.id.grid_file_name);
            gridFileModifyTime = (TextView) ViewUtil.findView(convertView, R.id.grid_file_modify_time);
            gridFileSubinfo = (TextView) ViewUtil.findView(convertView, R.id.grid_file_subinfo);
            fileChk = (CheckBox) ViewUtil.findView(convertView, R.id.file_chk);
            HiDiskCommonUtil.applyCheckBoxInkStyle(fileChk);
            cloudSyncIcon = (ImageView) ViewUtil.findView(convertView, R.id.netdisk_file_cloud_sync);
            streamSyncIcon = (ImageView) ViewUtil.findView(convertView, R.id.netdisk_file_stream_sync);
            downloadStatusIcon = (ImageView) ViewUtil.findView(convertView, R.id.netdisk_file_download_status);
            uploadFailIcon = (ImageView) ViewUtil.findView(convertView, R.id.netdisk_file_image_uploadFail);
            statusLayout = (RelativeLayout) ViewUtil.findView(convertView, R.id.layout_cloud_item_status);
            previewImage = (ImageView) ViewUtil.findView(convertView, R.id.img_preview);
            maskView = ViewUtil.findView(convertView, R.id.grid_mask_view);
            playerIcon = (ImageView) ViewUtil.findView(convertView, R.id.grid_file_image_player);

            if (HiDiskCommonUtil.isInkScreen()) {
                uploadFailIcon.setImageResource(R.drawable.ic_huaweidrive_grid_fail_tip_ink_src);
                cloudSyncIcon.setImageResource(R.drawable.ic_huaweidrive_grid_cloud_sync_ink_src);
                streamSyncIcon.setImageResource(R.drawable.ic_huaweidrive_grid_file_sync_ink_src);
                downloadStatusIcon.setImageResource(R.drawable.ic_huaweidrive_grid_download_finish_ink_src);
            }
        }
    }
}
