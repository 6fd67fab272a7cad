package unnamed;

import android.widget.CompoundButton;

/**
 * The apply-to-all check box of the paste-conflict dialog; it remembers for the file type
 * (mode 0 files, else folders) whether the next answer applies to all conflicts.
 */
public class OverwriteCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public int mode;
    public PasteThread controller;
    public boolean applyToAll;

    public OverwriteCheckedListener(int mode, PasteThread controller) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        applyToAll = checked;
    }
}
