package unnamed;

/**
 * The screen that starts a link share (DriveFileView.openFileList hands it on when files are
 * opened from a share link list): it shares by file where a link share is not supported.
 */
public interface LinkShareCaller {
    void shareByFile();
}
