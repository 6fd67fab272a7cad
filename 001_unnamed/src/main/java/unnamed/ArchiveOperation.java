package unnamed;

/**
 * What an ArchiveThread does with its archive.
 */
public enum ArchiveOperation {
    COMPRESS,
    EXTRACT,
    PREVIEW,
    EXTRACT_ENTRY
}
