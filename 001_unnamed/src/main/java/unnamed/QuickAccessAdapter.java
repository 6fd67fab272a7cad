/*
 * Drives a single vertical RecyclerView for a quick-access screen. Outer row 0 hosts a nested list
 * of category cells backed by CategoryAdapter, row 1 is a location row, then come storage rows,
 * one edit-header row, an add-source button in grid style only, and finally source rows.
 * getItemCount recomputes the section offsets headCount, fileStart and sourceStart, and
 * getItemViewType and onBindViewHolder read them. Grid style counts as edit mode: source switches
 * and drag handles appear, and the samba switch changes a pending static flag that
 * changeDisplayState later commits or reverts. Two SelectionModel objects hold the highlight, one
 * for outer rows and one for category cells, and "total" positions list the category cells in
 * place of outer row 0.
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
import android.graphics.drawable.Drawable;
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

public class QuickAccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwitchListener {

    /**
     * One shared Gson instance reads and writes the stored category order as a JSON array of
     * CategoryEnum names.
     */
    public static final Gson gson = new Gson();
    /**
     * When true, createCategoryItem returns null for SAFE_BOX and the default category list leaves
     * it out.
     */
    public boolean safeBoxHidden;
    /**
     * Pending state of the samba switch. It is edited while in grid style and copied to or from
     * sambaShown by saveSwitchState. It is static, so every adapter instance shares it.
     */
    public static boolean sambaChecked;
    /**
     * Width in pixels left for category cells after 16dp is taken from each side. calcGridColumns
     * and applyConfiguration set it.
     */
    public int screenUsableWidth;
    /**
     * Width of one category cell plus 6dp, measured from the first child in list style. While it
     * is 0, calcGridColumns falls back to 4 columns.
     */
    public int gridItemWidth;
    public boolean isAgingFont;
    /**
     * Source rows in display order. Outer row sourceStart + i shows element i. getSourceList
     * returns this same list, so callers see later changes.
     */
    public ArrayList<SourceBean> sourceItems = new ArrayList<>();
    /**
     * Storage rows. The samba root entry may be taken out of this list and put back at its old
     * index, so its size and order can change between binds.
     */
    public ArrayList<FileInfo2> storageItems;
    public BitmapCache2 iconCache;
    public Context context;
    /**
     * Category cells. The constructor hands this list to CategoryAdapter, and calcGridColumns uses
     * its size as the upper limit for the column count.
     */
    public ArrayList<CategoryGridItem> categoryItems;
    /**
     * Category order as parsed from storage. changeDisplayState refills it from categoryItems
     * before saving it as JSON.
     */
    public ArrayList<CategoryEnum> categoryTypes;
    public Resources resources;
    /**
     * Becomes true the first time the category strip is found scrolled to its end. Until then, the
     * scroll checks only set it and do not show the guide.
     */
    public boolean guideShown;

    /**
     * Highlight for outer rows, keyed by outer adapter position. It stays null until
     * setSelectionTracker is called, and most selection methods return early while it is null.
     */
    public SelectionModel selectionTracker;

    /**
     * Highlight for category cells, keyed by cell index. It is shared with CategoryAdapter through
     * setSelection, and the code clears it whenever an outer row is selected.
     */
    public SelectionModel placeholderTracker;
    public ItemOnHoverListener hoverListener;
    public ItemTouchHelper itemTouchHelper;
    public RecycleViewDragger dragger;
    /**
     * Outer position of the edit-header row, equal to headCount + storage count. getItemCount and
     * updateCounts recompute it.
     */
    public int fileStart;
    /**
     * Outer position of the first source row. In grid style it is one more than in list style,
     * because the add-source button sits just before it.
     */
    public int sourceStart;
    /**
     * Set by source switch changes and moves, cleared by cancelDragState and clearDragFlag.
     * hasPendingChanges reads it.
     */
    public boolean dragging;
    /**
     * Outer position, or category index when selectedType is 0, of the last row chosen through
     * setCurrentPosition. highlightPkg may move it.
     */
    public int selectedIndex;
    /**
     * Size of storageItems when offsets were last computed. Binding code uses it for range checks
     * and card shapes.
     */
    public int storageCount;
    /**
     * Section code of the last selection: 0 category cell, 2 storage, 3 edit header, 4 source.
     */
    public int selectedType;

    /**
     * Maps a source package name to its sort value. It is filled by list-style data loads and by
     * addCustomSource, and sortSources reads it to reapply the order.
     */
    public HashMap<String, Integer> sortMap = new HashMap<>();
    /**
     * Index in the storage list where the samba root entry was removed, so that restoreSambaRoot
     * can insert it back at the same place.
     */
    public int sambaRootIndex;
    public View.OnClickListener itemClickListener;

    /**
     * Number of outer rows before the storage section: the category row and the location row.
     */
    public int headCount;
    /**
     * Package key of a pending source highlight. setPendingPkg keeps it only for source rows, and
     * restoreHighlight tries it before pendingPath.
     */
    public String pendingPkg = null;
    /**
     * Second package key that restoreHighlight tries. updateSelectedPkg sets it from a total
     * position.
     */
    public String pendingPath = null;
    /**
     * Each holder created by onCreateViewHolder except AddSourceHolder, kept so
     * notifyHoldersChanged can rebind them all.
     */
    public ArrayList<HolderBinder> holders;
    public CategoryGuideListener guideListener;
    public AlertDialog confirmDialog;
    public AdapterCallback callback;
    public LinearLayoutManager layoutManager;
    public CategoryAdapter categoryAdapter;
    /**
     * Committed samba visibility, shared by all instances. saveSwitchState persists it through
     * SpUtil.
     */
    public static boolean sambaShown;

    /**
     * The samba root entry while it is out of the storage list. A null value means nothing is
     * waiting to be restored.
     */
    public FileInfo2 sambaRootItem;
    /**
     * 1 while grid style is active and 0 otherwise, as last passed to
     * DisplayStyleManager.setStyle.
     */
    public int displayState = 1;
    /**
     * Outer row count: sourceStart plus the number of sources.
     */
    public int totalCount;
    public OnItemActionListener listener;
    /**
     * Written by setDragState, and reset to 1 by a source switch change when it is negative.
     */
    public int dragIndex = 0;

    static {
        // Both samba flags start from the same value so that no switch change is pending when the
        // first adapter is built.
        boolean shown = SpUtil.hasPathForClone() && !UiHelper.isEInkSupported();
        sambaShown = shown;
        sambaChecked = shown;
    }

    /**
     * loadCategories must run before CategoryAdapter is built, because the adapter receives
     * categoryItems. The touch helper wraps the dragger so category cells can be dragged once
     * setupGridHolder attaches it.
     */
    public QuickAccessAdapter(Context context, boolean safeBoxHidden, View view) {
        this.context = context;
        this.resources = context.getResources();
        this.iconCache = BitmapCache2.getInstance();
        this.safeBoxHidden = safeBoxHidden;
        this.placeholderTracker = new SelectionModel();
        this.headCount = 2;
        this.dragger = new RecycleViewDragger(this.context);
        this.itemTouchHelper = new ItemTouchHelper(dragger);
        loadCategories();
        this.categoryAdapter = new CategoryAdapter(this.context, categoryItems, itemTouchHelper);
        holders = new ArrayList<>();
        isAgingFont = UiHelper.isAgingFontEnabled(context);
    }

    /**
     * Sends the same event to two analytics paths, each with an "app_name" parameter.
     * SourceCheckListener passes 19 when a source is switched on and 20 when it is switched off.
     */
    public static void reportAppName(int vital, String value) {
        UiHelper.reportEventWithKey(vital, "app_name", value);
        UBAAnalyze.reportEventWithParam("PVF", String.valueOf(vital), "1", "8", "app_name", value);
    }

    /**
     * Sets the pending and committed samba flags together, so hasPendingChanges sees no samba
     * difference afterwards.
     */
    public static void setSambaShown(boolean shown) {
        sambaShown = shown;
        sambaChecked = shown;
    }

    public static boolean isSambaShown() {
        return sambaShown;
    }

    /**
     * Runs from the positive button of the removal dialog. It removes the source, then reports
     * event 769 to both analytics paths.
     */
    private void onRemoveSourceConfirmed(SourceBean sourceBean, DialogInterface dialog, int which) {
        removeCustomSource(sourceBean);

        UiHelper.reportTripKey(769);
        UBAAnalyze.reportEvent("PVF", String.valueOf(769), "1", "8");
    }

    /**
     * Forwards a category cell click with type 0, the same section code the position helpers use
     * for category cells.
     */
    private void onGridItemClick(View view, int position) {
        OnItemActionListener listener = this.listener;
        if (listener != null) {
            listener.onItemAction(view, position, 0);
        }
    }

    /**
     * Forwards a source row click with type 4. The position is the index within sourceItems, not
     * the outer position.
     */
    private void onSourceItemClick(int position, View view) {
        OnItemActionListener listener = this.listener;
        if (listener != null) {
            listener.onItemAction(view, position, 4);
        }
    }

    /**
     * Forwards an edit-header click with type 3 and the position relative to fileStart.
     */
    private void onEditClick(int position, View view) {
        OnItemActionListener listener = this.listener;
        if (listener != null) {
            listener.onItemAction(view, position, 3);
        }
    }

    /**
     * Forwards a storage row click with type 2 and the index within storageItems.
     */
    private void onFileItemClick(int position, View view) {
        OnItemActionListener listener = this.listener;
        if (listener != null) {
            listener.onItemAction(view, position, 2);
        }
    }

    /**
     * The e-ink remove button of a custom source asks for confirmation before anything is removed.
     */
    private void onSourceIconClick(SourceBean sourceBean, View view) {
        confirmRemoveSource(sourceBean);
    }

    /**
     * The remove button of a custom source in grid style goes through the same confirmation as the
     * e-ink button.
     */
    private void onFolderClick(SourceBean sourceBean, View view) {
        confirmRemoveSource(sourceBean);
    }

    /**
     * Holder bind calls reach here with 0 from GridHolder and 1 from LocationHolder. This adapter
     * takes no action on them.
     */
    @Override
    public void onSwitch(int position) {
    }

    /**
     * Rebuilds the category cells from the stored order, gives them to the category adapter
     * through updateItems, and redraws the cells.
     */
    public void refreshData() {
        loadCategories();
        categoryAdapter.updateItems(categoryItems);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * When the split-flag check reports no change, the highlight is left as it is. In grid style,
     * a pending source package clears the outer selection. In list style, the pending package keys
     * are highlighted again.
     */
    public void updateSambaState() {
        boolean isNeedChange = FileNavigationUtils.updateSplitFlag(this.context);
        if (!isNeedChange) {
            return;
        }
        if (DisplayStyleManager.getInstance().isGridStyle()) {
            if (pendingPkg != null) {
                selectionTracker.clearSelection();
            }
        } else {
            restoreHighlight();
        }
    }

    /**
     * Same reload as refreshData, except that the new list reaches the category adapter through
     * setItems.
     */
    public void refreshGridAdapter() {
        loadCategories();
        categoryAdapter.setItems(categoryItems);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the source rows with a filtered copy of sourceBeans. A source is enabled when its
     * sort is non-zero and it is installed, has files, or is a custom folder. isVisible ends up
     * true whenever the source is installed, has files, or is custom. List style keeps only
     * enabled sources and records their sort in sortMap. Grid style keeps every visible one,
     * including switched-off ones. Example: installed, sort 0 is kept in grid style but dropped in
     * list style.
     */
    public final void updateSourceData(ArrayList<SourceBean> sourceBeans) {
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "updateSourceData,sourceBeans size:" + sourceBeans.size());
        int start = sourceStart + 1;
        int itemCount = sourceItems.size();
        sourceItems.clear();
        int size = sourceBeans.size();
        // The removal notice is sent before the new items are added. The outer layout is then
        // rebuilt from the new list size through totalCount and later binds.
        notifyItemRangeRemoved(start, itemCount + 1);
        for (int i = 0; i < size; i++) {
            SourceBean sourceBean = sourceBeans.get(i);
            String pkgName = sourceBean.getPkgName();
            int sort = sourceBean.getSort();
            boolean isInstalled = sourceBean.isInstalled();
            int fileNum = sourceBean.getFileNum();
            boolean isCustomSource = pkgName.startsWith("CUSTOM_SOURCE:");
            boolean isEnabled = sort != 0 && (isInstalled || fileNum > 0 || isCustomSource);
            boolean isVisible = isInstalled || fileNum > 0 || isCustomSource || isEnabled;
            if (DisplayStyleManager.getInstance().isListStyle()) {
                boolean shouldShow = isEnabled;
                if (shouldShow) {
                    sourceItems.add(sourceBean);
                    sortMap.put(pkgName, sort);
                } else {
                    // A source left out in list style loses its saved sort, so sortSources later
                    // gives it 0.
                    sortMap.remove(pkgName);
                }
            } else {
                if (isVisible) {
                    sourceItems.add(sourceBean);
                }
            }
        }
        // Renumbers the kept sources so their non-zero sorts run 1, 2, 3 in list order, whatever
        // gaps the loaded values had.
        resetSortOrder();
        totalCount = sourceStart + sourceItems.size();
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "updateSourceData,mItemIncludeQuickAccessCount:" + totalCount);
        updateSambaState();
    }

    public void notifyHoldersChanged() {
        for (HolderBinder holder : holders) {
            holder.bind(this);
        }
        notifyDataSetChanged();
    }

    /**
     * Hover handler shared by several row views. Action 9 is hover enter and paints the hover
     * color; action 10 is hover exit and clears it. It returns true only for those two actions.
     */
    public boolean onHover(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 9:
                view.setBackground(this.context.getDrawable(R.color.hidisk_upsdk_hover_item_bg));
                return true;
            case 10:
                view.setBackground(this.context.getDrawable(R.color.transparent));
                return true;
            default:
                return false;
        }
    }

    /**
     * Selects the current selection again through setSelectedIndex, which works in total
     * positions. For a non-category selection, the outer index is moved up by categoryCount - 1.
     * Example: with 6 cells, outer 7 becomes total 12, and setSelectedIndex maps it back to outer
     * 7.
     */
    public void scrollToTop() {
        int index = this.selectedType != 0 ? this.selectedIndex + getCategoryCount() - 1 : this.selectedIndex;
        setSelectedIndex(index);
    }

    /**
     * Moves the samba root out of the storage list, then puts it back when the clone path is
     * present or grid style is active. The combined condition is true in exactly those cases, so
     * the entry stays hidden only in list style without the clone path.
     */
    public void hideSambaRoot() {
        if (this.storageItems == null) {
            return;
        }
        boolean isAssetMode = SpUtil.hasPathForClone();
        for (int i = 0; i < this.storageItems.size(); i++) {
            if (this.storageItems.get(i).getFilePath().equals("/ui_smb_root")) {
                this.sambaRootItem = this.storageItems.remove(i);
                this.sambaRootIndex = i;
            }
        }
        if ((isAssetMode && !isEditMode()) || isEditMode()) {
            restoreSambaRoot();
        }
    }

    /**
     * Builds a custom source for a folder. The phone root gets the phone label, and any other path
     * gets its last segment, so "/storage/emulated/0/Download" becomes "Download". The package
     * name is the "CUSTOM_SOURCE:" prefix plus the full path, which is how other methods recognise
     * custom sources.
     */
    public void addCustomSource(String path) {
        SourceBean newSource = new SourceBean();
        if (path.equals("/storage/emulated/0")) {
            newSource.setDisplayName(context.getString(R.string.tab_item_phone));
        } else {
            newSource.setDisplayName(path.substring(path.lastIndexOf("/") + 1));
        }
        newSource.setPkgName("CUSTOM_SOURCE:" + path);
        ArrayList<String> sourceFolder = new ArrayList<>();
        sourceFolder.add(path);
        newSource.setSourceFolder(sourceFolder);
        newSource.setSort(PathSelectionManager.getInstance().getNextSort());
        // The new source goes to the front of the list. This method sends no adapter notification.
        sourceItems.add(0, newSource);
        PathSelectionManager.getInstance().addSource(newSource);
        sortMap.put(newSource.getPkgName(), newSource.getSort());

        UiHelper.reportTripKey(771);
        UBAAnalyze.reportEvent("PVF", String.valueOf(771), "1", "8");
    }

    /**
     * The bean must be in sourceItems: indexOf returns -1 for a missing bean and remove(-1)
     * throws. The removal notice uses the outer position sourceStart + index.
     */
    public void removeCustomSource(SourceBean sourceBean) {
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "removeCustomSource: " + sourceBean.getPkgName());
        PathSelectionManager.getInstance().removeSource(sourceBean);
        int index = sourceItems.indexOf(sourceBean);
        sourceItems.remove(index);
        notifyItemRemoved(sourceStart + index);
        sortMap.remove(sourceBean.getPkgName());
    }

    /**
     * Nothing happens when no samba root is held back or on e-ink devices. The entry goes back to
     * its old index, which assumes the storage list has not shrunk below that index since it was
     * taken out.
     */
    public void restoreSambaRoot() {
        FileInfo2 fileInfo2 = this.sambaRootItem;
        if (fileInfo2 == null || UiHelper.isEInkSupported()) {
            return;
        }
        this.storageItems.add(this.sambaRootIndex, fileInfo2);
        this.sambaRootItem = null;
    }

    /**
     * pos is the index of the removed source. setCurrentPosition turns it into the outer position
     * and records it as the current selection. A selection further down then moves up by one row.
     * Example: sourceStart 6, pos 1 gives outPos 7, and a selection at 9 becomes 8.
     */
    public void removeCustomSourceAt(int pos, SourceBean sourceBean) {
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "removeCustomSource: " + sourceBean.getPkgName());
        PathSelectionManager.getInstance().removeSource(sourceBean);
        sourceItems.remove(sourceBean);
        int outPos = setCurrentPosition(pos, 4);
        int selectPos = this.selectionTracker.getSelectedPosition();
        if (selectPos != -1 && outPos < selectPos) {
            SelectionModel selectionModel = this.selectionTracker;
            selectionModel.select(selectPos - 1);
        }
        notifyDataSetChanged();
        sortMap.remove(sourceBean.getPkgName());
    }

    /**
     * Maps a category to its label, icon and enum. E-ink devices get the _ink_src icon. SAFE_BOX
     * gives null when it is hidden, and null input or any other value also gives null, so callers
     * must skip nulls.
     */
    public final CategoryGridItem createCategoryItem(CategoryEnum categoryEnum) {
        if (categoryEnum == null) {
            return null;
        }
        boolean isEInk = UiHelper.isEInkSupported();
        switch (categoryEnum) {
        case IMAGE:
            return new CategoryGridItem(R.string.image_category,
                isEInk ? R.drawable.hidisk_category_icon_image_new_ink_src
                : R.drawable.hidisk_category_icon_image_new, CategoryEnum.IMAGE);
        case VIDEO:
            return new CategoryGridItem(R.string.video_category,
                isEInk ? R.drawable.hidisk_category_icon_video_new_ink_src
                : R.drawable.hidisk_category_icon_video_new, CategoryEnum.VIDEO);
        case AUDIO:
            return new CategoryGridItem(R.string.audio_category,
                isEInk ? R.drawable.hidisk_category_icon_music_new_ink_src
                : R.drawable.hidisk_category_icon_music_new, CategoryEnum.AUDIO);
        case DOCUMENT:
            return new CategoryGridItem(R.string.document_category,
                isEInk ? R.drawable.hidisk_category_icon_document_new_ink_src
                : R.drawable.hidisk_category_icon_document_new, CategoryEnum.DOCUMENT);
        case APPPLICATION:
            return new CategoryGridItem(R.string.tab_item_application,
                isEInk ? R.drawable.hidisk_category_icon_application_new_ink_src
                : R.drawable.hidisk_category_icon_application_new, CategoryEnum.APPPLICATION);
        case COMPRESS:
            return new CategoryGridItem(R.string.compress_category,
                isEInk ? R.drawable.hidisk_category_icon_compress_new_ink_src
                : R.drawable.hidisk_category_icon_compress_new, CategoryEnum.COMPRESS);
        case SAFE_BOX:
            return safeBoxHidden ? null
                : new CategoryGridItem(R.string.category_strongbox_title, R.drawable.hidisk_ic_safe_box,
                    CategoryEnum.SAFE_BOX);
        default:
            return null;
        }
    }

    /**
     * Runs only while samba is hidden. It takes the samba root out of the given list, which
     * changes the caller's list, and remembers the entry and its index for restoreSambaRoot. A
     * null list is logged and ignored on that path.
     */
    public void removeSambaFileCache(ArrayList<FileInfo2> arrayList) {
        if (!sambaShown) {
            if (arrayList == null) {
                FilesLogger.logInfo("QuickAccessRecycleAdapter", "removeSambaFileCache storageList is null");
                return;
            } else {
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getFilePath().equals("/ui_smb_root")) {
                        this.sambaRootItem = arrayList.remove(i);
                        this.sambaRootIndex = i;
                    }
                }
            }
        }
        // This log reads the list size even when the samba branch was skipped, so callers pass a
        // non-null list.
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "removeSambaFileCache isSambaShow = " + sambaShown + "  size = " + arrayList.size());
    }

    public ArrayList<SourceBean> getSourceList() {
        return this.sourceItems;
    }

    /**
     * Column count for the grid-style category list. Width comes from the navigation pane in split
     * landscape or tablet landscape, and from the full screen otherwise, minus 16dp on each side.
     * Example: 1080px screen at density 3 leaves 984px; with 240px cells that is 4 columns, capped
     * at the number of categories.
     */
    public final int calcGridColumns() {
        if (this.categoryAdapter == null) {
            FilesLogger.logError("QuickAccessRecycleAdapter", "mCategoryAdapter is null");
            return 4;
        }
        if (this.gridItemWidth == 0) {
            FilesLogger.logError("QuickAccessRecycleAdapter", "mGridWidth is 0");
            return 4;
        }
        boolean isSplitMode = FileNavigationUtils.updateSplitFlag(this.context) && SettingsUtils.isLandscape(this.context);
        boolean isFoldPad = DensityUtils.isTablet() && DensityUtils.isLandscape(this.context);
        if (isSplitMode || isFoldPad) {
            this.screenUsableWidth = FileNavigationUtils.getNavigationWidth(this.context);
        } else {
            this.screenUsableWidth = CommonUtil.getScreenWidth(this.context);
        }
        this.screenUsableWidth -= ((int) CommonUtil.dpToPx(this.context, 16)) * 2;
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "mScreenUsableWidth:" + this.screenUsableWidth);
        FilesLogger.logDebug("QuickAccessRecycleAdapter", "browserCardWidth:" + this.gridItemWidth);
        int columns = this.screenUsableWidth / this.gridItemWidth;
        return Math.min(columns, this.categoryItems.size());
    }

    /**
     * Does nothing while removal is blocked. If the folder is no longer a valid path, the source
     * is removed at once with an error message and no dialog. Otherwise a confirm dialog is kept
     * in confirmDialog so that dismissDialog can close it.
     */
    public final void confirmRemoveSource(SourceBean sourceBean) {
        if (UiHelper.isRemoveBlocked()) {
            return;
        }
        if (!PathUtils.isValidPath(sourceBean.getSourceFolder().get(0))) {
            ConfirmDialogUtils.showErrorMessage(context, R.string.hidisk_operate_source_exception);
            removeCustomSource(sourceBean);
            return;
        }
        confirmDialog = new AlertDialog.Builder(context).setMessage(context.getString(R.string.hidisk_confirm_removesource)).setPositiveButton(R.string.hidisk_quick_access_removesource, (dialog, which) -> onRemoveSourceConfirmed(sourceBean, dialog, which)).setNegativeButton(R.string.hishare_diglog_btn_cancel, null).create();
        confirmDialog.show();
        // The dialog's buttons exist only after show(), so the red positive color is set
        // afterwards.
        confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
    }

    /**
     * Selects the first source whose package matches. The outer position is i + storage size + 3,
     * the list-style source start. Example: 3 storage rows and source 0 give 6. selectedIndex
     * follows only when it already pointed past the storage block. Returns false when no source
     * matches.
     */
    public final boolean highlightPkg(String pkgName) {
        boolean highlighted = false;
        for (int i = 0; i < sourceItems.size(); i++) {
            String itemPkgName = sourceItems.get(i).getPkgName();
            if (TextUtils.equals(itemPkgName, pkgName)) {
                int offset = storageItems != null ? storageItems.size() + 2 : 0;
                int absolutePos = i + offset + 1;
                selectionTracker.select(absolutePos);
                if (selectedIndex >= offset) {
                    selectedIndex = absolutePos;
                }
                highlighted = true;
                break;
            }
        }
        return highlighted;
    }

    /**
     * Reports the saved category order JSON as event 772. Blank input is ignored.
     */
    public final void reportFinalClassSort(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        UiHelper.reportEventWithKey(772, "FinalClassSort", value);
        UBAAnalyze.reportEventWithParam("PVF", String.valueOf(772), "1", "8", "FinalClassSort", value);
    }

    /**
     * Ends both drag states: the category cells' drag flag and the source-row flag that
     * hasPendingChanges reads.
     */
    public void cancelDragState() {
        this.categoryAdapter.setDragged(false);
        this.dragging = false;
    }

    /**
     * Turns a total position into an index within its section. Category positions pass through
     * unchanged. Storage and source positions first drop categoryCount - 1 to become outer
     * positions, then subtract their section start. Example: 6 cells, sourceStart 6, total 12
     * gives 12 - 5 - 6 = 1. Unknown types give 0.
     */
    public int convertPosition(int position, int type) {
        if (type == 0) {
            return position;
        }
        if (type != 2) {
            if (type != 4) {
                return 0;
            }
            return (position - getCategoryCount() + 1) - sourceStart;
        }
        return (position - getCategoryCount() + 1) - headCount;
    }

    /**
     * Gives each source with a non-zero sort a new number from 1 upward in list order, and leaves
     * switched-off sources at 0. Example: sorts 5, 0, 9 become 1, 0, 2.
     */
    public final void resetSortOrder() {
        int sortOrder = 0;
        for (int i = 0; i < sourceItems.size(); i++) {
            SourceBean sourceBean = sourceItems.get(i);
            if (sourceBean.getSort() != 0) {
                sortOrder++;
                sourceBean.setSort(sortOrder);
            } else {
                sourceBean.setSort(0);
            }
            sourceItems.set(i, sourceBean);
        }
    }

    /**
     * Number of category cells. It is 0 when there is no category adapter, and then position
     * conversions treat the category row as empty.
     */
    public int getCategoryCount() {
        if (categoryAdapter == null) {
            return 0;
        }
        return categoryAdapter.getItemCount();
    }

    public final void bindAddSource(AddSourceHolder addSourceHolder) {
        addSourceHolder.addButton.setOnHoverListener(this::onHover);
        addSourceHolder.addButton.setOnClickListener(itemClickListener);
    }

    /**
     * Picks the card shape for source index i. In list style, the first card is the top card, or a
     * single card when it is the only one. In grid style, the first card uses the middle shape.
     * The last card uses the bottom shape and shows the bottom strip, and cards in between use the
     * middle shape without the strip.
     */
    public final void setCardBackground(SourceHolder sourceHolder, int i) {
        RelativeLayout relativeLayoutCardBottom = (RelativeLayout) ViewUtils.findViewById(sourceHolder.itemView, R.id.rl_card_bottom);
        RelativeLayout relativeLayoutCardContent = (RelativeLayout) ViewUtils.findViewById(sourceHolder.itemView, R.id.item_content);
        int cs4Dp = context.getResources().getDimensionPixelSize(R.dimen.cs_4_dp);
        if (relativeLayoutCardContent == null) {
            return;
        }
        int bgResId = -1;
        if (i == 0) {
            relativeLayoutCardBottom.setVisibility(View.GONE);
            if (DisplayStyleManager.getInstance().isGridStyle()) {
                bgResId = R.drawable.category_item_middle_bg;
                relativeLayoutCardContent.setPadding(cs4Dp, 0, cs4Dp, 0);
            } else if (sourceItems.size() == 1) {
                bgResId = R.drawable.category_item_single_bg;
                relativeLayoutCardContent.setPadding(cs4Dp, cs4Dp, cs4Dp, cs4Dp);
            } else {
                bgResId = R.drawable.category_item_up_bg;
                relativeLayoutCardContent.setPadding(cs4Dp, cs4Dp, cs4Dp, 0);
            }
        } else if (i <= 0 || i >= sourceItems.size() - 1) {
            if (i == sourceItems.size() - 1) {
                bgResId = R.drawable.category_item_down_bg;
                relativeLayoutCardBottom.setVisibility(View.VISIBLE);
                relativeLayoutCardContent.setPadding(cs4Dp, 0, cs4Dp, cs4Dp);
            }
        } else {
            bgResId = R.drawable.category_item_middle_bg;
            relativeLayoutCardContent.setPadding(cs4Dp, 0, cs4Dp, 0);
            relativeLayoutCardBottom.setVisibility(View.GONE);
        }
        // The foreground is cleared and the card drawable applied after padding is set, so a
        // reused holder shows no earlier card shape.
        relativeLayoutCardContent.setForeground(null);
        relativeLayoutCardContent.setBackgroundResource(bgResId);
        ViewResources viewResources = ViewResourceRegistry.getViewResources(R.drawable.card_item_selector);
        if (viewResources != null) {
            sourceHolder.quickSourceItem.setTag(viewResources);
        }
        UiHelper.setBackgroundColorByMode(relativeLayoutCardBottom, R.color.hidisk_category_tab_bg, R.color.white);
    }

    /**
     * Only in list style, once the child is laid out: the first category cell's content width plus
     * 6dp becomes gridItemWidth, which calcGridColumns divides into the usable width. If no child
     * exists yet, the old width is kept.
     */
    public final void measureGridItemWidth(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (DisplayStyleManager.getInstance().isListStyle()) {
            View child = layoutManager.getChildAt(0);
            if (child != null) {
                View firstItem = child.findViewById(R.id.content_layout);
                int contentWidth = firstItem.getWidth();
                this.gridItemWidth = contentWidth + ((int) CommonUtil.dpToPx(this.context, 6));
                FilesLogger.logInfo("QuickAccessRecycleAdapter", "getGridItemWidth:" + this.gridItemWidth);
            }
        }
    }

    /**
     * Only the first non-null key of pendingPkg and pendingPath is tried. If it matches no source,
     * both keys are cleared and the callback is told the highlight was lost. If both keys are
     * null, nothing happens.
     */
    public final void restoreHighlight() {
        for (String key : Arrays.asList(pendingPkg, pendingPath)) {
            if (key == null) {
                continue;
            }
            if (!highlightPkg(key)) {
                pendingPkg = null;
                pendingPath = null;
                AdapterCallback adapterCallback = callback;
                if (adapterCallback != null) {
                    adapterCallback.onHighlightLost();
                }
            }
            break;
        }
    }

    /**
     * Hands the source holder to the item listener when its drag handle is touched. It returns
     * false, so the touch is not consumed.
     */
    public class DragTouchListener implements View.OnTouchListener {
        public final SourceHolder holder;

        public DragTouchListener(SourceHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (listener != null) {
                listener.onHolderSelected(holder);
            }
            return false;
        }
    }

    /**
     * Holder for the add-source button. On e-ink devices the button background is removed.
     */
    public static class AddSourceHolder extends RecyclerView.ViewHolder {

        public Button addButton;

        public AddSourceHolder(View view) {
            super(view);

            addButton = (Button) ViewUtils.findViewById(view, R.id.common_add_source);
            if (UiHelper.isEInkSupported()) {
                if (addButton != null) {
                    addButton.setBackground(null);
                }
            }
        }
    }

    /**
     * Holder for one source row. The bind call only refreshes the mode-dependent views;
     * bindSourceHolder fills in the data.
     */
    public class SourceHolder extends RecyclerView.ViewHolder implements HolderBinder {

        public ImageView iconView;
        public TextView nameView;
        public HwSwitch switchView;
        public LinearLayout leftDivider;
        public LinearLayout rightDivider;
        public View itemContent;
        public View quickSourceItem;
        public Button removeButton;
        public ImageView quickIcon;
        public ImageView threeDotsView;
        public View middleContent;

        public SourceHolder(View view) {
            super(view);
            iconView = (ImageView) ViewUtils.findViewById(view, R.id.app_folder_img);
            nameView = (TextView) ViewUtils.findViewById(view, R.id.app_folder_name);
            // With a large font in RTL, the name gets 8px margins at both ends. The layout params
            // are set back in either case.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
            if (UiHelper.isLargeFontScale(context) && CommonUtil.isRtlContext(context)) {
                layoutParams.setMarginStart(8);
                layoutParams.setMarginEnd(8);
            }
            nameView.setLayoutParams(layoutParams);

            threeDotsView = (ImageView) ViewUtils.findViewById(view, R.id.three);
            if (threeDotsView != null) {
                String sortText = "";
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        sortText = resources.getString(R.string.source_drag_up_and_down_to_sort);
                    }
                }
                String sortDescription = sortText;
                // Screen readers hear the drag handle as a button with a long-click action
                // labelled with the sort hint text. The hint stays empty if the resources are not
                // available.
                threeDotsView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo accessibilityNodeInfo) {
                        super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);
                        accessibilityNodeInfo.setClassName(Button.class.getName());
                        accessibilityNodeInfo.setLongClickable(true);
                        accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, sortDescription));
                    }
                });
            }

            quickIcon = (ImageView) ViewUtils.findViewById(view, R.id.quick_access_image);
            switchView = (HwSwitch) ViewUtils.findViewById(view, R.id.quick_access_switch);
            UiHelper.setSwitchStyle(switchView);
            leftDivider = (LinearLayout) ViewUtils.findViewById(view, R.id.inner_line);
            rightDivider = (LinearLayout) ViewUtils.findViewById(view, R.id.inner_line_aging);

            UiHelper.setBackgroundColorByMode(leftDivider, R.color.hidisk_color_listview_divider, R.color.black);
            UiHelper.setBackgroundColorByMode(rightDivider, R.color.hidisk_color_listview_divider, R.color.black);
            // Aging-font layouts use a separate remove button view, and only the one picked here
            // is shown or hidden later.
            if (isAgingFont) {
                removeButton = (Button) ViewUtils.findViewById(view, R.id.remove_source_aging);
            } else {
                removeButton = (Button) ViewUtils.findViewById(view, R.id.remove_source);
            }
            UiHelper.applyButtonDimens(removeButton, context, R.dimen.dp_18, R.dimen.dp_20, R.dimen.dp_32);

            itemContent = ViewUtils.findViewById(view, R.id.item_content);
            quickSourceItem = ViewUtils.findViewById(view, R.id.quick_source_item);
            middleContent = ViewUtils.findViewById(view, R.id.middle_content);
            resetIconMargin();
        }

        /**
         * Grid style shows the drag handle and switch and hides the quick icon. The handle gets a
         * touch listener that reports the holder for dragging. List style does the reverse and
         * also hides the remove button.
         */
        public void updateModeViews() {
            if (DisplayStyleManager.getInstance().isGridStyle()) {
                threeDotsView.setVisibility(View.VISIBLE);
                switchView.setVisibility(View.VISIBLE);
                quickIcon.setVisibility(View.GONE);
                threeDotsView.setOnTouchListener(new DragTouchListener(this));
            } else {
                threeDotsView.setVisibility(View.GONE);
                switchView.setVisibility(View.GONE);
                quickIcon.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                resetIconMargin();
            }
        }

        /**
         * In list style only, the icon's start margin is reset to 0. Grid style keeps the layout
         * margin.
         */
        public final void resetIconMargin() {
            if (DisplayStyleManager.getInstance().isGridStyle()) {
                return;
            }
            LinearLayout.LayoutParams iconLp =
                (LinearLayout.LayoutParams) ViewUtils.getMarginLayoutParams(iconView);
            iconLp.setMarginStart(0);
            iconView.setLayoutParams(iconLp);
        }

        @Override
        public void bind(SwitchListener switchListener) {
            updateModeViews();
        }
    }

    /**
     * Holder for the edit-header row. bind leaves it unchanged; bindEditHolder wires it.
     */
    public static class EditHolder extends RecyclerView.ViewHolder implements HolderBinder {

        public TextView editText;
        public RelativeLayout editContainer;

        public EditHolder(View view) {
            super(view);
            UiHelper.applyViewStyle(view);

            editText = (TextView) ViewUtils.findViewById(view, R.id.quick_access_edit);
            editContainer = (RelativeLayout) ViewUtils.findViewById(view, R.id.quick_access_edit_container);
        }

        @Override
        public void bind(SwitchListener switchListener) {}
    }

    /**
     * Holder for a storage row. It also carries the samba switch, which is shown only for the
     * samba root entry.
     */
    public static class FileHolder extends RecyclerView.ViewHolder implements HolderBinder {

        public ImageView fileIcon;
        public TextView fileName;
        public LinearLayout dividerLayout;
        public TextView subInfo;
        public CheckBox checkBox;
        public ImageView openIcon;
        public HwProgressBar usedProgress;
        public HwSwitch sambaSwitch;
        public View detailLayout;
        public View categoryLayout;
        public ImageView subArrow;

        public FileHolder(View view) {
            super(view);
            fileIcon = (ImageView) ViewUtils.findViewById(view, R.id.file_icon);
            fileName = (TextView) ViewUtils.findViewById(view, R.id.file_name);
            dividerLayout = (LinearLayout) ViewUtils.findViewById(view, R.id.view_file_item_divider);
            subInfo = (TextView) ViewUtils.findViewById(view, R.id.file_subinfo);
            checkBox = (CheckBox) ViewUtils.findViewById(view, R.id.file_chk);
            UiHelper.setCheckBoxInkStyle(checkBox);
            openIcon = (ImageView) ViewUtils.findViewById(view, R.id.list_dict_open);
            usedProgress = (HwProgressBar) ViewUtils.findViewById(view, R.id.used_space_progress);
            sambaSwitch = (HwSwitch) ViewUtils.findViewById(view, R.id.samba_switch);
            detailLayout = ViewUtils.findViewById(view, R.id.layout_file_detail);
            categoryLayout = ViewUtils.findViewById(view, R.id.rl_category_item);
            subArrow = (ImageView) ViewUtils.findViewById(view, R.id.img_sub_arrow);
        }

        /**
         * Refreshes style-dependent views. The samba root is recognised by the file info that
         * bindFileHolder stored under the drag tag. The switch here shows the committed flag,
         * while bindFileItemAction shows the pending sambaChecked value.
         */
        @Override
        public void bind(SwitchListener switchListener) {
            openIcon.setVisibility(DisplayStyleManager.getInstance().isGridStyle() ? View.GONE : View.VISIBLE);
            subInfo.setVisibility(DisplayStyleManager.getInstance().isGridStyle() ? View.GONE : View.VISIBLE);
            Object tag = itemView.getTag(TagIds.dragFileTag);
            if (tag instanceof FileInfo2 && ((FileInfo2) tag).getFilePath().equals("/ui_smb_root")) {
                sambaSwitch.setVisibility(DisplayStyleManager.getInstance().isListStyle() ? View.GONE : View.VISIBLE);
                sambaSwitch.setChecked(isSambaShown());
            }
        }
    }

    /**
     * Listens to a source row's switch and records the new sort value in sourceItems. Saving
     * happens elsewhere.
     */
    public class SourceCheckListener implements CompoundButton.OnCheckedChangeListener {

        public final SourceBean sourceBean;
        public final String pkgName;

        public SourceCheckListener(SourceBean sourceBean, String pkgName) {
            this.sourceBean = sourceBean;
            this.pkgName = pkgName;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Marks a pending change, so hasPendingChanges reports true until the drag flag is
            // cleared.
            dragging = true;
            int position = 0;
            // Finds the bean's current index by package name. If nothing matches, index 0 is used.
            for (int i = 0; i < sourceItems.size(); i++) {
                if (sourceItems.get(i).getPkgName().equals(pkgName)) {
                    position = i;
                    break;
                }
            }
            // A custom source whose folder no longer exists is removed with an error message
            // instead of being switched.
            if (sourceBean.getPkgName().startsWith("CUSTOM_SOURCE:")
                    && !PathUtils.isValidPath(sourceBean.getSourceFolder().get(0))) {
                ConfirmDialogUtils.showErrorMessage(context, R.string.hidisk_operate_source_exception);
                removeCustomSource(sourceBean);
                return;
            }

            FilesLogger.logInfo("QuickAccessRecycleAdapter", "onCheckedChanged name: " + sourceBean.getDisplayName() + ", position: " + position);
            // Switching on sets the sort to index + 1, which resetSortOrder later renumbers.
            // Switching off sets sort 0 and records the current time in seconds as the last file
            // time.
            if (isChecked) {
                reportAppName(19, sourceBean.getDisplayName());
                sourceBean.setSort(position + 1);
            } else {
                reportAppName(20, sourceBean.getDisplayName());
                sourceBean.setSort(0);
                sourceBean.setLastFileTime(System.currentTimeMillis() / 1000);
            }

            sourceItems.set(position, sourceBean);
            if (dragIndex < 0) {
                dragIndex = 1;
            }
        }
    }

    /**
     * Receives row actions. The type codes match the section codes: 0 category cell, 2 storage, 3
     * edit header, 4 source.
     */
    public interface OnItemActionListener {
        void onItemAction(View view, int position, int type);

        void onHolderSelected(RecyclerView.ViewHolder holder);
    }

    /**
     * Changes only the pending samba flag. saveSwitchState later commits or reverts it.
     */
    public class SambaSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            sambaChecked = isChecked;
        }
    }

    /**
     * Sets the tracker for outer-row selection. Many selection methods return early until this has
     * been called.
     */
    public void setSelectionTracker(SelectionModel listener) {
        this.selectionTracker = listener;
    }

    /**
     * Runs only when the split-flag check passes and a tracker exists. A row is highlighted when
     * the split layout shows on a portrait phone, or on a tablet in landscape, and the row is
     * selected in list style. The category row instead asks its inner adapter to redraw, since
     * cell highlight comes from placeholderTracker.
     */
    public final void updateHighlight(RecyclerView.ViewHolder holder, int position) {
        if (!FileNavigationUtils.updateSplitFlag(this.context) || this.selectionTracker == null) {
            return;
        }
        View view = getHolderView(holder);
        // A selection at an outer row after 0 clears any category-cell highlight, so only one
        // highlight shows at a time.
        if (this.selectionTracker.getSelectedPosition() > 0) {
            this.placeholderTracker.clearSelection();
        }
        boolean isLandscape = DensityUtils.isLandscape(this.context);
        boolean isTabletLandscape = isLandscape && DensityUtils.isTablet();
        boolean highlighted;
        if ((FileNavigationUtils.isSplitLayoutNeeded(this.context) && DensityUtils.isPortrait(this.context) && !DensityUtils.isTablet()
                || isTabletLandscape)
                && this.selectionTracker.positions.contains(position)
                && !DisplayStyleManager.getInstance().isGridStyle()) {
            highlighted = true;
        } else {
            highlighted = false;
        }

        if (holder instanceof GridHolder) {
            CategoryAdapter adapter = (CategoryAdapter) ((GridHolder) holder).gridRecycler.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (holder instanceof FileHolder) {
            if (highlighted) {
                ((FileHolder) holder).detailLayout.setBackground(
                    view.getResources().getDrawable(
                        R.drawable.category_item_bg_card_focused_new, null));
            } else {
                ((FileHolder) holder).detailLayout.setBackground(
                    view.getResources().getDrawable(R.drawable.card_item_selector, null));
            }
        } else if (holder instanceof SourceHolder) {
            if (highlighted) {
                ((SourceHolder) holder).quickSourceItem.setBackground(
                    view.getResources().getDrawable(
                        R.drawable.category_item_bg_card_focused_new, null));
            } else {
                ((SourceHolder) holder).quickSourceItem.setBackground(
                    view.getResources().getDrawable(R.drawable.card_item_selector, null));
            }
        }
    }

    /**
     * On e-ink devices, source rows get the e-ink selector background after binding, replacing the
     * one set by updateHighlight.
     */
    public final void updateItemBackground(RecyclerView.ViewHolder holder) {
        if (holder instanceof SourceHolder) {
            if (UiHelper.isEInkSupported()) {
                View item = ((SourceHolder) holder).quickSourceItem;
                if (item != null) {
                    item.setBackgroundResource(R.drawable.recent_file_item_ink_src_selector);
                }
            }
        }
    }

    /**
     * Takes a total position, where category cells come first. Cells give type 0, and later
     * positions are shifted back by categoryCount - 1 to outer positions. Example: 6 cells, total
     * 8 is outer row 3. Returns -1 past the end or without a category adapter.
     */
    public int getViewTypeAt(int position) {
        if (position < getTotalItemCount()) {
            CategoryAdapter categoryAdapter = this.categoryAdapter;
            if (categoryAdapter != null) {
                int categoryCount = categoryAdapter.getItemCount();
                if (position < categoryCount) {
                    return 0;
                }
                return getItemViewType(position - categoryCount + 1);
            }
        }
        return -1;
    }

    /**
     * The view whose background carries the highlight: the detail layout for storage rows, the
     * content view for source rows, and the whole item otherwise.
     */
    public final View getHolderView(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        if (holder instanceof FileHolder) {
            return ((FileHolder) holder).detailLayout;
        }
        if (holder instanceof SourceHolder) {
            return ((SourceHolder) holder).itemContent;
        }
        return view;
    }

    /**
     * Each holder type gets its position relative to its section: storage rows minus headCount,
     * edit header minus fileStart, source rows minus sourceStart. Example: 3 storage rows in list
     * style put source 0 at outer 6. Highlight and e-ink background run last so they override the
     * bind results.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilesLogger.logDebug("QuickAccessRecycleAdapter", "onBindViewHolder,position:" + position);
        if (holder instanceof GridHolder) {
            setupGridHolder((GridHolder) holder);
        }
        if (holder instanceof FileHolder) {
            bindFileHolder((FileHolder) holder, position - headCount);
        }
        if (holder instanceof EditHolder) {
            bindEditHolder((EditHolder) holder, position - fileStart);
        }
        if (holder instanceof SourceHolder) {
            bindSourceHolder((SourceHolder) holder, position - sourceStart);
        }
        if (holder instanceof AddSourceHolder) {
            bindAddSource((AddSourceHolder) holder);
        }
        updateHighlight(holder, position);
        updateItemBackground(holder);
    }

    /**
     * Looks up the view's holder; a view that is not a direct child makes the lookup throw.
     * Without a holder, the layout position is checked against the category tracker, otherwise
     * against the outer-row tracker. A null argument or missing tracker returns false.
     */
    public boolean isViewSelectable(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder;
        if (view == null || parent == null || this.selectionTracker == null) {
            return false;
        }
        try {
            holder = parent.getChildViewHolder(view);
        } catch (IllegalArgumentException e) {
            FilesLogger.logInfo("QuickAccessRecycleAdapter", "not found ViewHolder");
            holder = null;
        }
        int adapterPos = parent.getChildLayoutPosition(view);
        if (holder == null) {
            return this.placeholderTracker.isSelected(adapterPos);
        }
        return this.selectionTracker.isSelected(adapterPos);
    }

    /**
     * Keeps the package only for source rows (view type 4); any other row clears the pending
     * package.
     */
    public void setPendingPkg(int viewType, String pkgName) {
        if (viewType == 4) {
            this.pendingPkg = pkgName;
        } else {
            this.pendingPkg = null;
        }
    }

    /**
     * from and to are outer positions. They become source indexes, and the item moves by adjacent
     * swaps. Example: A,B,C,D with 1 to 3 becomes A,C,D,B. The announcement reads the name at the
     * drop index before the swaps move it. Afterwards the sort numbers follow the new order.
     */
    public void moveItem(int from, int to) {
        this.dragging = true;
        int dragIndex = from - sourceStart;
        int dropIndex = to - sourceStart;
        // No move when the indexes are equal or either one is at or past the end of the list.
        if (dragIndex == dropIndex || this.sourceItems.size() <= dragIndex || this.sourceItems.size() <= dropIndex) {
            return;
        }
        if (dragIndex < dropIndex) {
            announceDrag(false, dropIndex);
            while (dragIndex < dropIndex) {
                ArrayList<SourceBean> list = this.sourceItems;
                Collections.swap(list, dragIndex, dragIndex + 1);
                dragIndex++;
            }
        } else {
            announceDrag(true, dropIndex);
            while (dragIndex > dropIndex) {
                ArrayList<SourceBean> list2 = this.sourceItems;
                Collections.swap(list2, dragIndex, dragIndex - 1);
                dragIndex--;
            }
        }
        notifyItemMoved(from, to);
        resetSortOrder();
    }

    /**
     * Card shape for storage index position: top, or single when there is only one storage row,
     * then middle rows and the bottom row. Positions outside these cases keep bgResId -1.
     */
    public final void setUpBackground(FileHolder holder, int position) {
        int cs4Dp = context.getResources().getDimensionPixelSize(R.dimen.cs_4_dp);
        int bgResId = -1;
        if (position == 0 && storageCount > 1) {
            bgResId = R.drawable.category_item_up_bg;
            holder.categoryLayout.setPadding(cs4Dp, cs4Dp, cs4Dp, 0);
        } else if (position == 0 && storageCount == 1) {
            bgResId = R.drawable.category_item_single_bg;
            holder.categoryLayout.setPadding(cs4Dp, cs4Dp, cs4Dp, cs4Dp);
        } else if (position > 0 && position < storageCount - 1) {
            bgResId = R.drawable.category_item_middle_bg;
            holder.categoryLayout.setPadding(cs4Dp, 0, cs4Dp, 0);
        } else if (position == storageCount - 1) {
            bgResId = R.drawable.category_item_down_bg;
            holder.categoryLayout.setPadding(cs4Dp, 0, cs4Dp, cs4Dp);
        }

        holder.categoryLayout.setBackgroundResource(bgResId);
        holder.categoryLayout.setForeground(null);
        ViewResources viewResources = ViewResourceRegistry.getViewResources(R.drawable.category_item_single_bg);
        if (viewResources != null) {
            holder.detailLayout.setTag(viewResources);
        }
    }

    /**
     * Holder for the row that hosts the nested category list. The nested list's manager and
     * adapter are set up in setupGridHolder.
     */
    public static class GridHolder extends RecyclerView.ViewHolder implements HolderBinder {

        public RecyclerView gridRecycler;

        public GridHolder(View view) {
            super(view);
            gridRecycler = (RecyclerView) ViewUtils.findViewById(view, R.id.category_grid_item);
        }

        @Override
        public void bind(SwitchListener switchListener) {
            if (switchListener == null || gridRecycler == null) {
                return;
            }
            switchListener.onSwitch(0);
        }
    }

    /**
     * Holder for the location row. It has no views to fill and only reports onSwitch(1) when
     * bound.
     */
    public static class LocationHolder extends RecyclerView.ViewHolder implements HolderBinder {

        public LocationHolder(View view) {
            super(view);
        }

        @Override
        public void bind(SwitchListener switchListener) {
            if (switchListener == null) {
                return;
            }
            switchListener.onSwitch(1);
        }
    }

    /**
     * position is the index within storageItems. An index out of range, or no storage list, hides
     * the open icon and divider and binds nothing else. This happens for outer rows that
     * getItemViewType maps to type 2 when the storage list is empty.
     */
    public final void bindFileHolder(FileHolder holder, int position) {
        if (position < 0 || position >= storageCount || storageItems == null) {
            holder.openIcon.setVisibility(View.GONE);
            holder.dividerLayout.setVisibility(View.GONE);
            return;
        }
        UiHelper.setBackgroundResourceByMode(holder.detailLayout, R.drawable.card_item_selector,
             R.drawable.recent_file_item_ink_src_selector);

        FileInfo2 fileInfo2;
        if (!storageItems.isEmpty()) {
            boolean isLast = position == storageItems.size() - 1;
            if (isLast) {
                holder.dividerLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerLayout.setVisibility(View.VISIBLE);
            }
        }

        fileInfo2 = storageItems.get(position);
        holder.fileName.setText(fileInfo2.getFileName());
        int openIconVisibility = DisplayStyleManager.getInstance().isGridStyle() ? View.GONE : View.VISIBLE;
        holder.openIcon.setVisibility(openIconVisibility);
        int subInfoVisibility = DisplayStyleManager.getInstance().isGridStyle() ? View.GONE : View.VISIBLE;
        holder.subInfo.setVisibility(subInfoVisibility);

        if (fileInfo2.isRoot() && DisplayStyleManager.getInstance().isGridStyle()) {
            StringBuilder contentDescription = new StringBuilder();
            if (fileInfo2.getFileCategory2() > 0) {
                // Integer arithmetic: a value of 5,000,000 gives 5,000,000 * 100 / 10,000,000 =
                // 50, which is formatted as a percent in the spoken label.
                int usedPercent = (int) (float) (fileInfo2.getFileCategory2() * 100 / 10000000);
                String usedText = FileHelper.formatPercent(usedPercent);
                String usedSpace = AppContext2.getContext().getString(R.string.cloud_space_used, usedText);
                contentDescription.append(fileInfo2.getFileName()).append(usedSpace);
                holder.fileName.setContentDescription(contentDescription.toString());
            }
            // Root entries in grid style are not announced as clickable; every other entry is.
            holder.itemView.setAccessibilityDelegate(createFileAccessibility(false));
        } else {
            holder.fileName.setContentDescription(fileInfo2.getFileName());
            holder.itemView.setAccessibilityDelegate(createFileAccessibility(true));
        }

        if (this.resources != null) {
            Context appContext = AppManager.getInstance().getContext();
            int screenWidth = CommonUtil.getScreenWidth(appContext);
            // The name may use two thirds of the screen width minus four margin sizes. Example: a
            // 1080px screen starts from 720px.
            int allManual = (screenWidth / 3) * 2;
            int start = resources.getDimensionPixelSize(R.dimen.emui10_margin_start_24);
            allManual -= start;
            int right = resources.getDimensionPixelSize(R.dimen.category_grid_nine);
            allManual -= right;
            int margin = resources.getDimensionPixelSize(R.dimen.emui10_elementsMarginHorizontalL);
            allManual -= margin;
            int marginM = resources.getDimensionPixelSize(R.dimen.emui10_elementsMarginHorizontalM);
            allManual -= marginM;
            holder.fileName.setMaxWidth(allManual);
            // An icon id that fails to resolve is logged, and the row keeps its previous image.
            try {
                Drawable drawable = this.resources.getDrawable(fileInfo2.getIconRid());
                holder.fileIcon.setImageDrawable(drawable);
            } catch (Exception e) {
                FilesLogger.logError("QuickAccessRecycleAdapter", "setImageDrawable error: " + e.toString());
            }
        }
        holder.usedProgress.setVisibility(View.GONE);
        bindFileItemAction(holder, fileInfo2, position);

        holder.checkBox.setVisibility(View.GONE);
        // In list style without aging font, the open icon is shown again after bindFileItemAction.
        // The aging-font choice from setSourceVisibility is left in place.
        if (DisplayStyleManager.getInstance().isListStyle() && !UiHelper.isAgingFontEnabled(context)) {
            holder.openIcon.setVisibility(View.VISIBLE);
        }

        // The click listener captures the storage index, not the outer position.
        holder.itemView.setOnClickListener(view -> onFileItemClick(position, view));
        // Stored so FileHolder.bind can tell whether the row is the samba root.
        holder.itemView.setTag(TagIds.dragFileTag, fileInfo2);
        setUpBackground(holder, position);
    }

    /**
     * The device root path and the samba root both get basic info and the samba switch, which is
     * visible in grid style and shows the pending flag. The recycle bin and cloud disk have their
     * own binders. Any other path shows the used-space progress and its sub-info.
     */
    public final void bindFileItemAction(FileHolder holder, FileInfo2 fileInfo2, int position) {
        String path = fileInfo2.getFilePath();
        holder.sambaSwitch.setVisibility(View.GONE);
        boolean isSambaRoot = TextUtils.equals(path, "/ui_smb_root");
        if (!TextUtils.equals(path, AppConfig.getRootPath()) && !isSambaRoot) {
            if ("/File_Recycle/".equals(path)) {
                bindRecycleBinHolder(holder, fileInfo2, false);
            } else if ("/Netdisk/".equals(path)) {
                bindCloudHolder(holder);
            } else {
                // The samba root never reaches this branch, so this always passes true.
                setSourceVisibility(holder, !TextUtils.equals(path, "/ui_smb_root"));
                if (DisplayStyleManager.getInstance().isListStyle()) {
                    holder.subInfo.setVisibility(View.VISIBLE);
                }
                holder.usedProgress.setVisibility(View.VISIBLE);
                setTextColorState(holder, false);
                fileInfo2.setPosition(position);
                holder.subInfo.setTag(path);
                AdapterHelper.bindFileInfoWithProgress(holder.subInfo, holder.usedProgress, fileInfo2);
            }
        } else {
            AdapterHelper.setFileInfoBasic(holder.subInfo, fileInfo2, "", false);
            if (isSambaRoot) {
                holder.subInfo.setTag(null);
            }
            holder.subInfo.setVisibility(View.GONE);
            holder.sambaSwitch.setVisibility(DisplayStyleManager.getInstance().isListStyle() ? View.GONE : View.VISIBLE);
            holder.sambaSwitch.setChecked(sambaChecked);
            holder.sambaSwitch.setOnCheckedChangeListener(new SambaSwitchListener());
            setSourceVisibility(holder, false);
        }
    }

    /**
     * Removes the samba root first if samba is hidden, then keeps the list and its size. The list
     * must be non-null, because its size is read.
     */
    public void setStorageList(ArrayList<FileInfo2> arrayList) {
        removeSambaFileCache(arrayList);
        this.storageItems = arrayList;
        this.storageCount = arrayList.size();
    }

    /**
     * Falls back to the app context when none is set. isError chooses the failure red over the
     * secondary text color.
     */
    public final void setTextColorState(FileHolder holder, boolean isError) {
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        Resources resources = this.context.getResources();
        if (resources == null) {
            return;
        }
        if (isError) {
            holder.subInfo.setTextColor(resources.getColor(R.color.hidisk_color_failed_red));
        } else {
            holder.subInfo.setTextColor(resources.getColor(R.color.emui_color_text_secondary));
        }
    }

    /**
     * Unless called manually, it needs net sync to be enabled. It does nothing once the guide flag
     * is stored or before a layout manager exists. When the last cell is fully visible, the guide
     * is shown in list style while AppConfig.enabled is false. Only a manual call stores the flag,
     * so automatic calls can show it again later.
     */
    public void showGuideIfLast(boolean manual) {
        if (!manual && !AppManager.getInstance().isNetSyncEnabled()) {
            return;
        }
        if (RecentFileUtil.isCategoryGuide() || this.layoutManager == null) {
            return;
        }
        int lastIndex = this.layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = this.layoutManager.getItemCount();
        if (!(this.layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        if (lastIndex + 1 == itemCount) {
            FilesLogger.logInfo("QuickAccessRecycleAdapter", "list show all");
            if (this.guideListener != null && !AppConfig.enabled && DisplayStyleManager.getInstance().isListStyle()) {
                View lastVisibleView = this.layoutManager.findViewByPosition(this.layoutManager.findLastCompletelyVisibleItemPosition());
                this.guideListener.showCategoryGuide(lastVisibleView);
                if (manual) {
                    RecentFileUtil.setCategoryGuide(true);
                }
            }
        }
    }

    /**
     * isLeftward picks the "up" or "down" message. The message includes the name of the source at
     * the given index and is sent to accessibility services; without resources it is sent empty.
     */
    public void announceDrag(boolean isLeftward, int position) {
        String talkBackMsg = "";
        Resources resources = this.context.getResources();
        if (resources != null) {
            if (isLeftward) {
                talkBackMsg = resources.getString(R.string.source_drag_up, this.sourceItems.get(position).getDisplayName());
            } else {
                talkBackMsg = resources.getString(R.string.source_drag_down, this.sourceItems.get(position).getDisplayName());
            }
        }
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "talkBackMsg: " + talkBackMsg);
        UiHelper.announceAccessibility(talkBackMsg, true);
    }

    /**
     * Each call builds a new manager. Grid style gets a vertical grid with calcGridColumns spans.
     * List style gets a horizontal linear list, with a column count of 1 passed on to the category
     * adapter.
     */
    public final void switchLayoutManager() {
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "switchClassState");
        int spans = 1;
        if (DisplayStyleManager.getInstance().isGridStyle()) {
            spans = calcGridColumns();
            this.layoutManager = new GridLayoutManager(this.context, spans, 1, false);
        } else {
            this.layoutManager = new LinearLayoutManager(this.context);
            this.layoutManager.setOrientation(0);
        }
        CategoryAdapter categoryAdapter = this.categoryAdapter;
        if (categoryAdapter != null) {
            categoryAdapter.setColumnCount(spans);
        }
    }

    /**
     * index is a total position. A non-category row selects its outer position, index -
     * categoryCount + 1, and clears the cell highlight. A category cell is selected by index and
     * the outer selection is cleared. Example: 6 cells, index 8 selects outer 3.
     */
    public void setSelectedIndex(int index) {
        if (this.selectionTracker == null) {
            return;
        }
        if (getViewTypeAt(index) != 0) {
            this.placeholderTracker.clearSelection();
            this.selectionTracker.select(index - getCategoryCount() + 1);
        } else {
            this.placeholderTracker.select(index);
            this.selectionTracker.clearSelection();
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the category cells in the stored JSON order. Entries that map to no cell, such as
     * SAFE_BOX when hidden or a null element, are skipped. Blank JSON, a parse error or an empty
     * result fall back to the default order. The default adds SAFE_BOX only when
     * AppConfig.enabled is set and the device is not e-ink; the stored path ignores both
     * conditions.
     */
    public final void loadCategories() {
        String json = RecentFileUtil.getClassificationCard();
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson produces
            // CategoryEnum values instead of raw strings.
            Type type = new TypeToken<ArrayList<CategoryEnum>>() {}.getType();
            try {
                ArrayList<CategoryEnum> types = gson.fromJson(json, type);
                // The parsed list is kept even when it gives no cells, and changeDisplayState
                // later clears and refills this same list.
                this.categoryTypes = types;
                if (types != null && types.size() > 0) {
                    FilesLogger.logInfo("QuickAccessRecycleAdapter", "initGridItemList,size:" + this.categoryTypes.size());
                    this.categoryItems = new ArrayList<>(this.categoryTypes.size());
                    for (CategoryEnum categoryEnum : this.categoryTypes) {
                        CategoryGridItem item = createCategoryItem(categoryEnum);
                        if (item != null) {
                            this.categoryItems.add(item);
                        }
                    }
                    if (!this.categoryItems.isEmpty()) {
                        return;
                    }
                    FilesLogger.logInfo("QuickAccessRecycleAdapter", "Parse sp_json fail,jsonStr = " + json);
                }
            } catch (Exception e) {
                FilesLogger.logInfo("QuickAccessRecycleAdapter", "initGridItemList from json error");
            }
        }
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "initGridItemList default");
        this.categoryItems = new ArrayList<>();
        boolean isEInk = UiHelper.isEInkSupported();
        this.categoryItems.add(new CategoryGridItem(R.string.image_category,
            isEInk ? R.drawable.hidisk_category_icon_image_new_ink_src : R.drawable.hidisk_category_icon_image_new,
            CategoryEnum.IMAGE));
        this.categoryItems.add(new CategoryGridItem(R.string.video_category,
            isEInk ? R.drawable.hidisk_category_icon_video_new_ink_src : R.drawable.hidisk_category_icon_video_new,
            CategoryEnum.VIDEO));
        this.categoryItems.add(new CategoryGridItem(R.string.document_category,
            isEInk ? R.drawable.hidisk_category_icon_document_new_ink_src : R.drawable.hidisk_category_icon_document_new,
            CategoryEnum.DOCUMENT));
        this.categoryItems.add(new CategoryGridItem(R.string.audio_category,
            isEInk ? R.drawable.hidisk_category_icon_music_new_ink_src : R.drawable.hidisk_category_icon_music_new,
            CategoryEnum.AUDIO));
        this.categoryItems.add(new CategoryGridItem(R.string.tab_item_application,
            isEInk ? R.drawable.hidisk_category_icon_application_new_ink_src
            : R.drawable.hidisk_category_icon_application_new, CategoryEnum.APPPLICATION));
        this.categoryItems.add(new CategoryGridItem(R.string.compress_category,
            isEInk ? R.drawable.hidisk_category_icon_compress_new_ink_src : R.drawable.hidisk_category_icon_compress_new,
            CategoryEnum.COMPRESS));
        if (AppConfig.enabled && !safeBoxHidden && !isEInk) {
            this.categoryItems.add(new CategoryGridItem(R.string.category_strongbox_title, R.drawable.hidisk_ic_safe_box,
                CategoryEnum.SAFE_BOX));
        }
    }

    /**
     * position is relative to its section. setCurrentPosition records the resulting outer
     * position, or the cell index for type 0, and exactly one tracker keeps the selection.
     */
    public void selectPosition(int position, int type) {
        if (this.selectionTracker == null) {
            return;
        }
        int index = setCurrentPosition(position, type);
        if (type != 0) {
            this.placeholderTracker.clearSelection();
            this.selectionTracker.select(index);
        } else {
            this.placeholderTracker.select(index);
            this.selectionTracker.clearSelection();
        }
        notifyDataSetChanged();
    }

    /**
     * Passes 1 to setStyle while grid style is active and 0 otherwise, then reads the style again.
     * In list style with saveEdit, it saves the category order, stores it as JSON, reports it and
     * tells the callback. In list style without saveEdit, the old order is restored and dragging
     * stops. The samba switch is then committed or reverted in either case.
     */
    public void changeDisplayState(boolean saveEdit) {
        this.displayState = DisplayStyleManager.getInstance().isGridStyle() ? 1 : 0;
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "change state,state to:" + this.displayState);
        DisplayStyleManager.getInstance().setStyle(this.displayState);
        if (this.categoryAdapter == null) {
            FilesLogger.logError("QuickAccessRecycleAdapter", "mCategoryAdapter is null");
            return;
        }
        if (this.categoryItems != null && this.categoryItems.size() > 0 && DisplayStyleManager.getInstance().isListStyle() && saveEdit) {
            this.categoryAdapter.saveOrder();
            this.categoryAdapter.setDragged(false);
            if (this.categoryTypes == null) {
                this.categoryTypes = new ArrayList<CategoryEnum>(this.categoryItems.size());
            }
            this.categoryTypes.clear();
            for (CategoryGridItem item : this.categoryItems) {
                this.categoryTypes.add(item.getCategory());
            }
            FilesLogger.logInfo("QuickAccessRecycleAdapter", "saveClassificationCardSort:" + this.categoryTypes.size());
            String result = gson.toJson(this.categoryTypes);
            RecentFileUtil.setClassificationCard(result);

            reportFinalClassSort(result);

            if (this.callback != null) {
                this.callback.onCategoryOrderSaved(categoryTypes);
            }
        }
        if (DisplayStyleManager.getInstance().isListStyle() && !saveEdit) {
            this.categoryAdapter.restoreOrder();
            cancelDragState();
        }
        saveSwitchState(saveEdit);
    }

    /**
     * Only in list style: the callback hears of a samba change before it is saved or reverted.
     * Saving copies the pending flag to the committed one and persists it, reporting "0" for shown
     * and "1" for hidden. Reverting copies the other way. A hidden samba then leaves the storage
     * list. In grid style a hidden samba root is put back so its switch can be seen.
     */
    public final void saveSwitchState(boolean save) {
        if (DisplayStyleManager.getInstance().isListStyle()) {
            if (sambaChecked != sambaShown && this.callback != null) {
                this.callback.onSambaSwitchChanged();
            }
            if (!save) {
                sambaChecked = sambaShown;
            } else {
                sambaShown = sambaChecked;
                SpUtil.setSambaShown(sambaShown);

                String value = sambaShown ? "0" : "1";
                UiHelper.reportEventWithKey(795, "switch_status", value);
                UBAAnalyze.reportEventWithParam("PVF", String.valueOf(795), "1", "8", "switch_status", value);
            }
            if (!sambaShown) {
                removeSambaFileCache(getStorageList());
            }
        } else if (!sambaShown) {
            restoreSambaRoot();
        }
    }

    /**
     * position is relative to fileStart. Both header views end up hidden, but the container still
     * gets click and hover listeners.
     */
    public final void bindEditHolder(EditHolder holder, int position) {
        holder.editContainer.setOnClickListener(view -> onEditClick(position, view));
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        holder.editText.setVisibility(View.GONE);
        holder.editContainer.setVisibility(View.GONE);
        holder.editContainer.setOnHoverListener(this::onHover);
    }

    /**
     * True while a source change, a category drag or a samba switch change has not yet been saved.
     */
    public boolean hasPendingChanges() {
        boolean categoryDragging;
        if (this.categoryAdapter != null) {
            categoryDragging = this.categoryAdapter.isDragging();
        } else {
            categoryDragging = false;
        }
        if (this.dragging || categoryDragging || sambaShown != sambaChecked) {
            return true;
        }
        return false;
    }

    /**
     * switchLayoutManager builds a new manager on every bind. If the inner list already has a
     * manager of the same class and an adapter, that manager is kept and the setup below is
     * skipped. As a result, the touch helper is attached only when the manager class changes, and
     * decorations and scroll listeners are added only once per inner list. The cast works because
     * GridLayoutManager extends LinearLayoutManager.
     */
    public final void setupGridHolder(GridHolder holder) {
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "setCategoryGridItemHolder");
        switchLayoutManager();
        RecyclerView gridRecyclerView = holder.gridRecycler;
        if (gridRecyclerView == null) {
            FilesLogger.logInfo("QuickAccessRecycleAdapter", "recycleView in CategoryGridItemHolder is null");
            return;
        }
        RecyclerView.LayoutManager recyclerViewLm = gridRecyclerView.getLayoutManager();
        if (recyclerViewLm != null && this.layoutManager != null && recyclerViewLm.getClass() == this.layoutManager.getClass() && gridRecyclerView.getAdapter() != null) {
            this.layoutManager = (LinearLayoutManager) recyclerViewLm;
            FilesLogger.logInfo("QuickAccessRecycleAdapter", "same layoutManager");
            return;
        }
        gridRecyclerView.setLayoutManager(this.layoutManager);
        gridRecyclerView.post(() -> measureGridItemWidth(holder.gridRecycler));
        this.categoryAdapter.setHoverListener(this.hoverListener);
        if (this.dragger != null) {
            this.dragger.setCategoryAdapter(this.categoryAdapter);
        }
        this.categoryAdapter.setSelection(this.placeholderTracker);
        gridRecyclerView.setAdapter(this.categoryAdapter);
        boolean isFirstSetup = gridRecyclerView.getItemDecorationCount() == 0;
        this.itemTouchHelper.attachToRecyclerView(gridRecyclerView);
        this.categoryAdapter.setOnItemClickListener((view, position) -> onGridItemClick(view, position));
        if (!isFirstSetup) {
            return;
        }
        gridRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                FilesLogger.logDebug("QuickAccessRecycleAdapter", "getItemOffsets");
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager == null) {
                    FilesLogger.logError("QuickAccessRecycleAdapter", "layoutManager is empty");
                } else if (!(layoutManager instanceof GridLayoutManager) && parent.getChildPosition(view) != categoryItems.size() - 1) {
                    adjustItemOffset(rect, layoutManager, view);
                }
            }
        });
        addScrollListener(holder);
    }

    /**
     * In RTL the forward direction is -1, so canScroll is swapped to mean more cells remain toward
     * the end. The first time the end is reached, only guideShown is set. The guide then appears
     * on a later drag (state 1, SCROLL_STATE_DRAGGING) at the end, in list style, when it has not
     * been shown before and AppConfig.enabled is false.
     */
    public final void addScrollListener(GridHolder holder) {
        // The listener shares guideShown with checkGuideScroll, so the end-of-list state is
        // recorded only once for both paths.
        holder.gridRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                boolean isRtl = false;
                if (resources != null && resources.getConfiguration().getLayoutDirection() == 1) {
                    isRtl = true;
                }
                boolean canScroll = recyclerView.canScrollHorizontally(1);
                boolean canScrollBack = recyclerView.canScrollHorizontally(-1);
                if (isRtl) {
                    canScroll = canScrollBack;
                }
                if (!guideShown && !canScroll) {
                    guideShown = true;
                    return;
                }
                boolean interceptGuide = false;
                if (!RecentFileUtil.isCategoryGuide() && DisplayStyleManager.getInstance().isListStyle() && layoutManager != null) {
                    interceptGuide = true;
                }
                if (!canScroll && context != null && interceptGuide && state == 1 && guideListener != null && !AppConfig.enabled) {
                    View lastVisibleView = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition());
                    guideListener.showCategoryGuide(lastVisibleView, 1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkGuideScroll(recyclerView);
            }
        });
    }

    /**
     * After each scroll, the first time the strip reaches its end only guideShown is set. Later
     * arrivals at the end show the guide at the last fully visible cell in list style, until the
     * guide flag is stored. The "list show all" check only writes a log entry.
     */
    public final void checkGuideScroll(RecyclerView recyclerView) {
        if (this.layoutManager == null) {
            return;
        }
        boolean isRtl = false;
        if (this.resources != null && this.resources.getConfiguration().getLayoutDirection() == 1) {
            isRtl = true;
        }
        boolean canScroll = recyclerView.canScrollHorizontally(1);
        boolean canScrollBack = recyclerView.canScrollHorizontally(-1);
        // In RTL, scrolling toward the end means direction -1.
        if (isRtl) {
            canScroll = canScrollBack;
        }
        int firstItem = this.layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastItem = this.layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastItem - firstItem == this.layoutManager.getItemCount()) {
            FilesLogger.logInfo("QuickAccessRecycleAdapter", "list show all");
        }
        if (!this.guideShown && !canScroll) {
            this.guideShown = true;
        } else if (!canScroll && this.context != null && !RecentFileUtil.isCategoryGuide() && this.guideListener != null && !AppConfig.enabled && DisplayStyleManager.getInstance().isListStyle()) {
            View lastVisibleView = this.layoutManager.findViewByPosition(lastItem);
            this.guideListener.showCategoryGuide(lastVisibleView);
        }
    }

    /**
     * isAllow sets both the clickable state and the presence of the click action, so screen
     * readers do not offer a click on rows that are only for display.
     */
    public final View.AccessibilityDelegate createFileAccessibility(boolean isAllow) {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClickable(isAllow);
                if (!isAllow) {
                    accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        };
    }

    /**
     * The tag is set before the service lookup, so it is present even when no cloud service is
     * available. When checkLogStatus returns true, the progress and sub-info are hidden. Otherwise
     * the disabled-space text is shown with its arrow.
     */
    public final void bindCloudHolder(FileHolder holder) {
        if (DisplayStyleManager.getInstance().isListStyle()) {
            holder.subInfo.setVisibility(View.VISIBLE);
        }
        holder.subInfo.setTag("/Netdisk/");
        CloudDiskService cloudDiskService = ServiceLocator.getInstance().getService(CloudDiskService.class);
        if (cloudDiskService == null) {
            return;
        }
        if (cloudDiskService.checkLogStatus()) {
            holder.usedProgress.setVisibility(View.GONE);
            holder.subInfo.setVisibility(View.GONE);
            setSourceVisibility(holder, false);
            return;
        }
        setSourceVisibility(holder, true);
        holder.subInfo.setText(R.string.cloud_space_disabled);
        holder.usedProgress.setVisibility(View.GONE);
        setTextColorState(holder, false);
    }

    /**
     * Checked each time accessibility info is built: source rows are clickable only outside grid
     * style, which is edit mode.
     */
    public final View.AccessibilityDelegate createSourceAccessibility(QuickAccessAdapter quickAccessAdapter) {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                if (quickAccessAdapter != null) {
                    if (!quickAccessAdapter.isEditMode()) {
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

    /**
     * Shows the recycle bin's current path as secondary text, without progress. The tag text is
     * filled in through an async helper.
     */
    public final void bindRecycleBinHolder(FileHolder holder, FileInfo2 fileInfo2, boolean isChecked) {
        if (DisplayStyleManager.getInstance().isListStyle()) {
            holder.subInfo.setVisibility(View.VISIBLE);
        }
        setSourceVisibility(holder, true);
        holder.subInfo.setTag("/File_Recycle/");
        holder.subInfo.setText(RecentlyDeletedUtil.getCurrentPath());
        holder.subInfo.setTextColor(ColorHelper.getColor(context, R.color.emui_color_text_secondary));
        holder.usedProgress.setVisibility(View.GONE);
        AdapterHelper.setFileTagAsync(holder.subInfo, fileInfo2, isChecked);
    }

    /**
     * Only aging-font layouts with a sub-arrow change here. Grid style hides both indicators,
     * showArrow swaps the open icon for the arrow, and false shows the open icon.
     */
    public final void setSourceVisibility(FileHolder holder, boolean showArrow) {
        if (UiHelper.isAgingFontEnabled(context) && holder.subArrow != null) {
            if (DisplayStyleManager.getInstance().isGridStyle()) {
                holder.openIcon.setVisibility(View.GONE);
                holder.subArrow.setVisibility(View.GONE);
            } else if (showArrow) {
                holder.openIcon.setVisibility(View.GONE);
                // The arrow is hidden while the samba switch takes its place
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

    public void setHoverListener(ItemOnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    public void setDragState(int state) {
        this.dragIndex = state;
    }

    /**
     * Inverse of convertPosition for section indexes: storage adds headCount, edit header adds
     * fileStart, source adds sourceStart, and category cells pass through. Example: source 2 with
     * sourceStart 6 is outer 8. Unknown types give 0.
     */
    public int computePosition(int position, int type) {
        if (type == 2) {
            return headCount + position;
        } else if (type == 3) {
            return fileStart + position;
        } else if (type == 4) {
            return sourceStart + position;
        } else if (type == 0) {
            return position;
        } else {
            return 0;
        }
    }

    public int setCurrentPosition(int position, int type) {
        this.selectedIndex = computePosition(position, type);
        this.selectedType = type;
        return selectedIndex;
    }

    /**
     * With an outer selection, takes the last position the iteration visits and adds categoryCount
     * - 1 to make it a total position. Otherwise it uses the category tracker's value as it is.
     * Returns -1 when neither tracker holds anything.
     */
    public int getLastSelectedPosition() {
        int totalPosition = -1;
        if (this.selectionTracker.positions.size() <= 0) {
            if (this.placeholderTracker.positions.size() > 0) {
                for (Integer pos : this.placeholderTracker.positions) {
                    totalPosition = pos;
                }
            }
        } else {
            for (Integer pos : this.selectionTracker.positions) {
                totalPosition = pos;
            }
            totalPosition += getCategoryCount() - 1;
        }

        return totalPosition;
    }

    /**
     * i is the index within sourceItems; an index out of range binds nothing. E-ink hides icons,
     * and custom sources in grid style get a plain remove button. Otherwise fixed packages get
     * built-in icons and, for two of them, localized names. Custom folders get a folder icon and a
     * remove button in grid style, and other packages load their app icon.
     */
    public final void bindSourceHolder(SourceHolder sourceHolder, int i) {
        if (i < 0 || i >= this.sourceItems.size()) {
            return;
        }
        sourceHolder.itemView.setOnClickListener(view -> onSourceItemClick(i, view));
        SourceBean sourceBean = this.sourceItems.get(i);
        String pkgName = sourceBean.getPkgName();
        String versionName = RecentSourceCache.getCacheKey(pkgName);
        String displayName = sourceBean.getDisplayName();
        sourceHolder.iconView.setTag(pkgName);
        sourceHolder.removeButton.setVisibility(View.GONE);
        boolean isCustomSource = pkgName.startsWith("CUSTOM_SOURCE:");
        if (UiHelper.isEInkSupported()) {
            sourceHolder.iconView.setVisibility(View.GONE);
            if (isCustomSource && DisplayStyleManager.getInstance().isGridStyle()) {
                sourceHolder.removeButton.setVisibility(View.VISIBLE);
                sourceHolder.removeButton.setBackground((Drawable) null);
                sourceHolder.removeButton.setOnClickListener(view -> onSourceIconClick(sourceBean, view));
            }
        } else {
            sourceHolder.iconView.setVisibility(View.VISIBLE);
            if ("com.huawei.hidisk.receive".equals(pkgName)) {
                sourceHolder.iconView.setImageResource(R.drawable.hidisk_ic_classify_dowload);
                displayName = context.getString(R.string.hidisk_receive_and_download);
            } else if ("com.huawei.hidisk.favorite".equals(pkgName)) {
                sourceHolder.iconView.setImageResource(R.drawable.hidisk_ic_list_favorite);
                displayName = context.getString(R.string.my_collection);
            } else if ("com.huawei.HwMultiScreenShot".equals(pkgName)) {
                sourceHolder.iconView.setImageResource(R.drawable.hidisk_ic_screenshot);
            } else if (isCustomSource) {
                sourceHolder.iconView.setImageResource(R.drawable.hidisk_ic_list_folder);
                if (DisplayStyleManager.getInstance().isGridStyle()) {
                    sourceHolder.removeButton.setVisibility(View.VISIBLE);
                    sourceHolder.removeButton.setOnClickListener(view -> onFolderClick(sourceBean, view));
                }
            } else {
                loadAppIcon(sourceHolder, pkgName, versionName);
            }
        }
        sourceHolder.updateModeViews();
        sourceHolder.nameView.setText(displayName);
        sourceHolder.itemView.setContentDescription(displayName);
        sourceHolder.updateModeViews();
        boolean isSortChecked = sourceBean.getSort() != 0;
        sourceHolder.switchView.setPadding(0, 0, 0, 0);
        // The old listener is removed before setChecked, so restoring a reused holder's switch
        // state does not run SourceCheckListener for the wrong bean.
        sourceHolder.switchView.setOnCheckedChangeListener(null);
        sourceHolder.switchView.setChecked(isSortChecked);
        sourceHolder.switchView.setOnCheckedChangeListener(new SourceCheckListener(sourceBean, pkgName));
        // The last row hides both dividers. Other rows show the right divider for custom sources
        // and the left one otherwise.
        if (i == sourceItems.size() - 1) {
            sourceHolder.leftDivider.setVisibility(View.INVISIBLE);
            sourceHolder.rightDivider.setVisibility(View.INVISIBLE);
        } else {
            sourceHolder.leftDivider.setVisibility(isCustomSource ? View.INVISIBLE : View.VISIBLE);
            sourceHolder.rightDivider.setVisibility(isCustomSource ? View.VISIBLE : View.INVISIBLE);
        }
        setCardBackground(sourceHolder, i);
        sourceHolder.middleContent.setAccessibilityDelegate(createSourceAccessibility(this));
    }

    /**
     * position is a total position. Only source rows are used; any other type clears pendingPath.
     * The source index is position - storage size - categoryCount - 2, which matches the
     * list-style layout. Example: 6 cells, 3 storage rows, total 11 gives index 0.
     */
    public void updateSelectedPkg(int position) {
        int currentType = getViewTypeAt(position);
        if (currentType != 4) {
            this.pendingPath = null;
            return;
        }
        ArrayList<FileInfo2> arrayList = this.storageItems;
        int startPoint = (arrayList == null ? 0 : arrayList.size()) + getCategoryCount();
        int index = position - startPoint - 1 - 1;
        List<SourceBean> list = getSourceList();

        if (list.size() > index) {
            SourceBean sourceBean = list.get(index);
            if (sourceBean != null) {
                this.pendingPath = sourceBean.getPkgName();
            }
        }
    }

    /**
     * Recomputes the offsets from the current lists using the list-style layout. Unlike
     * getItemCount, it leaves no slot for the add-source button.
     */
    public void updateCounts() {
        ArrayList<FileInfo2> arrayList = this.storageItems;
        int i = 0;
        if (arrayList == null) {
            this.storageCount = 0;
        } else {
            i = arrayList.size();
            this.storageCount = i;
        }
        this.fileStart = this.headCount + i;
        this.sourceStart = this.fileStart + 1;
        this.totalCount = this.sourceStart + this.sourceItems.size();
    }

    /**
     * View types: 0 category row, 1 location, 2 storage, 3 edit header, 4 source, 5 add-source
     * button. Only the add-source holder is left out of holders, so notifyHoldersChanged never
     * rebinds it. Unknown types return null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        FilesLogger.logDebug("QuickAccessRecycleAdapter", "onCreateViewHolder,viewType:" + viewType);
        if (viewType == 0) {
            View view2 = LayoutInflater.from(context).inflate(R.layout.quick_access_grid_item, parent, false);
            UiHelper.setBackgroundColorByMode(view2, R.color.hidisk_category_tab_bg, R.color.white);
            GridHolder gridHolder = new GridHolder(view2);
            this.holders.add(gridHolder);
            return gridHolder;
        } else if (viewType == 1) {
            View view3 = LayoutInflater.from(this.context).inflate(R.layout.quick_access_location_item, parent, false);
            LocationHolder locationHolder = new LocationHolder(view3);
            holders.add(locationHolder);
            return locationHolder;
        } else if (viewType == 2) {
            if (UiHelper.isAgingFontEnabled(context)) {
                view = LayoutInflater.from(context).inflate(R.layout.view_category_root_item_aging_font, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_category_root_item, parent, false);
            }
            view.setOnHoverListener(hoverListener);
            setupCardDivider(view);
            FileHolder fileHolder = new FileHolder(view);
            view.setTag(fileHolder);
            holders.add(fileHolder);
            return fileHolder;
        } else if (viewType == 5) {
            View addSourceView = LayoutInflater.from(context).inflate(R.layout.quick_access_addsource, parent, false);
            return new AddSourceHolder(addSourceView);
        } else if (viewType == 3) {
            View editView = LayoutInflater.from(context).inflate(R.layout.quick_access_head, parent, false);
            UiHelper.setBackgroundColorByMode(editView, R.color.hidisk_category_tab_bg, R.color.white);
            setupCardDivider(editView);
            EditHolder editHolder = new EditHolder(editView);
            holders.add(editHolder);
            return editHolder;
        } else if (viewType == 4) {
            View sourceView = LayoutInflater.from(context).inflate(R.layout.quick_access_item, parent, false);
            sourceView.setOnHoverListener(hoverListener);
            setupCardDivider(sourceView);
            SourceHolder sourceHolder = new SourceHolder(sourceView);
            holders.add(sourceHolder);
            return sourceHolder;
        } else {
            return null;
        }
    }

    /**
     * When the side next to the following cell has no decoration width yet, that side gets a
     * negative 8dp offset: left in RTL, right otherwise.
     */
    public final void adjustItemOffset(Rect outRect, RecyclerView.LayoutManager lm, View view) {
        if (CommonUtil.isRtlContext(context)) {
            if (lm.getLeftDecorationWidth(view) == 0) {
                float padding = CommonUtil.dpToPx(context, 8);
                outRect.left = -(int) padding;
            }
        } else {
            if (lm.getRightDecorationWidth(view) == 0) {
                float padding = CommonUtil.dpToPx(context, 8);
                outRect.right = -(int) padding;
            }
        }
    }

    /**
     * Renumbers the sorts before handing out the live list, so callers see contiguous sort values.
     */
    public ArrayList<SourceBean> getSources() {
        resetSortOrder();
        return sourceItems;
    }

    public ArrayList<FileInfo2> getStorageList() {
        return storageItems;
    }

    /**
     * Clears the margins of the row and of any edit container inside it, then colors the divider
     * for the current mode.
     */
    public final void setupCardDivider(View item) {
        ViewUtils.resetMargins(item);
        View editItem = (RelativeLayout) ViewUtils.findViewById(item, R.id.quick_access_edit_container);
        if (editItem != null) {
            ViewUtils.resetMargins(editItem);
        }
        View divider = ViewUtils.findViewById(item, R.id.view_file_item_divider);
        UiHelper.setBackgroundColorByMode(divider, R.color.hidisk_color_listview_divider, R.color.black);
    }

    /**
     * Writes each source's saved sort from sortMap into it, or 0 when the map has none, then sorts
     * the given list in place by SourceBean's own ordering. Null or empty input gives a new empty
     * list. Null elements are skipped when sorts are assigned.
     */
    public ArrayList<SourceBean> sortSources(ArrayList<SourceBean> sourceList) {
        if (sourceList == null || sourceList.isEmpty()) {
            return new ArrayList<>();
        }
        for (int i = 0; i < sourceList.size(); i++) {
            SourceBean sourceBean = sourceList.get(i);
            if (sourceBean != null) {
                String pkgName = sourceBean.getPkgName();
                int sort = 0;
                if (sortMap.containsKey(pkgName)) {
                    sort = sortMap.get(pkgName);
                }
                sourceBean.setSort(sort);
            }
        }

        Collections.sort(sourceList);
        return sourceList;
    }

    /**
     * Loads the sources, then redraws every row, since updateSourceData sends only a range-removed
     * notice.
     */
    public final void updateData(ArrayList<SourceBean> sourceBeans) {
        FilesLogger.logInfo("QuickAccessRecycleAdapter", "updateData,sourceBeans size:" + sourceBeans.size());
        updateSourceData(sourceBeans);
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the cached icon by package name plus cache key. A cached, unrecycled bitmap is
     * shown directly. A missing or recycled one shows the default icon while a path-based load
     * starts.
     */
    public final void loadAppIcon(SourceHolder sourceHolder, String pkgName, String cacheKey) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        BitmapDrawable bitmapDrawable = this.iconCache.getDrawable(pkgName + cacheKey);
        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                sourceHolder.iconView.setImageResource(R.drawable.hidisk_ic_appicon_default);

                AdapterHelper.loadImageByPath(pkgName, cacheKey, sourceHolder.iconView);
            } else {
                sourceHolder.iconView.setImageBitmap(bitmap);
            }
        } else {
            sourceHolder.iconView.setImageResource(R.drawable.hidisk_ic_appicon_default);

            AdapterHelper.loadImageByPath(pkgName, cacheKey, sourceHolder.iconView);
        }
    }

    /**
     * Example: 3 storage rows with fileStart 5 and sourceStart 6 in list style give types 0, 1, 2,
     * 2, 2, 3, then 4 for each source. Grid style moves sourceStart to 7 and puts type 5 at row 6.
     * With an empty or null storage list, every row from 2 on falls through to type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 1) {
            return 0;
        }
        if (position < this.headCount) {
            return 1;
        }
        if (position >= this.headCount && position < this.fileStart) {
            return 2;
        }
        int sourceListEndPos = DisplayStyleManager.getInstance().isGridStyle() ? this.sourceStart - 1 : this.sourceStart;
        boolean hasStorageContent = position >= this.fileStart && position < sourceListEndPos && this.storageItems != null && !this.storageItems.isEmpty();
        if (hasStorageContent) {
            return 3;
        }
        boolean isAddSourceBtnPos = false;
        if (DisplayStyleManager.getInstance().isGridStyle()) {
            isAddSourceBtnPos = position >= this.sourceStart - 1 && position < this.sourceStart;
        }
        boolean showAddSourceBtn = isAddSourceBtnPos && this.storageItems != null && !this.storageItems.isEmpty();
        if (showAddSourceBtn) {
            return 5;
        }
        boolean isSourceList = position >= this.sourceStart && this.storageItems != null && !this.storageItems.isEmpty();
        if (isSourceList) {
            return 4;
        }
        return 2;
    }

    /**
     * Also recomputes the section offsets. sourceStart is fileStart + 1, plus 1 more in grid style
     * for the add-source button. Example: 3 storage rows and 4 sources give 10 rows in list style
     * and 11 in grid style.
     */
    @Override
    public int getItemCount() {
        this.storageCount = this.storageItems == null ? 0 : this.storageItems.size();
        this.fileStart = this.headCount + this.storageCount;
        this.sourceStart = 0;
        if (DisplayStyleManager.getInstance().isGridStyle()) {
            this.sourceStart++;
        }
        this.sourceStart = this.fileStart + this.sourceStart + 1;
        this.totalCount = this.sourceStart + this.sourceItems.size();
        FilesLogger.logDebug("QuickAccessRecycleAdapter", "getItemCount,mItemIncludeQuickAccessCount:" + this.totalCount);
        return this.totalCount;
    }

    /**
     * Only the usable screen width is refreshed, with 16dp taken from each side.
     */
    public void applyConfiguration(Configuration newConfig) {
        this.screenUsableWidth = CommonUtil.getScreenWidth(this.context) - (((int) CommonUtil.dpToPx(this.context, 16)) * 2);
    }

    public int getSourceStart() {
        return this.sourceStart;
    }

    public int getFileStart() {
        return this.fileStart;
    }

    /**
     * Outer rows plus category cells minus the one outer row the cells replace. Example: 10 rows
     * and 6 cells give 15.
     */
    public int getTotalItemCount() {
        return getItemCount() + getCategoryCount() - 1;
    }

    public SelectionModel getPlaceholderTracker() {
        return this.placeholderTracker;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Grid style counts as edit mode, so switches, drag handles and remove buttons appear only
     * then.
     */
    public boolean isEditMode() {
        return DisplayStyleManager.getInstance().isGridStyle();
    }

    public ArrayList<CategoryGridItem> getCategoryList() {
        return this.categoryItems;
    }

    public int getStorageIndex() {
        return this.sambaRootIndex;
    }

    public int getSelectedType() {
        return this.selectedType;
    }

    public void dismissDialog() {
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
    }

    /**
     * A row can be moved only when it is a source row at or after sourceStart.
     */
    public boolean isSourceMoveable(int pos, int currentItemType) {
        return pos >= this.sourceStart && currentItemType == 4;
    }

    /**
     * Clears the source-change flag that hasPendingChanges reads.
     */
    public void clearDragFlag(boolean flag) {
        this.dragging = false;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setGuideListener(CategoryGuideListener listener) {
        this.guideListener = listener;
    }
}
