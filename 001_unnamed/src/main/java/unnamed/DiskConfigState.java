package unnamed;

/**
 * Result of the cloud disk configuration query.
 */
public enum DiskConfigState {
    NOCONFIG,
    HASNEIDISK,
    NONETDISK
}
