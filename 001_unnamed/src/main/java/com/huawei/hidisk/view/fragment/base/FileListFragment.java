package com.huawei.hidisk.view.fragment.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ConditionVariable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.hidisk.common.view.dialog.DragFilePasteDialog;
import com.huawei.hidisk.common.view.widget.ClassificationCombinationView;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.adapter.file.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;

import unnamed.PathManager;
import unnamed.AppCategoryAdapter;
import unnamed.CommonFileAdapter;
import unnamed.ArchiveOperation;
import unnamed.ArchiveOptions;
import unnamed.ArchiveThread;
import unnamed.BookMarkManager;
import unnamed.ConflictController;
import unnamed.CreateLocalFolderTask;
import unnamed.DeleteUtil;
import unnamed.DetailsMenuHandler;
import unnamed.DragDropDataPasteThread;
import unnamed.DragFilePasteHandler;
import unnamed.FileHelper;
import unnamed.FileListPasteThread;
import unnamed.FileOperationListener;
import unnamed.ItemData;
import unnamed.MoveToBoxHelper;
import unnamed.PasteHandler2;
import unnamed.PasteManager;
import unnamed.RenameClickListener;
import unnamed.ThirdOpenUtil;
import unnamed.CloudPageState;
import unnamed.FileBrowserView;
import unnamed.FileInfo2;
import unnamed.ImagesSetAdapter;
import unnamed.PasteThread;
import unnamed.ScanProgress;
import unnamed.ToastHelper;
import unnamed.FileBeanConverter;
import unnamed.FileInfo3;
import unnamed.OpenSambaFileTask;
import unnamed.SambaException;
import unnamed.SambaFileManager;
import unnamed.SambaScanner;
import unnamed.CifsMounter;
import unnamed.MountNode;

import unnamed.CommonUtil;
import unnamed.HiDiskCommonUtil;
import unnamed.SortMenuDialog;

import java.text.Collator;
import java.util.Comparator;

/**
 * A screen that lists files: a title, a list, a loading bar and an empty text
 * (layout file_list_fragment). The scan tasks report to it through ScanHandler and the delete
 * and paste handlers through the hooks below. Subclasses say what is listed by overriding
 * startRefresh.
 */
public class FileListFragment extends BaseFragment implements FileBrowserView, FileOperationListener {
    /** The edit mode in which items are being picked. */
    public static final int EDIT_MODE_SELECT = 11;

    private static FileListFragment currentInstance;

    private static volatile boolean pasteRunning;

    private static volatile boolean netdiskPasting;

    private static volatile boolean deleteMediaRecord;

    public FileListAdapter fileListAdapter;

    public boolean checkBoxShown;

    public boolean inEditMode;

    public boolean selectMode;

    public boolean needReset;

    public boolean needsRefresh;

    public boolean isSystemBarSaved;

    public int savedNavigationBarColor;

    public int savedStatusBarColor;

    public int savedSystemUiVisibility;

    public ArrayList<FileInfo2> deletedFiles = new ArrayList<>();

    public ArrayList deletedList = new ArrayList();

    public Dialog pasteDialog;

    public PasteThread pasteTask;

    public ToastHelper hintToast = toastHelper;

    public final EditState editState = new EditState();

    protected final ScanProgress scanProgress = new ScanProgress();

    protected final Handler uiHandler = new Handler(Looper.getMainLooper());

    protected File currentFolder;

    /** The folder's time of change when it was last read: another screen may change it meanwhile. */
    private long folderReadAt;

    public CategoryEnum category;

    protected int categoryIndex;

    protected int sortType;

    protected boolean loading;

    protected boolean reloadRequired;

    protected boolean operationRunning;

    protected Dialog pendingDialog;

    protected AlertDialog detailsDialog;

    protected boolean detailsShowing;

    protected ListView listView;

    protected TextView titleView;

    protected TextView emptyView;

    protected ProgressBar loadingView;

    protected HashMap<String, Object> extras = new HashMap<>();

