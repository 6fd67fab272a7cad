package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Settles the upload tasks of a cloud folder's children after a sync restored or recycled the
 * folder: children whose upload was parked because their folder was gone (status 21014041) go
 * back to the queue once it is restored; children never uploaded lose their tasks once it is
 * recycled.
 */
public class ChildFileProcessor {
    private static final String TAG = "ChildFileProcessor";

    private final int kind;

    public ChildFileProcessor(int kind) {
        this.kind = kind;
    }

    public void handleRevertedChildren(List<CloudFileInfo> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        ArrayList<FileUploadInfo> items = new ArrayList<>();
        for (CloudFileInfo child : children) {
            Object item = CacheManager.getUploadItemMap().get(child.getLocalId());
            if (item instanceof FileUploadInfo && ((FileUploadInfo) item).getUploadStatus() == 21014041) {
                items.add((FileUploadInfo) item);
            }
        }
        FilesLogger.logInfo(TAG, "kind " + kind + " resume parked uploads: " + items.size());
        if (!items.isEmpty()) {
            UploadManager.getInstance().resumeNoPathItems(items);
            UploadManager.getInstance().addOneTask(false, false);
        }
    }

    public void handleSoftDeletedChildren(List<CloudFileInfo> children) {
        if (children == null) {
            return;
        }
        for (CloudFileInfo child : children) {
            UploadManager.getInstance().deleteByLocalId(child.getLocalId());
        }
    }
}
