/*
 * Runs on an Android Handler's looper thread and turns numbered paste messages into copy progress
 * dialog updates, dialog dismissal and toasts on a list fragment. handleMessage resolves the
 * fragment through a weak reference. It then tries dispatchProgress for codes 1 to 5, and falls
 * back to dispatchToast for 6, 8 and 9 when that returns false. totalFiles is set by code 3 and
 * read by code 4 as the total, so a count message should come before progress updates or the
 * default of 1 is used. Codes 2 and 5 clear progressDialog, after which codes 1, 3 and 4 are
 * ignored because each requires a non-null dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.DragFilePasteProgressInfo;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Handles file copy progress, completion, cancellation, and toasts.
 * helper for file paste operations, encapsulating UI messaging responsibilities.
 */
public class FileCopyHandler extends Handler {

    /**
     * Until a code 3 message replaces it, progress updates use this default of 1 as the total file
     * count.
     */
    public int totalFiles = 1; // Number of files to process

    /**
     * Holds the current size from the last DragFilePasteProgressInfo; it stays null until the
     * first such code 4 message.
     */
    public Long pastedSize;
    public CopyProgressDialog progressDialog;
    /**
     * Because the reference is weak, the handler does not keep the fragment alive; once the
     * fragment is cleared, handleMessage drops all pending messages.
     */
    public WeakReference<FileListFragment> fragmentRef;

