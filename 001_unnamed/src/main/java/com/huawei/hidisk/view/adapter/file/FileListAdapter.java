package com.huawei.hidisk.view.adapter.file;

import android.app.Fragment;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.FileDragListener;
import unnamed.FileInfo2;
import unnamed.FileItem;
import unnamed.FileOperationListener;
import unnamed.TagIds;

/**
 * The rows of a file list (layout file_list_item): icon, name, size, and a check box in edit
 * mode. The scan handlers fill it with clearData and addData.
 */
public class FileListAdapter extends BaseAdapter {
    public boolean showThumbnail = true;

    public boolean useDefaultIcon;

    private final Context context;

    private final Fragment fragment;

    private final LayoutInflater layoutInflater;

    private boolean editMode;

    private int sortType;

    private final ArrayList<FileInfo2> items = new ArrayList<>();

    private final Set<FileInfo2> checked = new HashSet<>();

    public FileListAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    public void refreshFileList() {
        notifyDataSetChanged();
    }

    public void setFileList(Collection<? extends FileInfo2> data) {
        items.clear();
        checked.retainAll(data == null ? new HashSet<FileInfo2>() : new HashSet<FileInfo2>(data));
        addData(data);
    }

    /** The found files of a search in place of the rows; a deep search's list already starts with the earlier rows. */
    public void setSearchResult(Collection<? extends FileInfo2> data, boolean deepSearch, boolean mediaSecondSearch) {
        setFileList(data);
    }

    /** Shows a list that arrives sorted, in place of the rows. */
    public void setSortType(ArrayList<FileInfo2> sortedList) {
        setFileList(sortedList);
    }

    public void appendData(Collection<? extends FileInfo2> data) {
        addData(data);
    }

    public int getSelectedCount() {
        return getCheckedCount();
    }

    /**
     * The title of a row: the file name.
     */
    public static String getItemTitle(FileInfo2 item) {
        return item.getFileName();
    }

    /**
     * The type a file sorts under: its extension in upper case, or "" for a folder or a name
     * without one.
     */
    public static String getExtraParam(FileInfo2 item) {
        String name = item.getFileName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (item.isDirectory() || dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toUpperCase(Locale.ROOT);
    }

    public static String getFileTypeName(FileInfo2 item) {
        return getExtraParam(item);
    }

    public void clearData() {
        items.clear();
        checked.clear();
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends FileInfo2> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public ArrayList<FileInfo2> getFileList() {
        return items;
    }

    public void removeItem(FileInfo2 item) {
        items.remove(item);
        checked.remove(item);
        notifyDataSetChanged();
    }

    public void refreshVisibleItems() {
        notifyDataSetChanged();
    }

    public void setChecked(FileInfo2 item, boolean isChecked) {
        if (isChecked) {
            checked.add(item);
        } else {
            checked.remove(item);
        }
        notifyDataSetChanged();
    }

    public ArrayList<FileInfo2> getCheckedItems() {
        ArrayList<FileInfo2> list = new ArrayList<>();
        for (FileInfo2 item : items) {
            if (checked.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    public int getCheckedCount() {
        return checked.size();
    }

    public void clearChecked() {
        checked.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null
                ? convertView : layoutInflater.inflate(R.layout.file_list_item, parent, false);
        FileInfo2 item = items.get(position);
        // A folder row (not a storage-root entry, which has no File) takes the rows dragged onto it (the fragment moves them there).
        boolean dropTarget = item.isDirectory() && item.getFile() != null && fragment instanceof FileOperationListener;
        view.setTag(TagIds.dragFileTag, dropTarget ? new FileItem(item.getFile()) : null);
        view.setOnDragListener(dropTarget ? new FileDragListener(context, (FileOperationListener) fragment) : null);
        ImageView icon = view.findViewById(R.id.file_item_icon);
        icon.setImageResource(item.isDirectory() ? R.drawable.file_list_folder : R.drawable.file_list_file);
        ((TextView) view.findViewById(R.id.file_item_name)).setText(getItemTitle(item));
        TextView detail = view.findViewById(R.id.file_item_detail);
        // A size of -1 is not read yet (the recent table and the search list files without it).
        if (item.getFileSize() < 0 && item.getFile() != null) {
            item.setFileSize(item.getFile().length());
        }
        detail.setText(item.isDirectory()
                ? "" : Formatter.formatFileSize(context, item.getFileSize()));
        CheckBox checkBox = view.findViewById(R.id.file_item_check);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked.contains(item));
        checkBox.setOnCheckedChangeListener((button, isChecked) -> setChecked(item, isChecked));
        return view;
    }
}
