package unnamed;

/**
 * FileItem task call back
 */
public interface TaskCallback {
    /**
     * on start
     */
    void onStart();

    /**
     * on cancel
     */
    void onCancel();

    /**
     * on result
     * 
     * @param code result
     * @param file item
     */
    void onResult(int code, FileItem file);
}
