package unnamed;

/**
 * Carries a download's progress into the row of the same file in a cloud file list. The download's
 * worker calls it: the row is changed and drawn on the main thread, which owns the list.
 */
public final class ItemRefresher {
    private ItemRefresher() {
    }

    public static void refresh(DownloadItem2 item, CloudFileAdapter adapter) {
        if (item == null || adapter == null || item.getFileId() == null) {
            return;
        }
        TaskRunner.runOnUiThread(() -> {
            for (CloudFileInfo row : adapter.getItemsList()) {
                if (item.getFileId().equals(row.getFileId())) {
                    row.setDownloading(true);
                    row.setUploadOrDownloadLen(item.getFileDownlen());
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        });
    }
}
