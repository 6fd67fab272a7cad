/*
 * Clears the owning ArchiveManager's running flag whenever the dialog it listens to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * DialogCancelListener
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public ArchiveManager owner;

    /**
     * DialogCancelListener
     *
     * @param manager ArchiveManager
     */
    public DialogCancelListener(ArchiveManager manager) {
        this.owner = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.setRunning(false);
    }
}
