package unnamed;

import java.util.logging.LogRecord;

/**
 * A link of a chain whose next link can be swapped (ReplaceableDelegate).
 */
public interface ChainNode {
    /** Sets the next link and returns the one it replaces. */
    ChainNode replaceNext(ChainNode next);

    // The log chain's calls (LogDelegate): set up each link, then pass a record down the chain.
    ChainNode init(String logName, String servicePower);

    void println(LogRecord record, int level, String tag);
}
