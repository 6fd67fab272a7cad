/*
 * Forwards a compound button's checked state to a FilePasteThread: mode 0 sets its paused flag,
 * any other mode sets its stopped flag, and a null target makes each change a no-op.
 */
package unnamed;

import android.widget.CompoundButton;

public class CheckedSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public int mode;
    public FilePasteThread target;

    public CheckedSwitchListener(int mode, FilePasteThread conflictTask) {
        this.mode = mode;
        this.target = conflictTask;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FilePasteThread filePasteThread = this.target;
        if (filePasteThread == null) {
            return;
        }
        if (this.mode == 0) {
            filePasteThread.setPaused(isChecked);
        } else {
            filePasteThread.setStopped(isChecked);
        }
    }
}
