package unnamed;

/**
 * 进度监听接口
 *
 */
public interface ProgressListener3
{
    /**
     * 报进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);
}
