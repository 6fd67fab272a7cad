package unnamed;

import android.content.Context;

/**
 * Holds the handler of the paste that is running, so that the router can reset or refresh its
 * dialog.
 */
public class PasteController {
    private static final PasteController INSTANCE = new PasteController();

    private PasteHandler2 handler;

    public static PasteController getInstance(Context context) {
        return INSTANCE;
    }

    public PasteHandler2 getHandler() {
        return handler;
    }
}
