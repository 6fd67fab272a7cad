package unnamed;

/**
 * A screen that can show its content in two panes side by side.
 */
public interface SplitModeAware {
    boolean isSplitModeSupported();
}
