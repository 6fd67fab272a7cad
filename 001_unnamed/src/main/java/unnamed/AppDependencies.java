package unnamed;

/**
 * Dependencies handed to a Handler2 (NoOpHandler ignores them).
 */
public class AppDependencies {
}
