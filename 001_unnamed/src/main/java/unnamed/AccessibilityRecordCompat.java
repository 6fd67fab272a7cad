package unnamed;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 * AccessibilityRecord 兼容实现
 */

public class AccessibilityRecordCompat {
    /**
     * 设置事件产生 view 及其关联虚拟节点
     *
     * @param source      产生事件的 view
     * @param virtualDesc 事件关联的虚拟节点
     */
    public static void setSource(AccessibilityRecord record, View source, int virtualDesc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            record.setSource(source, virtualDesc);
        }
    }

    /**
     * 设置事件产生 view 的最大滚动 Y 值
     *
     * @param maxScrollY view 的最大滚动 Y 值
     */
    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            record.setMaxScrollY(maxScrollY);
        }
    }

    /**
     * 设置事件产生 view 的最大滚动 X 值
     *
     * @param maxScrollX view 的最大滚动 X 值
     */
    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            record.setMaxScrollX(maxScrollX);
        }
    }
}
