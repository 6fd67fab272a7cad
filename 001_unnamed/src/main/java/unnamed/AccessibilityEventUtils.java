package unnamed;

import android.view.accessibility.AccessibilityEvent;

/**
 * AccessibilityEvent兼容类
 */
public final class AccessibilityEventUtils {
    /**
     * 获取事件类型对应的原因
     *
     * @param event AccessibilityEvent
     * @return 返回值表示原因
     */
    public static int getContentChangeTypes(AccessibilityEvent event) {
        // This is a pass-through; the value is a bit mask of content change types.
        return event.getContentChangeTypes();
    }

    /**
     * 设置事件类型对应的原因
     *
     * @param event AccessibilityEvent
     * @param contentChangeTypes 变更原因
     */
    public static void setContentChangeTypes(AccessibilityEvent event, int contentChangeTypes) {
        // This replaces the whole mask rather than adding bits to it.
        event.setContentChangeTypes(contentChangeTypes);
    }
}
