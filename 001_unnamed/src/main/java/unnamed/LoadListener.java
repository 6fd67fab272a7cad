package unnamed;

/**
 * Both callbacks return a boolean and receive the model, target and isFirst flag as passed by the
 * caller.
 */
public interface LoadListener<R> {
    boolean onLoadFailed(LoadException loadException, Object model, LifecycleTarget<R> lifecycleTarget, boolean isFirst);

    boolean onResourceReady(R resource, Object model, LifecycleTarget<R> lifecycleTarget, DataSource dataSource, boolean isFirst);
}
