/*
 * Forwards a compound button's checked state to one of two NetDiskPasteThread2 settings, picked by
 * the mode fixed at construction.
 */
package unnamed;

import android.widget.CompoundButton;

public class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public NetDiskPasteThread2 callback;
    public int mode;

    public CheckedChangeDispatcher(int mode, NetDiskPasteThread2 callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NetDiskPasteThread2 netDiskPasteThread2 = this.callback;
        if (netDiskPasteThread2 != null) {
            int i = this.mode;
            // Mode 0 sets auto-overwrite and any other mode sets keep-source; a null callback
            // makes every change a no-op.
            if (i == 0) {
                netDiskPasteThread2.setAutoOverwrite(isChecked);
            } else {
                netDiskPasteThread2.setKeepSource(isChecked);
            }
        }
    }
}
