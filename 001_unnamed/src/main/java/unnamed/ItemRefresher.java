package unnamed;

/**
 * Carries a download's progress into the row of the same file in a cloud file list.
 */
public final class ItemRefresher {
    private ItemRefresher() {
    }

    public static void refresh(DownloadItem2 item, CloudFileAdapter adapter) {
        if (item == null || adapter == null || item.getFileId() == null) {
            return;
        }
        for (CloudFileInfo row : adapter.getItemsList()) {
            if (item.getFileId().equals(row.getFileId())) {
                row.setDownloading(true);
                row.setUploadOrDownloadLen(item.getFileDownlen());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