    /**
     * The edit state of the list: 0 when browsing, EDIT_MODE_SELECT while items are picked.
     */
    public static class EditState {
        private int mode;

        public int getEditMode() {
            return mode;
        }

        public int getMode() {
            return mode;
        }

        public int getState() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void exitEdit() {
            mode = 0;
        }

        public void reset() {
            mode = 0;
        }
    }

    public static FileListFragment getCurrentInstance() {
        return currentInstance;
    }

    public static void setCurrentInstance(FileListFragment fragment) {
        currentInstance = fragment;
    }

    public static void setPasteRunning(boolean running) {
        pasteRunning = running;
    }

    public static boolean isPasteRunning() {
        return pasteRunning;
    }

    public static void setNetdiskPasting(boolean pasting) {
        netdiskPasting = pasting;
    }

    public static boolean isDeleteMediaRecord() {
        return deleteMediaRecord;
    }

    public static void setCopyTask(PasteThread task) {
        setPasteThread(task);
    }

    public static void T7(boolean running) {
        setPasteRunning(running);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_list_fragment, container, false);
        titleView = view.findViewById(R.id.file_list_title);
        listView = view.findViewById(R.id.file_list);
        emptyView = view.findViewById(R.id.file_list_empty);
        loadingView = view.findViewById(R.id.file_list_loading);
        if (fileListAdapter == null) {
            fileListAdapter = new FileListAdapter(getActivity(), this);
        }
        // Starts loading the favorites the file menu's Favorites decides with, once a list is shown.
        BookMarkManager.getInstance();
        listView.setAdapter(fileListAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (inEditMode) {
                FileInfo2 item = (FileInfo2) fileListAdapter.getItem(position);
                fileListAdapter.setChecked(item, !fileListAdapter.getCheckedItems().contains(item));
            } else {
                onItemClick(position);
            }
        });
        // A long press starts picking rows for the menu's actions.
        listView.setOnItemLongClickListener((parent, itemView, position, id) -> {
            setEditMode(true);
            fileListAdapter.setChecked((FileInfo2) fileListAdapter.getItem(position), true);
            itemView.startDragAndDrop(null, new View.DragShadowBuilder(itemView), null, 0);
            return true;
        });
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        currentInstance = this;
        if (fileListAdapter != null && (fileListAdapter.getCount() == 0
                || currentFolder != null && currentFolder.lastModified() != folderReadAt) && !loading) {
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The safe's entry hands back the files picked for "Move to the safe" once the safe is open.
        MoveToBoxHelper.onBoxResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Opens a folder in place or a file with the app that views it.
     */
    protected void onItemClick(int position) {
        Object item = fileListAdapter.getItem(position);
        if (item instanceof FileInfo2) {
            File file = ((FileInfo2) item).getFile();
            FileInfo3 server = findSambaServer(((FileInfo2) item).getFilePath());
            if (server != null && server.getType() == FileInfo3.ItemType.SHARE_FOLDER) {
                mountSambaShare(server);
            } else if (server != null) {
                logOnSamba(server);
            } else if (file == null) {
                // A row of the storage root list (a volume, the network neighbourhood) holds only its path.
                openDirectory(new File(((FileInfo2) item).getFilePath()));
            } else if (file.isDirectory()) {
                openDirectory(file);
            } else if (((FileInfo2) item).isSambaFile()) {
                // A file in a mounted share opens from its copy in the samba cache (message 80).
                new Thread(new OpenSambaFileTask(sambaHandler, (FileInfo2) item, false)).start();
            } else {
                openFile(file, false);
            }
        }
    }

    /**
     * 51: a server logged on, its shares listed; 66: a share mounted (obj its mount folder); 67: the log-on or
     * the mount failed (arg1 the scanner's or the mounter's error code); 80: a share file's cached copy.
     */
    private final Handler sambaHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 51) {
                currentFolder = (File) ((Object[]) msg.obj)[0];
                folderReadAt = currentFolder.lastModified();
                updateTitle();
                setFileInfoList((ArrayList<FileInfo2>) ((Object[]) msg.obj)[1]);
            } else if (msg.what == 66) {
                openDirectory(new File((String) msg.obj));
            } else if (msg.what == 67) {
                toastHelper.show(msg.arg1 == -1 ? R.string.network_disconnected : R.string.network_anomaly, Toast.LENGTH_SHORT);
            } else if (msg.what == 80) {
                openFile((File) msg.obj, false);
            }
        }
    };

    /** The network neighbourhood's server, or a share listed under it, whose row has this path, or null. */
    private static FileInfo3 findSambaServer(String path) {
        for (FileInfo3 server : SambaFileManager.getInstance().getServers()) {
            if (server.getPath().equals(path)) {
                return server;
            }
            for (FileInfo3 share : server.getChildren()) {
                if (share.getPath().equals(path)) {
                    return share;
                }
            }
        }
        return null;
    }

    /**
     * Mounts the share through CifsMounter with its server's log-on and lists its mount folder; a share
     * mounted before is listed from its mount folder without a second mount, as SambaMountRunnable does.
     */
    private void mountSambaShare(FileInfo3 share) {
        FileInfo3 server = share.getServer();
        new Thread(() -> {
            CifsMounter mounter = CifsMounter.getInstance();
            MountNode node = new MountNode(share.getRealName(), MountNode.EntryType.SHARE, null, server.getIp());
            int code = mounter.findMountPathFor(server.getIp(), share.getRealName()) != null ? 0
                : mounter.mount(node, server.getIp(), share.getRealName(), server.getUserName(), server.getPassword(),
                    server.getSmbVersion());
            String mountPath = mounter.findMountPathFor(server.getIp(), share.getRealName());
            if (mountPath != null) {
                sambaHandler.obtainMessage(66, mountPath).sendToTarget();
            } else {
                sambaHandler.obtainMessage(67, code, 0).sendToTarget();
            }
        }).start();
    }

    /** Logs on to the server through SambaScanner and lists its shares. */
    private void logOnSamba(FileInfo3 server) {
        new Thread(() -> {
            try {
                SambaScanner.getInstance().logOn(server);
                SambaScanner.getInstance().getShares(server);
                ArrayList<FileInfo2> shares = new ArrayList<>();
                for (FileInfo3 share : server.getChildren()) {
                    shares.add((FileInfo2) FileBeanConverter.createBean(share.getPath(), share.getDisplayName()));
                }
                sambaHandler.obtainMessage(51, new Object[] {new File(server.getPath()), shares}).sendToTarget();
            } catch (SambaException e) {
                sambaHandler.obtainMessage(67, e.getErrorCode(), 0).sendToTarget();
            }
        }).start();
    }

    public void openDirectory(File dir) {
        currentFolder = dir;
        updateTitle();
        refresh();
    }

    /** An archive goes to its preview screen; any other file to the app that views it. */
    public void openFile(File file, boolean fromOtherApp) {
        Activity activity = getActivity();
        Intent intent = FileHelper.createViewIntent(activity, file);
        if (intent.getComponent() != null) {
            activity.startActivity(ThirdOpenUtil.attachCompressedFileUri(intent.getType(), file, intent));
        } else {
            ThirdOpenUtil.viewSingleFile(activity, file, null, toastHelper, 0, false);
        }
    }

    public void extractArchive(File dest, String srcPath, String password) {
        new ArchiveThread(getActivity(), archiveHandler, ArchiveOperation.EXTRACT,
            Collections.singletonList(new File(srcPath)), dest, new ArchiveOptions(password, "Auto")).start();
    }

    public boolean createFolder(String parent, String name, boolean fromRename) {
        new Thread(new CreateLocalFolderTask(folderHandler, parent, name)).start();
        return true;
    }

    // The menus of the list: the file menu, or the paste menu while a copy or cut waits.

    private final Handler archiveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ArchiveThread.MSG_COMPLETE) {
                onCompressFinished(msg);
            }
        }
    };

    private final Handler folderHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1211) {
                refresh();
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(PasteManager.getInstance().canPaste() ? R.menu.filemanager_paste_menu : R.menu.file_viewer_menu,
            menu);
    }

    /** The file menu of a list that is no folder (a category's files, search results): without New folder and Sort. */
    protected static void inflateFileMenuOutsideFolder(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.file_viewer_menu, menu);
        menu.removeItem(R.id.menu_btn_create_folder);
        menu.removeItem(R.id.menu_btn_sort);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        ArrayList<FileInfo2> checked = fileListAdapter.getCheckedItems();
        if (id == R.id.menu_copy || id == R.id.menu_cut_button) {
            PasteManager.getInstance().setClip(checked,
                id == R.id.menu_copy ? PasteManager.OPERATION_COPY : PasteManager.OPERATION_CUT);
        } else if (id == R.id.menu_paste_button) {
            paste();
        } else if (id == R.id.menu_cancel_button) {
            PasteManager.getInstance().clearClip();
        } else if (id == R.id.menu_delete) {
            DeleteUtil.getInstance().deleteRecentlyDeleted(this, checked);
        } else if (id == R.id.menu_rename && checked.size() == 1) {
            showNameDialog(checked.get(0));
        } else if (id == R.id.menu_details && checked.size() == 1) {
            new DetailsMenuHandler(getActivity(), checked.get(0).getFile(), null, checked.get(0), false, this).showDetails();
        } else if (id == R.id.menu_btn_create_folder) {
            showNameDialog(null);
        } else if (id == R.id.menu_compress && !checked.isEmpty()) {
            File zip = new File(FileHelper.generateUniqueFileName(checked.get(0).getFile().getParent(), checked.get(0).getFile(), "zip"));
            ArrayList<File> files = new ArrayList<>();
            for (FileInfo2 info : checked) {
                files.add(info.getFile());
            }
            new ArchiveThread(getActivity(), archiveHandler, ArchiveOperation.COMPRESS, files, zip, null).start();
        } else if (id == R.id.menu_bookmark && !checked.isEmpty()) {
            // As CommonFileAdapter decides: picked rows that are all favorites are removed after a confirm, else added.
            CommonFileAdapter favorites = new CommonFileAdapter();
            favorites.context = getActivity();
            for (FileInfo2 info : checked) {
                favorites.updateCollectCache(info, true);
            }
            favorites.updateStatistics(checked);
            favorites.handleBookmark(this::refresh);
        } else if (id == R.id.menu_btn_sort) {
            showSortDialog();
        } else if (id == R.id.menu_move_to_strongbox) {
            ArrayList<String> paths = new ArrayList<>();
            for (FileInfo2 info : checked) {
                paths.add(info.getFile().getPath());
            }
            MoveToBoxHelper helper = new MoveToBoxHelper(getActivity());
            helper.setFragment(this);
            helper.moveFilePathsToBox(paths, 0);
        } else {
            return super.onOptionsItemSelected(item);
        }
        exitSelectionMode();
        getActivity().invalidateOptionsMenu();
        return true;
    }

    /** Back while rows are picked leaves pick mode (true); false when the shown list picks none. */
    public static boolean leavePickMode() {
        return currentInstance != null && currentInstance.leaveRowPick();
    }

    /** This list's rows picked are unpicked (true); false when none is picked. */
    public boolean leaveRowPick() {
        if (!inEditMode) {
            return false;
        }
        exitSelectionMode();
        return true;
    }

    // Sort (menu_btn_sort): SortMenuDialog's choice is stored in the sort slot of the folder shown
    // (HiDiskCommonUtil's sort info; the slot LocalFileScanTask gives the folder's rows), and the
    // folder is listed again in that order.

    /** The sort stored for the folder shown: 0 type, 1 name, 2 size, 3 time; 4 marks ascending. */
    protected int getStoredSort() {
        return HiDiskCommonUtil.getSortField(null, HiDiskCommonUtil.getFileSourceType(currentFolder.getPath()));
    }

    private void showSortDialog() {
        int stored = getStoredSort();
        SortMenuDialog dialog = new SortMenuDialog(getActivity());
        dialog.setSortListener(type -> {
            // A new type sorts ascending; the same type again turns its direction round.
            HiDiskCommonUtil.saveSortType(HiDiskCommonUtil.getFileSourceType(currentFolder.getPath()),
                type == (stored & 3) ? stored ^ 4 : type | 4);
            refresh();
        });
        dialog.showDialog(stored & 3, (stored & 4) == 4);
    }

    /** Folders first, then the files in the stored sort; by type (extension, then name) has no direction. */
    protected ArrayList<FileInfo2> sortByStoredType(ArrayList<FileInfo2> list) {
        int stored = getStoredSort();
        Collator collator = Collator.getInstance();
        Comparator<FileInfo2> byName = (one, other) -> collator.compare(one.getFileName(), other.getFileName());
        Comparator<FileInfo2> order;
        if ((stored & 3) == 0) {
            order = Comparator.comparing((FileInfo2 info) -> FileListAdapter.getExtraParam(info)).thenComparing(byName);
        } else {
            order = (stored & 3) == 1 ? byName
                : (stored & 3) == 2 ? Comparator.comparingLong(FileInfo2::getFileSize)
                : Comparator.comparingLong(FileInfo2::getLastModified);
            order = (stored & 4) == 4 ? order : order.reversed();
        }
        list.sort(Comparator.comparing((FileInfo2 info) -> !info.isDirectory()).thenComparing(order));
        return list;
    }

    /** Pastes the waiting copy or cut into the folder shown, with the paste dialog's progress. */
    private void paste() {
        PasteManager.CloudOption clip = PasteManager.getInstance().getCloudOption();
        ConditionVariable answered = new ConditionVariable();
        ConflictController progress = new ConflictController(getActivity(), false, 2);
        PasteHandler2 handler = new PasteHandler2(this, clip, clip.getCount() == 1, currentFolder, answered, progress,
            clip.getOperationType());
        pasteTask = new FileListPasteThread(getActivity(), clip.getOperationType() == PasteManager.OPERATION_CUT,
            handler, clip, currentFolder, clip.getFileList(), answered, progress, false, null);
        setPasteRunning(true);
        pasteTask.start();
        // The clip is done with, while the paste still reads its operation (PasteState, the dialog's first line).
        PasteManager.getInstance().setCanPaste(false);
    }

    /** Asks a name: of a new folder in the folder shown (row null), or the new name of the row's file in its folder. */
    private void showNameDialog(FileInfo2 row) {
        File file = row == null ? null : row.getFile();
        InputDialog dialog = new InputDialog(getActivity(), getString(file == null ? R.string.create_folder : R.string.rename));
        dialog.setInputName(file == null ? "" : file.getName(), file != null && file.isFile());
        dialog.setKeepOpen(true);
        dialog.setNegativeButton(getString(R.string.menu_cancel), null);
        // RenameClickListener makes a new folder; a new name passes its validateName before the rename.
        RenameClickListener names = new RenameClickListener(this, dialog, (file == null ? currentFolder : file.getParentFile()).getPath(), true, false, null);
        dialog.setPositiveButton(getString(R.string.menu_ok), file == null ? names : (shown, which) -> {
            String name = dialog.getInputText().trim();
            if (names.validateName(file.getParent(), name, getActivity(), dialog)) {
                File renamed = new File(file.getParentFile(), name);
                if (file.renameTo(renamed)) {
                    BookMarkManager.getInstance().moveBookMark(file, renamed);
                    // A category list's rows come from the media store, which may not know the new name yet.
                    if (isCategoryMode()) {
                        row.initFromPath(renamed.getPath(), true);
                        notifyDataChanged();
                    } else {
                        refresh();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // FileOperationListener: the picked rows dropped on a folder row (FileDragListener) move there.

    @Override
    public void onFileEvent(File file, int type, FileInfo2 fileItem) {
        HiDiskBaseActivity activity = (HiDiskBaseActivity) getActivity();
        DragFilePasteHandler handler = new DragFilePasteHandler(activity, new DragFilePasteDialog(activity));
        DragDropDataPasteThread thread = new DragDropDataPasteThread(activity, file, fileListAdapter.getCheckedItems(),
            "copy", uiHandler, false, handler) {
            @Override
            public void run() {
                super.run();
                // The thread tells its handler the end only for a cast; the moved rows leave the list here.
                uiHandler.post(FileListFragment.this::refresh);
            }
        };
        // A drop on a picked folder, on one inside it (a long press let go in place) or on the folder that a picked
        // row is in already (a search list shows both) moves nothing: the rows stay picked.
        if (fileListAdapter.getCheckedItems().stream().anyMatch(picked -> thread.isDestInsideSource(picked.getFile())
                || file.equals(picked.getFile().getParentFile()))) {
            return;
        }
        handler.setTask(thread);
        exitSelectionMode();
        thread.start();
    }

    @Override
    public boolean canHandleView(View view) {
        return inEditMode;
    }

    @Override
    public boolean isPaused() {
        return isRemoving();
    }

    @Override
    public void onItemChanged(ItemData itemData) {
    }

    @Override
    public void onFileSaved(boolean success, File file) {
    }

    @Override
    public void onFileDeleted(boolean success, File file) {
    }

    @Override
    public void setEnabledState(boolean enabled) {
    }

    @Override
    public void onProgress(int progress) {
    }

    /** A net-disk document was downloaded and opened: its row shows the new local state. */
    public void onDocFileOpened(CommonFileBean file) {
        if (fileListAdapter != null) {
            fileListAdapter.notifyDataSetChanged();
        }
    }

    public ScanProgress getScanProgress() {
        return scanProgress;
    }

    public EditState getEditController() {
        return editState;
    }

    public EditState getModeController() {
        return editState;
    }

    public EditState getStateManager() {
        return editState;
    }

    public void setDetailsDialog(AlertDialog dialog) {
        detailsDialog = dialog;
    }

    public void setDetailsShowing(boolean showing) {
        detailsShowing = showing;
    }

    public void setPendingDialog(DialogInterface dialog) {
        pendingDialog = dialog instanceof Dialog ? (Dialog) dialog : null;
    }

    public void setNeedRefresh(boolean needRefresh) {
        needsRefresh = needRefresh;
    }

    public void setOperationRunning(boolean running) {
        operationRunning = running;
    }

    public void setPasteInProgress(boolean inProgress) {
        setPasteRunning(inProgress);
    }

    // The list is (re)loaded by startRefresh; the rest of these name the same steps for the
    // handlers that call them.

    @Override
    public void refresh() {
        folderReadAt = currentFolder == null ? 0 : currentFolder.lastModified();
        startRefresh();
    }

    public void refreshFileList() {
        refresh();
    }

    @Override
    public void refreshList() {
        refresh();
    }

    public void refreshCategory() {
        refresh();
    }

    @Override
    public void refreshContent() {
        refresh();
    }

    @Override
    public void reload() {
        refresh();
    }

    public void updateViewAfterRefresh() {
        refresh();
    }

    public void refreshEditView() {
        notifyDataChanged();
    }

    public void updateEditViews() {
        notifyDataChanged();
    }

    public void refreshMenuState() {
    }

    public void updateMenuState(boolean enabled) {
    }

    public void updateEmptyView() {
        if (emptyView != null && fileListAdapter != null) {
            emptyView.setVisibility(fileListAdapter.getCount() == 0 && !loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void startRefresh() {
    }

    @Override
    public void onRefreshDone() {
        finishLoading();
    }

    @Override
    public void finishLoading() {
        stopLoading();
    }

    /** Leaves the paste that the router reset: its dialog is gone and no paste runs. */
    public void resetState() {
        pasteDialog = null;
        setPasteInProgress(false);
    }

    public void onRefreshStart() {
        showLoading();
    }

    @Override
    public void showLoading() {
        loading = true;
        setLoadingVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopLoading() {
        loading = false;
        setLoadingVisibility(View.GONE);
        scanProgress.setLoadedCount(fileListAdapter == null ? 0 : fileListAdapter.getCount());
        notifyDataChanged();
        updateEmptyView();
    }

    public void showListLoading() {
        showLoading();
    }

    public void hideListLoading() {
        stopLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        stopLoading();
    }

    public void showWaitDialog() {
        showLoading();
    }

    public void dismissWaitDialog() {
        stopLoading();
    }

    public void dismissLoading() {
        stopLoading();
    }

    @Override
    public void hideProgress() {
        stopLoading();
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void updateProgressView(int visibility, int addCount) {
        setLoadingVisibility(visibility);
    }

    public void onScanDataSuccess() {
        stopLoading();
    }

    public void onScanError(Message msg) {
        stopLoading();
    }

    public void onCompressFinished(Message msg) {
        refresh();
    }

    public void onShareFailed() {
        toastHelper.show(R.string.operate_failed, Toast.LENGTH_SHORT);
    }

    public void onItemDeleted(FileInfo2 item) {
        if (fileListAdapter != null) {
            fileListAdapter.removeItem(item);
            updateEmptyView();
        }
    }

    public void onFileRemoved(FileInfo2 item) {
        onItemDeleted(item);
    }

    @Override
    public void onPasteComplete() {
        setPasteRunning(false);
        refresh();
    }

    public void onNothingPasted() {
        setPasteRunning(false);
    }

    public void finishPasteState() {
        setPasteRunning(false);
    }

    public void stopPasteWaiting() {
        stopLoading();
    }

    public void cancelOperation() {
        exitSelectionMode();
    }

    public void cancelSelection() {
        exitSelectionMode();
    }

    public void exitEditMode() {
        exitSelectionMode();
    }

    public void exitSelectionMode() {
        setEditMode(false);
        clearChecked();
    }

    public void showDeleteCancelToast(Message msg) {
        refresh();
    }

    public void showDeleteErrorToast(Message msg, boolean partly) {
        toastHelper.show(R.string.operate_failed, Toast.LENGTH_SHORT);
        refresh();
    }

    public void showDeleteLackSpaceToast(Message msg) {
        toastHelper.show(R.string.hint_no_enough_space, Toast.LENGTH_SHORT);
    }

    public void showFavourCancelToast(Message msg) {
        notifyDataChanged();
    }

    public void showFavourCompletedToast() {
        notifyDataChanged();
    }

    public void showFavourErrorToast(Message msg) {
        toastHelper.show(R.string.operate_failed, Toast.LENGTH_SHORT);
    }

    public void showFavourLackSpaceToast(Message msg) {
        toastHelper.show(R.string.hint_no_enough_space, Toast.LENGTH_SHORT);
    }

    // FileBrowserView

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void updateTitle() {
        if (currentFolder != null) {
            // A volume root is titled with the volume's name ("Phone"), not its last path segment;
            // the storage root list and the network neighbourhood with the words of their rows.
            String path = currentFolder.getPath();
            String name = CommonUtil.getUiStorageRoot().equals(path) ? getString(R.string.category_phone_storage)
                : "/ui_smb_root".equals(path) ? getString(R.string.network_neighbor)
                : PathManager.getInstance().getPathDisplayNameOf(currentFolder);
            setTitle(name.isEmpty() ? currentFolder.getName() : name);
        }
    }

    @Override
    public void sendUiMessage(Message newMessage) {
        dispatchMessage(newMessage);
    }

    @Override
    public void dispatchMessage(Message newMessage) {
        if (newMessage.getTarget() != null) {
            newMessage.sendToTarget();
        }
    }

    @Override
    public void sendDelayMessage(Message newMessage) {
        if (newMessage.getTarget() != null) {
            newMessage.getTarget().sendMessageDelayed(newMessage, 100);
        }
    }

    @Override
    public void closeMenu() {
    }

    @Override
    public void updateItemRange(int size, int addCount) {
        notifyDataChanged();
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public boolean hasSelection() {
        return fileListAdapter != null && fileListAdapter.getCheckedCount() > 0;
    }

    @Override
    public FileListAdapter getFileAdapter() {
        return fileListAdapter;
    }

    @Override
    public FileListAdapter getFileListAdapter() {
        return fileListAdapter;
    }

    @Override
    public void setEditMode(boolean isEdit) {
        inEditMode = isEdit;
        selectMode = isEdit;
        editState.setMode(isEdit ? EDIT_MODE_SELECT : 0);
        if (fileListAdapter != null) {
            fileListAdapter.setEditMode(isEdit);
        }
    }

    @Override
    public void clearChecked() {
        if (fileListAdapter != null) {
            fileListAdapter.clearChecked();
        }
    }

    @Override
    public void showTips(String tip, boolean isPlugin) {
        toastHelper.show(tip, Toast.LENGTH_SHORT);
    }

    @Override
    public void notifyDataChanged() {
        if (fileListAdapter != null) {
            fileListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRecentItems(ArrayList<SourceBean> recentItems) {
    }

    @Override
    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    @Override
    public CategoryEnum getCategory() {
        return category;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isSearching() {
        return false;
    }

    @Override
    public void clearEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        loading = false;
        setLoadingVisibility(View.GONE);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSortType(int type) {
        sortType = type;
    }

    @Override
    public int getSortType() {
        return sortType;
    }

    @Override
    public void resetView() {
        setEditMode(false);
        notifyDataChanged();
    }

    @Override
    public AppCategoryAdapter getNavigator() {
        return null;
    }

    @Override
    public AppCategoryAdapter getCategoryAdapter() {
        return getNavigator();
    }

    @Override
    public void handleCategoryMessage(Message msg) {
    }

    @Override
    public void setCategoryIndex(int currentItem) {
        categoryIndex = currentItem;
    }

    @Override
    public int getCategoryIndex() {
        return categoryIndex;
    }

    @Override
    public boolean isCategoryMode() {
        return category != null;
    }

    @Override
    public File getCurrentFile() {
        return currentFolder;
    }

    @Override
    public File getCurrentFolder() {
        return currentFolder;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
    }

    @Override
    public void initCategory() {
    }

    @Override
    public ImagesSetAdapter getPresenter() {
        return null;
    }

    @Override
    public int getCurrentPosition() {
        return listView == null ? 0 : listView.getFirstVisiblePosition();
    }

    @Override
    public void showRecentFiles(ArrayList<SourceBean> dataList) {
    }

    @Override
    public ClassificationCombinationView[] getClassViews() {
        return new ClassificationCombinationView[0];
    }

    @Override
    public void initViews() {
        updateTitle();
    }

    @Override
    public ClassificationCombinationView[] getCombinationViews() {
        return getClassViews();
    }

    @Override
    public void bindCombinationView(ClassificationCombinationView view, Object item) {
    }

    @Override
    public boolean isReloadRequired() {
        return reloadRequired;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onDismissDialog(Message msg) {
    }

    @Override
    public void setCustomList(ArrayList list) {
        setFileInfoList(list);
    }

    @Override
    public void setFileInfoList(ArrayList list) {
        if (fileListAdapter != null) {
            fileListAdapter.clearData();
            fileListAdapter.addData(list);
        }
        stopLoading();
    }

    /** The cloud page state of the hosting screen (one of the fragment's own before it is attached). */
    public CloudPageState getCloudPageState() {
        Activity activity = getActivity();
        if (activity instanceof HiDiskBaseActivity) {
            return ((HiDiskBaseActivity) activity).getCloudPageState();
        }
        return ownPageState;
    }

    public CloudPageState getPageState() {
        return getCloudPageState();
    }

    private final CloudPageState ownPageState = new CloudPageState();
}
