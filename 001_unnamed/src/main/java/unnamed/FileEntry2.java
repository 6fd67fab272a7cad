package unnamed;

/**
 * Pairs a safe's volume path with its password and security question; both fields are null
 * until assigned.
 */
public class FileEntry2 {
    public String path;
    public FileSource entry;
}
