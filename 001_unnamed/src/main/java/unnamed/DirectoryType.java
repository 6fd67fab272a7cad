package unnamed;

/**
 * The roots a category screen can open: the local pad, the cloud disk and the recycle bin.
 */
public enum DirectoryType {
    MYPAD,
    NETDISK,
    RECENTLYDELETE
}
