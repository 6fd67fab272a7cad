package unnamed;

/**
 * Neither value's unit or range is fixed by this interface.
 */
public interface TransferListener
{
    /**
     * 进度刷新时回调函数
     * @param progress 进度值
     * @param speed 速度
     */
    void onTransfer(int progress, int speed);
}
