package unnamed;

/**
 * Pairs a path with its FileRecord; both fields are null until assigned.
 */
public class FileEntry2 {
    public String path;
    public FileRecord entry;
}
