package unnamed;

/**
 * 失败回调
 */
public interface FailureCallback {
    /**
     * 透出异常信息
     *
     * @param cloudException 失败异常
     */
    void onFailure(Exception cloudException);
}
