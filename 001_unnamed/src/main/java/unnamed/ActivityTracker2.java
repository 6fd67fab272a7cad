package unnamed;

/**
 * Path checks that the media-store search makes on its rows.
 */
public final class ActivityTracker2 {
    private ActivityTracker2() {
    }

    /** True for a path inside a strongbox (safe box) folder, "<storage root>/.File_SafeBox/...". */
    public static boolean isStrongBoxPath(String path) {
        return path != null && path.contains("/.File_SafeBox");
    }
}
