package unnamed;

/**
 * Remembers whether the screens are shown in two panes, as last reported by the split-mode
 * checks.
 */
public final class SplitModeManager {
    private static final SplitModeManager INSTANCE = new SplitModeManager();

    private volatile boolean splitMode;

    private SplitModeManager() {
    }

    public static SplitModeManager getInstance() {
        return INSTANCE;
    }

    public void updateSplitMode(android.content.Context context, boolean splitMode) {
        FilesLogger.i("SplitModeManager", "split mode " + splitMode + " for " + context);
        this.splitMode = splitMode;
    }
}
