package unnamed;

/**
 * The caller that DriveFileView.openFileList hands on when files are opened from a share link
 * list. Nothing in the tree implements or calls through it yet, so it declares no members.
 */
public interface LinkShareCaller {
}
