package com.huawei.hidisk.view.fragment.file;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hidisk.view.activity.archive.ArchivePreviewActivity;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * The archive preview screen: the entries of an archive by folder.
 */
public class FileViewFragment extends FileListFragment {
    /**
     * What the preview is told about the archive it shows.
     */
    public interface ViewCallback {
    }

    /**
     * The preview's UI handler.
     */
    public static class FileViewHandler extends Handler {
        public FileViewHandler() {
            super(Looper.getMainLooper());
        }
    }

    /** The password dialog's answer goes to the preview screen that shows this fragment. */
    public void openWithPassword(String password) {
        ((ArchivePreviewActivity) getActivity()).openWithPassword(password);
    }

    public void extractWithPassword(String password) {
        ((ArchivePreviewActivity) getActivity()).extractWithPassword(password);
    }
}
