package unnamed;

/**
 * The cloud disk's space figures as last reported by the server, held for the process: total,
 * used and free space, the cloud disk's own use, and the largest file that may be uploaded. Each
 * is -1 until known. The defaults that stored settings fall back to are these held figures.
 */
public final class SizeLimitConfig {
    private static volatile long spaceCapacity = -1L;

    private static volatile long usedSpace = -1L;

    private static volatile long freeSpace = -1L;

    private static volatile long moduleUsed = -1L;

    private static volatile long fileUploadSize = -1L;

    private SizeLimitConfig() {
    }

    public static long getSpaceCapacity() {
        return spaceCapacity;
    }

    public static void setSpaceCapacity(long value) {
        spaceCapacity = value;
    }

    public static void setTotalSpace(long value) {
        spaceCapacity = value;
    }

    public static long getDefaultSpaceCapacity() {
        return spaceCapacity;
    }

    public static long getUsedSpace() {
        return usedSpace;
    }

    public static void setUsedSpace(long value) {
        usedSpace = value;
    }

    public static long getDefaultUsedSpace() {
        return usedSpace;
    }

    public static long getFreeSpace() {
        return freeSpace;
    }

    public static void setFreeSpace(long value) {
        freeSpace = value;
    }

    public static void setAvailableSpace(long value) {
        freeSpace = value;
    }

    public static long getDefaultFreeSpaceCapacity() {
        return freeSpace;
    }

    public static long getModuleUsed() {
        return moduleUsed;
    }

    public static void setDriveUsed(long value) {
        moduleUsed = value;
    }

    public static long getFileUploadSize() {
        return fileUploadSize;
    }

    public static void setFileUploadSize(long value) {
        fileUploadSize = value;
    }

    public static void setMaxFileSize(long value) {
        fileUploadSize = value;
    }

    public static long getMaxUploadSize() {
        return fileUploadSize;
    }

    public static long getTotalSpace() {
        return spaceCapacity;
    }

    public static void setModuleUsed(long value) {
        moduleUsed = value;
    }

    public static long getUploadSizeLimit() {
        return fileUploadSize;
    }

    public static void setUploadSizeLimit(long value) {
        fileUploadSize = value;
    }

    public static long getMaxFileSize() {
        return fileUploadSize;
    }
}
