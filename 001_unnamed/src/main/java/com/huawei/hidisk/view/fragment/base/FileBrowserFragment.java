package com.huawei.hidisk.view.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CommonUtil;
import unnamed.FileBeanConverter;
import unnamed.FileInfo2;
import unnamed.FileInfo3;
import unnamed.LocalFileScanTask;
import unnamed.SambaFileManager;

/**
 * Browses the folders of the device storage: it lists a folder with LocalFileScanTask, opens a
 * folder when one is tapped and goes up on back. The folder to open first comes in the argument
 * "curr_dir" (the storage root without it).
 */
public class FileBrowserFragment extends FileListFragment {
    public static final String KEY_CURR_DIR = "curr_dir";

    private static final ExecutorService SCANNER = Executors.newSingleThreadExecutor();

    public boolean isRecentlyDeletedPage;

    public Object recentlyDeletedAdapter;

    private boolean hasRecentlyDeleted;

    private File pendingDirectory;

    private LocalFileScanTask scanTask;

    private final Handler scanHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onScanMessage(msg);
        }
    };

    /** Paste moves by rename only where the paste decides it; the storage check decides here. */
    public static boolean isMoveByRename() {
        return false;
    }

    public static boolean isFastPasteMode() {
        return false;
    }

    public static boolean isDeferredScanMode() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String dir = args == null ? null : args.getString(KEY_CURR_DIR);
        currentFolder = new File(dir != null ? dir : CommonUtil.getUiStorageRoot());
        setHasOptionsMenu(true);
    }

    /**
     * Scans the current folder; the result comes back to onScanMessage.
     */
    @Override
    public void startRefresh() {
        if (currentFolder == null || !isAdded()) {
            return;
        }
        if (scanTask != null) {
            scanTask.cancel();
        }
        showLoading();
        scanTask = new LocalFileScanTask(scanHandler, currentFolder, false, false);
        SCANNER.execute(scanTask);
    }

    /**
     * what 2 is a listing (arg1 the hash of the folder it lists), 3 a cancelled scan and 10 a
     * failed one; 19 and 20 list the network neighbourhood's servers.
     */
    protected void onScanMessage(Message msg) {
        // 19 (the scan of the network neighbourhood ended) and 20 (servers known from before) list
        // the servers that SambaFileManager holds.
        if ((msg.what == 19 || msg.what == 20) && currentFolder != null
                && currentFolder.getPath().equals("/ui_smb_root")) {
            ArrayList<FileInfo2> servers = new ArrayList<>();
            for (FileInfo3 server : SambaFileManager.getInstance().getServers()) {
                servers.add((FileInfo2) FileBeanConverter.createBean(server.getPath(), server.getDisplayName()));
            }
            setFileInfoList(servers);
            return;
        }
        if (currentFolder == null || msg.arg1 != currentFolder.getAbsoluteFile().hashCode()) {
            return;
        }
        if (msg.what == 2 && msg.obj instanceof ArrayList) {
            setFileInfoList(sortByStoredType((ArrayList<FileInfo2>) msg.obj));
        } else if (msg.what == 10) {
            fileListAdapter.clearData();
            showEmpty();
        }
    }

    /**
     * Goes up one folder; false at the folder the screen was opened with.
     */
    public boolean goBack() {
        File parent = currentFolder == null ? null : currentFolder.getParentFile();
        Bundle args = getArguments();
        String root = args == null ? CommonUtil.getUiStorageRoot()
                : args.getString(KEY_CURR_DIR, CommonUtil.getUiStorageRoot());
        if (parent == null || currentFolder.getPath().equals(new File(root).getPath())) {
            return false;
        }
        // The network neighbourhood and each volume go back to the storage root list they were opened from.
        if (CommonUtil.getUiStorageRoot().equals(root) && isStorageRootRow(currentFolder.getPath())) {
            parent = new File(root);
        }
        openDirectory(parent);
        return true;
    }

    private static boolean isStorageRootRow(String path) {
        for (FileInfo2 row : new LocalFileScanTask(null, null, false, false).getStorageRootList()) {
            if (path.equals(row.getFilePath())) {
                return true;
            }
        }
        return false;
    }

    public void setPendingDirectory(File dir) {
        pendingDirectory = dir;
    }

    public File getPendingDirectory() {
        return pendingDirectory;
    }

    public void setHasRecentlyDeleted(boolean hasRecentlyDeleted) {
        this.hasRecentlyDeleted = hasRecentlyDeleted;
    }

    public void onRecentlyDeleteUpdated(boolean hasRecentlyDeleted) {
        setHasRecentlyDeleted(hasRecentlyDeleted);
    }

    public void refreshBrowser() {
        refresh();
    }

    public void refreshCurrentDir() {
        refresh();
    }

    public void refreshData(boolean force) {
        refresh();
    }

    public void refreshState() {
        notifyDataChanged();
    }

    public void updateViewState() {
        notifyDataChanged();
    }

    public void refreshMenu() {
    }

    public void resetList() {
        if (fileListAdapter != null) {
            fileListAdapter.clearData();
        }
        refresh();
    }

    public void onDeleteComplete() {
        exitSelectionMode();
        refresh();
    }

    @Override
    public void onDestroyView() {
        if (scanTask != null) {
            scanTask.cancel();
        }
        scanHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }
}