    /**
     * progressDialog may be null, in which case every dialog update below is skipped.
     */
    public FileCopyHandler(FileListFragment fragment, File path, CopyProgressDialog progressDialog) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.progressDialog = progressDialog;
    }

    /**
     * Handle file size calculation (progress 3)
     */
    public final void handleFileSizeCalc(Message msg, FileListFragment fileListFragment) {
        boolean isValid = checkValid(msg);
        if (isValid) {
            // calculating total file size. Get total success file count.
            totalFiles = NumberParser.parseInt(msg.obj.toString());
            // Progress is put on a fixed scale of 100, independent of the file count.
            progressDialog.setMaxProgress(100);
            progressDialog.setCountAndMessage(fileListFragment.getString(R.string.getting_file), 0, totalFiles);
            progressDialog.show();
        }
    }

    /**
     * Handle paste progress (progress 4)
     */
    public final void handlePasteProgress(Message msg) {
        boolean isValid = checkValid(msg);
        if (isValid) {
            // A DragFilePasteProgressInfo carries its own path, pasted count and size; any other
            // obj is shown as a message string, with the current file number taken from arg1.
            if (msg.obj instanceof DragFilePasteProgressInfo) {
                DragFilePasteProgressInfo info = (DragFilePasteProgressInfo) msg.obj;
                pastedSize = info.getCurrentSize();
                int currentFile = info.getPastedNum();
                progressDialog.updateMessageAndProgress(info.getDisplayPath(), currentFile, totalFiles, pastedSize);
            } else {
                int currentFile = msg.arg1;
                progressDialog.setCountAndMessage(msg.obj.toString(), currentFile, totalFiles);
                progressDialog.show();
            }
        }
    }

    /**
     * Handle paste done (progress 2)
     */
    public final void handlePasteDone(FileListFragment fileListFragment, Message msg) {
        // Both dialogs are dismissed and their references cleared, so later progress codes find
        // progressDialog null and do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (null != fileListFragment.pasteDialog) {
            fileListFragment.pasteDialog.dismiss();
            fileListFragment.pasteDialog = null;
        }
        // Marks the shared PasteManager singleton finished before the fragment refreshes its list.
        PasteManager.getInstance().setFinished(true);
        fileListFragment.refresh();
    }

    /**
     * Handle cancel (progress 5)
     */
    public final void handleCancel(FileListFragment fileListFragment, Message msg) {
        // Unlike code 2, cancel closes the dialogs but neither marks PasteManager finished nor
        // refreshes the list.
        if (null != fileListFragment.pasteDialog) {
            fileListFragment.pasteDialog.dismiss();
            fileListFragment.pasteDialog = null;
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Handle not enough space toast (progress 6)
     */
    public final void showNotEnoughSpaceToast(FileListFragment fileListFragment) {
        if (fileListFragment != null) {
            String notEnoughSpace = fileListFragment.getResources().getString(R.string.not_enough_space);
            // A ToastHelper is created and stored on the fragment on first use, so later toasts
            // reuse it.
            if (fileListFragment.toastHelper != null) {
                fileListFragment.toastHelper.show(notEnoughSpace, 0);
            } else {
                fileListFragment.toastHelper = new ToastHelper();
                fileListFragment.toastHelper.show(notEnoughSpace, 0);
            }
        }
    }

    /**
     * Handle single file copy fail toast (progress 8)
     */
    public final void showCopyFailToast(FileListFragment fileListFragment, Message msg) {
        // msg.obj must be a String here or the cast throws ClassCastException; the name is
        // formatted into the failure text with an English locale.
        if ((fileListFragment != null) && (msg.obj != null)) {
            String name = (String) msg.obj;
            String messageCopyFail = fileListFragment.getResources().getString(R.string.single_file_copy_fail);
            String copyFailString = String.format(Locale.ENGLISH, messageCopyFail, name);
            if (fileListFragment.toastHelper != null) {
                fileListFragment.toastHelper.show(copyFailString, 0);
            } else {
                fileListFragment.toastHelper = new ToastHelper();
                fileListFragment.toastHelper.show(copyFailString, 0);
            }
        }
    }

    /**
     * Handle message toast (progress 9)
     */
    public final void showMessageToast(FileListFragment fileListFragment, Message msg) {
        // Shows msg.obj unchanged; nothing happens when the fragment or the payload is null.
        if ((fileListFragment != null) && (msg.obj != null)) {
            String message = (String) msg.obj;
            if (fileListFragment.toastHelper != null) {
                fileListFragment.toastHelper.show(message, 0);
            } else {
                fileListFragment.toastHelper = new ToastHelper();
                fileListFragment.toastHelper.show(message, 0);
            }
        }
    }

    /**
     * Check the validity of a message
     */
    private boolean checkValid(Message msg) {
        // Shared guard for codes 3 and 4: a cleared dialog or an empty payload makes them no-ops.
        return progressDialog != null && msg.obj != null;
    }

    /**
     * Handle progress update, return progress state
     */
    public final boolean dispatchProgress(Message msg, FileListFragment fileListFragment) {
        // Returns true for codes 1 to 5 even when the handler skipped its work, so only unmatched
        // codes reach dispatchToast.
        boolean isProgress = true;
        switch (msg.what) {
            case 2:
                handlePasteDone(fileListFragment, msg);
                break;
            case 1:
                // update total file size
                if (progressDialog != null && msg.obj != null) {
                    // Code 1 parses msg.obj as a long total; for example, "2048" sets the dialog
                    // total to 2048.
                    long fileSize = NumberParser.parseLong(msg.obj.toString());
                    progressDialog.setTotal(fileSize);
                    progressDialog.show();
                }
                break;
            case 3:
                handleFileSizeCalc(msg, fileListFragment);
                break;
            case 4:
                handlePasteProgress(msg);
                break;
            case 5:
                handleCancel(fileListFragment, msg);
                break;
            default:
                isProgress = false;
                break;
        }
        return isProgress;
    }

    /**
     * Dispatch toast
     */
    public final void dispatchToast(Message msg, FileListFragment fileListFragment) {
        // Codes other than 6, 8 and 9 fall through and are ignored.
        switch (msg.what) {
            case 6:
                showNotEnoughSpaceToast(fileListFragment);
                break;
            case 8:
                showCopyFailToast(fileListFragment, msg);
                break;
            case 9:
                showMessageToast(fileListFragment, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatch progress and toast messages to the fragment.
     *
     * @param msg 消息
     */
    @Override
    @SuppressLint("InflateParams")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FileListFragment fileListFragment = null;
        if (fragmentRef != null) {
            fileListFragment = fragmentRef.get();
        }
        // When the fragment has been collected, every pending message and callback on this handler
        // is removed and the current message is dropped.
        if (fileListFragment == null) {
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        boolean isHandled = dispatchProgress(msg, fileListFragment);
        if (!isHandled) {
            dispatchToast(msg, fileListFragment);
        }
    }
}
