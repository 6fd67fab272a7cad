package unnamed;

/**
 * Supplies a {@link ProvidedObject}.
 */
public interface Provider {

  /**
   * Implementations decide whether each call returns a new or shared instance.
   */
  ProvidedObject get();

}
