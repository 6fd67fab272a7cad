package unnamed;

/**
 * Single lookup from a name to a CloudFolder.
 */
public interface EngineFactory {
    CloudFolder resolveFolder(String name);
}
