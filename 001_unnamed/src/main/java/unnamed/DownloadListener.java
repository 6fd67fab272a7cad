package unnamed;

/**
 * Told the number of cloud transfers still to run whenever it changes.
 */
public interface DownloadListener {
    void onCountChanged(int count);
}
