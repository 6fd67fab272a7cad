package unnamed;

import java.io.File;

/**
 * None of these callbacks has a default, so implementers must supply all twelve.
 */
public interface PasteCallback {
    void onSuccess();
    void onCurrentPath(String currentPath);
    void onStart();
    void onFileCopied(File dstFile);
    void onFinish();
    void onCleared();
    void onPause();
    void onError(Exception e);
    void onTotalSize(Long totalSize);
    void onResume();
    void onProgress(long pastedSize);

    void onNoSpace();
}
