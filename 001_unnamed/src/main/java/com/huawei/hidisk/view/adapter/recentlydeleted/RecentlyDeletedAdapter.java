/*
 * Feeds a RecyclerView with recently deleted entries, both local items and cloud items, and an
 * optional blank footer row, in list or grid layout. getItemViewType sorts each position into
 * footer (3), cloud entry (2), local entry (1) or 0. onBindViewHolder sends rows to bindFileItem
 * or bindFolderItem, which fill the name, the days-left label or a checkbox, an icon or thumbnail,
 * and a dash-joined subtitle. Selection lives in two places: the items' own checked flags mirrored
 * in checkedItems, and the position set of an optional SelectionManager. Mode flags (grid, select,
 * footer, search keyword) should be set before rows are created or rebound, because holders and
 * bindings read them at that time.
 */
package com.huawei.hidisk.view.adapter.recentlydeleted;

import unnamed.AppContextHolder;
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

import com.huawei.hidisk.common.presenter.interfaces.RecentlyDeletedItemListener;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.common.view.adapter.drm.DrmManagerAdapter;
import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import unnamed.UtcTimestamp;
import unnamed.ViewFinder;
import unnamed.ServiceManager;
import unnamed.CloudBridge;
import unnamed.ActivityTracker;
import unnamed.CloudFileInfo;
import unnamed.CloudItem;
import unnamed.FileItem;
import unnamed.LocalRecycleItem;
import unnamed.PathManager;
import unnamed.SelectionManager;
import unnamed.ActivityChecker;
import unnamed.DrmHelper;
import unnamed.PathUtils2;
import unnamed.DateUtils2;
import unnamed.BitmapCache2;
import unnamed.ImageLoadUtils;
import unnamed.FileInfoFactory;
import unnamed.Logger4;
import unnamed.SearchHighlighter;
import unnamed.ThumbnailLoader;

/**
 * Keeps the backing list in items. The footer, when counted, sits at index items.size(), one past
 * the last entry.
 */
