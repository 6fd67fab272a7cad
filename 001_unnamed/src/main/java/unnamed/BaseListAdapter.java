package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Set;

/**
 * Choice adapter that supports multi-choice lists and GridViews.
 *
 */
public abstract class BaseListAdapter extends BaseAdapter implements ItemListener {

    /**
     * Owns the multi-choice state; most public methods here only forward to it.
     */
    public MultiChoiceHelper helper;

    public boolean focusEnabled = false;

    public SelectionModel selection;


    /**
     * Create a BaseListAdapter. The saveInstanceState is used to restore multichoice state in the constructor.
     *
     * @param savedInstanceState The Bundle used to save local state of the adapter
     */
    public BaseListAdapter(Bundle savedInstanceState) {
        helper = new MultiChoiceHelper(this);
        // State is restored here, before the adapter is attached to any list.
        helper.restoreState(savedInstanceState);
    }

    /**
     * disable the focus of the view and its descendants
     *
     * @param view The view to set
     */
    public void disableFocus(View view) {
        // Focusable children in a list row stop the AdapterView from receiving item clicks.
        // Blocking descendants and clearing the row's own focusability keeps clicks on the list. A
        // non-ViewGroup only has its own focus cleared.
        if (view instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) view;
            parentView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ViewUtils.disableFocusHighlight(view);
        }
        view.setFocusable(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = createItemView(position, convertView, parent);
        // The background is refreshed on every call from the current selection model and screen
        // mode, so recycled rows pick up the current state.
        UIUtil.updateItemBackground(selection, getContext().getResources(), position, itemView,
                DeviceUtils.getScreenMode());
        disableFocus(itemView);
        // The position tag is written only on a recycled view; a freshly created view gets none
        // here.
        if (null != convertView){
            convertView.setTag(TagIds.convertViewPositionTag, position);
        }

        // The helper's result, not itemView, is what the list shows.
        return helper.decorateView(position, itemView);
    }

    /**
     * Create the view of the item at the given position.
     *
     * @param position int the position of the item
     */
    public abstract View createItemView(int position, View convertView, ViewGroup parent);

    // ItemListener

    @Override
    public boolean isSelectable(int position) {
        // Every position may be selected; subclasses override this to exclude rows.
        return true;
    }

    @Override
    public boolean isSelected(long id) {
        return helper.isSelected(id);
    }

    @Override
    public void updateSelection(long id, boolean selected) {
        helper.updateItemSelection(id, selected);
    }

    public void clearSelection() {
        helper.clearSelection();
    }

    /**
     * Set whether items get selected on long click.
     *
     * @param selectOnLongClick the flag
     */
    public void setSelectOnLongClick(boolean selectOnLongClick) {
        helper.setSelectOnLongClick(selectOnLongClick);
    }

    /**
     * Attach this adapter to the specified ListView or GridView (must always be followed by a setAdapter(this) call on
     * the AdapterView).
     *
     * @param list The AdapterView (List or Grid view) to attach this adapter to
     */
    public void attachToList(AdapterView<? super BaseAdapter> list) {
        helper.attachToList(list);
    }

    /**
     * Select all items
     */
    public void selectAll() {
        helper.selectAll();
    }

    /**
     * Select all except ids
     *
     * @param except to select
     */
    public void selectAllExcept(Set<Long> except) {
        helper.selectAllExcept(except);
    }

    /**
     * Unselect all items
     */
    public void unselectAll() {
        helper.unselectAll();
    }

    /**
     * Unselect all except these ids, which could be null
     *
     * @param except to unselect
     */
    public void unselectAllExcept(Set<Long> except) {
        helper.unselectAllExcept(except);
    }

    /**
     * Get a set of all selected ids.
     *
     * @return A set of the currently selected ids.
     */
    public Set<Long> getSelectedIds() {
        return helper.getSelectedIds();
    }

    /**
     * Change the callback to be notified of changes to the selection.
     *
     * @param listener The listener to receive notifications
     */
    public void setSelectionListener(ProgressListener3 listener) {
        helper.setSelectionListener(listener);
    }

    /**
     * Change the current state callback. This is the callback used when an item is picked/clicked
     *
     * @param callback The callback to notify when a state changes
     */
    public void setItemClickAction(StateCallback callback) {
        helper.setItemClickAction(callback);
    }

    /**
     * Set a callback for when an item is picked/clicked
     *
     * @param itemClickListener The callback
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        helper.setItemClickListener(itemClickListener);
    }

    /**
     * Set a callback for when an item is long picked/clicked
     *
     * @param itemLongClickListener The callback
     */
    public void setItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        helper.setItemLongClickListener(itemLongClickListener);
    }

    /**
     * Get the MultiChoiceHelper for this adapter.
     *
     * @return MultiChoiceHelper
     */
    public MultiChoiceHelper getHelper() {
        return helper;
    }

    /**
     * Get view context
     *
     * @return The context of the view this adapter is attached to
     */
    public Context getContext() {
        return helper.getViewContext();
    }

    /**
     * Get selection listener
     *
     * @return The current selection listener being used
     */
    public ProgressListener3 getSelectionListener() {
        return helper.getSelectionListener();
    }

    /**
     * Selection model set
     *
     * @param selection set to bind
     */
    public void setSelection(SelectionModel selection) {
        this.selection = selection;
    }

    /**
     * 设置actionMode状态
     *
     * @param isInActionMode
     */
    public void setInActionMode(boolean isInActionMode) {
        helper.setInActionMode(isInActionMode);
    }

    /**
     * Is item selected
     *
     * @param position In adapter
     * @return true if item is selected
     */
    public boolean isItemSelected(int position) {
        // Looks up by adapter position in the selection model, unlike isSelected, which asks the
        // helper by id. A null or empty model means nothing is selected.
        if (null != selection && !selection.positions.isEmpty()) {
            return selection.positions.contains(position);
        }

        return false;
    }

    /**
     * Set the focus flag
     *
     * @param focusEnable the flag
     */
    public void setFocusEnabled(boolean focusEnable) {
        this.focusEnabled = focusEnable;
    }

}
