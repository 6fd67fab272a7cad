/*
 * Base list adapter that adds multi-selection to BaseAdapter. Subclasses only build row views in
 * createItemView, while getView decorates each row and binds it to a MultiChoiceHelper that tracks
 * checked item ids. Most public methods forward to that helper, which is created in the
 * constructor with this adapter and owns selection, listeners and the action-mode flag. A separate
 * ItemSelector, set through setCheckedState, is used only for the focus background and by
 * isChecked.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Set;

public abstract class SelectionAdapter extends BaseAdapter implements SelectableAdapter
{
    public ItemSelector      checkedState;
    public MultiChoiceHelper selectionHelper;

    public SelectionAdapter(Bundle savedInstanceState)
    {
        selectionHelper = new MultiChoiceHelper(this);
        // The saved Bundle is handed to the helper inside the constructor, so any restored
        // selection is in place before the first getView call.
        selectionHelper.restoreState(savedInstanceState);
    }

    public void setCheckedState(ItemSelector state)
    {
        checkedState = state;
    }

    public void setEditable(boolean enabled)
    {
        selectionHelper.setInActionMode(enabled);
    }

    /**
     * Does nothing; the editable state is switched through setEditable instead.
     */
    public void setEditableMode(boolean enabled)
    {
    }

    public Context getContext()
    {
        return selectionHelper.getContext();
    }

    public ProgressListener3 getSelectionController()
    {
        return selectionHelper.getSelectionListener();
    }

    public void resetSelection()
    {
        selectionHelper.selectAll();
    }

    public void detach()
    {
        selectionHelper.deselectAll();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Order in getView: build the row, paint its focus background from checkedState, strip
        // focusability, tag a recycled view with its position, and bind it to the helper last.
        View view = createItemView(position, convertView, parent);

        UIUtil.updateFocusBackground(checkedState, getContext().getResources(), position, view);
        prepareView(view);
        // Only a recycled convertView gets the position tag; a freshly inflated row is not tagged
        // here, and if createItemView returns a different view, the tag stays on the old one.
        if (convertView != null)
        {
            convertView.setTag(TagIds.convertViewPositionTag, position);
        }
        selectionHelper.bindCheckableView(position, view);

        return view;
    }

    @Override
    public boolean isPositionEnabled(int position)
    {
        // Every position reports itself as selectable.
        return true;
    }

    abstract public View createItemView(int position, View convertView, ViewGroup parent);

    public void setSelectedIds(Set<Long> selectedIds)
    {
        selectionHelper.uncheckAllExcept(selectedIds);
    }

    public void setSelectionController(ProgressListener3 listener)
    {
        selectionHelper.setSelectionListener(listener);
    }

    /**
     * Returns set of currently selected item IDs.
     */
    public Set<Long> getSelectedIds()
    {
        return selectionHelper.getCheckedIds();
    }

    public MultiChoiceHelper getHelper()
    {
        return selectionHelper;
    }

    public void attachTo(AdapterView<? super BaseAdapter> adapterView)
    {
        selectionHelper.attachTo(adapterView);
    }

    public boolean isChecked(int position)
    {
        // Short-circuits, so a null checkedState or an empty set gives false without a lookup. It
        // looks up the row position, whereas isItemChecked asks the helper by item id.
        return checkedState != null && !checkedState.selectedIds.isEmpty() && checkedState.selectedIds.contains(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener)
    {
        selectionHelper.setItemClickListener(itemClickListener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener)
    {
        selectionHelper.setItemLongClickListener(onItemLongClickListener);
    }

    public void setSelectable(boolean selectable)
    {
        selectionHelper.setLongPressEnabled(selectable);
    }

    @Override
    public void setItemChecked(long id, boolean checked)
    {
        selectionHelper.setChecked(id, checked);
    }

    @Override
    public boolean isItemChecked(long id)
    {
        return selectionHelper.isChecked(id);
    }

    public void restoreSelection(Set<Long> ids)
    {
        selectionHelper.checkAllExcept(ids);
    }

    public void clearSelection()
    {
        selectionHelper.clearSelection();
    }

    public void setDragCallback(StateCallback dragCallback)
    {
        selectionHelper.setItemClickAction(dragCallback);
    }

    public void prepareView(View view)
    {
        // Blocking descendant focus and making the row itself unfocusable keeps child widgets from
        // taking focus away from the list item, so row clicks reach the AdapterView listeners.
        if (view instanceof ViewGroup)
        {
            ((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ViewUtils3.disableFocusHighlight(view);
        }
        view.setFocusable(false);
    }
}
