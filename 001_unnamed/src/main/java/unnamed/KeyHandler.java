/*
 * Routes Android key presses to a KeyActions target. onKeyDown checks, in order, Ctrl shortcuts,
 * plain letter and digit keys for quick locate, Enter, and then a switch for back, search,
 * navigation, modifier and Tab keys. Shift and Ctrl state is kept in KeyModeFlags, set on key down
 * and cleared in onKeyUp. DeviceUtils.setKeyPending(true) is set at the start of each key down and
 * cleared on the paths that handle the key; back, Escape and unhandled keys leave it set.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.huawei.hidisk.common.splitmode.logic.common.TipsShower;

public class KeyHandler {

    public KeyActions keyTarget;

    public KeyHandler(KeyActions actionImpl) {
        keyTarget = actionImpl;
    }

    public final boolean handleNavKey(int keycode) {
        // While navigation is to be skipped, arrow and page keys are consumed without moving
        // focus.
        if (KeyModeFlags.shouldSkipNavigation()) {
            return true;
        }
        switch (keycode) {
            // Page Up and Page Down map to the same directions as the up and down arrows.
            case KeyEvent.KEYCODE_PAGE_UP:
                return keyTarget.moveFocus(View.FOCUS_UP);
            case KeyEvent.KEYCODE_PAGE_DOWN:
                return keyTarget.moveFocus(View.FOCUS_DOWN);
            case KeyEvent.KEYCODE_DPAD_UP:
                return keyTarget.moveFocus(View.FOCUS_UP);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return keyTarget.moveFocus(View.FOCUS_DOWN);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return keyTarget.moveFocus(View.FOCUS_LEFT);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return keyTarget.moveFocus(View.FOCUS_RIGHT);
            default :
                return false;
        }
    }

    public boolean onKeyDown(int keycode, KeyEvent event) {
        TipsShower.dismiss();
        DeviceUtils.setKeyPending(true);
        // A Ctrl combination that handleCtrlShortcut does not take is not consumed here and
        // continues below; Ctrl+F, for example, returns false there and reaches the search case.
        if (event.isCtrlPressed() && handleCtrlShortcut(keycode, event)) {
            DeviceUtils.setKeyPending(false);
            return true;
        }
        // Holding Ctrl skips quick locate, so Ctrl+B falls through to the default case and returns
        // false.
        if (!event.isCtrlPressed()
                && (SplitModeUtils.isLetterKeyCode(keycode) || SplitModeUtils.isDigitKeyCode(keycode))) {
            DeviceUtils.setKeyPending(false);
            return keyTarget.onQuickLocateKey(event);
        }
        // Enter is reported but not returned here: it continues into the switch, where the default
        // case makes onKeyDown return false.
        if (keycode == KeyEvent.KEYCODE_ENTER) {
            DeviceUtils.setKeyPending(false);
            keyTarget.onEnterKeyDown(event);
        }
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                return keyTarget.onBackKey(event);
            case KeyEvent.KEYCODE_F:
                if (event.isCtrlPressed()) { // Ctrl+F
                    DeviceUtils.setKeyPending(false);
                    return keyTarget.onSearchShortcut(event);
                }
                // Without Ctrl, F is consumed with no action when it gets this far.
                return true;
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                DeviceUtils.setKeyPending(false);
                // The flag is set before dispatch, so it is recorded even when handleNavKey skips
                // the move.
                KeyModeFlags.setNavKeyPressed(true);
                return handleNavKey(keycode);
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                // Ctrl state is cleared again in onKeyUp
                DeviceUtils.setKeyPending(false);
                KeyModeFlags.setCtrlPressed(true);
                return true;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                // Shift state is cleared again in onKeyUp
                DeviceUtils.setKeyPending(false);
                KeyModeFlags.setShiftPressed(true);
                return true;
            case KeyEvent.KEYCODE_TAB:
                DeviceUtils.setKeyPending(false);
                return keyTarget.onTabKeyDown(event);
            default:
                return false;
        }
    }

    /**
     * Returns false for any other key, which lets onKeyDown go on looking for a handler.
     */
    public final boolean handleCtrlShortcut(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_A:
                return keyTarget.onSelectAllShortcut(event); // Ctrl+A
            case KeyEvent.KEYCODE_C:
                return keyTarget.onCopyShortcut(event); // Ctrl+C
            case KeyEvent.KEYCODE_V:
                return keyTarget.onPasteShortcut(event); // Ctrl+V
            case KeyEvent.KEYCODE_X:
                return keyTarget.onCutShortcut(event); // Ctrl+X
            case KeyEvent.KEYCODE_Z:
                return keyTarget.onUndoShortcut(event); // Ctrl+Z
            default:
                return false;
        }
    }

    /**
     * Keys other than Shift, Ctrl, Enter and Forward Delete return false, so they are reported as
     * unhandled on release.
     */
    public boolean onKeyUp(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                // Reset shift state after release
                KeyModeFlags.setShiftPressed(false);
                return true;
            case KeyEvent.KEYCODE_ENTER:
                return keyTarget.onEnterKeyUp(event);
            case KeyEvent.KEYCODE_FORWARD_DEL:
                return keyTarget.onForwardDelKeyUp(event);
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                // Reset ctrl state after release
                KeyModeFlags.setCtrlPressed(false);
                return true;
            default:
                return false;
        }
    }
}
