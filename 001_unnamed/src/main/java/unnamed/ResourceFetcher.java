package unnamed;

/**
 * A simple interface for loading resource
 *
 * @param <Data> The type of the resource the returned transition is for
 */
public interface ResourceFetcher<Data> {

  /**
   * Being the only abstract method, this lets implementations be given as lambdas.
   */
  ResourceTransition<Data> fetch(LoadSource key, boolean isGlideResourcesDir);
}
