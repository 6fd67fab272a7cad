/*
 * Handles a dialog click by refreshing the file list fragment. It first cancels the running
 * operation and resets the state manager when the fragment is flagged for reset or its state is
 * 11.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

public class RefreshOnClickListener implements DialogInterface.OnClickListener {
    public FileListFragment fragment;

    public RefreshOnClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.fragment.needReset || this.fragment.getStateManager().getState() == 11) {
            this.fragment.cancelOperation();
            this.fragment.getStateManager().reset();
        }
        this.fragment.refresh();
    }
}
