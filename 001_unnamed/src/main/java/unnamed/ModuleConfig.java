package unnamed;

/**
 * Configuration handed to a module adapter (ReaderAdapter, NoOpModuleAdapter).
 */
public class ModuleConfig {
}
