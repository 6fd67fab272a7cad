package unnamed;

import java.util.ArrayList;

/**
 * 传递任务不同运行状态的回调
 */
public interface TransferCallback {

    /**
     * 任务恢复
     */
    void onResumed();

    /**
     * 任务暂停
     */
    void onPaused();

    /**
     * 任务开始
     */
    void onStarted();

    /**
     * 任务检查完成
     */
    void onCheckDone();

    /**
     * 刷新整个任务列表
     */
    void onRefresh();

    /**
     * 整体任务传输中
     *
     * @param totalSize 总大小
     * @param count     总数量
     */
    void onProgressChanged(int totalSize, int count);

    /**
     * 任务完成
     */
    void onFinished();

    /**
     * 任务进入完成状态
     */
    void onComplete();

    /**
     * 任务取消
     */
    void onCancelled();

    /**
     * 任务出现错误
     *
     * @param errorResourceId 错误码
     */
    void onError(int errorResourceId);

    /**
     * 添加item到列表
     *
     * @param param 附带参数
     * @param list 传递的列表
     */
    void onItemsLoaded(int param, ArrayList<FileItem> list);

    /**
     * 文件传输进度
     *
     * @param index 文件序号
     * @param total 文件总数
     * @param name  文件名
     */
    void onFileProgress(long index, long total, String name);

    /**
     * 文件传输成功
     *
     * @param index 文件序号
     * @param total 文件总数
     * @param name  文件名
     */
    void onFileSuccess(long index, long total, String name);

    /**
     * 文件被跳过
     *
     * @param index 文件序号
     * @param total 文件总数
     * @param name  文件名
     */
    void onFileSkipped(long index, long total, String name);

    /**
     * 文件传输失败
     *
     * @param index 文件序号
     * @param total 文件总数
     * @param name  文件名
     */
    void onFileFailed(long index, long total, String name);

    /**
     * 新增文件记录
     *
     * @param item 文件记录对象
     */
    void onItemAdded(FileItem item);

    /**
     * A file went into the safe.
     */
    default void onItemAdded(FileInfo item) {
    }

    /**
     * 移除列表中的条目
     *
     * @param item 移除的条目
     */
    void onItemRemoved(FileItem item);

    /**
     * A file left the safe.
     */
    default void onItemRemoved(FileInfo item) {
    }

    /**
     * 数量改变
     *
     * @param param1 附带参数
     * @param param2 附带参数
     * @param param3 附带参数
     */
    void onCountChanged(int param1, int param2, int param3);

    /**
     * 超出可使用的空间大小
     */
    void onNoSpace();

    /**
     * 状态改变
     *
     * @param param1 附带参数
     * @param param2 附带参数
     * @param param3 附带参数
     */
    void onStatusChanged(int param1, int param2, int param3);

    /**
     * 更新条目信息
     *
     * @param item 更新后的数据
     */
    void onItemUpdated(TaskStatus item);

    /**
     * 通知对该条记录的操作结果
     *
     * @param status 条目
     * @param param  结果
     */
    void onItemResult(FileItem status, int param);

    /**
     * The result of an operation on a safe file.
     */
    default void onItemResult(FileInfo status, int param) {
    }

    /**
     * 传递提示消息
     *
     * @param message 消息
     */
    void onMessage(String message);
}
