package unnamed;

/**
 * Handling result.
 *
 */
public interface ResultCallback {
    /**
     * On finish callback.
     *  @param isSuccess success flag
     * @param size result size
     * @param parentPath parent path
     * @param path result path
     */
    void onResult(Boolean isSuccess, long size, String parentPath, String path);
}
