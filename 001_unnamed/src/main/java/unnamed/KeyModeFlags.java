package unnamed;

/**
 * Keyboard state shared by the screens: whether Ctrl or Shift is held and whether the last key
 * was a navigation key. KeyHandler sets them on key down and clears Ctrl and Shift on key up.
 */
public final class KeyModeFlags {
    private static volatile boolean ctrlPressed;
    private static volatile boolean shiftPressed;
    private static volatile boolean navKeyPressed;

    private KeyModeFlags() {
    }

    public static void setCtrlPressed(boolean pressed) {
        ctrlPressed = pressed;
    }

    public static void setShiftPressed(boolean pressed) {
        shiftPressed = pressed;
    }

    public static void setNavKeyPressed(boolean pressed) {
        navKeyPressed = pressed;
    }

    public static boolean isCtrlPressed() {
        return ctrlPressed;
    }

    public static boolean isShiftPressed() {
        return shiftPressed;
    }

    /** While Ctrl is held the arrow keys do not move the focus. */
    public static boolean shouldSkipNavigation() {
        return ctrlPressed;
    }
}
