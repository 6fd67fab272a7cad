/*
 * Backs a file manager's home list with a RecyclerView adapter that shows, in order, a horizontal
 * row of file-category cards, a clear entry, a list of storage locations, an edit/complete header
 * and a list of quick-access sources. In edit mode the first three sections drop out, leaving the
 * header followed by every source worth showing, each with a switch and a drag handle.
 * getItemCount recomputes the section boundaries (fileSectionEnd, listStart, totalCount), and
 * getItemViewType, onBindViewHolder and the position converters all read those fields, so they
 * only hold after a count pass. Selection uses two SelectionState objects: one for outer-list
 * positions and one for positions inside the category row. The selection helpers convert between a
 * flattened index (category cards first, then outer rows from position 1) and per-section indices.
 * Switch toggles and drag moves rewrite each source's sort value, and getSortedSources renumbers
 * them before they are read back.
 */
package com.huawei.hidisk.view.adapter.recent;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.presenter.interfaces.CategoryGuideListener;
import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.adapter.file.BrowserCategoryAdapter;

import huawei.support.v7.widget.HwRecyclerView;
import huawei.widget.HwProgressBar;
import huawei.widget.HwSwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.BitmapCache2;
import unnamed.CommonUtil;
import unnamed.AppManager;
import unnamed.DensityUtils;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import unnamed.FileDragListener;
import unnamed.FileIconLoader;
import unnamed.FileItem;
import unnamed.DriveFileView;
import unnamed.FileNavigationUtils;
import unnamed.FileOperationListener;
import unnamed.HiDiskCommonUtil;
import unnamed.ListEntry;
import unnamed.FilesLogger;
import unnamed.QuickAccessHoverListener;
import unnamed.RecentFileUtil;
import unnamed.RecentSourceCache;
import unnamed.ServiceLocator;
import unnamed.TagIds;
import unnamed.AppUtils;
import unnamed.RecentlyDeletedUtil;
import unnamed.SelectionState;
import unnamed.ViewUtils;
import unnamed.ViewUtils3;