public class RecentlyDeletedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 默认项目列表
     */
    private ArrayList<CloudItem> items = new ArrayList<CloudItem>();

    /**
     * While true, rows show checkboxes instead of the days-left label, and the footer is not
     * counted.
     */
    private boolean selectMode = false;
    private boolean showFooter = false;
    /**
     * 选中的项目列表
     */
    public ArrayList<CloudItem> checkedItems = new ArrayList<CloudItem>();

    /**
     * Read when holders are created and when rows are bound. A holder keeps the views of the mode
     * that was active when it was built.
     */
    private boolean gridMode = false;

    private Context context;

    /**
     * Upper-cased keyword characters used for highlighting. Null or empty turns highlighting off
     * in bindFileName.
     */
    private char[] searchChars;
    public SearchHighlighter highlighter;
    private final FileListFragment fragment;
    private final BitmapCache2 thumbnailCache;
    private final Resources resources;
    private final Drawable folderIcon;
    private final Drawable folderGridIcon;
    private final DrmManagerAdapter drmManager;
    /**
     * Looked up once per adapter. loadFolderIcon checks it for null before use, and without it
     * cloud thumbnails fall back to type icons.
     */
    CloudBridge service = ServiceManager.getInstance().get(CloudBridge.class);
    private RecentlyDeletedItemListener itemListener;
    private final ThumbnailLoader thumbnailLoader;

    private SelectionManager selectionModel;
    /**
     * Recomputed by updateFooterCount on every getItemCount call, so other methods that read it
     * directly see the value from the latest count.
     */
    private int footerCount = 1;

    private View bottomBarView;
    private ItemOnHoverListener hoverListener;

    /**
     * The given list is copied into the adapter's own list, and a null list leaves the adapter
     * empty. The assignment compiles only because LocalRecycleItem is a CloudItem.
     */
    public RecentlyDeletedAdapter(FileListFragment fragment, ArrayList<LocalRecycleItem> itemList, Context context) {
        this.fragment = fragment;
        if (itemList != null) {
            this.items.addAll(itemList);
        }

        this.context = context;
        this.resources = context.getResources();
        this.thumbnailCache = BitmapCache2.getInstance();

        // 初始化默认图标
        folderIcon = resources.getDrawable(R.drawable.hidisk_icon_folder);
        folderGridIcon = resources.getDrawable(R.drawable.hidisk_icon_folder_grid);

        drmManager = DrmHelper.getDrmManager();
        // The loader gets the shared cache and the default folder icons as its fallbacks.
        thumbnailLoader = new ThumbnailLoader(thumbnailCache, resources, folderIcon, folderGridIcon);
    }

    public void setSelectionModel(SelectionManager selectionModel) {
        this.selectionModel = selectionModel;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setBottomBarView(View view) {
        this.bottomBarView = view;
    }

    public void setHoverListener(ItemOnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    public boolean isGridMode() {
        return gridMode;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public void setItemListener(RecentlyDeletedItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Replaces the whole contents and redraws every row. Checked state in checkedItems is left as
     * it is.
     */
    public void replaceItems(ArrayList<CloudItem> fileItems) {
        items.clear();
        items.addAll(fileItems);
        notifyDataSetChanged();
    }

    public void removeItems(ArrayList<CloudItem> fileItems) {
        // Matches entries through CloudItem.equals. Entries that are missing are ignored.
        items.removeAll(fileItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Collections.sort needs CloudItem to be comparable. A sort failure is only logged, and the
     * notify still runs so the view matches whatever order the list has.
     */
    public void sortAndNotifyChanged() {
        if (items != null && items.size() > 0) {
            try {
                Collections.sort(items);
            } catch (Exception e) {
                Logger4.e("RecentlyDeletedAdapter", "notifyDataChanged sort error: " + e.toString());
            }
        }

        super.notifyDataSetChanged();
    }

    /**
     * 根据指定项的勾选状态更新选中列表
     *
     * @param commonFileBean 指定行数据
     */
    public void updateChecked(CloudItem commonFileBean) {
        // Adds the item when its flag is set and removes it when the flag is cleared. This keeps
        // checkedItems free of duplicates and in line with the flag.
        if (commonFileBean == null) {
            Logger4.w("RecentlyDeletedAdapter", "updateChecked commonFileBean is null");
            return;
        }

        if (commonFileBean.isChecked()) {
            if (!checkedItems.contains(commonFileBean)) {
                checkedItems.add(commonFileBean);
            }
        } else {
            checkedItems.remove(commonFileBean);
        }
    }

    public void setSelectMode(boolean selectMode) {
        // Only the bottom bar is updated here. Rows switch between checkbox and days label on
        // their next bind, and the footer count changes on the next getItemCount.
        this.selectMode = selectMode;
        if (bottomBarView != null) {
            bottomBarView.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置关键字
     *
     * @param keyWord 关键字
     */
    public void setSearchKeyword(String keyWord) {
        // With no current activity the call returns early and the previous keyword stays in
        // effect.
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (keyWord == null) {
            this.searchChars = null;
        } else {
            // 进行大小写统一
            this.searchChars = keyWord.toUpperCase(Locale.getDefault()).toCharArray();
            // 设置颜色
            if (highlighter == null) {
                highlighter = PathUtils2.getThemeColorHolder(activity);
            }

        }
    }

    /**
     * 设置全部项目的勾选状态
     *
     * @param select 是否选中
     */
    public void selectAllItems(boolean select) {
        // Only the item flags change. checkedItems and the view are not updated here.
        for (CloudItem item : items) {
            item.setChecked(select);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 is the footer. Every other type uses the grid or list row layout, whichever the
        // current gridMode picks.
        if (viewType == 3) {
            View footView = LayoutInflater.from(context).inflate(R.layout.footer_blank_view, parent, false);
            return new FootViewHolder(footView);
        }
        ViewHolder holder = null;
        try {
            if (isGridMode()) {
                // The row is inflated with a null parent, so the root view's layout params from
                // XML are not applied.
                View gridView = LayoutInflater.from(context).inflate(R.layout.recently_deleted_grid_file_item, null);
                holder = new ViewHolder(gridView);
            } else {
                View listView = LayoutInflater.from(context).inflate(R.layout.view_file_item, null);
                holder = new ViewHolder(listView);
                RelativeLayout itemLayout = (RelativeLayout) ViewFinder.findView(listView, R.id.file_item_layout);
                listView.setOnHoverListener(hoverListener);

                // The list row background comes from the application context, and it is skipped
                // when the layout or that context is missing.
                Context applicationContext = AppContextHolder.getInstance().getContext();
                if (itemLayout != null && applicationContext != null) {
                    itemLayout.setBackground(applicationContext.getDrawable(R.drawable.pieview_selector));
                }
            }
        } catch (Exception e) {
            // If inflating or setup throws, the error is logged and the method returns the holder
            // as it stands at that point.
            Logger4.e("RecentlyDeletedAdapter", "onCreateViewHolder exception" + e.toString());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myHolder, int position) {
        if (myHolder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) myHolder;
            // In split mode no click listeners are attached here, and configureItemTouch sets up
            // the press handling instead.
            if (!ActivityChecker.isSplitMode(context)) {
                bindClickListeners(viewHolder, position);
            }
            int type = getItemViewType(position);
            CloudItem commonFileBean = items.get(position);
            if (commonFileBean == null) {
                Logger4.w("RecentlyDeletedAdapter", "onBindViewHolder commonFileBean is null");
                return;
            }
            // Type 1 is a local entry bound with bindFileItem, and type 2 is a cloud entry bound
            // with bindFolderItem. Any other type leaves the row's views unchanged.
            switch (type) {
                case 1:
                    bindFileItem(viewHolder, position, commonFileBean);
                    break;
                case 2:
                    bindFolderItem(viewHolder, position, commonFileBean);
                    break;
                default:
                    break;
            }
            configureItemTouch(viewHolder);
            // 选中项使用焦点背景
            if (selectionModel != null) {
                // The highlight is keyed by adapter position, not by item. Positions in
                // selectedIds must therefore be updated whenever items are inserted, removed or
                // sorted.
                if ((selectionModel.selectedIds.size() > 0 && selectionModel.selectedIds.contains(position))) {
                    viewHolder.itemLayout.setBackground(resources.getDrawable(R.color.hidisk_upsdk_focus_item_bg));
                } else {
                    viewHolder.itemLayout.setBackground(resources.getDrawable(R.drawable.pieview_selector));
                }
            }
        } else {
            // Any holder that is not a ViewHolder is taken to be the footer. Its visibility
            // follows showFooter at bind time.
            FootViewHolder footViewHolder = (FootViewHolder) myHolder;
            if (showFooter) {
                footViewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                footViewHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listeners capture the position from bind time, so they report correct positions only
     * until the list changes and rows are rebound. Every change method here calls
     * notifyDataSetChanged, which triggers that rebind.
     */
    private void bindClickListeners(ViewHolder holder, int position) {
        if (holder == null) {
            Logger4.w("RecentlyDeletedAdapter", "transmitClickListener viewHolder is null");
            return;
        }
        View itemView = holder.itemView;
        if (itemView == null) {
            Logger4.w("RecentlyDeletedAdapter", "transmitClickListener itemView is null");
            return;
        }
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClickListener(v, position);
                }

                // 返回true表示长按事件执行完毕
                return true;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClickListener(v, position);
                }
            }
        });

        // A checkbox tap goes to the same callback as a row tap, so the listener handles checking
        // in one place.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClickListener(v, position);
                }
            }
        });
    }

    /**
     * Only FileItem entries are drawn here. Any other CloudItem that reaches this method returns
     * early and leaves the recycled row showing its old content.
     */
    private void bindFileItem(ViewHolder holder, int position, CloudItem commonFileBean) {
        Resources res = context.getResources();
        FileItem fileItem = null;
        if (commonFileBean instanceof FileItem) {
            fileItem = (FileItem) commonFileBean;
        }
        if (fileItem == null) {
            return;
        }
        // The grid flag and display mode are set on the item before the thumbnail load, because
        // the item itself is passed to the loader.
        fileItem.setGridMode(isGridMode());
        if (isGridMode()) {
            fileItem.setDisplayMode(CloudItem.DisplayMode.GRID);
        } else {
            fileItem.setDisplayMode(CloudItem.DisplayMode.LIST);
        }
        bindFileName(holder, fileItem.getFileName());
        // 设置剩余天数及勾选框
        bindDaysAndCheckbox(holder, commonFileBean, res);
        // Both views are tagged with the file path, and the same path is passed to the loader as
        // its tag argument.
        holder.subInfoView.setTag(fileItem.getPath());
        holder.iconView.setTag(fileItem.getPath());
        // The isThumbnailLoaded flag is passed to buildFileSubInfo as its isFile argument, so it
        // decides between the child-count branch and the size branch.
        boolean isFile = fileItem.isThumbnailLoaded();
        String path = fileItem.getPath();
        // 加载缩略图
        loadThumbnail(holder.iconView, fileItem.getPath(), fileItem, holder.videoIconView);
        updateDividerVisibility(holder, position);

        /* 获取文件副标题 */
        holder.subInfoView.setText(buildFileSubInfo(fileItem.getNotes(), isFile, fileItem.getFileSize(), path));
    }

    private void updateDividerVisibility(ViewHolder holder, int position) {
        if (isGridMode()) {
            return;
        }
        // getItemCount runs first and refreshes footerCount, so this gives items.size() - 1, the
        // last real entry. For example, 5 items with a footer give 6 - 2 = 4, and 5 items without
        // one give 5 - 1 = 4.
        int ndex = getItemCount() - (footerCount + 1);

        // 最后一项不显示分割线
        if (position == ndex) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置剩余天数及勾选框是否显示在当前项
     *
     * @param item CloudItem 当前项数据
     * @param res Resources
     */
    private void bindDaysAndCheckbox(ViewHolder holder, CloudItem item, Resources res) {
        // The video overlay is hidden first. Only loadFolderIcon or the thumbnail loader can show
        // it again during the same bind.
        holder.videoIconView.setVisibility(View.GONE);
        if (holder.daysView != null) {
            holder.daysView.setVisibility(View.VISIBLE);
            if (res != null) {
                // The same number picks the plural form and fills the format argument, so 1 and 5
                // days can use different wordings.
                int ndex = PathUtils2.getExpireDaysLeft(item, true);
                holder.daysView.setText(res.getQuantityString(R.plurals.recently_deleted_days_p, ndex, ndex));
                holder.daysView.setTextColor(res.getColor(R.color.emui_color_text_secondary));
            } else {
                Logger4.w("RecentlyDeletedAdapter", "setNormalItem res is null");
            }
        }
        // In select mode the checkbox takes the place of the days label and reflects the item's
        // own checked flag.
        if (selectMode) {
            holder.checkBox.setChecked(item.isChecked());
            holder.checkBox.setVisibility(View.VISIBLE);
            if (holder.daysView != null) {
                holder.daysView.setVisibility(View.GONE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            if (holder.daysView != null) {
                holder.daysView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void loadThumbnail(ImageView iconView, String tag, FileItem item, ImageView videoIconView) {
        // DRM entries get their DRM info refreshed and are drawn through the DRM thumbnail path.
        // All other files go through the shared ThumbnailLoader.
        if (item.isDrmFile()) {
            DrmHelper.applyDrmInfo(item, drmManager);
            ImageLoadUtils.loadDrmThumbnail(fragment.getActivity().getResources(), iconView,
                item.getMimeType(), item.getDrmType(), item.getDrmRights(), item.getPath());
        } else {
            thumbnailLoader.loadThumbnail(iconView, tag, item, false, isGridMode(), videoIconView);
        }
    }

    /**
     * Handles cloud entries. Folders get a static icon, which is the filled folder when
     * getRotation is greater than 0 and the empty folder otherwise.
     */
    private void bindFolderItem(ViewHolder holder, int position, CloudItem commonFileBean) {
        CloudFileInfo fileItem = null;
        Resources res = context.getResources();
        if (commonFileBean instanceof CloudFileInfo) {
            fileItem = (CloudFileInfo) commonFileBean;
        }
        if (fileItem == null) {
            return;
        }
        updateDividerVisibility(holder, position);
        bindFileName(holder, fileItem.getFileName());
        // 设置剩余天数及勾选框
        bindDaysAndCheckbox(holder, commonFileBean, res);
        if (fileItem.isFolder()) {
            if (gridMode) {
                RoundRectImageView.setNoBorderBottomCenter(holder.iconView, res.getDrawable((fileItem.getRotation() > 0)
                    ? R.drawable.hidisk_ic_folder_grid : R.drawable.hidisk_ic_empty_folder_grid), false);
            } else {
                RoundRectImageView.setNoBorderBottomCenter(holder.iconView, res.getDrawable((fileItem.getRotation() > 0)
                    ? R.drawable.hidisk_ic_list_folder : R.drawable.hidisk_ic_list_empty_folder), false);
            }
        } else {
            // Cloud entries that are not folders get a cached thumbnail or a placeholder from
            // loadFolderIcon.
            loadFolderIcon(holder, fileItem);
        }

        // 设置修改时间
        String modifiedTime = fileItem.getNotes();
        String alternateName = fileItem.getAlternateName();
        // A non-null alternateName is preferred over the notes value as the date shown in the
        // subtitle.
        String date = alternateName != null ? alternateName : modifiedTime;
        holder.subInfoView.setText(buildFolderSubInfo(date, fileItem));
    }

    private void loadFolderIcon(ViewHolder holder, CloudFileInfo fileItem) {
        ImageView iconView = holder.iconView;
        ImageView videoIconView = holder.videoIconView;
        // Both image views are required. If either is missing the old icon is left in place.
        if (iconView == null) {
            return;
        }
        if (videoIconView == null) {
            return;
        }
        Bitmap bitmap = null;
        Resources res = context.getResources();
        // The cache is used only when the service exists and accepts the entry's rank. In every
        // other case the entry gets a type icon picked from its file name.
        if (service != null && service.isPositionValid(fileItem.getRank())) {
            BitmapDrawable bitmapDrawable = BitmapCache2.getInstance().get(fileItem.getLabel());
            if (bitmapDrawable != null) {
                bitmap = bitmapDrawable.getBitmap();
            }
            // When the bitmap is missing or recycled, a type icon is shown at once and the view is
            // tagged with the label before showThumbnail is asked to fill it.
            if (bitmap == null || bitmap.isRecycled()) {
                RoundRectImageView.setNoBorderBottomCenter(iconView,
                    res.getDrawable(FileInfoFactory.getIconResId(fileItem.getFileName(), isGridMode())));
                iconView.setTag(fileItem.getLabel());
                service.showThumbnail(fileItem, iconView, null, holder.videoIconView);
            } else {
                RoundRectImageView.setBorderScaleDefault(iconView, bitmap);
                int needShowIconRank = 2;
                // The overlay view is shown only when the rank is 2.
                if (fileItem.getRank() == needShowIconRank) {
                    videoIconView.setVisibility(View.VISIBLE);
                } else {
                    videoIconView.setVisibility(View.GONE);
                }
            }
        } else {
            iconView.setTag(fileItem.getLabel());
            RoundRectImageView.setNoBorderBottomCenter(iconView,
                res.getDrawable(FileInfoFactory.getIconResId(fileItem.getFileName(), isGridMode())));
        }
    }

    /**
     * 获取文件副标题
     *
     * @param notes 修改时间
     * @param isFile 是否为文件夹
     * @param size 文件大小
     * @param path 文件路径
     * @return 副标题文本，由修改时间、子项数或大小及存储位置组成，以 - 分隔
     */
    public String buildFileSubInfo(String notes, boolean isFile, long size, String path) {
        // The subtitle is built as "time - count or size - location", and the location part is
        // added only for removable or local storage paths.
        StringBuilder subInfo = new StringBuilder();
        // The notes string is parsed to a long and formatted with the shared calendar field, which
        // every call reuses.
        long timeInLong = DateUtils2.parseTimeToLong(notes);
        String formatTime = PathUtils2.formatDateTime(timeInLong, calendar, false);
        subInfo.append(formatTime);
        if (isFile) {
            // File.listFiles returns null for a path that is not a readable directory, so in that
            // case no count segment is added. For example, a directory with 3 children adds the
            // count text for 3.
            File file = new File(path);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    subInfo.append(" - ");
                    subInfo.append(PathUtils2.getRecentFileCountText(files.length));
                }
            }
        } else {
            subInfo.append(" - ");
            subInfo.append(PathUtils2.formatFileSizeRtl(size));
        }

        if (path != null) {
            // Removable storage is checked before local storage, so a path that matches both is
            // labelled as removable.
            if (PathManager.getInstance().isUnderRemovablePath(path)) {
                subInfo.append(" - ");
                subInfo.append(context.getResources().getString(com.huawei.hidisk.common.R.string.file_from_the_udisk));
            } else if (PathManager.getInstance().isUnderLocalPath(path)) {
                subInfo.append(" - ");
                subInfo.append(context.getResources().getString(com.huawei.hidisk.common.R.string.file_from_the_sd));
            }
        }
        return subInfo.toString();
    }

    /**
     * Declared below the methods, but field initializers still run before the constructor body, so
     * the calendar is ready before the first bind.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 获取文件副标题
     *
     * @param modifiedTime 修改时间
     * @param commonFileBean 文件信息结构体
     * @return 副标题文本，由修改时间、子项数或大小及网盘来源组成，以 - 分隔
     */
    public String buildFolderSubInfo(String modifiedTime, CloudFileInfo commonFileBean) {
        // The subtitle always ends with the net-disk source label, which gives "time - count or
        // size - source".
        StringBuilder appendSubTitle = new StringBuilder();
        UtcTimestamp utcTimestamp = new UtcTimestamp(modifiedTime);
        long time = utcTimestamp.getTime();
        String timeStr = PathUtils2.formatDateTime(time, calendar, false);
        appendSubTitle.append(timeStr);
        // When isShown is true, getRotation is read as the child count. Otherwise the entry's file
        // size is shown.
        if (commonFileBean.isShown()) {
            int rankChild = commonFileBean.getRotation();
            appendSubTitle.append(" - ");
            appendSubTitle.append(PathUtils2.getRecentFileCountText(rankChild));
        } else {
            String fileSize = PathUtils2.formatFileSize(commonFileBean.getFileSize());
            appendSubTitle.append(" - ");
            appendSubTitle.append(fileSize);
        }
        appendSubTitle.append(" - ");
        appendSubTitle.append(context.getResources().getString(com.huawei.hidisk.common.R.string.file_from_the_netdisk));
        return appendSubTitle.toString();
    }

    public void bindFileName(ViewHolder holder, String fileName) {
        // Highlighting needs a non-empty keyword and a highlighter. Both are set up by
        // setSearchKeyword.
        boolean bindHighLight = searchChars != null && searchChars.length != 0 && highlighter != null;
        if (bindHighLight) {
            highlighter.setHighlightedText(holder.nameView, fileName, searchChars);
        } else {
            holder.nameView.setText(fileName);
        }
    }

    public int getFileCount() {
        return checkedItems.size();
    }

    public CloudItem getItem(int position) {
        // Positions are checked against getItemCount, which includes the footer.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return items.get(position);
    }

    public ArrayList<CloudItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        updateFooterCount();
        if (items == null) {
            return 0;
        }
        // For example, 4 items with showFooter on and selectMode off give 5. In select mode they
        // give 4.
        return items.size() + footerCount;
    }

    public int getSelectedPositionCount() {
        // 不含footer的项目数
        return getItemCount() - footerCount;
    }

    /**
     * 更新footer的数目，当需要展示的时候为1，否则为0
     */
    private void updateFooterCount() {
        // The footer is counted only when it is requested and select mode is off.
        if (showFooter) {
            if (selectMode) {
                footerCount = 0;
            } else {
                footerCount = 1;
            }
        } else {
            footerCount = 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is returned for an out-of-range position or a null entry, and onBindViewHolder
        // leaves such a row unbound.
        int type = 0;
        if (isInvalidPosition(position)) {
            return type;
        }
        // The footer is matched only at index items.size() while it is being counted.
        if (footerCount != 0 && position == items.size()) {
            type = 3;
        } else {
            CloudItem fileItem = items.get(position);
            if (fileItem == null) {
                return type;
            }
            // Cloud entries get type 2 and local entries get type 1.
            if (fileItem.isCloudFile()) {
                type = 2;
            } else {
                type = 1;
            }
        }
        return type;
    }

    private boolean isInvalidPosition(int position) {
        return items == null || (position > items.size() || position < 0);
    }

    public boolean isAllChecked() {
        // True only when checkedItems holds as many entries as getItemCount reports at that
        // moment.
        return items != null && (checkedItems != null && checkedItems.size() == getItemCount());
    }

    public void applyCheckedItems(ArrayList<CloudItem> fileItems, boolean checked) {
        // Sets every item's flag and fills or clears checkedItems to match. fileItems is not read.
        selectAllItems(checked);
        checkedItems.clear();
        // When checking, every entry is copied into checkedItems, in list order.
        if (checked) {
            checkedItems.addAll(items);
        }
    }

    public int getSelectionCount(boolean isAllSelected) {
        // true counts checkedItems. false counts the selection model's positions.
        if (isAllSelected) {
            return getFileCount();
        } else {
            return getCheckedCount();
        }
    }

    /**
     * 返回选择模型中的选中项数目
     *
     * @return int 选中项数目
     */
    private int getCheckedCount() {
        // Requires setSelectionModel to have been called, because selectionModel is read without a
        // null check.
        return selectionModel.selectedIds.size();
    }

    public ArrayList<CloudFileInfo> getSelectedFolders() {
        ArrayList<CloudFileInfo> folders = new ArrayList<CloudFileInfo>();
        // In select mode the checked-flag list is the source. Otherwise the selection model's
        // positions are the source.
        if (selectMode) {
            for (CloudItem checked : checkedItems) {
                if (checked instanceof CloudFileInfo) {
                    folders.add((CloudFileInfo) checked);
                }
            }
            return folders;
        }

        if (selectionModel == null) {
            return folders;
        }

        // 遍历除footer外的所有项目
        int checkedSize = getSelectedPositionCount();
        // Walks the real entries only, index 0 to items.size() - 1, and keeps the cloud entries
        // whose position is selected.
        for (int i = 0; i < checkedSize; i++) {
            CloudItem item = getItem(i);
            if (item == null) {
                continue;
            }
            if (item instanceof CloudFileInfo) {
                if (selectionModel.isSelected(i)) {
                    folders.add((CloudFileInfo) item);
                }
            }
        }
        return folders;
    }

    private void configureItemTouch(ViewHolder holder) {
        // In split mode the checkbox takes no taps. A long press only marks the row as pressed and
        // consumes the event.
        if (ActivityChecker.isSplitMode(context)) {
            holder.checkBox.setClickable(false);
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.itemLayout.setPressed(true);
                    return true;
                }
            });
        }
    }

    /**
     * 文件显示列表Item ViewHolder类
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once, using the adapter's grid mode when the holder is built.
         */
        private ImageView iconView;
        private CheckBox checkBox;
        private TextView nameView;
        private TextView subInfoView;
        private ImageView videoIconView;
        private TextView daysView;
        private RelativeLayout itemLayout;
        private LinearLayout dividerView;

        /**
         * 文件显示Item ViewHolder构造函数
         *
         * @param itemView item视图
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) ViewFinder.findView(itemView, R.id.file_icon);
            checkBox = (CheckBox) ViewFinder.findView(itemView, R.id.file_chk);
            nameView = (TextView) ViewFinder.findView(itemView, R.id.file_name);
            subInfoView = (TextView) ViewFinder.findView(itemView, R.id.file_subinfo);
            videoIconView = (ImageView) ViewFinder.findView(itemView, R.id.file_icon_video);
            // Grid rows take their days label and background from the thumbnail frame and get the
            // hover listener there. In split mode the frame's padding is removed.
            if (isGridMode()) {
                daysView = (TextView) ViewFinder.findView(itemView, R.id.file_grid_days);
                itemLayout = (RelativeLayout) ViewFinder.findView(itemView, R.id.images_thumbs_background);
                itemLayout.setOnHoverListener(hoverListener);
                if (ActivityChecker.isSplitMode(context)) {
                    itemLayout.setPaddingRelative(0, 0, 0, 0);
                }
                ViewFinder.initItemBackground(itemLayout);
            } else {
                // dividerView is set only for list rows. updateDividerVisibility returns before
                // touching it in grid mode.
                daysView = (TextView) ViewFinder.findView(itemView, R.id.list_days);
                dividerView = (LinearLayout) ViewFinder.findView(itemView, R.id.view_file_item_divider);
                itemLayout = (RelativeLayout) ViewFinder.findView(itemView, R.id.layout_file_detail);
            }
        }
    }

    /**
     * Holds the blank footer row. Its visibility is set in onBindViewHolder.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View footView) {
            super(footView);
        }
    }
}
