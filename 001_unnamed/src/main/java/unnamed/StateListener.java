package unnamed;

/**
 * 状态监听器
 *
 */
public interface StateListener {
    /**
     * 状态改变回调
     *
     * @param isFastClick 状态值
     */
    void onStateChanged(boolean isFastClick);
}
