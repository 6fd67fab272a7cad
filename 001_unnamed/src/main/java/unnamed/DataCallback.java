package unnamed;

import java.util.List;

/**
 * 定义加载数据的回调接口。
 */
public interface DataCallback {
    /**
     * 单个item加载回调
     *
     * @param exception 异常
     */
    void onItemLoaded(ErrorCodeException exception);

    /**
     * list加载完成后回调
     *
     * @param recordList 加载完成的list
     */
    void onListLoaded(List<TransferRecord> recordList);
}
