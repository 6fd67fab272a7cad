/*
 * Feeds a vertical RecyclerView whose rows are, in order: one row hosting an inner category
 * RecyclerView, one location row, the folder rows from fileList, an edit row, in grid mode an
 * add-source row, and then one row per SourceBean. getItemCount recomputes the section boundaries
 * fileEnd and sourceStart on each call, and getItemViewType, onBindViewHolder and the position
 * converters all read those fields. Two ItemSelector objects split the selection: emptySelection
 * holds indexes inside the inner category list and selection holds outer adapter positions, while
 * applyPosition, resolveViewType and related methods take a flat index in which the category items
 * come first. Category order, source order, source switches and the Samba switch change only in
 * memory until onStateChanged saves or drops them, ending in saveSwitchState; refreshSambaRoot,
 * removeSambaFromList and restoreSambaRoot move the Samba entry out of fileList and back.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hicloud.base.bean.ViewResources;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.presenter.interfaces.CategoryGuideListener;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.common.view.widget.RecycleViewDragger;
import com.huawei.hidisk.filemanager.R;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class QuickAccessRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CategorySwitchListener {
    /**
     * Shared by every instance: loadGridItems parses the stored category order with it and
     * onStateChanged writes the order back.
     */
    public static final Gson gson = new Gson();

    private static final String TAG = "QuickAccessRecycleAdapter";

    /**
     * The VIEW_TYPE_* values also serve as zone codes. They are passed to
     * ItemClickListener.onItemClick, toAdapterPosition, toItemPosition and applySelection to say
     * which section a position belongs to. This one marks the row at adapter position 0 that hosts
     * the inner category list.
     */
    private static final int VIEW_TYPE_FOLDER_RECYCLE = 0;

    /**
     * Adapter position 1, bound to LocationHolder; onBindViewHolder does nothing more for it.
     */
    private static final int VIEW_TYPE_NETDISK = 1;

    /**
     * Folder rows from fileList, at positions headerCount up to fileEnd - 1, bound to FileHolder;
     * also the fallback type for rows after the folders when fileList is empty.
     */
    private static final int VIEW_TYPE_HEADER = 2;

    /**
     * The single row at fileEnd, bound to EditHolder.
     */
    private static final int VIEW_TYPE_GRID_ITEM = 3;

    /**
     * Source rows from sourceStart onward, bound to SourceHolder.
     */
    private static final int VIEW_TYPE_SOURCE_ITEM = 4;

    /**
     * The row just before sourceStart; getItemViewType returns it only in grid mode.
     */
    private static final int VIEW_TYPE_ADD_SOURCE = 5;

    // switch 的状态
    public static boolean isSambaShown = SpUtil.isSambaShown() && !AppUtils.isEInkSupported();

    /**
     * 获取samba开关状态
     *
     * @return 开关状态
     */
    public static boolean isSambaShown() {
        // Returns the committed static value, not the per-instance pending switchState.
        return isSambaShown;
    }

    // 首页文件夹信息
    public ArrayList<FileInfo2> fileList;

    // 新增来源信息
    public ArrayList<SourceBean> sourceBeans = new ArrayList<>();

    /**
     * Number of rows before the folders: the category-grid row and the location row; the
     * constructor sets it to 2.
     */
    public int headerCount;

    // 文件总条数
    public int fileCount;

    // 文件最后位置
    public int fileEnd;

    // 来源起始位置
    public int sourceStart;

    // item 中含快捷访问总数
    public int totalItemCount;

    /**
     * bindEditHolder and setFileTextColor replace it from AppManager if it is ever null.
     */
    public Context context;

    public Resources resources;

    /**
     * Rebuilt by switchLayoutManager each time the category row binds. It holds a
     * GridLayoutManager in grid mode and a horizontal LinearLayoutManager otherwise, and the guide
     * methods query it.
     */
    public LinearLayoutManager layoutManager;

    /**
     * Adapter for the inner category list; it is built on gridItems and touchHelper, so drags in
     * the grid reorder categories.
     */
    public CategoryAdapter categoryAdapter;

    /**
     * Drag callback wrapped by touchHelper; setupCategoryGridHolder attaches categoryAdapter to
     * it.
     */
    public RecycleViewDragger dragger;

    public ItemTouchHelper touchHelper;

    // 分组卡片资源
    public ArrayList<CategoryEnum> categoryList;

    // 卡片网格展示
    public ArrayList<CategoryItem> gridItems;

    // 图片缓存类
    public BitmapCache2 imageLoader;

    /**
     * Every holder made by onCreateViewHolder except AddSourceHolder; notifyHolders walks it so
     * each holder can adjust to the current layout mode.
     */
    public ArrayList<SwitchListener> viewHolders;

    // 布局状态
    public int layoutMode = 1;

    // 用于区分状态是否被改变
    public boolean switchState = isSambaShown;

    // 添加来源按钮点击事件处理
    public View.OnClickListener clickListener;

    /**
     * Selection over outer adapter positions, supplied through setSelection. findSelectedIndex,
     * selectSourceByPkg and removeSourceAt dereference it without a null check, so it has to be
     * set before they run.
     */
    public ItemSelector selection;

    /**
     * Selection over indexes inside the inner category list; setupCategoryGridHolder hands it to
     * categoryAdapter.
     */
    public ItemSelector emptySelection;

    /**
     * Measured by updateGridItemWidth; while it is 0, computeCardColumns falls back to 4 columns.
     */
    public int browserCardWidth; // 卡片宽度

    /**
     * Recomputed by computeCardColumns and onConfigChanged as the available width minus 16 dp on
     * each side.
     */
    public int screenUsableWidth; // 屏幕可用宽度

    /**
     * Receives clicks from every section together with a zone code, plus drag-handle touches
     * through SourceTouchListener.
     */
    public ItemClickListener itemClickListener;

    // 真实的点击位置
    public int selectedPosition;

    // 真实的点击页面
    public int selectionType;

    // anroid-hover 事件接口
    public ItemOnHoverListener hoverListener;

    /**
     * Called by checkGuideVisibility, the scroll listener and showCategoryGuideIfNeeded to show
     * the category guide.
     */
    public CategoryGuideListener guideListener;

    /**
     * Holds the last remove-source confirmation so dismissDialog can close it.
     */
    public AlertDialog dialog;

    // 卡片模式下的Samba首页不显示，需要保存remove掉的
    public FileInfo2 sambaRoot;

    /**
     * Index in fileList that the Samba entry was taken from; restoreSambaRoot reinserts it there.
     */
    public int sambaIndex;

    /**
     * Raised from a negative value to 1 whenever a source switch changes.
     */
    public int scrollOffset = 0;

    // 用于记录已经展示引导位的状态
    public boolean guideShown = false;

    // 来源排序记录
    public HashMap<String, Integer> sortMap = new HashMap<>();

    // 是否大字体模式
    public boolean agingFont = false;

    // 选中来源的包名
    public String selectedPkg = null;

    /**
     * Package name of the source at a flat position, recorded by clearSelectionAt;
     * clearSelectedSource uses it when selectedPkg is null.
     */
    public String selectedPkgName = null;

    /**
     * Set by a source move or a source switch change; isDataChanged reads it to detect unsaved
     * source edits.
     */
    public boolean userDragged = false;

    /**
     * When true the safe-box category is left out, both in the default list and when parsing the
     * stored order.
     */
    public boolean isCompact = false;

    /**
     * Optional; each call through it is guarded by a null check.
     */
    public AdapterCallback adapterCallback;

    /**
     * Order matters here: gridItems must be loaded before CategoryAdapter is built because the
     * adapter receives that list, and touchHelper must exist before it is handed over. The
     * selection field stays null until setSelection.
     */
    public QuickAccessRecycleAdapter(Context context, boolean isCompact, View view) {
        this.context = context;
        this.resources = this.context.getResources();
        this.imageLoader = BitmapCache2.getInstance();
        this.isCompact = isCompact;
        this.emptySelection = new ItemSelector();
        headerCount = 2;
        dragger = new RecycleViewDragger(this.context);
        touchHelper = new ItemTouchHelper(dragger);
        loadGridItems();
        categoryAdapter = new CategoryAdapter(this.context, gridItems, touchHelper);

        viewHolders = new ArrayList<>();
        // agingFont later decides which remove button each SourceHolder binds.
        agingFont = HiDiskCommonUtil.isLargeScreen(this.context);
    }

    // 更新Samba缓存列表
    public void refreshSambaRoot() {
        // Pulls the "/ui_smb_root" entry out of fileList, keeping it and its index, then puts it
        // back unless the preference hides Samba and grid mode is off. The condition reduces to
        // sambaShown || isSingleColumn(). Example: with sambaShown false and grid mode off, the
        // entry stays parked in sambaRoot. Nothing happens while fileList is null.
        if (fileList == null) {
            return;
        }
        // Reads the stored preference directly, not the static isSambaShown or the pending
        // switchState.
        boolean sambaShown = SpUtil.isSambaShown();
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).getFilePath().equals("/ui_smb_root")) {
                sambaRoot = fileList.remove(i);
                sambaIndex = i;
            }
        }
        if ((sambaShown && !isSingleColumn()) || isSingleColumn()) {
            restoreSambaRoot();
        }
    }

    /**
     * 用于标识是否可以拖动
     */
    public void stopDragging() {
        // Turns off drag reordering in the category grid and clears the source-edit flag, so
        // isDataChanged then depends only on categoryAdapter.isChanged and the Samba switch.
        categoryAdapter.setDragEnabled(false);
        userDragged = false;
    }

    public final void renumberSources() {
        // Renumbers enabled sources 1, 2, 3 in their current list order, while disabled ones stay
        // at 0, so the sort values follow the on-screen order. Example: sort values [5, 0, 2]
        // become [1, 0, 2].
        int count = 0;
        for (int i = 0; i < sourceBeans.size(); i++) {
            SourceBean bean = sourceBeans.get(i);
            if (bean.getSort() != 0) {
                count++;
                bean.setSort(count);
            } else {
                bean.setSort(0);
            }
            // Stores the same object back, so the list's contents do not change through this call.
            sourceBeans.set(i, bean);
        }
    }

    // 清楚已选中文件
    public final void clearSelectedSource() {
        // Tries selectedPkg first and falls back to selectedPkgName only when selectedPkg is null;
        // the loop stops after the first non-null name. If that package is no longer in
        // sourceBeans, both names are cleared and the callback is asked to refresh.
        List<String> selectedPkgs = Arrays.asList(selectedPkg, selectedPkgName);
        for (String pkg : selectedPkgs) {
            if (pkg == null) {
                continue;
            }

            if (!selectSourceByPkg(pkg)) {
                selectedPkg = null;
                selectedPkgName = null;
                if (adapterCallback != null) {
                    adapterCallback.onRefreshSamba();
                }
            }
            break;
        }
    }

    // 重新计算文件数量
    public void recomputeCounts() {
        // Same arithmetic as getItemCount except that the grid-mode add-source row is not added,
        // so in grid mode sourceStart comes out one lower. Example: 3 folders give fileEnd 5 and
        // sourceStart 6.
        fileCount = fileList == null ? 0 : fileList.size();
        fileEnd = headerCount + fileCount;
        sourceStart = fileEnd + 1; // Edit
        totalItemCount = sourceStart + sourceBeans.size();
    }

    /**
     * 若是网格展示，那么要展示更多分组卡片
     * 反之，一列展示
     */
    public final void switchLayoutManager() {
        // Creates a new manager on every call and pushes the span count to categoryAdapter so its
        // item layout matches. In grid mode the span count comes from computeCardColumns, which
        // returns 4 until browserCardWidth has been measured.
        FilesLogger.info(TAG, "switchClassState");
        int spanCount;
        if (LayoutModeManager.getInstance().isGridMode()) {
            // 多列，可以设置多个spanCount
            spanCount = computeCardColumns();
            layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
        } else {
            // 一列展示
            layoutManager = new LinearLayoutManager(context);
            // GridLayoutManager extends LinearLayoutManager, so both branches fit the
            // layoutManager field.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            spanCount = 1;
        }
        if (categoryAdapter != null) {
            categoryAdapter.setColumnCount(spanCount);
        }
    }

    /**
     * 对数据进行校验更新
     */
    public void updateSelectedSource() {
        // Only applies in navigation split mode. In grid mode a remembered source selection is
        // dropped from the outer selection; otherwise clearSelectedSource re-selects the
        // remembered package at its current position or forgets it.
        if (!SplitModeUtils.isNavigationSplit(context)) {
            return;
        }

        if (LayoutModeManager.getInstance().isGridMode()) {
            if (selectedPkg != null) {
                selection.clearSelection();
            }
        } else {
            clearSelectedSource();
        }
    }

    // 重新计算各区域的位置并返回总条数
    @Override
    public int getItemCount() {
        // The section boundaries are recomputed on every call, so they follow the current
        // fileList, sourceBeans and layout mode; the position helpers read these fields
        // afterwards. Example: 3 folders and 4 sources in grid mode give fileEnd 5, sourceStart 1
        // + 5 + 1 = 7 and a total of 11: 0 grid, 1 location, 2-4 folders, 5 edit, 6 add source,
        // 7-10 sources.
        fileCount = fileList == null ? 0 : fileList.size();
        fileEnd = headerCount + fileCount;

        sourceStart = 0;

        if (LayoutModeManager.getInstance().isGridMode()) {
            // The extra slot is the add-source row that getItemViewType places just before
            // sourceStart.
            sourceStart++;
        }

        // The + 1 reserves the edit row at fileEnd.
        sourceStart += fileEnd + 1;

        totalItemCount = sourceStart + sourceBeans.size();

        FilesLogger.debug(TAG, "getItemCount,mItemIncludeQuickAccessCount:" + totalItemCount);
        return totalItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 1) {
            return VIEW_TYPE_FOLDER_RECYCLE;
        } else if (position < headerCount) {
            return VIEW_TYPE_NETDISK;
        } else if (position >= headerCount && position < fileEnd) {
            return VIEW_TYPE_HEADER;
        }
        // sourceLoc is the first row after the edit row: the add-source row in grid mode, the
        // first source otherwise. With 3 folders it is 6 in both modes.
        int sourceLoc = sourceStart;
        if (LayoutModeManager.getInstance().isGridMode()) {
            sourceLoc -= 1;
        }
        // With fileList null or empty, every position from fileEnd on falls through to
        // VIEW_TYPE_HEADER, and bindFileHolderEntry then draws those rows as empty placeholders.
        boolean isEditRow = position >= fileEnd && position < sourceLoc && fileList != null && !fileList.isEmpty();
        if (isEditRow) {
            return VIEW_TYPE_GRID_ITEM;
        }
        boolean isAddSourceRow = LayoutModeManager.getInstance().isGridMode() && position >= sourceStart - 1
                && position < sourceStart && fileList != null && !fileList.isEmpty();
        if (isAddSourceRow) {
            return VIEW_TYPE_ADD_SOURCE;
        }
        boolean isSourceRow = position >= sourceStart && fileList != null && !fileList.isEmpty();
        if (isSourceRow) {
            return VIEW_TYPE_SOURCE_ITEM;
        }
        return VIEW_TYPE_HEADER;
    }

    public int getSourceStart() {
        return sourceStart;
    }

    public int getFileEnd() {
        return fileEnd;
    }

    // 获取所有分组信息
    public ArrayList<SourceBean> getSources() {
        return sourceBeans;
    }

    public int getSambaIndex() {
        return sambaIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilesLogger.debug(TAG, "onBindViewHolder,position:" + position);

        if (holder instanceof CategoryGridHolder) {
            setupCategoryGridHolder((CategoryGridHolder) holder);
        }
        if (holder instanceof FileHolder) {
            // Each holder gets its index within its own section: folder index from headerCount,
            // edit offset from fileEnd, source index from sourceStart. Example: with sourceStart
            // 7, adapter position 9 binds sourceBeans.get(2).
            bindFileHolderEntry((FileHolder) holder, position - headerCount);
        }
        if (holder instanceof EditHolder) {
            bindEditHolder((EditHolder) holder, position - fileEnd);
        }
        if (holder instanceof SourceHolder) {
            bindSourceHolderEntry((SourceHolder) holder, position - sourceStart);
        }
        if (holder instanceof AddSourceHolder) {
            bindAddSourceHolder((AddSourceHolder) holder);
        }

        // The selection background is set before applyHolderTheme, so on e-ink the theme
        // background replaces it for source rows.
        refreshItemBackground(holder, position);
        applyHolderTheme(holder);
    }

    public final void applyHolderTheme(@NonNull RecyclerView.ViewHolder holder) {
        // Only source rows on e-ink displays are changed.
        if (holder instanceof SourceHolder) {
            SourceHolder sourceHolder = (SourceHolder) holder;
            if (AppUtils.isEInkSupported()) {
                View sourceItem = sourceHolder.sourceItem;
                if (sourceItem != null) {
                    sourceItem.setBackgroundResource(R.drawable.recent_file_item_ink_src_selector);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup holder, int viewType) {
        FilesLogger.debug(TAG, "onCreateViewHolder,viewType:" + viewType);
        if (viewType == VIEW_TYPE_FOLDER_RECYCLE) {
            final View view = LayoutInflater.from(context).inflate(R.layout.quick_access_grid_item, holder, false);
            AppUtils.setViewBackgroundColor(view, R.color.hidisk_category_tab_bg, R.color.white);
            CategoryGridHolder categoryGridHolder = new CategoryGridHolder(view);
            // Registered so notifyHolders can update this holder when the layout mode changes.
            viewHolders.add(categoryGridHolder);
            return categoryGridHolder;
        }

        if (viewType == VIEW_TYPE_NETDISK) {
            final View view = LayoutInflater.from(context).inflate(R.layout.quick_access_location_item, holder,
                    false);
            LocationHolder locationHolder = new LocationHolder(view);
            viewHolders.add(locationHolder);
            return locationHolder;
        }

        if (viewType == VIEW_TYPE_HEADER) {
            View view;
            // The same isLargeScreen check sets agingFont in the constructor.
            if (HiDiskCommonUtil.isLargeScreen(context)) { // 大字体模式
                view = LayoutInflater.from(context).inflate(R.layout.view_category_root_item_aging_font, holder,
                        false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_category_root_item, holder, false);
            }
            view.setOnHoverListener(hoverListener);
            setupHeaderView(view);
            FileHolder fileHolder = new FileHolder(view);
            // The holder goes in the view's untagged slot; bindFileHolderEntry stores the
            // FileInfo2 separately under TagIds.dragFileTag.
            view.setTag(fileHolder);
            viewHolders.add(fileHolder);
            return fileHolder;
        }

        if (viewType == VIEW_TYPE_ADD_SOURCE) {
            View view = LayoutInflater.from(context).inflate(R.layout.quick_access_addsource, holder, false);
            // AddSourceHolder does not implement SwitchListener, so it is not added to
            // viewHolders.
            return new AddSourceHolder(view);
        }

        if (viewType == VIEW_TYPE_GRID_ITEM) {
            final View view = LayoutInflater.from(context).inflate(R.layout.quick_access_head, holder, false);
            AppUtils.setViewBackgroundColor(view, R.color.hidisk_category_tab_bg, R.color.white);
            setupHeaderView(view);
            EditHolder editHolder = new EditHolder(view);
            viewHolders.add(editHolder);
            return editHolder;
        }

        if (viewType == VIEW_TYPE_SOURCE_ITEM) {
            final View view = LayoutInflater.from(context).inflate(R.layout.quick_access_item, holder, false);
            view.setOnHoverListener(hoverListener);
            setupHeaderView(view);
            SourceHolder sourceHolder = new SourceHolder(view);
            viewHolders.add(sourceHolder);
            return sourceHolder;
        }

        // Reached only for a type that getItemViewType does not produce.
        return null;
    }

    public int findSelectedIndex() {
        // Returns the selection as a flat index, where category items occupy 0 to count - 1 and
        // outer row p maps to p + count - 1. The last id in each selector's iteration order is
        // used. Example: 6 categories and outer selection 7 give 12; a category selection returns
        // its inner index; no selection returns -1.
        int index = -1;
        if (selection.selectedIds.size() > 0) {
            for (Integer i : selection.selectedIds) {
                index = i;
            }
            index = index + getCategoryItemCount() - 1;
        } else if (emptySelection.selectedIds.size() > 0) {
            for (Integer i : emptySelection.selectedIds) {
                index = i;
            }
        }
        return index;
    }

    public int getSelectionType() {
        return selectionType;
    }

    public ArrayList<SourceBean> getSortedSources() {
        // Renumbers in place and returns the live list rather than a copy.
        renumberSources();
        return sourceBeans;
    }

    public ArrayList<FileInfo2> getFileList() {
        return fileList;
    }

    public boolean isDataChanged() {
        // True when sources were moved or toggled, the category order changed inside
        // categoryAdapter, or the Samba switch differs from the committed value.
        boolean gridChanged = categoryAdapter != null && categoryAdapter.isChanged();
        return userDragged || gridChanged || isSambaShown != switchState;
    }

    // dismiss remove source dialog
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 加载分组Grid视图
     */
    public final void loadGridItems() {
        // Builds gridItems from the stored JSON category order when it yields at least one usable
        // item. An empty string, a parse exception, an empty list or entries that all map to null
        // fall through to the default order. Each stored entry goes through createCategoryItem,
        // which drops unknown values and drops SAFE_BOX in compact mode.
        String classCard = RecentFileUtil.getClassificationCard();
        if (!TextUtils.isEmpty(classCard)) {
            Type type = new TypeToken<ArrayList<CategoryEnum>>() {
            }.getType();
            try {
                // Gson decodes the stored enum names into CategoryEnum values; categoryList keeps
                // this parsed order until onStateChanged overwrites it.
                categoryList = gson.fromJson(classCard, type);
                if (categoryList != null && categoryList.size() > 0) {
                    FilesLogger.info(TAG, "initGridItemList,size:" + categoryList.size());
                    gridItems = new ArrayList<>(categoryList.size());
                    for (CategoryEnum category : categoryList) {
                        CategoryItem item = createCategoryItem(category);
                        if (item != null) {
                            gridItems.add(item);
                        }
                    }
                    if (!gridItems.isEmpty()) {
                        return;
                    }
                    FilesLogger.info(TAG, "Parse sp_json fail,jsonStr = " + classCard);
                }
            } catch (Exception e) {
                FilesLogger.info(TAG, "initGridItemList from json error");
            }
        }
        FilesLogger.info(TAG, "initGridItemList default");
        // Default order: image, video, document, audio, applications, compressed, then the safe
        // box when the condition below holds.
        gridItems = new ArrayList<>();
        boolean isEInkSupported = AppUtils.isEInkSupported();
        gridItems.add(new CategoryItem(R.string.image_category,
                isEInkSupported ? R.drawable.hidisk_category_icon_image_new_ink_src
                        : R.drawable.hidisk_category_icon_image_new,
                CategoryEnum.IMAGE));
        gridItems.add(new CategoryItem(R.string.video_category,
                isEInkSupported ? R.drawable.hidisk_category_icon_video_new_ink_src
                        : R.drawable.hidisk_category_icon_video_new,
                CategoryEnum.VIDEO));
        gridItems.add(new CategoryItem(R.string.document_category,
                isEInkSupported ? R.drawable.hidisk_category_icon_document_new_ink_src
                        : R.drawable.hidisk_category_icon_document_new,
                CategoryEnum.DOCUMENT));
        gridItems.add(new CategoryItem(R.string.audio_category,
                isEInkSupported ? R.drawable.hidisk_category_icon_music_new_ink_src
                        : R.drawable.hidisk_category_icon_music_new,
                CategoryEnum.AUDIO));
        gridItems.add(new CategoryItem(R.string.tab_item_application,
                isEInkSupported ? R.drawable.hidisk_category_icon_application_new_ink_src
                        : R.drawable.hidisk_category_icon_application_new,
                CategoryEnum.APPPLICATION));
        gridItems.add(new CategoryItem(R.string.compress_category,
                isEInkSupported ? R.drawable.hidisk_category_icon_compress_new_ink_src
                        : R.drawable.hidisk_category_icon_compress_new,
                CategoryEnum.COMPRESS));
        // This check covers only the default list; the stored-order path tests only isCompact for
        // SAFE_BOX.
        if (AppConfig.isSafeBoxEnabled && !isCompact && !isEInkSupported) {
            gridItems.add(new CategoryItem(R.string.category_strongbox_title, R.drawable.hidisk_ic_safe_box, CategoryEnum.SAFE_BOX));
        }
    }

    public boolean isSingleColumn() {
        // Returns the grid-mode flag itself; refreshSambaRoot and createItemAccessibilityDelegate
        // branch on it.
        return LayoutModeManager.getInstance().isGridMode();
    }

    // 重新加载Grid视图
    public void reloadGridItems() {
        // loadGridItems assigns a new list, so categoryAdapter must be given the new reference
        // before it is redrawn.
        loadGridItems();
        categoryAdapter.setData(gridItems);
        categoryAdapter.notifyDataSetChanged();
    }

    public void notifyHolders() {
        // Lets every created holder adjust to the current layout mode before a full rebind;
        // LocationHolder and CategoryGridHolder call back onSwitch, which is empty in this class.
        for (SwitchListener sl : viewHolders) {
            sl.bindSwitch(this);
        }
        notifyDataSetChanged();
    }

    /**
     * 跳转选中文件
     */
    public void scrollToSelected() {
        // selectedPosition is an outer adapter position, so outside the category zone it becomes a
        // flat index before applyPosition. Example: 6 categories and selectedPosition 7 give 12,
        // which applyPosition maps back to outer position 7.
        int position = selectedPosition;
        if (selectionType != VIEW_TYPE_FOLDER_RECYCLE) {
            position = position + getCategoryItemCount() - 1;
        }
        applyPosition(position);
    }

    // update switch state and save/used
    public final void saveSwitchState(boolean saveState) {
        // In card mode a pending switch change first triggers onLayoutChanged; the change is then
        // either dropped (saveState false) or written to the static field and preferences and
        // reported, and a hidden Samba entry is taken out of fileList. Outside card mode a hidden
        // entry is put back without touching the pending value.
        if (LayoutModeManager.getInstance().isCardMode()) {
            if (switchState != isSambaShown && adapterCallback != null) {
                adapterCallback.onLayoutChanged();
            }

            if (!saveState) {
                switchState = isSambaShown;
            } else { // 保存samba开关状态
                isSambaShown = switchState;
                SpUtil.setSambaShown(isSambaShown);
                // 上报samba开关状态
                String switchValue = isSambaShown ? "0" : "1";
                AppUtils.reportEventWithValue(795, "switch_status", switchValue);
                UBAAnalyze.a("PVF", String.valueOf(795), "1", "8", "switch_status", switchValue);
            }
            if (!isSambaShown) {
                removeSambaFromList(getFileList());
            }
        } else {
            // 列表模式下恢复Samba入口
            if (!isSambaShown) {
                restoreSambaRoot();
            }
        }
    }

    public final void updateData(ArrayList<SourceBean> sourceBeans) {
        // Filters the sources and then redraws every row.
        FilesLogger.info(TAG, "updateData,sourceBeans size:" + sourceBeans.size());

        updateSourceData(sourceBeans);
        notifyDataSetChanged();
    }

    /**
     * 更新数据，显示所有分组来源
     *
     * @param sourceBeans 分组来源
     */
    public final void updateSourceData(ArrayList<SourceBean> sourceBeans) {
        // Replaces sourceBeans with a filtered selection of the input beans. renumberSources then
        // writes new sort values into those same SourceBean objects the caller passed, and
        // updateSelectedSource re-selects by package name.
        FilesLogger.info(TAG, "updateSourceData,sourceBeans size:" + sourceBeans.size());

        int oldSize = this.sourceBeans.size();
        this.sourceBeans.clear();

        int adapterSize = sourceBeans.size();
        // Announces removal of the old rows plus one, starting one past sourceStart as computed by
        // the last getItemCount.
        notifyItemRangeRemoved(this.sourceStart + 1, oldSize + 1);

        for (int i = 0; i < adapterSize; i++) {
            SourceBean sourceBean = sourceBeans.get(i);
            String pkgName = sourceBean.getPkgName();
            int sort = sourceBean.getSort();
            boolean isInstalled = sourceBean.isInstalled();
            int fileNum = sourceBean.getFileNum();
            // Sources created by addCustomSource carry this prefix and stay listed even when not
            // installed and empty.
            boolean isDeletableDir = pkgName.startsWith("CUSTOM_SOURCE:");
            // Card mode lists only enabled sources (non-zero sort) that are installed, have files
            // or are custom. isGridDisplayed is true exactly when the source is installed, has
            // files or is custom, since isDisplayed already requires one of those.
            boolean isDisplayed = sort != 0 && (isInstalled || fileNum > 0 || isDeletableDir);
            boolean isGridDisplayed = isInstalled || fileNum > 0 || isDeletableDir || isDisplayed;

            if (LayoutModeManager.getInstance().isCardMode()) {
                if (isDisplayed) {
                    this.sourceBeans.add(sourceBean);
                    // sortMap keeps each listed source's sort value for sortSources; sources that
                    // drop out lose their entry.
                    this.sortMap.put(pkgName, sort);
                } else {
                    this.sortMap.remove(pkgName);
                }
            } else {
                if (isGridDisplayed) {
                    this.sourceBeans.add(sourceBean);
                }
            }
        }
        renumberSources();
        // Uses the sourceStart from the last getItemCount call.
        totalItemCount = sourceStart + this.sourceBeans.size();
        FilesLogger.info(TAG, "updateSourceData,mItemIncludeQuickAccessCount:" + totalItemCount);

        updateSelectedSource();
    }

    // 切换视图
    public void onStateChanged(boolean doSave) {
        // Writes 1 or 0, taken from the current grid flag, back to LayoutModeManager. In card mode
        // with doSave, the current gridItems order is stored as JSON, reported and passed to the
        // callback; in card mode without doSave, categoryAdapter.commitChanges runs and dragging
        // stops. saveSwitchState then handles the Samba switch with the same flag. A null
        // categoryAdapter returns before the switch is handled.
        layoutMode = LayoutModeManager.getInstance().isGridMode() ? 1 : 0;
        FilesLogger.info(TAG, "change state,state to:" + layoutMode);
        LayoutModeManager.getInstance().setLayoutMode(layoutMode);

        if (categoryAdapter == null) {
            FilesLogger.error(TAG, "mCategoryAdapter is null");
            return;
        }

        if (gridItems != null && gridItems.size() > 0 && LayoutModeManager.getInstance().isCardMode() && doSave) {
            // 保存分类排序的信息
            categoryAdapter.resetSelection();
            categoryAdapter.setDragEnabled(false);
            if (categoryList == null) {
                categoryList = new ArrayList<>(gridItems.size());
            }
            categoryList.clear();
            // categoryList is rebuilt from gridItems in their current order.
            for (CategoryItem item : gridItems) {
                categoryList.add(item.getCategory());
            }
            FilesLogger.info(TAG, "saveClassificationCardSort:" + categoryList.size());
            // The JSON is the list of enum names that loadGridItems reads back.
            String classCard = gson.toJson(categoryList);
            RecentFileUtil.setClassificationCard(classCard);
            // Report to HiAnalytics
            reportSortOrder(classCard);
            if (adapterCallback != null) {
                adapterCallback.onCategoriesSaved(categoryList);
            }
        }
        if (LayoutModeManager.getInstance().isCardMode() && !doSave) {
            categoryAdapter.commitChanges();
            stopDragging();
        }
        saveSwitchState(doSave);
    }

    // 跳转至拖拽结束位移
    public void editSelectionAt(int fromPos, int toPos) {
        // Moves one source from outer position fromPos to toPos by adjacent swaps, shifting the
        // rows in between by one, like a remove and insert. userDragged is set even when the move
        // is rejected. Example: sourceStart 7, from 8 to 10 gives indexes 1 to 3, swaps (1,2) then
        // (2,3); the item ends at index 3 and the former items 2 and 3 move up.
        userDragged = true;
        fromPos = fromPos - sourceStart;
        toPos = toPos - sourceStart;
        if (fromPos == toPos) {
            return;
        }
        if (sourceBeans.size() <= fromPos || sourceBeans.size() <= toPos) {
            return;
        }
        if (fromPos < toPos) {
            // Announced before the swaps, so the spoken name belongs to the source currently at
            // the target index.
            announceDragState(false, toPos);
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(sourceBeans, i, i + 1);
            }
        } else {
            announceDragState(true, toPos);
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(sourceBeans, i, i - 1);
            }
        }
        // Converted back to adapter positions for the notification; the renumbering after it makes
        // the enabled sort values follow the new order.
        notifyItemMoved(fromPos + sourceStart, toPos + sourceStart);
        renumberSources();
    }

    /**
     * 按区域内的位置选中指定项
     *
     * @param position 区域内的位置
     * @param zone     区域类型
     */
    public void applySelection(int position, int zone) {
        // position is relative to zone. selectPosition turns it into an outer adapter position and
        // records it with the zone. The category zone keeps its index in emptySelection; any other
        // zone goes into selection, and the other selector is cleared so one item at a time is
        // shown selected.
        if (selection == null) {
            return;
        }

        position = selectPosition(position, zone);

        if (zone != VIEW_TYPE_FOLDER_RECYCLE) {
            // Adapter是两个，Grid和Source，这里需要分别选中
            emptySelection.clearSelection();
            selection.selectOnly(position);
        } else {
            emptySelection.selectOnly(position);
            selection.clearSelection();
        }
        notifyDataSetChanged();
    }

    public int getLastPosition() {
        // Total count in the flat index, where the category row is replaced by its items. Example:
        // 11 outer rows and 6 categories give 16. Calling getItemCount here also refreshes the
        // section fields.
        return getItemCount() + getCategoryItemCount() - 1;
    }

    public ItemSelector getEmptySelection() {
        return emptySelection;
    }

    public final CategoryItem createCategoryItem(CategoryEnum category) {
        // Maps a stored category to its label and icon, with separate e-ink icons. Returns null
        // for null, for values without a case and for SAFE_BOX in compact mode; loadGridItems
        // skips those.
        if (category == null) {
            return null;
        }
        boolean isEInkSupported = AppUtils.isEInkSupported();
        switch (category) {
            case AUDIO:
                return new CategoryItem(R.string.audio_category,
                        isEInkSupported ? R.drawable.hidisk_category_icon_music_new_ink_src
                                : R.drawable.hidisk_category_icon_music_new, CategoryEnum.AUDIO);
            case IMAGE:
                return new CategoryItem(R.string.image_category,
                        isEInkSupported ? R.drawable.hidisk_category_icon_image_new_ink_src
                                : R.drawable.hidisk_category_icon_image_new, CategoryEnum.IMAGE);
            case VIDEO:
                return new CategoryItem(R.string.video_category,
                        isEInkSupported ? R.drawable.hidisk_category_icon_video_new_ink_src
                                : R.drawable.hidisk_category_icon_video_new, CategoryEnum.VIDEO);
            case DOCUMENT:
                return new CategoryItem(R.string.document_category,
                        isEInkSupported ? R.drawable.hidisk_category_icon_document_new_ink_src
                                : R.drawable.hidisk_category_icon_document_new, CategoryEnum.DOCUMENT);
            case APPPLICATION:
                return new CategoryItem(R.string.tab_item_application,
                        isEInkSupported ? R.drawable.hidisk_category_icon_application_new_ink_src
                                : R.drawable.hidisk_category_icon_application_new, CategoryEnum.APPPLICATION);
            case COMPRESS:
                return new CategoryItem(R.string.compress_category,
                        isEInkSupported ? R.drawable.hidisk_category_icon_compress_new_ink_src
                                : R.drawable.hidisk_category_icon_compress_new, CategoryEnum.COMPRESS);
            case SAFE_BOX:
                if (isCompact) {
                    return null;
                }
                return new CategoryItem(R.string.category_strongbox_title, R.drawable.hidisk_ic_safe_box,
                        CategoryEnum.SAFE_BOX);
            default:
                return null;
        }
    }

    public final boolean selectSourceByPkg(String pkgName) {
        // Selects the first source whose package name matches and reports whether one was found.
        // The position formula matches the layout without the add-source row, where sources start
        // at fileList.size() + 3. Example: 3 folders and source index 1 give offset 5 and position
        // 7. selectedPosition follows only when it already pointed at the edit row or below (at or
        // past offset).
        boolean selected = false;
        for (int i = 0; i < sourceBeans.size(); i++) {
            if (TextUtils.equals(sourceBeans.get(i).getPkgName(), pkgName)) {
                int offset = 0;
                if (fileList != null) {
                    offset = fileList.size() + 1 + 1;
                }
                int pos = i + offset + 1;
                selection.selectOnly(pos);
                if (selectedPosition >= offset) {
                    selectedPosition = pos;
                }
                selected = true;
                break;
            }
        }
        return selected;
    }

    // 分类图标数量计算
    public int getCategoryItemCount() {
        // Item count of the inner category list, or 0 before categoryAdapter exists; used to
        // convert between flat indexes and outer adapter positions.
        if (categoryAdapter == null) {
            return 0;
        } else {
            return categoryAdapter.getItemCount();
        }
    }

    public ArrayList<CategoryItem> getGridItems() {
        return gridItems;
    }

    // 通知触动在某个位置
    public void applyPosition(int position) {
        // Takes a flat index. Category items are selected by their own index in emptySelection;
        // anything else, including an index for which resolveViewType returns -1, becomes outer
        // position position - count + 1 in selection. Example: 6 categories and flat 12 select
        // outer 7.
        if (selection == null) {
            return;
        }

        int zone = resolveViewType(position);
        if (zone != VIEW_TYPE_FOLDER_RECYCLE) {
            // Adapter是两个，Grid和Source，这里需要分别选中
            emptySelection.clearSelection();
            selection.selectOnly(position - getCategoryItemCount() + 1);
        } else {
            emptySelection.selectOnly(position);
            selection.clearSelection();
        }
        notifyDataSetChanged();
    }

    // 根据屏幕宽度和内容宽度计算展示列数
    public final int computeCardColumns() {
        // In landscape navigation split the navigation pane width is used instead of the display
        // width. The result is the number of cards that fit, capped by gridItems.size(). Example:
        // 1080 px display, 16 dp = 48 px, card 240 px: (1080 - 96) / 240 = 4, and min(4, 7) = 4.
        if (categoryAdapter == null) {
            FilesLogger.error(TAG, "mCategoryAdapter is null");
            return 4;
        }
        if (browserCardWidth == 0) {
            FilesLogger.error(TAG, "mGridWidth is 0");
            return 4;
        }

        if (SplitModeUtils.isNavigationSplit(context) && ViewUtils2.isLandscape(context)) {
            screenUsableWidth = context.getResources().getDimensionPixelSize(R.dimen.fragment_navigation_width);
        } else {
            screenUsableWidth = AppUtils.getDisplayWidth(context);
        }
        screenUsableWidth = screenUsableWidth - ((int) CommonUtil.dpToPx(context, 16) * 2);

        FilesLogger.info(TAG, "mScreenUsableWidth:" + screenUsableWidth);
        FilesLogger.debug(TAG, "browserCardWidth:" + browserCardWidth);
        return Math.min(screenUsableWidth / browserCardWidth, gridItems.size());
    }

    /**
     * 判断分类引导是否需要显示
     *
     * @param rv 当前视图
     */
    public final void checkGuideVisibility(RecyclerView rv) {
        if (layoutManager == null) {
            return;
        }
        // canScrollToEnd tests scrolling toward the reading end: +1 horizontally in LTR, -1 in
        // RTL.
        boolean isRTL =
                resources != null && (resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        boolean canScrollRight = rv.canScrollHorizontally(1);
        boolean canScrollToEnd = rv.canScrollHorizontally(-1);
        if (!isRTL) {
            canScrollToEnd = canScrollRight;
        }

        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        if (last - first == layoutManager.getItemCount()) {
            FilesLogger.info(TAG, "list show all");
        }
        // The first time the list cannot scroll further toward the end, guideShown is set and
        // nothing is shown; a later call in the same state shows the guide at the last fully
        // visible item.
        boolean showLeftGuide = !guideShown && !canScrollToEnd;
        if (showLeftGuide) {
            guideShown = true;
            return;
        }
        // 毛毛虫视图，显示指引位
        boolean showRightGuide =
                !canScrollToEnd && context != null && !RecentFileUtil.isCategoryGuideShown();
        // The guide also needs the stored not-yet-shown flag, a listener, card mode and the safe
        // box disabled.
        if (showRightGuide && guideListener != null && !AppConfig.isSafeBoxEnabled
                && LayoutModeManager.getInstance().isCardMode()) {
            View endView = layoutManager.findViewByPosition(last);
            guideListener.showCategoryGuide(endView);
        }
    }

    public final void reportSortOrder(String order) {
        // Sends the JSON order as the value of event 772; an empty string sends nothing.
        if (TextUtils.isEmpty(order)) {
            return;
        }
        AppUtils.reportEventWithValue(772, "FinalClassSort", order);
        UBAAnalyze.a("PVF", String.valueOf(772), "1", "8", "FinalClassSort", order);
    }

    // 转屏使用
    public void onConfigChanged(Configuration newConfig) {
        // Unlike computeCardColumns this always uses the full display width, even in navigation
        // split.
        screenUsableWidth = AppUtils.getDisplayWidth(context) - ((int) CommonUtil.dpToPx(context, 16) * 2);
    }

    public final void refreshItemBackground(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only in navigation split with a selector set. Category row: the inner adapter is redrawn
        // so its own selection shows. Folder and source rows get the focused card background when
        // their adapter position is selected outside grid mode and the normal selector otherwise,
        // which also resets recycled rows.
        if (!SplitModeUtils.isNavigationSplit(context) || selection == null) {
            return;
        }
        View itemView = getItemView(holder);

        // A selected outer row (first selected above 0) clears the category selection in favour of
        // the outer one.
        if (selection.getFirstSelected() > 0) {
            emptySelection.clearSelection();
        }

        if (holder instanceof CategoryGridHolder) {
            // 网格视图存在分类样式,需要主动刷新
            CategoryAdapter adapter = (CategoryAdapter) ((CategoryGridHolder) holder).recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (holder instanceof FileHolder) {
            ViewResources viewResources = (ViewResources) itemView.getTag();
            if (selection.isSelected(position) && !LayoutModeManager.getInstance().isGridMode()) { // 展示为选中效果
                ((FileHolder) holder).detailLayout.setBackground(
                        itemView.getResources().getDrawable(R.drawable.category_item_bg_card_focused, null));
            } else {
                ((FileHolder) holder).detailLayout.setBackground(
                        itemView.getResources().getDrawable(R.drawable.card_item_selector, null));
            }
        } else if (holder instanceof SourceHolder) {
            SourceHolder sourceHolder = (SourceHolder) holder;
            if (selection.isSelected(position) && !LayoutModeManager.getInstance().isGridMode()) {
                sourceHolder.sourceItem.setBackground(
                        itemView.getResources().getDrawable(R.drawable.category_item_bg_card_focused, null));
            } else {
                sourceHolder.sourceItem.setBackground(
                        itemView.getResources().getDrawable(R.drawable.card_item_selector, null));
            }
        }
    }

    public int selectPosition(int position, int zone) {
        // Records the converted position and the zone so scrollToSelected can restore them later.
        selectedPosition = toAdapterPosition(position, zone);
        selectionType = zone;
        return selectedPosition;
    }

    public int toAdapterPosition(int position, int viewType) {
        // Adds the zone's start position. Example: source index 2 with sourceStart 7 gives 9.
        // Types without a case, such as the add-source and location types, give 0.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                position += headerCount;
                break;
            case VIEW_TYPE_GRID_ITEM:
                position += fileEnd;
                break;
            case VIEW_TYPE_SOURCE_ITEM:
                position += sourceStart;
                break;
            case VIEW_TYPE_FOLDER_RECYCLE:
                break;
            default:
                position = 0;
                break;
        }
        return position;
    }

    public int toItemPosition(int position, int viewType) {
        // Reverse of toAdapterPosition, starting from a flat index, for the folder and source
        // zones; category indexes pass through unchanged and other zones give 0. Example: 6
        // categories and flat 8 give outer 3, folder index 3 - 2 = 1.
        if (viewType == VIEW_TYPE_FOLDER_RECYCLE) {
            return position;
        }
        int itemPosition;
        int offset;
        if (viewType == VIEW_TYPE_HEADER) {
            itemPosition = position - getCategoryItemCount() + 1;
            offset = headerCount;
        } else {
            if (viewType != VIEW_TYPE_SOURCE_ITEM) {
                return 0;
            }
            itemPosition = position - getCategoryItemCount() + 1;
            offset = sourceStart;
        }
        return itemPosition - offset;
    }

    public int resolveViewType(int position) {
        // Classifies a flat index: below the category count it is the category zone; otherwise
        // outer row position - count + 1 is passed to getItemViewType. Returns -1 at or past
        // getLastPosition, or before categoryAdapter exists. Example: 6 categories, flat 6 is
        // outer 1, the location row.
        if (position >= getLastPosition() || categoryAdapter == null) {
            return -1;
        }
        int categoryItemCount = categoryAdapter.getItemCount();
        if (position < categoryItemCount) {
            return VIEW_TYPE_FOLDER_RECYCLE;
        }

        position = position - categoryItemCount + 1;
        return getItemViewType(position);
    }

    public final void bindSourceHolderEntry(SourceHolder holder, int position) {
        if (position < 0 || position >= sourceBeans.size()) {
            return;
        }

        // The click reports the row's current source index, which a drag may have moved since bind.
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (itemClickListener != null && current != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(v, current - sourceStart, VIEW_TYPE_SOURCE_ITEM);
            }
        });
        SourceBean sourceBean = sourceBeans.get(position);
        String pkgName = sourceBean.getPkgName();
        String defaultIcon = RecentSourceCache.getDefaultIconName(pkgName);
        String displayName = sourceBean.getDisplayName();

        holder.icon.setTag(pkgName);
        // Hidden first because holders are recycled and only custom sources in grid mode turn it
        // back on.
        holder.removeButton.setVisibility(View.GONE);

        boolean isDeletableDir = pkgName.startsWith("CUSTOM_SOURCE:");
        if (AppUtils.isEInkSupported()) {
            // On e-ink no icon is shown; only the remove button is set up.
            holder.icon.setVisibility(View.GONE);
            if (isDeletableDir && LayoutModeManager.getInstance().isGridMode()) {
                holder.removeButton.setVisibility(View.VISIBLE);
                holder.removeButton.setBackground(null);
                holder.removeButton.setOnClickListener(v -> confirmRemoveSource(sourceBean));
            }
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            // Built-in entries get fixed icons, and the receive and favorite entries also get
            // localized names in place of getDisplayName.
            if ("com.huawei.hidisk.receive".equals(pkgName)) {
                holder.icon.setImageResource(R.drawable.hidisk_ic_classify_dowload);
                displayName = context.getString(R.string.hidisk_receive_and_download);
            } else if ("com.huawei.hidisk.favorite".equals(pkgName)) {
                holder.icon.setImageResource(R.drawable.hidisk_ic_list_favorite);
                displayName = context.getString(R.string.my_collection);
            } else if ("com.huawei.HwMultiScreenShot".equals(pkgName)) {
                holder.icon.setImageResource(R.drawable.hidisk_ic_screenshot);
            } else if (isDeletableDir) {
                holder.icon.setImageResource(R.drawable.hidisk_ic_list_folder);
                if (LayoutModeManager.getInstance().isGridMode()) {
                    holder.removeButton.setVisibility(View.VISIBLE);
                    holder.removeButton.setOnClickListener(v -> confirmRemoveSource(sourceBean));
                }
            } else {
                // Other packages use the bitmap cache or an asynchronous icon load.
                loadSourceIcon(holder, pkgName, defaultIcon);
            }
        }
        holder.refreshMode();
        holder.name.setText(displayName);
        holder.itemView.setContentDescription(displayName);
        holder.refreshMode();
        // A source is enabled when its sort value is non-zero, and the switch shows that.
        boolean isChecked = sourceBean.getSort() != 0;
        holder.switchView.setPadding(0, 0, 0, 0);
        // The old listener is removed before setChecked so that rebinding a recycled row does not
        // fire the previous bean's listener and change its sort value.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(isChecked);
        holder.switchView.setOnCheckedChangeListener(new SourceCheckedListener(sourceBean, pkgName));

        // The last row hides both dividers; other rows show the aging divider for custom sources
        // and the normal divider for the rest.
        if (position == sourceBeans.size() - 1) {
            holder.innerLine.setVisibility(View.INVISIBLE);
            holder.innerLineAging.setVisibility(View.INVISIBLE);
        } else {
            holder.innerLine.setVisibility(isDeletableDir ? View.INVISIBLE : View.VISIBLE);
            holder.innerLineAging.setVisibility(isDeletableDir ? View.VISIBLE : View.INVISIBLE);
        }
        setSourceBackgroundEntry(holder, position);
        holder.middleContent.setAccessibilityDelegate(createItemAccessibilityDelegate(this));
    }

    public final void setupCategoryGridHolder(CategoryGridHolder holder) {
        FilesLogger.info(TAG, "setCategoryGridItemHolder");

        // Rebuilds layoutManager and pushes the span count before the checks below decide whether
        // it is used.
        switchLayoutManager();
        RecyclerView recyclerView = holder.recyclerView;
        if (recyclerView == null) {
            FilesLogger.info(TAG, "recycleView in CategoryGridItemHolder is null");
            return;
        }
        RecyclerView.LayoutManager preManager = recyclerView.getLayoutManager();
        boolean isSameLayoutManager = (preManager != null && layoutManager != null)
                && preManager.getClass() == layoutManager.getClass();
        // switchLayoutManager builds a new manager on every bind. When the view already has one of
        // the same class and an adapter, that attached manager is adopted and the wiring below is
        // skipped. The decoration and scroll listener below are added only once per inner list.
        if (isSameLayoutManager && holder.recyclerView.getAdapter() != null) {
            layoutManager = (LinearLayoutManager) preManager;
            FilesLogger.info(TAG, "same layoutManager");
            return;
        }

        holder.recyclerView.setLayoutManager(layoutManager);
        // Posted so that the first card is laid out before its width is measured.
        holder.recyclerView.post(() -> updateGridItemWidth(holder.recyclerView));

        categoryAdapter.setHoverListener(hoverListener);
        if (dragger != null) {
            dragger.attachAdapter(categoryAdapter);
        }

        // The inner list's selection lives in emptySelection, apart from the outer selection.
        categoryAdapter.setSelection(emptySelection);
        holder.recyclerView.setAdapter(categoryAdapter);
        // Counted before attachToRecyclerView because ItemTouchHelper adds itself as an item
        // decoration, which would make the count non-zero even on the first setup.
        boolean isFirstSetup = holder.recyclerView.getItemDecorationCount() == 0;
        // ItemTouchHelper returns immediately when attached again to the same RecyclerView, so
        // rebinding does not register it twice.
        touchHelper.attachToRecyclerView(holder.recyclerView);
        // Category clicks are forwarded with the category zone and the item's index in the inner
        // list.
        categoryAdapter.setItemClickListener((v, pos) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, pos, VIEW_TYPE_FOLDER_RECYCLE);
            }
        });
        if (!isFirstSetup) {
            return;
        }
        // 最后一项分类不调整外边距
        holder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                FilesLogger.debug(TAG, "getItemOffsets");
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager == null) {
                    FilesLogger.error(TAG, "layoutManager is empty");
                    return;
                }

                // Grid layouts and the last category keep default offsets; other items in the
                // horizontal list get the trailing-side adjustment.
                if (layoutManager instanceof GridLayoutManager
                        || parent.getChildPosition(view) == gridItems.size() - 1) {
                    return;
                }
                adjustItemOffset(outRect, layoutManager, view);
            }
        });
        setupScrollListener(holder);
    }

    /**
     * 计算分类卡片的宽度
     */
    public final void updateGridItemWidth(RecyclerView rv) {
        // Works only in card mode and once a first child exists; the card width is the
        // content_layout width plus 6 dp, and computeCardColumns divides the usable width by it.
        if (rv == null) {
            return;
        }
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (LayoutModeManager.getInstance().isCardMode()) {
            View childView = manager.getChildAt(0);
            if (childView != null) {
                // 计算卡片的宽度
                browserCardWidth = childView.findViewById(R.id.content_layout).getWidth()
                        + (int) CommonUtil.dpToPx(context, 6);
                FilesLogger.info(TAG, "getGridItemWidth:" + browserCardWidth);
            }
        }
    }

    // 调整外边距
    public final void adjustItemOffset(@NonNull Rect outRect, RecyclerView.LayoutManager layoutManager,
                                       @NonNull View view) {
        // Pulls the next item 8 dp closer on the trailing side, left in RTL and right otherwise,
        // only when no decoration already sets that side.
        if (CommonUtil.isRtlLanguage(context)) {
            if (layoutManager.getLeftDecorationWidth(view) == 0) {
                outRect.left = -(int) CommonUtil.dpToPx(context, 8);
            }
        } else {
            if (layoutManager.getRightDecorationWidth(view) == 0) {
                outRect.right = -(int) CommonUtil.dpToPx(context, 8);
            }
        }
    }

    public final void setupScrollListener(CategoryGridHolder holder) {
        // Each scroll re-runs checkGuideVisibility; the state callback repeats the same
        // end-of-list test but shows the guide only when the user starts dragging, through the
        // two-argument showCategoryGuide. Both paths share guideShown, so the first end-reached
        // event in either one is swallowed.
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkGuideVisibility(recyclerView);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isRTL = resources != null && resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                boolean canScrollRight = recyclerView.canScrollHorizontally(1);
                boolean canScrollToEnd = recyclerView.canScrollHorizontally(-1);
                if (!isRTL) {
                    canScrollToEnd = canScrollRight;
                }
                boolean showLeftGuide = !guideShown && !canScrollToEnd;
                if (showLeftGuide) {
                    guideShown = true;
                    return;
                }
                boolean guideVisible =
                        !RecentFileUtil.isCategoryGuideShown() && LayoutModeManager.getInstance().isCardMode()
                                && layoutManager != null;
                boolean showRightGuide = !canScrollToEnd && context != null && guideVisible;
                if (showRightGuide && newState == RecyclerView.SCROLL_STATE_DRAGGING && guideListener != null
                        && !AppConfig.isSafeBoxEnabled) {
                    int position = layoutManager.findLastCompletelyVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(position);
                    guideListener.showCategoryGuide(view, 1);
                }
            }
        });
    }

    public void showCategoryGuideIfNeeded(boolean force) {
        // Shows the guide only when the last fully visible item is the last item, meaning the list
        // fits or is scrolled to its end. Example: 7 items with last visible index 6 qualify. The
        // stored shown flag is written only when force is true.
        if ((force || AppManager.getInstance().shouldShowGuide()) && !RecentFileUtil.isCategoryGuideShown()) {
            LinearLayoutManager manager = layoutManager;
            if (manager != null) {
                int last = manager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                if (last + 1 == itemCount) {
                    FilesLogger.info(TAG, "list show all");
                    if (guideListener != null && !AppConfig.isSafeBoxEnabled
                            && LayoutModeManager.getInstance().isCardMode()) {
                        LinearLayoutManager currentManager = layoutManager;
                        View view = currentManager.findViewByPosition(
                                currentManager.findLastCompletelyVisibleItemPosition());
                        guideListener.showCategoryGuide(view);
                        if (force) {
                            RecentFileUtil.setCategoryGuideShown(true);
                        }
                    }
                }
            }
        }
    }

    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    public void setSelection(ItemSelector selection) {
        this.selection = selection;
    }

    public void resetUserDragged(boolean selected) {
        // The argument is ignored; the flag is always cleared.
        userDragged = false;
    }

    public void setHoverListener(ItemOnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    // 是否支持该类型
    public boolean isSourceSelectable(int position, int zone) {
        // position is an outer adapter position.
        return position >= sourceStart && zone == VIEW_TYPE_SOURCE_ITEM;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Installed on a source's drag handle in grid mode by refreshMode. Every touch event passes
     * the holder to onHolderClick; returning false leaves the event to the view's other handlers.
     */
    public class SourceTouchListener implements View.OnTouchListener {
        public final SourceHolder sourceHolder;

        public SourceTouchListener(SourceHolder holder) {
            sourceHolder = holder;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (itemClickListener != null) {
                itemClickListener.onHolderClick(sourceHolder);
            }
            return false;
        }
    }

    public final void confirmRemoveSource(SourceBean bean) {
        // Returns at once when AppUtils.isPathSupported is true. If the source's first folder is
        // gone, the source is removed straight away with a toast; otherwise a dialog asks first,
        // and its positive button removes and reports the source.
        if (AppUtils.isPathSupported()) {
            return;
        }
        boolean isExists = FilePathUtils.isPathExists(bean.getSourceFolder().get(0));
        if (!isExists) {
            ToastUtil2.showToast(context, R.string.hidisk_operate_source_exception);
            removeCustomSource(bean);
            return;
        }
        dialog = new AlertDialog.Builder(context).setMessage(context.getString(R.string.hidisk_confirm_removesource))
                .setPositiveButton(R.string.hidisk_quick_access_removesource, (dialog1, which) -> {
                    removeCustomSource(bean);
                    AppUtils.reportStatus(769);
                    UBAAnalyze.b("PVF", String.valueOf(769), "1", "8");
                }).setNegativeButton(R.string.hishare_diglog_btn_cancel, null).create();
        dialog.show();
        // getButton returns the button only after show(), so this line has to follow it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
    }

    /**
     * pos is relative to the zone: category index, folder index, edit offset or source index; zone
     * is one of the VIEW_TYPE_* codes.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int pos, int zone);

        void onHolderClick(RecyclerView.ViewHolder holder);
    }

    /**
     * Finds the bean's current index by package name, since drags may have moved it; if none
     * matches, the index stays 0. A custom source whose folder is gone is removed instead. Turning
     * on gives a provisional sort of index + 1 that renumberSources later compacts; turning off
     * sets 0 and stamps lastFileTime in epoch seconds.
     */
    public class SourceCheckedListener implements CompoundButton.OnCheckedChangeListener {
        public final SourceBean bean;

        public final String pkgName;

        public SourceCheckedListener(SourceBean bean, String pkgName) {
            this.bean = bean;
            this.pkgName = pkgName;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Marks an unsaved change for isDataChanged.
            userDragged = true;
            int position = 0;
            for (int i = 0; i < sourceBeans.size(); i++) {
                if (sourceBeans.get(i).getPkgName().equals(pkgName)) {
                    position = i;
                    break;
                }
            }
            if (bean.getPkgName().startsWith("CUSTOM_SOURCE:") && !FilePathUtils.isPathExists(
                    bean.getSourceFolder().get(0))) {
                ToastUtil2.showToast(context, R.string.hidisk_operate_source_exception);
                removeCustomSource(bean);
                return;
            }
            FilesLogger.info(TAG, "onCheckedChanged name: " + bean.getDisplayName() + ", position: " + position);
            if (isChecked) {
                reportAppName(19, bean.getDisplayName());
                bean.setSort(position + 1);
            } else {
                reportAppName(20, bean.getDisplayName());
                bean.setSort(0);
                bean.setLastFileTime(System.currentTimeMillis() / 1000);
            }
            sourceBeans.set(position, bean);
            if (scrollOffset < 0) {
                scrollOffset = 1;
            }
        }
    }

    /**
     * Nothing in the edit row depends on the layout mode, so bindSwitch is empty.
     */
    public static class EditHolder extends RecyclerView.ViewHolder implements SwitchListener {
        public TextView editText;

        public RelativeLayout editContainer;

        public EditHolder(@NonNull View view) {
            super(view);
            HiDiskCommonUtil.applyEditStyle(view);
            editText = (TextView) ViewUtils3.findView(view, R.id.quick_access_edit);
            editContainer = (RelativeLayout) ViewUtils3.findView(view, R.id.quick_access_edit_container);
        }

        @Override
        public void bindSwitch(CategorySwitchListener listener) {
        }

        public static TextView getEditText(EditHolder holder) {
            return holder.editText;
        }

        public static RelativeLayout getEditContainer(EditHolder holder) {
            return holder.editContainer;
        }
    }

    /**
     * Non-static because it reads context and agingFont from the adapter.
     */
    public class SourceHolder extends RecyclerView.ViewHolder implements SwitchListener {
        public ImageView icon;
        public TextView name;
        public ImageView dragHandle;
        public ImageView quickImage;
        public HwSwitch switchView;
        public LinearLayout innerLine;
        public LinearLayout innerLineAging;
        public Button removeButton;
        public View itemContent;
        public View sourceItem;
        public View middleContent;

        public SourceHolder(@NonNull View view) {
            super(view);
            icon = (ImageView) ViewUtils3.findView(view, R.id.app_folder_img);
            name = (TextView) ViewUtils3.findView(view, R.id.app_folder_name);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
            // With aging font in RTL the name gets 8-pixel start and end margins, a raw pixel
            // value not converted from dp.
            if (HiDiskCommonUtil.isAgingFontEnabled(context) && CommonUtil.isRtlLanguage(context)) {
                params.setMarginStart(8);
                params.setMarginEnd(8);
            }
            name.setLayoutParams(params);

            dragHandle = (ImageView) ViewUtils3.findView(view, R.id.three);
            if (dragHandle != null) {
                String sortMessage = "";
                if (context != null && context.getResources() != null) {
                    sortMessage = context.getResources().getString(R.string.source_drag_up_and_down_to_sort);
                }
                String finalSortMessage = sortMessage;
                // Accessibility reports the handle as a long-clickable button whose long-click
                // action is labelled with the drag-to-sort hint.
                dragHandle.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(Button.class.getName());
                        info.setLongClickable(true);
                        AccessibilityNodeInfo.AccessibilityAction action =
                                new AccessibilityNodeInfo.AccessibilityAction(
                                        AccessibilityNodeInfo.ACTION_LONG_CLICK, finalSortMessage);
                        info.addAction(action);
                    }
                });
            }
            quickImage = (ImageView) ViewUtils3.findView(view, R.id.quick_access_image);
            switchView = (HwSwitch) ViewUtils3.findView(view, R.id.quick_access_switch);
            HiDiskCommonUtil.applySwitchInkStyle(switchView);
            innerLine = (LinearLayout) ViewUtils3.findView(view, R.id.inner_line);
            innerLineAging = (LinearLayout) ViewUtils3.findView(view, R.id.inner_line_aging);
            AppUtils.setViewBackgroundColor(innerLine, R.color.hidisk_color_listview_divider, R.color.black);
            AppUtils.setViewBackgroundColor(innerLineAging, R.color.hidisk_color_listview_divider, R.color.black);
            // Chosen once at construction from agingFont.
            removeButton = agingFont ? (Button) ViewUtils3.findView(view, R.id.remove_source_aging)
                    : (Button) ViewUtils3.findView(view, R.id.remove_source);
            HiDiskCommonUtil.applyAgingTextSize(removeButton, context, R.dimen.dp_18, R.dimen.dp_20, R.dimen.dp_32);
            itemContent = ViewUtils3.findView(view, R.id.item_content);
            sourceItem = ViewUtils3.findView(view, R.id.quick_source_item);
            middleContent = ViewUtils3.findView(view, R.id.middle_content);
            updateIconMargin();
        }

        @Override
        public void bindSwitch(CategorySwitchListener listener) {
            refreshMode();
        }

        // 非网格模式下去掉图标的起始边距
        public final void updateIconMargin() {
            // Grid mode keeps the layout's start margin; other modes set it to zero.
            if (LayoutModeManager.getInstance().isGridMode()) {
                return;
            }
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) ViewUtils3.getLayoutParams(icon);
            layoutParam.setMarginStart(0);
            icon.setLayoutParams(layoutParam);
        }

        public void refreshMode() {
            // Grid mode shows the sort handle and switch and wires drag touches; other modes show
            // the quick-access image and hide the remove button.
            if (LayoutModeManager.getInstance().isGridMode()) {
                dragHandle.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.VISIBLE);
                quickImage.setVisibility(View.GONE);
                dragHandle.setOnTouchListener(new SourceTouchListener(this));
            } else {
                dragHandle.setVisibility(View.GONE);
                switchView.setVisibility(View.GONE);
                quickImage.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                updateIconMargin();
            }
        }
    }

    public final View getItemView(RecyclerView.ViewHolder holder) {
        // Returns the inner view that carries the background for folder and source rows, the root
        // view otherwise.
        View itemView = holder.itemView;
        if (holder instanceof FileHolder) {
            itemView = ((FileHolder) holder).detailLayout;
        } else if (holder instanceof SourceHolder) {
            itemView = ((SourceHolder) holder).itemContent;
        }

        return itemView;
    }

    /**
     * 更新显示的分类列表
     *
     * @param files 文件夹
     */
    public void updateFileList(ArrayList<FileInfo2> files) {
        // The Samba entry is removed from the incoming list before it is stored; fileCount is set
        // here, while the other boundaries wait for the next getItemCount.
        removeSambaFromList(files);
        fileList = files;
        fileCount = files.size();
    }

    public void setSelectedPackage(int selectionType, String sourcePkg) {
        // Only a source selection keeps its package; any other type forgets it.
        if (selectionType == VIEW_TYPE_SOURCE_ITEM) {
            selectedPkg = sourcePkg;
        } else {
            selectedPkg = null;
        }
    }

    public boolean isViewHolderVisible(View view, RecyclerView rv) {
        // Returns whether the view's position is selected. getChildViewHolder throws for a view
        // that is not a direct child; in that case the layout position is checked in
        // emptySelection, otherwise in selection.
        if (view == null || rv == null) {
            return false;
        }
        if (selection == null) {
            return false;
        }
        RecyclerView.ViewHolder viewHolder = null;
        try {
            viewHolder = rv.getChildViewHolder(view);
        } catch (IllegalArgumentException e) {
            FilesLogger.info(TAG, "not found ViewHolder");
        }

        int itemPos = rv.getChildLayoutPosition(view);
        if (viewHolder == null) {
            return emptySelection.isSelected(itemPos);
        }
        return selection.isSelected(itemPos);
    }

    public void removeCustomSource(SourceBean bean) {
        // Deletes the stored source, removes its row with an item-removed notification at
        // sourceStart + index, and drops its sortMap entry.
        FilesLogger.info(TAG, "removeCustomSource: " + bean.getPkgName());
        SourceManager.getInstance().deleteSource(bean);
        int removePos = sourceBeans.indexOf(bean);
        sourceBeans.remove(removePos);
        notifyItemRemoved(sourceStart + removePos);
        sortMap.remove(bean.getPkgName());
    }

    public void addCustomSource(String path) {
        // The package name is the path with the "CUSTOM_SOURCE:" prefix, which other methods test
        // to treat the source as removable. The display name is the last path segment, or the
        // phone label for "/storage/emulated/0"; for example "/storage/emulated/0/Docs" gives
        // "Docs". The source goes to the front of the list with SourceManager's next sort value,
        // and no adapter notification is sent here.
        SourceBean bean = new SourceBean();
        if (path.equals("/storage/emulated/0")) {
            bean.setDisplayName(context.getString(R.string.tab_item_phone));
        } else {
            bean.setDisplayName(path.substring(path.lastIndexOf("/") + 1));
        }
        bean.setPkgName("CUSTOM_SOURCE:" + path);
        ArrayList<String> folders = new ArrayList<>();
        folders.add(path);
        bean.setSourceFolder(folders);
        bean.setSort(SourceManager.getInstance().nextSortValue());
        sourceBeans.add(0, bean);
        SourceManager.getInstance().saveSource(bean);
        sortMap.put(bean.getPkgName(), bean.getSort());

        AppUtils.reportStatus(771);
        UBAAnalyze.b("PVF", String.valueOf(771), "1", "8");
    }

    /**
     * 上报点击事件
     *
     * @param eventId 事件id
     * @param name    名称
     */
    public static void reportAppName(int eventId, String name) {
        // eventId is sent with the source's display name as "app_name"; SourceCheckedListener uses
        // 19 for on and 20 for off.
        AppUtils.reportEventWithValue(eventId, "app_name", name);
        UBAAnalyze.a("PVF", String.valueOf(eventId), "1", "8", "app_name", name);
    }

    public static class FileHolder extends RecyclerView.ViewHolder implements SwitchListener {
        public ImageView fileIcon;

        public TextView fileName;

        public LinearLayout dividerLine;

        public TextView subInfo;

        public CheckBox checkBox;

        public ImageView openIcon;

        public HwProgressBar progressBar;

        public HwSwitch sambaSwitch;

        public View detailLayout;

        public View categoryItem;

        public ImageView subArrow;

        public FileHolder(@NonNull View view) {
            super(view);
            fileIcon = (ImageView) ViewUtils3.findView(view, R.id.file_icon);
            fileName = (TextView) ViewUtils3.findView(view, R.id.file_name);
            dividerLine = (LinearLayout) ViewUtils3.findView(view, R.id.view_file_item_divider);
            subInfo = (TextView) ViewUtils3.findView(view, R.id.file_subinfo);
            checkBox = (CheckBox) ViewUtils3.findView(view, R.id.file_chk);
            HiDiskCommonUtil.applyCheckBoxInkStyle(checkBox);
            openIcon = (ImageView) ViewUtils3.findView(view, R.id.list_dict_open);
            progressBar = (HwProgressBar) ViewUtils3.findView(view, R.id.used_space_progress);
            sambaSwitch = (HwSwitch) ViewUtils3.findView(view, R.id.samba_switch);
            detailLayout = ViewUtils3.findView(view, R.id.layout_file_detail);
            categoryItem = ViewUtils3.findView(view, R.id.rl_category_item);
            subArrow = (ImageView) ViewUtils3.findView(view, R.id.img_sub_arrow);
        }

        @Override
        public void bindSwitch(CategorySwitchListener listener) {
            openIcon.setVisibility(LayoutModeManager.getInstance().isGridMode() ? View.GONE : View.VISIBLE);
            subInfo.setVisibility(LayoutModeManager.getInstance().isGridMode() ? View.GONE : View.VISIBLE);
            Object tag = itemView.getTag(TagIds.dragFileTag);
            if (tag instanceof FileInfo2 && ((FileInfo2) tag).getFilePath().equals("/ui_smb_root")) {
                sambaSwitch.setVisibility(LayoutModeManager.getInstance().isCardMode() ? View.GONE : View.VISIBLE);
                sambaSwitch.setChecked(QuickAccessRecycleAdapter.isSambaShown());
            }
        }

        public static HwProgressBar getProgressBar(FileHolder holder) {
            return holder.progressBar;
        }
    }

    public static class AddSourceHolder extends RecyclerView.ViewHolder {
        public Button addButton;

        public AddSourceHolder(@NonNull View view) {
            super(view);
            // On e-ink the add button loses its background.
            addButton = (Button) ViewUtils3.findView(view, R.id.common_add_source);
            if (AppUtils.isEInkSupported() && addButton != null) {
                addButton.setBackground(null);
            }
        }
    }

    public static class LocationHolder extends RecyclerView.ViewHolder implements SwitchListener {
        public LocationHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void bindSwitch(CategorySwitchListener listener) {
            if (listener == null) {
                return;
            }
            listener.onSwitch(VIEW_TYPE_NETDISK);
        }
    }

    public static class CategoryGridHolder extends RecyclerView.ViewHolder implements SwitchListener {
        public RecyclerView recyclerView;

        public CategoryGridHolder(@NonNull View view) {
            super(view);
            recyclerView = (RecyclerView) ViewUtils3.findView(view, R.id.category_grid_item);
        }

        @Override
        public void bindSwitch(CategorySwitchListener listener) {
            if (listener == null || recyclerView == null) {
                return;
            }
            listener.onSwitch(VIEW_TYPE_FOLDER_RECYCLE);
        }
    }

    public final void setupHeaderView(View view) {
        // Shared by the folder, edit and source layouts; each piece is looked up by id and may be
        // absent.
        ViewUtils3.disableFocusHighlight(view);
        RelativeLayout container = (RelativeLayout) ViewUtils3.findView(view, R.id.quick_access_edit_container);
        if (container != null) {
            ViewUtils3.disableFocusHighlight(container);
        }
        View divider = ViewUtils3.findView(view, R.id.view_file_item_divider);
        AppUtils.setViewBackgroundColor(divider, R.color.hidisk_color_listview_divider, R.color.black);
    }

    public boolean onHover(View view, MotionEvent motionEvent) {
        // Consumes only hover enter and exit, swapping in the hover colour or a transparent
        // background; other actions return false.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_HOVER_ENTER:
                view.setBackground(context.getDrawable(R.color.hidisk_upsdk_hover_item_bg));
                return true;
            case MotionEvent.ACTION_HOVER_EXIT:
                view.setBackground(context.getDrawable(R.color.transparent));
                return true;
            default:
                break;
        }
        return false;
    }

    public void setAdapterCallback(AdapterCallback callback) {
        this.adapterCallback = callback;
    }

    /**
     * Callbacks from LocationHolder and CategoryGridHolder end here without effect.
     */
    @Override
    public void onSwitch(int viewType) {
    }

    public final void bindFileHolderEntry(FileHolder viewHolder, int position) {
        // Positions outside fileList, including every row while fileList is null, become empty
        // placeholders with the open icon and divider hidden.
        if (position < 0 || position >= fileCount || fileList == null) {
            // 占位符，空白区域
            viewHolder.openIcon.setVisibility(View.GONE);
            viewHolder.dividerLine.setVisibility(View.GONE);
            return;
        }
        AppUtils.setBackgroundByTheme(viewHolder.detailLayout, R.drawable.card_item_selector,
                R.drawable.recent_file_item_ink_src_selector);

        if (!fileList.isEmpty()) {
            if (position == fileList.size() - 1) {
                viewHolder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
        FileInfo2 fileItem = fileList.get(position);
        viewHolder.fileName.setText(fileItem.getFileName());
        viewHolder.openIcon.setVisibility(LayoutModeManager.getInstance().isGridMode() ? View.GONE : View.VISIBLE);
        viewHolder.subInfo.setVisibility(LayoutModeManager.getInstance().isGridMode() ? View.GONE : View.VISIBLE);
        // Root entries in grid mode get a description with the used space and are not clickable
        // for accessibility; other rows are clickable.
        if (fileItem.isRoot() && LayoutModeManager.getInstance().isGridMode()) {
            StringBuilder builder = new StringBuilder();
            if (fileItem.getUsedSpace() > 0) {
                // The used space is scaled, cast to int and passed to formatStorageUnit before
                // being put into the description string.
                String usedSpace = StorageUtils.formatStorageUnit(
                        (int) (float) (fileItem.getUsedSpace() * 100 / 10000000));
                String usedStr = ActivityCallbacks.getCurrentActivity().getString(R.string.cloud_space_used, usedSpace);
                builder.append(fileItem.getFileName()).append(usedStr);
                viewHolder.fileName.setContentDescription(builder.toString());
            }
            viewHolder.itemView.setAccessibilityDelegate(createAccessibilityDelegate(false));
        } else {
            viewHolder.fileName.setContentDescription(fileItem.getFileName());
            viewHolder.itemView.setAccessibilityDelegate(createAccessibilityDelegate(true));
        }

        if (resources != null) {
            // two-thirds of the display width minus the margins
            int displayWidth = AppUtils.getDisplayWidth(AppManager.getInstance().getContext());
            // Example: a 1080 px display gives 1080 / 3 * 2 = 720 px before the four margins are
            // subtracted.
            int titleMaxWidth = (displayWidth / 3 * 2 - resources.getDimensionPixelSize(R.dimen.emui10_margin_start_24))
                    - resources.getDimensionPixelSize(R.dimen.category_grid_nine)
                    - resources.getDimensionPixelSize(R.dimen.emui10_elementsMarginHorizontalL)
                    - resources.getDimensionPixelSize(R.dimen.emui10_elementsMarginHorizontalM);
            viewHolder.fileName.setMaxWidth(titleMaxWidth);
            try {
                viewHolder.fileIcon.setImageDrawable(resources.getDrawable(fileItem.getIconRid()));
            } catch (Exception e) {
                FilesLogger.error(TAG, "setImageDrawable error: " + e.toString());
            }
        }

        // Hidden first; bindFileRowEntry shows it again only for plain folders.
        FileHolder.getProgressBar(viewHolder).setVisibility(View.GONE);
        bindFileRowEntry(viewHolder, fileItem, position);
        viewHolder.checkBox.setVisibility(View.GONE);
        if (LayoutModeManager.getInstance().isCardMode() && !HiDiskCommonUtil.isLargeScreen(context)) {
            viewHolder.openIcon.setVisibility(View.VISIBLE);
        }
        // The click captures the folder index at bind time and reports it with the folder zone.
        viewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position, VIEW_TYPE_HEADER);
            }
        });
        // Lets FileHolder.bindSwitch find the Samba row later.
        viewHolder.itemView.setTag(TagIds.dragFileTag, fileItem);
        bindFileBackground(viewHolder, position);
    }

    public final void setSourceBackgroundEntry(SourceHolder holder, int position) {
        // Picks a rounded card segment from the row's place in the source list (first, middle,
        // last or only one), with padding on the outer edges. In grid mode the first row uses the
        // middle background with no top padding. Example: 3 sources outside grid mode give 0 up, 1
        // middle, 2 down with the bottom layout shown. Returns early if item_content is missing.
        RelativeLayout bottomLayout = (RelativeLayout) ViewUtils3.findView(holder.itemView, R.id.rl_card_bottom);
        RelativeLayout contentLayout = (RelativeLayout) ViewUtils3.findView(holder.itemView, R.id.item_content);
        Resources resources = context.getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.cs_4_dp);
        if (contentLayout == null) {
            return;
        }
        int resId = -1;
        if (position == 0) {
            // 首个来源，加上顶部外边距，背景加圆角
            bottomLayout.setVisibility(View.GONE);
            if (LayoutModeManager.getInstance().isGridMode()) {
                resId = R.drawable.category_item_middle_bg;
                contentLayout.setPadding(padding, 0, padding, 0);
            } else if (sourceBeans.size() == 1) {
                resId = R.drawable.category_item_single_bg;
                contentLayout.setPadding(padding, padding, padding, padding);
            } else {
                resId = R.drawable.category_item_up_bg;
                contentLayout.setPadding(padding, padding, padding, 0);
            }
        } else if (position > 0 && position < sourceBeans.size() - 1) {
            // 中间来源，不加边距
            resId = R.drawable.category_item_middle_bg;
            contentLayout.setPadding(padding, 0, padding, 0);
            bottomLayout.setVisibility(View.GONE);
        } else if (position == sourceBeans.size() - 1) {
            // 最后一个来源，加下部外边距
            resId = R.drawable.category_item_down_bg;
            bottomLayout.setVisibility(View.VISIBLE);
            contentLayout.setPadding(padding, 0, padding, padding);
        }
        contentLayout.setForeground(null);
        contentLayout.setBackgroundResource(resId);
        ViewResources viewResources = ViewResourceUtil.getViewResources(R.drawable.card_item_selector);
        if (viewResources != null) {
            holder.sourceItem.setTag(viewResources);
        }

        AppUtils.setViewBackgroundColor(bottomLayout, R.color.hidisk_category_tab_bg, R.color.white);
    }

    public final void bindFileRowEntry(FileHolder holder, FileInfo2 fileItem, int position) {
        // The switch is hidden first for recycled rows. The root path and the Samba entry show it
        // outside card mode, checked from the pending switchState; its listener only updates
        // switchState, so nothing is saved until saveSwitchState. Network drive and recycle bin
        // paths have their own binders; any other path is a folder with a progress bar.
        String path = fileItem.getFilePath();
        holder.sambaSwitch.setVisibility(View.GONE);
        if (path.equals(AppConfig.getRootPath()) || path.equals("/ui_smb_root")) {
            // 首页主节点
            FileThumbnailUtils.showFileName(holder.subInfo, fileItem, "", false);
            holder.subInfo.setVisibility(View.GONE);
            holder.sambaSwitch.setVisibility(LayoutModeManager.getInstance().isCardMode() ? View.GONE : View.VISIBLE);
            holder.sambaSwitch.setChecked(switchState);
            holder.sambaSwitch.setOnCheckedChangeListener(new SwitchCheckedListener());
            setCategoryVisibility(holder, false);
        } else if ("/Netdisk/".equals(path)) {
            // 网盘数据
            bindNetdiskEntry(holder);
        } else if ("/File_Recycle/".equals(path)) {
            // 回收站文件夹
            bindFolderRecycleEntry(holder, fileItem, false);
        } else {
            // 文件夹
            setCategoryVisibility(holder, !TextUtils.equals(path, "/ui_smb_root"));
            if (LayoutModeManager.getInstance().isCardMode()) {
                holder.subInfo.setVisibility(View.VISIBLE);
            }
            FileHolder.getProgressBar(holder).setVisibility(View.VISIBLE);
            setFileTextColor(holder, false);
            // The row index goes onto the FileInfo2 and the path onto subInfo before
            // showProgressInfo fills in the text and bar.
            fileItem.setPosition(position);
            holder.subInfo.setTag(path);
            FileThumbnailUtils.showProgressInfo(holder.subInfo, FileHolder.getProgressBar(holder), fileItem);
        }
    }

    // 设置文件夹卡片背景
    public final void bindFileBackground(FileHolder holder, int position) {
        // Example: 3 folders give 0 up, 1 middle, 2 down; a single folder gets the single
        // background with padding on all sides. bindFileHolderEntry has already range-checked the
        // position, so one branch always matches.
        Resources resources = context.getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.cs_4_dp);
        int resId = -1;

        if (position == 0 && fileCount > 1) {
            // 首个文件夹，加上顶部外边距，背景加圆角
            resId = R.drawable.category_item_up_bg;
            holder.categoryItem.setPadding(padding, padding, padding, 0);
        } else if (position == 0 && fileCount == 1) {
            // 唯一文件夹
            resId = R.drawable.category_item_single_bg;
            holder.categoryItem.setPadding(padding, padding, padding, padding);
        } else if (position > 0 && position < fileCount - 1) {
            // 中间文件夹，不加边距
            resId = R.drawable.category_item_middle_bg;
            holder.categoryItem.setPadding(padding, 0, padding, 0);
        } else if (position == fileCount - 1) {
            // 最后一个文件夹，加下部外边距
            resId = R.drawable.category_item_down_bg;
            holder.categoryItem.setPadding(padding, 0, padding, padding);
        }

        holder.categoryItem.setBackgroundResource(resId);
        holder.categoryItem.setForeground(null);
        ViewResources viewResources = ViewResourceUtil.getViewResources(R.drawable.category_item_single_bg);
        if (viewResources != null) {
            holder.detailLayout.setTag(viewResources);
        }
    }

    public final void bindEditHolder(EditHolder holder, int position) {
        // The click is wired, but the text and its container are both hidden below, so the row
        // shows nothing of its own.
        EditHolder.getEditContainer(holder).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position, VIEW_TYPE_GRID_ITEM);
            }
        });

        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        EditHolder.getEditText(holder).setVisibility(View.GONE);
        EditHolder.getEditContainer(holder).setVisibility(View.GONE);
        EditHolder.getEditContainer(holder).setOnHoverListener(this::onHover);
    }

    public final void bindFolderRecycleEntry(final FileHolder fileHolder, final FileInfo2 fileItem,
                                             boolean showSize) {
        if (LayoutModeManager.getInstance().isCardMode()) {
            fileHolder.subInfo.setVisibility(View.VISIBLE);
        }
        setCategoryVisibility(fileHolder, true);
        fileHolder.subInfo.setTag("/File_Recycle/");
        fileHolder.subInfo.setText(RecentlyDeletedUtil.getRecycleBinName());
        fileHolder.subInfo.setTextColor(
                ColorListFallback.getColorStateList(context, R.color.emui_color_text_secondary));
        FileHolder.getProgressBar(fileHolder).setVisibility(View.GONE);
        FileThumbnailUtils.showSizeInfo(fileHolder.subInfo, fileItem, showSize);
    }

    /**
     * Updates only the pending switchState; saveSwitchState later commits or reverts it.
     */
    public class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switchState = isChecked;
        }
    }

    // 网盘入口
    public final void bindNetdiskEntry(FileHolder fileHolder) {
        // The drive view comes from ServiceLocator; when it is missing, the row gets only its tag.
        // When checkLogStatus is true, progress and sub info are hidden; otherwise the sub info
        // shows the disabled-space text in the secondary colour.
        if (LayoutModeManager.getInstance().isCardMode()) {
            fileHolder.subInfo.setVisibility(View.VISIBLE);
        }
        fileHolder.subInfo.setTag("/Netdisk/");
        DriveFileView driveFileView = ((DriveFileView) ServiceLocator.getInstance().getService(DriveFileView.class));
        if (driveFileView == null) {
            return;
        }
        if (driveFileView.checkLogStatus()) {
            FileHolder.getProgressBar(fileHolder).setVisibility(View.GONE);
            fileHolder.subInfo.setVisibility(View.GONE);
            setCategoryVisibility(fileHolder, false);
        } else {
            setCategoryVisibility(fileHolder, true);
            fileHolder.subInfo.setText(R.string.cloud_space_disabled);
            FileHolder.getProgressBar(fileHolder).setVisibility(View.GONE);
            setFileTextColor(fileHolder, false);
        }
    }

    public final void setCategoryVisibility(FileHolder holder, boolean isGone) {
        // Acts only on large screens with a sub arrow. Grid mode hides both indicators. With
        // isGone true the open icon is hidden and the sub arrow shown unless the Samba switch is
        // visible; with false the open icon replaces the arrow.
        if (HiDiskCommonUtil.isLargeScreen(context) && holder.subArrow != null) {
            if (LayoutModeManager.getInstance().isGridMode()) {
                holder.openIcon.setVisibility(View.GONE);
                holder.subArrow.setVisibility(View.GONE);
            } else if (isGone) {
                holder.openIcon.setVisibility(View.GONE);
                if (holder.sambaSwitch.getVisibility() == View.VISIBLE) {
                    holder.subArrow.setVisibility(View.GONE);
                } else {
                    holder.subArrow.setVisibility(View.VISIBLE);
                }
            } else {
                holder.openIcon.setVisibility(View.VISIBLE);
                holder.subArrow.setVisibility(View.GONE);
            }
        }
    }

    public void removeSourceAt(int position, SourceBean bean) {
        // position is a source index. After removal, an outer selection past the removed row moves
        // up one so it stays on the same source. Example: sourceStart 7 and index 0 give 7; a
        // selection at 9 becomes 8. Requires selection to be set.
        FilesLogger.info(TAG, "removeCustomSource: " + bean.getPkgName());
        SourceManager.getInstance().deleteSource(bean);
        sourceBeans.remove(bean);
        int index = selectPosition(position, VIEW_TYPE_SOURCE_ITEM);
        int select = selection.getFirstSelected();
        if (select != -1 && index < select) {
            selection.selectOnly(select - 1);
        }
        notifyDataSetChanged();
        sortMap.remove(bean.getPkgName());
    }

    public void announceDragState(boolean isDragUp, int targetIndex) {
        // Speaks the up or down message with the target source's name; with null resources an
        // empty message is sent.
        String talkBack = "";
        Resources resource = context.getResources();
        if (resource != null) {
            talkBack = isDragUp ? resource.getString(R.string.source_drag_up, sourceBeans.get(targetIndex).getDisplayName())
                    : resource.getString(R.string.source_drag_down, sourceBeans.get(targetIndex).getDisplayName());
        }
        FilesLogger.info(TAG, "talkBackMsg: " + talkBack);
        // 播报辅助功能文案
        HiDiskCommonUtil.announceForAccessibility(talkBack, true);
    }

    /**
     * 按记录的排序值对来源进行排序
     */
    public ArrayList<SourceBean> sortSources(ArrayList<SourceBean> allSourceBeans) {
        // Copies each bean's remembered sort value from sortMap (0 when absent), skipping null
        // entries, then sorts by SourceBean's natural order. The given list itself is sorted and
        // returned; null or empty input returns a new empty list.
        if (allSourceBeans == null || allSourceBeans.isEmpty()) {
            return new ArrayList<>();
        }
        for (int i = 0; i < allSourceBeans.size(); i++) {
            SourceBean bean = allSourceBeans.get(i);
            if (bean == null) {
                continue;
            }
            String name = bean.getPkgName();
            int sort = 0;
            if (sortMap.containsKey(name)) {
                sort = sortMap.get(name);
            }
            bean.setSort(sort);
        }
        Collections.sort(allSourceBeans);
        return allSourceBeans;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setGuideListener(CategoryGuideListener guideListener) {
        this.guideListener = guideListener;
    }

    /**
     * 记录当前位置对应来源的包名
     */
    public void clearSelectionAt(int position) {
        // Takes a flat index. For source rows the arithmetic matches a layout without the
        // add-source row. Example: 6 categories and 3 folders with flat 13 give 13 - 9 - 2 = 2.
        int type = resolveViewType(position);
        if (type != VIEW_TYPE_SOURCE_ITEM) {
            selectedPkgName = null;
            return;
        }
        int cnt = fileList == null ? 0 : fileList.size();
        position = position - (cnt + getCategoryItemCount()) - 1 - 1;
        List<SourceBean> sources = getSources();
        if (sources.size() > position) {
            SourceBean sourceBean = sources.get(position);
            if (sourceBean != null) {
                selectedPkgName = sourceBean.getPkgName();
            }
        }
    }

    /**
     * 为Item设置图标
     */
    public final void loadSourceIcon(SourceHolder holder, String pkgName, String defaultIcon) {
        // The cache key is the package name joined with the default icon name. A cached,
        // unrecycled bitmap is shown directly; a miss or a recycled bitmap shows the default icon
        // and starts loadUrlImage.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        String cacheKey = pkgName + defaultIcon;
        BitmapDrawable bd = imageLoader.getBitmap(cacheKey);
        if (bd != null) {
            // Cache 命中，直接设置给ImageView
            Bitmap bmp = bd.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                holder.icon.setImageBitmap(bmp);
            } else {
                holder.icon.setImageResource(R.drawable.hidisk_ic_appicon_default);
                FileThumbnailUtils.loadUrlImage(pkgName, defaultIcon, holder.icon);
            }
        } else {
            // Cache 未命中，这里就需要先添加默认图标，然后请求更新icon
            holder.icon.setImageResource(R.drawable.hidisk_ic_appicon_default);
            FileThumbnailUtils.loadUrlImage(pkgName, defaultIcon, holder.icon);
        }
    }

    /**
     * 恢复被移除的Samba入口
     */
    public void restoreSambaRoot() {
        // Reinserts at the saved index and clears sambaRoot, so a second call does nothing; on
        // e-ink the entry stays out.
        if (sambaRoot != null && !AppUtils.isEInkSupported()) {
            fileList.add(sambaIndex, sambaRoot);
            sambaRoot = null;
        }
    }

    public final View.AccessibilityDelegate createAccessibilityDelegate(boolean clickable) {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Sets the clickable flag and the click action together so accessibility services
                // see one consistent state.
                info.setClickable(clickable);
                if (!clickable) {
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        };
    }

    public final void setFileTextColor(FileHolder fileHolder, boolean isError) {
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        // Red for errors, the secondary text colour otherwise.
        if (isError) {
            fileHolder.subInfo.setTextColor(resources.getColor(R.color.hidisk_color_failed_red));
        } else {
            fileHolder.subInfo.setTextColor(resources.getColor(R.color.emui_color_text_secondary));
        }
    }

    public final View.AccessibilityDelegate createItemAccessibilityDelegate(final QuickAccessRecycleAdapter adapter) {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Source rows are clickable for accessibility only when isSingleColumn() is false,
                // that is, outside grid mode.
                if (adapter != null) {
                    if (!adapter.isSingleColumn()) {
                        info.setClickable(true);
                        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    } else {
                        info.setClickable(false);
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }
                }
            }
        };
    }

    public void removeSambaFromList(ArrayList<FileInfo2> storageList) {
        // Acts only when the committed static flag hides Samba; the removed entry and its index
        // are kept for restoreSambaRoot.
        if (!isSambaShown) {
            if (storageList == null) {
                FilesLogger.info(TAG, "removeSambaFileCache storageList is null");
                return;
            }
            for (int i = 0; i < storageList.size(); i++) {
                if (storageList.get(i).getFilePath().equals("/ui_smb_root")) {
                    sambaRoot = storageList.remove(i);
                    sambaIndex = i;
                }
            }
        }
        FilesLogger.info(TAG,
                "removeSambaFileCache " + "isSambaShow = " + isSambaShown + "  size = " + storageList.size());
    }

    public final void bindAddSourceHolder(AddSourceHolder holder) {
        // Clicks go to the listener set through setClickListener.
        holder.addButton.setOnHoverListener(this::onHover);
        holder.addButton.setOnClickListener(clickListener);
    }
}
