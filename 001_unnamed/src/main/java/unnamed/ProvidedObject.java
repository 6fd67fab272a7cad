package unnamed;

/**
 * What a Provider hands out.
 */
public interface ProvidedObject {
}
