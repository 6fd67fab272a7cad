package unnamed;

import android.content.DialogInterface;

/**
 * Ends the delete that a progress dialog shows once the dialog goes away (its cancel button, the
 * back key or the end of the delete). A delete from Recently deleted raises the recycle-bin
 * threads' cancel flag; any other delete stops its thread and raises the delete cancel flag. Both
 * flags are cleared when the next delete starts.
 */
public class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
    private final FileDeleteThread deleteThread;

    private final boolean isRecentDeleted;

    public DeleteDialogDismissListener(FileDeleteThread deleteThread, boolean isRecentDeleted) {
        this.deleteThread = deleteThread;
        this.isRecentDeleted = isRecentDeleted;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (isRecentDeleted) {
            FileTaskThread.setCancelled(true);
            return;
        }
        if (deleteThread != null) {
            deleteThread.stopDelete();
        }
        FileDeleteThread.deleteCancelled = true;
    }
}
