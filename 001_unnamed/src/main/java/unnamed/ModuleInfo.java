package unnamed;

/** Describes one module of a ModuleProvider. */
public interface ModuleInfo {
}
