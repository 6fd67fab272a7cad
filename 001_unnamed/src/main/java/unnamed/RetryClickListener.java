package unnamed;

import android.content.DialogInterface;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * The OK button of the delete error dialog: the list is read again.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {
    private final FileListFragment fragment;

    public RetryClickListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment != null) {
            fragment.refresh();
        }
    }
}
