package unnamed;

import android.view.KeyEvent;

/**
 * What a screen does for the keys KeyHandler routes. Each call returns whether the key was
 * consumed; a screen overrides only the keys it acts on, the rest stay unhandled.
 */
public interface KeyActions {

    default boolean moveFocus(int direction) {
        return false;
    }

    default boolean onQuickLocateKey(KeyEvent event) {
        return false;
    }

    default boolean onEnterKeyDown(KeyEvent event) {
        return false;
    }

    default boolean onEnterKeyUp(KeyEvent event) {
        return false;
    }

    default boolean onBackKey(KeyEvent event) {
        return false;
    }

    default boolean onSearchShortcut(KeyEvent event) {
        return false;
    }

    default boolean onTabKeyDown(KeyEvent event) {
        return false;
    }

    default boolean onForwardDelKeyUp(KeyEvent event) {
        return false;
    }

    default boolean onSelectAllShortcut(KeyEvent event) {
        return false;
    }

    default boolean onCopyShortcut(KeyEvent event) {
        return false;
    }

    default boolean onPasteShortcut(KeyEvent event) {
        return false;
    }

    default boolean onCutShortcut(KeyEvent event) {
        return false;
    }

    default boolean onUndoShortcut(KeyEvent event) {
        return false;
    }
}
