/*
 * Coordinates file deletion for a file list screen and the recently-deleted flows, and owns the
 * progress dialog that these share. getInstance returns one shared DeleteUtil. startDeleteFiles or
 * startDeleteThread copies the selected items into a FileDeleteThread subclass. When that thread
 * finishes, it reports its result through the DeleteHandler, moves the parentDirs paths to the
 * recycle folder on an executor, and clears the deleteThread field so another delete may start.
 * The deleteThread field serves as the busy check, and HiDiskCommonUtil's delete-running flag is
 * set and cleared alongside it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteUtil {
    /**
     * Created lazily by getInstance and reused on every later call.
     */
    public static volatile DeleteUtil instance;

    /**
     * Non-null while a FileDeleteThread is registered; startDeleteThread starts nothing while it
     * is set, until finishWork or startDeleteFiles resets it to null.
     */
    public FileDeleteThread deleteThread;

    /**
     * Shared by both delete paths and nulled when a thread's stopDelete or onCancelRecent override
     * dismisses it.
     */
    public DialogWithProgress progressDialog;

    public RecentlyDeleteThread recentDeleteThread;

    /**
     * Assigned by startRecentlyDeletedThread and read by startRecentDeleteThread, so it is still
     * null if the latter runs first.
     */
    public DeleteHandler deleteHandler;

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static FileDeleteThread assignDeleteThread(DeleteUtil deleteUtil, FileDeleteThread deleteThread) {
        deleteUtil.deleteThread = deleteThread;
        return deleteThread;
    }

    public static DeleteUtil getInstance() {
        if (instance == null) {
            instance = new DeleteUtil();
        }
        return instance;
    }

    public DialogWithProgress getProgressDialog() {
        return progressDialog;
    }

    /**
     * Does nothing when no thread is registered or it has already ended; the field stays set, so
     * finishWork or startDeleteFiles must still clear it.
     */
    public void killAliveThread() {
        if (deleteThread != null && deleteThread.getState() != Thread.State.TERMINATED) {
            try {
                deleteThread.stopDelete();
                deleteThread.interrupt();
            } catch (RuntimeException runtimeException) {
                FilesLogger.e("DeleteUtil", "killAliveThread().. " + runtimeException.toString());
            } catch (Exception exception) {
                FilesLogger.e("DeleteUtil", "killAliveThread()... " + exception.toString());
            }
        }
    }

    public void startDeleteFiles(FileListFragment fileListFragment, DeleteHandler deleteHandler, DialogWithProgress dialog, final FileOperateParam param) {
        // A manual delete stops and drops the registered thread; an auto delete keeps it, and
        // startDeleteThread then returns without starting anything.
        if (deleteThread != null && !param.isAutoDelete()) {
            deleteThread.stopDelete();
            deleteThread = null;
        }
        // A null dialog keeps the previously stored one.
        if (dialog != null) {
            progressDialog = dialog;
        }
        startDeleteThread(fileListFragment, deleteHandler, param);
    }

    public void startDeleteThread(FileListFragment fileListFragment, DeleteHandler deleteHandler, FileOperateParam param) {
        if (deleteThread != null) {
            FilesLogger.i("DeleteUtil", "mDeleteThread is running,return!");
            return;
        }
        // With nothing to delete, the screen just leaves selection mode and reloads its list.
        if (param.getLocalOperateList() == null || param.getLocalOperateList().isEmpty()) {
            fileListFragment.exitSelectionMode();
            fileListFragment.refreshFileList();
            return;
        }
        // A new dialog is built only when neither the recycle progress nor auto delete applies;
        // otherwise the dialog from startDeleteFiles, if any, stays in use.
        if (!param.isNeedShowRecycleProgress() && !param.isAutoDelete()) {
            progressDialog = createDeleteProgressDialog(fileListFragment, R.string.dialog_delete, false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        deleteThread = createDeleteThread(fileListFragment, deleteHandler, param);
        // Reset before the start so a cancel left over from an earlier run does not stop this one.
        FileDeleteThread.deleteCancelled = false;
        // The thread works on its own copy, and the param's list is cleared so the same items
        // cannot be queued again.
        ArrayList<FileInfo2> localOperateList = new ArrayList<>();
        localOperateList.addAll(param.getLocalOperateList());
        param.clearLocalOperateList();
        FilesLogger.i("DeleteUtil", "deleteFile list.size(): " + localOperateList.size());
        deleteThread.setFileList(localOperateList);
        deleteThread.start();
        HiDiskCommonUtil.setDeleteRunning(true);
    }

    public void deleteRecentlyDeleted(FileListFragment fileListFragment, ArrayList<FileInfo2> delList) {
        if (recentDeleteThread != null) {
            recentDeleteThread.onCancelRecent();
            recentDeleteThread = null;
        }
        startRecentlyDeletedThread(fileListFragment, delList);
    }

    public final FileDeleteThread createDeleteThread(final FileListFragment fileListFragment, final DeleteHandler handler, final FileOperateParam param) {
        return new FileDeleteThread(fileListFragment, handler, param) {


            @Override
            public void stopDelete() {
                super.stopDelete();
                boolean isDialogShow = progressDialog != null && progressDialog.isShowing();
                if (isDialogShow) {
                    progressDialog.dismissDialog();
                    progressDialog = null;
                }
            }

            @Override
            public void finishWork() {
                // Order matters: first report the result, then queue the parent directories, then
                // run the base cleanup. The slot is released only if it still holds this thread,
                // because startDeleteFiles may already have registered a newer one.
                sendStateMessage();
                deleteTempFiles();
                super.finishWork();
                if (DeleteUtil.this.deleteThread == this) {
                    assignDeleteThread(DeleteUtil.this, null);
                }
                // what=12 is sent at once and what=11 follows 400 ms later.
                handler.sendEmptyMessage(12);
                handler.sendEmptyMessageDelayed(11, 400);
                // A newer delete thread, if one started, is still running.
                if (DeleteUtil.this.deleteThread == null) {
                    HiDiskCommonUtil.setDeleteRunning(false);
                }
            }

            public final void sendStateMessage() {
                // Code 1 sends what=3 with the error text, even after a cancel. Code 2 sends
                // what=2 with arg1=2 and the param. Any other code sends what=2 with arg1=0 and
                // the param. Both what=2 messages are skipped when cancelled; for example, code 0
                // with no cancel gives what=2 with obj=param.
                int stateCode = getErrorCode();
                if (stateCode == 1) {
                    Message msg = handler.obtainMessage(3, getErrorMessage());
                    handler.sendMessage(msg);
                } else if (stateCode == 2) {
                    if (!isCancelled()) {
                        Message msg = handler.obtainMessage(2, stateCode, 0);
                        msg.obj = param;
                        handler.sendMessage(msg);
                    }
                } else if (!isCancelled()) {
                    handler.obtainMessage(2, param).sendToTarget();
                }
            }

            public final void deleteTempFiles() {
                // Only the keys of parentDirs are used. Each non-empty path that still exists is
                // moved asynchronously, so finishWork returns before these moves complete.
                boolean isDirectory = parentDirs != null && !parentDirs.isEmpty();
                if (!isDirectory) {
                    return;
                }
                for (Map.Entry<String, String> entry : parentDirs.entrySet()) {
                    String path = entry.getKey();
                    boolean isValidPath = !TextUtils.isEmpty(path) && new File(path).exists();
                    if (isValidPath) {
                        TaskExecutor3.EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                Context context = AppManager.getInstance().getContext();
                                FileUtils.moveToRecycleDir(context, path, FileUtils.getRecycleDir(path));
                            }
                        });
                    }
                }
            }
        };
    }

    public void startRecentDeleteThread(HashMap<String, List<FileInfo2>> cacheMap, final FileListFragment fileListFragment, int category, ArrayList<CategoryItem> buckets) {
        // Overwrites any earlier reference without stopping that thread, and posts to the
        // deleteHandler field.
        recentDeleteThread = new RecentlyDeleteThread(cacheMap, deleteHandler, category, buckets, fileListFragment) {
            @Override
            public void onCancelRecent() {
                super.onCancelRecent();
                boolean isDialogShow = progressDialog != null && progressDialog.isShowing();
                if (isDialogShow) {
                    progressDialog.dismissDialog();
                    progressDialog = null;
                }
            }
        };
        recentDeleteThread.start();
    }

    public final DialogWithProgress createDeleteProgressDialog(FileListFragment fileListFragment, int resId, boolean isRecentDeleted) {
        // Returns null when the fragment has no activity.
        Activity activity = fileListFragment.getActivity();
        if (activity == null) {
            FilesLogger.i("DeleteUtil", "createDeleteProgressDialog activity is null");
            return null;
        }
        ConflictController instance = new ConflictController(activity, false, 0);
        instance.setTitle(resId);
        DeleteDialogListener deleteDialogListener = new DeleteDialogListener(instance);
        instance.setNegativeButton(R.string.cancel, deleteDialogListener);
        // 给dialog设置消失时的回调事件
        instance.setDialogDismissListener(new DeleteDialogDismissListener(deleteThread, isRecentDeleted));
        // The same listener serves the cancel button and key presses.
        instance.setOnKeyListener(deleteDialogListener);
        return instance;
    }

    public final void startRecentlyDeletedThread(FileListFragment fileListFragment, ArrayList<FileInfo2> deleteItems) {
        // Only startRecentDeleteThread assigns a thread to recentDeleteThread; the
        // RecentlyDeletedThread started below is not stored there.
        if (recentDeleteThread != null) {
            FilesLogger.i("DeleteUtil", "mRecentlyDeletedThread is running,return!");
            return;
        }
        if (deleteItems.size() < 1) {
            fileListFragment.exitSelectionMode();
            fileListFragment.refreshFileList();
            return;
        }
        progressDialog = createDeleteProgressDialog(fileListFragment, R.string.dialog_delete, true);
        progressDialog.setCanceledOnTouchOutside(false);
        // A fresh handler is made for each run and kept for later startRecentDeleteThread calls.
        deleteHandler = new DeleteHandler(fileListFragment);
        Thread deletedThread = new RecentlyDeletedThread(deleteItems, deleteHandler, fileListFragment);
        // Resets the shared FileTaskThread cancel flag before the new run.
        FileTaskThread.setCancelled(false);
        deletedThread.start();
    }

    public void dismissProgressDialog() {
        // Dismisses the dialog but leaves the field set.
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
    }
}
