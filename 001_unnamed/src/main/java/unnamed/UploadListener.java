package unnamed;

/**
 * The listener that DriveFileView.applySortAndFilter takes. Nothing in the tree implements or
 * calls one yet, so it declares no members.
 */
public interface UploadListener {
}
