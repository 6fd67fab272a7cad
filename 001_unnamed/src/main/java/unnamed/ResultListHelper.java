package unnamed;

import android.content.Context;

/**
 * Whether a paste gathers the files it made for the screen that started it (PasteHandler2 hands
 * the list on, message 25, to the cloud screens that select them afterwards).
 */
public class ResultListHelper {
    public static boolean isEnabled(Context context) {
        return context != null;
    }
}
