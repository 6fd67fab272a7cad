/*
 * Runs item selection for a list or grid backed by an adapter. attachToList installs this object
 * as the click, long-click and scroll listener and sets the adapter, and decorateView binds each
 * row's checkbox. The select and unselect methods keep a set of item IDs, which equal adapter
 * positions through toItemId, and report the set's size to a ProgressListener3. toggleSelection
 * and bindCheckBox use the adapter's own selection state, whereas the select, unselect and clear
 * methods change only selectedIds, so the two are separate stores. attachToList must run first,
 * because the Context and the default click action both come from the attached view.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.huawei.hidisk.common.splitmode.logic.common.TipsShower;
import com.huawei.hidisk.common.splitmode.view.widget.PCustomListView;
import com.huawei.hidisk.common.splitmode.view.widget.PGridView;
import com.huawei.hidisk.common.view.widget.CustomListView;
import com.huawei.hidisk.filemanager.R;

import java.util.HashSet;
import java.util.Set;

public class MultiChoiceHelper implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, AbsListView.OnScrollListener {
    /**
     * Receives the size of selectedIds through onProgress; it may be null, in which case nothing
     * is reported.
     */
    public ProgressListener3 selectionListener;
    /**
     * Gets clicks forwarded after this helper's own handling, except for mouse clicks in split
     * mode.
     */
    public android.widget.AdapterView.OnItemClickListener itemClickListener;
    public android.widget.AdapterView.OnItemLongClickListener itemLongClickListener;

    /**
     * 选中条目
     */
    public Set<Long> selectedIds = new HashSet<Long>();

    /**
     * 屏幕滚动是否处于空闲状态
     */
    public boolean scrollIdle = true;

    /**
     * Several paths cast this to BaseListAdapter or ItemListener, so an adapter that implements
     * neither throws ClassCastException there.
     */
    public BaseAdapter adapter;
    /**
     * Overwritten by each hasCheckBox call, and null until the first one.
     */
    public Boolean checkBoxFound;
    public boolean selectOnLongClick;
    /**
     * While true, checkbox changes are dropped in onCheckedChanged; this class only reads the
     * flag.
     */
    public boolean ignoreCheckChanges = false;

    /**
     * Null until set, or until loadStyleAttributes fills it from the style. onItemClick switches
     * on it, and a switch on a null enum throws NullPointerException.
     */
    public StateCallback itemClickAction = null;
    /**
     * Source of the Context for the whole helper; null until attachToList.
     */
    public AdapterView<? super BaseListAdapter> listView;
    public boolean inActionMode = false;

    /**
     * -1 means no highlight. Any negative value has the same effect, because the first visible
     * position is never below 0.
     */
    public int highlightPosition = -1;

    /**
     * Only stores the adapter; nothing is wired to a view until attachToList.
     */
    public MultiChoiceHelper(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * @param view 列表视图
     */
    public void attachToList(AdapterView<? super BaseAdapter> view) {
        // Assigned first because the split check and loadStyleAttributes both get their Context
        // through listView. Long-click handling is installed only when
        // FileNavigationUtils.updateSplitFlag returns false.
        listView = view;
        if (!FileNavigationUtils.updateSplitFlag(getViewContext())) {
            view.setOnItemLongClickListener(this);
        }
        view.setOnItemClickListener(this);
        if (view instanceof AbsListView) {
            ((AbsListView) view).setOnScrollListener(this);
        }
        view.setAdapter(adapter);

        loadStyleAttributes();
        // Re-reports the current count when the helper is attached while already in action mode.
        if (inActionMode) {
            notifySelectionChanged();
        }
    }

    /**
     * @param mode 设置长按选择
     */
    public void setSelectOnLongClick(boolean mode) {
        selectOnLongClick = mode;
    }

    public void setItemClickAction(StateCallback action) {
        itemClickAction = action;
    }

    /**
     * @param listener 设置回调类
     */
    public void setSelectionListener(ProgressListener3 listener) {
        selectionListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * 设置是否在Action模式
     *
     * @param inMode 是否在Action模式
     */
    public void setInActionMode(boolean inMode) {
        inActionMode = inMode;
    }

    /**
     * 获取屏幕滚动是否处于空闲状态
     *
     * @return 屏幕滚动状态
     */
    public boolean getScrollIdle() {
        return scrollIdle;
    }

    /**
     * 获取长按是否选择
     *
     * @return 长按是否选择
     */
    public boolean getSelectOnLongClick() {
        return selectOnLongClick;
    }

    /**
     * 是否处于ActionMode
     *
     * @return 是否处于ActionMode
     */
    public boolean getInActionMode() {
        return inActionMode;
    }

    /**
     * 获取监听
     *
     * @return 获取监听
     */
    public ProgressListener3 getSelectionListener() {
        return selectionListener;
    }

    /**
     * 设置高亮Position
     *
     * @param position 选择 position
     */
    public void setHighlightPosition(int position){
        highlightPosition = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (ignoreCheckChanges) {
            return;
        }
        // The tag is the position that bindCheckBox stored. Untagged boxes are ignored, and the
        // position is passed as the item ID, which matches toItemId.
        Integer position = (Integer) buttonView.getTag();
        if (position == null) {
            return;
        }

        updateItemSelection(position.intValue(), isChecked);
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        FilesLogger.logDebug("MultiChoiceHelper", "onItemClick " + position);
        // With SELECT, a non-selectable position breaks out and falls through to forwarding. A
        // selectable one toggles only in action mode and then returns without forwarding, whether
        // or not action mode is on. OPEN and any other value also fall through to forwarding.
        switch (itemClickAction) {
            case SELECT:
                if (!isSelectableAt(position)) {
                    break;
                }

                if (inActionMode) {
                    // A mouse click in split mode is consumed here and not toggled.
                    if (isFromMouseClick(parent)) {
                        return;
                    }
                    toggleSelection(parent, position, false);
                }
                return;
            case OPEN:
                onOpen();
                break;
            default:
        }

        if (itemClickListener != null) {
            if (isFromMouseClick(parent)) {
                return;
            }
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public final void onOpen() {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent,
                                   View view,
                                   int position,
                                   long id) {
        FilesLogger.logDebug("MultiChoiceHelper", "onItemLongClick " + position);
        // In action mode, long clicks are consumed and do nothing.
        if (inActionMode) {
            return true;
        }
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(parent, view, position, id);
            // force is true, so a long click always selects the item and never deselects it.
            toggleSelection(parent, position, true);
            return true;
        }
        // With no listener set, the long click counts as handled only when selecting on long click
        // is off.
        return !getSelectOnLongClick();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Flinging enables adapter focus, pauses thumbnail loading and clears scrollIdle.
            // Touch scrolling and idle disable focus and resume loading, and idle also refreshes
            // the list and sets scrollIdle again.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                ((BaseListAdapter) adapter).setFocusEnabled(true);
                ImageThumbnailLoader.getInstance().pause();
                scrollIdle = false;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ((BaseListAdapter) adapter).setFocusEnabled(false);
                ImageThumbnailLoader.getInstance().resume();
                scrollIdle = false;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ((BaseListAdapter) adapter).setFocusEnabled(false);
                ImageThumbnailLoader.getInstance().resume();
                FileDeleter.onListScrollIdle();
                adapter.notifyDataSetChanged();
                scrollIdle = true;
                break;

            default:
                break;
        }
        // Runs for every scroll state, the default one included.
        updateHighlight(view);
    }

    public final void updateHighlight(AbsListView view) {
        TipsShower.dismissTips();
        // Acts only when the highlight lies within the item count and the visible range. For
        // highlight 12 with first visible 10, child index 2 is cleared.
        if (highlightPosition != -1 && highlightPosition < view.getCount()) {
            int firstVisibleItem = view.getFirstVisiblePosition();
            int lastVisibleItem = view.getLastVisiblePosition();

            if (highlightPosition >= firstVisibleItem
                    && highlightPosition <= lastVisibleItem) {
                // A selected item keeps its background; only unselected rows or cells lose the
                // highlight drawable.
                if (adapter != null && !((BaseListAdapter)adapter).isItemSelected(highlightPosition)) {
                    View child = view.getChildAt(highlightPosition - firstVisibleItem);
                    if (child.findViewById(R.id.box_local_list) != null) {
                        child.setBackground(getViewContext()
                                .getResources().getDrawable(R.color.transparent, null));
                    } else if (child.findViewById(R.id.box_local_grid) != null) {
                        child.setForeground(getViewContext()
                                .getResources().getDrawable(R.drawable.transparent_bg, null));
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
    }

    /**
     * 装饰视图
     *
     * @param position    当前位置
     * @param convertView 视图
     * @return 返回视图
     */
    public View decorateView(int position, View convertView) {
        // hasCheckBox already requires a ViewGroup, so only views holding the box_local_cb
        // checkbox are bound. The same view is returned either way.
        if (hasCheckBox(convertView) && convertView instanceof ViewGroup) {
            bindCheckBox(position, (ViewGroup) convertView);

        }

        return convertView;
    }

    /**
     * 加载style属性
     */
    public final void loadStyleAttributes() {
        Context context = getViewContext();
        // With no attached view, this returns early and itemClickAction stays null.
        if (context == null) {
            return;
        }

        int defaultStyle = R.style.MultiChoiceAdapter_DefaultSelectedItemStyle;
        int defStyleAttr = R.attr.box_multiChoiceAdapterStyle;
        TypedArray a = context.obtainStyledAttributes(null,
                R.styleable.MultiChoiceAdapter,
                defStyleAttr, defaultStyle);

        if (itemClickAction == null) {
            // The style value is used as an ordinal of StateCallback. A value outside the enum's
            // range throws ArrayIndexOutOfBoundsException.
            int mode = a.getInt(R.styleable.MultiChoiceAdapter_box_itemClickInActionMode,
                    StateCallback.SELECT.ordinal());
            itemClickAction = StateCallback.values()[mode];
        }

        // Returns the TypedArray to the framework pool; a must not be used after this.
        a.recycle();
    }

    /**
     * 绑定checkbox
     *
     * @param position 当前位置
     * @param view     视图
     */
    public final void bindCheckBox(int position, ViewGroup view) {
        CheckBox itemCheckBox = (CheckBox) ViewUtils3.findView(view, R.id.box_local_cb);
        // The checked state comes from the adapter's isItemSelected, not from selectedIds.
        boolean isSelected = ((BaseListAdapter) adapter).isItemSelected(position);
        if (adapter instanceof FileGridAdapter) {
            HiDiskCommonUtil.agingCheckBoxConfig(itemCheckBox, getViewContext());
        }
        // Stores the position so onCheckedChanged can map the box back to its item.
        itemCheckBox.setTag(Integer.valueOf(position));
        itemCheckBox.setChecked(isSelected);
        if (inActionMode) {
            itemCheckBox.setVisibility(View.VISIBLE);
        } else {
            itemCheckBox.setVisibility(View.GONE);
            // Ends any running state animation, so the box does not show a stale transition while
            // it is hidden.
            itemCheckBox.jumpDrawablesToCurrentState();
        }
    }

    /**
     * 是否是条目可选
     *
     * @param position 当前位置
     * @return 是否是条目可选
     */
    public final boolean isSelectableAt(int position) {
        // Uses the raw position, with no header adjustment.
        return ((BaseListAdapter) adapter).isSelectable(position);
    }

    /**
     * 判断是否有 checkbox 视图
     *
     * @param convertView 视图
     * @return True是 false否
     */
    public final boolean hasCheckBox(View convertView) {
        // Records the result in checkBoxFound as a side effect.
        if (!(convertView instanceof ViewGroup)) {
            checkBoxFound = Boolean.FALSE;
        } else if (ViewUtils3.findView((ViewGroup) convertView, R.id.box_local_cb)
                == null) {
            checkBoxFound = Boolean.FALSE;
        } else {
            checkBoxFound = Boolean.TRUE;
        }
        return checkBoxFound;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getViewContext() {
        // Returns null before attachToList.
        if (listView != null) {
            return listView.getContext();
        }
        return null;
    }


    /**
     * 从鼠标点击
     *
     * @param parent 父view
     * @return True是 False否
     */
    public final boolean isFromMouseClick(AdapterView<?> parent) {
        // Mouse origin is checked only in split mode. The view's flag is reset when it is read, so
        // only the click that set it is treated as a mouse click.
        if (FileNavigationUtils.updateSplitFlag(getViewContext())) {
            if (parent instanceof PGridView) {
                PGridView gridParent = (PGridView) parent;
                if (gridParent.isFromMouse()) {
                    gridParent.setIsFromMouse(false);
                    return true;
                }
            }

            if (parent instanceof PCustomListView) {
                PCustomListView listViewParent = (PCustomListView) parent;
                if (listViewParent.isFromMouse()) {
                    listViewParent.setIsFromMouse(false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 去掉列表头部视图后的位置
     *
     * @param list     父视图
     * @param position item position
     * @return 调整后的位置
     */
    public final int getAdjustedPosition(AdapterView<?> list, int position) {
        ListView headerList;
        if (list instanceof CustomListView) {
            headerList = (CustomListView) list;
        } else {
            headerList = null;
        }
        // Only CustomListView subtracts headers. With 2 headers, position 5 becomes 3; any other
        // view keeps the position as given.
        int headerCount = headerList == null ? 0 : headerList.getHeaderViewsCount();
        return headerCount > 0 ? position - headerList.getHeaderViewsCount() : position;
    }

    /**
     * 切换item position 选中状态
     *
     * @param list     父视图
     * @param position item position
     * @param force    是否强制
     * @return 条目不可选时返回 true
     */
    public boolean toggleSelection(AdapterView<?> list,
                                      int position,
                                      boolean force) {
        // Selectability is checked with the raw position, but the ID uses the header-adjusted one.
        // The change goes to the adapter only: selectedIds, the listener and the announcement are
        // untouched. A return value of true means the item was not selectable and nothing changed.
        ItemListener mAdapter = (ItemListener) this.adapter;
        if (!mAdapter.isSelectable(position)) {
            return true;
        }
        long itemId = toItemId(getAdjustedPosition(list, position));
        boolean isSelected = mAdapter.isSelected(itemId);
        if (force) {
            mAdapter.updateSelection(itemId, true);
        } else {
            // Without force, the adapter's current state is flipped.
            mAdapter.updateSelection(itemId, !isSelected);
        }
        return false;
    }

    /**
     * 更新Item选中状态
     *
     * @param id     item id
     * @param select 是否选中
     */
    public void updateItemSelection(long id, boolean select) {
        if (select) {
            selectItem(id);
        } else {
            unselectItem(id);
        }
    }

    /**
     * 选择id对应的位置
     *
     * @param itemId id
     */
    public void selectItem(long itemId) {
        // Adding an ID that is already present changes nothing in the set, but the refresh,
        // listener call and announcement still happen.
        selectedIds.add(itemId);
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
        CommonUtil.announce(AppManager.getInstance().getContext().getString(R.string.checked));
    }

    /**
     * 取消选择id对应的位置
     *
     * @param itemId id
     */
    public void unselectItem(long itemId) {
        selectedIds.remove(itemId);
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
        CommonUtil.announce(AppManager.getInstance().getContext().getString(R.string.no_checked));
    }

    /**
     * @param itemId id
     * @return 是否选择的id
     */
    public boolean isSelected(long itemId) {
        return selectedIds.contains(itemId);
    }

    /**
     * 清除所有选中项
     */
    public void clearSelection() {
        // Clears the set without refreshing the adapter or notifying the listener; callers must do
        // both themselves.
        selectedIds.clear();
    }

    /**
     * Selects IDs 0 through count minus 1; with a count of 3, that is IDs 0, 1 and 2.
     */
    public void selectAll() {
        int totalCount = adapter.getCount();
        for (int position = 0; position < totalCount; position++) {
            long itemId = position;
            if (!isSelected(itemId)) {
                selectedIds.add(itemId);
            }
        }
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
        CommonUtil.announce(AppManager.getInstance().getContext().getString(R.string.checked));
    }

    /**
     * IDs in exceptIds that are already selected stay selected; they are only kept from being
     * added. A null exceptIds throws once the count is above zero.
     */
    public void selectAllExcept(Set<Long> exceptIds) {
        int totalCount = adapter.getCount();
        for (int position = 0; position < totalCount; position++) {
            long itemId = position;
            if (!exceptIds.contains(itemId) && !isSelected(itemId)) {
                selectedIds.add(itemId);
            }
        }
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
        CommonUtil.announce(AppManager.getInstance().getContext().getString(R.string.checked));
    }

    /**
     * Removes only IDs below the current count. IDs beyond it, for example ones restored before
     * the list shrank, stay in the set and in getSelectedCount.
     */
    public void unselectAll() {
        int totalCount = adapter.getCount();
        for (int position = 0; position < totalCount; position++) {
            long itemId = position;
            if (isSelected(itemId)) {
                selectedIds.remove(itemId);
            }
        }
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
        CommonUtil.announce(AppManager.getInstance().getContext().getString(R.string.no_checked));
    }
    /**
     * Selected IDs listed in exceptIds are kept.
     */
    public void unselectAllExcept(Set<Long> exceptIds) {
        int totalCount = adapter.getCount();
        for (int position = 0; position < totalCount; position++) {
            long itemId = position;
            if (!exceptIds.contains(itemId) && isSelected(itemId)) {
                selectedIds.remove(itemId);
            }
        }
        adapter.notifyDataSetChanged();
        notifySelectionChanged();
        CommonUtil.announce(AppManager.getInstance().getContext().getString(R.string.no_checked));
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public Set<Long> getSelectedIds() {
        // Returns a copy, so changes made by callers do not reach the helper's set.
        return new HashSet<Long>(selectedIds);
    }

    public void restoreState(Bundle inState) {
        // A null bundle leaves the selection as it is. A bundle without the "mca__selection" key
        // clears it. The adapter and listener are not notified either way.
        if (inState == null) {
            return;
        }
        long[] values = inState.getLongArray("mca__selection");
        selectedIds.clear();
        if (values == null) {
            return;
        }
        for (long itemId : values) {
            selectedIds.add(itemId);
        }
    }

    /**
     * IDs equal positions; the method is not final, so a subclass may map positions to other IDs.
     */
    public long toItemId(int position) {
        return position;
    }

    public final void notifySelectionChanged() {
        // Reports the size of selectedIds, not the adapter's own selection state.
        int count = getSelectedCount();
        if (selectionListener != null) {
            selectionListener.onProgress(count);
        }
    }

    /*
     * The names SelectionAdapter uses for the members above.
     */

    public Context getContext() {
        return getViewContext();
    }

    public void attachTo(AdapterView<? super BaseAdapter> view) {
        attachToList(view);
    }

    public void setLongPressEnabled(boolean enabled) {
        setSelectOnLongClick(enabled);
    }

    public View bindCheckableView(int position, View convertView) {
        return decorateView(position, convertView);
    }

    /**
     * Goes through updateItemSelection, so it also refreshes the adapter, notifies the listener
     * and announces the change.
     */
    public void setChecked(long id, boolean checked) {
        updateItemSelection(id, checked);
    }

    public boolean isChecked(long id) {
        return isSelected(id);
    }

    public void deselectAll() {
        // Removes only IDs below the adapter's count, like unselectAll.
        unselectAll();
    }

    public void checkAllExcept(Set<Long> exceptIds) {
        selectAllExcept(exceptIds);
    }

    public void uncheckAllExcept(Set<Long> exceptIds) {
        unselectAllExcept(exceptIds);
    }

    public Set<Long> getCheckedIds() {
        return getSelectedIds();
    }
}
