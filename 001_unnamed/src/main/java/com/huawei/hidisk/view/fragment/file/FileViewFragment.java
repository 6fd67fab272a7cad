package com.huawei.hidisk.view.fragment.file;

import android.os.Handler;
import android.os.Looper;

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
}
