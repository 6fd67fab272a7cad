package unnamed;

/**
 * Told the number of waiting and running transfers whenever UploadManager's lists change.
 */
public interface DownloadCountListener {
    void onCountChanged(int count);
}
