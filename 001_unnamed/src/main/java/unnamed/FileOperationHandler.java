/*
 * Turns copy and paste messages into progress dialog updates, toasts and list refreshes for a file
 * list fragment. handleMessage resolves the fragment from a weak reference and tries
 * dispatchMessage for what codes 1 to 5. When that reports a code as unhandled,
 * dispatchOtherMessage takes codes 6, 8 and 9, and other codes do nothing. The progress dialog
 * listener is shared state: code 3 sets totalFiles and shows the dialog, codes 1 and 4 update it,
 * and codes 2 and 5 dismiss and drop it, after which progress messages are ignored.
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

public class FileOperationHandler extends Handler {

    /**
     * Held weakly so queued messages do not keep a destroyed fragment alive; a cleared reference
     * makes handleMessage empty the queue.
     */
    public WeakReference<FileListFragment> fragmentRef;
    public CopyProgressDialog listener;
    public Long lastSize;
    /**
     * Denominator of the progress text; stays 1 until a code 3 message supplies the real file
     * count.
     */
    public int totalFiles = 1;

    public FileOperationHandler(FileListFragment fragment, File file, CopyProgressDialog listener) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.listener = listener;
    }

    /**
     * Stops the running paste task and dismisses the dialog, nulling both so a repeated code 5 or
     * a later code 2 skips them.
     */
    public final void cancelOperation(FileListFragment fragment, Message message) {
        if (fragment.pasteTask != null) {
            fragment.pasteTask.cancel();
            fragment.pasteTask = null;
        }

        if (this.listener != null) {
            this.listener.dismiss();
            this.listener = null;
        }

    }

    /**
     * Dismisses the dialog first, then cancels and releases the paste task, sets the cloud refresh
     * flag and reloads the list. Each release is null-guarded, so a repeated finish message only
     * refreshes again.
     */
    public final void onOperationFinished(FileListFragment fragment, Message message) {
        if (this.listener != null) {
            this.listener.dismiss();
            this.listener = null;
        }

        if (fragment.pasteTask != null) {
            fragment.pasteTask.cancel();
            fragment.pasteTask = null;
        }
        CloudManager.getInstance().setNeedRefresh(true);

        fragment.refresh();
    }

    public final void showCopyFailure(FileListFragment fragment, Message message) {
        if (fragment != null && message.obj != null) {
            String fileName = (String)message.obj;
            String format = fragment.getResources().getString(R.string.single_file_copy_fail);
            String text = String.format(Locale.ENGLISH, format, fileName);
            // The fragment's toast helper is created on first use and kept on the fragment for
            // reuse; showMessage and showNotEnoughSpace follow the same pattern.
            if (fragment.toastHelper != null) {
                fragment.toastHelper.show(text, 0);
            } else {
                fragment.toastHelper = new ToastHelper();
                fragment.toastHelper.show(text, 0);
            }
        }

    }

    public final void showMessage(FileListFragment fragment, Message message) {
        if (fragment != null && message.obj != null) {
            String text = (String)message.obj;
            if (fragment.toastHelper != null) {
                fragment.toastHelper.show(text, 0);
            } else {
                fragment.toastHelper = new ToastHelper();
                fragment.toastHelper.show(text, 0);
            }
        }

    }

    public final void onProgressStart(Message message, FileListFragment fragment) {
        boolean canUpdate;
        if (this.listener != null && message.obj != null) {
            canUpdate = true;
        } else {
            canUpdate = false;
        }

        if (canUpdate) {
            // message.obj carries the file count as text and becomes the denominator for all later
            // count messages; the dialog starts at 0 of that count with a maximum of 100.
            this.totalFiles = NumberParser.parseInt(message.obj.toString());
            this.listener.setMaxProgress(100);
            CopyProgressDialog dialog = this.listener;
            String text = fragment.getString(R.string.getting_file);
            int total = this.totalFiles;
            dialog.setCountAndMessage(text, 0, total);
            this.listener.show();
        }

    }

    /**
     * Returns true for codes 1 to 5 even when the listener or payload is missing and nothing
     * happened, so dispatchOtherMessage runs only for other codes.
     */
    public final boolean dispatchMessage(Message message, FileListFragment fragment) {
        boolean handled = true;
        int what = message.what;
        if (what != 1) {
            if (what != 2) {
                if (what != 3) {
                    if (what != 4) {
                        if (what != 5) {
                            handled = false;
                        } else {
                            this.cancelOperation(fragment, message);
                        }
                    } else {
                        this.onPasteProgress(message);
                    }
                } else {
                    this.onProgressStart(message, fragment);
                }
            } else {
                this.onOperationFinished(fragment, message);
            }
        } else if (this.listener != null && message.obj != null) {
            // Code 1: message.obj is the total size as text, set on the dialog before it is shown.
            long total = NumberParser.parseLong(message.obj.toString());
            this.listener.setTotal(total);
            this.listener.show();
        }

        return handled;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public void handleMessage(Message message) {
        super.handleMessage(message);
        FileListFragment fragment = null;
        if (this.fragmentRef != null) {
            fragment = this.fragmentRef.get();
        }

        if (fragment == null) {
            // With the fragment gone, every pending message and callback on this handler is
            // removed, so no further updates arrive for the lost screen.
            message.getTarget().removeCallbacksAndMessages((Object)null);
        } else {
            if (!this.dispatchMessage(message, fragment)) {
                this.dispatchOtherMessage(message, fragment);
            }

        }
    }

    public final void dispatchOtherMessage(Message message, FileListFragment fragment) {
        int what = message.what;
        // Code 6 reports missing space, 8 a failure for one named file and 9 a ready-made text;
        // code 7 and any other code are ignored.
        if (what != 6) {
            if (what != 8) {
                if (what == 9) {
                    this.showMessage(fragment, message);
                }
            } else {
                this.showCopyFailure(fragment, message);
            }
        } else {
            this.showNotEnoughSpace(fragment);
        }

    }

    public final void onPasteProgress(Message message) {
        boolean canUpdate;
        if (this.listener != null && message.obj != null) {
            canUpdate = true;
        } else {
            canUpdate = false;
        }

        if (canUpdate) {
            Object obj = message.obj;
            // Two payload forms are accepted. A DragFilePasteProgressInfo updates path, pasted
            // count and byte size together. Any other object is shown as text, with arg1 as the
            // count done out of totalFiles.
            if (obj instanceof DragFilePasteProgressInfo) {
                DragFilePasteProgressInfo info = (DragFilePasteProgressInfo)obj;
                this.lastSize = info.getCurrentSize();
                int pastedNum = info.getPastedNum();
                this.listener.updateMessageAndProgress(info.getDisplayPath(), pastedNum, this.totalFiles, this.lastSize);
            } else {
                int count = message.arg1;
                Object payload = message.obj;
                CopyProgressDialog dialog = this.listener;
                String text = payload.toString();
                dialog.setCountAndMessage(text, count, this.totalFiles);
                this.listener.show();
            }
        }

    }

    public final void showNotEnoughSpace(FileListFragment fragment) {
        if (fragment != null) {
            String text = fragment.getResources().getString(R.string.not_enough_space);
            if (fragment.toastHelper != null) {
                fragment.toastHelper.show(text, 0);
            } else {
                fragment.toastHelper = new ToastHelper();
                fragment.toastHelper.show(text, 0);
            }
        }

    }
}
