/*
 * RecyclerView adapter for a recently-deleted list that holds both local FileInfo2 beans and cloud
 * CloudFileInfo beans, plus an optional trailing footer row. getItemViewType maps each position to
 * a file, cloud, footer or unknown type. onCreateViewHolder inflates a list or grid layout from
 * gridMode, and onBindViewHolder dispatches to bindFileItem or bindFolderItem, then applies the
 * shared checkbox, days, divider and background state. Selection is tracked two ways: checkedFiles
 * plus each bean's checked flag in select mode, and the external selector's positions otherwise.
 * gridMode has to be set before holders are created, because ItemViewHolder reads it in its
 * constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.RecentlyDeletedItemListener;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.common.view.adapter.drm.DrmManagerAdapter;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * adapter of Recently deleted
 */
public class RecentlyDeletedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RecentlyDeletedAdapter";

    /**
     * View types returned by getItemViewType; UNKNOWN covers out-of-range positions and null
     * beans, and onCreateViewHolder still gives it an ItemViewHolder, while only BOTTOM gets a
     * footer holder.
     */
    private static final int ITEM_TYPE_UNKNOWN = 0;
    private static final int ITEM_TYPE_FILE = 1;
    private static final int ITEM_TYPE_FOLDER = 2;
    private static final int ITEM_TYPE_BOTTOM = 3;

    /**
     * Footer row counts: footerCount only ever holds one of these two values.
     */
    private static final int ZERO_COUNT = 0;
    private static final int ONE_COUNT = 1;
    private static final int BACK_FOOTER_VIEW = R.layout.footer_blank_view;
    /**
     * List layouts for the aging-font and normal setting; the grid layouts below follow the same
     * split.
     */
    private static final int RECENTLY_DELETED_ITEM_VIEW = R.layout.recently_delete_view_file_item_aging_font;
    private static final int RECENTLY_DELETED_FILE_ITEM_VIEW = R.layout.view_file_item;
    private static final int RECENTLY_DELETED_GRID_FILE_ITEM_VIEW = R.layout.recently_deleted_grid_file_item;
    private static final int RECENTLY_DELETED_GRID_FILE_ITEM_VIEW_AGING = R.layout.recently_deleted_grid_file_item_aging_font;

    /**
     * file list
     */
    public ArrayList<CommonFileBean> fileList = new ArrayList<CommonFileBean>();
    public final Context context;
    /**
     * Position-based selection consulted outside select mode by updateBackground, getSelectedFiles
     * and getSelectorCount; it may be null, and getSelectorCount assumes it is not.
     */
    public SelectionModel selector;
    public ItemOnHoverListener hoverListener;
    /**
     * When true, rows show their checkbox in place of the days text, and getSelectedFiles reads
     * checkedFiles instead of the selector.
     */
    public boolean selectMode;
    public final Resources resources;
    public final Drawable defaultIconDrawable;
    public final Drawable alternateIconDrawable;
    /**
     * Recomputed from footerVisible on every getItemCount call, so its value is current only after
     * that call.
     */
    public int footerCount;
    public boolean footerVisible;
    /**
     * Mirrors the beans whose checked flag is set; being a HashSet, it depends on the beans'
     * equals and hashCode and collapses duplicates.
     */
    public Set<CommonFileBean> checkedFiles = new HashSet<>();
    public boolean gridMode;
    public CloudDiskService2 cloudService;
    public final BitmapCache2 thumbnailManager;
    public final DrmManagerAdapter drmAdapter;
    public final FileListFragment fragment;
    public RecentlyDeletedItemListener itemListener;
    public final ThumbnailIconHelper thumbnailLoader;
    /**
     * Upper-cased search keyword; null or empty disables highlighting in setFileName.
     */
    public char[] searchChars;
    public TextHighlighter highlighter;
    /**
     * Shared Calendar reused for every row's date formatting instead of creating one per bind.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Hidden while select mode is on; see setHeaderShown.
     */
    public View headerView;

    /**
     * adapter constructor
     *
     * @param context context
     */
    public RecentlyDeletedAdapter(FileListFragment fragment, ArrayList<Object> resultFileList, Context context) {
        this.fragment = fragment;
        selectMode = false;
        footerCount = ONE_COUNT;
        footerVisible = false;
        // May stay null; bindThumbnail then falls back to a type icon for every cloud file.
        cloudService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (resultFileList != null) {
            // The unchecked cast does not verify elements, so a non-CommonFileBean entry fails
            // only when it is later read as one.
            this.fileList.addAll((Collection<? extends CommonFileBean>) (Collection) resultFileList);
        }
        this.context = context;
        resources = context.getResources();
        thumbnailManager = BitmapCache2.getInstance();
        defaultIconDrawable = resources.getDrawable(HiDiskCommonUtil.getFolderIconRes(true, false));
        alternateIconDrawable = resources.getDrawable(HiDiskCommonUtil.getFolderIconRes(false, false));
        drmAdapter = new DrmClientAdapter();
        // The loader shares the bitmap cache and the two folder drawables built just above.
        thumbnailLoader = new ThumbnailIconHelper(thumbnailManager, resources, defaultIconDrawable, alternateIconDrawable);
    }

    /**
     * Always returns true, so the long press is consumed even when no listener is set.
     */
    private boolean onItemLongClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onItemLongClickListener(v, position);
        }
        return true;
    }

    private void onItemClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onItemClickListener(v, position);
        }
    }

    /**
     * notifyDataChanged
     */
    public void notifyDataChanged() {
        // Re-sorts by CommonFileBean's natural order before refreshing; a failure in comparison is
        // logged and the refresh still happens with the list as it stands.
        if (fileList != null && fileList.size() > 0) {
            try {
                Collections.sort(fileList);
            } catch(Exception e) {
                FilesLogger.logError(TAG, "notifyDataChanged sort error: " + e.toString());
            }
        }
        super.notifyDataSetChanged();
    }

    /*
     * bind cloud disk items to ViewHolder
     */
    public final void bindFolderItem(ItemViewHolder folderItemHolder, final int position, CommonFileBean commonFileBean) {
        // Binds cloud-disk beans, both directories and files; a bean that is not a CloudFileInfo
        // returns early and leaves whatever the recycled view showed before.
        Resources res = context.getResources();
        CloudFileInfo cloudFileInfo;
        if (!(commonFileBean instanceof CloudFileInfo)) {
            cloudFileInfo = null;
        } else {
            cloudFileInfo = (CloudFileInfo) commonFileBean;
        }
        if (cloudFileInfo == null) {
            return;
        }
        updateDividerVisibility(folderItemHolder, position);
        setFileName(folderItemHolder, cloudFileInfo.getFileName());
        bindCommonInfo(folderItemHolder, commonFileBean, res);
        boolean cloudDirectory = cloudFileInfo.isCloudDirectory();
        boolean isInk = AppUtils.isEInkSupported();
        // On an e-ink display the ink folder icon is used regardless of content; otherwise a
        // folder with more than zero files gets the full icon and an empty one the empty icon, in
        // grid or list variants.
        if (cloudDirectory) {
            ItemViewHolder.getIcon(folderItemHolder).setTag(commonFileBean.getFileId());
            if (gridMode) {
                RoundRectImageView.setRoundDrawable(ItemViewHolder.getIcon(folderItemHolder),
                        res.getDrawable(isInk ? R.drawable.hidisk_icon_folder_grid_ink_src
                                : cloudFileInfo.getFileCount() > ZERO_COUNT ? R.drawable.hidisk_ic_folder_grid
                                                        : R.drawable.hidisk_ic_empty_folder_grid), false);
            } else {
                RoundRectImageView.setRoundDrawable(ItemViewHolder.getIcon(folderItemHolder),
                        res.getDrawable(isInk ? R.drawable.hidisk_icon_folder_ink_src
                                                  : cloudFileInfo.getFileCount() > ZERO_COUNT ? R.drawable.hidisk_ic_list_folder
                                                                            : R.drawable.hidisk_ic_list_empty_folder), false);
            }
        } else {
            // Cloud files that are not directories get a cached thumbnail or a type icon instead
            // of a folder icon.
            bindThumbnail(folderItemHolder, cloudFileInfo);
        }
        ItemViewHolder.getSubInfo(folderItemHolder).setText(getFileInfoText(cloudFileInfo));
    }

    /**
     * bind local file item
     */
    public final void bindFileItem(ItemViewHolder itemHolder, final int position, final CommonFileBean bean) {
        // Binds local FileInfo2 beans; the bean's size and display mode are set from gridMode
        // before the thumbnail call, so the loader sees the current layout.
        Resources res = context.getResources();
        FileInfo2 fileInfo;
        if (bean instanceof FileInfo2) {
            fileInfo = (FileInfo2) bean;
        } else {
            fileInfo = null;
        }
        if (fileInfo == null) {
            return;
        }
        fileInfo.setBig(this.isGridMode());
        if (isGridMode()) {
            fileInfo.setDisplayMode(CommonFileBean.DisplayMode.GRID);
        } else {
            fileInfo.setDisplayMode(CommonFileBean.DisplayMode.LIST);
        }

        setFileName(itemHolder, fileInfo.getFileName());
        bindCommonInfo(itemHolder, bean, res);
        ItemViewHolder.getSubInfo(itemHolder).setTag(fileInfo.getFilePath());
        String filePath = fileInfo.getFilePath();
        ItemViewHolder.getIcon(itemHolder).setTag(filePath);
        bindThumbnailImage(ItemViewHolder.getIcon(itemHolder), filePath, fileInfo, ItemViewHolder.getVideoIcon(itemHolder));

        updateDividerVisibility(itemHolder, position);
        ItemViewHolder.getSubInfo(itemHolder).setTag(fileInfo.getFilePath());
        // Replaces the subinfo text with the file's date information, using the shared calendar.
        AdapterHelper.setDateInfo(ItemViewHolder.getSubInfo(itemHolder), fileInfo, calendar);
    }


    /**
     * DRM files get a DRM-specific icon built from fields that checkDrm refreshes first; this path
     * reads resources through fragment.getActivity(), so the fragment must be attached. Other
     * files go to the thumbnail loader.
     */
    public final void bindThumbnailImage(final ImageView view, String filePath, final FileInfo2 fileInfo, final ImageView videoIconView) {
        if (fileInfo.isDrm()) {
            DrmHelper.checkDrm(fileInfo);
            int drmType = fileInfo.getDrmDcfType();
            String drmMime = fileInfo.getDrmMimeType();
            boolean isAvailable = fileInfo.isAvailable();
            DrmIconHelper.setDrmIcon(fragment.getActivity().getResources(), view, drmType, drmMime, isAvailable, fileInfo.getFilePath());
        } else {
            thumbnailLoader.setFileIconWithView(view, filePath, fileInfo, false, this.isGridMode(), videoIconView);
        }
    }

    /**
     * Three outcomes: with no cloud service or an unsupported category, a type icon; with no
     * usable cached bitmap, a type icon as placeholder plus an asynchronous load; otherwise the
     * cached bitmap with the video overlay set below. A missing icon or video view skips binding
     * entirely.
     */
    public final void bindThumbnail(ItemViewHolder itemHolder, final CloudFileInfo cloudFileInfo) {
        final ImageView imageView = ItemViewHolder.getIcon(itemHolder);
        final ImageView videoIconView = ItemViewHolder.getVideoIcon(itemHolder);
        if (imageView == null) {
            return;
        }
        if (videoIconView == null) {
            return;
        }
        Resources res = context.getResources();
        CloudDiskService2 cloudService = this.cloudService;
        if (cloudService == null || !cloudService.isThumbnailSupported(cloudFileInfo.getFileCategory())) {
            imageView.setTag(cloudFileInfo.getFileId());
            RoundRectImageView.setRoundIcon(imageView, res.getDrawable(MimeTypeUtils
                    .getFileIconResId(cloudFileInfo.getFileName(), isGridMode(), true)));
            return;
        }
        BitmapDrawable bitmapDrawable = BitmapCache2.getInstance().getBitmapDrawable(
                cloudFileInfo.getFileId());
        Bitmap srcbitmap = null;
        if (bitmapDrawable != null) {
            srcbitmap = bitmapDrawable.getBitmap();
        }
        // A recycled bitmap cannot be drawn, so it is treated like a cache miss and reloaded.
        if (srcbitmap == null || srcbitmap.isRecycled()) {
            RoundRectImageView.setRoundIcon(imageView, res.getDrawable(MimeTypeUtils
                    .getFileIconResId(cloudFileInfo.getFileName(), isGridMode(), true)));
            imageView.setTag(cloudFileInfo.getFileId());
            cloudService.loadCloudThumbnail(cloudFileInfo, imageView, null,
                    ItemViewHolder.getVideoIcon(itemHolder));
            return;
        }
        RoundRectImageView.setRoundBitmap(imageView, srcbitmap);
        // category 2 shows the video play icon
        if (cloudFileInfo.getFileCategory() == 2) {
            videoIconView.setVisibility(View.VISIBLE);
        } else {
            videoIconView.setVisibility(View.GONE);
        }
    }

    /**
     * remove the given files from the list
     */
    public void removeData(ArrayList<CommonFileBean> removeFileList) {
        FilesLogger.logInfo(TAG, "recent delete removeData start, file size: "
                + fileList.size());
        // Builds a new list of the survivors using a HashSet, so the cost is linear in both list
        // sizes and duplicate entries in removeFileList do not matter; checkedFiles is left
        // unchanged.
        ArrayList<CommonFileBean> resultFileList = new ArrayList<CommonFileBean>();
        Set<CommonFileBean> deleteFileSet = new HashSet<CommonFileBean>(removeFileList);
        for (CommonFileBean item : fileList) {
            if (!deleteFileSet.contains(item)) {
                resultFileList.add(item);
            }
        }

        deleteFileSet.clear();
        // The old list object is cleared before the field is replaced, so a reference obtained
        // earlier from getFileList becomes empty.
        fileList.clear();
        fileList = resultFileList;
        FilesLogger.logInfo(TAG, "recent delete removeData end, file size: "
                + fileList.size());
        notifyDataSetChanged();
    }

    /**
     * setCheckAll
     */
    public void setCheckAll(ArrayList<CommonFileBean> data, boolean check) {
        // Keeps both selection records in step: each bean's flag, and checkedFiles filled from the
        // whole fileList or emptied.
        setAllChecked(check);
        if (check) {
            checkedFiles.addAll(fileList);
        } else {
            checkedFiles.clear();
        }
    }

    public final void updateDividerVisibility(ItemViewHolder itemHolder, int position) {
        // The divider only exists in the list layout; in grid mode the holder's divider is null.
        if (isGridMode()) {
            return;
        }
        // Hides the divider on the last file row: 5 files with the footer visible give 6 - (1 + 1)
        // = 4, and without the footer 5 - (0 + 1) = 4.
        if (position == getItemCount() - (footerCount + ONE_COUNT)) {
            ItemViewHolder.getDivider(itemHolder).setVisibility(View.GONE);
        } else {
            ItemViewHolder.getDivider(itemHolder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * set file name, highlighting the search keyword if there is one
     */
    public void setFileName(final ItemViewHolder itemHolder, final String fileName) {
        // Falls back to plain text when there is no keyword or no highlighter yet.
        if (searchChars == null || searchChars.length == 0 || highlighter == null) {
            ItemViewHolder.getNameText(itemHolder).setText(fileName);
        } else {
            highlighter.highlight(ItemViewHolder.getNameText(itemHolder), fileName, searchChars);
        }
    }

    /**
     * set select mode; the header view is hidden while in select mode
     *
     * @param show true enters select mode
     */
    public void setHeaderShown(boolean show) {
        // Only the flag and header change here; rows already on screen keep their checkbox state
        // until they are rebound.
        selectMode = show;
        if (headerView != null) {
            headerView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public final void bindItemInteraction(ItemViewHolder itemHolder) {
        // In split mode the checkbox ignores taps and a long press on the container only shows the
        // pressed state; outside split mode onBindViewHolder installs the click listeners instead.
        if (FileNavigationUtils.updateSplitFlag(context)) {
            ItemViewHolder.getCheckBox(itemHolder).setClickable(false);
            itemHolder.container.setOnLongClickListener(view -> onItemPressed(itemHolder, view));
        }
    }

    public final void bindCommonInfo(ItemViewHolder folderItemHolder, CommonFileBean bean, Resources res) {
        // hide video play picture
        ItemViewHolder.getVideoIcon(folderItemHolder).setVisibility(View.GONE);
        // The days text is null-guarded throughout; it shows the whole days between the deletion
        // timestamp and now through a plural resource.
        if (ItemViewHolder.getDaysText(folderItemHolder) != null) {
            ItemViewHolder.getDaysText(folderItemHolder).setVisibility(View.VISIBLE);
            if (res != null) {
                long currentTime = System.currentTimeMillis();
                long fileTime = bean.getLastModified();
                int days = HiDiskCommonUtil.getDaysBetween(currentTime, fileTime, true);
                ItemViewHolder.getDaysText(folderItemHolder).setText(res.getQuantityString(
                        R.plurals.recently_deleted_days_p, days, days));
                ItemViewHolder.getDaysText(folderItemHolder).setTextColor(res.getColor(R.color.emui_color_text_secondary));
            } else {
                FilesLogger.logInfo(TAG, "setNormalItem res is null");
            }
        }
        // In select mode the checkbox takes the days text's place, overriding the VISIBLE set
        // above; recycled views are reset both ways.
        if (selectMode) {
            ItemViewHolder.getCheckBox(folderItemHolder).setChecked(bean.isChecked());
            ItemViewHolder.getCheckBox(folderItemHolder).setVisibility(View.VISIBLE);
            if (ItemViewHolder.getDaysText(folderItemHolder) != null) {
                ItemViewHolder.getDaysText(folderItemHolder).setVisibility(View.GONE);
            }
        } else {
            ItemViewHolder.getCheckBox(folderItemHolder).setVisibility(View.GONE);
            if (ItemViewHolder.getDaysText(folderItemHolder) != null) {
                ItemViewHolder.getDaysText(folderItemHolder).setVisibility(View.VISIBLE);
            }
        }
    }

    public static boolean onItemPressed(ItemViewHolder itemHolder, View view) {
        itemHolder.container.setPressed(true);
        return true;
    }

    public final void updateBackground(int position, ItemViewHolder fileItemHolder) {
        // With no selector the background is left untouched; a selected position is highlighted
        // only on non-large screens, with a drawable in grid mode and a color in list mode, and
        // every other row gets the default selector.
        if (selector != null) {
            if (selector.selectedPositions.size() > 0 && selector.selectedPositions.contains(position)
                    && !DeviceUtils.isLargeScreen()) {
                if (isGridMode()) {
                    fileItemHolder.container.setBackground(resources.getDrawable(R.drawable.hidisk_focus_grid_bg));
                } else {
                    fileItemHolder.container.setBackground(resources.getDrawable(R.color.hidisk_upsdk_focus_item_bg));
                }
            } else {
                fileItemHolder.container.setBackground(resources.getDrawable(R.drawable.pieview_selector));
            }
        }
    }

    public void setSearchKeyword(String searchKeyword) {
        // Without a current activity the call returns and the previous keyword stays in effect.
        Activity activity = ActivityCallbacks.getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (searchKeyword == null) {
            searchChars = null;
        } else {
            // Upper-cased with the default locale; the highlighter is created once, on the first
            // non-null keyword, and then reused.
            searchChars = searchKeyword.toUpperCase(Locale.getDefault()).toCharArray();
            if (highlighter == null) {
                highlighter = HiDiskCommonUtil.getAccentColorInfo(activity);
            }
        }
    }

    public final void bindClickListeners(ItemViewHolder holder, int position) {
        if (holder == null) {
            FilesLogger.logInfo(TAG, "transmitClickListener viewHolder is null");
            return;
        }
        // Listeners are replaced on every bind, so a recycled view reports the position it was
        // last bound to.
        holder.itemView.setOnLongClickListener(v -> {
            return onItemLongClick(position, v);
        });
        holder.itemView.setOnClickListener(v -> {
            onItemClick(position, v);
        });
    }

    /**
     * updateChecked file item check status
     *
     * @param commonFileBean file bean
     */
    public void updateChecked(CommonFileBean commonFileBean) {
        if (commonFileBean == null) {
            FilesLogger.logInfo(TAG, "updateChecked commonFileBean is null");
            return;
        }
        // Copies the bean's own checked flag into checkedFiles, so callers must set the flag
        // before calling this.
        if (commonFileBean.isChecked()) {
            this.checkedFiles.add(commonFileBean);
        } else {
            this.checkedFiles.remove(commonFileBean);
        }
    }

    /**
     * setData
     */
    public void setData(ArrayList<CommonFileBean> fileList) {
        // Unlike removeData, this refills the same list object in place and does not sort.
        this.fileList.clear();
        this.fileList.addAll(fileList);
        notifyDataSetChanged();
    }

    /**
     * setAllChecked
     */
    public void setAllChecked(boolean isAllChecked) {
        for (CommonFileBean commonFileBean : fileList) {
            commonFileBean.setChecked(isAllChecked);
        }
    }

    /**
     * getItemCount
     */
    @Override
    public int getItemCount() {
        // Has the side effect of refreshing footerCount; 3 files with the footer visible give 4.
        updateFooterCount();
        return fileList == null ? ZERO_COUNT : fileList.size() + footerCount;
    }

    /**
     * getItemViewType
     */
    @Override
    public int getItemViewType(int position) {
        if (isInvalidPosition(position)) {
            return ITEM_TYPE_UNKNOWN;
        }
        // The footer sits at index fileList.size(), which isInvalidPosition still accepts.
        if (footerCount != ZERO_COUNT && position == fileList.size()) {
            return ITEM_TYPE_BOTTOM;
        }
        CommonFileBean bean = fileList.get(position);
        if (bean == null) {
            return ITEM_TYPE_UNKNOWN;
        }

        // Every cloud-disk bean, file or directory, takes the FOLDER type and so goes to
        // bindFolderItem.
        if (bean.isFromCloudDisk()) {
            return ITEM_TYPE_FOLDER;
        }

        return ITEM_TYPE_FILE;
    }


    /**
     * Only cloud entries are returned; in select mode they come from checkedFiles in set order,
     * otherwise from the selector's positions in list order, and with no selector the list is
     * empty.
     */
    public ArrayList<CloudFileInfo> getSelectedFiles() {
        ArrayList<CloudFileInfo> allCheckedFiles = new ArrayList<CloudFileInfo>();

        if (selectMode) {
            for (CommonFileBean commonFileBean : checkedFiles) {
                if (commonFileBean instanceof CloudFileInfo) {
                    allCheckedFiles.add((CloudFileInfo) commonFileBean);
                }
            }
        } else {
            if (selector == null) {
                return allCheckedFiles;
            }

            int size = getFileCount();
            for (int i = 0; i < size; i++) {
                 CommonFileBean commonFileBean = getFileBean(i);
                if (commonFileBean instanceof CloudFileInfo && selector.isPositionSelected(i)) {
                    allCheckedFiles.add((CloudFileInfo) commonFileBean);
                }
            }
        }

        return allCheckedFiles;
    }

    /**
     * onBindViewHolder
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not an ItemViewHolder is taken to be the footer, shown or hidden from
        // footerVisible.
        if (!(holder instanceof ItemViewHolder)) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (footerVisible) {
                footerViewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.itemView.setVisibility(View.GONE);
            }
            return;
        }
        ItemViewHolder fileItemHolder = (ItemViewHolder) holder;
        fileItemHolder.itemView.setTag(position);
        if (!FileNavigationUtils.updateSplitFlag(context)) {
            bindClickListeners(fileItemHolder, position);
        }
        int viewType = getItemViewType(position);
        // The bean is read directly here, so this path relies on the position being a file row
        // rather than the footer.
        CommonFileBean commonFileBean = fileList.get(position);
        if (commonFileBean == null) {
            FilesLogger.logInfo(TAG, "onBindViewHolder commonFileBean is null");
            return;
        }
        if (viewType == ITEM_TYPE_FILE) {
            bindFileItem(fileItemHolder, position, commonFileBean);
        } else if (viewType == ITEM_TYPE_FOLDER) {
            bindFolderItem(fileItemHolder, position, commonFileBean);
        }
        bindItemInteraction(fileItemHolder);
        HiDiskCommonUtil.agingCheckBoxConfig(ItemViewHolder.getCheckBox(fileItemHolder), context);
        updateBackground(position, fileItemHolder);
        fileItemHolder.container.setTag(TagIds.convertViewPositionTag, position);
        fileItemHolder.itemView.setTag(TagIds.convertViewPositionTag, position);
    }

    /**
     * onCreateViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_BOTTOM) {
            View view = LayoutInflater.from(context).inflate(BACK_FOOTER_VIEW, parent, false);
            return new FooterViewHolder(view);
        }
        ItemViewHolder itemHolder;
        // Grid views are inflated with no parent, so they get no layout params from the
        // RecyclerView, and their hover listener is attached to the container in ItemViewHolder;
        // list views get it on the root.
        if (isGridMode()) {
            View view;
            if (HiDiskCommonUtil.isAgingFontEnabled(context)) {
                view = LayoutInflater.from(context).inflate(RECENTLY_DELETED_GRID_FILE_ITEM_VIEW_AGING, null);
            } else {
                view = LayoutInflater.from(context).inflate(RECENTLY_DELETED_GRID_FILE_ITEM_VIEW, null);
            }
            itemHolder = new ItemViewHolder(view);
        } else {
            View view;
            if (HiDiskCommonUtil.isAgingFontEnabled(context)) {
                view = LayoutInflater.from(context).inflate(RECENTLY_DELETED_ITEM_VIEW, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(RECENTLY_DELETED_FILE_ITEM_VIEW, parent, false);
            }
            itemHolder = new ItemViewHolder(view);
            view.setOnHoverListener(hoverListener);
        }
        return itemHolder;
    }

    public void clearData() {
        if (fileList != null && fileList.size() > 0) {
            fileList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * get select count
     *
     * @param isCheckbox isCheckbox
     * @return select count
     */
    public int getSelectedCount(boolean isCheckbox) {
        // The checkbox count comes from checkedFiles; the other path reads the selector and needs
        // one to be set.
        int selectedCount;
        if (isCheckbox) {
            selectedCount = getCheckedCount();
        } else {
            selectedCount = getSelectorCount();
        }
        return selectedCount;
    }

    /**
     * Joins the modified time, then the item count for directories or the formatted size for
     * files, then the cloud-source label, with " - " between each part.
     */
    public String getFileInfoText(CloudFileInfo cloudFileInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(HiDiskCommonUtil.formatModifiedTime(cloudFileInfo.getLastModified(), this.calendar, false));
        if (cloudFileInfo.isDirectory()) {
            stringBuilder.append(" - ");
            stringBuilder.append(HiDiskCommonUtil.getRecentFileCountText(cloudFileInfo.getFileCount()));
        } else {
            stringBuilder.append(" - ");
            stringBuilder.append(AppUtils.formatFileSize(cloudFileInfo.getFileSize()));
        }
        stringBuilder.append(" - ");
        stringBuilder.append(context.getResources().getString(com.huawei.hidisk.common.R.string.file_from_the_netdisk));
        return stringBuilder.toString();
    }

    /**
     * Static accessors used by the inner ItemViewHolder constructor to reach adapter state.
     */
    public static Context getContext(RecentlyDeletedAdapter adapter) {
        return adapter.context;
    }

    public static ItemOnHoverListener getHoverListener(RecentlyDeletedAdapter adapter) {
        return adapter.hoverListener;
    }

    public void setSelector(SelectionModel selector) {
        this.selector = selector;
    }

    public void setHoverListener(ItemOnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public void setItemListener(RecentlyDeletedItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    public int getCheckedCount() {
        return checkedFiles.size();
    }

    public final int getSelectorCount() {
        return selector.selectedPositions.size();
    }

    public final void updateFooterCount() {
        if (footerVisible) {
            footerCount = ONE_COUNT;
        } else {
            footerCount = ZERO_COUNT;
        }
    }

    /**
     * get file count without the footer
     */
    public int getFileCount() {
        // getItemCount runs first and refreshes footerCount, so the subtraction uses the fresh
        // value and yields fileList.size().
        return getItemCount() - footerCount;
    }

    /**
     * Get the file information displayed in the page
     *
     * @param index index
     * @return CommonFileBean
     */
    public CommonFileBean getFileBean(int index) {
        // The upper bound comes from getItemCount, so it includes the footer slot; negative or
        // larger indexes return null.
        if (index >= 0 && index < getItemCount()) {
            return fileList.get(index);
        }
        return null;
    }

    public boolean isAllChecked() {
        // Compares set size with file count only, so an empty list with no checked files counts as
        // all checked.
        if (this.fileList != null && this.checkedFiles != null
                && checkedFiles.size() == getFileCount()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isInvalidPosition(int position) {
        // position == fileList.size() is allowed so that the footer position passes this check.
        return (fileList == null || position > fileList.size() || position < 0);
    }

    public ArrayList<CommonFileBean> getFileList() {
        return fileList;
    }

    public boolean isGridMode() {
        return gridMode;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Inner holder, so it reads the adapter's gridMode, context and hover listener at
     * construction; grid rows get the thumbnail container with hover and touch styling and no
     * divider, list rows get the divider and the detail container. The checkbox is never clickable
     * by itself, plays no sound, and jumps straight to its current state so recycled rows do not
     * animate.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView icon;
        public final TextView name;
        public final TextView subInfo;
        public final ImageView videoIcon;
        public LinearLayout divider;
        public final TextView daysText;
        public RelativeLayout container;

        /**
         * constructor
         *
         * @param view view
         */
        public ItemViewHolder(View view) {
            super(view);
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            icon = (ImageView) ViewUtils.findViewById(view, R.id.file_icon);
            checkBox = (CheckBox) ViewUtils.findViewById(view, R.id.file_chk);
            HiDiskCommonUtil.setCheckBoxInkStyle(checkBox);
            name = (TextView) ViewUtils.findViewById(view, R.id.file_name);
            subInfo = (TextView) ViewUtils.findViewById(view, R.id.file_subinfo);
            videoIcon = (ImageView) ViewUtils.findViewById(view, R.id.file_icon_video);
            HiDiskCommonUtil.agingCheckBoxConfig(checkBox, getContext(RecentlyDeletedAdapter.this));
            if (isGridMode()) {
                daysText = (TextView) ViewUtils.findViewById(view, R.id.file_grid_days);
                container = (RelativeLayout) ViewUtils.findViewById(view, R.id.images_thumbs_background);
                container.setOnHoverListener(getHoverListener(RecentlyDeletedAdapter.this));
                if (FileNavigationUtils.updateSplitFlag(getContext(RecentlyDeletedAdapter.this))) {
                    container.setPaddingRelative(0, 0, 0, 0);
                }
                ViewUtils.applyTouchStyle(container);
            } else {
                daysText = (TextView) ViewUtils.findViewById(view, R.id.list_days);
                divider = (LinearLayout) ViewUtils.findViewById(view, R.id.view_file_item_divider);
                HiDiskCommonUtil.setBackgroundColorByMode(divider,
                        R.color.emui10_colorForeground_95,
                        R.color.black);
                container = (RelativeLayout) ViewUtils.findViewById(view, R.id.layout_file_detail);
            }
            checkBox.setSoundEffectsEnabled(false);
            checkBox.setClickable(false);
            checkBox.jumpDrawablesToCurrentState();
        }

        /**
         * Static getters used by the adapter's bind methods to reach the holder's views.
         */
        public static CheckBox getCheckBox(ItemViewHolder itemViewHolder) {
            return itemViewHolder.checkBox;
        }

        public static TextView getSubInfo(ItemViewHolder itemViewHolder) {
            return itemViewHolder.subInfo;
        }

        public static ImageView getIcon(ItemViewHolder itemViewHolder) {
            return itemViewHolder.icon;
        }

        public static ImageView getVideoIcon(ItemViewHolder itemViewHolder) {
            return itemViewHolder.videoIcon;
        }

        public static LinearLayout getDivider(ItemViewHolder itemViewHolder) {
            return itemViewHolder.divider;
        }

        public static TextView getDaysText(ItemViewHolder itemViewHolder) {
            return itemViewHolder.daysText;
        }

        public static TextView getNameText(ItemViewHolder itemViewHolder) {
            return itemViewHolder.name;
        }

    }
}
