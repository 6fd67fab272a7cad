package com.huawei.hidisk.cloud.view.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AccountManager4;
import unnamed.CloudDiskService2;
import unnamed.CloudFileInfo;
import unnamed.CloudFileInfoContract;
import unnamed.CloudOperateUtil;
import unnamed.DatabaseUtil;
import unnamed.FileUploadInfo;
import unnamed.ServiceLocator;

/**
 * The cloud disk's file list: the rows of one drive folder (the root when none is given) from the
 * cloudFileInfo table, by name. The list follows the table: the refresh calls read it again, and
 * each showing starts a sync that reads the drive's changes. A folder opens in a list of its own
 * (back returns), a file downloads and opens; a long press picks the row the menu (mydisk_menu)
 * acts on.
 */
public class CloudDiskFragment extends FileListFragment {
    public static final String ARG_FOLDER_ID = "folderId";

    private ListView listView;

    private SimpleCursorAdapter adapter;

    private String folderId;

    private final Handler resultHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_activated_1, null,
                new String[] {"fileName"}, new int[] {android.R.id.text1}, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> open(rowAt(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            listView.setItemChecked(position, true);
            return true;
        });
        Bundle args = getArguments();
        folderId = args == null ? null : args.getString(ARG_FOLDER_ID);
        refreshList();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        CloudDiskService2 service = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (service != null) {
            service.startSync("cloudDiskList");
        }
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
                new String[] {"_id", "fileName", "fileId"}, "fileParent = ? and isRecycled = 1",
                new String[] {String.valueOf(getFolderId())}, "isDirectory, nameForSort");
        adapter.changeCursor(cursor);
    }

    private CloudFileInfo rowAt(int position) {
        Cursor cursor = (Cursor) adapter.getItem(position);
        return DatabaseUtil.getInstance().queryFileById(cursor.getString(2), true);
    }

    private void open(CloudFileInfo file) {
        if (file.isCloudDirectory()) {
            Bundle args = new Bundle();
            args.putString(ARG_FOLDER_ID, file.getFileId());
            CloudDiskFragment folder = new MyNetDiskListFragment();
            folder.setArguments(args);
            getFragmentManager().beginTransaction().replace(((View) getView().getParent()).getId(), folder)
                    .addToBackStack(null).commit();
            return;
        }
        CloudOperateUtil.getInstance().initWithFileList(getActivity(), new ArrayList<>(Collections.singletonList(file)),
                null, null);
        CloudOperateUtil.getInstance().startCloudTask(this, 4, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mydisk_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CloudDiskService2 service = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        int position = listView.getCheckedItemPosition();
        if (service == null || position == ListView.INVALID_POSITION) {
            return false;
        }
        ArrayList<CloudFileInfo> picked = new ArrayList<>(Collections.singletonList(rowAt(position)));
        int id = item.getItemId();
        if (id == R.id.menu_rename) {
            CloudOperateUtil.getInstance().initWithFileList(getActivity(), picked, null, null);
            CloudOperateUtil.getInstance().operateRename(getActivity(), picked);
        } else if (id == R.id.menu_delete) {
            service.deleteFiles(picked, resultHandler, false);
            refreshList();
        } else if (id == R.id.menu_download) {
            service.downloadFiles(resultHandler, picked, "", 3, getActivity());
        } else {
            return false;
        }
        return true;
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
