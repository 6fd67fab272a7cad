package unnamed;

/**
 * 定义返回String类型值的接口
 *
 */
public interface StringCallback {
    /**
     * 返回String类型值
     *
     * @param resultString 需要返回的值
     */
    void onResult(String resultString);
}
