package com.huawei.hidisk.cloud.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.presenter.interfaces.CloudOperateFinishListener;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.adapter.recent.quickaccess.UploadSettingAdapter;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.AccountManager4;
import unnamed.CloudDiskObserverManager;
import unnamed.CloudDiskService2;
import unnamed.CloudFileAdapter;
import unnamed.CloudFileInfo;
import unnamed.CloudListController;
import unnamed.CloudOperate;
import unnamed.CloudOperateUtil;
import unnamed.CloudService;
import unnamed.ConflictClipboard;
import unnamed.ConflictStrategyManager;
import unnamed.DatabaseUtil;
import unnamed.DownloadCountListener;
import unnamed.FileCopyThread;
import unnamed.FileUploadInfo;
import unnamed.FileDeleter;
import unnamed.HiDiskCommonUtil;
import unnamed.MoveThread;
import unnamed.PasteHandler2;
import unnamed.PasteManager;
import unnamed.QuickAccessUploadUtil;
import unnamed.RecommendListener;
import unnamed.RenameClickListener;
import unnamed.SelectionModel;
import unnamed.ServiceLocator;
import unnamed.ShareLinkUtil;
import unnamed.ShareUploadDialog;
import unnamed.UploadAdapter;
import unnamed.UploadDatabaseUtil;
import unnamed.UploadManager;

/**
 * The cloud disk's file list: the rows of one drive folder (the root when none is given) from the
 * cloudFileInfo table, folders first, by name, drawn by CloudFileAdapter (size, date and the
 * transfer states; an upload's row shows its upload's state). The list follows the table: the
 * refresh calls read it again, and each showing starts a sync that reads the drive's changes. A
 * folder opens in a list of its own (back returns), a file downloads and opens, an upload's row
 * takes the tap as its row in the upload list does; a long press picks the row the menu (mydisk_menu)
 * acts on. A copy or move waits (the paste menu) until it is pasted into the folder shown; the
 * operations' results (CloudOperateUtil) come back as this list's toasts and refreshes.
 */
public class CloudDiskFragment extends FileListFragment implements CloudOperateFinishListener, CloudListController {
    public static final String ARG_FOLDER_ID = "folderId";

    /** The folder's path under the drive ("/Netdisk/<names>"), as the paste threads name it. */
    public static final String ARG_PATH = "path";

    /** The drive root's path, which the paths of its folders start with. */
    private static final String ROOT_PATH = "/Netdisk";

    /** The rows a copy or move waits to paste, and its PasteManager operation. */
    private static ArrayList<CloudFileInfo> clip;

    private static int clipOperation;

    /** The request of the file picker that upload from local opens. */
    private static final int REQUEST_UPLOAD_FROM_LOCAL = 1;

    private String path;

    private ListView listView;

    private CloudFileAdapter adapter;

    /** The picked row, which the adapter draws picked. */
    private final SelectionModel picked = new SelectionModel();

    private String folderId;

    private final Handler resultHandler = new Handler(Looper.getMainLooper(), msg -> {
        refreshList();
        return false;
    });

    /** Told when the uploads change (one ends): the list reads the table again, as after a paste. */
    private final DownloadCountListener uploadsListener = count -> resultHandler.sendEmptyMessage(0);

