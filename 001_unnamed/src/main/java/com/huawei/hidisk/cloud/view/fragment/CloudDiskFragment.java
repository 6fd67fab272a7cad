package com.huawei.hidisk.cloud.view.fragment;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import unnamed.AccountManager4;
import unnamed.CloudFileInfoContract;
import unnamed.FileUploadInfo;

/**
 * The cloud disk's file list: the rows of one drive folder (the root when none is given) from the
 * cloudFileInfo table, by name. The list follows the table: the refresh calls read it again.
 */
public class CloudDiskFragment extends Fragment {
    public static final String ARG_FOLDER_ID = "folderId";

    private ListView listView;

    private SimpleCursorAdapter adapter;

    private String folderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
                new String[] {"fileName"}, new int[] {android.R.id.text1}, 0);
        listView.setAdapter(adapter);
        Bundle args = getArguments();
        folderId = args == null ? null : args.getString(ARG_FOLDER_ID);
        refreshList();
        return listView;
    }

    public String getFolderId() {
        return folderId != null ? folderId : AccountManager4.getInstance().getRootFileId();
    }

    /** Reads the folder's rows that are not recycled (the table stores isRecycled 1 for false). */
    public void refreshList() {
        if (adapter == null || getActivity() == null) {
            return;
        }
        Cursor cursor = getActivity().getContentResolver().query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                new String[] {"_id", "fileName"}, "fileParent = ? and isRecycled = 1",
                new String[] {String.valueOf(getFolderId())}, "isDirectory, nameForSort");
        adapter.changeCursor(cursor);
    }

    public void refresh() {
        refreshList();
    }

    public void refreshData() {
        refreshList();
    }

    public void refreshView() {
        refreshList();
    }

    public void refreshFolder(String fileParent, int parentLocalId) {
        refreshList();
    }

    public void refreshUploadItem(String fileParent, int parentLocalId, FileUploadInfo item) {
        refreshList();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        super.onDestroyView();
    }
}
