package unnamed;

/**
 * Handler2 with no behavior; the constructor ignores its dependencies.
 */
public class NoOpHandler implements Handler2 {
    public NoOpHandler(AppDependencies dependencies) {
    }
}
