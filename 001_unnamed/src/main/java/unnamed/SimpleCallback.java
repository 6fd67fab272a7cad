package unnamed;

/**
* 任务回调方法
**/
public interface SimpleCallback {
    /**
     * 做一些发生事件时的处理
     */
    void onEvent();
}
