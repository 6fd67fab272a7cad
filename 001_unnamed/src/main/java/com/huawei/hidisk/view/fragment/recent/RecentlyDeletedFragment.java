package com.huawei.hidisk.view.fragment.recent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.RecentlyDeletedListener;
import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;

import unnamed.CloudFactory;
import unnamed.CloudFileInfo;
import unnamed.DeleteHandler;
import unnamed.DeleteUtil;
import unnamed.FileBuckets;
import unnamed.FileInfo2;
import unnamed.FileOperationLogic;
import unnamed.RecentDeleteRestoreThread;
import unnamed.RecentlyDeletedAdapter;
import unnamed.RecentlyDeletedQueryManager;
import unnamed.RecentlyDeletedUtil;
import unnamed.RecycleDbManager;
import unnamed.SpUtil;

/**
 * The recycle bin's list: the rows of RecycleDbManager (status 1, the items moved into the bin).
 * A tap shows the item's details (restore / delete for good); a long press checks it for the
 * menu's restore and delete for good; clear all empties the bin. Signed in to the cloud, the
 * cloud's recycled files (FileOperationLogic.getRecycleList) are listed after them, and their
 * restore goes through FileOperationLogic.revertRecycleList.
 */
public class RecentlyDeletedFragment extends FileBrowserFragment implements RecentlyDeletedListener,
        RecycleOperateListener {
    /** The cloud's recycled rows of the list, by the entry that shows each. */
    private final Map<FileInfo2, CloudFileInfo> cloudRows = new IdentityHashMap<>();

    /** The local rows read last, shown with the cloud's rows once those are read. */
    private ArrayList<FileInfo2> localRows;

    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded()) {
                refresh();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRecentlyDeletedPage = true;
        currentFolder = null;
        // The bin shows its own menu (RecentlyDeletedActivity's), not the folder menu.
        setHasOptionsMenu(false);
        RecentlyDeletedUtil.getInstance().setSelectAll(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.recycle_bin_name));
        recentlyDeletedAdapter = new RecentlyDeletedAdapter(this, null, getActivity());
        listView.setOnItemLongClickListener((parent, row, position, id) -> {
            FileInfo2 item = (FileInfo2) fileListAdapter.getItem(position);
            item.setChecked(!item.isChecked());
            fileListAdapter.setChecked(item, item.isChecked());
            getRecycleAdapter().updateChecked(item);
            // The rows show their check boxes, as a folder's do, while any is picked.
            setEditMode(fileListAdapter.getCheckedCount() > 0);
            return true;
        });
        // While rows are picked, a tap picks or unpicks a row as a long press does.
        listView.setOnItemClickListener((parent, row, position, id) -> {
            if (inEditMode) {
                listView.getOnItemLongClickListener().onItemLongClick(parent, row, position, id);
            } else {
                onItemClick(position);
            }
        });
    }

    public RecentlyDeletedAdapter getRecycleAdapter() {
        return (RecentlyDeletedAdapter) recentlyDeletedAdapter;
    }

    @Override
    public void updateTitle() {
    }

    /** Reads the bin's rows on the recycle query queue and lists them. */
    @Override
    public void startRefresh() {
        if (!isAdded()) {
            return;
        }
        showLoading();
        RecentlyDeletedQueryManager.getInstance().queryRecycleFileList(1, new TaskObject() {
            @Override
            public void onCancelTask() {
            }

            @Override
            public void runTask() {
                ArrayList<FileInfo2> rows = RecycleDbManager.getInstance().getRecycleFilesByStatus(1, null);
                for (FileInfo2 row : rows) {
                    row.setFile(new File(row.getFilePath()));
                }
                if (SpUtil.isCloudLoggedIn()) {
                    localRows = rows;
                    transferManager().getRecycleList(RecentlyDeletedFragment.this, false);
                } else {
                    uiHandler.post(() -> showRows(rows, new ArrayList<>()));
                }
            }
        });
    }

    private static FileOperationLogic transferManager() {
        return CloudFactory.getFactory(1).getTransferManager();
    }

    @Override
    public void onGetRecycleListSync(ArrayList<CloudFileInfo> recycleList) {
        ArrayList<FileInfo2> rows = localRows;
        uiHandler.post(() -> showRows(rows, recycleList));
    }

    @Override
    public void onRevertRecycleList(FileBuckets fileBuckets, boolean isAll) {
        onDeleteRecycleList(fileBuckets, isAll);
    }

    /**
     * The cloud rows restored or deleted for good leave the list (the table keeps a row deleted for
     * good until the sync deletes it on the drive).
     */
    @Override
    public void onDeleteRecycleList(FileBuckets fileBuckets, boolean isAll) {
        HashSet<String> ids = new HashSet<>();
        for (CloudFileInfo deleted : fileBuckets.getItems()) {
            ids.add(deleted.getFileId());
        }
        uiHandler.post(() -> {
            for (Map.Entry<FileInfo2, CloudFileInfo> row : cloudRows.entrySet()) {
                if (ids.contains(row.getValue().getFileId())) {
                    fileListAdapter.removeItem(row.getKey());
                }
            }
        });
    }

    private void showRows(ArrayList<FileInfo2> rows, ArrayList<CloudFileInfo> cloudList) {
        if (!isAdded()) {
            return;
        }
        cloudRows.clear();
        for (CloudFileInfo cloudFile : cloudList) {
            FileInfo2 row = new FileInfo2(cloudFile);
            cloudRows.put(row, cloudFile);
            rows.add(row);
        }
        getRecycleAdapter().checkedFiles.clear();
        exitSelectionMode();
        getRecycleAdapter().setData(new ArrayList<CommonFileBean>(rows));
        setFileInfoList(rows);
    }

    @Override
    protected void onItemClick(int position) {
        Object item = fileListAdapter.getItem(position);
        if (item instanceof FileInfo2) {
            RecentlyDeletedUtil.getInstance().showDetailDialog(getActivity(), (FileInfo2) item, this);
        }
    }

    /** The bin's picked items are unpicked (true); false when none is picked. */
    @Override
    public boolean leaveRowPick() {
        if (fileListAdapter == null || fileListAdapter.getCheckedCount() == 0) {
            return false;
        }
        for (FileInfo2 item : fileListAdapter.getCheckedItems()) {
            item.setChecked(false);
            getRecycleAdapter().updateChecked(item);
        }
        exitSelectionMode();
        return true;
    }

    /** menu_recently_delete_restore: the checked items go back to their folders. */
    public void restoreChecked() {
        doRestoreOrDeleteListener(true, false, null);
    }

    /** menu_recently_delete_completely: the checked items are deleted for good after asking. */
    public void deleteCheckedCompletely() {
        RecentlyDeletedUtil.getInstance().showDeleteCompletelyDialog(null, getActivity(), getRecycleAdapter(), this, false);
    }

    /** Clear all: every item in the bin is deleted for good after asking. */
    public void clearAll() {
        RecentlyDeletedUtil.getInstance().showClearAllDialog(getActivity(), this, getRecycleAdapter());
    }

    @Override
    public void doRestoreOrDeleteListener(boolean isRestore, boolean isAllChecked, CommonFileBean commonFileBean) {
        ArrayList<FileInfo2> picked = new ArrayList<>();
        if (commonFileBean instanceof FileInfo2) {
            picked.add((FileInfo2) commonFileBean);
        } else {
            picked.addAll(isAllChecked ? fileListAdapter.getFileList() : fileListAdapter.getCheckedItems());
        }
        // The cloud's rows go to the cloud's recycle logic (restore: message 8, delete for good: 5).
        ArrayList<FileInfo2> items = new ArrayList<>();
        ArrayList<CloudFileInfo> cloudItems = new ArrayList<>();
        for (FileInfo2 item : picked) {
            if (cloudRows.containsKey(item)) {
                cloudItems.add(cloudRows.get(item));
            } else {
                items.add(item);
            }
        }
        if (!cloudItems.isEmpty()) {
            FileOperateParam cloudParam = new FileOperateParam().setCloudOperateList(cloudItems);
            cloudParam.setListener(this);
            if (isRestore) {
                transferManager().revertRecycleList(cloudParam);
            } else {
                transferManager().deleteRecycleList(cloudParam);
            }
        }
        if (items.isEmpty()) {
            return;
        }
        FileOperateParam param = new FileOperateParam();
        param.setLocalOperateList(items);
        if (isRestore) {
            new RecentDeleteRestoreThread(resultHandler, true, param).start();
        } else {
            DeleteUtil.getInstance().startDeleteFiles(this, new DeleteHandler(this), null, param);
        }
    }

    /** New data is shown only while the list is on screen and not being edited. */
    public boolean canRefreshData() {
        return isAdded() && !inEditMode;
    }

    public void updateRecycleView() {
        refresh();
    }

    public void refreshCloudDatas() {
        refreshData(true);
    }
}
