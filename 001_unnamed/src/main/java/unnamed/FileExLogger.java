package unnamed;

/**
 * Base of the app's loggers: builds the logcat tag from a component tag and the caller's tag.
 */
public class FileExLogger {
    protected static String formatTag(String tag, String logTag) {
        return tag + "_" + logTag;
    }
}
