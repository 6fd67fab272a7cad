package com.huawei.uikit.hwadvancednumberpicker.widget;

/**
 * Picker滚动事件方向后监听基类
 *
 */
public abstract class HwPickerScrollListener {

    /**
     * 滚轮向上滚动
     */
    public static final int DIRECTION_UP = 0x1;

    /**
     * 滚轮向下滚动
     */
    public static final int DIRECTION_DOWN = 0x02;

    /**
     * Picker滚动结束后，中间行数值变化时触发回调。
     *
     * @param direction : int type, scroll direction
     */
    public void onItemScrollCenter(int direction) {
    }
}