public class QuickAccessRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "QuickAccessRecycleAdapter";
    /**
     * Outer-list position saved by selectRange, which refreshEditItem turns back into a flattened
     * index.
     */
    private int lastPosition;
    private FileOperationListener dragListener;
    private ItemOnHoverListener hoverListener;
    private LinearLayoutManager layoutManager;
    private BrowserCategoryAdapter categoryAdapter;
    private ArrayList<FileItem> fileList;
    private ArrayList<SourceBean> sourceList = new ArrayList();
    private boolean editMode = false;
    /**
     * Only written here; SortCheckListener raises a negative value to 1 when a switch is toggled.
     */
    private int sortState = 0;
    /**
     * Set by switch toggles and drag moves and reset by setEditMode, so callers can tell whether
     * edit mode changed anything.
     */
    private boolean sortChanged = false;
    /**
     * Section type passed to the last selectRange call; 0 means the category row, so tempSelection
     * holds the selection.
     */
    private int selectMode;
    private OnItemActionListener itemListener;
    private SelectionState selectionManager;
    private ArrayList<ListEntry> categoryList;
    /**
     * Rows above the location list: the category row at 0 and the clear entry at 1.
     */
    private int headerCount;
    private int fileCount;
    /**
     * First position after the location list, where the edit header sits; forced to 0 in edit
     * mode.
     */
    private int fileSectionEnd;
    /**
     * First source position, one past the edit header.
     */
    private int listStart;
    private int totalCount;
    private boolean hideClear;
    private CategoryGuideListener categoryGuideListener;
    private boolean scrolledToEnd = false;
    private BitmapCache2 thumbCache;
    /**
     * Package name to its sort value, recorded outside edit mode; sortSources reads it to restore
     * the order.
     */
    private HashMap<String, Integer> sortMap = new HashMap();
    /**
     * Package of the source picked in the split layout, set only when the pick was in the source
     * section (mode 4).
     */
    private String selectedPkgName = null;
    /**
     * Selection inside the category row, shared with its BrowserCategoryAdapter; indices are card
     * positions, not outer positions.
     */
    private SelectionState tempSelection;
    private Context context;
    private Resources resources;

    public QuickAccessRecycleAdapter(Context context, boolean hideClear) {
        this.context = context;
        this.resources = this.context.getResources();
        this.thumbCache = BitmapCache2.getInstance();
        this.hideClear = hideClear;
        this.tempSelection = new SelectionState();
        // Two fixed rows (category row and clear entry) come before the locations.
        this.headerCount = 2;
    }

    public int getSelectMode() {
        return this.selectMode;
    }

    public void setSelectionManager(SelectionState selectionState) {
        this.selectionManager = selectionState;
    }

    public void setHoverListener(ItemOnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    public void setDragListener(FileOperationListener listener) {
        this.dragListener = listener;
    }

    /**
     * Replaces the sources. Outside edit mode only sources with a non-zero sort are kept, and the
     * map is updated: a sort of 0 removes the package. In edit mode a source is kept if it is
     * installed, has files, has resident 0 or already has a sort. The selection is then remapped
     * and the whole list rebound.
     */
    public final void updateSourceList(ArrayList<SourceBean> loadedList) {
        int removeLen = this.sourceList.size();
        this.sourceList.clear();
        int loadedLen = loadedList.size();
        // Announces removal of the old rows, counted from listStart + 1, before new rows are
        // added.
        notifyItemRangeRemoved(this.listStart + 1, removeLen + 1);
        for (int i = 0; i < loadedLen; i++) {
            SourceBean sb = loadedList.get(i);
            String pkgName = sb.getPkgName();
            int sort = sb.getSort();
            boolean isInstalled = sb.isInstalled();
            int fileNum = sb.getFileNum();
            int resident = sb.getResident();
            boolean needShow = isInstalled || fileNum > 0 || resident == 0 || sort != 0;
            if (!this.editMode) {
                if (sort != 0) {
                    this.sourceList.add(sb);
                    this.sortMap.put(pkgName, sort);
                } else {
                    this.sortMap.remove(pkgName);
                }
            } else if (needShow) {
                this.sourceList.add(sb);
            }
        }
        // The same sum getItemCount produces, written here so updateSortSelection sees the new
        // size.
        this.totalCount = this.listStart + this.sourceList.size();
        updateSortSelection();
        notifyDataSetChanged();
    }

    /**
     * The clear entry is hidden when the adapter was built with hideClear; its click reaches the
     * item listener with position -1 and type 1.
     */
    private void bindClearHolder(ClearHolder holder) {
        if (this.hideClear) {
            holder.clearBtn.setVisibility(8);
            return;
        }
        holder.clearBtn.setVisibility(0);
        if (this.context.getResources() != null) {
            holder.cleanIcon.setImageResource(R.drawable.toolbar_status_clean);
        }
        holder.clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickAccessRecycleAdapter.this.itemListener != null) {
                    QuickAccessRecycleAdapter.this.itemListener.onItemClick(v, -1, 1);
                }
            }
        });
        holder.clearBtn.setOnHoverListener(new QuickAccessHoverListener(this));
    }

    /**
     * Clears sortChanged on every switch of mode, so isSortChanged only reports changes made since
     * the last switch.
     */
    public void setEditMode(boolean isEdit) {
        this.sortChanged = false;
        this.editMode = isEdit;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public boolean isSortChanged() {
        return this.sortChanged;
    }

    /**
     * Only source rows, at or after listStart, can be reordered by dragging.
     */
    public boolean canDrag(int position, int sectionType) {
        return position >= this.listStart && sectionType == 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(this.context).inflate(R.layout.quick_access_grid_item, parent, false);
            holder = new CategoryHolder(view);
        } else if (viewType == 1) {
            holder = new ClearHolder(LayoutInflater.from(this.context).inflate(R.layout.quick_access_location_item, parent, false));
        } else if (viewType == 2) {
            view = LayoutInflater.from(this.context).inflate(R.layout.view_category_root_item, parent, false);
            view.setOnHoverListener(this.hoverListener);
            initEditContainer(view);
            holder = new FileHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(this.context).inflate(R.layout.quick_access_head, parent, false);
            initEditContainer(view);
            holder = new EditHolder(view);
        } else if (viewType == 4) {
            view = LayoutInflater.from(this.context).inflate(R.layout.quick_access_item, parent, false);
            view.setOnHoverListener(this.hoverListener);
            initEditContainer(view);
            holder = new CommonBrowserHolder(view);
        }
        return holder;
    }

    // 0: category grid, 1: clear entry, 2: file item, 3: edit header, 4: quick access source
    @Override
    public int getItemViewType(int position) {
        // Outside edit mode, with locations F = fileList.size(): 0 is the category row, 1 the
        // clear entry, 2..F+1 locations, F+2 the header, from F+3 sources. If the file list is
        // empty, the header and source positions fall through to type 2. In edit mode, position 0
        // is the header and every later one a source.
        boolean haveFileAndNotEdit;
        if (this.editMode) {
            if (position < this.listStart) {
                return 3;
            }
            if (position >= this.listStart) {
                return 4;
            }
        } else if (position < 1) {
            return 0;
        } else {
            if (position < this.headerCount) {
                return 1;
            }
            if (position >= this.headerCount && position < this.fileSectionEnd) {
                return 2;
            }
            haveFileAndNotEdit = position >= this.fileSectionEnd && position < this.listStart && this.fileList != null && !this.fileList.isEmpty();
            if (haveFileAndNotEdit) {
                return 3;
            }
            haveFileAndNotEdit = position >= this.listStart && this.fileList != null && !this.fileList.isEmpty();
            if (haveFileAndNotEdit) {
                return 4;
            }
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryHolder) {
            bindCategoryHolder((CategoryHolder) holder);
        }
        if (holder instanceof ClearHolder) {
            bindClearHolder((ClearHolder) holder);
        }
        if (holder instanceof FileHolder) {
            bindFileHolder((FileHolder) holder, position - this.headerCount);
        }
        if (holder instanceof EditHolder) {
            bindEditHolder((EditHolder) holder, position - this.fileSectionEnd);
        }
        if (holder instanceof CommonBrowserHolder) {
            bindBrowserHolder((CommonBrowserHolder) holder, position - this.listStart);
        }
        updateItemBackground(holder, position);
    }

    /**
     * Only in the split layout with a selection manager. Skipped in edit mode unless a source
     * package is picked. The category row refreshes its own adapter so the cards redraw from
     * tempSelection. Locations and sources get the focus colour when their outer position is
     * selected.
     */
    private void updateItemBackground(RecyclerView.ViewHolder holder, int position) {
        if (!FileNavigationUtils.isSplitLayoutNeeded(this.context) || this.selectionManager == null) {
            return;
        }
        if (!(isEditMode() && this.selectedPkgName == null)) {
            View itemView = holder.itemView;
            if (holder instanceof CategoryHolder) {
                BrowserCategoryAdapter adapter = (BrowserCategoryAdapter) ((CategoryHolder) holder).categoryRecycler.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            if (holder instanceof FileHolder || holder instanceof CommonBrowserHolder) {
                if (!this.selectionManager.isSelected(position)) {
                    itemView.setBackground(itemView.getResources().getDrawable(R.drawable.transparent_bg, null));
                } else {
                    itemView.setBackground(itemView.getResources().getDrawable(R.color.hidisk_upsdk_focus_item_bg, null));
                }
            }
        }
    }

    /**
     * Mode 4 is the source section; picking anything else forgets the picked package.
     */
    public void setSelectedPkg(int mode, String pkgName) {
        if (mode == 4) {
            this.selectedPkgName = pkgName;
        } else {
            this.selectedPkgName = null;
        }
    }

    /**
     * Maps the picked package to its outer position as fileList.size() + 2 + sort. With three
     * locations and sort 1 that is 6, the same as listStart, so sort k lands on listStart + k - 1.
     * In edit mode, a picked package clears the outer selection instead.
     */
    public void updateSortSelection() {
        if (FileNavigationUtils.isSplitLayoutNeeded(this.context)) {
            if (!isEditMode()) {
                Iterator it = this.sourceList.iterator();
                while (it.hasNext()) {
                    SourceBean bean = (SourceBean) it.next();
                    if (TextUtils.equals(bean.getPkgName(), this.selectedPkgName)) {
                        this.selectionManager.selectOnly(((this.fileList == null ? 0 : this.fileList.size()) + 2) + bean.getSort());
                        return;
                    }
                }
            } else if (this.selectedPkgName != null) {
                this.selectionManager.clearSelection();
            }
        }
    }

    /**
     * Takes a section-relative position and section type. A category pick (type 0) lives only in
     * tempSelection and any other pick only in the selection manager, so just one of the two is
     * ever highlighted.
     */
    public void selectRange(int position, int type) {
        if (this.selectionManager == null) {
            return;
        }
        position = computeSelectPosition(position, type);
        this.lastPosition = position;
        this.selectMode = type;
        if (type == 0) {
            this.tempSelection.selectOnly(position);
            this.selectionManager.clearSelection();
        } else {
            this.tempSelection.clearSelection();
            this.selectionManager.selectOnly(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes a flattened index: category cards first, then outer rows from position 1. With six
     * cards, flattened 6 becomes outer position 1, and a selection in one store clears the other.
     */
    public void toggleSelection(int position) {
        if (this.selectionManager == null) {
            return;
        }
        if (getSectionType(position) == 0) {
            this.tempSelection.selectOnly(position);
            this.selectionManager.clearSelection();
        } else {
            this.tempSelection.clearSelection();
            position = (position - getCategoryCount()) + 1;
            this.selectionManager.selectOnly(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the last id from the set's iteration order, turned back into a flattened index. An
     * outer position i becomes categoryCount - 1 + i, the inverse of toggleSelection. Returns -1
     * when nothing is selected.
     */
    public int getLastSelectedPosition() {
        int i;
        int position = -1;
        if (this.selectionManager.selectedIds.size() > 0) {
            i = -1;
            for (Integer id : this.selectionManager.selectedIds) {
                i = id.intValue();
            }
            position = (getCategoryCount() - 1) + i;
        } else if (this.tempSelection.selectedIds.size() > 0) {
            i = -1;
            for (Integer id : this.tempSelection.selectedIds) {
                i = id.intValue();
            }
            position = i;
        }
        return position;
    }

    public boolean isViewSelected(View view, RecyclerView parent) {
        if (view == null || parent == null) {
            return false;
        }
        if (this.selectionManager == null) {
            return false;
        }
        RecyclerView.ViewHolder holder = null;
        // When the view does not belong to this list, the exception is only logged and the check
        // falls back to tempSelection.
        try {
            holder = parent.getChildViewHolder(view);
        } catch (IllegalArgumentException e) {
            FilesLogger.i(TAG, "not found ViewHolder");
        }
        int position = parent.getChildLayoutPosition(view);
        if (holder == null) {
            return this.tempSelection.isSelected(position);
        }
        return this.selectionManager.isSelected(position);
    }

    /**
     * Converts a section-relative index to an outer position by adding that section's start
     * offset; an unknown type yields 0.
     */
    public int computeSelectPosition(int position, int type) {
        if (type == 2) {
            return position + this.headerCount;
        }
        if (type == 3) {
            return position + this.fileSectionEnd;
        }
        if (type == 4) {
            return position + this.listStart;
        }
        if (type == 0) {
            return position;
        }
        return 0;
    }

    private void bindCategoryHolder(CategoryHolder holder) {
        // The category row is built once, on the first bind; later binds find the adapter already
        // set and do nothing.
        if (holder.categoryRecycler != null && holder.categoryRecycler.getAdapter() == null) {
            this.layoutManager = new LinearLayoutManager(this.context);
            this.layoutManager.setOrientation(0);
            holder.categoryRecycler.setLayoutManager(this.layoutManager);
            this.categoryList = new ArrayList();
            this.categoryList.add(new ListEntry(R.string.image_category, R.drawable.hidisk_category_icon_image_new, CategoryEnum.IMAGE));
            this.categoryList.add(new ListEntry(R.string.video_category, R.drawable.hidisk_category_icon_video_new, CategoryEnum.VIDEO));
            this.categoryList.add(new ListEntry(R.string.document_category, R.drawable.hidisk_category_icon_document_new, CategoryEnum.DOCUMENT));
            this.categoryList.add(new ListEntry(R.string.audio_category, R.drawable.hidisk_category_icon_music_new, CategoryEnum.AUDIO));
            this.categoryList.add(new ListEntry(R.string.tab_item_application, R.drawable.hidisk_category_icon_application_new, CategoryEnum.APPPLICATION));
            this.categoryList.add(new ListEntry(R.string.compress_category, R.drawable.hidisk_category_icon_compress_new, CategoryEnum.COMPRESS));
            // The safe-box card is added only when that feature is on, making seven cards instead
            // of six.
            if (AppConfig.isSafeBoxEnabled) {
                this.categoryList.add(new ListEntry(R.string.category_strongbox_title, R.drawable.hidisk_ic_safe_box, CategoryEnum.SAFE_BOX));
            }
            this.categoryAdapter = new BrowserCategoryAdapter(this.context, this.categoryList);
            this.categoryAdapter.setHoverListener(this.hoverListener);
            this.categoryAdapter.setSelection(this.tempSelection);
            holder.categoryRecycler.setAdapter(this.categoryAdapter);
            this.categoryAdapter.setOnItemClickListener(new BrowserCategoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (QuickAccessRecycleAdapter.this.itemListener != null) {
                        QuickAccessRecycleAdapter.this.itemListener.onItemClick(view, position, 0);
                    }
                }
            });
            // Checking the decoration count stops rebinding from stacking duplicate decorations
            // and scroll listeners.
            if (holder.categoryRecycler.getItemDecorationCount() == 0) {
                // Overlap neighbouring category cards, except after the last one
                holder.categoryRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildPosition(view) != QuickAccessRecycleAdapter.this.categoryList.size() - 1) {
                            if (CommonUtil.isRtl(QuickAccessRecycleAdapter.this.context)) {
                                // A negative 24dp offset on the trailing side pulls the next card
                                // over this one; the side is left in right-to-left layouts.
                                outRect.left = -((int) CommonUtil.dpToPx(QuickAccessRecycleAdapter.this.context, 24));
                            } else {
                                outRect.right = -((int) CommonUtil.dpToPx(QuickAccessRecycleAdapter.this.context, 24));
                            }
                        }
                    }
                });
                addCategoryScrollListener(holder);
            }
        }
    }

    /**
     * Offers the category guide when the row cannot scroll further toward its end; in
     * right-to-left layouts that is the left. The first time the end is reached only sets
     * scrolledToEnd. After that the guide is shown if it has not been shown before, a guide
     * listener is set and the safe box is off.
     */
    private void addCategoryScrollListener(CategoryHolder holder) {
        holder.categoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Layout direction 1 is right-to-left.
                boolean isRtl = QuickAccessRecycleAdapter.this.resources != null && QuickAccessRecycleAdapter.this.resources.getConfiguration().getLayoutDirection() == 1;
                boolean canScrollRight = recyclerView.canScrollHorizontally(1);
                boolean canScrollLeft = recyclerView.canScrollHorizontally(-1);
                if (isRtl) {
                    canScrollRight = canScrollLeft;
                }
                boolean shouldShowGuide = false;
                int firstPos = QuickAccessRecycleAdapter.this.layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPos = QuickAccessRecycleAdapter.this.layoutManager.findLastCompletelyVisibleItemPosition();
                // Only logs; the comparison does not affect what follows.
                if (lastPos - firstPos == QuickAccessRecycleAdapter.this.layoutManager.getItemCount()) {
                    FilesLogger.i(QuickAccessRecycleAdapter.TAG, "list show all");
                }
                if (!QuickAccessRecycleAdapter.this.scrolledToEnd && !canScrollRight) {
                    shouldShowGuide = true;
                }
                if (shouldShowGuide) {
                    QuickAccessRecycleAdapter.this.scrolledToEnd = true;
                    return;
                }
                shouldShowGuide = !canScrollRight && QuickAccessRecycleAdapter.this.context != null && !RecentFileUtil.isCategoryGuideShown();
                if (shouldShowGuide) {
                    if (QuickAccessRecycleAdapter.this.categoryGuideListener == null || AppConfig.isSafeBoxEnabled) {
                        shouldShowGuide = false;
                    } else {
                        shouldShowGuide = true;
                    }
                }
                if (shouldShowGuide) {
                    View view = QuickAccessRecycleAdapter.this.layoutManager.findViewByPosition(lastPos);
                    QuickAccessRecycleAdapter.this.categoryGuideListener.showCategoryGuide(view);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isRtl = QuickAccessRecycleAdapter.this.resources != null && QuickAccessRecycleAdapter.this.resources.getConfiguration().getLayoutDirection() == 1;
                boolean canScrollRight = recyclerView.canScrollHorizontally(1);
                boolean canScrollLeft = recyclerView.canScrollHorizontally(-1);
                if (isRtl) {
                    canScrollRight = canScrollLeft;
                }
                if (!QuickAccessRecycleAdapter.this.scrolledToEnd && !canScrollRight) {
                    QuickAccessRecycleAdapter.this.scrolledToEnd = true;
                } else if ((!canScrollRight && QuickAccessRecycleAdapter.this.context != null && !RecentFileUtil.isCategoryGuideShown()) && newState == 1 && QuickAccessRecycleAdapter.this.categoryGuideListener != null && !AppConfig.isSafeBoxEnabled) {
                    View view = QuickAccessRecycleAdapter.this.layoutManager.findViewByPosition(QuickAccessRecycleAdapter.this.layoutManager.findLastCompletelyVisibleItemPosition());
                    QuickAccessRecycleAdapter.this.categoryGuideListener.showCategoryGuide(view);
                }
            }
        });
    }

    /**
     * Shows the guide when the last category card is fully visible, for an explicit request or on
     * tablets. Needs layoutManager, which exists only after the category row has been bound. Only
     * an explicit request records the guide as shown.
     */
    public void checkCategoryGuide(boolean needCheck) {
        if ((needCheck || DensityUtils.isTablet()) && !RecentFileUtil.isCategoryGuideShown()) {
            if (this.layoutManager.findLastCompletelyVisibleItemPosition() + 1 == this.layoutManager.getItemCount()) {
                FilesLogger.i(TAG, "list show all");
                if (this.categoryGuideListener != null && !AppConfig.isSafeBoxEnabled) {
                    View view = this.layoutManager.findViewByPosition(this.layoutManager.findLastCompletelyVisibleItemPosition());
                    this.categoryGuideListener.showCategoryGuide(view);
                    if (needCheck) {
                        RecentFileUtil.setCategoryGuideShown(true);
                    }
                }
            }
        }
    }

    /**
     * The header click sends type 3 and its section index, which bindEditHolder receives as
     * position minus fileSectionEnd. The label reads complete in edit mode and edit otherwise, in
     * upper case for the default locale.
     */
    private void bindEditHolder(EditHolder holder, final int position) {
        holder.editContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickAccessRecycleAdapter.this.itemListener != null) {
                    QuickAccessRecycleAdapter.this.itemListener.onItemClick(v, position, 3);
                }
            }
        });
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        if (this.editMode) {
            holder.editText.setText(this.context.getString(R.string.hidisk_quick_access_complete).toUpperCase(Locale.getDefault()));
        } else {
            holder.editText.setText(this.context.getString(R.string.hidisk_quick_access_edit).toUpperCase(Locale.getDefault()));
        }
        holder.editContainer.setOnHoverListener(new QuickAccessHoverListener(this));
    }

    /**
     * A position outside the location list hides the open arrow and divider and binds nothing
     * else. The last location gets an invisible divider, which keeps its space.
     */
    private void bindFileHolder(FileHolder holder, final int position) {
        if (position < 0 || position >= this.fileCount || this.fileList == null) {
            holder.openIcon.setVisibility(8);
            holder.dividerLayout.setVisibility(8);
            return;
        }
        if (!this.fileList.isEmpty()) {
            if (position == this.fileList.size() - 1) {
                holder.dividerLayout.setVisibility(4);
            } else {
                holder.dividerLayout.setVisibility(0);
            }
        }
        FileItem fileItem = this.fileList.get(position);
        holder.fileName.setText(fileItem.getName());
        if (this.resources != null) {
            int imgWidth = CommonUtil.getScreenWidth(AppManager.getInstance().getContext()) / 3;
            // Caps the name at two-thirds of the screen width minus four layout margins; on a
            // 1080px screen it starts from 720px.
            holder.fileName.setMaxWidth((((((imgWidth * 2) - this.resources.getDimensionPixelSize(R.dimen.emui10_margin_start_24)) - this.resources.getDimensionPixelSize(R.dimen.category_grid_nine)) - this.resources.getDimensionPixelSize(R.dimen.emui10_elementsMarginHorizontalL)) - this.resources.getDimensionPixelSize(R.dimen.emui10_elementsMarginHorizontalM)));
            holder.fileIcon.setImageDrawable(this.resources.getDrawable(fileItem.getIconRes()));
        }
        String type = fileItem.getPath();
        holder.usedSpaceBar.setVisibility(8);
        // The path chooses the sub-line. The root and SMB root rows have none, the recycle bin and
        // network disk have their own, and any other path is a storage volume with usage text and
        // a progress bar.
        if (type.equals(AppConfig.getRootPath()) || type.equals("/ui_smb_root")) {
            FileIconLoader.setSubInfoText(holder.subInfo, fileItem, "", false);
            holder.subInfo.setVisibility(8);
        } else if ("/File_Recycle/".equals(type)) {
            bindRecycleItem(holder, fileItem, false);
        } else if ("/Netdisk/".equals(type)) {
            bindNetdiskItem(holder);
        } else {
            holder.subInfo.setVisibility(0);
            holder.usedSpaceBar.setVisibility(0);
            setSubInfoColor(holder, false);
            // Stores the index on the item and the path on the text view before the storage info
            // is loaded into them.
            fileItem.setPosition(position);
            holder.subInfo.setTag(type);
            FileIconLoader.loadStorageInfo(holder.subInfo, holder.usedSpaceBar, fileItem);
        }
        holder.checkBox.setVisibility(8);
        if (holder.openIcon != null) {
            holder.openIcon.setVisibility(0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickAccessRecycleAdapter.this.itemListener != null) {
                    QuickAccessRecycleAdapter.this.itemListener.onItemClick(v, position, 2);
                }
            }
        });
        // Tags the row with its item so drag handlers can read it; drop handling is attached only
        // in the split layout.
        holder.itemView.setTag(TagIds.dragFileTag, fileItem);
        if (this.dragListener != null && FileNavigationUtils.isSplitLayoutNeeded(this.context)) {
            FileDragListener fileDragListener = new FileDragListener(this.context, this.dragListener);
            holder.itemView.setOnDragListener(fileDragListener);
        }
    }

    /**
     * Shows the recycle bin name right away, then lets FileIconLoader fill in its details, with
     * forceUpdate passed through.
     */
    private void bindRecycleItem(FileHolder holder, FileItem fileItem, boolean forceUpdate) {
        holder.subInfo.setVisibility(0);
        holder.subInfo.setTag("/File_Recycle/");
        holder.subInfo.setText(RecentlyDeletedUtil.getRecycleBinName());
        holder.subInfo.setTextColor(this.context.getColor(R.color.emui_color_text_secondary));
        holder.usedSpaceBar.setVisibility(8);
        FileIconLoader.loadRecycleInfo(holder.subInfo, fileItem, forceUpdate);
    }

    /**
     * When the drive service reports a logged-in state the sub-line is hidden; otherwise it shows
     * the cloud-space-disabled text. If no drive service is registered, the sub-line is only made
     * visible.
     */
    private void bindNetdiskItem(FileHolder holder) {
        holder.subInfo.setVisibility(0);
        DriveFileView fileListView = ServiceLocator.getInstance().getService(DriveFileView.class);
        if (fileListView != null) {
            if (fileListView.checkLogStatus()) {
                holder.usedSpaceBar.setVisibility(8);
                holder.subInfo.setVisibility(8);
                return;
            }
            holder.subInfo.setText(R.string.cloud_space_disabled);
            holder.usedSpaceBar.setVisibility(8);
            setSubInfoColor(holder, false);
        }
    }

    /**
     * Falls back to the application context if none was kept; red marks a disabled item, the
     * secondary text colour anything else.
     */
    private void setSubInfoColor(FileHolder holder, boolean isDisabled) {
        if (this.context == null) {
            this.context = AppManager.getInstance().getContext();
        }
        Resources resources = this.context.getResources();
        if (resources != null) {
            if (isDisabled) {
                holder.subInfo.setTextColor(resources.getColor(R.color.hidisk_color_failed_red));
            } else {
                holder.subInfo.setTextColor(resources.getColor(R.color.emui_color_text_secondary));
            }
        }
    }

    /**
     * Binds one source by its index in sourceList; an index out of range leaves the row as it was.
     */
    private void bindBrowserHolder(final CommonBrowserHolder holder, final int position) {
        if (position >= 0 && position < this.sourceList.size()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the one bound, so a row moved
                    // by dragging still reports its current index; detached rows report nothing.
                    int current = holder.getAdapterPosition();
                    if (QuickAccessRecycleAdapter.this.itemListener != null && current != RecyclerView.NO_POSITION) {
                        QuickAccessRecycleAdapter.this.itemListener.onItemClick(v, current - QuickAccessRecycleAdapter.this.listStart, 4);
                    }
                }
            });
            SourceBean source = this.sourceList.get(position);
            String pkgPostfix = source.getPkgName();
            // The receive, favourite and screenshot packages use built-in icons, and the first two
            // also use built-in names. Every other package loads its icon through loadAppIcon.
            String packageName = RecentSourceCache.getDefaultIconName(pkgPostfix);
            String displayName = source.getDisplayName();
            holder.iconView.setTag(pkgPostfix);
            if ("com.huawei.hidisk.receive".equals(pkgPostfix)) {
                holder.iconView.setImageResource(R.drawable.hidisk_ic_classify_dowload);
                displayName = this.context.getString(R.string.hidisk_receive_and_download);
            } else if ("com.huawei.hidisk.favorite".equals(pkgPostfix)) {
                holder.iconView.setImageResource(R.drawable.hidisk_ic_list_favorite);
                displayName = this.context.getString(R.string.menu_favorite);
            } else if ("com.huawei.HwMultiScreenShot".equals(pkgPostfix)) {
                holder.iconView.setImageResource(R.drawable.hidisk_ic_screenshot);
            } else {
                loadAppIcon(holder, pkgPostfix, packageName);
            }
            holder.nameView.setText(displayName);
            holder.itemView.setContentDescription(displayName);
            // In edit mode the drag handle and switch replace the trailing image, and touching the
            // handle starts a drag.
            if (this.editMode) {
                holder.menuIcon.setVisibility(0);
                holder.checkSwitch.setVisibility(0);
                holder.imageView.setVisibility(8);
                holder.menuIcon.setOnTouchListener(new HolderTouchListener(holder));
            } else {
                holder.menuIcon.setVisibility(8);
                holder.checkSwitch.setVisibility(8);
                holder.imageView.setVisibility(0);
            }
            boolean isSortValued = source.getSort() != 0;
            holder.checkSwitch.setPadding(0, 0, 0, 0);
            // The listener is cleared before setChecked, so a recycled row's old listener cannot
            // fire and change another source's sort.
            holder.checkSwitch.setOnCheckedChangeListener(null);
            holder.checkSwitch.setChecked(isSortValued);
            holder.checkSwitch.setOnCheckedChangeListener(new SortCheckListener(source, pkgPostfix));
            // The last source hides its inner divider, leaving the space in place.
            if (position == this.sourceList.size() - 1) {
                holder.innerLine.setVisibility(4);
            } else {
                holder.innerLine.setVisibility(0);
            }
        }
    }

    /**
     * Looks the icon up by package name plus default icon name. A missing or recycled bitmap
     * counts as a miss and is loaded through FileIconLoader.
     */
    private void loadAppIcon(CommonBrowserHolder holder, String pkgName, String packageName) {
        if (!TextUtils.isEmpty(pkgName)) {
            BitmapDrawable bd = this.thumbCache.get(pkgName + packageName);
            if (bd != null) {
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    holder.iconView.setImageBitmap(bitmap);
                } else {
                    FileIconLoader.loadAppIcon(pkgName, packageName, holder.iconView);
                }
            } else {
                FileIconLoader.loadAppIcon(pkgName, packageName, holder.iconView);
            }
        }
    }

    /**
     * Sends the same event id and app name to both analytics channels; the switch uses 19 when a
     * source is turned on and 20 when it is turned off.
     */
    public static void reportAppName(int id, String app) {
        AppUtils.reportEventWithValue(id, "app_name", app);
        UBAAnalyze.onEvent("PVF", String.valueOf(id), "1", "8", "app_name", app);
    }

    // Renumber the enabled entries consecutively from 1, keeping disabled ones at 0
    private void renumberSort() {
        // For example, sort values 3, 0, 5, 1 in list order become 1, 0, 2, 3.
        int sort = 0;
        for (int i = 0; i < this.sourceList.size(); i++) {
            SourceBean bean = this.sourceList.get(i);
            if (bean.getSort() > 0) {
                sort++;
                bean.setSort(sort);
            } else {
                bean.setSort(0);
            }
            this.sourceList.set(i, bean);
        }
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        int count;
        if (this.fileList == null) {
            count = 0;
        } else {
            count = this.fileList.size();
        }
        this.fileCount = count;
        this.fileSectionEnd = this.headerCount + this.fileCount;
        if (this.editMode) {
            this.fileSectionEnd = 0;
        }
        this.listStart = this.fileSectionEnd + 1;
        this.totalCount = this.listStart + this.sourceList.size();
        if (this.sourceList.isEmpty()) {
            return this.listStart;
        }
        return this.totalCount;
    }

    /**
     * Takes outer positions and marks the order changed even when nothing moves. Adjacent swaps
     * shift the item into place, moving 2 to 0 as swap(2,1) then swap(1,0), so the rows between
     * move one step. The rows are then renumbered.
     */
    public void moveItem(int fromPosition, int toPosition) {
        this.sortChanged = true;
        if (!(fromPosition == toPosition || this.sourceList.size() <= fromPosition - this.listStart || this.sourceList.size() <= toPosition - this.listStart)) {
            int i;
            int from = fromPosition - this.listStart;
            int to = toPosition - this.listStart;
            if (from < to) {
                i = from;
                while (i < to) {
                    Collections.swap(this.sourceList, i, i + 1);
                    i++;
                }
            } else {
                i = from;
                while (i > to) {
                    Collections.swap(this.sourceList, i, i - 1);
                    i--;
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            renumberSort();
        }
    }

    /**
     * Writes the recorded sort back onto each source, 0 when none is recorded, then orders the
     * same list with SourceBean's own comparison and returns it. A null or empty input gives a new
     * empty list.
     */
    public ArrayList<SourceBean> sortSources(ArrayList<SourceBean> sourceList) {
        if (sourceList == null || sourceList.isEmpty()) {
            return new ArrayList();
        }
        int i = 0;
        while (i < sourceList.size()) {
            SourceBean sb = sourceList.get(i);
            if (sb != null) {
                String pkgName = sb.getPkgName();
                sb.setSort(this.sortMap.containsKey(pkgName) ? this.sortMap.get(pkgName).intValue() : 0);
            }
            i++;
        }
        Collections.sort(sourceList);
        return sourceList;
    }

    public void setSortState(int sortState) {
        this.sortState = sortState;
    }

    public ArrayList<SourceBean> getSourceList() {
        return this.sourceList;
    }

    /**
     * Renumbers the enabled sources before returning the live list.
     */
    public ArrayList<SourceBean> getSortedSources() {
        renumberSort();
        return this.sourceList;
    }

    /**
     * Only stores the list and its size; the boundaries catch up on the next getItemCount or
     * refreshCounts.
     */
    public void setFileList(ArrayList<FileItem> fileList) {
        this.fileList = fileList;
        if (fileList != null) {
            this.fileCount = fileList.size();
        }
    }

    public ArrayList<FileItem> getFileList() {
        return this.fileList;
    }

    public int getListStart() {
        return this.listStart;
    }

    public int getFileSectionEnd() {
        return this.fileSectionEnd;
    }

    public ArrayList<ListEntry> getCategoryList() {
        return this.categoryList;
    }

    public void setCategoryGuideListener(CategoryGuideListener categoryGuideListener) {
        this.categoryGuideListener = categoryGuideListener;
    }

    /**
     * Applies the touch style to the row and, where the layout has one, to its edit container.
     */
    private void initEditContainer(View root) {
        ViewUtils.applyTouchStyle(root);
        RelativeLayout editContainer = (RelativeLayout) ViewUtils3.findView(root, R.id.quick_access_edit_container);
        if (editContainer != null) {
            ViewUtils.applyTouchStyle(editContainer);
        }
    }

    /**
     * Restores the last selectRange pick. A non-category position is outer, so it is moved back
     * into flattened form before toggleSelection converts it again.
     */
    public void refreshEditItem() {
        int position = this.lastPosition;
        if (this.selectMode != 0) {
            position += getCategoryCount() - 1;
        }
        toggleSelection(position);
    }

    /**
     * Classifies a flattened index. Indices below the card count are the category row (0), and the
     * rest take the outer view type of index - categoryCount + 1. Returns -1 past the end or
     * before the category row is built.
     */
    public int getSectionType(int position) {
        int typePoint = getLastPosition();
        if (position >= typePoint || this.categoryAdapter == null) {
            return -1;
        }
        int i;
        int categoryCount = this.categoryAdapter.getItemCount();
        if (position < categoryCount) {
            i = 0;
        } else {
            i = getItemViewType((position - categoryCount) + 1);
        }
        return i;
    }

    public int getCategoryCount() {
        if (this.categoryAdapter == null) {
            return 0;
        }
        return this.categoryAdapter.getItemCount();
    }

    /**
     * Returns item count plus card count minus one: the number of flattened indices, as the outer
     * category row itself is not counted.
     */
    public int getLastPosition() {
        return (getItemCount() + getCategoryCount()) - 1;
    }

    /**
     * Converts a flattened index to a section index. With six cards and three locations, flattened
     * 7 is outer 2, location 0; flattened 11 is outer 6, source 0. Other section types give 0.
     */
    public int toRealPosition(int position, int sectionType) {
        int realPosition = 0;
        if (sectionType == 0) {
            realPosition = position;
        } else if (sectionType == 2) {
            realPosition = (position - getCategoryCount()) + 1;
            realPosition -= this.headerCount;
        } else if (sectionType == 4) {
            realPosition = (position - getCategoryCount()) + 1;
            realPosition -= this.listStart;
        }
        return realPosition;
    }

    /**
     * The same recount as getItemCount, except edit mode is ignored and the locations always keep
     * their place.
     */
    public void refreshCounts() {
        int i;
        if (this.fileList == null) {
            i = 0;
        } else {
            i = this.fileList.size();
        }
        this.fileCount = i;
        this.fileSectionEnd = this.headerCount + this.fileCount;
        this.listStart = this.fileSectionEnd + 1;
        this.totalCount = this.listStart + this.sourceList.size();
    }

    /**
     * Action 9 is hover enter and 10 hover exit; other actions are not handled and return false.
     */
    public boolean onHoverItem(View view, MotionEvent event) {
        switch (event.getAction()) {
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
     * Receives clicks with a section index and a type (0 categories, 1 clear, 2 locations, 3
     * header, 4 sources) and drag starts from the handle.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, int position, int type);

        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    class SortCheckListener implements CompoundButton.OnCheckedChangeListener {
        private SourceBean source;
        private String pkgName;

        public SortCheckListener(SourceBean source, String pkgName) {
            this.source = source;
            this.pkgName = pkgName;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            QuickAccessRecycleAdapter.this.sortChanged = true;
            int position = 0;
            for (int i = 0; i < QuickAccessRecycleAdapter.this.sourceList.size(); i++) {
                if (QuickAccessRecycleAdapter.this.sourceList.get(i).getPkgName().equals(this.pkgName)) {
                    position = i;
                    break;
                }
            }
            FilesLogger.i(TAG, "onCheckedChanged name: " + this.source.getDisplayName() + ", position: " + position);
            if (isChecked) {
                QuickAccessRecycleAdapter.reportAppName(19, this.source.getDisplayName());
                this.source.setSort(position + 1);
            } else {
                QuickAccessRecycleAdapter.reportAppName(20, this.source.getDisplayName());
                this.source.setSort(0);
                this.source.setLastFileTime(System.currentTimeMillis() / 1000L);
            }
            QuickAccessRecycleAdapter.this.sourceList.set(position, this.source);
            if (QuickAccessRecycleAdapter.this.sortState < 0) {
                QuickAccessRecycleAdapter.this.sortState = 1;
            }
        }
    }

    class HolderTouchListener implements View.OnTouchListener {
        private CommonBrowserHolder holder;

        public HolderTouchListener(CommonBrowserHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (QuickAccessRecycleAdapter.this.itemListener != null) {
                QuickAccessRecycleAdapter.this.itemListener.onStartDrag(this.holder);
            }
            return false;
        }
    }

    /**
     * Source row views; menuIcon is the drag handle and checkSwitch turns the source on or off.
     */
    public class CommonBrowserHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView menuIcon;
        ImageView imageView;
        HwSwitch checkSwitch;
        LinearLayout innerLine;

        CommonBrowserHolder(View view) {
            super(view);
            iconView = (ImageView) ViewUtils3.findView(view, R.id.app_folder_img);
            nameView = (TextView) ViewUtils3.findView(view, R.id.app_folder_name);
            menuIcon = (ImageView) ViewUtils3.findView(view, R.id.three);
            imageView = (ImageView) ViewUtils3.findView(view, R.id.quick_access_image);
            checkSwitch = (HwSwitch) ViewUtils3.findView(view, R.id.quick_access_switch);
            innerLine = (LinearLayout) ViewUtils3.findView(view, R.id.inner_line);
        }
    }

    /**
     * Views of the header row, whose container takes the edit/complete click.
     */
    static class EditHolder extends RecyclerView.ViewHolder {
        private TextView editText;
        private RelativeLayout editContainer;

        public EditHolder(View view) {
            super(view);
            editText = (TextView) ViewUtils3.findView(view, R.id.quick_access_edit);
            editContainer = (RelativeLayout) ViewUtils3.findView(view, R.id.quick_access_edit_container);
        }
    }

    /**
     * Views of a location row, including the storage usage bar.
     */
    static class FileHolder extends RecyclerView.ViewHolder {
        public ImageView fileIcon;
        public TextView fileName;
        public LinearLayout dividerLayout;
        public TextView subInfo;
        public CheckBox checkBox;
        public ImageView openIcon;
        public View dividerLine;
        private HwProgressBar usedSpaceBar;

        public FileHolder(View view) {
            super(view);
            fileIcon = (ImageView) ViewUtils3.findView(view, R.id.file_icon);
            fileName = (TextView) ViewUtils3.findView(view, R.id.file_name);
            dividerLayout = (LinearLayout) ViewUtils3.findView(view, R.id.view_file_item_divider);
            subInfo = (TextView) ViewUtils3.findView(view, R.id.file_subinfo);
            checkBox = (CheckBox) ViewUtils3.findView(view, R.id.file_chk);
            openIcon = (ImageView) ViewUtils3.findView(view, R.id.list_dict_open);
            dividerLine = ViewUtils3.findView(view, R.id.divider_line);
            usedSpaceBar = (HwProgressBar) ViewUtils3.findView(view, R.id.used_space_progress);
        }
    }

    /**
     * Views of the clear entry.
     */
    static class ClearHolder extends RecyclerView.ViewHolder {
        private RelativeLayout clearBtn;
        private ImageView cleanIcon;

        public ClearHolder(View view) {
            super(view);
            clearBtn = (RelativeLayout) ViewUtils3.findView(view, R.id.clear_btn);
            cleanIcon = (ImageView) ViewUtils3.findView(view, R.id.iv_clean);
        }
    }

    /**
     * Holds the horizontal list that shows the category cards.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {
        private HwRecyclerView categoryRecycler;

        public CategoryHolder(View view) {
            super(view);
            categoryRecycler = (HwRecyclerView) ViewUtils3.findView(view, R.id.category_grid_item);
        }
    }
}
