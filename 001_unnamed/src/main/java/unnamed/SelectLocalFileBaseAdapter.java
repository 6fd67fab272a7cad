/*
 * Adapter over a list of FileItem in which each position doubles as the item id. setFiles and
 * clearFiles refresh through notifyDataSetChanged, which first sorts the list in place by
 * FileItem's natural order, except in DateSortAdapter and LocalFileGridAdapter. getSelectedFiles
 * maps selected ids back to list entries. Each row gets a hover listener that tints it while it is
 * unselected.
 */
package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hidisk.filemanager.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectLocalFileBaseAdapter extends SelectionAdapter {
    public List<FileItem> files;
    public int sortType;

    /**
     * Orders ids largest first, so {2, 7, 4} becomes [7, 4, 2].
     */
    public static class ReverseIdComparator implements Comparator<Long>, Serializable {
        public static final long serialVersionUID = -5544671068285543560L;

        public ReverseIdComparator() {
        }

        @Override
        public int compare(Long l, Long l2) {
            return l.longValue() > l2.longValue() ? -1 : 1;
        }
    }

    public SelectLocalFileBaseAdapter(Bundle bundle) {
        super(bundle);
    }

    /**
     * The list is kept by reference, so the sort in notifyDataSetChanged and the call in
     * clearFiles also change the caller's list.
     */
    public void setFiles(List<FileItem> list) {
        this.files = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value and triggers no re-sort. notifyDataSetChanged logs CloudManager's sort
     * type, not this one.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int getCount() {
        List<FileItem> list = this.files;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        List<FileItem> list = this.files;
        if (list == null) {
            return null;
        }
        // -1 and positions past the end give null. Any other negative position reaches List.get
        // and throws.
        if (i != -1 && i < list.size()) {
            return this.files.get(i);
        }
        return null;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View itemView = super.getView(i, view, viewGroup);
        itemView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view2, MotionEvent motionEvent) {
                // The listener always returns false, so hover events still reach other handlers.
                // With no checkedState, the row is left unchanged.
                if (SelectLocalFileBaseAdapter.this.checkedState == null) {
                    return false;
                }
                if (!(SelectLocalFileBaseAdapter.this.checkedState.selectedIds.size() > 0 && SelectLocalFileBaseAdapter.this.checkedState.selectedIds.contains(Integer.valueOf(i)))) {
                    // Actions 10 and 9 are hover exit and hover enter. Unselected rows get the
                    // hover colour on enter and lose their background on exit, while selected rows
                    // keep theirs.
                    if (motionEvent.getAction() == 10) {
                        view2.setBackground(null);
                    } else if (motionEvent.getAction() == 9) {
                        view2.setBackgroundColor(SelectLocalFileBaseAdapter.this.getContext().getColor(R.color.hidisk_upsdk_hover_item_bg));
                    }
                }
                return false;
            }
        });
        // The position tag goes on the convertView passed in, so a row built without one gets no
        // tag here.
        if (view != null) {
            view.setTag(TagIds.convertViewPositionTag, Integer.valueOf(i));
        }
        return itemView;
    }

    public void clearFiles() {
        List<FileItem> list = this.files;
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View createItemView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    public List<FileItem> getSelectedFiles() {
        Set<Long> selectedIds = getSelectedIds();
        ArrayList selectedFiles = new ArrayList();
        Iterator<Long> it = selectedIds.iterator();
        ArrayList sortedIds = new ArrayList();
        while (it.hasNext()) {
            sortedIds.add(it.next());
        }
        // The result lists the highest position first, so ids {1, 3} give [files.get(3),
        // files.get(1)]. An id at or past files.size() throws.
        Collections.sort(sortedIds, new ReverseIdComparator());
        Iterator it2 = sortedIds.iterator();
        while (it2.hasNext()) {
            selectedFiles.add(this.files.get(((Long) it2.next()).intValue()));
        }
        return selectedFiles;
    }

    public List<FileItem> getFiles() {
        return this.files;
    }

    public int getSortType() {
        return this.sortType;
    }

    @Override
    public boolean isPositionEnabled(int i) {
        List<FileItem> list = this.files;
        if (list == null) {
            return false;
        }
        // Only entries whose isFile is true are enabled, and a position outside the list throws.
        return list.get(i).isFile();
    }

    @Override
    public void notifyDataSetChanged() {
        List<FileItem> list = this.files;
        // Empty lists and the two subclasses skip sorting. Any exception from the sort is logged,
        // and the refresh below still runs.
        if (list != null && list.size() > 0 && !(this instanceof DateSortAdapter) && !(this instanceof LocalFileGridAdapter)) {
            try {
                FilesLogger.d("SelectLocalFileBaseAdapter", "notifyDataSetChanged, sort type: " + CloudManager.getInstance().getSortType() + ", isAsc: " + CloudManager.getInstance().isAscending());
                Collections.sort(this.files);
            } catch (Exception e) {
                FilesLogger.e("SelectLocalFileBaseAdapter", "notifyDataSetChanged sort error: " + e.toString());
            }
        }
        super.notifyDataSetChanged();
    }
}
