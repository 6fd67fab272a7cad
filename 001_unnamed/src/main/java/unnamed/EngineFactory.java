package unnamed;

/**
 * Single lookup from a name to a Logger6.
 */
public interface EngineFactory {
    Logger6 resolveFolder(String name);
}
