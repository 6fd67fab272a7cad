package unnamed;

import java.util.Locale;

/**
 * App-wide state the safe shares with the home screen.
 */
public class GlobalState {
    private static volatile boolean strongBoxVisible;
    /** Fixed when the class loads. */
    public static final boolean isDomesticVersion = isDomesticVersion();

    /** Whether the safe's unlock pane is showing in the split view. */
    public static void setStrongBoxVisible(boolean visible) {
        strongBoxVisible = visible;
    }

    public static boolean isStrongBoxVisible() {
        return strongBoxVisible;
    }

    /** A build for the home market, judged by the device's country. */
    public static boolean isDomesticVersion() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
