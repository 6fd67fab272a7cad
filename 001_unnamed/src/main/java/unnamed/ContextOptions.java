package unnamed;

/** The options handed to ContextCallback.onContextReady with the context. */
public class ContextOptions {
}
