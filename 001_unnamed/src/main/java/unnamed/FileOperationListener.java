/*
 * Callback contract through which file operations report events, results and progress to a
 * listener, and ask whether it is paused or can handle a given view.
 */
package unnamed;

import android.view.View;

import java.io.File;

public interface FileOperationListener {
    boolean isPaused();

    void onFileEvent(File file, int type, FileInfo2 fileItem);

    void onItemChanged(ItemData itemData);

    void onFileSaved(boolean success, File file);

    void onFileDeleted(boolean success, File file);

    boolean canHandleView(View view);

    void setEnabledState(boolean enabled);

    void onProgress(int progress);

    void onStart();

    void onStop();
}
