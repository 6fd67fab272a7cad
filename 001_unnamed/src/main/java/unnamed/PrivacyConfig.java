package unnamed;

/**
 * The folders whose files stay private to this app: nothing in them may be shared.
 */
public final class PrivacyConfig {
    private PrivacyConfig() {
    }

    public static class PathProvider {
        public static String[] getPrivacyPaths() {
            return PathManager.getInstance().getPrivatePaths().toArray(new String[0]);
        }
    }
}