    /**
     * The answer to ConflictClipboard's soft-delete question (what 1 keep, 2 delete; arg1 0 when it is for all the
     * conflicts, else for the first, strategies 4 and 5): the sync waiting on the type 2 latch goes on with it.
     */
    private final Handler conflictHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1 || msg.what == 2) {
            ConflictStrategyManager.getInstance().setDefaultStrategyByType(2, msg.arg1 == 0 ? msg.what : msg.what + 3);
            ConflictStrategyManager.getInstance().getLatchByType(2).countDown();
        }
        return true;
    });

    /** While the list has its view, the sync's soft-delete conflict (type 2, a delete the drive refused) is asked here. */
    private final RecommendListener conflictListener = new RecommendListener() {
        @Override
        public void onError(int conflictType) {
            if (conflictType == 2) {
                conflictHandler.post(() -> ConflictClipboard.getInstance().showSoftDeleteConflictDialog(getActivity(),
                        conflictHandler, ConflictClipboard.getInstance().getSoftDeleteConflicts().get(0),
                        ConflictClipboard.getInstance().getSoftDeleteConflicts().size()));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        listView = new ListView(getActivity());
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new CloudFileAdapter(getActivity(), null);
        adapter.setSelectionManager(picked);
        listView.setAdapter(adapter);
        // A tap opens the row and leaves a pick; only a long press picks one (the single-choice list checks a tapped row).
        listView.setOnItemClickListener((parent, view, position, id) -> {
            leaveRowPick();
            open(rowAt(position), path);
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            listView.setItemChecked(position, true);
            picked.select(position);
            adapter.notifyDataSetChanged();
            return true;
        });
        Bundle args = getArguments();
        folderId = args == null ? null : args.getString(ARG_FOLDER_ID);
        path = args == null ? ROOT_PATH : args.getString(ARG_PATH, ROOT_PATH);
        refreshList();
        UploadManager.getInstance().addListener(uploadsListener);
        CloudDiskObserverManager.getInstance().addListener(conflictListener);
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

    /** The adapter of the folder's rows, which the download progress redraws. */
    @Override
    public CloudFileAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reads the folder's rows that are not recycled (the table stores isRecycled 1 for false); a row
     * whose upload has not ended takes its upload's state, as CloudUtil.syncUploadStatus gives it.
     */
    public void refreshList() {
        if (adapter == null || getActivity() == null) {
            return;
        }
        int pick = listView.getCheckedItemPosition();
        CloudFileInfo wasPicked = pick == ListView.INVALID_POSITION ? null : rowAt(pick);
        ArrayList<CloudFileInfo> rows = DatabaseUtil.getInstance().queryCloudFileInfo("fileParent = ? and isRecycled = 1",
                new String[] {String.valueOf(getFolderId())}, "isDirectory, nameForSort", false, false);
        UploadManager.uploadLock.lock();
        try {
            for (FileUploadInfo upload : UploadManager.getInstance().allItems) {
                for (CloudFileInfo row : rows) {
                    if (row.getLocalId() == upload.getLocalId() && upload.getUploadStatus() != 5) {
                        row.setUploadDownLoadStatus(upload.getUploadStatus());
                        row.setUploadOrDownloadLen(upload.getUploadLength());
                        row.setUpLoad(true);
                        row.setAuto(upload.isAuto());
                    }
                }
            }
        } finally {
            UploadManager.uploadLock.unlock();
        }
        adapter.setItems(rows);
        // The list picks by position: a read that puts another row where the picked one stood leaves the pick.
        if (wasPicked != null && (pick >= rows.size() || rows.get(pick).getLocalId() != wasPicked.getLocalId())) {
            leaveRowPick();
        }
        adapter.notifyDataSetChanged();
    }

    /** The row picked by a long press is unpicked (true); false when none is picked. */
    @Override
    public boolean leaveRowPick() {
        if (listView == null || listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
            return false;
        }
        listView.clearChoices();
        picked.clearSelection();
        adapter.notifyDataSetChanged();
        return true;
    }

    private CloudFileInfo rowAt(int position) {
        return (CloudFileInfo) adapter.getItem(position);
    }

    /**
     * A quick-access source's upload folder, under the drive's root, opens as a tap on its row does;
     * it is found (made on the drive when missing) off the main thread.
     */
    private void openUploadFolder(SourceBean source) {
        FileDeleter.executeRemote(() -> {
            CloudFileInfo folder = DatabaseUtil.getInstance().queryFileById(QuickAccessUploadUtil.getQuickAccessMainId(source), true);
            if (folder != null) {
                resultHandler.post(() -> {
                    if (isAdded()) {
                        leaveRowPick();
                        open(folder, ROOT_PATH);
                    }
                });
            }
        });
    }

    /**
     * Opens the row of the folder at parentPath: a folder in a list of its own, a file downloaded. An
     * upload's row is not on the drive yet: its upload takes the tap as the upload list's button does
     * (UploadAdapter: a refused or paused upload is tried again, a waiting one paused).
     */
    private void open(CloudFileInfo file, String parentPath) {
        if (file.isUpLoad()) {
            for (FileUploadInfo upload : UploadManager.getInstance().getUploadItemsByFile(file)) {
                new UploadAdapter.UploadClickListener().handleStatusClick(upload.getUploadStatus(), upload, null);
                UploadDatabaseUtil.getInstance().updateTask(upload);
            }
            refreshList();
            return;
        }
        if (file.isCloudDirectory()) {
            Bundle args = new Bundle();
            args.putString(ARG_FOLDER_ID, file.getFileId());
            args.putString(ARG_PATH, parentPath + "/" + file.getFileName());
            CloudDiskFragment folder = new MyNetDiskListFragment();
            folder.setArguments(args);
            getFragmentManager().beginTransaction().replace(((View) getView().getParent()).getId(), folder)
                    .addToBackStack(null).commit();
            return;
        }
        CloudOperateUtil.getInstance().initWithFileList(getActivity(), new ArrayList<>(Collections.singletonList(file)),
                this, toastHelper);
        CloudOperateUtil.getInstance().startCloudTask(this, 4, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mydisk_menu, menu);
        if (clip != null) {
            inflater.inflate(R.menu.filemanager_paste_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CloudDiskService2 service = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        int position = listView.getCheckedItemPosition();
        int id = item.getItemId();
        if (id == R.id.menu_upload_from_local) {
            ServiceLocator.getInstance().getService(CloudService.class).jumpToPickFileActivity(this,
                    "menu_upload_from_local", null, REQUEST_UPLOAD_FROM_LOCAL, null);
            return true;
        } else if (id == R.id.menu_btn_create_folder) {
            showFolderDialog();
            return true;
        } else if (id == R.id.menu_upload_setting) {
            UploadSettingAdapter.showUploadSetting(getActivity(), this::openUploadFolder);
            return true;
        } else if (id == R.id.menu_paste_button || id == R.id.menu_cancel_button) {
            if (id == R.id.menu_paste_button) {
                paste();
            }
            clip = null;
            getActivity().invalidateOptionsMenu();
            return true;
        }
        if (service == null || position == ListView.INVALID_POSITION) {
            return false;
        }
        ArrayList<CloudFileInfo> picked = new ArrayList<>(Collections.singletonList(rowAt(position)));
        if (id == R.id.menu_rename) {
            CloudOperateUtil.getInstance().initWithFileList(getActivity(), picked, this, toastHelper);
            CloudOperateUtil.getInstance().operateRename(getActivity(), picked);
        } else if (id == R.id.menu_delete) {
            service.deleteFiles(picked, resultHandler, false);
            leaveRowPick();
            refreshList();
        } else if (id == R.id.menu_download) {
            service.downloadFiles(resultHandler, picked, "", 3, getActivity());
        } else if (id == R.id.menu_share) {
            // The link-share dialog over the picked file: a send channel makes its link.
            ShareLinkUtil.getInstance().setSelectedFiles(new ArrayList<>(picked));
            ShareUploadDialog share = new ShareUploadDialog(getActivity(), "");
            share.setFileInfo(picked.get(0).getFileName());
            share.setFileSizeInfo(HiDiskCommonUtil.formatSize(picked.get(0).getFileSize()));
            share.dialog.setFileName(picked.get(0).getFileName());
            share.setLinkButtonVisibility(View.GONE);
            share.setDismissCallback(d -> share.showDialog());
            share.showDialog();
        } else if (id == R.id.menu_copy || id == R.id.menu_move) {
            clip = picked;
            clipOperation = id == R.id.menu_copy ? PasteManager.OPERATION_COPY : PasteManager.OPERATION_CUT;
            getActivity().invalidateOptionsMenu();
        } else {
            return false;
        }
        return true;
    }

    /** The picked local file is uploaded into the folder shown. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CloudDiskService2 service = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (requestCode != REQUEST_UPLOAD_FROM_LOCAL || resultCode != Activity.RESULT_OK || service == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        CloudFileInfo folder = DatabaseUtil.getInstance().queryFileById(getFolderId(), true);
        service.uploadFiles(new ArrayList<>(Collections.singletonList(data.getData().getPath())), getFolderId(),
                folder == null ? -1 : folder.getLocalId(), null, path, false, false, true, null, 1);
    }

    /** Asks the new folder's name, refused or passed by RenameClickListener as the local new folder is. */
    private void showFolderDialog() {
        InputDialog dialog = new InputDialog(getActivity(), getString(R.string.create_folder));
        dialog.setInputName("", false);
        dialog.setKeepOpen(true);
        dialog.setNegativeButton(getString(R.string.menu_cancel), null);
        dialog.setPositiveButton(getString(R.string.menu_ok), new RenameClickListener(this, dialog, path, true, false, null));
        dialog.show();
    }

    /** CloudOperate makes the named folder in the folder shown, on the drive and in the table. */
    @Override
    public boolean createFolder(String parent, String name, boolean fromRename) {
        CloudFileInfo folder = DatabaseUtil.getInstance().queryFileById(getFolderId(), true);
        CloudOperate.getInstance().makeDirAsync(getFolderId(), folder == null ? -1 : folder.getLocalId(), name, resultHandler);
        return true;
    }

    /** Pastes the waiting copy (FileCopyThread) or move (MoveThread) into the folder shown. */
    private void paste() {
        CloudFileInfo folder = DatabaseUtil.getInstance().queryFileById(getFolderId(), true);
        if (folder == null) {
            folder = new CloudFileInfo();
            folder.setFileId(getFolderId());
        }
        // The paste threads find the target folder's row by its path.
        folder.setFilePath(path);
        HashMap<String, CloudFileInfo> listed = HiDiskCommonUtil.getCloudFileCache();
        listed.put(path, folder);
        HiDiskCommonUtil.updateCloudFileCache(listed);
        PasteManager.CloudOption option = PasteManager.getInstance().getCloudOption();
        PasteHandler2 handler = new PasteHandler2(this, option, clip.size() == 1, new File(path), new ConditionVariable(),
                null, clipOperation);
        if (clipOperation == PasteManager.OPERATION_COPY) {
            new FileCopyThread(handler, null, getActivity(), clip, path, option, new ConditionVariable(), 0, true).start();
        } else {
            new MoveThread(getActivity(), path, clip, handler, 0, true).start();
        }
    }

    /** A paste into the folder shown has ended: the list shows the pasted files. */
    @Override
    public void finishPasteState() {
        super.finishPasteState();
        refreshList();
    }

    @Override
    public void showToast(int resId, int duration) {
        toastHelper.show(resId, duration);
    }

    @Override
    public void cloudOperateCancelMultiMode() {
        leaveRowPick();
    }

    @Override
    public void cloudOperateCancelRemove() {
        leaveRowPick();
    }

    @Override
    public void cloudOperateRefresh() {
        refreshList();
    }

    @Override
    public void cloudOperateRemoveItem(ArrayList<CloudFileInfo> files) {
        refreshList();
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

    /** Called from the upload and sync workers: the list reads the table on the main thread. */
    public void refreshFolder(String fileParent, int parentLocalId) {
        resultHandler.sendEmptyMessage(0);
    }

    public void refreshUploadItem(String fileParent, int parentLocalId, FileUploadInfo item) {
        resultHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        UploadManager.getInstance().removeListener(uploadsListener);
        CloudDiskObserverManager.getInstance().removeListener(conflictListener);
        super.onDestroyView();
    }
}
