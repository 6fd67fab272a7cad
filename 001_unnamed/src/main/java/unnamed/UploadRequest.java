package unnamed;

/**
 * The request that DriveFileView.applySortAndFilter takes. Nothing in the tree builds or reads
 * one yet, so it has no members.
 */
public class UploadRequest {
}
