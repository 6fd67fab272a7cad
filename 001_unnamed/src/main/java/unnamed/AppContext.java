package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** App-wide UI state the safe's screens share: whether its window has focus, and the key guard of its wait dialogs. */
public class AppContext {
    /** For dialogs that must stay up: swallows the search key, which would otherwise close them. */
    public static final DialogInterface.OnKeyListener KEY_LISTENER =
            (dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH;

    private static volatile boolean windowFocused;

    public static void setWindowFocused(boolean focused) {
        windowFocused = focused;
    }

    /** The user's answer to a paste conflict: overwrite, and whether for all the conflicts. */
    private static volatile boolean overwrite;

    private static volatile boolean applyToAll;

    public static void setOverwrite(boolean isOverwrite) {
        overwrite = isOverwrite;
    }

    public static void setApplyToAll(boolean isApplyToAll) {
        applyToAll = isApplyToAll;
    }

    /** A path on a storage volume, which the media store indexes. */
    public static boolean isMediaStorePath(String path) {
        return PathManager.getInstance().isUnderStoragePath(path);
    }
}
